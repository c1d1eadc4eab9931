// Stand-in for the game's baked model part (net.minecraft.client.model.geom.ModelPart): cubes, named children, pivot; nothing draws it.
package net.minecraft.client.model.geom;

import java.util.*;

public final class ModelPart {
    public final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    public float x, y, z;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this.cubes = List.copyOf(cubes); this.children = Map.copyOf(children); }

    // A box at its texture offset, from its corner with its size.
    public record Cube(int u, int v, float x, float y, float z, float width, float height, float depth) {}
}
