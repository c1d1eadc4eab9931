/*
 * Fixed catalog of lore logs: nine chapters of six logs each, with ids of the form
 * "neroruins:<chapter>.<n>" where n runs 1 to 6. translationPrefix is the one full validator.
 * chapterOf relies on it, and the read counters rebuild the same id format from a chapter name.
 */
package za.co.weldedor.neroruins.lore;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.IntStream;

public final class LogCatalog {
    private static final List<String> CHAPTERS = List.of("earth", "luna", "ark", "mars", "cindara", "glacira",
            "greenxertz", "nyxara", "lattice");
    /**
     * 54 ids in chapter order, then by number, from "neroruins:earth.1" to "neroruins:lattice.6".
     */
    private static final List<String> IDS = CHAPTERS.stream()
            .flatMap(chapter -> IntStream.rangeClosed(1, 6).mapToObj(number ->
                    "neroruins:" + chapter + "." + number))
            .toList();

    private LogCatalog() {
    }

    public static Optional<String> translationPrefix(String logId) {
        if (logId == null || !logId.startsWith("neroruins:")) {
            return Optional.empty();
        }
        String path = logId.substring("neroruins:".length());
        int separator = path.indexOf('.');
        // Needs exactly one dot and a non-empty chapter before it, so "earth.1.2" and ".1" are
        // rejected.
        if (separator < 1 || separator != path.lastIndexOf('.')) {
            return Optional.empty();
        }

        String chapter = path.substring(0, separator);
        String number = path.substring(separator + 1);
        // The number must be exactly one of the strings 1 to 6, so "01" and "7" fail.
        if (!CHAPTERS.contains(chapter) || !List.of("1", "2", "3", "4", "5", "6").contains(number)) {
            return Optional.empty();
        }
        // E.g. "neroruins:mars.3" gives "log.neroruins.mars.3".
        return Optional.of("log." + "neroruins." + chapter + "." + number);
    }

    public static List<String> ids() {
        return IDS;
    }

    public static List<String> chapters() {
        return CHAPTERS;
    }

    public static Optional<String> chapterOf(String logId) {
        if (translationPrefix(logId).isEmpty()) {
            return Optional.empty();
        }
        // The id was just checked to hold exactly one dot, so the text between the prefix and that
        // dot is the chapter.
        return Optional.of(logId.substring("neroruins:".length(), logId.indexOf('.')));
    }

    public static boolean chapterComplete(String chapter, Set<String> readLogs) {
        // Complete means all six ids of the chapter are in readLogs. Other entries in the set are
        // ignored, and an unknown chapter is never complete.
        return CHAPTERS.contains(chapter) && chapterReadCount(chapter, readLogs) == 6;
    }

    public static int chapterReadCount(String chapter, Set<String> readLogs) {
        if (!CHAPTERS.contains(chapter)) {
            return 0;
        }
        return (int) IntStream.rangeClosed(1, 6)
                .filter(number -> readLogs.contains("neroruins:" + chapter + "." + number))
                .count();
    }
}
