/**
 * A session toggle cleared when the session is reset.
 */
public final class ToggleState {


    static boolean enabled;
}
