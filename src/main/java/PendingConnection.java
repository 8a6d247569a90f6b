/**
 * The socket request in flight while the login connects.
 */
public final class PendingConnection {

    /**
     * A single static slot: starting a new request replaces the reference to the old one.
     */
    static LinkNode request;
}
