/*
 * Checks that VaultClaimPolicy.parse accepts the three forms of the vaults.mode text and rejects
 * others. It then checks the allows decision in each mode and the constructor's checks on mode and
 * cooldown. allows takes a flag, the player's previous claim time or null, and the current time in
 * milliseconds.
 */
package za.co.weldedor.neroruins.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

/** The claim policy parsed from the {@code vaults.mode} setting and the rule each mode applies. */
class VaultClaimPolicyTest {
    @Test
    void parsesTheThreeModesAndRejectsOtherText() {
        assertEquals(VaultClaimPolicy.Mode.PER_PLAYER, VaultClaimPolicy.parse("per_player").orElseThrow().mode());
        assertEquals(VaultClaimPolicy.Mode.FIRST_COME, VaultClaimPolicy.parse("first_come").orElseThrow().mode());
        // timed(n) takes n in hours, so 24 gives 24 × 3,600,000 ms.
        assertEquals(24L * 3_600_000L, VaultClaimPolicy.parse("timed(24)").orElseThrow().cooldownMillis());
        // Rejected texts: null, zero hours, a leading zero, eight digits, empty parentheses and
        // upper case. timed(9999999) is accepted below, so up to seven digits pass.
        for (String bad : new String[] {null, "timed(0)", "timed(024)", "timed(12345678)", "timed()", "PER_PLAYER"}) {
            assertEquals(Optional.empty(), VaultClaimPolicy.parse(bad), String.valueOf(bad));
        }
    }

    @Test
    void eachModeAllowsItsOwnClaims() {
        VaultClaimPolicy perPlayer = VaultClaimPolicy.parse("per_player").orElseThrow();
        // In per_player mode, a player with no earlier claim may claim, and one with any earlier
        // claim may not.
        assertTrue(perPlayer.allows(true, null, 10L));
        assertFalse(perPlayer.allows(true, 5L, 10L));
        VaultClaimPolicy firstCome = VaultClaimPolicy.parse("first_come").orElseThrow();
        // With the flag set, first_come refuses even a player with no claim.
        assertFalse(firstCome.allows(true, null, 10L));
        VaultClaimPolicy timed = VaultClaimPolicy.parse("timed(1)").orElseThrow();
        // The cooldown boundary is inclusive; a claim stamped after now is refused.
        assertTrue(timed.allows(true, 0L, 3_600_000L));
        assertFalse(timed.allows(true, 1L, 3_600_000L));
        // A claim stamped at 5,000,000 is later than now, so it is refused rather than treated as
        // having a negative age.
        assertFalse(timed.allows(true, 5_000_000L, 3_600_000L));
        // With the flag false, per_player refuses even a player with no claim.
        assertFalse(perPlayer.allows(false, null, -1L));
    }

    @Test
    void timedAndFirstComeAllowAFirstClaimAndOnlyTimedCarriesACooldown() {
        assertTrue(VaultClaimPolicy.parse("timed(9999999)").orElseThrow().allows(true, null, 0L));
        assertTrue(VaultClaimPolicy.parse("first_come").orElseThrow().allows(false, null, 0L));
        // TIMED needs a positive cooldown, the other modes need zero, and the mode must not be
        // null.
        assertThrows(IllegalArgumentException.class, () -> new VaultClaimPolicy(VaultClaimPolicy.Mode.TIMED, 0L));
        assertThrows(IllegalArgumentException.class, () -> new VaultClaimPolicy(VaultClaimPolicy.Mode.PER_PLAYER, 1L));
        assertThrows(IllegalArgumentException.class, () -> new VaultClaimPolicy(null, 0L));
    }
}
