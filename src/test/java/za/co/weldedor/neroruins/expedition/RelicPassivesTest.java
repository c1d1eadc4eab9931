/*
 * Checks the pure rules in RelicPassives. forRelic maps a bare relic path to its Passive.
 * needsRegrowth decides from current and maximum health. compassStale decides when a cached
 * compass reading must be refreshed.
 */
package za.co.weldedor.neroruins.expedition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import za.co.weldedor.neroruins.expedition.RelicPassives.Passive;

/** The relic passive rules: which relic gives which passive, regrowth's health bar and the compass cache's staleness. */
class RelicPassivesTest {
    @Test
    void eachRelicPathGivesItsOwnPassive() {
        List<String> relics = List.of("surveyors_compass", "pale_survey_lens", "directors_seal", "field_recorder",
                "meridian_keystone", "reach_thermal_core", "rootglass_vessel", "twilight_prism", "resonance_heart");
        // The nine paths, in order, must give Passive.values() in declaration order, so a new
        // passive needs its relic added here at the same position.
        assertEquals(List.of(Passive.values()), relics.stream().map(id -> RelicPassives.forRelic(id).orElseThrow()).toList());
        // Only bare paths match; a namespaced id or a non-relic item gives empty.
        assertEquals(Optional.empty(), RelicPassives.forRelic("neroruins:surveyors_compass"));
        assertEquals(Optional.empty(), RelicPassives.forRelic("data_shard"));
    }

    @Test
    void regrowthOnlyWhileAliveAndBelowHalfHealth() {
        // Half of 20 is 10: 9.9 qualifies, 10 does not, and 0 does not either.
        assertTrue(RelicPassives.needsRegrowth(9.9F, 20F));
        assertFalse(RelicPassives.needsRegrowth(10F, 20F));
        assertFalse(RelicPassives.needsRegrowth(0F, 20F));
    }

    @Test
    void compassReadingGoesStaleAfterAMinuteOnAnotherDimensionOrWhenTimeRunsBack() {
        // The reading was taken at 1000. At 2199 it is 1199 later and still fresh; at 2200 it is
        // 1200 later and stale; an earlier time than the reading is stale. A false in either flag
        // also makes it stale.
        assertFalse(RelicPassives.compassStale(true, true, 1000, 2199));
        assertTrue(RelicPassives.compassStale(true, true, 1000, 2200));
        assertTrue(RelicPassives.compassStale(true, true, 1000, 999));
        assertTrue(RelicPassives.compassStale(true, false, 1000, 1000));
        assertTrue(RelicPassives.compassStale(false, true, 1000, 1000));
    }
}
