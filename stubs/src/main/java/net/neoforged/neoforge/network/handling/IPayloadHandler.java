// Stand-in for NeoForge's payload handler (net.neoforged.neoforge.network.handling.IPayloadHandler).
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.*;

@FunctionalInterface
public interface IPayloadHandler<T extends CustomPacketPayload> { void handle(T payload, IPayloadContext context); }
