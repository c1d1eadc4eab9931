// Stand-in for the game's structure placement state of a generator (net.minecraft.world.level.chunk.ChunkGeneratorStructureState).
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.levelgen.structure.*;

public class ChunkGeneratorStructureState {
    private final long seed;
    private final List<Holder<StructureSet>> sets;

    // The structure sets with a structure that may stand in one of the generator's biomes.
    ChunkGeneratorStructureState(long seed, BiomeSource biomes, Registry<StructureSet> sets) {
        this.seed = seed;
        this.sets = sets.listElements().<Holder<StructureSet>>map(h -> h).filter(h -> h.value().structures().stream()
                .anyMatch(e -> biomes.possibleBiomes().stream().anyMatch(e.structure().value().biomes()::contains))).toList();
    }
    public List<Holder<StructureSet>> possibleStructureSets() { return sets; }
    public long getLevelSeed() { return seed; }
}
