/*
 * Collects keyboard input from AWT. A press sets the flag of its game key code in keysPressed and
 * puts its code and character on a 128-slot ring, which it writes under lock; a release clears the
 * flag. Losing focus clears every flag, so no key stays held. These methods move only writeIndex:
 * readIndex is compared with it but never changed here.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keyboard input: the keys held, the queue of typed keys, and the listener that fills them.
 */
public final class QueueHolder implements KeyListener, FocusListener {


    /**
     * Indexed by the game code from keyCode, so only the codes it returns are ever set.
     */
    static boolean[] keysPressed = new boolean[112];

    static Object lock = new Object();
    static int writeIndex;
    static int readIndex;
    /**
     * codes and values are parallel rings, so slot i holds the code and the character of one
     * press.
     */
    static int[] codes = new int[128];
    static char[] values = new char[128];

    static QueueHolder queue;

    /**
     * The game's code for an AWT key code: 85 backspace, 80 tab, 84 enter, 96 to 99 the arrows left, right, up, down; -1 for
     * the rest.
     */
    static int keyCode(int awtCode) {
        switch (awtCode) {
            case KeyEvent.VK_BACK_SPACE:
                return 85;
            case KeyEvent.VK_TAB:
                return 80;
            case KeyEvent.VK_ENTER:
                return 84;
            case KeyEvent.VK_LEFT:
                return 96;
            case KeyEvent.VK_RIGHT:
                return 97;
            case KeyEvent.VK_UP:
                return 98;
            case KeyEvent.VK_DOWN:
                return 99;
            default:
                return -1;
        }
    }

    // Each press goes to the ring of 128 with its code and its character (0 when it types none); a full ring drops it.
    public final void keyPressed(KeyEvent event) {
        InputHandler.idleCycles = 0;
        int code = keyCode(event.getKeyCode());
        char ch = event.getKeyChar();
        // Control characters, delete and undefined characters become 0, so enter queues its code
        // with no character.
        if (ch == KeyEvent.CHAR_UNDEFINED || ch < 32 || ch == 127) {
            ch = 0;
        }
        if (code >= 0) {
            keysPressed[code] = true;
        }
        if (code >= 0 || ch != 0) {
            synchronized (lock) {
                // The ring always leaves one slot free, so the write position never lands on the
                // read position and equal positions mean empty.
                int next = 1 + writeIndex * 174576303 & 127;
                if (next != readIndex * 976334879) {
                    codes[writeIndex * 174576303] = code;
                    values[writeIndex * 174576303] = ch;
                    writeIndex = next * 1205388367;
                }
            }
        }
        event.consume();
    }

    public final void keyReleased(KeyEvent event) {
        int code = keyCode(event.getKeyCode());
        if (code >= 0) {
            keysPressed[code] = false;
        }
        event.consume();
    }

    public final void keyTyped(KeyEvent event) {
        event.consume();
    }

    public final void focusGained(FocusEvent event) {
    }

    public final void focusLost(FocusEvent event) {
        // A key released while the window is unfocused sends no release event, so every held flag
        // is cleared here.
        for (int i = 0; i < keysPressed.length; i++) {
            keysPressed[i] = false;
        }
    }
}
