// Stand-in for the game's structure start (net.minecraft.world.level.levelgen.structure.StructureStart).
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;

public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, null, List.of());
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) { this.structure = structure; this.chunkPos = chunkPos; this.pieces = List.copyOf(pieces); }
    public boolean isValid() { return !pieces.isEmpty(); }
    public Structure getStructure() { return structure; }
    public ChunkPos getChunkPos() { return chunkPos; }
    public List<StructurePiece> getPieces() { return pieces; }
    public BoundingBox getBoundingBox() {
        return pieces.stream().map(StructurePiece::getBoundingBox).reduce(BoundingBox::encapsulate).orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }
    // Places the parts of the pieces inside the box (usually one chunk's).
    public void placeInChunk(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk) {
        // Ignores the manager, generator, random and chunk, and skips the game's afterPlace call
        // on the structure.
        for (StructurePiece p : pieces) if (p.getBoundingBox().intersects(box)) p.postProcess(level.getLevel(), box);
    }
}
