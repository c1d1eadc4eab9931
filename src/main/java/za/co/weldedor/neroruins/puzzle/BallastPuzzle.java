package za.co.weldedor.neroruins.puzzle;

import java.util.List;

/** Up to eight pressure plates, each of which must carry its target load of one to eight units. */
public final class BallastPuzzle {
    public static final int MIN = 1;
    public static final int MAX = 8;
    public static final int MAX_PLATES = 8;

    public record Plate(int target, int load) {}

    private BallastPuzzle() {}

    /** Stable seed-based target in the range MIN..MAX. */
    public static int target(long worldSeed, long position) {
        // Mixes the seed and a rotated position, then scrambles the bits so that neighbouring
        // positions get unrelated targets for the same world seed.
        long value = worldSeed ^ Long.rotateLeft(position, 17) ^ 0x42414c4c41535421L;
        value = (value ^ (value >>> 30)) * 0xbf58476d1ce4e5b9L;
        value = (value ^ (value >>> 27)) * 0x94d049bb133111ebL;
        value ^= value >>> 31;
        // An unsigned remainder never goes negative. The eight buckets map remainder 0 to 1 and
        // remainder 7 to 8.
        return MIN + (int) Long.remainderUnsigned(value, MAX - MIN + 1L);
    }

    public static boolean solved(List<Plate> plates) {
        // An empty list and more than eight plates both count as unsolved.
        if (plates.isEmpty() || plates.size() > MAX_PLATES) return false;
        for (Plate plate : plates) {
            // A target outside 1..8 fails even when its load matches.
            if (plate.target() < MIN || plate.target() > MAX || plate.load() != plate.target()) return false;
        }
        return true;
    }
}
