// Stand-in for the game's screen (net.minecraft.client.gui.screens.Screen): a title and buttons, laid out on init, drawn into a recording.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.network.chat.*;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
    // Opened (or resized): lays the screen out again from its own init.
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft; font = minecraft.font; this.width = width; this.height = height;
        buttons.clear();
        init();
    }
    protected void init() {}
    public void tick() {}
    protected <T extends Button> T addRenderableWidget(T widget) { buttons.add(widget); return widget; }
    // The buttons in the order added.
    public List<Button> children() { return Collections.unmodifiableList(buttons); }
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) { buttons.forEach(b -> b.extractRenderState(g, mouseX, mouseY, partialTick)); }
}
