// Stand-in for the game's typed context parameter key (net.minecraft.util.context.ContextKey).
package net.minecraft.util.context;

import net.minecraft.resources.*;

public record ContextKey<T>(Identifier name) {
    public static <T> ContextKey<T> vanilla(String name) { return new ContextKey<>(Identifier.withDefaultNamespace(name)); }
}
