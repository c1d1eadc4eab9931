// Stand-in for the game's entity base (net.minecraft.world.entity.Entity).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot;
    private boolean removed;
    private int ticksFrozen;
    private BlockPos lastStep;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /**
     * The pitch argument is dropped; the game also stores it.
     */
    public void snapTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); this.yRot = yRot; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public AABB getBoundingBox() { double w = type.getWidth() / 2.0; return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w); }
    public float getEyeHeight() { return type.getEyeHeight(); }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public double distanceToSqr(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    public boolean isSpectator() { return false; }
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }
    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);
    public DamageSources damageSources() { return level.damageSources(); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    /**
     * No silent check here; the game plays nothing for a silent entity.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch); }
    protected void playStepSound(BlockPos pos, BlockState state) { playSound(state.getSoundType().getStepSound(), 0.15F, 1.0F); }
    public BlockPos getOnPos() { return BlockPos.containing(x, y - 0.2, z); }

    /**
     * Unlike the game, where steps follow distance walked while moving, a step sound plays when
     * the block underfoot changes and stepOn runs every tick on solid ground, moving or not.
     */
    public void tick() {
        tickCount++;
        BlockPos on = getOnPos();
        BlockState state = level.getBlockState(on);
        if (isSpectator() || state.getCollisionShape(level, on).isEmpty()) return;
        if (lastStep != null && !lastStep.equals(on)) playStepSound(on, state);
        lastStep = on;
        state.getBlock().stepOn(level, on, state, this);
    }
}
