/*
 * Wires client-only presentation onto the mod bus group. init attaches two listeners: one binds
 * the three mod menu types to their screen classes during client setup, and one registers the log
 * terminal's block entity renderer plus whatever guardian renderers GuardianRenderers passes to a
 * sink. Nothing here runs until those mod-bus events fire.
 */
package za.co.weldedor.neroruins.forge;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import za.co.weldedor.neroruins.client.GlyphLockScreen;
import za.co.weldedor.neroruins.client.GuardianRenderers;
import za.co.weldedor.neroruins.client.LogTerminalRenderer;
import za.co.weldedor.neroruins.client.LogTerminalScreen;
import za.co.weldedor.neroruins.client.VaultCacheScreen;
import za.co.weldedor.neroruins.registry.ModBlockEntities;
import za.co.weldedor.neroruins.registry.ModMenuTypes;

/** Client-only Forge setup. Loaded only on the client branch of the bootstrap. */
public final class ForgeClientSetup {
    /**
     * Static-only holder; never instantiated.
     */
    private ForgeClientSetup() {
    }

    /**
     * Takes the mod bus group; each listened event type is fetched from it through its own getBus
     * accessor.
     */
    public static void init(BusGroup bus) {
        FMLClientSetupEvent.getBus(bus).addListener(ForgeClientSetup::setup);
        EntityRenderersEvent.RegisterRenderers.getBus(bus).addListener(ForgeClientSetup::registerRenderers);
    }

    private static void setup(final FMLClientSetupEvent event) {
        // enqueueWork defers the screen registrations to the main thread, because client setup
        // listeners can run off it.
        event.enqueueWork(() -> {
            MenuScreens.register(ModMenuTypes.LOG_TERMINAL.get(),
                    (menu, inv, title) -> new LogTerminalScreen(menu, inv, title));
            MenuScreens.register(ModMenuTypes.VAULT_CACHE.get(),
                    (menu, inv, title) -> new VaultCacheScreen(menu, inv, title));
            MenuScreens.register(ModMenuTypes.GLYPH_LOCK.get(),
                    (menu, inv, title) -> new GlyphLockScreen(menu, inv, title));
        });
    }

    /** The Forge event and its provider generic travel together: one call scope. */
    private static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // The provider ignores its context and builds a fresh LogTerminalRenderer each time it is
        // invoked.
        event.registerBlockEntityRenderer(ModBlockEntities.LOG_TERMINAL.get(),
                ctx -> new LogTerminalRenderer());
        // An anonymous class is used rather than a lambda because Sink.register is a generic
        // method, which a Java lambda cannot implement; each call binds its own E, so the type and
        // provider forwarded to the event always agree.
        GuardianRenderers.registerAll(new GuardianRenderers.Sink() {
            @Override
            public <E extends Entity> void register(EntityType<? extends E> type,
                                                    EntityRendererProvider<E> provider) {
                event.registerEntityRenderer(type, provider);
            }
        });
    }
}
