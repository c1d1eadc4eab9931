// Stand-in for Fabric Loader's mod metadata (net.fabricmc.loader.api.metadata.ModMetadata), read from fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.*;

public interface ModMetadata {
    String getId();
    Version getVersion();
}
