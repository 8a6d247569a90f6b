/*
 * Stand-in for the browser page behind the applet. The client runs without a browser, so no
 * page exists: getWindow returns a window object whose calls are printed and answer null.
 */
package netscape.javascript;

import java.applet.Applet;

/**
 * A JavaScript object of the page, as seen from the applet.
 */
public class JSObject {

    /**
     * Returns the window of the page that holds the given applet.
     */
    public static JSObject getWindow(Applet applet) {
        // Each call gives a new object and never throws JSException, which the plug-in's getWindow
        // may throw.
        return new JSObject();
    }

    /**
     * Calls the named JavaScript function of this object. With no page there is nothing to run,
     * so the call is printed and returns null.
     */
    public Object call(String methodName, Object[] args) {
        System.out.println("page call: " + methodName + (args == null ? "()" : java.util.Arrays.toString(args)));
        return null;
    }
}
