// Stand-in for the game's menu-to-screen table (net.minecraft.client.gui.screens.MenuScreens): opens a menu's screen over its client copy.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import org.slf4j.*;

public class MenuScreens {
    private static final Logger LOGGER = LoggerFactory.getLogger(MenuScreens.class);
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) { SCREENS.put(type, constructor); }

    // The server opened a menu of this type: the client builds its own copy with the type's factory and shows the screen.
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (constructor == null) { LOGGER.warn("Failed to create screen for menu type: {}", type); return; }
        Inventory inventory = minecraft.player.getInventory();
        minecraft.setScreen(constructor.create(type.create(containerId, inventory), inventory, title));
    }

    // U is bounded by Screen alone (the game adds MenuAccess<T>), so implicitly typed lambdas (menu, inv, title) -> ... infer.
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> { U create(T menu, Inventory inventory, Component title); }
}
