// Stand-in for the game's feature flags (net.minecraft.world.flag.FeatureFlags).
package net.minecraft.world.flag;

public final class FeatureFlags {
    private FeatureFlags() {}

    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.VANILLA;
}
