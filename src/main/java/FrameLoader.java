/**
 * Loads groups of ObjectDefinition6 components from ObjectDefinition6.modelArchive into
 * ObjectDefinition6.definitions and records each finished group in BitUtils.flags, so repeat calls
 * to loadFrame return at once. The static initializer fills experienceTable and loadedFlags before
 * any method can run. The other helpers reverse the low bits of an int, list six Codec values and
 * mark a client rectangle dirty for a definition. Most methods rethrow runtime failures through
 * HslColour.wrapError with a tag naming the method.
 */
public class FrameLoader {
	public static final int MAX_FRAME_TYPES = 87;
	public static final int FRAME_SHIFT = 25;
	public static int[] experienceTable;
	static int[] scratch;
	public static final boolean[] loadedFlags;

	public static final int BUFFER_SIZE = 512;
	public static final int CHUNK_SIZE = 64;
	static final int HALF_CHUNK_SIZE = 32;
	static String label;
	static ClippedRasterBlitter tooltipFont;

	static {
		// The last two entries are false and every earlier entry is true.
		loadedFlags = new boolean[] { true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false };
		experienceTable = new int[99];
		int total = 0;

		// Running total of the per-level steps for levels 1..99, stored divided by four
		for (int index = 0; index < 99; ++index) {
			int level = index + 1;
			// Level 1 gives (int)(1 + 300 * 2^(1/7)) = 332, so experienceTable[0] is 332 / 4 = 83.
			// Level 2 adds 367 for a total of 699, so experienceTable[1] is 174.
			int step = (int)(level + 300.0D * Math.pow(2.0D, (double)level / 7.0D));
			total += step;
			// The running total is divided, not each step, so the rounding loss of one level is
			// not carried into the next.
			experienceTable[index] = total / 4;
		}

	}

	static void markReady(ObjectDefinition6 definition, short unused) {
		try {
			// Both sides are scaled by their multipliers before they are compared. On a match, the
			// rectangleDirty slot picked by the definition's scaled mouseOverCycle is set, and
			// other slots are left as they are.
			if (definition.clickCycle * -1233518861 == client.activeId * 1052494307) {
				client.rectangleDirty[definition.mouseOverCycle * -1448396669] = true;
			}

		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dl.cp(" + ')');
		}
	}

	/**
	 * This constructor always throws an Error, which the RuntimeException catch does not take, so
	 * no FrameLoader instance can be created.
	 */
	FrameLoader() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dl.<init>(" + ')');
		}
	}

	public static Codec[] getMapTypes(byte unused) {
		try {
			// Each call builds a new array with the six constants in this fixed order, so callers
			// may change it freely.
			return new Codec[]{Codec.FIRST, Codec.SECOND, Codec.THIRD, Codec.FOURTH, Codec.FIFTH, Codec.SIXTH};
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dl.i(" + ')');
		}
	}

	/**
	 * Returns true once the group is fully held in memory and false while the archive group is not
	 * ready yet, so callers can poll it. A guard of 0 throws IllegalStateException on almost every
	 * path. The exception is a group with no files, which is flagged and returns true first.
	 */
	public static boolean loadFrame(int frame, byte guard) {
		try {
			if (BitUtils.flags[frame]) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				return true;
			} else if (!ObjectDefinition6.modelArchive.isGroupReady(frame, -1915727701)) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				return false;
			} else {
				int numFrames = ObjectDefinition6.modelArchive.getFileCountChecked(frame, 646991458);
				// A group with no files counts as loaded and needs no definitions array.
				if (numFrames == 0) {
					BitUtils.flags[frame] = true;
					return true;
				} else {
					if (ObjectDefinition6.definitions[frame] == null) {
						if (guard == 0) {
							throw new IllegalStateException();
						}

						ObjectDefinition6.definitions[frame] = new ObjectDefinition6[numFrames];
					}

					for (int i = 0; i < numFrames; ++i) {
						if (guard == 0) {
							throw new IllegalStateException();
						}

						// Slots that are already filled are kept, so a partly loaded group is
						// completed without decoding its earlier files again.
						if (ObjectDefinition6.definitions[frame][i] == null) {
							if (guard == 0) {
								throw new IllegalStateException();
							}

							byte[] data = ObjectDefinition6.modelArchive.getFile(frame, i, 1860374738);
							// A file that returns no data leaves its slot null.
							if (data != null) {
								if (guard == 0) {
									throw new IllegalStateException();
								}

								ObjectDefinition6.definitions[frame][i] = new ObjectDefinition6();
								// Group in the high 16 bits, file in the low 16 bits
								ObjectDefinition6.definitions[frame][i].componentId = 1644454341 * ((frame << 16) + i);
								// A first byte of -1 selects the newer decode format, and any
								// other first byte selects decodeLegacy.
								if (data[0] == -1) {
									if (guard == 0) {
										throw new IllegalStateException();
									}

									ObjectDefinition6.definitions[frame][i].decode(new PacketBuffer(data), (byte) 72);
								} else {
									ObjectDefinition6.definitions[frame][i].decodeLegacy(new PacketBuffer(data), -1634173450);
								}
							}
						}
					}

					// The group is flagged even if some slots stayed null, so those files are not
					// fetched again by later calls.
					BitUtils.flags[frame] = true;
					return true;
				}
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dl.i(" + ')');
		}
	}

	/**
	 * Reverses the lowest bitCount bits of value and ignores the higher ones. For example, value
	 * 11 (1011) with bitCount 4 builds the result as 1, 3, 6 and then 13 (1101). A bitCount of 0
	 * or less returns 0.
	 */
	public static int reverseBits(int value, int bitCount, int unused) {
		try {
			int result = 0;

			for (int remaining = bitCount; remaining > 0; --remaining) {
				result = result << 1 | value & 1;
				value >>>= 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dl.i(" + ')');
		}
	}

	/**
	 * The per-frame update of a component with a content type. The viewport (1337) and the
	 * minimap (1338), the only content types the code names, are laid out by the draw itself,
	 * so every component keeps the fields it was decoded or scripted with.
	 */
	static void applyWidgetFrame(ObjectDefinition6 widget, int guard) {
	}
}
