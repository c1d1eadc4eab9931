// Stand-in for the game's model cube list (net.minecraft.client.model.geom.builders.CubeListBuilder).
package net.minecraft.client.model.geom.builders;

import java.util.*;
import net.minecraft.client.model.geom.*;

public class CubeListBuilder {
    final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int u, v;

    public static CubeListBuilder create() { return new CubeListBuilder(); }
    public CubeListBuilder texOffs(int u, int v) { this.u = u; this.v = v; return this; }
    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) { cubes.add(new ModelPart.Cube(u, v, x, y, z, width, height, depth)); return this; }
}
