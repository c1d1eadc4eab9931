/*
 * Checks the keycard in the player's main hand against the reader's TIER block-state value and, on
 * the first accepted use, sets ACCEPTED and calls PuzzleUnlock.open. KeycardCompat reads the
 * card's tier and decides whether it is high enough. Acceptance is stored in the block state, so
 * any later use returns early with no sound and no second unlock. A refusal plays a low bass note
 * and sends the player a translated message carrying the required tier.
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

/** Grants one shared unlock to any player holding a sufficiently privileged keycard. */
public final class CardReaderBlock extends Block {
    public static final MapCodec<CardReaderBlock> CODEC = BlockCodecs.simple(CardReaderBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Uses the same bounds that KeycardItem's constructor enforces, so every tier a reader can
     * require is a tier some keycard can be built with.
     */
    public static final IntegerProperty TIER = IntegerProperty.create("tier", KeycardItem.MIN_TIER, KeycardItem.MAX_TIER);
    /**
     * Stays true once a card is accepted. Because it is part of the block state, it is saved with
     * the world.
     */
    public static final BooleanProperty ACCEPTED = BooleanProperty.create("accepted");

    public CardReaderBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(TIER, KeycardItem.MIN_TIER).setValue(ACCEPTED, false));
    }

    @Override protected MapCodec<CardReaderBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, TIER, ACCEPTED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the opposite way from where the placing player looks, so the front points back at
        // them. TIER and ACCEPTED keep their defaults of tier 1 and not accepted.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override protected BlockState mirror(BlockState state, Mirror mirror) {
        // Expresses the mirror as a rotation of the facing and reuses rotate above.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // On the client this returns SUCCESS without touching any state; every check and change
        // happens on the server.
        if (!(level instanceof ServerLevel server && player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        // An already accepted reader consumes the click and does nothing else.
        if (state.getValue(ACCEPTED)) return InteractionResult.CONSUME;

        int required = state.getValue(TIER);
        // An empty hand or a non-keycard item gives an empty tier, which never opens. A tier 2
        // card opens readers requiring 1 or 2 but not 3.
        if (!KeycardCompat.opens(KeycardCompat.tier(player.getMainHandItem()), required)) {
            server.playSound(null, pos, SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.BLOCKS, 0.8f, 0.6f);
            serverPlayer.sendSystemMessage(Component.translatable(
                    "gui.neroruins.card_reader.denied", required));
            return InteractionResult.CONSUME;
        }

        // Marks the reader accepted before unlocking, so any further use hits the early return
        // above.
        server.setBlock(pos, state.setValue(ACCEPTED, true), Block.UPDATE_ALL);
        server.playSound(null, pos, SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.BLOCKS, 0.8f, 1.4f);
        PuzzleUnlock.open(server, pos, serverPlayer);
        return InteractionResult.SUCCESS;
    }
}
