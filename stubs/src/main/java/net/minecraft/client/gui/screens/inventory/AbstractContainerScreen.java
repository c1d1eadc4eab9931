// Stand-in for the game's menu screen (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen): a centred panel over the client copy of a menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T menu;
    protected int imageWidth, imageHeight, leftPos, topPos, titleLabelX = 8, titleLabelY = 6;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu; this.imageWidth = imageWidth; this.imageHeight = imageHeight;
    }

    @Override public T getMenu() { return menu; }
    @Override protected void init() { leftPos = (width - imageWidth) / 2; topPos = (height - imageHeight) / 2; }
    @Override public void tick() { containerTick(); }
    protected void containerTick() {}
    /**
     * Draws only the buttons and the title; the game also draws the background, slots, items and
     * the inventory label.
     */
    @Override public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractContents(g, mouseX, mouseY, partialTick);
        extractLabels(g, mouseX, mouseY);
    }
    // The title at its label position in the panel.
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) { g.text(font, title, leftPos + titleLabelX, topPos + titleLabelY, 0xFF404040, false); }
}
