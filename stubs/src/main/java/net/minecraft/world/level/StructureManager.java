// Stand-in for the game's structure lookup of a level (net.minecraft.world.level.StructureManager).
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.status.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.placement.*;

public class StructureManager {
    private final ServerLevel level;

    public StructureManager(ServerLevel level) { this.level = level; }

    // The structures with a start reaching into pos's chunk whose box holds pos, with those starts' chunks.
    public Map<Structure, LongSet> getAllStructuresAt(BlockPos pos) {
        Map<Structure, LongSet> found = new LinkedHashMap<>();
        references(pos).forEach((structure, starts) -> starts.forEach((long chunk) -> {
            if (start(structure, chunk).getBoundingBox().isInside(pos)) found.computeIfAbsent(structure, s -> new LongOpenHashSet()).add(chunk);
        }));
        return found;
    }
    // The start of that structure whose box holds pos, or INVALID_START.
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (long chunk : references(pos).getOrDefault(structure, LongSets.EMPTY_SET)) {
            StructureStart start = start(structure, chunk);
            if (start.getBoundingBox().isInside(pos)) return start;
        }
        return StructureStart.INVALID_START;
    }
    // A chunk whose starts are known answers from them; otherwise the placement and then the structure's own generation point decide, without loading it.
    public StructureCheckResult checkStructurePresence(ChunkPos pos, Structure structure, StructurePlacement placement, boolean skipKnownStructures) {
        ServerChunkCache chunks = level.getChunkSource();
        ChunkAccess known = chunks.getChunkIfStarted(pos.x, pos.z);
        boolean present = known != null ? known.getStartForStructure(structure) != null
                : placement.isStructureChunk(chunks.getGeneratorState(), pos.x, pos.z) && structure.findValidGenerationPoint(chunks.generationContext(pos, structure)).isPresent();
        return present ? StructureCheckResult.START_PRESENT : StructureCheckResult.START_NOT_PRESENT;
    }

    private Map<Structure, LongSet> references(BlockPos pos) { return level.getChunkSource().getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.STRUCTURE_REFERENCES).getAllReferences(); }
    private StructureStart start(Structure structure, long chunk) { return level.getChunkSource().getChunk((int) chunk, (int) (chunk >> 32), ChunkStatus.STRUCTURE_STARTS).getStartForStructure(structure); }
}
