/*
 * Answers the platform questions that shared code asks by reading NeoForge's loader state: the
 * distribution, the production flag, the loaded mod list and the config folder. It keeps no state
 * of its own, and apart from the fixed name each call queries the loader again.
 */
package za.co.weldedor.neroruins.neoforge;

import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforgespi.language.IModInfo;

import za.co.weldedor.neroruins.platform.PlatformInfo;

/** NeoForge implementation: every answer comes from FML. */
public final class NeoForgePlatformInfo implements PlatformInfo {
    @Override
    public String getPlatformName() {
        // Used as the loader tag that telemetry attaches to its events.
        return "NeoForge";
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return !FMLLoader.isProduction();
    }

    @Override
    public boolean isClient() {
        return FMLLoader.getDist().isClient();
    }

    /** The version in neoforge.mods.toml; throws if the mod is not among the loaded ones. */
    @Override
    public String getModVersion() {
        // Matches the exact mod id; NeroRuinsTelemetry catches the exception and reports the
        // release as neroruins@unknown.
        return ModList.get().getMods().stream()
                .filter(mod -> mod.getModId().equals("neroruins"))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("neroruins is not loaded"))
                .getVersion().toString();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public List<String> getLoadedModIds() {
        return ModList.get().getMods().stream().map(IModInfo::getModId).toList();
    }

    @Override
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }
}
