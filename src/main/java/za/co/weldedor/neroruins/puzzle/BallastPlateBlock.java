package za.co.weldedor.neroruins.puzzle;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * One plate of a {@link BallastPuzzle}: it must carry its {@code TARGET} load, counted in items
 * lying on it, for the sealed vault nearby to open.
 */
public final class BallastPlateBlock extends Block {
    public static final MapCodec<BallastPlateBlock> CODEC = BlockCodecs.simple(BallastPlateBlock::new);
    /**
     * Set per plate by {@link PuzzleSeedProcessor} when the ruin is placed.
     */
    public static final IntegerProperty TARGET = IntegerProperty.create("target", BallastPuzzle.MIN, BallastPuzzle.MAX);

    public BallastPlateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(TARGET, BallastPuzzle.MIN));
    }

    @Override protected MapCodec<BallastPlateBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TARGET);
    }

    /** The load on the plate: the number of items in the item entities resting on its top. */
    public static int load(ServerLevel level, BlockPos pos) {
        // A thin layer over the top face, so items still falling past it are not weighed.
        AABB top = new AABB(pos.getX(), pos.getY() + 1, pos.getZ(), pos.getX() + 1, pos.getY() + 1.1, pos.getZ() + 1);
        int load = 0;
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, top, item -> true)) {
            load += item.getItem().getCount();
        }
        return load;
    }
}
