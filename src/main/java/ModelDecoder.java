/**
 * Turns indexed-colour image archives into Sprite objects that keep palette indices, or Sprite2
 * objects that hold resolved colours. decodeFrames parses one buffer into static tables: per-frame
 * offsets, widths, heights and pixel bytes, one shared palette, and two header values that become
 * each sprite's target size. Each loader first asks BitBuffer.loadInto or ServerEntry.decodeModel
 * for the data and returns null or false when it is absent. Otherwise it copies the static tables
 * into new sprites and sets the tables to null. The tables are static, so a load and its build
 * must run back to back, and interleaved loads overwrite each other's tables.
 */
public class ModelDecoder {
	public static final int TILE_SIZE = 128;
	static int baseId;
	static int[] zSizes;
	static int[] frameIndex;
	static int frameCount;
	static int[] palette;
	static byte[][] pixelData;
	static int[] yOffsets;
	static LinkNode sharedCache;
	static final int SIZE_LIMIT = 524288;
	public static final int CACHE_VERSION = 19661070;
	public static final int KEY_ESCAPE = 27;
	static final int PIXEL_BITS = 24;

	/**
	 * Loads the group and file, then turns every frame in the tables into a Sprite. Null means the
	 * load reported failure, and no sprite is built.
	 */
	static Sprite[] loadModelsIfPresent(ArchiveStore dataStore, int s_major, int s_minor) {
		boolean loaded = BitBuffer.loadInto(dataStore, s_major, s_minor, (byte) -46);
		if (!loaded) {
			return null;
		}
		return buildModelArray();
	}

	/**
	 * Returns false when the store has no bytes for the pair. Otherwise it passes the bytes to
	 * ServerEntry.decodeModel and returns true, leaving sprite building to the caller.
	 */
	public static boolean loadArchiveIfPresent(ArchiveStore fileNode, int structID, int fileId) {
		byte[] archiveBytes = fileNode.getFile(structID, fileId, 1922333054);
		if (null == archiveBytes) {
			return false;
		}
		ServerEntry.decodeModel(archiveBytes, 725038451);
		return true;
	}

	/**
	 * Reads the frame table from the end of the buffer, then the palette in
	 * front of it, and finally the pixel data from the start.
	 */
	static void decodeFrames(byte[] dataBytes) {
		// The buffer position and frameCount are always written and read through the same constant
		// multipliers as elsewhere in this class, so any new code touching them must use those
		// same multipliers.
		PacketBuffer dataBuf = new PacketBuffer(dataBytes);
		dataBuf.position = (dataBytes.length - 2) * 1799630037;
		frameCount = dataBuf.readUnsignedShort((byte) 0) * -668348745;
		// Each table gets one entry per frame and is replaced, not reused, on every decode.
		ModelDecoder.frameIndex = new int[frameCount * -510234873];
		yOffsets = new int[frameCount * -510234873];
		zSizes = new int[frameCount * -510234873];
		MapRegionLoader.regionKeys = new int[frameCount * -510234873];
		pixelData = new byte[frameCount * -510234873][];
		// The header lies just before the four per-frame tables. It holds two shorts that become
		// the target width and height, then one byte that is the palette size minus one.
		dataBuf.position = (dataBytes.length - 7 - frameCount * 213088312) * 1799630037;
		MusicLoader.sharedCount = dataBuf.readUnsignedShort((byte) 0) * -120758837;
		baseId = dataBuf.readUnsignedShort((byte) 0) * -589367487;
		// A stored byte of 255 gives 256 palette slots, of which 255 are read from the buffer.
		int values = (dataBuf.readUnsignedByte(165399725) & 0xFF) + 1;
		// The tables follow in fixed order: x offsets, y offsets, widths, heights, each frameCount
		// shorts long.
		for (int index = 0; index < frameCount * -510234873; ++index) {
			ModelDecoder.frameIndex[index] = dataBuf.readUnsignedShort((byte) 0);
		}
		for (int index = 0; index < -510234873 * frameCount; ++index) {
			yOffsets[index] = dataBuf.readUnsignedShort((byte) 0);
		}
		for (int index = 0; index < -510234873 * frameCount; ++index) {
			zSizes[index] = dataBuf.readUnsignedShort((byte) 0);
		}
		for (int index = 0; index < frameCount * -510234873; ++index) {
			MapRegionLoader.regionKeys[index] = dataBuf.readUnsignedShort((byte) 0);
		}
		// The palette of 3-byte colours ends where the header starts, so it begins 3 * (values -
		// 1) bytes before it. With values 256, that is 765 bytes earlier.
		dataBuf.position = (dataBytes.length - 7 - frameCount * 213088312 - 3 * (values - 1)) * 1799630037;
		palette = new int[values];
		// Slot 0 is never read and stays 0. Any colour read as 0 is stored as 1, so the value 0
		// appears only at slot 0.
		for (int index = 1; index < values; ++index) {
			palette[index] = dataBuf.readMedium(-1310286518);
			if (0 == palette[index]) {
				palette[index] = 1;
			}
		}
		// Pixel data starts at offset 0, one block per frame in frame order, each block led by a
		// one-byte order flag.
		dataBuf.position = 0;
		for (int i = 0; i < -510234873 * frameCount; ++i) {
			// zSizes holds the widths and regionKeys the heights, matching how the builders copy
			// them into sprites.
			int _zSize = zSizes[i];
			int _ySize = MapRegionLoader.regionKeys[i];
			int pixels = _zSize * _ySize;
			byte[] pixelDatum = new byte[pixels];
			pixelData[i] = pixelDatum;
			int pixelOrder = dataBuf.readUnsignedByte(1619443695);
			// Order 0 reads width * height bytes row by row. An order other than 0 or 1 reads no
			// pixel bytes and leaves that frame all zeros.
			if (0 == pixelOrder) {
				for (int pixel = 0; pixel < pixels; ++pixel) {
					pixelDatum[pixel] = dataBuf.readByteSigned((byte) -14);
				}
			} else if (pixelOrder == 1) {
				// column-major order
				for (int z = 0; z < _zSize; ++z) {
					for (int y = 0; y < _ySize; ++y) {
						// Bytes arrive column by column but are stored row-major at width * y + x.
						// For width 3 and height 2, the reads fill indices 0, 3, 1, 4, 2, 5.
						pixelDatum[_zSize * y + z] = dataBuf.readByteSigned((byte) -38);
					}
				}
			}
		}
	}

	/**
	 * Resolves the group by name, then the file by name inside that group, and returns only the
	 * first frame.
	 */
	public static Sprite loadModelByName(ArchiveStore group, String model_name, String model_id_no) {
		int s_major = group.findGroupId(model_name, -1863510969);
		int s_minor = group.getFileIdByName(s_major, model_id_no, 886985205);
		return loadModelFrame(group, s_major, s_minor);
	}

	/**
	 * Same contract as loadModelsIfPresent: null on a failed load, otherwise one Sprite per frame.
	 */
	static Sprite[] loadModelsIfPresentAlt(ArchiveStore archive, int groupId, int fileId) {
		boolean loaded = BitBuffer.loadInto(archive, groupId, fileId, (byte) -100);
		if (!loaded) {
			return null;
		}
		return buildModelArray();
	}

	/**
	 * Construction always fails. new Error() is not a RuntimeException, so the catch never runs
	 * and the Error propagates to the caller.
	 */
	ModelDecoder() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("cu.<init>(")
					.append(')').toString());
		}
	}

	/**
	 * Builds one Sprite from frame 0 and discards any later frames. With zero frames, the index 0
	 * access throws ArrayIndexOutOfBoundsException.
	 */
	static Sprite loadModelFrame(ArchiveStore itemStack, int structID, int fileId) {
		boolean dataBool = BitBuffer.loadInto(itemStack, structID, fileId, (byte) 94);
		if (!dataBool) {
			return null;
		}
		Sprite sprite = new Sprite();
		// The target size comes from the header's two shorts, read back through their multipliers.
		// The offsets and size come from frame 0.
		sprite.targetWidth = -1856577565 * MusicLoader.sharedCount;
		sprite.targetHeight = -1009149759 * baseId;
		sprite.offsetX = ModelDecoder.frameIndex[0];
		sprite.offsetY = yOffsets[0];
		sprite.width = zSizes[0];
		sprite.height = MapRegionLoader.regionKeys[0];
		// The palette and pixel arrays are handed over by reference, not copied. Once the statics
		// are nulled, the sprite holds the only reference here.
		sprite.palette = palette;
		sprite.pixels = pixelData[0];
		// Clearing the tables frees the decoded data. A later build without a new load then fails
		// with NullPointerException at the first table access.
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite;
	}

	/**
	 * Identical to loadModelFrame except for the value passed to loadInto.
	 */
	static Sprite loadModelFrameAlt(ArchiveStore itemStack, int structID, int fileId) {
		boolean dataBool = BitBuffer.loadInto(itemStack, structID, fileId, (byte) -47);
		if (!dataBool) {
			return null;
		}
		Sprite sprite = new Sprite();
		sprite.targetWidth = -1856577565 * MusicLoader.sharedCount;
		sprite.targetHeight = -1009149759 * baseId;
		sprite.offsetX = ModelDecoder.frameIndex[0];
		sprite.offsetY = yOffsets[0];
		sprite.width = zSizes[0];
		sprite.height = MapRegionLoader.regionKeys[0];
		sprite.palette = palette;
		sprite.pixels = pixelData[0];
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite;
	}

	/**
	 * Every frame becomes a Sprite. All sprites share one palette array, and each keeps its own
	 * decoded pixel array.
	 */
	static Sprite[] buildModelArray() {
		Sprite[] sprites = new Sprite[frameCount * -510234873];
		for (int i = 0; i < -510234873 * frameCount; ++i) {
			Sprite sprite = sprites[i] = new Sprite();
			sprite.targetWidth = MusicLoader.sharedCount * -1856577565;
			sprite.targetHeight = baseId * -1009149759;
			sprite.offsetX = ModelDecoder.frameIndex[i];
			sprite.offsetY = yOffsets[i];
			sprite.width = zSizes[i];
			sprite.height = MapRegionLoader.regionKeys[i];
			sprite.palette = palette;
			sprite.pixels = pixelData[i];
		}
		// frameCount is not reset here. Only a fresh load keeps the next build from dereferencing
		// null tables.
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprites;
	}

	/**
	 * Unlike Sprite, Sprite2 stores colours directly, so frame 0's indices are resolved through
	 * the palette into a new int array.
	 */
	public static Sprite2 loadColorModel(ArchiveStore itemStack, int structID, int fileId) {
		boolean dataBool = BitBuffer.loadInto(itemStack, structID, fileId, (byte) -5);
		if (!dataBool) {
			return null;
		}
		Sprite2 sprite2 = new Sprite2();
		sprite2.targetWidth = -1856577565 * MusicLoader.sharedCount;
		sprite2.targetHeight = baseId * -1009149759;
		sprite2.offsetX = ModelDecoder.frameIndex[0];
		sprite2.offsetY = yOffsets[0];
		sprite2.width = zSizes[0];
		sprite2.height = MapRegionLoader.regionKeys[0];
		int colorNo = sprite2.width * sprite2.height;
		byte[] array = pixelData[0];
		sprite2.pixels = new int[colorNo];
		for (int counter = 0; counter < colorNo; ++counter) {
			// The & 255 maps the signed byte to 0..255, so -1 becomes 255. An index at or past the
			// palette length throws ArrayIndexOutOfBoundsException.
			sprite2.pixels[counter] = palette[array[counter] & 255];
		}
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite2;
	}

	/**
	 * Name-based front end to loadModelsIfPresent: it resolves the group, then the file within it.
	 */
	public static Sprite[] loadModelsByName(ArchiveStore group, String structToLoad, String structID) {
		int s_major = group.findGroupId(structToLoad, -1765577122);
		int s_minor = group.getFileIdByName(s_major, structID, 2070972384);
		return loadModelsIfPresent(group, s_major, s_minor);
	}

	/**
	 * Behaves as loadModelsIfPresent does, apart from the value passed to loadInto.
	 */
	static Sprite[] loadModelsFallback(ArchiveStore archive, int groupId, int fileId) {
		boolean loaded = BitBuffer.loadInto(archive, groupId, fileId, (byte) 1);
		if (!loaded) {
			return null;
		}
		return buildModelArray();
	}

	/**
	 * Resolves the names and checks the load in group_one, but reads the bytes from group_two
	 * under the same group and file ids and hands them to ObjectDefinition3.createTexture. Returns
	 * null when the load check fails.
	 */
	public static ClippedRasterBlitter loadGroupByName(ArchiveStore group_one, ArchiveStore group_two, String group_name, String file_name) {
		int s_major = group_one.findGroupId(group_name, -2042362706);
		int s_minor = group_one.getFileIdByName(s_major, file_name, 199894358);
		ClippedRasterBlitter object2D = BitBuffer.loadInto(group_one, s_major, s_minor, (byte) 9) ? ObjectDefinition3
				.createTexture(group_two.getFile(s_major, s_minor, 1736302221), (byte) 108) : null;
		return object2D;
	}

	/**
	 * Another copy of the loadModelsIfPresent path, differing only in the value passed to
	 * loadInto.
	 */
	static Sprite[] loadModelsOptional(ArchiveStore archive, int groupId, int fileId) {
		boolean loaded = BitBuffer.loadInto(archive, groupId, fileId, (byte) -44);
		if (!loaded) {
			return null;
		}
		return buildModelArray();
	}

	/**
	 * The result array is created only after a successful load, so its null test also serves as
	 * the failure check.
	 */
	public static Sprite2[] loadColorModelsByName(ArchiveStore group, String model_name, String model_id_no) {
		int s_major = group.findGroupId(model_name, -1891085215);
		int s_minor = group.getFileIdByName(s_major, model_id_no, 2003158798);
		Sprite2[] sprite2s = BitBuffer.loadInto(group, s_major, s_minor, (byte) 26)
				? new Sprite2[frameCount * -510234873] : null;
		if (null == sprite2s) {
			return null;
		}
		// Each frame gets its own colour array of width * height values, resolved through the
		// shared palette. A frame of width 4 and height 2 yields 8 ints.
		for (int counter = 0; counter < frameCount * -510234873; ++counter) {
			Sprite2 sprite2 = sprite2s[counter] = new Sprite2();
			sprite2.targetWidth = -1856577565 * MusicLoader.sharedCount;
			sprite2.targetHeight = baseId * -1009149759;
			sprite2.offsetX = ModelDecoder.frameIndex[counter];
			sprite2.offsetY = yOffsets[counter];
			sprite2.width = zSizes[counter];
			sprite2.height = MapRegionLoader.regionKeys[counter];
			int _fileIdNum = sprite2.height * sprite2.width;
			// This local pixelData hides the static field of the same name, which is why the table
			// is named through the class here.
			byte[] pixelData = ModelDecoder.pixelData[counter];
			sprite2.pixels = new int[_fileIdNum];
			for (int index = 0; index < _fileIdNum; ++index) {
				sprite2.pixels[index] = palette[pixelData[index] & 0xFF];
			}
		}
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite2s;
	}

	/**
	 * Same steps as loadColorModelsByName; only the values passed to the lookups and the load
	 * differ.
	 */
	public static Sprite2[] loadColorModelsByNameAlt(ArchiveStore group, String model_name, String model_id_no) {
		int s_major = group.findGroupId(model_name, -2050569899);
		int s_minor = group.getFileIdByName(s_major, model_id_no, 1568270432);
		Sprite2[] sprite2s = BitBuffer.loadInto(group, s_major, s_minor, (byte) -42)
				? new Sprite2[frameCount * -510234873] : null;
		if (null == sprite2s) {
			return null;
		}
		for (int counter = 0; counter < frameCount * -510234873; ++counter) {
			Sprite2 sprite2 = sprite2s[counter] = new Sprite2();
			sprite2.targetWidth = -1856577565 * MusicLoader.sharedCount;
			sprite2.targetHeight = baseId * -1009149759;
			sprite2.offsetX = ModelDecoder.frameIndex[counter];
			sprite2.offsetY = yOffsets[counter];
			sprite2.width = zSizes[counter];
			sprite2.height = MapRegionLoader.regionKeys[counter];
			int _fileIdNum = sprite2.height * sprite2.width;
			byte[] pixelData = ModelDecoder.pixelData[counter];
			sprite2.pixels = new int[_fileIdNum];
			for (int index = 0; index < _fileIdNum; ++index) {
				sprite2.pixels[index] = palette[pixelData[index] & 0xFF];
			}
		}
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite2s;
	}

	/**
	 * Same steps as loadColorModelsByName, again differing only in the values passed along.
	 */
	public static Sprite2[] loadColorModelsForGroup(ArchiveStore file_one, String file_name, String file_id) {
		int s_major = file_one.findGroupId(file_name, -1809577080);
		int s_minor = file_one.getFileIdByName(s_major, file_id, 1358182565);
		Sprite2[] sprite2s = BitBuffer.loadInto(file_one, s_major, s_minor, (byte) 3)
				? new Sprite2[frameCount * -510234873] : null;
		if (null == sprite2s) {
			return null;
		}
		for (int counter = 0; counter < frameCount * -510234873; ++counter) {
			Sprite2 sprite2 = sprite2s[counter] = new Sprite2();
			sprite2.targetWidth = -1856577565 * MusicLoader.sharedCount;
			sprite2.targetHeight = baseId * -1009149759;
			sprite2.offsetX = ModelDecoder.frameIndex[counter];
			sprite2.offsetY = yOffsets[counter];
			sprite2.width = zSizes[counter];
			sprite2.height = MapRegionLoader.regionKeys[counter];
			int _fileIdNum = sprite2.height * sprite2.width;
			byte[] pixel_data = ModelDecoder.pixelData[counter];
			sprite2.pixels = new int[_fileIdNum];
			for (int index = 0; index < _fileIdNum; ++index) {
				sprite2.pixels[index] = palette[pixel_data[index] & 0xFF];
			}
		}
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite2s;
	}

	/**
	 * Same lookup-then-texture path as loadGroupByName, with different values passed to the calls.
	 */
	public static ClippedRasterBlitter loadGroupAltByName(ArchiveStore group_one, ArchiveStore group_two, String group_name, String file_name) {
		int s_major = group_one.findGroupId(group_name, -1797589867);
		int s_minor = group_one.getFileIdByName(s_major, file_name, 1303903626);
		ClippedRasterBlitter object2D = BitBuffer.loadInto(group_one, s_major, s_minor, (byte) -24) ? ObjectDefinition3
				.createTexture(group_two.getFile(s_major, s_minor, 1962377448), (byte) 108) : null;
		return object2D;
	}

	/**
	 * Loads by numeric group and file ids and returns the first frame as a Sprite, nulling the
	 * tables like the other single-frame loaders.
	 */
	static Sprite loadModelFromEntry(ArchiveStore group, int s_major, int s_minor) {
		boolean loaded = BitBuffer.loadInto(group, s_major, s_minor, (byte) -60);
		if (!loaded) {
			return null;
		}
		Sprite sprite = new Sprite();
		sprite.targetWidth = -1856577565 * MusicLoader.sharedCount;
		sprite.targetHeight = -1009149759 * baseId;
		sprite.offsetX = ModelDecoder.frameIndex[0];
		sprite.offsetY = yOffsets[0];
		sprite.width = zSizes[0];
		sprite.height = MapRegionLoader.regionKeys[0];
		sprite.palette = palette;
		sprite.pixels = pixelData[0];
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite;
	}

	/**
	 * Same path as loadGroupByName, but it passes a different value to createTexture.
	 */
	public static ClippedRasterBlitter loadGroupByIdAlt(ArchiveStore group_one, ArchiveStore group_two, String group_name, String file_name) {
		int s_major = group_one.findGroupId(group_name, -2110420926);
		int s_minor = group_one.getFileIdByName(s_major, file_name, 218401320);
		ClippedRasterBlitter object2D = BitBuffer.loadInto(group_one, s_major, s_minor, (byte) -16) ? ObjectDefinition3
				.createTexture(group_two.getFile(s_major, s_minor, 2104451627), (byte) 8) : null;
		return object2D;
	}

	/**
	 * Same path as loadGroupByName, with yet another value passed to createTexture.
	 */
	public static ClippedRasterBlitter loadGroupByIdOther(ArchiveStore group_one, ArchiveStore group_two, String group_name, String file_name) {
		int s_major = group_one.findGroupId(group_name, -2140973835);
		int s_minor = group_one.getFileIdByName(s_major, file_name, 1464884348);
		ClippedRasterBlitter object2D = BitBuffer.loadInto(group_one, s_major, s_minor, (byte) -106) ? ObjectDefinition3
				.createTexture(group_two.getFile(s_major, s_minor, 2018683449), (byte) 62) : null;
		return object2D;
	}

	/**
	 * Reads a single-file group through getOnlyFile and decodes it with ServerEntry.decodeModel
	 * instead of BitBuffer.loadInto.
	 */
	public static Sprite loadModelById(ArchiveStore fileNode, int fileID) {
		byte[] archiveBytes = fileNode.getOnlyFile(fileID, -54918366);
		// Decoding runs only when bytes exist, and the null return comes after it. A missing file
		// therefore leaves any earlier tables untouched.
		boolean bool = null != archiveBytes;
		if (bool) {
			ServerEntry.decodeModel(archiveBytes, 434456180);
		}
		if (!bool) {
			return null;
		}
		Sprite sprite = new Sprite();
		sprite.targetWidth = MusicLoader.sharedCount * -1856577565;
		sprite.targetHeight = -1009149759 * baseId;
		sprite.offsetX = ModelDecoder.frameIndex[0];
		sprite.offsetY = yOffsets[0];
		sprite.width = zSizes[0];
		sprite.height = MapRegionLoader.regionKeys[0];
		sprite.palette = palette;
		sprite.pixels = pixelData[0];
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite;
	}

	/**
	 * Same as loadModelById; outOfBounds is true when bytes were found.
	 */
	public static Sprite loadModelByIdAlt(ArchiveStore fileNode, int fileID) {
		byte[] array = fileNode.getOnlyFile(fileID, -54918366);
		boolean outOfBounds = null != array;
		if (outOfBounds) {
			ServerEntry.decodeModel(array, -455590358);
		}
		if (!outOfBounds) {
			return null;
		}
		Sprite sprite = new Sprite();
		sprite.targetWidth = MusicLoader.sharedCount * -1856577565;
		sprite.targetHeight = -1009149759 * baseId;
		sprite.offsetX = ModelDecoder.frameIndex[0];
		sprite.offsetY = yOffsets[0];
		sprite.width = zSizes[0];
		sprite.height = MapRegionLoader.regionKeys[0];
		sprite.palette = palette;
		sprite.pixels = pixelData[0];
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite;
	}

	/**
	 * Copies the tables into sprites exactly as buildModelArray does, including the cleanup.
	 */
	static Sprite[] buildModelArrayAlt() {
		Sprite[] sprites = new Sprite[frameCount * -510234873];
		for (int i = 0; i < -510234873 * frameCount; ++i) {
			Sprite sprite = sprites[i] = new Sprite();
			sprite.targetWidth = MusicLoader.sharedCount * -1856577565;
			sprite.targetHeight = baseId * -1009149759;
			sprite.offsetX = ModelDecoder.frameIndex[i];
			sprite.offsetY = yOffsets[i];
			sprite.width = zSizes[i];
			sprite.height = MapRegionLoader.regionKeys[i];
			sprite.palette = palette;
			sprite.pixels = pixelData[i];
		}
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprites;
	}

	/**
	 * Also matches buildModelArray step for step.
	 */
	static Sprite[] buildModelArrayScaled() {
		Sprite[] sprites = new Sprite[frameCount * -510234873];
		for (int counter = 0; counter < -510234873 * frameCount; ++counter) {
			Sprite sprite = sprites[counter] = new Sprite();
			sprite.targetWidth = MusicLoader.sharedCount * -1856577565;
			sprite.targetHeight = baseId * -1009149759;
			sprite.offsetX = ModelDecoder.frameIndex[counter];
			sprite.offsetY = yOffsets[counter];
			sprite.width = zSizes[counter];
			sprite.height = MapRegionLoader.regionKeys[counter];
			sprite.palette = palette;
			sprite.pixels = pixelData[counter];
		}
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprites;
	}

	/**
	 * Another name-based front end to loadModelFrame.
	 */
	public static Sprite loadModelByNameAlt(ArchiveStore group, String filename, String file_id_no) {
		int s_major = group.findGroupId(filename, -1832432496);
		int s_minor = group.getFileIdByName(s_major, file_id_no, 533964876);
		return loadModelFrame(group, s_major, s_minor);
	}

	/**
	 * One more name-based front end to loadModelFrame.
	 */
	public static Sprite loadModelByNameOther(ArchiveStore group, String model_name, String model_id_no) {
		int s_major = group.findGroupId(model_name, -1766091656);
		int s_minor = group.getFileIdByName(s_major, model_id_no, 1792517391);
		return loadModelFrame(group, s_major, s_minor);
	}

	/**
	 * Same contract as loadArchiveIfPresent: false when no bytes exist, true after decoding.
	 */
	public static boolean loadArchiveOptional(ArchiveStore dataStore, int s_major, int s_minor) {
		byte[] dataBytes = dataStore.getFile(s_major, s_minor, 1947772039);
		if (null == dataBytes) {
			return false;
		}
		ServerEntry.decodeModel(dataBytes, 1274692459);
		return true;
	}

	/**
	 * Same contract as loadArchiveIfPresent.
	 */
	public static boolean loadArchiveAlt(ArchiveStore fileNode, int archive_minor, int fileId) {
		byte[] archiveBytes = fileNode.getFile(archive_minor, fileId, 1975426626);
		if (null == archiveBytes) {
			return false;
		}
		ServerEntry.decodeModel(archiveBytes, 1275766891);
		return true;
	}

	/**
	 * Same steps as loadModelFrame, differing only in the value passed to loadInto.
	 */
	static Sprite loadModelEntry(ArchiveStore itemStack, int structID, int fileId) {
		boolean dataBool = BitBuffer.loadInto(itemStack, structID, fileId, (byte) -8);
		if (!dataBool) {
			return null;
		}
		Sprite sprite = new Sprite();
		sprite.targetWidth = -1856577565 * MusicLoader.sharedCount;
		sprite.targetHeight = -1009149759 * baseId;
		sprite.offsetX = ModelDecoder.frameIndex[0];
		sprite.offsetY = yOffsets[0];
		sprite.width = zSizes[0];
		sprite.height = MapRegionLoader.regionKeys[0];
		sprite.palette = palette;
		sprite.pixels = pixelData[0];
		ModelDecoder.frameIndex = null;
		yOffsets = null;
		zSizes = null;
		MapRegionLoader.regionKeys = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite;
	}

}
