/*
 * Builds and caches object models from definition records stored in archive group 13.
 * getDefinition or getCached returns a cached record, or reads the file and decodes opcodes until
 * a zero byte into model id, colour and texture swaps, scale, rotation and lighting fields.
 * getModelForType and buildModel turn those fields into a model: they cache a lit base model in
 * modelCacheTable, keyed by the stored objectId, then derive the returned model from it. The class
 * also holds several static helpers: polling a server list from a URL, closing some open
 * sub-interfaces, building a raster blitter from shared decoder arrays, and picking a renderer.
 */
import java.net.URL;

public class ObjectDefinition3 extends BaseDefinition {
	/**
	 * Decoded definitions keyed by archive file index, created with capacity 64 in the static
	 * block. Entries are never decoded twice while cached.
	 */
	public static LruCache definitionCache;
	public static ArchiveStore archiveIndex;
	public static ArchiveStore modelCache;
	/**
	 * Lit base models shared by every call that has the same objectId, created with capacity 0x1e
	 * (30).
	 */
	public static LruCache modelCacheTable;
	public int mapIconId;
	short[] replacementTextures;
	/**
	 * Paired with replacementColors by index. Opcode 40 creates both arrays with the same count,
	 * so index i in one always has a partner in the other.
	 */
	short[] originalColors;
	int objectId;
	int scaleX;
	int modelId;
	int ambientLight;
	short[] replacementColors;
	short[] originalTextures;
	int rotationFlags;
	int rotation;
	int offset;
	public static int counter;
	public static final int defaultModelFlag = 73;
	public static final int defaultRotation = 166;
	public static String name;
	static SoundMixer loader;

	static {
		definitionCache = new LruCache(64);
		modelCacheTable = new LruCache(0x1e);
	}

	/**
	 * Applies a single opcode. Any opcode not listed reads no bytes and leaves every field
	 * unchanged.
	 */
	void decodeBasic(final PacketBuffer buffer, final int opcode) {
		if (1 == opcode) {
			this.modelId = buffer.readUnsignedShort((byte) 0) * -1922144555;
		} else if (2 == opcode) {
			this.mapIconId = buffer.readUnsignedShort((byte) 0) * -520906213;
		} else if (opcode == 4) {
			this.scaleX = buffer.readUnsignedShort((byte) 0) * 1101231541;
		} else if (5 == opcode) {
			this.rotationFlags = buffer.readUnsignedShort((byte) 0) * 1972105235;
		} else if (opcode == 6) {
			this.rotation = buffer.readUnsignedShort((byte) 0) * -841594689;
		} else if (opcode == 7) {
			this.ambientLight = buffer.readUnsignedByte(1787502292) * 2090837986;
		} else if (8 == opcode) {
			this.offset = buffer.readUnsignedByte(1041438015) * -565124381;
		} else if (40 == opcode) {
			// The count is one unsigned byte, so 0 to 255 pairs. A count of 0 leaves empty arrays
			// rather than null, so the model code still runs its loops, but they do nothing.
			final int count = buffer.readUnsignedByte(1306462452);
			this.originalColors = new short[count];
			this.replacementColors = new short[count];
			for (int index = 0; index < count; ++index) {
				// Each value is masked to 16 bits and narrowed to short, so values above 32767
				// become negative. For example, 40000 is stored as -25536.
				this.originalColors[index] = (short) (0xffff & buffer.readUnsignedShort((byte) 0));
				this.replacementColors[index] = (short) (0xffff & buffer.readUnsignedShort((byte) 0));
			}
		} else if (41 == opcode) {
			final int count = buffer.readUnsignedByte(1635099542);
			this.originalTextures = new short[count];
			this.replacementTextures = new short[count];
			for (int index = 0; index < count; ++index) {
				this.originalTextures[index] = (short) (0xffff & buffer
						.readUnsignedShort((byte) 0));
				this.replacementTextures[index] = (short) (0xffff & buffer
						.readUnsignedShort((byte) 0));
			}
		}
	}

	/**
	 * Writes outgoing opcode 250. It then passes each open sub-interface whose type decodes to 0
	 * or 3 to pruneClientEntries, and finally releases and clears the active component.
	 */
	static final void clearLocalEntities(final int i) {
		try {
			client.packetOut.writeOpcode(250, -1710317388);
			for (SupportUtil node = (SupportUtil) client.openSubInterfaces.first(); node != null; node = (SupportUtil) client.openSubInterfaces.next()) {
				if (i <= -420718558) {
					throw new IllegalStateException();
				}
				// only nodes of type 0 or 3 are closed
				if (0 != node.type * 42185455) {
					if (i <= -420718558) {
						throw new IllegalStateException();
					}
					if (3 != node.type * 42185455) {
						continue;
					}
					if (i <= -420718558) {
						throw new IllegalStateException();
					}
				}
				Projectile.pruneClientEntries(node, true, 344211628);
			}
			if (null != client.activeComponent) {
				if (i <= -420718558) {
					throw new IllegalStateException();
				}
				FrameLoader.markReady(client.activeComponent, (short) -26512);
				client.activeComponent = null;
			}
		} catch (RuntimeException runtimeexception) {
			// Every RuntimeException is rethrown wrapped by wrapError with a tag naming this
			// method, so callers never see the raw exception.
			throw HslColour.wrapError(runtimeexception, "ai.dm(" + ')');
		}
	}

	/**
	 * Does not block. Each call does at most one step: it starts the request or checks it once.
	 * Callers must keep calling until ChannelTable.loaded becomes true.
	 */
	static void loadTable(final int i) {
		try {
			try {
				// the first call starts the request, later calls poll for its data
				if (null == ChannelTable.worldListRequest) {
					if (i >= 1003580812) {
						throw new IllegalStateException();
					}
					ChannelTable.worldListRequest = new UrlResourceReader(ModelDef.sourceBuffer,
							new URL(ClientGlobals.serverListUrl));
				} else {
					final byte[] array = ChannelTable.worldListRequest.readBytes(1660398876);
					// A null result leaves worldListRequest in place, so the next call polls the
					// same request again.
					if (array != null) {
						final PacketBuffer packetBuffer = new PacketBuffer(array);
						// The first unsigned short of the reply gives the number of entries that
						// follow.
						ChannelTable.entryCount = packetBuffer
								.readUnsignedShort((byte) 0) * -1907680959;
						ChannelTable.entries = (new ServerEntry[ChannelTable.entryCount * 2118022849]);
						for (int index = 0; index < 2118022849 * ChannelTable.entryCount; ++index) {
							if (i >= 1003580812) {
								return;
							}
							final ServerEntry serverEntry = ChannelTable.entries[index] = new ServerEntry();
							// The low 14 bits are the id, bit 15 means members only and bit 14
							// means full. For example, 0xC005 gives id 5, members only and full.
							final int flags = packetBuffer.readUnsignedShort((byte) 0);
							serverEntry.id = 17181667 * (0x3fff & flags);
							serverEntry.isMembersOnly = (0x8000 & flags) != 0;
							serverEntry.isFull = (0x4000 & flags) != 0;
							serverEntry.address = packetBuffer
									.readString(1151438392);
							serverEntry.activity = packetBuffer
									.readString(70107766);
							serverEntry.country = packetBuffer
									.readUnsignedByte(1402595765) * -777454395;
							serverEntry.population = packetBuffer
									.readShortSigned((byte) 0) * -1725703231;
							// gameType comes from the entry's position in the reply, not from the
							// data.
							serverEntry.gameType = index * 767567351;
						}
						// Both bounds are inclusive, and entries are sorted before loaded is set
						// and the selector opens, so it never shows an unsorted table.
						Util.sortByKeys(ChannelTable.entries, 0,
								ChannelTable.entries.length - 1,
								ChannelTable.sortKeys, ChannelTable.sortDirections, -1288671807);
						ChannelTable.loaded = true;
						ChannelTable.worldSelectOpen = true;
						ChannelTable.worldListRequest = null;
					}
				}
			} catch (Exception ex) {
				// Any failure, such as a bad URL or a short reply, is printed and the request is
				// dropped. The next call then starts a new request, and loaded keeps its old
				// value.
				ex.printStackTrace();
				ChannelTable.worldListRequest = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "ai.g(" + ')');
		}
	}

	/**
	 * Only rotation, ambientLight and offset start at zero. The other fields hold encoded defaults
	 * that the model code decodes with the same multipliers it uses for them.
	 */
	ObjectDefinition3() {
		this.mapIconId = 1542456451;
		this.scaleX = -776283520;
		this.rotationFlags = -973600384;
		this.rotation = 0;
		this.ambientLight = 0;
		this.offset = 0;
	}

	/**
	 * Looks up the lit base model by objectId. On a miss it loads the model, applies each colour
	 * and texture swap, lights it and caches it. It then derives the result and applies scale and
	 * rotation to that result.
	 */
	public final Model2 getModelForType(final int i) {
		Model2 model = (Model2) modelCacheTable.get(-2146141293 * this.objectId);
		if (null == model) {
			final Model data = Model.load(ObjectDefinition3.modelCache,
					1251920443 * this.modelId, 0);
			// A missing model returns null without caching anything, so a later call tries the
			// load again.
			if (null == data) {
				return null;
			}
			if (null != this.originalColors) {
				for (int index = 0; index < this.originalColors.length; index++) {
					data.recolor(
							this.originalColors[index],
							this.replacementColors[index]);
				}
			}
			if (null != this.originalTextures) {
				for (int index = 0; index < this.originalTextures.length; index++) {
					data.retexture(
							this.originalTextures[index],
							this.replacementTextures[index]);
				}
			}
			// The last three lighting arguments are the same for every model. Only the first two
			// depend on this definition.
			model = data
					.light(64 + this.ambientLight * -180621356,
							this.offset * -986317779 - 212342081, -30, -50, -30);
			// Caching happens before the choice based on i, so calls with any i reuse the same lit
			// base.
			modelCacheTable.putNode(model, 1134732639 * this.objectId);
		}
		Model2 result;
		// Another definition builds the result only when mapIconId is set and i is not -1.
		// Otherwise the base model's copy(true) is used.
		if (-1 != -287009323 * this.mapIconId
				&& -1 != i) {
			result = HslColour.loadDefinition(
					665147404 * this.mapIconId, 1128424958).buildSingleModel(model, i, -937744217);
		} else {
			result = model.copy(true);
		}
		if (2007751611 * this.scaleX != 141829379
				|| this.rotationFlags * -1985127909 != 769349765) {
			result.setTransform(-1589669731 * this.scaleX,
					this.rotationFlags * -1985127909,
					1299890849 * this.scaleX);
		}
		if (-1822768811 * this.rotation != 0) {
			if (-709364634 * this.rotation == 1073425220) {
				result.rotate90();
			}
			if (-1822768811 * this.rotation == -2008169715) {
				result.rotate90();
				result.rotate90();
			}
			if (270 == -425972047 * this.rotation) {
				result.rotate90();
				result.rotate90();
				result.rotate90();
			}
		}
		return result;
	}

	/**
	 * Follows the same path as getModelForType, with w in the role of i. If h is not 1449347467,
	 * the call throws at its first guarded step.
	 */
	public final Model2 buildModel(final int w, final int h) {
		try {
			Model2 model = (Model2) ObjectDefinition3.modelCacheTable
					.get(this.objectId * 1134732639);
			if (null == model) {
				final Model data = Model.load(
						ObjectDefinition3.modelCache, this.modelId * 1251920443, 0);
				if (null == data) {
					if (h != 1449347467) {
						throw new IllegalStateException();
					}
					return null;
				}
				if (null != this.originalColors) {
					if (h != 1449347467) {
						throw new IllegalStateException();
					}
					for (int i = 0; i < this.originalColors.length; i++) {
						if (h != 1449347467) {
							throw new IllegalStateException();
						}
						data.recolor(this.originalColors[i],
								this.replacementColors[i]);
					}
				}
				if (null != this.originalTextures) {
					if (h != 1449347467) {
						throw new IllegalStateException();
					}
					for (int i = 0; i < this.originalTextures.length; i++) {
						if (h != 1449347467) {
							throw new IllegalStateException();
						}
						data.retexture(this.originalTextures[i],
								this.replacementTextures[i]);
					}
				}
				model = data.light(64 + this.ambientLight * 1833575107,
						this.offset * 760312523 + 850, -30, -50, -30);
				ObjectDefinition3.modelCacheTable.putNode(
						model, this.objectId * 1134732639);
			}
			Model2 result;
			if (-1 != this.mapIconId * -287009323) {
				if (h != 1449347467) {
					throw new IllegalStateException();
				}
				if (-1 != w) {
					if (h != 1449347467) {
						throw new IllegalStateException();
					}
					result = HslColour.loadDefinition(this.mapIconId * -287009323, -1484802882)
							.buildSingleModel(model, w, -280345381);
				} else {
					result = model.copy(true);
				}
			} else {
				result = model.copy(true);
			}
			// setTransform is skipped only when both scaleX and rotationFlags decode to 128. For
			// example, with 128 and 64 it still runs with x and z at 128 and y at 64. The same
			// scaleX value is used for both x and z.
			if (-1589669731 * this.scaleX == 128) {
				if (h != 1449347467) {
					throw new IllegalStateException();
				}
				if (this.rotationFlags * -1985127909 != 128) {
					if (h != 1449347467) {
						throw new IllegalStateException();
					}
					result.setTransform(-1589669731 * this.scaleX,
							this.rotationFlags * -1985127909,
							-1589669731 * this.scaleX);
				}
			} else {
				result.setTransform(-1589669731 * this.scaleX,
						this.rotationFlags * -1985127909,
						-1589669731 * this.scaleX);
			}
			// 90 gives one rotate90 call, 180 gives two and 270 gives three. Any other nonzero
			// value leaves the orientation unchanged.
			if (-1822768811 * this.rotation != 0) {
				if (h != 1449347467) {
					throw new IllegalStateException();
				}
				if (-1822768811 * this.rotation == 90) {
					if (h != 1449347467) {
						throw new IllegalStateException();
					}
					result.rotate90();
				}
				if (-1822768811 * this.rotation == 180) {
					if (h != 1449347467) {
						throw new IllegalStateException();
					}
					result.rotate90();
					result.rotate90();
				}
				if (270 == -1822768811 * this.rotation) {
					if (h != 1449347467) {
						throw new IllegalStateException();
					}
					result.rotate90();
					result.rotate90();
					result.rotate90();
				}
			}
			return result;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "ai.i(" + ')');
		}
	}

	/**
	 * Reads file index from group 13 on a cache miss. If the file is missing, a default definition
	 * is still cached, so later calls do not read the archive again.
	 */
	public static ObjectDefinition3 getDefinition(int index) {
		final ObjectDefinition3 definition = (ObjectDefinition3) definitionCache.get(index);
		if (definition != null) {
			return definition;
		}
		final byte[] data = archiveIndex.getFile(13, index, 2078050867);
		final ObjectDefinition3 fresh = new ObjectDefinition3();
		// objectId is set before decoding because both model caches use it as their key.
		fresh.objectId = index * -2077296993;
		if (data != null) {
			fresh.decodeLoop(new PacketBuffer(data), 896512038);
		}
		definitionCache.putNode(fresh, index);
		return fresh;
	}

	/**
	 * Takes the same path as getDefinition, so both return the same cached instance for an index.
	 */
	public static ObjectDefinition3 getCached(int index) {
		final ObjectDefinition3 definition = (ObjectDefinition3) definitionCache.get(index);
		if (definition != null) {
			return definition;
		}
		final byte[] data = archiveIndex.getFile(13, index, 1855724537);
		final ObjectDefinition3 fresh = new ObjectDefinition3();
		fresh.objectId = index * -2077296993;
		if (data != null) {
			fresh.decodeLoop(new PacketBuffer(data), 896512038);
		}
		definitionCache.putNode(fresh, index);
		return fresh;
	}

	/**
	 * Passes whatever the shared decoder arrays hold when called, then sets them all to null. The
	 * next blitter gets fresh data only if something refills the arrays first.
	 */
	public static ClippedRasterBlitter createTexture(
			final byte[] data, byte b) {
		try {
			// A null input returns null when b is zero or above. With a negative b it throws, and
			// the throw is wrapped below.
			if (data == null) {
				if (b <= -1) {
					throw new IllegalStateException();
				}
				return null;
			}
			final ClippedRasterBlitter fixedRasterPixels = new ClippedRasterBlitter(
					data, ModelDecoder.frameIndex, ModelDecoder.yOffsets,
					ModelDecoder.zSizes, MapRegionLoader.regionKeys, ModelDecoder.palette,
					ModelDecoder.pixelData);
			ModelDecoder.frameIndex = null;
			ModelDecoder.yOffsets = null;
			ModelDecoder.zSizes = null;
			MapRegionLoader.regionKeys = null;
			ModelDecoder.palette = null;
			ModelDecoder.pixelData = (byte[][]) null;
			return fixedRasterPixels;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "ai.g(" + ')');
		}
	}

	/**
	 * Any Throwable while constructing NanoTicker, including errors that are not exceptions, falls
	 * back to a Sampler. The parameter is not used.
	 */
	static SceneRenderer createRenderer(int i) {
		try {
			try {
				return new NanoTicker();
			} catch (Throwable throwable) {
				return new Sampler();
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "ai.d(" + ')');
		}
	}

	/**
	 * For opcodes 1, 6, 7, 40 and 41, a version of 1101 or higher throws, and for opcode 2 it
	 * returns without reading. decodeLoop passes -6525 and decodeAll passes -8128, both below
	 * 1101, so from those callers every listed opcode reads its payload.
	 */
	void decodeOpcode(PacketBuffer buffer, int opcode, short version) {
		try {
			if (1 == opcode) {
				if (version >= 1101) {
					throw new IllegalStateException();
				} else {
					this.modelId = buffer.readUnsignedShort((byte) 0) * -1838711053;
				}
			} else if (2 == opcode) {
				if (version >= 1101) {
					return;
				} else {
					this.mapIconId = buffer.readUnsignedShort((byte) 0) * -1542456451;
				}
			} else if (opcode == 4) {
				this.scaleX = buffer.readUnsignedShort((byte) 0) * 1101231541;
			} else if (5 == opcode) {
				this.rotationFlags = buffer.readUnsignedShort((byte) 0) * 1972105235;
			} else if (opcode == 6) {
				if (version >= 1101) {
					throw new IllegalStateException();
				} else {
					this.rotation = buffer.readUnsignedShort((byte) 0) * 1537160189;
				}
			} else if (opcode == 7) {
				if (version >= 1101) {
					throw new IllegalStateException();
				} else {
					this.ambientLight = buffer.readUnsignedByte(456048978) * 1758862827;
				}
			} else if (8 == opcode) {
				this.offset = buffer
						.readUnsignedByte(1337840933) * -565124381;
			} else if (40 == opcode) {
				// This works like opcode 40 in decodeBasic. A count of 0 allocates empty arrays
				// and checks no version.
				final int count = buffer.readUnsignedByte(1252982193);
				this.originalColors = new short[count];
				this.replacementColors = new short[count];
				for (int index = 0; index < count; ++index) {
					if (version >= 1101) {
						throw new IllegalStateException();
					}
					this.originalColors[index] = (short) (0xffff & buffer.readUnsignedShort((byte) 0));
					this.replacementColors[index] = (short) (0xffff & buffer
							.readUnsignedShort((byte) 0));
				}
			} else if (41 == opcode) {
				if (version >= 1101) {
					throw new IllegalStateException();
				}
				final int count = buffer
						.readUnsignedByte(142883149);
				this.originalTextures = new short[count];
				this.replacementTextures = new short[count];
				for (int index = 0; index < count; ++index) {
					if (version >= 1101) {
						throw new IllegalStateException();
					}
					this.originalTextures[index] = (short) (0xffff & buffer
							.readUnsignedShort((byte) 0));
					this.replacementTextures[index] = (short) (0xffff & buffer
							.readUnsignedShort((byte) 0));
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "ai.b(" + ')');
		}
	}

	/**
	 * Clears ClientActionHandler.cache and wraps any RuntimeException it raises. The parameter is
	 * not used.
	 */
	static void flushCache(int i) {
		try {
			ClientActionHandler.cache.clear();
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "ai.i(" + ')');
		}
	}

	/**
	 * Reads opcode bytes until a zero byte. For an unlisted nonzero opcode only that byte is
	 * consumed, so any payload it carries would be read as further opcodes.
	 */
	void decodeAll(PacketBuffer buffer) {
		do {
			int opcode = buffer.readUnsignedByte(119602695);
			if (0 == opcode) {
				break;
			}
			decodeOpcode(buffer, opcode, (short) -8128);
		} while (true);
	}

	/**
	 * Runs the same loop as decodeAll with a different version value, and wraps any
	 * RuntimeException, such as reading past the end of the buffer.
	 */
	void decodeLoop(PacketBuffer buffer, int i) {
		try {
			do {
				int opcode = buffer.readUnsignedByte(246602181);
				if (0 == opcode) {
					break;
				}
				decodeOpcode(buffer, opcode, (short) -6525);
			} while (true);
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "ai.c(" + ')');
		}
	}
}
