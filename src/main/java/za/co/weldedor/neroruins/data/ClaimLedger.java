/*
 * Keeps, for each vault location, the time each player last completed a claim and any pending loot
 * reservation for that player, and persists both maps through a codec. A claim goes either
 * straight through record, or through reserve and then complete, and reopen can undo a completion
 * by restoring the previous claim time and putting the reservation back. mayClaim gates both
 * paths: it refuses a player who already holds a reservation, and otherwise passes occupancy and
 * the player's last time to the policy. Retention first erases each affected player's archive
 * export, then purges entries at or before a cutoff, and rolls both maps back if the backup
 * afterwards fails.
 */
package za.co.weldedor.neroruins.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.LevelResource;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/** Server-wide record of vault claims and pending reservations across dimensions. */
public final class ClaimLedger extends SavedData {
    /**
     * The same name goes to the recovery loader and to every VerifiedBackup.refresh call, so all
     * of them refer to one stored bucket.
     */
    private static final String RECOVERY_NAME = "neroruins:claim_ledger";
    private static final Identifier ID = Identifier.fromNamespaceAndPath("neroruins", "claim_ledger");
    /**
     * Built from ID, the no-argument constructor for a fresh ledger, and codec() for loading and
     * saving.
     */
    private static final SavedDataType<ClaimLedger> TYPE = SavedDataCompat.type(ID, ClaimLedger::new, codec());
    /**
     * The outer key is the vault and the inner key a player, and the value is that player's last
     * completed claim time in milliseconds, the unit purgeExpired assumes. The removal paths drop
     * inner maps once they are empty.
     */
    private final Map<Location, Map<UUID, Long>> claims = new LinkedHashMap<>();
    /**
     * Keyed by player, so each player holds at most one reservation per vault, and mayClaim
     * refuses a second one through reserve.
     */
    private final Map<Location, Map<UUID, Reservation>> reservations = new LinkedHashMap<>();
    /** Largest number of item stacks one reservation may hold. */
    public static final int MAX_RESERVED_STACKS = 64;

    /** Loot stacks held for a player at a vault until the claim completes. */
    public record Reservation(String lootTable, long reservedAt, Long previousClaim, List<CompoundTag> items) {
        /**
         * The loot table must be non-null, at most 128 characters and parse as an Identifier. Both
         * times must be non-negative, though previousClaim may be null. Items must hold 1 to 64
         * stacks, so an empty list or 65 stacks throws.
         */
        public Reservation {
            if (lootTable == null || lootTable.length() > 128
                    || Identifier.tryParse(lootTable) == null) {
                throw new IllegalArgumentException("Invalid reserved loot table");
            }
            if (reservedAt < 0L || previousClaim != null && previousClaim < 0L) {
                throw new IllegalArgumentException("Invalid reservation time");
            }
            if (items == null || items.isEmpty() || items.size() > MAX_RESERVED_STACKS) {
                throw new IllegalArgumentException("Invalid reserved items");
            }
            // Stores an unmodifiable list built from CompoundTag.copy of each tag, so later edits
            // to the caller's tags do not reach the reservation.
            items = items.stream().map(CompoundTag::copy).toList();
        }

        /**
         * Each call hands out fresh copies, so editing the returned tags leaves the stored
         * reservation unchanged.
         */
        public List<CompoundTag> items() {
            return items.stream().map(CompoundTag::copy).toList();
        }
    }

    /** Level id plus block position of a vault. */
    public record Location(String dimension, int x, int y, int z) {
        /**
         * The dimension must look like a lowercase namespace:path, so "minecraft:the_nether"
         * passes and "Overworld" throws. The coordinates are not range-checked.
         */
        public Location {
            if (dimension == null || dimension.length() > 128
                    || !dimension.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) {
                throw new IllegalArgumentException("Invalid vault dimension");
            }
        }
    }

    /**
     * Loaded or created on the overworld only, so one ledger covers vaults in every dimension.
     */
    public static ClaimLedger get(MinecraftServer server) {
        return SavedDataRecovery.get(server.overworld(), TYPE, ClaimLedger::new, RECOVERY_NAME);
    }

    /**
     * A player who already has a reservation here is refused before the policy is consulted. The
     * vault counts as occupied when anyone holds a claim or a reservation there. For example, if A
     * has reserved and B asks, B reaches the policy with occupied true and B's own last time, or
     * null if B has never claimed.
     */
    public boolean mayClaim(Location location, UUID player, VaultClaimPolicy policy, long now) {
        Objects.requireNonNull(location, "location");
        Objects.requireNonNull(player, "player");
        Objects.requireNonNull(policy, "policy");
        var vault = claims.getOrDefault(location, Map.of());
        var pending = reservations.getOrDefault(location, Map.of());
        if (pending.containsKey(player)) {
            return false;
        }
        boolean occupied = !vault.isEmpty() || !pending.isEmpty();
        return policy.allows(occupied, vault.get(player), now);
    }

    /**
     * Lookup only; the result is empty when this player has no reservation at the vault.
     */
    public Optional<Reservation> reservation(Location location, UUID player) {
        Objects.requireNonNull(location, "location");
        Objects.requireNonNull(player, "player");
        return Optional.ofNullable(reservations.getOrDefault(location, Map.of()).get(player));
    }

    public boolean reserve(
            Location location, UUID player, VaultClaimPolicy policy, long now, Reservation reservation) {
        // Location, player and policy get their null checks inside mayClaim.
        Objects.requireNonNull(reservation, "reservation");
        // The reservation's previousClaim must equal the current lastClaim, compared by value:
        // both null for a first claim, or the same time. For example, a reservation built when
        // lastClaim was 1000 is refused if the ledger now holds 2000.
        if (!mayClaim(location, player, policy, now)
                || !Objects.equals(reservation.previousClaim(), lastClaim(location, player))) {
            return false;
        }
        reservations.computeIfAbsent(location, ignored -> new LinkedHashMap<>()).put(player, reservation);
        setDirty();
        return true;
    }

    public Optional<Reservation> complete(Location location, UUID player, long now) {
        Objects.requireNonNull(location, "location");
        Objects.requireNonNull(player, "player");
        // A negative time returns empty and leaves the reservation in place.
        if (now < 0L) {
            return Optional.empty();
        }
        var pending = reservations.get(location);
        if (pending == null) return Optional.empty();
        // A player with no reservation here gets empty back, and nothing changes.
        Reservation reservation = pending.remove(player);
        if (reservation == null) {
            return Optional.empty();
        }
        // Removing the now-empty inner map keeps reservations free of vaults with nothing pending.
        if (pending.isEmpty()) {
            reservations.remove(location);
        }
        // Overwrites any earlier time with now. The returned reservation still carries
        // previousClaim, which reopen needs to undo this step.
        claims.computeIfAbsent(location, ignored -> new LinkedHashMap<>()).put(player, now);
        setDirty();
        return Optional.of(reservation);
    }

    /**
     * Restores this player's previous claim time and puts the reservation back in place.
     */
    public void reopen(Location location, UUID player, Reservation reservation) {
        Objects.requireNonNull(reservation, "reservation");
        // The claim time is restored first; restoreClaim also does the null checks on location and
        // player. Neither step consults mayClaim, and put replaces any reservation the player
        // holds here.
        restoreClaim(location, player, reservation.previousClaim());
        reservations
                .computeIfAbsent(location, ignored -> new LinkedHashMap<>())
                .put(player, reservation);
        setDirty();
    }

    /**
     * Null when the player has never claimed here, or the entry was erased or purged.
     */
    public Long lastClaim(Location location, UUID player) {
        Objects.requireNonNull(location, "location");
        Objects.requireNonNull(player, "player");
        return claims.getOrDefault(location, Map.of()).get(player);
    }

    /**
     * Takes the same mayClaim gate as reserve but writes the claim at once, with no reservation
     * and no previousClaim comparison.
     */
    public boolean record(Location location, UUID player, VaultClaimPolicy policy, long now) {
        if (!mayClaim(location, player, policy, now)) return false;
        claims.computeIfAbsent(location, ignored -> new LinkedHashMap<>()).put(player, now);
        setDirty();
        return true;
    }

    /** Sets one player's claim time at a vault back to the given value, or removes it when null. */
    public void restoreClaim(Location location, UUID player, Long previous) {
        Objects.requireNonNull(location, "location");
        Objects.requireNonNull(player, "player");
        // Throws before any change is made.
        if (previous != null && previous < 0L) {
            throw new IllegalArgumentException("Invalid previous claim time");
        }
        if (previous == null) {
            var owners = claims.get(location);
            // Returns without setDirty when the player had no claim here.
            if (owners == null || owners.remove(player) == null) return;
            if (owners.isEmpty()) {
                claims.remove(location);
            }
        } else {
            // put overwrites whatever time is currently stored.
            claims.computeIfAbsent(location, ignored -> new LinkedHashMap<>())
                    .put(player, previous);
        }
        setDirty();
    }

    /**
     * Map.copyOf returns an immutable snapshot; it is empty when the player holds no claims.
     */
    public Map<Location, Long> export(UUID player) {
        Objects.requireNonNull(player, "player");
        Map<Location, Long> result = new LinkedHashMap<>();
        claims.forEach((location, owners) -> {
            Long time = owners.get(player);
            if (time != null) {
                result.put(location, time);
            }
        });
        return Map.copyOf(result);
    }

    public Map<Location, Reservation> exportReservations(UUID player) {
        Objects.requireNonNull(player, "player");
        Map<Location, Reservation> result = new LinkedHashMap<>();
        reservations.forEach((location, owners) -> {
            var reservation = owners.get(player);
            if (reservation != null) result.put(location, reservation);
        });
        // An unmodifiable view over a fresh map; item tags still come out as copies through
        // Reservation.items().
        return Collections.unmodifiableMap(result);
    }

    /**
     * Walks both maps, removes the player and drops any inner map left empty. setDirty runs only
     * if at least one entry was actually removed.
     */
    public void erase(UUID player) {
        Objects.requireNonNull(player, "player");
        boolean changed = false;
        var vaults = claims.entrySet().iterator();
        while (vaults.hasNext()) {
            var owners = vaults.next().getValue();
            if (owners.remove(player) != null) {
                changed = true;
            }
            if (owners.isEmpty()) {
                vaults.remove();
            }
        }
        var pending = reservations.entrySet().iterator();
        while (pending.hasNext()) {
            var owners = pending.next().getValue();
            if (owners.remove(player) != null) {
                changed = true;
            }
            if (owners.isEmpty()) {
                pending.remove();
            }
        }
        if (changed) {
            setDirty();
        }
    }

    /** Removes claims and reservations at or before the retention cutoff and returns how many went. */
    public int purgeExpired(long now, int retentionDays) {
        // Retention is limited to 0 through 36500 days, and a negative now throws.
        if (now < 0L || retentionDays < 0 || retentionDays > 36500) {
            throw new IllegalArgumentException("Invalid claim retention");
        }
        if (retentionDays == 0) return 0;
        // The long literal makes the product long arithmetic. The maximum, 36500 days, gives
        // 3,153,600,000,000 ms, and 30 days gives 2,592,000,000 ms.
        long duration = retentionDays * 86400000L;
        // A now earlier than the duration would give a negative cutoff, so nothing is removed.
        if (now < duration) return 0;
        long cutoff = now - duration;
        int removed = 0;
        var vaults = claims.entrySet().iterator();
        while (vaults.hasNext()) {
            var owners = vaults.next().getValue();
            var players = owners.entrySet().iterator();
            while (players.hasNext()) {
                // Entries exactly at the cutoff go too. With now 3,000,000,000 and 30 days the
                // cutoff is 408,000,000, and a claim at that time is removed.
                if (players.next().getValue() <= cutoff) {
                    players.remove();
                    removed++;
                }
            }
            if (owners.isEmpty()) {
                vaults.remove();
            }
        }
        // Reservations are judged by reservedAt alone, whatever happens to the same player's
        // claim.
        var pending = reservations.entrySet().iterator();
        while (pending.hasNext()) {
            var owners = pending.next().getValue();
            var players = owners.entrySet().iterator();
            while (players.hasNext()) {
                if (players.next().getValue().reservedAt() <= cutoff) {
                    players.remove();
                    removed++;
                }
            }
            if (owners.isEmpty()) {
                pending.remove();
            }
        }
        if (removed > 0) {
            setDirty();
        }
        // Claims and reservations are counted together, so a player who loses both at one vault
        // adds 2.
        return removed;
    }

    /** Purges and backs up only when an expired claim actually disappears. */
    public static void applyRetention(MinecraftServer server, long now, int retentionDays) {
        // Zero disables retention and returns before the ledger is even loaded.
        if (retentionDays == 0) {
            return;
        }
        ClaimLedger ledger = get(server);
        // The package-private overload takes the world root and the backup action as parameters.
        applyRetention(
                ledger,
                server.getWorldPath(LevelResource.ROOT),
                now,
                retentionDays,
                () -> VerifiedBackup.refresh(server.overworld(), TYPE, ledger, RECOVERY_NAME));
    }

    static void applyRetention(
            ClaimLedger ledger, Path worldRoot, long now, int retentionDays, Runnable backup) {
        // Zero returns before the range checks below, so it is accepted even with a now that
        // would fail them.
        if (retentionDays == 0) return;
        // Insertion-ordered and deduplicated, so a player with several expired entries is erased
        // from the archive once.
        var affected = new LinkedHashSet<UUID>();
        if (now < 0L || retentionDays < 0 || retentionDays > 36500) {
            throw new IllegalArgumentException("Invalid claim retention");
        }
        // Uses the same arithmetic as purgeExpired, so the affected set matches the entries that
        // purge will remove.
        long duration = retentionDays * 86400000L;
        if (now < duration) return;
        long cutoff = now - duration;
        ledger.claims.values().forEach(owners -> owners.forEach((player, time) -> {
            if (time <= cutoff) affected.add(player);
        }));
        ledger.reservations.values().forEach(owners -> owners.forEach((player, reservation) -> {
            if (reservation.reservedAt() <= cutoff) affected.add(player);
        }));
        if (affected.isEmpty()) return;
        RuntimeException failure = null;
        // Keeps trying the remaining players after a failure; later errors are attached as
        // suppressed to the first.
        for (UUID player : affected) {
            try {
                ArchiveExport.erase(worldRoot, player);
            } catch (IOException error) {
                RuntimeException wrapped = new UncheckedIOException("Could not remove an expired claim export", error);
                if (failure == null) failure = wrapped; else failure.addSuppressed(wrapped);
            }
        }
        // Thrown before the ledger changes, so the expired entries stay and a later run tries
        // again.
        if (failure != null) throw failure;
        // The inner maps are copied, so purge removing entries does not alter these snapshots.
        var before = new LinkedHashMap<Location, Map<UUID, Long>>();
        ledger.claims.forEach((location, owners) -> before.put(location, new LinkedHashMap<>(owners)));
        var reservedBefore = new LinkedHashMap<Location, Map<UUID, Reservation>>();
        ledger.reservations.forEach((location, owners) -> reservedBefore.put(location, new LinkedHashMap<>(owners)));
        if (ledger.purgeExpired(now, retentionDays) > 0) {
            try {
                backup.run();
            } catch (RuntimeException | Error error) {
                ledger.claims.clear();
                ledger.claims.putAll(before);
                ledger.reservations.clear();
                ledger.reservations.putAll(reservedBefore);
                ledger.setDirty();
                throw error;
            }
        }
    }

    /** Player-data store that erases one player from the ledger. */
    static RuinPlayerData.Store erasureStore() {
        // Each call loads the ledger from the server rather than holding one.
        return new RuinPlayerData.Store() {
            /**
             * Erases one player's claims and reservations.
             */
            @Override
            public void erase(MinecraftServer server, UUID player) {
                ClaimLedger.get(server).erase(player);
            }

            /**
             * Refreshes the verified backup of the ledger.
             */
            @Override
            public void backupNow(MinecraftServer server, UUID player) {
                // Backs up the whole ledger; the player argument is not used here.
                VerifiedBackup.refresh(server.overworld(), TYPE, ClaimLedger.get(server), RECOVERY_NAME);
            }
        };
    }

    private record Entry(String dimension, int x, int y, int z, String player, long claimedAt) {
        /**
         * flatXmap validates in both directions, so a bad entry fails encoding as well as
         * decoding.
         */
        private static final Codec<Entry> CODEC = RecordCodecBuilder.<Entry>create(instance -> instance.group(
                        Codec.STRING.fieldOf("dimension").forGetter(Entry::dimension),
                        Codec.INT.fieldOf("x").forGetter(Entry::x),
                        Codec.INT.fieldOf("y").forGetter(Entry::y),
                        Codec.INT.fieldOf("z").forGetter(Entry::z),
                        Codec.STRING.fieldOf("player").forGetter(Entry::player),
                        Codec.LONG.fieldOf("claimed_at").forGetter(Entry::claimedAt))
                .apply(instance, Entry::new))
                // Dimension and player are plain Strings, so they are checked after field decoding.
                .flatXmap(Entry::validateEntry, Entry::validateEntry);

        /**
         * Validate one persisted player claim and convert constructor failures into a decode error.
         */
        private static DataResult<Entry> validateEntry(Entry entry) {
            // The Location constructor and UUID.fromString throw IllegalArgumentException on bad
            // input, which the catch below turns into an error; the built objects are discarded.
            try {
                new Location(entry.dimension, entry.x, entry.y, entry.z);
                UUID.fromString(entry.player);
                if (entry.claimedAt < 0L) return DataResult.error(() -> "Invalid claim time");
                return DataResult.success(entry);
            } catch (IllegalArgumentException invalid) {
                return DataResult.error(() -> "Invalid vault claim");
            }
        }
    }

    /** Serialized form of one pending reservation. */
    private record Pending(
            String dimension,
            int x,
            int y,
            int z,
            String player,
            String lootTable,
            long reservedAt,
            Optional<Long> previousClaim,
            List<CompoundTag> items) {
        /**
         * previous_claim may be absent, which decodes to an empty Optional meaning no earlier
         * claim.
         */
        private static final Codec<Pending> CODEC = RecordCodecBuilder.<Pending>create(instance -> instance.group(
                        Codec.STRING.fieldOf("dimension").forGetter(Pending::dimension),
                        Codec.INT.fieldOf("x").forGetter(Pending::x),
                        Codec.INT.fieldOf("y").forGetter(Pending::y),
                        Codec.INT.fieldOf("z").forGetter(Pending::z),
                        Codec.STRING.fieldOf("player").forGetter(Pending::player),
                        Codec.STRING.fieldOf("loot_table").forGetter(Pending::lootTable),
                        Codec.LONG.fieldOf("reserved_at").forGetter(Pending::reservedAt),
                        Codec.LONG.optionalFieldOf("previous_claim").forGetter(Pending::previousClaim),
                        CompoundTag.CODEC.listOf().fieldOf("items").forGetter(Pending::items))
                .apply(instance, Pending::new))
                // Dimension and player are plain Strings, so they are checked after field decoding.
                .flatXmap(Pending::validatePending, Pending::validatePending);

        /**
         * Validate one persisted reservation and convert constructor failures into a decode error.
         */
        private static DataResult<Pending> validatePending(Pending pending) {
            try {
                new Location(pending.dimension, pending.x, pending.y, pending.z);
                UUID.fromString(pending.player);
                // Built only to run the Reservation checks on the loot table, the times and the 1
                // to 64 item stacks.
                pending.reservation();
                return DataResult.success(pending);
            } catch (IllegalArgumentException invalid) {
                return DataResult.error(() -> "Invalid vault reservation");
            }
        }

        private Reservation reservation() {
            // An empty Optional becomes a null previousClaim.
            return new Reservation(lootTable, reservedAt, previousClaim.orElse(null), items);
        }
    }

    /** Serialized form of the whole ledger. */
    private record Stored(List<Entry> entries, List<Pending> reservations) {}

    /** Provides the SavedData codec for the claim ledger. */
    public static Codec<ClaimLedger> codec() {
        // entries is required, while reservations defaults to an empty list when missing.
        return RecordCodecBuilder.<Stored>create(instance -> instance.group(
                        Entry.CODEC.listOf().fieldOf("entries").forGetter(Stored::entries),
                        CodecChecks.optionalField(Pending.CODEC.listOf(), "reservations", List.of())
                                .forGetter(Stored::reservations))
                .apply(instance, Stored::new))
                .xmap(ClaimLedger::decode, ClaimLedger::encode);
    }

    /**
     * Decode committed claims and pending reservations into separate maps.
     */
    private static ClaimLedger decode(Stored stored) {
        // Relies on the codecs having validated every entry already; otherwise the constructors
        // here would throw.
        var ledger = decodeClaims(stored.entries());
        for (var pending : stored.reservations()) {
            // If the same location and player appear twice, put keeps the later reservation in the
            // list, whereas claims keep the larger time.
            ledger.reservations
                    .computeIfAbsent(
                            new Location(
                                    pending.dimension, pending.x, pending.y, pending.z), ignored -> new LinkedHashMap<>())
                    .put(UUID.fromString(pending.player), pending.reservation());
        }
        return ledger;
    }

    /**
     * Encode committed claims and pending reservations into their SavedData bucket.
     */
    private Stored encode() {
        // Produces one Pending per location and player, in the maps' insertion order.
        var pending = new ArrayList<Pending>();
        reservations.forEach((location, owners) -> owners.forEach((player, reservation) -> pending.add(new Pending(
                location.dimension,
                location.x,
                location.y,
                location.z,
                player.toString(),
                reservation.lootTable(),
                reservation.reservedAt(),
                Optional.ofNullable(reservation.previousClaim()),
                reservation.items()))));
        // The item tags come through Reservation.items(), so the encoded lists are copies.
        return new Stored(encodeClaims(), pending);
    }

    /**
     * Rebuild claims, keeping the later timestamp when duplicate location/player pairs are merged.
     */
    private static ClaimLedger decodeClaims(List<Entry> entries) {
        // Starts from an empty ledger, and claims are filled in before decode adds the
        // reservations.
        var ledger = new ClaimLedger();
        for (var entry : entries) {
            var location = new Location(entry.dimension, entry.x, entry.y, entry.z);
            // merge with Math::max settles duplicates. For example, entries of 100 and 50 for the
            // same player and vault leave 100.
            ledger.claims
                    .computeIfAbsent(location, ignored -> new LinkedHashMap<>())
                    .merge(UUID.fromString(entry.player), entry.claimedAt, Math::max);
        }
        return ledger;
    }

    /**
     * Flatten committed claims of all vaults into the SavedData bucket.
     */
    private List<Entry> encodeClaims() {
        // Produces one Entry per location and player, in insertion order.
        var result = new ArrayList<Entry>();
        claims.forEach((location, owners) -> owners.forEach((player, time) -> result.add(new Entry(
                location.dimension, location.x, location.y, location.z, player.toString(), time))));
        return result;
    }
}
