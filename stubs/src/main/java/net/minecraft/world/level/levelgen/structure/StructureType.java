// Stand-in for the game's structure kind (net.minecraft.world.level.levelgen.structure.StructureType).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.levelgen.structure.structures.*;

public interface StructureType<S extends Structure> {
    /**
     * Only jigsaw is registered, while the game registers many more types.
     */
    StructureType<JigsawStructure> JIGSAW = register("jigsaw", JigsawStructure.CODEC);

    MapCodec<S> codec();
    private static <S extends Structure> StructureType<S> register(String name, MapCodec<S> codec) { return Registry.register(BuiltInRegistries.STRUCTURE_TYPE, Identifier.withDefaultNamespace(name), () -> codec); }
}
