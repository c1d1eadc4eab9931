// Stand-in for Brigadier's text argument (com.mojang.brigadier.arguments.StringArgumentType): one word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) { this.greedy = greedy; }
    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType greedyString() { return new StringArgumentType(true); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    public String parse(StringReader reader) throws CommandSyntaxException {
        String rest = reader.getRemaining();
        // Brigadier's word stops at any character other than letters, digits and _-.+, while this
        // stub reads up to the next space.
        int end = greedy || rest.indexOf(' ') < 0 ? rest.length() : rest.indexOf(' ');
        if (end == 0) throw new CommandSyntaxException("Expected string");
        reader.setCursor(reader.getCursor() + end);
        return rest.substring(0, end);
    }
}
