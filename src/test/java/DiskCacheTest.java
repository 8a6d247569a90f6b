/*
 * Opens the cache under a temporary home, then writes a group through the background worker. It
 * waits for the worker before reading the group back from the same BlockCache.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiskCacheTest {

    @TempDir
    Path home;

    @Test
    void writesAGroupThroughTheWorkerAndReadsItBack() throws Exception {
        String savedHome = System.getProperty("user.home");
        // openCache finds its directory from user.home, so the swap places the files in the temp
        // folder; finally restores the real home even if opening fails.
        System.setProperty("user.home", home.toString());
        try {
            CacheBootstrap.openCache("test", "live", 32, 2, 0);
        } finally {
            System.setProperty("user.home", savedHome);
        }
        assertTrue(FileCache.directory.toPath().startsWith(home));
        // The worker's queue is created only if no earlier code in this JVM made it.
        if (TaskHost.taskQueue == null) {
            TaskHost.taskQueue = new RequestQueue();
        }
        BlockCache store = new BlockCache(1, CacheDirs.dataFile, CacheDirs.indexFiles[1], 100000);
        byte[] group = new byte[1300];
        for (int i = 0; i < group.length; i++) {
            // A varying pattern, so a misplaced or truncated block shows as a mismatch.
            group[i] = (byte) (i * 7);
        }
        FileCache.enqueueRequest(7, group, store, 995988121);
        // Blocks until the worker has handled the request; reading sooner could find nothing
        // written.
        HslColour.awaitNotify((byte) 0);
        assertArrayEquals(group, store.readRecord(7, (byte) 100));
        // Flushes and closes the cache files so the temp folder can be deleted.
        ClientActionHandler.flushAll((byte) 1);
    }
}
