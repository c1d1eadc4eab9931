// Stand-in for the game's set of required and allowed context keys (net.minecraft.util.context.ContextKeySet).
package net.minecraft.util.context;

import java.util.*;

public class ContextKeySet {
    private final Set<ContextKey<?>> required, allowed;

    private ContextKeySet(Set<ContextKey<?>> required, Set<ContextKey<?>> allowed) { this.required = Set.copyOf(required); this.allowed = Set.copyOf(allowed); }
    public Set<ContextKey<?>> required() { return required; }
    public Set<ContextKey<?>> allowed() { return allowed; }

    /**
     * No check that a key is both required and optional; the game's builder throws an
     * IllegalArgumentException for that.
     */
    public static class Builder {
        private final Set<ContextKey<?>> required = new HashSet<>(), allowed = new HashSet<>();

        public Builder required(ContextKey<?> key) { required.add(key); allowed.add(key); return this; }
        public Builder optional(ContextKey<?> key) { allowed.add(key); return this; }
        public ContextKeySet build() { return new ContextKeySet(required, allowed); }
    }
}
