/*
 * Calls VaultDelivery.commit with the prior contents a, b, c, the plan x, y, z, a claim check, a
 * writer into a three-slot list that throws for chosen values, a claim-restore counter and a
 * failure sink, then checks the result and the slots. A separate test checks which result
 * VaultRewardService.refusal gives per claim policy.
 */
package za.co.weldedor.neroruins.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import za.co.weldedor.neroruins.data.VaultClaimPolicy;

/** Committing a planned delivery after the claim is taken, and the refusal reason the vault shows. */
class VaultDeliveryTest {
    /**
     * JUnit makes a new instance per test method, so each test starts from a, b, c with nothing
     * restored or reported.
     */
    private final List<String> slots = new ArrayList<>(List.of("a", "b", "c"));
    private final List<Throwable> reported = new ArrayList<>();
    private int restored;

    /** Commits x, y, z over a, b, c; writing any of {@code failing} throws. */
    private VaultDelivery.Result commit(boolean claimed, String... failing) {
        return VaultDelivery.commit(List.of("a", "b", "c"), List.of("x", "y", "z"), () -> claimed,
                (slot, value) -> {
                    // Failing by value means failing z breaks the third plan write, and failing b
                    // also breaks the rollback write of slot 1.
                    if (List.of(failing).contains(value)) throw new IllegalStateException(value);
                    slots.set(slot, value);
                },
                () -> restored++, reported::add);
    }

    @Test
    void writesThePlanOnlyAfterTheClaimIsTaken() {
        assertEquals(VaultDelivery.Result.NOT_CLAIMABLE, commit(false));
        assertEquals(List.of("a", "b", "c"), slots);
        assertEquals(VaultDelivery.Result.DELIVERED, commit(true));
        assertEquals(List.of("x", "y", "z"), slots);
        assertEquals(0, restored);
        // A plan whose length differs from the prior contents is rejected with an exception.
        assertThrows(IllegalArgumentException.class,
                () -> VaultDelivery.commit(List.of("a"), List.of(), () -> true, (i, v) -> {}, () -> {}, e -> {}));
    }

    @Test
    void aFailedWriteRestoresEverySlotAndTheClaimOrReportsTheRollbackFailure() {
        assertEquals(VaultDelivery.Result.FAILED, commit(true, "z"));
        assertEquals(List.of("a", "b", "c"), slots);
        assertEquals(1, restored);
        assertEquals(1, reported.size());
        // The rollback's own write fails too: both failures are reported and the claim is not restored.
        assertEquals(VaultDelivery.Result.ROLLBACK_FAILED, commit(true, "z", "b"));
        // Trace: x and y are written, then z throws; rollback puts a back in slot 0 while writing
        // b throws, so slot 1 keeps y and slot 2 never changed. The z and b failures take the
        // reports from 1 to 3.
        assertEquals(List.of("a", "y", "c"), slots);
        assertEquals(1, restored);
        assertEquals(3, reported.size());
    }

    @Test
    void onlyAFirstComeCacheSomeoneElseClaimedIsTaken() {
        VaultClaimPolicy firstCome = VaultClaimPolicy.parse("first_come").orElseThrow();
        assertEquals(VaultRewardService.Result.TAKEN, VaultRewardService.refusal(firstCome, false));
        assertEquals(VaultRewardService.Result.ALREADY_CLAIMED, VaultRewardService.refusal(firstCome, true));
        assertEquals(VaultRewardService.Result.ALREADY_CLAIMED,
                VaultRewardService.refusal(VaultClaimPolicy.parse("timed(3)").orElseThrow(), false));
    }
}
