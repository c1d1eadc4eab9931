// Stand-in for NeoForge's list of loaded mods (net.neoforged.fml.ModList), from every META-INF/neoforge.mods.toml on the class path.
package net.neoforged.fml;

import java.util.*;
import net.neoforged.neoforgespi.language.*;
import org.apache.maven.artifact.versioning.*;

public final class ModList {
    private static ModList instance;
    private final List<IModInfo> mods = new ArrayList<>();

    private ModList() {
        host.ModsToml.read("META-INF/neoforge.mods.toml").forEach((id, version) -> mods.add(new IModInfo() {
            public String getModId() { return id; }
            public ArtifactVersion getVersion() { return new ArtifactVersion() { public String toString() { return version; } }; }
        }));
    }

    public static synchronized ModList get() { return instance == null ? instance = new ModList() : instance; }
    public boolean isLoaded(String modId) { return mods.stream().anyMatch(mod -> mod.getModId().equals(modId)); }
    public List<IModInfo> getMods() { return List.copyOf(mods); }
}
