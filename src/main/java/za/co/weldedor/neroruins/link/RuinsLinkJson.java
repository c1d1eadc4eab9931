package za.co.weldedor.neroruins.link;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

import za.co.weldedor.neroruins.data.ClaimLedger;
import za.co.weldedor.neroruins.data.ExpeditionRecord;
import za.co.weldedor.neroruins.lore.LogCatalog;
import za.co.weldedor.neroruins.progression.RuinMilestones;

/**
 * Readings of the server-side NeroRuins state, as JSON.
 *
 * <p>Every reader of the live record reduces to a {@code Map} or {@code List} through
 * {@link RuinsLinkSource}, and every builder here turns one of those into a {@link JsonObject}.
 * Nothing in this class touches a server, a level, or a registry walk.
 */
final class RuinsLinkJson {

    /**
     * Small to large. These ids are also the suffixes of the {@code size.neroruins.*} keys, so this
     * builder ships ids and reference keys and never a baked word.
     */
    static final List<String> SIZE_CLASSES = List.of("outpost", "complex", "citadel");

    /** One id per loot tier, index for index its tier number. */
    static final List<String> LOOT_TIERS = List.of("salvage", "supplies", "components", "schematics", "relics");

    /** English display names for the generator families, by id. */
    private static final Map<String, String> FAMILY_NAMES = Map.of(
            "bunker", "Survey Bunker",
            "survey_lab", "Survey Lab",
            "crash_site", "Crash Site",
            "colony_field", "Colony Field",
            "lattice_temple", "Lattice Temple",
            "halcyon_ark", "Halcyon Ark");

    /** English names of the loot tiers, index for index with {@link #LOOT_TIERS}. */
    private static final List<String> LOOT_TIER_NAMES = List.of(
            "Salvage",
            "Supplies",
            "Components",
            "Schematics and keycards",
            "Relics");

    private RuinsLinkJson() {}

    /**
     * The world's shape at a glance: every generator family, every size class, every loot tier, and
     * the codex chapters with their gates. Player-independent, so it carries no completion of any
     * kind.
     */
    static JsonObject catalogue() {
        JsonObject root = new JsonObject();

        JsonArray families = new JsonArray();
        for (String family : RuinMilestones.FAMILIES) {
            JsonObject row = new JsonObject();
            row.addProperty("id", family);
            row.addProperty("key", "family.neroruins." + family);
            // A family missing from FAMILY_NAMES falls back to its raw id as the name.
            row.addProperty("name", FAMILY_NAMES.getOrDefault(family, family));
            // A family with no discovery gate gets no "gate" field at all, rather than a null one.
            RuinMilestones.discoveredGate(family).ifPresent(gate -> row.addProperty("gate", gate.toString()));
            families.add(row);
        }
        root.add("families", families);

        JsonArray sizes = new JsonArray();
        for (String size : SIZE_CLASSES) {
            JsonObject row = new JsonObject();
            row.addProperty("id", size);
            row.addProperty("key", "size.neroruins." + size);
            sizes.add(row);
        }
        root.add("size_classes", sizes);

        JsonArray tiers = new JsonArray();
        // The index is the tier number, so LOOT_TIERS and LOOT_TIER_NAMES must stay the same
        // length. Otherwise get(tier) throws, and the snapshot turns that into an empty section.
        for (int tier = 0; tier < LOOT_TIERS.size(); tier++) {
            JsonObject row = new JsonObject();
            row.addProperty("tier", tier);
            row.addProperty("id", LOOT_TIERS.get(tier));
            row.addProperty("name", LOOT_TIER_NAMES.get(tier));
            // The path uses the tier number; tier 2 gives "neroruins:tier/2".
            row.addProperty("loot_table", "neroruins:tier/" + tier);
            tiers.add(row);
        }
        root.add("loot_tiers", tiers);

        JsonArray chapters = new JsonArray();
        for (String chapter : LogCatalog.chapters()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", chapter);
            row.addProperty("title_key", "codex.neroruins." + chapter + ".title");
            // Fixed at six per chapter here; archive() reports the same figure as "of".
            row.addProperty("logs", 6);
            row.addProperty("gate", RuinMilestones.codexGate(chapter).toString());
            chapters.add(row);
        }
        root.add("codex_chapters", chapters);

        // This is the size of LogCatalog.ids(), so it counts every catalogued log.
        root.addProperty("total_logs", LogCatalog.ids().size());
        return root;
    }

    /**
     * The player's codex archive: every log read and when, plus per-chapter progress. Logs with no
     * known chapter drop out of the grouping, but never out of the flat list.
     */
    static JsonObject archive(Map<String, Long> archive) {
        JsonObject root = new JsonObject();

        JsonArray logs = new JsonArray();
        // The TreeMap copy sorts rows by log id, so output order does not depend on the input map.
        // A null id would throw here.
        new TreeMap<>(archive).forEach((id, readAt) -> {
            JsonObject logRow = new JsonObject();
            logRow.addProperty("id", id);
            // "chapter" and "key" are left out, not set to null, when the catalogue does not know
            // the id.
            LogCatalog.chapterOf(id).ifPresent(logChapter -> logRow.addProperty("chapter", logChapter));
            LogCatalog.translationPrefix(id).ifPresent(prefix -> logRow.addProperty("key", prefix));
            logRow.addProperty("read_at", readAt);
            logs.add(logRow);
        });
        root.add("logs", logs);

        // This is the input's live key view; it is only read here.
        Set<String> read = archive.keySet();
        JsonArray chapters = new JsonArray();
        int complete = 0;
        for (String chapter : LogCatalog.chapters()) {
            int count = LogCatalog.chapterReadCount(chapter, read);
            boolean done = LogCatalog.chapterComplete(chapter, read);
            // This counts from the same flag as each row's "complete", so chapters_complete equals
            // the number of rows marked complete.
            if (done) {
                complete++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", chapter);
            row.addProperty("read", count);
            row.addProperty("of", 6);
            row.addProperty("complete", done);
            chapters.add(row);
        }
        root.add("chapters", chapters);

        // Only ids with a known chapter count toward logs_read. For example, five archived ids
        // with one unknown give logs_read 4, while "logs" still lists all five.
        root.addProperty("logs_read", (int) read.stream()
                .filter(id -> LogCatalog.chapterOf(id).isPresent())
                .count());
        root.addProperty("total_logs", LogCatalog.ids().size());
        root.addProperty("chapters_complete", complete);
        return root;
    }

    /**
     * Every site this player logged, eldest first by sighting. No readable name is shipped:
     * clients translate {@code family} themselves.
     */
    static JsonObject expeditions(List<ExpeditionRecord.Discovery> discoveries) {
        // The list is copied before sorting, because callers may pass an immutable list such as
        // List.of().
        List<ExpeditionRecord.Discovery> sorted = new ArrayList<>(discoveries);
        // Ties on firstSeen are broken by structure, then dimension, so the row order is
        // deterministic.
        sorted.sort(Comparator.comparingLong(ExpeditionRecord.Discovery::firstSeen)
                .thenComparing(ExpeditionRecord.Discovery::structure)
                .thenComparing(ExpeditionRecord.Discovery::dimension));

        JsonObject root = new JsonObject();

        JsonArray rows = new JsonArray();
        // The TreeMap keeps per_family keys sorted by id. Each discovery adds one, so a family
        // seen at two sites counts 2.
        Map<String, Integer> perFamily = new TreeMap<>();
        for (ExpeditionRecord.Discovery discovery : sorted) {
            JsonObject row = new JsonObject();
            row.addProperty("structure", discovery.structure());
            row.addProperty("family", discovery.family());
            row.addProperty("size_class", discovery.sizeClass());
            row.addProperty("dimension", discovery.dimension());
            row.addProperty("first_seen", discovery.firstSeen());
            rows.add(row);
            perFamily.merge(discovery.family(), 1, Integer::sum);
        }
        root.add("discoveries", rows);

        JsonObject families = new JsonObject();
        perFamily.forEach(families::addProperty);
        root.add("per_family", families);

        // This always equals the number of discovery rows.
        root.addProperty("total", sorted.size());
        return root;
    }

    /**
     * Reward progress: how many chests this player has claimed, and how many rewards are held for
     * them but not yet claimed.
     */
    static JsonObject vaults(Map<ClaimLedger.Location, Long> claims,
            Map<ClaimLedger.Location, ClaimLedger.Reservation> heldRewards) {
        JsonObject root = new JsonObject();

        root.addProperty("claimed", claims.size());
        root.add("claimed_per_dimension", perDimension(claims.keySet()));
        // With no claims the latest time is 0. Any latest time of 0 or below leaves
        // last_claimed_at out entirely.
        long latest = claims.values().stream().mapToLong(Long::longValue).max().orElse(0L);
        if (latest > 0L) {
            root.addProperty("last_claimed_at", latest);
        }

        // Held rewards are counted by location only; the Reservation values are never read.
        root.addProperty("held_rewards", heldRewards.size());
        root.add("held_per_dimension", perDimension(heldRewards.keySet()));
        return root;
    }

    /**
     * The milestone gates this module reads: the fixed milestones, each family's discovery gate,
     * and each codex chapter's gate.
     */
    static List<Identifier> milestoneGates() {
        // The order is the four fixed milestones, then family gates in FAMILIES order, then
        // chapter gates. milestones() reports rows in this same order.
        List<Identifier> gates = new ArrayList<>();
        gates.add(RuinMilestones.FIRST_LOG);
        gates.add(RuinMilestones.FIRST_VAULT);
        gates.add(RuinMilestones.PUZZLE_SOLVER);
        gates.add(RuinMilestones.TEMPLE_CLEARED);
        for (String family : RuinMilestones.FAMILIES) {
            // A family without a discovery gate adds nothing to the list.
            RuinMilestones.discoveredGate(family).ifPresent(gates::add);
        }
        for (String chapter : LogCatalog.chapters()) {
            gates.add(RuinMilestones.codexGate(chapter));
        }
        // The returned list is immutable.
        return List.copyOf(gates);
    }

    /**
     * Which of the given gates a player holds, read through the supplied probe.
     */
    static JsonObject milestones(List<Identifier> gates, Predicate<Identifier> open) {
        JsonObject root = new JsonObject();
        JsonArray rows = new JsonArray();
        int opened = 0;
        for (Identifier gate : gates) {
            // The probe is asked exactly once per gate.
            boolean isOpen = open.test(gate);
            if (isOpen) {
                opened++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("gate", gate.toString());
            row.addProperty("open", isOpen);
            rows.add(row);
        }
        root.add("gates", rows);
        // At the root "open" is a count of opened gates, while each row's "open" is a boolean.
        root.addProperty("open", opened);
        root.addProperty("total", gates.size());
        return root;
    }

    /** Counts locations by dimension. */
    private static JsonObject perDimension(Collection<ClaimLedger.Location> locations) {
        // The TreeMap sorts dimension keys. Two locations in one dimension and one in another give
        // counts 2 and 1.
        Map<String, Integer> counts = new TreeMap<>();
        for (ClaimLedger.Location location : locations) {
            counts.merge(location.dimension(), 1, Integer::sum);
        }
        JsonObject out = new JsonObject();
        counts.forEach(out::addProperty);
        return out;
    }
}
