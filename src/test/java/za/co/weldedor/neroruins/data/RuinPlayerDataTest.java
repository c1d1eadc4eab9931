/*
 * Checks how the core library exports and erases one player's data for this mod, using a live game
 * session. The play helper gives the session player one archive entry, one vault claim and one
 * expedition discovery. The tests then check three things: what the export holds, and that erasure
 * empties the live stores, their backup files and the exported JSON while another player's rows
 * survive. They also check that RuinPlayerData.eraseStores keeps going past failing stores and
 * reports how many failed.
 */
package za.co.weldedor.neroruins.data;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.nio.file.*;
import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import org.junit.jupiter.api.Test;
import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.nerolandcore.data.*;

/** A player's data as the core library exports and erases it, and the erasure of the mod's stores. */
class RuinPlayerDataTest extends GameTest {
    /** Reads a log from a shard, claims a vault at x and logs a site there. */
    private static UUID play(int x) {
        // Gives a data shard whose log_id component names neroruins:earth.1. Using it records that
        // log in the player's archive, which the export reads under archive.
        game.give("{\"id\":\"neroruins:data_shard\",\"components\":{\"neroruins:log_id\":\"neroruins:earth.1\"}}", 1);
        game.use();
        // The vault sits at (x, 0, 2), so each test works at its own position. Opening it and
        // pressing Claim adds one row to the claim ledger.
        game.place(at(x, 0, 2), "neroruins:vault_cache", "{\"loot_table\":\"neroruins:tier/1\"}");
        game.useBlock(at(x, 0, 2));
        game.press("Claim");
        // Writes the discovery straight into the record with its hub at x, so each call logs a
        // distinct site with a first-seen time of 5.
        ExpeditionRecord.get(game.server).discover(game.player.getUUID(), new ExpeditionRecord.Discovery("neroruins:bunker", "bunker", "outpost",
                "minecraft:overworld", Optional.of(new ExpeditionRecord.Hub(x, 0, 0)), 5L));
        return game.player.getUUID();
    }

    /**
     * Reads the compressed NBT file data/neroruins_<name>_backup.dat under the world root and
     * decodes its data tag with the store's codec, so a backup can be checked just like the live
     * store. getOrThrow fails the test on a decode error.
     */
    private static <T> T backup(String name, Codec<T> codec) throws Exception {
        CompoundTag file = NbtIo.readCompressed(game.server.getWorldPath(LevelResource.ROOT).resolve("data/neroruins_" + name + "_backup.dat"), NbtAccounter.unlimitedHeap());
        return codec.parse(NbtOps.INSTANCE, file.get("data")).getOrThrow();
    }

    @Test
    void exportGivesThePlayersDocumentOrNothing() {
        // The export is keyed by mod id. The neroruins object holds the archive map and the
        // vault_claims and expeditions arrays.
        JsonObject document = PlayerDataExport.export(game.server, play(2)).getAsJsonObject("neroruins");
        assertTrue(document.getAsJsonObject("archive").has("neroruins:earth.1"), document::toString);
        assertEquals(1, document.getAsJsonArray("vault_claims").size());
        assertEquals(1, document.getAsJsonArray("expeditions").size());
        // An unknown player yields an entirely empty top-level object, not an empty neroruins
        // section.
        assertEquals(new JsonObject(), PlayerDataExport.export(game.server, UUID.randomUUID()));
    }

    @Test
    void erasureClearsArchiveClaimsExpeditionsTheirBackupsAndTheExportFile() throws Exception {
        UUID player = play(4), other = UUID.randomUUID();
        // The command writes neroruins-exports/<uuid>.json under the world root for the session
        // player, and erasure must delete that file.
        game.command("/neroruins privacy export");
        Path exported = game.server.getWorldPath(LevelResource.ROOT).resolve("neroruins-exports/" + player + ".json");
        assertTrue(Files.exists(exported));
        // A second player's archive row is the control: erasure must remove only the target
        // player's rows.
        PlayerArchive.get(game.server).record(other, "neroruins:luna.1", 1L);
        PlayerDataErasure.erase(game.server, player);
        assertFalse(Files.exists(exported));
        // Runs the same checks on the live store and on the backup decoded from disk, so a backup
        // still holding erased rows fails the test.
        for (PlayerArchive archive : List.of(PlayerArchive.get(game.server), backup("player_archive", PlayerArchive.codec()))) {
            assertEquals(Map.of(), archive.export(player));
            assertEquals(Map.of("neroruins:luna.1", 1L), archive.export(other));
        }
        for (ClaimLedger ledger : List.of(ClaimLedger.get(game.server), backup("claim_ledger", ClaimLedger.codec()))) assertEquals(Map.of(), ledger.export(player));
        for (ExpeditionRecord record : List.of(ExpeditionRecord.get(game.server), backup("expedition_record", ExpeditionRecord.codec())))
            assertEquals(List.of(), record.export(player));
    }

    @Test
    void aFailingStoreDoesNotStopTheOthersAndFailuresAreCounted() {
        List<String> done = new ArrayList<>();
        // Store b fails its erase with a RuntimeException and c fails its backup with an Error, so
        // the count must cover both kinds of Throwable.
        List<RuinPlayerData.Store> stores = List.of(store("a", done, null, null), store("b", done, new IllegalStateException(), null),
                store("c", done, null, new LinkageError()), store("d", done, null, null));
        // The failures are reported together after every store has run, as one
        // IllegalStateException. The null server is only passed through to the stubs.
        Exception failure = assertThrows(IllegalStateException.class, () -> RuinPlayerData.eraseStores(stores, null, UUID.randomUUID()));
        // Two of the four stores failed, so the message must contain the count 2 with a space on
        // each side.
        assertTrue(failure.getMessage().contains(" 2 "), failure.getMessage());
        // A store whose erasure failed is not backed up.
        assertEquals(List.of("a erase", "a backup", "c erase", "d erase", "d backup"), done);
    }

    /**
     * Builds a store that appends each successful step to done, or throws the given failure
     * instead when one is set.
     */
    private static RuinPlayerData.Store store(String name, List<String> done, RuntimeException eraseFailure, Error backupFailure) {
        return new RuinPlayerData.Store() {
            @Override public void erase(MinecraftServer server, UUID player) {
                if (eraseFailure != null) throw eraseFailure;
                done.add(name + " erase");
            }

            @Override public void backupNow(MinecraftServer server, UUID player) {
                if (backupFailure != null) throw backupFailure;
                done.add(name + " backup");
            }
        };
    }
}
