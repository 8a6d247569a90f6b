/**
 * One of the nine known formats.
 */
public final class Format {

    /**
     * There are nine distinct instances with no state, each made once when the class loads and
     * compared only by identity.
     */
    static final Format ALPHA = new Format();
    static final Format BETA = new Format();
    static final Format GAMMA = new Format();
    static final Format DELTA = new Format();
    static final Format EPSILON = new Format();
    static final Format ZETA = new Format();
    static final Format ETA = new Format();
    static final Format THETA = new Format();
    static final Format IOTA = new Format();
}
