// Stand-in for the game's block entity renderer factory (net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider), called once at client start.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.*;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    // What a renderer is built with; the stand-in client hands over nothing a renderer reads.
    class Context {}
}
