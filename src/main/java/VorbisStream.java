/**
 * A Vorbis-coded sound clip. Its static bit reader and codebooks serve the header and packet decoders.
 */
public class VorbisStream extends Node {

    /**
     * Shared reader state for whichever packet startPacket last loaded: the bytes, the current
     * byte, and the next bit within it (0 to 7). Every read advances it, so reads must come in the
     * packet's own order.
     */
    static byte[] bitData;
    static int bytePosition;
    static int bitPosition;
    static VorbisCodebook[] codebooks;

    /**
     * Bits are packed from the lowest bit of each byte upward.
     */
    static int readBit() {
        // The byte is signed, but the mask down to one bit keeps sign extension out; e.g. byte
        // 0x06 at bitPosition 1 gives 1, and bitPosition becomes 2.
        int bit = bitData[bytePosition] >> bitPosition & 1;
        if (++bitPosition > 7) {
            bitPosition = 0;
            ++bytePosition;
        }
        return bit;
    }

    /**
     * Reads count bits, 0 to 32, the first bit read being the lowest bit of the result.
     */
    static int readBits(int count) {
        int value = 0;
        int shift = 0;
        while (count > 0) {
            // Each pass takes as many bits as the current byte still holds, at most 8, so (1 <<
            // take) - 1 never overflows. Example: bitPosition 5 and count 6 take bits 5 to 7 into
            // result bits 0 to 2, then bits 0 to 2 of the next byte into result bits 3 to 5.
            int available = 8 - bitPosition;
            int take = count < available ? count : available;
            value |= (bitData[bytePosition] >> bitPosition & (1 << take) - 1) << shift;
            shift += take;
            count -= take;
            bitPosition += take;
            if (bitPosition == 8) {
                bitPosition = 0;
                ++bytePosition;
            }
        }
        return value;
    }

    /**
     * The setup of the clip whose codebooks, floors, residues, mappings and modes the statics
     * now hold.
     */
    static VorbisStream setupOwner;
    static VorbisFloor[] floors;
    static ResidueDecoder[] residues;
    static SoundEnvelopeData[] mappings;
    static boolean[] modeLongBlocks;
    static int[] modeMappings;
    /**
     * Index 0 holds the short and index 1 the long block size, each a power of two made from a
     * 4-bit exponent; e.g. an exponent of 8 gives 256.
     */
    static int[] blockSizes = new int[2];
    /**
     * Cosines of a quarter of a turn divided in 4 * size steps, for each block size.
     */
    static float[][] cosines = new float[14][];

    int sampleRate;
    int sampleCount;
    int loopStart;
    int loopEnd;
    boolean loops;
    /**
     * The identification header, the setup header, then the audio packets.
     */
    byte[][] packets;
    /**
     * Decoding state kept between calls: the next packet, the samples written so far, and the
     * windowed block whose right half the next block overlaps.
     */
    int nextPacket;
    int written;
    byte[] samples;
    /**
     * Null until the first audio packet is decoded, and that packet therefore writes no samples;
     * previousSize is that block's size.
     */
    float[] previous;
    int previousSize;

    /**
     * A clip as the cache keeps it: sample rate, length in samples, loop start and end, a loop
     * flag byte, the packet count, then each packet (identification header, setup header, the
     * audio packets) as a length and its bytes.
     */
    VorbisStream(byte[] data) {
        PacketBuffer buffer = new PacketBuffer(data);
        this.sampleRate = buffer.readIntChecked((byte) 0);
        this.sampleCount = buffer.readIntChecked((byte) 0);
        this.loopStart = buffer.readIntChecked((byte) 0);
        this.loopEnd = buffer.readIntChecked((byte) 0);
        this.loops = buffer.readUnsignedByte() != 0;
        this.packets = new byte[buffer.readIntChecked((byte) 0)][];
        for (int index = 0; index < this.packets.length; index++) {
            this.packets[index] = new byte[buffer.readIntChecked((byte) 0)];
            buffer.readBytes(this.packets[index], 0, this.packets[index].length);
        }
    }

    /**
     * Null while the clip's group is not loaded yet.
     */
    static VorbisStream loadClip(ArchiveStore archive, int group, int file) {
        byte[] data = archive.getFile(group, file, 0);
        return data == null ? null : new VorbisStream(data);
    }

    /**
     * Points the bit reader at a packet, with zero bytes after it so that a read past its end
     * gives zero bits.
     */
    static void startPacket(byte[] packet) {
        // Copied rather than referenced, so the padding can be added; a read running more than 8
        // bytes past the end still indexes beyond the copy and throws.
        bitData = java.util.Arrays.copyOf(packet, packet.length + 8);
        bytePosition = 0;
        bitPosition = 0;
    }

    /**
     * Reads the block sizes from the identification header and the setup header into the statics.
     */
    void readSetup() {
        // Byte 28 of the identification header, after the 7-byte type and signature and the
        // version, channel, rate and three bitrate fields, holds both block-size exponents; the
        // low nibble (short) is read first, since the reader starts at the lowest bit.
        startPacket(this.packets[0]);
        bytePosition = 28;
        blockSizes[0] = 1 << readBits(4);
        blockSizes[1] = 1 << readBits(4);
        startPacket(this.packets[1]);
        // The setup header's body starts after its 7-byte type and signature. Its sections are
        // read in order: codebooks, time-domain entries, floors, residues, mappings, modes. The
        // constructors take no arguments, so each one must take its own bits from the shared
        // reader before the next count is read.
        bytePosition = 7;
        codebooks = new VorbisCodebook[readBits(8) + 1];
        for (int index = 0; index < codebooks.length; index++) {
            codebooks[index] = new VorbisCodebook();
        }
        for (int count = readBits(6) + 1; count > 0; count--) {
            readBits(16);
        }
        floors = new VorbisFloor[readBits(6) + 1];
        for (int index = 0; index < floors.length; index++) {
            floors[index] = new VorbisFloor();
        }
        residues = new ResidueDecoder[readBits(6) + 1];
        for (int index = 0; index < residues.length; index++) {
            residues[index] = new ResidueDecoder();
        }
        mappings = new SoundEnvelopeData[readBits(6) + 1];
        for (int index = 0; index < mappings.length; index++) {
            mappings[index] = new SoundEnvelopeData();
        }
        modeLongBlocks = new boolean[readBits(6) + 1];
        modeMappings = new int[modeLongBlocks.length];
        for (int index = 0; index < modeLongBlocks.length; index++) {
            modeLongBlocks[index] = readBit() != 0;
            readBits(16);
            readBits(16);
            modeMappings[index] = readBits(8);
        }
        // Marks the statics as this clip's, so decodePcmClamped skips readSetup until another
        // clip's readSetup replaces them or release clears this field.
        setupOwner = this;
    }

    /**
     * Decodes audio packets while the budget lasts, taking from it the samples each gives. Returns
     * null while the clip is not all decoded (a later call goes on where this one stopped), then
     * the clip as signed 8-bit samples.
     */
    RawSound decodePcmClamped(int[] budget) {
        // A budget that is already spent returns null at once, even for a clip that is fully
        // decoded; a null budget decodes everything in one call.
        if (budget != null && budget[0] <= 0) {
            return null;
        }
        if (this.samples == null) {
            this.samples = new byte[this.sampleCount];
            this.nextPacket = 2;
        }
        if (setupOwner != this) {
            this.readSetup();
        }
        while (this.nextPacket < this.packets.length && this.written < this.sampleCount) {
            int count = this.decodePacket(this.packets[this.nextPacket++]);
            if (budget != null) {
                budget[0] -= count;
                // Stops early only when work is left, so a budget that runs out on the last packet
                // still returns the finished sound. Example: budget 1000 and counts of 576 and 576
                // leave -152 and return null unless that was the end.
                if (budget[0] <= 0 && this.nextPacket < this.packets.length && this.written < this.sampleCount) {
                    return null;
                }
            }
        }
        return new RawSound(this.sampleRate, this.samples, this.loopStart, this.loopEnd, this.loops);
    }

    /**
     * Decodes one audio packet and writes the samples from the centre of the previous block to
     * the centre of this one; returns their count.
     */
    int decodePacket(byte[] packet) {
        startPacket(packet);
        // A set first bit marks a non-audio packet: nothing is written and previous stays, so the
        // next audio packet still overlaps it.
        if (readBit() != 0) {
            return 0;
        }
        int mode = readBits(VorbisCodebook.ilog(modeLongBlocks.length - 1));
        boolean longBlock = modeLongBlocks[mode];
        int size = blockSizes[longBlock ? 1 : 0];
        int leftSize = size;
        int rightSize = size;
        if (longBlock) {
            // A long block reads two flags that choose the sizes of the previous and next
            // neighbours, which shape its window slopes; a short block uses its own size on both
            // sides.
            leftSize = blockSizes[readBit()];
            rightSize = blockSizes[readBit()];
        }
        SoundEnvelopeData mapping = mappings[modeMappings[mode]];
        // When the mapping's count is above 1 its mode field picks the submap, else submap 0 is
        // used; firstBytes then gives the floor number and secondBytes the residue number.
        int submap = mapping.count > 1 ? mapping.mode : 0;
        VorbisFloor floor = floors[mapping.firstBytes[submap]];
        ResidueDecoder residue = residues[mapping.secondBytes[submap]];
        int half = size / 2;
        float[] spectrum = new float[Math.max(half, residue.end)];
        boolean audible = floor.decode();
        residue.decode(spectrum, half, !audible);
        if (audible) {
            floor.apply(spectrum, half);
        } else {
            // An unused floor silences the packet: whatever the residue wrote is zeroed, and the
            // block still takes part in the overlap.
            java.util.Arrays.fill(spectrum, 0.0F);
        }
        float[] block = inverseMdct(spectrum, size);
        applyWindow(block, size, leftSize, rightSize);

        int count = 0;
        if (this.previous != null) {
            // Runs from the centre of the previous block to the centre of this one. Example:
            // previous long 2048, this short 256: count is 512 + 64 = 576, previousIndex runs 1024
            // to 1599 and blockIndex -448 to 127, so only the last 128 mix both blocks, where the
            // previous right slope falls as this left slope rises.
            count = this.previousSize / 4 + size / 4;
            for (int index = 0; index < count && this.written < this.sampleCount; index++) {
                int previousIndex = this.previousSize / 2 + index;
                int blockIndex = size / 4 - this.previousSize / 4 + index;
                // Indices outside either block count as zero, which covers mismatched sizes; the
                // loop also stops once sampleCount is reached, though the full count is still
                // returned.
                float value = (previousIndex < this.previousSize ? this.previous[previousIndex] : 0.0F)
                        + (blockIndex >= 0 ? block[blockIndex] : 0.0F);
                // Scaled to signed 8 bits and clamped: 0.5 gives 64, and 1.0 gives 128, which is
                // held at 127.
                int sample = Math.round(value * 128.0F);
                this.samples[this.written++] = (byte) (sample < -128 ? -128 : sample > 127 ? 127 : sample);
            }
        }
        this.previous = block;
        this.previousSize = size;
        return count;
    }

    /**
     * The inverse transform of size / 2 coefficients into size samples:
     * y[n] = sum over k of X[k] cos(pi / (2 size) (2n + 1 + size / 2)(2k + 1)).
     */
    static float[] inverseMdct(float[] spectrum, int size) {
        // Block sizes are powers of two, so the trailing-zero count is the exponent that indexes
        // the cache; its 14 slots cover sizes up to 8192.
        int bits = Integer.numberOfTrailingZeros(size);
        if (cosines[bits] == null) {
            cosines[bits] = new float[4 * size];
            for (int index = 0; index < 4 * size; index++) {
                cosines[bits][index] = (float) Math.cos(Math.PI * index / (2 * size));
            }
        }
        float[] table = cosines[bits];
        int mask = 4 * size - 1;
        float[] output = new float[size];
        int half = size / 2;
        for (int n = 0; n < size; n++) {
            int phase = 2 * n + 1 + half;
            float sum = 0.0F;
            for (int k = 0; k < half; k++) {
                float coefficient = spectrum[k];
                if (coefficient != 0.0F) {
                    // The mask takes the angle modulo one period, which works because 4 * size is
                    // a power of two. The product stays within int: for size 8192 it is at most
                    // 20479 * 8191, about 168 million.
                    sum += coefficient * table[phase * (2 * k + 1) & mask];
                }
            }
            output[n] = sum;
        }
        return output;
    }

    /**
     * The Vorbis window: each slope rises as sin(pi/2 sin^2(pi/2 (x + 1/2) / length)), centred on
     * the block's quarter points, its length half the size of the block on that side.
     */
    static void applyWindow(float[] block, int size, int leftSize, int rightSize) {
        // Example: size 2048 with a short left neighbour of 256 starts the slope at 512 - 64 = 448
        // and lasts 128 samples, with zeros before it; a long neighbour gives start 0 and length
        // 1024.
        int leftStart = size / 4 - leftSize / 4;
        int leftLength = leftSize / 2;
        int rightStart = size * 3 / 4 - rightSize / 4;
        int rightLength = rightSize / 2;
        for (int index = 0; index < size; index++) {
            float weight;
            if (index < leftStart) {
                weight = 0.0F;
            } else if (index < leftStart + leftLength) {
                weight = slope(index - leftStart, leftLength);
            } else if (index < rightStart) {
                weight = 1.0F;
            } else if (index < rightStart + rightLength) {
                // The right slope is the left one mirrored, so it falls in the same shape that the
                // next block's left slope rises in.
                weight = slope(rightLength - 1 - (index - rightStart), rightLength);
            } else {
                weight = 0.0F;
            }
            block[index] *= weight;
        }
    }

    static float slope(int position, int length) {
        double inner = Math.sin(Math.PI / 2 * (position + 0.5) / length);
        return (float) Math.sin(Math.PI / 2 * inner * inner);
    }

    /**
     * Drops the packets once the clip is decoded.
     */
    void release() {
        this.packets = null;
        this.previous = null;
        // Cleared only when this clip owns the statics, so a later clip's setup stays;
        // decodePcmClamped must not be called again afterwards, since packets is gone.
        if (setupOwner == this) {
            setupOwner = null;
        }
    }
}
