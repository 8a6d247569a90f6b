/*
 * Wraps a RandomAccessFile with a size cap. The constructor deletes a file that has already
 * reached the cap, the write methods refuse any write that would pass it, and the read methods and
 * seekTo keep a running position in step with the file pointer. position and maxLength are held in
 * a scaled form: each update multiplies by a constant and each cap check multiplies both by other
 * constants, so they should only be changed through these methods. buildTables is a separate
 * static helper that scans the pixels of PacketBuffer.sharedBuffer into four static row tables.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class CacheFileAccess {

	static final int HEADER_TYPE_B = 70;

	static final int HEADER_TYPE_C = 112;

	static final int HEADER_TYPE_D = 32;

	public static final int HEADER_TYPE_E = 215;

	public static final int HEADER_TYPE_F = 252;

	public static final int HEADER_TYPE_A = 144;

	static SocketStream sharedBuffer;

	long maxLength;

	RandomAccessFile file;

	long position;

    /**
     * A cap of -1 means no cap. An overflowing write leaves the file at least cap + 2 bytes long,
     * so the next open with the same cap deletes it and starts the file empty.
     */
    public CacheFileAccess(File var1, String var2, long var3) throws IOException {
		try {
			if(var3 == -1L) {
				var3 = Long.MAX_VALUE;
			}
            // 文件大小达到上限时先删除该文件
			if (var1.length() >= var3) {
				var1.delete();
			}
			file = new RandomAccessFile(var1, var2);
			maxLength = 9170715759651165811L * var3;
			position = 0L;
			// The read moves the pointer to 1, so the final seek is needed to start at offset 0.
			// On an empty file read returns -1 and nothing is written back. In mode "r" the write
			// is skipped, since RandomAccessFile throws on writes in that mode.
			int var5 = file.read();
            // 非只读模式下把第一个字节原样写回
            if (var5 != -1 && !var2.equals("r")) {
                file.seek(0L);
                file.write(var5);
            }
			file.seek(0L);
		} catch (RuntimeException var6) {
			throw HslColour.wrapError(var6, "ax.<init>(" + ')');
		}
	}


	public final long getFileSize() throws IOException {
		return file.length();
	}

	/**
	 * Nulls the field after closing, so a second close does nothing and any later call that uses
	 * file throws NullPointerException. closeFile and releaseFile behave the same way without the
	 * error wrapping.
	 */
	public final void close(byte var1) throws IOException {
		try {
			if (file != null) {
				file.close();
				file = null;
			}
		} catch (RuntimeException var3) {
			throw HslColour.wrapError(var3, "ax.b(" + ')');
		}
	}

	protected void closeIfOpen() throws Throwable {
		if (null != file) {
			System.out.println("");
			close((byte) 49);
		}
	}

	/**
	 * Closes a file that is still open when the object is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if (null != file) {
				System.out.println("");
				close((byte) -11);
			}
		} catch (RuntimeException var2) {
			throw HslColour.wrapError(var2, "ax.finalize(" + ')');
		}
	}

	protected void closeOnExit() throws Throwable {
		if (null != file) {
			System.out.println("");
			close((byte) -104);
		}
	}

	/**
	 * A write that would end past the cap writes one byte just past the cap, so the file reaches
	 * the cap, then throws EOFException without writing the data. Example: with cap 100 and
	 * position 90, a 20-byte write gives 110 > 100, a byte goes to offset 101 and the file becomes
	 * 102 bytes long. A write ending exactly at the cap is allowed. writeBytes is identical.
	 */
	public final void writeSimple(byte[] var1, int var2, int var3) throws IOException {
		if (var3 + position * -6271007229214963221L > 6925476070304513723L * maxLength) {
			file.seek(6925476070304513723L * maxLength + 1L);
			file.write(1);
			throw new EOFException();
		} else {
			file.write(var1, var2, var3);
			position += var3 * 5258620217567516355L;
		}
	}

	public final void writeBytes(byte[] var1, int var2, int var3) throws IOException {
        if (var3 + position * -6271007229214963221L > 6925476070304513723L * maxLength) {
			file.seek(6925476070304513723L * maxLength + 1L);
			file.write(1);
			throw new EOFException();
		}

		file.write(var1, var2, var3);
		position += var3 * 5258620217567516355L;
	}

	/**
	 * On overflow, var4 must be above 256 to take the writeSimple path; otherwise
	 * IllegalStateException is thrown and wrapped. Within the cap, var4 is not checked.
	 */
	public final void writeChecked(byte[] var1, int var2, int var3, short var4) throws IOException {
		try {
			if (var3 + position * -6271007229214963221L > 6925476070304513723L * maxLength) {
				if (var4 <= 256) {
					throw new IllegalStateException();
				}
				file.seek(6925476070304513723L * maxLength + 1L);
				file.write(1);
				throw new EOFException();
			}
			file.write(var1, var2, var3);
			position += var3 * 5258620217567516355L;
		} catch (RuntimeException var6) {
			throw HslColour.wrapError(var6, "ax.c(" + ')');
		}
	}

	/**
	 * Makes a single RandomAccessFile.read. A result of -1 at end of file, or 0 for a zero length,
	 * leaves position unchanged, so position counts only bytes actually read. readSome, readFully
	 * and readPartial behave identically.
	 */
	public final int readBytes(byte[] var1, int var2, int var3, byte var4) throws IOException {
		try {
			int var5 = file.read(var1, var2, var3);
			if (var5 > 0) {
				position += var5 * 5258620217567516355L;
			}
			return var5;
		} catch (RuntimeException var6) {
			throw HslColour.wrapError(var6, "ax.m(" + ')');
		}
	}

	public final int readSome(byte[] var1, int var2, int var3) throws IOException {
		int var4 = file.read(var1, var2, var3);
		if (var4 > 0) {
			position += var4 * 5258620217567516355L;
		}
		return var4;
	}

	public final int readFully(byte[] var1, int var2, int var3) throws IOException {
		int var4 = file.read(var1, var2, var3);
		if (var4 > 0) {
			position += var4 * 5258620217567516355L;
		}
		return var4;
	}

	public final long getTotalSize(int var1) throws IOException {
		try {
			return file.length();
		} catch (RuntimeException var3) {
			throw HslColour.wrapError(var3, "ax.i(" + ')');
		}
	}

	public final int readPartial(byte[] var1, int var2, int var3) throws IOException {
		int var4 = file.read(var1, var2, var3);
		if (var4 > 0) {
			position += var4 * 5258620217567516355L;
		}
		return var4;
	}

	/**
	 * Moves the file pointer and sets position to the same offset, so later cap checks count from
	 * there.
	 */
	final void seekTo(long var1) throws IOException {
		try {
			file.seek(var1);
			position = var1 * 5258620217567516355L;
		} catch (RuntimeException var3) {
			throw HslColour.wrapError(var3, "ax.v(" + ')');
		}
	}

	public final void closeFile() throws IOException {
		if (file != null) {
			file.close();
			file = null;
		}
	}

	public final long getStoredSize() throws IOException {
		return file.length();
	}

	public final long getCurrentSize() throws IOException {
		return file.length();
	}

	public final void releaseFile() throws IOException {
		if (file != null) {
			file.close();
			file = null;
		}
	}

	/**
	 * For rows 0 to 32 it finds, in columns 0 to 33, the first pixel equal to 0 and the first
	 * nonzero pixel after it, then stores the start and the run length. The value 999 means no
	 * zero was found, giving offset 999 and width -999. A run still open at column 33 gets width 0
	 * minus its start. Example: zeros at columns 5 to 20 and a nonzero pixel at 21 give offset 5
	 * and width 16. pixels must hold index width*155 + 171.
	 */
	static void buildTables(int var0) {
        try {
            FrameCursor.compassMaskOffsets = new int[33];
            CompassMask.sharedValues = new int[33];
            ViewState.minimapMaskOffsets = new int[151];
            MaskData.minimapMaskWidths = new int[151];

            int var1;
            int var2;
            int var3;
            for (var1 = 0; var1 < 33; ++var1) {
                if (var0 >= 65536) {
                    return;
                }
                var2 = 999;
                var3 = 0;

                for (int var4 = 0; var4 < 34; ++var4) {
                    if (var0 >= 65536) {
                        return;
                    }
                    if (0 == PacketBuffer.sharedBuffer.pixels[PacketBuffer.sharedBuffer.width * var1 + var4]) {
                        if (var0 >= 65536) {
                            throw new IllegalStateException();
                        }
                        if (var2 == 999) {
                            if (var0 >= 65536) {
                                throw new IllegalStateException();
                            }
                            var2 = var4;
                        }
                    } else if (var2 != 999) {
                        if (var0 >= 65536) {
                            throw new IllegalStateException();
                        }
                        var3 = var4;
                        break;
                    }
                }

                FrameCursor.compassMaskOffsets[var1] = var2;
                CompassMask.sharedValues[var1] = var3 - var2;
            }

            // Rows 5 to 155 and columns 25 to 171 fill tables indexed from row 5, with offsets
            // counted from column 25. Example: in row 40, zeros at columns 30 to 160 and a nonzero
            // pixel at 161 store offset 5 and width 131 at index 35.
            for (var1 = 5; var1 < 156; ++var1) {
                if (var0 >= 65536) {
                    return;
                }
                var2 = 999;
                var3 = 0;

                for (int var5 = 25; var5 < 172; ++var5) {
                    if (var0 >= 65536) {
                        throw new IllegalStateException();
                    }
                    // 左上角 35x35 区域内的透明像素按非透明处理
                    transparentCheck: {
                        if (PacketBuffer.sharedBuffer.pixels[PacketBuffer.sharedBuffer.width * var1 + var5] == 0) {
                            if (var0 >= 65536) {
                                throw new IllegalStateException();
                            }
                            // Leaving the labelled block sends the pixel to the nonzero check.
                            // Inside the corner, a zero pixel therefore ends a run that has
                            // already started and never starts a new one.
                            if (var5 <= 34) {
                                if (var0 >= 65536) {
                                    throw new IllegalStateException();
                                }
                                if (var1 <= 34) {
                                    break transparentCheck;
                                }
                                if (var0 >= 65536) {
                                    throw new IllegalStateException();
                                }
                            }
                            if (999 == var2) {
                                if (var0 >= 65536) {
                                    return;
                                }
                                var2 = var5;
                            }
                            continue;
                        }
                    }
                    if (var2 != 999) {
                        if (var0 >= 65536) {
                            return;
                        }
                        var3 = var5;
                        break;
                    }
                }

                ViewState.minimapMaskOffsets[var1 - 5] = var2 - 25;
                MaskData.minimapMaskWidths[var1 - 5] = var3 - var2;
            }

        } catch (RuntimeException var6) {
            throw HslColour.wrapError(var6, "ax.o(" + ')');
        }
	}
}
