/**
 * The longest cleaned name each NameKind allows.
 */
public final class NameLimits {


    static int maxLength(NameKind kind, int guard) {
        throw new UnsupportedOperationException("gap");
    }
}
