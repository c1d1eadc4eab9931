// Stand-in for the game's wander goal (net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal).
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import net.minecraft.world.entity.*;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private final Mob mob;
    private final double speed;
    private double x, z;

    public WaterAvoidingRandomStrollGoal(Mob mob, double speed) { this.mob = mob; this.speed = speed; setFlags(EnumSet.of(Flag.MOVE)); }
    // About once per 120 ticks; the spot is up to 10 blocks away on each axis.
    @Override public boolean canUse() {
        if (mob.getRandom().nextInt(reducedTickDelay(120)) != 0 || mob.isInWater()) return false;
        x = mob.getX() + mob.getRandom().nextInt(21) - 10;
        z = mob.getZ() + mob.getRandom().nextInt(21) - 10;
        return true;
    }
    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
    @Override public void start() { mob.getNavigation().moveTo(x, mob.getY(), z, speed); }
    @Override public void stop() { mob.getNavigation().stop(); }
}
