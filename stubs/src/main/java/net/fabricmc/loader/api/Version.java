// Stand-in for Fabric Loader's mod version (net.fabricmc.loader.api.Version).
package net.fabricmc.loader.api;

public interface Version { String getFriendlyString(); }
