// Stand-in for the game's AI-driven mob (net.minecraft.world.entity.Mob).
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.control.*;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.ai.sensing.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector(), targetSelector = new GoalSelector();
    protected int xpReward;
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private final Sensing sensing = new Sensing(this);
    private LivingEntity target, lastHurtByMob;
    private int lastHurtByMobTimestamp, ambientSoundTime;
    private boolean persistenceRequired;
    private double followRangeBonus;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); if (level instanceof ServerLevel) registerGoals(); }
    public static AttributeSupplier.Builder createMobAttributes() { return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0); }
    protected void registerGoals() {}

    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public Sensing getSensing() { return sensing; }
    public RandomSource getRandom() { return level().getRandom(); }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public double getFollowRange() { return getAttributeValue(Attributes.FOLLOW_RANGE) * (1 + followRangeBonus); }
    // Creative and spectator players cannot be attacked.
    public boolean canAttack(LivingEntity other) { return !(other instanceof Player p && (p.isCreative() || p.isSpectator())); }
    /**
     * Only a water block at the feet counts; the game uses fluid contact, so waterlogged blocks
     * count there.
     */
    public boolean isInWater() { return Identifier.withDefaultNamespace("water").equals(BuiltInRegistries.BLOCK.getKey(level().getBlockState(blockPosition()).getBlock())); }
    protected SoundEvent getAmbientSound() { return null; }

    // As the game does: a random follow-range bonus (triangle around 0, spread 0.11485).
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        // The game also picks left-handedness here.
        followRangeBonus = 0.11485 * (getRandom().nextDouble() - getRandom().nextDouble());
        return data;
    }
    // The attacker is remembered for retaliation (HurtByTargetGoal).
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt && source.getEntity() instanceof LivingEntity attacker && attacker != this) { lastHurtByMob = attacker; lastHurtByMobTimestamp = tickCount; }
        return hurt;
    }
    public boolean doHurtTarget(ServerLevel level, Entity target) { return target.hurtServer(level, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)); }

    // Alive on the server: despawn check, ambient sound, then the AI: selectors pick goals every other tick (goals wanting every tick tick in between), then moving and turning.
    @Override public void tick() {
        super.tick();
        if (isRemoved() || isDeadOrDying() || !(level() instanceof ServerLevel level)) return;
        if (level.getDifficulty() == Difficulty.PEACEFUL && this instanceof Enemy) { discard(); return; }
        Optional<ServerPlayer> near = level.players().stream().min(Comparator.comparingDouble(this::distanceToSqr));
        // Only the far despawn exists; the game also randomly despawns idle mobs past 32 blocks
        // and lets types opt out.
        if (!persistenceRequired && near.isPresent() && distanceToSqr(near.get()) > 128 * 128) { discard(); return; }
        if (getRandom().nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            SoundEvent sound = getAmbientSound();
            // Pitch is fixed at 1.0; the game varies the voice pitch.
            if (sound != null) playSound(sound, 1.0F, 1.0F);
        }
        sensing.tick();
        // The game offsets this every-other-tick split by entity id and also ticks move and jump
        // controls.
        boolean full = tickCount % 2 == 0 || tickCount <= 1;
        targetSelector.tick(full);
        goalSelector.tick(full);
        navigation.tick();
        lookControl.tick();
    }
    // The nearest entity of a kind within range (other than this mob) passing the test, or null.
    public <T extends LivingEntity> T findNearest(Class<T> type, double range, Predicate<T> test) {
        return level().getEntitiesOfClass(type, getBoundingBox().inflate(range), e -> e != this && e.isAlive() && distanceToSqr(e) <= range * range && test.test(e))
                .stream().min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
    }
}
