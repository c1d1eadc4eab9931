// Stand-in for the game's spawn reasons (net.minecraft.world.entity.EntitySpawnReason).
package net.minecraft.world.entity;

public enum EntitySpawnReason { NATURAL, SPAWNER, SPAWN_ITEM_USE, STRUCTURE, COMMAND }
