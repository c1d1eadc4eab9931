// Stand-in for the game's level reader (net.minecraft.world.level.LevelReader).
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {}
