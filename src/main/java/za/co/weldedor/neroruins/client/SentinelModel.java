package za.co.weldedor.neroruins.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** The sentinel's body, shared by every mark; SentinelRenderer scales it per mark. */
public final class SentinelModel extends EntityModel<LivingEntityRenderState> {
    public SentinelModel(ModelPart root) {
        super(root);
    }

    /**
     * A boxy head on a broad torso, with two arms and two legs, on a 64 by 64 texture. Units are
     * sixteenths of a block with y down; the pivots sit at the neck, shoulders and hips.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8), PartPose.ZERO);
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-5, 0, -3, 10, 12, 6), PartPose.ZERO);
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(48, 16).addBox(-2, -2, -2, 4, 12, 4), PartPose.offset(-7, 2, 0));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(48, 16).addBox(-2, -2, -2, 4, 12, 4), PartPose.offset(7, 2, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(-2, 12, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(2, 12, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
