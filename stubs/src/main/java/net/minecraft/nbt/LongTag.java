// Stand-in for the game's long NBT value (net.minecraft.nbt.LongTag).
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) { return new LongTag(value); }
    @Override public byte getId() { return 4; }
    @Override public Number box() { return value; }
    @Override public String toString() { return value + "L"; }
}
