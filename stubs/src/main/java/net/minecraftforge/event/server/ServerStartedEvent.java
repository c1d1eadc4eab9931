// Stand-in for Forge's server started event (net.minecraftforge.event.server.ServerStartedEvent).
package net.minecraftforge.event.server;

import net.minecraft.server.*;
import net.minecraftforge.eventbus.api.bus.*;

public final class ServerStartedEvent {
    public static final EventBus<ServerStartedEvent> BUS = EventBus.create(ServerStartedEvent.class);
    private final MinecraftServer server;

    public ServerStartedEvent(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }
}
