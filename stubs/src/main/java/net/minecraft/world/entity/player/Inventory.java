// Stand-in for the game's player inventory (net.minecraft.world.entity.player.Inventory).
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

public class Inventory {
    public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40;
    public final Player player;
    private final ItemStack[] items = new ItemStack[41];
    private int selected, timesChanged;

    public Inventory(Player player) { this.player = player; Arrays.fill(items, ItemStack.EMPTY); }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public int getMaxStackSize() { return 99; }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { if (slot < 0 || slot > 8) throw new IllegalArgumentException("Invalid selected slot"); selected = slot; }
    public ItemStack getSelectedItem() { return items[selected]; }
    public int slotFor(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? selected : slot == EquipmentSlot.OFFHAND ? SLOT_OFFHAND : INVENTORY_SIZE + slot.getIndex(); }
    public void setChanged() { timesChanged++; }
    public int getTimesChanged() { return timesChanged; }

    /**
     * Tops up matching stacks in slot order; the game first tries the selected and offhand stacks.
     */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
                ItemStack slot = items[i];
                int limit = Math.min(stack.getMaxStackSize(), getMaxStackSize());
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.getCount() < limit) {
                    int moved = Math.min(stack.getCount(), limit - slot.getCount());
                    slot.grow(moved);
                    stack.shrink(moved);
                } else if (pass == 1 && slot.isEmpty()) {
                    items[i] = stack.split(limit);
                }
            }
        }
        setChanged();
        return stack.isEmpty();
    }
}
