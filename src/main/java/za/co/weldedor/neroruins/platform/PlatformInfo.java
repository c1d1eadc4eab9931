package za.co.weldedor.neroruins.platform;

import java.nio.file.Path;
import java.util.List;

/**
 * Loader and runtime introspection.
 */
public interface PlatformInfo {

    /**
     * Returns the loader name, for diagnostics.
     */
    String getPlatformName();

    /**
     * Reports whether the current runtime is a development environment.
     */
    boolean isDevelopmentEnvironment();

    /**
     * Reports whether the current side is the logical client.
     */
    boolean isClient();

    /**
     * Returns the running NeroRuins version string.
     */
    String getModVersion();

    /**
     * Reports whether a mod is loaded.
     *
     * @param modId the mod id to check
     * @return true if the mod is loaded
     */
    boolean isModLoaded(String modId);

    /**
     * Returns the IDs of every loaded mod.
     */
    List<String> getLoadedModIds();

    /**
     * Returns the config directory the loader provides.
     */
    Path getConfigDir();
}
