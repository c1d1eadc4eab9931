// Stand-in for the game's shape factory (net.minecraft.world.phys.shapes.Shapes).
package net.minecraft.world.phys.shapes;

import java.util.*;
import net.minecraft.world.phys.*;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of()), BLOCK = box(0, 0, 0, 1, 1, 1);

    private Shapes() {}
    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
    /**
     * A zero-thickness box stays non-empty here; the game returns the empty shape.
     */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }
}
