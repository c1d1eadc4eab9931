// Stand-in for the game's block face direction (net.minecraft.core.Direction).
package net.minecraft.core;

public enum Direction {
    DOWN(Axis.Y, 0, -1, 0), UP(Axis.Y, 0, 1, 0), NORTH(Axis.Z, 0, 0, -1), SOUTH(Axis.Z, 0, 0, 1), WEST(Axis.X, -1, 0, 0), EAST(Axis.X, 1, 0, 0);

    private final Axis axis;
    private final int x, y, z;

    Direction(Axis axis, int x, int y, int z) { this.axis = axis; this.x = x; this.y = y; this.z = z; }

    public Axis getAxis() { return axis; }
    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public Direction getOpposite() { return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; }; }
    public Direction getClockWise() {
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); };
    }
    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }
    public static Direction fromYRot(double yRot) { return new Direction[] {SOUTH, WEST, NORTH, EAST}[(int) Math.floor(yRot / 90.0 + 0.5) & 3]; }

    public enum Axis {
        X, Y, Z;
        public boolean isHorizontal() { return this != Y; }
    }
}
