/*
 * Answers the PlatformInfo queries on Forge through FML's loader, ModList and paths, looking each
 * answer up afresh on every call.
 */
package za.co.weldedor.neroruins.forge;

import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.forgespi.language.IModInfo;

import za.co.weldedor.neroruins.platform.PlatformInfo;

/** Forge implementation: every answer comes from FML. */
public final class ForgePlatformInfo implements PlatformInfo {
    @Override
    public String getPlatformName() {
        return "Forge";
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        // FML reports production outside a development run, so this flag is its negation.
        return !FMLLoader.isProduction();
    }

    @Override
    public boolean isClient() {
        // Dist is the physical side, so a client hosting its integrated server still answers true.
        return FMLLoader.getDist().isClient();
    }

    /** The version in mods.toml; throws if the mod is not among the loaded ones. */
    @Override
    public String getModVersion() {
        // A linear search of the loaded mods' info for this mod's id; the first match's artifact
        // version is turned into a string.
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
        // toList gives an unmodifiable list of every loaded mod's id.
        return ModList.get().getMods().stream().map(IModInfo::getModId).toList();
    }

    @Override
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }
}
