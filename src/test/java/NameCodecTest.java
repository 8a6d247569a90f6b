/*
 * Checks the text codecs: CP1252 strings written and read back through PacketBuffer, with unmapped
 * bytes read as '?', and base-37 names decoded and normalized.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class NameCodecTest {

    @Test
    void cp1252TextRoundTripsThroughTheBuffer() {
        String text = "Caf\u00e9 \u20ac5 \u201cquoted\u201d \u2122";
        PacketBuffer out = new PacketBuffer(64);
        out.putCString(text, 1214705948);
        // "Café " is five bytes, with é taking one, so index 5 holds the euro sign's code.
        assertEquals((byte) 0x80, out.buffer[5], "the euro sign takes its one-byte code");
        assertEquals(text, new PacketBuffer(out.buffer).readCStringB(0));
        assertEquals("a?b", Cp1252Codec.decodeBytes(new byte[] {'a', (byte) 0x81, 'b'}, 0, 3), "an unmapped code reads as ?");
    }

    @Test
    void base37NamesPackAndUnpack() {
        // Letters count from 1: 39 = 1 * 37 + 2 gives "ab", shown capitalised. Likewise 37 = 1 *
        // 37 + 0 ends in the padding digit 0.
        assertEquals("Ab", ActionEvent2.decodeName(39));
        assertEquals("Zezima 99", TextCodec.normalizeName("zezima 99", (byte) 0).replace('\u00a0', ' '));
        assertEquals("Mod_X", TextCodec.normalizeName("mod-x!", (byte) 0).replace('\u00a0', '_'));
        assertEquals("", TextCodec.normalizeName("!!", (byte) 0));
        assertNull(ActionEvent2.decodeName(37), "a trailing padding digit is no name");
    }
}
