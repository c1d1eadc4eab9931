// Stand-in for the game's entity model (net.minecraft.client.model.EntityModel): its baked part tree.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.*;

public abstract class EntityModel<S> {
    protected final ModelPart root;

    protected EntityModel(ModelPart root) { this.root = root; }
}
