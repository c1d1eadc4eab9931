// Stand-in for the game's block entity data writer (net.minecraft.world.level.storage.ValueOutput).
package net.minecraft.world.level.storage;

import com.mojang.serialization.*;

public interface ValueOutput {
    <T> void store(String key, Codec<T> codec, T value);
    void putString(String key, String value);
    void putInt(String key, int value);
    void putLong(String key, long value);
    void putBoolean(String key, boolean value);
}
