/*
 * Checks that spawn tables decode from JSON with their defaults filled in, that oversized or
 * malformed tables fail on both read and write, and that a pick rolls weight only among entries
 * that cover the tier and whose ids pass the registration check.
 */
package za.co.weldedor.neroruins.guardian;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.JsonOps;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/** Spawn tables as read from their JSON files, and the weighted pick a spawner rolls. */
class SpawnTableTest {
    private static Optional<SpawnTable> parse(String entries) {
        return SpawnTable.parse(new StringReader("{\"entries\":[" + entries + "]}")).result();
    }

    @Test
    void decodesEntriesWithTheirDefaults() {
        // Only entity and weight are given, so the tier range falls back to 1 through MAX_TIER.
        assertEquals(new SpawnTable.Entry("neroruins:sentinel_mk1", 6, 1, SpawnTable.MAX_TIER, true),
                parse("{\"entity\":\"neroruins:sentinel_mk1\",\"weight\":6}").orElseThrow().entries().get(0));
    }

    @Test
    void rejectsEmptyOversizedAndMalformedTablesAndEntries() {
        String good = "{\"entity\":\"neroruins:sentinel_mk1\",\"weight\":1}";
        List<String> many = new ArrayList<>();
        // Sixty-four entries pass, and the one added next makes the same list fail.
        for (int i = 0; i < 64; i++) many.add(good);
        assertTrue(parse(String.join(",", many)).isPresent());
        many.add(good);
        assertEquals(Optional.empty(), parse(String.join(",", many)));
        // In turn: no entries, an id without a namespace, an uppercase path, weights 0 and 1001
        // outside the allowed range, a min tier above the max, and a max tier of 4.
        for (String bad : new String[] {"", "{\"entity\":\"sentinel_mk1\",\"weight\":1}", "{\"entity\":\"neroruins:Sentinel\",\"weight\":1}",
                "{\"entity\":\"neroruins:a\",\"weight\":0}", "{\"entity\":\"neroruins:a\",\"weight\":1001}",
                "{\"entity\":\"neroruins:a\",\"weight\":1,\"min_tier\":3,\"max_tier\":2}", "{\"entity\":\"neroruins:a\",\"weight\":1,\"max_tier\":4}"}) {
            assertEquals(Optional.empty(), parse(bad), bad);
        }
        assertTrue(SpawnTable.parse(new StringReader("{\"entries\": [")).error().isPresent());
        // The same checks guard writing a table.
        assertTrue(SpawnTable.CODEC.encodeStart(JsonOps.INSTANCE, new SpawnTable(List.of())).error().isPresent());
    }

    @Test
    void picksByWeightAmongRegisteredEntriesCoveringTheTier() {
        SpawnTable table = parse("{\"entity\":\"neroruins:a\",\"weight\":3,\"max_tier\":2},{\"entity\":\"neroruins:b\",\"weight\":1,\"min_tier\":2},"
                + "{\"entity\":\"neroruins:c\",\"weight\":5,\"min_tier\":3}").orElseThrow();
        int[] bound = new int[1];
        // At tier 2 only a (weight 3) and b (weight 1) qualify, so the bound is 4: rolls 0 to 2
        // land on a and roll 3 lands on b.
        assertEquals(Optional.of("neroruins:a"), table.pick(2, id -> true, n -> { bound[0] = n; return 2; }));
        assertEquals(4, bound[0]);
        assertEquals(Optional.of("neroruins:b"), table.pick(2, id -> true, n -> 3));
        // Tier 3 leaves b and c; c is not registered, so b takes every roll.
        assertEquals(Optional.of("neroruins:b"), table.pick(3, id -> !id.equals("neroruins:c"), n -> { bound[0] = n; return 0; }));
        assertEquals(1, bound[0]);
        assertEquals(Optional.empty(), table.pick(1, id -> false, n -> 0));
        // At tier 1 only a qualifies, so the bound is 3, and a roll of 3 falls past every slot and
        // gives empty.
        assertEquals(Optional.empty(), table.pick(1, id -> true, n -> n));
    }
}
