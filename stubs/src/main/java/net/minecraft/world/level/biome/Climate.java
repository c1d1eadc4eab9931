// Stand-in for the game's climate (net.minecraft.world.level.biome.Climate).
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}
    public record Sampler(long seed) {}
}
