/*
 * Provides the Fabric version of RegistrationPlatform by forwarding both calls to the static
 * methods on RegistrationProvider, keeping no state of its own.
 */
package za.co.weldedor.neroruins.fabric;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.platform.RegistrationPlatform;

/** Fabric implementation: delegates to {@link RegistrationProvider}. */
public final class FabricRegistrationPlatform implements RegistrationPlatform {
    @Override
    public <T> RegistrationProvider<T> provider(ResourceKey<? extends Registry<T>> registry, String modId) {
        return RegistrationProvider.get(registry, modId);
    }

    /**
     * The bus is passed through unchanged as a plain Object.
     */
    @Override
    public void attach(Object modBus) {
        RegistrationProvider.attach(modBus);
    }
}
