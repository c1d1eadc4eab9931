// Stand-in for Forge's EventBus 7 bus group (net.minecraftforge.eventbus.api.bus.BusGroup): one bus per event type within the group.
package net.minecraftforge.eventbus.api.bus;

import java.util.*;
import java.util.concurrent.*;

public final class BusGroup {
    public static final BusGroup DEFAULT = create("default");
    private final String name;
    private final Map<Class<?>, EventBus<?>> buses = new ConcurrentHashMap<>();

    private BusGroup(String name) { this.name = name; }
    public static BusGroup create(String name) { return new BusGroup(name); }
    @SuppressWarnings("unchecked")
    <T> EventBus<T> bus(Class<T> type) { return (EventBus<T>) buses.computeIfAbsent(type, t -> new EventBus<>()); }
    @Override public String toString() { return "BusGroup[" + name + "]"; }
}
