// Stand-in for the game's registry (net.minecraft.core.Registry).
package net.minecraft.core;

import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultKey;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultKey) { this.key = key; this.defaultKey = defaultKey; }

    public static <T> T register(Registry<? super T> registry, Identifier id, T value) { add(registry, id, value); return value; }
    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) { return add(registry, id, value); }
    /**
     * Unlike the game's registries, which are frozen after start-up and then throw on
     * registration, this stub never freezes and accepts new entries at any time.
     */
    private static <X> Holder.Reference<X> add(Registry<X> registry, Identifier id, X value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.identifier());
        if (registry.byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + id + " in " + registry.key.identifier());
        Holder.Reference<X> ref = new Holder.Reference<>(ResourceKey.create(registry.key, id), value);
        registry.byId.put(id, ref);
        registry.byValue.put(value, ref);
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    public T getValue(Identifier id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref != null ? ref.value() : defaultKey != null && byId.containsKey(defaultKey) ? byId.get(defaultKey).value() : null;
    }
    public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value); }
    /**
     * With a default key set, an unregistered value gives null here, where the game's defaulted
     * registry gives its default key.
     */
    public Identifier getKey(T value) { Holder.Reference<T> ref = byValue.get(value); return ref == null ? null : ref.key().identifier(); }
    public boolean containsKey(Identifier id) { return byId.containsKey(id); }
    public Set<Identifier> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }
    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return key.isFor(this.key) ? get(key.identifier()) : Optional.empty(); }
    @Override public Stream<Holder.Reference<T>> listElements() { return List.copyOf(byId.values()).stream(); }

    public Codec<T> byNameCodec() {
        return Identifier.CODEC.flatXmap(id -> byId.containsKey(id) ? DataResult.success(byId.get(id).value()) : DataResult.error(() -> "Unknown registry key in " + key.identifier() + ": " + id),
                value -> byValue.containsKey(value) ? DataResult.success(byValue.get(value).key().identifier()) : DataResult.error(() -> "Unregistered value in " + key.identifier() + ": " + value));
    }
    @Override public String toString() { return "Registry[" + key.identifier() + "]"; }
}
