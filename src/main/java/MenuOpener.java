/**
 * Opens the right-click menu at the mouse.
 */
public class MenuOpener {


    static void open(short guard) {
        throw new UnsupportedOperationException("gap");
    }
}
