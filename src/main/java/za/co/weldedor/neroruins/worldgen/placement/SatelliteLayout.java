/*
 * Deterministically places numbered satellite structures at chunk offsets around hub chunks, and
 * maps a target chunk back to its hub. offset seeds a Random from a hash of the world seed, hub
 * chunk and family. It draws index+1 distinct cells from the square ring between minRadius and
 * maxRadius and turns the chosen cell into an x/z offset. findHub scans the hub grid regions that
 * could reach a target chunk and checks each hub with offset. present and instanceSeed build
 * per-hub values from the same hash ingredients.
 */
package za.co.weldedor.neroruins.worldgen.placement;

import java.util.Optional;
import java.util.Random;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;

/** Deterministic placement of satellite structures around hub structures. */
public final class SatelliteLayout {
    /** Satellite offset from its owning hub, in chunks. */
    public record Offset(int x, int z) {}

    public record Chunk(int x, int z) {}

    private SatelliteLayout() {}

    /** Canonical lower-case family or instance token. */
    public static boolean validFamily(String family) {
        // A valid token is 1 to 64 characters, each a lower-case ASCII letter, a digit or an
        // underscore.
        if (family == null || family.isEmpty() || family.length() > 64) return false;
        for (int index = 0; index < family.length(); index++) {
            char character = family.charAt(index);
            if (!(character >= 'a' && character <= 'z')
                    && !(character >= '0' && character <= '9')
                    && character != '_') return false;
        }
        return true;
    }

    /** Finds the eligible hub whose satellite at this index lands on the target chunk, if any. */
    public static Optional<Chunk> findHub(long worldSeed, int hubSpacing, int targetX, int targetZ,
                                          String family, int index, int minRadius, int maxRadius,
                                          BiFunction<Integer, Integer, Chunk> potentialHub,
                                          BiPredicate<Integer, Integer> eligibleHub) {
        // A hub spacing below 16 chunks is rejected with an exception.
        if (hubSpacing < 16) throw new IllegalArgumentException("Hub spacing must be at least 16 chunks");
        validate(family, index, minRadius, maxRadius);
        // Only regions whose start lies within maxRadius of the target are scanned. Example:
        // spacing 32, target 30, radius 8 gives regions floorDiv(22,32)=0 to floorDiv(38,32)=1, so
        // two regions on this axis.
        int minRegionX = Math.floorDiv(targetX - maxRadius, hubSpacing);
        int maxRegionX = Math.floorDiv(targetX + maxRadius, hubSpacing);
        int minRegionZ = Math.floorDiv(targetZ - maxRadius, hubSpacing);
        int maxRegionZ = Math.floorDiv(targetZ + maxRadius, hubSpacing);
        for (int regionX = minRegionX; regionX <= maxRegionX; regionX++) {
            for (int regionZ = minRegionZ; regionZ <= maxRegionZ; regionZ++) {
                Chunk hub = potentialHub.apply(regionX * hubSpacing, regionZ * hubSpacing);
                Offset offset = offset(worldSeed, hub.x(), hub.z(), family, index, minRadius, maxRadius);
                // The position must match before eligibleHub is called. The first matching hub in
                // scan order is returned.
                if (hub.x() + offset.x() == targetX && hub.z() + offset.z() == targetZ
                        && eligibleHub.test(hub.x(), hub.z())) return Optional.of(hub);
            }
        }
        return Optional.empty();
    }

    public static Offset offset(long worldSeed, int hubX, int hubZ, String family,
                                int index, int minRadius, int maxRadius) {
        validate(family, index, minRadius, maxRadius);
        // The ring is the square of side span minus the centre hole of side hole. Example: min 2,
        // max 3 gives span 7 and hole 3, so 49 - 9 = 40 allowed cells.
        int span = 2 * maxRadius + 1;
        int hole = 2 * minRadius - 1;
        int allowed = span * span - hole * hole;
        long base = worldSeed ^ ((long) hubX * 0x9E3779B97F4A7C15L)
                ^ ((long) hubZ * 0xC2B2AE3D27D4EB4FL) ^ familySeed(family);
        Random random = new Random(mixSeed(base));
        int[] selected = new int[index + 1];
        // Cells are drawn for every index up to this one, so satellites of the same hub and family
        // never share a cell. A collision probes forward, wrapping modulo allowed. validate keeps
        // index below allowed, so a free cell always exists.
        for (int candidate = 0; candidate <= index; candidate++) {
            int cell = random.nextInt(allowed);
            while (contains(selected, candidate, cell)) cell = (cell + 1) % allowed;
            selected[candidate] = cell;
        }
        int cell = selected[index];
        int outerCount = (maxRadius - minRadius + 1) * span;
        // The first (max-min+1) rows run across the full width. Example with min 2, max 3: cell 9
        // gives (9%7-3, 9/7-3) = (-1,-2).
        if (cell < outerCount) return new Offset(cell % span - maxRadius, cell / span - maxRadius);
        cell -= outerCount;
        int sideWidth = maxRadius - minRadius + 1;
        int sideCount = hole * sideWidth * 2;
        // The middle rows have sideWidth cells left of the hole and sideWidth cells right of it.
        // Example: cell 20 becomes 6, column 6%4=2, so x = 2-2+2 = 2 and z = 6/4-2+1 = 0.
        if (cell < sideCount) {
            int sideColumn = cell % (sideWidth * 2);
            int x = sideColumn < sideWidth ? sideColumn - maxRadius : sideColumn - sideWidth + minRadius;
            return new Offset(x, cell / (sideWidth * 2) - minRadius + 1);
        }
        cell -= sideCount;
        // Example: cell 30 minus 14 minus 12 leaves 4, giving (4-3, 0+2) = (1,2) in the bottom
        // rows.
        return new Offset(cell % span - maxRadius, cell / span + minRadius);
    }

    /** Whether this satellite appears at the given hub, rolled independently per index. */
    public static boolean present(long worldSeed, int hubX, int hubZ, String family,
                                  int index, int chancePercent) {
        if (!validFamily(family) || index < 0 || index >= 32) {
            throw new IllegalArgumentException("Invalid satellite");
        }
        if (chancePercent < 1 || chancePercent > 100) {
            throw new IllegalArgumentException("Invalid satellite chance");
        }
        // At 100 the hash is skipped. Otherwise the unsigned remainder mod 100 must be below the
        // chance; for example 25 passes on remainders 0 to 24.
        if (chancePercent == 100) return true;
        long token = instanceSeed(worldSeed, hubX, hubZ, family, 1396790272L + index);
        return Long.remainderUnsigned(token, 100) < chancePercent;
    }

    /** Stable seed for one structure instance. */
    public static long instanceSeed(long worldSeed, int hubX, int hubZ,
                                    String instanceFamily, long salt) {
        if (!validFamily(instanceFamily)) throw new IllegalArgumentException("Invalid family");
        // Hub coordinates are multiplied by different odd constants before the xor, so swapping x
        // and z changes the value. The salt is mixed separately so that nearby salts still differ
        // widely.
        long value = worldSeed ^ ((long) hubX * 0x9E3779B97F4A7C15L)
                ^ ((long) hubZ * 0xC2B2AE3D27D4EB4FL)
                ^ familySeed(instanceFamily) ^ mixSeed(salt);
        return mixSeed(value);
    }

    private static void validate(String family, int index, int minRadius, int maxRadius) {
        if (!validFamily(family) || minRadius < 1 || maxRadius < minRadius || maxRadius > 32
                || index < 0 || index >= 32) throw new IllegalArgumentException("Invalid satellite layout parameters");
        int span = 2 * maxRadius + 1;
        int hole = 2 * minRadius - 1;
        // Example: min 1, max 1 gives 9 - 1 = 8 cells, so only indexes 0 to 7 are valid.
        if (index >= span * span - hole * hole) {
            throw new IllegalArgumentException("Not enough distinct satellite positions");
        }
    }

    private static boolean contains(int[] selections, int filled, int value) {
        // Only the first filled entries are checked; the rest of the array is still zero.
        for (int index = 0; index < filled; index++) if (selections[index] == value) return true;
        return false;
    }

    private static long familySeed(String family) {
        long value = 0xCBF29CE484222325L;
        for (int index = 0; index < family.length(); index++) {
            // Each character is folded in by xor and then multiply. The result is fixed for a
            // given string and depends on character order.
            value = (value ^ family.charAt(index)) * 0x100000001B3L;
        }
        return value;
    }

    private static long mixSeed(long value) {
        // Each xor-shift and multiply round spreads high bits into low bits, so nearby inputs such
        // as adjacent hub chunks give very different seeds.
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}
