// Stand-in for the game's sound categories (net.minecraft.sounds.SoundSource).
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, HOSTILE, NEUTRAL, PLAYERS }
