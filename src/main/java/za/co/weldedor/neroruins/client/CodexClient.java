package za.co.weldedor.neroruins.client;

import net.minecraft.client.Minecraft;

import za.co.weldedor.neroruins.expedition.ExpeditionMapDisplay;
import za.co.weldedor.neroruins.network.CodexDisplay;

/**
 * Client start shared by the three loaders: gives the common code's displays the screens that show
 * a received snapshot.
 */
public final class CodexClient {
    private CodexClient() {
    }

    /** Installs the Codex and Expedition Map openers. Each loader's client start calls this once. */
    public static void init() {
        // The loaders' payload handlers already run these on the client thread.
        CodexDisplay.install(snapshot -> Minecraft.getInstance().setScreen(new CodexScreen(snapshot)));
        ExpeditionMapDisplay.install(snapshot -> Minecraft.getInstance().setScreen(new ExpeditionMapScreen(snapshot)));
    }
}
