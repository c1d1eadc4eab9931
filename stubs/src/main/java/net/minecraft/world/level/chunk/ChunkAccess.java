// Stand-in for the game's chunk base (net.minecraft.world.level.chunk.ChunkAccess).
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.*;
import java.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.structure.*;

public abstract class ChunkAccess {
    private final Map<Structure, StructureStart> starts = new LinkedHashMap<>();
    private final Map<Structure, LongSet> references = new LinkedHashMap<>();

    public abstract ChunkPos getPos();
    public StructureStart getStartForStructure(Structure structure) { return starts.get(structure); }
    /**
     * The game's setter, like its addReferenceForStructure, also marks the chunk unsaved; this
     * stub has no such flag.
     */
    public void setStartForStructure(Structure structure, StructureStart start) { starts.put(structure, start); }
    public Map<Structure, StructureStart> getAllStarts() { return Collections.unmodifiableMap(starts); }
    // Start chunks (packed) of each structure whose start reaches into this chunk.
    public Map<Structure, LongSet> getAllReferences() { return Collections.unmodifiableMap(references); }
    public void addReferenceForStructure(Structure structure, long startChunk) { references.computeIfAbsent(structure, s -> new LongOpenHashSet()).add(startChunk); }
}
