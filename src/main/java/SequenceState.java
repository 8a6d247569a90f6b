/**
 * The x offset of the deferred component pass.
 */
public class SequenceState {

    /**
     * Static, so a single x offset is shared by the whole client.
     */
    static int sequence;
}
