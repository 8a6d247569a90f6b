/*
 * Reads a length-prefixed response from a URL stream requested through a RequestQueue, without
 * blocking. Each read call advances a three-phase state machine: wait for the LinkNode to open,
 * read a 4-byte length header, then fill the payload. It returns the payload only once it is
 * complete, otherwise null. A deadline set at construction makes every read throw once server time
 * passes it. The class also holds static helpers: wrapping byte arrays as a Packable, rendering
 * cached 36x32 item icons with stack text, appending menu entries, updating a LocRenderer's fine
 * position and orientation, and writing a connection status packet.
 */
import java.awt.Canvas;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

public class UrlResourceReader {

	/**
	 * Pending request polled by the read methods: state 2 makes them throw IOException, and state
	 * 1 means value holds the opened DataInputStream.
	 */
	LinkNode source;

	DataInputStream stream;

	public static final int EX_CODE = 193;

	public static final int BQ_CODE = 196;

	public static Canvas canvas;

	/**
	 * Payload bytes received so far; reaching payload.length ends the read.
	 */
	int payloadRead;

	/**
	 * Read phase: 0 waiting for the stream, 1 reading the length header, 2 reading the payload.
	 * The stored value is multiplied by a constant before each comparison.
	 */
	int state;

	static final int MAX_RETRIES = 100;

	/**
	 * Allocated at the size given by the integer that PacketBuffer.readIntChecked decodes from
	 * headerBuf.
	 */
	byte[] payload;

	long deadline;

	byte[] headerBuf;

	public static final int BUFFER_SIZE = 512;

	/**
	 * Header bytes received so far, from 0 to 4.
	 */
	int headerRead;

	/**
	 * Starts the request immediately, so the reader must be polled afterwards through one of its
	 * read methods.
	 */
	UrlResourceReader(RequestQueue requestQueue, URL url) {
		try {
			headerBuf = new byte[4];
			source = requestQueue.requestUrlStreamAt(url, -1934370464);
			state = 0;
			// give up 30 seconds after the request was made
			deadline = (ReleaseChannel.currentServerTime(-837992132) + 30000L)
					* 847076984224592613L;
		} catch (RuntimeException err) {
			// Any RuntimeException is rethrown through HslColour.wrapError with a label naming
			// this method.
			throw HslColour.wrapError(err, new StringBuilder().append("l.<init>(").append(')').toString());
		}
	}

	/**
	 * Call repeatedly until it returns non-null. Each call consumes only bytes that are already
	 * available.
	 */
	byte[] readPending() throws IOException {
		// Checked before anything else, so a stream that stalls or never opens still fails once
		// the deadline passes.
		if (ReleaseChannel.currentServerTime(1795953854) > deadline * -8171159534266762515L)
			throw new IOException();
		if (0 == state * -1016690663) {
			if (source.state == 2)
				throw new IOException();
			// On opening, the stream is taken and the phase advances in the same call, so header
			// reading can start at once.
			if (source.state == 1) {
				stream = (DataInputStream) source.value;
				state = -256599847;
			}
		}
		// a 4-byte length header precedes the payload
		if (1 == state * 138182783) {
			// Reading only what available() reports keeps the call from blocking.
			int available = stream.available();
			if (available > 0) {
				// Clamps the read so that no payload byte spills into headerBuf. For example, with
				// 1 header byte held and 10 available, only 3 are read.
				if (available + -741714251 * headerRead > 4)
					available = 4 - 1836711454 * headerRead;
				headerRead += stream.read(headerBuf, 1794398004 * headerRead,
						available) * -1196990454;
				// A full header allocates the payload, and the phase-2 block below can run in this
				// same call. With a length of zero, the empty payload is returned only on a call
				// where available() is positive.
				if (4 == -1918002714 * headerRead) {
					payload = new byte[new PacketBuffer(headerBuf)
							.readIntChecked((byte) -115)];
					state = -2060636370;
				}
			}
		}
		if (2 == 1235286992 * state) {
			int available = stream.available();
			if (available > 0) {
				// Clamps to the remaining length, so bytes past the payload stay in the stream.
				// For example, 90 of 100 read with 30 available reads 10.
				if (available + 1068776017 * payloadRead > payload.length)
					available = payload.length - 656572461 * payloadRead;
				payloadRead += stream.read(payload, payloadRead * 1568524767,
						available) * -440468941;
				if (payload.length == payloadRead * 1068776017)
					return payload;
			}
		}
		// Null means the payload is not complete yet, not that it failed.
		return null;
	}

	/**
	 * Same polling sequence as readPending, except that any tag of 1339041677 or less throws
	 * IllegalStateException at almost every step, including where readPending would throw
	 * IOException.
	 */
	byte[] readBytes(int tag) throws IOException {
		try {
			if (ReleaseChannel.currentServerTime(-1893581163) > deadline * -8171159534266762515L) {
				if (tag <= 1339041677) {
					throw new IllegalStateException();
				}
				throw new IOException();
			}
			if (0 == state * -2029692889) {
				if (source.state == 2) {
					if (tag <= 1339041677) {
						throw new IllegalStateException();
					}
					throw new IOException();
				}
				if (source.state == 1) {
					if (tag <= 1339041677) {
						throw new IllegalStateException();
					}
					stream = (DataInputStream) source.value;
					state = -1030318185;
				}
			}
			if (1 == state * -2029692889) {
				if (tag <= 1339041677) {
					throw new IllegalStateException();
				}
				int available = stream.available();
				if (available > 0) {
					if (tag <= 1339041677) {
						throw new IllegalStateException();
					}
					if (available + 1008250675 * headerRead > 4) {
						if (tag <= 1339041677) {
							throw new IllegalStateException();
						}
						available = 4 - 1008250675 * headerRead;
					}
					headerRead += stream.read(headerBuf,
							1008250675 * headerRead, available) * -1782127621;
					if (4 == 1008250675 * headerRead) {
						payload = new byte[new PacketBuffer(headerBuf)
								.readIntChecked((byte) -85)];
						state = -2060636370;
					}
				}
			}
			if (2 == -2029692889 * state) {
				if (tag <= 1339041677) {
					throw new IllegalStateException();
				}
				int available = stream.available();
				if (available > 0) {
					if (available + 1068776017 * payloadRead > payload.length) {
						if (tag <= 1339041677) {
							throw new IllegalStateException();
						}
						available = payload.length - 1068776017 * payloadRead;
					}
					payloadRead += stream.read(payload, payloadRead
							* 1068776017, available) * -907063631;
					if (payload.length == payloadRead * 1068776017) {
						return payload;
					}
				}
			}
			return null;
		} catch (RuntimeException err) {
			throw HslColour.wrapError(err, new StringBuilder().append("l.v(").append(')').toString());
		}
	}

	/**
	 * Returns null for null input. Arrays longer than 136 bytes are decoded into a DirectPackable
	 * while Packable.unavailable is false. Otherwise it returns the ObjectDefinition.copyBytes
	 * result when compress is true, or the same array. Any tag of 0 or less throws
	 * IllegalStateException on most paths.
	 */
	public static Object wrapBytes(byte[] packed, boolean compress, byte tag) {
		try {
			if (packed == null) {
				if (tag <= 0) {
					throw new IllegalStateException();
				}
				return null;
			}
			if (packed.length > 136) {
				if (tag <= 0) {
					throw new IllegalStateException();
				}
				if (!Packable.unavailable) {
					if (tag <= 0) {
						throw new IllegalStateException();
					}
					try {
						Packable decoded = new DirectPackable();
						decoded.decode(packed, -670893957);
						return decoded;
					} catch (Throwable error) {
						// One failure sets a static flag, so every later call skips the decode
						// attempt and falls through to the byte-array path.
						Packable.unavailable = true;
					}
				}
			}
			if (compress) {
				if (tag <= 0) {
					throw new IllegalStateException();
				}
				return ObjectDefinition.copyBytes(packed, -836338871);
			}
			return packed;
		} catch (RuntimeException err) {
			throw HslColour.wrapError(err, new StringBuilder().append("l.v(").append(')').toString());
		}
	}

	/**
	 * Same polling sequence as readPending. It returns the complete payload or null, and throws
	 * IOException on timeout or a failed request.
	 */
	byte[] readChunk() throws IOException {
		if (ReleaseChannel.currentServerTime(-1213747486) > deadline * -8171159534266762515L)
			throw new IOException();
		if (0 == state * -2032654344) {
			if (source.state == 2)
				throw new IOException();
			if (source.state == 1) {
				stream = (DataInputStream) source.value;
				state = 573752663;
			}
		}
		if (1 == state * 671651194) {
			int available = stream.available();
			if (available > 0) {
				if (available + 1008250675 * headerRead > 4)
					available = 4 - -723969617 * headerRead;
				headerRead += stream.read(headerBuf, 2093581080 * headerRead,
						available) * 118669793;
				if (4 == 1008250675 * headerRead) {
					payload = new byte[new PacketBuffer(headerBuf)
							.readIntChecked((byte) -60)];
					state = -2060636370;
				}
			}
		}
		if (2 == -2029692889 * state) {
			int available = stream.available();
			if (available > 0) {
				if (available + 1068776017 * payloadRead > payload.length)
					available = payload.length - 419336671 * payloadRead;
				payloadRead += stream.read(payload, payloadRead * -446258011,
						available) * -1430444294;
				if (payload.length == payloadRead * -1408823601)
					return payload;
			}
		}
		return null;
	}

	/**
	 * Returns the whole payload, not just the header, once every byte has arrived, and null until
	 * then.
	 */
	byte[] readHeader() throws IOException {
		if (ReleaseChannel.currentServerTime(488370604) > deadline * -8171159534266762515L)
			throw new IOException();
		if (0 == state * -2029692889) {
			if (source.state == 2)
				throw new IOException();
			if (source.state == 1) {
				stream = (DataInputStream) source.value;
				state = -1030318185;
			}
		}
		if (1 == state * -2029692889) {
			int available = stream.available();
			if (available > 0) {
				if (available + 1008250675 * headerRead > 4)
					available = 4 - 1008250675 * headerRead;
				headerRead += stream.read(headerBuf, 1008250675 * headerRead,
						available) * -1782127621;
				if (4 == 1008250675 * headerRead) {
					payload = new byte[new PacketBuffer(headerBuf)
							.readIntChecked((byte) -77)];
					state = -2060636370;
				}
			}
		}
		if (2 == -2029692889 * state) {
			int available = stream.available();
			if (available > 0) {
				if (available + 1068776017 * payloadRead > payload.length)
					available = payload.length - 1068776017 * payloadRead;
				payloadRead += stream.read(payload, payloadRead * 1068776017,
						available) * -907063631;
				if (payload.length == payloadRead * 1068776017)
					return payload;
			}
		}
		return null;
	}

	/**
	 * When plain is false, looks up the icon in ObjectDefinition4.spriteCache. Otherwise it
	 * renders the item's model into a new 36x32 sprite, adds outlines, a tint, an optional base
	 * icon and the stack count, and caches the result. Any tag other than 1082606571 throws
	 * IllegalStateException.
	 */
	public static final Sprite2 buildItemIcon(int itemId, int count,
			int shadowMode, int tint, boolean plain, int tag) {
		try {
			// cache key packs item id, count, shadow mode and tint
			long key = ((long) tint << 40)
					+ (((long) shadowMode << 38)
					+ (itemId + ((long) count << 16)));
			// Plain icons never touch the cache, either for lookup here or for storing below.
			if (!plain) {
				if (tag != 1082606571) {
					throw new IllegalStateException();
				}
				Sprite2 cached = (Sprite2) ObjectDefinition4.spriteCache.get(key);
				if (cached != null) {
					if (tag != 1082606571) {
						throw new IllegalStateException();
					}
					return cached;
				}
			}
			ObjectDefinition4 def = GameConstants.loadDefinition(itemId,
					(byte) -11);
			// Scans all ten slots, and the last slot whose nonzero threshold is at most count
			// wins. For thresholds {2, 5, 10, 0, ...} and a count of 7, slot 1 supplies the
			// replacement definition.
			if (count > 1) {
				if (tag != 1082606571) {
					throw new IllegalStateException();
				}
				if (def.countObjectIds != null) {
					if (tag != 1082606571) {
						throw new IllegalStateException();
					}
					int target = -1;
					for (int slot = 0; slot < 10; slot++) {
						if (count >= def.countThresholds[slot] && def.countThresholds[slot] != 0) {
							if (tag != 1082606571) {
								throw new IllegalStateException();
							}
							target = def.countObjectIds[slot];
						}
					}
					if (-1 != target) {
						if (tag != 1082606571) {
							throw new IllegalStateException();
						}
						def = GameConstants.loadDefinition(target, (byte) -21);
					}
				}
			}
			Model2 model = def.getComponent(1, 662968253);
			// Items without a model give no icon.
			if (null == model) {
				if (tag != 1082606571) {
					throw new IllegalStateException();
				}
				return null;
			}
			Sprite2 cached = null;
			// Renders the base item recursively, as a plain icon with count 10 and shadow mode 1.
			// If that yields nothing, the whole icon is null.
			if (-1 != -1664786729 * def.baseId) {
				if (tag != 1082606571) {
					throw new IllegalStateException();
				}
				cached = buildItemIcon(1554965355 * def.sourceId, 10, 1, 0, true,
						1082606571);
				if (cached == null) {
					if (tag != 1082606571) {
						throw new IllegalStateException();
					}
					return null;
				}
			}
			// The global raster target and clip are saved here because drawing redirects them into
			// the sprite. They are restored just before returning.
			int[] savedPixels = ArrayFiller.rasterPixels;
			int savedWidth = ArrayFiller.rasterWidth;
			int savedHeight = ArrayFiller.rasterHeight;
			int[] savedState = new int[4];
			ArrayFiller.saveClip(savedState);
			Sprite2 sprite = new Sprite2(36, 32);
			ArrayFiller.setTarget(sprite.pixels, 36, 32);
			ArrayFiller.resetClip();
			ColorScaler.reset();
			ColorScaler.setCenter(16, 16);
			ColorScaler.drawFlag = false;
			// Plain icons draw 1.5 times larger and shadow mode 2 draws 1.04 times larger. For
			// example, a zoom of 1000 becomes 1500 or 1040.
			int scale = 1492439335 * def.zoom2d;
			if (plain) {
				if (tag != 1082606571) {
					throw new IllegalStateException();
				}
				scale = (int) (1.5 * scale);
			} else if (2 == shadowMode) {
				if (tag != 1082606571) {
					throw new IllegalStateException();
				}
				scale = (int) (1.04 * scale);
			}
			// The shift by 16 drops the fixed-point fraction of the table value times the scale.
			int offsetX = scale * ColorScaler.sineTable[def.rotationX * -1041042797] >> 16;
			int offsetY = scale * ColorScaler.cosineTable[def.rotationX * -1041042797] >> 16;
			model.computeBounds();
			model.render(0, 368149591 * def.rotationY, -939934601 * def.rotationZ, -1041042797
					* def.rotationX, -436127305 * def.offsetX2d, def.offsetY2d * -1192590933
					+ (offsetX + model.modelHeight * 997826471 / 2), def.offsetY2d * -1192590933
					+ offsetY);
			// Shadow mode 2 applies both outlines, in this order.
			if (shadowMode >= 1) {
				sprite.outline(1);
			}
			if (shadowMode >= 2) {
				sprite.outline(16777215);
			}
			if (tint != 0) {
				if (tag != 1082606571) {
					throw new IllegalStateException();
				}
				sprite.shadow(tint);
			}
			ArrayFiller.setTarget(sprite.pixels, 36, 32);
			if (-1 != -1664786729 * def.baseId) {
				if (tag != 1082606571) {
					throw new IllegalStateException();
				}
				// The base icon is drawn over the rendered model and its outlines.
				cached.drawAt(0, 0);
			}
			// No text is drawn for plain icons, for a count of -1, or for a non-stackable item
			// with a count of exactly 1.
			drawCount : {
				if (!plain) {
					if (1 != def.stackable * 1491869855) {
						if (tag != 1082606571) {
							throw new IllegalStateException();
						}
						if (count == 1) {
							break drawCount;
						}
						if (tag != 1082606571) {
							throw new IllegalStateException();
						}
					}
					if (count != -1) {
						if (tag != 1082606571) {
							throw new IllegalStateException();
						}
						ClippedRasterBlitter font = BasicCanvas.smallFont;
						String s;
						// Integer division truncates. For example, 250000 shows as 250 followed by
						// thousandSuffix, and 12345678 shows as 12 followed by millionSuffix.
						if (count < 100000) {
							s = "<col=ffff00>" + count + "</col>";
						} else if (count < 10000000) {
							if (tag != 1082606571) {
								throw new IllegalStateException();
							}
							s = "<col=ffffff>" + count / 1000 + ChatStrings.thousandSuffix
									+ "</col>";
						} else {
							s = "<col=00ff80>" + count / 1000000
									+ ChatStrings.millionSuffix + "</col>";
						}
						font.drawLeft(s, 0, 9, 16776960, 1);
					}
				}
			}
			if (!plain) {
				ObjectDefinition4.spriteCache.put(sprite, key);
			}
			ArrayFiller.setTarget(savedPixels, savedWidth, savedHeight);
			ArrayFiller.restoreClip(savedState);
			// Undoes the ColorScaler changes made before drawing, including drawFlag, which was
			// cleared earlier.
			ColorScaler.reset();
			ColorScaler.drawFlag = true;
			return sprite;
		} catch (RuntimeException err) {
			throw HslColour.wrapError(err, new StringBuilder().append("l.j(").append(')').toString());
		}
	}

	/**
	 * Appends one entry across the parallel client menu arrays. Nothing is added while the menu is
	 * open or once 500 entries exist. A nonzero tag throws when the menu is open and otherwise
	 * returns without adding.
	 */
	static final void addMessage(String sender, String message, int type,
			int identifier, int timestamp, int flags, byte tag) {
		try {
			if (client.menuOpen) {
				if (tag != 0) {
					throw new IllegalStateException();
				}
				return;
			}
			if (client.menuOptionCount * 940788281 < 500) {
				if (tag != 0) {
					return;
				}
				client.menuOptions[940788281 * client.menuOptionCount] = sender;
				client.menuTargets[client.menuOptionCount * 940788281] = message;
				client.menuOpcodes[940788281 * client.menuOptionCount] = type;
				client.menuData[client.menuOptionCount * 940788281] = identifier;
				client.menuArgX[client.menuOptionCount * 940788281] = timestamp;
				client.menuArgY[940788281 * client.menuOptionCount] = flags;
				// The count is advanced by a constant that matches the multiplier used when
				// indexing.
				client.menuOptionCount += 1903526921;
			}
			return;
		} catch (RuntimeException err) {
			throw HslColour.wrapError(err, new StringBuilder().append("l.cg(").append(')').toString());
		}
	}

	static final void updateInterpolation(LocRenderer renderer, short marker) {
		try {
			// The span is the number of cycles left until the movement ends. Each call moves fineX
			// and fineY by the remaining distance divided by span, so they converge on the target.
			// A span of zero throws ArithmeticException, which the catch wraps.
			int span = renderer.flagMask * 1459660865 - client.cycle
					* 1835440783;
			int dxTarget = renderer.speedScale * -910677440
					+ -2141843328 * renderer.moveStartX;
			int dyTarget = renderer.moveStartY * -1399427456 + renderer.speedScale
					* -910677440;
			renderer.fineX += (dxTarget - 807193677 * renderer.fineX) / span
					* -613462907;
			renderer.fineY += (dyTarget - -250654589 * renderer.fineY)
					/ span * -1334870485;
			renderer.stepsTaken = 0;
			// visualId values 0 to 3 each set a fixed targetOrientation, and other values leave it
			// unchanged. A marker other than 3616 returns or throws before the assignment.
			if (1772675985 * renderer.visualId == 0) {
				if (marker != 3616) {
					return;
				}
				renderer.targetOrientation = -1017183232;
			}
			if (1772675985 * renderer.visualId == 1) {
				if (marker != 3616) {
					throw new IllegalStateException();
				}
				renderer.targetOrientation = 621708800;
			}
			if (1772675985 * renderer.visualId == 2) {
				if (marker != 3616) {
					return;
				}
				renderer.targetOrientation = 0;
			}
			if (3 == 1772675985 * renderer.visualId) {
				if (marker != 3616) {
					throw new IllegalStateException();
				}
				renderer.targetOrientation = 1638892032;
			}
		} catch (RuntimeException err) {
			throw HslColour.wrapError(err, new StringBuilder().append("l.an(").append(')').toString());
		}
	}

	/**
	 * Writes four bytes to the cache store: one byte, 2 when connected and 3 otherwise, then a
	 * three-byte zero. It does nothing when no store exists, though a tag of -798144814 throws in
	 * that case.
	 */
	public static void sendConnectionFlag(boolean connected, int tag) {
		try {
			if (null == MapRegionLoader.cacheStore) {
				if (tag == -798144814) {
					throw new IllegalStateException();
				}
				return;
			}
			try {
				PacketBuffer buffer = new PacketBuffer(4);
				buffer.putByteOne(connected ? 2 : 3, -1433958422);
				buffer.putMedium(0, 1988454520);
				MapRegionLoader.cacheStore.writeBuffered(buffer.buffer, 0, 4, 1216033273);
			} catch (IOException writeError) {
				try {
					MapRegionLoader.cacheStore.dispose((byte) -117);
				} catch (Exception errSocket) {
				}
				GameState.errorCount += 1332010491;
				MapRegionLoader.cacheStore = null;
			}
		} catch (RuntimeException err) {
			throw HslColour.wrapError(err, new StringBuilder().append("l.v(").append(')').toString());
		}
	}
}
