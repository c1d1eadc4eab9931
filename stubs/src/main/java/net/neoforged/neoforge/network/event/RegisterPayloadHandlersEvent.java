// Stand-in for NeoForge's payload registration event (net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent), posted on the mod bus.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.*;
import net.neoforged.neoforge.network.registration.*;

public class RegisterPayloadHandlersEvent extends Event {
    // Both sides run this same code in one process, so the channel version always matches.
    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(); }
}
