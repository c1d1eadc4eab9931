// Stand-in for the game's template placement settings (net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.world.level.levelgen.structure.*;

public class StructurePlaceSettings {
    private final List<StructureProcessor> processors = new ArrayList<>();
    private BoundingBox boundingBox;

    public StructurePlaceSettings addProcessor(StructureProcessor processor) { processors.add(processor); return this; }
    public List<StructureProcessor> getProcessors() { return processors; }
    public StructurePlaceSettings setBoundingBox(BoundingBox box) { boundingBox = box; return this; }
    public BoundingBox getBoundingBox() { return boundingBox; }
}
