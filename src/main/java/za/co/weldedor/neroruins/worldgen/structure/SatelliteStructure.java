/*
 * Generates a jigsaw layout only where a matching complex hub would itself generate nearby. For
 * each chunk it fetches or builds a cached structure state for the current RandomState, asks its
 * placement for the hub chunk, and finds the hub's structure set among the state's possible sets.
 * That set must hold exactly one ComplexHub of the same family; otherwise a single warning is
 * logged and nothing generates. The hub is then evaluated at its own chunk with its own biome
 * filter. The satellite layout runs at the current chunk only if the hub yields a stub with
 * pieces.
 */
package za.co.weldedor.neroruins.worldgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.registry.ModWorldgen;
import za.co.weldedor.neroruins.worldgen.placement.SatellitePlacement;

public final class SatelliteStructure extends Structure {
	private static final Codec<JigsawStructure> LAYOUT_CODEC = JigsawStructure.CODEC.codec();
	public static final MapCodec<SatelliteStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
			.group(settingsCodec(instance),
					LAYOUT_CODEC.fieldOf("layout").forGetter(c -> c.layout),
					SatellitePlacement.CODEC.codec().fieldOf("placement").forGetter(c -> c.placement))
			.apply(instance, SatelliteStructure::new));
	private final JigsawStructure layout;
	private final SatellitePlacement placement;
	private static final AtomicBoolean INVALID_HUB_REPORTED = new AtomicBoolean();
	/**
	 * One structure state per RandomState. Weak keys let dropped states be collected, and the map
	 * is guarded by synchronized. A state keeps the RandomState it was made from, so the values
	 * are held weakly too; a strong value would keep its own key alive.
	 */
	private static final Map<RandomState, WeakReference<ChunkGeneratorStructureState>> STATES = new WeakHashMap<>();

	public SatelliteStructure(Structure.StructureSettings settings, JigsawStructure layout,
			SatellitePlacement placement) {
		super(settings);
		this.layout = layout;
		this.placement = placement;
	}

	@Override
	public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
		RegistryAccess registries = context.registryAccess();
		Registry<StructureSet> sets = registries.lookupOrThrow(Registries.STRUCTURE_SET);
		ChunkGeneratorStructureState state;
		synchronized (STATES) {
			WeakReference<ChunkGeneratorStructureState> cached = STATES.get(context.randomState());
			// A key can remain in the map after its weakly held state was collected, so a cleared
			// reference is rebuilt just like a missing one.
			state = cached == null ? null : cached.get();
			if (state == null) {
				state = context.chunkGenerator().createState(sets, context.randomState(), context.seed());
				STATES.put(context.randomState(), new WeakReference<>(state));
			}
		}

		int chunkX = context.chunkPos().getMinBlockX() >> 4;
		int chunkZ = context.chunkPos().getMinBlockZ() >> 4;
		Optional<ChunkPos> hub = placement.findHub(state, chunkX, chunkZ);
		if (hub.isEmpty())
			return Optional.empty();
		// Returns empty without a warning when the hub set is absent from this generator's
		// possible sets, unlike the checks below, which warn.
		Optional<Holder<StructureSet>> hubSet = state.possibleStructureSets().stream()
				.filter(set -> set.is(placement.hubSet())).findFirst();
		if (hubSet.isEmpty())
			return Optional.empty();
		if (hubSet.get().value().structures().size() != 1) {
			reportInvalidHub();
			return Optional.empty();
		}
		Structure structure = hubSet.get().value().structures().get(0).structure().value();
		if (!(structure instanceof ComplexHub complex) || !complex.family().equals(placement.family())) {
			reportInvalidHub();
			return Optional.empty();
		}
		// Copies the caller's context but moves it to the hub chunk and swaps in the hub's biome
		// test, so findValidGenerationPoint checks the hub's biome at the hub's own position.
		Structure.GenerationContext hubContext = new Structure.GenerationContext(registries, context.chunkGenerator(),
				context.biomeSource(), context.climateSampler(), context.randomState(),
				context.structureTemplateManager(), context.seed(), hub.get(), context.heightAccessor(),
				complex.biomes()::contains);
		Optional<Structure.GenerationStub> approved = complex.findValidGenerationPoint(hubContext);
		// A stub whose piece builder is empty would place nothing, so it counts the same as no
		// hub.
		return approved.isEmpty() || approved.get().getPiecesBuilder().isEmpty() ? Optional.empty()
				: layout.findGenerationPoint(context);
	}

	@Override
	public StructureType<?> type() {
		return ModWorldgen.SATELLITE_STRUCTURE.get();
	}

	/**
	 * compareAndSet lets only the first caller log, so a bad hub set warns once per class load
	 * rather than on every chunk.
	 */
	private static void reportInvalidHub() {
		if (INVALID_HUB_REPORTED.compareAndSet(false, true))
			NeroRuinsCommon.LOGGER
					.warn("[NeroRuins] A satellite hub set must contain exactly one matching complex hub");
	}
}
