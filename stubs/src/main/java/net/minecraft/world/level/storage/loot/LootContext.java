// Stand-in for the game's loot roll context (net.minecraft.world.level.storage.loot.LootContext).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.util.context.*;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    /**
     * Built directly here; the game makes it through LootContext.Builder.
     */
    public LootContext(LootParams params, RandomSource random) { this.params = params; this.random = random; }
    public RandomSource getRandom() { return random; }
    public ServerLevel getLevel() { return params.getLevel(); }
    public float getLuck() { return params.getLuck(); }
    public <T> T getParameter(ContextKey<T> key) { return params.getParameter(key); }
}
