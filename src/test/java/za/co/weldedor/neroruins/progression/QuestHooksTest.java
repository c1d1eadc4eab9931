/*
 * Checks the gates this mod exchanges through the core progression library. The first test expects
 * an online player to get a hook's chat line at once and the gate to close once delivered. An
 * offline player keeps the gate open until joining, and an unknown hook stays open and silent. The
 * second test registers listeners on CoreEvents, reads a log and claims ten puzzle vaults. It
 * expects the first-log and first-vault gates and exactly two threshold crossings, in order.
 */
package za.co.weldedor.neroruins.progression;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.nerolandcore.event.*;
import za.co.weldedor.nerolandcore.progression.*;

/** Quest-hook gates another mod opens, and the milestone gates and vault thresholds other mods read. */
class QuestHooksTest extends GameTest {
    @Test
    void hookGatesAreDeliveredAtOnceOrOnJoinThenClosed() {
        // Drains chat left from earlier steps so the next received() holds only this hook's
        // message.
        received();
        ProgressionGates.open(game.server, game.player.getUUID(), QuestHooks.REVEAL_RUIN);
        assertEquals("A ruin has been revealed to you.", received());
        assertFalse(ProgressionGates.isOpen(game.player, QuestHooks.REVEAL_RUIN));
        // This player is created but not yet placed on the player list, so the hook cannot be
        // shown yet and the gate stays open.
        ServerPlayer visitor = new ServerPlayer(game.server, game.server.overworld(), "Visitor");
        ProgressionGates.open(game.server, visitor.getUUID(), QuestHooks.UNLOCK_LOG);
        assertTrue(ProgressionGates.isOpen(visitor, QuestHooks.UNLOCK_LOG));
        game.server.getPlayerList().placeNewPlayer(visitor);
        // Joining delivers the queued hook as exactly one system chat packet.
        assertEquals(List.of("A log has been unlocked for you."), visitor.connection.takeSent().stream().map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList());
        assertFalse(ProgressionGates.isOpen(visitor, QuestHooks.UNLOCK_LOG));
        // Removes the extra player again so it does not linger for later tests.
        game.server.getPlayerList().remove(visitor);
        Identifier other = Identifier.fromNamespaceAndPath("neroruins", "hook/other");
        ProgressionGates.open(game.player, other);
        // A hook path with no message sends nothing and leaves its gate open.
        assertEquals("", received());
        assertTrue(ProgressionGates.isOpen(game.player, other));
    }

    @Test
    void milestoneGatesAndVaultThresholdsReachOtherMods() {
        List<String> heard = new CopyOnWriteArrayList<>();
        CoreEvents.onProgression(change -> {
            // Keeps only this player's gates whose path starts with first_, so unrelated gate
            // changes cannot disturb the expected list.
            if (change.scope() == GateScope.PLAYER && change.target().equals(game.player.getUUID().toString()) && change.gate().getPath().startsWith("first_"))
                heard.add(change.gate() + " " + change.open());
        });
        CoreEvents.onThreshold((mod, crossing) -> heard.add(mod + " " + crossing.target() + " " + crossing.value() + "/" + crossing.threshold()));
        // Using a data shard that carries a log id reads that log, which opens first_log.
        game.give("{\"id\":\"neroruins:data_shard\",\"components\":{\"neroruins:log_id\":\"neroruins:earth.1\"}}", 1);
        game.use();
        // Ten solved puzzle vaults of a bunker within reach, each claimed once.
        for (int i = 0; i < 10; i++) {
            // Places caches at x -4, -2, 0, 2, 4, first on z 3 and then on z -3, so no two share a
            // spot.
            int x = i % 5 * 2 - 4, z = i < 5 ? 3 : -3;
            game.place(at(x, 0, z), "neroruins:vault_cache", "{\"loot_table\":\"neroruins_test:conditions\",\"puzzle\":true,\"solved\":true,\"structure\":\"neroruins:bunker\"}");
            game.useBlock(at(x, 0, z));
            game.press("Claim");
        }
        assertTrue(ProgressionGates.isOpen(game.player, RuinMilestones.FIRST_LOG) && ProgressionGates.isOpen(game.player, RuinMilestones.FIRST_VAULT));
        // Each crossing reports mod, structure and value over threshold. The first claim crosses 1
        // and the tenth crosses 10; the exact list shows nothing reported in between.
        assertEquals(List.of("neroruins:first_log true", "neroruins:first_vault true", "neroruins neroruins:bunker 1/1", "neroruins neroruins:bunker 10/10"), heard);
    }
}
