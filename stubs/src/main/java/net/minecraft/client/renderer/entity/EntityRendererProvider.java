// Stand-in for the game's entity renderer factory (net.minecraft.client.renderer.entity.EntityRendererProvider), called once at client start.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.*;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    // What a renderer is built with; the stand-in client hands over nothing a renderer reads.
    class Context {}
}
