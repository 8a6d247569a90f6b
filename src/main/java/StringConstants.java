/**
 * Session routines run when the connection to the game server ends.
 */
public final class StringConstants {

    /**
     * Logs out: closes the connection, stops the ambient sounds, gives the camera back to the player and returns to the
     * title screen, its login box showing the prompt.
     */
    static void process(int guard) {
        // Each buffer is disposed before its field is cleared, so a later session starts with none
        // and a repeat call skips the step.
        if (CacheFileAccess.sharedBuffer != null) {
            CacheFileAccess.sharedBuffer.dispose((byte) 0);
            CacheFileAccess.sharedBuffer = null;
        }
        if (CharFilter.previousBuffer != null) {
            CharFilter.previousBuffer.dispose((byte) 0);
            CharFilter.previousBuffer = null;
        }
        SceneRenderer.resetClientState(2146718642);
        SpotAnimation.clearAmbientSounds();
        // Drops whatever is still queued in pendingEvents.
        BitUtils.pendingEvents.clear();
        client.minimapHidden = false;
        java.util.Arrays.fill(client.shakeEnabled, false);
        FriendEntry.setNames(ChatStrings.promptLine1, ChatStrings.promptLine2, ChatStrings.promptLine3, 0);
        // Runs last, after every piece of session state above is reset.
        GameShell.setState(10, 0);
    }
}
