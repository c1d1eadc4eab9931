/*
 * Derives every puzzle value deterministically from a world seed, a position and a fixed salt for
 * each kind of value, so the same structure placed at the same spot always yields the same puzzle.
 */
package za.co.weldedor.neroruins.puzzle;

public final class PuzzleSeeds {

    public static final int GLYPH_LENGTH = 4;
    public static final int PYLONS = 4;
    public static final int PITCHES = 8;

    private PuzzleSeeds() {
    }

    // Scrambles seed, position and salt into a well-distributed 64-bit value.
    static long mix(long seed, long position, long salt) {
        long value = seed ^ Long.rotateLeft(position, 23) ^ salt;
        value = (value ^ (value >>> 30)) * -4658895280553007687L;
        value = (value ^ (value >>> 27)) * -7723592293110705685L;
        return value ^ (value >>> 31);
    }

    /**
     * The unsigned remainder keeps the result between 0 and bound - 1, even when the mixed value
     * is negative as a signed long.
     */
    private static int pick(long value, int bound) {
        return (int) Long.remainderUnsigned(value, bound);
    }

    public static int[] glyphSequence(long worldSeed, long anchor) {
        int[] result = new int[GLYPH_LENGTH];
        // Four picks among 16 glyphs always leave a free slot, so the probe below ends. For
        // example, if 5 and 6 are taken and 5 is picked, the glyph becomes 7; a probe from 15
        // wraps to 0.
        boolean[] used = new boolean[16];
        long value = mix(worldSeed, anchor, 5137579476268560433L);
        for (int index = 0; index < GLYPH_LENGTH; index++) {
            value = mix(value, index, 6000291505217880901L);
            int glyph = pick(value, 16);
            // Step to the next free glyph so the sequence has no repeats.
            while (used[glyph]) {
                glyph = (glyph + 1) & 0xf;
            }
            used[glyph] = true;
            result[index] = glyph;
        }
        return result;
    }

    public static int conduitTurns(long worldSeed, long position, boolean corner) {
        long value = mix(worldSeed, position, 4850181379096925217L);
        // Corners get 1, 2 or 3 quarter turns; other pieces get 1 or 3, never 0 or 2.
        return corner ? 1 + pick(value, 3) : pick(value, 2) == 0 ? 1 : 3;
    }

    public static int[] chord(long worldSeed, long anchor) {
        int[] result = new int[PYLONS];
        long value = mix(worldSeed, anchor, 5928236084583550531L);
        for (int index = 0; index < PYLONS; index++) {
            value = mix(value, index, 4848212213613273377L);
            result[index] = pick(value, PITCHES);
        }
        return result;
    }

    // The starting pitch is always different from the target.
    public static int startPitch(long worldSeed, long position, int target) {
        if (target < 0 || target >= PITCHES) {
            throw new IllegalArgumentException("Invalid pitch");
        }
        // The result is target + 1 plus an offset of 0 to 6, taken mod 8, so it skips the target.
        // With target 7 and offset 0 the result is 8 mod 8 = 0.
        return (target + 1
                + pick(mix(worldSeed, position, 6004496025049388104L), PITCHES - 1)) % PITCHES;
    }
}
