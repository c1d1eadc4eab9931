/*
 * A directional socket that asks for the relic of its CHAPTER. Right-clicking it on the server
 * with that relic in the main hand sets LIT, plays a sound, tells the player and passes the rest
 * to PuzzleUnlock.open. LIT also serves as the solved flag: once it is set, further clicks are
 * consumed with no effect.
 */
package za.co.weldedor.neroruins.puzzle;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.neroruins.registry.ModItems;

public final class RelicSocketBlock extends Block {

    public static final MapCodec<RelicSocketBlock> CODEC = BlockCodecs.simple(RelicSocketBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Chapters run from 1 to 9. relic() maps them to items by subtracting one to get a zero-based
     * list index.
     */
    public static final IntegerProperty CHAPTER = IntegerProperty.create("chapter", 1, 9);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public RelicSocketBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(CHAPTER, 1)
                .setValue(LIT, false));
    }

    @Override
    protected MapCodec<RelicSocketBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, CHAPTER, LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces back toward the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is expressed as the rotation the mirror applies to the current facing, so only
        // FACING changes.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    public static Item relic(int chapter) {
        // Chapter 1 reads index 0 of ModItems.RELICS, so the list needs an entry for each chapter
        // a socket can hold.
        return ModItems.RELICS.get(chapter - 1).get();
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hit
    ) {
        // Only the server changes the block; on the client the method falls through to SUCCESS.
        if (level instanceof ServerLevel server && player instanceof ServerPlayer serverPlayer) {
            if (state.getValue(LIT)) {
                return InteractionResult.CONSUME;
            }
            Item wanted = relic(state.getValue(CHAPTER));
            // Only the main hand is checked. A wrong or empty hand gets a message naming the
            // wanted relic and changes nothing.
            if (!player.getMainHandItem().is(wanted)) {
                serverPlayer.sendSystemMessage(Component.translatable(
                        "gui.neroruins.relic_socket.wants",
                        wanted.getDefaultInstance().getHoverName()
                ));
                return InteractionResult.CONSUME;
            }
            // The socket is lit before the unlock runs. Even if open() finds nothing to change,
            // the socket stays lit and later clicks stop at the LIT check.
            server.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_ALL);
            server.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.8F, 1.2F);
            serverPlayer.sendSystemMessage(Component.translatable("gui.neroruins.relic_socket.returned"));
            PuzzleUnlock.open(server, pos, serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }
}
