/*
 * Decides whether a lattice temple counts as cleared after a sentinel dies, and credits the
 * players involved. onSentinelDeath gets the temple's box from the structure start at the
 * sentinel's position. It then counts non-dormant ruin spawners in that box's loaded chunks and
 * other living sentinels inside it, and passes both counts to cleared. Only on a clear does it
 * gather the killer and nearby non-spectator, non-creative players and record the milestone for
 * each.
 */
package za.co.weldedor.neroruins.guardian;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.progression.RuinMilestones;
import za.co.weldedor.neroruins.worldgen.structure.ComplexHub;

public final class TempleClearance {
    static final String TEMPLE_FAMILY = "lattice_temple";

    private TempleClearance() {
    }

    /** The shared definition of a cleared temple: no running spawner, no sentinel. */
    public static boolean cleared(int activeSpawners, int livingSentinels) {
        return activeSpawners == 0 && livingSentinels == 0;
    }

    static void onSentinelDeath(Sentinel sentinel, DamageSource source) {
        if (!(sentinel.level() instanceof ServerLevel level)) return;

        try {
            BoundingBox box = templeAt(level, sentinel.blockPosition());
            if (box == null) return;

            int active = activeSpawners(level, box);
            // An unloaded footprint chunk aborts the check, so no one is credited until every part
            // of the temple has been inspected.
            if (active < 0) return;
            AABB area = AABB.of(box);
            int living = level.getEntitiesOfClass(Sentinel.class, area,
                    other -> other != sentinel && other.isAlive()).size();
            if (!cleared(active, living)) return;

            Set<ServerPlayer> credited = new LinkedHashSet<>();
            // The killer is inserted first, so the ordered set credits them first, and a killer
            // who is also inside the area is not credited twice.
            if (source != null && source.getEntity() instanceof ServerPlayer killer) credited.add(killer);
            // Players up to 8 blocks outside the temple box also count; spectators and creative
            // players are left out, though a creative killer is still credited through the line
            // above.
            credited.addAll(level.getEntitiesOfClass(ServerPlayer.class, area.inflate(8),
                    player -> !player.isSpectator() && !player.isCreative()));
            credited.forEach(RuinMilestones::templeCleared);
        } catch (RuntimeException | LinkageError failure) {
            NeroRuinsCommon.LOGGER.warn(
                    "[NeroRuins] Temple clearance check failed ({})", failure.getClass().getName());
        }
    }

    /** The temple's bounds at pos, taken from its structure start rather than by block scanning; null outside a temple. */
    private static BoundingBox templeAt(ServerLevel level, BlockPos pos) {
        var manager = level.structureManager();
        // Takes the first structure at the position that is a lattice_temple ComplexHub with a
        // valid start.
        for (Structure structure : manager.getAllStructuresAt(pos).keySet()) {
            if (structure instanceof ComplexHub hub && TEMPLE_FAMILY.equals(hub.family())) {
                StructureStart start = manager.getStructureAt(pos, hub);
                if (start.isValid()) return start.getBoundingBox();
            }
        }
        return null;
    }

    /** Active spawners inside the box; -1 when a footprint chunk is not loaded, so an unchecked part is never mistaken for a clear. */
    private static int activeSpawners(ServerLevel level, BoundingBox box) {
        int active = 0;
        // Block coordinates shift right by 4 to give chunk coordinates: a box from x 20 to x 40
        // spans chunk columns 1 and 2.
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                if (!level.hasChunk(cx, cz)) return -1;
                LevelChunk chunk = level.getChunk(cx, cz);
                for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                    // A chunk can extend past the box, so each spawner's own position is checked
                    // against it; only spawners whose DORMANT property is false are counted.
                    if (blockEntity instanceof RuinSpawnerBlockEntity && box.isInside(blockEntity.getBlockPos())
                            && !blockEntity.getBlockState().getValue(RuinSpawnerBlock.DORMANT)) {
                        active++;
                    }
                }
            }
        }
        return active;
    }
}
