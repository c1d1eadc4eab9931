/*
 * Defines the keypad lock block, which carries a GlyphLockBlockEntity and, when used without an
 * item, passes that entity to MenuOpener on the server. The block itself defines no state
 * properties, so every use depends on the entity found at its position.
 */
package za.co.weldedor.neroruins.puzzle;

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

/** A keypad lock; using it opens the keypad menu of its {@link GlyphLockBlockEntity}. */
public final class GlyphLockBlock extends BaseEntityBlock {
    public static final MapCodec<GlyphLockBlock> CODEC = BlockCodecs.simple(GlyphLockBlock::new);

    public GlyphLockBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<GlyphLockBlock> codec() { return CODEC; }
    /**
     * Each placed lock gets its own entity, which useWithoutItem later looks up at the same
     * position.
     */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new GlyphLockBlockEntity(pos, state); }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The server opens the keypad; the client only reports success.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof GlyphLockBlockEntity lock) {
            return MenuOpener.openOrConsume(serverPlayer, lock);
        }
        // Also reached on the server when the player is not a ServerPlayer or the entity at pos is
        // missing or of another type, so the use still counts as handled.
        return InteractionResult.SUCCESS;
    }
}
