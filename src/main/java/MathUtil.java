/**
 * Helpers run on the login replies.
 */
public final class MathUtil {

    /**
     * Handles the reconnect reply (15): the session goes on over the new connection.
     */
    static void reset(int guard) {
        throw new UnsupportedOperationException("gap");
    }
}
