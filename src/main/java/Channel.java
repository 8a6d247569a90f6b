/**
 * Holds per-instance link and slot state and offers three static text and bit helpers. The
 * constructor allocates five-slot children and ids arrays, and stores hash, tag and flags
 * multiplied by fixed constants, with hashA derived from the same hash. decodeString turns
 * Windows-1252 bytes into a String, isBit29Set tests one bit, and isAlphanumeric tests for ASCII
 * letters and digits. Every method rethrows RuntimeExceptions through HslColour.wrapError with a
 * short tag.
 */
public final class Channel extends Node {

	Channel parent;
	int readPos;
	int hash;
	EntityMarker[] children;
	int pending;
	Reader reader;
	int flagsB;
	ModelHeader cache;
	Session meta;
	Utils writer;
	MathUtils queue;
	TextCodec owner;
	int hashA;
	int[] ids;
	int slot;
	int total;
	int count;
	int mark;
	int depth;
	int tag;
	boolean closed;
	boolean dirty;
	boolean ready;

	Channel(int hash, int tag, int flags) {
		try {
			this.children = new EntityMarker[5];
			this.ids = new int[5];
			this.readPos = 0;
			this.hash = hash * 1932502633;
			this.hashA = hash * 1932502633 * -1857991313;
			this.tag = tag * -516078115;
			this.flagsB = flags * 1232887195;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "ck.<init>(" + ')');
		}
	}

	// Decodes Windows-1252 bytes, skipping zero bytes
	public static String decodeString(byte[] bytes, int offset, int length, int check) {
		try {
			// The buffer is sized for the worst case, and count tracks how many chars were really
			// kept, because zero bytes are dropped. Example: bytes 72, 0, 105 give "Hi" of length
			// 2.
			char[] characters = new char[length];
			int count = 0;

			for(int index = 0; index < length; ++index) {
				if(check != -521897307) {
					throw new IllegalStateException();
				}

				// Masking with 255 turns the signed byte into 0 to 255, so byte -56 is read as 200
				// and kept as char 200.
				int value = bytes[offset + index] & 255;
				if(0 == value) {
					if(check != -521897307) {
						throw new IllegalStateException();
					}

					continue;
				}

				if(value >= 128) {
					if(check != -521897307) {
						throw new IllegalStateException();
					}

					// Bytes 160 to 255 equal their code point. Bytes 128 to 159 go through
					// Cp1252Codec.extendedCharTable, and entries of 0 become '?'.
					if(value < 160) {
						char mapped = Cp1252Codec.extendedCharTable[value - 128];
						if(mapped == 0) {
							if(check != -521897307) {
								throw new IllegalStateException();
							}

							mapped = 63;
						}

						value = mapped;
					}
				}

				characters[count++] = (char)value;
			}

			return new String(characters, 0, count);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "ck.z(" + ')');
		}
	}

	public static boolean isBit29Set(int value, int check) {
		try {
			boolean set;
			// Shifts bit 29 down and masks it, so 0x20000000 and -1 both give true, and 0x10000000
			// gives false.
			if(0 != (value >> 29 & 1)) {
				if(check >= -940567991) {
					throw new IllegalStateException();
				}

				set = true;
			} else {
				set = false;
			}

			return set;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "ck.z(" + ')');
		}
	}

	public static boolean isAlphanumeric(char character, short check) {
		try {
			if(character >= 48) {
				if(check != 255) {
					throw new IllegalStateException();
				}

				if(character <= 57) {
					return true;
				}
			}

			if(character >= 65) {
				if(check != 255) {
					throw new IllegalStateException();
				}

				if(character <= 90) {
					return true;
				}

				if(check != 255) {
					throw new IllegalStateException();
				}
			}

			if(character >= 97) {
				if(check != 255) {
					throw new IllegalStateException();
				}

				if(character <= 122) {
					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "ck.y(" + ')');
		}
	}
}
