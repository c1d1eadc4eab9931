// Stand-in for NeoForge's game event bus holder (net.neoforged.neoforge.common.NeoForge), a real bus from net.neoforged:bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.*;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
