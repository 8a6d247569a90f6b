/**
 * Character tables for text, and the camera pitch.
 */
public class CharTables {


    static int cameraPitch;


    static char[] symbols;

    static char[] extraSymbols;

    /**
     * The bytes a string takes in a packet: one per character plus the terminating zero.
     */
    static int byteLength(String text, int guard) {
        return text.length() + 1;
    }
}
