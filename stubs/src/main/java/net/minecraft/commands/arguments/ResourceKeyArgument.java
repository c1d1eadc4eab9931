// Stand-in for the game's registry key argument (net.minecraft.commands.arguments.ResourceKeyArgument).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.levelgen.structure.*;

public class ResourceKeyArgument<T> implements ArgumentType<ResourceKey<T>> {
    private final ResourceKey<? extends Registry<T>> registryKey;

    private ResourceKeyArgument(ResourceKey<? extends Registry<T>> registryKey) { this.registryKey = registryKey; }
    public static <T> ResourceKeyArgument<T> key(ResourceKey<? extends Registry<T>> registryKey) { return new ResourceKeyArgument<>(registryKey); }

    @Override public ResourceKey<T> parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        Identifier id = Identifier.tryParse(text);
        if (id == null) { reader.setCursor(start); throw new CommandSyntaxException("Invalid ID: " + text); }
        return ResourceKey.create(registryKey, id);
    }

    @SuppressWarnings("unchecked")
    public static <T> Holder.Reference<T> getRegistryEntry(CommandContext<CommandSourceStack> context, String name, ResourceKey<? extends Registry<T>> registryKey, String kind) throws CommandSyntaxException {
        ResourceKey<T> key = context.getArgument(name, ResourceKey.class);
        if (!key.isFor(registryKey)) throw new CommandSyntaxException("Invalid " + kind + " key type: " + key);
        Registry<T> registry = context.getSource().getLevel().registryAccess().lookupOrThrow(registryKey);
        return registry.get(key).orElseThrow(() -> new CommandSyntaxException("There is no " + kind + " with type \"" + key.identifier() + "\""));
    }
    public static Holder.Reference<Structure> getStructure(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { return getRegistryEntry(context, name, Registries.STRUCTURE, "structure"); }
}
