/*
 * Calls a named JavaScript function, with no arguments, on the browser window holding an applet
 * through JSObject and returns its result.
 */
import java.applet.Applet;

import netscape.javascript.JSObject;

public class JsBridge {
	JsBridge() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bl.<init>(").append(')').toString());
		}
	}

	/**
	 * The int parameter is not read; runtime failures come back tagged by HslColour.wrapError.
	 */
	public static Object callWindow(Applet applet, String method,
			int n) throws Throwable {
		try {
			JSObject window = JSObject.getWindow(applet);
			return window.call(method, null);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bl.v(").append(')').toString());
		}
	}

	/**
	 * Same call, without tagging exceptions.
	 */
	public static Object callWindowNoArgs(Applet applet, String method)
			throws Throwable {
		JSObject window = JSObject.getWindow(applet);
		return window.call(method, null);
	}
}
