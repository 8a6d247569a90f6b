/**
 * Base for values that can be turned into byte arrays and read back from them. The static helpers
 * pass through null and plain byte arrays and delegate Packable values to encode. decodeObject and
 * decodeObjectAlt wrap arrays longer than 136 bytes in a DirectPackable until one wrap fails.
 * After that the static unavailable flag makes both methods return plain arrays only.
 * countTitleSprites counts title-screen assets found in two archives.
 */
public abstract class Packable
{
	static Sprite[] sprites;
	static final int PACKED_FLAG = 25;
	static final int HEADER_SIZE = 38;
	static final int VERSION = 3;
	public static final int TYPE_ID = 221;
	public static short[] shortTable;
	public static final int LIMIT_A = 110;
	public static final int LIMIT_B = 56;
	static boolean unavailable = false;
	public static final int LIMIT_C = 78;

	/**
	 * Returns null for null, the same array or the result of ObjectDefinition.copyBytes for a byte
	 * array, and encode's output for a Packable. Any other type throws IllegalArgumentException.
	 */
	public static byte[] toBytes(Object value, boolean copy) {
		if(null == value) {
			return null;
		} else if(value instanceof byte[]) {
			byte[] bytes = (byte[])((byte[])value);
			if(copy) {
				bytes = ObjectDefinition.copyBytes(bytes, 1839238375);
			}

			return bytes;
		} else if(value instanceof Packable) {
			return ((Packable)value).encode(1468106658);
		} else {
			throw new IllegalArgumentException();
		}
	}

	abstract byte[] encode(int guard);

	abstract void decode(byte[] data, int guard);

	/**
	 * Copies every byte into a new array of the same length. A null source throws
	 * NullPointerException.
	 */
	static byte[] copyBytes(byte[] source) {
		int length = source.length;
		byte[] copy = new byte[length];
		System.arraycopy(source, 0, copy, 0, length);
		return copy;
	}

	/**
	 * Returns how many of six assets exist, so the result ranges from 0 to 6. The title archive is
	 * checked for one name and the sprite archive for five. A guard of 0 or more throws on the
	 * first asset found.
	 */
	static int countTitleSprites(ArchiveStore titleArchive, ArchiveStore spriteArchive, byte guard) {
		try {
			int count = 0;
			if(titleArchive.hasFileByNames("title.jpg", "", (byte)103)) {
				if(guard >= 0) {
					throw new IllegalStateException();
				}

				++count;
			}

			if(spriteArchive.hasFileByNames("logo", "", (byte)78)) {
				if(guard >= 0) {
					throw new IllegalStateException();
				}

				++count;
			}

			if(spriteArchive.hasFileByNames("titlebox", "", (byte)64)) {
				if(guard >= 0) {
					throw new IllegalStateException();
				}

				++count;
			}

			if(spriteArchive.hasFileByNames("titlebutton", "", (byte)68)) {
				if(guard >= 0) {
					throw new IllegalStateException();
				}

				++count;
			}

			if(spriteArchive.hasFileByNames("runes", "", (byte)35)) {
				if(guard >= 0) {
					throw new IllegalStateException();
				}

				++count;
			}

			if(spriteArchive.hasFileByNames("title_mute", "", (byte)8)) {
				if(guard >= 0) {
					throw new IllegalStateException();
				}

				++count;
			}

			// These five lookups run, but their results do not change the count.
			spriteArchive.hasFileByNames("sl_back", "", (byte)120);
			spriteArchive.hasFileByNames("sl_flags", "", (byte)67);
			spriteArchive.hasFileByNames("sl_arrows", "", (byte)109);
			spriteArchive.hasFileByNames("sl_stars", "", (byte)91);
			spriteArchive.hasFileByNames("sl_button", "", (byte)118);
			return count;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dp.v(" + ')');
		}
	}

	public static Object decodeObject(byte[] data, boolean copy) {
		if(data == null) {
			return null;
		} else {
			// Larger arrays are wrapped; after the first failure plain arrays are used
			if(data.length > 136 && !unavailable) {
				try {
					Packable packed = new DirectPackable();
					packed.decode(data, 1606741569);
					return packed;
				} catch (Throwable e) {
					// Any Throwable counts as a failure, including an Error, and the call goes on
					// to return the plain array.
					unavailable = true;
				}
			}

			if(copy) {
				data = ObjectDefinition.copyBytes(data, 338803969);
			}

			return data;
		}
	}

	/**
	 * Behaves the same as toBytes.
	 */
	public static byte[] toPackedBytes(Object value, boolean copy) {
		if(null == value) {
			return null;
		} else if(value instanceof byte[]) {
			byte[] bytes = (byte[])((byte[])value);
			if(copy) {
				bytes = ObjectDefinition.copyBytes(bytes, 1127659845);
			}

			return bytes;
		} else if(value instanceof Packable) {
			return ((Packable)value).encode(1468106658);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Behaves the same as toBytes.
	 */
	public static byte[] toDataBytes(Object value, boolean copy) {
		if(null == value) {
			return null;
		} else if(value instanceof byte[]) {
			byte[] bytes = (byte[])((byte[])value);
			if(copy) {
				bytes = ObjectDefinition.copyBytes(bytes, 1169156530);
			}

			return bytes;
		} else if(value instanceof Packable) {
			return ((Packable)value).encode(1468106658);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Behaves the same as toBytes.
	 */
	public static byte[] toRawBytes(Object value, boolean copy) {
		if(null == value) {
			return null;
		} else if(value instanceof byte[]) {
			byte[] bytes = (byte[])((byte[])value);
			if(copy) {
				bytes = ObjectDefinition.copyBytes(bytes, -1378437107);
			}

			return bytes;
		} else if(value instanceof Packable) {
			return ((Packable)value).encode(1468106658);
		} else {
			throw new IllegalArgumentException();
		}
	}

	Packable() {
		try {
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dp.<init>(" + ')');
		}
	}

	/**
	 * The same full copy as copyBytes.
	 */
	static byte[] cloneBytes(byte[] source) {
		int length = source.length;
		byte[] copy = new byte[length];
		System.arraycopy(source, 0, copy, 0, length);
		return copy;
	}

	abstract byte[] encodeRaw();

	abstract void decodeRaw(byte[] data);

	/**
	 * Follows decodeObject step by step, differing only in the guard values it passes on.
	 */
	public static Object decodeObjectAlt(byte[] data, boolean copy) {
		if(data == null) {
			return null;
		} else {
			if(data.length > 136 && !unavailable) {
				try {
					Packable packed = new DirectPackable();
					packed.decode(data, 2109265383);
					return packed;
				} catch (Throwable e) {
					unavailable = true;
				}
			}

			if(copy) {
				data = ObjectDefinition.copyBytes(data, -950273171);
			}

			return data;
		}
	}
}
