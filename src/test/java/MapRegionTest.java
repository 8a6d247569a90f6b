import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapRegionTest {

    @TempDir
    Path home;

    String savedHome = System.getProperty("user.home");

    @AfterEach
    void closeTheCache() {
        ClientActionHandler.flushAll((byte) 1);
        FileCache.fileTable.clear();
        System.setProperty("user.home", savedHome);
    }

    /**
     * Writes the stand-in cache, opens it as the start does, and hands the region packet of the
     * stand-in region (chunk 406, 406: the scene starts at its corner) with its loc file's key to
     * MapRegionLoader.loadMapRegion in client.inBuffer (fields in the order and encodings it reads).
     */
    @BeforeEach
    void loadTheRegion() throws Exception {
        FileCache.fileTable.clear();
        StandInCache.main(new String[] {home.toString()});
        System.setProperty("user.home", home.toString());
        CacheBootstrap.openCache("game", "live", 32, 16, 0);
        new client().openArchives();
        ModelRenderable.frameBuffer = SpriteBase.createCanvas(765, 503, new java.awt.Canvas());
        ClientHelper.hoverTimer = 0;
        client.tileChanges = new LinkedQueue();
        Cp1252Codec.cursor = -443697597;
        byte[] packet = client.inBuffer.buffer;
        int at = 0;
        packet[at++] = 0;
        packet[at++] = 0;
        packet[at++] = (byte) (406 >> 8);
        packet[at++] = (byte) (406 + 128);
        packet[at++] = (byte) 128;
        packet[at++] = (byte) (406 + 128);
        packet[at++] = (byte) (406 >> 8);
        packet[at++] = 0;
        // The scene spans regions 50 and 51 on both axes: a key set for each, x before y.
        for (int region = 0; region < 4; region++) {
            for (int key : region == 0 ? StandInCache.REGION_KEY : new int[4]) {
                packet[at++] = (byte) (key >> 8);
                packet[at++] = (byte) key;
                packet[at++] = (byte) (key >> 24);
                packet[at++] = (byte) (key >> 16);
            }
        }
        client.inBuffer.position = 0;
        client.packetSize = at * 1086647501;
        MapRegionLoader.loadMapRegion(false, 0);
    }

    @Test
    void theRegionPacketFillsTheSceneCollisionAndMinimap() {
        int[][] flags = client.collisionMaps[0].flags;
        for (int x = StandInCache.BOX_X; x < StandInCache.BOX_X + 2; x++) {
            for (int y = StandInCache.BOX_Y; y < StandInCache.BOX_Y + 2; y++) {
                assertEquals(256, flags[x][y] & 256, "the 2 by 2 box blocks " + x + "," + y);
            }
        }
        assertEquals(0, flags[StandInCache.BOX_X + 2][StandInCache.BOX_Y] & 256);
        assertEquals(0x200000, flags[StandInCache.BLOCKED_X][StandInCache.BLOCKED_Y] & 0x200000, "the blocked floor tile");
        assertNotEquals(0, flags[14][12] & 0xff, "the wall");
        assertEquals(StandInCache.BOX, SaveData.settingsStore.getObjectTag(0, StandInCache.BOX_X, StandInCache.BOX_Y) >> 14 & 0x7fff);

        int[] pixels = SquareTransform.table.pixels;
        int pathTile = 24628 + (103 - StandInCache.PATH_Y) * 2048 + 5 * 4;
        assertEquals(StandInCache.PATH_MINIMAP_COLOUR, pixels[pathTile]);
        assertEquals(StandInCache.PATH_MINIMAP_COLOUR, pixels[pathTile + 3 * 512 + 3]);
        assertEquals(Camera.UNDERLAY_COLOUR, pixels[24628 + (103 - 40) * 2048 + 5 * 4]);
    }

    @Test
    void theSceneDrawsTheBoxAndFindsItUnderTheMouse() {
        int[] pixels = new int[765 * 503];
        ArrayFiller.setTarget(pixels, 765, 503);
        ArrayFiller.setClip(4, 4, 516, 338);
        ColorScaler.reset();
        Model2.hoverActive = true;
        Model2.hoverCount = 0;
        Model2.hoverX = 256;
        Model2.hoverY = 167;
        // From south of the box, above the ground, looking north and down.
        SaveData.settingsStore.setCameraState(1400, -900, 200, 200, 0, 3);
        Model2.hoverActive = false;
        int boxTag = SaveData.settingsStore.getObjectTag(0, StandInCache.BOX_X, StandInCache.BOX_Y);
        assertTrue(java.util.Arrays.stream(Model2.hoverIds, 0, Model2.hoverCount).anyMatch(id -> id == boxTag));
        int ground = SaveData.settingsStore.groundColours[0][StandInCache.BOX_X][StandInCache.BOX_Y];
        assertNotEquals(ground, pixels[(4 + 167) * 765 + 4 + 256], "the box covers the middle of the viewport");
        assertEquals(0, pixels[2 * 765 + 2], "nothing is drawn outside the viewport");
    }

    @Test
    void aTimedLocChangeComesAndGoesOnItsTicks() {
        SoundPlayerThread.addTileChange(0, 30, 40, 2, StandInCache.BOX, 10, 0, 1, 3, 0);
        MapLoader.processMovingEntities((short) 0);
        assertEquals(256, client.collisionMaps[0].flags[30][40] & 256, "the box is placed after one tick");
        assertEquals(StandInCache.BOX, SaveData.settingsStore.getObjectTag(0, 30, 40) >> 14 & 0x7fff);
        MapLoader.processMovingEntities((short) 0);
        assertTrue(SaveData.settingsStore.getObjectTag(0, 30, 40) != 0);
        MapLoader.processMovingEntities((short) 0);
        assertEquals(0, client.collisionMaps[0].flags[30][40] & 256, "and gone after three");
        assertEquals(0, SaveData.settingsStore.getObjectTag(0, 30, 40));
        assertEquals(null, client.tileChanges.first());
    }
}
