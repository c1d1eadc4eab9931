/*
 * Calls ArchiveExport directly on a temporary world folder. It covers writing a player's export
 * and erasing it. It also covers refusing a plain file or symbolic links where the export folder
 * or file should be.
 */
package za.co.weldedor.neroruins.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Where a player's export file goes, and what the export and erasure refuse to follow. */
class ArchiveExportTest {
    private static final UUID PLAYER = UUID.fromString("00000000-0000-0000-0000-000000000001");

    @TempDir
    Path world;

    @Test
    void writesOneFilePerPlayerAndErasesIt() throws IOException {
        Path file = world.resolve("neroruins-exports/" + PLAYER + ".json");
        // write returns the path relative to the world. The second write replaces the first file,
        // so only luna.1 appears.
        assertEquals(Path.of("neroruins-exports", PLAYER + ".json"), write(Map.of("neroruins:earth.1", 5L)));
        write(Map.of("neroruins:luna.1", 7L));
        assertEquals("{\n  \"player\": \"" + PLAYER + "\",\n  \"archive\": {\n    \"neroruins:luna.1\": 7\n  },", String.join("\n", Files.readAllLines(file).subList(0, 5)));
        ArchiveExport.erase(world, PLAYER);
        assertFalse(Files.exists(file));
    }

    @Test
    void erasingWithoutAnExportFolderCreatesNone() throws IOException {
        // Erasing when nothing was exported must not create the folder as a side effect.
        ArchiveExport.erase(world, PLAYER);
        assertFalse(Files.exists(world.resolve("neroruins-exports")));
    }

    @Test
    void refusesAPlainFileOrLinksInPlaceOfTheFolderOrTheFile() throws IOException {
        // A plain file in place of the folder makes both write and erase throw.
        Files.writeString(world.resolve("neroruins-exports"), "");
        assertThrows(IOException.class, () -> write(Map.of()));
        assertThrows(IOException.class, () -> ArchiveExport.erase(world, PLAYER));
        Files.delete(world.resolve("neroruins-exports"));
        Path elsewhere = Files.createDirectory(world.resolve("elsewhere"));
        // A folder link that points elsewhere is refused.
        Files.createSymbolicLink(world.resolve("neroruins-exports"), elsewhere);
        assertThrows(IOException.class, () -> write(Map.of()));
        Files.delete(world.resolve("neroruins-exports"));
        Path target = Files.writeString(elsewhere.resolve("kept.txt"), "kept");
        // A real folder whose player file links outside is refused, and the linked file's content
        // is left as it was.
        Files.createSymbolicLink(Files.createDirectory(world.resolve("neroruins-exports")).resolve(PLAYER + ".json"), target);
        assertThrows(IOException.class, () -> write(Map.of()));
        assertEquals("kept", Files.readString(target));
    }

    private Path write(Map<String, Long> archive) throws IOException {
        // Exports only the given archive; the other three sources are empty.
        return ArchiveExport.write(world, PLAYER, archive, Map.of(), Map.of(), List.of());
    }
}
