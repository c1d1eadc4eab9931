/*
 * Bootstraps the mod on Forge, in a fixed order inside the constructor. It runs shared init first,
 * then client-only setup when running on a client, then registration attachment and networking on
 * the mod bus group. Last come game-event listeners that route command registration, server start
 * and stop, each post-phase server tick and player logins into the common command, lifecycle,
 * expedition and quest code.
 */
package za.co.weldedor.neroruins.forge;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.client.CodexClient;
import za.co.weldedor.neroruins.command.CodexCommands;
import za.co.weldedor.neroruins.expedition.ExpeditionTracker;
import za.co.weldedor.neroruins.lifecycle.ServerState;
import za.co.weldedor.neroruins.platform.Services;
import za.co.weldedor.neroruins.progression.QuestHooks;

/**
 * Forge entrypoint. Constructs on the mod bus, then registers event-bus
 * listeners (command, server lifecycle, expedition tick, quest hooks).
 */
@Mod("neroruins")
public final class NeroRuinsForge {
    @SuppressWarnings("removal")
    public NeroRuinsForge(FMLJavaModLoadingContext context) {
        NeroRuinsCommon.LOGGER.info("[NeroRuins] Forge bootstrap");
        NeroRuinsCommon.init();

        // Client-only setup; dedicated servers skip this branch.
        if (Services.PLATFORM.isClient()) {
            CodexClient.init();
            // Only listeners are attached here; menu screens and renderers are registered later,
            // when the mod bus fires the client setup and renderer events.
            ForgeClientSetup.init(context.getModBusGroup());
        }

        // Wire the registration provider to the mod-bus group.
        Services.REGISTRATION.attach(context.getModBusGroup());

        ForgeRuinsNetwork.register();

        // Command.
        RegisterCommandsEvent.BUS.addListener(event ->
                CodexCommands.register(event.getDispatcher()));

        // Server lifecycle + expedition tick.
        ServerStartedEvent.BUS.addListener(event -> ServerState.serverStarted(event.getServer()));
        ServerStoppedEvent.BUS.addListener(event -> ServerState.serverStopped());
        // The Post phase runs the expedition tick after the server has finished its own tick work.
        TickEvent.ServerTickEvent.Post.BUS.addListener(
                event -> ExpeditionTracker.tick(event.server()));

        // Quest hooks on join.
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(event -> {
            // Only ServerPlayer entities reach QuestHooks; any other player object is ignored.
            if (event.getEntity() instanceof ServerPlayer player) {
                QuestHooks.onJoin(player);
            }
        });
    }
}
