package za.co.weldedor.neroruins.neoforge;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import za.co.weldedor.neroruins.expedition.ExpeditionMapDisplay;
import za.co.weldedor.neroruins.expedition.ExpeditionSnapshot;
import za.co.weldedor.neroruins.network.CodexDisplay;
import za.co.weldedor.neroruins.network.CodexSnapshot;
import za.co.weldedor.neroruins.platform.NetworkPlatform;

/**
 * NeoForge networking for the two server-to-client snapshots, and NeoForge's
 * {@link NetworkPlatform}.
 */
public final class NeoForgeRuinsNetwork implements NetworkPlatform {
    /** Payloads are registered when the mod bus asks for them. */
    public static void register(final IEventBus modBus) {
        modBus.addListener((final RegisterPayloadHandlersEvent event) -> {
            PayloadRegistrar registrar = event.registrar("1");
            // The screens open through the client's main thread, whichever thread handles the payload.
            registrar.playToClient(CodexSnapshot.TYPE, CodexSnapshot.CODEC,
                    (snapshot, context) -> context.enqueueWork(() -> CodexDisplay.open(snapshot)));
            registrar.playToClient(ExpeditionSnapshot.TYPE, ExpeditionSnapshot.CODEC,
                    (snapshot, context) -> context.enqueueWork(() -> ExpeditionMapDisplay.open(snapshot)));
        });
    }

    /** False when the player's connection lacks the payload's channel, e.g. its client lacks the mod. */
    @Override
    public boolean sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (!NetworkRegistry.hasChannel(player.connection, payload.type().id())) {
            return false;
        }
        PacketDistributor.sendToPlayer(player, payload);
        return true;
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }
}
