/**
 * Extends PacketBuffer with two kinds of access. Byte operations add the next ScrambleCipher value
 * from currentBuffer when writing and subtract it when reading, so a setBuffer-style method must
 * run before any of them. Bit reads go through bitPosition. markPosition or resetMark derive
 * bitPosition from the byte position before bit reads. alignWrite or alignReadPosition round it up
 * to a whole byte and store it back into position. Both cursors are held scaled by constant
 * multipliers, and each access multiplies by its paired constant.
 */
public final class BitBuffer extends PacketBuffer {

    /**
     * Entry n has the low n bits set, from 0 at n=0 up to -1 (all 32 bits) at n=32; for example,
     * entry 3 is 7.
     */
    static final int[] BIT_MASKS = new int[] { 0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, 2147483647, -1 };
    static final int BLOCK_SIZE = 1024;
    /**
     * Bit cursor for readBits and readBitsS; its product with 2120247921 is used as the offset in
     * bits, with the upper bits picking the byte and the low three bits picking the bit within it.
     */
    int bitPosition;
    /**
     * Its getValue stream is added to every written byte and subtracted from every read byte, so
     * reads must consume values in the same order as writes did.
     */
    ScrambleCipher currentBuffer;
    public static final int FLAG_AM = 202;
    public static final int FLAG_AZ = 197;
    
    public void setBuffer(int[] is) {
        currentBuffer = new ScrambleCipher(is);
    }
    
    public void alignReadPosition(int targetBlock) {
        try {
            // Rounds the bit offset up to a byte boundary: offset 13 gives (13+7)/8 = 2, so the
            // unread bits of the partly read byte are skipped.
            position = (bitPosition * 2120247921 + 7) / 8 * 1799630037;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "di.z(" + ')');
        }
    }

    public void writeOpcode(int value, int guard) {
        try {
            // The cast keeps only the low 8 bits of value plus the cipher value, and each call
            // consumes exactly one cipher value.
            this.buffer[(position += 1799630037) * -893670275 - 1] = (byte) (value + currentBuffer.getValue(-1131212720));
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "di.c(" + ')');
        }
    }
    
    public BitBuffer(int i) {
        super(i);
    }

    public int readBits(int numBits, int guard) {
        try {
            // byteIndex is the byte holding the next bit, and remainingBits counts its unread
            // bits, which is 8 at a boundary.
            int byteIndex = bitPosition * 2120247921 >> 3;
            int remainingBits = 8 - (bitPosition * 2120247921 & 0x7);
            int bitsRead = 0;
            // The cursor is advanced by numBits before reading; the loop below works only on local
            // copies.
            bitPosition += -1189210479 * numBits;
            // Each pass takes the unread low bits of one byte as the high part of the result, then
            // moves on to whole bytes. At bit offset 5 with numBits 10, the low 3 bits of byte 0
            // are shifted left by 7, and the last step takes the top 7 bits of byte 1.
            for(; numBits > remainingBits; remainingBits = 8) {
                if (guard >= 110682095)
                    throw new IllegalStateException();
                bitsRead += (this.buffer[byteIndex++] & BIT_MASKS[remainingBits]) << numBits - remainingBits;
                numBits -= remainingBits;
            }
            // A request ending exactly at the byte's end needs no shift; otherwise the byte is
            // shifted right to drop the bits after the request.
            if (remainingBits == numBits) {
                if (guard >= 110682095)
                    throw new IllegalStateException();
                bitsRead += this.buffer[byteIndex] & BIT_MASKS[remainingBits];
            } else
                bitsRead += this.buffer[byteIndex] >> remainingBits - numBits & BIT_MASKS[numBits];
            return bitsRead;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "di.m(" + ')');
        }
    }

    public int readUnsignedByte2() {
        // Undoes the write encoding by subtracting the next cipher value and masking the result to
        // 0..255.
        return buffer[(position += 1799630037) * -893670275 - 1] - currentBuffer.getValue(1664023646) & 0xFF;
    }

    public int remainingBits(int x, int y) {
        try {
            // Returns the bits left past the cursor in x bytes; with x=10 and the cursor at bit
            // 30, the result is 50.
            return x * 8 - 2120247921 * bitPosition;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "di.x(" + ')');
        }
    }

    /**
     * Returns false when the archive has no data for group and file; otherwise it decodes the data
     * with ServerEntry.decodeModel and returns true.
     */
    public static boolean loadInto(ArchiveStore archive, int group, int file, byte x) {
        try {
            byte[] data = archive.getFile(group, file, 2091120789);
            if (null == data) {
                if (x == 72)
                    throw new IllegalStateException();
                return false;
            }
            ServerEntry.decodeModel(data, 307437960);
            return true;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "di.y(" + ')');
        }
    }
    
    public void setBufferCopy(int[] is) {
        currentBuffer = new ScrambleCipher(is);
    }
    
    public void setBufferAlt(int[] seed) {
        currentBuffer = new ScrambleCipher(seed);
    }
    
    public void markPosition(int guard) {
        try {
            // Starts bit reads at the current byte, so this must come after byte reads and before
            // readBits.
            bitPosition = 103515752 * position;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "di.i(" + ')');
        }
    }
    
    // Upper- and title-case letters map to their lowercase key plus one
    static int caseKey(char c, int guard, int b) {
        try {
            // Gives each character its own block of 16 keys: 'a' (97) gets 1552 and 'A' gets 1553,
            // so sorting by key places each capital right after its lowercase form.
            int key = c << 4;
            if (!Character.isUpperCase(c)) {
                if (!Character.isTitleCase(c))
                    return key;
                if (b <= -1544377115)
                    throw new IllegalStateException();
            }
            key = (1 + (Character.toLowerCase(c) << 4));
            return key;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "di.b(" + ')');
        }
    }

    public void writeByteA(int value) {
        this.buffer[(position += 1799630037) * -893670275 - 1] = (byte) (value + currentBuffer.getValue(-75081026));
    }

    public void writeByteU(int value) {
        this.buffer[(position += 1799630037) * -893670275 - 1] = (byte) (value + currentBuffer.getValue(-876249065));
    }

    public void writeByteK(int value) {
        this.buffer[(position += 1799630037) * -893670275 - 1] = (byte) (value + currentBuffer.getValue(301498850));
    }

    public int readIntE() {
        return buffer[(position += 1799630037) * -893670275 - 1] - currentBuffer.getValue(-1081381582) & 0xFF;
    }

    public int readByte(int guard) {
        try {
            // ~0xffffff00 is 0xFF, so the result is the decoded byte as a value from 0 to 255.
            return this.buffer[(position += 1799630037) * -893670275 - 1] - currentBuffer.getValue(-982374472) & ~0xffffff00;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "di.b(" + ')');
        }
    }

    public void resetMark() {
        // Does the same as markPosition.
        bitPosition = 103515752 * position;
    }

    public void alignWrite() {
        // Rounds up in the same way as alignReadPosition.
        position = (bitPosition * 2120247921 + 7) / 8 * 1799630037;
    }

    public void alignWriteAlt() {
        position = (bitPosition * 2120247921 + 7) / 8 * 1799630037;
    }

    public void setBufferV(int[] is, byte i) {
        try {
            currentBuffer = new ScrambleCipher(is);
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "di.v(" + ')');
        }
    }

    public int bitsLeft(int totalBits) {
        return totalBits * 8 - 2120247921 * bitPosition;
    }

    public int bitsLeftAlt(int totalBits) {
        return totalBits * 8 - 2120247921 * bitPosition;
    }

    public int readBitsS(int numBits) {
        // Runs the same shifting and masking as readBits, without the guard checks.
        int byteIndex = bitPosition * 2120247921 >> 3;
        int remainingBits = 8 - (bitPosition * 2120247921 & 0x7);
        int bitsRead = 0;
        bitPosition += -1189210479 * numBits;
        for (; numBits > remainingBits; remainingBits = 8) {
            bitsRead += (buffer[byteIndex++] & BIT_MASKS[remainingBits]) << numBits - remainingBits;
            numBits -= remainingBits;
        }
        if (remainingBits == numBits)
            bitsRead += buffer[byteIndex] & BIT_MASKS[remainingBits];
        else
            bitsRead += buffer[byteIndex] >> remainingBits - numBits & BIT_MASKS[numBits];
        return bitsRead;
    }

    public void setBufferY(int[] is) {
        currentBuffer = new ScrambleCipher(is);
    }
}
