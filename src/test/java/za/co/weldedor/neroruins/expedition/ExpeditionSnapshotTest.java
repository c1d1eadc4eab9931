/*
 * Checks ExpeditionSnapshot: of() keeps the newest 256 discoveries as Entry values, and CODEC
 * writes and reads a snapshot over a RegistryFriendlyByteBuf. The decode tests write raw fields by
 * hand: a VarInt count, then family, size class, dimension and a positioned flag for each entry.
 * This lets them feed bad data that the Entry constructor would refuse to build, and so reach the
 * limits the codec enforces on read.
 */
package za.co.weldedor.neroruins.expedition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

import za.co.weldedor.neroruins.data.ExpeditionRecord;

/** The Expedition Map snapshot's limits, in its entries and on the wire through its {@code CODEC}. */
class ExpeditionSnapshotTest {
    @Test
    void keepsTheNewestDiscoveriesAndTheirPositionsAcrossTheWire() {
        List<ExpeditionRecord.Discovery> found = new ArrayList<>();
        // Builds 300 discoveries with first-seen 0 to 299. Even ones have a hub at (-i, 64, i ×
        // 1000); odd ones have none.
        for (int i = 0; i < 300; i++) found.add(new ExpeditionRecord.Discovery("neroruins:bunker", "bunker", "outpost", "minecraft:overworld",
                i % 2 == 0 ? Optional.of(new ExpeditionRecord.Hub(-i, 64, i * 1000)) : Optional.empty(), i));
        // Shuffling ensures the result cannot depend on input order.
        Collections.shuffle(found);
        ExpeditionSnapshot snapshot = ExpeditionSnapshot.of(found);
        // The cap of 256 drops the 44 oldest, first-seen 0 to 43.
        assertEquals(256, snapshot.entries().size());
        // Entries run newest first. 299 is odd, so entry 0 has no position and zero coordinates.
        // 298 is even, giving x -298 and z 298,000. The last kept, 44, gives -44 and 44,000. The y
        // value is not carried.
        assertEquals(new ExpeditionSnapshot.Entry("bunker", "outpost", "minecraft:overworld", false, 0, 0), snapshot.entries().get(0));
        assertEquals(new ExpeditionSnapshot.Entry("bunker", "outpost", "minecraft:overworld", true, -298, 298_000), snapshot.entries().get(1));
        assertEquals(new ExpeditionSnapshot.Entry("bunker", "outpost", "minecraft:overworld", true, -44, 44_000), snapshot.entries().get(255));
        RegistryFriendlyByteBuf buf = buf();
        ExpeditionSnapshot.CODEC.encode(buf, snapshot);
        // The round trip must give an equal snapshot, positions included.
        assertEquals(snapshot, ExpeditionSnapshot.CODEC.decode(buf));
    }

    @Test
    void refusesMalformedEntriesAndCounts() {
        // An entry with no position must have zero coordinates. The size must be a known class and
        // the dimension a namespaced id.
        assertThrows(IllegalArgumentException.class, () -> new ExpeditionSnapshot.Entry("bunker", "outpost", "minecraft:overworld", false, 0, 5));
        assertThrows(IllegalArgumentException.class, () -> new ExpeditionSnapshot.Entry("bunker", "huge", "minecraft:overworld", true, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new ExpeditionSnapshot.Entry("bunker", "outpost", "overworld", true, 0, 0));
        // The constructor also refuses 257 entries.
        assertThrows(IllegalArgumentException.class, () -> new ExpeditionSnapshot(Collections.nCopies(257,
                new ExpeditionSnapshot.Entry("bunker", "outpost", "minecraft:overworld", false, 0, 0))));
        // Counts above 256, or negative ones, are refused.
        assertThrows(IllegalArgumentException.class, () -> ExpeditionSnapshot.CODEC.decode(buf().writeVarInt(257)));
        assertThrows(IllegalArgumentException.class, () -> ExpeditionSnapshot.CODEC.decode(buf().writeVarInt(-1)));
        assertThrows(IllegalArgumentException.class, () -> decodeOne("bunker", "huge", "minecraft:overworld"));
        // A 130-character dimension fails on string length, with a different exception from the
        // field checks.
        assertThrows(IllegalStateException.class, () -> decodeOne("bunker", "outpost", "minecraft:" + "d".repeat(120)));
        assertEquals("minecraft:the_end", decodeOne("bunker", "outpost", "minecraft:the_end").dimension());
    }

    /** One unpositioned entry as a client might receive it. */
    private static ExpeditionSnapshot.Entry decodeOne(String family, String size, String dimension) {
        // Writing with a limit of 1000 lets the test send strings that the decoder's own checks
        // then refuse.
        RegistryFriendlyByteBuf buf = buf().writeVarInt(1).writeUtf(family, 1000).writeUtf(size, 1000).writeUtf(dimension, 1000).writeBoolean(false);
        return ExpeditionSnapshot.CODEC.decode(buf).entries().get(0);
    }

    private static RegistryFriendlyByteBuf buf() {
        // Each call gives a new, empty buffer.
        return new RegistryFriendlyByteBuf(new RegistryAccess());
    }
}
