// Stand-in for the game's map colours (net.minecraft.world.level.material.MapColor).
package net.minecraft.world.level.material;

public final class MapColor {
    /**
     * Only four of the game's map colours are defined here.
     */
    public static final MapColor NONE = new MapColor(0, 0), STONE = new MapColor(11, 0x707070), METAL = new MapColor(6, 0xA7A7A7), COLOR_BLACK = new MapColor(29, 0x191919);
    public final int id, col;

    private MapColor(int id, int col) { this.id = id; this.col = col; }
}
