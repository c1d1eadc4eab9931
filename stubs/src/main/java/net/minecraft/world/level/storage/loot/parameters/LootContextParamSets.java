// Stand-in for the game's loot parameter sets (net.minecraft.world.level.storage.loot.parameters.LootContextParamSets).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.*;

public final class LootContextParamSets {
    private LootContextParamSets() {}

    /**
     * Only the chest set is defined here; the game has many more.
     */
    public static final ContextKeySet CHEST = new ContextKeySet.Builder().required(LootContextParams.ORIGIN).optional(LootContextParams.THIS_ENTITY).build();
}
