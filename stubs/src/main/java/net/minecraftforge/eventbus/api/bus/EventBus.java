// Stand-in for Forge's EventBus 7 per-event bus (net.minecraftforge.eventbus.api.bus.EventBus): its listeners, called in order on post.
package net.minecraftforge.eventbus.api.bus;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;

public final class EventBus<T> {
    private final List<Consumer<T>> listeners = new CopyOnWriteArrayList<>();

    EventBus() {}
    public static <T> EventBus<T> create(Class<T> type) { return create(BusGroup.DEFAULT, type); }
    // The same bus for the same group and type.
    public static <T> EventBus<T> create(BusGroup group, Class<T> type) { return group.bus(type); }
    public void addListener(Consumer<T> listener) { listeners.add(Objects.requireNonNull(listener)); }
    public void post(T event) { listeners.forEach(listener -> listener.accept(event)); }
}
