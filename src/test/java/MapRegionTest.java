/*
 * Loads the region around chunk 406, 406 from StandInCache's files and checks what the region
 * loader builds from it. That covers collision flags, the box's loc tag, minimap pixels, a drawn
 * and hit-tested scene, ground items kept across a region change, timed loc changes, and the
 * right-click menu with the packets its choice sends. The @BeforeEach writes and opens the cache
 * as the client's start does, then hands loadMapRegion a hand-built packet in client.inBuffer.
 * Every test reads the static scene, collision maps and settingsStore that call leaves behind, and
 * tests that set other static client fields reset them at the end.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MapRegionTest extends CacheHomeTest {

    /**
     * Writes the stand-in cache, opens it as the start does, and hands the region packet of the
     * stand-in region (chunk 406, 406: the scene starts at its corner) with its loc file's key to
     * MapRegionLoader.loadMapRegion in client.inBuffer (fields in the order and encodings it reads).
     */
    @BeforeEach
    void loadTheRegion() throws Exception {
        // Drops file handles from earlier tests so the newly written cache is the one read.
        FileCache.fileTable.clear();
        StandInCache.main(new String[] {home.toString()});
        // Points user.home at the test's home so openCache finds the files just written.
        System.setProperty("user.home", home.toString());
        CacheBootstrap.openCache("game", "live", 32, 16, 0);
        new client().openArchives();
        ModelRenderable.frameBuffer = SpriteBase.createCanvas(765, 503, new java.awt.Canvas());
        ClientHelper.hoverTimer = 0;
        // A fresh queue, so timed loc changes left by other tests do not carry over.
        client.tileChanges = new LinkedQueue();
        Cp1252Codec.cursor = -443697597;
        // The packet is written straight into inBuffer's array, and its position is reset before
        // the loader reads.
        byte[] packet = client.inBuffer.buffer;
        int at = 0;
        packet[at++] = 0;
        packet[at++] = 0;
        // 406 is 0x196: 406 >> 8 writes the high byte 1, and (byte) (406 + 128) writes the low
        // byte 0x96 plus 0x80, which wraps to 0x16. A reader taking 128 off that byte gets 0x96
        // back; (byte) 128 is 0 in the same form.
        packet[at++] = (byte) (406 >> 8);
        packet[at++] = (byte) (406 + 128);
        packet[at++] = (byte) 128;
        packet[at++] = (byte) (406 + 128);
        packet[at++] = (byte) (406 >> 8);
        packet[at++] = 0;
        // The scene spans regions 50 and 51 on both axes: a key set for each, x before y.
        for (int region = 0; region < 4; region++) {
            // Only the first region gets StandInCache.REGION_KEY; the other three are sent new
            // int[4].
            for (int key : region == 0 ? StandInCache.REGION_KEY : new int[4]) {
                // Each int goes out in the byte order of shifts 8, 0, 24 and 16, so a key of
                // 0x11223344 would be written 33 44 11 22.
                packet[at++] = (byte) (key >> 8);
                packet[at++] = (byte) key;
                packet[at++] = (byte) (key >> 24);
                packet[at++] = (byte) (key >> 16);
            }
        }
        client.inBuffer.position = 0;
        // packetSize is stored scaled; here at is 8 header bytes plus 4 regions times 4 ints times
        // 4 bytes, which is 72.
        client.packetSize = at * 1086647501;
        MapRegionLoader.loadMapRegion(false, 0);
    }

    @Test
    void theRegionPacketFillsTheSceneCollisionAndMinimap() {
        // Plane 0's flag grid, indexed [x][y] in scene tiles.
        int[][] flags = client.collisionMaps[0].flags;
        // Bit 256 marks the tiles the box occupies; the tile just east of the 2 by 2 box must be
        // clear of it.
        for (int x = StandInCache.BOX_X; x < StandInCache.BOX_X + 2; x++) {
            for (int y = StandInCache.BOX_Y; y < StandInCache.BOX_Y + 2; y++) {
                assertEquals(256, flags[x][y] & 256, "the 2 by 2 box blocks " + x + "," + y);
            }
        }
        assertEquals(0, flags[StandInCache.BOX_X + 2][StandInCache.BOX_Y] & 256);
        assertEquals(0x200000, flags[StandInCache.BLOCKED_X][StandInCache.BLOCKED_Y] & 0x200000, "the blocked floor tile");
        assertNotEquals(0, flags[14][12] & 0xff, "the wall");
        // The object tag keeps the loc id from bit 14 in 15 bits, so >> 14 & 0x7fff gives
        // StandInCache.BOX back.
        assertEquals(StandInCache.BOX, SaveData.settingsStore.getObjectTag(0, StandInCache.BOX_X, StandInCache.BOX_Y) >> 14 & 0x7fff);

        int[] pixels = SquareTransform.table.pixels;
        // (103 - y) * 2048 steps four 512-pixel rows per tile with north at the top, and 5 * 4
        // moves five tiles right. The check at + 3 * 512 + 3 is the far corner pixel of the same
        // tile.
        int pathTile = 24628 + (103 - StandInCache.PATH_Y) * 2048 + 5 * 4;
        assertEquals(StandInCache.PATH_MINIMAP_COLOUR, pixels[pathTile]);
        assertEquals(StandInCache.PATH_MINIMAP_COLOUR, pixels[pathTile + 3 * 512 + 3]);
        // Tile 5, 40 has no path, so its minimap pixel is the underlay colour.
        assertEquals(Camera.UNDERLAY_COLOUR, pixels[24628 + (103 - 40) * 2048 + 5 * 4]);
    }

    @Test
    void theSceneDrawsTheBoxAndFindsItUnderTheMouse() {
        int[] pixels = new int[765 * 503];
        // Draws into a 765 by 503 array clipped to the viewport, whose top left is at 4, 4 in the
        // target.
        ArrayFiller.setTarget(pixels, 765, 503);
        ArrayFiller.setClip(4, 4, 516, 338);
        ColorScaler.reset();
        // Hover collection is on only while setCameraState draws, and it records the tags of
        // models under viewport point 256, 167.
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
        // That viewport point is pixel (4 + 167) * 765 + 4 + 256 in the target, once the
        // viewport's 4-pixel offset is added.
        assertNotEquals(ground, pixels[(4 + 167) * 765 + 4 + 256], "the box covers the middle of the viewport");
        assertEquals(0, pixels[2 * 765 + 2], "nothing is drawn outside the viewport");
    }

    @Test
    void aRegionChangeKeepsGroundItemsOnTheirWorldTile() {
        // One pile at 30, 40 and one at 10, 40 in the current scene.
        LinkedQueue kept = client.tileItems[0][30][40] = new LinkedQueue();
        kept.addLast(new FriendListHandler());
        client.tileItems[0][10][40] = new LinkedQueue();
        // Moving to chunk 408 shifts the corner 2 chunks of 8 tiles, 16 tiles east. So x 30
        // becomes 14, and x 10 would be -6, outside the scene.
        Camera.loadRegion(408, 406, 0, 0, 0, 0);
        assertEquals(kept, client.tileItems[0][14][40], "the scene's corner moved 16 tiles east");
        assertEquals(null, client.tileItems[0][30][40]);
        assertTrue(java.util.Arrays.stream(client.tileItems[0]).flatMap(java.util.Arrays::stream).filter(pile -> pile != null).count() == 1,
                "the item west of the new corner is dropped");
        // Resets the shared item grid for later tests.
        client.tileItems = new LinkedQueue[4][104][104];
    }

    @Test
    void aTimedLocChangeComesAndGoesOnItsTicks() {
        SoundPlayerThread.addTileChange(0, 30, 40, 2, StandInCache.BOX, 10, 0, 1, 3, 0);
        // Each processMovingEntities call is one tick; after the change expires it must also leave
        // tileChanges, which the last assert checks.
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

    /**
     * A frame of the game screen with the mouse over the box's tile, where a guard NPC stands too (its
     * definition decoded from the NPC definition format): the viewport builds the entries of both
     * under the mouse, sorted with Cancel at the bottom; a right click opens the menu, and a click on
     * "Search" walks from the player south of the box to the tile beside it (the walk before a menu
     * action) and sends loc option 1 with the box's type and world tile.
     */
    @Test
    void theMenuOverTheBoxAndAnNpcSendsTheChosenEntry() {
        // The local player is in slot 2047 at tile 10, 5. Fine coordinates are tile * 128 + 64,
        // here 1344 and 704, stored scaled.
        Actor player = CameraState.localPlayer = client.actors[2047] = new Actor();
        player.pathX[0] = 10;
        player.pathY[0] = 5;
        player.fineX = (10 * 128 + 64) * -613462907;
        player.fineY = (5 * 128 + 64) * -1334870485;
        // NPC slot 7 at tile 10, 10. Its decoded definition holds the name "Guard" and the option
        // "Talk-to" that the menu shows.
        Camera guard = client.cameras[7] = new Camera();
        guard.definition = new ObjectDefinition2();
        guard.definition.decodeLoop(new PacketBuffer(new byte[] {1, 1, 0, 0, 2, 'G', 'u', 'a', 'r', 'd', 0, 30, 'T', 'a', 'l', 'k', '-', 't', 'o', 0, 0}), 218690568);
        guard.pathX[0] = 10;
        guard.pathY[0] = 10;
        guard.fineX = (10 * 128 + 64) * -613462907;
        guard.fineY = (10 * 128 + 64) * -1334870485;
        // One NPC in the index list, pointing at slot 7.
        client.cameraIndices[0] = 7;
        client.cameraCount = 1024784953;
        // The camera on the box, looking north from above.
        BufferedFile.fetchCount = 11 * 128 * -1032483575;
        FriendEntry.pendingCount = 11 * 128 * 2126928397;
        client.cameraPitch = 383 * 1172056997;
        client.cameraYaw = 0;
        client.cameraOffsetZ = 0;
        // The menu is measured with bold12 from archive13, and the component loaders let the game
        // screen's interface load.
        client.boldFont = ModelDecoder.loadGroupByName(BitUtils.bitTable, client.archive13, "bold12", "");
        ObjectDefinition2.setComponentArchives(GameConstants.modelCache, HslColour.renderer, BitUtils.bitTable, client.archive13, 0);
        ObjectDefinition2.setLoaders(client.archive2, HslColour.renderer);
        // rootInterface is stored scaled; drawFrame loads and draws this interface.
        client.rootInterface = StandInCache.GAME_SCREEN * 329185419;
        client.menuOpen = false;
        FileCache.storage = new SaveData();
        ModelRenderable.frameBuffer.fillAll((byte) 3);
        ColorScaler.activeCache = new ResourceCache(client.archive9, BitUtils.bitTable, 20, 0.8, 128);
        // The first frame fills the scene. project then turns the world point 1408, ground height,
        // 1408 (tile 11, 11) into screen coordinates in centre, and returns true only if it is in
        // view.
        drawFrame();
        int[] centre = new int[3];
        ArrayFiller.setClip(4, 4, 516, 338);
        ColorScaler.reset();
        assertTrue(SaveData.settingsStore.project(11 * 128, SaveData.settingsStore.heights[0][11][11], 11 * 128, centre, 0));
        // The mouse goes to that screen point so the second frame builds the entries under it.
        InputHandler.mouseX = centre[0] * -1092572783;
        InputHandler.mouseY = centre[1] * -1259599033;
        drawFrame();

        java.util.List<String> entries = new java.util.ArrayList<>();
        // Entries are read from the last index down, so the list runs top to bottom and index 0,
        // Cancel, comes last.
        for (int index = client.menuOptionCount * 940788281 - 1; index >= 0; index--) {
            // Colour tags are stripped so plain text can be compared.
            entries.add(MenuOpener.entryText(index).replaceAll("<col=[0-9a-f]*>", ""));
        }
        assertTrue(entries.containsAll(java.util.List.of("Talk-to Guard", "Search Box", "Examine Guard", "Examine Box", "Walk here", "Cancel")), entries.toString());
        assertEquals("Cancel", entries.get(entries.size() - 1));

        // Button 2, the right click, opens the menu instead of running the top entry.
        InputHandler.clickButton = 2 * -595666011;
        client.processMenuClick();
        assertTrue(client.menuOpen);
        int row = entries.indexOf("Search Box");
        // The y of the chosen row: the menu's y and first baseline, less 5, plus ROW_HEIGHT per
        // row of the top-down list.
        int clickY = MenuOpener.y + MenuOpener.FIRST_BASELINE - 5 + row * MenuOpener.ROW_HEIGHT;
        InputHandler.instance.mousePressed(new MouseEvent(new Canvas(), MouseEvent.MOUSE_PRESSED, 0, 0, MenuOpener.x + 5, clickY, 1, false, MouseEvent.BUTTON1));
        // The same new int[4] seeds packetOut and the reader below, so the cipher applied on write
        // is undone on read.
        client.packetOut.setBuffer(new int[4]);
        client.packetOut.position = 0;
        client.processMenuClick();
        assertFalse(client.menuOpen);
        assertEquals(MenuOpener.x + 5, client.markerX * 326683643, "the cross where clicked");
        assertEquals(clickY, client.markerY * 1380531473);

        BitBuffer sent = new BitBuffer(5000);
        sent.setBuffer(new int[4]);
        // Copies the first 100 bytes so reading leaves packetOut's position untouched.
        System.arraycopy(client.packetOut.buffer, 0, sent.buffer, 0, 100);
        assertEquals(98, sent.readByte(0), "the walk before the action");
        assertEquals(4, sent.readUnsignedByte());
        assertEquals(3210, sent.readUnsignedShort((byte) 0));
        assertEquals(3209, sent.readUnsignedShort((byte) 0), "to the tile south of the box");
        assertEquals(227, sent.readByte(0), "loc option 1");
        // The loc id is sent low byte first. The coordinates keep their own byte orders with 128
        // added to the low byte: 3210 is 0x0C8A, so 0x8A + 128 goes out as 0x0A.
        assertEquals(StandInCache.BOX, sent.readUnsignedByte() | sent.readUnsignedByte() << 8);
        assertEquals(3210, sent.readUnsignedByte() << 8 | sent.readUnsignedByte() - 128 & 0xff);
        assertEquals(3210, sent.readUnsignedByte() - 128 & 0xff | sent.readUnsignedByte() << 8);
        // The reader ends where packetOut ended, so no written byte is left unchecked.
        assertEquals(client.packetOut.position * -893670275, sent.position * -893670275);
        // Clears the actors, NPC count, marker and mouse state so later tests start empty.
        client.cameras[7] = null;
        client.cameraCount = 0;
        client.actors[2047] = CameraState.localPlayer = null;
        client.markerState = 0;
        InputHandler.mouseButtonState = 0;
    }

    /**
     * A frame of the game screen's root layer and viewport (not its minimap): the menu reset, built and
     * sorted. The guard's model goes into the frame's scene under the tag Model3.drawEntities gives
     * NPC 7 (the NPC's own model is another job's): the box's model stands in for it.
     */
    static void drawFrame() {
        // The box's renderable from the scene, reused for the guard.
        ForwardingWidget box = SaveData.settingsStore.findObject(0, StandInCache.BOX_X, StandInCache.BOX_Y).region;
        // Placed at the guard's tile centre, 1344, 1344, with a tag holding 7 from bit 14, where
        // the box's tag keeps its loc id, and bit 29 set.
        SaveData.settingsStore.addEntity(0, 10 * 128 + 64, 10 * 128 + 64, 0, 60, box, 0, (1 << 29) + (7 << 14), false);
        // The reset must come before the interface and viewport add entries, and drawMenu after
        // all of them.
        client.resetMenu();
        FrameLoader.loadFrame(StandInCache.GAME_SCREEN, (byte) 1);
        ObjectDefinition6[] screen = ObjectDefinition6.definitions[StandInCache.GAME_SCREEN];
        MapLoader.renderEntities(new ObjectDefinition6[] {screen[0], screen[1]}, -1, 0, 0, 765, 503, 0, 0, -1, 68925662);
        client.drawMenu();
    }
}
