// Stand-in for Brigadier's integer argument (com.mojang.brigadier.arguments.IntegerArgumentType), bounds inclusive.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum, maximum;

    private IntegerArgumentType(int minimum, int maximum) { this.minimum = minimum; this.maximum = maximum; }
    /**
     * Brigadier also offers integer() and integer(min); this stub requires both bounds.
     */
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, int.class); }

    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor(), value = reader.readInt();
        if (value >= minimum && value <= maximum) return value;
        reader.setCursor(start);
        throw new CommandSyntaxException("Integer must not be " + (value < minimum ? "less than " + minimum : "more than " + maximum) + ", found " + value);
    }
}
