// Stand-in for the game's living entity renderer (net.minecraft.client.renderer.entity.LivingEntityRenderer): model, texture, scale; draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.model.*;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends EntityRenderer<T, S> {
    protected M model;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { super(context); this.model = model; this.shadowRadius = shadowRadius; }
    public abstract Identifier getTextureLocation(S state);
    protected void scale(S state, PoseStack poseStack) {}
    // A render with no drawing: only the pose the renderer sets for its model (its scale).
    public void render(S state, PoseStack poseStack) { scale(state, poseStack); }
}
