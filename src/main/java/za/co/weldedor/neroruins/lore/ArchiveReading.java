/*
 * Records that a player read a lore log in a PlayerArchive and sorts the outcome into one of four
 * results, including whether this read finished the log's chapter.
 */
package za.co.weldedor.neroruins.lore;

import java.util.Optional;
import java.util.UUID;

import za.co.weldedor.neroruins.data.PlayerArchive;

public final class ArchiveReading {
    private ArchiveReading() {
    }

    public static Result record(PlayerArchive archive, UUID player, String id, long readAt) {
        Optional<String> chapter = LogCatalog.chapterOf(id);
        if (chapter.isEmpty()) {
            return Result.INVALID;
        }
        // Completion is tested before and after recording, so CHAPTER_COMPLETED comes only from
        // the read that fills the chapter. A false return from archive.record is taken to mean the
        // log was already there.
        boolean completeBefore = LogCatalog.chapterComplete(chapter.get(), archive.export(player).keySet());
        if (!archive.record(player, id, readAt)) {
            return Result.ALREADY_ARCHIVED;
        }
        return !completeBefore && LogCatalog.chapterComplete(chapter.get(), archive.export(player).keySet())
                ? Result.CHAPTER_COMPLETED
                : Result.ARCHIVED;
    }

    public enum Result {
        INVALID,
        ALREADY_ARCHIVED,
        ARCHIVED,
        CHAPTER_COMPLETED
    }
}
