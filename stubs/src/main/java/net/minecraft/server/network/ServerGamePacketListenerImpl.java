// Stand-in for the game's server side of a player's connection (net.minecraft.server.network.ServerGamePacketListenerImpl).
package net.minecraft.server.network;

import java.util.*;
import net.minecraft.network.*;
import net.minecraft.network.protocol.*;
import net.minecraft.server.level.*;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();
    private final Connection connection = new Connection();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }
    public Connection getConnection() { return connection; }

    // What the player receives is kept in order until the host takes it (chat lines, action-bar texts).
    public void send(Packet<?> packet) { sent.add(packet); }
    public List<Packet<?>> takeSent() { List<Packet<?>> taken = List.copyOf(sent); sent.clear(); return taken; }

    // A screen's button press, as the game handles it: the open menu with that id, if still valid, then a sync.
    public void handleContainerButtonClick(int containerId, int buttonId) {
        if (player.containerMenu.containerId == containerId && player.containerMenu.stillValid(player) && player.containerMenu.clickMenuButton(player, buttonId)) player.containerMenu.broadcastChanges();
    }
}
