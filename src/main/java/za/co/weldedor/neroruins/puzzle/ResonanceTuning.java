/*
 * Pure rules for the pylon puzzle: when a room counts as tuned, how a pitch steps, and which note
 * each pitch sounds.
 */
package za.co.weldedor.neroruins.puzzle;

import java.util.List;

public final class ResonanceTuning {

    public record Pylon(int pitch, int target) {
    }

    private static final int[] SEMITONES = {0, 2, 4, 5, 7, 9, 11, 12};

    private ResonanceTuning() {
    }

    public static boolean solved(List<Pylon> pylons) {
        // An empty room, or one with more than 8 pylons, is never solved.
        if (pylons.isEmpty() || pylons.size() > 8) {
            return false;
        }
        for (Pylon pylon : pylons) {
            if (pylon.pitch() < 0 || pylon.pitch() >= PuzzleSeeds.PITCHES
                    || pylon.pitch() != pylon.target()) {
                return false;
            }
        }
        return true;
    }

    public static int next(int pitch) {
        return (pitch + 1) % PuzzleSeeds.PITCHES;
    }

    // Maps a scale step to a note-block pitch multiplier.
    public static float soundPitch(int pitch) {
        // Step 0 gives 2^(-6/12), about 0.71, and step 7 gives 2^(6/12), about 1.41.
        return (float) Math.pow(2.0D, (SEMITONES[pitch] - 6) / 12.0D);
    }
}
