/*
 * Renders a sentinel mob with one shared body model, using the given mark both to pick a per-mark
 * texture and to scale the mob and its shadow uniformly. Each renderer instance is fixed to one
 * mark, so every entity it draws uses the same texture and size.
 */
package za.co.weldedor.neroruins.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

import za.co.weldedor.neroruins.guardian.Sentinel;

public class SentinelRenderer extends MobRenderer<Sentinel, LivingEntityRenderState, SentinelModel> {
    private final Identifier texture;
    private final float scale;

    public SentinelRenderer(EntityRendererProvider.Context context, Sentinel.Mark mark) {
        // The shadow radius grows with the mark, so a mark with scale 1.5 gets a radius of 0.6 ×
        // 1.5 = 0.9.
        super(context, new SentinelModel(SentinelModel.createBodyLayer().bakeRoot()), 0.6F * mark.scale());
        // Lower-casing uses Locale.ROOT so that the texture path does not change with the player's
        // system language.
        this.texture = Identifier.fromNamespaceAndPath("neroruins", "textures/entity/sentinel_" + mark.name().toLowerCase(Locale.ROOT) + ".png");
        this.scale = mark.scale();
    }

    @Override
    protected void scale(LivingEntityRenderState state, PoseStack poseStack) {
        // The same factor is applied on all three axes, so proportions are kept and only the size
        // changes.
        poseStack.scale(scale, scale, scale);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return texture;
    }
}
