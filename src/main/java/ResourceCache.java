/**
 * Keeps one AnimatedPixelEffect per id, each parsed at construction from a file in group 0 of the
 * index store, and hands out their decoded pixel arrays on demand. getRow and getRange decode
 * frames lazily at the current zoom and state, append each served entry to queue and set its flag;
 * once remaining is zero, each fresh decode releases the buffer at the queue head. The flush
 * methods later call shiftBuffer on entries flagged since the last flush and clear the flag.
 * Changing zoom through any setter, or calling a reset method, releases every buffer and restores
 * remaining from baseLimit.
 */
public class ResourceCache implements IndexedDataSource {

	/**
	 * Scale passed to decodeFrames; every setter that writes it also resets the cache, so no
	 * buffer decoded at the old scale is served afterwards.
	 */
	double zoom;
	/**
	 * Indexed directly by file id; slots with no file in group 0 stay null.
	 */
	AnimatedPixelEffect[] entries;
	int baseLimit;
	public static final int limit = 220;
	/**
	 * Decode counter: while it is non-zero a fresh decode steps it, once it is zero each fresh
	 * decode releases the queue head instead; every reset rebuilds it from baseLimit.
	 */
	int remaining;
	static int index;
	/**
	 * Passed to decodeFrames and compared against fixed constants in isReady, isSet, isLocked and
	 * isValid.
	 */
	int state;
	/**
	 * Served entries in order of use, oldest at the head; eviction only ever takes the front
	 * element.
	 */
	LinkedQueue queue;
	/**
	 * Store decodeFrames reads frame data from; this is dataFile, not the index store the entries
	 * were parsed from.
	 */
	ArchiveStore archive;

	
	
	/**
	 * Returns the entry's delay, or 0 for an id with no entry.
	 */
	@Override
	public int size(int id) {
		if (null != entries[id]) {
			return entries[id].delay;
		}
		return 0;
	}

	/**
	 * Stores the new zoom and resets, so buffers decoded at the old zoom are released and
	 * redecoded on their next request.
	 */
	public void setZoom(final double zoomIn) {
		try {
			zoom = zoomIn;
			reset((short) 150);
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "da.y(" + ')');
			
		}
	}

	
	
	/**
	 * Same lookup as getRow, plus a shd check: for any id that has an entry, shd must be 726875494
	 * or an IllegalStateException, wrapped by HslColour.wrapError, is thrown. Returns null for a
	 * missing entry or a failed decode.
	 */
	@Override
	public int[] getRange(int id, int shd) {
		try {
			final AnimatedPixelEffect entry = entries[id];
			if (null == entry) {
				return null;
			}
			if (shd != 726875494) {
				throw new IllegalStateException();
			}
			if (entry.pixels != null) {
				if (shd != 726875494) {
					throw new IllegalStateException();
				}
				queue.addLast(entry);
				entry.flag = true;
				return entry.pixels;
			}
			boolean decoded = entry.decodeFrames(zoom, state * -633309143, archive);
			if (!decoded) {
				return null;
			}
			if (shd != 726875494) {
				throw new IllegalStateException();
			}
			// -97722803 is odd, so the product is zero only when remaining is zero; then the head
			// entry's buffer is released before this one is queued, otherwise remaining is stepped
			// instead.
			if (0 == -97722803 * remaining) {
				if (shd != 726875494) {
					throw new IllegalStateException();
				}
				final AnimatedPixelEffect polled = (AnimatedPixelEffect) queue.removeFirst();
				polled.releaseBuffer();
			} else {
				remaining -= -1379431803;
			}
			queue.addLast(entry);
			entry.flag = true;
			return entry.pixels;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "da.v(" + ')');
			
		}
	}
	
	
	/**
	 * Returns delay or 0 like size, but throws when the entry exists and shd is -1753819032.
	 */
	@Override
	public int getValue(int id, int shd) {
		try {
			if (null != entries[id]) {
				if (shd == -1753819032) {
					throw new IllegalStateException();
				}
				return entries[id].delay;
			}
			return 0;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "da.c(" + ')');
			
		}
	}
	
	/**
	 * Reports the entry's looping field, as isEmpty does.
	 */
	@Override
	public boolean hasBit(int id, int tenmil) {
		try {
			return entries[id].looping;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "da.b(" + ')');
			
		}
	}

	/**
	 * Calls shiftBuffer with gameCycle on each entry whose mode is non-zero and which was served
	 * since the last flush, then clears flag so later flushes skip it until it is served again;
	 * flushTagged and flushDone do the same.
	 */
	public void flushAll(final int gameCycle) {
		for (int n = 0; n < entries.length; n++) {
			final AnimatedPixelEffect entry = entries[n];
			if ((null != entry) && (0 != entry.mode)) {
				if (entry.flag) {
					entry.shiftBuffer(gameCycle);
					entry.flag = false;
				}
			}
		}
	}

	/**
	 * Releases every entry's buffer, starts an empty queue and restores remaining from baseLimit
	 * by the same product the constructor uses; token must be 150 whenever any entry exists.
	 */
	public void reset(final short token) {
		try {
			for (int n = 0; n < entries.length; n++) {
				if (null != entries[n]) { 
					if (token != 150) {
						throw new IllegalStateException();
					}
					entries[n].releaseBuffer();
				}
			}
			// A fresh queue drops the references to the released entries, so a later eviction
			// cannot pick one of them.
			queue = new LinkedQueue();
			remaining = 2013174599 * baseLimit;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "da.a(" + ')');
			
		}
	}

	/**
	 * Same pass as flushAll, but unless entries is empty, a token other than 1537843520 throws on
	 * the first iteration.
	 */
	public void flushKeyed(final int gameCycle, final int token) {
		try {
			for (int n = 0; n < entries.length; n++) {
				if (token != 1537843520) {
					throw new IllegalStateException();
				}
				final AnimatedPixelEffect entry = entries[n];
				if (null != entry) {
					if (token != 1537843520) {
						throw new IllegalStateException();
					}
					if (0 != entry.mode) {
						if (token != 1537843520) {
							throw new IllegalStateException();
						}
						if (entry.flag) {
							if (token != 1537843520) {
								break;
							}
							entry.shiftBuffer(gameCycle);
							entry.flag = false;
						}
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "da.u(" + ')');
			
		}
	}

	/**
	 * Returns in with %1 to %5 replaced by SaveData.evaluateScript results for slots 0 to 4 and
	 * every %dns replaced by address text; a string without % comes back unchanged.
	 */
	static String expandTemplate(String in, final ObjectDefinition6 node, final int arg) {
		try {
			if (in.indexOf("%") != -1) {
				if (arg == 1997446584) {
					throw new IllegalStateException();
				}
				// Each %n is replaced repeatedly until none remain, and index + 2 skips the two
				// marker characters; e.g. with slot 0 yielding 42, "Lv %1" becomes "Lv 42".
				for (int n = 1; n <= 5; n++) {
					if (arg == 1997446584) {
						throw new IllegalStateException();
					}
					while (true) {
						int index = in.indexOf("%" + n);
						if (index == -1) {
							if (arg == 1997446584) {
								throw new IllegalStateException();
							}
							break;
						}
						final String out = in.substring(0, index);
						int val = SaveData.evaluateScript(node, n - 1, 1379281310);
						String value;
						// Results of 999999999 or more are shown as "*".
						if (val < 999999999) {
							value = Integer.toString(val);
							if (arg == 1997446584) {
								throw new IllegalStateException();
							}
						} else {
							value = "*";
						}
						in = out + value + in.substring(index + 2);
					}
				}
				while (true) {
					int index = in.indexOf("%dns");
					if (index == -1) {
						break;
					}
					String out = "";
					// With no sharedCache the marker is simply removed; otherwise order is written
					// as four dotted bytes, high byte first, and sharedCache.value, when non-null,
					// replaces that text.
					if (null != ModelDecoder.sharedCache) {
						if (arg == 1997446584) {
							throw new IllegalStateException();
						}
						int address = ModelDecoder.sharedCache.order;
						out = (address >> 24 & 0xff) + "." + (address >> 16 & 0xff) + "." + (address >> 8 & 0xff) + "." + (address & 0xff);
						if (null != ModelDecoder.sharedCache.value) {
							if (arg == 1997446584) {
								throw new IllegalStateException();
							}
							out = (String) ModelDecoder.sharedCache.value;
						}
					}
					in = in.substring(0, index) + out + in.substring(index + 4);
				}
			}
			return in;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "da.cd(" + ')');
			
		}
	}

	/**
	 * True when state times -633309143 equals 64, the same test isSet makes.
	 */
	@Override
	public boolean isReady(int id) {
		return 64 == -633309143 * state;
	}
	
	@Override
	public boolean isEmpty(int id) {
		return entries[id].looping;
	}
	
	/**
	 * isValid and isLocked compare other products of state against fixed values; the id argument
	 * plays no part in these tests.
	 */
	@Override
	public boolean isValid(int id) {
		return -1053539979 == -1291228702 * state;
	}
	
	@Override
	public boolean isLocked(int id) {
		return 1652277146 == -633309143 * state;
	}
	
	/**
	 * Same answer as isReady, except that it throws when that test holds and shd is 1287728377.
	 */
	@Override
	public boolean isSet(int id, int shd) {
		try {
			boolean value = false;
			if (64 == -633309143 * state) {
				if (shd == 1287728377) {
					throw new IllegalStateException();
				}
				value = true;
			}
			return value;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "da.i(" + ')');
			
		}
	}
	
	/**
	 * True only for '0' through '9'; once ch is at least '0', a data value of 2 or more throws.
	 */
	public static boolean isDigit(final char ch, final byte data) {
		try {
			if (ch >= '0') {
				if (data >= 2) {
					throw new IllegalStateException();
				}
				if (ch <= '9') {
					return true;
				}
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "da.g(" + ')');
			
		}
	}

	
	
	/**
	 * Like setZoom, writes zoom and resets; setScaleY, setOffset, setSpeed and setTime do exactly
	 * the same.
	 */
	public void setScaleX(final double value) {
		zoom = value;
		reset((short) 150);
	}
	
	public void setScaleY(final double value) {
		zoom = value;
		reset((short) 150);
	}
	
	public void setOffset(final double value) {
		zoom = value;
		reset((short) 150);
	}
	
	public void setSpeed(final double value) {
		zoom = value;
		reset((short) 150);
	}
	
	/**
	 * Same steps as reset without the token check; resetAll and discardAll repeat them.
	 */
	public void clearAll() {
		for (int n = 0; n < entries.length; n++) {
			if (null != entries[n]) {
				entries[n].releaseBuffer();
			}
		}
		queue = new LinkedQueue();
		remaining = 2013174599 * baseLimit;
	}
	
	public void resetAll() {
		for (int n = 0; n < entries.length; n++) {
			if (null != entries[n]) {
				entries[n].releaseBuffer();
			}
		}
		queue = new LinkedQueue();
		remaining = 2013174599 * baseLimit;
	}
	
	public void discardAll() {
		for (int n = 0; n < entries.length; n++) {
			if (null != entries[n]) {
				entries[n].releaseBuffer();
			}
		}
		queue = new LinkedQueue();
		remaining = 2013174599 * baseLimit;
	}
	
	public void flushTagged(final int gameCycle) {
		for (int n = 0; n < entries.length; n++) {
			final AnimatedPixelEffect entry = entries[n];
			if ((null != entry) && (0 != entry.mode)) {
				if (entry.flag) {
					entry.shiftBuffer(gameCycle);
					entry.flag = false;
				}
			}
		}
	}
	
	public void flushDone(final int gameCycle) {
		for (int n = 0; n < entries.length; n++) {
			final AnimatedPixelEffect entry = entries[n];
			if ((null != entry) && (0 != entry.mode)) {
				if (entry.flag) {
					entry.shiftBuffer(gameCycle);
					entry.flag = false;
				}
			}
		}
	}
	
	/**
	 * Reads the file ids listed in group 0 of indexFile and parses each file through a
	 * PacketBuffer into the entry at that id.
	 */
	public ResourceCache(final ArchiveStore indexFile, final ArchiveStore dataFile, final int capacity, final double z, final int s) {
		try {
			queue = new LinkedQueue();
			remaining = 0;
			zoom = 1.0;
			state = 357698688;
			archive = dataFile; 
			// remaining is derived from baseLimit by the same product reset uses, so a reset
			// returns the counter to its starting value.
			baseLimit = (capacity) * 1722776019;
			remaining = baseLimit * 2013174599;
			zoom = z;
			state = (s) * -869620711;
			final int[] keys = indexFile.getFileIds(0, (short) -22466);
			final int count = keys.length;
			final int size = indexFile.getFileCountChecked(0, 2105819742);
			// Sized by the checked file count rather than keys.length, so ids serve directly as
			// indices and unlisted ids stay null.
			entries = new AnimatedPixelEffect[size];
			for (int n = 0; n < count; n++) {
				final byte[] data = indexFile.getFile(0, keys[n], 1817533660);
				final PacketBuffer buffer = new PacketBuffer(data);
				entries[keys[n]] = new AnimatedPixelEffect(buffer);
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "da.<init>(" + ')');
			
		}
	}
	
	
	/**
	 * Chooses a tag getter by the product of region.layer and -574431847 (getWallTag for 0,
	 * getWallDecorationTag for 1, getObjectTag for 2, getFloorDecorationTag for 3) at the region's
	 * level and tile, then unpacks the tag and its flags into region.plane, objectType and
	 * orientation.
	 */
	static final void applyLayout(final CacheBootstrap region, final int flags) {
		try {
			int value = 0;
			int objectId = -1;
			int shape = 0;
			int rotation = 0;

			if (0 == region.layer * -574431847) {
				if (flags <= 1934149591) {
					throw new IllegalStateException();
				}
				value = SaveData.settingsStore.getWallTag(-153528125 * region.level, region.tileX * -1951556525, -235977771 * region.tileY);
			}
			if (region.layer * -574431847 == 1) {
				if (flags <= 1934149591) {
					throw new IllegalStateException();
				}
				value = SaveData.settingsStore.getWallDecorationTag(-153528125 * region.level, region.tileX * -1951556525, -235977771 * region.tileY);
			}
			if (-574431847 * region.layer == 2) {
				if (flags <= 1934149591) {
					throw new IllegalStateException();
				}
				value = SaveData.settingsStore.getObjectTag((-153528125) * region.level, (-1951556525) * region.tileX, (region.tileY) * (-235977771));
			}
			if (-574431847 * region.layer == 3) {
				if (flags <= 1934149591) {
					throw new IllegalStateException();
				}
				value = SaveData.settingsStore.getFloorDecorationTag(-153528125 * region.level, (region.tileX) * -1951556525, (-235977771) * region.tileY);
			}

			// A zero tag leaves objectId -1, shape 0 and rotation 0. Otherwise objectId is bits 14
			// to 28 of the tag, shape the low five bits of the flags and rotation bits 6 and 7;
			// e.g. flags 0x4A give shape 10 and rotation 1, and tag 0x8000 gives objectId 2.
			if (0 != value) {
				if (flags <= 1934149591) {
					throw new IllegalStateException();
				}
				final int data = SaveData.settingsStore.getTagFlags((-153528125) * region.level, (-1951556525) * region.tileX, (-235977771) * region.tileY, value);
				objectId = value >> 14 & 0x7fff;
				shape = data & 0x1f;
				rotation = data >> 6 & 3;
			}

			region.plane = -2074451461 * objectId;
			region.objectType = 2089288889 * shape;
			region.orientation = rotation * -1944740913;
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "da.bp(" + ')');
			
		}
	}
	
	public void setTime(final double time) {
		zoom = time;
		reset((short) 150);
	}
	
	/**
	 * A cached array is returned after re-queueing the entry and setting flag; otherwise
	 * decodeFrames fills it, and a false result returns null without touching the queue or
	 * remaining.
	 */
	@Override
	public int[] getRow(final int id) {
		final AnimatedPixelEffect entry = entries[id];
		if(null != entry) {
			if(entry.pixels != null) {
				queue.addLast(entry);
				entry.flag = true;
				return entry.pixels;
			}
			final boolean decoded = entry.decodeFrames(zoom, state * -633309143, archive);
			if(decoded) {
				if(0 == -97722803 * remaining) {
					final AnimatedPixelEffect polled = (AnimatedPixelEffect)queue.removeFirst();
					polled.releaseBuffer();
				} else {
					remaining -= -1379431803;
				}
				queue.addLast(entry);
				entry.flag = true;
				return entry.pixels;
			}
		}
		return null;
	}


    static int selectedComponentId;
}
