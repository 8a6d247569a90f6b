/*
 * Wraps a CacheFileAccess with a read-ahead buffer and one pending write region, so callers can
 * read and write at a logical position without a storage call each time. Reads first try the
 * pending write region, then the read window. What is left comes either straight from storage or
 * from a refilled buffer, and pending bytes are laid over the result last. Writes stage contiguous
 * bytes in writeBuffer and push them out through flush when the region breaks or fills; a block
 * larger than writeBuffer goes straight to storage. Direct writes and flushes copy their bytes
 * into the read window where the ranges overlap, and the closing methods flush before closing
 * storage.
 */
import java.io.EOFException;
import java.io.IOException;

/**
 * Random-access file wrapper with a read-ahead buffer and a pending write buffer.
 * Most numeric fields are stored multiplied by fixed factors and are decoded at each use.
 */
public class BufferedFile {
    /**
     * Where the storage's own file pointer is believed to be, kept in the same encoded form as the
     * offsets. Refills, flushes and direct writes compare it with their target and call
     * storage.seekTo only on a mismatch. Each read or written count then advances it.
     */
    long fileOffset;
    /**
     * Number of valid bytes in buffer, counted from bufferStart. It is stored encoded, so refills
     * add the byte count times a factor rather than the plain count.
     */
    int bufferCount;
    public static final int FLAG_136 = 136;
    static final int FLAG_104 = 104;
    /**
     * File offset of writeBuffer[0]. Every path tests for a decoded value of -1 before using the
     * pending region, and that value is the idle state.
     */
    long pendingStart;
    /**
     * Logical read/write offset, stored encoded. Every read of it multiplies by
     * 1213754986320934731L and every store multiplies by 5130674678926318179L, and new code has to
     * keep to that same pair.
     */
    long position;
    static final int FLAG_64 = 64;
    /**
     * Largest storage offset reached, seeded from the storage's total size. It is raised only
     * after a write, when fileOffset passes it.
     */
    long highWater;
    /**
     * Count of staged bytes in writeBuffer from pendingStart. It grows to the furthest end reached
     * while a region is open and returns to zero after a flush.
     */
    int pendingLength;
    /**
     * Logical size reported by getSize, getCapacity, getLimit and getEnd. It starts from highWater
     * and grows as soon as a write ends past it, even while the bytes are only staged.
     */
    long length;
    static CacheIndex cacheIndex;
    CacheFileAccess storage;
    /**
     * File offset of buffer[0]. The valid read window runs from bufferStart to bufferStart plus
     * bufferCount.
     */
    long bufferStart;
    static final int FLAG_23 = 23;
    static final int FLAG_83 = 83;
    static int fetchCount;
    /**
     * Read-ahead array. Its length is also the cut-off above which a read skips the buffer and
     * goes straight into the caller's array.
     */
    byte[] buffer;
    static int nextSlot;
    static byte sentinelByte;
    /**
     * Staging array for the pending region. Its length caps the region and is the cut-off above
     * which a write bypasses staging.
     */
    byte[] writeBuffer;
    public static final int FLAG_99 = 99;

    /**
     * Moves the logical position only, with no seek or flush until the next read or write. Any
     * non-negative value is accepted, including one past getSize; a later read from there ends in
     * EOFException unless a pending region supplies the bytes.
     */
    public void setPosition(long newPosition) throws IOException {
        if (newPosition < 0L) throw new IOException("");
        position = newPosition * 5130674678926318179L;
    }

    /**
     * Reads exactly data.length bytes from position into data and advances position. transfer
     * throws EOFException when storage and the pending region together cannot supply them all.
     */
    public void readFully(byte[] data) throws IOException {
        transfer(data, 0, data.length, -100500434);
    }

    /**
     * Same full-array read as readFully. transfer changes its flow only for 975876589, which this
     * argument is not.
     */
    public void fillBuffer(byte[] data) throws IOException {
        transfer(data, 0, data.length, 1675907506);
    }


    /**
     * Reads length bytes at position into data at offset in four stages. First, if the pending
     * write region holds the whole request, it is copied from there. Otherwise bytes come from the
     * read window, then the remainder comes either straight from storage or from a freshly
     * refilled buffer. Last, any overlapping pending bytes are laid over the result, so unflushed
     * writes win over file bytes.
     */
    public void readRange(byte[] data, int offset, int length) throws IOException {
        try {
            // Only the upper bound is checked. For offset 10, length 20 and data.length 25, the
            // exception carries 5, the number of bytes that would overrun.
            if (offset + length > data.length) {
                throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
            }
            // Fast path when the pending region covers the whole request. With pendingStart 100,
            // pendingLength 50, position 120 and length 30, the end 150 is within 150, so
            // writeBuffer[20..49] is copied and storage is not touched.
            if (8613685648076046425L * pendingStart != -1L && position * 1213754986320934731L >= pendingStart * 8613685648076046425L && 8613685648076046425L * pendingStart + pendingLength * -737525583 >= length + position * 1213754986320934731L) {
                System.arraycopy(this.writeBuffer, (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L), data, offset, length);
                position += 5130674678926318179L * length;
                return;
            }

            // Keep the request's start, offset and length, because the overlay at the end places
            // bytes by absolute offset after the stages below have moved position.
            long requestedStart = position * 1213754986320934731L;
            int originalOffset = offset;
            int originalLength = length;
            // Window hit. With bufferStart 1000, bufferCount 64, position 1040 and length 100,
            // overlap is 64 - 40 = 24, so 24 bytes come from buffer[40], position moves to 1064
            // and 76 remain.
            if (position * 1213754986320934731L >= -8033386507158433041L * bufferStart && position * 1213754986320934731L < -8033386507158433041L * bufferStart + 1286255463 * bufferCount) {
                int overlap = (int) (1286255463 * bufferCount - (position * 1213754986320934731L - bufferStart * -8033386507158433041L));
                if (overlap > length) {
                    overlap = length;
                }
                System.arraycopy(buffer, (int) (position * 1213754986320934731L - bufferStart * -8033386507158433041L), data, offset, overlap);
                position += 5130674678926318179L * overlap;
                offset += overlap;
                length -= overlap;
            }
            // A remainder longer than the whole read buffer goes straight into data rather than
            // through buffer. The seek here runs without the fileOffset comparison that refills
            // use.
            if (length > buffer.length) {
                storage.seekTo(position * 1213754986320934731L);
                fileOffset = -4305376458738847293L * position;

                while (length > 0) {
                    int bytesRead = storage.readBytes(data, offset, length, (byte) 105);
                    // A -1 from readBytes ends the loop with length still positive. That becomes
                    // an EOFException after the pending stage unless the overlay covers the rest.
                    if (bytesRead == -1) {
                        break;
                    }
                    fileOffset += 1517206864470477929L * bytesRead;
                    length -= bytesRead;
                    position += 5130674678926318179L * bytesRead;
                    offset += bytesRead;
                }
            } else {
                if (length > 0) {
                    // Otherwise refill the window at the current position and take as many bytes
                    // as it now holds. A short refill near end of file leaves the rest of length
                    // for the pending stage.
                    refillBuffer(-1014249907);
                    int available = length;
                    if (available > 1286255463 * bufferCount) {
                        available = bufferCount * 1286255463;
                    }
                    System.arraycopy(buffer, 0, data, offset, available);
                    offset += available;
                    length -= available;
                    position += available * 5130674678926318179L;
                }
            }

            // Pending stage. It runs whenever a region is open, even if earlier stages already
            // filled the request, so staged bytes overwrite older file bytes copied above.
            if (-1L != pendingStart * 8613685648076046425L) {
                // When storage ran short before a pending region that starts further on, the gap
                // reads as zeros. Position 200, pendingStart 205 and length 10 write 5 zeros and
                // leave position 205 with length 5.
                if (8613685648076046425L * pendingStart > position * 1213754986320934731L && length > 0) {
                    int endOffset = offset + (int) (pendingStart * 8613685648076046425L - position * 1213754986320934731L);
                    if (endOffset > length + offset) {
                        endOffset = offset + length;
                    }
                    while (offset < endOffset) {
                        data[offset++] = 0;
                        --length;
                        position += 5130674678926318179L;
                    }
                }

                // Intersects the original request with the pending region, taking the later start
                // and the earlier end; -1 marks no intersection. A request at 120 of 40 bytes
                // against region 140..150 gives start 140 and end 150, so 10 bytes land at
                // originalOffset + 20.
                long overlapStart = -1L;
                long overlapEnd = -1L;
                if (8613685648076046425L * pendingStart >= requestedStart && pendingStart * 8613685648076046425L < originalLength + requestedStart) {
                    overlapStart = 8613685648076046425L * pendingStart;
                } else if (requestedStart >= 8613685648076046425L * pendingStart && requestedStart < 8613685648076046425L * pendingStart + pendingLength * -737525583) {
                    overlapStart = requestedStart;
                }

                if (pendingStart * 8613685648076046425L + pendingLength * -737525583 > requestedStart && 8613685648076046425L * pendingStart + pendingLength * -737525583 <= requestedStart + originalLength) {
                    overlapEnd = 8613685648076046425L * pendingStart + pendingLength * -737525583;
                } else if (originalLength + requestedStart > 8613685648076046425L * pendingStart && originalLength + requestedStart <= 8613685648076046425L * pendingStart + pendingLength * -737525583) {
                    overlapEnd = originalLength + requestedStart;
                }

                // If the copied intersection reaches past the current position, those bytes count
                // as read: length drops and position jumps to overlapEnd. Position 140 with 20
                // left and overlapEnd 150 leaves 10 to go at 150.
                if (overlapStart > -1L && overlapEnd > overlapStart) {
                    System.arraycopy(this.writeBuffer, (int) (overlapStart - pendingStart * 8613685648076046425L), data, originalOffset + (int) (overlapStart - requestedStart), (int) (overlapEnd - overlapStart));
                    if (overlapEnd > position * 1213754986320934731L) {
                        length = (int) (length - (overlapEnd - position * 1213754986320934731L));
                        position = overlapEnd * 5130674678926318179L;
                    }
                }
            }
        } catch (IOException e) {
            // After a failed storage call, the tracked file pointer is overwritten with a fixed
            // value, so it no longer reflects progress made before the failure. The exception is
            // rethrown unchanged.
            fileOffset = -1517206864470477929L;
            throw e;
        }
        // This check sits outside the try, so an EOFException leaves fileOffset as the successful
        // reads set it.
        if (length > 0) {
            throw new EOFException();
        }
    }

    /**
     * Despite the name, this reads data.length bytes from position into data through transfer and
     * sends nothing to storage. Runtime errors are rewrapped by HslColour.wrapError.
     */
    public void writeAll(byte[] data, int args) throws IOException {
        try {
            transfer(data, 0, data.length, 2027399124);
        } catch (RuntimeException runtimeException) {
            throw HslColour.wrapError(runtimeException, "ao.i(" + ')');
        }
    }

    /**
     * Writes the pending region to storage at pendingStart, seeking first only if the tracked
     * pointer is elsewhere. It then advances fileOffset, lifts highWater, copies the written bytes
     * into the read window where they overlap, and closes the region. Every caller in this class
     * passes a negative guard; a non-negative guard throws IllegalStateException before anything
     * is written.
     */
    void flush(byte guard) throws IOException {
        try {
            if (pendingStart * 8613685648076046425L != -1L) {
                if (guard < 0) {
                    if (fileOffset * -7433318220016499751L != pendingStart * 8613685648076046425L) {
                        if (guard < 0) {
                            storage.seekTo(pendingStart * 8613685648076046425L);
                            fileOffset = 980445081209426049L * pendingStart;
                        }
                    }
                } else {
                    throw new IllegalStateException();
                }
                // Writes from writeBuffer[0], since staging always indexes writeBuffer by position
                // minus pendingStart.
                storage.writeChecked(writeBuffer, 0, pendingLength * -737525583, (short) 5512);
                fileOffset += pendingLength * -8928268325972552551L;
                if (fileOffset * -7433318220016499751L > 4633710703943869673L * highWater) {
                    if (guard < 0) highWater = -2216329909964058255L * fileOffset;
                    else throw new IllegalStateException();
                }
                // Intersects the flushed region with the read window, so buffered reads after the
                // flush return the new bytes. Window 1000..1064 and region 1050..1100 give start
                // 1050 and end 1064, so 14 bytes are copied to buffer[50].
                long overlapStart = -1L;
                long overlapEnd = -1L;
                if (pendingStart * 8613685648076046425L >= -8033386507158433041L * bufferStart && 8613685648076046425L * pendingStart < bufferCount * 1286255463 + -8033386507158433041L * bufferStart) {
                    overlapStart = pendingStart * 8613685648076046425L;
                } else if (-8033386507158433041L * bufferStart >= 8613685648076046425L * pendingStart) {
                    if (guard < 0) {
                        if (-8033386507158433041L * bufferStart < 8613685648076046425L * pendingStart + -737525583 * pendingLength)
                            overlapStart = -8033386507158433041L * bufferStart;
                    } else throw new IllegalStateException();
                }
                // The labelled block lets the first end case that applies skip the second, acting
                // as an else-if across the nested guard checks.
                computeEnd:
                {
                    if (-737525583 * pendingLength + 8613685648076046425L * pendingStart > -8033386507158433041L * bufferStart) {
                        if (guard >= 0) throw new IllegalStateException();
                        if (pendingStart * 8613685648076046425L + pendingLength * -737525583 <= -8033386507158433041L * bufferStart + 1286255463 * bufferCount) {
                            if (guard >= 0) return;
                            overlapEnd = pendingStart * 8613685648076046425L + pendingLength * -737525583;
                            break computeEnd;
                        }
                    }
                    if (-8033386507158433041L * bufferStart + bufferCount * 1286255463 > 8613685648076046425L * pendingStart) {
                        if (guard < 0) {
                            if (1286255463 * bufferCount + -8033386507158433041L * bufferStart <= 8613685648076046425L * pendingStart + pendingLength * -737525583)
                                overlapEnd = -8033386507158433041L * bufferStart + 1286255463 * bufferCount;
                        } else throw new IllegalStateException();
                    }
                }
                if (overlapStart > -1L) {
                    if (overlapEnd > overlapStart) {
                        if (guard < 0) {
                            System.arraycopy(writeBuffer, (int) (overlapStart - 8613685648076046425L * pendingStart), buffer, (int) (overlapStart - -8033386507158433041L * bufferStart), (int) (overlapEnd - overlapStart));
                        } else {
                            throw new IllegalStateException();
                        }
                    }
                }
                // Closes the region: pendingStart gets its stored idle value and pendingLength
                // goes to zero, so the next staged write opens a new region at its own position.
                pendingStart = 3240565343075481623L;
                pendingLength = 0;
            }
        } catch (RuntimeException runtimeException) {
            throw HslColour.wrapError(runtimeException, "ao.d(" + ')');
        }
    }

    /**
     * Another full-array read through transfer. It throws EOFException if fewer than data.length
     * bytes are available from position.
     */
    public void readBuffer(byte[] data) throws IOException {
        transfer(data, 0, data.length, -1340534715);
    }

    /**
     * Returns the decoded logical length, which counts staged bytes that have not reached storage
     * yet.
     */
    public long getEnd(int guard) {
        try {
            return length * 5248171186144601603L;
        } catch (RuntimeException runtimeException) {
            throw HslColour.wrapError(runtimeException, "ao.b(" + ')');
        }
    }

    /**
     * Empties the read window and refills it from storage at position, seeking only when the
     * tracked pointer is elsewhere. It keeps reading until buffer is full or readBytes returns -1.
     * Every caller here passes a guard below 481478543, which keeps the loop on the read path.
     */
    void refillBuffer(int guard) throws IOException {
        try {
            // Zeroed first, so the count only ever reflects bytes read in this refill.
            bufferCount = 0;
            if (fileOffset * -7433318220016499751L != position * 1213754986320934731L) {
                storage.seekTo(1213754986320934731L * position);
                fileOffset = position * -4305376458738847293L;
            }
            // The window now starts at position even when storage has nothing left there;
            // bufferCount then stays zero and callers see no buffered bytes.
            bufferStart = -6402136182184119963L * position;
            // readBytes may return fewer bytes than asked, so the loop asks again for the
            // remaining space until the array is full.
            while (bufferCount * 1286255463 < buffer.length) {
                if (guard < 481478543) {
                    int bytes2read = storage.readBytes(buffer, bufferCount * 1286255463, buffer.length - bufferCount * 1286255463, (byte) 48);
                    if (-1 != bytes2read) {
                        fileOffset += bytes2read * 1517206864470477929L;
                        bufferCount += bytes2read * 45987927;
                    } else if (guard < 481478543) break;
                    else throw new IllegalStateException();
                } else return;
            }
        } catch (RuntimeException runtimeException) {
            throw HslColour.wrapError(runtimeException, "ao.z(" + ')');
        }
    }

    /**
     * Flushes staged bytes, then closes storage. The read buffer is left as it is.
     */
    public void sync() throws IOException {
        flush((byte) -128);
        storage.close((byte) -10);
    }

    /**
     * Same effect as sync: flush gets a negative guard and writes the region, then storage is
     * closed.
     */
    public void flushAll() throws IOException {
        flush((byte) -47);
        storage.close((byte) -7);
    }

    /**
     * Despite the name, this takes any non-negative offset, forward or back, and only records it.
     */
    public void rewindTo(long value) throws IOException {
        if (value < 0L) throw new IOException("");
        position = value * 5130674678926318179L;
    }

    /**
     * Sets position without calling storage.seekTo. The storage seek happens later, when a read or
     * write finds fileOffset elsewhere.
     */
    public void seekTo(long value) throws IOException {
        if (value < 0L) throw new IOException("");
        position = value * 5130674678926318179L;
    }

    /**
     * Negative values raise IOException and leave position unchanged; otherwise only position is
     * set.
     */
    public void jumpTo(long value) throws IOException {
        if (value < 0L) throw new IOException("");
        position = value * 5130674678926318179L;
    }

    /**
     * Writes length bytes from data at offset to position, following the same staging rules as
     * appendBytes. Only a _byte below -1462679003 takes the normal path; other values throw
     * IllegalStateException or return partway, after length may already have grown. The steps are:
     * grow length, flush a region the bytes are not contiguous with, top up and flush a region
     * that would overflow, then write a large remainder directly or stage a small one.
     */
    public void writeRange(byte[] data, int offset, int length, int _byte) throws IOException {
        try {
            try {
                // The logical size grows as soon as a write is accepted. Position 90 with a
                // 20-byte write and size 100 makes the size 110.
                if (position * 1213754986320934731L + length > this.length * 5248171186144601603L) {
                    this.length = (1213754986320934731L * position + length) * 5797180445681087659L;
                }
                // A region is extended only by writes that start inside it or exactly at its end.
                // For region 100..130, a write at 130 extends it, while writes at 99 or 131 flush
                // it first.
                if (pendingStart * 8613685648076046425L != -1L) {
                    if (_byte < -1462679003) {
                        if (position * 1213754986320934731L < pendingStart * 8613685648076046425L) {
                            flush((byte) -93);
                        } else if (position * 1213754986320934731L > 8613685648076046425L * pendingStart + -737525583 * pendingLength) {
                            if (_byte >= -1462679003) return;
                            flush((byte) -93);
                        }
                    } else throw new IllegalStateException();
                }
                if (-1L != 8613685648076046425L * pendingStart) {
                    if (_byte < -1462679003) {
                        // If the new bytes would run past writeBuffer's capacity, fill the buffer
                        // to the brim, mark it full, flush, and carry on with the remainder. With
                        // capacity 100, region 1000..1030 and 120 bytes at 1030, 70 bytes fill it,
                        // it is flushed, and 50 remain at position 1100.
                        if (position * 1213754986320934731L + length > pendingStart * 8613685648076046425L + writeBuffer.length) {
                            if (_byte < -1462679003) {
                                int writeLen = (int) (writeBuffer.length - (position * 1213754986320934731L - pendingStart * 8613685648076046425L));
                                System.arraycopy(data, offset, writeBuffer, (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L), writeLen);
                                position += 5130674678926318179L * writeLen;
                                offset += writeLen;
                                length -= writeLen;
                                pendingLength = -1854142383 * writeBuffer.length;
                                flush((byte) -8);
                            } else throw new IllegalStateException();
                        }
                    } else throw new IllegalStateException();
                }
                // A remainder bigger than writeBuffer goes straight to storage. By now no region
                // is open, because any region such a write could reach has been flushed above.
                if (length > writeBuffer.length) {
                    if (fileOffset * -7433318220016499751L != position * 1213754986320934731L) {
                        if (_byte < -1462679003) {
                            storage.seekTo(position * 1213754986320934731L);
                            fileOffset = -4305376458738847293L * position;
                        } else throw new IllegalStateException();
                    }
                    storage.writeChecked(data, offset, length, (short) 10968);
                    fileOffset += length * 1517206864470477929L;
                    // Raise the high-water mark when this direct write ended beyond it.
                    if (fileOffset * -7433318220016499751L > 4633710703943869673L * highWater) {
                        if (_byte < -1462679003) highWater = -2216329909964058255L * fileOffset;
                        else return;
                    }
                    // Patch the read window with any directly written bytes that fall inside it,
                    // using the same start/end intersection as flush.
                    long overlapStart = -1L;
                    long overlapEnd = -1L;
                    if (position * 1213754986320934731L >= bufferStart * -8033386507158433041L && 1213754986320934731L * position < 1286255463 * bufferCount + bufferStart * -8033386507158433041L) {
                        if (_byte >= -1462679003) {
                            throw new IllegalStateException();
                        }
                        overlapStart = position * 1213754986320934731L;
                    } else if (bufferStart * -8033386507158433041L >= position * 1213754986320934731L) {
                        if (_byte < -1462679003) {
                            if (-8033386507158433041L * bufferStart < 1213754986320934731L * position + length) {
                                if (_byte < -1462679003) {
                                    overlapStart = -8033386507158433041L * bufferStart;
                                } else return;
                            }
                        } else return;
                    }

                    if (position * 1213754986320934731L + length > bufferStart * -8033386507158433041L && length + position * 1213754986320934731L <= 1286255463 * bufferCount + bufferStart * -8033386507158433041L) {
                        if (_byte < -1462679003) {
                            overlapEnd = length + position * 1213754986320934731L;
                        } else throw new IllegalStateException();
                    } else if (bufferCount * 1286255463 + -8033386507158433041L * bufferStart > 1213754986320934731L * position) {
                        if (_byte >= -1462679003) {
                            return;
                        }
                        if (bufferCount * 1286255463 + -8033386507158433041L * bufferStart <= length + position * 1213754986320934731L) {
                            if (_byte < -1462679003) {
                                overlapEnd = 1286255463 * bufferCount + bufferStart * -8033386507158433041L;
                            } else throw new IllegalStateException();
                        }
                    }
                    if (overlapStart > -1L) {
                        if (_byte < -1462679003) {
                            if (overlapEnd > overlapStart) {
                                if (_byte < -1462679003) {
                                    // offset + overlapStart - position picks the matching source
                                    // byte. Writing 50 bytes at 200 over window 220..300 copies
                                    // data[offset+20..offset+49] to buffer[0..29].
                                    System.arraycopy(data, (int) (offset + overlapStart - position * 1213754986320934731L), buffer, (int) (overlapStart - bufferStart * -8033386507158433041L), (int) (overlapEnd - overlapStart));
                                } else throw new IllegalStateException();
                            }
                        } else throw new IllegalStateException();
                    }

                    // Position moves only after the patch, because the patch indexes data relative
                    // to the old position.
                    position += length * 5130674678926318179L;
                } else if (length > 0) {
                    if (_byte < -1462679003) {
                        // Open a region at the current position if none is open. Otherwise
                        // position lies within the region, so the copy index position -
                        // pendingStart runs from zero to pendingLength.
                        if (-1L == pendingStart * 8613685648076046425L) {
                            if (_byte < -1462679003) {
                                pendingStart = position * -5296816078123851709L;
                            } else throw new IllegalStateException();
                        }
                        System.arraycopy(data, offset, writeBuffer, (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L), length);
                        position += length * 5130674678926318179L;
                        // pendingLength keeps the furthest end reached, so rewriting the middle of
                        // a region does not shrink it. For region 100..150, 10 bytes at 120 end at
                        // 130, and the length stays 50.
                        if (position * 1213754986320934731L - pendingStart * 8613685648076046425L > -737525583 * pendingLength) {
                            if (_byte < -1462679003) {
                                pendingLength = -1854142383 * (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L);
                            } else throw new IllegalStateException();
                        }
                    } else throw new IllegalStateException();
                }
            } catch (IOException ioException) {
                // A failed storage call leaves the tracked file pointer at a fixed value before
                // the exception goes on.
                fileOffset = -1517206864470477929L;
                throw ioException;
            }
        } catch (RuntimeException runtimeException) {
            throw HslColour.wrapError(runtimeException, "ao.x(" + ')');
        }
    }

    /**
     * Records a non-negative position; no storage call is made here.
     */
    public void moveTo(long newPosition) throws IOException {
        if (newPosition < 0L) throw new IOException("");
        position = newPosition * 5130674678926318179L;
    }

    /**
     * Accepts any non-negative offset, including one past the logical size, and touches nothing
     * but position.
     */
    public void skipTo(long newPosition) throws IOException {
        if (newPosition < 0L) throw new IOException("");
        position = newPosition * 5130674678926318179L;
    }

    /**
     * Same setter again, with its body in a try whose RuntimeExceptions are rewrapped by
     * HslColour.wrapError.
     */
    public void seekChecked(long value) throws IOException {
        try {
            if (value < 0L) throw new IOException("");
            position = value * 5130674678926318179L;
        } catch (RuntimeException runtimeException) {
            throw HslColour.wrapError(runtimeException, "ao.c(" + ')');
        }

    }

    /**
     * Returns the logical length, staged bytes included.
     */
    public long getSize() {
        return length * 5248171186144601603L;
    }

    /**
     * Reports the logical length, not the size of either buffer.
     */
    public long getCapacity() {
        return length * 5248171186144601603L;
    }

    /**
     * Both buffers are sized by the caller and fixed for the object's life. A zero-length buffer
     * sends every non-empty read or write down the direct path.
     */
    public BufferedFile(CacheFileAccess cacheFileAccess, int readBufferSize, int writeBufferSize) throws IOException {
        try {
            // With bufferCount at zero the read window is empty wherever it starts. pendingStart
            // gets the same stored value that flush writes when it closes a region.
            bufferStart = 3236751018369770481L;
            pendingStart = 3240565343075481623L;
            pendingLength = 0;
            storage = cacheFileAccess;
            // The starting high-water mark and logical size come from the storage's reported total
            // size, so getSize reports the existing size before any write.
            highWater = 6217672864533263193L * cacheFileAccess.getTotalSize(1486053131);
            length = 9054169395684211619L * highWater;
            buffer = new byte[readBufferSize];
            writeBuffer = new byte[writeBufferSize];
            position = 0L;
        } catch (RuntimeException runtimeException) {
            throw HslColour.wrapError(runtimeException, "ao.<init>(" + ')');
        }
    }

    /**
     * Same sequence as flush without the guard: write the region, advance fileOffset and
     * highWater, patch the read window, close the region. It does nothing when no region is open.
     */
    void flushWrite()
            throws IOException {
        if (pendingStart * 8613685648076046425L != -1L) {
            if (fileOffset * -7433318220016499751L != pendingStart * 8613685648076046425L) {
                storage.seekTo(pendingStart * 8613685648076046425L);
                fileOffset = 980445081209426049L * pendingStart;
            }
            storage.writeChecked(writeBuffer, 0, pendingLength * -737525583, (short) 22785);
            fileOffset += pendingLength * -8928268325972552551L;
            if (fileOffset * -7433318220016499751L > 4633710703943869673L * highWater) highWater = -2216329909964058255L * fileOffset;
            long overlapStart = -1L;
            long overlapEnd = -1L;
            // Region 500..520 inside window 480..600 gives start 500 and end 520, so all 20 bytes
            // are copied to buffer[20].
            if (pendingStart * 8613685648076046425L >= bufferStart * -8033386507158433041L && 8613685648076046425L * pendingStart < bufferCount * 1286255463 + -8033386507158433041L * bufferStart)
                overlapStart = pendingStart * 8613685648076046425L;
            else if (bufferStart * -8033386507158433041L >= 8613685648076046425L * pendingStart && -8033386507158433041L * bufferStart < -737525583 * pendingLength + 8613685648076046425L * pendingStart)
                overlapStart = -8033386507158433041L * bufferStart;
            if (-737525583 * pendingLength + 8613685648076046425L * pendingStart > bufferStart * -8033386507158433041L && pendingStart * 8613685648076046425L + pendingLength * -737525583 <= bufferStart * -8033386507158433041L + 1286255463 * bufferCount)
                overlapEnd = pendingStart * 8613685648076046425L + pendingLength * -737525583;
            else if (-8033386507158433041L * bufferStart + bufferCount * 1286255463 > 8613685648076046425L * pendingStart && -8033386507158433041L * bufferStart + 1286255463 * bufferCount <= 8613685648076046425L * pendingStart + pendingLength * -737525583)
                overlapEnd = -8033386507158433041L * bufferStart + 1286255463 * bufferCount;
            if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(writeBuffer, (int) (overlapStart - pendingStart * 8613685648076046425L), buffer, (int) (overlapStart - -8033386507158433041L * bufferStart), (int) (overlapEnd - overlapStart));
            // Resets the region to the idle stored value and zero length, the same state the
            // constructor sets.
            pendingStart = 3240565343075481623L;
            pendingLength = 0;
        }
    }

    /**
     * Core read behind readFully, fillBuffer, writeAll, readBuffer and loadBytes. It follows the
     * same staged algorithm as readRange, with each step also checking args. Only args equal to
     * 975876589 alters the flow, by throwing IllegalStateException or returning early, and every
     * caller in this class passes another value.
     */
    public void transfer(byte[] data, int offset, int len, int args) throws IOException {
        try {
            try {

                int originalOffset = offset;
                // The bounds check runs before any position change, so a bad range leaves the
                // object untouched.
                if (originalOffset + len > data.length) {
                    if (args != 975876589) {
                        throw new ArrayIndexOutOfBoundsException(originalOffset + len - data.length);
                    } else {
                        throw new IllegalStateException();
                    }
                }
                // The fast path needs the request entirely inside the pending region. Position 120
                // with len 30 against region 100..150 succeeds, while len 31 falls through to the
                // buffered stages.
                if (8613685648076046425L * pendingStart != -1L) {
                    if (args != 975876589) {
                        if (position * 1213754986320934731L >= pendingStart * 8613685648076046425L) {
                            if (len + position * 1213754986320934731L <= 8613685648076046425L * pendingStart + pendingLength * -737525583) {
                                if (args != 975876589) {
                                    System.arraycopy(writeBuffer, (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L), data, offset, len);
                                    position += 5130674678926318179L * len;
                                    return;
                                } else {
                                    throw new IllegalStateException();
                                }
                            }
                        }
                    }
                    else return;
                }
                long requestedStart = position * 1213754986320934731L;
                int originalLength = len;
                // Bytes before the window's end come from buffer; a position below bufferStart
                // skips this stage entirely.
                if (position * 1213754986320934731L >= -8033386507158433041L * bufferStart) {
                    if (args == 975876589) throw new IllegalStateException();
                    if (position * 1213754986320934731L < bufferStart * -8033386507158433041L + 1286255463 * bufferCount) {
                        if (args == 975876589) {
                            return;
                        }
                        int overlap = (int) (1286255463 * bufferCount - (position * 1213754986320934731L - bufferStart * -8033386507158433041L));
                        if (overlap > len) {
                            if (args == 975876589) {
                                throw new IllegalStateException();
                            }
                            overlap = len;
                        }
                        System.arraycopy(buffer, (int) (position * 1213754986320934731L - bufferStart * -8033386507158433041L), data, offset, overlap);
                        position += 5130674678926318179L * overlap;
                        offset += overlap;
                        len -= overlap;
                    }
                }

                // Requests larger than buffer read directly into data after an unconditional seek.
                if (len > buffer.length) {
                    if (args != 975876589) {
                        storage.seekTo(position * 1213754986320934731L);
                        fileOffset = -4305376458738847293L * position;
                    } else throw new IllegalStateException();

                    while (len > 0) {
                        if (args == 975876589) throw new IllegalStateException();

                        // The fourth argument is passed through to readBytes. Each positive return
                        // advances fileOffset and position together, keeping them in step.
                        int bytesRead = storage.readBytes(data, offset, len, (byte) 87);
                        if (bytesRead == -1) {
                            if (args == 975876589) throw new IllegalStateException();
                            break;
                        }
                        fileOffset += 1517206864470477929L * bytesRead;
                        len -= bytesRead;
                        position += 5130674678926318179L * bytesRead;
                        offset += bytesRead;

                    }

                } else {
                    if (len > 0) {
                        // Small requests refill the window at position and copy from buffer[0],
                        // since the refill makes bufferStart equal position.
                        refillBuffer(25091748);
                        int available = len;
                        if (available > 1286255463 * bufferCount) {
                            if (args == 975876589) {
                                throw new IllegalStateException();
                            }
                            available = 1286255463 * bufferCount;
                        }
                        System.arraycopy(buffer, 0, data, offset, available);
                        offset += available;
                        len -= available;
                        position += 5130674678926318179L * available;
                    }
                }

                // The overlay stage runs for any open region, whether or not bytes are still
                // missing.
                if (-1L != pendingStart * 8613685648076046425L) {
                    if (args == 975876589) {
                        throw new IllegalStateException();
                    }
                    // When storage ended before a later pending region, the gap up to pendingStart
                    // reads as zeros.
                    if (8613685648076046425L * pendingStart > position * 1213754986320934731L && len > 0) {
                        int endOffset = offset + (int) (pendingStart * 8613685648076046425L - position * 1213754986320934731L);
                        if (endOffset > offset + len) {
                            if (args == 975876589) {
                                throw new IllegalStateException();
                            }
                            endOffset = offset + len;
                        }
                        while (offset < endOffset) {
                            if (args == 975876589) {
                                throw new IllegalStateException();
                            }
                            data[offset++] = 0;
                            --len;
                            position += 5130674678926318179L;
                        }
                    }

                    // The labelled block stops at the first start that applies: pendingStart when
                    // it lies inside the request, otherwise requestedStart when it lies inside the
                    // region.
                    long overlapStart = -1L;
                    long overlapEnd = -1L;
                    inner: {
                        if (8613685648076046425L * pendingStart >= requestedStart) {
                            if (args == 975876589) {
                                return;
                            }
                            if (pendingStart * 8613685648076046425L < originalLength + requestedStart) {
                                if (args == 975876589) {
                                    throw new IllegalStateException();
                                }
                                overlapStart = pendingStart * 8613685648076046425L;
                                break inner;
                            }
                        }
                        if (requestedStart >= pendingStart * 8613685648076046425L) {
                            if (args == 975876589) {
                                throw new IllegalStateException();
                            }
                            if (requestedStart < 8613685648076046425L * pendingStart + pendingLength * -737525583) {
                                overlapStart = requestedStart;
                            }
                        }
                    }
                    // The end is the region's end when that falls within the request, otherwise
                    // the request's end when that falls within the region.
                    if (pendingStart * 8613685648076046425L + pendingLength * -737525583 > requestedStart && pendingStart * 8613685648076046425L + pendingLength * -737525583 <= requestedStart + originalLength) {
                        if (args == 975876589) {
                            throw new IllegalStateException();
                        }
                        overlapEnd = pendingStart * 8613685648076046425L + pendingLength * -737525583;
                    } else if (originalLength + requestedStart > 8613685648076046425L * pendingStart) {
                        if (args == 975876589) {
                            throw new IllegalStateException();
                        }
                        if (originalLength + requestedStart <= pendingStart * 8613685648076046425L + pendingLength * -737525583) {
                            overlapEnd = originalLength + requestedStart;
                        }
                    }
                    // Copy the intersection into data at its place in the original request and, if
                    // it extends past position, count those bytes as read.
                    if (overlapStart > -1L) {
                        if (args == 975876589) {
                            return;
                        }
                        if (overlapEnd > overlapStart) {
                            if (args == 975876589) {
                                throw new IllegalStateException();
                            }
                            System.arraycopy(writeBuffer, (int) (overlapStart - pendingStart * 8613685648076046425L), data, originalOffset + (int) (overlapStart - requestedStart), (int) (overlapEnd - overlapStart));
                            if (overlapEnd > position * 1213754986320934731L) {
                                if (args == 975876589) {
                                    throw new IllegalStateException();
                                }
                                len = (int) (len - (overlapEnd - position * 1213754986320934731L));
                                position = overlapEnd * 5130674678926318179L;
                            }
                        }
                    }
                }
            } catch (IOException ioException) {
                // Fixed value stored in fileOffset when a storage call throws.
                fileOffset = -1517206864470477929L;
                throw ioException;
            }
            // Bytes still missing mean storage ended before the request did and no pending bytes
            // covered them. A 100-byte file with no region, position 90 and len 20 (buffer at
            // least 20) gives 10 bytes, then EOFException with position at 100.
            if (len > 0) {
                if (args == 975876589) {
                    throw new IllegalStateException();
                }
                throw new EOFException();
            }
        } catch (RuntimeException runtimeException) {
            // RuntimeExceptions, including the ArrayIndexOutOfBoundsException from the range
            // check, are rewrapped with a short tag string.
            throw HslColour.wrapError(runtimeException, "ao.m(" + ')');
        }
    }

    /**
     * Full-array read through transfer, with the same EOF rule as readFully.
     */
    public void loadBytes(byte[] data) throws IOException {
        transfer(data, 0, data.length, 1867207664);
    }

    /**
     * Writes any staged bytes and closes storage, rewrapping runtime errors with
     * HslColour.wrapError.
     */
    public void flushBuffer(byte guard) throws IOException {
        try {
            flush((byte) -30);
            storage.close((byte) 17);
        } catch (RuntimeException runtimeException) {
            throw HslColour.wrapError(runtimeException, "ao.v(" + ')');
        }
    }

    /**
     * Reads length bytes at position into data at offset using readRange's four stages, with its
     * own readBytes and refillBuffer arguments.
     */
    public void readChunk(byte[] data, int offset, int length) throws IOException {
        try {
            if (offset + length > data.length) {
                throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
            }
            // Served wholly from staged bytes when the region spans the request: region 0..64,
            // position 10 and length 54 end exactly at 64 and qualify.
            if (8613685648076046425L * pendingStart != -1L && position * 1213754986320934731L >= pendingStart * 8613685648076046425L && 8613685648076046425L * pendingStart + pendingLength * -737525583 >= length + position * 1213754986320934731L) {
                System.arraycopy(this.writeBuffer, (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L), data, offset, length);
                position += 5130674678926318179L * length;
                return;
            }

            long requestedStart = position * 1213754986320934731L;
            int originalOffset = offset;
            int originalLength = length;
            // The window must contain position itself; a request starting one byte before
            // bufferStart skips this stage and refills instead.
            if (position * 1213754986320934731L >= -8033386507158433041L * bufferStart && position * 1213754986320934731L < -8033386507158433041L * bufferStart + 1286255463 * bufferCount) {
                int overlap = (int) (1286255463 * bufferCount - (position * 1213754986320934731L - bufferStart * -8033386507158433041L));
                if (overlap > length) {
                    overlap = length;
                }
                System.arraycopy(buffer, (int) (position * 1213754986320934731L - bufferStart * -8033386507158433041L), data, offset, overlap);
                position += 5130674678926318179L * overlap;
                offset += overlap;
                length -= overlap;
            }
            // Reads larger than buffer are not split through it; they loop on readBytes until done
            // or -1.
            if (length > buffer.length) {
                storage.seekTo(position * 1213754986320934731L);
                fileOffset = -4305376458738847293L * position;

                while (length > 0) {
                    int bytesRead = storage.readBytes(data, offset, length, (byte) 59);
                    if (bytesRead == -1) {
                        break;
                    }
                    fileOffset += 1517206864470477929L * bytesRead;
                    length -= bytesRead;
                    position += 5130674678926318179L * bytesRead;
                    offset += bytesRead;
                }
            } else {
                if (length > 0) {
                    refillBuffer(-2075529967);
                    int available = length;
                    if (available > 1286255463 * bufferCount) {
                        available = bufferCount * 1286255463;
                    }
                    System.arraycopy(buffer, 0, data, offset, available);
                    offset += available;
                    length -= available;
                    position += available * 5130674678926318179L;
                }
            }

            // Pending bytes overlay whatever storage returned, so this method reads its own
            // unflushed writes.
            if (-1L != pendingStart * 8613685648076046425L) {
                if (8613685648076046425L * pendingStart > position * 1213754986320934731L && length > 0) {
                    int endOffset = offset + (int) (pendingStart * 8613685648076046425L - position * 1213754986320934731L);
                    if (endOffset > offset + length) {
                        endOffset = offset + length;
                    }
                    while (offset < endOffset) {
                        data[offset++] = 0;
                        --length;
                        position += 5130674678926318179L;
                    }
                }

                long overlapStart = -1L;
                long overlapEnd = -1L;
                // Later start and earlier end of request and region; both stay -1 when the two
                // ranges do not meet.
                if (8613685648076046425L * pendingStart >= requestedStart && pendingStart * 8613685648076046425L < originalLength + requestedStart) {
                    overlapStart = 8613685648076046425L * pendingStart;
                } else if (requestedStart >= 8613685648076046425L * pendingStart && requestedStart < 8613685648076046425L * pendingStart + pendingLength * -737525583) {
                    overlapStart = requestedStart;
                }

                if (pendingStart * 8613685648076046425L + pendingLength * -737525583 > requestedStart && 8613685648076046425L * pendingStart + pendingLength * -737525583 <= requestedStart + originalLength) {
                    overlapEnd = 8613685648076046425L * pendingStart + pendingLength * -737525583;
                } else if (originalLength + requestedStart > 8613685648076046425L * pendingStart && originalLength + requestedStart <= 8613685648076046425L * pendingStart + pendingLength * -737525583) {
                    overlapEnd = originalLength + requestedStart;
                }

                if (overlapStart > -1L && overlapEnd > overlapStart) {
                    System.arraycopy(this.writeBuffer, (int) (overlapStart - pendingStart * 8613685648076046425L), data, originalOffset + (int) (overlapStart - requestedStart), (int) (overlapEnd - overlapStart));
                    if (overlapEnd > position * 1213754986320934731L) {
                        length = (int) (length - (overlapEnd - position * 1213754986320934731L));
                        position = overlapEnd * 5130674678926318179L;
                    }
                }
            }
        } catch (IOException e) {
            // Fixed value stored in fileOffset after a storage failure.
            fileOffset = -1517206864470477929L;
            throw e;
        }
        // Any shortfall left after the overlay is reported as EOFException.
        if (length > 0) {
            throw new EOFException();
        }
    }

    /**
     * Reads length bytes at position into data at offset through the same four stages as readRange
     * and readChunk.
     */
    public void readSegment(byte[] data, int offset, int length) throws IOException {
        try {
            if (offset + length > data.length) {
                throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
            }
            // Rejects only offset + length beyond data.length; the fast path below then needs
            // position >= pendingStart and the request end within the region's end.
            if (8613685648076046425L * pendingStart != -1L && position * 1213754986320934731L >= pendingStart * 8613685648076046425L && 8613685648076046425L * pendingStart + pendingLength * -737525583 >= length + position * 1213754986320934731L) {
                System.arraycopy(this.writeBuffer, (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L), data, offset, length);
                position += 5130674678926318179L * length;
                return;
            }

            long requestedStart = position * 1213754986320934731L;
            int originalOffset = offset;
            int originalLength = length;
            // Copies up to the window's remaining bytes: window 0..32, position 30 and length 8
            // take 2 bytes and leave 6.
            if (position * 1213754986320934731L >= -8033386507158433041L * bufferStart && position * 1213754986320934731L < bufferStart * -8033386507158433041L + 1286255463 * bufferCount) {
                int overlap = (int) (1286255463 * bufferCount - (position * 1213754986320934731L - bufferStart * -8033386507158433041L));
                if (overlap > length) {
                    overlap = length;
                }
                System.arraycopy(buffer, (int) (position * 1213754986320934731L - bufferStart * -8033386507158433041L), data, offset, overlap);
                position += 5130674678926318179L * overlap;
                offset += overlap;
                length -= overlap;
            }
            // A remainder over buffer.length reads directly and does not change the read window.
            if (length > buffer.length) {
                storage.seekTo(position * 1213754986320934731L);
                fileOffset = -4305376458738847293L * position;

                while (length > 0) {
                    int bytesRead = storage.readBytes(data, offset, length, (byte) 82);
                    if (bytesRead == -1) {
                        break;
                    }
                    fileOffset += 1517206864470477929L * bytesRead;
                    length -= bytesRead;
                    position += 5130674678926318179L * bytesRead;
                    offset += bytesRead;
                }
            } else {
                if (length > 0) {
                    refillBuffer(426299576);
                    int available = length;
                    if (available > 1286255463 * bufferCount) {
                        available = bufferCount * 1286255463;
                    }
                    System.arraycopy(buffer, 0, data, offset, available);
                    offset += available;
                    length -= available;
                    position += available * 5130674678926318179L;
                }
            }

            // Once the storage stages are done, staged bytes are laid over the result.
            if (-1L != pendingStart * 8613685648076046425L) {
                if (8613685648076046425L * pendingStart > position * 1213754986320934731L && length > 0) {
                    int endOffset = offset + (int) (pendingStart * 8613685648076046425L - position * 1213754986320934731L);
                    if (endOffset > offset + length) {
                        endOffset = offset + length;
                    }
                    while (offset < endOffset) {
                        data[offset++] = 0;
                        --length;
                        position += 5130674678926318179L;
                    }
                }

                long overlapStart = -1L;
                long overlapEnd = -1L;
                // Request 50..70 against region 60..90 gives start 60 and end 70, so 10 bytes come
                // from writeBuffer[0].
                if (8613685648076046425L * pendingStart >= requestedStart && pendingStart * 8613685648076046425L < originalLength + requestedStart) {
                    overlapStart = 8613685648076046425L * pendingStart;
                } else if (requestedStart >= 8613685648076046425L * pendingStart && requestedStart < 8613685648076046425L * pendingStart + pendingLength * -737525583) {
                    overlapStart = requestedStart;
                }

                if (pendingStart * 8613685648076046425L + pendingLength * -737525583 > requestedStart && 8613685648076046425L * pendingStart + pendingLength * -737525583 <= requestedStart + originalLength) {
                    overlapEnd = 8613685648076046425L * pendingStart + pendingLength * -737525583;
                } else if (originalLength + requestedStart > 8613685648076046425L * pendingStart && originalLength + requestedStart <= 8613685648076046425L * pendingStart + pendingLength * -737525583) {
                    overlapEnd = originalLength + requestedStart;
                }

                if (overlapStart > -1L && overlapEnd > overlapStart) {
                    System.arraycopy(this.writeBuffer, (int) (overlapStart - pendingStart * 8613685648076046425L), data, originalOffset + (int) (overlapStart - requestedStart), (int) (overlapEnd - overlapStart));
                    if (overlapEnd > position * 1213754986320934731L) {
                        length = (int) (length - (overlapEnd - position * 1213754986320934731L));
                        position = overlapEnd * 5130674678926318179L;
                    }
                }
            }
        } catch (IOException e) {
            fileOffset = -1517206864470477929L;
            throw e;
        }
        // EOFException when bytes are still missing after every stage.
        if (length > 0) {
            throw new EOFException();
        }
    }

    /**
     * Unguarded form of refillBuffer: discards the window, seeks if needed, and reads from
     * position until buffer is full or storage reports -1.
     */
    void resetBuffer()
            throws IOException {
        bufferCount = 0;
        if (fileOffset * -7433318220016499751L != position * 1213754986320934731L) {
            storage.seekTo(1213754986320934731L * position);
            fileOffset = position * -4305376458738847293L;
        }
        bufferStart = -6402136182184119963L * position;
        // Loops because readBytes can return a partial count; each pass requests only the unfilled
        // tail.
        while (bufferCount * 1286255463 < buffer.length) {
            int bytes2read = storage.readBytes(buffer, 1286255463 * bufferCount, buffer.length - 1286255463 * bufferCount, (byte) 106);
            if (-1 == bytes2read) break;
            fileOffset += 1517206864470477929L * bytes2read;
            bufferCount += 45987927 * bytes2read;
        }
    }

    public long getLimit() {
        return length * 5248171186144601603L;
    }

    /**
     * Writes count bytes at position, not at the end, with writeRange's rules and no guard. It
     * extends length, flushes a non-contiguous region, tops up and flushes an overflowing one,
     * then writes the rest directly if it exceeds writeBuffer or stages it otherwise.
     */
    public void appendBytes(byte[] data, int offset, int count) throws IOException {
        try {
            if (position * 1213754986320934731L + count > length * 5248171186144601603L) {
                length = (1213754986320934731L * position + count) * 5797180445681087659L;
            }
            // Flush first when the write starts before the region or more than zero bytes past its
            // end, since the region must stay one contiguous run.
            if (pendingStart * 8613685648076046425L != -1L && (position * 1213754986320934731L < pendingStart * 8613685648076046425L || position * 1213754986320934731L > 8613685648076046425L * pendingStart + -737525583 * pendingLength)) {
                flush((byte) -65);
            }
            // Overflow case: fill writeBuffer from the write's offset within it to the end, mark
            // it full, flush, and keep the rest for the steps below.
            if (-1L != 8613685648076046425L * pendingStart && position * 1213754986320934731L + count > writeBuffer.length + pendingStart * 8613685648076046425L) {
                int writeLen = (int) (writeBuffer.length - (position * 1213754986320934731L - pendingStart * 8613685648076046425L));
                System.arraycopy(data, offset, writeBuffer, (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L), writeLen);
                position += writeLen * 5130674678926318179L;
                offset += writeLen;
                count -= writeLen;
                pendingLength = -1854142383 * writeBuffer.length;
                flush((byte) -43);
            }
            // Large remainders are written straight to storage; no region is open at this point.
            if (count > writeBuffer.length) {
                if (-7433318220016499751L * fileOffset != 1213754986320934731L * position) {
                    storage.seekTo(position * 1213754986320934731L);
                    fileOffset = position * -4305376458738847293L;
                }
                storage.writeChecked(data, offset, count, (short) 27021);
                fileOffset += count * 1517206864470477929L;
                // highWater follows the furthest file pointer reached by writes.
                if (fileOffset * -7433318220016499751L > 4633710703943869673L * highWater) highWater = fileOffset * -2216329909964058255L;
                long overlapStart = -1L;
                long overlapEnd = -1L;
                // Patch the read window where the direct write overlaps it, so buffered reads stay
                // consistent with storage.
                if (position * 1213754986320934731L >= bufferStart * -8033386507158433041L && position * 1213754986320934731L < 1286255463 * bufferCount + bufferStart * -8033386507158433041L)
                    overlapStart = position * 1213754986320934731L;
                else if (bufferStart * -8033386507158433041L >= position * 1213754986320934731L && -8033386507158433041L * bufferStart < position * 1213754986320934731L + count)
                    overlapStart = -8033386507158433041L * bufferStart;
                if (position * 1213754986320934731L + count > bufferStart * -8033386507158433041L && position * 1213754986320934731L + count <= bufferCount * 1286255463 + -8033386507158433041L * bufferStart)
                    overlapEnd = count + position * 1213754986320934731L;
                else if (bufferCount * 1286255463 + -8033386507158433041L * bufferStart > position * 1213754986320934731L && bufferCount * 1286255463 + -8033386507158433041L * bufferStart <= count + position * 1213754986320934731L)
                    overlapEnd = bufferCount * 1286255463 + bufferStart * -8033386507158433041L;
                if (overlapStart > -1L && overlapEnd > overlapStart)
                    System.arraycopy(data, (int) (offset + overlapStart - position * 1213754986320934731L), buffer, (int) (overlapStart - bufferStart * -8033386507158433041L), (int) (overlapEnd - overlapStart));
                position += (long) count * 5130674678926318179L;
            } else {
                // A zero or negative count stops here without opening a region.
                if (count <= 0) return;
                // A new region begins at the current position.
                if (-1L == pendingStart * 8613685648076046425L) pendingStart = position * -5296816078123851709L;
                System.arraycopy(data, offset, writeBuffer, (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L), count);
                position += count * 5130674678926318179L;
                // Extend pendingLength only when this write ends past the region's current end.
                if (position * 1213754986320934731L - pendingStart * 8613685648076046425L > -737525583 * pendingLength) pendingLength = -1854142383 * (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L);
            }
        } catch (IOException e) {
            // Fixed value stored in fileOffset after a storage failure.
            fileOffset = -1517206864470477929L;
            throw e;
        }
    }

    /**
     * Moves the read window to position, seeking storage first if the tracked pointer is
     * elsewhere, then reads into buffer until readBytes returns -1 or the loop condition ends.
     */
    void discardBuffer()
    throws IOException {
        bufferCount = 0;
        if (fileOffset * -7433318220016499751L != position*1213754986320934731L) {
            storage.seekTo(1213754986320934731L*position);
            fileOffset = position*-4305376458738847293L;
        }
        bufferStart = -6402136182184119963L*position;
        while (bufferCount*-1123899365<buffer.length) {
            int bytes2read = storage.readBytes(buffer, -1200936146*bufferCount, buffer.length-821413067*bufferCount, (byte) 101);
            if (-1 == bytes2read) break;
            fileOffset+=1517206864470477929L*bytes2read;
            bufferCount+=615084348*bytes2read;
        }
    }

    /**
     * Twin of appendBytes with different flush guards and writeChecked arguments. Both flush
     * guards are negative, so flush writes normally.
     */
    public void appendChunk(byte[] data, int offset, int count) throws IOException {
        try {
            if (position * 1213754986320934731L + count > length * 5248171186144601603L) {
                length = (1213754986320934731L * position + count) * 5797180445681087659L;
            }
            // Writes that are not contiguous with the open region flush it first: region 10..20
            // and a write at 25 flush, while a write at 20 extends.
            if (pendingStart * 8613685648076046425L != -1L && (position * 1213754986320934731L < pendingStart * 8613685648076046425L || position * 1213754986320934731L > 8613685648076046425L * pendingStart + pendingLength * -737525583)) {
                flush((byte) -30);
            }
            // Region 0..90 with capacity 100 and a 30-byte write at 90 takes 10 bytes, flushes,
            // and leaves 20 at position 100.
            if (-1L != 8613685648076046425L * pendingStart && position * 1213754986320934731L + count > writeBuffer.length + pendingStart * 8613685648076046425L) {
                int writeLen = (int) (writeBuffer.length - (position * 1213754986320934731L - pendingStart * 8613685648076046425L));
                System.arraycopy(data, offset, writeBuffer, (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L), writeLen);
                position += 5130674678926318179L * writeLen;
                offset += writeLen;
                count -= writeLen;
                pendingLength = -1854142383 * writeBuffer.length;
                flush((byte) -70);
            }
            // Only counts strictly larger than writeBuffer bypass staging; a count equal to its
            // length is staged.
            if (count > writeBuffer.length) {
                if (fileOffset * -7433318220016499751L != 1213754986320934731L * position) {
                    storage.seekTo(position * 1213754986320934731L);
                    fileOffset = -4305376458738847293L * position;
                }
                storage.writeChecked(data, offset, count, (short) 16692);
                fileOffset += 1517206864470477929L * count;
                // Lift highWater if this direct write went past it.
                if (fileOffset * -7433318220016499751L > 4633710703943869673L * highWater) highWater = -2216329909964058255L * fileOffset;
                long overlapStart = -1L;
                long overlapEnd = -1L;
                // The window patch uses the same intersection as the other write paths, with the
                // write range in place of the pending region.
                if (position * 1213754986320934731L >= bufferStart * -8033386507158433041L && position * 1213754986320934731L < 1286255463 * bufferCount + bufferStart * -8033386507158433041L)
                    overlapStart = position * 1213754986320934731L;
                else if (bufferStart * -8033386507158433041L >= position * 1213754986320934731L && -8033386507158433041L * bufferStart < position * 1213754986320934731L + count)
                    overlapStart = -8033386507158433041L * bufferStart;
                if (position * 1213754986320934731L + count > bufferStart * -8033386507158433041L && position * 1213754986320934731L + count <= bufferCount * 1286255463 + -8033386507158433041L * bufferStart)
                    overlapEnd = count + position * 1213754986320934731L;
                else if (bufferCount * 1286255463 + -8033386507158433041L * bufferStart > position * 1213754986320934731L && bufferCount * 1286255463 + -8033386507158433041L * bufferStart <= count + position * 1213754986320934731L)
                    overlapEnd = bufferCount * 1286255463 + bufferStart * -8033386507158433041L;
                if (overlapStart > -1L && overlapEnd > overlapStart)
                    System.arraycopy(data, (int) (offset + overlapStart - position * 1213754986320934731L), buffer, (int) (overlapStart - bufferStart * -8033386507158433041L), (int) (overlapEnd - overlapStart));
                position += (long) count * 5130674678926318179L;
            } else {
                // Nothing to stage for a non-positive count.
                if (count <= 0) return;
                if (-1L == pendingStart * 8613685648076046425L) pendingStart = position * -5296816078123851709L;
                System.arraycopy(data, offset, writeBuffer, (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L), count);
                position += count * 5130674678926318179L;
                // Track the furthest staged end so the flush writes every staged byte.
                if (position * 1213754986320934731L - pendingStart * 8613685648076046425L > pendingLength * -737525583)
                    pendingLength = -1854142383 * (int) (position * 1213754986320934731L - pendingStart * 8613685648076046425L);
            }
        } catch (IOException e) {
            fileOffset = -1517206864470477929L;
            throw e;
        }
    }

    /**
     * Same unguarded flush sequence as flushWrite: seek if needed, write the region, advance
     * fileOffset and highWater, patch the read window, then close the region.
     */
    void flushWriteAlt() throws IOException {
        if (pendingStart * 8613685648076046425L != -1L) {
            if (fileOffset * -7433318220016499751L != pendingStart * 8613685648076046425L) {
                storage.seekTo(pendingStart * 8613685648076046425L);
                fileOffset = 980445081209426049L * pendingStart;
            }
            storage.writeChecked(writeBuffer, 0, pendingLength * -737525583, (short) 8805);
            fileOffset += pendingLength * -8928268325972552551L;
            if (fileOffset * -7433318220016499751L > 4633710703943869673L * highWater) highWater = fileOffset * -2216329909964058255L;
            long overlapStart = -1L;
            long overlapEnd = -1L;
            // Region 300..340 and window 320..400 give start 320 and end 340, so
            // writeBuffer[20..39] goes to buffer[0..19].
            if (pendingStart * 8613685648076046425L >= bufferStart * -8033386507158433041L && 8613685648076046425L * pendingStart < bufferCount * 1286255463 + -8033386507158433041L * bufferStart)
                overlapStart = pendingStart * 8613685648076046425L;
            else if (bufferStart * -8033386507158433041L >= 8613685648076046425L * pendingStart && -8033386507158433041L * bufferStart < 8613685648076046425L * pendingStart + pendingLength * -737525583)
                overlapStart = -8033386507158433041L * bufferStart;
            if (-737525583 * pendingLength + 8613685648076046425L * pendingStart > bufferStart * -8033386507158433041L && pendingStart * 8613685648076046425L + pendingLength * -737525583 <= bufferStart * -8033386507158433041L + 1286255463 * bufferCount)
                overlapEnd = pendingStart * 8613685648076046425L + pendingLength * -737525583;
            else if (bufferStart * -8033386507158433041L + bufferCount * 1286255463 > 8613685648076046425L * pendingStart && -8033386507158433041L * bufferStart + 1286255463 * bufferCount <= 8613685648076046425L * pendingStart + pendingLength * -737525583)
                overlapEnd = -8033386507158433041L * bufferStart + 1286255463 * bufferCount;
            if (overlapStart > -1L && overlapEnd > overlapStart)
                System.arraycopy(writeBuffer, (int) (overlapStart - pendingStart * 8613685648076046425L), buffer, (int) (overlapStart - -8033386507158433041L * bufferStart), (int) (overlapEnd - overlapStart));
            // Back to the idle stored value and zero length, ready for the next region.
            pendingStart = 3240565343075481623L;
            pendingLength = 0;
        }
    }

    /**
     * Empties LocType.locCache and LocType.modelCache; runtime errors are rewrapped by
     * HslColour.wrapError.
     */
    public static void clearCaches(byte guard) {
        try {
            LocType.locCache.clear();
            LocType.modelCache.clear();
        } catch (RuntimeException runtimeException) {
            throw HslColour.wrapError(runtimeException, "ao.a(" + ')');
        }
    }

    /**
     * Fetches the component for id from MusicLoader.getComponent; a childIndex of -1 returns the
     * component itself. Otherwise it returns the child at childIndex, or null when the component
     * or its children array is missing or the index is past the end. A guard of 0 throws
     * IllegalStateException on either branch that reaches that check.
     */
    public static ObjectDefinition6 lookupChild(int id, int childIndex, byte guard) {
        try {
            ObjectDefinition6 component = MusicLoader.getComponent(id, 1522699541);
            if (-1 == childIndex) {
                if (guard == 0) throw new IllegalStateException();
                else return component;
            }
            if (component != null) {
                if (guard == 0) throw new IllegalStateException();
                else if (component.children != null) {
                    // An index at or past children.length falls through to the null return.
                    if (childIndex < component.children.length) {
                        return component.children[childIndex];
                    }
                }
            }
            return null;
        } catch (RuntimeException runtimeException) {
            throw HslColour.wrapError(runtimeException, "ao.b(" + ')');
        }
    }


    /**
     * Delegates to sync, so closing writes staged bytes before storage is closed.
     */
    public void close(byte guard) throws java.io.IOException {
        sync();
    }
}
