// Stand-in for the game's chunk generator (net.minecraft.world.level.chunk.ChunkGenerator).
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.densityfunction.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class ChunkGenerator {
    public static final int GROUND_TOP = 0;
    private final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }
    public BiomeSource getBiomeSource() { return biomeSource; }
    public ChunkGeneratorStructureState createState(Registry<StructureSet> sets, RandomState randomState, long seed) { return new ChunkGeneratorStructureState(seed, biomeSource, sets); }
    // No water anywhere, so every heightmap gives the first free y above the ground.
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) { return Math.max(level.getMinY(), Math.min(GROUND_TOP, level.getMaxY() + 1)); }
    // What generation leaves at a position: stone from the world's floor up to below the ground top, air above.
    public BlockState getBlockAt(BlockPos pos, LevelHeightAccessor level) {
        return (pos.getY() < GROUND_TOP && pos.getY() >= level.getMinY() ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    // At STRUCTURE_STARTS, as the game does: each set placed in the chunk tries its structures (weighted, seeded by the chunk) until one starts.
    public void createStructures(RegistryAccess registries, ChunkGeneratorStructureState state, RandomState randomState, StructureTemplateManager templates, ServerLevel level, ChunkAccess chunk) {
        ChunkPos pos = chunk.getPos();
        for (Holder<StructureSet> set : state.possibleStructureSets()) {
            if (!set.value().placement().isStructureChunk(state, pos.x, pos.z)) continue;
            List<StructureSet.StructureSelectionEntry> left = new ArrayList<>(set.value().structures());
            Random random = new Random(state.getLevelSeed() ^ pos.toLong());
            while (!left.isEmpty()) {
                int roll = random.nextInt(left.stream().mapToInt(StructureSet.StructureSelectionEntry::weight).sum());
                StructureSet.StructureSelectionEntry entry = left.get(0);
                for (StructureSet.StructureSelectionEntry e : left) if ((roll -= e.weight()) < 0) { entry = e; break; }
                Structure structure = entry.structure().value();
                StructureStart start = structure.generate(entry.structure(), level.dimension(), registries, this, biomeSource, randomState.createClimateSampler(SamplerContext.EMPTY_UNCACHED),
                        randomState, templates, state.getLevelSeed(), pos, 0, level, structure.biomes()::contains);
                if (start.isValid()) { chunk.setStartForStructure(structure, start); break; }
                left.remove(entry);
            }
        }
    }
}
