/**
 * Holds per-session counters, two ForwardingWidget references and shared static buffers; the
 * constructor starts gold and ticks at zero, and a failure there is rethrown through
 * HslColour.wrapError.
 */
public final class Session {
	
	int originX;
	public ForwardingWidget primary;
	static final int MAX_SIZE = 86;
	public ForwardingWidget secondary;
	int widthHint;
	int heightHint;
	int phase;
	int flags;
	int baseIndex;
	
	public int gold;
	int count;
	static int counter;
	
	static final int MIN_SIZE = 19;
	static final int MID_SIZE = 69;
	int ticks;
	static BlockCache sharedBuffer;
	static ObjectDefinition6 sharedCanvas;
	static final int PAD = 44;
	static final int CAPACITY = 2048;
	
	
	public static final int TOP = 49;
	public static final int BOTTOM = 85;
	
	
	
	Session() {
		try {
			gold = 0;
			ticks = 0;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "dd.<init>(" + ')');
			
		}
	}
	
	
	
	
	
}
