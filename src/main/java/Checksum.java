/**
 * The session checksum state put back when the client state is reset.
 */
public final class Checksum {

    static void reset(int guard) {
        throw new UnsupportedOperationException("gap");
    }
}
