/**
 * A Vorbis codebook: entries read from the VorbisStream bits, and the vectors they stand for.
 */
public class VorbisCodebook {

    int dimensions;

    int readEntry() {
        throw new UnsupportedOperationException("gap");
    }

    float[] decodeVector() {
        throw new UnsupportedOperationException("gap");
    }
}
