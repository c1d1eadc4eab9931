/*
 * Drives the client screens through the shared game harness. Each test first sets up data the way
 * a player would, with shards, discoveries or a placed cache. It then opens a screen by command,
 * item use or block use, and compares the text the harness reads off that screen. Buttons are
 * pressed by their label to move the screen between states. Sentinel renderers are checked
 * directly, per mark, for scale and texture.
 */
package za.co.weldedor.neroruins.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.data.ExpeditionRecord;
import za.co.weldedor.neroruins.guardian.Sentinel;
import za.co.weldedor.neroruins.registry.ModEntities;

/**
 * The Codex, Expedition Map and vault cache screens as the player sees them, and the sentinel renderers (the log terminal
 * and glyph lock screens are read in {@code terminal/LogTerminalTest} and {@code puzzle/PuzzleBlocksTest}).
 */
class ClientTest extends GameTest {
    @AfterEach
    void closeScreen() {
        // Every test shares one harness, so a screen left open here would be the one the next test
        // reads.
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void codexTurnsToASecondPageWhenItsChaptersPassFourteenLines() {
        // This saves twelve logs across two chapters, plus one Ark log. Two headings and twelve
        // log lines fill fourteen lines, so the Ark heading and its log move to page 2.
        for (String chapter : new String[] {"earth", "luna"}) for (int log = 1; log <= 6; log++) save("neroruins:" + chapter + "." + log);
        save("neroruins:ark.1");
        game.command("/neroruins codex");
        StringBuilder first = new StringBuilder("Codex\n");
        for (String chapter : new String[] {"Earth", "Luna"}) {
            first.append(chapter).append('\n');
            for (int log = 1; log <= 6; log++) first.append("  ").append(chapter).append(", log ").append(log).append('\n');
        }
        assertEquals(first + "Page 1 of 2\n[0] Previous (inactive)\n[1] Next", game.screen());
        game.press("Next");
        assertEquals("Codex\nArk\n  Ark, log 1\nPage 2 of 2\n[0] Previous\n[1] Next (inactive)", game.screen());
    }

    @Test
    void expeditionMapListsTheDiscoveriesWithTheirPlaces() {
        ExpeditionRecord.get(game.server).discover(game.player.getUUID(), new ExpeditionRecord.Discovery("neroruins:bunker", "bunker", "outpost",
                "minecraft:overworld", Optional.of(new ExpeditionRecord.Hub(-40, 3, 72)), 1L));
        // This discovery has no hub position, so its entry is listed with only its dimension.
        ExpeditionRecord.get(game.server).discover(game.player.getUUID(), new ExpeditionRecord.Discovery("neroruins:halcyon_ark", "halcyon_ark",
                "citadel", "minecraft:overworld", Optional.empty(), 2L));
        game.give("neroruins:expedition_map", 1);
        game.use();
        // The bunker's hub at -40, 3, 72 is shown by x and z only. The Halcyon Ark entry comes
        // first even though it was discovered second.
        assertEquals("Expedition Map\nHalcyon Ark (Citadel), minecraft:overworld\nSurvey Bunker (Outpost), minecraft:overworld at -40, 72\n"
                + "Page 1 of 1\n[0] Previous (inactive)\n[1] Next (inactive)", game.screen());
    }

    @Test
    void vaultCacheShowsItsStatusAndTheClaimButton() {
        game.place(at(2, 0, 2), "neroruins:vault_cache", "{\"loot_table\":\"neroruins:tier/1\"}");
        game.useBlock(at(2, 0, 2));
        assertEquals("Vault Cache\nAvailable\n[0] Claim", game.screen());
        game.press("Claim");
        assertEquals("Vault Cache\nClaimed\n[0] Claim (inactive)", game.screen());
    }

    @Test
    void eachSentinelMarkRendersWithItsTextureAndScale() {
        for (Sentinel.Mark mark : Sentinel.Mark.values()) {
            // Sentinel entity types are looked up by the mark's ordinal, so their order has to
            // match the order of the marks.
            SentinelRenderer renderer = (SentinelRenderer) Minecraft.getInstance().getEntityRenderer(ModEntities.SENTINELS.get(mark.ordinal()).get());
            PoseStack pose = new PoseStack();
            renderer.render(renderer.createRenderState(), pose);
            assertEquals(List.of(mark.scale(), mark.scale(), mark.scale()), List.of(pose.scaleX, pose.scaleY, pose.scaleZ));
            // Texture numbers start from one, so the first mark uses sentinel_mk1.png.
            assertEquals("neroruins:textures/entity/sentinel_mk" + (mark.ordinal() + 1) + ".png", renderer.getTextureLocation(renderer.createRenderState()).toString());
        }
    }

    /**
     * Archives a log by using a data shard that names it. It then reads off whatever was received,
     * so later assertions see only their own messages.
     */
    private static void save(String log) {
        game.give("{\"id\":\"neroruins:data_shard\",\"components\":{\"neroruins:log_id\":\"" + log + "\"}}", 1);
        game.use();
        received();
    }
}
