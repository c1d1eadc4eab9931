package za.co.weldedor.neroruins.neoforge;

import org.junit.jupiter.api.Test;

import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.StartChecks;

/** The mod started by NeoForge through its {@code @Mod} class named by {@code META-INF/neoforge.mods.toml}, with its client setup. */
class NeoForgeStartTest extends GameTest {
    @Test
    void startLeavesConfigRegistriesHooksScreensAndRenderers() throws Exception {
        StartChecks.started(game);
    }

    @Test
    void snapshotsReachTheClientOnNeoForgeNetworkingAndOpenTheirScreens() {
        StartChecks.snapshotsOpenScreens(game);
    }
}
