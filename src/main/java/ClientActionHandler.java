/**
 * Decodes opcode-1 records from a PacketBuffer into three int fields, holds one shared
 * ArchiveStore reference and one 64-entry LruCache, files location requests in GameState's request
 * tables, and turns a chosen menu entry into outgoing packets. processAction reads an entry's
 * arguments from client's parallel menu arrays and runs them through a long chain of independent
 * if-blocks; most blocks write one packet to client.packetOut, and many first walk the local
 * player and record the click marker. Opcodes 57 and 1007 go through sendMenuOption, which checks
 * a component child's conditions and option mask before choosing one of ten packets. After the
 * chain, processAction clears any item-selection mode, may close the open interface and marks the
 * stored scene component ready. Most methods catch RuntimeException and rethrow it through
 * HslColour.wrapError with a short tag.
 */
public class ClientActionHandler extends BaseDefinition {

	/**
	 * setListener, setCallback, setHandler and setDispatcher all assign this one static, so
	 * whichever runs last decides the value.
	 */
	public static ArchiveStore listener;
	/**
	 * One instance shared by the class: clearCache, clearSpriteCache, clearModelCache,
	 * clearTextureCache and clearLocCache all call clearAll on it, so any of them empties it for
	 * every user.
	 */
	public static LruCache cache = new LruCache(64);
	/**
	 * baseX, baseY and plane are written only by the opcode-1 readers below. Each one stores the
	 * read value times an int constant, and the product wraps modulo 2^32.
	 */
	public int baseX;
	public int baseY;
	public int plane;
	public static final int BYTE_MASK = 0xFF;
	public static final int MAX_LAYERS = 2;
	public static final int CYCLE_LIMIT = 60;
	/**
	 * 262144 equals 1 << 18.
	 */
	static final int LARGE_MASK = 262144;

	public static void clearCache() {
		cache.clearAll();
	}

	/**
	 * Reads opcode bytes until a zero byte and passes each nonzero opcode to readFields. For the
	 * bytes 01, a two-byte short, two single bytes, then 00, the three fields are set once and the
	 * loop ends.
	 */
	public void decode(PacketBuffer buffer, int guard) {
		try {
			for (;;) {
				// The read is unsigned, so the opcode is 0 to 255 and never negative.
				int opcode = buffer.readUnsignedByte(913048246);
				// On the zero terminator, a guard above -906114653 returns normally. Any other
				// guard throws IllegalStateException, which the catch below passes to wrapError.
				if (opcode == 0) {
					if (guard > -906114653)
						return;
					throw new IllegalStateException();
				}
				// Only opcode 1 consumes bytes inside readFields. After any other nonzero opcode,
				// the next byte is read as the next opcode.
				this.readFields(buffer, opcode, (byte) 102);
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "aj.c(" + ')');
		}
	}

	/**
	 * The read order is fixed: an unsigned short for baseX, then one unsigned byte for baseY and
	 * one for plane. The stream layout must match this order. flags is not consulted.
	 */
	void readFields(PacketBuffer buffer, int opcode, byte flags) {
		try {
			if (opcode == 1) {
				// With a raw short of 1, baseX becomes -1979070407; larger reads wrap around int
				// range.
				baseX = buffer.readUnsignedShort((byte) 0) * -1979070407;
				baseY = buffer.readUnsignedByte(436707593) * 1290571569;
				plane = buffer.readUnsignedByte(2141910832) * 1168209915;
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "aj.b(" + ')');
		}
	}

	public static void setListener(ArchiveStore listener) {
		ClientActionHandler.listener = listener;
	}

	/**
	 * Returns definition.hidden unless client.checkTargetFlags is set.
	 */
	static boolean isActive(ObjectDefinition6 definition, int guard) {
		try {
			// With the flag set, a guard equal to -340869431 throws, a nonzero resolveCountValue
			// gives false, and a zero offsetX gives false. Only after those checks does hidden
			// decide the result.
			if (client.checkTargetFlags) {
				if (guard == -340869431)
					throw new IllegalStateException();
				if (SceneObjectTables.resolveCountValue(definition, -2043869275) != 0)
					return false;
				// 372838131 is odd, and multiplying by an odd number is one-to-one modulo 2^32, so
				// the product is zero exactly when offsetX is zero.
				if (0 == definition.offsetX * 372838131) {
					if (guard == -340869431)
						throw new IllegalStateException();
					return false;
				}
			}
			return definition.hidden;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "aj.dh(" + ')');
		}
	}

	public static void setCallback(ArchiveStore callback) {
		listener = callback;
	}

	/**
	 * Same byte layout as readFields. baseY uses the same multiplier as readFields, but baseX and
	 * plane use different ones, so the same input stores different values. There is no try/catch,
	 * so buffer exceptions propagate unwrapped.
	 */
	void readPosition(PacketBuffer buffer, int opcode) {
		if (opcode == 1) {
			baseX = buffer.readUnsignedShort((byte) 0) * -1949837161;
			baseY = buffer.readUnsignedByte(-551239967) * 1290571569;
			plane = buffer.readUnsignedByte(-268183164) * -1567106667;
		}
	}

	/**
	 * Same layout again, with its own multipliers for baseX and plane. -998405064 is even, so
	 * different shorts can give the same baseX.
	 */
	void readOrigin(PacketBuffer buffer, int opcode) {
		if (opcode == 1) {
			baseX = buffer.readUnsignedShort((byte) 0) * -998405064;
			baseY = buffer.readUnsignedByte(119335751) * 1290571569;
			plane = buffer.readUnsignedByte(999274978) * 1342326744;
		}
	}

	/**
	 * Same three reads, with a baseX and baseY multiplier of its own. Its plane multiplier matches
	 * readFields, and exceptions are not wrapped.
	 */
	void readBounds(PacketBuffer buffer, int opcode) {
		if (opcode == 1) {
			baseX = buffer.readUnsignedShort((byte) 0) * -1079180568;
			baseY = buffer.readUnsignedByte(364161412) * -1712340487;
			plane = buffer.readUnsignedByte(1227157903) * 1168209915;
		}
	}

	/**
	 * Same loop as decode, but with no guard and no wrapError. A zero opcode always ends it, and a
	 * buffer failure propagates as thrown.
	 */
	public void decodeAll(PacketBuffer buffer) {
		for (;;) {
			int opcode = buffer.readUnsignedByte(1971473531);
			if (opcode == 0)
				break;
			this.readFields(buffer, opcode, (byte) 102);
		}
	}

	/**
	 * baseX uses the readFields multiplier; baseY and plane use different ones. Only opcode 1
	 * reads anything.
	 */
	void readExtra(PacketBuffer buffer, int opcode) {
		if (opcode == 1) {
			baseX = buffer.readUnsignedShort((byte) 0) * -1979070407;
			baseY = buffer.readUnsignedByte(107786530) * -1784643636;
			plane = buffer.readUnsignedByte(422256018) * -432544899;
		}
	}

	public static void setHandler(ArchiveStore handler) {
		listener = handler;
	}

	public static void clearSpriteCache() {
		cache.clearAll();
	}

	public static void clearModelCache() {
		cache.clearAll();
	}

	/**
	 * Converts the updater's fineX and fineY, each times a constant, through
	 * SoundStream.worldToScreen with visibleTiles. Errors are tagged aj.az.
	 */
	static final void sendUpdate(LocRenderer updater, int visibleTiles,
			int updatePerFrame) {
		try {
			SoundStream.worldToScreen(807193677 * updater.fineX,
					updater.fineY * -250654589, visibleTiles, -2087689846);
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "aj.az(" + ')');
		}
	}

	public static void clearTextureCache() {
		cache.clearAll();
	}

	/**
	 * primary goes to ObjectDefinition2.streamLoaderAlt and secondary to streamLoader, in that
	 * order.
	 */
	public static void setHandlers(ArchiveStore primary, ArchiveStore secondary,
			int guard) {
		try {
			ObjectDefinition2.streamLoaderAlt = primary;
			ObjectDefinition2.streamLoader = secondary;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "aj.v(" + ')');
		}
	}

	public static void clearLocCache() {
		cache.clearAll();
	}

	/**
	 * Closes the data file, then each index file, then the master index file, then the auxiliary
	 * file.
	 */
	public static void flushAll(byte flags) {
		try {
			try {
				// The inner catch takes any Exception, including RuntimeException, so the first
				// failing close skips every close after it and nothing is reported.
				CacheDirs.dataFile.close((byte) 64);
				// The bound is indexCount times a constant, re-evaluated on each pass. When that
				// product is zero or negative, the loop body never runs and the master and
				// auxiliary files are closed whatever flags holds.
				for (int index = 0; index < CacheDirs.indexCount
						* -988522713; index++) {
					// A flags value other than 1 returns on the first pass, so only the data file
					// has been closed. For example, flags 0 with a positive bound closes one file.
					if (flags != 1)
						return;
					CacheDirs.indexFiles[index].close((byte) 55);
				}
				CacheDirs.masterIndexFile.close((byte) 28);
				CacheDirs.auxiliaryFile.close((byte) 33);
			} catch (Exception exception) {
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "aj.m(" + ')');
		}
	}

	/**
	 * Always returns 6. flags has no effect.
	 */
	static int getRevision(byte flags) {
		try {
			return 6;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "aj.c(" + ')');
		}
	}

	public static void setDispatcher(ArchiveStore dispatcher) {
		listener = dispatcher;
	}

	/**
	 * Files a request for a location under key (x << 16) + y, in int arithmetic before widening to
	 * long: x = 3, y = 5 gives 196613. An x of 32768 or more gives a negative key, and a y of
	 * 65536 or more carries into x's bits. Lookup order is active, completed, pending, then
	 * queued, so a key already known never gets a second Slot. UpdateWorker sends the slots
	 * and takes the answers on its own thread, holding the same lock.
	 */
	static synchronized void updateLocation(CacheIndex cache, int x, int y, int z,
			byte flags, boolean active, int guard) {
		try {
			// x in the upper bits, y in the lower 16 bits
			long key = (x << 16) + y;
			// A key already in flight needs nothing more. A guard equal to -872427252 throws here
			// instead of returning.
			if (null != (Slot) GameState.activeRequests.get(key)) {
				if (guard == -872427252)
					throw new IllegalStateException();
				return;
			}
			// A completed key returns on both branches, so the guard does not matter here.
			if (null != (Slot) GameState.completedRequests.get(key)) {
				if (guard == -872427252)
					return;
				return;
			}
			// A pending key is promoted only when active is requested. A non-active request for a
			// pending key returns with no change.
			Slot entry = (Slot) GameState.pendingRequests.get(key);
			if (null != entry) {
				if (guard == -872427252)
					throw new IllegalStateException();
				if (active) {
					// The Slot is detached from the list it is linked into before it is filed
					// under the same key in activeRequests.
					entry.unlink();
					GameState.activeRequests.put(entry, key);
					// Both counters move by the same constants used when a new slot is filed
					// below, so a promotion undoes one pending step and adds one active step.
					GameState.pendingCount -= 775991777;
					GameState.activeCount += 1344036307;
				}
				return;
			}
			// Only non-active requests consult queuedRequests. An active request for a queued key
			// still builds a new Slot.
			if (!active) {
				if (guard == -872427252)
					throw new IllegalStateException();
				if (null != (Slot) GameState.queuedRequests.get(key))
					return;
			}
			Slot slot = new Slot();
			slot.owner = cache;
			// slotIndex holds z times a constant, not z itself.
			slot.slotIndex = -1535091043 * z;
			slot.flagByte = flags;
			// When guard equals -872427252, an active request returns after building the Slot and
			// files it nowhere.
			if (active) {
				if (guard == -872427252)
					return;
				GameState.activeRequests.put(slot, key);
				GameState.activeCount += 1344036307;
			} else {
				// A non-active slot goes on the end of pendingQueue, which keeps arrival order,
				// and into pendingRequests for lookup by key.
				GameState.pendingQueue.addLast(slot);
				GameState.pendingRequests.put(slot, key);
				GameState.pendingCount += 775991777;
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "aj.b(" + ')');
		}
	}

	// Carries out the menu entry at index i and sends the matching packet
	static final void processAction(int i, int guard) {
		try {
			// A negative index means no entry was chosen, and the method returns on either guard
			// branch.
			if (i < 0) {
				if (guard <= -1254822138)
					return;
				return;
			}
			// All four parallel arrays are read at i. An i past their length throws
			// ArrayIndexOutOfBoundsException, which the catch wraps.
			int x = client.menuArgX[i];
			int y = client.menuArgY[i];
			int opcode = client.menuOpcodes[i];
			int data = client.menuData[i];
			// Opcodes of 2000 and up fold onto their base, so 2020 is handled as 20. The blocks
			// below are independent ifs: only the one matching the folded opcode acts. With guard
			// at or below -1254822138, most blocks return or throw before any effect.
			if (opcode >= 2000) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				opcode -= 2000;
			}
			// Records the click point as the marker, then sends packet 154 carrying data >> 14 &
			// 0x7fff.
			if (1002 == opcode) {
				if (guard <= -1254822138)
					return;
				client.markerX = InputHandler.clickX * -1206704709;
				client.markerY = InputHandler.clickY * -1982194409;
				client.markerState = 683161286;
				client.markerCycle = 0;
				client.packetOut.writeOpcode(154, -1710317388);
				// The shift and mask keep bits 14 to 28 of data. For data 32768, 32768 >> 14 is 2
				// and 2 & 0x7fff is 2, so 2 is sent.
				client.packetOut.putShortVariant(data >> 14 & 0x7fff, (short) 3091);
			}
			// Enters item selection. The open interface is closed, slot x, component y and item
			// data are kept in statics that opcodes 31, 14, 7, 16 and 1 send later, and the item
			// name is stored between two colour tags.
			if (opcode == 38) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Projectile.closeInterface(1907807397);
				ObjectDefinition6 comp = MusicLoader.getComponent(y, 743357795);
				// This sets a nonzero selectionMode, because the product of two odd constants is
				// odd.
				client.selectionMode = -1068203381;
				GlobalVars.selectedSlot = x * 1660333201;
				ResourceCache.selectedComponentId = y * 190969959;
				SessionStarter.selectedItemId = data * 143035913;
				FrameLoader.markReady(comp, (short) -20423);
				client.selectedItemName = FriendEntry.colorTag(16748608, (byte) 3)
						+ GameConstants.loadDefinition(data, (byte) -7).name
						+ FriendEntry.colorTag(16777215, (byte) 3);
				if (client.selectedItemName == null) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					client.selectedItemName = "null";
				}
				// Returning here skips the closing step that resets any nonzero selectionMode,
				// which would otherwise cancel the selection just made.
				return;
			}
			// This is the component pattern used by opcodes 34, 39, 42, 40, 33, 37, 35, 43, 41,
			// 32, 36 and 1005. The block writes the packet, zeroes componentTimer and stores the
			// component in SaveData.scene.
			if (opcode == 34) {
				if (guard <= -1254822138)
					return;
				client.packetOut.writeOpcode(236, -1710317388);
				client.packetOut.putInt(y, 2023121464);
				client.packetOut.putShort(data, (byte) 27);
				client.packetOut.putBytePlus128Short(x, 65408);
				// A zero componentTimer, together with a non-null SaveData.scene, makes the
				// closing step call markReady on that component.
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 1292173881);
				client.componentSlot = 1673639987 * x;
			}
			if (opcode == 39) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(152, -1710317388);
				client.packetOut.putBytePlus128Short(x, 65408);
				client.packetOut.putShortLE(data, (byte) 12);
				client.packetOut.putIntMixed(y, -1782462448);
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 1082729594);
				client.componentSlot = 1673639987 * x;
			}
			// This is the camera-target pattern shared by opcodes 12, 8, 7, 9, 10 and 13. data
			// indexes client.cameras, and an empty slot sends nothing.
			if (12 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				// data must lie within client.cameras. Otherwise the array access throws and the
				// exception is wrapped.
				Camera entry = client.cameras[data];
				if (entry != null) {
					if (guard <= -1254822138)
						return;
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					// The click position is stored times constants, and markerCycle restarts at 0
					// each time a new marker is set.
					client.markerX = InputHandler.clickX * -1206704709;
					client.markerY = InputHandler.clickY * -1982194409;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(115, -1710317388);
					client.packetOut.putShortVariant(data, (short) 1185);
				}
			}
			// Unlike the other camera opcodes, this block records the marker even when the camera
			// slot is empty, and it does not walk.
			if (opcode == 1003) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.markerX = InputHandler.clickX * -1206704709;
				client.markerY = InputHandler.clickY * -1982194409;
				client.markerState = 683161286;
				client.markerCycle = 0;
				Camera entry = client.cameras[data];
				if (entry != null) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ObjectDefinition2 definition = entry.definition;
					// With altModelIds present, getAlternateOrNull replaces the definition, and a
					// null from it means no packet is sent.
					if (null != definition.altModelIds) {
						if (guard <= -1254822138)
							throw new IllegalStateException();
						definition = definition.getAlternateOrNull((byte) 17);
					}
					// The packet carries definitionId times a constant.
					if (definition != null) {
						client.packetOut.writeOpcode(85, -1710317388);
						client.packetOut.putShortLE(
								definition.definitionId * -853424803,
								(byte) 80);
					}
				}
			}
			// Same camera pattern as opcode 12, sending packet 5 with data.
			if (11 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Camera entry = client.cameras[data];
				if (null != entry) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = InputHandler.clickX * -1206704709;
					client.markerY = -1982194409 * InputHandler.clickY;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(5, -1710317388);
					client.packetOut.putBytePlus128Short(data, 65408);
				}
			}
			// Opcodes 57 and 1007 both reach sendMenuOption, with data as option index, y as
			// component and x as child. With guard at or below -1254822138, every opcode except 57
			// throws here.
			if (opcode != 57) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				if (1007 == opcode) {
					if (guard <= -1254822138)
						return;
					// processAction always passes -54 as flags, so none of sendMenuOption's flags
					// == 1 branches fire from here.
					sendMenuOption(data, y, x, client.menuOptions[i], (byte) -54);
				}
			} else
				sendMenuOption(data, y, x, client.menuOptions[i], (byte) -54);
			if (opcode == 42) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(110, -1710317388);
				client.packetOut.putIntMixed(y, -1761786187);
				client.packetOut.putShortVariant(data, (short) 19333);
				client.packetOut.putShortLE(x, (byte) 110);
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 518722133);
				client.componentSlot = x * 1673639987;
			}
			// Uses the target component y, child data and slot x together with the item id,
			// component and slot stored earlier by opcode 38.
			if (31 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(216, -1710317388);
				client.packetOut.putBytePlus128Short(SessionStarter.selectedItemId * 1347379257,
						65408);
				client.packetOut.putIntVariant(y, 2052495608);
				client.packetOut.putShort(data, (byte) 86);
				client.packetOut.putIntMixed2(-264395945 * ResourceCache.selectedComponentId, (byte) -9);
				client.packetOut.putShortVariant(x, (short) 24861);
				client.packetOut.putShortLE(347772017 * GlobalVars.selectedSlot, (byte) 58);
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 1459609236);
				client.componentSlot = x * 1673639987;
			}
			// This is the ground pattern shared by opcodes 20, 17, 16, 18, 21, 19 and 22. walkTo
			// first tries the target with a zero-size area and, only if that returns false,
			// retries with a 1 by 1 area.
			if (opcode == 20) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				if (!ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
						CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 0, 0,
						0, 2, -1910517249)) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 1,
							1, 0, 2, -1910517249);
				}
				client.markerX = InputHandler.clickX * -1206704709;
				client.markerY = -1982194409 * InputHandler.clickY;
				client.markerState = 683161286;
				client.markerCycle = 0;
				client.packetOut.writeOpcode(72, -1710317388);
				// x and y are sent after adding ModelDef.cameraOffsetX and TextUtil.counter, each
				// times a constant. For example, with a scaled counter of 50, y 10 goes out as 60.
				client.packetOut.putShortVariant(1016146699 * TextUtil.counter + y, (short) 6719);
				client.packetOut.putShortVariant(data, (short) -47);
				client.packetOut.putShort(x + -1462679003 * ModelDef.cameraOffsetX,
						(byte) 111);
			}
			if (40 == opcode) {
				client.packetOut.writeOpcode(202, -1710317388);
				client.packetOut.putShortLE(data, (byte) 56);
				client.packetOut.putIntMixed(y, -1911067662);
				client.packetOut.putShortLE(x, (byte) 37);
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 1559469477);
				client.componentSlot = 1673639987 * x;
			}
			// This is the actor pattern shared by opcodes 14, 51, 48, 46, 47, 15, 44, 45, 50 and
			// 49. data indexes client.actors, and a null entry sends nothing.
			if (14 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Actor entry = client.actors[data];
				if (null != entry) {
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = -1206704709 * InputHandler.clickX;
					client.markerY = InputHandler.clickY * -1982194409;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(235, -1710317388);
					client.packetOut.putIntMixed(ResourceCache.selectedComponentId * -264395945,
							-1576008448);
					client.packetOut.putShort(1347379257 * SessionStarter.selectedItemId,
							(byte) 50);
					client.packetOut.putShort(GlobalVars.selectedSlot * 347772017, (byte) 39);
					client.packetOut.putShortLE(data, (byte) 71);
				}
			}
			// This is the object pattern shared by opcodes 6, 1001, 3, 4 and 5. Actor.moveToObject
			// runs first, and its result is ignored, so the packet is sent even when it returns
			// false.
			if (opcode == 6) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Actor.moveToObject(x, y, data, (byte) -50);
				client.packetOut.writeOpcode(107, -1710317388);
				// The first field is data's bits 14 to 28, as with opcode 1002.
				client.packetOut.putShortLE(data >> 14 & 0x7fff, (byte) 85);
				client.packetOut.putShortLE(ModelDef.cameraOffsetX * -1462679003 + x,
						(byte) 98);
				client.packetOut.putShortVariant(y + 1016146699 * TextUtil.counter, (short) 1869);
			}
			// Actor pattern with packet 138 and data sent little-endian.
			if (opcode == 51) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Actor entry = client.actors[data];
				if (null != entry) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = InputHandler.clickX * -1206704709;
					client.markerY = InputHandler.clickY * -1982194409;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(138, -1710317388);
					client.packetOut.putShortLE(data, (byte) 115);
				}
			}
			// Unlike the other actor blocks, this one checks the guard only after finding a
			// non-null entry.
			if (opcode == 48) {
				Actor entry = client.actors[data];
				if (entry != null) {
					if (guard <= -1254822138)
						return;
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = InputHandler.clickX * -1206704709;
					client.markerY = InputHandler.clickY * -1982194409;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(30, -1710317388);
					client.packetOut.putBytePlus128Short(data, 65408);
				}
			}
			if (opcode == 46) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Actor entry = client.actors[data];
				if (entry != null) {
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = -1206704709 * InputHandler.clickX;
					client.markerY = InputHandler.clickY * -1982194409;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(198, -1710317388);
					client.packetOut.putShortLE(data, (byte) 127);
				}
			}
			if (47 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Actor entry = client.actors[data];
				if (null != entry) {
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = -1206704709 * InputHandler.clickX;
					client.markerY = -1982194409 * InputHandler.clickY;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(148, -1710317388);
					client.packetOut.putBytePlus128Short(data, 65408);
				}
			}
			// Besides the camera index, the packet carries ifFlag and selectedSpellChild, each
			// times a constant.
			if (opcode == 8) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Camera entry = client.cameras[data];
				if (entry != null) {
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = InputHandler.clickX * -1206704709;
					client.markerY = -1982194409 * InputHandler.clickY;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(109, -1710317388);
					// ifFlag and selectedSpellChild come from statics set outside this method.
					// This block only reads them.
					client.packetOut.putIntMixed2(878447979 * GlobalState.ifFlag,
							(byte) -13);
					client.packetOut.putShortVariant(-573478407 * client.selectedSpellChild, (short) -6392);
					client.packetOut.putShortLE(data, (byte) 92);
				}
			}
			// Ground pattern that also sends the selected spell child and ifFlag.
			if (opcode == 17) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				if (!ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
						CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 0, 0,
						0, 2, -1910517249))
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 1,
							1, 0, 2, -1910517249);
				client.markerX = -1206704709 * InputHandler.clickX;
				client.markerY = -1982194409 * InputHandler.clickY;
				client.markerState = 683161286;
				client.markerCycle = 0;
				client.packetOut.writeOpcode(188, -1710317388);
				client.packetOut.putShortLE(1016146699 * TextUtil.counter + y,
						(byte) 85);
				client.packetOut.putShortVariant(x + -1462679003 * ModelDef.cameraOffsetX,
						(short) 26574);
				client.packetOut.putShort(data, (byte) 15);
				client.packetOut.putShortVariant(-573478407 * client.selectedSpellChild, (short) 17175);
				client.packetOut.putInt(878447979 * GlobalState.ifFlag, 2119587491);
			}
			if (7 == opcode) {
				Camera entry = client.cameras[data];
				if (entry != null) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = InputHandler.clickX * -1206704709;
					client.markerY = InputHandler.clickY * -1982194409;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(254, -1710317388);
					client.packetOut.putShortLE(data, (byte) 27);
					client.packetOut.putShort(1347379257 * SessionStarter.selectedItemId,
							(byte) 29);
					client.packetOut.putInt(-264395945 * ResourceCache.selectedComponentId, 2043421228);
					client.packetOut.putShortVariant(GlobalVars.selectedSlot * 347772017, (short) 4550);
				}
			}
			// Component pattern with packet 195. This block has no guard check.
			if (opcode == 33) {
				client.packetOut.writeOpcode(195, -1710317388);
				client.packetOut.putShortVariant(x, (short) -26078);
				client.packetOut.putShortVariant(data, (short) -13297);
				client.packetOut.putInt(y, 2013789288);
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 697576023);
				client.componentSlot = x * 1673639987;
			}
			// Sends 255 with component y, then may change a Varps value. comp is used without a
			// null check, so a missing component throws and the exception is wrapped.
			if (28 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(255, -1710317388);
				// The packet is written before the setting changes, so it goes out even if the
				// lookup below fails.
				client.packetOut.putInt(y, 2140329943);

				ObjectDefinition6 comp = MusicLoader.getComponent(y,
						1374893990);
				if (null != comp.nestedParams) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					// Type 5 flips the setting with 1 - value: 0 becomes 1 and 1 becomes 0, but
					// any other stored value v becomes 1 - v, for example 3 becomes -2.
					// nestedParams[0] must hold at least two entries, and the index must lie
					// within Varps.values.
					if (comp.nestedParams[0][0] == 5) {
						if (guard <= -1254822138)
							throw new IllegalStateException();
						int index = comp.nestedParams[0][1];
						Varps.values[index] = 1 - Varps.values[index];
						// Runs after the store, so applyClientSetting sees the new value.
						ObjectDefinition5.applyClientSetting(index, 1122085131);
					}
				}
			}
			// Actor pattern. Its guard check returns rather than throws.
			if (44 == opcode) {
				if (guard <= -1254822138)
					return;
				Actor entry = client.actors[data];
				if (entry != null) {
					if (guard <= -1254822138)
						return;
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = InputHandler.clickX * -1206704709;
					client.markerY = InputHandler.clickY * -1982194409;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(159, -1710317388);
					client.packetOut.putShortVariant(data, (short) -4166);
				}
			}
			// Ground pattern that also carries the selected item id, its component and its slot
			// from opcode 38.
			if (16 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				if (!ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
						CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 0, 0,
						0, 2, -1910517249))
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 1,
							1, 0, 2, -1910517249);
				client.markerX = InputHandler.clickX * -1206704709;
				client.markerY = -1982194409 * InputHandler.clickY;
				client.markerState = 683161286;
				client.markerCycle = 0;
				client.packetOut.writeOpcode(93, -1710317388);
				client.packetOut.putIntVariant(-264395945 * ResourceCache.selectedComponentId, 1461877334);
				client.packetOut.putShortVariant(y + TextUtil.counter * 1016146699, (short) 23610);
				client.packetOut.putShortVariant(data, (short) -2180);
				client.packetOut.putShort(1347379257 * SessionStarter.selectedItemId, (byte) 111);
				client.packetOut.putBytePlus128Short(
						-1462679003 * ModelDef.cameraOffsetX + x, 65408);
				client.packetOut.putShortVariant(347772017 * GlobalVars.selectedSlot, (short) -13643);
			}
			// Component pattern with packet 160.
			if (37 == opcode) {
				if (guard <= -1254822138)
					return;
				client.packetOut.writeOpcode(160, -1710317388);
				client.packetOut.putIntVariant(y, -153613625);
				client.packetOut.putShortVariant(x, (short) 412);
				client.packetOut.putShortVariant(data, (short) 23911);
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 1696839567);
				client.componentSlot = 1673639987 * x;
			}
			if (15 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Actor entry = client.actors[data];
				if (entry != null) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = InputHandler.clickX * -1206704709;
					client.markerY = InputHandler.clickY * -1982194409;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(223, -1710317388);
					client.packetOut.putShortLE(data, (byte) 23);
					client.packetOut.putShortLE(-573478407 * client.selectedSpellChild, (byte) 120);
					client.packetOut.putIntMixed2(GlobalState.ifFlag * 878447979,
							(byte) 74);
				}
			}
			if (35 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(70, -1710317388);
				client.packetOut.putShortVariant(data, (short) 16330);
				client.packetOut.putIntMixed2(y, (byte) 54);
				client.packetOut.putShortVariant(x, (short) -1263);
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 1695948656);
				client.componentSlot = x * 1673639987;
			}
			if (opcode == 43) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(201, -1710317388);
				client.packetOut.putShortVariant(data, (short) -2185);
				client.packetOut.putIntMixed(y, -1455148118);
				client.packetOut.putShort(x, (byte) 39);
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 1457462834);
				client.componentSlot = x * 1673639987;
			}
			if (opcode == 9) {
				if (guard <= -1254822138)
					return;
				Camera entry = client.cameras[data];
				if (entry != null) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = InputHandler.clickX * -1206704709;
					client.markerY = -1982194409 * InputHandler.clickY;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(111, -1710317388);
					client.packetOut.putShortLE(data, (byte) 114);
				}
			}
			// Object pattern with packet 239.
			if (1001 == opcode) {
				if (guard <= -1254822138)
					return;
				Actor.moveToObject(x, y, data, (byte) -21);
				client.packetOut.writeOpcode(239, -1710317388);
				client.packetOut.putShort(-1462679003 * ModelDef.cameraOffsetX + x,
						(byte) 69);
				client.packetOut.putShortVariant(data >> 14 & 0x7fff, (short) 3092);
				client.packetOut.putShortVariant(y + 1016146699 * TextUtil.counter, (short) 7745);
			}
			if (3 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Actor.moveToObject(x, y, data, (byte) -53);
				client.packetOut.writeOpcode(227, -1710317388);
				client.packetOut.putShortLE(data >> 14 & 0x7fff, (byte) 31);
				client.packetOut.putShortVariant(y + 1016146699 * TextUtil.counter, (short) -19011);
				client.packetOut.putBytePlus128Short(ModelDef.cameraOffsetX
						* -1462679003 + x, 65408);
			}
			if (58 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(224, -1710317388);
				client.packetOut.putInt(878447979 * GlobalState.ifFlag, 2044643453);
				client.packetOut.putInt(y, 1986633907);
				client.packetOut.putShort(x, (byte) 115);
				client.packetOut.putShortLE(-573478407 * client.selectedSpellChild, (byte) 113);
			}
			if (41 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(232, -1710317388);
				client.packetOut.putShortLE(x, (byte) 85);
				client.packetOut.putShortLE(data, (byte) 24);
				client.packetOut.putIntMixed(y, -1900619512);
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 173930681);
				client.componentSlot = x * 1673639987;
			}
			if (opcode == 10) {
				if (guard <= -1254822138)
					return;
				Camera entry = client.cameras[data];
				if (null != entry) {
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = -1206704709 * InputHandler.clickX;
					client.markerY = -1982194409 * InputHandler.clickY;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(206, -1710317388);
					client.packetOut.putShortLE(data, (byte) 74);
				}
			}
			// Unlike the other object opcodes, this one sends its item-on-object packet only when
			// moveToObject returns true.
			if (opcode == 1) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				// The fields sent are the item id, slot and component stored by opcode 38, then y
				// plus counter, data's bits 14 to 28, and x plus cameraOffsetX.
				if (Actor.moveToObject(x, y, data, (byte) -5)) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					client.packetOut.writeOpcode(58, -1710317388);
					client.packetOut.putShort(1347379257 * SessionStarter.selectedItemId, (byte) 101);
					client.packetOut.putBytePlus128Short(347772017 * GlobalVars.selectedSlot,
							65408);
					client.packetOut.putInt(-264395945 * ResourceCache.selectedComponentId, 2049138723);
					client.packetOut.putShortLE(TextUtil.counter * 1016146699 + y,
							(byte) 86);
					client.packetOut.putShort(data >> 14 & 0x7fff, (byte) 34);
					client.packetOut.putShort(-1462679003 * ModelDef.cameraOffsetX + x,
							(byte) 42);
				}
			}
			// Runs only while client.pendingComponent is null, so a second press while one is
			// pending does nothing.
			if (opcode == 30 && client.pendingComponent == null) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(183, -1710317388);
				client.packetOut.putBytePlus128Short(x, 65408);
				client.packetOut.putInt(y, 2000473955);
				// The looked-up child becomes the pending component and is marked ready.
				client.pendingComponent = BufferedFile.lookupChild(y, x, (byte) 30);
				FrameLoader.markReady(client.pendingComponent,
						(short) -19347);
			}
			if (opcode == 18) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				if (!ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
						CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 0, 0,
						0, 2, -1910517249)) {
					if (guard <= -1254822138)
						return;
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 1,
							1, 0, 2, -1910517249);
				}
				client.markerX = InputHandler.clickX * -1206704709;
				client.markerY = InputHandler.clickY * -1982194409;
				client.markerState = 683161286;
				client.markerCycle = 0;
				client.packetOut.writeOpcode(56, -1710317388);
				client.packetOut.putBytePlus128Short(data, 65408);
				client.packetOut.putBytePlus128Short(
						y + TextUtil.counter * 1016146699, 65408);
				client.packetOut.putShortVariant(-1462679003 * ModelDef.cameraOffsetX + x,
						(short) -3406);
			}
			if (32 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(162, -1710317388);
				client.packetOut.putInt(GlobalState.ifFlag * 878447979, 2021358823);
				client.packetOut.putBytePlus128Short(client.selectedSpellChild * -573478407, 65408);
				client.packetOut.putShortLE(data, (byte) 92);
				client.packetOut.putIntMixed(y, -1753204643);
				client.packetOut.putBytePlus128Short(x, 65408);
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 1521500619);
				client.componentSlot = x * 1673639987;
			}
			// Like opcode 28, except that the Varps value is set to paramValues[0] rather than
			// flipped. applyClientSetting is called only on a change: stored 0 with param 1 stores
			// 1 and calls once, while stored 1 makes no call.
			if (opcode == 29) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(255, -1710317388);
				client.packetOut.putInt(y, 2025881060);

				ObjectDefinition6 comp = MusicLoader.getComponent(y, 2030952551);
				if (null != comp.nestedParams) {
					if (guard <= -1254822138)
						return;
					if (comp.nestedParams[0][0] == 5) {
						if (guard <= -1254822138)
							throw new IllegalStateException();
						int varp = comp.nestedParams[0][1];
						// varp must lie within Varps.values, and paramValues must have at least
						// one entry.
						if (comp.paramValues[0] != Varps.values[varp]) {
							if (guard <= -1254822138)
								throw new IllegalStateException();
							Varps.values[varp] = comp.paramValues[0];
							ObjectDefinition5.applyClientSetting(varp,
									1401697112);
						}
					}
				}
			}
			// Sends nothing; it only calls clearLocalEntities.
			if (26 == opcode)
				ObjectDefinition3.clearLocalEntities(834324854);
			if (4 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Actor.moveToObject(x, y, data, (byte) -66);
				client.packetOut.writeOpcode(54, -1710317388);
				client.packetOut.putBytePlus128Short(
						x + -1462679003 * ModelDef.cameraOffsetX, 65408);
				client.packetOut.putShortVariant(data >> 14 & 0x7fff, (short) -250);
				client.packetOut.putShort(1016146699 * TextUtil.counter + y,
						(byte) 111);
			}
			if (45 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Actor entry = client.actors[data];
				if (null != entry) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = InputHandler.clickX * -1206704709;
					client.markerY = -1982194409 * InputHandler.clickY;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(234, -1710317388);
					client.packetOut.putBytePlus128Short(data, 65408);
				}
			}
			if (opcode == 13) {
				if (guard <= -1254822138)
					return;
				Camera entry = client.cameras[data];
				if (null != entry) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = -1206704709 * InputHandler.clickX;
					client.markerY = InputHandler.clickY * -1982194409;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(229, -1710317388);
					client.packetOut.putShortVariant(data, (short) -3053);
				}
			}
			// Passes hoverTimer times a constant with x and y to settingsStore. No packet is sent.
			if (23 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				SaveData.settingsStore.update(
						-991355777 * ClientHelper.hoverTimer, x, y);
			}
			if (21 == opcode) {
				if (!ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
						CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 0, 0,
						0, 2, -1910517249))
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 1,
							1, 0, 2, -1910517249);
				client.markerX = InputHandler.clickX * -1206704709;
				client.markerY = InputHandler.clickY * -1982194409;
				client.markerState = 683161286;
				client.markerCycle = 0;
				client.packetOut.writeOpcode(167, -1710317388);
				client.packetOut.putBytePlus128Short(data, 65408);
				client.packetOut.putShortLE(x + ModelDef.cameraOffsetX * -1462679003,
						(byte) 86);
				client.packetOut.putShort(y + TextUtil.counter * 1016146699, (byte) 54);
			}
			// Because && short-circuits, moveToObject runs only for opcode 2, and packet 12 goes
			// out only when it returns true.
			if (2 == opcode && Actor.moveToObject(x, y, data, (byte) -52)) {
				client.packetOut.writeOpcode(12, -1710317388);
				client.packetOut.putShortLE(y + 1016146699 * TextUtil.counter,
						(byte) 74);
				client.packetOut.putBytePlus128Short(-1462679003
						* ModelDef.cameraOffsetX + x, 65408);
				client.packetOut.putIntVariant(878447979 * GlobalState.ifFlag, 109954029);
				client.packetOut.putBytePlus128Short(-573478407 * client.selectedSpellChild, 65408);
				client.packetOut.putShort(data >> 14 & 0x7fff, (byte) 100);
			}
			if (opcode == 19) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				if (!ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
						CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 0, 0,
						0, 2, -1910517249)) {
					if (guard <= -1254822138)
						return;
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 1,
							1, 0, 2, -1910517249);
				}
				client.markerX = InputHandler.clickX * -1206704709;
				client.markerY = -1982194409 * InputHandler.clickY;
				client.markerState = 683161286;
				client.markerCycle = 0;
				client.packetOut.writeOpcode(179, -1710317388);
				client.packetOut.putBytePlus128Short(y + 1016146699 * TextUtil.counter,
						65408);
				client.packetOut.putShortLE(data, (byte) 74);
				client.packetOut.putShort(-1462679003 * ModelDef.cameraOffsetX + x,
						(byte) 17);
			}
			// Object pattern with no guard check. Packet 25 is sent even when moveToObject fails.
			if (5 == opcode) {
				Actor.moveToObject(x, y, data, (byte) -56);
				client.packetOut.writeOpcode(25, -1710317388);
				client.packetOut.putBytePlus128Short(x + -1462679003
						* ModelDef.cameraOffsetX, 65408);
				client.packetOut.putBytePlus128Short(data >> 14 & 0x7fff, 65408);
				client.packetOut.putShortLE(1016146699 * TextUtil.counter + y,
						(byte) 42);
			}
			// Component pattern with packet 238. It has no guard check.
			if (36 == opcode) {
				client.packetOut.writeOpcode(238, -1710317388);
				client.packetOut.putIntMixed(y, -2067647063);
				client.packetOut.putBytePlus128Short(x, 65408);
				client.packetOut.putShortVariant(data, (short) -8289);
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 1992410677);
				client.componentSlot = x * 1673639987;
			}
			// Sends 255 with component y only when the conditions allow.
			if (24 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				ObjectDefinition6 comp = MusicLoader.getComponent(y, 1242395591);
				boolean allowed = true;
				// A positive scaled ambientValue hands the decision to checkConditions. Otherwise
				// the action is allowed.
				if (comp.ambientValue * -1684269363 > 0)
					allowed = FriendEntry.checkConditions(comp, 2032464186);
				if (allowed) {
					client.packetOut.writeOpcode(255, -1710317388);
					client.packetOut.putInt(y, 2066535187);
				}
			}
			// Starts spell targeting on child x of component y. The block returns on every path,
			// so the closing steps after the chain are skipped.
			if (opcode == 25) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				ObjectDefinition6 definition = BufferedFile.lookupChild(y, x,
						(byte) -72);
				if (null != definition) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					Projectile.closeInterface(704555954);
					// The targeting flags passed on are the six-bit field that extractSixBitField
					// takes from resolveCountValue's result.
					ThreadUtil.beginTargeting(y, x, GlobalState.extractSixBitField(
							SceneObjectTables.resolveCountValue(definition,
									-1139081995), -1853138352), -871784709);
					client.selectionMode = 0;
					client.selectedSpellAction = CharFilter.getTargetVerb(definition, 1405918674);
					// A null verb from getTargetVerb is replaced by the literal "Null".
					if (null == client.selectedSpellAction)
						client.selectedSpellAction = "Null";
					// A revised definition shows its text followed by one tag. Otherwise
					// targetLabel is placed between two colour tags.
					if (definition.revised) {
						if (guard <= -1254822138)
							return;
						client.selectedSpellName = definition.text
								+ FriendEntry.colorTag(16777215, (byte) 3);
					} else
						client.selectedSpellName = FriendEntry.colorTag(65280, (byte) 3)
								+ definition.targetLabel
								+ FriendEntry.colorTag(16777215, (byte) 3);
				}
				return;
			}
			// Records the marker and sends 247 with data. It does not walk.
			if (opcode == 1004) {
				client.markerX = InputHandler.clickX * -1206704709;
				client.markerY = InputHandler.clickY * -1982194409;
				client.markerState = 683161286;
				client.markerCycle = 0;
				client.packetOut.writeOpcode(247, -1710317388);
				client.packetOut.putShort(data, (byte) 35);
			}
			if (22 == opcode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				if (!ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
						CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 0, 0,
						0, 2, -1910517249)) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], x, y, false, 0, 0, 1,
							1, 0, 2, -1910517249);
				}
				client.markerX = -1206704709 * InputHandler.clickX;
				client.markerY = InputHandler.clickY * -1982194409;
				client.markerState = 683161286;
				client.markerCycle = 0;
				client.packetOut.writeOpcode(121, -1710317388);
				client.packetOut.putShortVariant(y + TextUtil.counter * 1016146699, (short) 966);
				client.packetOut.putShortVariant(x + -1462679003 * ModelDef.cameraOffsetX,
						(short) 4017);
				client.packetOut.putShortVariant(data, (short) -22541);
			}
			// Actor pattern with packet 193.
			if (opcode == 50) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Actor entry = client.actors[data];
				if (entry != null) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = InputHandler.clickX * -1206704709;
					client.markerY = -1982194409 * InputHandler.clickY;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(193, -1710317388);
					client.packetOut.putShortLE(data, (byte) 36);
				}
			}
			if (49 == opcode) {
				if (guard <= -1254822138)
					return;
				Actor entry = client.actors[data];
				if (null != entry) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					ChatStrings.walkTo(CameraState.localPlayer.pathX[0],
							CameraState.localPlayer.pathY[0], entry.pathX[0],
							entry.pathY[0], false, 0, 0, 1, 1, 0, 2, -1910517249);
					client.markerX = -1206704709 * InputHandler.clickX;
					client.markerY = InputHandler.clickY * -1982194409;
					client.markerState = 683161286;
					client.markerCycle = 0;
					client.packetOut.writeOpcode(88, -1710317388);
					client.packetOut.putShortLE(data, (byte) 6);
				}
			}
			// x must lie within inventoryAmounts. An amount of 100000 or more is shown as a chat
			// message instead of a packet; for example, 250000 gives "250000 x " plus the item
			// name.
			if (opcode == 1005) {
				ObjectDefinition6 definition = MusicLoader.getComponent(y,
						1256642253);
				if (null != definition) {
					if (guard <= -1254822138)
						throw new IllegalStateException();
					// Below 100000, or when the component is null, packet 247 goes out with data.
					if (definition.inventoryAmounts[x] >= 100000) {
						if (guard <= -1254822138)
							throw new IllegalStateException();
						FrameCursor.sendMessage(
								0,
								"",
								definition.inventoryAmounts[x]
										+ " x "
										+ GameConstants.loadDefinition(data,
												(byte) -17).name, -1408358909);
					} else {
						client.packetOut.writeOpcode(247, -1710317388);
						client.packetOut.putShort(data, (byte) 23);
					}
				} else {
					client.packetOut.writeOpcode(247, -1710317388);
					client.packetOut.putShort(data, (byte) 23);
				}
				// This runs whichever branch was taken, so the scene component is marked ready by
				// the closing step.
				client.componentTimer = 0;
				SaveData.scene = MusicLoader.getComponent(y, 1677105952);
				client.componentSlot = 1673639987 * x;
			}
			// 881743139 is odd, so this test is true exactly when selectionMode is nonzero. A
			// selection left from opcode 38 ends here, and its component is marked ready.
			if (0 != 881743139 * client.selectionMode) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				client.selectionMode = 0;
				FrameLoader.markReady(MusicLoader.getComponent(
						-264395945 * ResourceCache.selectedComponentId, 2087788150),
						(short) -31959);
			}
			// autoCloseInterface makes every action that reaches this point close the open
			// interface.
			if (client.autoCloseInterface) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				Projectile.closeInterface(317167957);
			}
			// SaveData.scene keeps its last value across calls, so any call that ends with
			// componentTimer at zero marks that component ready again.
			if (null != SaveData.scene
					&& 0 == 1198046159 * client.componentTimer) {
				if (guard <= -1254822138)
					throw new IllegalStateException();
				FrameLoader.markReady(SaveData.scene, (short) -25664);
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "aj.bz(" + ')');
		}
	}

	/**
	 * Writes facing and value at position level of the ValueStore for key, creating the entry on
	 * first use. A guard of 1100 or more throws. A negative level fails on the array store, and
	 * the exception is wrapped.
	 */
	static void setLevelValue(int key, int level, int facing, int value,
			short guard) {
		try {
			ValueStore entry = (ValueStore) ValueStore.table
					.get(key);
			// A new entry is put in ValueStore.table under key before its arrays are touched.
			if (entry == null) {
				if (guard >= 1100)
					throw new IllegalStateException();
				entry = new ValueStore();
				ValueStore.table.put(entry, key);
			}
			// The arrays grow to exactly level + 1, never more. Length 2 with level 4 gives length
			// 5.
			if (entry.values.length <= level) {
				if (guard >= 1100)
					throw new IllegalStateException();
				// Both new arrays have the same length, which keeps values and dataValues aligned
				// index for index.
				int[] levels = new int[level + 1];
				int[] values = new int[level + 1];
				for (int index = 0; index < entry.values.length; index++) {
					if (guard >= 1100)
						throw new IllegalStateException();
					levels[index] = entry.values[index];
					values[index] = entry.dataValues[index];
				}
				// Gaps are filled with -1 in values and 0 in dataValues. The loop stops before
				// level because that slot is written just after; in the example, slots 2 and 3 get
				// -1 and 0.
				for (int index = entry.values.length; index < level; index++) {
					if (guard >= 1100)
						throw new IllegalStateException();
					levels[index] = -1;
					values[index] = 0;
				}
				entry.values = levels;
				entry.dataValues = values;
			}
			// An existing slot is overwritten without any check.
			entry.values[level] = facing;
			entry.dataValues[level] = value;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "aj.b(" + ')');
		}
	}

	/**
	 * Looks up child x of component y and returns when it is absent. With flags equal to 1, every
	 * branch either returns or throws.
	 */
	static void sendMenuOption(int index, int y, int x, String option,
			byte flags) {
		try {
			ObjectDefinition6 definition = BufferedFile
					.lookupChild(y, x, (byte) 16);
			// A missing child sends nothing and runs no script.
			if (definition == null) {
				if (flags == 1)
					throw new IllegalStateException();
				return;
			}
			// The paramsJ script runs before the condition and option checks, so it runs even when
			// no packet follows.
			if (null != definition.paramsJ) {
				if (flags == 1)
					throw new IllegalStateException();
				ActionEvent2 action = new ActionEvent2();
				action.component = definition;
				action.optionIndex = index * 1322795267;
				action.optionText = option;
				action.args = definition.paramsJ;
				// The event carries the component, index times a constant, the option text and
				// paramsJ as its arguments.
				ModelDef.execute(action, -1844509067);
			}
			// A positive scaled ambientValue hands the decision to checkConditions. When that is
			// false, nothing is sent.
			boolean allowed = true;
			if (definition.ambientValue * -1684269363 > 0) {
				if (flags == 1)
					throw new IllegalStateException();
				allowed = FriendEntry.checkConditions(definition, 1755938280);
			}
			if (!allowed)
				return;
			// The mask is tested at index - 1, so option 1 checks position 0 of the value that
			// resolveCountValue returns.
			if (!ActionMask
					.isOptionEnabled(SceneObjectTables.resolveCountValue(definition,
							-1379050784), index - 1, (byte) 35)) {
				if (flags == 1)
					throw new IllegalStateException();
				return;
			}
			// Each of indexes 1 to 10 sends its own opcode, with y as an int followed by x as a
			// short. Any other index passes every check and sends nothing.
			if (1 == index) {
				client.packetOut.writeOpcode(62, -1710317388);
				client.packetOut.putInt(y, 2074778026);
				client.packetOut.putShort(x, (byte) 61);
			}
			if (index == 2) {
				if (flags == 1)
					return;
				client.packetOut.writeOpcode(29, -1710317388);
				client.packetOut.putInt(y, 1993847754);
				client.packetOut.putShort(x, (byte) 104);
			}
			if (3 == index) {
				if (flags == 1)
					return;
				client.packetOut.writeOpcode(116, -1710317388);
				client.packetOut.putInt(y, 2113374108);
				client.packetOut.putShort(x, (byte) 92);
			}
			if (4 == index) {
				if (flags == 1)
					return;
				client.packetOut.writeOpcode(51, -1710317388);
				client.packetOut.putInt(y, 2083886022);
				client.packetOut.putShort(x, (byte) 102);
			}
			if (index == 5) {
				if (flags == 1)
					return;
				client.packetOut.writeOpcode(74, -1710317388);
				client.packetOut.putInt(y, 2052896153);
				client.packetOut.putShort(x, (byte) 91);
			}
			if (index == 6) {
				if (flags == 1)
					return;
				client.packetOut.writeOpcode(8, -1710317388);
				client.packetOut.putInt(y, 1988627465);
				client.packetOut.putShort(x, (byte) 26);
			}
			// Indexes 7 and 10 have no flags check, so they send even when flags is 1.
			if (7 == index) {
				client.packetOut.writeOpcode(208, -1710317388);
				client.packetOut.putInt(y, 2024534459);
				client.packetOut.putShort(x, (byte) 60);
			}
			if (8 == index) {
				if (flags == 1)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(20, -1710317388);
				client.packetOut.putInt(y, 2138544983);
				client.packetOut.putShort(x, (byte) 92);
			}
			if (9 == index) {
				if (flags == 1)
					throw new IllegalStateException();
				client.packetOut.writeOpcode(218, -1710317388);
				client.packetOut.putInt(y, 2019979501);
				client.packetOut.putShort(x, (byte) 59);
			}
			if (index == 10) {
				client.packetOut.writeOpcode(78, -1710317388);
				client.packetOut.putInt(y, 2080206220);
				client.packetOut.putShort(x, (byte) 81);
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "aj.cf(" + ')');
		}
	}

}
