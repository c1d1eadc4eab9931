/*
 * Unit-tests the puzzle logic that needs no world. trace walks a map of cells from the origin
 * heading east and fills gaps with Empty, so each conduit test lists only the pieces it needs.
 * pipe builds a piece from its open faces. Further tests pin the values PuzzleSeeds derives from a
 * seed and a position, plus the glyph sequence checks, pylon tuning, keycard tiers and ballast
 * plate targets.
 */
package za.co.weldedor.neroruins.puzzle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

/** The pure puzzle rules: conduit tracing, seeded layouts, glyph sequences, pylon tuning and ballast loads. */
class PuzzleRulesTest {
    private static final Direction N = Direction.NORTH, S = Direction.SOUTH, E = Direction.EAST, W = Direction.WEST;

    private static ConduitRouting.Trace trace(Map<BlockPos, ConduitRouting.Cell> cells) {
        // The source sits at the origin facing east, so the first cell tried is (1, 0, 0), entered
        // from its west face.
        return ConduitRouting.trace(pos -> cells.getOrDefault(pos, new ConduitRouting.Empty()), new BlockPos(0, 0, 0), E);
    }

    private static ConduitRouting.Pipe pipe(Direction first, Direction... rest) {
        return new ConduitRouting.Pipe(EnumSet.of(first, rest));
    }

    @Test
    void straightPiecesJoinOppositeFacesAndCornersTheFaceClockwise() {
        assertEquals(Set.of(N, S), ConduitRouting.openings(N, false));
        // Facing west, a corner opens on west and north, the face clockwise of west.
        assertEquals(Set.of(W, N), ConduitRouting.openings(W, true));
        // Only horizontal facings have openings, so UP is rejected.
        assertThrows(IllegalArgumentException.class, () -> ConduitRouting.openings(Direction.UP, true));
    }

    @Test
    void traceFollowsOpeningsToTheLockAndStopsWhereTheRunBreaks() {
        Map<BlockPos, ConduitRouting.Cell> cells = new HashMap<>();
        // The run goes east through a straight piece at x 1 into a corner at x 2 that turns south,
        // then on to the lock at (2, 0, 1).
        cells.put(new BlockPos(1, 0, 0), pipe(E, W));
        cells.put(new BlockPos(2, 0, 0), pipe(S, W));
        cells.put(new BlockPos(2, 0, 1), new ConduitRouting.Lock());
        ConduitRouting.Trace solved = trace(cells);
        assertEquals(List.of(new BlockPos(1, 0, 0), new BlockPos(2, 0, 0)), solved.powered());
        // The lock is reported on its own and does not appear in the powered list.
        assertEquals(new BlockPos(2, 0, 1), solved.lock());
        // A piece that does not open back toward the run ends it unlit.
        cells.put(new BlockPos(2, 0, 0), pipe(N, S));
        ConduitRouting.Trace broken = trace(cells);
        // The north-south piece has no west face, so only the first piece is lit and no lock is
        // reached.
        assertEquals(List.of(new BlockPos(1, 0, 0)), broken.powered());
        assertFalse(broken.solved());
    }

    @Test
    void traceEndsOnARevisitAndAfterMaxSteps() {
        // A loop back into the first piece, which also opens toward where the run came in.
        Map<BlockPos, ConduitRouting.Cell> loop = Map.of(new BlockPos(1, 0, 0), pipe(W, S, E), new BlockPos(2, 0, 0), pipe(W, S),
                new BlockPos(2, 0, 1), pipe(N, W), new BlockPos(1, 0, 1), pipe(E, N));
        // The run goes east, south, west and north back into (1, 0, 0). Each of the four pieces is
        // lit once before the revisit ends the trace.
        assertEquals(4, trace(loop).powered().size());
        Map<BlockPos, ConduitRouting.Cell> line = new HashMap<>();
        // MAX_STEPS straight pieces put the lock one step beyond the limit.
        for (int x = 1; x <= ConduitRouting.MAX_STEPS; x++) line.put(new BlockPos(x, 0, 0), pipe(E, W));
        line.put(new BlockPos(ConduitRouting.MAX_STEPS + 1, 0, 0), new ConduitRouting.Lock());
        ConduitRouting.Trace tooLong = trace(line);
        // The trace stops after MAX_STEPS lit pieces and never reaches the lock.
        assertEquals(ConduitRouting.MAX_STEPS, tooLong.powered().size());
        assertNull(tooLong.lock());
    }

    @Test
    void seedsGiveDistinctGlyphsTurningConduitsAndPylonsStartingOffTarget() {
        Set<Integer> straight = new TreeSet<>(), corner = new TreeSet<>();
        // Samples anchors -200 to 199 under seed 42. The glyph sequence uses a scaled anchor; the
        // other values use the plain anchor.
        for (long anchor = -200; anchor < 200; anchor++) {
            int[] glyphs = PuzzleSeeds.glyphSequence(42L, anchor * 977L);
            assertTrue(GlyphSequence.valid(glyphs));
            // The four glyphs must all differ.
            assertEquals(4, Arrays.stream(glyphs).distinct().count());
            straight.add(PuzzleSeeds.conduitTurns(42L, anchor, false));
            corner.add(PuzzleSeeds.conduitTurns(42L, anchor, true));
            for (int pitch : PuzzleSeeds.chord(42L, anchor)) assertTrue(pitch >= 0 && pitch < PuzzleSeeds.PITCHES);
            for (int target = 0; target < PuzzleSeeds.PITCHES; target++) {
                int start = PuzzleSeeds.startPitch(42L, anchor, target);
                // A pylon never starts on its own target, so every pylon needs at least one use.
                assertNotEquals(target, start);
                assertTrue(start >= 0 && start < PuzzleSeeds.PITCHES);
            }
        }
        // Two turns leave a straight piece with the same openings, so straights only get 1 or 3
        // turns while corners get 1 to 3. Neither ever gets 0 turns.
        assertEquals(Set.of(1, 3), straight);
        assertEquals(Set.of(1, 2, 3), corner);
        // A target equal to PITCHES is out of range.
        assertThrows(IllegalArgumentException.class, () -> PuzzleSeeds.startPitch(1L, 1L, PuzzleSeeds.PITCHES));
    }

    @Test
    void glyphSequencesAreFourDigitsOfZeroToFifteenAndMatchOnlyWhenBothAreValid() {
        // 0 and 15 are the bounds, and repeated glyphs are allowed.
        assertTrue(GlyphSequence.valid(new int[] {0, 15, 15, 0}));
        for (int[] bad : new int[][] {null, {1, 2, 3}, {1, 2, 3, 4, 5}, {-1, 2, 3, 4}, {1, 2, 3, 16}}) {
            assertFalse(GlyphSequence.valid(bad));
            // A bad sequence, null included, never matches, not even itself.
            assertFalse(GlyphSequence.matches(bad, bad));
        }
        assertTrue(GlyphSequence.matches(new int[] {1, 2, 3, 4}, new int[] {1, 2, 3, 4}));
        assertFalse(GlyphSequence.matches(new int[] {1, 2, 3, 4}, new int[] {4, 3, 2, 1}));
    }

    @Test
    void pylonsSolveOnlyWhenOneToEightAreAllOnTarget() {
        ResonanceTuning.Pylon on = new ResonanceTuning.Pylon(3, 3);
        assertTrue(ResonanceTuning.solved(List.of(on, new ResonanceTuning.Pylon(0, 0))));
        assertFalse(ResonanceTuning.solved(List.of()));
        // Nine pylons exceed the limit of eight even when all are on target.
        assertFalse(ResonanceTuning.solved(Collections.nCopies(9, on)));
        assertFalse(ResonanceTuning.solved(List.of(on, new ResonanceTuning.Pylon(2, 3))));
        // next(7) wraps to 0, so pitch 8 is out of range even though it equals its target.
        assertFalse(ResonanceTuning.solved(List.of(new ResonanceTuning.Pylon(8, 8))));
        assertEquals(0, ResonanceTuning.next(7));
        // The eight steps span sqrt(0.5) to sqrt(2), a factor of 2 from bottom to top.
        assertEquals(Math.sqrt(0.5), ResonanceTuning.soundPitch(0), 1e-6);
        assertEquals(Math.sqrt(2), ResonanceTuning.soundPitch(7), 1e-6);
    }

    @Test
    void aKeycardOpensReadersOfItsTierAndBelow() {
        // A card opens readers of its own tier or lower. An empty OptionalInt, meaning no tier,
        // opens none.
        assertTrue(KeycardCompat.opens(OptionalInt.of(3), 1));
        assertTrue(KeycardCompat.opens(OptionalInt.of(2), 2));
        assertFalse(KeycardCompat.opens(OptionalInt.of(1), 2));
        assertFalse(KeycardCompat.opens(OptionalInt.empty(), 1));
    }

    @Test
    void ballastTargetsRunOneToEightAndEveryPlateMustCarryItsOwn() {
        Set<Integer> targets = new TreeSet<>();
        // Over 200 positions under seed 42, every target from 1 to 8 appears and no other.
        for (long pos = 0; pos < 200; pos++) targets.add(BallastPuzzle.target(42L, pos));
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8), targets);
        assertTrue(BallastPuzzle.solved(List.of(new BallastPuzzle.Plate(2, 2), new BallastPuzzle.Plate(8, 8))));
        assertFalse(BallastPuzzle.solved(List.of(new BallastPuzzle.Plate(2, 2), new BallastPuzzle.Plate(8, 7))));
        assertFalse(BallastPuzzle.solved(List.of()));
        // As with pylons, a solution needs one to eight plates. Loads of 0 or 9 are out of range
        // even when matched.
        assertFalse(BallastPuzzle.solved(Collections.nCopies(9, new BallastPuzzle.Plate(1, 1))));
        assertFalse(BallastPuzzle.solved(List.of(new BallastPuzzle.Plate(0, 0))));
        assertFalse(BallastPuzzle.solved(List.of(new BallastPuzzle.Plate(9, 9))));
    }
}
