/**
 * Row offsets of the minimap mask.
 */
public class ViewState {

    /**
     * 151 entries, for rows 0 to 150.
     */
    static int[] minimapMaskOffsets = new int[151];
}
