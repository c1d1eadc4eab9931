// Stand-in for Forge's well-known folders (net.minecraftforge.fml.loading.FMLPaths), under the host's game folder.
package net.minecraftforge.fml.loading;

import java.nio.file.*;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() { return host.GameDir.get().resolve("config"); }
}
