// Stand-in for the game's float NBT value (net.minecraft.nbt.FloatTag).
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) { return new FloatTag(value); }
    @Override public byte getId() { return 5; }
    @Override public Number box() { return value; }
    @Override public String toString() { return value + "f"; }
}
