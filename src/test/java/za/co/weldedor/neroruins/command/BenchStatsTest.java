/*
 * Checks BenchStats on its own, without the game: the summary over a fixed series of attempts and
 * starts, grid offsets for sample indices, and the calls it refuses in the wrong state.
 */
package za.co.weldedor.neroruins.command;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The bench's sample grid and its summary of timings and starts. */
class BenchStatsTest {
    @Test
    void summarisesWithNearestRankPercentileAndOnlyValidStarts() {
        BenchStats stats = new BenchStats(20);
        for (int i = 1; i <= 20; i++) {
            // Attempts take 1 to 20 ms, given in nanoseconds. The mean is 210 / 20 = 10.5, and the
            // nearest-rank p95 is rank ceil(0.95 × 20) = 19, which is 19 ms.
            stats.attempt(i * 1_000_000L);
            // Only even attempts start, giving 10 starts. Pieces (i) average (2 + … + 20) / 10 =
            // 11, and span z (3i) peaks at 60.
            if (i % 2 == 0) stats.start(i, i, 2 * i, 3 * i);
        }
        BenchStats.Result result = stats.result();
        assertEquals(20, result.attempts());
        assertEquals(10, result.starts());
        assertEquals(10.5, result.meanMillis(), 1e-9);
        assertEquals(19.0, result.p95Millis(), 1e-9);
        assertEquals(20.0, result.maxMillis(), 1e-9);
        assertEquals(11.0, result.meanPieces(), 1e-9);
        assertEquals(60, result.maxSpanZ());
    }

    @Test
    void gridSurroundsTheOriginAndMisuseIsRefused() {
        assertArrayEquals(new int[] {-48, -48}, BenchStats.offset(0, 32));
        assertArrayEquals(new int[] {-32, 32}, BenchStats.offset(31, 32));
        assertThrows(IllegalArgumentException.class, () -> BenchStats.offset(0, BenchStats.MAX_SAMPLES + 1));
        BenchStats stats = new BenchStats(1);
        // Each of these throws IllegalStateException: a start before any attempt, a result before
        // any attempt, and an attempt past a capacity of one.
        assertThrows(IllegalStateException.class, () -> stats.start(1, 1, 1, 1));
        assertThrows(IllegalStateException.class, stats::result);
        stats.attempt(5L);
        assertThrows(IllegalStateException.class, () -> stats.attempt(5L));
    }
}
