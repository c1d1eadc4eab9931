// Stand-in for the game's structure piece (net.minecraft.world.level.levelgen.structure.StructurePiece).
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class StructurePiece {
    private final BoundingBox box;
    private final BlockPos origin;
    private final StructureTemplate template;
    private final List<StructureProcessor> processors;

    public StructurePiece(BoundingBox box, BlockPos origin, StructureTemplate template, List<StructureProcessor> processors) { this.box = box; this.origin = origin; this.template = template; this.processors = processors; }
    public BoundingBox getBoundingBox() { return box; }
    // Every block of the piece is placed from the one origin, so each processor call of this piece gets the same target.
    public void postProcess(ServerLevel level, BoundingBox clip) {
        if (template == null) return;
        StructurePlaceSettings settings = new StructurePlaceSettings().setBoundingBox(clip);
        processors.forEach(settings::addProcessor);
        template.placeInWorld(level, origin, settings);
    }
}
