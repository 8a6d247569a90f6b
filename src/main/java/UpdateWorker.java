/*
 * A worker loop that connects to the update server only while requests wait, then every 20 ms
 * sends the filed requests and reads each answer that has already arrived. Any IOException,
 * including the shared stream in MapRegionLoader.cacheStore being replaced or cleared, makes reset
 * drop the connection and refile the waiting slots, and the loop pauses a second before trying
 * again. Every touch of GameState's request tables and counters holds the ClientActionHandler
 * class lock, so send, receive and reset never interleave on them.
 */
import java.io.IOException;
import java.net.Socket;

/**
 * Sends the update-server requests filed in GameState's tables and hands the answers to their
 * archives, which write them to the disk cache through the disk worker. The connection is
 * MapRegionLoader.cacheStore, on which UrlResourceReader.sendConnectionFlag also sends.
 * <p>
 * Wire protocol (stubs/StandInUpdateServer answers it), big-endian:
 * <ul>
 * <li>request, 4 bytes: kind (1 for an active request, 0 for a pending one; 2 and 3 are the
 * connection flags sendConnectionFlag sends, with 0 after), archive byte, group short. Archive 255
 * holds the indexes: group N is the index of archive N, group 255 the reference table;</li>
 * <li>answer: archive byte, group short, length int, then the group as the disk cache stores it
 * (a group ends with its 2-byte version, the Slot's flagByte).</li>
 * </ul>
 * A sent active slot waits in completedRequests, a sent pending one in queuedRequests, until its
 * answer comes. When the connection is lost they go back to be sent again.
 */
public class UpdateWorker implements Runnable {

    RequestQueue queue;
    String host;
    int port;
    SocketStream stream;

    /**
     * Starts the worker on a thread of queue; it connects to host:port when a request waits.
     */
    public static void start(RequestQueue queue, String host, int port) {
        UpdateWorker worker = new UpdateWorker();
        worker.queue = queue;
        worker.host = host;
        worker.port = port;
        queue.spawnThread(worker, 5, (byte) 8);
    }

    public void run() {
        for (;;) {
            try {
                // Another user of MapRegionLoader.cacheStore replacing or clearing it counts as a
                // lost connection.
                if (this.stream != null && MapRegionLoader.cacheStore != this.stream) {
                    throw new IOException();
                }
                // With nothing waiting no connection is opened, so an idle client holds none.
                if (this.stream == null && this.waiting()) {
                    this.connect();
                }
                if (this.stream != null) {
                    this.send();
                    // receive blocks until a whole answer has been read, so a partly arrived
                    // answer holds the loop until the rest comes.
                    while (this.stream.available(0) > 0) {
                        this.receive();
                    }
                }
                Util.sleepLong(20L);
            } catch (IOException e) {
                this.reset();
                Util.sleepLong(1000L);
            }
        }
    }

    boolean waiting() {
        synchronized (ClientActionHandler.class) {
            // Reads the two counters that send and reset move once per slot, in step with the
            // active and pending tables.
            return GameState.activeCount * -843775397 > 0 || GameState.pendingCount * 1955549729 > 0;
        }
    }

    void connect() throws IOException {
        LinkNode node = this.queue.requestSocket(this.host, this.port);
        // Polls every millisecond while the request is still at state 0; any end state but 1
        // counts as a failed connect.
        while (node.state == 0) {
            Util.sleepLong(1L);
        }
        if (node.state != 1) {
            throw new IOException();
        }
        this.stream = new SocketStream((Socket) node.value, this.queue);
        // Publishing the stream lets UrlResourceReader.sendConnectionFlag send on the same
        // connection, and lets run notice when it is replaced.
        MapRegionLoader.cacheStore = this.stream;
    }

    /**
     * Sends every active slot, then every pending one in the order filed.
     */
    void send() throws IOException {
        synchronized (ClientActionHandler.class) {
            for (Slot slot = (Slot) GameState.activeRequests.first(); slot != null; slot = (Slot) GameState.activeRequests.next()) {
                this.request(1, slot.key);
                // The slot leaves the active list but stays reachable by key in completedRequests
                // until its answer or a reset.
                slot.unlinkSecondary();
                GameState.completedRequests.put(slot, slot.key);
                // Moved once per slot sent; reset moves it back the same way for each slot it
                // refiles.
                GameState.activeCount -= 1344036307;
            }
            // takeFirst removes each slot from the queue, so the loop ends when it is empty.
            for (Slot slot = (Slot) GameState.pendingQueue.takeFirst(); slot != null; slot = (Slot) GameState.pendingQueue.takeFirst()) {
                this.request(0, slot.key);
                GameState.queuedRequests.put(slot, slot.key);
                GameState.pendingCount -= 775991777;
            }
        }
    }

    void request(int kind, long key) throws IOException {
        PacketBuffer buffer = new PacketBuffer(4);
        buffer.putByteOne(kind, -1433958422);
        // Only the low three bytes of the key are written, archive then group: archive 255, group
        // 2 gives 0xff 0x00 0x02 after the kind byte.
        buffer.putMedium((int) key, 1988454520);
        this.stream.writeBuffered(buffer.buffer, 0, 4, 1216033273);
    }

    /**
     * Reads one answer and hands it to its slot's archive; the reference table, which no archive
     * owns, goes to GameState and every archive waiting for it. An index or group whose checksum
     * is not the one asked for drops the connection, so it is asked again.
     */
    void receive() throws IOException {
        // Header is archive byte (1), group short (2) and length int (4).
        byte[] header = new byte[7];
        this.stream.readBlock(header, 0, 7, 0);
        PacketBuffer buffer = new PacketBuffer(header);
        int archive = buffer.readUnsignedByte(0);
        int group = buffer.readUnsignedShort((byte) 0);
        byte[] data = new byte[buffer.readIntChecked((byte) 0)];
        this.stream.readBlock(data, 0, data.length, 0);
        // Built as in request, so it matches the key the slot was filed under; completedRequests
        // is searched first.
        long key = (archive << 16) + group;
        synchronized (ClientActionHandler.class) {
            Slot slot = (Slot) GameState.completedRequests.get(key);
            if (slot == null) {
                slot = (Slot) GameState.queuedRequests.get(key);
            }
            // An answer no slot waits for has still been read in full, so the stream stays aligned
            // on the next header.
            if (slot == null) {
                return;
            }
            // The checksum leaves out the last flagByte bytes, the version trailer; the reference
            // table, with no owner, is not checked.
            if (slot.owner != null && PacketBuffer.crc32(data, 0, data.length - slot.flagByte) != slot.slotIndex * -928966731) {
                throw new IOException();
            }
            slot.unlink();
            if (slot.owner == null) {
                // Every present table is stored with the new reference table, and it is written to
                // disk once through the last present table's masterStore.
                GameState.referenceBuffer = new PacketBuffer(data);
                BlockCache master = null;
                for (int id = 0; id < GameState.tables.length; id++) {
                    CacheIndex table = GameState.tables[id];
                    if (table != null) {
                        master = table.masterStore;
                        PreferenceStore.storeTable(table, id, 0);
                    }
                }
                if (master != null) {
                    FileCache.enqueueRequest(255, data, master, 995988121);
                }
            } else if (archive == 255) {
                // Archive 255 holds the indexes, so its answers go to the owning archive as its
                // index.
                slot.owner.storeIndex(data);
            } else {
                slot.owner.storeGroup(group, data);
            }
        }
    }

    /**
     * Drops the connection and puts the slots that wait for an answer back to be sent again.
     */
    void reset() {
        if (this.stream != null) {
            this.stream.dispose((byte) 0);
            if (MapRegionLoader.cacheStore == this.stream) {
                MapRegionLoader.cacheStore = null;
            }
            this.stream = null;
            // Counted only when a connection had been open.
            GameState.errorCount += 1332010491;
        }
        synchronized (ClientActionHandler.class) {
            // Slots sent as active go back to the active table and slots sent as pending to the
            // end of the pending queue, so the next send asks for all of them again.
            for (Slot slot = (Slot) GameState.completedRequests.first(); slot != null; slot = (Slot) GameState.completedRequests.next()) {
                GameState.activeRequests.put(slot, slot.key);
                GameState.activeCount += 1344036307;
            }
            for (Slot slot = (Slot) GameState.queuedRequests.first(); slot != null; slot = (Slot) GameState.queuedRequests.next()) {
                GameState.pendingQueue.addLast(slot);
                GameState.pendingRequests.put(slot, slot.key);
                GameState.pendingCount += 775991777;
            }
        }
    }
}
