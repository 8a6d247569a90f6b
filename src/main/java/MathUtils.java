/**
 * Holds a greatest-common-divisor helper along with a few instance fields and constants.
 */
public final class MathUtils
{
	public static final int MAX_ITEMS = 250;
	int width;
	int height;
	int depth;
	public int count;
	public ForwardingWidget owner;
	public static final int DEFAULT_LIMIT = 59;
	static final int MAX_DEPTH = 171;
	int scale;
	static final int ZERO_INDEX = 0;
	static Codec defaultTypes;
	public static final int MIN_LIMIT = 104;

	/**
	 * Uses Euclid's algorithm after putting the larger value first. For example, gcd(12, 18) swaps
	 * to 18 and 12, then steps through (12, 6) and (6, 0) and returns 6. gcd(x, 0) returns x.
	 */
	public static int gcd(int a, int b, int guard) {
		try {
			if(b > a) {
				// A guard of 282478455 or more throws, but only when a swap is needed.
				if(guard >= 282478455) {
					throw new IllegalStateException();
				}

				int swap = a;
				a = b;
				b = swap;
			}

			while(0 != b) {
				int remainder = a % b;
				a = b;
				b = remainder;
			}

			return a;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dq.v(" + ')');
		}
	}

	MathUtils() {
		try {
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dq.<init>(" + ')');
		}
	}
}
