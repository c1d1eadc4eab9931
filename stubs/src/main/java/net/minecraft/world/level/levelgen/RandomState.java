// Stand-in for the game's seeded noise state (net.minecraft.world.level.levelgen.RandomState).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.levelgen.densityfunction.*;

public final class RandomState {
    private final long seed;

    public RandomState(long seed) { this.seed = seed; }
    public Climate.Sampler createClimateSampler(SamplerContext context) { return new Climate.Sampler(seed); }
}
