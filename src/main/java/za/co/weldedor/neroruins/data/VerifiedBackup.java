/*
 * Writes a saved-data backup through the core recovery helper, then reads the backup file back and
 * compares its data tag with a fresh encoding of the live object. A mismatch or a read error is
 * thrown.
 */
package za.co.weldedor.neroruins.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.LevelResource;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/** Refreshes a saved-data backup and verifies that the file on disk matches the current state. */
final class VerifiedBackup {
    private VerifiedBackup() {}

    static <T extends SavedData> void refresh(
            ServerLevel level, SavedDataType<T> type, T data, String recoveryName) {
        SavedDataRecovery.backupNow(level, type, data, recoveryName);
        // Encodes after the write, using the level's registry context, so the comparison is
        // against the object as it stands now.
        Tag expected = SavedDataCompat.codec(type, level)
                .encodeStart(level.registryAccess().createSerializationContext(NbtOps.INSTANCE), data)
                .getOrThrow();
        Path root = level.getServer().getWorldPath(LevelResource.ROOT);
        Path folder = DimensionType.getStorageFolder(level.dimension(), root);
        // Replaces ':' and '/' with '_', so "neroruins:player_archive" is read from
        // neroruins_player_archive_backup.dat in the dimension's data folder.
        Path file = folder.resolve("data").resolve(recoveryName.replace(':', '_').replace('/', '_') + "_backup.dat");
        verify(file, expected);
    }

    static void verify(Path file, Tag expected) {
        try {
            CompoundTag backup = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            // Only the data tag is compared, and other tags in the file are ignored; a missing
            // data tag reads as null and fails the check.
            if (!Objects.equals(expected, backup.get("data"))) {
                throw new IllegalStateException("Saved-data backup does not match the current state");
            }
        } catch (IOException failure) {
            // Read failures surface unchecked, because the Store methods that call refresh declare
            // no checked exceptions.
            throw new UncheckedIOException("Could not verify saved-data backup", failure);
        }
    }
}
