// Stand-in for the game's menu kind (net.minecraft.world.inventory.MenuType).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.flag.*;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    /**
     * Ignores requiredFeatures, which the game's class keeps for its feature checks.
     */
    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) { this.constructor = constructor; }
    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int containerId, Inventory inventory); }
}
