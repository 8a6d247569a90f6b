import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateServerTest {

    @TempDir
    Path dir;

    String savedHome = System.getProperty("user.home");
    Process server;

    @AfterEach
    void stop() {
        if (server != null) {
            server.destroy();
        }
        ClientActionHandler.flushAll((byte) 1);
        FileCache.fileTable.clear();
        GameState.referenceBuffer = null;
        System.setProperty("user.home", savedHome);
    }

    static CacheIndex[] openArchives() {
        BlockCache master = new BlockCache(255, CacheDirs.dataFile, CacheDirs.masterIndexFile, 500000);
        byte[] reference = master.readRecord(255, (byte) 100);
        // On a fresh client cache, record 255 of the master index can be absent, in which case the
        // reference table is left null.
        GameState.referenceBuffer = reference == null ? null : new PacketBuffer(reference);
        CacheIndex[] archives = new CacheIndex[16];
        for (int id = 0; id < 16; id++) {
            archives[id] = new CacheIndex(new BlockCache(id, CacheDirs.dataFile, CacheDirs.indexFiles[id], 1000000), master, id, false, false);
            PreferenceStore.storeTable(archives[id], id, 0);
        }
        return archives;
    }

    @Test
    void fetchesAMissingGroupFromTheServerAndWritesItToDisk() throws Exception {
        FileCache.fileTable.clear();
        StandInCache.main(new String[] {dir.resolve("server").toString()});
        File served = FileCache.directory;
        // The table is cleared both before and after writing the server's cache, so the client's
        // open below starts from an empty table.
        FileCache.fileTable.clear();
        String java = System.getProperty("java.home") + "/bin/java";
        String classes = StandInUpdateServer.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        server = new ProcessBuilder(java, "--limit-modules", "java.se", "-cp", classes, "StandInUpdateServer", served.getPath(), "0").start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // The port is the text after the last colon of that line, e.g. a line ending in ":43594"
        // gives 43594.
        int port = Integer.parseInt(line.substring(line.lastIndexOf(':') + 1));

        dir.resolve("client").toFile().mkdirs();
        System.setProperty("user.home", dir.resolve("client").toString());
        CacheBootstrap.openCache("game", "live", 32, 16, 0);
        if (TaskHost.taskQueue == null) {
            TaskHost.taskQueue = new RequestQueue();
        }
        UpdateWorker.start(TaskHost.taskQueue, "127.0.0.1", port);
        CacheIndex[] archives = openArchives();
        byte[] title = null;
        // Polls every 10 ms for up to about 10 seconds. The name lookup is tried only once archive
        // 10's group index has been set.
        for (int wait = 0; wait < 1000 && title == null; wait++) {
            Thread.sleep(10);
            if (archives[10].groupIndex != null) {
                title = archives[10].getFileByName("title.jpg", "", 0);
            }
        }
        assertNotNull(title);

        HslColour.awaitNotify((byte) 0);
        // A second open builds new CacheIndex objects over the same files, so equal bytes mean the
        // fetched group was written to disk.
        CacheIndex fromDisk = openArchives()[10];
        assertArrayEquals(title, fromDisk.getFileByName("title.jpg", "", 0));
    }
}

