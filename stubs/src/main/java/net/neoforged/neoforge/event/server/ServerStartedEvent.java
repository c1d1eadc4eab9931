// Stand-in for NeoForge's server started event (net.neoforged.neoforge.event.server.ServerStartedEvent).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.*;
import net.neoforged.bus.api.*;

/**
 * NeoForge's extends ServerLifecycleEvent; this extends Event directly.
 */
public class ServerStartedEvent extends Event {
    private final MinecraftServer server;

    public ServerStartedEvent(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }
}
