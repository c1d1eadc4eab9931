/*
 * Keeps, per player UUID, the log ids that player has read and the time each was first read, as
 * overworld saved data. record stores only the first read of each log; export and contains read
 * the map, and erase drops a player. On save the nested maps flatten to a list of validated
 * entries, and on load duplicates collapse to the earliest time. The erasure store pairs erasure
 * with a verified backup refresh and deletion of the player's archive export file.
 */
package za.co.weldedor.neroruins.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.LevelResource;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/** Record of logs a player has read, and when each was first read. */
public final class PlayerArchive extends SavedData {
    private static final String RECOVERY_NAME = "neroruins:player_archive";
    private static final Identifier ID = Identifier.fromNamespaceAndPath("neroruins", "player_archive");
    private static final SavedDataType<PlayerArchive> TYPE =
            SavedDataCompat.type(ID, PlayerArchive::new, PlayerArchive.codec());

    public static PlayerArchive get(MinecraftServer server) {
        return SavedDataRecovery.get(server.overworld(), TYPE, PlayerArchive::new, RECOVERY_NAME);
    }

    /**
     * Outer map per player, inner map from log id to first read time; both keep insertion order.
     */
    private final Map<UUID, Map<String, Long>> entries = new LinkedHashMap<>();

    /** Records a read log once; the first read time is the only accepted value. */
    public boolean record(UUID player, String logId, long readAt) {
        Objects.requireNonNull(player, "player");
        // Rejects bad input before any map is created, so an invalid call never leaves an empty
        // per-player map behind.
        if (!validLogId(logId) || readAt < 0) throw new IllegalArgumentException("Invalid archive entry");
        Map<String, Long> logs = entries.computeIfAbsent(player, ignored -> new LinkedHashMap<>());
        // A repeat read keeps the stored time: recording a log at 500 then at 200 leaves 500 and
        // the second call returns false.
        if (logs.putIfAbsent(logId, readAt) != null) return false;
        setDirty();
        return true;
    }

    public Map<String, Long> export(UUID player) {
        // Returns an unmodifiable snapshot; an unknown player gives an empty map.
        return Map.copyOf(entries.getOrDefault(Objects.requireNonNull(player, "player"), Map.of()));
    }

    public boolean contains(UUID player, String logId) {
        return entries.getOrDefault(Objects.requireNonNull(player, "player"), Map.of()).containsKey(logId);
    }

    /** Erases one player's archive entries. */
    public void erase(UUID player) {
        // Marks dirty only if the player had entries.
        if (entries.remove(Objects.requireNonNull(player, "player")) != null) setDirty();
    }

    static RuinPlayerData.Store erasureStore() {
        return new RuinPlayerData.Store() {
            @Override
            public void erase(MinecraftServer server, UUID player) {
                get(server).erase(player);
            }

            @Override
            public void backupNow(MinecraftServer server, UUID player) {
                PlayerArchive archive = get(server);
                try {
                    // The backup refresh runs first. The export file is deleted after it succeeds,
                    // and also deleted before the original failure is rethrown if it fails.
                    VerifiedBackup.refresh(server.overworld(), TYPE, archive, RECOVERY_NAME);
                } catch (RuntimeException | Error failure) {
                    // The player's archive export is deleted even when the backup refresh fails.
                    try {
                        deleteExport(server, player);
                    } catch (RuntimeException | Error cleanupFailure) {
                        // A failed deletion is attached to the backup failure, so the backup error
                        // stays the one thrown.
                        failure.addSuppressed(cleanupFailure);
                    }
                    throw failure;
                }
                // On the success path a deletion failure still propagates, as
                // UncheckedIOException.
                deleteExport(server, player);
            }
        };
    }

    /**
     * Wraps the checked IOException so it can leave the Store methods, which declare no checked
     * exceptions.
     */
    private static void deleteExport(MinecraftServer server, UUID player) {
        try {
            ArchiveExport.erase(server.getWorldPath(LevelResource.ROOT), player);
        } catch (IOException failure) {
            throw new UncheckedIOException("Could not delete archive export", failure);
        }
    }

    private static boolean validLogId(String id) {
        // Same namespaced-id rule that ExpeditionRecord applies to structures and dimensions.
        return id != null && id.length() <= 128 && id.matches("[a-z0-9_.-]+:[a-z0-9_./-]+");
    }

    private record Entry(String player, String log, long readAt) {
        private static final Codec<Entry> CODEC = RecordCodecBuilder.<Entry>create(instance -> instance.group(
                        Codec.STRING.fieldOf("player").forGetter(Entry::player),
                        Codec.STRING.fieldOf("log").forGetter(Entry::log),
                        Codec.LONG.fieldOf("read_at").forGetter(Entry::readAt))
                        .apply(instance, Entry::new))
                .flatXmap(Entry::validateEntry, Entry::validateEntry);

        /**
         * Uses separate messages for a bad player UUID and for a bad log id or negative time; both
         * codec directions go through it.
         */
        private static DataResult<Entry> validateEntry(Entry entry) {
            try {
                UUID.fromString(entry.player);
            } catch (IllegalArgumentException failure) {
                return DataResult.error(() -> "Invalid archive player identifier");
            }
            return validLogId(entry.log) && entry.readAt >= 0
                    ? DataResult.success(entry)
                    : DataResult.error(() -> "Invalid archive entry");
        }
    }

    public static Codec<PlayerArchive> codec() {
        return Entry.CODEC
                .listOf()
                .fieldOf("entries")
                .xmap(PlayerArchive::decode, PlayerArchive::encode)
                .codec();
    }

    private static PlayerArchive decode(List<Entry> saved) {
        PlayerArchive archive = new PlayerArchive();
        for (Entry entry : saved) {
            // If two saved entries name the same log, the earlier time wins, so 900 and 300 load
            // as 300.
            archive.entries
                    .computeIfAbsent(UUID.fromString(entry.player), ignored -> new LinkedHashMap<>())
                    .merge(entry.log, entry.readAt, Math::min);
        }
        return archive;
    }

    private List<Entry> encode() {
        List<Entry> saved = new ArrayList<>();
        // One entry per player and log, in insertion order.
        entries.forEach((player, logs) ->
                logs.forEach((log, time) -> saved.add(new Entry(player.toString(), log, time))));
        return saved;
    }
}
