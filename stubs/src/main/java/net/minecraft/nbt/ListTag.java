// Stand-in for the game's NBT list (net.minecraft.nbt.ListTag).
package net.minecraft.nbt;

import java.util.*;
import java.util.stream.*;

/**
 * set and remove are not overridden, so they throw UnsupportedOperationException here, unlike the
 * game's ListTag, which supports both.
 */
public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public Tag get(int i) { return list.get(i); }
    @Override public void add(int i, Tag tag) { list.add(i, tag); }
    @Override public int size() { return list.size(); }
    @Override public byte getId() { return 9; }
    @Override public ListTag copy() { ListTag copy = new ListTag(); list.forEach(t -> copy.add(t.copy())); return copy; }
    @Override public String toString() { return list.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]")); }
}
