// Stand-in for the game's swim-up goal (net.minecraft.world.entity.ai.goal.FloatGoal).
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import net.minecraft.world.entity.*;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP)); }
    @Override public boolean canUse() { return mob.isInWater(); }
    @Override public boolean requiresUpdateEveryTick() { return true; }
    /**
     * Lifts the mob 0.1 where the game jumps instead.
     */
    @Override public void tick() { if (mob.getRandom().nextFloat() < 0.8F) mob.setPos(mob.getX(), mob.getY() + 0.1, mob.getZ()); }
}
