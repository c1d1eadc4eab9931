// Stand-in for the game's active status effect (net.minecraft.world.effect.MobEffectInstance).
package net.minecraft.world.effect;

import net.minecraft.core.*;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private final int amplifier;
    private final boolean ambient, visible, showIcon;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }
    public boolean showIcon() { return showIcon; }
    /**
     * Unlike the game, a duration of -1 ends at once rather than lasting forever, and no effect
     * work runs here.
     */
    public boolean tick() { return --duration > 0; }
}
