/*
 * Mixes the world seed, position, dimension, loot table, player UUID and an optional previous seed
 * into one 64-bit value by XOR. It then scrambles that value with shift-multiply rounds so that
 * small input changes spread across all bits. A null previous adds nothing, and a null player,
 * dimension or loot table throws. A zero result becomes 1, so the method never returns 0.
 */
package za.co.weldedor.neroruins.vault;

import java.util.Objects;
import java.util.UUID;

/** Stateless loot seed factory for vault claims. */
public final class VaultLootSeed {
    private VaultLootSeed() {}

    public static long forClaim(long worldSeed, long position, String dimension,
                                String lootTable, UUID player, Long previous) {
        long value = worldSeed ^ position;
        value ^= Objects.requireNonNull(player, "player").getMostSignificantBits()
                ^ Long.rotateLeft(player.getLeastSignificantBits(), 23);
        value ^= Objects.requireNonNull(dimension, "dimension").hashCode() * 0x9E3779B97F4A7C15L;
        value ^= Objects.requireNonNull(lootTable, "lootTable").hashCode() * 0xC2B2AE3D27D4EB4FL;
        value ^= previous == null ? 0L : previous;
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        value ^= value >>> 31;
        return value == 0L ? 1L : value;
    }
}
