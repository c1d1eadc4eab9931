package za.co.weldedor.neroruins.link;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.neroruins.data.ClaimLedger;
import za.co.weldedor.neroruins.data.ExpeditionRecord;
import za.co.weldedor.neroruins.data.PlayerArchive;
import za.co.weldedor.neroruins.lifecycle.ServerState;

/**
 * Where the raw NeroRuins records come from, and nothing more than that.
 *
 * <p>A snapshot section is a function of these reads, kept apart from the JSON (see
 * {@link RuinsLinkJson}). All methods here are read-only.
 */
interface RuinsLinkSource {

    /** The server's own records; nothing is cached across calls. */
    RuinsLinkSource SERVER = new RuinsLinkSource() {
        @Override
        public Map<String, Long> archive(UUID player) {
            // The server is looked up on every call. Before start or after stop it is null, and
            // the reads answer empty instead of throwing.
            MinecraftServer server = ServerState.currentServer();
            // Map.of() is immutable, so callers must not write to any result from this source.
            return server == null ? Map.of() : PlayerArchive.get(server).export(player);
        }

        @Override
        public List<ExpeditionRecord.Discovery> discoveries(UUID player) {
            MinecraftServer server = ServerState.currentServer();
            // List.of() is immutable, which is why RuinsLinkJson copies the list before sorting
            // it.
            return server == null ? List.of() : ExpeditionRecord.get(server).export(player);
        }

        @Override
        public Map<ClaimLedger.Location, Long> claims(UUID player) {
            MinecraftServer server = ServerState.currentServer();
            return server == null ? Map.of() : ClaimLedger.get(server).export(player);
        }

        @Override
        public Map<ClaimLedger.Location, ClaimLedger.Reservation> heldRewards(UUID player) {
            MinecraftServer server = ServerState.currentServer();
            // Reservations come from the same ledger as claims, read through a separate export.
            return server == null ? Map.of() : ClaimLedger.get(server).exportReservations(player);
        }

        @Override
        public boolean gateOpen(UUID player, Identifier gate) {
            MinecraftServer server = ServerState.currentServer();
            // Without a server every gate reads as closed.
            return server != null && ProgressionGates.isOpen(server, player, gate);
        }
    };

    /** Every log this player has read, id to the moment it was read. */
    Map<String, Long> archive(UUID player);

    /** Every site this player has logged. */
    List<ExpeditionRecord.Discovery> discoveries(UUID player);

    /** Every chest this player has claimed, location to the moment they claimed it. */
    Map<ClaimLedger.Location, Long> claims(UUID player);

    /** Every chest holding a reward for this player that has not been claimed. */
    Map<ClaimLedger.Location, ClaimLedger.Reservation> heldRewards(UUID player);

    /** Whether a milestone gate has been granted, through the shared progression reader. */
    boolean gateOpen(UUID player, Identifier gate);
}
