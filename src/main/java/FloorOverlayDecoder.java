/**
 * Decodes a list of entries from a byte buffer that starts with an entry count,
 * followed by one flag byte per entry and then the values of the entries.
 * <p>
 * Each set flag bit (1, 2, 4) means that the matching value is read from the buffer;
 * otherwise it defaults to 128 when the entry's type in {@link IntTable2D#flatValues}
 * is 3, else 0.
 */
public class FloorOverlayDecoder {
	// Type table indexed by entry number.
	IntTable2D floorDefs = null;

	// Number of decoded entries.
	int count = -1;

	// Table index of each decoded entry.
	int[] sourceIndices;

	// First value of each decoded entry (flag bit 1).
	int[] shadeXs;
	// Second value of each decoded entry (flag bit 2).
	int[] shadeYs;
	// Third value of each decoded entry (flag bit 4).
	int[] shadeZs;

	// Scratch buffer shared by all decoders.
	static int[] shadeX = new int[500];
	// Scratch buffer shared by all decoders.
	static int[] shadeY = new int[500];
	// Scratch buffer shared by all decoders.
	static int[] shadeZ = new int[500];

	// Scratch buffer of table indices, in decoding order.
	static int[] sourceTable = new int[500];

	// True if an entry whose type is 5 was decoded.
	boolean hasOverlay = false;

	/**
	 * Constructor for a definition.
	 *
	 * @param data Encoded entry data.
	 * @param defs Table giving the type of each entry.
	 */
	FloorOverlayDecoder(byte[] data, IntTable2D defs) {
		this.floorDefs = defs;
		PacketBuffer flagBuffer = new PacketBuffer(data);
		PacketBuffer valueBuffer = new PacketBuffer(data);
		flagBuffer.position = -695707222;
		// The first unsigned byte is the entry count, so at most 255 entries are decoded.
		int entryCount = flagBuffer.readUnsignedByte(1910099792);
		// Values start right after the flag bytes.
		valueBuffer.position = 1799630037 * (flagBuffer.position * -893670275 + entryCount);
		int lastIndex = -1;
		int total = 0;

		int index;
		for (index = 0; index < entryCount; ++index) {
			int flags = flagBuffer.readUnsignedByte(701619795);
			// An entry whose flag byte is 0 produces no output and reads no values.
			if (flags > 0) {
				int temp;
				// Before a non-zero type, insert the nearest earlier type-0 entry with zero values.
				if (this.floorDefs.flatValues[index] != 0) {
					// Searches back only as far as the last decoded entry, so at most one
					// zero-valued filler is inserted per decoded entry. The output can therefore
					// hold up to twice entryCount items.
					for (temp = index - 1; temp > lastIndex; --temp) {
						if (this.floorDefs.flatValues[temp] == 0) {
							// The scratch arrays hold 500 items, so more than 500 outputs throw
							// ArrayIndexOutOfBoundsException. They are static and shared, so two
							// decoders must not fill them at the same time.
							sourceTable[total] = temp;
							shadeX[total] = 0;
							shadeY[total] = 0;
							shadeZ[total] = 0;
							++total;
							break;
						}
					}
				}

				sourceTable[total] = index;
				temp = 0;
				// Flags that are unset take 128 for type 3 and 0 otherwise.
				if (this.floorDefs.flatValues[index] == 3) {
					temp = 128;
				}

				if ((flags & 1) != 0) {
					shadeX[total] = valueBuffer.readSmartSubtract64((byte) -128);
				} else {
					shadeX[total] = temp;
				}

				if ((flags & 2) != 0) {
					shadeY[total] = valueBuffer.readSmartSubtract64((byte) -128);
				} else {
					shadeY[total] = temp;
				}

				if ((flags & 4) != 0) {
					shadeZ[total] = valueBuffer.readSmartSubtract64((byte) -128);
				} else {
					shadeZ[total] = temp;
				}

				// Later backward searches stop here, so a type-0 entry is never inserted twice.
				lastIndex = index;
				++total;
				if (this.floorDefs.flatValues[index] == 5) {
					this.hasOverlay = true;
				}
			}
		}

		// The values must end exactly at the end of data; leftover bytes reject the whole input
		// before any field is set.
		if (valueBuffer.position * -893670275 != data.length) {
			throw new RuntimeException();
		} else {
			this.count = total;
			this.sourceIndices = new int[total];
			this.shadeXs = new int[total];
			this.shadeYs = new int[total];
			this.shadeZs = new int[total];

			// Copies into right-sized arrays because the static scratch buffers are overwritten by
			// the next decoder.
			for (index = 0; index < total; ++index) {
				this.sourceIndices[index] = sourceTable[index];
				this.shadeXs[index] = shadeX[index];
				this.shadeYs[index] = shadeY[index];
				this.shadeZs[index] = shadeZ[index];
			}

		}
	}
}
