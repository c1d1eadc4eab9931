/*
 * Defines the block a conduit run starts from, whose only state is a horizontal facing that
 * ConduitBlock.retrace reads for its first step. Rotation and mirroring turn that facing with the
 * structure, so a ruin placed turned or flipped still points its source along the run.
 */
package za.co.weldedor.neroruins.puzzle;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/** Feeds a conduit run: {@link ConduitBlock#retrace} traces from it in the direction it faces. */
public final class ConduitSourceBlock extends Block {
    public static final MapCodec<ConduitSourceBlock> CODEC = BlockCodecs.simple(ConduitSourceBlock::new);
    /**
     * Holds only the four horizontal directions, never up or down.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public ConduitSourceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override protected MapCodec<ConduitSourceBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    // Turns with the structure like the pieces it feeds, so a rotated ruin still lines up.
    @Override protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring becomes the rotation the mirror gives for the current facing: a left-right
        // mirror turns a north-facing source 180 degrees to south, while a front-back mirror
        // leaves it facing north.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
