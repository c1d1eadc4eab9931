// Stand-in for the game's template store (net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;

public class StructureTemplateManager {
    private final Path generated;
    private final Map<Identifier, StructureTemplate> loaded = new HashMap<>();

    public StructureTemplateManager(Path generated) { this.generated = generated; }
    // Read once and kept; a file that is not there yet is looked for again next time.
    public Optional<StructureTemplate> get(Identifier id) {
        StructureTemplate template = loaded.get(id);
        Path file = generated.resolve(id.getNamespace()).resolve("structures").resolve(id.getPath() + ".nbt");
        if (template != null || !Files.isRegularFile(file)) return Optional.ofNullable(template);
        try {
            loaded.put(id, template = new StructureTemplate(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap())));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Couldn't load structure " + id + " from " + file + ": " + e, e);
        }
        return Optional.of(template);
    }
}
