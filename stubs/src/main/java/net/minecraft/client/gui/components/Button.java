// Stand-in for the game's button widget (net.minecraft.client.gui.components.Button): a labelled box that runs its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;

public class Button {
    public boolean active = true;
    private final Component message;
    private final OnPress onPress;
    private final int x, y, width, height;

    private Button(Builder b) { message = b.message; onPress = b.onPress; x = b.x; y = b.y; width = b.width; height = b.height; }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public Component getMessage() { return message; }
    public void onPress() { onPress.onPress(this); }
    // Whether a point lies on the button (the host lists a button's label apart from the screen's text).
    public boolean covers(int px, int py) { return px >= x && py >= y && px < x + width && py < y + height; }
    // A box, darker when inactive, with the label centred.
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        g.fill(x, y, x + width, y + height, active ? 0xFF6F6F6F : 0xFF2F2F2F);
        g.text(font, message, x + (width - font.width(message.getString())) / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder bounds(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Button build() { return new Button(this); }
    }

    @FunctionalInterface
    public interface OnPress { void onPress(Button button); }
}
