// Stand-in for the game's NBT-backed data reader (net.minecraft.world.level.storage.TagValueInput).
package net.minecraft.world.level.storage;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;

public final class TagValueInput implements ValueInput {
    private final CompoundTag tag;
    private final DynamicOps<Tag> ops;

    private TagValueInput(CompoundTag tag, DynamicOps<Tag> ops) { this.tag = tag; this.ops = ops; }
    /**
     * Unlike the game's create, this takes no problem reporter.
     */
    public static ValueInput create(CompoundTag tag, HolderLookup.Provider registries) { return new TagValueInput(tag, registries == null ? NbtOps.INSTANCE : RegistryOps.create(NbtOps.INSTANCE, registries)); }

    /**
     * A value that fails to decode is dropped silently, where the game reports it.
     */
    @Override public <T> Optional<T> read(String key, Codec<T> codec) { Tag t = tag.get(key); return t == null ? Optional.empty() : codec.parse(ops, t).result(); }
    @Override public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }
    @Override public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
    @Override public long getLongOr(String key, long fallback) { return tag.getLongOr(key, fallback); }
    @Override public boolean getBooleanOr(String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }
}
