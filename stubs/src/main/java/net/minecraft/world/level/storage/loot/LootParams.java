// Stand-in for the game's loot roll inputs (net.minecraft.world.level.storage.loot.LootParams).
package net.minecraft.world.level.storage.loot;

import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.util.context.*;

public class LootParams {
    private final ServerLevel level;
    private final Map<ContextKey<?>, Object> params;
    private final float luck;

    private LootParams(ServerLevel level, Map<ContextKey<?>, Object> params, float luck) { this.level = level; this.params = Map.copyOf(params); this.luck = luck; }
    public ServerLevel getLevel() { return level; }
    public float getLuck() { return luck; }
    /**
     * An absent key gives null here; the game's getParameter throws NoSuchElementException for it.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParameter(ContextKey<T> key) { return (T) params.get(key); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }
        public <T> Builder withParameter(ContextKey<T> key, T value) { params.put(key, value); return this; }
        public <T> Builder withOptionalParameter(ContextKey<T> key, T value) { if (value == null) params.remove(key); else params.put(key, value); return this; }
        public Builder withLuck(float luck) { this.luck = luck; return this; }
        public LootParams create(ContextKeySet set) {
            for (ContextKey<?> key : params.keySet()) if (!set.allowed().contains(key)) throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + key.name());
            for (ContextKey<?> key : set.required()) if (!params.containsKey(key)) throw new IllegalArgumentException("Missing required parameters: " + key.name());
            return new LootParams(level, params, luck);
        }
    }
}
