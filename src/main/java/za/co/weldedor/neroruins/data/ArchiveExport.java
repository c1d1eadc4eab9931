/*
 * Builds a per-player JSON export of archive entries, vault claims, held vault rewards and
 * expedition discoveries, then writes or deletes it as "<uuid>.json" in a "neroruins-exports"
 * folder under the world root. write puts the player id first and copies in the members that
 * document builds. erase removes the same file name. Both resolve the folder through directory,
 * which does not follow symbolic links and fails when the path exists but is not a real directory.
 */
package za.co.weldedor.neroruins.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class ArchiveExport {
    private static final String DIRECTORY = "neroruins-exports";

    private ArchiveExport() {}

    /**
     * Returns the path relative to the world root rather than the absolute file written; for a
     * player u it returns neroruins-exports/u.json.
     */
    public static Path write(
            Path worldRoot,
            UUID player,
            Map<String, Long> archive,
            Map<ClaimLedger.Location, Long> claims,
            Map<ClaimLedger.Location, ClaimLedger.Reservation> reservations,
            List<ExpeditionRecord.Discovery> expeditions
    ) throws IOException {
        Path directory = directory(worldRoot, true);
        // The name depends only on the UUID, so each player has one export file and a later export
        // replaces the earlier one.
        Path output = directory.resolve(player + ".json");
        JsonObject root = new JsonObject();
        root.addProperty("player", player.toString());
        // "player" is added first, and Gson's JsonObject keeps insertion order, so the id heads
        // the file and is followed by archive, vault_claims, held_vault_rewards and expeditions.
        document(archive, claims, reservations, expeditions).entrySet().forEach(entry -> root.add(entry.getKey(), entry.getValue()));
        String json = new GsonBuilder().setPrettyPrinting().create().toJson(root) + "\n";
        // CREATE together with TRUNCATE_EXISTING overwrites any earlier export in place, and
        // NOFOLLOW_LINKS makes the open fail instead of writing through a symbolic link sitting at
        // the file name.
        Files.writeString(output, json, StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING,
                StandardOpenOption.WRITE, LinkOption.NOFOLLOW_LINKS);
        return Path.of(DIRECTORY, output.getFileName().toString());
    }

    public static JsonObject document(
            Map<String, Long> archive,
            Map<ClaimLedger.Location, Long> claims,
            Map<ClaimLedger.Location, ClaimLedger.Reservation> reservations,
            List<ExpeditionRecord.Discovery> expeditions
    ) {
        JsonObject root = new JsonObject();
        JsonObject archiveEntries = new JsonObject();
        // Copying into a TreeMap orders archive keys alphabetically, which keeps the output stable
        // between exports; a null key would throw here.
        new TreeMap<>(archive).forEach(archiveEntries::addProperty);
        root.add("archive", archiveEntries);
        JsonArray vaultClaims = new JsonArray();
        // Claims are ordered by dimension string, then numerically by x, y and z, so ("a",5,0,0)
        // precedes ("a",10,0,0), which precedes ("b",-3,0,0).
        claims.entrySet().stream().sorted(Comparator.<Map.Entry<ClaimLedger.Location, Long>, String>comparing(entry -> entry.getKey().dimension())
                .thenComparingInt(entry -> entry.getKey().x()).thenComparingInt(entry -> entry.getKey().y()).thenComparingInt(entry -> entry.getKey().z()))
                .forEach(entry -> {
                    JsonObject claim = new JsonObject();
                    claim.addProperty("dimension", entry.getKey().dimension());
                    claim.addProperty("x", entry.getKey().x());
                    claim.addProperty("y", entry.getKey().y());
                    claim.addProperty("z", entry.getKey().z());
                    claim.addProperty("claimed_at", entry.getValue());
                    vaultClaims.add(claim);
                });
        root.add("vault_claims", vaultClaims);
        JsonArray held = new JsonArray();
        // Reservations use the same ordering as claims, so a location appears at matching
        // positions in both arrays.
        reservations.entrySet().stream().sorted(Comparator.<Map.Entry<ClaimLedger.Location, ClaimLedger.Reservation>, String>comparing(entry -> entry.getKey().dimension())
                .thenComparingInt(entry -> entry.getKey().x()).thenComparingInt(entry -> entry.getKey().y()).thenComparingInt(entry -> entry.getKey().z()))
                .forEach(entry -> {
                    JsonObject reservation = new JsonObject();
                    reservation.addProperty("dimension", entry.getKey().dimension());
                    reservation.addProperty("x", entry.getKey().x());
                    reservation.addProperty("y", entry.getKey().y());
                    reservation.addProperty("z", entry.getKey().z());
                    reservation.addProperty("loot_table", entry.getValue().lootTable());
                    reservation.addProperty("reserved_at", entry.getValue().reservedAt());
                    JsonArray items = new JsonArray();
                    entry.getValue().items().forEach(item -> items.add(item.toString()));
                    reservation.add("items", items);
                    held.add(reservation);
                });
        root.add("held_vault_rewards", held);
        JsonArray discoveries = new JsonArray();
        // Discoveries keep the order of the given list and are not sorted.
        expeditions.forEach(discovery -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("structure", discovery.structure());
            entry.addProperty("family", discovery.family());
            entry.addProperty("size_class", discovery.sizeClass());
            entry.addProperty("dimension", discovery.dimension());
            // When a discovery has no hub, x, y and z are left out entirely rather than written as
            // zero, so readers must treat missing keys as unknown coordinates.
            discovery.hub().ifPresent(hub -> {
                entry.addProperty("x", hub.x());
                entry.addProperty("y", hub.y());
                entry.addProperty("z", hub.z());
            });
            entry.addProperty("first_seen", discovery.firstSeen());
            discoveries.add(entry);
        });
        root.add("expeditions", discoveries);
        return root;
    }

    public static void erase(Path worldRoot, UUID player) throws IOException {
        Path directory = directory(worldRoot, false);
        // With create false, a world that has no export folder makes this a no-op, and
        // deleteIfExists also does nothing when the file is absent.
        if (directory != null) Files.deleteIfExists(directory.resolve(player + ".json"));
    }

    private static Path directory(Path root, boolean create) throws IOException {
        Path directory = root.resolve(DIRECTORY);
        if (create) Files.createDirectories(directory);
        // With NOFOLLOW_LINKS, a symbolic link counts as existing even when it is broken, and it
        // then fails the next check because a link is never treated as a directory, so a link in
        // place of the folder raises an IOException.
        if (!Files.exists(directory, LinkOption.NOFOLLOW_LINKS)) return null;
        if (!Files.isDirectory(directory, LinkOption.NOFOLLOW_LINKS)) throw new IOException("Archive export directory is not a directory");
        return directory;
    }
}
