/**
 * Shared static state and small helpers used across several classes.
 */
public class GlobalState {

	static int ifFlag;

	static Sprite[] pageSprites;

	static final int spriteSize = 12;

	public static final int CONST_74 = 74;
	public static final int CONST_250 = 250;

	public static ArchiveStore cacheRef;

	GlobalState() {
	}

	/**
	 * Calls {@link StringConstants#process} while the client counter is positive;
	 * otherwise posts state 40 and moves {@link CacheFileAccess#sharedBuffer} into
	 * {@link CharFilter#previousBuffer}, clearing the shared one.
	 */
	static final void clearPendingState(byte dummy) {
		try {
			// Posts state 40 and hands the buffer over; otherwise the work is left to
			// StringConstants.process.
			if (-1112357593 * client.updateTimer <= 0) {
				GameShell.setState(40, 307313777);
				CharFilter.previousBuffer = CacheFileAccess.sharedBuffer;
				CacheFileAccess.sharedBuffer = null;
			} else {
				StringConstants.process(2032949725);
			}
		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown wrapped with this method's tag.
			throw HslColour.wrapError(e, new StringBuilder().append("co.l(").append(')').toString());
		}
	}

	/**
	 * Extracts six bits from a packed value.
	 */
	public static int extractSixBitField(int value, int dummy) {
		try {
			// Returns bits 11 to 16. Example: 0x1F800 >> 11 is 63.
			return value >> 11 & 63;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("co.b(").append(')').toString());
		}
	}

}
