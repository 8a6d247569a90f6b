/**
 * One voice of a synthesized sound effect: read from the effect data and rendered with envelopes.
 */
public class Track {

    int duration;
    int offset;

    final void read(PacketBuffer buffer) {
        throw new UnsupportedOperationException("gap");
    }

    final int[] render(int sampleCount, int length) {
        throw new UnsupportedOperationException("gap");
    }
}
