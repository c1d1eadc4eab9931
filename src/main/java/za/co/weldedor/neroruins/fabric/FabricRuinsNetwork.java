package za.co.weldedor.neroruins.fabric;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.neroruins.expedition.ExpeditionMapDisplay;
import za.co.weldedor.neroruins.expedition.ExpeditionSnapshot;
import za.co.weldedor.neroruins.network.CodexDisplay;
import za.co.weldedor.neroruins.network.CodexSnapshot;
import za.co.weldedor.neroruins.platform.NetworkPlatform;

/**
 * Fabric networking for the two server-to-client snapshots, and Fabric's {@link NetworkPlatform}.
 */
public final class FabricRuinsNetwork implements NetworkPlatform {
    /** Both sides: the payload types and their codecs, registered before anything is sent. */
    public static void registerCommon() {
        PayloadTypeRegistry.playS2C().register(CodexSnapshot.TYPE, CodexSnapshot.CODEC);
        PayloadTypeRegistry.playS2C().register(ExpeditionSnapshot.TYPE, ExpeditionSnapshot.CODEC);
    }

    /** Client only. Receivers run on the network thread, so the screens open on the client thread. */
    public static void registerClient() {
        ClientPlayNetworking.registerGlobalReceiver(CodexSnapshot.TYPE,
                (snapshot, context) -> context.client().execute(() -> CodexDisplay.open(snapshot)));
        ClientPlayNetworking.registerGlobalReceiver(ExpeditionSnapshot.TYPE,
                (snapshot, context) -> context.client().execute(() -> ExpeditionMapDisplay.open(snapshot)));
    }

    /** False when the player's client has no receiver for the payload, e.g. it lacks the mod. */
    @Override
    public boolean sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (!ServerPlayNetworking.canSend(player, payload.type())) {
            return false;
        }
        ServerPlayNetworking.send(player, payload);
        return true;
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }
}
