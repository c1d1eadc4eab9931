// Stand-in for the game's level as world generation sees it (net.minecraft.world.level.WorldGenLevel).
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor { long getSeed(); }
