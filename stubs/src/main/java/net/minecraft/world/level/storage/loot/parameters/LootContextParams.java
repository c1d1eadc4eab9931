// Stand-in for the game's loot context parameters (net.minecraft.world.level.storage.loot.parameters.LootContextParams).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;

public final class LootContextParams {
    private LootContextParams() {}

    /**
     * Only two of the game's context keys are defined here.
     */
    public static final ContextKey<Entity> THIS_ENTITY = ContextKey.vanilla("this_entity");
    public static final ContextKey<Vec3> ORIGIN = ContextKey.vanilla("origin");
}
