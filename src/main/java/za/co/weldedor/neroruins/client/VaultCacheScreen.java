/*
 * Shows a fixed-size vault cache panel with a title, a wrapped status message and a single claim
 * button, driven by a numeric status read from the menu. Each tick re-reads that status to enable
 * or disable the button. Pressing the button sends button id 0 for this menu's container to the
 * server. The panel is painted before the inherited contents and the text after them, and the
 * default labels are turned off.
 */
package za.co.weldedor.neroruins.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

import za.co.weldedor.neroruins.vault.VaultCacheMenu;

public final class VaultCacheScreen extends AbstractContainerScreen<VaultCacheMenu> {
    private Button claimButton;

    public VaultCacheScreen(VaultCacheMenu menu, Inventory inventory, Component title) {
        // The last two arguments set the panel to 220 by 120 pixels, and all offsets below are
        // relative to its top-left corner.
        super(menu, inventory, title, 220, 120);
    }

    @Override
    protected void init() {
        super.init();
        claimButton = addRenderableWidget(Button.builder(Component.translatable("gui.neroruins.vault.claim"), button -> {
            if (minecraft != null && minecraft.gameMode != null) {
                // Both the client and its game mode are null-checked before the click is
                // forwarded.
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
            }
        }).bounds(leftPos + 40, topPos + 84, 140, 20).build());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // The status is checked on every tick, so the button follows status updates without the
        // screen being reopened.
        claimButton.active = menu.status() != 1
            && menu.status() != 2
            && menu.status() != 7;
    }

    private void panel(GuiGraphicsExtractor g) {
        // Draws a border colour over the whole panel, an inner fill inset by 3 pixels, and a
        // 1-pixel rule at y 24 from x 10 to 210.
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF293139);
        g.fill(leftPos + 3, topPos + 3, leftPos + imageWidth - 3, topPos + imageHeight - 3, 0xFF0D151D);
        g.fill(leftPos + 10, topPos + 24, leftPos + 210, topPos + 25, 0xFFE1B96B);
    }

    @Override
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        panel(g);
        // Painting the panel first keeps it behind the inherited contents, and drawing the text
        // last keeps it on top.
        super.extractContents(g, mouseX, mouseY, partialTick);
        drawText(g);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
    }

    private void drawText(GuiGraphicsExtractor g) {
        g.text(font, title, leftPos + 12, topPos + 10, 0xFFF3E8D1, false);
        Component status = Component.translatable("gui.neroruins.vault.status." + menu.status());
        // Wraps the status to 194 pixels and shows at most four lines, 10 pixels apart from y 33,
        // so any fifth line is dropped.
        List<FormattedCharSequence> lines = font.split(status, 194);
        for (int i = 0; i < Math.min(lines.size(), 4); i++) {
            g.text(font, lines.get(i), leftPos + 13, topPos + 33 + i * 10, 0xFFD4D7D5, false);
        }
    }
}
