package za.co.weldedor.neroruins.expedition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The coarse bearing: eight compass points (north is -z) and three distance bands. */
class BearingTest {
    @Test
    void pointsRoundToTheNearestOfEightSectors() {
        assertEquals("here", Bearing.point(0, 0));
        assertEquals("n", Bearing.point(0, -1));
        assertEquals("e", Bearing.point(1, 0));
        assertEquals("s", Bearing.point(0, 1));
        assertEquals("w", Bearing.point(-1, 0));
        assertEquals("sw", Bearing.point(-1, 1));
        // 21.8° and 22.6° east of north lie either side of the n/ne boundary; -0.6° wraps to north.
        assertEquals("n", Bearing.point(2, -5));
        assertEquals("ne", Bearing.point(5, -12));
        assertEquals("n", Bearing.point(-1, -100));
        assertEquals("nw", Bearing.point(Long.MIN_VALUE, Long.MIN_VALUE));
    }

    @Test
    void bandsSwitchAt256And1024Blocks() {
        assertEquals("near", Bearing.band(0, 255));
        assertEquals("medium", Bearing.band(0, -256));
        assertEquals("near", Bearing.band(181, 181));
        assertEquals("medium", Bearing.band(182, 181));
        assertEquals("medium", Bearing.band(-1023, 0));
        assertEquals("far", Bearing.band(1024, 0));
        assertEquals("far", Bearing.band(Long.MAX_VALUE, Long.MAX_VALUE));
    }
}
