/*
 * Finds and opens the preferences file and also holds small helpers. These are a constructor that
 * records a name, a short id and a scaled server-time stamp, a loader that fills a CacheIndex from
 * GameState.referenceBuffer or stores it directly, a bit-21 test, and a char-to-Windows-1252
 * encoder. openPreferences first tries the file in FileCache.directory. Unless flag is set, it
 * then tries a home-directory file whose name adds a build-mode suffix. Finally it opens the first
 * path again, and failure there becomes a RuntimeException.
 */
import java.io.File;
import java.io.IOException;

public class PreferenceStore extends Storable {

    String name;
    static final String MAIN_INDEX_FILE = "main_file_cache.idx255";
    int lastAccess;
    /**
     * The constructor narrows the int id to 16 bits, so 70000 would be stored as 4464.
     */
    short id;
    public static final int KEY_ALPHA = 80;
    public static final int KEY_BETA = 236;
    public static final int KEY_GAMMA = 169;

    /**
     * magic must exceed -580582609, or the branches taken throw. An IOException on the first two
     * attempts is swallowed and the search moves on; only the final attempt lets failure out.
     */
    public static CacheFileAccess openPreferences(String suffix, String prefix, boolean flag, int magic) {
        try {
            File file = new File(FileCache.directory, "preferences" + suffix + ".dat");
            if (file.exists()){
                if (-580582609 >= magic)
                    throw new IllegalStateException();
                try {
                    return new CacheFileAccess(file, "rw", 10000L);
                } catch (IOException ioe) {
                }

            }
            String suffix2 = "";
            // buildMode multiplied by 1696932431 selects suffix2: 33 gives _rc, 34 gives _wip, and
            // any other value leaves it empty.
            if (ModelHeader.buildMode * 1696932431 == 33) {
                if (-580582609 >= magic)
                    throw new IllegalStateException();
                suffix2 = "_rc";
            } else if (ModelHeader.buildMode * 1696932431 == 34) {
                if (-580582609 >= magic)
                    throw new IllegalStateException();
                suffix2 = "_wip";
            }
            // The name joins prefix, suffix and suffix2; for example, prefix "x", an empty suffix
            // and mode 34 give a name ending in x_preferences_wip.dat.
            File file2 = new File(FriendEntry.userHome, "jagex_" + prefix + "_preferences" + suffix + suffix2 + ".dat");
            // When flag is true, the home-directory file is never tried.
            if (!flag) {
                if (-580582609 >= magic)
                    throw new IllegalStateException();
                if (file2.exists()){
                    if (-580582609 >= magic)
                        throw new IllegalStateException();
                    try {
                        return new CacheFileAccess(file2, "rw", 10000L);
                    } catch (IOException ioe) {
                    }
                }
            }
            // Reached when neither existing file opened; it opens the cache-directory path whether
            // or not that file exists.
            try {
                return new CacheFileAccess(file, "rw", 10000L);
            } catch (IOException ioe) {
                throw new RuntimeException();
            }
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ac.c(" + ')');
        }
    }

    /**
     * lastAccess stores whole seconds of currentServerTime multiplied by -1837452499, with the
     * product cast to int.
     */
    PreferenceStore(String name, int id) {
        try {
            this.lastAccess = (int) (-1837452499 * (ReleaseChannel.currentServerTime(932101441) / 1000L));
            this.name = name;
            this.id = (short) id;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ac.<init>(" + ')');
        }
    }

    /**
     * When a reference buffer exists, this seeks to 408215593 + 1512138408 * id with int
     * wrap-around and passes the next two ints to table.loadReference. Otherwise it calls
     * updateLocation and stores table in GameState.tables[id]. magic must be below 128728272 when
     * the buffer exists.
     */
    static void storeTable(CacheIndex table, int id, int magic) {
        try {
            if (null != GameState.referenceBuffer) {
                if (magic >= 128728272)
                    throw new IllegalStateException();
                GameState.referenceBuffer.position = 408215593 + 1512138408 * id;
                // Java evaluates arguments left to right, so the first int read becomes the first
                // argument.
                table.loadReference(GameState.referenceBuffer.readInt((byte) -106), GameState.referenceBuffer.readInt((byte) -24), 474643021);
            } else {
                ClientActionHandler.updateLocation(null, 255, 255, 0, (byte) 0, true, -1037213059);
                GameState.tables[id] = table;
            }
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ac.c(" + ')');
        }
    }

    /**
     * Tests bit 21. For example, 2097152 (1 << 21) gives true, 1048576 gives false, and a negative
     * value with that bit set also gives true. A magic of 79 throws whenever the bit is set.
     */
    public static boolean isFlagSet(int flags, byte magic) {
        try {
            if (0 != (flags >> 21 & 1)) {
                if (magic == 79)
                    throw new IllegalStateException();
                return true;
            }
            return false;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ac.m(" + ')');
        }
    }

    // Maps a char to its Windows-1252 byte, or 63 ('?') when it has none.
    public static byte encodeCp1252Byte(char c, short magic) {
        // Codes 1 to 127 pass through unchanged. Codes 160 to 255 are cast to a byte, which is
        // negative, so 233 becomes -23. The listed specials map into -128 to -97. Zero and every
        // other unlisted char, including 128 to 159, fall through to 63.
        try {
            if (c > 0) {
                // magic must stay below 8212, or several branches throw before they return.
                if (magic >= 8212)
                    throw new IllegalStateException();
                if (c < 128)
                    return (byte) c;
            }
            if (c >= 160) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                if (c <= 255) {
                    if (magic >= 8212)
                        throw new IllegalStateException();
                    return (byte) c;
                }
            }
            // -128 is the unsigned byte 128 when the result is written out.
            if (c == 8364)
                return -128;
            else if (8218 == c) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -126;
            } else if (402 == c)
                return -125;
            else if (c == 8222) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -124;
            } else if (8230 == c)
                return -123;
            else if (8224 == c) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -122;
            } else if (c == 8225) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -121;
            } else if (c == 710)
                return -120;
            else if (8240 == c)
                return -119;
            else if (352 == c)
                return -118;
            else if (8249 == c) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -117;
            } else if (c == 338)
                return -116;
            else if (381 == c) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -114;
            } else if (c == 8216)
                return -111;
            else if (8217 == c)
                return -110;
            else if (c == 8220)
                return -109;
            else if (c == 8221) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -108;
            } else if (c == 8226) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -107;
            } else if (c == 8211) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -106;
            } else if (c == 8212) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -105;
            } else if (c == 732) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -104;
            } else if (c == 8482)
                return -103;
            else if (353 == c)
                return -102;
            else if (8250 == c) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -101;
            } else if (c == 339) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -100;
            } else if (c == 382) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -98;
            } else if (376 == c) {
                if (magic >= 8212)
                    throw new IllegalStateException();
                return -97;
            } else
                return 63;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ac.v(" + ')');
        }
    }
}
