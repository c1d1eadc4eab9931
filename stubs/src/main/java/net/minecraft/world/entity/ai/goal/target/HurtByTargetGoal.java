// Stand-in for the game's retaliation goal (net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal): target the last attacker unless its class is ignored.
package net.minecraft.world.entity.ai.goal.target;

import java.util.*;
import net.minecraft.world.entity.*;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;

    public HurtByTargetGoal(Mob mob, Class<?>... toIgnoreDamage) { super(mob, true); this.toIgnoreDamage = toIgnoreDamage; setFlags(EnumSet.of(Flag.TARGET)); }
    // Only a hit newer than the last one it answered.
    @Override public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (attacker == null || mob.getLastHurtByMobTimestamp() == timestamp) return false;
        for (Class<?> ignored : toIgnoreDamage) if (ignored.isAssignableFrom(attacker.getClass())) return false;
        return attacker.isAlive() && mob.canAttack(attacker);
    }
    @Override public void start() { mob.setTarget(mob.getLastHurtByMob()); timestamp = mob.getLastHurtByMobTimestamp(); super.start(); }
}
