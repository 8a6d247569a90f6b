/**
 * Holds plain fields for a listed server entry: id, address, activity text, population, country,
 * game type and membership and full flags. It also hosts two unrelated static helpers. One
 * concatenates a slice of character sequences, writing null elements as "null". The other parses a
 * packed multi-entry image buffer: a header block and palette stored at the buffer's end, then
 * per-entry index bytes from its start. That parse leaves its results in static arrays on
 * ModelDecoder, MapRegionLoader and MusicLoader rather than returning them.
 */
public class ServerEntry {

	static final int MAX_PRIORITY_LEVEL = 2;
	int gameType;
	String activity;
	String address;
	boolean isMembersOnly;
	int id;
	boolean isFull;
	int country;
	int population;

	ServerEntry() {
    }

	static final int MAX_MODELS = 10;

	static final int MIN_INDEX = 0;

	/**
	 * A count of 0 returns "" and a count of 1 returns the single element's text without a
	 * builder. Otherwise two passes run: the first sums lengths to presize the builder, counting
	 * null as 4 for "null". Example: {"ab", null}, start 0, count 2 gives capacity 6 and "abnull".
	 * A negative count makes end fall before start, so both loops are skipped and "" is returned.
	 */
	public static String join(CharSequence[] sequences, int start, int count, int guard) {
		try {
			if (count == 0) {
				if(guard <= 229797998) throw new IllegalStateException();
				return "";
			} else if (count == 1) {
				if(guard <= 229797998) throw new IllegalStateException();
				CharSequence sequence = sequences[start];
				return null == sequence ? "null" : sequence.toString();
			} else {
				// Elements from start up to start + count must exist; otherwise the array access
				// throws and the error is wrapped.
				int end = count + start;

				int totalLength = 0;

				for(int index = start; index < end; ++index) {
					CharSequence sequence = sequences[index];
					if (null == sequence) {
						if(guard <= 229797998) throw new IllegalStateException();
						totalLength += 4;
					} else {
						totalLength += sequence.length();
					}
				}

				StringBuilder builder = new StringBuilder(totalLength);

				for(int index = start; index < end; ++index) {
					CharSequence sequence = sequences[index];
					if (null == sequence) {
						if(guard <= 229797998) throw new IllegalStateException();
						builder.append("null");
					} else {
						builder.append(sequence);
					}
				}

				return builder.toString();
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "u.v()");
		}
	}

	/**
	 * Parses packed image data: per-entry header values read from the end of the buffer,
	 * a shared palette and the pixel indices of every entry.
	 */
	static void decodeModel(byte[] data, int guard) {
		try {
			// The entry count is read from the final two bytes of the buffer and sizes all five
			// per-entry arrays.
			PacketBuffer buffer1 = new PacketBuffer(data);
			buffer1.position = 1799630037 * (data.length - 2);
			ModelDecoder.frameCount = buffer1.readUnsignedShort((byte) 0) * -668348745;
			ModelDecoder.frameIndex = new int[-510234873 * ModelDecoder.frameCount];
			ModelDecoder.yOffsets = new int[-510234873 * ModelDecoder.frameCount];
			ModelDecoder.zSizes = new int[-510234873 * ModelDecoder.frameCount];
			MapRegionLoader.regionKeys = new int[ModelDecoder.frameCount * -510234873];
			ModelDecoder.pixelData = new byte[-510234873 * ModelDecoder.frameCount][];
			// The header block sits just before that count: two shared shorts, one palette-size
			// byte, then one short per entry for each of the four per-entry arrays, read in that
			// order.
			buffer1.position = 1799630037 * (data.length - 7 - 213088312 * ModelDecoder.frameCount);
			MusicLoader.sharedCount = buffer1.readUnsignedShort((byte) 0) * -120758837;
			ModelDecoder.baseId = buffer1.readUnsignedShort((byte) 0) * -589367487;
			// The stored byte plus one gives the palette length, because slot 0 is reserved and
			// never read, so the loop below starts at 1.
			int paletteSize1 = (buffer1.readUnsignedByte(1603875243) & 255) + 1;
			for (int index1 = 0; index1 < -510234873 * ModelDecoder.frameCount; ++index1) {
		    	if(guard == 143067497) return;
				ModelDecoder.frameIndex[index1] = buffer1.readUnsignedShort((byte) 0);
			}
			for (int index1 = 0; index1 < -510234873 * ModelDecoder.frameCount; ++index1) {
		    	if(guard == 143067497) throw new IllegalStateException();
				ModelDecoder.yOffsets[index1] = buffer1.readUnsignedShort((byte) 0);
			}
			for (int index1 = 0; index1 < -510234873 * ModelDecoder.frameCount; ++index1) {
		    	if(guard == 143067497) throw new IllegalStateException();
				ModelDecoder.zSizes[index1] = buffer1.readUnsignedShort((byte) 0);
			}
			for (int index1 = 0; index1 < ModelDecoder.frameCount * -510234873; ++index1) {
		    	if(guard == 143067497) throw new IllegalStateException();
				MapRegionLoader.regionKeys[index1] = buffer1.readUnsignedShort((byte) 0);
			}
			// The palette sits immediately before the header block, 3 bytes per colour for
			// paletteSize - 1 colours.
			buffer1.position = 1799630037 * (data.length - 7 - 213088312 * ModelDecoder.frameCount - 3 * (paletteSize1 - 1));
			ModelDecoder.palette = new int[paletteSize1];
			for (int index1 = 1; index1 < paletteSize1; ++index1) {
		    	if(guard == 143067497) return;
				ModelDecoder.palette[index1] = buffer1.readMedium(-275897853);
				// A stored colour of 0 becomes 1, so a zero value can only come from palette index
				// 0.
				if (0 == ModelDecoder.palette[index1]) {
			    	if(guard == 143067497) throw new IllegalStateException();
					ModelDecoder.palette[index1] = 1;
				}
			}
			// Pixel data starts at the front of the buffer, with entries stored back to back in
			// entry order.
			buffer1.position = 0;
			for (int index1 = 0; index1 < -510234873 * ModelDecoder.frameCount; ++index1) {
		    	if(guard == 143067497) throw new IllegalStateException();
				int rows = ModelDecoder.zSizes[index1];
				int cols = MapRegionLoader.regionKeys[index1];
				int size2 = cols * rows;
				byte[] indices1 = new byte[size2];
				ModelDecoder.pixelData[index1] = indices1;
				// A leading flag byte selects the layout. With 0 the indices are stored in array
				// order. Any value other than 0 or 1 leaves the entry all zeros and reads no
				// further bytes for it.
				int transparent = buffer1.readUnsignedByte(286367623);
				if (0 == transparent) {
			    	if(guard == 143067497) throw new IllegalStateException();
					for (int index2 = 0; index2 < size2; ++index2) {
				    	if(guard == 143067497) throw new IllegalStateException();
						indices1[index2] = buffer1.readByteSigned((byte) 2);
					}
				} else if (transparent == 1) {
					// With flag 1 the bytes are stored transposed, and each one lands at index2 +
					// index3 * rows. Example: rows = 2 and cols = 3 fill positions 0, 2, 4, 1, 3,
					// 5 in read order.
					for (int index2 = 0; index2 < rows; ++index2) {
				    	if(guard == 143067497) return;
						for (int index3 = 0; index3 < cols; ++index3) {
					    	if(guard == 143067497) throw new IllegalStateException();
							indices1[index2 + index3 * rows] = buffer1.readByteSigned((byte) -20);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "u.a()");
		}
	}
}
