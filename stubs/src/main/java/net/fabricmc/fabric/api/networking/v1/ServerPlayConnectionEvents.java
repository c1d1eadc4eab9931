// Stand-in for Fabric API's play connection events (net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.*;
import net.minecraft.server.network.*;

/**
 * Fabric also has INIT and DISCONNECT; only JOIN here.
 */
public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(ls -> (h, p, s) -> ls.forEach(l -> l.onPlayReady(h, p, s)));

    @FunctionalInterface public interface Join { void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server); }
}
