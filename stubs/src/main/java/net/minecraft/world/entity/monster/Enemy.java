// Stand-in for the game's hostile-mob marker (net.minecraft.world.entity.monster.Enemy).
package net.minecraft.world.entity.monster;

public interface Enemy {}
