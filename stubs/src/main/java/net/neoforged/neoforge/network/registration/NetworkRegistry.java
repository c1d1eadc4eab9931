// Stand-in for NeoForge's payload registry (net.neoforged.neoforge.network.registration.NetworkRegistry): clientbound payloads, their codecs and client handlers.
package net.neoforged.neoforge.network.registration;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.client.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.server.network.*;
import net.neoforged.neoforge.network.handling.*;

public final class NetworkRegistry {
    private static final Map<Identifier, Clientbound<?>> CLIENTBOUND = new ConcurrentHashMap<>();

    static <T extends CustomPacketPayload> void registerClientbound(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (CLIENTBOUND.putIfAbsent(type.id(), new Clientbound<>(codec, handler)) != null) throw new IllegalStateException("Payload " + type.id() + " is already registered");
    }
    // The client on this connection has the channel: it has the mod (no host mark) and the payload is registered.
    public static boolean hasChannel(ServerGamePacketListenerImpl listener, Identifier payloadId) {
        return !listener.getConnection().withoutMod && CLIENTBOUND.containsKey(payloadId);
    }
    // Encoded and decoded with the registered codec, then handled on the client if its side has the channel (only the host's one
    // client is simulated).
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void sendToClient(ServerPlayer player, T payload) {
        Clientbound<T> registration = (Clientbound<T>) CLIENTBOUND.get(payload.type().id());
        if (registration == null) throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered to be sent to the client");
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) registration.codec;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(player.server.registryAccess());
        codec.encode(buf, payload);
        T received = codec.decode(buf);
        if (hasChannel(player.connection, payload.type().id()) && player == Minecraft.getInstance().player) registration.handler.handle(received, task -> Minecraft.getInstance().execute(task));
    }

    private record Clientbound<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}
}
