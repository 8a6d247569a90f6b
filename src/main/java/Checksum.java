/**
 * The per-session mouse sampling state, put back when the client state is reset.
 */
public final class Checksum {

    /**
     * Drops the mouse samples recorded before the session, so only its own are sent.
     */
    static void reset(int guard) {
        // The count is cleared while holding the recorder's lock, so the reset is ordered against
        // any other block that holds the same lock.
        synchronized (GameShell.mouseRecorder.lock) {
            GameShell.mouseRecorder.bufferCount = 0;
        }
    }
}
