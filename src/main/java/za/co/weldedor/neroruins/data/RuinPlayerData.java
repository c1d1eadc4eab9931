/*
 * Collects per-store erasure hooks and connects them, with a JSON export, to the core erasure and
 * export registries. init registers the three built-in stores and both core callbacks once. Each
 * erasure then walks every registered store in turn, erasing and then backing up.
 */
package za.co.weldedor.neroruins.data;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.data.PlayerDataErasure;
import za.co.weldedor.nerolandcore.data.PlayerDataExport;
import za.co.weldedor.neroruins.NeroRuinsCommon;

/** Lifecycle wiring for NeroRuins-owned durable player-adjacent state. */
public final class RuinPlayerData {
    /**
     * Copy-on-write, so a registration during an erasure pass does not disturb that pass's
     * iteration.
     */
    private static final List<Store> STORES = new CopyOnWriteArrayList<>();
    private static final AtomicBoolean REGISTERED = new AtomicBoolean();

    private RuinPlayerData() {}

    public static void init() {
        // compareAndSet makes repeated or concurrent init calls register only once.
        if (REGISTERED.compareAndSet(false, true)) {
            register(PlayerArchive.erasureStore());
            register(ClaimLedger.erasureStore());
            register(ExpeditionRecord.erasureStore());
            PlayerDataErasure.register(RuinPlayerData::erase);
            PlayerDataExport.register("neroruins", RuinPlayerData::coreExport);
        }
    }

    /** Adds a store that is erased and backed up when a player's data is erased. */
    public static void register(Store store) {
        // Adds without a duplicate check, so a store registered twice is erased and backed up
        // twice.
        STORES.add(store);
    }

    public static @Nullable JsonElement coreExport(MinecraftServer server, UUID player) {
        Map<String, Long> archive = PlayerArchive.get(server).export(player);
        ClaimLedger ledger = ClaimLedger.get(server);
        Map<ClaimLedger.Location, Long> claims = ledger.export(player);
        Map<ClaimLedger.Location, ClaimLedger.Reservation> reservations = ledger.exportReservations(player);
        List<ExpeditionRecord.Discovery> expeditions = ExpeditionRecord.get(server).export(player);
        // Returning null signals the core export that this player has nothing stored, which
        // happens when all four collections are empty.
        if (archive.isEmpty() && claims.isEmpty() && reservations.isEmpty() && expeditions.isEmpty()) return null;
        return ArchiveExport.document(archive, claims, reservations, expeditions);
    }

    private static void erase(MinecraftServer server, UUID player) {
        eraseStores(STORES, server, player);
    }

    static void eraseStores(List<Store> stores, MinecraftServer server, UUID player) {
        int failures = 0;
        for (Store store : stores) {
            try {
                store.erase(server, player);
                // The backup runs only after the same store's erase succeeds, so a store whose
                // erase throws is not backed up.
                store.backupNow(server, player);
            } catch (Throwable failure) {
                failures++;
                // Only class names are logged, never the exception message.
                NeroRuinsCommon.LOGGER.warn(
                        "[NeroRuins] Player-data erasure or backup failed in {} ({})",
                        store.getClass().getName(),
                        failure.getClass().getName());
            }
        }
        if (failures > 0) {
            // Thrown only after every store has been tried; if two of three fail, the message
            // counts 2.
            throw new IllegalStateException("NeroRuins could not erase or refresh " + failures + " player-data store(s)");
        }
    }

    public interface Store {
        void erase(MinecraftServer server, UUID player);

        void backupNow(MinecraftServer server, UUID player);
    }
}
