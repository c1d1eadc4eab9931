// Stand-in for the game's block shape (net.minecraft.world.phys.shapes.VoxelShape).
package net.minecraft.world.phys.shapes;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.phys.*;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }
    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }
    /**
     * A face counts as full only when one box covers it, while the game joins all boxes first.
     */
    public boolean isFaceFull(Direction face) {
        for (AABB b : boxes) {
            boolean touches = face.getStepX() + face.getStepY() + face.getStepZ() > 0 ? b.max(face.getAxis()) >= 1 : b.min(face.getAxis()) <= 0;
            boolean covers = true;
            for (Direction.Axis a : Direction.Axis.values()) if (a != face.getAxis() && (b.min(a) > 0 || b.max(a) < 1)) covers = false;
            if (touches && covers) return true;
        }
        return false;
    }
}
