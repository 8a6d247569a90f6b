/**
 * The base-37 name alphabet: underscore, a to z, then 0 to 9.
 */
public final class NameCodec {


    /**
     * Index i gives the character for base-37 digit i, so 0 is '_', 1 is 'a' and 27 is '0'.
     */
    static final char[] BASE37_CHARACTERS = {'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
}
