// Stand-in for the game's structure placement (net.minecraft.world.level.levelgen.structure.placement.StructurePlacement).
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.chunk.*;

public interface StructurePlacement {
    Codec<StructurePlacement> CODEC = BuiltInRegistries.STRUCTURE_PLACEMENT.byNameCodec().dispatch("type", StructurePlacement::codec, c -> c);

    boolean isStructureChunk(ChunkGeneratorStructureState state, int x, int z);
    MapCodec<? extends StructurePlacement> codec();
}
