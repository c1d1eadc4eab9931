// Stand-in for the game's text formats (net.minecraft.ChatFormatting).
package net.minecraft;

public enum ChatFormatting {
    BLUE(0x5555FF), GRAY(0xAAAAAA), DARK_GRAY(0x555555), RED(0xFF5555), ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }
    public Integer getColor() { return color; }
}
