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
     * Wires a registrar to the loader. The argument is typed {@code Object} so this abstraction
     * does not leak a registrar dependency into its call sites.
     *
     * @param registrar the registrar to attach
     */
    void attach(Object registrar);
}
