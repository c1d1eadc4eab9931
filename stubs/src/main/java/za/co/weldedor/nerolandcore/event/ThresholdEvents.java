// Replacement for the maker's core library: threshold crossing events (za.co.weldedor.nerolandcore.event).
package za.co.weldedor.nerolandcore.event;

import net.minecraft.resources.*;

public final class ThresholdEvents {
    private ThresholdEvents() {}

    public static void fire(String modId, ThresholdCrossing crossing) { CoreEvents.THRESHOLD.forEach(listener -> listener.accept(modId, crossing)); }

    public record ThresholdCrossing(Identifier id, String target, long value, long threshold, boolean rising) {}
}
