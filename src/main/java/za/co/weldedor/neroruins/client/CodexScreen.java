package za.co.weldedor.neroruins.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import za.co.weldedor.neroruins.lore.CodexPagination;
import za.co.weldedor.neroruins.lore.LogCatalog;
import za.co.weldedor.neroruins.network.CodexSnapshot;

/** The Codex: the saved logs of a snapshot under their chapter titles, a page at a time. */
public final class CodexScreen extends PagedScreen {
    public CodexScreen(CodexSnapshot snapshot) {
        super(Component.translatable("gui.neroruins.codex.title"), CodexPagination.groupedPages(chapters(snapshot.logs())),
                Component.translatable("gui.neroruins.codex.empty"));
    }

    /**
     * One group per chapter with saved logs: the chapter title, then the titles of its logs. As a
     * group, a chapter's heading is kept on the page with its logs where they fit.
     */
    private static List<List<String>> chapters(List<String> logs) {
        List<List<String>> groups = new ArrayList<>();
        for (String chapter : LogCatalog.chapters()) {
            List<String> group = new ArrayList<>();
            group.add(Component.translatable("codex.neroruins." + chapter + ".title").getString());
            // A snapshot holds only catalogue ids, so each has a chapter and a title key.
            logs.stream()
                    .filter(log -> LogCatalog.chapterOf(log).orElseThrow().equals(chapter))
                    .forEach(log -> group.add("  " + Component.translatable(LogCatalog.translationPrefix(log).orElseThrow() + ".title").getString()));
            if (group.size() > 1) {
                groups.add(group);
            }
        }
        return groups;
    }
}
