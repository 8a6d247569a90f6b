/**
 * Row widths of the minimap mask.
 */
public class MaskData {

    /**
     * One width per row, 151 rows, all zero until filled.
     */
    static int[] minimapMaskWidths = new int[151];
}
