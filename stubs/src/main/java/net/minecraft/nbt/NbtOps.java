// Stand-in for the game's NBT format adapter (net.minecraft.nbt.NbtOps).
package net.minecraft.nbt;

import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.*;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}
    @Override public Tag empty() { return EndTag.INSTANCE; }
    @Override public Tag createString(String v) { return StringTag.valueOf(v); }
    /**
     * Picks the tag by the boxed type, so an Integer gives an IntTag; the game's
     * NbtOps.createNumeric turns every number into a DoubleTag.
     */
    @Override public Tag createNumeric(Number v) {
        return v instanceof Integer i ? IntTag.valueOf(i) : v instanceof Long l ? LongTag.valueOf(l) : v instanceof Byte b ? ByteTag.valueOf(b)
                : v instanceof Short s ? ShortTag.valueOf(s) : v instanceof Float f ? FloatTag.valueOf(f) : DoubleTag.valueOf(v.doubleValue());
    }
    @Override public Tag createList(Stream<Tag> values) { ListTag list = new ListTag(); values.forEach(list::add); return list; }
    @Override public Tag createMap(Map<String, Tag> entries) { CompoundTag tag = new CompoundTag(); entries.forEach(tag::put); return tag; }
    @Override public DataResult<String> getStringValue(Tag in) { return in instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + in); }
    @Override public DataResult<Number> getNumberValue(Tag in) { return in instanceof NumericTag n ? DataResult.success(n.box()) : DataResult.error(() -> "Not a number: " + in); }
    @Override public DataResult<Stream<Tag>> getStream(Tag in) { return in instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + in); }
    @Override public DataResult<Map<String, Tag>> getMapValues(Tag in) { return in instanceof CompoundTag c ? DataResult.success(c.entries()) : DataResult.error(() -> "Not a map: " + in); }
    @Override public String toString() { return "NBT"; }
}
