// Stand-in for Fabric API's client play networking (net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.client.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }
    public static Set<Identifier> getGlobalReceivers() { return Set.copyOf(RECEIVERS.keySet()); }
    // Only types registered client-to-server can be sent, and nothing here registers one.
    public static void send(CustomPacketPayload payload) {
        throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for client-to-server play");
    }
    // The server side hands a decoded payload in here; its type's receiver gets it on the client.
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler != null) handler.receive(payload, Minecraft::getInstance);
    }

    @FunctionalInterface public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }
    @FunctionalInterface public interface Context { Minecraft client(); }
}
