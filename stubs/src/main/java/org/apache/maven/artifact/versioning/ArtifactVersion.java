// Stand-in for Maven's artifact version (org.apache.maven.artifact.versioning.ArtifactVersion), as Forge's and NeoForge's mod metadata give it: toString() is the version.
package org.apache.maven.artifact.versioning;

public interface ArtifactVersion {}
