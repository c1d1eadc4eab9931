// Stand-in for the game's mod payload (net.minecraft.network.protocol.common.custom.CustomPacketPayload).
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.*;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(Identifier id) {}
}
