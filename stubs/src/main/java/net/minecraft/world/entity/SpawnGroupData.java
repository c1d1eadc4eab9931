// Stand-in for the game's per-group spawn data (net.minecraft.world.entity.SpawnGroupData).
package net.minecraft.world.entity;

public interface SpawnGroupData {}
