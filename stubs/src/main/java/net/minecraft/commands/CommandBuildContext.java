// Stand-in for the game's command registration context (net.minecraft.commands.CommandBuildContext): registry lookups.
package net.minecraft.commands;

import net.minecraft.core.*;
import net.minecraft.resources.*;

public interface CommandBuildContext extends HolderLookup.Provider {
    /**
     * Takes no feature flags, so nothing is filtered by them, unlike the game's version.
     */
    static CommandBuildContext simple(HolderLookup.Provider lookup) {
        return new CommandBuildContext() {
            public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) { return lookup.lookupOrThrow(key); }
        };
    }
}
