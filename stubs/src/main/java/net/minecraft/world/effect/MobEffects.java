// Stand-in for the game's status effects (net.minecraft.world.effect.MobEffects).
package net.minecraft.world.effect;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class MobEffects {
    private MobEffects() {}

    /**
     * Only five of the game's effects are registered.
     */
    public static final Holder<MobEffect> REGENERATION = register("regeneration", 0xCD5CAB);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", 0xFF9900);
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", 0xC2FF66);
    public static final Holder<MobEffect> GLOWING = register("glowing", 0x94A061);
    public static final Holder<MobEffect> LUCK = register("luck", 0x59C106);

    private static Holder<MobEffect> register(String name, int color) { return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(name), new MobEffect(color)); }
}
