// Stand-in for the game's difficulty (net.minecraft.world.Difficulty).
package net.minecraft.world;

public enum Difficulty { PEACEFUL, EASY, NORMAL, HARD }
