// Stand-in for the game's chat text (net.minecraft.network.chat.Component).
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent empty() { return literal(""); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }
    /**
     * Returns Component; the game's overload returns MutableComponent.
     */
    static Component translatable(String key, Object... args) { return new MutableComponent(null, key, args.clone()); }
}
