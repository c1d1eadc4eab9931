// Stand-in for the game's loaded chunk (net.minecraft.world.level.chunk.LevelChunk).
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) { this.level = level; this.pos = pos; }
    public Level getLevel() { return level; }
    public ChunkPos getPos() { return pos; }
    /**
     * Builds a new filtered map on each call, while the game returns the chunk's own map.
     */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> inside = new LinkedHashMap<>();
        level.blockEntities().forEach((p, be) -> { if (p.getX() >> 4 == pos.x && p.getZ() >> 4 == pos.z) inside.put(p, be); });
        return inside;
    }
}
