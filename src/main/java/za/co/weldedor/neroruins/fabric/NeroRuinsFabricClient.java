/*
 * Sets up the client side on Fabric. After logging and initialising CodexClient, it binds the log
 * terminal, vault cache and glyph lock menu types to their screen constructors and attaches a
 * renderer to the log terminal block entity type. It then hands GuardianRenderers a sink that
 * forwards each guardian entity renderer to Fabric's EntityRendererRegistry, and finally registers
 * client networking.
 */
package za.co.weldedor.neroruins.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.client.CodexClient;
import za.co.weldedor.neroruins.client.GlyphLockScreen;
import za.co.weldedor.neroruins.client.GuardianRenderers;
import za.co.weldedor.neroruins.client.LogTerminalRenderer;
import za.co.weldedor.neroruins.client.LogTerminalScreen;
import za.co.weldedor.neroruins.client.VaultCacheScreen;
import za.co.weldedor.neroruins.registry.ModBlockEntities;
import za.co.weldedor.neroruins.registry.ModMenuTypes;

/**
 * Fabric client bootstrap.
 *
 * <p>Initialises {@code CodexClient}, registers menu screens and the log terminal renderer, and
 * registers guardian renderers via a Fabric implementation of {@link GuardianRenderers.Sink}.</p>
 */
public final class NeroRuinsFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        NeroRuinsCommon.LOGGER.info("[NeroRuins] Fabric client bootstrap");
        CodexClient.init();

        MenuScreens.register(ModMenuTypes.LOG_TERMINAL.get(), LogTerminalScreen::new);
        // The context is ignored, and each call to the factory builds a new LogTerminalRenderer.
        BlockEntityRenderers.register(ModBlockEntities.LOG_TERMINAL.get(), ctx -> new LogTerminalRenderer());
        MenuScreens.register(ModMenuTypes.VAULT_CACHE.get(), VaultCacheScreen::new);
        MenuScreens.register(ModMenuTypes.GLYPH_LOCK.get(), GlyphLockScreen::new);

        // GuardianRenderers sees only the Sink interface. This implementation passes each entity
        // type and renderer provider unchanged to EntityRendererRegistry.
        GuardianRenderers.registerAll(new GuardianRenderers.Sink() {
            @Override
            public <E extends Entity> void register(EntityType<? extends E> type, EntityRendererProvider<E> provider) {
                EntityRendererRegistry.register(type, provider);
            }
        });

        // Client networking is registered last, after all screens and renderers.
        FabricRuinsNetwork.registerClient();
    }
}
