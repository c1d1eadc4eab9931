package za.co.weldedor.neroruins.platform;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

/**
 * Loader-specific registration detail.
 */
public interface RegistrationPlatform {

    /**
     * Returns a provider bound to the given registry, with the platform's detail already resolved.
     *
     * @param <T>         the registry's value type
     * @param registryKey the registry scope (e.g. {@code Registries.ITEM})
     * @param modId       the mod's namespace
     * @return a bound provider
     */
    <T> RegistrationProvider<T> provider(ResourceKey<? extends Registry<T>> registryKey, String modId);

    /**
     * Wires the providers to the loader's mod bus. The argument is typed {@code Object} so this
     * abstraction does not leak a loader's bus type into its call sites.
     *
     * @param modBus the loader's mod bus (on Forge, the mod bus group)
     */
    void attach(Object modBus);
}
