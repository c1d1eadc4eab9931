// Stand-in for the game's NBT value (net.minecraft.nbt.Tag); ids are the binary format's type ids.
package net.minecraft.nbt;

public interface Tag {
    byte getId();
    default Tag copy() { return this; }
}
