/*
 * Loads weighted guardian rosters from JSON, validates them with Mojang codecs, caches them per
 * resource manager, and rolls an entity id for a ruin tier. On a cache miss, get calls load, which
 * resolves spawn_tables/<path>.json, decodes it through parse and CODEC, and stores the outcome.
 * That outcome is stored even when it is an empty Optional for a missing or invalid file. pick
 * narrows the entries through available, by tier band and a caller-supplied registry test, then
 * walks the weights against one roll from the caller's random source.
 */
package za.co.weldedor.neroruins.guardian;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.data.CodecChecks;

/**
 * A weighted guardian roster. Table files are read through the server resource
 * manager from <namespace>:spawn_tables/<path>.json.
 */
public record SpawnTable(List<Entry> entries) {
    /**
     * Upper bound of the tier range; Entry uses it as the cap for both tier fields and as the
     * max_tier default.
     */
    public static final int MAX_TIER = 3;

    /**
     * flatXmap runs validateTable on both decode and encode, so a table with no entries or more
     * than 64 cannot be written out either.
     */
    public static final Codec<SpawnTable> CODEC = RecordCodecBuilder.<SpawnTable>create(
            instance -> instance.group(
                    Entry.CODEC.listOf().fieldOf("entries").forGetter(SpawnTable::entries))
                    .apply(instance, SpawnTable::new))
            .flatXmap(SpawnTable::validateTable, SpawnTable::validateTable);

    /**
     * Keyed weakly by resource manager, so tables loaded under a manager that has been replaced
     * are no longer looked up and can be collected. Failed loads are cached as empty Optionals and
     * are not retried while the same manager is in use.
     */
    private static final Map<ResourceManager, Map<Identifier, Optional<SpawnTable>>>
            CACHE = new WeakHashMap<>();

    public SpawnTable {
        // Copies into an immutable list so the roster cannot change after validation or while pick
        // iterates it.
        entries = List.copyOf(entries);
    }

    private static DataResult<SpawnTable> validateTable(SpawnTable table) {
        return table.entries().isEmpty() || table.entries().size() > 64
                ? DataResult.error(() -> "A spawn table needs 1 to 64 entries")
                : DataResult.success(table);
    }

    /** Entries whose tier band and live registry membership are both satisfied. */
    public List<Entry> available(int tier, Predicate<String> registered) {
        List<Entry> result = new ArrayList<>();
        for (Entry entry : entries) {
            // Tier bounds are inclusive: an entry with min_tier 2 and max_tier 3 is kept for tiers
            // 2 and 3, and only if the predicate accepts its entity id.
            if (entry.covers(tier) && registered.test(entry.entity())) result.add(entry);
        }
        return result;
    }

    /** Rolls weighted entity ids through the supplied nextInt(weightSum) source. */
    public Optional<String> pick(int tier, Predicate<String> registered, IntUnaryOperator nextInt) {
        List<Entry> candidates = available(tier, registered);
        int total = 0;
        // Each weight is 1 to 1000 and a table holds at most 64 entries, so the sum stays at or
        // below 64000 and cannot overflow.
        for (Entry entry : candidates) total += entry.weight();
        // Since every weight is at least 1, a zero total means no entry matched the tier and
        // predicate.
        if (total == 0) return Optional.empty();

        int roll = nextInt.applyAsInt(total);
        for (Entry entry : candidates) {
            roll -= entry.weight();
            // Example: weights 3 and 1 give total 4. Rolls 0 to 2 fall below zero on the first
            // entry, and roll 3 reaches 0 and then -1 on the second, so the odds are 3 in 4 and 1
            // in 4.
            if (roll < 0) return Optional.of(entry.entity());
        }
        // Reached only if the supplied source returns a value of total or more.
        return Optional.empty();
    }

    /** Strict decoder for the JSON document only; callers cannot inject another DynamicOps. */
    public static DataResult<SpawnTable> parse(Reader reader) {
        try {
            return CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader));
        } catch (RuntimeException exception) {
            return DataResult.error(() -> "Malformed spawn table JSON");
        }
    }

    /** Resolves and caches a validated table through the server resource manager. */
    public static Optional<SpawnTable> get(MinecraftServer server, Identifier id) {
        ResourceManager manager = server.getResourceManager();
        // Locks the whole cache because neither WeakHashMap nor the inner HashMap is thread-safe;
        // load runs inside the lock, so concurrent requests for one id read the file once.
        synchronized (CACHE) {
            return CACHE.computeIfAbsent(manager, ignored -> new HashMap<>())
                    .computeIfAbsent(id, key -> load(manager, key));
        }
    }

    private static Optional<SpawnTable> load(ResourceManager manager, Identifier id) {
        Identifier file = Identifier.fromNamespaceAndPath(
                id.getNamespace(), "spawn_tables/" + id.getPath() + ".json");
        Optional<Resource> resource = manager.getResource(file);
        if (resource.isEmpty()) {
            NeroRuinsCommon.LOGGER.warn("[NeroRuins] Spawn table {} is missing; its spawners stay idle", id);
            return Optional.empty();
        }

        try (Reader reader = resource.get().openAsReader()) {
            DataResult<SpawnTable> result = parse(reader);
            if (result.error().isPresent()) {
                NeroRuinsCommon.LOGGER.warn("[NeroRuins] Spawn table {} is invalid; its spawners stay idle", id);
            }
            // On an error result, result() is empty, so an invalid table is cached and returned as
            // empty.
            return result.result();
        } catch (IOException exception) {
            NeroRuinsCommon.LOGGER.warn("[NeroRuins] Spawn table {} could not be read; its spawners stay idle", id);
            return Optional.empty();
        }
    }

    public record Entry(String entity, int weight, int minTier, int maxTier, boolean required) {
        /**
         * Weight is bounded to 1..1000 by Codec.intRange; min_tier and max_tier go through
         * CodecChecks.optionalField with 1 and MAX_TIER, and required with true.
         */
        public static final Codec<Entry> CODEC = RecordCodecBuilder.<Entry>create(
                instance -> instance.group(
                        Codec.STRING.flatXmap(Entry::validateEntityId, Entry::validateEntityId)
                                .fieldOf("entity").forGetter(Entry::entity),
                        Codec.intRange(1, 1000).fieldOf("weight").forGetter(Entry::weight),
                        CodecChecks.optionalField(
                                        CodecChecks.intRange(1, MAX_TIER), "min_tier", 1)
                                .forGetter(Entry::minTier),
                        CodecChecks.optionalField(
                                        CodecChecks.intRange(1, MAX_TIER), "max_tier", MAX_TIER)
                                .forGetter(Entry::maxTier),
                        CodecChecks.optionalField(Codec.BOOL, "required", true)
                                .forGetter(Entry::required))
                        .apply(instance, Entry::new))
                .flatXmap(Entry::validateEntry, Entry::validateEntry);

        /**
         * Requires an explicit namespace: a bare path such as zombie can parse as an Identifier
         * but has no colon, so it is rejected.
         */
        private static DataResult<String> validateEntityId(String id) {
            return Identifier.tryParse(id) == null || !id.contains(":")
                    ? DataResult.error(() -> "Invalid entity id")
                    : DataResult.success(id);
        }

        /**
         * Each tier field is range-checked by its own codec; this adds the cross-field check, so
         * min_tier 3 with max_tier 1 fails.
         */
        private static DataResult<Entry> validateEntry(Entry entry) {
            return entry.minTier() > entry.maxTier()
                    ? DataResult.error(() -> "min_tier is above max_tier")
                    : DataResult.success(entry);
        }

        boolean covers(int tier) {
            return tier >= minTier && tier <= maxTier;
        }
    }
}
