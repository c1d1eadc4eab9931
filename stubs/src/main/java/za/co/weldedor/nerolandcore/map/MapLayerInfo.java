// Replacement for the maker's core library: a map layer's description (za.co.weldedor.nerolandcore.map).
package za.co.weldedor.nerolandcore.map;

import net.minecraft.resources.*;

// shownOnMap/shownOnMinimap: whether the layer starts switched on; cap: most markers per query.
public record MapLayerInfo(Identifier id, String titleKey, Identifier icon, MapScope scope, boolean shownOnMap, boolean shownOnMinimap, int cap) {
    public static MapLayerInfo of(Identifier id, String titleKey, Identifier icon, MapScope scope) { return new MapLayerInfo(id, titleKey, icon, scope, true, false, Integer.MAX_VALUE); }
    public MapLayerInfo withDefaults(boolean onMap, boolean onMinimap) { return new MapLayerInfo(id, titleKey, icon, scope, onMap, onMinimap, cap); }
    public MapLayerInfo withCap(int max) { return new MapLayerInfo(id, titleKey, icon, scope, shownOnMap, shownOnMinimap, max); }
}
