// Stand-in for Brigadier's dispatcher (com.mojang.brigadier.CommandDispatcher): the command tree, parsing, running and completion.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");
    private int lastResult;

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }
    public int getLastResult() { return lastResult; }

    // Words are split by single spaces; literals are tried before arguments, and a node whose requirement fails is skipped.
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<CommandSyntaxException> errors = new ArrayList<>();
        Command<S> command = walk(root, new StringReader(input), arguments, source, errors);
        if (command == null) throw errors.size() == 1 ? errors.get(0) : new CommandSyntaxException("Unknown or incomplete command: " + input);
        return lastResult = command.run(new CommandContext<>(source, arguments));
    }

    // Completions for the last word of input, from matching literals and from each argument's suggests provider.
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        List<Suggestion> found = new ArrayList<>();
        complete(root, input, 0, new LinkedHashMap<>(), source, found);
        return CompletableFuture.completedFuture(new Suggestions(found.stream().distinct().sorted(Comparator.comparing(Suggestion::text)).toList()));
    }

    private Command<S> walk(ArgumentBuilder<S, ?> node, StringReader reader, Map<String, Object> arguments, S source, List<CommandSyntaxException> errors) {
        if (node != root) {
            if (!reader.canRead()) return node.getCommand();
            if (reader.getRemaining().length() < 2) return null;
            reader.skip();
        } else if (!reader.canRead()) return null;
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : children(node, source)) {
            reader.setCursor(start);
            Map<String, Object> next = new LinkedHashMap<>(arguments);
            try {
                if (!consume(child, reader, next)) continue;
                Command<S> command = walk(child, reader, next, source, errors);
                if (command != null) { arguments.putAll(next); return command; }
            } catch (CommandSyntaxException bad) {
                errors.add(bad);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void complete(ArgumentBuilder<S, ?> node, String input, int start, Map<String, Object> arguments, S source, List<Suggestion> found) {
        String word = input.substring(start);
        for (ArgumentBuilder<S, ?> child : children(node, source)) {
            if (word.indexOf(' ') < 0) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().toLowerCase(Locale.ROOT).startsWith(word.toLowerCase(Locale.ROOT)))
                    found.add(new Suggestion(start, literal.getLiteral()));
                if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                    try {
                        found.addAll(((SuggestionProvider<S>) argument.getSuggestionsProvider()).getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(input, start)).join().getList());
                    } catch (CommandSyntaxException ignored) {
                        // A provider that cannot suggest here adds nothing.
                    }
                }
            }
            StringReader reader = new StringReader(input);
            reader.setCursor(start);
            Map<String, Object> next = new LinkedHashMap<>(arguments);
            try {
                if (consume(child, reader, next) && reader.canRead()) complete(child, input, reader.getCursor() + 1, next, source, found);
            } catch (CommandSyntaxException ignored) {
                // This child does not fit the typed words, so nothing below it is offered.
            }
        }
    }

    private List<ArgumentBuilder<S, ?>> children(ArgumentBuilder<S, ?> node, S source) {
        return node.getArguments().stream().filter(c -> c.getRequirement().test(source))
                .sorted(Comparator.comparing(c -> c instanceof RequiredArgumentBuilder)).toList();
    }

    // Reads the child's word at the cursor; false when a literal does not match.
    private boolean consume(ArgumentBuilder<S, ?> child, StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        if (child instanceof LiteralArgumentBuilder<?> literal) {
            String rest = reader.getRemaining(), word = literal.getLiteral();
            if (!rest.equals(word) && !rest.startsWith(word + " ")) return false;
            reader.setCursor(reader.getCursor() + word.length());
            return true;
        }
        RequiredArgumentBuilder<?, ?> argument = (RequiredArgumentBuilder<?, ?>) child;
        arguments.put(argument.getName(), argument.getType().parse(reader));
        if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        return true;
    }
}
