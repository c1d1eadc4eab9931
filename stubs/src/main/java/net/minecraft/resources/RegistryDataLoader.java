// Stand-in for the game's data-driven registry loader (net.minecraft.resources.RegistryDataLoader).
package net.minecraft.resources;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.io.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.pools.*;

public final class RegistryDataLoader {
    private RegistryDataLoader() {}

    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Codec<T> elementCodec) {}

    // The server's data-driven registries, loaded in this order (later ones may refer to earlier ones); one line per registry.
    public static final List<RegistryData<?>> WORLDGEN_REGISTRIES = List.of(
            new RegistryData<>(Registries.BIOME, Biome.DIRECT_CODEC),
            new RegistryData<>(Registries.TEMPLATE_POOL, StructureTemplatePool.DIRECT_CODEC),
            new RegistryData<>(Registries.STRUCTURE, Structure.DIRECT_CODEC),
            new RegistryData<>(Registries.STRUCTURE_SET, StructureSet.DIRECT_CODEC));

    // A file that cannot be read or decoded stops the load, naming the file, as a broken data pack does in the game.
    public static void load(ResourceManager manager, List<RegistryData<?>> registries, RegistryAccess into) {
        for (RegistryData<?> data : registries) loadOne(manager, data, into);
    }
    private static <T> void loadOne(ResourceManager manager, RegistryData<T> data, RegistryAccess into) {
        Registry<T> registry = into.add(new Registry<>(data.key(), null));
        String folder = data.key().identifier().getPath();
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, into);
        manager.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            Identifier id = Identifier.fromNamespaceAndPath(file.getNamespace(), file.getPath().substring(folder.length() + 1, file.getPath().length() - 5));
            try (Reader reader = resource.openAsReader()) {
                Registry.register(registry, id, data.elementCodec().parse(ops, JsonParser.parseReader(reader)).getOrThrow());
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Failed to load " + data.key().identifier() + " entry " + id + " from " + resource + ": " + e.getMessage(), e);
            }
        });
    }
}
