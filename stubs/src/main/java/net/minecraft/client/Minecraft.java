// Stand-in for the game client (net.minecraft.client.Minecraft), in the server's process: local player, open screen (client copies of menus), built renderers.
package net.minecraft.client;

import java.util.*;
import host.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.entity.*;

public class Minecraft {
    // The scaled window: 1280 x 720 at GUI scale 3.
    public static final int WIDTH = 427, HEIGHT = 240;
    private static Minecraft instance;
    public final Font font = new Font();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    // The local player: the first to join after the client started (the host may set another). Client and server share it.
    public ServerPlayer player;
    public Screen screen;
    private Map<EntityType<?>, EntityRenderer<?, ?>> entityRenderers = Map.of();
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = Map.of();

    // The first call starts the client: it follows the host's player, server and menu hooks from then on.
    public static synchronized Minecraft getInstance() { return instance == null ? instance = new Minecraft() : instance; }

    private Minecraft() {
        Lifecycle.PLAYER_JOINED.add(p -> { if (player == null) player = p; });
        Lifecycle.SERVER_STOPPED.add(s -> { if (player != null && player.server == s) { setScreen(null); player = null; } });
        Lifecycle.END_TICK.add(s -> { if (player != null && player.server == s) tick(); });
        Lifecycle.MENU_OPENED.add((p, menu, title) -> { if (p == player) MenuScreens.create(menu.getType(), this, menu.containerId, title); });
        Lifecycle.MENU_DATA.add((menu, values) -> {
            if (player != null && player.containerMenu == menu && screen instanceof MenuAccess<?> open && open.getMenu().containerId == menu.containerId)
                for (int i = 0; i < values.length; i++) open.getMenu().setData(i, values[i]);
        });
        Lifecycle.MENU_CLOSED.add((p, menu) -> { if (p == player && screen instanceof MenuAccess<?> open && open.getMenu().containerId == menu.containerId) setScreen(null); });
    }

    public void setScreen(Screen next) { screen = next; if (next != null) next.init(this, WIDTH, HEIGHT); }
    // The host has one thread, so work sent to the client thread runs at once.
    public void execute(Runnable task) { task.run(); }
    // The client tick, after each server tick of the local player's server.
    public void tick() { if (screen != null) screen.tick(); }

    // Builds one renderer per registered provider (at client start, after the loaders' renderer events).
    public void buildRenderers() {
        entityRenderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        blockEntityRenderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
    }
    public EntityRenderer<?, ?> getEntityRenderer(EntityType<?> type) { return entityRenderers.get(type); }
    public BlockEntityRenderer<?> getBlockEntityRenderer(BlockEntityType<?> type) { return blockEntityRenderers.get(type); }

    // What the open screen draws: its text in order, then its buttons by index with their labels ("" when none is open).
    public String screenText() {
        if (screen == null) return "";
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        screen.extractContents(g, 0, 0, 0);
        List<Button> buttons = screen.children();
        List<String> lines = new ArrayList<>();
        for (Object drawn : g.drawn) if (drawn instanceof GuiGraphicsExtractor.Text t && buttons.stream().noneMatch(b -> b.covers(t.x(), t.y()))) lines.add(t.text());
        for (int i = 0; i < buttons.size(); i++) lines.add("[" + i + "] " + buttons.get(i).getMessage().getString() + (buttons.get(i).active ? "" : " (inactive)"));
        return String.join("\n", lines);
    }
    // Presses a button of the open screen as a click would: false when there is none or it is inactive.
    public boolean pressButton(int index) {
        if (screen == null || index < 0 || index >= screen.children().size() || !screen.children().get(index).active) return false;
        screen.children().get(index).onPress();
        return true;
    }
    public boolean pressButton(String label) {
        List<Button> buttons = screen == null ? List.of() : screen.children();
        for (int i = 0; i < buttons.size(); i++) if (buttons.get(i).getMessage().getString().equals(label)) return pressButton(i);
        return false;
    }
}
