/*
 * Sends the mod's snapshots over one Forge SimpleChannel. register must run on both sides before
 * anything is sent, so that the channel knows each message class, its codec and its client
 * handler. sendToPlayer first checks that the player's connection has the channel, then targets
 * that one player. sendToServer uses the same channel with the server as its target.
 */
package za.co.weldedor.neroruins.forge;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

import za.co.weldedor.neroruins.expedition.ExpeditionMapDisplay;
import za.co.weldedor.neroruins.expedition.ExpeditionSnapshot;
import za.co.weldedor.neroruins.network.CodexDisplay;
import za.co.weldedor.neroruins.network.CodexSnapshot;
import za.co.weldedor.neroruins.platform.NetworkPlatform;

/**
 * Forge networking: one channel carrying the two server-to-client snapshots, and Forge's
 * {@link NetworkPlatform}.
 */
public final class ForgeRuinsNetwork implements NetworkPlatform {
    /**
     * Both sides build the channel under this same name, and messages are matched to it by that
     * name.
     */
    private static final SimpleChannel CHANNEL =
            ChannelBuilder.named(Identifier.fromNamespaceAndPath("neroruins", "main")).simpleChannel();

    /** Registers both messages; their handlers run on the client's main thread. */
    public static void register() {
        // Messages registered without an explicit index are numbered in the order they are added,
        // so both sides must add them in this same order.
        CHANNEL.messageBuilder(CodexSnapshot.class, NetworkDirection.PLAY_TO_CLIENT)
                .codec(CodexSnapshot.CODEC)
                .consumerMainThread((snapshot, context) -> CodexDisplay.open(snapshot))
                .add();
        CHANNEL.messageBuilder(ExpeditionSnapshot.class, NetworkDirection.PLAY_TO_CLIENT)
                .codec(ExpeditionSnapshot.CODEC)
                .consumerMainThread((snapshot, context) -> ExpeditionMapDisplay.open(snapshot))
                .add();
    }

    /** False when the player's client does not have this channel, e.g. it lacks the mod. */
    @Override
    public boolean sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Checks the channels negotiated on this player's connection, so nothing is sent to a
        // client that lacks this one.
        if (!CHANNEL.isRemotePresent(player.connection.getConnection())) {
            return false;
        }
        // PLAYER.with limits the target to this one player.
        CHANNEL.send(payload, PacketDistributor.PLAYER.with(player));
        return true;
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        // The server target needs no argument, since a client has only one server connection.
        CHANNEL.send(payload, PacketDistributor.SERVER.noArg());
    }
}
