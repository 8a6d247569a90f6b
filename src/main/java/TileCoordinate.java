public class TileCoordinate {
	int plane;

	int localX;

	int localY;

	int localZ;

	static ArchiveStore stream;

	public static final int CONST_93 = 93;

	static final int MAX_LEVEL = 4;

	public static final int FLAG_BIT = 16777216;

	static final int CONST_14 = 14;

	public static boolean highDetail;

	TileCoordinate() {
	}

	/**
	 * Copies all four coordinates from other.
	 */
	TileCoordinate(TileCoordinate other) {
		try {
			this.plane = other.plane * 1;
			this.localX = 1 * other.localX;
			this.localY = 1 * other.localY;
			this.localZ = other.localZ * 1;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("cq.<init>(").append(')').toString());
		}
	}

	/**
	 * Decodes a base37-encoded value back into a string.
	 *
	 * <p>Encoding is performed using repeated modulo and divide operations
	 * by radix 37. This method reverses that process to reconstruct the
	 * original text.
	 *
	 * @param encoded the base37 encoded value
	 * @return the decoded string, or {@code null} if the value is invalid
	 */
	public static String decodeName(long encoded) {
		try {
			// Reject values that are not positive or not below 37^12.
			if (encoded <= 0L || encoded >= 6582952005840035281L) {
				return null;
			}
			// A lowest digit of zero is rejected.
			if (encoded % 37L == 0L) {
				return null;
			}

			// Determine how many decoded characters exist by repeatedly
			// dividing the encoded value by 37.
			int length = 0;
			// At most 12 digits, since values of 37^12 and above were rejected above.
			for (long temp = encoded; temp != 0L; temp /= 37L) {
				++length;
			}

			// Preallocate the StringBuilder to avoid resizing during construction.
			StringBuilder decoded = new StringBuilder(length);
			while (encoded != 0L) {
				// Keep the current value so the lowest digit can be extracted
				// after dividing.
				long temp = encoded;
				// Divide to remove the lowest-order base37 digit.
				encoded /= 37L;
				// Convert the extracted digit into the corresponding
				// character and append it to the decoded string buffer.
				decoded.append(NameCodec.BASE37_CHARACTERS[(int) (temp - encoded * 37L)]);
			}

			// Characters are decoded from least-significant to most-significant,
			// reverse the builder contents so the final string is in the
			// correct order.
			return decoded.reverse().toString();
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("cq.v(").append(')').toString());
		}
	}

	static final void smoothTileHeights(int startX, int startY, int width, int height, int dummy) {
		try {
			// Process the tile region including one outer border on each side.
			for (int z = startY; z <= startY + height; ++z) {
				if (dummy == 1572672668) {
					throw new IllegalStateException();
				}
				for (int x = startX; x <= startX + width; ++x) {
					// Ignore coordinates outside the valid scene region.
					if (x >= 0 && x < 104 && z >= 0 && z < 104) {
						// Set the flag of every tile in the region.
						SampleRecorder.tileFlags[0][x][z] = 127;

						// Western edge: copy the value from the tile
						// directly to the west when available.
						if (startX == x && x > 0) {
							// Every neighbour read lies outside the region, so the order in which
							// the tiles are visited does not change the result.
							MapLoader.tileHeights[0][x][z] = MapLoader.tileHeights[0][x - 1][z];
						}

						// Eastern edge: copy the value from the tile
						// directly to the east.
						if (x == startX + width && x < 103) {
							MapLoader.tileHeights[0][x][z] = MapLoader.tileHeights[0][x + 1][z];
						}

						// Southern edge: copy the value from the tile
						// directly to the south when available.
						if (startY == z && z > 0) {
							// The north and south copies run after the west and east ones. At a
							// corner tile they overwrite it, so the corner takes its value from
							// the north or south neighbour.
							MapLoader.tileHeights[0][x][z] = MapLoader.tileHeights[0][x][z - 1];
						}

						// Northern edge: copy the value from the tile
						// directly to the north.
						if (startY + height == z && z < 103) {
							MapLoader.tileHeights[0][x][z] = MapLoader.tileHeights[0][x][z + 1];
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("cq.c(").append(')').toString());
		}

	}

}
