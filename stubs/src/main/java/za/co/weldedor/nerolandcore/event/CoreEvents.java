// Replacement for the maker's core library: listeners for progression and threshold events (za.co.weldedor.nerolandcore.event).
package za.co.weldedor.nerolandcore.event;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import za.co.weldedor.nerolandcore.progression.*;

public final class CoreEvents {
    private static final List<Consumer<GateEvents.GateChange>> PROGRESSION = new CopyOnWriteArrayList<>();
    static final List<BiConsumer<String, ThresholdEvents.ThresholdCrossing>> THRESHOLD = new CopyOnWriteArrayList<>();

    private CoreEvents() {}

    public static void onProgression(Consumer<GateEvents.GateChange> listener) { PROGRESSION.add(listener); }
    // Hears every ThresholdEvents.fire: the firing mod's id and the crossing.
    public static void onThreshold(BiConsumer<String, ThresholdEvents.ThresholdCrossing> listener) { THRESHOLD.add(listener); }
    public static void progression(GateEvents.GateChange change) { PROGRESSION.forEach(listener -> listener.accept(change)); }
}
