/*
 * Compresses a repetitive text with the JDK's GZIPOutputStream and checks that GzipDecompressor
 * restores it byte for byte.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.Test;

class GzipDecompressorTest {

    @Test
    void inflatesAGzipMember() throws Exception {
        byte[] data = "one two three one two three one two three".getBytes("US-ASCII");
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
            gzip.write(data);
        }
        // The output is sized to the exact uncompressed length, as the decompressor is given no
        // other length.
        byte[] out = new byte[data.length];
        new GzipDecompressor().decompress(new PacketBuffer(packed.toByteArray()), out, 0);
        assertArrayEquals(data, out);
    }
}
