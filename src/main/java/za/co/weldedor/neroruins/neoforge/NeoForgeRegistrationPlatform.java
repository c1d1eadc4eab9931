package za.co.weldedor.neroruins.neoforge;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.platform.RegistrationPlatform;

/** {@code RegistrationPlatform} backed by WeldeDorCore's NeoForge {@code RegistrationProvider}. */
public final class NeoForgeRegistrationPlatform implements RegistrationPlatform {
    /**
     * Delegates to WeldeDorCore, passing registry and modId through unchanged.
     */
    @Override
    public <T> RegistrationProvider<T> provider(
            final ResourceKey<? extends Registry<T>> registry, final String modId) {
        return RegistrationProvider.get(registry, modId);
    }

    @Override
    public void attach(final Object modBus) {
        RegistrationProvider.attach(modBus);
    }
}
