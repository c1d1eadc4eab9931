// Stand-in for the game's suggestion helpers (net.minecraft.commands.SharedSuggestionProvider).
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.*;
import java.util.concurrent.*;
import net.minecraft.resources.*;

public interface SharedSuggestionProvider {
    /**
     * Prefix match only; the game also matches after underscores.
     */
    static CompletableFuture<Suggestions> suggestResource(Iterable<Identifier> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (Identifier id : ids) if (id.toString().startsWith(typed) || id.getPath().startsWith(typed)) builder.suggest(id.toString());
        return builder.buildFuture();
    }
}
