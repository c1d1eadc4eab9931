/*
 * A tunable pylon. Each server-side click raises its PITCH by one step, wrapping around, and plays
 * the matching note. After the click the block rescans nearby pylons, and when every one of them
 * matches its TARGET, PuzzleUnlock.open runs. TARGET and the starting PITCH are written during
 * structure placement; this block itself only ever changes PITCH.
 */
package za.co.weldedor.neroruins.puzzle;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

public final class ResonancePylonBlock extends Block {

    public static final MapCodec<ResonancePylonBlock> CODEC =
            BlockCodecs.simple(ResonancePylonBlock::new);
    public static final IntegerProperty INDEX = IntegerProperty.create("index", 0, PuzzleSeeds.PYLONS - 1);
    public static final IntegerProperty PITCH = IntegerProperty.create("pitch", 0, PuzzleSeeds.PITCHES - 1);
    public static final IntegerProperty TARGET = IntegerProperty.create("target", 0, PuzzleSeeds.PITCHES - 1);
    /**
     * Pylons count as one room when they lie within 6 blocks horizontally and 2 blocks vertically
     * of the clicked pylon.
     */
    public static final int ROOM_REACH = 6;

    /**
     * An 8 by 8 pixel column, full height, centred in the block.
     */
    private static final VoxelShape SHAPE = Block.box(4.0D, 0.0D, 4.0D, 12.0D, 16.0D, 12.0D);

    public ResonancePylonBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(INDEX, 0).setValue(PITCH, 0).setValue(TARGET, 0));
    }

    @Override
    protected MapCodec<ResonancePylonBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(INDEX, PITCH, TARGET);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hit
    ) {
        if (level instanceof ServerLevel server && player instanceof ServerPlayer serverPlayer) {
            List<ResonanceTuning.Pylon> room = room(server, pos);
            // A room that is already solved ignores clicks, so its pitches cannot be knocked out
            // of tune and open() is not called again.
            if (ResonanceTuning.solved(room)) {
                return InteractionResult.CONSUME;
            }
            // With PITCH 7 the next step wraps to 0.
            int pitch = ResonanceTuning.next(state.getValue(PITCH));
            server.setBlock(pos, state.setValue(PITCH, pitch), Block.UPDATE_ALL);
            server.playSound(null, pos, SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.BLOCKS,
                    1.0F, ResonanceTuning.soundPitch(pitch));
            // The room is rescanned rather than reused because the list from above still holds
            // this pylon's old pitch.
            if (ResonanceTuning.solved(room(server, pos))) {
                PuzzleUnlock.open(server, pos, serverPlayer);
            }
        }
        return InteractionResult.SUCCESS;
    }

    private static List<ResonanceTuning.Pylon> room(ServerLevel level, BlockPos pos) {
        List<ResonanceTuning.Pylon> pylons = new ArrayList<>();
        // The 13 by 5 by 13 box includes the clicked pylon itself, so the list is never empty when
        // called from a pylon.
        for (BlockPos at : BlockPos.betweenClosed(
                pos.offset(-ROOM_REACH, -2, -ROOM_REACH),
                pos.offset(ROOM_REACH, 2, ROOM_REACH))) {
            BlockState state = level.getBlockState(at);
            if (state.getBlock() instanceof ResonancePylonBlock) {
                pylons.add(new ResonanceTuning.Pylon(
                        state.getValue(PITCH), state.getValue(TARGET)));
            }
        }
        return pylons;
    }
}
