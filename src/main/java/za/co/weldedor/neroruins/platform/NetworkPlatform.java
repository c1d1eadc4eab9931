package za.co.weldedor.neroruins.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Loader-specific packet delivery. */
public interface NetworkPlatform {

    /** Sends {@code payload} to {@code player}, returning whether it was sent. */
    boolean sendToPlayer(ServerPlayer player, CustomPacketPayload payload);

    /** Sends {@code payload} to the server from the client. */
    void sendToServer(CustomPacketPayload payload);
}
