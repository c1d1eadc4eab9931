/*
 * Defines a door block with a single OPEN flag that starts false and, while true, removes the
 * block's collision. Nothing in this class sets the flag or handles use, so a player cannot open
 * it by hand; it changes only when other code writes the state.
 */
package za.co.weldedor.neroruins.puzzle;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/** A door that only a solved puzzle opens ({@link PuzzleUnlock#open}); it never closes again. */
public final class SealedDoorBlock extends Block {
    public static final MapCodec<SealedDoorBlock> CODEC = BlockCodecs.simple(SealedDoorBlock::new);
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public SealedDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Closed by default, so a newly placed ruin's door blocks the way until its puzzle opens
        // it.
        registerDefaultState(stateDefinition.any().setValue(OPEN, false));
    }

    @Override protected MapCodec<SealedDoorBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    /**
     * Only collision changes; the outline shape stays the block's default, so an open door can
     * still be targeted while players pass through it.
     */
    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An open door lets a player walk through it.
        return state.getValue(OPEN) ? Shapes.empty() : super.getCollisionShape(state, level, pos, context);
    }
}
