// Stand-in for the game's set of registries (net.minecraft.core.RegistryAccess).
package net.minecraft.core;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    public <E> Registry<E> add(Registry<E> registry) { registries.put(registry.key(), registry); return registry; }

    @SuppressWarnings("unchecked")
    @Override public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> found = registries.get(key);
        if (found == null) found = BuiltInRegistries.registry(key);
        if (found == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) found;
    }
    public <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) { return RegistryOps.create(ops, this); }
}
