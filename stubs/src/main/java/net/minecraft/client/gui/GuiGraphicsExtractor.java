// Stand-in for the game's GUI drawing (net.minecraft.client.gui.GuiGraphicsExtractor): records fills and texts in the order drawn.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.*;

public class GuiGraphicsExtractor {
    public final List<Object> drawn = new ArrayList<>();

    public record Fill(int x1, int y1, int x2, int y2, int color) {}
    public record Text(String text, int x, int y, int color, boolean shadow) {}

    public void fill(int x1, int y1, int x2, int y2, int color) { drawn.add(new Fill(x1, y1, x2, y2, color)); }
    /**
     * The font argument is ignored here and only the string is recorded, whereas the game lays the
     * glyphs out with that font.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { drawn.add(new Text(text.getString(), x, y, color, shadow)); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { drawn.add(new Text(text.text(), x, y, color, shadow)); }
    public List<String> texts() { return drawn.stream().filter(Text.class::isInstance).map(d -> ((Text) d).text()).toList(); }
}
