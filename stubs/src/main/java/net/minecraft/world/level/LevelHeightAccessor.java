// Stand-in for the game's world height bounds (net.minecraft.world.level.LevelHeightAccessor).
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getHeight();
    int getMinY();
    default int getMaxY() { return getMinY() + getHeight() - 1; }
}
