// Stand-in for the game's NBT-backed data writer (net.minecraft.world.level.storage.TagValueOutput).
package net.minecraft.world.level.storage;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;

public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag = new CompoundTag();
    private final DynamicOps<Tag> ops;

    private TagValueOutput(DynamicOps<Tag> ops) { this.ops = ops; }
    /**
     * Unlike the game's create, this takes no problem reporter.
     */
    public static TagValueOutput create(HolderLookup.Provider registries) { return new TagValueOutput(registries == null ? NbtOps.INSTANCE : RegistryOps.create(NbtOps.INSTANCE, registries)); }
    public CompoundTag buildResult() { return tag; }

    /**
     * A value that fails to encode is dropped silently, where the game reports it.
     */
    @Override public <T> void store(String key, Codec<T> codec, T value) { codec.encodeStart(ops, value).result().ifPresent(t -> tag.put(key, t)); }
    @Override public void putString(String key, String value) { tag.putString(key, value); }
    @Override public void putInt(String key, int value) { tag.putInt(key, value); }
    @Override public void putLong(String key, long value) { tag.putLong(key, value); }
    @Override public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }
}
