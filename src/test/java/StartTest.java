import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

class StartTest extends CacheHomeTest {

    static void click(int x, int y) {
        InputHandler.instance.mousePressed(new MouseEvent(UrlResourceReader.canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        InputHandler.instance.mouseReleased(new MouseEvent(UrlResourceReader.canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    static void type(int code, char ch) {
        QueueHolder.queue.keyPressed(new KeyEvent(UrlResourceReader.canvas, KeyEvent.KEY_PRESSED, 0, 0, code, ch));
        QueueHolder.queue.keyReleased(new KeyEvent(UrlResourceReader.canvas, KeyEvent.KEY_RELEASED, 0, 0, code, ch));
    }

    @Test
    void startsToTheTitleScreenWhoseFormTakesNameAndPassword() throws Exception {
        StandInCache.main(new String[] {home.toString()});
        client.readSettings(new String[] {"cache=" + home});
        client game = new client();
        game.startShell(765, 503);
        // Ticks until gameState leaves 0, at most 100 times, so a start that never finishes fails
        // the assertion instead of hanging.
        for (int tick = 0; tick < 100 && client.gameState * 1553832203 == 0; tick++) {
            game.doLogic();
            game.doDraw();
        }
        assertEquals(10, client.gameState * 1553832203);

        boolean muted = client.readPreferences().muted;
        click(740, 480);
        game.doLogic();
        assertEquals(!muted, client.readPreferences().muted, "the mute toggle saves the preferences");

        click(462, 291);
        game.doLogic();
        for (char ch : "bob".toCharArray()) {
            type(KeyEvent.getExtendedKeyCodeForChar(ch), ch);
        }
        // Tab moves the typing from the name field to the password field, as the assertions on
        // username and password expect.
        type(KeyEvent.VK_TAB, '\t');
        type(KeyEvent.VK_P, 'p');
        type(KeyEvent.VK_W, 'w');
        game.doLogic();
        game.doDraw();
        assertEquals("bob", ChannelTable.username);
        assertEquals("pw", ChannelTable.password);

        click(302, 321);
        game.doLogic();
        assertEquals(20, client.gameState * 1553832203);
    }
}
