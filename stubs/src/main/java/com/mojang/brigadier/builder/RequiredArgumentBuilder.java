// Stand-in for Brigadier's argument node builder (com.mojang.brigadier.builder.RequiredArgumentBuilder): a named typed value.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestionsProvider;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) { this.name = name; this.type = type; }
    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }
    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) { suggestionsProvider = provider; return this; }
    /**
     * When no provider is set, Brigadier falls back to the argument type's own suggestions; this
     * stub's dispatcher then offers nothing for the argument.
     */
    public SuggestionProvider<S> getSuggestionsProvider() { return suggestionsProvider; }
    public ArgumentType<T> getType() { return type; }
    public String getName() { return name; }
    protected RequiredArgumentBuilder<S, T> getThis() { return this; }
    String key() { return name; }
}
