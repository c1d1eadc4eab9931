// Stand-in for the game's numeric NBT value (net.minecraft.nbt.NumericTag).
package net.minecraft.nbt;

public interface NumericTag extends Tag { Number box(); }
