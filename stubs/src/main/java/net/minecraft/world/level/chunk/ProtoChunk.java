// Stand-in for the game's chunk being generated (net.minecraft.world.level.chunk.ProtoChunk).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.status.*;

public class ProtoChunk extends ChunkAccess {
    private final ChunkPos pos;
    /**
     * Starts at STRUCTURE_STARTS, while the game's starts at EMPTY.
     */
    private ChunkStatus status = ChunkStatus.STRUCTURE_STARTS;

    public ProtoChunk(ChunkPos pos) { this.pos = pos; }
    @Override public ChunkPos getPos() { return pos; }
    public ChunkStatus getPersistedStatus() { return status; }
    public void setPersistedStatus(ChunkStatus status) { this.status = status; }
}
