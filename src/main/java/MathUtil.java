/**
 * Helpers run on the login replies.
 */
public final class MathUtil {

    /**
     * Handles the reconnect reply (15): the session goes on over the new connection, the old one is closed.
     */
    static void reset(int guard) {
        // The old buffer is disposed and the reference cleared, so a later call does not dispose
        // it a second time.
        if (CharFilter.previousBuffer != null) {
            CharFilter.previousBuffer.dispose((byte) 0);
            CharFilter.previousBuffer = null;
        }
        // Both positions go back to 0, so no half-written or half-read packet carries over to the
        // new connection.
        client.packetOut.position = 0;
        client.inBuffer.position = 0;
        client.packetOpcode = 1179296167;
        client.packetTimer = 0;
        GameShell.setState(30, 0);
    }
}
