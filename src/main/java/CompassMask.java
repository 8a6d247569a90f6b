/**
 * Row widths of the compass mask.
 */
public class CompassMask {

    /**
     * The array has 33 entries, all 0 until filled.
     */
    static int[] sharedValues = new int[33];
}
