// Replacement for the maker's core library: one map marker (za.co.weldedor.nerolandcore.map).
package za.co.weldedor.nerolandcore.map;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;

// icon null: the layer's icon.
public record MapMarker(String id, Identifier layer, ResourceKey<Level> dimension, int x, int y, int z, MapLabel label, List<MapLabel> details, Identifier icon) {
    public static Builder builder(String id, Identifier layer, ResourceKey<Level> dimension, int x, int y, int z) { return new Builder(id, layer, dimension, x, y, z); }

    public static final class Builder {
        private final String id;
        private final Identifier layer;
        private final ResourceKey<Level> dimension;
        private final int x, y, z;
        private final List<MapLabel> details = new ArrayList<>();
        private MapLabel label;
        private Identifier icon;

        private Builder(String id, Identifier layer, ResourceKey<Level> dimension, int x, int y, int z) { this.id = id; this.layer = layer; this.dimension = dimension; this.x = x; this.y = y; this.z = z; }
        public Builder label(MapLabel text) { label = text; return this; }
        public Builder detail(MapLabel text) { details.add(text); return this; }
        public Builder icon(Identifier id) { icon = id; return this; }
        public MapMarker build() { return new MapMarker(id, layer, dimension, x, y, z, label, List.copyOf(details), icon); }
    }
}
