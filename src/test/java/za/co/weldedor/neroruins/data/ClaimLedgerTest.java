/*
 * Exercises ClaimLedger on its own. A player reserves a vault's loot, completes the reservation
 * into a claim time, and can be rolled back with reopen or restoreClaim. mayClaim answers for a
 * given vault, player, policy and time. Erasure and retention remove claims and reservations for
 * one player or for expired entries. applyRetention also deletes export files and runs a backup
 * callback. Times are in milliseconds, and each test gets a fresh ledger because JUnit creates a
 * new instance per test.
 */
package za.co.weldedor.neroruins.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The vault claim ledger: reservations and claims per vault and player, erasure and retention. */
class ClaimLedgerTest {
    private static final ClaimLedger.Location VAULT = new ClaimLedger.Location("minecraft:overworld", 1, 2, 3);
    /**
     * Same coordinates as VAULT but in another dimension, so it is a distinct vault.
     */
    private static final ClaimLedger.Location OTHER_VAULT = new ClaimLedger.Location("minecraft:the_nether", 1, 2, 3);
    private static final VaultClaimPolicy PER_PLAYER = VaultClaimPolicy.parse("per_player").orElseThrow();
    private static final VaultClaimPolicy FIRST_COME = VaultClaimPolicy.parse("first_come").orElseThrow();
    private static final VaultClaimPolicy TIMED = VaultClaimPolicy.parse("timed(1)").orElseThrow();
    private static final long DAY = 86_400_000L;
    private final UUID alice = UUID.randomUUID(), bob = UUID.randomUUID();
    private final ClaimLedger ledger = new ClaimLedger();

    /**
     * Builds a reservation for loot table neroruins:tier/1 at the given time, holding one bread
     * stack. It names the previous claim time, or null for none.
     */
    private static ClaimLedger.Reservation reservation(long at, Long previous) {
        CompoundTag item = new CompoundTag();
        item.putString("id", "minecraft:bread");
        return new ClaimLedger.Reservation("neroruins:tier/1", at, previous, List.of(item));
    }

    @Test
    void aPendingReservationBlocksItsHolderAndOccupiesTheVault() {
        assertTrue(ledger.reserve(VAULT, alice, FIRST_COME, 10L, reservation(10L, null)));
        // Alice's pending reservation bars her own claim. Under per_player Bob may still claim,
        // while under first_come the vault counts as taken. Another vault is untouched.
        assertFalse(ledger.mayClaim(VAULT, alice, PER_PLAYER, 11L));
        assertTrue(ledger.mayClaim(VAULT, bob, PER_PLAYER, 11L));
        assertFalse(ledger.mayClaim(VAULT, bob, FIRST_COME, 11L));
        assertTrue(ledger.mayClaim(OTHER_VAULT, bob, FIRST_COME, 11L));
        // A second reservation while one is pending is refused and keeps the first.
        assertFalse(ledger.reserve(VAULT, alice, PER_PLAYER, 12L, reservation(12L, null)));
        assertEquals(10L, ledger.reservation(VAULT, alice).orElseThrow().reservedAt());
    }

    @Test
    void reserveNeedsThePreviousClaimAsRecordedAndCompleteStampsTheClaim() {
        // Alice has no recorded claim, so a reservation naming a previous claim at 5 is refused,
        // and one naming null is accepted.
        assertFalse(ledger.reserve(VAULT, alice, TIMED, 10L, reservation(10L, 5L)));
        assertTrue(ledger.reserve(VAULT, alice, TIMED, 10L, reservation(10L, null)));
        // A negative time and a player without a reservation both complete nothing.
        assertEquals(Optional.empty(), ledger.complete(VAULT, alice, -1L));
        assertEquals(Optional.empty(), ledger.complete(VAULT, bob, 20L));
        // Completing returns the reservation, stamps the claim at 20 and clears the pending entry,
        // so repeating it returns empty.
        assertEquals(10L, ledger.complete(VAULT, alice, 20L).orElseThrow().reservedAt());
        assertEquals(20L, ledger.lastClaim(VAULT, alice));
        assertEquals(Optional.empty(), ledger.reservation(VAULT, alice));
        assertEquals(Optional.empty(), ledger.complete(VAULT, alice, 21L));
        // The next timed claim must name the claim at 20 as its previous one.
        long later = 20L + 3_600_000L;
        assertFalse(ledger.reserve(VAULT, alice, TIMED, later, reservation(later, null)));
        assertTrue(ledger.reserve(VAULT, alice, TIMED, later, reservation(later, 20L)));
    }

    @Test
    void reopenPutsBackTheReservationAndThePreviousClaim() {
        ClaimLedger.Reservation first = reservation(10L, null);
        ledger.reserve(VAULT, alice, PER_PLAYER, 10L, first);
        ledger.complete(VAULT, alice, 20L);
        // Reopening after completion puts back the same reservation object and the claim from
        // before it, which here is none.
        ledger.reopen(VAULT, alice, first);
        assertNull(ledger.lastClaim(VAULT, alice));
        assertSame(first, ledger.reservation(VAULT, alice).orElseThrow());

        ledger.restoreClaim(VAULT, bob, 30L);
        ClaimLedger.Reservation again = reservation(40L, 30L);
        // Bob's reservation names the claim at 30 as its previous one, so reopening keeps 30 as
        // his last claim.
        ledger.reopen(VAULT, bob, again);
        assertEquals(30L, ledger.lastClaim(VAULT, bob));
        // A negative claim time is refused and changes nothing.
        assertThrows(IllegalArgumentException.class, () -> ledger.restoreClaim(VAULT, bob, -1L));
        assertEquals(30L, ledger.lastClaim(VAULT, bob));
        // Restoring null clears the claim, leaving Bob nothing to export.
        ledger.restoreClaim(VAULT, bob, null);
        assertNull(ledger.lastClaim(VAULT, bob));
        assertEquals(Map.of(), ledger.export(bob));
    }

    @Test
    void eraseRemovesOnlyThatPlayersClaimsAndReservations() {
        ClaimLedger.Location third = new ClaimLedger.Location("minecraft:overworld", 9, 9, 9);
        // Alice has claims in two vaults and a reservation at the third. Bob has a claim at VAULT
        // and a reservation at OTHER_VAULT.
        ledger.restoreClaim(VAULT, alice, 5L);
        ledger.restoreClaim(VAULT, bob, 6L);
        ledger.restoreClaim(OTHER_VAULT, alice, 7L);
        ledger.reserve(OTHER_VAULT, bob, PER_PLAYER, 8L, reservation(8L, null));
        ledger.reserve(third, alice, PER_PLAYER, 9L, reservation(9L, null));
        // Alice's reservation makes the third vault count as taken for Bob under first_come.
        assertFalse(ledger.mayClaim(third, bob, FIRST_COME, 10L));
        ledger.erase(alice);
        assertEquals(Map.of(), ledger.export(alice));
        assertEquals(Map.of(), ledger.exportReservations(alice));
        assertEquals(Map.of(VAULT, 6L), ledger.export(bob));
        assertEquals(List.of(OTHER_VAULT), List.copyOf(ledger.exportReservations(bob).keySet()));
        // The vault left empty no longer counts as taken for first-come.
        assertTrue(ledger.mayClaim(third, bob, FIRST_COME, 10L));
    }

    @Test
    void purgeRemovesClaimsAndReservationsAtOrBeforeTheCutoff() {
        // The cutoff is day 10. Alice's entries sit exactly at the cutoff, and Bob's sit one
        // millisecond after it.
        long now = 40 * DAY;
        long cutoff = now - 30 * DAY;
        ledger.restoreClaim(VAULT, alice, cutoff);
        ledger.restoreClaim(VAULT, bob, cutoff + 1);
        ledger.reserve(OTHER_VAULT, alice, PER_PLAYER, cutoff, reservation(cutoff, null));
        ledger.reserve(OTHER_VAULT, bob, PER_PLAYER, cutoff + 1, reservation(cutoff + 1, null));
        // Zero days disables the purge. At day 29, the 30-day cutoff falls before every entry.
        assertEquals(0, ledger.purgeExpired(now, 0));
        assertEquals(0, ledger.purgeExpired(29 * DAY, 30));
        // At day 40, Alice's claim and reservation, both at the cutoff, are removed, which makes
        // two removals. Bob's entries stay.
        assertEquals(2, ledger.purgeExpired(now, 30));
        assertNull(ledger.lastClaim(VAULT, alice));
        assertEquals(cutoff + 1, ledger.lastClaim(VAULT, bob));
        assertEquals(Optional.empty(), ledger.reservation(OTHER_VAULT, alice));
        assertTrue(ledger.reservation(OTHER_VAULT, bob).isPresent());
        // A negative time, negative days, and more than 36500 days are each rejected.
        for (long[] bad : new long[][] {{-1, 30}, {now, -1}, {now, 36_501}}) {
            assertThrows(IllegalArgumentException.class, () -> ledger.purgeExpired(bad[0], (int) bad[1]));
        }
    }

    @Test
    void retentionErasesExpiredExportsBacksUpAndRollsBackWhenTheBackupFails(@TempDir Path world) throws Exception {
        long now = 40 * DAY;
        Path exports = Files.createDirectories(world.resolve("neroruins-exports"));
        Files.writeString(exports.resolve(alice + ".json"), "{}");
        Files.writeString(exports.resolve(bob + ".json"), "{}");
        // Alice's claim is 30 days old, exactly at the cutoff, while Bob's is one day old.
        ledger.restoreClaim(VAULT, alice, now - 30 * DAY);
        ledger.restoreClaim(VAULT, bob, now - DAY);
        int[] backups = {0};
        // Counts backup calls. One purge runs the backup once and deletes only Alice's export.
        ClaimLedger.applyRetention(ledger, world, now, 30, () -> backups[0]++);
        assertFalse(Files.exists(exports.resolve(alice + ".json")));
        assertTrue(Files.exists(exports.resolve(bob + ".json")));
        assertNull(ledger.lastClaim(VAULT, alice));
        assertEquals(1, backups[0]);
        // A second pass finds nothing expired and does not call the backup again.
        ClaimLedger.applyRetention(ledger, world, now, 30, () -> backups[0]++);
        assertEquals(1, backups[0]);

        // A reservation at time 0 is expired, so a purge is due, but this time the backup throws.
        ledger.reserve(OTHER_VAULT, alice, PER_PLAYER, 0L, reservation(0L, null));
        ledger.setDirty(false);
        IllegalStateException failure = new IllegalStateException("disk full");
        // The backup's exception comes through unchanged. The reservation and Bob's claim are
        // still there, and the ledger is left dirty even though it was marked clean.
        assertSame(failure, assertThrows(IllegalStateException.class,
                () -> ClaimLedger.applyRetention(ledger, world, now, 30, () -> { throw failure; })));
        assertTrue(ledger.reservation(OTHER_VAULT, alice).isPresent());
        assertEquals(now - DAY, ledger.lastClaim(VAULT, bob));
        assertTrue(ledger.isDirty());

        // An export that cannot be erased stops the purge before the ledger changes.
        Files.delete(exports.resolve(bob + ".json"));
        Files.delete(exports);
        Files.writeString(exports, "not a folder");
        // A plain file where the exports folder was makes export erasure fail as an
        // UncheckedIOException.
        assertThrows(UncheckedIOException.class, () -> ClaimLedger.applyRetention(ledger, world, now, 30, () -> {}));
        assertTrue(ledger.reservation(OTHER_VAULT, alice).isPresent());
    }

    @Test
    void reservationsAndLocationsRejectInvalidValues() {
        CompoundTag item = new CompoundTag();
        List<CompoundTag> one = List.of(item);
        // Each case breaks one rule. The loot table may not be a non-ID or too long, the
        // reservation and previous times may not be negative, and there must be between 1 and 64
        // items. The dimension may not lack a namespace, contain an uppercase letter, or be too
        // long.
        for (Runnable bad : List.<Runnable>of(
                () -> new ClaimLedger.Reservation("Not An Id", 0L, null, one),
                () -> new ClaimLedger.Reservation("neroruins:" + "x".repeat(119), 0L, null, one),
                () -> new ClaimLedger.Reservation("neroruins:tier/1", -1L, null, one),
                () -> new ClaimLedger.Reservation("neroruins:tier/1", 0L, -1L, one),
                () -> new ClaimLedger.Reservation("neroruins:tier/1", 0L, null, List.of()),
                () -> new ClaimLedger.Reservation("neroruins:tier/1", 0L, null, Collections.nCopies(65, item)),
                () -> new ClaimLedger.Location("overworld", 0, 0, 0),
                () -> new ClaimLedger.Location("Minecraft:overworld", 0, 0, 0),
                () -> new ClaimLedger.Location("minecraft:" + "x".repeat(119), 0, 0, 0))) {
            assertThrows(IllegalArgumentException.class, bad::run);
        }
        // 64 items and a previous claim of 0 are accepted; they are the values just inside the
        // bounds above.
        ClaimLedger.Reservation full = new ClaimLedger.Reservation("neroruins:tier/1", 0L, 0L, Collections.nCopies(64, item));
        // Stored stacks are copies: changing the caller's tag or a returned one leaves the reservation as it was.
        item.putString("id", "minecraft:diamond");
        full.items().get(0).putString("id", "minecraft:diamond");
        // The tag was empty when stored, so the stored copy still has no id and reads as "".
        assertEquals("", full.items().get(0).getStringOr("id", ""));
    }
}
