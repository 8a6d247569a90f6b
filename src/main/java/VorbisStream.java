/**
 * A Vorbis-coded sound clip. Its static bit reader and codebooks serve the header and packet decoders.
 */
public class VorbisStream extends Node {

    static byte[] bitData;
    static int bytePosition;
    static int bitPosition;
    static VorbisCodebook[] codebooks;

    /**
     * Bits are packed from the lowest bit of each byte upward.
     */
    static int readBit() {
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

    static VorbisStream loadClip(ArchiveStore archive, int group, int file) {
        throw new UnsupportedOperationException("gap");
    }

    RawSound decodePcmClamped(int[] budget) {
        throw new UnsupportedOperationException("gap");
    }

    void release() {
        throw new UnsupportedOperationException("gap");
    }
}
