// Stand-in for the game's network packet (net.minecraft.network.protocol.Packet); T is the side that handles it.
package net.minecraft.network.protocol;

public interface Packet<T> {}
