// Replacement for the maker's core library: the map layer registry a map mod queries (za.co.weldedor.nerolandcore.map).
package za.co.weldedor.nerolandcore.map;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;

public final class MapLayerRegistry {
    private static final Map<String, MapLayerProvider> PROVIDERS = new ConcurrentHashMap<>();

    private MapLayerRegistry() {}

    // A provider registered again (by mod id) replaces the earlier one.
    public static void register(MapLayerProvider provider) { PROVIDERS.put(provider.modId(), provider); }

    public static List<MapLayerInfo> layers() { return PROVIDERS.values().stream().flatMap(p -> p.layers().stream()).toList(); }

    // Every provider's markers for the viewer, dimension and bounds; a layer takes at most its cap, a layer its provider does not declare none.
    public static List<MapMarker> query(MapViewer viewer, ResourceKey<Level> dimension, MapBounds bounds) {
        List<MapMarker> out = new ArrayList<>();
        for (MapLayerProvider provider : PROVIDERS.values()) {
            Map<Identifier, Integer> room = new HashMap<>();
            provider.layers().forEach(layer -> room.put(layer.id(), layer.cap()));
            provider.query(viewer, dimension, bounds, new MapLayerSink() {
                @Override public boolean isFull(Identifier layer) { return room.getOrDefault(layer, 0) <= 0; }
                @Override public void marker(MapMarker marker) {
                    if (isFull(marker.layer())) return;
                    room.merge(marker.layer(), -1, Integer::sum);
                    out.add(marker);
                }
            });
        }
        return out;
    }
}
