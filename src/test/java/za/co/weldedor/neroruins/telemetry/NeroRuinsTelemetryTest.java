/*
 * Checks that handled failures reach Sentry only when the config enables telemetry. A local HTTP
 * server collects the gzipped envelope bodies while the Game class runs twice in child JVMs, first
 * with telemetryEnabled true and then false, each given a DSN pointing at that server. Game breaks
 * a saved section and its backup, reads a snapshot of it, captures two mixin-failure events and
 * flushes before exiting, so the collected text shows what was sent. A second test calls
 * ForeignMixinFailure.matches directly on events built by event().
 */
package za.co.weldedor.neroruins.telemetry;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import host.Session;
import io.sentry.*;
import io.sentry.protocol.SentryException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.GZIPInputStream;
import net.minecraft.world.level.storage.LevelResource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import za.co.weldedor.nerolandcore.link.NeroLinkRegistry;

/** Crash reports of handled failures: sent when telemetry is on, never when off, never for another mod's mixin failure. */
class NeroRuinsTelemetryTest {
    private static final String MIXIN = "org.spongepowered.asm.mixin.transformer";

    @Test
    void handledFailuresAreReportedOnlyWhenEnabledAndForeignMixinFailuresAreDropped(@TempDir Path dir) throws Exception {
        // Appended on the server's handler thread and read on the test thread, so it needs a
        // thread-safe list.
        List<String> received = new CopyOnWriteArrayList<>();
        HttpServer sentry = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sentry.createContext("/", exchange -> {
            // Sentry sends its envelopes gzipped.
            received.add(new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        sentry.start();
        try {
            play(dir.resolve("on"), true, sentry.getAddress().getPort());
            String sent = String.join("\n", received);
            // The enabled run must carry both markers and no text naming othermod, which shows the
            // foreign mixin event was dropped.
            assertTrue(sent.contains("link-snapshot") && sent.contains("neroruins.mixins.json"), sent);
            assertFalse(sent.contains("othermod"), sent);
            received.clear();
            play(dir.resolve("off"), false, sentry.getAddress().getPort());
            // play returns only after the child has exited, and Game flushes Sentry before
            // exiting, so an empty list here means the disabled run sent nothing.
            assertEquals(List.of(), received);
        } finally {
            sentry.stop(0);
        }
    }

    /** Runs {@link Game} in a JVM of its own: the setting is read once, as the mod starts. */
    private static void play(Path gameDir, boolean enabled, int port) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/neroruins.toml"), "telemetryEnabled = " + enabled + "\n");
        Path log = gameDir.resolve("log.txt");
        // Short-lived, so the quick compiler tier is enough.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-XX:TieredStopAtLevel=1", "-cp", System.getProperty("java.class.path"),
                "-Dhost.gameDir=" + gameDir, "-Dsentry.dsn=http://key@127.0.0.1:" + port + "/1", Game.class.getName()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        assertTrue(game.waitFor(60, TimeUnit.SECONDS));
        // A non-zero exit means the snapshot was not empty or the child failed; the child's log
        // becomes the failure message.
        assertEquals(0, game.exitValue(), Files.readString(log));
    }

    /** A companion reads a section whose saved data and backup are both broken; then two mixin failures are captured. */
    public static final class Game {
        public static void main(String[] args) throws Exception {
            Session game = Session.start("fabric", Path.of(System.getProperty("host.gameDir"), "world"), 1L);
            Path data = Files.createDirectories(game.server.getWorldPath(LevelResource.ROOT).resolve("data"));
            Files.writeString(data.resolve("neroruins_player_archive.dat"), "broken");
            Files.writeString(data.resolve("neroruins_player_archive_backup.dat"), "broken");
            // With both files unreadable, the snapshot of the archive section is expected to come
            // back empty; the exit code carries this result back to play.
            boolean empty = NeroLinkRegistry.snapshot("neroruins", game.player.getUUID(), "archive", Map.of()).size() == 0;
            Sentry.captureEvent(event(MIXIN, "Critical injection failure from mod othermod->@Inject"));
            Sentry.captureEvent(event(MIXIN, "Mixin [neroruins.mixins.json:Foo] failed"));
            // Waits up to 10,000 ms for queued events to be sent before System.exit ends the JVM.
            Sentry.flush(10_000);
            System.exit(empty ? 0 : 1);
        }
    }

    /**
     * Arguments are read in pairs, module then value, one SentryException per pair; an odd count
     * makes the last pair read past the array end.
     */
    private static SentryEvent event(String... moduleAndValue) {
        List<SentryException> exceptions = new ArrayList<>();
        for (int i = 0; i < moduleAndValue.length; i += 2) {
            SentryException e = new SentryException();
            e.setModule(moduleAndValue[i]);
            e.setValue(moduleAndValue[i + 1]);
            exceptions.add(e);
        }
        SentryEvent event = new SentryEvent();
        event.setExceptions(exceptions);
        return event;
    }

    @Test
    void onlyMixinFailuresNamingOtherModsAloneAreForeign() {
        assertTrue(ForeignMixinFailure.matches(event(MIXIN, "Critical injection failure from mod othermod->@Inject")));
        // A parent mixin package as module, with another mod's mixin config in the value, also
        // counts as foreign.
        assertTrue(ForeignMixinFailure.matches(event("org.spongepowered.asm.mixin", "Mixin [other.mixins.json:Foo] failed")));
        assertFalse(ForeignMixinFailure.matches(event(MIXIN, "Mixin [neroruins.mixins.json:Foo] failed")));
        // One failure of a Nero mod keeps the whole event.
        assertFalse(ForeignMixinFailure.matches(event(MIXIN, "from mod othermod", MIXIN, "from mod NeroCore]")));
        assertFalse(ForeignMixinFailure.matches(event(MIXIN, "no owner named")));
        // The mixin module is required: the same text under the mod's own package does not match.
        assertFalse(ForeignMixinFailure.matches(event("za.co.weldedor.neroruins", "from mod othermod")));
    }
}
