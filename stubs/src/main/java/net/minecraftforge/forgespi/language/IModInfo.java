// Stand-in for Forge's mod metadata entry (net.minecraftforge.forgespi.language.IModInfo), one [[mods]] entry of mods.toml.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.*;

public interface IModInfo {
    String getModId();
    ArtifactVersion getVersion();
}
