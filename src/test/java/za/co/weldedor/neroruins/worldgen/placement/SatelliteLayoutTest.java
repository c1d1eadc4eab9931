/*
 * Tests SatelliteLayout and SatellitePlacement: offset must give each index its own cell within
 * the requested rings, findHub must work back from a satellite chunk to the hub whose offset lands
 * on it, present must roll near its percent chance, and the placement codec must reject data
 * outside the ring.
 */
package za.co.weldedor.neroruins.worldgen.placement;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.util.*;
import org.junit.jupiter.api.Test;

/** Where a hub's satellites go, how a satellite chunk finds its hub, and the placement's data. */
class SatelliteLayoutTest {
    @Test
    void satellitesTakeDistinctCellsOfTheRing() {
        for (int hub = -50; hub < 50; hub++) {
            Set<SatelliteLayout.Offset> cells = new HashSet<>();
            // Eight indexes fill the eight cells around the hub: each band of the ring is numbered once.
            for (int index = 0; index < 8; index++) cells.add(SatelliteLayout.offset(hub * 31L, hub, -hub, "bunker", index, 1, 1));
            assertEquals(8, cells.size());
            // A cell's ring is the larger of |x| and |z|.
            assertTrue(cells.stream().allMatch(c -> Math.max(Math.abs(c.x()), Math.abs(c.z())) == 1), cells::toString);
            cells.clear();
            // Rings 2 to 4 hold 16 + 24 + 32 = 72 cells; the 32 indexes must land on distinct ones
            // there.
            for (int index = 0; index < 32; index++) {
                SatelliteLayout.Offset c = SatelliteLayout.offset(hub * 31L, hub, -hub, "bunker", index, 2, 4);
                int ring = Math.max(Math.abs(c.x()), Math.abs(c.z()));
                assertTrue(ring >= 2 && ring <= 4 && cells.add(c), c::toString);
            }
        }
        // Rejected: index 8 with the single ring of radius 1, a minimum radius of 0, a minimum
        // above the maximum, and index 32 over rings 2 to 4.
        for (int[] bad : new int[][] {{8, 1, 1}, {0, 0, 1}, {0, 3, 2}, {32, 2, 4}})
            assertThrows(IllegalArgumentException.class, () -> SatelliteLayout.offset(0L, 0, 0, "bunker", bad[0], bad[1], bad[2]));
    }

    @Test
    void aSatelliteChunkFindsTheEligibleHubWhoseOffsetLandsOnIt() {
        // Each case shifts the queried chunk by c[0] and sets hub eligibility by c[1]; the hub at
        // (37, 5) is found only with no shift and an eligible hub.
        SatelliteLayout.Offset o = SatelliteLayout.offset(9L, 37, 5, "bunker", 2, 2, 4);
        // Each 32-chunk region's hub sits 5 chunks into it.
        for (int[] c : new int[][] {{0, 1, 1}, {0, 0, 0}, {1, 1, 0}})
            assertEquals(c[2] == 1, SatelliteLayout.findHub(9L, 32, 37 + o.x() + c[0], 5 + o.z(), "bunker", 2, 2, 4,
                    (x, z) -> new SatelliteLayout.Chunk(x + 5, z + 5), (x, z) -> c[1] == 1).equals(Optional.of(new SatelliteLayout.Chunk(37, 5))));
        assertThrows(IllegalArgumentException.class, () -> SatelliteLayout.findHub(9L, 15, 0, 0, "bunker", 0, 2, 4, null, null));
        int present = 0;
        for (int x = 0; x < 1000; x++) if (SatelliteLayout.present(3L, x, 0, "bunker", 1, 30)) present++;
        // 300 expected of 1000; the range allows 50 either way.
        assertTrue(present > 250 && present < 350, "30% chance: " + present);
    }

    @Test
    void placementDataIsCheckedAgainstTheRing() {
        String good = "{hub_set:'neroruins:bunker',family:'bunker',index:0,min_radius:2,max_radius:4}";
        // chance_percent is absent here and defaults to 100.
        assertEquals(100, SatellitePlacement.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(good)).getOrThrow().chancePercent());
        // Each bad case appends a key that overrides the good data: index 8 on radius 1, min above
        // max, an upper-case family, or a zero chance.
        for (String bad : new String[] {",index:8,min_radius:1,max_radius:1", ",min_radius:5", ",family:'Bunker'", ",chance_percent:0"})
            assertTrue(SatellitePlacement.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(good.replace("}", bad + "}"))).error().isPresent(), bad);
    }
}
