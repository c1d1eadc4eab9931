// Stand-in for Fabric API's payload type registry (net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry): each play payload type's codec.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_S2C = new PayloadTypeRegistry<>();
    private final Map<Identifier, StreamCodec<? super B, ?>> codecs = new ConcurrentHashMap<>();

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playS2C() { return PLAY_S2C; }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) throw new IllegalArgumentException("Packet type " + type.id() + " is already registered!");
    }

    // The payload written into the buffer with its type's codec and read back, as it crosses the connection.
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T transfer(T payload, B buf) {
        StreamCodec<B, T> codec = (StreamCodec<B, T>) codecs.get(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
