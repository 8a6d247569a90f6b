/**
 * Holds two base coordinates, a flags field and a static pause switch, next to fixed box, line and
 * default size constants.
 */
public class Config {

	static final int BOX_HEIGHT = 48;
	static final int LINE_HEIGHT = 26;
	int flagsBits;
	int baseX;
	protected static boolean paused = false;
	int baseY;
	public static final int DEFAULT_WIDTH = 48;
	static final int DEFAULT_HEIGHT = 40;

	Config() {
		try {
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "ci.<init>(" + ')');
		}
	}
}
