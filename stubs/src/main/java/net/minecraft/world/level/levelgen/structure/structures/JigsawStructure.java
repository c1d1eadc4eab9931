// Stand-in for the game's jigsaw structure (net.minecraft.world.level.levelgen.structure.structures.JigsawStructure).
package net.minecraft.world.level.levelgen.structure.structures;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.pools.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public final class JigsawStructure extends Structure {
    // Height of a start piece whose template the world does not hold.
    private static final int PLAIN_HEIGHT = 16;
    public static final MapCodec<JigsawStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(settingsCodec(i),
            RegistryFixedCodec.create(Registries.TEMPLATE_POOL).fieldOf("start_pool").forGetter(s -> s.startPool), Codec.intRange(0, 20).fieldOf("size").forGetter(s -> s.maxDepth),
            Codec.INT.fieldOf("absolute").codec().fieldOf("start_height").forGetter(s -> s.startHeight),
            Heightmap.Types.CODEC.optionalFieldOf("project_start_to_heightmap").forGetter(s -> s.projectStartToHeightmap),
            Codec.intRange(1, 128).fieldOf("max_distance_from_center").forGetter(s -> s.maxDistanceFromCenter),
            Codec.BOOL.fieldOf("use_expansion_hack").forGetter(s -> s.useExpansionHack)).apply(i, JigsawStructure::new));
    private final Holder<StructureTemplatePool> startPool;
    private final int maxDepth, startHeight, maxDistanceFromCenter;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    private final boolean useExpansionHack;

    private JigsawStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool, int maxDepth, int startHeight, Optional<Heightmap.Types> project, int maxDistance, boolean hack) {
        super(settings);
        this.startPool = startPool; this.maxDepth = maxDepth; this.startHeight = startHeight; projectStartToHeightmap = project; maxDistanceFromCenter = maxDistance; useExpansionHack = hack;
    }

    // The start pool's element (picked with the chunk's seed) at the chunk's corner: the template's own box when the world holds it, else a plain box reaching
    // max_distance_from_center each way and PLAIN_HEIGHT up; its floor sits one below the start height (projected onto the heightmap when asked), as the game seats pieces.
    @Override public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        Random seeded = new Random(context.seed());
        long a = seeded.nextLong(), b = seeded.nextLong();
        RandomSource random = RandomSource.create(context.chunkPos().x * a ^ context.chunkPos().z * b ^ context.seed());
        Optional<StructureTemplatePool.Element> element = startPool.value().getRandomTemplate(random).filter(e -> !e.isEmpty());
        if (element.isEmpty()) return Optional.empty();
        int x = context.chunkPos().getMinBlockX(), z = context.chunkPos().getMinBlockZ(), d = maxDistanceFromCenter;
        StructureTemplate template = context.structureTemplateManager().get(element.get().location().get()).orElse(null);
        BoundingBox box = template == null ? new BoundingBox(x - d, startHeight, z - d, x + d, startHeight + PLAIN_HEIGHT - 1, z + d)
                : new BoundingBox(x, startHeight, z, x + template.getSize().getX() - 1, startHeight + template.getSize().getY() - 1, z + template.getSize().getZ() - 1);
        int cx = (box.minX() + box.maxX()) / 2, cz = (box.minZ() + box.maxZ()) / 2;
        int y = startHeight + projectStartToHeightmap.map(h -> context.chunkGenerator().getBaseHeight(cx, cz, h, context.heightAccessor(), context.randomState())).orElse(0);
        BoundingBox placed = box.moved(0, y - box.minY() - 1, 0);
        // Places only the start piece, unrotated, while the game grows the jigsaw tree up to size
        // deep and picks a random rotation.
        StructurePiece piece = new StructurePiece(placed, new BlockPos(placed.minX(), placed.minY(), placed.minZ()), template, element.get().processors());
        return Optional.of(new GenerationStub(new BlockPos(cx, y, cz), builder -> builder.addPiece(piece)));
    }
    @Override public StructureType<?> type() { return StructureType.JIGSAW; }
}
