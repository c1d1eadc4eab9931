// Stand-in for the game's int NBT value (net.minecraft.nbt.IntTag).
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }
    @Override public byte getId() { return 3; }
    @Override public Number box() { return value; }
    @Override public String toString() { return value + ""; }
}
