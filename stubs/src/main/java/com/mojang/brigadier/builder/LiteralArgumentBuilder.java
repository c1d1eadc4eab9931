// Stand-in for Brigadier's literal node builder (com.mojang.brigadier.builder.LiteralArgumentBuilder): one fixed word.
package com.mojang.brigadier.builder;

/**
 * Unlike Brigadier's LiteralArgumentBuilder, this stub has no build() that makes a command node;
 * its literal word is the key that merges children.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }
    public String getLiteral() { return literal; }
    protected LiteralArgumentBuilder<S> getThis() { return this; }
    String key() { return literal; }
}
