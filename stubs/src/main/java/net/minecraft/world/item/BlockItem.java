// Stand-in for the game's block item (net.minecraft.world.item.BlockItem).
package net.minecraft.world.item;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; }
    public Block getBlock() { return block; }
    @Override public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(context);
        // Skips the game's obstruction check, block-entity data, setPlacedBy, place sound and game
        // event, so only the block is set.
        if (state == null || !context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL_IMMEDIATE)) return InteractionResult.FAIL;
        Player player = context.getPlayer();
        if (player == null || !player.getAbilities().instabuild) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
