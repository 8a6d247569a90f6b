/**
 * Shared client values: the selected inventory item slot and other session globals.
 */
public class GlobalVars {


    /**
     * Starts at 0, a static int's default, until set.
     */
    static int selectedSlot;

    static Sprite[] arrowSprites;
}
