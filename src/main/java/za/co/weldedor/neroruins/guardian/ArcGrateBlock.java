/*
 * Block that hurts a player who is neither spectator nor creative for standing on it, then
 * switches off for a while. stepOn checks the config flag and GuardianRules.discharges, then
 * clears the CHARGED property and schedules a block tick. tick sets CHARGED again, so each grate
 * fires at most once per recharge window.
 */
package za.co.weldedor.neroruins.guardian;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.neroruins.config.NeroRuinsConfig;

/**
 * Arc trap: a charged grate that zaps a player who steps on it (3
 * damage, spark particles) and recharges after {@code RECHARGE_TICKS}.
 */
public final class ArcGrateBlock extends Block {
    public static final MapCodec<ArcGrateBlock> CODEC = BlockCodecs.simple(ArcGrateBlock::new);
    public static final BooleanProperty CHARGED = BooleanProperty.create("charged");
    public static final float DAMAGE = 3f;
    public static final int RECHARGE_TICKS = 60;

    public ArcGrateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Freshly placed grates start armed.
        registerDefaultState(this.stateDefinition.any().setValue(CHARGED, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGED);
    }

    @Override
    protected MapCodec<ArcGrateBlock> codec() {
        return CODEC;
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        super.stepOn(level, pos, state, entity);
        Player player = entity instanceof Player p ? p : null;
        // Only the server applies damage, and non-players, spectators and creative players never
        // trigger it. An uncharged grate also returns here, which keeps repeated steps from
        // stacking hits during recharge.
        if (!(level instanceof ServerLevel server) || !NeroRuinsConfig.TRAPS_ENABLED.get()
                || !GuardianRules.discharges(state.getValue(CHARGED),
                player != null,
                player != null && player.isSpectator(),
                player != null && player.isCreative())) {
            return;
        }
        // Damage uses the lightning bolt source; the grate discharges whether or not the hit
        // lands.
        entity.hurtServer(server, server.damageSources().lightningBolt(), DAMAGE);
        server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                16, 0.35, 0.2, 0.35, 0.1);
        server.playSound(null, pos, SoundEvents.LIGHTNING_BOLT_IMPACT,
                SoundSource.BLOCKS, 0.4f, 2.0f);
        // Disarms the grate. The tick scheduled next re-arms it after RECHARGE_TICKS, 60 ticks or
        // three seconds at the normal 20 ticks per second.
        server.setBlock(pos, state.setValue(CHARGED, false), Block.UPDATE_ALL);
        server.scheduleTick(pos, this, RECHARGE_TICKS);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Re-arms only if still disarmed; a tick on an already charged grate changes nothing.
        if (!state.getValue(CHARGED)) {
            level.setBlock(pos, state.setValue(CHARGED, true), Block.UPDATE_ALL);
        }
    }
}
