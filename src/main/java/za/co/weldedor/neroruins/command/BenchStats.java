/*
 * Gathers per-trial timings and structure sizes for the bench command and turns them into summary
 * figures. Trial positions come from a square chunk grid whose side is the ceiling of the square
 * root of the sample count. The `nanos` array holds one slot per sample and is filled in call
 * order by `attempt`. `start` may follow only once per attempt. `result` needs at least one
 * attempt and computes the mean, 95th-percentile and maximum time together with the piece and span
 * maxima.
 */
package za.co.weldedor.neroruins.command;

import java.util.Arrays;

public final class BenchStats {
    public static final int DEFAULT_SAMPLES = 32;
    public static final int MAX_SAMPLES = 256;
    public static final int STRIDE_CHUNKS = 16;

    public record Result(
        int attempts,
        int starts,
        double meanMillis,
        double p95Millis,
        double maxMillis,
        double meanPieces,
        int maxPieces,
        int maxSpanX,
        int maxSpanY,
        int maxSpanZ
    ) {
    }

    private final long[] nanos;
    private int attempts;
    private int starts;
    private long pieces;
    private int maxPieces;
    private int maxSpanX;
    private int maxSpanY;
    private int maxSpanZ;

    public BenchStats(int samples) {
        checkSamples(samples);
        this.nanos = new long[samples];
    }

    public static void checkSamples(int samples) {
        if (samples < 1 || samples > MAX_SAMPLES) {
            throw new IllegalArgumentException("Bench samples must be between 1 and " + MAX_SAMPLES);
        }
    }

    public static int[] offset(int index, int samples) {
        checkSamples(samples);
        if (index < 0 || index >= samples) {
            throw new IllegalArgumentException("Trial index out of range");
        }
        // For 32 samples, sqrt is about 5.66, so side is 6 and half is 3. Index 0 maps to chunk
        // offsets (-48, -48) and index 31 to (1 - 3) × 16 = -32 and (5 - 3) × 16 = 32.
        int side = (int) Math.ceil(Math.sqrt(samples));
        int half = side / 2;
        return new int[] {(index % side - half) * STRIDE_CHUNKS, (index / side - half) * STRIDE_CHUNKS};
    }

    public void attempt(long elapsedNanos) {
        if (elapsedNanos < 0L) {
            throw new IllegalArgumentException("Negative duration");
        }
        // Once every sample slot is filled, further attempts throw instead of overwriting.
        if (attempts == nanos.length) {
            throw new IllegalStateException("More attempts than samples");
        }
        nanos[attempts++] = elapsedNanos;
    }

    public void start(int pieceCount, int spanX, int spanY, int spanZ) {
        if (pieceCount < 0 || spanX < 0 || spanY < 0 || spanZ < 0) {
            throw new IllegalArgumentException("Negative size");
        }
        // Keeps starts at or below attempts.
        if (starts == attempts) {
            throw new IllegalStateException("A start must follow its attempt");
        }
        starts++;
        pieces += pieceCount;
        maxPieces = Math.max(maxPieces, pieceCount);
        maxSpanX = Math.max(maxSpanX, spanX);
        maxSpanY = Math.max(maxSpanY, spanY);
        maxSpanZ = Math.max(maxSpanZ, spanZ);
    }

    public Result result() {
        if (attempts == 0) {
            throw new IllegalStateException("No attempts recorded");
        }
        // Only the recorded prefix is copied, so unfilled slots are not counted in the sort or the
        // total.
        long[] sorted = Arrays.copyOf(nanos, attempts);
        Arrays.sort(sorted);
        long total = 0L;
        for (long value : sorted) {
            total += value;
        }
        return new Result(attempts, starts, millis(total) / attempts, millis(percentile(sorted, 95)), millis(sorted[sorted.length - 1]),
            starts == 0 ? 0.0D : (double) pieces / starts, maxPieces, maxSpanX, maxSpanY, maxSpanZ);
    }

    static long percentile(long[] ascending, int percent) {
        if (ascending.length == 0) {
            throw new IllegalArgumentException("No values");
        }
        if (percent < 1 || percent > 100) {
            throw new IllegalArgumentException("Percent out of range");
        }
        // Nearest-rank percentile: with 32 values, 0.95 × 32 = 30.4 rounds up to rank 31, which is
        // index 30.
        int rank = (int) Math.ceil(percent / 100.0D * ascending.length);
        return ascending[rank - 1];
    }

    private static double millis(long nanos) {
        return nanos / 1_000_000.0D;
    }
}
