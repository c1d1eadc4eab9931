// Stand-in for the game's damage cause factory (net.minecraft.world.damagesource.DamageSources).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;

public class DamageSources {
    public DamageSource generic() { return new DamageSource("generic", null); }
    public DamageSource lightningBolt() { return new DamageSource("lightningBolt", null); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
}
