/*
 * Registers two loot condition types, mod_loaded and relic_chance, in the neroruins namespace.
 * Each entry maps a name to the existing codec of its condition class, and loot tables can refer
 * to them by that name once init() has loaded this class.
 */
package za.co.weldedor.neroruins.registry;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.loot.ModLoadedCondition;
import za.co.weldedor.neroruins.loot.RelicChanceCondition;
import za.co.weldedor.neroruins.platform.Services;

public final class ModLootConditions {
    private ModLootConditions() {}

    private static final RegistrationProvider<MapCodec<? extends LootItemCondition>> CONDITIONS =
            Services.REGISTRATION.provider(Registries.LOOT_CONDITION_TYPE, "neroruins");

    /**
     * The factory ignores the key and returns the shared codec instance, so registration adds no
     * state of its own.
     */
    public static final RegistrationProvider.RegistryEntry<MapCodec<ModLoadedCondition>> MOD_LOADED =
            CONDITIONS.register("mod_loaded", key -> ModLoadedCondition.CODEC);
    public static final RegistrationProvider.RegistryEntry<MapCodec<RelicChanceCondition>> RELIC_CHANCE =
            CONDITIONS.register("relic_chance", key -> RelicChanceCondition.CODEC);

    /** Loads the class so the static registrations above run. */
    public static void init() { }
}
