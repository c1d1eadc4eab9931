// Stand-in for the game's spawn categories (net.minecraft.world.entity.MobCategory).
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, MISC }
