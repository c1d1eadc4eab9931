// Stand-in for Forge's client setup event (net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent), on each mod's bus group.
package net.minecraftforge.fml.event.lifecycle;

import java.util.*;
import net.minecraftforge.eventbus.api.bus.*;

public final class FMLClientSetupEvent {
    private final List<Runnable> work = new ArrayList<>();

    public static EventBus<FMLClientSetupEvent> getBus(BusGroup group) { return EventBus.create(group, FMLClientSetupEvent.class); }
    // Held until every listener has run, then run on the main thread (runEnqueuedWork).
    public void enqueueWork(Runnable task) { work.add(task); }
    public void runEnqueuedWork() { work.forEach(Runnable::run); work.clear(); }
}
