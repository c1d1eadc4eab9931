// Stand-in for the game's template block processor (net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.*;

public interface StructureProcessor {
    Codec<StructureProcessor> CODEC = BuiltInRegistries.STRUCTURE_PROCESSOR.byNameCodec().dispatch("processor_type", StructureProcessor::codec, c -> c);

    // target: the placement origin (the same for every block of one placement); reference: the rotation pivot; templateRelative: the block's
    // position inside the template; current: the block as it stands so far, at its world position. Null drops the block.
    StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos target, BlockPos reference, BlockPos templateRelative, StructureTemplate.StructureBlockInfo current, StructurePlaceSettings settings);
    MapCodec<? extends StructureProcessor> codec();
}
