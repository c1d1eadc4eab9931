package za.co.weldedor.neroruins.expedition;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.StructureCheckResult;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

import za.co.weldedor.neroruins.data.ExpeditionRecord;
import za.co.weldedor.neroruins.worldgen.structure.ComplexHub;

/**
 * Finds the nearest undiscovered ruin from a position, the way the Surveyor's
 * Compass needs one: a bounded ring search.
 *
 * <p>Placement is recomputed rather than read. {@link RandomSpreadStructurePlacement}
 * derives every start position from the seed and the placement parameters, so
 * asking for the start of region (x, z) is a handful of operations. Candidates
 * are then confirmed against the generator.
 *
 * <p>The ring is radius in regions, and the search expands outward until a ring
 * yields a confirmed, unexplored ruin. Two bounds limit it: {@link #MAX_RINGS}
 * regions out, and {@link #MAX_START_LOADS} chunk loads per query.
 */
public final class RuinLocator {
	/** How many regions out to look before giving up. */
	public static final int MAX_RINGS = 6;
	/** Upper bound on chunk loads for a single query. */
	public static final int MAX_START_LOADS = 16;
	/** Same-site radius for "already explored" matching, in blocks. */
	public static final int SAME_SITE_BLOCKS = 96;

	public record Found(String structure, String family, int x, int z) {
	}

	private RuinLocator() {
	}

	/** Nearest unexplored ruin, or empty when the search runs out of rings or budget. */
	public static Optional<Found> nearest(ServerLevel level, BlockPos origin, Predicate<Found> skip) {
		ChunkGeneratorStructureState state = level.getChunkSource().getGeneratorState();
		StructureManager manager = level.structureManager();
		long seed = state.getLevelSeed();
		// The shift converts blocks to chunk coordinates and floors negatives: block -1 becomes
		// chunk -1.
		int originX = origin.getX() >> 4;
		int originZ = origin.getZ() >> 4;
		// An array so confirm can decrement one budget shared across all sets and hubs.
		int[] budget = {MAX_START_LOADS};
		Found best = null;
		long bestDistance = Long.MAX_VALUE;

		for (Holder<StructureSet> set : state.possibleStructureSets()) {
			// Only random-spread placement can be recomputed from the seed.
			if (!(set.value().placement() instanceof RandomSpreadStructurePlacement spread)) {
				continue;
			}
			List<ComplexHub> hubs = new ArrayList<>();
			for (StructureSet.StructureSelectionEntry entry : set.value().structures()) {
				if (entry.structure().value() instanceof ComplexHub hub) {
					hubs.add(hub);
				}
			}
			if (hubs.isEmpty()) {
				continue;
			}
			int spacing = spread.spacing();
			for (int ring = 0; ring <= MAX_RINGS && budget[0] > 0; ring++) {
				boolean ringHit = false;
				for (int[] offset : ringCells(ring)) {
					// Stepping by spacing chunks lands in a neighbouring region. Example: with
					// spacing 32, offset (1,0) probes originX+32, and the call returns that
					// region's potential start chunk.
					ChunkPos candidate = spread.getPotentialStructureChunk(
						seed, originX + offset[0] * spacing, originZ + offset[1] * spacing);
					// Skip the expensive confirmation where no structure can exist
					// at all; this test does not load anything.
					int candidateChunkX = candidate.getMinBlockX() >> 4;
					int candidateChunkZ = candidate.getMinBlockZ() >> 4;
					if (!spread.isStructureChunk(state, candidateChunkX, candidateChunkZ)) {
						continue;
					}
					for (ComplexHub hub : hubs) {
						Optional<Found> confirmed = confirm(level, manager, candidate, hub, spread, budget);
						// A skipped or unconfirmed candidate does not count as a hit, so the
						// search keeps expanding.
						if (confirmed.isEmpty() || skip.test(confirmed.get())) {
							continue;
						}
						ringHit = true;
						long dx = confirmed.get().x() - origin.getX();
						long dz = confirmed.get().z() - origin.getZ();
						// Comparing squared distances avoids a square root, and long arithmetic
						// cannot overflow for int block coordinates.
						long distance = dx * dx + dz * dz;
						if (distance < bestDistance) {
							bestDistance = distance;
							best = confirmed.get();
						}
					}
				}
				// Stop after the first ring of this set that produced a hit.
				if (ringHit) {
					// The break ends only this set's ring loop. Other sets are still searched, and
					// the nearest across all sets wins.
					break;
				}
			}
		}
		return Optional.ofNullable(best);
	}

	private static Optional<Found> confirm(ServerLevel level, StructureManager manager, ChunkPos candidate,
										   ComplexHub hub, RandomSpreadStructurePlacement spread, int[] budget) {
		// The presence check comes first; each chunk load below is charged against
		// the budget.
		StructureCheckResult presence = manager.checkStructurePresence(candidate, hub, spread, false);
		// The budget is tested after the cheap presence check, so rejected candidates cost no
		// load. Once the budget is exhausted, every later candidate is refused.
		if (presence == StructureCheckResult.START_NOT_PRESENT || budget[0] <= 0) {
			return Optional.empty();
		}
		budget[0]--;
		// STRUCTURE_STARTS is the lightest status that carries the start.
		ChunkAccess chunk = level.getChunk(candidate.getMinBlockX() >> 4, candidate.getMinBlockZ() >> 4, ChunkStatus.STRUCTURE_STARTS);
		StructureStart start = chunk.getStartForStructure(hub);
		if (start == null || !start.isValid()) {
			return Optional.empty();
		}
		Identifier id = structureId(level, hub);
		if (id == null) {
			return Optional.empty();
		}
		BlockPos centre = start.getBoundingBox().getCenter();
		return Optional.of(new Found(id.toString(), hub.family(), centre.getX(), centre.getZ()));
	}

	static Identifier structureId(ServerLevel level, ComplexHub hub) {
		return level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getKey(hub);
	}

	/** Region offsets at Chebyshev distance {@code ring}, ordered deterministically. */
	public static List<int[]> ringCells(int ring) {
		// Ring r has 8r cells, e.g. ring 2 has 16. Cells are ordered by dx, then dz, both
		// ascending.
		if (ring < 0) {
			throw new IllegalArgumentException("Negative ring");
		}
		List<int[]> cells = new ArrayList<>();
		if (ring == 0) {
			cells.add(new int[] {0, 0});
			return cells;
		}
		for (int dx = -ring; dx <= ring; dx++) {
			for (int dz = -ring; dz <= ring; dz++) {
				if (Math.max(Math.abs(dx), Math.abs(dz)) == ring) {
					cells.add(new int[] {dx, dz});
				}
			}
		}
		return cells;
	}

	/**
	 * A candidate is already explored when the player holds a discovery of the same
	 * ruin in the same dimension within {@link #SAME_SITE_BLOCKS}. A discovery
	 * without a recorded position has no centre to compare, so it counts as explored.
	 */
	public static boolean explored(List<ExpeditionRecord.Discovery> own, String dimension, Found candidate) {
		for (ExpeditionRecord.Discovery discovery : own) {
			if (!discovery.dimension().equals(dimension) || !discovery.structure().equals(candidate.structure())) {
				continue;
			}
			// Without a stored centre, any discovery of the same structure in this dimension
			// matches.
			if (discovery.hub().isEmpty()) {
				return true;
			}
			// 96² = 9216, compared against squared block distance.
			long limit = (long) SAME_SITE_BLOCKS * SAME_SITE_BLOCKS;
			long dx = discovery.hub().get().x() - candidate.x();
			long dz = discovery.hub().get().z() - candidate.z();
			if (dx * dx + dz * dz <= limit) {
				return true;
			}
		}
		return false;
	}
}
