// Stand-in for NeoForge's payload registrar (net.neoforged.neoforge.network.registration.PayloadRegistrar).
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.neoforged.neoforge.network.handling.*;

/**
 * Only client-bound play payloads can be registered here, unlike NeoForge's registrar.
 */
public final class PayloadRegistrar {
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.registerClientbound(type, codec, handler);
        return this;
    }
}
