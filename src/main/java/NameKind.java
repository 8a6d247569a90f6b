/**
 * A kind of player name; it sets how long a cleaned name may be.
 */
public final class NameKind {

}
