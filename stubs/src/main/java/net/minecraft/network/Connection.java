// Stand-in for the game's network connection (net.minecraft.network.Connection); the host marks a client without the mod.
package net.minecraft.network;

public class Connection {
    public boolean withoutMod;
}
