// Stand-in for the game's set of enabled features (net.minecraft.world.flag.FeatureFlagSet).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    static final FeatureFlagSet VANILLA = new FeatureFlagSet();

    private FeatureFlagSet() {}
}
