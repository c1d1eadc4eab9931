// Replacement for the maker's core library: saved data with a backup file to recover from (za.co.weldedor.nerolandcore.data).
package za.co.weldedor.nerolandcore.data;

import java.io.*;
import java.nio.file.*;
import java.util.function.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.saveddata.*;
import net.minecraft.world.level.storage.*;
import org.slf4j.*;

public final class SavedDataRecovery {
    private static final Logger LOGGER = LoggerFactory.getLogger(SavedDataRecovery.class);

    private SavedDataRecovery() {}

    // The level's instance: the one held, else the main file, else (main file unreadable) the backup; no file gives a fresh one.
    public static <T extends SavedData> T get(ServerLevel level, SavedDataType<T> type, Supplier<T> constructor, String recoveryName) {
        DimensionDataStorage storage = level.getDataStorage();
        T data;
        try {
            data = storage.get(type);
        } catch (RuntimeException broken) {
            Path backup = backupFile(level, recoveryName);
            LOGGER.warn("Saved data {} could not be read; recovering it from {}", type.id(), backup.getFileName(), broken);
            try {
                data = storage.read(type, backup);
            } catch (IOException | RuntimeException failure) {
                failure.addSuppressed(broken);
                throw new IllegalStateException("Saved data " + type.id() + " and its backup could not be read", failure);
            }
            data.setDirty(); // rewrites the broken main file on the next save
        }
        if (data == null) data = constructor.get();
        storage.set(type, data);
        return data;
    }

    public static <T extends SavedData> void backupNow(ServerLevel level, SavedDataType<T> type, T data, String recoveryName) {
        try {
            level.getDataStorage().write(type, data, backupFile(level, recoveryName));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write the backup of " + type.id(), e);
        }
    }

    // <dimension folder>/data/<name with ':' and '/' as '_'>_backup.dat
    private static Path backupFile(ServerLevel level, String recoveryName) {
        Path folder = DimensionType.getStorageFolder(level.dimension(), level.getServer().getWorldPath(LevelResource.ROOT));
        return folder.resolve("data").resolve(recoveryName.replace(':', '_').replace('/', '_') + "_backup.dat");
    }
}
