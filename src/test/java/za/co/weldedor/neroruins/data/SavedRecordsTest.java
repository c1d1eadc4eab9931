/*
 * Parses the archive, expedition record and claim ledger from hand-written JSON through their
 * codecs. It checks how each handles duplicate and invalid rows, the per-player cap on
 * expeditions, the expiry of hub positions and the backup comparison. The parse helper wraps rows
 * in an entries array, appends any extra top-level field and swaps each P for the quoted player
 * UUID, which keeps the row templates short. The tests on discover and the position sweeps build
 * ExpeditionRecord in memory and need no game session.
 */
package za.co.weldedor.neroruins.data;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.nbt.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The archive, expedition record and claim ledger as saved: bad rows refused, duplicates merged, the cap, retention and the backup check. */
class SavedRecordsTest {
    /**
     * The player's UUID in text form. parse substitutes it for every capital P, so no other
     * capital P may appear in a template or in more.
     */
    private static final String P = "00000000-0000-0000-0000-00000000000a";
    private static final UUID PLAYER = UUID.fromString(P);
    /**
     * One expedition row. The %s slot takes an optional ,hub:[x,y,z] field and %d takes the
     * first-seen time.
     */
    private static final String SITE = "{player:P,structure:'neroruins:bunker',family:'bunker',size_class:'outpost',dimension:'minecraft:overworld'%s,first_seen:%d}";

    /** A saved document of {@code entries} (and {@code more}); rows use single quotes and P for the player. */
    private static <T> DataResult<T> parse(Codec<T> codec, String rows, String more) {
        // Gson's JsonParser reads leniently, which accepts the single quotes and unquoted keys.
        // The P replacement runs over the whole text, including more.
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(("{entries:[" + rows + "]" + more + "}").replace("P", "'" + P + "'")));
    }

    private static void refused(Codec<?> codec, String more, String... rows) {
        // Parses each row on its own; any row that decodes without error fails the test, with that
        // row as the message.
        for (String row : rows) assertTrue(parse(codec, row, more).error().isPresent(), row);
    }

    private static ExpeditionRecord.Discovery site(Integer x, long firstSeen) {
        // A null x gives a discovery with no hub position.
        return new ExpeditionRecord.Discovery("neroruins:bunker", "bunker", "outpost", "minecraft:overworld", Optional.ofNullable(x).map(v -> new ExpeditionRecord.Hub(v, 0, 0)), firstSeen);
    }

    @Test
    void archiveKeepsTheEarliestReadAndRefusesBadRows() {
        String row = "{player:P,log:'neroruins:earth.1',read_at:%d}";
        // Two rows for the same log, at 500 and then 300, merge into one entry that keeps 300, the
        // earlier read.
        assertEquals(Map.of("neroruins:earth.1", 300L), parse(PlayerArchive.codec(), row.formatted(500) + "," + row.formatted(300), "").getOrThrow().export(PLAYER));
        // Refused rows: a negative read time, a player that is not a UUID, and a log id that is
        // not a valid identifier.
        refused(PlayerArchive.codec(), "", row.formatted(-1), row.replace("P", "'x'").formatted(1), row.replace("earth.1", "Earth 1").formatted(1));
    }

    @Test
    void expeditionsKeepTheFirstRowOfASiteAndRefuseBadRows() {
        // The rows are hub (1,2,3) at 10, the same hub at 20, no hub at 30, and hub (9,2,3) at 40.
        ExpeditionRecord record = parse(ExpeditionRecord.codec(), String.join(",", SITE.formatted(",hub:[1,2,3]", 10), SITE.formatted(",hub:[1,2,3]", 20),
                SITE.formatted("", 30), SITE.formatted(",hub:[9,2,3]", 40)), "").getOrThrow();
        // A row without a position is the site of any earlier row of its structure; another position is another site.
        assertEquals(List.of(10L, 40L), record.export(PLAYER).stream().map(ExpeditionRecord.Discovery::firstSeen).toList());
        // Refused rows: a hub with two coordinates, a negative first-seen time, an unknown size
        // class, a family with a capital letter, and a player that is not a UUID.
        refused(ExpeditionRecord.codec(), "", SITE.formatted(",hub:[1,2]", 1), SITE.formatted("", -1), SITE.replace("outpost", "huge").formatted("", 1),
                SITE.replace("'bunker'", "'Bunker'").formatted("", 1), SITE.replace("P", "'x'").formatted("", 1));
        StringJoiner rows = new StringJoiner(",");
        // Builds MAX_PER_PLAYER + 1 distinct hubs, so exactly one row is over the cap and the
        // decoded record holds MAX_PER_PLAYER sites.
        for (int i = 0; i <= ExpeditionRecord.MAX_PER_PLAYER; i++) rows.add(SITE.formatted(",hub:[" + i + ",0,0]", i));
        assertEquals(ExpeditionRecord.MAX_PER_PLAYER, parse(ExpeditionRecord.codec(), rows.toString(), "").getOrThrow().export(PLAYER).size());
    }

    @Test
    void claimsKeepTheLaterTimeAndReservationsTheLastRowAndBadRowsAreRefused() {
        String claim = "{dimension:'minecraft:overworld',x:1,y:2,z:3,player:P,claimed_at:%d}";
        String held = ",reservations:[{dimension:'minecraft:overworld',x:1,y:2,z:3,player:P,loot_table:'%s',reserved_at:5,items:[%s]}";
        // Both claims are for one vault and player, at 4000 and then 1000. The second
        // held.formatted strips its ,reservations:[ prefix, so both reservations land in one
        // array, tier/1 first and tier/2 last.
        ClaimLedger ledger = parse(ClaimLedger.codec(), claim.formatted(4000) + "," + claim.formatted(1000),
                held.formatted("neroruins:tier/1", "{id:'a'}") + held.formatted("neroruins:tier/2", "{id:'b'}").replace(",reservations:[", ",") + "]").getOrThrow();
        ClaimLedger.Location vault = new ClaimLedger.Location("minecraft:overworld", 1, 2, 3);
        // The later claim time wins even though its row comes first.
        assertEquals(4000L, ledger.lastClaim(vault, PLAYER));
        assertEquals("neroruins:tier/2", ledger.reservation(vault, PLAYER).orElseThrow().lootTable());
        // Refused claims: a negative time, a dimension that is not an identifier, and a player
        // that is not a UUID.
        refused(ClaimLedger.codec(), "", claim.formatted(-1), claim.replace("minecraft:overworld", "Overworld").formatted(1), claim.replace("P", "'x'").formatted(1));
        // A reservation holds 1 to 64 stacks of a named loot table.
        for (String[] bad : new String[][] {{"neroruins:tier/1", ""}, {"neroruins:tier/1", "{},".repeat(64) + "{}"}, {"Not An Id", "{}"}})
            refused(ClaimLedger.codec(), held.formatted(bad[0], bad[1]) + "]", "");
    }

    @Test
    void aSiteIsRecordedOnceAndTheCapHoldsNewSitesOnly() {
        // Hubs in this test differ only in x, so x alone tells the sites apart.
        ExpeditionRecord record = new ExpeditionRecord();
        assertTrue(record.discover(PLAYER, site(1, 0)));
        // The same hub at a later time is a duplicate. A discovery of the same structure with no
        // hub is also treated as already known.
        assertFalse(record.discover(PLAYER, site(1, 5)));
        assertFalse(record.discover(PLAYER, site(null, 5)));
        // Fills the record up to the cap; each new x is a new site and is accepted.
        for (int x = 2; record.export(PLAYER).size() < ExpeditionRecord.MAX_PER_PLAYER; x++) assertTrue(record.discover(PLAYER, site(x, 0)));
        // At the cap, a further new site returns false.
        assertFalse(record.discover(PLAYER, site(-1, 0)));
    }

    @Test
    void positionsExpireAtTheInclusiveCutoffAndZeroDaysKeepsThem() {
        ExpeditionRecord record = new ExpeditionRecord();
        // Times are in milliseconds. now is day 100, so a 30-day cutoff falls at day 70.
        long day = 86_400_000L, now = 100 * day;
        // Site 1 sits exactly on the cutoff and site 2 one millisecond after it, so only site 1
        // expires.
        record.discover(PLAYER, site(1, now - 30 * day));
        record.discover(PLAYER, site(2, now - 30 * day + 1));
        // Zero days drops nothing. The return value is the number of positions dropped.
        assertEquals(0, record.dropExpiredPositions(now, 0));
        // With now at day 20, the cutoff is day -10, which is before both sites.
        assertEquals(0, record.dropExpiredPositions(20 * day, 30));
        assertEquals(1, record.dropExpiredPositions(now, 30));
        // The entry stays, in place, without its position.
        assertEquals(List.of(Optional.empty(), Optional.of(new ExpeditionRecord.Hub(2, 0, 0))), record.export(PLAYER).stream().map(ExpeditionRecord.Discovery::hub).toList());
        // Only site 2 still has a position, so dropping every position counts 1.
        assertEquals(1, record.dropAllPositions());
        // 36,501 days is above the accepted range and throws.
        assertThrows(IllegalArgumentException.class, () -> record.dropExpiredPositions(now, 36_501));
    }

    @Test
    void aBackupThatDiffersFromTheStateIsRefused(@TempDir Path dir) throws Exception {
        // verify reads the data tag of the compressed file and compares it with the given state.
        CompoundTag state = new CompoundTag(), saved = new CompoundTag();
        state.putInt("count", 1);
        saved.put("data", state.copy());
        Path file = dir.resolve("backup.dat");
        NbtIo.writeCompressed(saved, file);
        // Matching contents pass without throwing.
        VerifiedBackup.verify(file, state);
        state.putInt("count", 2);
        // Once the state has changed, the file no longer matches and verify throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> VerifiedBackup.verify(file, state));
        // A missing file surfaces as UncheckedIOException.
        assertThrows(UncheckedIOException.class, () -> VerifiedBackup.verify(dir.resolve("missing.dat"), state));
    }
}
