package za.co.weldedor.neroruins.link;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import za.co.weldedor.nerolandcore.link.LinkSnapshotProvider;
import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.telemetry.NeroRuinsTelemetry;

/**
 * Originates the NeroRuins sections a companion reads over NeroLink.
 *
 * <p>Every answer is scoped to the requesting player. Anything unexpected inside a section
 * degrades to an empty object with a log line instead of throwing.
 *
 * <p>Data comes from a {@link RuinsLinkSource}, and every section's shape is assembled by
 * {@link RuinsLinkJson}.
 */
final class RuinsLinkSnapshots implements LinkSnapshotProvider {

    private final RuinsLinkSource source;

    /**
     * The source is passed in; init() always supplies RuinsLinkSource.SERVER.
     */
    RuinsLinkSnapshots(RuinsLinkSource source) {
        this.source = source;
    }

    @Override
    public String moduleId() {
        return RuinsLinkModule.MODULE_ID;
    }

    @Override
    public int schemaVersion() {
        return RuinsLinkModule.SCHEMA_VERSION;
    }

    @Override
    public List<String> sections() {
        // This returns the same list the manifest declares, so the two cannot disagree.
        return RuinsLinkModule.SECTIONS;
    }

    @Override
    public JsonObject snapshot(UUID playerId, String section, Map<String, String> params) {
        // A null player or section gets an empty object, with no log line or telemetry.
        if (playerId == null || section == null) {
            return new JsonObject();
        }
        try {
            // An unknown section name falls through to an empty object, also without logging.
            return switch (section) {
                // Reference data, the same for every player.
                case RuinsLinkModule.SECTION_CATALOGUE -> RuinsLinkJson.catalogue();
                case RuinsLinkModule.SECTION_ARCHIVE -> RuinsLinkJson.archive(source.archive(playerId));
                case RuinsLinkModule.SECTION_EXPEDITIONS ->
                    RuinsLinkJson.expeditions(source.discoveries(playerId));
                case RuinsLinkModule.SECTION_VAULTS ->
                    RuinsLinkJson.vaults(source.claims(playerId), source.heldRewards(playerId));
                // The gate list is rebuilt on every request, and each gate is checked for this
                // player alone.
                case RuinsLinkModule.SECTION_MILESTONES ->
                    RuinsLinkJson.milestones(RuinsLinkJson.milestoneGates(), gate -> source.gateOpen(playerId, gate));
                default -> new JsonObject();
            };
        } catch (RuntimeException e) {
            // Only RuntimeException reaches this point. The section name appears in the log and
            // serves as the telemetry tag.
            NeroRuinsCommon.LOGGER.warn(
                    "[NeroRuins] NeroLink snapshot section '{}' failed ({}); returning nothing.",
                    section, e.getClass().getSimpleName());
            NeroRuinsTelemetry.captureHandledException(e, "link-snapshot", section);
            return new JsonObject();
        }
    }
}
