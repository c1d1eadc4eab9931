// Stand-in for the game's set of registry values (net.minecraft.core.HolderSet), e.g. a structure's biomes.
package net.minecraft.core;

import java.util.*;

public interface HolderSet<T> {
    boolean contains(Holder<T> holder);
    List<Holder<T>> holders();

    static <T> HolderSet<T> direct(List<Holder<T>> holders) {
        List<Holder<T>> list = List.copyOf(holders);
        return new HolderSet<>() {
            public boolean contains(Holder<T> holder) { return list.stream().anyMatch(h -> h == holder || h.unwrapKey().isPresent() && h.unwrapKey().equals(holder.unwrapKey())); }
            public List<Holder<T>> holders() { return list; }
        };
    }
}
