// Replacement for the maker's core library: a mod's source of map layers (za.co.weldedor.nerolandcore.map).
package za.co.weldedor.nerolandcore.map;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;

public interface MapLayerProvider {
    String modId();
    List<MapLayerInfo> layers();
    void query(MapViewer viewer, ResourceKey<Level> dimension, MapBounds bounds, MapLayerSink sink);
}
