// Stand-in for the game's registry-aware format adapter (net.minecraft.resources.RegistryOps).
package net.minecraft.resources;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;

public final class RegistryOps<T> extends DelegatingOps<T> {
    private final HolderLookup.Provider lookup;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider lookup) { super(delegate); this.lookup = lookup; }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookup) {
        return new RegistryOps<>(delegate instanceof RegistryOps<T> ops ? ops.delegate : delegate, lookup);
    }
    public <E> Optional<HolderLookup.RegistryLookup<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
        try {
            return Optional.of(lookup.lookupOrThrow(key));
        } catch (IllegalStateException missing) {
            return Optional.empty();
        }
    }
}
