/**
 * Plain array helpers.
 */
public final class ArrayUtil {

    static void clear(int[] array, int offset, int count) {
        // Zeroes count entries from offset; a count of 0 or less writes nothing.
        for (int end = offset + count; offset < end; ++offset) {
            array[offset] = 0;
        }
    }
}
