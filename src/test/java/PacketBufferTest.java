/*
 * Round-trips PacketBuffer and BitBuffer encodings through four checks. These are plain fields and
 * strings, XTEA over whole 8-byte blocks against fixed ciphertext, an RSA block opened with the
 * JDK's private key, and keystream-ciphered opcodes followed by bit-packed fields.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import org.junit.jupiter.api.Test;

class PacketBufferTest {

    @Test
    void writesReadBackInOrder() {
        PacketBuffer out = new PacketBuffer(64);
        // 200 and 40000 lie past the signed byte and short ranges, so the unsigned reads must
        // return them unchanged.
        out.putByte(200);
        out.putShort(40000, (byte) 0);
        out.putInt(-123456789, 0);
        out.putCString("Hello world", 1214705948);
        // Each string form is read with its own reader: putCString with readCStringB,
        // putCStringZeroed with readCString.
        out.putCStringZeroed("versioned", 0);
        PacketBuffer in = new PacketBuffer(out.buffer);
        assertEquals(200, in.readUnsignedByte());
        assertEquals(40000, in.readUnsignedShort((byte) 0));
        assertEquals(-123456789, in.readInt((byte) 0));
        assertEquals("Hello world", in.readCStringB(0));
        assertEquals("versioned", in.readCString((byte) 17));
        assertEquals(out.position, in.position);
    }

    @Test
    void xteaMatchesTheStandardVectorAndDecryptsBack() {
        int[] keys = {0x00010203, 0x04050607, 0x08090a0b, 0x0c0d0e0f};
        PacketBuffer buffer = new PacketBuffer(new byte[] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 9});
        buffer.encryptXtea(keys, 0, 9);
        PacketBuffer reader = new PacketBuffer(buffer.buffer);
        // The ciphertext of ABCDEFGH under keys 00 to 0f, read back as two big-endian ints.
        assertEquals(0x497df3d0, reader.readInt((byte) 0));
        assertEquals(0x72612cb5, reader.readInt((byte) 0));
        assertEquals(9, buffer.buffer[8], "a partial block stays plain");
        // Decrypting the same length with the same keys restores all nine bytes.
        buffer.decryptXtea(keys, 0, 9);
        assertArrayEquals(new byte[] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 9}, buffer.buffer);
    }

    @Test
    void rsaBlockDecryptsWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        var pair = generator.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
        RSAPrivateKey priv = (RSAPrivateKey) pair.getPrivate();
        PacketBuffer block = new PacketBuffer(200);
        block.putByte(10);
        block.putInt(0x12345678, 0);
        block.putCString("secret", 1214705948);
        // Position times the constant is the byte count, here 1 + 4 + 7 = 12; the plain copy is
        // taken before encryptRsa replaces the contents.
        byte[] plain = java.util.Arrays.copyOf(block.buffer, block.position * -893670275);
        block.encryptRsa(pub.getPublicExponent(), pub.getModulus(), (byte) 0);

        PacketBuffer in = new PacketBuffer(block.buffer);
        // encryptRsa leaves a 2-byte length followed by the sealed bytes.
        byte[] sealed = new byte[in.readUnsignedShort((byte) 0)];
        in.readBytes(sealed, 0, sealed.length);
        // The leading byte 10 keeps the plain number positive with a non-zero top byte, so
        // toByteArray gives back exactly the 12 bytes.
        assertArrayEquals(plain, new BigInteger(sealed).modPow(priv.getPrivateExponent(), priv.getModulus()).toByteArray());
    }

    @Test
    void cipheredOpcodesAndBitFieldsReadBack() {
        int[] seed = {7, 1, 2, 3};
        BitBuffer out = new BitBuffer(16);
        out.setBuffer(seed);
        out.writeOpcode(33, 0);
        out.writeOpcode(33, 0);
        assertNotEquals(out.buffer[0], out.buffer[1], "each opcode takes the next keystream word");

        BitBuffer in = new BitBuffer(16);
        System.arraycopy(out.buffer, 0, in.buffer, 0, 2);
        in.buffer[2] = (byte) 0b10110011;
        in.buffer[3] = (byte) 0b01000000;
        // Reseeding after the copy restarts the keystream at its first word, matching out's.
        in.setBuffer(seed);
        assertEquals(33, in.readUnsignedByte2());
        assertEquals(33, in.readUnsignedByte2());
        // Bit reading starts at byte 2, after the two opcodes.
        in.markPosition(0);
        assertEquals(0b101, in.readBits(3, 0));
        // After 101, the six bits are the last five of byte 2 and the first of byte 3: 10011 and
        // 0.
        assertEquals(0b100110, in.readBits(6, 0), "a field runs across the byte boundary");
        // The 4 bytes hold 32 bits and 16 + 9 = 25 are used, so 7 remain; aligning rounds bit 25
        // up to byte 4.
        assertEquals(7, in.remainingBits(4, 0));
        in.alignReadPosition(0);
        assertEquals(4, in.position * -893670275);
    }
}
