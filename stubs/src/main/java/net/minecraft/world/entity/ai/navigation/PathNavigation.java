// Stand-in for the game's mob navigation (net.minecraft.world.entity.ai.navigation.PathNavigation).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;

public class PathNavigation {
    private final Mob mob;
    private double x, z, speed;
    private boolean moving;

    public PathNavigation(Mob mob) { this.mob = mob; }
    public boolean moveTo(double x, double y, double z, double speed) { this.x = x; this.z = z; this.speed = speed; moving = true; return true; }
    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }
    public void stop() { moving = false; }
    public boolean isDone() { return !moving; }
    // Each tick a step of movement speed times the speed modifier, facing the way; a block with a collision shape at the feet or head ends the walk.
    public void tick() {
        if (!moving) return;
        double dx = x - mob.getX(), dz = z - mob.getZ(), dist = Math.sqrt(dx * dx + dz * dz);
        double step = Math.min(dist, mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed);
        if (dist < 0.5 || step <= 0) { moving = false; return; }
        double nx = mob.getX() + dx / dist * step, nz = mob.getZ() + dz / dist * step;
        BlockPos feet = BlockPos.containing(nx, mob.getY(), nz);
        for (BlockPos p : new BlockPos[] {feet, feet.above()})
            if (!mob.level().getBlockState(p).getCollisionShape(mob.level(), p).isEmpty()) { moving = false; return; }
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90);
        mob.setPos(nx, mob.getY(), nz);
    }
}
