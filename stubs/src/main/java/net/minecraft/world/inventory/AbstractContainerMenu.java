// Stand-in for the game's menu (net.minecraft.world.inventory.AbstractContainerMenu).
package net.minecraft.world.inventory;

import java.util.*;
import host.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    private final List<ContainerData> data = new ArrayList<>();
    private int[] sent;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }
    protected void addDataSlots(ContainerData slots) { data.add(slots); }
    public int[] getDataValues() {
        List<Integer> values = new ArrayList<>();
        for (ContainerData d : data) for (int i = 0; i < d.getCount(); i++) values.add(d.get(i));
        return values.stream().mapToInt(Integer::intValue).toArray();
    }
    /**
     * Ignores an id past the last slot; the game's lookup throws.
     */
    public void setData(int id, int value) {
        for (ContainerData d : data) {
            if (id < d.getCount()) { d.set(id, value); return; }
            id -= d.getCount();
        }
    }
    /**
     * Sends data values only, as one array; the game also syncs item slots.
     */
    public void broadcastChanges() {
        if (data.isEmpty()) return;
        int[] values = getDataValues();
        if (Arrays.equals(values, sent)) return;
        sent = values;
        Lifecycle.MENU_DATA.forEach(hook -> hook.accept(this, values.clone()));
    }
    public boolean clickMenuButton(Player player, int id) { return false; }
    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    public void removed(Player player) {}
}
