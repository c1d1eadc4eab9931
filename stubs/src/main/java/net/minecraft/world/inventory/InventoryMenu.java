// Stand-in for the game's player inventory menu (net.minecraft.world.inventory.InventoryMenu).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class InventoryMenu extends AbstractContainerMenu {
    private final Player owner;

    public InventoryMenu(Player owner) { super(null, 0); this.owner = owner; }
    /**
     * Always returns an empty stack, while the game's version moves the stack between sections.
     */
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    @Override public boolean stillValid(Player player) { return player == owner; }
}
