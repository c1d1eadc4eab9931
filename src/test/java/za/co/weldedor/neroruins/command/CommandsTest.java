/*
 * Runs each /neroruins subcommand as the player through the shared game, reading replies with
 * received() and screens through the harness. Codex and export work from the saved archive, so
 * tests first archive logs with data shards. Bench and gallery are for operators only, and are
 * also tried after a temporary deop. A registered minecraft:village structure provides a ruin
 * outside the mod's namespace, which bench and gallery must refuse. Each test restores what it
 * changes (client flag, operator status, files, position) in a finally block or at its end, so the
 * shared game stays usable.
 */
package za.co.weldedor.neroruins.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.LevelResource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.client.CodexScreen;
import za.co.weldedor.neroruins.vault.VaultCacheBlockEntity;

/** The /neroruins subcommands as a player types them. */
class CommandsTest extends GameTest {
    /**
     * Prefix of the game's reply to a command it cannot parse, which is also what a hidden
     * subcommand produces.
     */
    private static final String UNKNOWN = "Unknown or incomplete command: ";

    /** A structure of another namespace, as the game's own (a village, say) would be. */
    @BeforeAll
    static void addAVanillaStructure() {
        Registry<Structure> structures = game.server.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        // A jigsaw structure that reuses the bunker's start pool. The bench and gallery arguments
        // accept it as valid, so it can be refused only for its namespace.
        Registry.register(structures, Identifier.parse("minecraft:village"), Structure.DIRECT_CODEC.parse(
                game.server.registryAccess().createSerializationContext(JsonOps.INSTANCE), JsonParser.parseString(
                "{\"type\":\"minecraft:jigsaw\",\"biomes\":[\"minecraft:plains\"],\"spawn_overrides\":{},\"start_pool\":\"neroruins:bunker/hub\","
                + "\"size\":1,\"start_height\":{\"absolute\":0},\"max_distance_from_center\":16,\"use_expansion_hack\":false}")).getOrThrow());
    }

    @Test
    void codexOpensItsScreenWithTheSavedLogsOrFallsBackToText() {
        save("neroruins:earth.2");
        game.command("/neroruins codex");
        assertInstanceOf(CodexScreen.class, Minecraft.getInstance().screen);
        assertTrue(game.screen().contains("Earth\n  Earth, log 2\n"), game.screen());
        // A player with the mod gets the screen and no chat text.
        assertEquals("", received());
        Minecraft.getInstance().setScreen(null);
        // Makes the connection look like a client without the mod. The finally block restores it
        // so later tests are not affected.
        game.player.connection.getConnection().withoutMod = true;
        try {
            game.command("/neroruins codex");
        } finally {
            game.player.connection.getConnection().withoutMod = false;
        }
        assertNull(Minecraft.getInstance().screen);
        assertEquals("The Codex screen requires NeroRuins on your client. Your archive can still be exported with /neroruins privacy export.", received());
    }

    @Test
    void chapterShowsOnlyOnceAllSixLogsAreSaved() {
        // Five of Luna's six logs leave the chapter locked, and the sixth unlocks it.
        for (int log = 1; log <= 5; log++) save("neroruins:luna." + log);
        game.command("/neroruins codex chapter luna");
        assertEquals("That chapter is locked until all six of its logs are archived.", received());
        save("neroruins:luna.6");
        game.command("/neroruins codex chapter luna");
        assertEquals("Luna\nLuna: chapter body", received());
    }

    @Test
    void logShowsOnlyWhenSaved() {
        game.command("/neroruins codex neroruins:mars.1");
        assertEquals("That log is not in your archive.", received());
        save("neroruins:mars.1");
        game.command("/neroruins codex neroruins:mars.1");
        assertEquals("Mars, log 1\nMars, log 1: speaker\nMars, log 1: body", received());
    }

    @Test
    void exportWritesTheDocumentUnderTheWorldOrSaysItFailed() throws Exception {
        save("neroruins:ark.3");
        String uuid = game.player.getUUID().toString();
        Path folder = game.server.getWorldPath(LevelResource.ROOT).resolve("neroruins-exports");
        game.command("/neroruins privacy export");
        assertEquals("Your data was exported to neroruins-exports/" + uuid + ".json", received());
        JsonObject document = JsonParser.parseString(Files.readString(folder.resolve(uuid + ".json"))).getAsJsonObject();
        assertEquals(uuid, document.get("player").getAsString());
        assertTrue(document.getAsJsonObject("archive").has("neroruins:ark.3"));
        // The export and its folder are gone, and a plain file now sits at the folder's path.
        // Export then has nowhere to write and must report failure.
        Files.delete(folder.resolve(uuid + ".json"));
        Files.delete(folder);
        Files.writeString(folder, "not a folder");
        game.command("/neroruins privacy export");
        // Removed before the assertion so that a failing check does not leave the file behind.
        Files.delete(folder);
        assertEquals("Your data could not be exported.", received());
    }

    @Test
    void benchTimesRuinStartsForOperatorsOnly() {
        game.command("/neroruins bench neroruins:bunker 4");
        String[] lines = received().split("\n");
        assertEquals(2, lines.length);
        // Timings vary between runs, so only the shape of the first line is checked. Attempts and
        // starts both equal the requested 4.
        assertTrue(lines[0].matches("neroruins:bunker: 4 attempts, 4 starts; mean \\d+\\.\\d\\d ms, p95 \\d+\\.\\d\\d ms, max \\d+\\.\\d\\d ms"), lines[0]);
        // Piece count and span are fixed for the bunker, so this line is compared exactly.
        assertEquals("Pieces: mean 1.00, max 1; largest span 129 x 16 x 129", lines[1]);
        // With no count given, the command still parses and is refused for its namespace.
        game.command("/neroruins bench minecraft:village");
        assertEquals("Only NeroRuins structures can be benched.", received());
        asNonOperator("/neroruins bench neroruins:bunker");
    }

    @Test
    void benchRefusesBadInput() {
        game.command("/neroruins bench neroruins:bunker 0");
        // The count accepts 1 to 256. The other replies come from parsing and resolving the
        // arguments.
        assertEquals("Integer must not be less than 1, found 0", received());
        game.command("/neroruins bench neroruins:bunker 257");
        assertEquals("Integer must not be more than 256, found 257", received());
        game.command("/neroruins bench neroruins:nowhere");
        assertEquals("There is no structure with type \"neroruins:nowhere\"", received());
        game.command("/neroruins bench Not:A/Ruin");
        assertEquals("Invalid ID: Not:A/Ruin", received());
        game.command("/neroruins bench neroruins:bunker four");
        assertEquals("Expected integer", received());
    }

    @Test
    void galleryPlacesARuinFromTheWorldTemplateWithDemonstrationCaches() throws Exception {
        // This template goes under the world's generated folder, where the gallery finds its
        // templates. It holds stone at (0, 1, 0) and, at (1, 1, 0), a cache crediting the bunker.
        Path template = game.server.getWorldPath(LevelResource.ROOT).resolve("generated/neroruins/structures/bunker/hub.nbt");
        Files.createDirectories(template.getParent());
        NbtIo.writeCompressed((CompoundTag) JsonOps.INSTANCE.convertTo(NbtOps.INSTANCE, JsonParser.parseString(
                "{\"size\":[2,2,1],\"palette\":[{\"Name\":\"minecraft:stone\"},{\"Name\":\"neroruins:vault_cache\"}],\"blocks\":[{\"pos\":[0,1,0],\"state\":0},"
                + "{\"pos\":[1,1,0],\"state\":1,\"nbt\":{\"loot_table\":\"neroruins:tier/1\",\"structure\":\"neroruins:bunker\"}}]}")), template);
        // The ruin's origin is the caller's chunk corner, one below the ground.
        game.moveTo(640.5, 0, 0.5);
        // A cache that stood inside the ruin's box before is not the gallery's: it keeps crediting its structure.
        game.place(at(640, -1, 0), "neroruins:vault_cache", "{\"loot_table\":\"neroruins:tier/1\",\"structure\":\"neroruins:bunker\"}");
        game.command("/neroruins gallery neroruins:bunker");
        // Origin 640, -1, 0 puts the stone at 640, 0, 0 and the cache at 641, 0, 0. That is two
        // blocks changed and one demonstration cache.
        assertEquals("Placed neroruins:bunker around 641, 0, 0: pieces 1, blocks changed 2, demonstration vault caches 1", received());
        VaultCacheBlockEntity cache = (VaultCacheBlockEntity) game.server.overworld().getBlockEntity(at(641, 0, 0));
        assertEquals("neroruins:tier/1", cache.lootTable());
        // The placed cache keeps its loot table but loses the structure credit it had in the
        // template.
        assertEquals("", cache.structure());
        assertEquals("neroruins:bunker", ((VaultCacheBlockEntity) game.server.overworld().getBlockEntity(at(640, -1, 0))).structure());
        game.moveTo(960.5, 0, 0.5);
        // Crash site has no template in this world, so nothing is placed and the reply adds a
        // second line saying so.
        game.command("/neroruins gallery neroruins:crash_site");
        assertEquals("Placed neroruins:crash_site around 960, 7, 0: pieces 1, blocks changed 0, demonstration vault caches 0\n"
                + "No blocks were placed: the world holds no templates for this ruin.", received());
        game.command("/neroruins gallery minecraft:village");
        assertEquals("Only NeroRuins structures can be placed in the gallery.", received());
        asNonOperator("/neroruins gallery neroruins:bunker");
        // Returns the player to where the other tests expect it.
        game.moveTo(0.5, 0, 0.5);
    }

    /** Archives a log as a player does, with its shard. */
    private static void save(String log) {
        game.give("{\"id\":\"neroruins:data_shard\",\"components\":{\"neroruins:log_id\":\"" + log + "\"}}", 1);
        game.use();
        received();
    }

    private static void asNonOperator(String command) {
        // Runs the command without operator status and always restores that status afterwards. It
        // then expects the command to read as unknown, quoted without its slash.
        game.server.getPlayerList().deop(game.player.getUUID());
        try {
            game.command(command);
        } finally {
            game.server.getPlayerList().op(game.player.getUUID());
        }
        assertEquals(UNKNOWN + command.substring(1), received());
    }
}
