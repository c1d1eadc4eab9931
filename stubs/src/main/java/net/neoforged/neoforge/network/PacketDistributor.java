// Stand-in for NeoForge's payload sending (net.neoforged.neoforge.network.PacketDistributor).
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.server.level.*;
import net.neoforged.neoforge.network.registration.*;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.sendToClient(player, payload);
        for (CustomPacketPayload more : payloads) NetworkRegistry.sendToClient(player, more);
    }
    // Only payloads registered to the server can go there, and nothing here registers one.
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered to be sent to the server");
    }
}
