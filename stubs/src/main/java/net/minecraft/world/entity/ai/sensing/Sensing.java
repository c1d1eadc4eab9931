// Stand-in for the game's mob sensing (net.minecraft.world.entity.ai.sensing.Sensing).
package net.minecraft.world.entity.ai.sensing;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;

public class Sensing {
    private final Mob mob;
    private final Map<Entity, Boolean> seen = new HashMap<>();

    public Sensing(Mob mob) { this.mob = mob; }
    public void tick() { seen.clear(); }
    // Eye to eye, within 128 blocks, sampled every quarter block: any block with a collision shape in between blocks the view.
    public boolean hasLineOfSight(Entity target) {
        return seen.computeIfAbsent(target, t -> {
            Vec3 from = mob.getEyePosition(), path = t.getEyePosition().subtract(from);
            if (path.length() > 128) return false;
            int steps = (int) Math.ceil(path.length() * 4);
            for (int i = 1; i < steps; i++) {
                BlockPos p = BlockPos.containing(from.add(path.scale((double) i / steps)));
                if (!mob.level().getBlockState(p).getCollisionShape(mob.level(), p).isEmpty()) return false;
            }
            return true;
        });
    }
}
