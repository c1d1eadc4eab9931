// Stand-in for the game's free-form item data (net.minecraft.world.item.component.CustomData).
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import net.minecraft.nbt.*;

public final class CustomData {
    public static final Codec<CustomData> CODEC = CompoundTag.CODEC.xmap(CustomData::of, CustomData::copyTag);
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }
    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
    public CompoundTag copyTag() { return tag.copy(); }
    @Override public boolean equals(Object o) { return o instanceof CustomData d && tag.equals(d.tag); }
    @Override public int hashCode() { return tag.hashCode(); }
    @Override public String toString() { return tag.toString(); }
}
