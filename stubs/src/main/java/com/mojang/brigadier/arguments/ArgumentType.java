// Stand-in for Brigadier's argument kind (com.mojang.brigadier.arguments.ArgumentType): reads one value from the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> { T parse(StringReader reader) throws CommandSyntaxException; }
