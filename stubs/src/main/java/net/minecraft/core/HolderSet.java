// Stand-in for the game's set of registry values (net.minecraft.core.HolderSet).
package net.minecraft.core;

import java.util.*;

public interface HolderSet<T> {
    boolean contains(Holder<T> holder);

    static <T> HolderSet<T> direct(List<Holder<T>> holders) {
        List<Holder<T>> list = List.copyOf(holders);
        return holder -> list.stream().anyMatch(h -> h == holder || h.unwrapKey().isPresent() && h.unwrapKey().equals(holder.unwrapKey()));
    }
}
