// Stand-in for the game's empty NBT value (net.minecraft.nbt.EndTag).
package net.minecraft.nbt;

public enum EndTag implements Tag {
    INSTANCE;
    @Override public byte getId() { return 0; }
    @Override public String toString() { return "END"; }
}
