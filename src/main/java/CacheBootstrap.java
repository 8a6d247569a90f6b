/*
 * Locates, checks and opens the on-disk cache, and offers two small string helpers. openCache
 * reads a per-game preferences file in the user's home directory to find a stored cache directory.
 * If none is usable, it searches a fixed list of roots or falls back to a default under the home
 * directory. It then moves files from any older directory named in the preferences, rewrites the
 * preferences, and opens the data, master index and per-index files into CacheDirs. Its results
 * live in static fields of other classes (FriendEntry.userHome, FileCache.directory, CacheDirs),
 * so they are only valid after it returns.
 */
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class CacheBootstrap extends Node {

	static CacheIndex fileStore;

	int blockCount;

	int sectorSize;

	int sector;

	int state;

	int offset;

	int limit;

	int cursor;

	static Sprite2[] caches;

	int sectorIndex;

	int entryCount;

	int flags;

	static final int ENTRY_SHIFT = 91;

	public static final int FLAG_READY = 95;

	int writeCount;

	public static final int FLAG_LIMIT = 174;

	int delayTicks;

	protected static Font font;

	public static final int FLAG_MAX = 234;

	public static final int FLAG_DEFAULT = 128;

	/**
	 * Empties the three shared EntryCaches collections. Any RuntimeException is rethrown through
	 * HslColour.wrapError, tagged with a short label, as every method here except onDirectoryReady
	 * does.
	 */
	public static void flush(int guard) {
		try {
			EntryCaches.entryCount.clear();
			EntryCaches.entryTable.clear();
			EntryCaches.entryQueue.clear();
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, "w.k(" + ')');
		}
	}

	/**
	 * Returns exactly five strings of the form "index: value". If values is null, the result is
	 * the bare prefixes "0: " to "4: ". Otherwise values needs at least five elements, and a null
	 * element leaves only its prefix. Example: {"Walk", null, "Use", "Drop", "Take"} gives "0:
	 * Walk", "1: ", "2: Use" and so on. A shorter array fails with an index exception, which is
	 * rethrown wrapped.
	 */
	static final String[] labelEntries(String[] values, int guard) {
		try {
			String[] labels = new String[5];
			for (int index = 0; index < 5; ++index) {
				if ((~guard) == 522738048) {
					throw new IllegalStateException();
				}
				labels[index] = index + ": ";
				if (null != values) {
					if (guard == -522738049) {
						throw new IllegalStateException();
					}
					if (null != values[index]) {
						labels[index] += values[index];
					}
				}
			}
			return labels;
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, "w.ce(" + ')');
		}
	}

	/**
	 * Chooses and opens the cache directory for gameName and modeName. It makes up to four
	 * attempts with preference suffixes "", "1", "2" and "3", and stops at the first directory
	 * whose existing files are all writable. indexCount sets how many idx files are opened at the
	 * end. The preference and migration steps catch their own I/O errors, so a thrown IOException
	 * comes from opening the final cache files.
	 */
	public static void openCache(String gameName, String modeName, int storeId, int indexCount, int guard) throws IOException {
		try {
			CacheDirs.indexCount = indexCount * 320448663;
			ModelHeader.buildMode = storeId * 2132980911;
			// Reading os.name can be refused. In that case "Unknown" is used, so the lowercase
			// copy and the "win" test below still work.
			try {
				SystemInfo.osName = System.getProperty("os.name");
			} catch (Exception ex) {
				SystemInfo.osName = "Unknown";
			}
			SystemInfo.osNameLower = SystemInfo.osName.toLowerCase();
			try {
				FriendEntry.userHome = System.getProperty("user.home");
				if (null != FriendEntry.userHome) {
					FriendEntry.userHome += "/";
				}
			} catch (Exception ex) {
			}
			// If user.home gave nothing, Windows falls back to the USERPROFILE environment
			// variable and other systems to HOME. Failures here are ignored and lead to the "~/"
			// default below.
			try {
				if (SystemInfo.osNameLower.startsWith("win")) {
					if ((~guard) == -547695441) {
						throw new IllegalStateException();
					}
					if (null == FriendEntry.userHome) {
						if (guard == 547695440) {
							throw new IllegalStateException();
						}
						FriendEntry.userHome = System.getenv("USERPROFILE");
					}
				} else if (FriendEntry.userHome == null) {
					if (guard == 547695440) {
						throw new IllegalStateException();
					}
					FriendEntry.userHome = System.getenv("HOME");
				}
				if (FriendEntry.userHome != null) {
					if ((~guard) == -547695441) {
						throw new IllegalStateException();
					}
					FriendEntry.userHome += "/";
				}
			} catch (Exception ex) {
			}
			if (FriendEntry.userHome == null) {
				if ((~guard) == -547695441) {
					throw new IllegalStateException();
				}
				FriendEntry.userHome = "~/";
			}
			// Root directories probed in order on the first attempt, each combined with every
			// store name below.
			labels = new String[]{"c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", FriendEntry.userHome, "/tmp/", ""};
			// Two store directory names, both ending in a number built from ModelHeader.buildMode,
			// which was set from storeId above.
			storeNames = new String[]{".jagex_cache_" + ModelHeader.buildMode * 1696932431, ".file_store_" + 1696932431 * ModelHeader.buildMode};
			int attempt;
			for (attempt = 0; attempt < 4; ++attempt) {
				if ((~guard) == -547695441) {
					return;
				}
				String suffixValue;
				if (attempt == 0) {
					if (guard == 547695440) {
						throw new IllegalStateException();
					}
					suffixValue = "";
				} else {
					suffixValue = "" + attempt;
				}
				String suffix = suffixValue;
				// Preferences file in the home directory. For example, game "g" and mode "m" on
				// attempt 2 give jagex_cl_g_m2.dat.
				cacheFile = new File(FriendEntry.userHome, "jagex_cl_" + gameName + "_" + modeName + suffix + ".dat");
				String cachePath = null;
				String oldCachePath = null;
				// Set whenever the chosen path did not come unchanged from the preferences file,
				// so the file is rewritten with the new location.
				int needsWrite = 0;
				if (cacheFile.exists()) {
					if ((~guard) == -547695441) {
						throw new IllegalStateException();
					}
					// Read the stored cache location from the preferences file
					try {
						CacheFileAccess prefsFile = new CacheFileAccess(cacheFile, "rw", 10000L);
						// The buffer is sized to the whole file. The loop fills it with repeated
						// reads until the position reaches the end, then rewinds and parses.
						PacketBuffer prefsBuffer = new PacketBuffer((int) prefsFile.getTotalSize(1486053131));
						while (true) {
							if (-893670275 * prefsBuffer.position >= prefsBuffer.buffer.length) {
								prefsBuffer.position = 0;
								// Only format versions 1 to 3 are accepted. Any other version
								// throws, the catch below prints it, and cachePath stays null, so
								// a new location is searched for.
								int version = prefsBuffer.readUnsignedByte(998866762);
								if (version < 1) {
									throw new IOException("" + version);
								}
								if ((~guard) == -547695441) {
									throw new IllegalStateException();
								}
								if (version > 3) {
									throw new IOException("" + version);
								}
								int hasOldPath = 0;
								// Version 1 has no older-path flag. Versions 2 and 3 store one
								// flag byte, where 1 means a second path follows. Versions up to 2
								// read strings with the legacy encoding; version 3 uses the
								// current one.
								if (version > 1) {
									hasOldPath = prefsBuffer.readUnsignedByte(2048994011);
								}
								if (version <= 2) {
									if ((~guard) == -547695441) {
										throw new IllegalStateException();
									}
									cachePath = prefsBuffer.readLegacyString((byte) 17);
									if (1 == hasOldPath) {
										oldCachePath = prefsBuffer.readLegacyString((byte) 17);
									}
								} else {
									cachePath = prefsBuffer.readString((byte) -123);
									if (hasOldPath == 1) {
										if ((~guard) == -547695441) {
											return;
										}
										oldCachePath = prefsBuffer.readString((byte) -113);
									}
								}
								prefsFile.close((byte) -33);
								break;
							}
							if ((~guard) == -547695441) {
								throw new IllegalStateException();
							}
							int count = prefsFile.readBytes(prefsBuffer.buffer, -893670275 * prefsBuffer.position, prefsBuffer.buffer.length - prefsBuffer.position * -893670275, (byte) 83);
							// A count of -1 means the file ended before the buffer was full, so
							// reading is abandoned with an IOException.
							if ((~count) == 0) {
								if (guard == 547695440) {
									throw new IllegalStateException();
								}
								throw new IOException();
							}
							prefsBuffer.position += count * 1799630037;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					// A stored path is discarded if the directory no longer exists or a test file
					// cannot be written in it. Either case falls through to the search below.
					if (cachePath != null) {
						if ((~guard) == -547695441) {
							return;
						}
						if (!new File(cachePath).exists()) {
							if ((~guard) == -547695441) {
								throw new IllegalStateException();
							}
							cachePath = null;
						}
					}
					if (null != cachePath) {
						if ((~guard) == -547695441) {
							throw new IllegalStateException();
						}
						// Check that the stored directory is writable
						File testFile = new File(cachePath, "test.dat");
						// Writability probe: open test.dat read-write, read one byte (-1 when
						// empty), write it back at offset 0, close, and delete the file. Any
						// exception means not writable. The same probe, without the delete, is
						// applied later to existing cache files.
						boolean writable;
						try {
							RandomAccessFile access = new RandomAccessFile(testFile, "rw");
							int firstByte = access.read();
							access.seek(0L);
							access.write(firstByte);
							access.seek(0L);
							access.close();
							testFile.delete();
							writable = true;
						} catch (Exception ex) {
							writable = false;
						}
						if (!writable) {
							if (guard == 547695440) {
								return;
							}
							cachePath = null;
						}
					}
				}
				if (cachePath == null) {
					if (guard == 547695440) {
						throw new IllegalStateException();
					}
					// The fixed roots are searched only on the first attempt. Each store name is
					// tried against every root in order, and the first existing, writable
					// "<root><store>/<game>/" directory wins.
					if (attempt == 0) {
						search:
						for (int storeIndex = 0; storeIndex < storeNames.length; ++storeIndex) {
							if ((~guard) == -547695441) {
								throw new IllegalStateException();
							}
							for (int rootIndex = 0; rootIndex < labels.length; ++rootIndex) {
								if ((~guard) == -547695441) {
									throw new IllegalStateException();
								}
								File candidate = new File(labels[rootIndex] + storeNames[storeIndex] + File.separatorChar + gameName + File.separatorChar);
								if (candidate.exists()) {
									if (guard == 547695440) {
										throw new IllegalStateException();
									}
									File testFile = new File(candidate, "test.dat");
									boolean writable;
									try {
										RandomAccessFile access = new RandomAccessFile(testFile, "rw");
										int firstByte = access.read();
										access.seek(0L);
										access.write(firstByte);
										access.seek(0L);
										access.close();
										testFile.delete();
										writable = true;
									} catch (Exception ex) {
										writable = false;
									}
									if (writable) {
										if (guard == 547695440) {
											throw new IllegalStateException();
										}
										cachePath = candidate.toString();
										needsWrite = 1;
										break search;
									}
								}
							}
						}
					}
				}
				if (cachePath == null) {
					if (guard == 547695440) {
						throw new IllegalStateException();
					}
					// Default location of the form
					// <home><sep>jagexcache<suffix><sep><game><sep><mode><sep>. The suffix keeps
					// each attempt in a separate directory.
					cachePath = FriendEntry.userHome + File.separatorChar + "jagexcache" + suffix + File.separatorChar + gameName + File.separatorChar + modeName + File.separatorChar;
					needsWrite = 1;
				}
				// Files from the older directory are moved by renaming. The first failed rename
				// stops the move and the error is only printed. A missing old directory makes
				// listFiles return null, and the catch absorbs that too. Either way the
				// preferences are rewritten afterwards.
				if (null != oldCachePath) {
					if (guard == 547695440) {
						throw new IllegalStateException();
					}
					// Move files from the old cache directory into the new one
					File oldDirectory = new File(oldCachePath);
					File newDirectory = new File(cachePath);
					try {
						File[] oldFiles = oldDirectory.listFiles();
						for (int fileIndex = 0; fileIndex < oldFiles.length; ++fileIndex) {
							if ((~guard) == -547695441) {
								throw new IllegalStateException();
							}
							File oldFile = oldFiles[fileIndex];
							if (!oldFile.renameTo(new File(newDirectory, oldFile.getName()))) {
								if (guard == 547695440) {
									throw new IllegalStateException();
								}
								throw new IOException();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					needsWrite = 1;
				}
				// Rewrites the preferences in the version 3 layout parsed above: the version byte,
				// the older-path flag, the chosen path string, and the older path only when the
				// flag is set.
				if (needsWrite != 0) {
					if (guard == 547695440) {
						throw new IllegalStateException();
					}
					File directory = new File(cachePath);
					File previousDirectory = null;
					try {
						CacheFileAccess prefsFile = new CacheFileAccess(cacheFile, "rw", 10000L);
						PacketBuffer prefsBuffer = new PacketBuffer(500);
						prefsBuffer.writeByte(3, 1188937153);
						int hasPrevious;
						if (null != previousDirectory) {
							if (guard == 547695440) {
								throw new IllegalStateException();
							}
							hasPrevious = 1;
						} else {
							hasPrevious = 0;
						}
						prefsBuffer.writeByte(hasPrevious, -1053028862);
						prefsBuffer.writeString(directory.getPath(), (byte) 12);
						if (previousDirectory != null) {
							if (guard == 547695440) {
								throw new IllegalStateException();
							}
							prefsBuffer.writeString(previousDirectory.getPath(), (byte) -5);
						}
						prefsFile.writeChecked(prefsBuffer.buffer, 0, prefsBuffer.position * -893670275, (short) 24734);
						prefsFile.close((byte) 55);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				// The chosen directory is created if needed. If it still cannot be listed, the
				// search ends here and the existence check after the loop decides the outcome.
				FileCache.directory = new File(cachePath);
				if (!FileCache.directory.exists()) {
					FileCache.directory.mkdirs();
				}
				File[] files = FileCache.directory.listFiles();
				if (null == files) {
					break;
				}
				if (guard == 547695440) {
					throw new IllegalStateException();
				}
				// Every existing cache file must be writable, otherwise try the next suffix
				boolean allWritable = true;
				File[] fileList = files;
				for (int fileIndex = 0; fileIndex < fileList.length; ++fileIndex) {
					if (guard == 547695440) {
						throw new IllegalStateException();
					}
					File file = fileList[fileIndex];
					boolean writable;
					try {
						// Reading and writing back the first byte leaves a non-empty file's
						// contents unchanged while proving it can be opened for writing.
						RandomAccessFile access = new RandomAccessFile(file, "rw");
						int firstByte = access.read();
						access.seek(0L);
						access.write(firstByte);
						access.seek(0L);
						access.close();
						writable = true;
					} catch (Exception ex) {
						writable = false;
					}
					if (!writable) {
						if ((~guard) == -547695441) {
							throw new IllegalStateException();
						}
						allWritable = false;
						break;
					}
				}
				// If all four attempts fail this test, the loop ends with the last directory tried
				// still in FileCache.directory.
				if (allWritable) {
					break;
				}
			}
			FileCache.directory = FileCache.directory;
			// A directory that still does not exist aborts with a RuntimeException, which the
			// outer catch wraps.
			if (!FileCache.directory.exists()) {
				if (guard == 547695440) {
					return;
				}
				throw new RuntimeException("");
			}
			// The directory is marked ready before the id file and the cache files are opened from
			// it.
			FileCache.ready = true;
			onDirectoryReady((byte) -122);
			// Opens main_file_cache.dat2, the idx255 master index, and then idx0 upward, one file
			// per index. The attempt counter is reused as the index number.
			CacheDirs.dataFile = new BufferedFile(new CacheFileAccess(SupportUtil.openCacheFile("main_file_cache.dat2", 1321054064), "rw", 1048576000L), 5200, 0);
			CacheDirs.masterIndexFile = new BufferedFile(new CacheFileAccess(SupportUtil.openCacheFile("main_file_cache.idx255", 1961217519), "rw", 1048576L), 6000, 0);
			CacheDirs.indexFiles = new BufferedFile[-988522713 * CacheDirs.indexCount];
			for (attempt = 0; attempt < -988522713 * CacheDirs.indexCount; ++attempt) {
				CacheDirs.indexFiles[attempt] = new BufferedFile(new CacheFileAccess(SupportUtil.openCacheFile("main_file_cache.idx" + attempt, 2101953630), "rw", 1048576L), 6000, 0);
			}
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, "w.v(" + ')');
		}
	}

	/**
	 * New instances start in state 0 with a fixed delayTicks value.
	 */
	CacheBootstrap() {
		try {
			state = 0;
			delayTicks = -1009154499;
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, "w.<init>(" + ')');
		}
	}

	/**
	 * Encodes text as one byte per char in the Windows-1252 code page. Chars 1 to 127 and 160 to
	 * 255 are copied as they are. The chars that code page places at bytes 0x80 to 0x9F are mapped
	 * one by one, and every other char, char 0 included, becomes '?' (63). Example: "é€x" (233,
	 * 8364, 120) gives bytes -23, -128, 120. The result always has text.length() bytes.
	 */
	public static byte[] toCp1252Bytes(CharSequence text, byte guard) {
		try {
			int length = text.length();
			byte[] bytes = new byte[length];
			for (int index = 0; index < length; ++index) {
				if (guard == 99) {
					throw new IllegalStateException();
				}
				char ch = text.charAt(index);
				// Breaking out of this block stores the char directly. Reaching its end stores the
				// mapped byte instead, and continue skips the direct store.
				direct:
				{
					// Char 0 is not copied: it falls through the table and becomes '?'.
					if (ch <= 0) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
					} else if (ch < 128) {
						break direct;
					}
					if (ch >= 160) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						if (ch <= 255) {
							break direct;
						}
					}
					if (8364 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -128;
					} else if (8218 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -126;
					} else if (ch == 402) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -125;
					} else if (ch == 8222) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -124;
					} else if (8230 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -123;
					} else if (8224 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -122;
					} else if (ch == 8225) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -121;
					} else if (710 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -120;
					} else if (ch == 8240) {
						bytes[index] = -119;
					} else if (352 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -118;
					} else if (8249 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -117;
					} else if (338 == ch) {
						bytes[index] = -116;
					} else if (381 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -114;
					} else if (8216 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -111;
					} else if (8217 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -110;
					} else if (ch == 8220) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -109;
					} else if (8221 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -108;
					} else if (ch == 8226) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -107;
					} else if (ch == 8211) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -106;
					} else if (ch == 8212) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -105;
					} else if (ch == 732) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -104;
					} else if (ch == 8482) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -103;
					} else if (353 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -102;
					} else if (ch == 8250) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -101;
					} else if (339 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -100;
					} else if (382 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -98;
					} else if (376 == ch) {
						if (guard == 99) {
							throw new IllegalStateException();
						}
						bytes[index] = -97;
					} else {
						bytes[index] = 63;
					}
					continue;
				}
				bytes[index] = (byte) ch;
			}
			return bytes;
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, "w.i(" + ')');
		}
	}

	/**
	 * Root directories probed by openCache.
	 */
	static String[] labels;

	/**
	 * Store directory names tried under each root.
	 */
	static String[] storeNames;

	/**
	 * Preferences file of the latest openCache attempt.
	 */
	static File cacheFile;

	int plane;

	int objectType;

	int orientation;

	/**
	 * Opens the random.dat id file in the cache directory.
	 */
	static void onDirectoryReady(byte guard) {
		try {
			// An IOException is ignored, which leaves CacheDirs.idFile as it was.
			CacheDirs.idFile = new BufferedFile(new CacheFileAccess(FileCache.openCacheFile(MapLoader.RANDOM_FILE_NAME), "rw", 25L), 24, 0);
		} catch (IOException ex) {
		}
	}


    int level;
    int layer;
    int tileX;
    int tileY;
    int newPlane;
    int newObjectType;
    int newOrientation;
    int respawnTicks;
}
