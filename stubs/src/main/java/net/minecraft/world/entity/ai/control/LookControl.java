// Stand-in for the game's look control (net.minecraft.world.entity.ai.control.LookControl).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;

public class LookControl {
    private final Mob mob;
    private double wantedX, wantedZ;
    private float maxTurn;
    private int cooldown;

    public LookControl(Mob mob) { this.mob = mob; }
    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMaxRotSpeed); }
    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, 10.0F); }
    private void setLookAt(double x, double y, double z, float maxTurn) { wantedX = x; wantedZ = z; this.maxTurn = maxTurn; cooldown = 2; }
    // For two ticks after a request the mob turns toward the point, at most maxTurn degrees a tick.
    public void tick() {
        if (cooldown <= 0) return;
        cooldown--;
        double want = Math.toDegrees(Math.atan2(wantedZ - mob.getZ(), wantedX - mob.getX())) - 90;
        double delta = ((want - mob.getYRot()) % 360 + 540) % 360 - 180;
        mob.setYRot((float) (mob.getYRot() + Math.max(-maxTurn, Math.min(maxTurn, delta))));
    }
}
