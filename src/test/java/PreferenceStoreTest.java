/*
 * Checks that preference flags survive a write. FileCache is pointed at a temporary folder, flags
 * are set on FileCache.storage and a write is triggered, then read() parses the file back through
 * PreferenceStore into a new SaveData.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferenceStoreTest {

    @TempDir
    Path cache;

    static SaveData read() throws Exception {
        CacheFileAccess file = PreferenceStore.openPreferences("", GameEnvironment.instance.storageName, false, 0);
        // Sized to the whole file, so one readBytes call fills the buffer that SaveData parses.
        PacketBuffer buffer = new PacketBuffer((int) file.getTotalSize(0));
        file.readBytes(buffer.buffer, 0, buffer.buffer.length, (byte) 0);
        file.close((byte) 0);
        return new SaveData(buffer);
    }

    @Test
    void writesThePreferencesAndReadsThemBack() throws Exception {
        FileCache.directory = cache.toFile();
        FileCache.storage = new SaveData();
        FileCache.storage.muted = true;
        FileCache.storage.lowDetail = true;
        SaveData.flushRequests();
        SaveData saved = read();
        assertTrue(saved.muted && saved.lowDetail);

        // lowDetail stays set, so its reading true afterwards shows that the second write carried
        // both flags.
        FileCache.storage.muted = false;
        Model3.flushOutput(0);
        saved = read();
        assertFalse(saved.muted);
        assertTrue(saved.lowDetail);
    }
}
