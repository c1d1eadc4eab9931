/*
 * Sets the rules for glyph sequences: a valid one has exactly PuzzleSeeds.GLYPH_LENGTH digits,
 * each from 0 to 15, and a match needs both sides valid and equal element by element.
 * COOLDOWN_TICKS is the retry delay after a miss.
 */
package za.co.weldedor.neroruins.puzzle;

import java.util.Arrays;

public final class GlyphSequence {
    public static final int COOLDOWN_TICKS = 60;

    private GlyphSequence() {}

    public static boolean valid(int[] sequence) {
        if (sequence == null || sequence.length != PuzzleSeeds.GLYPH_LENGTH) return false;
        for (int digit : sequence) if (digit < 0 || digit > 15) return false;
        return true;
    }

    public static boolean matches(int[] expected, int[] entered) {
        return valid(expected) && valid(entered) && Arrays.equals(expected, entered);
    }
}
