// Replacement for the maker's core library: where a layer provider puts its markers (za.co.weldedor.nerolandcore.map).
package za.co.weldedor.nerolandcore.map;

import net.minecraft.resources.*;

public interface MapLayerSink {
    boolean isFull(Identifier layer);
    void marker(MapMarker marker);
}
