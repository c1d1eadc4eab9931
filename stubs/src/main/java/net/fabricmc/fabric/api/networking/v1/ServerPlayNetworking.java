// Stand-in for Fabric API's server play networking (net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.*;
import net.minecraft.client.*;
import net.minecraft.network.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.server.level.*;

public final class ServerPlayNetworking {
    // The player's client takes the type only if it has the mod (no host mark) and a receiver for it.
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return !player.connection.getConnection().withoutMod && ClientPlayNetworking.getGlobalReceivers().contains(type.id());
    }
    // Encoded and decoded through the registered codec; a client that cannot take it drops it. Only the host's one client is simulated.
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadTypeRegistry.playS2C().transfer(payload, new RegistryFriendlyByteBuf(player.server.registryAccess()));
        if (canSend(player, payload.type()) && player == Minecraft.getInstance().player) ClientPlayNetworking.receive(received);
    }
}
