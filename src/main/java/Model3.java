/**
 * Model3 holds a record decoded from a script archive file: parallel arrays of opcodes with an int
 * operand or a string for each entry, plus three bounds and a flags value read from a 12-byte
 * trailer. The two static loaders first check the shared 128-entry LruCache, decode on a miss and
 * store the result back under its id. The remaining static methods work on shared client state:
 * they save stored data to a file, queue and play pending sound entries, submit cameras to the
 * scene, check actor tables after a packet, and reorder menu entries.
 */
public class Model3 extends BaseDefinition {

	int boundsY;
	int[] opcodes;
	int[] operands;
	public static final int regionSize = 138;
	int boundsX;
	int boundsZ;
	static Sprite[] lightingShapes;
	static final int pageBits = 15;
	static LruCache recentModels = new LruCache(128);
	static final int textureBits = 32;
	public static final int maxFaceCount = 160;
	static final int operandLimit = 100;
	String[] strings;
	int flags;
	static Sprite2[] shapes;
	static final int maxLocalX = 51;
	static int sessionId;

	Model3() {
		/* empty */
	}

	static Model3 loadModel(int id) {
		// A cache hit returns the shared instance, so any change a caller makes to it is seen by
		// every later lookup of the same id.
		Model3 cached = (Model3) recentModels.lookup(id);
		if (cached != null)
			return cached;
		// A missing file returns null without caching anything, so a later call tries the archive
		// again.
		byte[] bytes = Archives.scripts.getFile(id, 0, 1693458512);
		if (bytes == null)
			return null;
		Model3 model = new Model3();
		PacketBuffer buf = new PacketBuffer(bytes);
		// the header sits in the trailing 12 bytes
		buf.position = (buf.buffer.length - 12) * 1799630037;
		// The count read from the trailer sizes all three arrays, but the loop below runs until
		// the body ends; a body holding more entries than the count makes the array writes throw.
		int count = buf.readIntChecked((byte) -32);
		model.boundsX = -472715563 * buf.readUnsignedShort((byte) 0);
		model.boundsY = -1437178815 * buf.readUnsignedShort((byte) 0);
		model.boundsZ = 1434953207 * buf.readUnsignedShort((byte) 0);
		model.flags = buf.readUnsignedShort((byte) 0) * 75516515;
		// The trailer has been read, so reading restarts at the front, where a nullable string is
		// read and discarded.
		buf.position = 0;
		buf.readNullableString(-782512905);
		model.opcodes = new int[count];
		model.operands = new int[count];
		model.strings = new String[count];
		int index = 0;
		// The loop stops where the 12-byte trailer begins, so trailer bytes are never decoded as
		// entries.
		while (buf.position * -893670275 < buf.buffer.length - 12) {
			int opcode = buf.readUnsignedShort((byte) 0);
			// The operand format depends on the opcode. Opcode 3 carries a string and leaves its
			// operand at 0. Other opcodes below 100, except 21, 38 and 39, use readIntChecked.
			// Those three, and every opcode of 100 or more, use readUnsignedByte. For example, 50
			// reads an int, while 21 and 150 each read a byte.
			if (3 == opcode)
				model.strings[index] = buf.readString(1024602932);
			else if (opcode < 100 && 21 != opcode && 38 != opcode && 39 != opcode)
				model.operands[index] = buf.readIntChecked((byte) -11);
			else
				model.operands[index] = buf.readUnsignedByte(-351459571);
			// The opcode goes at the same index as its operand or string, and the index advances
			// once per entry.
			model.opcodes[index++] = opcode;
		}
		recentModels.putNode(model, id);
		return model;
	}

	/**
	 * FileCache.storage is serialized, and its bytes from offset 0 up to the buffer position are
	 * written in one call. Any failure while opening or writing is swallowed. Closing happens in a
	 * separate try, so the file is still closed after a failed write.
	 */
	static void flushOutput(int key) {
		CacheFileAccess file = null;
		try {
			file = PreferenceStore.openPreferences("", GameEnvironment.instance.storageName, true, 708099770);
			PacketBuffer buf = FileCache.storage.serialize((byte) -78);
			file.writeChecked(buf.buffer, 0, buf.position * -893670275, (short) 24378);
		} catch (Exception exception) {
			/* empty */
		}
		try {
			if (null != file) {
				if (key == 223781696)
					throw new IllegalStateException();
				file.close((byte) 66);
			}
		} catch (Exception closeException) {
			/* empty */
		}
	}

	/**
	 * This decodes exactly like loadModel and shares the same cache, so a model loaded by either
	 * method is returned by the other for the same id.
	 */
	static Model3 loadModelVariant(int id) {
		Model3 cached = (Model3) recentModels.lookup(id);
		if (cached != null)
			return cached;
		byte[] bytes = Archives.scripts.getFile(id, 0, 2104721702);
		if (bytes == null)
			return null;
		Model3 model = new Model3();
		PacketBuffer buf = new PacketBuffer(bytes);
		buf.position = (buf.buffer.length - 12) * 1799630037;
		int count = buf.readIntChecked((byte) -121);
		model.boundsX = -472715563 * buf.readUnsignedShort((byte) 0);
		model.boundsY = -1437178815 * buf.readUnsignedShort((byte) 0);
		model.boundsZ = 1434953207 * buf.readUnsignedShort((byte) 0);
		model.flags = buf.readUnsignedShort((byte) 0) * 75516515;
		buf.position = 0;
		buf.readNullableString(-1645131778);
		model.opcodes = new int[count];
		model.operands = new int[count];
		model.strings = new String[count];
		int index = 0;
		while (buf.position * -893670275 < buf.buffer.length - 12) {
			int opcode = buf.readUnsignedShort((byte) 0);
			if (3 == opcode)
				model.strings[index] = buf.readString(1424187863);
			else if (opcode < 100 && 21 != opcode && 38 != opcode && 39 != opcode)
				model.operands[index] = buf.readIntChecked((byte) -12);
			else
				model.operands[index] = buf.readUnsignedByte(699892743);
			model.opcodes[index++] = opcode;
		}
		recentModels.putNode(model, id);
		return model;
	}

	static void initBuffers(byte mode) {
		try {
			// This replaces the table outright, dropping every entry held before.
			ValueStore.table = new HashTable(32);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "m.z()");
		}
	}

	static void addPendingEntry(int value, int kind, int extra, int guard) {
		try {
			// The entry is added only when the effect volume is nonzero, kind is nonzero, guard
			// passes the threshold and fewer than 50 entries are pending; otherwise it is dropped
			// without notice.
			if (0 != 1700069643 * client.soundEffectVolume && guard > 795076542 && 0 != kind
					&& 2125687497 * client.pendingCount < 50) {
				client.pendingValues[2125687497 * client.pendingCount] = value;
				client.pendingKinds[2125687497 * client.pendingCount] = kind;
				client.pendingExtras[2125687497 * client.pendingCount] = extra;
				// The null object tells playPendingEntries to load the effect on its first pass.
				client.pendingObjects[2125687497 * client.pendingCount] = null;
				client.pendingFlags[2125687497 * client.pendingCount] = 0;
				client.pendingCount -= 301281415;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "m.ac()");
		}
	}

	/**
	 * Run once a game tick (20 ms) in the game: counts down the delay of each queued sound effect
	 * (in ticks) and plays those that are due, loops times, at the effect volume. An entry's effect
	 * is loaded from archive 4 (group = id, file 0) the first time it is seen, and its leading
	 * silence, in whole 20 ms steps, is added to the delay; an entry whose effect is not in the
	 * cache yet waits for it.
	 */
	static void playPendingEntries() {
		for (int index = 0; index < 2125687497 * client.pendingCount; index++) {
			if (client.pendingObjects[index] == null) {
				client.pendingObjects[index] = SoundEffect.load(client.archive4, client.pendingValues[index], 0);
				if (client.pendingObjects[index] == null) {
					continue;
				}
				// The delay is added only once, because this branch runs only while the slot is
				// still null.
				client.pendingExtras[index] += client.pendingObjects[index].calculateDelay();
			}
			if (client.pendingExtras[index] > 0) {
				client.pendingExtras[index]--;
				continue;
			}
			RawSoundStream.play(client.pendingObjects[index], client.pendingKinds[index], 1700069643 * client.soundEffectVolume);
			client.pendingCount += 301281415;
			// Later entries shift down one slot, and the index decrement below makes the entry
			// moved into this slot get processed in the same pass.
			for (int later = index; later < 2125687497 * client.pendingCount; later++) {
				client.pendingValues[later] = client.pendingValues[later + 1];
				client.pendingKinds[later] = client.pendingKinds[later + 1];
				client.pendingExtras[later] = client.pendingExtras[later + 1];
				client.pendingObjects[later] = client.pendingObjects[later + 1];
				client.pendingFlags[later] = client.pendingFlags[later + 1];
			}
			index--;
		}
	}

	static final void drawEntities(boolean flag, int key) {
		try {
			// Only cameras that are active and loaded, and whose lowPriority equals flag, are
			// drawn, in the order given by cameraIndices.
			for (int index = 0; index < 1131205641 * client.cameraCount; index++) {
				if (key != 901674866)
					return;
				Camera camera = client.cameras[client.cameraIndices[index]];
				// The camera slot, shifted left 14 bits, is added to a fixed base; slot 3 gives
				// 536870912 + 49152 = 536920064.
				int level = 536870912 + (client.cameraIndices[index] << 14);
				if (camera != null && camera.isActive(-1932362105) && flag == camera.definition.lowPriority
						&& camera.definition.isLoaded((byte) 8)) {
					// Shifting right 7 bits turns each 128 fine units into one tile; cameras
					// outside tiles 0 to 103 are skipped.
					int tileX = 807193677 * camera.fineX >> 7;
					int tileY = -250654589 * camera.fineY >> 7;
					if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
						// A camera whose scale term equals 1 and that sits exactly mid-tile (low
						// seven bits 64) claims its tile for this render cycle, so a second such
						// camera on the same tile is skipped.
						if (1 == -819535703 * camera.speedScale && 64 == (807193677 * camera.fineX & 0x7f)
								&& 64 == (camera.fineY * -250654589 & 0x7f)) {
							if (client.tileCycles[tileX][tileY] == -66009925 * client.renderCycle)
								continue;
							client.tileCycles[tileX][tileY] = -66009925 * client.renderCycle;
						}
						if (!camera.definition.clickable)
							level -= Integer.MIN_VALUE;
						SaveData.settingsStore.addEntity(-991355777 * ClientHelper.hoverTimer, 807193677 * camera.fineX,
								-250654589 * camera.fineY,
								SceneUtils.interpolateLight(camera.speedScale * -910677440 - 64 + 807193677 * camera.fineX,
										camera.speedScale * -910677440 - 64 + camera.fineY * -250654589,
										-991355777 * ClientHelper.hoverTimer, -1326231755),
								-910677440 * camera.speedScale - 64 + 60, camera, -1787223779 * camera.orientation, level,
								camera.running);
					}
				}
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "m.al()");
		}
	}

	static final void validateState(int key) {
		try {
			// The stale and updated counts are reset before the four update handlers run in order
			// and refill them.
			client.staleCount = 0;
			client.updatedActorCount = 0;
			LocType.handleServerPacket(-722991218);
			MapLoader.processEntityQueue((byte) 1);
			Utils.readAddedActors(-1032270408);
			FrameCursor.processPlayerUpdates(1443145675);
			for (int index = 0; index < 2095567571 * client.staleCount; index++) {
				if (key == -623324803)
					throw new IllegalStateException();
				int slot = client.staleIndices[index];
				// A listed actor not updated in the current cycle is removed from the table.
				if (client.cycle * 1835440783 != client.actors[slot].lastUpdateCycle * -1921936401)
					client.actors[slot] = null;
			}
			// After the handlers, the read position must equal the packet size; otherwise an error
			// reports both values.
			if (client.inBuffer.position * -893670275 != -1597710331 * client.packetSize) {
				if (key == -623324803)
					throw new IllegalStateException();
				throw new RuntimeException(client.inBuffer.position * -893670275 + ClientHelper.listSeparator
						+ client.packetSize * -1597710331);
			}
			for (int index = 0; index < 1360206375 * client.npcCount; index++) {
				if (key == -623324803)
					return;
				// Each NPC index must still point to an actor after the removals above.
				if (null == client.actors[client.npcIndices[index]])
					throw new RuntimeException(index + ClientHelper.listSeparator + 1360206375 * client.npcCount);
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "m.bf()");
		}
	}

	static final void sortEntries(int key) {
		try {
			int sorted = 0;
			while (sorted == 0) {
				if (key == 7327021)
					return;
				sorted = 1;
				// Each pass swaps neighbours so entries with opcodes above 1000 move ahead of
				// entries below 1000, swapping all six parallel arrays together. Passes repeat
				// until none swaps, and each group keeps its order: [5, 1002, 7] becomes [1002, 5,
				// 7]. An opcode of exactly 1000 never swaps, so [5, 1000, 1002] stays as it is.
				for (int j = 0; j < 940788281 * client.menuOptionCount - 1; j++) {
					if (client.menuOpcodes[j] < 1000 && client.menuOpcodes[j + 1] > 1000) {
						String nameTmp = client.menuOptions[j];
						client.menuOptions[j] = client.menuOptions[1 + j];
						client.menuOptions[j + 1] = nameTmp;
						String labelTmp = client.menuTargets[j];
						client.menuTargets[j] = client.menuTargets[j + 1];
						client.menuTargets[j + 1] = labelTmp;
						int valueTmp = client.menuOpcodes[j];
						client.menuOpcodes[j] = client.menuOpcodes[j + 1];
						client.menuOpcodes[j + 1] = valueTmp;
						int widthTmp = client.menuArgX[j];
						client.menuArgX[j] = client.menuArgX[j + 1];
						client.menuArgX[j + 1] = widthTmp;
						int heightTmp = client.menuArgY[j];
						client.menuArgY[j] = client.menuArgY[j + 1];
						client.menuArgY[j + 1] = heightTmp;
						int flagTmp = client.menuData[j];
						client.menuData[j] = client.menuData[j + 1];
						client.menuData[j + 1] = flagTmp;
						sorted = 0;
					}
				}
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "m.cz()");
		}
	}

}
