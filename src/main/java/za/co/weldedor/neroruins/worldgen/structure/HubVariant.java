/*
 * Makes a deterministic weighted pick: a per-instance seed, reduced modulo the weight total, falls
 * into one weight's interval.
 */
package za.co.weldedor.neroruins.worldgen.structure;

import za.co.weldedor.neroruins.worldgen.placement.SatelliteLayout;

public final class HubVariant {
	private HubVariant() {
	}

	public static int choose(long worldSeed, int chunkX, int chunkZ, String family, int[] weights) {
		if (weights == null || weights.length == 0)
			throw new IllegalArgumentException("No hub layouts");
		long total = 0;
		for (int weight : weights) {
			if (weight < 1)
				throw new IllegalArgumentException("Hub layout weights must be positive");
			total += weight;
		}
		// The unsigned remainder keeps value in 0..total-1 even when the seed is negative.
		long value = Long.remainderUnsigned(
				SatelliteLayout.instanceSeed(worldSeed, chunkX, chunkZ, family, 0x48554256L), total);
		// Subtracts weights in turn. With weights 3 and 1, value 2 returns index 0 and value 3
		// returns index 1.
		for (int i = 0; i < weights.length; i++) {
			value -= weights[i];
			if (value < 0)
				return i;
		}
		throw new IllegalStateException("Unreachable");
	}
}
