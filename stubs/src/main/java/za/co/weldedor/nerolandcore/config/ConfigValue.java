// Replacement for the maker's core library: one config entry and its current value (za.co.weldedor.nerolandcore.config).
package za.co.weldedor.nerolandcore.config;

import java.util.function.*;

public final class ConfigValue<T> {
    final String key;
    private final T defaultValue;
    private final boolean live;
    private final String comment, range;
    private final Function<String, T> parser;
    private volatile T value;

    ConfigValue(String key, T defaultValue, boolean live, String comment, String range, Function<String, T> parser) {
        this.key = key; this.defaultValue = defaultValue; this.live = live; this.comment = comment; this.range = range; this.parser = parser; value = defaultValue;
    }

    public T get() { return value; }

    // Takes the file's text (null when the key is missing): numbers out of range go to their bound, anything
    // unreadable to the default. Only live entries change after startup. Returns the text the file should hold.
    String load(String raw, boolean startup) {
        T parsed = raw == null ? null : parser.apply(raw);
        if (parsed == null) parsed = defaultValue;
        if (startup || live) value = parsed;
        return text(parsed);
    }

    String describe(String text) {
        return "# " + comment + "\n# " + (range == null ? "" : "Range: " + range + ". ") + "Default: " + text(defaultValue)
                + (live ? ". Applies without restart." : ". Applies after a restart.") + "\n" + key + " = " + text + "\n";
    }

    private String text(T v) { return v instanceof String s ? '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"' : String.valueOf(v); }
}
