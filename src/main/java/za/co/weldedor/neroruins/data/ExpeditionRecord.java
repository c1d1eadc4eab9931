/*
 * Stores, per player UUID, a capped list of discovered structure sites as world saved data, each
 * site with an optional hub position and a first-seen time. Discoveries enter through discover and
 * leave through erase. The retention methods can also strip their positions. On save, codec
 * flattens the map into one list of validated entries; on load it rebuilds the map with the same
 * dedupe and cap rules. Every change to stored data calls setDirty, and applyRetention and the
 * erasure store also refresh and re-read a verified backup.
 */
package za.co.weldedor.neroruins.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/** Lost-expedition discoveries per player. Bounded, exportable, and erasable by player. */
public final class ExpeditionRecord extends SavedData {
    private static final String RECOVERY_NAME = "neroruins:expedition_record";
    private static final Identifier ID = Identifier.fromNamespaceAndPath("neroruins", "expedition_record");
    private static final SavedDataType<ExpeditionRecord> TYPE =
            SavedDataCompat.type(ID, ExpeditionRecord::new, ExpeditionRecord.codec());
    /**
     * Cap on discoveries kept for one player; discover and decode both stop adding once a list
     * holds this many.
     */
    public static final int MAX_PER_PLAYER = 4096;

    public record Hub(int x, int y, int z) {}

    public record Discovery(
            String structure,
            String family,
            String sizeClass,
            String dimension,
            Optional<Hub> hub,
            long firstSeen) {
        /**
         * Rejects a discovery if any of these fail: both ids pass validId, family is 1 to 64
         * lowercase letters, digits or underscores, size class is one of the three named classes,
         * the hub Optional is not null, and first-seen time is not negative. So every stored
         * Discovery already meets these rules.
         */
        public Discovery {
            if (!validId(structure)
                    || !validId(dimension)
                    || family == null
                    || !family.matches("[a-z0-9_]{1,64}")
                    || sizeClass == null
                    || !(sizeClass.equals("outpost") || sizeClass.equals("complex") || sizeClass.equals("citadel"))
                    || hub == null
                    || firstSeen < 0) {
                throw new IllegalArgumentException("Invalid discovery");
            }
        }

        /**
         * Matches on structure and dimension, and the check is one-sided. A candidate without a
         * hub matches any stored entry for the same pair, but a candidate with a hub matches only
         * an entry with that same hub. With stored (s, d, no hub), a new (s, d, hub 1,2,3) is no
         * match and gets added; with stored (s, d, hub 1,2,3), a new (s, d, no hub) is a match.
         */
        boolean sameSite(Discovery other) {
            return structure.equals(other.structure)
                    && dimension.equals(other.dimension)
                    && (other.hub.isEmpty() || hub.equals(other.hub));
        }

        /**
         * Keeps every field but the hub, so the site stays listed after its coordinates are
         * stripped.
         */
        Discovery withoutPosition() {
            return new Discovery(structure, family, sizeClass, dimension, Optional.empty(), firstSeen);
        }
    }

    private static boolean validId(String value) {
        // Namespaced id check: at most 128 characters, a lowercase namespace, one colon, then a
        // lowercase path that may contain slashes.
        return value != null && value.length() <= 128 && value.matches("[a-z0-9_.-]+:[a-z0-9_./-]+");
    }

    /**
     * Insertion-ordered so export and the saved entry list keep each player's order of discovery.
     */
    private final Map<UUID, List<Discovery>> records = new LinkedHashMap<>();

    public static ExpeditionRecord get(MinecraftServer server) {
        // Loaded from the overworld's saved data, so one record covers discoveries in every
        // dimension.
        return SavedDataRecovery.get(server.overworld(), TYPE, ExpeditionRecord::new, RECOVERY_NAME);
    }

    /**
     * Returns true only when the discovery was added and the record marked dirty; a known site or
     * a full list returns false and stores nothing.
     */
    public boolean discover(UUID player, Discovery discovery) {
        Objects.requireNonNull(player, "player");
        Objects.requireNonNull(discovery, "discovery");
        List<Discovery> list = records.computeIfAbsent(player, ignored -> new ArrayList<>());
        for (Discovery existing : list) {
            if (existing.sameSite(discovery)) return false;
        }
        if (list.size() >= MAX_PER_PLAYER) return false;
        list.add(discovery);
        setDirty();
        return true;
    }

    public List<Discovery> export(UUID player) {
        Objects.requireNonNull(player, "player");
        // Returns an unmodifiable copy, so callers cannot change the stored list; an unknown
        // player yields an empty list.
        return List.copyOf(records.getOrDefault(player, List.of()));
    }

    public void erase(UUID player) {
        Objects.requireNonNull(player, "player");
        // Marks dirty only when the player actually had a list.
        if (records.remove(player) != null) setDirty();
    }

    /** Removes positions older than the retention window; a zero-day window keeps every position. */
    public int dropExpiredPositions(long now, int retentionDays) {
        // The 36500-day limit keeps the product in range: 36500 × 86,400,000 is about 3.15 × 10^12
        // ms.
        if (now < 0L || retentionDays < 0 || retentionDays > 36500) {
            throw new IllegalArgumentException("Invalid expedition retention");
        }
        if (retentionDays == 0) return 0;
        // For example, 30 days gives 2,592,000,000 ms. With now at 3,000,000,000 the cutoff is
        // 408,000,000, and any positioned discovery first seen at or before that loses its hub.
        long duration = retentionDays * 86_400_000L;
        // A window longer than all time since the epoch would give a negative cutoff, so nothing
        // can be old enough yet.
        if (now < duration) return 0;
        return dropPositionsUpTo(now - duration);
    }

    /** Removes every stored position. */
    public int dropAllPositions() {
        return dropPositionsUpTo(Long.MAX_VALUE);
    }

    /**
     * Rewrites entries in place, so list order and size never change. It counts only entries that
     * still had a hub and were first seen at or before the inclusive cutoff.
     */
    private int dropPositionsUpTo(long cutoff) {
        int dropped = 0;
        for (List<Discovery> discoveries : records.values()) {
            for (int i = 0; i < discoveries.size(); i++) {
                Discovery discovery = discoveries.get(i);
                if (discovery.hub().isPresent() && discovery.firstSeen() <= cutoff) {
                    discoveries.set(i, discovery.withoutPosition());
                    dropped++;
                }
            }
        }
        if (dropped > 0) setDirty();
        return dropped;
    }

    /** Applies retention and refreshes the verified backup only when persisted data changes. */
    public static void applyRetention(
            MinecraftServer server, long now, int retentionDays, boolean keepPositions) {
        ExpeditionRecord record = get(server);
        // With keepPositions false every position is stripped regardless of age, and retentionDays
        // is neither used nor range-checked.
        int changed = keepPositions
                ? record.dropExpiredPositions(now, retentionDays)
                : record.dropAllPositions();
        // A pass that changes nothing skips the backup refresh.
        if (changed > 0) {
            VerifiedBackup.refresh(server.overworld(), TYPE, record, RECOVERY_NAME);
        }
    }

    /**
     * Erasure hook for RuinPlayerData. erase drops the player's whole list, and backupNow rewrites
     * and verifies the backup of the entire record whatever player is passed.
     */
    static RuinPlayerData.Store erasureStore() {
        return new RuinPlayerData.Store() {
            @Override
            public void erase(MinecraftServer server, UUID player) {
                get(server).erase(player);
            }

            @Override
            public void backupNow(MinecraftServer server, UUID player) {
                VerifiedBackup.refresh(server.overworld(), TYPE, get(server), RECOVERY_NAME);
            }
        };
    }

    /**
     * On-disk form of one discovery tagged with its owner's UUID string; the hub is a plain int
     * list rather than a Hub.
     */
    private record Entry(
            String player,
            String structure,
            String family,
            String sizeClass,
            String dimension,
            Optional<List<Integer>> hub,
            long firstSeen) {
        /**
         * Validation runs in both directions, so a malformed saved entry fails decoding and an
         * entry that could not be rebuilt fails encoding.
         */
        private static final Codec<Entry> CODEC = RecordCodecBuilder.<Entry>create(instance -> instance.group(
                        Codec.STRING.fieldOf("player").forGetter(Entry::player),
                        Codec.STRING.fieldOf("structure").forGetter(Entry::structure),
                        Codec.STRING.fieldOf("family").forGetter(Entry::family),
                        Codec.STRING.fieldOf("size_class").forGetter(Entry::sizeClass),
                        Codec.STRING.fieldOf("dimension").forGetter(Entry::dimension),
                        Codec.INT.listOf().optionalFieldOf("hub").forGetter(Entry::hub),
                        Codec.LONG.fieldOf("first_seen").forGetter(Entry::firstSeen))
                        .apply(instance, Entry::new))
                .flatXmap(Entry::validateEntry, Entry::validateEntry);

        /**
         * Rebuilding the Discovery reuses its constructor checks. Any IllegalArgumentException,
         * including a bad UUID or a wrong hub length, becomes the same generic error.
         */
        private static DataResult<Entry> validateEntry(Entry entry) {
            try {
                UUID.fromString(entry.player);
                entry.discovery();
                return DataResult.success(entry);
            } catch (IllegalArgumentException failure) {
                return DataResult.error(() -> "Invalid expedition entry");
            }
        }

        private Discovery discovery() {
            Optional<Hub> position = hub.map(values -> {
                // A hub must have exactly three values, taken as x, y, z in that order.
                if (values.size() != 3) throw new IllegalArgumentException("Invalid hub position");
                return new Hub(values.get(0), values.get(1), values.get(2));
            });
            return new Discovery(structure, family, sizeClass, dimension, position, firstSeen);
        }
    }

    public static Codec<ExpeditionRecord> codec() {
        return Entry.CODEC
                .listOf()
                .fieldOf("entries")
                .xmap(ExpeditionRecord::decode, ExpeditionRecord::encode)
                .codec();
    }

    /**
     * Saved entries go through the same rules as discover. A later duplicate of a known site is
     * dropped, and so are entries past the cap, in list order, so the first one wins.
     */
    private static ExpeditionRecord decode(List<Entry> entries) {
        ExpeditionRecord record = new ExpeditionRecord();
        for (Entry entry : entries) {
            List<Discovery> list =
                    record.records.computeIfAbsent(UUID.fromString(entry.player), ignored -> new ArrayList<>());
            Discovery discovery = entry.discovery();
            if (list.size() < MAX_PER_PLAYER
                    && list.stream().noneMatch(existing -> existing.sameSite(discovery))) {
                list.add(discovery);
            }
        }
        return record;
    }

    /**
     * Emits one entry per discovery in map order then list order, so decode rebuilds the same
     * lists.
     */
    private List<Entry> encode() {
        List<Entry> result = new ArrayList<>();
        records.forEach((player, list) -> list.forEach(discovery -> result.add(new Entry(
                player.toString(),
                discovery.structure(),
                discovery.family(),
                discovery.sizeClass(),
                discovery.dimension(),
                discovery.hub().map(hub -> List.of(hub.x(), hub.y(), hub.z())),
                discovery.firstSeen()))));
        return result;
    }
}
