/*
 * Checks the guardian decisions in GuardianRules and TempleClearance as plain functions of their
 * arguments, with no game session. It covers spawner budgets by tier, spawner waking and spawn
 * caps, the shot distance band, grate discharge and temple clearance.
 */
package za.co.weldedor.neroruins.guardian;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The guardians' pure decisions: spawner budget and wake, spawn gate, shot band, arc discharge, temple clearance. */
class GuardianRulesTest {
    @Test
    void budgetGrowsWithTheTierClampedToOneToThree() {
        // The results fit 2 + 2 × tier with the tier clamped to 1 to 3: 0 becomes 1 and gives 4, 2
        // gives 6, and 7 becomes 3 and gives 8.
        assertEquals(4, GuardianRules.initialBudget(0));
        assertEquals(6, GuardianRules.initialBudget(2));
        assertEquals(8, GuardianRules.initialBudget(7));
    }

    @Test
    void spawnerWakesForSurvivalPlayersWithinEightBlocksAndSpawnsUnderItsCaps() {
        // Distances are squared, so 64.0 is 8 blocks. Either flag being true stops the spawner
        // waking.
        assertTrue(GuardianRules.wakes(false, false, 64.0));
        assertFalse(GuardianRules.wakes(false, false, 64.01));
        assertFalse(GuardianRules.wakes(true, false, 1.0));
        assertFalse(GuardianRules.wakes(false, true, 1.0));
        // shouldSpawn needs a budget above zero, the first flag false, the second flag true, and
        // fewer than MAX_NEARBY nearby.
        assertTrue(GuardianRules.shouldSpawn(1, false, true, GuardianRules.MAX_NEARBY - 1));
        assertFalse(GuardianRules.shouldSpawn(0, false, true, 0));
        assertFalse(GuardianRules.shouldSpawn(1, true, true, 0));
        assertFalse(GuardianRules.shouldSpawn(1, false, false, 0));
        assertFalse(GuardianRules.shouldSpawn(1, false, true, GuardianRules.MAX_NEARBY));
    }

    @Test
    void shotBandIsFourToSixteenBlocksInclusive() {
        // Distances are squared here too: 16 is 4 blocks and 256 is 16 blocks, and both ends are
        // included.
        assertTrue(GuardianRules.inShotRange(16.0));
        assertTrue(GuardianRules.inShotRange(256.0));
        assertFalse(GuardianRules.inShotRange(15.99));
        assertFalse(GuardianRules.inShotRange(256.01));
    }

    @Test
    void onlyAChargedGrateUnderASurvivalPlayerDischarges() {
        // Only the first two flags true with the last two false gives a discharge.
        assertTrue(GuardianRules.discharges(true, true, false, false));
        assertFalse(GuardianRules.discharges(false, true, false, false));
        assertFalse(GuardianRules.discharges(true, false, false, false));
        assertFalse(GuardianRules.discharges(true, true, true, false));
        assertFalse(GuardianRules.discharges(true, true, false, true));
    }

    @Test
    void aTempleIsClearedWithNoActiveSpawnerAndNoSentinelLeft() {
        // The counts of active spawners and of sentinels left must both be zero.
        assertTrue(TempleClearance.cleared(0, 0));
        assertFalse(TempleClearance.cleared(1, 0));
        assertFalse(TempleClearance.cleared(0, 1));
    }
}
