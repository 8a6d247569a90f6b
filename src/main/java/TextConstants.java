/**
 * Fallback labels of interface buttons.
 */
public class TextConstants {

    /**
     * Not final, so these defaults can be replaced at run time.
     */
    static String actionOneLabel = "Ok";
    static String actionFourLabel = "Select";
    static String actionSixLabel = "Continue";
}
