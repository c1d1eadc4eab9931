// Stand-in for NeoForge's server stopped event (net.neoforged.neoforge.event.server.ServerStoppedEvent).
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.*;

public class ServerStoppedEvent extends Event {}
