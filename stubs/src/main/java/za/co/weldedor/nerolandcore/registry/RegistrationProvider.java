// Replacement for the maker's core library: registration provider (za.co.weldedor.nerolandcore.registry).
package za.co.weldedor.nerolandcore.registry;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class RegistrationProvider<T> {
    private static volatile Object bus;
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modId;

    private RegistrationProvider(ResourceKey<? extends Registry<T>> registryKey, String modId) { this.registryKey = registryKey; this.modId = modId; }

    public static <T> RegistrationProvider<T> get(ResourceKey<? extends Registry<T>> registryKey, String modId) { return new RegistrationProvider<>(registryKey, modId); }
    // Registration happens at once into the built-in registries, so the bus is only recorded.
    public static void attach(Object modBus) { bus = modBus; }

    public <I extends T> RegistryEntry<I> register(String name, Function<ResourceKey<T>, I> factory) {
        Registry<T> registry = BuiltInRegistries.registry(registryKey);
        if (registry == null) throw new IllegalStateException("No built-in registry " + registryKey.identifier());
        ResourceKey<T> key = ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(modId, name));
        return new RegistryEntry<>(Registry.register(registry, key.identifier(), factory.apply(key)));
    }

    public static final class RegistryEntry<T> implements Supplier<T> {
        private final T value;

        RegistryEntry(T value) { this.value = value; }
        @Override public T get() { return value; }
    }
}
