// Stand-in for the game's double NBT value (net.minecraft.nbt.DoubleTag).
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }
    @Override public byte getId() { return 6; }
    @Override public Number box() { return value; }
    @Override public String toString() { return value + "d"; }
}
