/*
 * Forge implementation of RegistrationPlatform whose two methods hand their arguments unchanged to
 * RegistrationProvider's static get and attach.
 */
package za.co.weldedor.neroruins.forge;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.platform.RegistrationPlatform;

/** Delegates to nerolandcore's Forge RegistrationProvider. */
public final class ForgeRegistrationPlatform implements RegistrationPlatform {
    @Override
    public <T> RegistrationProvider<T> provider(ResourceKey<? extends Registry<T>> registry, String modId) {
        return RegistrationProvider.get(registry, modId);
    }
    @Override
    public void attach(Object modBus) {
        // The bus arrives as a plain Object, so RegistrationProvider.attach alone decides which
        // bus types it accepts.
        RegistrationProvider.attach(modBus);
    }
}
