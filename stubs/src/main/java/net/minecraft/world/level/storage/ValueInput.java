// Stand-in for the game's block entity data reader (net.minecraft.world.level.storage.ValueInput).
package net.minecraft.world.level.storage;

import com.mojang.serialization.*;
import java.util.*;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);
    String getStringOr(String key, String fallback);
    int getIntOr(String key, int fallback);
    long getLongOr(String key, long fallback);
    boolean getBooleanOr(String key, boolean fallback);
}
