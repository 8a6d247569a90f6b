/**
 * The minimap dot sprites, and the action labels of the debug menu.
 */
public class MenuOptions {

    /**
     * Six sprite slots, each null until something assigns it.
     */
    static Sprite2[] caches = new Sprite2[6];

    /**
     * Returns the five action slots each prefixed with its slot number; an empty slot keeps only
     * the number.
     */
    static String[] labelEntries(String[] entries, int guard) {
        String[] labelled = new String[5];
        for (int i = 0; i < 5; i++) {
            // Every slot gets its number even when entries is null, so the result is always five
            // non-null strings, e.g. "2: " for an empty slot.
            labelled[i] = i + ": ";
            if (entries != null && entries[i] != null) {
                labelled[i] = labelled[i] + entries[i];
            }
        }
        return labelled;
    }
}
