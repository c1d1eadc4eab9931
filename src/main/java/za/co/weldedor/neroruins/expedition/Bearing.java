package za.co.weldedor.neroruins.expedition;

import net.minecraft.network.chat.Component;

/** Coarse, non-coordinate guidance between two positions in one dimension. */
public final class Bearing {
	public static final int NEAR = 256;
	public static final int MEDIUM = 1024;

	/**
	 * The order is clockwise from north, and the index must match the sector computed in point.
	 */
	private static final String[] POINTS = {"n", "ne", "e", "se", "s", "sw", "w", "nw"};

	private Bearing() {
	}

	/** Direction from the origin toward the target, rounded to eight sectors. Overflow-safe. */
	public static String point(long dx, long dz) {
		if (dx == 0 && dz == 0) {
			return "here";
		}
		// Minecraft south is +Z and west is -X.
		double degrees = Math.toDegrees(Math.atan2(dx, -(double) dz));
		// atan2(dx, -dz) gives 0° for north and 90° for east. Rounding to the nearest 45° picks a
		// sector, and floorMod wraps negative angles: dx=-1, dz=1 gives -135°, round(-3), sector
		// 5, "sw".
		int sector = (int) Math.floorMod(Math.round(degrees / 45.0D), 8L);
		return POINTS[sector];
	}

	/** Deliberately vague range without exact or rounded coordinates. */
	public static String band(long dx, long dz) {
		// Squaring as doubles keeps large long offsets from overflowing.
		double distance = Math.sqrt((double) dx * (double) dx + (double) dz * (double) dz);
		if (distance < NEAR) {
			return "near";
		}
		return distance < MEDIUM ? "medium" : "far";
	}

	public static Component describe(long dx, long dz) {
		return Component.translatable(
			"bearing.neroruins.reading",
			Component.translatable("bearing.neroruins." + point(dx, dz)),
			Component.translatable("bearing.neroruins.band." + band(dx, dz))
		);
	}
}
