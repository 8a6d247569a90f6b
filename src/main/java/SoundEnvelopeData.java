/**
 * Parses a header from the VorbisStream bit reader. It reads a 4-bit count plus one when a flag
 * bit is set, otherwise 1, and a 4-bit mode only when the count exceeds 1. It then keeps two bytes
 * per entry, after skipping one.
 */
public class SoundEnvelopeData {
    int count;
    int mode;
    int[] firstBytes;
    int[] secondBytes;

    SoundEnvelopeData() {
        VorbisStream.readBits(16);
        this.count = VorbisStream.readBit() != 0 ? VorbisStream.readBits(4) + 1 : 1;
        if (VorbisStream.readBit() != 0) {
            VorbisStream.readBits(8);
        }

        VorbisStream.readBits(2);
        if (this.count > 1) {
            this.mode = VorbisStream.readBits(4);
        }

        this.firstBytes = new int[this.count];
        this.secondBytes = new int[this.count];

        for (int i = 0; i < this.count; ++i) {
            VorbisStream.readBits(8);
            this.firstBytes[i] = VorbisStream.readBits(8);
            this.secondBytes[i] = VorbisStream.readBits(8);
        }

    }
}
