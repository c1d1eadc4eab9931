// Stand-in for the game's registry lookups (net.minecraft.core.HolderLookup).
package net.minecraft.core;

import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;

public interface HolderLookup<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);
    Stream<Holder.Reference<T>> listElements();

    interface RegistryLookup<T> extends HolderLookup<T> { ResourceKey<? extends Registry<? extends T>> key(); }

    interface Provider { <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key); }
}
