/*
 * Supplies two map layers to the map core: discovered ruin hubs, and for the owning player one
 * expedition target beacon. The beacon is drawn a fixed distance from the player in the compass
 * relic's bearing. query checks its arguments, then fills the target layer before the ruins layer,
 * and each step honours the sink's per-layer cap. All player data comes through the injected
 * RuinsMapSource, and the provider keeps no other state.
 */
package za.co.weldedor.neroruins.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerolandcore.map.MapBounds;
import za.co.weldedor.nerolandcore.map.MapLabel;
import za.co.weldedor.nerolandcore.map.MapLayerInfo;
import za.co.weldedor.nerolandcore.map.MapLayerProvider;
import za.co.weldedor.nerolandcore.map.MapLayerSink;
import za.co.weldedor.nerolandcore.map.MapMarker;
import za.co.weldedor.nerolandcore.map.MapScope;
import za.co.weldedor.nerolandcore.map.MapViewer;
import za.co.weldedor.neroruins.data.ClaimLedger;
import za.co.weldedor.neroruins.data.ExpeditionRecord;
import za.co.weldedor.neroruins.expedition.RelicPassives;

final class RuinsMapLayerProvider implements MapLayerProvider {

    /** How far from the player the target beacon is drawn. */
    static final int TARGET_MARKER_DISTANCE = 96;
    /** Compass point -> 45deg sector, starting due north and turning clockwise. */
    private static final String[] POINTS = {"n", "ne", "e", "se", "s", "sw", "w", "nw"};

    /**
     * Ruins use the discovered scope. The target layer is owner-scoped, calls withDefaults(true,
     * true) and is capped at one marker, since each viewer has at most one beacon.
     */
    private static final List<MapLayerInfo> LAYERS = List.of(
            MapLayerInfo.of(
                    RuinsMapLayers.RUINS,
                    "map.layer.neroruins.ruins",
                    RuinsMapLayers.ICON_RUIN,
                    MapScope.DISCOVERED),
            MapLayerInfo.of(
                    RuinsMapLayers.EXPEDITION_TARGET,
                    "map.layer.neroruins.expedition_target",
                    RuinsMapLayers.ICON_EXPEDITION_TARGET,
                    MapScope.OWNER)
                    .withDefaults(true, true)
                    .withCap(1));

    private final RuinsMapSource source;

    RuinsMapLayerProvider(RuinsMapSource source) {
        this.source = source;
    }

    @Override
    public String modId() {
        return "neroruins";
    }

    @Override
    public List<MapLayerInfo> layers() {
        return LAYERS;
    }

    @Override
    public void query(MapViewer viewer, ResourceKey<Level> dimension, MapBounds bounds, MapLayerSink sink) {
        // A null viewer, dimension or bounds draws nothing instead of failing.
        if (viewer == null || dimension == null || bounds == null) {
            return;
        }
        queryTarget(viewer, dimension, bounds, sink);
        queryRuins(viewer, dimension, bounds, sink);
    }

    private void queryTarget(MapViewer viewer, ResourceKey<Level> dimension, MapBounds bounds, MapLayerSink sink) {
        // The beacon is placed relative to the live player position. An offline viewer, one in
        // another dimension, or one with no known position gets none.
        if (sink.isFull(RuinsMapLayers.EXPEDITION_TARGET) || !viewer.online()) {
            return;
        }
        if (viewer.dimension().isEmpty() || !viewer.dimension().get().equals(dimension)) {
            return;
        }
        if (viewer.position().isEmpty()) {
            return;
        }
        Optional<RelicPassives.CompassReading> reading = source.compass(viewer);
        // The reading stores its dimension as a string, so it is compared with the text form of
        // the dimension identifier.
        if (reading.isEmpty() || !reading.get().dimension().equals(dimension.identifier().toString())) {
            return;
        }
        BlockPos at = viewer.position().get();
        // An unrecognised bearing yields null and no marker.
        int[] offset = targetOffset(reading.get().point());
        if (offset == null) {
            return;
        }
        int x = at.getX() + offset[0];
        int z = at.getZ() + offset[1];
        // The beacon is dropped when its point lies outside the requested bounds.
        if (!bounds.contains(x, z)) {
            return;
        }
        // Uses the fixed id "expedition_target" and the player's own Y. The two detail lines are
        // translation keys built from the bearing point and the reading's band.
        sink.marker(MapMarker.builder("expedition_target", RuinsMapLayers.EXPEDITION_TARGET, dimension, x, at.getY(), z)
                .label(MapLabel.translatable("map.neroruins.expedition_target"))
                .detail(MapLabel.translatable("bearing.neroruins." + reading.get().point()))
                .detail(MapLabel.translatable("bearing.neroruins.band." + reading.get().band()))
                .build());
    }

    /** The offset to draw the beacon at: {0, 0} for "here", or {@code null} for an unknown point. */
    static int[] targetOffset(String point) {
        if ("here".equals(point)) {
            return new int[] {0, 0};
        }
        for (int sector = 0; sector < POINTS.length; sector++) {
            if (POINTS[sector].equals(point)) {
                // Sector i is i times 45 degrees clockwise from north. x is sin times 96 and z is
                // minus cos times 96, because north is negative Z. E.g. "ne" gives (68, -68), "e"
                // gives (96, 0) and "s" gives (0, 96).
                double radians = Math.toRadians(sector * 45.0D);
                return new int[] {
                        (int) Math.round(Math.sin(radians) * TARGET_MARKER_DISTANCE),
                        (int) Math.round(-Math.cos(radians) * TARGET_MARKER_DISTANCE)
                };
            }
        }
        return null;
    }

    private void queryRuins(MapViewer viewer, ResourceKey<Level> dimension, MapBounds bounds, MapLayerSink sink) {
        if (sink.isFull(RuinsMapLayers.RUINS)) {
            return;
        }
        // Discoveries keep their dimension as a string, so the key is converted once for the
        // comparisons below.
        String dim = dimension.identifier().toString();
        List<ExpeditionRecord.Discovery> hubs = new ArrayList<>();
        for (ExpeditionRecord.Discovery discovery : source.discoveries(viewer)) {
            // Only discoveries in this dimension whose recorded hub lies inside the bounds are
            // kept.
            if (discovery.dimension().equals(dim) && !discovery.hub().isEmpty()
                    && bounds.contains(discovery.hub().get().x(), discovery.hub().get().z())) {
                hubs.add(discovery);
            }
        }
        if (hubs.isEmpty()) {
            return;
        }

        Collection<ClaimLedger.Location> claims = source.claims(viewer);
        // Distances are measured from the player when a position is known, and otherwise from the
        // centre of the requested bounds.
        int originX = viewer.position().map(BlockPos::getX).orElse(bounds.centreX());
        int originZ = viewer.position().map(BlockPos::getZ).orElse(bounds.centreZ());
        // Nearest first, so the layer cap keeps the closest ruins.
        hubs.sort(Comparator.comparingLong(d -> distanceSq(d.hub().get(), originX, originZ)));

        for (ExpeditionRecord.Discovery discovery : hubs) {
            // Re-checked before every marker, because each sink.marker call may fill the layer.
            if (sink.isFull(RuinsMapLayers.RUINS)) {
                return;
            }
            ExpeditionRecord.Hub hub = discovery.hub().get();
            boolean claimed = claimedAt(claims, dim, hub);
            MapMarker.Builder marker = MapMarker.builder(
                            markerId(hub), RuinsMapLayers.RUINS, dimension, hub.x(), hub.y(), hub.z())
                    .label(MapLabel.translatable("family.neroruins." + discovery.family()))
                    .detail(MapLabel.translatable("size.neroruins." + discovery.sizeClass()));
            // Claimed ruins swap to the claimed icon and gain an extra detail line.
            if (claimed) {
                marker.icon(RuinsMapLayers.ICON_CLAIMED)
                        .detail(MapLabel.translatable("map.neroruins.ruin.claimed"));
            }
            sink.marker(marker.build());
        }
    }

    /** Derived from the hub position, so it is stable across re-discovery of the same hub. */
    static String markerId(ExpeditionRecord.Hub hub) {
        // E.g. a hub at (10, 64, -5) gives "ruin/10_64_-5".
        return "ruin/" + hub.x() + "_" + hub.y() + "_" + hub.z();
    }

    /** Whether any claim in the same dimension lies within 96 blocks (horizontally) of the hub. */
    static boolean claimedAt(Collection<ClaimLedger.Location> claims, String dimension, ExpeditionRecord.Hub hub) {
        // Compares squared distances, so no square root is needed, and Y is ignored. E.g. a claim
        // 60 east and 70 south gives 3600 + 4900 = 8500, which is within 9216, so the hub counts
        // as claimed.
        long limit = 96L * 96L;
        for (ClaimLedger.Location claim : claims) {
            if (!claim.dimension().equals(dimension)) {
                continue;
            }
            // Widening to long before subtracting keeps far-apart int coordinates from overflowing
            // the difference or its square.
            long dx = (long) claim.x() - hub.x();
            long dz = (long) claim.z() - hub.z();
            if (dx * dx + dz * dz <= limit) {
                return true;
            }
        }
        return false;
    }

    private static long distanceSq(ExpeditionRecord.Hub hub, int x, int z) {
        // Same widening as in claimedAt. The result is used only to order hubs nearest first.
        long dx = (long) hub.x() - x;
        long dz = (long) hub.z() - z;
        return dx * dx + dz * dz;
    }
}
