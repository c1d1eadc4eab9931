// Stand-in for the game's per-dimension saved data (net.minecraft.world.level.storage.DimensionDataStorage).
package net.minecraft.world.level.storage;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.saveddata.*;
import org.slf4j.*;

public class DimensionDataStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger(DimensionDataStorage.class);
    private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();
    private final Map<Identifier, SavedDataType<?>> types = new LinkedHashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) { this.dataFolder = dataFolder; this.registries = registries; }

    // <dimension folder>/data/<namespace>_<path with '/' as '_'>.dat
    public Path getDataFile(SavedDataType<?> type) { return dataFolder.resolve(type.id().toString().replace(':', '_').replace('/', '_') + ".dat"); }

    // The loaded or cached value; null when there is no file. A file that cannot be read or decoded throws.
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedDataType<T> type) {
        SavedData cached = cache.get(type.id());
        if (cached != null) return (T) cached;
        Path file = getDataFile(type);
        if (!Files.exists(file)) return null;
        try {
            T loaded = read(type, file);
            set(type, loaded);
            return loaded;
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load saved data " + type.id(), e);
        }
    }
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = get(type);
        if (data == null) { data = type.constructor().get(); set(type, data); }
        return data;
    }
    public <T extends SavedData> void set(SavedDataType<T> type, T data) { cache.put(type.id(), data); types.put(type.id(), type); }

    public <T extends SavedData> T read(SavedDataType<T> type, Path file) throws IOException {
        // Only the data entry is read; unlike the game, no DataVersion is checked and no data
        // fixers run.
        Tag data = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).get("data");
        if (data == null) throw new IOException("No data in " + file);
        return type.codec().parse(RegistryOps.create(NbtOps.INSTANCE, registries), data).result().orElseThrow(() -> new IOException("Could not decode " + file));
    }
    // Writes through a temporary file, so a failed write leaves the old file whole.
    public <T extends SavedData> void write(SavedDataType<T> type, T data, Path file) throws IOException {
        CompoundTag root = new CompoundTag();
        // No DataVersion is added to the root, unlike the game's save.
        root.put("data", type.codec().encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries), data).getOrThrow());
        Files.createDirectories(file.getParent());
        Path temp = file.resolveSibling(file.getFileName() + ".tmp");
        NbtIo.writeCompressed(root, temp);
        Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
    }
    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        // Each dirty entry is written in turn on the calling thread, whereas the game schedules
        // these writes on its IO pool and waits for them.
        cache.forEach((id, data) -> {
            if (!data.isDirty()) return;
            SavedDataType<SavedData> type = (SavedDataType<SavedData>) types.get(id);
            try {
                write(type, data, getDataFile(type));
                data.setDirty(false);
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Could not save data {}", id, e);
            }
        });
    }
}
