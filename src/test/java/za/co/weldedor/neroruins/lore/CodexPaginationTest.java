package za.co.weldedor.neroruins.lore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/** How Codex and map lines are cut into pages of 14 lines, whole chapters kept together where they fit. */
class CodexPaginationTest {
    @Test
    void pagesHoldFourteenLinesAndNothingGivesOneEmptyPage() {
        assertEquals(List.of(""), CodexPagination.pages(List.of()));
        assertEquals(1, CodexPagination.pages(lines("a", 14)).size());
        List<String> pages = CodexPagination.pages(lines("a", 30));
        assertEquals(List.of(14, 14, 2), pages.stream().map(page -> page.split("\n").length).toList());
        assertEquals("a28\na29", pages.get(2));
    }

    @Test
    void groupsMoveWholeToAFreshPageUnlessLongerThanAPage() {
        assertEquals(List.of(""), CodexPagination.groupedPages(List.of()));
        assertEquals(List.of(""), CodexPagination.groupedPages(List.of(List.of(), List.of())));
        // Two chapters of seven fill a page exactly; an eighth line moves the second chapter on.
        assertEquals(List.of(String.join("\n", concat(lines("a", 7), lines("b", 7)))),
                CodexPagination.groupedPages(List.of(lines("a", 7), lines("b", 7))));
        assertEquals(List.of(String.join("\n", lines("a", 7)), String.join("\n", lines("b", 8))),
                CodexPagination.groupedPages(List.of(lines("a", 7), lines("b", 8))));
        // A group of exactly a page still moves whole; a longer one fills the current page and runs on.
        assertEquals(List.of(String.join("\n", lines("a", 3)), String.join("\n", lines("b", 14))),
                CodexPagination.groupedPages(List.of(lines("a", 3), lines("b", 14))));
        List<String> split = CodexPagination.groupedPages(List.of(lines("a", 3), lines("b", 20), lines("c", 2)));
        assertEquals(List.of(String.join("\n", concat(lines("a", 3), lines("b", 11))),
                String.join("\n", concat(lines("b", 20).subList(11, 20), lines("c", 2)))), split);
    }

    private static List<String> lines(String prefix, int count) {
        return IntStream.range(0, count).mapToObj(i -> prefix + i).toList();
    }

    private static List<String> concat(List<String> a, List<String> b) {
        return java.util.stream.Stream.concat(a.stream(), b.stream()).toList();
    }
}
