// Stand-in for the game's look-at goal (net.minecraft.world.entity.ai.goal.LookAtPlayerGoal).
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import net.minecraft.world.entity.*;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> type;
    private final float distance;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { this.mob = mob; this.type = type; this.distance = distance; setFlags(EnumSet.of(Flag.LOOK)); }
    @Override public boolean canUse() {
        if (mob.getRandom().nextFloat() >= 0.02F) return false;
        lookAt = mob.getTarget() != null ? mob.getTarget() : mob.findNearest(type, distance, e -> true);
        return lookAt != null;
    }
    @Override public boolean canContinueToUse() { return lookAt.isAlive() && mob.distanceToSqr(lookAt) <= distance * distance && lookTime > 0; }
    @Override public void start() { lookTime = adjustedTickDelay(40 + mob.getRandom().nextInt(40)); }
    @Override public void stop() { lookAt = null; }
    /**
     * Looks and counts down even if the target has died since the last check, while the game's
     * goal skips both in that case.
     */
    @Override public void tick() { mob.getLookControl().setLookAt(lookAt.getX(), lookAt.getEyeY(), lookAt.getZ()); lookTime--; }
}
