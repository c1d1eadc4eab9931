// Stand-in for the game's chunk generation stages (net.minecraft.world.level.chunk.status.ChunkStatus).
package net.minecraft.world.level.chunk.status;

public final class ChunkStatus {
    /**
     * Only three of the game's many stages.
     */
    public static final ChunkStatus STRUCTURE_STARTS = new ChunkStatus(0), STRUCTURE_REFERENCES = new ChunkStatus(1), FULL = new ChunkStatus(2);
    private final int index;

    private ChunkStatus(int index) { this.index = index; }
    public boolean isOrAfter(ChunkStatus other) { return index >= other.index; }
}
