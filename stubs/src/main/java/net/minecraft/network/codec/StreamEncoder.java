// Stand-in for the game's packet writer (net.minecraft.network.codec.StreamEncoder).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> { void encode(O buf, T value); }
