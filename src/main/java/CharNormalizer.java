/**
 * Maps a name character to the form names are compared in; a zero result drops it.
 */
public final class CharNormalizer {


    static char normalize(char c, int guard) {
        throw new UnsupportedOperationException("gap");
    }
}
