// Stand-in for the game's random spread placement (net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement).
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;

public class RandomSpreadStructurePlacement implements StructurePlacement {
    private static final Function<RandomSpreadStructurePlacement, DataResult<RandomSpreadStructurePlacement>> VALID =
            p -> p.spacing > p.separation ? DataResult.success(p) : DataResult.error(() -> "Spacing has to be larger than separation");
    /**
     * Reads no spread_type, frequency, exclusion_zone or locate_offset, while the game's codec has
     * them, and triangular spread or a frequency below one changes which chunks it picks.
     */
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC = Registry.register(BuiltInRegistries.STRUCTURE_PLACEMENT, Identifier.withDefaultNamespace("random_spread"),
            RecordCodecBuilder.<RandomSpreadStructurePlacement>mapCodec(i -> i.group(Codec.intRange(0, 4096).fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing),
                    Codec.intRange(0, 4096).fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation),
                    Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(p -> p.salt)).apply(i, RandomSpreadStructurePlacement::new)).flatXmap(VALID, VALID));
    private final int spacing, separation, salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, int salt) { this.spacing = spacing; this.separation = separation; this.salt = salt; }
    public int spacing() { return spacing; }
    public int separation() { return separation; }
    // The region holding chunk (x, z) has its start chunk drawn, as the game draws it, from the seed, the region and the salt.
    public ChunkPos getPotentialStructureChunk(long seed, int x, int z) {
        int rx = Math.floorDiv(x, spacing), rz = Math.floorDiv(z, spacing);
        Random random = new Random(rx * 341873128712L + rz * 132897987541L + seed + salt);
        return new ChunkPos(rx * spacing + random.nextInt(spacing - separation), rz * spacing + random.nextInt(spacing - separation));
    }
    @Override public boolean isStructureChunk(ChunkGeneratorStructureState state, int x, int z) {
        ChunkPos start = getPotentialStructureChunk(state.getLevelSeed(), x, z);
        return start.x == x && start.z == z;
    }
    @Override public MapCodec<RandomSpreadStructurePlacement> codec() { return CODEC; }
}
