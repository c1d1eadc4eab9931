// Stand-in for the game's melee goal (net.minecraft.world.entity.ai.goal.MeleeAttackGoal).
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;

public class MeleeAttackGoal extends Goal {
    private static final double REACH = Math.sqrt(2.04) - 0.6;
    private final Mob mob;
    private final double speed;
    private final boolean followUnseen;
    private int ticksUntilNextAttack, ticksUntilNextPath;

    public MeleeAttackGoal(Mob mob, double speed, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob; this.speed = speed; this.followUnseen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    /**
     * Lacks the game's 20-tick recheck delay and its check that a path exists.
     */
    @Override public boolean canUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive() && mob.canAttack(t); }
    @Override public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget();
        return canUse() && (followUnseen || !mob.getNavigation().isDone() || mob.getSensing().hasLineOfSight(t));
    }
    @Override public void start() { mob.getNavigation().moveTo(mob.getTarget(), speed); ticksUntilNextPath = 0; ticksUntilNextAttack = 0; }
    @Override public void stop() { mob.getNavigation().stop(); }
    @Override public boolean requiresUpdateEveryTick() { return true; }
    // Looks at the target, re-aims the walk every 4 to 10 ticks, and hits when its reach box touches the target and it sees it.
    @Override public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        boolean sees = mob.getSensing().hasLineOfSight(target);
        if (--ticksUntilNextPath <= 0 && (followUnseen || sees)) { ticksUntilNextPath = 4 + mob.getRandom().nextInt(7); mob.getNavigation().moveTo(target, speed); }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        // Grows the box on every axis; the game's reach box grows only sideways.
        if (ticksUntilNextAttack <= 0 && sees && mob.getBoundingBox().inflate(REACH).intersects(target.getBoundingBox()) && mob.level() instanceof ServerLevel level) {
            ticksUntilNextAttack = adjustedTickDelay(20);
            mob.doHurtTarget(level, target);
        }
    }
}
