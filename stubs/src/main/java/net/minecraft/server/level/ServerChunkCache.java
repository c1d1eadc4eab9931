// Stand-in for the game's server chunk source (net.minecraft.server.level.ServerChunkCache).
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.status.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.densityfunction.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.minecraft.world.level.storage.*;

public class ServerChunkCache {
    // How far (in chunks) a start may reach into other chunks, as in the game.
    private static final int REFERENCE_RADIUS = 8;
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final ChunkGeneratorStructureState generatorState;
    private final StructureTemplateManager templates;
    private final Map<Long, ProtoChunk> started = new HashMap<>();

    // The flat generator over minecraft:plains, structure sets from the level's registries, templates from the world's generated/ folder.
    public ServerChunkCache(ServerLevel level) {
        this.level = level;
        Registry<Biome> biomes = level.registryAccess().lookupOrThrow(Registries.BIOME);
        // Every level gets the flat generator over plains here, while the game uses the generator
        // configured for the dimension.
        generator = new ChunkGenerator(new BiomeSource(biomes.get(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains"))).orElseThrow()));
        randomState = new RandomState(level.getSeed());
        generatorState = generator.createState(level.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET), randomState, level.getSeed());
        templates = new StructureTemplateManager(level.getServer().getWorldPath(LevelResource.ROOT).resolve("generated"));
    }

    public ChunkGenerator getGenerator() { return generator; }
    public RandomState randomState() { return randomState; }
    public ChunkGeneratorStructureState getGeneratorState() { return generatorState; }
    public StructureTemplateManager getStructureTemplateManager() { return templates; }
    public ChunkAccess getChunkIfStarted(int x, int z) { return started.get(ChunkPos.asLong(x, z)); }
    public Structure.GenerationContext generationContext(ChunkPos pos, Structure structure) {
        return new Structure.GenerationContext(level.registryAccess(), generator, generator.getBiomeSource(), randomState.createClimateSampler(SamplerContext.EMPTY_UNCACHED),
                randomState, templates, level.getSeed(), pos, level, structure.biomes()::contains);
    }

    // STRUCTURE_STARTS: the chunk holds the starts of the structure sets placed in it. STRUCTURE_REFERENCES (or later): it also knows
    // which starts of the chunks within REFERENCE_RADIUS reach into it.
    public ChunkAccess getChunk(int x, int z, ChunkStatus status) {
        ProtoChunk chunk = started.get(ChunkPos.asLong(x, z));
        if (chunk == null) {
            started.put(ChunkPos.asLong(x, z), chunk = new ProtoChunk(new ChunkPos(x, z)));
            generator.createStructures(level.registryAccess(), generatorState, randomState, templates, level, chunk);
        }
        if (status.isOrAfter(ChunkStatus.STRUCTURE_REFERENCES) && !chunk.getPersistedStatus().isOrAfter(ChunkStatus.STRUCTURE_REFERENCES)) {
            chunk.setPersistedStatus(ChunkStatus.STRUCTURE_REFERENCES);
            BoundingBox box = box(chunk.getPos());
            for (int dx = -REFERENCE_RADIUS; dx <= REFERENCE_RADIUS; dx++)
                for (int dz = -REFERENCE_RADIUS; dz <= REFERENCE_RADIUS; dz++)
                    for (StructureStart start : getChunk(x + dx, z + dz, ChunkStatus.STRUCTURE_STARTS).getAllStarts().values())
                        if (start.getBoundingBox().intersects(box)) chunk.addReferenceForStructure(start.getStructure(), start.getChunkPos().toLong());
        }
        return chunk;
    }
    // A chunk becoming full takes its starts and references, then the parts of the pieces inside it are placed.
    public void fill(LevelChunk full) {
        // Pieces are placed when the chunk becomes full, and only inside that chunk's column,
        // while the game places them during its features step.
        ChunkAccess chunk = getChunk(full.getPos().x, full.getPos().z, ChunkStatus.FULL);
        chunk.getAllStarts().forEach(full::setStartForStructure);
        chunk.getAllReferences().forEach((structure, starts) -> starts.forEach((long start) -> {
            full.addReferenceForStructure(structure, start);
            getChunk((int) start, (int) (start >> 32), ChunkStatus.STRUCTURE_STARTS).getStartForStructure(structure)
                    .placeInChunk(level, level.structureManager(), generator, level.getRandom(), box(full.getPos()), full.getPos());
        }));
    }
    private BoundingBox box(ChunkPos pos) { return new BoundingBox(pos.getMinBlockX(), level.getMinY(), pos.getMinBlockZ(), pos.getMaxBlockX(), level.getMaxY(), pos.getMaxBlockZ()); }
}
