/**
 * Holds archives opened at start-up that more than one part of the client reads.
 */
public final class Archives {

    /**
     * Null until start-up code assigns it; readers must run after that.
     */
    static ArchiveStore scripts;
}
