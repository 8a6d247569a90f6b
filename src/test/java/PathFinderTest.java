/*
 * Checks ChatStrings.walkTo on a hand-built CollisionMap in three cases: around a wall, refused
 * into an enclosed tile, and to the nearest reachable tile when that is allowed. Each successful
 * walk is read back from client.packetOut by readWalk as opcode, size and coordinate shorts. The
 * outbound cipher is seeded with new int[4] on both sides.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PathFinderTest {

    /** Reads back the walk packet client.packetOut holds: opcode, size, then x, y pairs. */
    private static int[] readWalk() {
        // A reader seeded like packetOut, reading a copy of its first 200 bytes.
        BitBuffer in = new BitBuffer(5000);
        in.setBuffer(new int[4]);
        System.arraycopy(client.packetOut.buffer, 0, in.buffer, 0, 200);
        int[] packet = new int[2 + 50];
        packet[0] = in.readByte(0);
        packet[1] = in.readUnsignedByte();
        // The size is in bytes, so it holds size / 2 shorts, capped at 50 to fit the array.
        for (int index = 0; index < packet[1] / 2 && index < 50; index++) {
            packet[2 + index] = in.readUnsignedShort((byte) 0);
        }
        return packet;
    }

    @Test
    void walkGoesAroundABlockedAreaOrToTheNearestTile() {
        CollisionMap map = new CollisionMap(104, 104);
        client.collisionMaps[0] = map;
        // These statics are zeroed so the results do not depend on earlier tests.
        ModelDef.cameraOffsetX = 0;
        TextUtil.counter = 0;
        // A wall of blocked tiles at x 20, y 10 to 29, and a ring closing in (60, 60).
        map.setFlagsInArea(20, 10, 1, 20, false, 0);
        map.setFlagsInArea(59, 59, 3, 1, false, 0);
        map.setFlagsInArea(59, 61, 3, 1, false, 0);
        map.setFlagsInArea(59, 60, 1, 1, false, 0);
        map.setFlagsInArea(61, 60, 1, 1, false, 0);
        client.packetOut.setBuffer(new int[4]);
        client.packetOut.position = 0;

        // The straight line from 15, 20 to 25, 20 crosses x 20 inside the wall, so a found path
        // must pass at y 9 or below, or at y 30 or above.
        assertTrue(ChatStrings.walkTo(15, 20, 25, 20, false, 0, 0, 0, 0, 0, 2, -1910517249));
        int[] packet = readWalk();
        assertEquals(98, packet[0]);
        // Each waypoint is an x and a y short, 4 bytes; packet[2 + 2i] is x and packet[3 + 2i] is
        // y, and the last one is the target.
        int points = packet[1] / 4;
        boolean around = false;
        for (int index = 0; index < points; index++) {
            int y = packet[3 + 2 * index];
            around |= y <= 9 || y >= 30;
        }
        assertTrue(around, "the path passes an end of the wall");
        assertEquals(25, packet[2 + 2 * (points - 1)]);
        assertEquals(20, packet[3 + 2 * (points - 1)]);
        assertEquals(25, client.destinationX * -282268073, "the minimap flag marks the end");

        client.packetOut.position = 0;
        // 60, 60 is sealed by the ring, so this call finds no route and writes nothing.
        assertFalse(ChatStrings.walkTo(50, 60, 60, 60, false, 0, 0, 0, 0, 0, 2, -1910517249));
        assertEquals(0, client.packetOut.position * -893670275, "no path, no packet");
        assertFalse(ChatStrings.walkTo(50, 60, 60, 60, false, 0, 0, 1, 1, 0, 2, -1910517249),
                "the ring closes every side of the tile too");
        client.packetOut.setBuffer(new int[4]);
        // With true the walk ends at the closest reachable tile, 58, 60, one straight run east
        // from 50, 60; this call writes opcode 97.
        assertTrue(ChatStrings.walkTo(50, 60, 60, 60, true, 0, 0, 0, 0, 0, 1, -1910517249));
        packet = readWalk();
        assertEquals(97, packet[0]);
        assertEquals(4 + ChatStrings.MINIMAP_EXTRA, packet[1], "one straight run, plus room for the minimap bytes");
        assertEquals(58, packet[2]);
        assertEquals(60, packet[3]);
        // Removes the map so later tests do not see it.
        client.collisionMaps[0] = null;
    }
}
