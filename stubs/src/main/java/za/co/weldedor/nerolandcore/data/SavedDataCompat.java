// Replacement for the maker's core library: saved-data types and their codecs (za.co.weldedor.nerolandcore.data).
package za.co.weldedor.nerolandcore.data;

import com.mojang.serialization.*;
import java.util.function.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.saveddata.*;

public final class SavedDataCompat {
    private SavedDataCompat() {}

    public static <T extends SavedData> SavedDataType<T> type(Identifier id, Supplier<T> constructor, Codec<T> codec) { return new SavedDataType<>(id, constructor, codec); }
    public static <T extends SavedData> Codec<T> codec(SavedDataType<T> type, ServerLevel level) { return type.codec(); }
}
