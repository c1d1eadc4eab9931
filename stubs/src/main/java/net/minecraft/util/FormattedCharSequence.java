// Stand-in for the game's laid-out text run (net.minecraft.util.FormattedCharSequence).
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();
    static FormattedCharSequence forward(String text) { return () -> text; }
}
