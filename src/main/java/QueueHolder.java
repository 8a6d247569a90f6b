/**
 * Keyboard input: the keys held, the queue of typed keys, and the listener that fills them.
 */
public final class QueueHolder {


    static boolean[] keysPressed = new boolean[112];

    static Object lock = new Object();
    static int writeIndex;
    static int readIndex;
    static int[] codes = new int[128];
    static char[] values = new char[128];

    static QueueHolder queue;
}
