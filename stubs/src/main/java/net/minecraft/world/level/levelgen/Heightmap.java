// Stand-in for the game's heightmaps (net.minecraft.world.level.levelgen.Heightmap).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.*;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;
        public static final Codec<Types> CODEC = Codec.STRING.flatXmap(s -> {
            for (Types t : values()) if (t.name().equals(s)) return DataResult.success(t);
            return DataResult.error(() -> "Unknown heightmap type: " + s);
        }, t -> DataResult.success(t.name()));
    }
}
