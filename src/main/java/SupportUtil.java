/*
 * Holds static helpers and a small node type. setCameraFromOrbit places the camera around a target
 * point, and openCacheFile resolves and probes files under FileCache.directory.
 * capitalizeSentences rewrites letter case sentence by sentence, and scaleAndClamp rescales the
 * low seven bits of a value. The camera helper writes its results into static fields of other
 * classes, while openCacheFile remembers files in FileCache.fileTable. Each helper rethrows
 * RuntimeException through HslColour.wrapError.
 */
import java.io.File;
import java.io.RandomAccessFile;

public class SupportUtil extends Node {
    static int hitGeneration;
    public static final int BUFFER_SIZE = 98;
    public static final int VOLUME_SCALE = 128;
    static final int MAX_HEALTH_BARS = 50;
    boolean ready;
    static final int PAD_BYTES = 4;
    int cursor;
    static final int ICON_LIMIT = 47;
    int slot;

    /**
     * Starts from the offset (0, 0, radius), rotates it by pitch and then yaw, and places the
     * camera at the target minus that offset. With pitch 0 and yaw 0 both rotations are skipped,
     * and the camera sits at (targetX, targetY, targetZ - radius).
     */
    static final void setCameraFromOrbit(int targetX, int targetY, int targetZ, int pitch, int yaw, int radius, byte branch) {
        try {
            // Angles are negated modulo 2048 to index the tables, so 0 stays 0 and 512 becomes
            // 1536.
            int pitchIndex = (2048 - pitch) & 0x7ff;
            int yawIndex = (2048 - yaw) & 0x7ff;
            int relX = 0;
            int relY = 0;
            int relZ = radius;

            if (0 != pitchIndex) {
                if (branch != 15)
                    return;
                int sin = ColorScaler.sineTable[pitchIndex];
                int cos = ColorScaler.cosineTable[pitchIndex];
                // Each product is shifted right 16 bits. The new Y is held in r so that the Z line
                // still uses the old Y.
                int r = cos * relY - sin * relZ >> 16;
                relZ = sin * relY + cos * relZ >> 16;
                relY = r;
            }

            if (0 != yawIndex) {
                if (branch != 15)
                    throw new IllegalStateException();
                int s = ColorScaler.sineTable[yawIndex];
                int c = ColorScaler.cosineTable[yawIndex];
                // Yaw acts on X and Z after the pitch step, so it turns the already tilted offset.
                int r = s * relZ + c * relX >> 16;
                relZ = c * relZ - s * relX >> 16;
                relX = r;
            }

            Camera.cameraX = (targetX - relX) * -611133135;
            FrameCursor.cameraY = (targetY - relY) * -1880330521;
            TextCodec.counter = (targetZ - relZ) * -1327253977;
            CharTables.cameraPitch = 1419180675 * pitch;
            CacheIndex.cameraYaw = -2080583763 * yaw;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "i.ak(" + ')');
        }
    }

    SupportUtil() {
        try {
            ready = false;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "i.<init>(" + ')');
        }
    }

    /**
     * Returns a cached File for a name seen before. Otherwise it opens or creates the file
     * read-write under FileCache.directory, probes it and caches it. It throws when FileCache is
     * not ready, when the parent directory is missing, or on any I/O failure.
     */
    static File openCacheFile(String name, int branchHint) {
        try {
            if (!FileCache.ready) {
                if (branchHint <= -280330522) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException("");
            }
            File file = (File)FileCache.fileTable.get(name);

            if (null != file) {
                if (branchHint <= -280330522) {
                    throw new IllegalStateException();
                }
                return file;
            }
            else {
                File cacheFile;

                cacheFile = new File(FileCache.directory, name);

                RandomAccessFile randomaccessfile = null;
                try {
                    File parentDir = new File(cacheFile.getParent());
                    if (!parentDir.exists()) {
                        throw new RuntimeException("");
                    }
                    // Read and rewrite the first byte to verify the file is writable
                    randomaccessfile = new RandomAccessFile(cacheFile, "rw");
                    // On an empty or new file, read returns -1 and write(-1) stores the low byte
                    // 0xFF, so the probe leaves a one-byte file.
                    int firstByte = randomaccessfile.read();
                    randomaccessfile.seek(0L);
                    randomaccessfile.write(firstByte);
                    randomaccessfile.seek(0L);
                    randomaccessfile.close();
                    FileCache.fileTable.put(name, cacheFile);
                    return cacheFile;
                } catch (Exception e) {
                    // On failure the file is closed before a generic RuntimeException is thrown;
                    // any error from close is ignored.
                    try {
                        if (null != randomaccessfile) {
                            randomaccessfile.close();
                            randomaccessfile = null;
                        }
                    } catch (Exception e1) {
                    }

                    throw new RuntimeException();
                }
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "i.v(" + ')');
        }
    }

    /**
     * Mode 2 marks a sentence start, where the next character is title-cased. Mode 0 follows a
     * letter and lower-cases. Mode 1 title-cases only upper-case letters and keeps the rest.
     * Letters set mode 0, and '.', '?' and '!' set mode 2. Space characters keep mode 2 but
     * otherwise set 1, and anything else sets 1. Empty input gives an empty string.
     */
    public static String capitalizeSentences(String text, int branchHint) {
        try {
            int len = text.length();
            char buf[] = new char[len];
            int mode = 2;

            for (int i = 0; 
                 i < len; 
                 i++) {
                if (branchHint != -1106433119) {
                    throw new IllegalStateException();
                }
                char ch = text.charAt(i);

                if (0 == mode) {
                    if (branchHint != -1106433119) {
                        throw new IllegalStateException();
                    }
                    ch = Character.toLowerCase(ch);
                } else if (2 != mode) {
                    if (branchHint != -1106433119) {
                        throw new IllegalStateException();
                    }
                    if (Character.isUpperCase(ch)) {
                        if (branchHint != -1106433119) {
                            throw new IllegalStateException();
                        }
                        ch = SampleRecorder.toTitleCase(ch, (byte)1);
                    }
                } else {
                    ch = SampleRecorder.toTitleCase(ch, (byte)1);
                }

                // The mode is chosen from the character after its case change and applies to the
                // next character.
                if (Character.isLetter(ch)) {
                    if (branchHint != -1106433119) {
                        throw new IllegalStateException();
                    }
                    mode = 0;
                } else if ('.' != ch) {
                    if (branchHint != -1106433119) {
                        throw new IllegalStateException();
                    }
                    if ('?' != ch) {
                        if (branchHint != -1106433119) {
                            throw new IllegalStateException();
                        }
                        if ('!' != ch) {
                            if (Character.isSpaceChar(ch)) {
                                if (2 != mode) {
                                    mode = 1;
                                }
                            }
                            else {
                                mode = 1;
                            }
                        } else {
                            if (branchHint != -1106433119) {
                                throw new IllegalStateException();
                            }
                            mode = 2;
                        }
                    } else {
                        mode = 2;
                    }
                } else {
                    mode = 2;
                }

                buf[i] = ch;
            }

            return new String(buf);
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "i.a(" + ')');
        }
    }

    /**
     * A value of -2 returns 12345678, and -1 returns scale clamped to 2..126. Otherwise the low
     * seven bits are scaled by scale / 128, clamped to 2..126, and added to bits 7 to 15 of value;
     * higher bits are dropped.
     */
    static final int scaleAndClamp(int value, int scale, int branchHint) {
        try {
            if (-2 == value) {
                return 12345678;
            }
            if (-1 == value) {
                if (scale < 2) {
                    if (branchHint == -1340466411) {
                        throw new IllegalStateException();
                    }
                    scale = 2;
                } else if (scale > 126) {
                    if (branchHint == -1340466411) {
                        throw new IllegalStateException();
                    }
                    scale = 126;
                }

                return scale;
            }
            // For value 0x1234 and scale 64: 64 * 52 / 128 = 26, and 0x1200 + 26 gives 4634.
            scale = scale * (value & 127) / 128;

            if (scale < 2) {
                if (branchHint == -1340466411) {
                    throw new IllegalStateException();
                }
                scale = 2;
            } else if (scale > 126) {
                if (branchHint == -1340466411) {
                    throw new IllegalStateException();
                }
                scale = 126;
            }

            return (value & 65408) + scale;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "i.a(" + ')');
        }
    }

    int type;
}
