// Stand-in for the game's hunting goal (net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal): target the nearest attackable entity of a kind within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.*;
import net.minecraft.world.entity.*;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> type;
    private LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { super(mob, mustSee); this.type = type; setFlags(EnumSet.of(Flag.TARGET)); }
    // Looks about once in five runs; creative and spectator players are skipped, and unseen ones when sight is required.
    @Override public boolean canUse() {
        if (mob.getRandom().nextInt(reducedTickDelay(10)) != 0) return false;
        target = mob.findNearest(type, mob.getFollowRange(), e -> mob.canAttack(e) && (!mustSee || mob.getSensing().hasLineOfSight(e)));
        return target != null;
    }
    @Override public void start() { mob.setTarget(target); super.start(); }
}
