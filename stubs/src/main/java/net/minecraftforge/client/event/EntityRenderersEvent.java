// Stand-in for Forge's renderer events (net.minecraftforge.client.event.EntityRenderersEvent); a mod-bus event on each mod's bus group; registration hands over to the client's renderers.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraftforge.eventbus.api.bus.*;

public final class EntityRenderersEvent {
    public static final class RegisterRenderers {
        public static EventBus<RegisterRenderers> getBus(BusGroup group) { return EventBus.create(group, RegisterRenderers.class); }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) { EntityRenderers.register(type, provider); }
        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) { BlockEntityRenderers.register(type, provider); }
    }
}
