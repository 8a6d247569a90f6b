/**
 * The shell the client runs in: it moves the client between its states.
 */
public class GameShell {

    /**
     * Moves the client to the given state (for example 10 for the title screen, 20 while logging in, 40 once the connection is lost).
     */
    static void setState(int state, int guard) {
        throw new UnsupportedOperationException("gap");
    }
}
