package za.co.weldedor.neroruins.network;

import java.util.function.Consumer;

import za.co.weldedor.neroruins.NeroRuinsCommon;

/**
 * Hands a received Codex snapshot to whatever draws it. The packet handler never names the
 * screen itself; the client installs the renderer here instead.
 */
public final class CodexDisplay {

    /**
     * Until install runs, open only logs a warning, so a received snapshot is dropped instead of
     * failing.
     */
    private static Consumer<CodexSnapshot> opener =
            snapshot -> NeroRuinsCommon.LOGGER.warn("[NeroRuins] Codex display is unavailable on this client");

    private CodexDisplay() {
    }

    /** Installs the routine that draws the archive. */
    public static void install(Consumer<CodexSnapshot> handler) {
        // Each call replaces the previous handler; the last install wins.
        opener = handler;
    }

    /** Opens the archive, or reports that this client cannot show it. */
    public static void open(CodexSnapshot snapshot) {
        opener.accept(snapshot);
    }
}
