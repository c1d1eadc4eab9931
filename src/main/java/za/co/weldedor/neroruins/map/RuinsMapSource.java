package za.co.weldedor.neroruins.map;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

import za.co.weldedor.nerolandcore.map.MapViewer;
import za.co.weldedor.neroruins.config.NeroRuinsConfig;
import za.co.weldedor.neroruins.data.ClaimLedger;
import za.co.weldedor.neroruins.data.ExpeditionRecord;
import za.co.weldedor.neroruins.expedition.RelicPassives;

/**
 * Where map providers read player facts from. Production ({@link #SERVER}) reads the world's
 * {@link ExpeditionRecord} and {@link ClaimLedger} data and the compass relic's reading.
 */
interface RuinsMapSource {

    /** Discovered ruins; empty when position recording is disabled. */
    List<ExpeditionRecord.Discovery> discoveries(MapViewer viewer);

    /** The owner's own declared claims. */
    Collection<ClaimLedger.Location> claims(MapViewer viewer);

    /** The compass relic's reading for the viewer's position. */
    Optional<RelicPassives.CompassReading> compass(MapViewer viewer);

    /**
     * The provider takes its source through the constructor, so another implementation can replace
     * SERVER.
     */
    RuinsMapSource SERVER = new RuinsMapSource() {
        @Override
        public Optional<RelicPassives.CompassReading> compass(MapViewer viewer) {
            // An offline viewer or one without a position gets no reading, which also suppresses
            // the beacon.
            if (!viewer.online() || viewer.position().isEmpty()) {
                return Optional.empty();
            }
            BlockPos pos = viewer.position().get();
            return RelicPassives.compassReading(viewer.id(), pos.getX(), pos.getZ());
        }

        @Override
        public List<ExpeditionRecord.Discovery> discoveries(MapViewer viewer) {
            MinecraftServer server = viewer.server();
            // Without a server, or with position recording off, no ruins are drawn.
            if (server == null || !NeroRuinsConfig.RECORD_POSITIONS.get()) {
                return List.of();
            }
            return ExpeditionRecord.get(server).export(viewer.id());
        }

        @Override
        public Collection<ClaimLedger.Location> claims(MapViewer viewer) {
            MinecraftServer server = viewer.server();
            if (server == null) {
                return List.of();
            }
            // The claim locations are the keys of the exported map.
            return ClaimLedger.get(server).export(viewer.id()).keySet();
        }
    };
}
