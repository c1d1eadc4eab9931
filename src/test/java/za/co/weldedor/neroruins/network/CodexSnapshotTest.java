/*
 * Tests the Codex snapshot sent to clients. fromArchive keeps only catalogue ids and orders them
 * as LogCatalog.ids does. The constructor rejects unknown and repeated ids. CODEC round-trips a
 * full snapshot, and decoding a hand-built buffer rejects bad counts, unknown or repeated ids, and
 * over-long strings.
 */
package za.co.weldedor.neroruins.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

import za.co.weldedor.neroruins.lore.LogCatalog;

/** The Codex snapshot's limits, in the constructor and on the wire through its {@code CODEC}. */
class CodexSnapshotTest {
    @Test
    void carriesTheSavedCatalogueLogsInCatalogueOrderAcrossTheWire() {
        Set<String> saved = new HashSet<>(LogCatalog.ids());
        // earth.7 is not a catalogue id, so fromArchive must drop it rather than throw.
        saved.add("neroruins:earth.7");
        CodexSnapshot all = CodexSnapshot.fromArchive(saved);
        // A HashSet has no order, so equality with LogCatalog.ids() shows the snapshot sorts into
        // catalogue order.
        assertEquals(LogCatalog.ids(), all.logs());
        RegistryFriendlyByteBuf buf = buf();
        CodexSnapshot.CODEC.encode(buf, all);
        assertEquals(all, CodexSnapshot.CODEC.decode(buf));
    }

    @Test
    void refusesUnknownRepeatedTooManyAndOverLongIds() {
        assertThrows(IllegalArgumentException.class, () -> new CodexSnapshot(List.of("neroruins:earth.7")));
        assertThrows(IllegalArgumentException.class, () -> new CodexSnapshot(List.of("neroruins:earth.1", "neroruins:earth.1")));
        // 55 is one more than the catalogue's 54 ids, so the count alone is refused. A negative
        // count is refused too.
        assertThrows(IllegalArgumentException.class, () -> decode(55));
        assertThrows(IllegalArgumentException.class, () -> decode(-1));
        assertThrows(IllegalArgumentException.class, () -> decode(1, "neroruins:venus.1"));
        assertThrows(IllegalArgumentException.class, () -> decode(2, "neroruins:luna.2", "neroruins:luna.2"));
        // The written id is 65 characters. It fails with IllegalStateException from the buffer
        // read rather than the catalogue check, so the decoder reads with a bound below 65.
        assertThrows(IllegalStateException.class, () -> decode(1, "neroruins:" + "x".repeat(55)));
        assertEquals(List.of("neroruins:luna.2"), decode(1, "neroruins:luna.2").logs());
    }

    /** A packet as a client might receive it: a count, then the ids. */
    private static CodexSnapshot decode(int count, String... ids) {
        RegistryFriendlyByteBuf buf = buf().writeVarInt(count);
        // The 1000-character bound means the writer never rejects an id, so only the decoder's
        // limits are exercised.
        for (String id : ids) buf.writeUtf(id, 1000);
        return CodexSnapshot.CODEC.decode(buf);
    }

    private static RegistryFriendlyByteBuf buf() {
        return new RegistryFriendlyByteBuf(new RegistryAccess());
    }
}
