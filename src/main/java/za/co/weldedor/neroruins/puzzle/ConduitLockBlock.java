package za.co.weldedor.neroruins.puzzle;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * The end of a conduit run. {@link ConduitBlock#retrace} powers it when a traced path reaches it,
 * which opens the puzzle and freezes every piece within reach.
 */
public final class ConduitLockBlock extends Block {
    public static final MapCodec<ConduitLockBlock> CODEC = BlockCodecs.simple(ConduitLockBlock::new);
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public ConduitLockBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A lock starts unpowered: the run it ends is unsolved until traced.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override protected MapCodec<ConduitLockBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }
}
