/**
 * Progress count of the login sequence, reset with the session.
 */
public final class ProgressState {


    static int count;
}
