// Stand-in host: the game directory the loaders' config folders and the world live under.
package host;

import java.nio.file.Path;

public final class GameDir {
    private GameDir() {}

    /** The folder named by the system property {@code host.gameDir}, or {@code run}. */
    public static Path get() { return Path.of(System.getProperty("host.gameDir", "run")); }
}
