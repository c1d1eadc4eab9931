// Stand-in for the game's block entity renderer (net.minecraft.client.renderer.blockentity.BlockEntityRenderer); the stand-in client draws nothing.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.*;

public interface BlockEntityRenderer<T extends BlockEntity> {}
