package za.co.weldedor.neroruins.forge;

import org.junit.jupiter.api.Test;

import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.StartChecks;

/** The mod started by Forge through its {@code @Mod} class named by {@code META-INF/mods.toml}, with its client setup. */
class ForgeStartTest extends GameTest {
    @Test
    void startLeavesConfigRegistriesHooksScreensAndRenderers() throws Exception {
        StartChecks.started(game);
    }

    @Test
    void snapshotsReachTheClientOnForgeNetworkingAndOpenTheirScreens() {
        StartChecks.snapshotsOpenScreens(game);
    }
}
