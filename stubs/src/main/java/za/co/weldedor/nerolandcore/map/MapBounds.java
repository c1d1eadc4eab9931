// Replacement for the maker's core library: the block area a map asks about (za.co.weldedor.nerolandcore.map).
package za.co.weldedor.nerolandcore.map;

public record MapBounds(int minX, int minZ, int maxX, int maxZ) {
    public boolean contains(int x, int z) { return x >= minX && x <= maxX && z >= minZ && z <= maxZ; }
    public int centreX() { return (int) (((long) minX + maxX) >> 1); }
    public int centreZ() { return (int) (((long) minZ + maxZ) >> 1); }
}
