/*
 * Holds the terrain test a hub may require and applies it to sampled column heights. It rejects at
 * the first sample that fails depth, headroom or dryness, and otherwise judges the spread between
 * the highest and lowest surface.
 */
package za.co.weldedor.neroruins.worldgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import za.co.weldedor.neroruins.data.CodecChecks;

public record GroundCheck(int radius, int maxHeightDelta, boolean requireDry, int minDepth, int headroom) {
	public static final Codec<GroundCheck> CODEC = RecordCodecBuilder
			.create(instance -> instance
					.group(CodecChecks.intRange(1, 64).fieldOf("radius").forGetter(GroundCheck::radius),
							CodecChecks.intRange(0, 64).fieldOf("max_height_delta")
							.forGetter(GroundCheck::maxHeightDelta),
							CodecChecks.optionalField(Codec.BOOL, "require_dry", true).forGetter(GroundCheck::requireDry),
							CodecChecks.optionalField(CodecChecks.intRange(0, 128), "min_depth", 0)
							.forGetter(GroundCheck::minDepth),
							CodecChecks.optionalField(CodecChecks.intRange(0, 128), "headroom", 0)
							.forGetter(GroundCheck::headroom))
					.apply(instance, GroundCheck::new));

	/**
	 * Repeats the codec's ranges so that records built directly in code obey the same bounds.
	 */
	public GroundCheck {
		if (radius < 1 || radius > 64 || maxHeightDelta < 0 || maxHeightDelta > 64 || minDepth < 0 || minDepth > 128
				|| headroom < 0 || headroom > 128)
			throw new IllegalArgumentException("Invalid ground-check bounds");
	}

	public boolean accepts(int[] surface, int[] floor, int minY, int worldHeight) {
		if (surface == null || floor == null || surface.length == 0 || surface.length != floor.length || worldHeight <= 0)
			throw new IllegalArgumentException("Invalid terrain samples");
		int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
		for (int i = 0; i < surface.length; i++) {
			// Long arithmetic prevents int overflow. With minY -64 and height 384 the top is 320,
			// so surface 310 with headroom 16 fails because 326 exceeds 320.
			if ((long) surface[i] - minY < minDepth || (long) surface[i] + headroom > (long) minY + worldHeight)
				return false;
			// A surface sample above the ocean-floor sample means fluid sits over the ground at
			// that point.
			if (requireDry && surface[i] > floor[i])
				return false;
			low = Math.min(low, surface[i]);
			high = Math.max(high, surface[i]);
		}
		return (long) high - low <= maxHeightDelta;
	}
}
