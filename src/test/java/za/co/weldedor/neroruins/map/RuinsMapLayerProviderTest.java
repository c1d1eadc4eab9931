/*
 * Queries the map layers this mod registers with the core library's MapLayerRegistry and keeps
 * only one layer's markers. The query covers an 800-block square around the origin. The first test
 * claims a vault, records four discovered ruins and checks the ruin layer's order, filtering,
 * icon, details and privacy switch. It then checks the expedition-target beacon once a Surveyor's
 * Compass is held. The second test checks the bearing-to-offset table and the claim radius
 * directly.
 */
package za.co.weldedor.neroruins.map;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.data.*;
import za.co.weldedor.nerolandcore.map.*;

/** The ruin markers and the expedition-target beacon a map mod gets through the core library's query. */
class RuinsMapLayerProviderTest extends GameTest {
    private static List<MapMarker> query(Identifier layer) {
        // Bounds run from -400 to 400 on x and z, so a site at x 900 falls outside and yields no
        // marker.
        return MapLayerRegistry.query(MapViewer.of(game.player), Level.OVERWORLD, new MapBounds(-400, -400, 400, 400)).stream().filter(m -> m.layer().equals(layer)).toList();
    }

    @Test
    void discoveredRuinsShowNearestFirstWithTheClaimedIconAndTheCompassTargetShowsItsBeacon() {
        game.place(at(2, 0, 2), "neroruins:vault_cache", "{\"loot_table\":\"neroruins:tier/1\"}");
        game.useBlock(at(2, 0, 2));
        game.press("Claim");
        // Each site is x, z and a flag: 0 means the overworld and 1 the nether. The hub is stored
        // at y 0.
        for (int[] site : new int[][] {{300, -300, 0}, {50, 50, 0}, {60, 60, 1}, {900, 0, 0}})
            ExpeditionRecord.get(game.server).discover(game.player.getUUID(), new ExpeditionRecord.Discovery("neroruins:bunker", "bunker", "outpost",
                    site[2] == 0 ? "minecraft:overworld" : "minecraft:the_nether", Optional.of(new ExpeditionRecord.Hub(site[0], 0, site[1])), 1L));
        List<MapMarker> ruins = query(RuinsMapLayers.RUINS);
        // (60, 60) is in the nether and (900, 0) lies past the bounds. That leaves two overworld
        // ruins, nearest first, and the id encodes the hub's x, y and z.
        assertEquals(List.of("ruin/50_0_50", "ruin/300_0_-300"), ruins.stream().map(MapMarker::id).toList());
        // The vault claimed at (2, 0, 2) lies 68 blocks from the nearer ruin.
        assertEquals(RuinsMapLayers.ICON_CLAIMED, ruins.get(0).icon());
        // The first detail is the size label built from the discovery's size field. The second
        // marks the ruin as claimed.
        assertEquals(List.of(new MapLabel("size.neroruins.outpost"), new MapLabel("map.neroruins.ruin.claimed")), ruins.get(0).details());
        // The far ruin has no claim within range, so its icon is null.
        assertNull(ruins.get(1).icon());
        // With discovery positions not recorded, the ruin layer must yield nothing. The finally
        // block restores the setting so later queries still see markers.
        config("privacy.recordDiscoveryPositions", "false");
        try {
            assertEquals(List.of(), query(RuinsMapLayers.RUINS));
        } finally {
            config("privacy.recordDiscoveryPositions", "true");
        }
        // No compass is held yet, so there is no expedition target.
        assertEquals(List.of(), query(RuinsMapLayers.EXPEDITION_TARGET));
        game.give("neroruins:surveyors_compass", 1);
        // Forty ticks pass so the held compass can update before the beacon is queried.
        game.tick(40);
        MapMarker beacon = query(RuinsMapLayers.EXPEDITION_TARGET).get(0);
        // The beacon's first detail key ends in a bearing such as n or sw. targetOffset turns that
        // bearing back into an x, z offset. The beacon must then sit at the player's block
        // position plus that offset.
        int[] offset = RuinsMapLayerProvider.targetOffset(beacon.details().get(0).key().substring("bearing.neroruins.".length()));
        assertEquals(List.of(game.player.getBlockX() + offset[0], game.player.getBlockZ() + offset[1]), List.of(beacon.x(), beacon.z()));
    }

    @Test
    void theBeaconStandsAtItsBearingAndAClaimCountsWithinNinetySixBlocks() {
        String[] points = {"here", "n", "ne", "w", "sw"};
        // Cardinal bearings sit 96 blocks out. Diagonals sit 68 on each axis, about 96.2 in a
        // straight line. North is -96 on z because z grows southward.
        int[][] offsets = {{0, 0}, {0, -96}, {68, -68}, {-96, 0}, {-68, 68}};
        for (int i = 0; i < points.length; i++) assertArrayEquals(offsets[i], RuinsMapLayerProvider.targetOffset(points[i]), points[i]);
        // An unknown bearing yields null rather than an offset.
        assertNull(RuinsMapLayerProvider.targetOffset("up"));
        // 68 blocks both ways is 96.2 away; 65,536 squared is 2^32, which must not wrap to a near match.
        Object[][] claims = {{"minecraft:overworld", 96, 0, true}, {"minecraft:overworld", 68, 68, false}, {"minecraft:the_nether", 0, 0, false}, {"minecraft:overworld", 65_536, 0, false}};
        for (Object[] c : claims) assertEquals(c[3], RuinsMapLayerProvider.claimedAt(List.of(new ClaimLedger.Location((String) c[0], (int) c[1], 0, (int) c[2])),
                "minecraft:overworld", new ExpeditionRecord.Hub(0, 64, 0)), Arrays.toString(c));
    }
}
