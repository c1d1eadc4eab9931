// Stand-in for the game's text font (net.minecraft.client.gui.Font): every glyph 6 pixels wide, lines wrapped at spaces.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.*;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * GLYPH_WIDTH; }
    // Lines of at most width pixels: breaks at newlines and spaces, and inside a word longer than a line.
    public List<FormattedCharSequence> split(Component text, int width) {
        int max = Math.max(1, width / GLYPH_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                if (line.length() > 0 && line.length() + 1 + word.length() > max) { lines.add(FormattedCharSequence.forward(line.toString())); line.setLength(0); }
                else if (line.length() > 0) line.append(' ');
                for (; word.length() > max; word = word.substring(max)) lines.add(FormattedCharSequence.forward(word.substring(0, max)));
                line.append(word);
            }
            lines.add(FormattedCharSequence.forward(line.toString()));
        }
        return lines;
    }
}
