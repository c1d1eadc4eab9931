// Stand-in for NeoForge's well-known folders (net.neoforged.fml.loading.FMLPaths), under the host's game folder.
package net.neoforged.fml.loading;

import java.nio.file.*;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() { return host.GameDir.get().resolve("config"); }
}
