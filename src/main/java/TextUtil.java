/*
 * Static text and event helpers that share no state. foldAccent turns accented Latin-1 letters and
 * three Unicode letters into plain ASCII letters. formatNumber groups digits, shortens large
 * values with a suffix and wraps the result in colour tags. The two flushAndPost variants wait
 * briefly for an AWT event queue to drain and then post an action event. floorLog2 returns the bit
 * length of an int.
 */
import java.awt.event.ActionEvent;

public class TextUtil {

	static int counter;
	static Sprite listener;
	static final int MAX_LEVEL = 38;
	static int pendingMode;
	static ObjectDefinition6 panel;

	public static int count = 0;

	// Maps accented Latin-1 letters (and OE/oe, Y with diaeresis) to their plain ASCII letter.
	static char foldAccent(char c, int ignored, int guard) {
		// A guard at or below the constant makes every mapped character throw; characters that are
		// not mapped return without that check.
		try {
			// Inside 192..255, the code points 208, 209, 215, 216, 222, 240, 241, 247, 248 and 254
			// match no branch and come back unchanged.
			if (c >= 192 && c <= 255) {
				if (guard <= 512316727) {
					throw new IllegalStateException();
				}

				if (c >= 192 && c <= 198) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'A';
				}

				if (c == 199) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'C';
				}

				if (c >= 200 && c <= 203) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'E';
				}

				if (c >= 204 && c <= 207) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'I';
				}

				if (c >= 210 && c <= 214) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'O';
				}

				if (c >= 217 && c <= 220) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'U';
				}

				if (c == 221) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'Y';
				}

				if (c == 223) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 's';
				}

				if (c >= 224 && c <= 230) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'a';
				}

				if (c == 231) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'c';
				}

				if (c >= 232 && c <= 235) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'e';
				}

				if (c >= 236 && c <= 239) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'i';
				}

				if (c >= 242 && c <= 246) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'o';
				}

				if (c >= 249 && c <= 252) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'u';
				}

				if (c == 253) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'y';
				}

				if (c == 255) {
					if (guard <= 512316727) {
						throw new IllegalStateException();
					}

					return 'y';
				}
			}

			// Unicode 338 and 339 are the OE ligatures and 376 is Y with diaeresis; every other
			// character is returned as it is.
			if (c == 338) {
				if (guard <= 512316727) {
					throw new IllegalStateException();
				}

				return 'O';
			} else if (c == 339) {
				if (guard <= 512316727) {
					throw new IllegalStateException();
				}

				return 'o';
			} else {
				return (char)(376 == c ? 'Y' : c);
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "bh.c()");
		}
	}

	/**
	 * Always throws, so the class only offers static members.
	 */
	TextUtil() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns without effect when the queue has no event queue.
	 */
	public static void flushAndPost(RequestQueue queue, Object source) {
		if (queue.eventQueue == null) {
			return;
		}

		// Polls at most 50 times with a 1 ms sleep each time, so it gives up after about 50 ms
		// even if events remain.
		for (int i = 0; i < 50 && null != queue.eventQueue.peekEvent(); i++) {
			Util.sleepLong(1L);
		}

		// The id 1001 is ActionEvent.ACTION_PERFORMED; a null source skips posting.
		if (null != source) {
			queue.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
		}
	}

	/**
	 * A guard of 16 makes the grouping loop and the long-number branches throw.
	 */
	final static String formatNumber(int number, byte guard) {
		try {
			String text = Integer.toString(number);

			// Inserts the separator every three digits counting from the right. For example,
			// 1234567 becomes 1, 234 and 567 joined by it.
			for (int pos = text.length() - 3; pos > 0; pos -= 3) {
				if (guard == 16) {
					throw new IllegalStateException();
				}

				text = text.substring(0, pos) + ClientHelper.listSeparator + text.substring(pos);
			}

			// Lengths are measured after separators are added. With a one-character separator,
			// 1,234,567 has 9 characters and takes the middle branch, showing 1,234 followed by
			// the thousand suffix.
			if (text.length() > 9) {
				if (guard == 16) {
					throw new IllegalStateException();
				}

				return " " + FriendEntry.colorTag(65408, (byte)3) + text.substring(0, text.length() - 8) + ChatStrings.millionSuffix + " " + ClientHelper.openParen + text + ClientHelper.closeParen + ClientHelper.colorEndTag;
			} else if (text.length() > 6) {
				if (guard == 16) {
					throw new IllegalStateException();
				}

				return " " + FriendEntry.colorTag(16777215, (byte)3) + text.substring(0, text.length() - 4) + ChatStrings.thousandSuffix + " " + ClientHelper.openParen + text + ClientHelper.closeParen + ClientHelper.colorEndTag;
			} else {
				return " " + FriendEntry.colorTag(16776960, (byte)3) + text + ClientHelper.colorEndTag;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "bh.cv()");
		}
	}

	/**
	 * Has the same body as flushAndPost.
	 */
	public static void flushAndPostQuietly(RequestQueue queue, Object source) {
		if (queue.eventQueue == null) {
			return;
		}

		for (int i = 0; i < 50 && null != queue.eventQueue.peekEvent(); i++) {
			Util.sleepLong(1L);
		}

		if (null != source) {
			queue.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
		}
	}

	/**
	 * Returns the number of bits needed to hold value: 0 for 0, 3 for 5, 4 for 8 and 32 for any
	 * negative value. It narrows value by shifts of 16, 8, 4, 2 and 1, then adds whatever single
	 * bit is left.
	 */
	public static int floorLog2(int value, int unused) {
		try {
			int bits = 0;
			if (value >= 0) {
				if (unused == -89301389) {
					throw new IllegalStateException();
				}

				if (value >= 65536) {
					if (unused == -89301389) {
						throw new IllegalStateException();
					}

					value >>>= 16;
					bits += 16;
				}
			} else {
				// A negative value has its top bit set, so it always takes the 16-bit step and
				// then passes every later test.
				value >>>= 16;
				bits += 16;
			}

			if (value >= 256) {
				if (unused == -89301389) {
					throw new IllegalStateException();
				}

				value >>>= 8;
				bits += 8;
			}

			if (value >= 16) {
				if (unused == -89301389) {
					throw new IllegalStateException();
				}

				value >>>= 4;
				bits += 4;
			}

			if (value >= 4) {
				if (unused == -89301389) {
					throw new IllegalStateException();
				}

				value >>>= 2;
				bits += 2;
			}

			if (value >= 1) {
				if (unused == -89301389) {
					throw new IllegalStateException();
				}

				value >>>= 1;
				++bits;
			}

			// After the last step value is 0 or 1. For 8: the two-bit step leaves 2 with bits 2,
			// the last step leaves 1 with bits 3, giving 4.
			return bits + value;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "bh.b()");
		}
	}
}
