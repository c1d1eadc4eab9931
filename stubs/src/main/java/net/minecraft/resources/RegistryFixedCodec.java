// Stand-in for the game's by-id registry entry codec (net.minecraft.resources.RegistryFixedCodec).
package net.minecraft.resources;

import com.mojang.serialization.*;
import net.minecraft.core.*;

public final class RegistryFixedCodec {
    private RegistryFixedCodec() {}

    public static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> registry) {
        return new Codec<>() {
            public <T> DataResult<Holder<E>> parse(DynamicOps<T> ops, T in) {
                return Identifier.CODEC.parse(ops, in).flatMap(id -> (ops instanceof RegistryOps<T> r ? r.<E>lookup(registry) : java.util.Optional.<HolderLookup.RegistryLookup<E>>empty())
                        .flatMap(l -> l.get(ResourceKey.create(registry, id))).map(h -> DataResult.<Holder<E>>success(h))
                        .orElseGet(() -> DataResult.error(() -> "Unknown " + registry.identifier() + " entry: " + id)));
            }
            // Encodes any holder that has a key, with any ops; the game's codec gives an error
            // unless the ops are RegistryOps that reach this registry.
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Holder<E> v) {
                return v.unwrapKey().map(k -> Identifier.CODEC.encodeStart(ops, k.identifier())).orElseGet(() -> DataResult.error(() -> "Unregistered entry " + v.value()));
            }
        };
    }
}
