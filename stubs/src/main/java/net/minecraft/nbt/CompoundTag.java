// Stand-in for the game's NBT compound (net.minecraft.nbt.CompoundTag).
package net.minecraft.nbt;

import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.*;

public final class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T in) {
            Tag tag = ops.convertTo(NbtOps.INSTANCE, in);
            return tag instanceof CompoundTag c ? DataResult.success(c.copy()) : DataResult.error(() -> "Not a compound tag: " + tag);
        }
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag v) { return DataResult.success(NbtOps.INSTANCE.convertTo(ops, v)); }
    };
    /**
     * Keys keep their insertion order, so keySet and toString follow the order of put, whereas the
     * game's compound holds its tags in a hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, Objects.requireNonNull(tag, "Null tag for " + key)); }
    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
    public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
    public void putLong(String key, long v) { put(key, LongTag.valueOf(v)); }
    public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf((byte) (v ? 1 : 0))); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Set<String> keySet() { return Collections.unmodifiableSet(tags.keySet()); }
    Map<String, Tag> entries() { return new LinkedHashMap<>(tags); }

    public String getStringOr(String key, String fallback) { return tags.get(key) instanceof StringTag s ? s.value() : fallback; }
    public int getIntOr(String key, int fallback) { return tags.get(key) instanceof NumericTag n ? n.box().intValue() : fallback; }
    public long getLongOr(String key, long fallback) { return tags.get(key) instanceof NumericTag n ? n.box().longValue() : fallback; }
    public boolean getBooleanOr(String key, boolean fallback) { return tags.get(key) instanceof NumericTag n ? n.box().byteValue() != 0 : fallback; }

    @Override public byte getId() { return 10; }
    @Override public CompoundTag copy() { CompoundTag copy = new CompoundTag(); tags.forEach((k, v) -> copy.put(k, v.copy())); return copy; }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : StringTag.quote(e.getKey())) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
