// Stand-in for Fabric API's server tick events (net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.*;

/**
 * Only end ticks; Fabric also offers START_SERVER_TICK.
 */
public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = new Event<>(ls -> s -> ls.forEach(l -> l.onEndTick(s)));

    @FunctionalInterface public interface EndTick { void onEndTick(MinecraftServer server); }
}
