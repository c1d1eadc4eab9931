package za.co.weldedor.neroruins.progression;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerolandcore.event.ThresholdEvents;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.lore.LogCatalog;

/**
 * The ruin side of the progression contract: opens this mod's milestone gates on players and
 * fires threshold events as vaults are claimed.
 */
public final class RuinMilestones {

    // --- the one-shot rungs --------------------------------------------------------------

    /** The first lore log a player found. */
    public static final Identifier FIRST_LOG = id("first_log");

    /** The first vault a player opened. */
    public static final Identifier FIRST_VAULT = id("first_vault");

    /** A chamber puzzle was solved. */
    public static final Identifier PUZZLE_SOLVER = id("puzzle_solver");

    // --- the per-chapter rungs -----------------------------------------------------------

    /** The ruin families this mod has discovery gates for. */
    public static final List<String> FAMILIES =
            List.of("bunker", "survey_lab", "crash_site", "colony_field", "lattice_temple", "halcyon_ark");

    /** Threshold id fired as claimed vaults of a structure type cross a rung. */
    public static final Identifier VAULT_CLAIMED = id("vault_claimed");

    public static void firstLog(ServerPlayer player) {
        open(player, FIRST_LOG);
    }

    public static void firstVault(ServerPlayer player) {
        open(player, FIRST_VAULT);
    }

    /** One gate per Codex chapter; an unknown chapter is rejected. */
    public static Identifier codexGate(String chapter) {
        // Gate ids are only built from catalogue chapters, never from arbitrary text.
        if (!LogCatalog.chapters().contains(chapter)) {
            throw new IllegalArgumentException("Unknown Codex chapter");
        }
        return id("codex/" + chapter);
    }

    /** Opens the gate of a completed Codex chapter. */
    public static void chapterComplete(ServerPlayer player, String chapter) {
        open(player, codexGate(chapter));
    }

    /** A temple was cleared. */
    public static void templeCleared(ServerPlayer player) {
        open(player, TEMPLE_CLEARED);
    }

    /**
     * Declared below its first use. This is fine because templeCleared only reads it after class
     * initialisation.
     */
    public static final Identifier TEMPLE_CLEARED = id("temple_cleared");

    /** The discovery gate of a ruin family, or empty for an unknown family. */
    public static Optional<Identifier> discoveredGate(String family) {
        // An unknown family yields empty, so discovered opens nothing for it.
        return FAMILIES.contains(family) ? Optional.of(id("discovered/" + family)) : Optional.empty();
    }

    /** Opens the discovery gate of a ruin family, if it has one. */
    public static void discovered(ServerPlayer player, String family) {
        discoveredGate(family).ifPresent(gate -> open(player, gate));
    }

    /** Opens {@link #PUZZLE_SOLVER}. */
    public static void puzzleSolver(ServerPlayer player) {
        open(player, PUZZLE_SOLVER);
    }

    /** The claimed-vault counts at which {@link #vaultClaimed} fires a threshold event. */
    public static final long[] RUNGS = {1, 10, 50};

    /**
     * A vault was broken open: counts it against its structure type and fires a threshold event
     * for each rung the count crosses. Returns the new count, or 0 when nothing was recorded.
     */
    public static long vaultClaimed(MinecraftServer server, Identifier structureType) {
        // Nothing is counted for a null server or type, and the 0 return marks that.
        if (server == null || structureType == null) {
            return 0L;
        }
        try {
            VaultLedger ledger = VaultLedger.get(server);
            long before = ledger.count(structureType);
            long after = ledger.increment(structureType);
            // A rung fires when it lies in (before, after]. Since each call adds one, every rung
            // fires once per structure type. For example, before 9 and after 10 fires only rung
            // 10; before 0 and after 1 fires rung 1.
            for (long rung : RUNGS) {
                if (before < rung && after >= rung) {
                    // The target is the structure id, the value is the new count, and the
                    // threshold is the rung crossed.
                    ThresholdEvents.fire("neroruins",
                            new ThresholdEvents.ThresholdCrossing(VAULT_CLAIMED, structureType.toString(), after,
                                    rung, true));
                }
            }
            return after;
        } catch (RuntimeException | LinkageError e) {
            NeroRuinsCommon.LOGGER.warn("[NeroRuins] Could not record a claimed vault of {}.", structureType, e);
            return 0L;
        }
    }

    private static void open(ServerPlayer player, Identifier gate) {
        // A null player is ignored, and gate failures are logged rather than thrown to the caller.
        if (player == null) {
            return;
        }
        try {
            ProgressionGates.open(player, gate);
        } catch (RuntimeException | LinkageError e) {
            NeroRuinsCommon.LOGGER.warn("[NeroRuins] Could not record the milestone {}.", gate, e);
        }
    }

    /** The mod's own id for a milestone. */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("neroruins", path);
    }

    private RuinMilestones() {
    }
}
