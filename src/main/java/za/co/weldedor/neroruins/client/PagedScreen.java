package za.co.weldedor.neroruins.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A panel of text pages with buttons to turn them. The Codex and the Expedition Map differ only in
 * how they make their pages.
 */
abstract class PagedScreen extends Screen {
    private static final int PANEL_WIDTH = 400;
    private static final int PANEL_HEIGHT = 200;
    private final List<String> pages;
    private final Component emptyText;
    private int page;
    private int left;
    private int top;
    private Button previous;
    private Button next;

    /** Pages hold their lines joined by newlines; a single blank page shows emptyText instead. */
    PagedScreen(Component title, List<String> pages, Component emptyText) {
        super(title);
        this.pages = pages;
        this.emptyText = emptyText;
    }

    @Override
    protected void init() {
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;
        previous = addRenderableWidget(Button.builder(Component.translatable("gui.neroruins.page.previous"), button -> turn(-1))
                .bounds(left + 10, top + 172, 80, 20).build());
        next = addRenderableWidget(Button.builder(Component.translatable("gui.neroruins.page.next"), button -> turn(1))
                .bounds(left + PANEL_WIDTH - 90, top + 172, 80, 20).build());
        // init runs again when the window is resized; the page is kept and the buttons follow it.
        turn(0);
    }

    private void turn(int step) {
        page = Math.max(0, Math.min(pages.size() - 1, page + step));
        previous.active = page > 0;
        next.active = page < pages.size() - 1;
    }

    @Override
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xFF293139);
        g.fill(left + 3, top + 3, left + PANEL_WIDTH - 3, top + PANEL_HEIGHT - 3, 0xFF0D151D);
        super.extractContents(g, mouseX, mouseY, partialTick);
        g.text(font, title, left + 12, top + 8, 0xFFF3E8D1, false);
        if (pages.size() == 1 && pages.get(0).isEmpty()) {
            g.text(font, emptyText, left + 12, top + 24, 0xFFD4D7D5, false);
        } else {
            // At most 14 lines a page, 10 apart, end above the buttons at y+172.
            String[] lines = pages.get(page).split("\n");
            for (int i = 0; i < lines.length; i++) {
                g.text(font, Component.literal(lines[i]), left + 12, top + 24 + i * 10, 0xFFD4D7D5, false);
            }
        }
        g.text(font, Component.translatable("gui.neroruins.page", page + 1, pages.size()), left + PANEL_WIDTH / 2 - 30, top + 178, 0xFFA8ADB0, false);
    }
}
