// Stand-in for Forge's loader state (net.minecraftforge.fml.loading.FMLLoader): the side, and whether this is a production launch.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.*;

public final class FMLLoader {
    // The host runs the client and its integrated server in one process.
    public static Dist getDist() { return Dist.CLIENT; }
    // A development run names a dev launch target (system property fml.launchTarget, as --launchTarget would).
    public static boolean isProduction() { return !System.getProperty("fml.launchTarget", "forgeclient").contains("dev"); }
}
