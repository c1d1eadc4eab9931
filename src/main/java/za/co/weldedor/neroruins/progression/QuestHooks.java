package za.co.weldedor.neroruins.progression;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerolandcore.event.CoreEvents;
import za.co.weldedor.nerolandcore.progression.GateEvents;
import za.co.weldedor.nerolandcore.progression.GateScope;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.lifecycle.ServerState;

/**
 * The bridge from quest rewards to the world. A quest reward opens one of the hook gates below
 * on a player through WeldeDor Core's {@link ProgressionGates}; this class delivers the reward
 * and closes the gate again, so each opening is delivered once.
 */
public final class QuestHooks {

    /** Hook gate for revealing a ruin. */
    public static final Identifier REVEAL_RUIN =
            Identifier.fromNamespaceAndPath("neroruins", "hook/reveal_ruin");

    /** Hook gate for unlocking a log. */
    public static final Identifier UNLOCK_LOG =
            Identifier.fromNamespaceAndPath("neroruins", "hook/unlock_log");

    /**
     * Both live delivery and join delivery check only these gates. A new hook needs an entry here
     * and a reward in apply.
     */
    private static final List<Identifier> HOOKS = List.of(REVEAL_RUIN, UNLOCK_LOG);

    private QuestHooks() {
    }

    /** Registers the progression listener. */
    public static void init() {
        try {
            // A failed registration is logged, not rethrown, so loading continues without live
            // delivery.
            CoreEvents.onProgression(QuestHooks::onChange);
        } catch (RuntimeException | LinkageError e) {
            NeroRuinsCommon.LOGGER.warn(
                    "[NeroRuins] Could not register the quest-hook listener; quest rewards are off.", e);
        }
    }

    /**
     * Delivers a hook the moment it opens on an online player. Targets that are not a player UUID
     * are ignored.
     */
    private static void onChange(GateEvents.GateChange change) {
        // Close events return here, including the close done by deliver, so closing a gate never
        // triggers another delivery.
        if (!change.open() || change.scope() != GateScope.PLAYER || !HOOKS.contains(change.gate())) {
            return;
        }
        MinecraftServer server = ServerState.currentServer();
        // With no server, or below with a non-UUID target or an offline player, the gate stays
        // open for onJoin to deliver later.
        if (server == null) {
            return;
        }
        UUID id;
        try {
            id = UUID.fromString(change.target());
        } catch (IllegalArgumentException notAPlayer) {
            return;
        }
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) {
            return;
        }
        deliver(player, change.gate());
    }

    /**
     * Delivers any hook the player had opened while absent, then shuts it.
     */
    public static void onJoin(ServerPlayer player) {
        if (player == null) {
            return;
        }
        try {
            // Every open hook is delivered and closed in turn. A failure while checking stops the
            // remaining hooks until the next join.
            for (Identifier hook : HOOKS) {
                if (ProgressionGates.isOpen(player, hook)) {
                    deliver(player, hook);
                }
            }
        } catch (RuntimeException | LinkageError e) {
            warn(e);
        }
    }

    /**
     * Applies the reward, then closes the gate so it is granted once.
     */
    private static void deliver(ServerPlayer player, Identifier hook) {
        try {
            apply(player, hook);
            // The reward comes before the close. If apply throws, the gate stays open and is
            // retried at next join. If close throws, the reward can be given again.
            ProgressionGates.close(player, hook);
        } catch (RuntimeException | LinkageError e) {
            warn(e);
        }
    }

    /**
     * The reward a hook carries; for now a placeholder message per hook.
     */
    private static void apply(ServerPlayer player, Identifier hook) {
        // Any hook other than REVEAL_RUIN gets the unlock_log message.
        String key = REVEAL_RUIN.equals(hook)
                ? "hook.neroruins.reveal_ruin.placeholder"
                : "hook.neroruins.unlock_log.placeholder";
        player.sendSystemMessage(Component.translatable(key));
    }

    private static void warn(Throwable e) {
        NeroRuinsCommon.LOGGER.warn("[NeroRuins] A quest-hook reward failed; play is unaffected.", e);
    }
}
