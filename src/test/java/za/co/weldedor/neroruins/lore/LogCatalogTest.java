/*
 * Checks the lore log catalogue. The first test sends valid and malformed ids to both lookups: the
 * translation prefix and the chapter. The second test counts how many of a chapter's logs a read
 * set holds, and when that chapter counts as complete.
 */
package za.co.weldedor.neroruins.lore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Which log ids the catalogue knows, the translation prefix each maps to, and chapter completion. */
class LogCatalogTest {
    @Test
    void onlyCatalogueIdsHaveAPrefix() {
        assertEquals(54, LogCatalog.ids().size());
        assertEquals(Optional.of("log.neroruins.mars.3"), LogCatalog.translationPrefix("neroruins:mars.3"));
        assertEquals(Optional.of("lattice"), LogCatalog.chapterOf("neroruins:lattice.6"));
        // Each bad id breaks exactly one rule. An id needs the neroruins namespace, a lowercase
        // known chapter, a dot, and an index from 1 to 6 with no leading zero and nothing
        // trailing. Null and empty must give empty rather than throw.
        for (String bad : new String[] {null, "", "minecraft:mars.3", "neroruins:mars", "neroruins:.3", "neroruins:mars.3.1", "neroruins:mars.",
            "neroruins:mars.0", "neroruins:mars.7", "neroruins:mars.03", "neroruins:Mars.3", "neroruins:venus.1", "neroruins:mars.3 "}) {
            // The id is the failure message, so a failure names the input that slipped through.
            // String.valueOf keeps null printable.
            assertEquals(Optional.empty(), LogCatalog.translationPrefix(bad), String.valueOf(bad));
            assertEquals(Optional.empty(), LogCatalog.chapterOf(bad), String.valueOf(bad));
        }
    }

    @Test
    void aChapterIsCompleteWithItsOwnSixLogs() {
        // The set has five ark logs and one mars log. The mars read must not count toward ark, so
        // the count is 5, not 6.
        Set<String> five = Set.of("neroruins:ark.1", "neroruins:ark.2", "neroruins:ark.3", "neroruins:ark.4", "neroruins:ark.5", "neroruins:mars.6");
        assertEquals(5, LogCatalog.chapterReadCount("ark", five));
        assertFalse(LogCatalog.chapterComplete("ark", five));
        Set<String> six = Set.of("neroruins:ark.1", "neroruins:ark.2", "neroruins:ark.3", "neroruins:ark.4", "neroruins:ark.5", "neroruins:ark.6");
        assertTrue(LogCatalog.chapterComplete("ark", six));
        // An unknown chapter has no logs, so it counts 0 and is never complete, whatever has been
        // read.
        assertFalse(LogCatalog.chapterComplete("venus", Set.of()));
        assertEquals(0, LogCatalog.chapterReadCount("venus", six));
    }
}
