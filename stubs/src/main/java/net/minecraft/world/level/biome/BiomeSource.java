// Stand-in for the game's biome source (net.minecraft.world.level.biome.BiomeSource).
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.core.*;

public class BiomeSource {
    private final Holder<Biome> biome;

    public BiomeSource(Holder<Biome> biome) { this.biome = biome; }
    /**
     * Position and sampler are ignored; one fixed biome.
     */
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) { return biome; }
    public Set<Holder<Biome>> possibleBiomes() { return Set.of(biome); }
}
