/*
 * Checks CollisionMap's flags: the blocked border, object footprints, walls that also mark the
 * tile behind them, removing a wall and a solid tile.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CollisionMapTest {

    @Test
    void objectsAndWallsSetAndClearTheirFlags() {
        CollisionMap map = new CollisionMap(104, 104);
        assertEquals(16777215, map.flags[0][50], "the frame blocks every direction");
        assertEquals(16777216, map.flags[50][50]);

        // A 2 by 3 area at 10, 10 covers x 10–11 and y 10–12, so 11, 12 is inside and 12, 12 is
        // not.
        map.setFlagsInArea(10, 10, 2, 3, true, 0);
        assertEquals(16777216 | 256 | 131072, map.flags[11][12]);
        assertEquals(16777216, map.flags[12][12], "only the footprint is blocked");

        map.addWallFlagsChecked(20, 20, 0, 0, false, 0);
        assertEquals(16777216 | 128, map.flags[20][20]);
        assertEquals(16777216 | 8, map.flags[19][20], "the tile behind the wall gets the opposite bit");
        // The same wall given to addWallFlags clears both bits the checked add set.
        map.addWallFlags(20, 20, 0, 0, false, -1031612070);
        assertEquals(16777216, map.flags[20][20]);
        assertEquals(16777216, map.flags[19][20]);

        map.markTileSolidChecked(30, 30, 0);
        assertEquals(16777216 | 262144, map.flags[30][30]);
    }
}
