import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ChatTextTest {

    /** Packs text as the chat reader expects it: a smart length, then Windows-1252 bytes. */
    private static void pack(PacketBuffer out, String text) {
        out.putSmart(text.length());
        out.position += TextCodec.encodeString(text, 0, text.length(), out.buffer,
                out.position * -893670275, (byte) 1) * 1799630037;
    }

    @Test
    void packedChatTextReadsBack() {
        String shortText = "Hello, w\u00f6rld \u20ac5";
        String longText = "x".repeat(200);
        PacketBuffer out = new PacketBuffer(500);
        pack(out, shortText);
        pack(out, longText);
        int end = out.position * -893670275;
        assertEquals(1 + shortText.length() + 2 + longText.length(), end, "a length of 128 or more takes two bytes");

        PacketBuffer in = new PacketBuffer(out.buffer);
        assertEquals(shortText, LocRenderer.readString(in, 0));
        assertEquals(longText, LocRenderer.readString(in, 0));
        assertEquals(end, in.position * -893670275);
    }

    @Test
    void aFontMeasuresTheEuroSignByItsWindows1252Glyph() {
        byte[] metrics = new byte[257];
        metrics[0x80] = 9;
        metrics['?'] = 5;
        assertEquals(9, new ClippedRasterBlitter(metrics).getTextWidth("\u20ac"));
    }
}
