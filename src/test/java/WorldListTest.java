/*
 * Opens the title screen's world list from a local file URL and checks its sorting by clicking
 * column headers. It then picks a world by hovering over and clicking its box, and checks that the
 * client took that world's id and host. shownWorlds reads the world ids in the order ChannelTable
 * holds them for display.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;

class WorldListTest extends CacheHomeTest {

    static int[] shownWorlds() {
        int[] ids = new int[ChannelTable.entryCount * 2118022849];
        for (int index = 0; index < ids.length; index++) {
            ids[index] = ChannelTable.entries[index].id * 588542411;
        }
        return ids;
    }

    @Test
    void theWorldSwitchDownloadsSortsAndPicksAWorld() throws Exception {
        Path list = home.resolve("worldlist.ws");
        // The third field is the player count (150, 1200, 30) and the fifth is what the location
        // sort orders by (2, 0, 1). The host is what selecting the world should report.
        Files.write(list, StandInWorldList.encode(List.of("1 127.0.0.1 150 0 2 Trade", "2 127.0.0.2 1200 1 0 Minigames", "3 localhost 30 0 1 Quests")));
        StandInCache.main(new String[] {home.toString()});
        client.readSettings(new String[] {"cache=" + home, "worldlist=" + list.toUri()});
        client game = new client();
        game.startShell(765, 503);
        GameShell.setState(0, 0);
        for (int tick = 0; tick < 100 && client.gameState * 1553832203 == 0; tick++) {
            game.doLogic();
        }
        StartTest.click(50, 480);
        // Ticks, with short sleeps, for up to 10 seconds until the list opens, because fetching
        // and reading it may take more than one tick.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !ChannelTable.worldSelectOpen;) {
            game.doLogic();
            Thread.sleep(2);
        }
        assertTrue(ChannelTable.worldSelectOpen);
        assertArrayEquals(new int[] {3, 2, 1}, shownWorlds(), "by world, descending");

        StartTest.click(420, 10);
        game.doLogic();
        // Players ascending: world 3 (30), world 1 (150), world 2 (1200).
        assertArrayEquals(new int[] {3, 1, 2}, shownWorlds(), "by players, ascending");
        StartTest.click(395, 10);
        game.doLogic();
        assertArrayEquals(new int[] {2, 1, 3}, shownWorlds(), "by players, descending");
        StartTest.click(520, 10);
        game.doLogic();
        // Location ascending by the fifth field: world 2 (0), world 3 (1), world 1 (2).
        assertArrayEquals(new int[] {2, 3, 1}, shownWorlds(), "by location, ascending");

        // the first box is world 2: hovered in a drawn frame, then clicked
        game.doDraw();
        InputHandler.instance.mouseMoved(new MouseEvent(UrlResourceReader.canvas, MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false));
        int x = 0;
        int y = 0;
        // Probes every seventh pixel from row 23 down, drawing a frame after each move, until
        // hoveredWorld meets the loop's condition. The last position probed is then clicked.
        for (int probe = 0; probe < 765 * 480 && ChannelTable.hoveredWorld * 1929275685 != 0; probe += 7) {
            x = probe % 765;
            y = 23 + probe / 765;
            InputHandler.instance.mouseMoved(new MouseEvent(UrlResourceReader.canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
            game.doDraw();
        }
        StartTest.click(x, y);
        game.doLogic();
        assertFalse(ChannelTable.worldSelectOpen);
        assertEquals(2, client.worldId * 187280449);
        assertEquals("127.0.0.2", ObjectDefinition5.defaultLabel);
        assertEquals(43594, Session.counter * -1504576301);
    }
}
