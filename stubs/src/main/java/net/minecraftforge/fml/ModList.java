// Stand-in for Forge's list of loaded mods (net.minecraftforge.fml.ModList), from every META-INF/mods.toml on the class path.
package net.minecraftforge.fml;

import java.util.*;
import net.minecraftforge.forgespi.language.*;
import org.apache.maven.artifact.versioning.*;

public final class ModList {
    private static ModList instance;
    private final List<IModInfo> mods = new ArrayList<>();

    private ModList() {
        host.ModsToml.read("META-INF/mods.toml").forEach((id, version) -> mods.add(new IModInfo() {
            public String getModId() { return id; }
            public ArtifactVersion getVersion() { return new ArtifactVersion() { public String toString() { return version; } }; }
        }));
    }

    /**
     * Built lazily on the first get(); in the game, FML fills the list while loading mods.
     */
    public static synchronized ModList get() { return instance == null ? instance = new ModList() : instance; }
    public boolean isLoaded(String modId) { return mods.stream().anyMatch(mod -> mod.getModId().equals(modId)); }
    public List<IModInfo> getMods() { return List.copyOf(mods); }
}
