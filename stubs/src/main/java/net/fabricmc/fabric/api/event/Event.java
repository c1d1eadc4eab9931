// Stand-in for Fabric API's event (net.fabricmc.fabric.api.event.Event): listeners in order, called through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    // The factory builds the invoker over the live listener list (as EventFactory.createArrayBacked does).
    public Event(Function<List<T>, T> invokerFactory) { invoker = invokerFactory.apply(listeners); }
    public void register(T listener) { listeners.add(Objects.requireNonNull(listener)); }
    public T invoker() { return invoker; }
}
