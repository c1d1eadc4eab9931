// Stand-in for the game's status effect kind (net.minecraft.world.effect.MobEffect).
package net.minecraft.world.effect;

public class MobEffect {
    private final int color;

    public MobEffect(int color) { this.color = color; }
    public int getColor() { return color; }
}
