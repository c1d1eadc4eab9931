// Stand-in for the game's packet reader (net.minecraft.network.codec.StreamDecoder).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> { T decode(I buf); }
