// Stand-in for the game's reloadable server registries (net.minecraft.server.ReloadableServerRegistries).
package net.minecraft.server;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.level.storage.loot.*;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    /**
     * Loads the loot tables at once on the calling thread, while the game loads these registries
     * asynchronously as part of a reload.
     */
    public static Holder load(ResourceManager manager) {
        RegistryAccess loot = new RegistryAccess();
        RegistryDataLoader.load(manager, List.of(new RegistryDataLoader.RegistryData<>(Registries.LOOT_TABLE, LootTable.DIRECT_CODEC)), loot);
        return new Holder(loot);
    }

    public static class Holder {
        private final RegistryAccess registries;

        public Holder(RegistryAccess registries) { this.registries = registries; }
        public HolderLookup.Provider lookup() { return registries; }
        public LootTable getLootTable(ResourceKey<LootTable> key) { return registries.lookupOrThrow(Registries.LOOT_TABLE).getOptional(key.identifier()).orElse(LootTable.EMPTY); }
    }
}
