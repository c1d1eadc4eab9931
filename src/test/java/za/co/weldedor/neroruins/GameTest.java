package za.co.weldedor.neroruins;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import host.Session;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInfo;

/**
 * Starts the mod on the stand-in host the way the example does — through the loader's own start (Fabric unless the
 * test's package says otherwise) — with a fresh world per test class, and plays its player through the host's verbs.
 */
public abstract class GameTest {
    /** One game folder per test JVM: the config file lives there, and each test class gets its own world in it. */
    protected static final Path GAME_DIR = gameDir();
    private static final AtomicInteger WORLDS = new AtomicInteger();

    protected static Session game;

    private static Path gameDir() {
        try {
            Path dir = Files.createTempDirectory("neroruins-game");
            System.setProperty("host.gameDir", dir.toString());
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The loader whose start boots the mod is named by the test's package ({@code ...forge}, {@code ...neoforge}, else
     * Fabric); it boots once per JVM, so the Forge and NeoForge tests run in their own.
     */
    @BeforeAll
    static void startGame(TestInfo test) {
        String pkg = test.getTestClass().orElseThrow().getPackageName();
        String loader = pkg.endsWith(".neoforge") ? "neoforge" : pkg.endsWith(".forge") ? "forge" : "fabric";
        game = Session.start(loader, GAME_DIR.resolve("world-" + WORLDS.incrementAndGet()), 20261216L);
    }

    @AfterAll
    static void stopGame() {
        game.stop();
    }

    /** Sets one key of the neroruins config file, as a player editing it during play would, and lets a second pass. */
    protected static void config(String key, String value) {
        Path file = GAME_DIR.resolve("config/neroruins.toml");
        try {
            Files.writeString(file, Files.readString(file).replaceAll("(?m)^" + key.replace(".", "\\.") + " = .*$", key + " = " + value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        game.tick(20);
    }

    /** Everything the player received since the last call, one line each. */
    protected static String received() {
        return String.join("\n", game.received());
    }

    protected static BlockPos at(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }
}
