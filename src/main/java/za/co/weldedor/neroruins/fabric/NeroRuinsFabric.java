/*
 * Bootstraps the mod on Fabric. It runs the shared common initialisation, then registers common
 * networking, and then hooks command registration, server start and stop, end-of-tick and
 * player-join events to the mod's handlers.
 */
package za.co.weldedor.neroruins.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.command.CodexCommands;
import za.co.weldedor.neroruins.expedition.ExpeditionTracker;
import za.co.weldedor.neroruins.lifecycle.ServerState;
import za.co.weldedor.neroruins.progression.QuestHooks;

public final class NeroRuinsFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        NeroRuinsCommon.LOGGER.info("[NeroRuins] Fabric bootstrap");
        NeroRuinsCommon.init();

        FabricRuinsNetwork.registerCommon();

        // The registry access and environment arguments are ignored, so the same commands are
        // registered whatever the environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                CodexCommands.register(dispatcher));

        ServerLifecycleEvents.SERVER_STARTED.register(ServerState::serverStarted);
        // Only the start callback receives the server instance; the stop callback discards it.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> ServerState.serverStopped());
        // ExpeditionTracker::tick runs once at the end of every server tick.
        ServerTickEvents.END_SERVER_TICK.register(ExpeditionTracker::tick);
        // Only the joining player taken from the connection handler is passed on; the sender and
        // server are unused.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                QuestHooks.onJoin(handler.player));
    }
}
