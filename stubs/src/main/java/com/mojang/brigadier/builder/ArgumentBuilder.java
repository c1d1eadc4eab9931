// Stand-in for Brigadier's command-tree builder (com.mojang.brigadier.builder.ArgumentBuilder); the builders are also the tree's nodes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();
    abstract String key();

    // A child named like an existing one is merged into it, as when a root literal is registered again.
    public T then(ArgumentBuilder<S, ?> argument) {
        for (ArgumentBuilder<S, ?> old : arguments) {
            if (!old.key().equals(argument.key())) continue;
            if (argument.command != null) old.command = argument.command;
            argument.arguments.forEach(old::then);
            return getThis();
        }
        arguments.add(argument);
        return getThis();
    }

    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public List<ArgumentBuilder<S, ?>> getArguments() { return arguments; }
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
}
