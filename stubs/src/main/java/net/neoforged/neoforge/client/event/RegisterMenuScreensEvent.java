// Stand-in for NeoForge's menu screen registration event (net.neoforged.neoforge.client.event.RegisterMenuScreensEvent); hands over to the client's MenuScreens.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.world.inventory.*;
import net.neoforged.bus.api.*;

public class RegisterMenuScreensEvent extends Event {
    public <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, MenuScreens.ScreenConstructor<M, U> factory) { MenuScreens.register(type, factory); }
}
