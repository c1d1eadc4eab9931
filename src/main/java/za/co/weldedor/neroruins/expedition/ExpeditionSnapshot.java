/*
 * Builds and serializes a bounded, newest-first list of a player's discoveries for the client map
 * screen. `of` sorts discoveries by firstSeen descending, keeps at most MAX_ENTRIES and turns each
 * into an Entry, with zero coordinates when no hub position was recorded. CODEC wraps the
 * write/read pair, which send coordinates only for positioned entries and fill zeros on read.
 * Every construction, decoding included, re-runs the Entry and size checks, so malformed data
 * throws IllegalArgumentException.
 */
package za.co.weldedor.neroruins.expedition;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import za.co.weldedor.neroruins.data.ExpeditionRecord;

/** Server-to-owning-player projection for the client-only Expedition Map screen. */
public record ExpeditionSnapshot(List<Entry> entries) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<ExpeditionSnapshot> TYPE = new CustomPacketPayload.Type<>(
		Identifier.fromNamespaceAndPath("neroruins", "expedition_snapshot")
	);
	public static final StreamCodec<RegistryFriendlyByteBuf, ExpeditionSnapshot> CODEC = StreamCodec.of(
		ExpeditionSnapshot::write, ExpeditionSnapshot::read
	);
	public static final int MAX_ENTRIES = 256;
	private static final int MAX_ID_LENGTH = 128;

	public record Entry(String family, String sizeClass, String dimension, boolean positioned, int x, int z) {
		public Entry {
			// Unpositioned entries must carry x and z of zero, which is what both `of` and `read`
			// produce; for example, positioned=false with x=5 is rejected.
			if (family == null || !family.matches("[a-z0-9_]{1,64}")
				|| sizeClass == null || !(sizeClass.equals("outpost") || sizeClass.equals("complex") || sizeClass.equals("citadel"))
				|| dimension == null || dimension.length() > MAX_ID_LENGTH
				|| !dimension.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")
				|| !positioned && (x != 0 || z != 0)) {
				throw new IllegalArgumentException("Invalid expedition entry");
			}
		}
	}

	public ExpeditionSnapshot {
		// Copies before the size check, so the bound applies to the stored list; List.copyOf also
		// rejects a null list or null elements.
		entries = List.copyOf(entries);
		if (entries.size() > MAX_ENTRIES) {
			throw new IllegalArgumentException("Too many expedition entries");
		}
	}

	public static ExpeditionSnapshot of(List<ExpeditionRecord.Discovery> discoveries) {
		return new ExpeditionSnapshot(discoveries.stream()
			.sorted(Comparator.comparingLong(ExpeditionRecord.Discovery::firstSeen).reversed())
			.limit(MAX_ENTRIES)
			.map(discovery -> discovery.hub()
				.map(hub -> new Entry(discovery.family(), discovery.sizeClass(), discovery.dimension(), true, hub.x(), hub.z()))
				.orElseGet(() -> new Entry(discovery.family(), discovery.sizeClass(), discovery.dimension(), false, 0, 0)))
			.toList());
	}

	private static void write(RegistryFriendlyByteBuf buf, ExpeditionSnapshot snapshot) {
		buf.writeVarInt(snapshot.entries.size());
		for (Entry entry : snapshot.entries) {
			// The string limits line up with `read`: 64 for the family regex, 16 for the size
			// class and MAX_ID_LENGTH for the dimension.
			buf.writeUtf(entry.family(), 64);
			buf.writeUtf(entry.sizeClass(), 16);
			buf.writeUtf(entry.dimension(), MAX_ID_LENGTH);
			buf.writeBoolean(entry.positioned());
			if (entry.positioned()) {
				buf.writeVarInt(entry.x());
				buf.writeVarInt(entry.z());
			}
		}
	}

	private static ExpeditionSnapshot read(RegistryFriendlyByteBuf buf) {
		int count = buf.readVarInt();
		// The count is checked before it sizes the ArrayList, so a negative or oversized varint
		// fails at once.
		if (count < 0 || count > MAX_ENTRIES) {
			throw new IllegalArgumentException("Invalid expedition entry count");
		}
		List<Entry> entries = new ArrayList<>(count);
		for (int index = 0; index < count; index++) {
			String family = buf.readUtf(64);
			String sizeClass = buf.readUtf(16);
			String dimension = buf.readUtf(MAX_ID_LENGTH);
			boolean positioned = buf.readBoolean();
			// Fields must be read in the same order `write` wrote them; x and z are present in the
			// stream only when positioned is true.
			int x = positioned ? buf.readVarInt() : 0;
			int z = positioned ? buf.readVarInt() : 0;
			entries.add(new Entry(family, sizeClass, dimension, positioned, x, z));
		}
		return new ExpeditionSnapshot(entries);
	}

	@Override
	public CustomPacketPayload.Type<ExpeditionSnapshot> type() {
		return TYPE;
	}
}
