// Stand-in for NeoForge's payload context (net.neoforged.neoforge.network.handling.IPayloadContext): work queued onto the receiving side's main thread.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadContext { void enqueueWork(Runnable task); }
