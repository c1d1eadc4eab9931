package za.co.weldedor.neroruins.guardian;

/** Pure guardian decisions. */
public final class GuardianRules {
    public static final int SPAWNER_RANGE = 8;
    public static final int MAX_NEARBY = 4;
    public static final int WIND_UP_TICKS = 20;
    public static final int SHOT_COOLDOWN_TICKS = 60;
    public static final double SHOT_MIN_RANGE = 4.0;
    public static final double SHOT_MAX_RANGE = 16.0;

    private GuardianRules() {
    }

    /**
     * Spawn budget for a chamber: 2 + 2×tier, with the tier clamped to 1..3.
     */
    public static int initialBudget(int requestedTier) {
        // Tier 0 clamps to 1 and gives 4. Tier 5 clamps to 3 and gives 8. Budgets therefore range
        // from 4 to 8.
        int tier = Math.max(1, Math.min(SpawnTable.MAX_TIER, requestedTier));
        return 2 + 2 * tier;
    }

    /**
     * Spawner wakes for players within 8 blocks who are neither spectators nor in creative.
     */
    public static boolean wakes(boolean spectator, boolean creative, double distanceSq) {
        if (spectator || creative) {
            return false;
        }
        // Squared distance against 8 × 8 = 64; the cast keeps the comparison in double.
        return distanceSq <= (double) SPAWNER_RANGE * SPAWNER_RANGE;
    }

    /** Spawn gate: budget left, not peaceful, a player nearby, room under the hostile cap. */
    public static boolean shouldSpawn(int remainingBudget, boolean peaceful,
                                      boolean playerInRange, int nearbyHostiles) {
        // Strict less-than, so spawning stops once 4 hostiles are counted.
        return remainingBudget > 0 && !peaceful && playerInRange
                && nearbyHostiles < MAX_NEARBY;
    }

    /** Shot band: between the minimum and maximum shot range. */
    public static boolean inShotRange(double distanceSq) {
        // Inclusive on both ends: squared distances from 16 to 256.
        return distanceSq >= SHOT_MIN_RANGE * SHOT_MIN_RANGE
                && distanceSq <= SHOT_MAX_RANGE * SHOT_MAX_RANGE;
    }

    /** Arc trap discharges only for a charged grate and a non-spectator, non-creative player. */
    public static boolean discharges(boolean charged, boolean stepperIsPlayer,
                                     boolean spectator, boolean creative) {
        return charged && stepperIsPlayer && !spectator && !creative;
    }
}
