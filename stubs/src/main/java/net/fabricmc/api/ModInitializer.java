// Stand-in for Fabric's common entrypoint (net.fabricmc.api.ModInitializer), named under "main" in fabric.mod.json.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer { void onInitialize(); }
