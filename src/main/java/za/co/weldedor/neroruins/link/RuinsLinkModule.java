package za.co.weldedor.neroruins.link;

import java.util.List;

import za.co.weldedor.nerolandcore.link.LinkModuleInfo;
import za.co.weldedor.nerolandcore.link.NeroLinkRegistry;
import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.platform.Services;
import za.co.weldedor.neroruins.telemetry.NeroRuinsTelemetry;

/**
 * Declares and registers NeroRuins' NeroLink module.
 *
 * <p>The sections it shares are bookkeeping about the player: which logs they have read, which
 * ruins they have logged, what the vaults have given them, and which of the mod's milestone gates
 * have opened, plus a player-independent catalogue.
 */
public final class RuinsLinkModule {

    /**
     * RuinsLinkSnapshots.moduleId() returns this same id, so the manifest and the provider agree.
     */
    public static final String MODULE_ID = "neroruins";

    /** The wire schema version of this module's snapshots. */
    public static final int SCHEMA_VERSION = 1;

    /** Reference data that needs no per-player state. */
    public static final String SECTION_CATALOGUE = "catalogue";

    public static final String SECTION_ARCHIVE = "archive";
    public static final String SECTION_EXPEDITIONS = "expeditions";
    public static final String SECTION_VAULTS = "vaults";
    public static final String SECTION_MILESTONES = "milestones";

    /**
     * This is the manifest's section order. The snapshot switch needs a case for each entry, or
     * that section answers with an empty object.
     */
    public static final List<String> SECTIONS =
            List.of(SECTION_CATALOGUE, SECTION_ARCHIVE, SECTION_EXPEDITIONS, SECTION_VAULTS, SECTION_MILESTONES);

    private RuinsLinkModule() {}

    /**
     * Registers this module's manifest and snapshot provider with the shared NeroLink registry.
     *
     * <p>Any failure is logged, reported, and swallowed; the ruins themselves are unaffected.
     */
    public static void init() {
        // LinkageError is caught as well, so core link classes that are missing or incompatible at
        // runtime disable only this module instead of propagating out of init().
        try {
            LinkModuleInfo info = new LinkModuleInfo(
                    MODULE_ID,
                    modVersion(),
                    SCHEMA_VERSION,
                    SECTIONS,
                    // No module dependencies.
                    List.of());
            // The manifest is built inside the try, so a failure while building it or while
            // registering lands in the same handler.
            NeroLinkRegistry.registerSnapshotProvider(new RuinsLinkSnapshots(RuinsLinkSource.SERVER), info);
        } catch (RuntimeException | LinkageError e) {
            // Only the exception's class name is logged; the exception itself goes to telemetry.
            NeroRuinsCommon.LOGGER.warn(
                    "[NeroRuins] Could not register the NeroLink module; companion clients will not see NeroRuins data."
                            + " Ruins themselves are unaffected. ({})",
                    e.getClass().getSimpleName());
            NeroRuinsTelemetry.captureHandledException(e, "link-module", "register");
        }
    }

    /**
     * The running mod's version for the manifest, or {@code "unknown"} if it cannot be read.
     */
    private static String modVersion() {
        try {
            String version = Services.PLATFORM.getModVersion();
            // A null or blank version reads as "unknown", the same as a read that throws.
            return version == null || version.isBlank() ? "unknown" : version;
        } catch (RuntimeException e) {
            return "unknown";
        }
    }
}
