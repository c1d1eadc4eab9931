// Stand-in for NeoForge's loader state (net.neoforged.fml.loading.FMLLoader): the side, and whether this is a production launch.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.*;

public final class FMLLoader {
    // The host runs the client and its integrated server in one process.
    public static Dist getDist() { return Dist.CLIENT; }
    // A development run names a dev launch target (system property fml.launchTarget, as --launchTarget would).
    public static boolean isProduction() { return !System.getProperty("fml.launchTarget", "neoforgeclient").contains("dev"); }
}
