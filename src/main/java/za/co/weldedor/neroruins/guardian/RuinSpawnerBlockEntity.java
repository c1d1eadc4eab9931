/*
 * Server-side spawner that paces and caps guardian spawns for one ruin. serverTick counts a
 * cooldown down and, every CHECK_INTERVAL ticks, asks GuardianRules whether an eligible player is
 * close, hostiles are few and budget remains. It then picks an entity id from the SpawnTable for
 * its tier, finds a free floor spot, spawns a persistent mob and spends one budget point. At zero
 * budget the block turns DORMANT, which stops all further work. Table, tier and budget persist;
 * the cooldown does not.
 */
package za.co.weldedor.neroruins.guardian;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.neroruins.registry.ModBlockEntities;

/** Budgeted, paced guardian spawner for one ruin. */
public final class RuinSpawnerBlockEntity extends BlockEntity {
    /**
     * Half-width of the cube searched for players; GuardianRules.wakes then applies its own
     * distance test inside it.
     */
    private static final int RANGE = 8;
    /**
     * Wait after a successful spawn; the empty-pick backoff is four times this, 400 ticks.
     */
    static final int SPAWN_INTERVAL = 100;
    static final int CHECK_INTERVAL = 20;

    private String table = "";
    private int tier = 1;
    private int budget = -1; // -1 = not yet initialized
    /**
     * Starts at 0 and is not saved, so the first tick after placement or load decrements it to -1
     * and runs the checks at once.
     */
    private int cooldown;

    public RuinSpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RUIN_SPAWNER.get(), pos, state);
    }

    public int tier() {
        return tier;
    }

    public int budget() {
        // Until the first spawn writes the field, the budget is derived from the tier: tier 2
        // gives 2 + 2×2 = 6.
        return budget < 0 ? GuardianRules.initialBudget(tier) : budget;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  RuinSpawnerBlockEntity be) {
        if (!(level instanceof ServerLevel server) || state.getValue(RuinSpawnerBlock.DORMANT)) {
            return;
        }
        if (--be.cooldown > 0) {
            return;
        }
        // Reset before the checks, so an early return below waits CHECK_INTERVAL ticks unless it
        // sets its own wait.
        be.cooldown = CHECK_INTERVAL;

        // Wake gate: an eligible player within range (creative/spectator excluded).
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.5;
        double cz = pos.getZ() + 0.5;
        AABB zone = new AABB(cx - RANGE, cy - RANGE, cz - RANGE,
                cx + RANGE, cy + RANGE, cz + RANGE);
        // The box is only a prefilter: a player in a box corner, about 13.9 blocks away, is found
        // but fails the distance test.
        boolean playerInRange = !server.getEntitiesOfClass(Player.class, zone,
                player -> GuardianRules.wakes(player.isSpectator(), player.isCreative(),
                        player.distanceToSqr(cx, cy, cz))).isEmpty();
        // Counts every living monster-category mob, guardian or not, in the zone grown by 4 blocks
        // per side, a 24-block cube.
        int nearby = server.getEntitiesOfClass(Mob.class,
                zone.inflate(4.0),
                mob -> mob.isAlive()
                        && mob.getType().getCategory() == MobCategory.MONSTER).size();

        int remaining = be.budget();
        if (!GuardianRules.shouldSpawn(remaining,
                server.getDifficulty() == Difficulty.PEACEFUL, playerInRange, nearby)) {
            return;
        }

        // An unparseable table string gives a null id, hence an empty table and the long backoff
        // below.
        Identifier tableId = Identifier.tryParse(be.table);
        Optional<SpawnTable> spawnTable = tableId == null
                ? Optional.empty()
                : SpawnTable.get(server.getServer(), tableId);
        Optional<String> pick = spawnTable.flatMap(t ->
                t.pick(be.tier, RuinSpawnerBlockEntity::registered,
                        bound -> server.getRandom().nextInt(bound)));
        if (pick.isEmpty()) {
            be.cooldown = SPAWN_INTERVAL * 4; // nothing to spawn: back off before retrying
            return;
        }
        // With no free spot the budget is untouched and the next try comes after the
        // CHECK_INTERVAL set earlier.
        Optional<BlockPos> spot = findSpot(server, pos);
        if (spot.isEmpty()) {
            return;
        }
        Identifier entityId = Identifier.tryParse(pick.get());
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(entityId);
        Entity spawned = type.create(server, EntitySpawnReason.SPAWNER);
        // Only a Mob is placed and charged to the budget; any other created entity is discarded,
        // leaving the budget and the CHECK_INTERVAL wait unchanged.
        if (spawned instanceof Mob mob) {
            BlockPos at = spot.get();
            mob.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5,
                    server.getRandom().nextFloat() * 360f, 0f);
            mob.finalizeSpawn(server, server.getCurrentDifficultyAt(at),
                    EntitySpawnReason.SPAWNER, null);
            mob.setPersistenceRequired(); // chamber guardians never despawn
            server.addFreshEntity(mob);
            server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    at.getX() + 0.5, at.getY() + 1.0, at.getZ() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.05);
            server.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_CHARGE,
                    SoundSource.HOSTILE, 0.6f, 1.4f);
            // Spends one point from the value read above. At tier 1 the budget runs 4, 3, 2, 1, 0,
            // and reaching 0 turns the block dormant.
            be.budget = remaining - 1;
            be.cooldown = SPAWN_INTERVAL;
            // Marks the block entity dirty so the new budget is saved.
            be.setChanged();
            if (be.budget == 0) {
                server.setBlock(pos, state.setValue(RuinSpawnerBlock.DORMANT, true),
                        Block.UPDATE_ALL);
            }
        } else if (spawned != null) {
            spawned.discard();
        }
    }

    /** Table validation at pick time: unknown ids are skipped. */
    private static boolean registered(String entityId) {
        Identifier id = Identifier.tryParse(entityId);
        return id != null && BuiltInRegistries.ENTITY_TYPE.containsKey(id);
    }

    private static Optional<BlockPos> findSpot(ServerLevel level, BlockPos pos) {
        // Tries up to 10 random columns with dx and dz in -3..3. In each column it checks one
        // above, level with and one below the spawner, top first. A spot needs empty collision at
        // feet and head over a floor whose top face is sturdy.
        for (int attempt = 0; attempt < 10; attempt++) {
            int dx = level.getRandom().nextInt(7) - 3;
            int dz = level.getRandom().nextInt(7) - 3;
            for (int dy = 1; dy >= -1; dy--) {
                BlockPos at = pos.offset(dx, dy, dz);
                BlockPos floor = at.below();
                if (level.getBlockState(at).getCollisionShape(level, at).isEmpty()
                        && level.getBlockState(at.above()).getCollisionShape(level, at.above()).isEmpty()
                        && level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) {
                    return Optional.of(at);
                }
            }
        }
        return Optional.empty();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("table", table);
        output.putInt("tier", tier);
        output.putInt("budget", budget);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        String tableValue = input.getStringOr("table", "");
        // Loaded values are bounded. A table longer than 128 characters or unparseable is dropped,
        // tier is clamped to 1..MAX_TIER, and budget to the range from -1 up to the largest budget
        // any tier yields, so -1 still means not yet initialized.
        this.table = tableValue.length() <= 128 && Identifier.tryParse(tableValue) != null
                ? tableValue : "";
        this.tier = Math.max(1, Math.min(SpawnTable.MAX_TIER, input.getIntOr("tier", 1)));
        this.budget = Math.max(-1, Math.min(GuardianRules.initialBudget(SpawnTable.MAX_TIER),
                input.getIntOr("budget", -1)));
    }
}
