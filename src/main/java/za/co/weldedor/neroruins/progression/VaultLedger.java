package za.co.weldedor.neroruins.progression;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/**
 * The overworld's count of broken vaults, by the structure type that held them.
 */
public final class VaultLedger extends SavedData {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("neroruins", "vault_ledger");
    private static final String RECOVERY_NAME = ID.toString();

    /**
     * codec() is a static method, so calling it from this initialiser does not depend on field
     * order.
     */
    public static final SavedDataType<VaultLedger> TYPE =
            SavedDataCompat.type(ID, VaultLedger::new, codec());

    /** Structure id → vaults of that type broken open, for the life of the world. */
    private final Map<String, Long> claimed;

    public VaultLedger() {
        // LinkedHashMap keeps structure types in the order they were first claimed.
        claimed = new LinkedHashMap<>();
    }

    private VaultLedger(Map<String, Long> loaded) {
        // The codec's default is the immutable Map.of(), so copying is what lets increment write
        // to a loaded ledger.
        claimed = new LinkedHashMap<>(loaded);
    }

    /**
     * Resolves the ledger off the overworld.
     */
    public static VaultLedger get(MinecraftServer server) {
        // Always read off the overworld, so claims in every dimension share one count.
        return SavedDataRecovery.get(server.overworld(), TYPE, VaultLedger::new, RECOVERY_NAME);
    }

    /** Vaults broken open whose template was {@code structureType}. */
    public long count(Identifier structureType) {
        // Keys are the identifier's string form, matching the codec's string map keys.
        return claimed.getOrDefault(structureType.toString(), 0L);
    }

    /**
     * Records one more broken vault of {@code structureType} and returns the new count.
     */
    public long increment(Identifier structureType) {
        long next = count(structureType) + 1;
        claimed.put(structureType.toString(), next);
        // Without setDirty the new count would not be saved with the world.
        setDirty();
        return next;
    }

    /** Every vault broken open, across every structure type. */
    public long total() {
        long sum = 0;
        for (long count : claimed.values()) {
            sum += count;
        }
        return sum;
    }

    private static Codec<VaultLedger> codec() {
        return RecordCodecBuilder.create(inst -> inst.group(
                Codec.unboundedMap(Codec.STRING, Codec.LONG)
                        .optionalFieldOf("claimed", Map.of())
                        .forGetter(ledger -> Map.copyOf(ledger.claimed))
        ).apply(inst, VaultLedger::new));
    }
}
