/*
 * Answers the PlatformInfo queries on Fabric by asking the FabricLoader singleton on each call,
 * with nothing cached between calls.
 */
package za.co.weldedor.neroruins.fabric;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

import za.co.weldedor.neroruins.platform.PlatformInfo;

/** Fabric implementation: every answer comes from Fabric Loader. */
public final class FabricPlatformInfo implements PlatformInfo {
    @Override
    public String getPlatformName() {
        return "Fabric";
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    @Override
    public boolean isClient() {
        // EnvType is the physical side, so a client running its integrated server still answers
        // true here.
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    }

    /** The version in fabric.mod.json; throws if the mod is not among the loaded ones. */
    @Override
    public String getModVersion() {
        // The version is the friendly string of the version in the mod container's metadata.
        return FabricLoader.getInstance().getModContainer("neroruins")
                .orElseThrow(() -> new IllegalStateException("neroruins is not loaded"))
                .getMetadata().getVersion().getFriendlyString();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public List<String> getLoadedModIds() {
        // toList gives an unmodifiable list of the ids of every mod Fabric loaded.
        return FabricLoader.getInstance().getAllMods().stream().map(mod -> mod.getMetadata().getId()).toList();
    }

    @Override
    public Path getConfigDir() {
        return FabricLoader.getInstance().getConfigDir();
    }
}
