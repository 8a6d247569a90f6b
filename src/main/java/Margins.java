/**
 * The margins around the game view: left, right, top and bottom.
 */
public class Margins {


    /**
     * Four int margins, each 0 until something assigns it.
     */
    static int left;
    static int right;
    static int top;
    static int bottom;
}
