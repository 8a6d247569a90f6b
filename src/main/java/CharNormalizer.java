/**
 * Maps a name character to the form names are compared in; a zero result drops it.
 */
public final class CharNormalizer {


    /**
     * The separators a name may hold between words (no-break space, space, underscore, hyphen) all
     * become '_', and letters become lower case, so names that differ only in these compare equal
     * under equals as well as equalsIgnoreCase. Digits stay; anything else is dropped.
     */
    static char normalize(char c, int guard) {
        // '_' maps to itself, so a name already normalized stays the same.
        if (c == '\u00a0' || c == ' ' || c == '_' || c == '-') {
            return '_';
        }
        // Letters beyond ASCII, such as those in CharTables.extraSymbols, also pass this test and
        // are lowered; punctuation falls through to the zero return.
        if (Character.isLetterOrDigit(c)) {
            return Character.toLowerCase(c);
        }
        return 0;
    }
}
