/**
 * Title-screen frame input, and the name hash used for archive group and file names.
 */
public class Frame2 {


    /**
     * Hashes a name as its CP-1252 bytes: h = h * 31 + b.
     */
    public static int hash(CharSequence name, int guard) {
        int length = name.length();
        int hash = 0;
        for (int index = 0; index < length; index++) {
            // (hash << 5) - hash equals hash * 31, and overflow wraps as an int. For example, "ab"
            // gives 97 * 31 + 98 = 3105.
            hash = (hash << 5) - hash + (PreferenceStore.encodeCp1252Byte(name.charAt(index), (short) 0) & 255);
        }
        return hash;
    }
}
