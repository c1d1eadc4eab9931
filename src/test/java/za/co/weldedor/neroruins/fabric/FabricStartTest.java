package za.co.weldedor.neroruins.fabric;

import org.junit.jupiter.api.Test;

import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.StartChecks;

/** The mod started by Fabric through the {@code main} and {@code client} entrypoints of {@code fabric.mod.json}. */
class FabricStartTest extends GameTest {
    @Test
    void startLeavesConfigRegistriesHooksScreensAndRenderers() throws Exception {
        StartChecks.started(game);
    }

    @Test
    void snapshotsReachTheClientOnFabricNetworkingAndOpenTheirScreens() {
        StartChecks.snapshotsOpenScreens(game);
    }
}
