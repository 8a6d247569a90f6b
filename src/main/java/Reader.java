/**
 * A tile's flat ground paint.
 */
public final class Reader {

}
