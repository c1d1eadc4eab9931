// Stand-in for the game's structure set (net.minecraft.world.level.levelgen.structure.StructureSet).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.levelgen.structure.placement.*;

public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
    public static final Codec<StructureSet> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(StructureSelectionEntry.CODEC.listOf().fieldOf("structures").forGetter(StructureSet::structures),
            StructurePlacement.CODEC.fieldOf("placement").forGetter(StructureSet::placement)).apply(i, StructureSet::new));

    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
        static final Codec<StructureSelectionEntry> CODEC = RecordCodecBuilder.create(i -> i.group(RegistryFixedCodec.create(Registries.STRUCTURE).fieldOf("structure").forGetter(StructureSelectionEntry::structure),
                Codec.intRange(1, Integer.MAX_VALUE).fieldOf("weight").forGetter(StructureSelectionEntry::weight)).apply(i, StructureSelectionEntry::new));
    }
}
