package za.co.weldedor.neroruins.puzzle;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Pure routing for modular conduits: given a grid of cells, which cells does a source power, and
 * does its path reach the locked terminus?
 *
 * <p>A {@link Pipe} joins two faces of its block. A run is a single chain of cells: starting next
 * to the source, each pipe must open back toward the cell it was entered from, and the walk
 * continues out of its other opening. The walk never revisits a cell; it stops at an empty cell,
 * a pipe that doesn't open back, or after {@link #MAX_STEPS} steps, and succeeds on reaching a
 * {@link Lock}.
 */
public final class ConduitRouting {
    /** Hard ceiling on a traced run, so a padded layout can never loop forever. */
    public static final int MAX_STEPS = 64;

    /** A cell in the grid being traced. */
    public sealed interface Cell permits Pipe, Lock, Empty {}

    /** A straight or corner piece, described by the two faces it joins. */
    public record Pipe(Set<Direction> openings) implements Cell {}

    /** The locked terminus. */
    public record Lock() implements Cell {}

    /** Anything else: air, decoration, a source block. */
    public record Empty() implements Cell {}

    /** Read-only view of the grid being traced. */
    public interface Grid { Cell at(BlockPos pos); }

    /** Everything one source reaches. */
    public record Trace(List<BlockPos> powered, BlockPos lock) {
        /**
         * Solved exactly when the walk ended on a Lock cell.
         */
        public boolean solved() { return lock != null; }
    }

    private ConduitRouting() {}

    /**
     * The faces a conduit with this facing joins: the facing and its opposite for a straight
     * piece, or the facing and the face a quarter turn clockwise for a corner.
     */
    public static Set<Direction> openings(Direction facing, boolean corner) {
        // UP and DOWN are rejected, so a conduit always joins two horizontal faces.
        if (!facing.getAxis().isHorizontal()) throw new IllegalArgumentException("Conduits lie flat");
        // NORTH gives NORTH and EAST for a corner, or NORTH and SOUTH for a straight piece.
        return corner ? EnumSet.of(facing, facing.getClockWise())
                : EnumSet.of(facing, facing.getOpposite());
    }

    /** Traces one source's run from the grid cell its facing points at. */
    public static Trace trace(Grid grid, BlockPos source, Direction facing) {
        List<BlockPos> powered = new ArrayList<>();
        Set<BlockPos> visited = new HashSet<>();

        // The source cell itself is never traced. The walk starts one block ahead of it.
        BlockPos current = source.relative(facing);
        // entry is the direction of travel into current. Moving EAST into a cell means the pipe
        // must open WEST.
        Direction entry = facing;

        for (int step = 0; step < MAX_STEPS; step++) {
            Cell cell = grid.at(current);
            // The lock is checked before the visited set and is never added to powered.
            if (cell instanceof Lock) return new Trace(List.copyOf(powered), current);
            // visited.add fails on a repeat cell, which ends a looping run.
            if (!(cell instanceof Pipe pipe) || !visited.add(current)) break;

            Direction from = entry.getOpposite();
            if (!pipe.openings().contains(from)) break; // entered a face this piece doesn't open
            powered.add(current);

            Direction exit = null;
            // With two openings, exactly one differs from the entry face. A pipe whose only
            // opening is the entry face leaves exit null and ends the run.
            for (Direction opening : pipe.openings()) {
                if (opening != from) exit = opening;
            }
            if (exit == null) break;
            current = current.relative(exit);
            entry = exit;
        }
        // The copy keeps the returned trace independent of the working list.
        return new Trace(List.copyOf(powered), null);
    }
}
