/*
 * Acts as the NeoForge entry point for the mod id "neroruins", built with the mod event bus and
 * container. The constructor runs shared setup first, then client setup only on a client. It then
 * attaches the registration provider and networking to the mod bus. Finally it adds game-bus
 * listeners that forward command registration, server start and stop, per-tick expedition tracking
 * and player logins to common code.
 */
package za.co.weldedor.neroruins.neoforge;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.client.CodexClient;
import za.co.weldedor.neroruins.command.CodexCommands;
import za.co.weldedor.neroruins.expedition.ExpeditionTracker;
import za.co.weldedor.neroruins.lifecycle.ServerState;
import za.co.weldedor.neroruins.platform.Services;
import za.co.weldedor.neroruins.progression.QuestHooks;

@Mod("neroruins")
public final class NeroRuinsNeoForge {

    public NeroRuinsNeoForge(final IEventBus modEventBus, final ModContainer modContainer) {
        NeroRuinsCommon.LOGGER.info("[NeroRuins] NeoForge bootstrap");
        // Shared initialisation runs before any client setup or bus wiring.
        NeroRuinsCommon.init();
        // Client screen and renderer setup runs only when the platform reports a client.
        if (Services.PLATFORM.isClient()) {
            CodexClient.init();
            NeoForgeClientSetup.init(modEventBus);
        }
        Services.REGISTRATION.attach(modEventBus);
        NeoForgeRuinsNetwork.register(modEventBus);

        // These listeners go on NeoForge's game bus, not on the mod bus passed in.
        NeoForge.EVENT_BUS.addListener((final RegisterCommandsEvent event)
                -> CodexCommands.register(event.getDispatcher()));
        NeoForge.EVENT_BUS.addListener((final ServerStartedEvent event)
                -> ServerState.serverStarted(event.getServer()));
        NeoForge.EVENT_BUS.addListener((final ServerStoppedEvent event)
                -> ServerState.serverStopped());
        // Uses the Post phase, so expedition tracking runs once at the end of each server tick.
        NeoForge.EVENT_BUS.addListener((final ServerTickEvent.Post event)
                -> ExpeditionTracker.tick(event.getServer()));
        NeoForge.EVENT_BUS.addListener((final PlayerEvent.PlayerLoggedInEvent event) -> {
            // The login event's entity is narrowed to ServerPlayer, and any other entity is
            // skipped.
            if (event.getEntity() instanceof ServerPlayer player) {
                QuestHooks.onJoin(player);
            }
        });
    }
}
