// Stand-in for the game's biome (net.minecraft.world.level.biome.Biome).
package net.minecraft.world.level.biome;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;

/**
 * Only climate fields here; the game's codec also requires effects, spawners and features.
 */
public record Biome(boolean hasPrecipitation, float temperature, float downfall) {
    public static final Codec<Biome> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(Codec.BOOL.fieldOf("has_precipitation").forGetter(Biome::hasPrecipitation),
            Codec.FLOAT.fieldOf("temperature").forGetter(Biome::temperature), Codec.FLOAT.fieldOf("downfall").forGetter(Biome::downfall)).apply(i, Biome::new));
}
