// Stand-in for the game client's side of player actions (net.minecraft.client.multiplayer.MultiPlayerGameMode): menu button clicks go to the server copy.
package net.minecraft.client.multiplayer;

import net.minecraft.client.*;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }
    public void handleInventoryButtonClick(int containerId, int buttonId) { if (minecraft.player != null) minecraft.player.connection.handleContainerButtonClick(containerId, buttonId); }
}
