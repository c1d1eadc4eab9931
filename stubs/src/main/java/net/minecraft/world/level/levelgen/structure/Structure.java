// Stand-in for the game's structure (net.minecraft.world.level.levelgen.structure.Structure).
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.*;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.pieces.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public abstract class Structure {
    public static final Codec<Structure> DIRECT_CODEC = BuiltInRegistries.STRUCTURE_TYPE.byNameCodec().dispatch("type", Structure::type, StructureType::codec);
    /**
     * Accepts only a list of biome ids, while the game also accepts a tag or a single id.
     */
    private static final Codec<HolderSet<Biome>> BIOMES = RegistryFixedCodec.create(Registries.BIOME).listOf().xmap(BiomeList::new, s -> ((BiomeList) s).list());
    // Spawn overrides are kept as read, not acted on.
    private static final Codec<JsonElement> JSON = new Codec<>() {
        public <T> DataResult<JsonElement> parse(DynamicOps<T> ops, T in) { return DataResult.success(ops.convertTo(JsonOps.INSTANCE, in)); }
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, JsonElement v) { return DataResult.success(JsonOps.INSTANCE.convertTo(ops, v)); }
    };
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }
    protected static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) { return StructureSettings.CODEC.forGetter(s -> s.settings); }
    public HolderSet<Biome> biomes() { return settings.biomes(); }
    public abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);
    public abstract StructureType<?> type();

    // The generation point, if the biome at it passes the context's test.
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        return findGenerationPoint(context).filter(stub -> context.validBiome().test(context.biomeSource()
                .getNoiseBiome(stub.position().getX() >> 2, stub.position().getY() >> 2, stub.position().getZ() >> 2, context.climateSampler())));
    }
    // A start with the pieces of a valid generation point in the chunk, or INVALID_START.
    public StructureStart generate(Holder<Structure> self, ResourceKey<Level> dimension, RegistryAccess registries, ChunkGenerator generator, BiomeSource biomeSource, Climate.Sampler sampler,
            RandomState randomState, StructureTemplateManager templates, long seed, ChunkPos chunk, int references, LevelHeightAccessor height, Predicate<Holder<Biome>> validBiome) {
        return findValidGenerationPoint(new GenerationContext(registries, generator, biomeSource, sampler, randomState, templates, seed, chunk, height, validBiome))
                .map(stub -> new StructureStart(this, chunk, stub.getPiecesBuilder().build())).filter(StructureStart::isValid).orElse(StructureStart.INVALID_START);
    }

    private record BiomeList(List<Holder<Biome>> list) implements HolderSet<Biome> {
        public boolean contains(Holder<Biome> h) { return list.stream().anyMatch(b -> b == h || b.unwrapKey().isPresent() && b.unwrapKey().equals(h.unwrapKey())); }
    }

    public record StructureSettings(HolderSet<Biome> biomes, JsonElement spawnOverrides, String step, String terrainAdaptation) {
        /**
         * Step and terrain_adaptation stay plain strings, so any name parses, while the game
         * decodes them to enums and rejects unknown names.
         */
        static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(BIOMES.fieldOf("biomes").forGetter(StructureSettings::biomes),
                JSON.fieldOf("spawn_overrides").forGetter(StructureSettings::spawnOverrides),
                Codec.STRING.optionalFieldOf("step", "surface_structures").forGetter(StructureSettings::step),
                Codec.STRING.optionalFieldOf("terrain_adaptation", "none").forGetter(StructureSettings::terrainAdaptation))
                .apply(i, StructureSettings::new));
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, Climate.Sampler climateSampler, RandomState randomState,
            StructureTemplateManager structureTemplateManager, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {}

    // The centre found for a start, and what adds its pieces.
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() { StructurePiecesBuilder b = new StructurePiecesBuilder(); generator.accept(b); return b; }
    }
}
