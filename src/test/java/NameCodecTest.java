import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NameCodecTest {

    @Test
    void cp1252TextRoundTripsThroughTheBuffer() {
        String text = "Caf\u00e9 \u20ac5 \u201cquoted\u201d \u2122";
        PacketBuffer out = new PacketBuffer(64);
        out.putCString(text, 1214705948);
        assertEquals((byte) 0x80, out.buffer[5], "the euro sign takes its one-byte code");
        assertEquals(text, new PacketBuffer(out.buffer).readCStringB(0));
        assertEquals("a?b", Cp1252Codec.decodeBytes(new byte[] {'a', (byte) 0x81, 'b'}, 0, 3), "an unmapped code reads as ?");
    }

    @Test
    void everyCp1252CopyEncodesAndDecodesAlike() {
        String text = "\u20ac\u00e9\u201c\u017e\u4e00";
        byte[] expected = {(byte) 0x80, (byte) 0xe9, (byte) 0x93, (byte) 0x9e, '?'};
        byte[] range = new byte[5];
        Cp1252Codec.encodeRangeAlt(text, 0, 5, range, 0);
        for (byte[] encoded : new byte[][] {Cp1252Codec.encodeString(text), Cp1252Codec.encodeStringFallback(text), range}) {
            assertArrayEquals(expected, encoded);
        }
        assertEquals(expected[0], Cp1252Codec.encodeCharMapped('\u20ac'));
        assertTrue(Cp1252Codec.isSupportedCharAlt('\u00e9'));
        assertEquals("\u20ac\u00e9?", Cp1252Codec.decodeRange(new byte[] {(byte) 0x80, (byte) 0xe9, (byte) 0x81}, 0, 3));
    }

    @Test
    void base37NamesPackAndUnpack() {
        assertEquals("Ab", ActionEvent2.decodeName(39));
        assertEquals("Zezima 99", TextCodec.normalizeName("zezima 99", (byte) 0).replace('\u00a0', ' '));
        assertEquals("Mod_X", TextCodec.normalizeName("mod-x!", (byte) 0).replace('\u00a0', '_'));
        assertEquals("", TextCodec.normalizeName("!!", (byte) 0));
        assertNull(ActionEvent2.decodeName(37), "a trailing padding digit is no name");
    }
}
