// Stand-in for the game's targeting goal base (net.minecraft.world.entity.ai.goal.target.TargetGoal): keeps a target while it stays attackable, in follow range and (if asked) seen.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.*;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private int unseenTicks;

    protected TargetGoal(Mob mob, boolean mustSee) { this.mob = mob; this.mustSee = mustSee; }
    // A target out of sight for more than 60 ticks is dropped.
    @Override public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive() || !mob.canAttack(target) || mob.distanceToSqr(target) > mob.getFollowRange() * mob.getFollowRange()) return false;
        if (mustSee) {
            if (mob.getSensing().hasLineOfSight(target)) unseenTicks = 0;
            else if (++unseenTicks > reducedTickDelay(60)) return false;
        }
        return true;
    }
    @Override public void start() { unseenTicks = 0; }
    @Override public void stop() { mob.setTarget(null); }
}
