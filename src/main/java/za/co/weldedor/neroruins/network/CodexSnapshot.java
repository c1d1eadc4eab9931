package za.co.weldedor.neroruins.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import za.co.weldedor.neroruins.lore.LogCatalog;

/**
 * A snapshot of the Codex logs a player holds. The server bundles the logs it knows they have
 * and the screen draws from that alone.
 *
 * <p>Every id must be a known catalogue entry, listed at most once.
 */
public record CodexSnapshot(List<String> logs) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<CodexSnapshot> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("neroruins", "codex_snapshot"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CodexSnapshot> CODEC =
            StreamCodec.of(CodexSnapshot::write, CodexSnapshot::read);

    /** Most logs a snapshot may carry. */
    private static final int MAX_LOGS = 54;
    /** Longest log id written to or read from the wire. */
    private static final int MAX_ID_LENGTH = 64;

    public CodexSnapshot {
        // Checks run on this immutable copy. List.copyOf throws NullPointerException, not
        // IllegalArgumentException, on a null list or null id.
        logs = List.copyOf(logs);
        // Rules: at most 54 ids, each one known to the catalogue, none repeated. Set.copyOf drops
        // repeats, so a size change reveals a duplicate.
        if (logs.size() > MAX_LOGS
                || logs.stream().anyMatch(id -> LogCatalog.translationPrefix(id).isEmpty())
                || Set.copyOf(logs).size() != logs.size()) {
            throw new IllegalArgumentException("Invalid Codex snapshot");
        }
    }

    /** The known ids the given archive has recorded, in catalogue order. */
    public static CodexSnapshot fromArchive(Set<String> savedLogs) {
        // Walks the catalogue rather than the saved set, so ids come out in catalogue order and
        // saved ids the catalogue no longer knows are left out.
        return new CodexSnapshot(LogCatalog.ids().stream()
                .filter(savedLogs::contains)
                .toList());
    }

    private static void write(RegistryFriendlyByteBuf buf, CodexSnapshot snapshot) {
        buf.writeVarInt(snapshot.logs.size());
        for (String log : snapshot.logs) {
            buf.writeUtf(log, MAX_ID_LENGTH);
        }
    }

    private static CodexSnapshot read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        // The count is checked before it sizes the list or the loop. A VarInt can decode negative.
        if (count < 0 || count > MAX_LOGS) {
            throw new IllegalArgumentException("Invalid Codex entry count");
        }
        List<String> logs = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            // Over-long ids fail here. The constructor then rejects unknown or repeated ids, so a
            // decoded packet is always a valid snapshot.
            logs.add(buf.readUtf(MAX_ID_LENGTH));
        }
        return new CodexSnapshot(logs);
    }

    @Override
    public CustomPacketPayload.Type<CodexSnapshot> type() {
        return TYPE;
    }
}
