package za.co.weldedor.neroruins.guardian;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.neroruins.config.NeroRuinsConfig;
import za.co.weldedor.neroruins.registry.ModBlockEntities;

/** Holds a ruin's {@link RuinSpawnerBlockEntity}, which spawns its guardians until the budget runs out. */
public final class RuinSpawnerBlock extends BaseEntityBlock {
    public static final MapCodec<RuinSpawnerBlock> CODEC = BlockCodecs.simple(RuinSpawnerBlock::new);
    /**
     * Set once the budget is spent (or the temple is cleared); a dormant spawner no longer ticks.
     */
    public static final BooleanProperty DORMANT = BooleanProperty.create("dormant");

    public RuinSpawnerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(DORMANT, false));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(DORMANT); }
    @Override protected MapCodec<RuinSpawnerBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new RuinSpawnerBlockEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Spawning is the server's alone. The guardians setting is read on every tick rather than
        // when the ticker is made, so turning it off or on applies at once.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.RUIN_SPAWNER.get(),
                (tickLevel, pos, tickState, spawner) -> {
                    if (NeroRuinsConfig.GUARDIANS_ENABLED.get()) RuinSpawnerBlockEntity.serverTick(tickLevel, pos, tickState, spawner);
                });
    }
}
