/**
 * Session routines run when the connection to the game server ends.
 */
public final class StringConstants {

    /**
     * Logs out: closes the connection and returns to the title screen.
     */
    static void process(int guard) {
        throw new UnsupportedOperationException("gap");
    }
}
