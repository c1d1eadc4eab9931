package za.co.weldedor.neroruins.client;

import java.util.StringJoiner;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import za.co.weldedor.neroruins.puzzle.GlyphLockMenu;
import za.co.weldedor.neroruins.puzzle.PuzzleSeeds;

/**
 * The glyph lock keypad: sixteen glyph keys, Clear and Submit, the glyphs entered so far and the
 * lock's status. A key only sends its id; the server keeps the entry and judges it.
 */
public final class GlyphLockScreen extends AbstractContainerScreen<GlyphLockMenu> {
    public GlyphLockScreen(GlyphLockMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 200, 150);
    }

    @Override
    protected void init() {
        super.init();
        // A four by four grid in id order, so each glyph key is labelled with the id it sends.
        for (int glyph = 0; glyph < GlyphLockMenu.CLEAR; glyph++) {
            key(Component.literal(Integer.toString(glyph)), glyph, leftPos + 10 + glyph % 4 * 24, topPos + 48 + glyph / 4 * 24, 20);
        }
        key(Component.translatable("gui.neroruins.glyph.clear"), GlyphLockMenu.CLEAR, leftPos + 112, topPos + 48, 78);
        key(Component.translatable("gui.neroruins.glyph.submit"), GlyphLockMenu.SUBMIT, leftPos + 112, topPos + 72, 78);
    }

    private void key(Component label, int id, int x, int y, int width) {
        addRenderableWidget(Button.builder(label, button -> {
            if (minecraft != null && minecraft.gameMode != null) {
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
            }
        }).bounds(x, y, width, 20).build());
    }

    @Override
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF293139);
        g.fill(leftPos + 3, topPos + 3, leftPos + imageWidth - 3, topPos + imageHeight - 3, 0xFF0D151D);
        super.extractContents(g, mouseX, mouseY, partialTick);
        g.text(font, title, leftPos + 12, topPos + 10, 0xFFF3E8D1, false);
        // Places not yet entered show as dashes, so all four places of the sequence stay visible.
        StringJoiner digits = new StringJoiner(" ");
        for (int i = 0; i < PuzzleSeeds.GLYPH_LENGTH; i++) {
            digits.add(i < menu.count() ? Integer.toString(menu.entered(i)) : "-");
        }
        g.text(font, Component.translatable("gui.neroruins.glyph.entered", digits.toString()), leftPos + 13, topPos + 24, 0xFFD4D7D5, false);
        g.text(font, Component.translatable("gui.neroruins.glyph.status." + menu.status()), leftPos + 13, topPos + 35, 0xFFE1B96B, false);
    }

    /** Left empty so the default title label is not drawn; extractContents places the title itself. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
    }
}
