// Stand-in for NeoForge's mod metadata entry (net.neoforged.neoforgespi.language.IModInfo), one [[mods]] entry of neoforge.mods.toml.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.*;

public interface IModInfo {
    String getModId();
    ArtifactVersion getVersion();
}
