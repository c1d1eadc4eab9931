// Stand-in for Forge's custom payload event (net.minecraftforge.event.network.CustomPayloadEvent); only its handler context.
package net.minecraftforge.event.network;

public final class CustomPayloadEvent {
    // What a message handler is told besides the message; the handlers here need nothing from it.
    public static final class Context {}
}
