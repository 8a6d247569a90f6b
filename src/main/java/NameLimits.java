/**
 * The longest cleaned name each NameKind allows.
 */
public final class NameLimits {


    /**
     * 12 for every kind: a player name travels as a base-37 long (TextCodec.normalizeName packs at
     * most 12 characters, stopping at 37^11), and NameKind carries nothing that sets another limit,
     * so client.nameFormat may be left null.
     */
    static int maxLength(NameKind kind, int guard) {
        // Neither argument is read, so every kind and every guard value get the same limit.
        return 12;
    }
}
