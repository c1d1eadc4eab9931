package za.co.weldedor.neroruins.client;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import za.co.weldedor.neroruins.lore.LogCatalog;
import za.co.weldedor.neroruins.terminal.LogTerminalMenu;

/** The log terminal: the title of its log, whether the player has archived it, and an archive button. */
public final class LogTerminalScreen extends AbstractContainerScreen<LogTerminalMenu> {
    private Button archiveButton;

    public LogTerminalScreen(LogTerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 220, 100);
    }

    @Override
    protected void init() {
        super.init();
        archiveButton = addRenderableWidget(Button.builder(Component.translatable("gui.neroruins.terminal.archive"), button -> {
            if (minecraft != null && minecraft.gameMode != null) {
                // Button 0 is the one TerminalAccess.mayArchive accepts; the server checks the
                // terminal and its log again.
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
            }
        }).bounds(leftPos + 40, topPos + 66, 140, 20).build());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Follows the synced slots: there is nothing to archive without a log or once it is archived.
        archiveButton.active = !menu.logId().isEmpty() && !menu.archived();
    }

    @Override
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF293139);
        g.fill(leftPos + 3, topPos + 3, leftPos + imageWidth - 3, topPos + imageHeight - 3, 0xFF0D151D);
        super.extractContents(g, mouseX, mouseY, partialTick);
        g.text(font, title, leftPos + 12, topPos + 10, 0xFFF3E8D1, false);
        Optional<String> prefix = LogCatalog.translationPrefix(menu.logId());
        g.text(font, prefix.<Component>map(key -> Component.translatable(key + ".title"))
                .orElse(Component.translatable("gui.neroruins.terminal.no_log")), leftPos + 13, topPos + 30, 0xFFD4D7D5, false);
        if (prefix.isPresent()) {
            g.text(font, Component.translatable(menu.archived() ? "gui.neroruins.terminal.archived" : "gui.neroruins.terminal.not_archived"),
                    leftPos + 13, topPos + 44, 0xFFA8ADB0, false);
        }
    }

    /** Left empty so the default title label is not drawn; extractContents places the title itself. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
    }
}
