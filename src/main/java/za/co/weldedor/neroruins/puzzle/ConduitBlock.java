package za.co.weldedor.neroruins.puzzle;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * A rotatable horizontal connector. {@code facing} and {@code corner} determine which two
 * faces it joins (see {@link ConduitRouting#openings}): straight pieces join opposite faces,
 * corner pieces join the facing and the face a quarter turn clockwise from it. Using it rotates
 * it a quarter turn clockwise.
 *
 * <p>After each rotation every nearby source is traced again, conduits on a traced path are
 * powered, and a path that reaches a {@link ConduitLockBlock} powers the lock and opens the puzzle.
 */
public final class ConduitBlock extends Block {
    public static final MapCodec<ConduitBlock> CODEC = BlockCodecs.simple(ConduitBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty CORNER = BooleanProperty.create("corner");
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /** Horizontal reach when scanning for sources, pieces and locks. */
    public static final int ROOM_REACH = 8;

    /**
     * A flat piece two pixels high covering the whole block footprint.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 2, 16);

    public ConduitBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(CORNER, false).setValue(POWERED, false));
    }

    @Override protected MapCodec<ConduitBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, CORNER, POWERED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override protected BlockState mirror(BlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    /** The two faces this piece joins, derived from its facing and corner flag. */
    public static Set<Direction> openings(BlockState state) {
        return ConduitRouting.openings(state.getValue(FACING), state.getValue(CORNER));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        if (!(level instanceof ServerLevel server && player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        // A locked run cannot be disturbed: no rotating, no retracing its solved state.
        if (isLocked(server, pos)) return InteractionResult.CONSUME;

        // Only FACING turns and CORNER never changes. Four uses bring a piece back to where it
        // started.
        server.setBlock(pos, state.setValue(FACING, state.getValue(FACING).getClockWise()),
                Block.UPDATE_ALL);
        server.playSound(null, pos, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.6f, 1.2f);
        retrace(server, pos, serverPlayer);
        return InteractionResult.SUCCESS;
    }

    /** True once any nearby {@link ConduitLockBlock} has been powered by a solved run. */
    private static boolean isLocked(ServerLevel level, BlockPos pos) {
        // Scans 17 by 3 by 17 blocks around the piece. Any powered lock in that box blocks
        // rotation, including a lock belonging to another run.
        for (BlockPos near : BlockPos.betweenClosed(pos.offset(-ROOM_REACH, -1, -ROOM_REACH),
                pos.offset(ROOM_REACH, 1, ROOM_REACH))) {
            BlockState neighbour = level.getBlockState(near);
            if (neighbour.getBlock() instanceof ConduitLockBlock
                    && neighbour.getValue(ConduitLockBlock.POWERED)) return true;
        }
        return false;
    }

    /** Relights every conduit reachable from nearby sources; solving a run unlocks on reaching a lock. */
    static void retrace(ServerLevel level, BlockPos pos, ServerPlayer player) {
        List<BlockPos> sources = new ArrayList<>();
        List<BlockPos> pieces = new ArrayList<>();
        // Uses the same box as isLocked. The positions are made immutable because betweenClosed
        // hands out one reused mutable position.
        for (var near : BlockPos.betweenClosed(pos.offset(-ROOM_REACH, -1, -ROOM_REACH),
                pos.offset(ROOM_REACH, 1, ROOM_REACH))) {
            Block block = level.getBlockState(near).getBlock();
            if (block instanceof ConduitSourceBlock) sources.add(near.immutable());
            else if (block instanceof ConduitBlock) pieces.add(near.immutable());
        }

        // Reads the live level, so a trace can follow pipes beyond the scanned box for up to
        // MAX_STEPS cells. Source blocks read as Empty.
        ConduitRouting.Grid grid = cell -> {
            BlockState state = level.getBlockState(cell);
            if (state.getBlock() instanceof ConduitLockBlock) return new ConduitRouting.Lock();
            if (state.getBlock() instanceof ConduitBlock) {
                return new ConduitRouting.Pipe(openings(state));
            }
            return new ConduitRouting.Empty();
        };

        Set<BlockPos> lit = new HashSet<>();
        BlockPos reached = null;
        // Every source is traced and all their pipes are lit. When several runs are solved, the
        // last one decides which lock is powered.
        for (BlockPos source : sources) {
            ConduitRouting.Trace trace = ConduitRouting.trace(grid, source,
                    level.getBlockState(source).getValue(ConduitSourceBlock.FACING));
            lit.addAll(trace.powered());
            if (trace.solved()) reached = trace.lock();
        }

        // Only pieces found in the scanned box are updated. Unpowered pieces are switched off
        // again, and the state is written only when it changes.
        for (BlockPos piece : pieces) {
            BlockState state = level.getBlockState(piece);
            boolean on = lit.contains(piece);
            if (state.getValue(POWERED) != on) {
                // UPDATE_CLIENTS sends the glow change to clients without notifying neighbours.
                level.setBlock(piece, state.setValue(POWERED, on), Block.UPDATE_CLIENTS);
            }
        }
        if (reached != null) {
            BlockState lock = level.getBlockState(reached);
            // A powered lock makes isLocked true, so every piece within reach stops rotating from
            // then on.
            level.setBlock(reached, lock.setValue(ConduitLockBlock.POWERED, true), Block.UPDATE_ALL);
            PuzzleUnlock.open(level, reached, player);
        }
    }
}
