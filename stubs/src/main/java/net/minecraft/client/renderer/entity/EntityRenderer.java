// Stand-in for the game's entity renderer (net.minecraft.client.renderer.entity.EntityRenderer): its render state and shadow; draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.*;

public abstract class EntityRenderer<T extends Entity, S> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {}
    public abstract S createRenderState();
}
