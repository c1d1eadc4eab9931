// Stand-in for Fabric's client entrypoint (net.fabricmc.api.ClientModInitializer), named under "client" in fabric.mod.json.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer { void onInitializeClient(); }
