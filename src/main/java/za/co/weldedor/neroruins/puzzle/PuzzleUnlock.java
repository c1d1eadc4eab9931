/*
 * Opens what a solved puzzle guards. Every closed sealed door and every sealed vault cache within
 * 8 blocks sideways and 4 blocks up or down of the lock is opened. Only if something changed does
 * the solver get the sound, message, milestone call and rewards. A second call finds nothing left
 * to change, returns false and grants nothing more.
 */
package za.co.weldedor.neroruins.puzzle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.neroruins.progression.RuinMilestones;
import za.co.weldedor.neroruins.vault.VaultCacheBlockEntity;
import za.co.weldedor.neroruins.vault.VaultRewardService;

public final class PuzzleUnlock {

    public static final int HORIZONTAL_REACH = 8;
    public static final int VERTICAL_REACH = 4;

    private PuzzleUnlock() {
    }

    public static boolean open(ServerLevel level, BlockPos lock, ServerPlayer solver) {
        boolean changed = false;
        List<VaultCacheBlockEntity> unsealed = new ArrayList<>();
        // The box is 17 by 9 by 17 positions, both corners included.
        for (BlockPos at : BlockPos.betweenClosed(
                lock.offset(-HORIZONTAL_REACH, -VERTICAL_REACH, -HORIZONTAL_REACH),
                lock.offset(HORIZONTAL_REACH, VERTICAL_REACH, HORIZONTAL_REACH))) {
            BlockState state = level.getBlockState(at);
            if (state.getBlock() instanceof SealedDoorBlock && !state.getValue(SealedDoorBlock.OPEN)) {
                // UPDATE_ALL updates neighbours and sends the change to clients.
                level.setBlock(at, state.setValue(SealedDoorBlock.OPEN, true), Block.UPDATE_ALL);
                changed = true;
            } else if (level.getBlockEntity(at) instanceof VaultCacheBlockEntity cache && cache.sealed()) {
                cache.unseal();
                unsealed.add(cache);
                changed = true;
            }
        }
        if (!changed) {
            return false;
        }
        level.playSound(null, lock, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 1.0F, 0.6F);
        solver.sendSystemMessage(Component.translatable("gui.neroruins.puzzle.opened"));
        RuinMilestones.puzzleSolver(solver);
        // Rewards are handed out only after every cache in range has been unsealed and the
        // milestone call has run.
        for (VaultCacheBlockEntity cache : unsealed) {
            VaultRewardService.holdForSolver(solver, level, cache);
        }
        return true;
    }
}
