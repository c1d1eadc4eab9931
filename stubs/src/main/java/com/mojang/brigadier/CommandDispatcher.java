// Stand-in for Brigadier's dispatcher (com.mojang.brigadier.CommandDispatcher): the command tree, parsing, running and completion.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");
    private int lastResult;

    /**
     * Unlike Brigadier, whose register returns the newly added literal node, this stub's register
     * returns nothing.
     */
    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }
    public int getLastResult() { return lastResult; }

    // Words are split by single spaces; literals are tried before arguments, and a node whose requirement fails is skipped.
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new LinkedHashMap<>();
        List<CommandSyntaxException> errors = new ArrayList<>();
        Command<S> command = walk(root, new StringReader(input), args, source, errors);
        // Brigadier reports an unknown command, an unknown argument and an incomplete command as
        // separate errors; this stub uses one message for every failure except a lone argument
        // error.
        if (command == null) throw errors.size() == 1 ? errors.get(0) : new CommandSyntaxException("Unknown or incomplete command: " + input);
        return lastResult = command.run(new CommandContext<>(source, args));
    }

    // Completions for the last word: matching literals, and what each argument's suggests provider offers.
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // Brigadier takes parse results here; this stub takes the raw input and source, parses
        // them again, and completes only the last word.
        List<Suggestion> found = new ArrayList<>();
        complete(root, input, 0, new LinkedHashMap<>(), source, found);
        return CompletableFuture.completedFuture(new Suggestions(found.stream().distinct().sorted(Comparator.comparing(Suggestion::text)).toList()));
    }

    private Command<S> walk(ArgumentBuilder<S, ?> node, StringReader reader, Map<String, Object> args, S source, List<CommandSyntaxException> errors) {
        if (node != root && !reader.canRead()) return node.getCommand();
        if (node != root && reader.getRemaining().length() < 2 || !reader.canRead()) return null;
        if (node != root) reader.skip();
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : children(node, source)) {
            reader.setCursor(start);
            Map<String, Object> next = new LinkedHashMap<>(args);
            try {
                Command<S> command = consume(child, reader, next) ? walk(child, reader, next, source, errors) : null;
                if (command != null) { args.putAll(next); return command; }
            } catch (CommandSyntaxException bad) { errors.add(bad); }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void complete(ArgumentBuilder<S, ?> node, String input, int start, Map<String, Object> args, S source, List<Suggestion> found) {
        String word = input.substring(start).toLowerCase(Locale.ROOT);
        for (ArgumentBuilder<S, ?> child : children(node, source)) {
            StringReader reader = new StringReader(input);
            reader.setCursor(start);
            Map<String, Object> next = new LinkedHashMap<>(args);
            try {
                // A literal that is already typed in full is still offered here, while Brigadier
                // drops any suggestion equal to the text typed so far.
                if (word.indexOf(' ') < 0 && child instanceof LiteralArgumentBuilder<?> l && l.getLiteral().toLowerCase(Locale.ROOT).startsWith(word))
                    found.add(new Suggestion(start, l.getLiteral()));
                if (word.indexOf(' ') < 0 && child instanceof RequiredArgumentBuilder<?, ?> a && a.getSuggestionsProvider() != null)
                    found.addAll(((SuggestionProvider<S>) a.getSuggestionsProvider()).getSuggestions(new CommandContext<>(source, args), new SuggestionsBuilder(input, start)).join().getList());
                if (consume(child, reader, next) && reader.canRead()) complete(child, input, reader.getCursor() + 1, next, source, found);
            } catch (CommandSyntaxException notHere) {
                // Input this child cannot read gets nothing from it or below it.
            }
        }
    }

    private List<ArgumentBuilder<S, ?>> children(ArgumentBuilder<S, ?> node, S source) {
        return node.getArguments().stream().filter(c -> c.getRequirement().test(source)).sorted(Comparator.comparing(c -> c instanceof RequiredArgumentBuilder)).toList();
    }

    // Reads the child's word at the cursor; false when a literal does not match.
    private boolean consume(ArgumentBuilder<S, ?> child, StringReader reader, Map<String, Object> args) throws CommandSyntaxException {
        if (child instanceof LiteralArgumentBuilder<?> l) {
            String rest = reader.getRemaining(), word = l.getLiteral();
            if (!rest.equals(word) && !rest.startsWith(word + " ")) return false;
            reader.setCursor(reader.getCursor() + word.length());
            return true;
        }
        RequiredArgumentBuilder<?, ?> a = (RequiredArgumentBuilder<?, ?>) child;
        args.put(a.getName(), a.getType().parse(reader));
        if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        return true;
    }
}
