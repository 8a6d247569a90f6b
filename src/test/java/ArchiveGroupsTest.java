/*
 * Builds a small disk cache by hand and reads it back by name through CacheIndex. The four groups
 * are one raw, one gzip, one bzip2 and one raw group enciphered with KEY; each is written to
 * archive 0. A reference table naming them, with their checksums, goes into archive 255.
 * loadReference must run with that table's CRC before any name lookup, because the lookups hash
 * the asked name against the hashes stored in the table.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveGroupsTest {

    /** "a bzip2 group, a bzip2 group" as bzip2 makes it, less its 4-byte "BZh9" header. */
    static final byte[] BZIP2 = {49, 65, 89, 38, 83, 89, -77, -93, 83, -66, 0, 0, 4, 25, -128, 64, 4, 16, 0, 48, -96,
            -46, 16, 32, 0, 49, 3, 64, -48, 18, -90, -102, 104, -45, -55, 18, 73, 97, -51, 12, 67, 68, 33, -116, -63, 119,
            36, 83, -123, 9, 11, 58, 53, 59, -32};
    static final int[] KEY = {11, 22, 33, 44};

    @TempDir
    Path dir;

    BufferedFile file(String name) throws Exception {
        // Each call opens a new read-write file in the temporary directory, so every test starts
        // from empty files.
        return new BufferedFile(new CacheFileAccess(new File(dir.toFile(), name), "rw", 1 << 20), 5200, 0);
    }

    /**
     * Frames a group as type byte, stored length, the uncompressed length only when the type is
     * nonzero, the payload, then a trailing short of 1. For example, the 11-byte raw group becomes
     * 1 + 4 + 11 + 2 = 18 bytes.
     */
    static byte[] container(int type, byte[] stored, int length) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(type);
        out.writeInt(stored.length);
        if (type != 0) {
            out.writeInt(length);
        }
        out.write(stored);
        out.writeShort(1);
        return bytes.toByteArray();
    }

    @Test
    void readsFilesByNameFromRawGzipBzip2AndXteaGroups() throws Exception {
        byte[] text = "a gzip group".getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write(text);
        }
        // Types are 0 for raw, 2 for gzip and 1 for bzip2; 28 is the length of the bzip2 text, 13
        // + 2 + 13 characters.
        byte[][] groups = {
                container(0, "a raw group".getBytes(StandardCharsets.US_ASCII), 0),
                container(2, gzip.toByteArray(), text.length),
                container(1, BZIP2, 28),
                container(0, "an XTEA-keyed group".getBytes(StandardCharsets.US_ASCII), 0)};
        // Enciphering starts at offset 5, after the type byte and the one length int of a raw
        // container, so the header stays readable while the payload does not.
        new PacketBuffer(groups[3]).encryptXtea(KEY, 5, groups[3].length);
        String[] names = {"raw", "gzip", "bzip2", "xtea"};
        BufferedFile data = file("main_file_cache.dat2");
        BlockCache store = new BlockCache(0, data, file("main_file_cache.idx0"), 100000);
        BlockCache master = new BlockCache(255, data, file("main_file_cache.idx255"), 100000);
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(index);
        out.write(new byte[] {0, 0, 0, 0, 0, 5, 1, 0, 4, 0, 0, 0, 1, 0, 1, 0, 1});
        for (String name : names) {
            // Hashes go in group order, so name i maps to group i; the lookup of "RAW" finding
            // "raw" shows the hash ignores case.
            out.writeInt(Frame2.hash(name, 0));
        }
        for (int group = 0; group < 4; group++) {
            store.write(group, groups[group], groups[group].length, 0);
            // The checksum covers all but the container's last two bytes, the trailing short.
            out.writeInt(PacketBuffer.crc32(groups[group], 0, groups[group].length - 2));
        }
        out.write(new byte[16]);
        for (int group = 0; group < 4; group++) {
            // One short of 1 for each of the four groups.
            out.writeShort(1);
        }
        out.write(new byte[8]);
        out.write(new byte[16]);
        byte[] table = index.toByteArray();
        // The table is itself a raw container whose length int ends at byte 4. Only that low byte
        // is filled in, which holds while the body stays under 256 bytes.
        table[4] = (byte) (table.length - 5);
        master.write(0, table, table.length, 0);

        CacheIndex archive = new CacheIndex(store, master, 0, false, false);
        archive.loadReference(PacketBuffer.crc32(table, 0, table.length), 1, 0);
        assertEquals("a raw group", new String(archive.getFileByName("RAW", "", 0), StandardCharsets.US_ASCII));
        assertEquals("a gzip group", new String(archive.getFileByName("gzip", "", 0), StandardCharsets.US_ASCII));
        assertEquals("a bzip2 group, a bzip2 group", new String(archive.getFileByName("bzip2", "", 0), StandardCharsets.US_ASCII));
        int group = archive.getGroupId("xtea", 0);
        // The keyed group is read through fetchFile with KEY rather than by name, so that it is
        // deciphered before it is unpacked.
        byte[] keyed = archive.fetchFile(group, archive.getFileId(group, "", 0), KEY);
        assertEquals("an XTEA-keyed group", new String(keyed, StandardCharsets.US_ASCII));
    }
}
