/*
 * Lays codex text lines out as pages of at most 14 lines joined by newlines. pages cuts a flat
 * list into fixed chunks, while groupedPages tries to keep each group of lines together on one
 * page.
 */
package za.co.weldedor.neroruins.lore;

import java.util.ArrayList;
import java.util.List;

public final class CodexPagination {
    private static final int LINES_PER_PAGE = 14;

    private CodexPagination() {
    }

    public static List<String> pages(List<String> lines) {
        if (lines.isEmpty()) {
            // Empty input still yields one blank page.
            return List.of("");
        }
        List<String> pages = new ArrayList<>();
        for (int start = 0; start < lines.size(); start += LINES_PER_PAGE) {
            pages.add(String.join("\n", lines.subList(start, Math.min(start + LINES_PER_PAGE, lines.size()))));
        }
        return List.copyOf(pages);
    }

    public static List<String> groupedPages(List<List<String>> groups) {
        List<String> result = new ArrayList<>();
        List<String> page = new ArrayList<>();
        for (List<String> group : groups) {
            // A group that fits on a page but not in the space left starts a new page, e.g. 10
            // lines held plus a 5-line group flushes the 10 first. A group longer than 14 lines is
            // not moved and splits across pages.
            if (group.size() <= LINES_PER_PAGE && page.size() + group.size() > LINES_PER_PAGE) {
                result.add(String.join("\n", page));
                page.clear();
            }
            for (String line : group) {
                if (page.size() == LINES_PER_PAGE) {
                    result.add(String.join("\n", page));
                    page.clear();
                }
                page.add(line);
            }
        }
        // There is always at least one page, blank when there are no groups or every group is
        // empty.
        if (!page.isEmpty() || result.isEmpty()) {
            result.add(String.join("\n", page));
        }
        return List.copyOf(result);
    }
}
