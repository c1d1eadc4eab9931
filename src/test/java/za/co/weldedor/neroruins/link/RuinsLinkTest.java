/*
 * Checks the NeroLink sections the mod registers for companions. It reads live snapshots after a
 * player reads a shard, claims a vault and logs a discovery. It then feeds the JSON builders fixed
 * inputs to pin down the archive, expedition, vault, catalogue and milestone shapes.
 */
package za.co.weldedor.neroruins.link;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import java.util.*;
import org.junit.jupiter.api.Test;
import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.data.*;
import za.co.weldedor.nerolandcore.link.*;

/** The NeroLink sections a companion reads through the core library, and the shapes they are built in. */
class RuinsLinkTest extends GameTest {
    /**
     * Asks the core registry for one named section of this player's neroruins data, with no extra
     * arguments.
     */
    private static JsonObject section(String name) {
        return NeroLinkRegistry.snapshot("neroruins", game.player.getUUID(), name, Map.of());
    }

    private static ExpeditionRecord.Discovery site(String structure, String family, String dimension, long firstSeen) {
        return new ExpeditionRecord.Discovery(structure, family, "outpost", dimension, Optional.empty(), firstSeen);
    }

    @Test
    void sectionsReportThePlayersArchiveSitesVaultsAndMilestones() {
        game.give("{\"id\":\"neroruins:data_shard\",\"components\":{\"neroruins:log_id\":\"neroruins:earth.1\"}}", 1);
        game.use();
        game.place(at(2, 0, 2), "neroruins:vault_cache", "{\"loot_table\":\"neroruins:tier/1\"}");
        game.useBlock(at(2, 0, 2));
        game.press("Claim");
        ExpeditionRecord.get(game.server).discover(game.player.getUUID(), site("neroruins:bunker", "bunker", "minecraft:overworld", 5L));
        // The module must be registered under neroruins with exactly the section list
        // RuinsLinkModule declares.
        assertTrue(NeroLinkRegistry.modules().stream().anyMatch(m -> m.moduleId().equals("neroruins") && m.sections().equals(RuinsLinkModule.SECTIONS)));
        assertEquals(6, section("catalogue").getAsJsonArray("families").size());
        // The regex strips the read time and closing brackets, since the timestamp differs from
        // run to run.
        assertEquals("[{\"id\":\"neroruins:earth.1\",\"chapter\":\"earth\",\"key\":\"log.neroruins.earth.1\",\"read_at\":", 
                section("archive").getAsJsonArray("logs").toString().replaceAll("\\d+}]$", ""));
        assertEquals("{\"bunker\":1}", section("expeditions").get("per_family").toString());
        assertEquals(1, section("vaults").get("claimed").getAsInt());
        JsonObject milestones = section("milestones");
        // Each gate entry pairs the gate id with its open flag, and after one shard only first_log
        // is open.
        assertTrue(milestones.toString().contains("{\"gate\":\"neroruins:first_log\",\"open\":true}"), milestones::toString);
        assertEquals(1, milestones.get("open").getAsInt());
        assertEquals(new JsonObject(), section("secrets"));
    }

    @Test
    void archiveCountsOnlyCataloguedLogsAndSitesAreOrderedBySighting() {
        // zzz.1 is not in the catalogue, while earth 1 to 6 make a full chapter.
        Map<String, Long> read = new HashMap<>(Map.of("neroruins:zzz.1", 9L));
        for (int i = 1; i <= 6; i++) read.put("neroruins:earth." + i, (long) i);
        JsonObject archive = RuinsLinkJson.archive(read);
        // The uncatalogued log comes last with only its id and read time, without a chapter or
        // key.
        assertEquals("{\"id\":\"neroruins:zzz.1\",\"read_at\":9}", archive.getAsJsonArray("logs").get(6).toString());
        // logs_read counts only the six catalogued logs out of 54, and the complete Earth set
        // counts as one finished chapter.
        assertEquals("6 54 1", archive.get("logs_read") + " " + archive.get("total_logs") + " " + archive.get("chapters_complete"));
        JsonObject sites = RuinsLinkJson.expeditions(List.of(site("neroruins:crash_site", "crash_site", "minecraft:overworld", 20L),
                site("neroruins:bunker", "bunker", "minecraft:the_nether", 10L), site("neroruins:bunker", "bunker", "minecraft:overworld", 10L)));
        // The two bunkers at time 10 come before the crash site at 20. The overworld bunker comes
        // first although it was given second, so ties do not follow input order.
        assertEquals(List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:overworld"),
                sites.getAsJsonArray("discoveries").asList().stream().map(r -> r.getAsJsonObject().get("dimension").getAsString()).toList());
        // Families are counted by name across dimensions, and the total counts every sighting.
        assertEquals("{\"bunker\":2,\"crash_site\":1} 3", sites.get("per_family") + " " + sites.get("total"));
    }

    @Test
    void vaultsCountByDimensionAndMilestonesListEveryGate() {
        ClaimLedger.Location a = new ClaimLedger.Location("minecraft:overworld", 1, 0, 0), b = new ClaimLedger.Location("minecraft:the_nether", 1, 0, 0);
        // last_claimed_at takes the later time, 7 over 3, and held rewards are zero with an empty
        // held map.
        assertEquals("{\"claimed\":2,\"claimed_per_dimension\":{\"minecraft:overworld\":1,\"minecraft:the_nether\":1},\"last_claimed_at\":7,\"held_rewards\":0,\"held_per_dimension\":{}}",
                RuinsLinkJson.vaults(Map.of(a, 7L, b, 3L), Map.of()).toString());
        // With only a claim time of 0, the field is left out.
        assertFalse(RuinsLinkJson.vaults(Map.of(a, 0L), Map.of()).has("last_claimed_at"));
        assertEquals("neroruins:tier/4", RuinsLinkJson.catalogue().getAsJsonArray("loot_tiers").get(4).getAsJsonObject().get("loot_table").getAsString());
        // Four one-shot milestones, six families, nine chapters.
        JsonObject milestones = RuinsLinkJson.milestones(RuinsLinkJson.milestoneGates(), gate -> gate.getPath().startsWith("codex/"));
        // The predicate opens exactly the codex/ gates, and 9 open of 19 shows that those are the
        // nine chapters.
        assertEquals("9 19", milestones.get("open") + " " + milestones.get("total"));
    }
}
