/*
 * Decodes a structure that picks one of several weighted jigsaw layouts per chunk and hands
 * placement to that layout. The codec rejects data with zero or more than eight layouts, or with a
 * family or size class outside the accepted set. The constructor keeps a weights array in the same
 * order as the copied layout list. At generation time the hub first consults the family toggle,
 * then runs an optional terrain test, and only then lets HubVariant choose a layout from the seed,
 * chunk and family. As a result, the same chunk in the same world always yields the same layout.
 */
package za.co.weldedor.neroruins.worldgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

import za.co.weldedor.neroruins.registry.ModWorldgen;
import za.co.weldedor.neroruins.worldgen.placement.SatelliteLayout;

public final class ComplexHub extends Structure {
	/**
	 * One weighted choice. The codec bounds its weight to 1..1000, so eight layouts total at most
	 * 8000.
	 */
	public record Layout(int weight, JigsawStructure layout) {
		private static final Codec<JigsawStructure> LAYOUT_CODEC = JigsawStructure.CODEC.codec();
		public static final Codec<Layout> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				Codec.intRange(1, 1000).fieldOf("weight").forGetter(Layout::weight),
				LAYOUT_CODEC.fieldOf("layout").forGetter(Layout::layout)).apply(instance, Layout::new));
	}

	/**
	 * Runs validateHub on both decode and encode, so an invalid hub can be neither read in nor
	 * written back out.
	 */
	public static final MapCodec<ComplexHub> CODEC = RecordCodecBuilder
			.<ComplexHub>mapCodec(instance -> instance
					.group(settingsCodec(instance), Layout.CODEC.listOf().fieldOf("layouts")
							.forGetter(c -> c.layouts), Codec.STRING.fieldOf("family").forGetter(ComplexHub::family),
							Codec.STRING.fieldOf("size_class").forGetter(ComplexHub::sizeClass),
							GroundCheck.CODEC.optionalFieldOf("ground_check").forGetter(c -> c.groundCheck))
					.apply(instance, ComplexHub::new))
			.flatXmap(ComplexHub::validateHub, ComplexHub::validateHub);
	private final List<Layout> layouts;
	/**
	 * Holds the weights in the same order as layouts, because HubVariant returns an index that is
	 * used on both.
	 */
	private final int[] weights;
	private final String family, sizeClass;
	private final Optional<GroundCheck> groundCheck;

	private static DataResult<ComplexHub> validateHub(ComplexHub hub) {
		if (hub.layouts.isEmpty() || hub.layouts.size() > 8)
			return DataResult.error(() -> "A complex hub needs 1 to 8 layouts");
		if (!SatelliteLayout.validFamily(hub.family)
				|| !(hub.sizeClass.equals("outpost") || hub.sizeClass.equals("complex") || hub.sizeClass.equals("citadel")))
			return DataResult.error(() -> "Invalid complex family or size class");
		return DataResult.success(hub);
	}

	public ComplexHub(Structure.StructureSettings settings, List<Layout> layouts, String family, String sizeClass,
			Optional<GroundCheck> groundCheck) {
		super(settings);
		this.layouts = List.copyOf(layouts);
		this.weights = layouts.stream().mapToInt(Layout::weight).toArray();
		this.family = family;
		this.sizeClass = sizeClass;
		this.groundCheck = groundCheck;
	}

	public String family() {
		return family;
	}

	public String sizeClass() {
		return sizeClass;
	}

	@Override
	public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
		if (!FamilyToggles.enabled(family))
			return Optional.empty();
		if (groundCheck.isPresent() && !suitableGround(context, groundCheck.get()))
			return Optional.empty();
		// Shifting the chunk's minimum block coordinate right by four recovers the chunk
		// coordinate; for example, block -32 gives chunk -2.
		int chunkX = context.chunkPos().getMinBlockX() >> 4, chunkZ = context.chunkPos().getMinBlockZ() >> 4;
		return layouts.get(HubVariant.choose(context.seed(), chunkX, chunkZ, family, weights)).layout()
				.findGenerationPoint(context);
	}

	/**
	 * Samples a three-by-three grid at offsets of minus radius, zero and plus radius around the
	 * chunk middle; with radius 8 that is nine points spanning 17 blocks per side. When dryness is
	 * not required, the floor height reuses the surface height, which skips the second heightmap
	 * query and lets the dry test always pass.
	 */
	private static boolean suitableGround(Structure.GenerationContext context, GroundCheck check) {
		int[] surface = new int[9], floor = new int[9];
		int i = 0;
		for (int ox : new int[] { -check.radius(), 0, check.radius() })
			for (int oz : new int[] { -check.radius(), 0, check.radius() }) {
				int x = context.chunkPos().getMiddleBlockX() + ox, z = context.chunkPos().getMiddleBlockZ() + oz;
				surface[i] = context.chunkGenerator().getBaseHeight(x, z,
						Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(),
						context.randomState());
				floor[i] = check.requireDry()
						? context.chunkGenerator().getBaseHeight(x, z,
								Heightmap.Types.OCEAN_FLOOR_WG,
								context.heightAccessor(), context.randomState())
						: surface[i];
				i++;
			}
		return check.accepts(surface, floor, context.heightAccessor().getMinY(), context.heightAccessor().getHeight());
	}

	@Override
	public StructureType<?> type() {
		return ModWorldgen.COMPLEX_HUB.get();
	}
}
