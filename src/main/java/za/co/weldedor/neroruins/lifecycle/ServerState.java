package za.co.weldedor.neroruins.lifecycle;

import net.minecraft.server.MinecraftServer;

import za.co.weldedor.neroruins.expedition.ExpeditionTracker;

/**
 * Holds the running server for logic that has no other way to reach it.
 */
public final class ServerState {

    /**
     * Volatile, so a read from any thread sees the latest server or null without locking.
     */
    private static volatile MinecraftServer currentServer;

    private ServerState() {}

    /** Applies expedition retention, then records the server as current. */
    public static void serverStarted(MinecraftServer server) {
        // Retention runs before the server is published, so no reader gets the server until
        // retention is done.
        ExpeditionTracker.applyRetention(server);
        currentServer = server;
    }

    public static MinecraftServer currentServer() {
        return currentServer;
    }

    public static void serverStopped() {
        // After a stop readers get null, and the link sources answer with empty data.
        currentServer = null;
    }
}
