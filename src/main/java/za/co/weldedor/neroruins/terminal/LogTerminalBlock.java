/*
 * Defines the log terminal block, which carries a LogTerminalBlockEntity and, on a use without an
 * item, hands that entity to MenuOpener on the server to open the archive menu. The block has no
 * state properties; every use goes through the entity found at its position.
 */
package za.co.weldedor.neroruins.terminal;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.neroruins.menu.MenuOpener;

/** A terminal holding one log; using it opens the archive menu of its {@link LogTerminalBlockEntity}. */
public final class LogTerminalBlock extends BaseEntityBlock {
    public static final MapCodec<LogTerminalBlock> CODEC = BlockCodecs.simple(LogTerminalBlock::new);

    public LogTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<LogTerminalBlock> codec() { return CODEC; }
    /**
     * Each placed terminal gets its own entity, the one useWithoutItem finds at pos.
     */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new LogTerminalBlockEntity(pos, state); }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The server opens the terminal; the client only reports success.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof LogTerminalBlockEntity terminal) {
            // MenuOpener's result is returned as is, so it decides whether the use is consumed.
            return MenuOpener.openOrConsume(serverPlayer, terminal);
        }
        // Also returned on the server when the user isn't a ServerPlayer or no terminal entity
        // sits at pos.
        return InteractionResult.SUCCESS;
    }
}
