/*
 * Block entity that stores a vault cache's loot table id, its owning structure id and its puzzle
 * state, and opens a VaultCacheMenu bound to itself. A puzzle cache counts as sealed until unseal
 * marks it solved and flips the block's SEALED state, and it stays solved after that. Loaded ids
 * are kept only if they parse as identifiers and are at most 128 characters long.
 */
package za.co.weldedor.neroruins.vault;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.neroruins.registry.ModBlockEntities;

public final class VaultCacheBlockEntity extends BlockEntity implements MenuProvider {
    private String lootTable = "", structure = "";
    /**
     * Together these drive sealed(): only a puzzle cache that is not yet solved is sealed.
     */
    private boolean puzzle, solved;

    public VaultCacheBlockEntity(BlockPos pos, BlockState state) { super(ModBlockEntities.VAULT_CACHE.get(), pos, state); }

    public String lootTable() { return lootTable; }
    public boolean puzzle() { return puzzle; }
    public boolean sealed() { return puzzle && !solved; }
    public String structure() { return structure; }
    /**
     * Clears the structure id and marks the entity dirty so that the empty value is saved.
     */
    public void demonstrationOnly() { structure = ""; setChanged(); }
    /**
     * Does nothing for non-puzzle or already solved caches, so repeated calls cause no extra block
     * updates.
     */
    public void unseal() {
        if (!puzzle || solved) return;
        solved = true;
        setChanged();
        // The state update is skipped when the entity has no level or its block lacks SEALED;
        // UPDATE_ALL notifies neighbours and clients.
        if (level != null && getBlockState().hasProperty(VaultCacheBlock.SEALED)) {
            level.setBlock(worldPosition, getBlockState().setValue(VaultCacheBlock.SEALED, false), Block.UPDATE_ALL);
        }
    }
    /**
     * Same 8-block reach test as the log terminal: 64.0 is the squared distance from the block
     * centre.
     */
    public boolean stillValid(Player player) {
        return level != null && player.level() == level && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output); output.putString("loot_table", lootTable);
        output.putBoolean("puzzle", puzzle); output.putBoolean("solved", solved);
        output.putString("structure", structure);
    }
    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        String value = input.getStringOr("loot_table", "");
        // A loot table id longer than 128 characters, or one that cannot be parsed as an
        // Identifier, falls back to the empty string.
        lootTable = value.length() <= 128 && Identifier.tryParse(value) != null ? value : "";
        puzzle = input.getBooleanOr("puzzle", false);
        solved = input.getBooleanOr("solved", false);
        String owner = input.getStringOr("structure", "");
        // The structure id is filtered by the same length and parse rule.
        structure = owner.length() <= 128 && Identifier.tryParse(owner) != null ? owner : "";
    }
    @Override public Component getDisplayName() { return Component.translatable("container.neroruins.vault_cache"); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new VaultCacheMenu(id, inventory, this);
    }
}
