/*
 * Block for a vault cache that carries a sealed flag in its state, renders as a normal model and
 * creates a VaultCacheBlockEntity. When it is used without an item on the server, it hands the
 * player and the cache to MenuOpener, and MenuOpener's result becomes the interaction result. On
 * the client, or when the block entity is missing or of another type, the use simply reports
 * success.
 */
package za.co.weldedor.neroruins.vault;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.neroruins.menu.MenuOpener;

public final class VaultCacheBlock extends BaseEntityBlock {
    /**
     * Returned by codec(), and built from the constructor reference.
     */
    public static final MapCodec<VaultCacheBlock> CODEC = BlockCodecs.simple(VaultCacheBlock::new);
    /**
     * Blockstate flag that VaultCacheBlockEntity.unseal sets to false; new blocks default to
     * unsealed.
     */
    public static final BooleanProperty SEALED = BooleanProperty.create("sealed");

    public VaultCacheBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(SEALED, false));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(SEALED); }
    @Override protected MapCodec<VaultCacheBlock> codec() { return CODEC; }
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new VaultCacheBlockEntity(pos, state); }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens menus; the pattern checks also skip a non-server player or a
        // different block entity at pos.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof VaultCacheBlockEntity cache) {
            return MenuOpener.openOrConsume(serverPlayer, cache);
        }
        return InteractionResult.SUCCESS;
    }
}
