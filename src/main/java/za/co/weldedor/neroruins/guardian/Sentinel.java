/*
 * Hostile guardian mob whose stats come from a Mark fixed at construction. Mark supplies the
 * attribute builder, the shot damage and a tier that also sets the experience reward.
 * registerGoals layers swimming, the charged shot, melee, wandering and looking, plus retaliation
 * and nearest-player targeting. Death is forwarded to TempleClearance after vanilla death
 * handling. ChargedShotGoal halts the mob and sparks through a wind-up, fires a damaging spark
 * line if sight holds, then enforces a cooldown.
 */
package za.co.weldedor.neroruins.guardian;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A guardian mob whose mark sets its stats.
 *
 * <p>Behavior: melee + nearest-player targeting, a charged shot tell (a
 * spark build-up, a beat to dodge) with {@code SHOT_COOLDOWN_TICKS} between
 * shots, idle sounds. The shot never fires at point-blank — below
 * {@code SHOT_MIN_RANGE} melee owns the fight.
 */
public class Sentinel extends Monster {
    /** The mark: the stat set of one tier. */
    public enum Mark {
        /**
         * Columns are health, melee damage, armor, shot damage and scale. Tier comes from
         * declaration order, so reordering constants changes tier and experience.
         */
        MK1(24, 3.0, 4, 2.0f, 1.0f),
        MK2(40, 5.0, 8, 4.0f, 1.10f),
        MK3(64, 7.0, 12, 6.0f, 1.25f);

        private final double health;
        private final double damage;
        private final double armor;
        private final float shotDamage;
        private final float scale;

        Mark(double health, double damage, double armor, float shotDamage, float scale) {
            this.health = health;
            this.damage = damage;
            this.armor = armor;
            this.shotDamage = shotDamage;
            this.scale = scale;
        }

        public double health() { return health; }
        public double damage() { return damage; }
        public double armor() { return armor; }
        public float shotDamage() { return shotDamage; }
        public float scale() { return scale; }
        public int tier() { return ordinal() + 1; }

        /**
         * Health, attack damage and armor come from the mark; speed, follow range and knockback
         * resistance are the same for every mark.
         */
        public AttributeSupplier.Builder attributes() {
            return Monster.createMonsterAttributes()
                    .add(Attributes.MAX_HEALTH, health)
                    .add(Attributes.ATTACK_DAMAGE, damage)
                    .add(Attributes.ARMOR, armor)
                    .add(Attributes.MOVEMENT_SPEED, 0.23)
                    .add(Attributes.FOLLOW_RANGE, 24.0)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.6);
        }
    }

    private final Mark mark;

    public Sentinel(EntityType<? extends Sentinel> type, Level level, Mark mark) {
        super(type, level);
        this.mark = mark;
        // Five experience per tier: MK1 gives 5, MK3 gives 15.
        this.xpReward = 5 * mark.tier();
    }

    public Mark mark() {
        return mark;
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take priority. The shot at 2 outranks melee at 3, and because both claim
        // movement and looking, melee is suspended while a charge runs.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new ChargedShotGoal(this));
        goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0, false));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8f));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // A Sentinel hurt by another Sentinel does not retaliate against it.
        targetSelector.addGoal(1, new HurtByTargetGoal(this, Sentinel.class));
        // The true flag requires the player to be visible before it can be targeted.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Reports the death to the temple clearance tracking. */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        TempleClearance.onSentinelDeath(this, source);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.IRON_GOLEM_STEP; // quiet probe beep placeholder
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.IRON_GOLEM_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.IRON_GOLEM_STEP, 0.6f, 1.4f);
    }

    /** The shared tell: 20 ticks of charge visible to the player, then the shot. */
    static final class ChargedShotGoal extends Goal {
        private final Sentinel sentinel;
        private int charge;
        private int cooldown;

        ChargedShotGoal(Sentinel sentinel) {
            this.sentinel = sentinel;
            // Claiming MOVE and LOOK keeps lower-priority goals using those flags from running
            // alongside the charge.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // The cooldown drains by one per canUse call, not per game tick.
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            LivingEntity target = sentinel.getTarget();
            // Starts only inside the 4 to 16 block band and with sight. A target 3 blocks away
            // gives 9, below 16, and is left to melee.
            return target != null && target.isAlive()
                    && GuardianRules.inShotRange(sentinel.distanceToSqr(target))
                    && sentinel.getSensing().hasLineOfSight(target);
        }

        @Override
        public boolean canContinueToUse() {
            LivingEntity target = sentinel.getTarget();
            // Only the outer range is rechecked while charging, so a target that closes inside 4
            // blocks mid-charge is still shot. The goal ends once charge reaches WIND_UP_TICKS.
            return charge < GuardianRules.WIND_UP_TICKS && target != null && target.isAlive()
                    && sentinel.distanceToSqr(target) <= GuardianRules.SHOT_MAX_RANGE * GuardianRules.SHOT_MAX_RANGE;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticking every game tick makes charge count real ticks, so the wind-up lasts 20
            // ticks, one second.
            return true;
        }

        @Override
        public void start() {
            charge = 0;
            sentinel.getNavigation().stop();
            sentinel.playSound(SoundEvents.BEACON_ACTIVATE, 0.8f, 1.6f);
        }

        @Override
        public void tick() {
            LivingEntity target = sentinel.getTarget();
            if (target == null) {
                return;
            }
            sentinel.getNavigation().stop();
            sentinel.getLookControl().setLookAt(target, 30f, 30f);
            charge++;
            if (!(sentinel.level() instanceof ServerLevel server)) {
                return;
            }
            // Sparks on even charge values: 10 small bursts over the 20-tick wind-up.
            if (charge % 2 == 0) {
                server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        sentinel.getX(), sentinel.getEyeY(), sentinel.getZ(),
                        3, 0.25, 0.25, 0.25, 0.05);
            }
            // Fires exactly once, on the tick charge reaches the wind-up length; the next
            // continuation check then ends the goal.
            if (charge == GuardianRules.WIND_UP_TICKS) {
                fire(server, target);
            }
        }

        @Override
        public void stop() {
            // The cooldown is set on every stop, whether the shot fired or the charge was
            // abandoned.
            cooldown = GuardianRules.SHOT_COOLDOWN_TICKS;
            charge = 0;
        }

        private void fire(ServerLevel server, LivingEntity target) {
            // Sight is rechecked at release; without it no damage is dealt, yet stop still applies
            // the full cooldown.
            if (!sentinel.getSensing().hasLineOfSight(target)) {
                return; // line of sight lost mid-charge: no shot
            }
            Vec3 from = sentinel.getEyePosition();
            Vec3 to = target.getEyePosition();
            Vec3 path = to.subtract(from);
            // About three particles per block and never fewer than five: 10 blocks gives 30 steps
            // and 31 particles, counting both ends.
            int steps = Math.max(4, (int) (path.length() * 3));
            for (int i = 0; i <= steps; i++) {
                Vec3 at = from.add(path.scale((double) i / steps));
                server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        at.x, at.y, at.z, 1, 0, 0, 0, 0);
            }
            sentinel.playSound(SoundEvents.LIGHTNING_BOLT_IMPACT, 0.5f, 1.8f);
            // Shot damage comes from the mark, for example 4 for MK2, and counts as a mob attack
            // by this sentinel.
            target.hurtServer(server, sentinel.damageSources().mobAttack(sentinel),
                    sentinel.mark().shotDamage());
        }
    }
}
