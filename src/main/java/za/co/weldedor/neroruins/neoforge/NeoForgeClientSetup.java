/*
 * Wires the mod's client-side menu screens and renderers into NeoForge's mod event bus. init only
 * adds listeners; nothing is registered until NeoForge posts the matching events. Three
 * RegisterMenuScreensEvent listeners each bind one menu type to the constructor of its screen. One
 * RegisterRenderers listener binds the log terminal's block entity renderer and forwards every
 * guardian entity renderer from GuardianRenderers to the event.
 */
package za.co.weldedor.neroruins.neoforge;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import za.co.weldedor.neroruins.client.GlyphLockScreen;
import za.co.weldedor.neroruins.client.GuardianRenderers;
import za.co.weldedor.neroruins.client.LogTerminalRenderer;
import za.co.weldedor.neroruins.client.LogTerminalScreen;
import za.co.weldedor.neroruins.client.VaultCacheScreen;
import za.co.weldedor.neroruins.registry.ModBlockEntities;
import za.co.weldedor.neroruins.registry.ModMenuTypes;

public final class NeoForgeClientSetup {

    /**
     * Private constructor, since the class only exposes static setup.
     */
    private NeoForgeClientSetup() {
    }

    /**
     * Only events posted after this call reach these listeners, so it is called while the mod is
     * being constructed.
     */
    public static void init(final IEventBus bus) {
        // The menu type's get() runs inside the listener, when the event fires, not when init is
        // called.
        bus.addListener((final RegisterMenuScreensEvent event) ->
                event.register(ModMenuTypes.LOG_TERMINAL.get(),
                        (abstractContainerMenu, inventory, title)
                                -> new LogTerminalScreen(abstractContainerMenu, inventory, title)));

        bus.addListener((final RegisterMenuScreensEvent event) ->
                event.register(ModMenuTypes.VAULT_CACHE.get(),
                        (abstractContainerMenu, inventory, title)
                                -> new VaultCacheScreen(abstractContainerMenu, inventory, title)));

        bus.addListener((final RegisterMenuScreensEvent event) ->
                event.register(ModMenuTypes.GLYPH_LOCK.get(),
                        (abstractContainerMenu, inventory, title)
                                -> new GlyphLockScreen(abstractContainerMenu, inventory, title)));

        bus.addListener((final EntityRenderersEvent.RegisterRenderers event) -> {
            event.registerBlockEntityRenderer(ModBlockEntities.LOG_TERMINAL.get(),
                    (BlockEntityRendererProvider.Context context) -> new LogTerminalRenderer());

            // An anonymous Sink captures this event, so GuardianRenderers can register entity
            // renderers without referring to the NeoForge event type.
            GuardianRenderers.registerAll(new GuardianRenderers.Sink() {
                @Override
                public <E extends Entity> void register(final EntityType<? extends E> type,
                                                        final EntityRendererProvider<E> provider) {
                    // The type and provider are passed to the event unchanged, keeping the generic
                    // link between the entity type and its renderer.
                    event.registerEntityRenderer(type, provider);
                }
            });
        });
    }
}
