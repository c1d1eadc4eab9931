// Stand-in for the game's active status effect (net.minecraft.world.effect.MobEffectInstance): kind, ticks left, level.
package net.minecraft.world.effect;

import net.minecraft.core.*;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;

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
    // As the game merges a re-applied effect: a higher level replaces, the same level extends.
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier || other.amplifier == amplifier && other.duration > duration) {
            amplifier = other.amplifier; duration = other.duration; changed = true;
        }
        if (changed || other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient; visible = other.visible; showIcon = other.showIcon; changed = true;
        }
        return changed;
    }
    // Counts one tick down; false once it has run out.
    public boolean tick() { return --duration > 0; }
    @Override public String toString() { return effect.unwrapKey().map(k -> k.identifier().toString()).orElse("effect") + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
