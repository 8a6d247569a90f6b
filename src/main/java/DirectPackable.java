/*
 * Keeps a byte array in a direct ByteBuffer: decoding copies the bytes into a new buffer of
 * exactly their length, and encoding copies the whole buffer back out. Encoding needs a decode
 * first, because the buffer starts null.
 */
import java.nio.ByteBuffer;

/**
 * A large byte array kept outside the heap in a direct buffer.
 */
public final class DirectPackable extends Packable {

    ByteBuffer buffer;

    DirectPackable() {
    }

    byte[] encode(int guard) {
        return encodeRaw();
    }

    void decode(byte[] data, int guard) {
        decodeRaw(data);
    }

    byte[] encodeRaw() {
        // Rewinding to position 0 before the read means the copy always takes the full capacity,
        // whatever position earlier use left behind.
        byte[] data = new byte[this.buffer.capacity()];
        this.buffer.position(0);
        this.buffer.get(data);
        return data;
    }

    void decodeRaw(byte[] data) {
        this.buffer = ByteBuffer.allocateDirect(data.length);
        this.buffer.position(0);
        this.buffer.put(data);
    }
}
