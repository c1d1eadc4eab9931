// Stand-in for Forge's server stopped event (net.minecraftforge.event.server.ServerStoppedEvent).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.bus.*;

public final class ServerStoppedEvent {
    public static final EventBus<ServerStoppedEvent> BUS = EventBus.create(ServerStoppedEvent.class);
}
