/*
 * Decodes a hub structure's jigsaw settings from data and turns them into a single jigsaw
 * placement request. The codec fills the record's fields, and findGenerationPoint reads them
 * without changing them. It samples a start height, builds the start position from the context's
 * chunk, and hands everything to JigsawPlacement.
 */
package za.co.weldedor.neroruins.worldgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

/**
 * Jigsaw settings for a hub structure, decoded from data and used to place
 * the start piece at the chunk's corner.
 */
record LegacyHubLayout(
        Structure.StructureSettings settings,
        Holder<StructureTemplatePool> pool,
        Optional<ResourceLocation> startJigsaw,
        int depth,
        HeightProvider startHeight,
        boolean expansionHack,
        Optional<Heightmap.Types> heightmap,
        int radius) {

    /**
     * Field names here are the data keys. The size value must lie in 0 to 20 and
     * max_distance_from_center in 1 to 128, so for example 21 or 0 respectively fails decoding.
     * start_jigsaw_name and project_start_to_heightmap may be absent and then decode to empty
     * Optionals; every other key is required.
     */
    static final Codec<LegacyHubLayout> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Structure.StructureSettings.f_226688_.forGetter(LegacyHubLayout::settings),
            StructureTemplatePool.f_210555_.fieldOf("start_pool").forGetter(LegacyHubLayout::pool),
            ResourceLocation.f_135803_.optionalFieldOf("start_jigsaw_name")
                    .forGetter(LegacyHubLayout::startJigsaw),
            Codec.intRange(0, 20).fieldOf("size").forGetter(LegacyHubLayout::depth),
            HeightProvider.f_161970_.fieldOf("start_height")
                    .forGetter(LegacyHubLayout::startHeight),
            Codec.BOOL.fieldOf("use_expansion_hack").forGetter(LegacyHubLayout::expansionHack),
            Heightmap.Types.f_64274_.optionalFieldOf("project_start_to_heightmap")
                    .forGetter(LegacyHubLayout::heightmap),
            Codec.intRange(1, 128).fieldOf("max_distance_from_center")
                    .forGetter(LegacyHubLayout::radius))
            .apply(instance, LegacyHubLayout::new));

    /**
     * Whatever JigsawPlacement returns, including an empty Optional, is passed back unchanged.
     */
    Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        ChunkPos center = context.f_226628_();
        // The height provider is sampled with a value from the context and a
        // WorldGenerationContext built from two further context values.
        int y = startHeight.m_213859_(context.f_226626_(), new WorldGenerationContext(
                context.f_226622_(), context.f_226629_()));
        // The x and z come from the chunk position and the y from the sampled height.
        BlockPos start = new BlockPos(center.m_45604_(), y, center.m_45605_());
        // Depth and radius arrive here unchecked except for the ranges the codec enforced when
        // decoding.
        return JigsawPlacement.m_227238_(context, pool, startJigsaw, depth, start,
                expansionHack, heightmap, radius);
    }
}
