/**
 * An archive whose index and groups are read from the disk cache, and requested from the update server when missing or stale.
 */
public class CacheIndex extends ArchiveStore {


    static int cameraYaw;


    /**
     * Disk store the groups are read from and written to; when null, requestGroup finds nothing on
     * disk and asks the update server for every group.
     */
    BlockCache store;

    /**
     * Holds this archive's encoded index at record this.index; when null, loadReference goes
     * straight to the update server.
     */
    BlockCache masterStore;

    /**
     * This archive's number: its record in masterStore, and the archive named when its groups are
     * asked for.
     */
    int index;

    /**
     * Checksum and version from the master reference table, set by loadReference before the index
     * is read or requested.
     */
    int indexCrc;

    int indexVersion;

    public CacheIndex(BlockCache store, BlockCache masterStore, int index, boolean discardGroups, boolean discardFiles) {
        super(discardGroups, discardFiles);
        this.store = store;
        this.masterStore = masterStore;
        this.index = index;
    }

    /**
     * Takes this index's entry of the master reference table. The index is decoded from disk
     * when its checksum matches, and requested from the update server otherwise.
     */
    public void loadReference(int crc, int version, int guard) {
        this.indexCrc = crc;
        this.indexVersion = version;
        byte[] data = null;
        if (this.masterStore != null) {
            data = this.masterStore.readRecord(this.index, (byte) 100);
        }
        // A missing record and a checksum mismatch both lead to a request; here the checksum
        // covers the whole record, unlike a group's.
        if (data != null && PacketBuffer.crc32(data, 0, data.length) == crc) {
            this.decodeIndex(data, -1771532826);
        } else {
            // The same request call requestGroup makes, with 255 in the place of the archive and
            // this.index in the place of the group.
            ClientActionHandler.updateLocation(this, 255, this.index, crc, (byte) 0, true, 0);
        }
    }

    /**
     * Decodes the index aside, then takes it over with groupIndex last: the update worker hands
     * indexes over on its own thread while the game thread waits for groupIndex.
     */
    void decodeIndex(byte[] data, int guard) {
        // The decoder fills a separate store, so if decoding throws part-way, none of this
        // archive's fields has been replaced yet.
        ArchiveStore decoded = new ArchiveStore(false, false) {
        };
        decoded.decodeIndex(data, guard);
        this.revision = decoded.revision;
        this.groupCount = decoded.groupCount;
        this.groupIds = decoded.groupIds;
        this.crcs = decoded.crcs;
        this.versions = decoded.versions;
        this.fileCounts = decoded.fileCounts;
        this.fileIds = decoded.fileIds;
        this.fileData = decoded.fileData;
        this.groupKeys = decoded.groupKeys;
        this.fileKeys = decoded.fileKeys;
        this.fileIndexes = decoded.fileIndexes;
        // groupData is replaced too, so every group held under the old index is dropped and must
        // be read or requested again.
        this.groupData = decoded.groupData;
        this.groupIndex = decoded.groupIndex;
    }

    /**
     * Takes this archive's index from the update server: written to the master index through the
     * disk worker, then decoded.
     */
    void storeIndex(byte[] data) {
        // Keyed by this.index in masterStore, the record loadReference reads next time; the write
        // is only queued, so the disk copy may land after the index is already in use.
        FileCache.enqueueRequest(this.index, data, this.masterStore, 995988121);
        this.decodeIndex(data, -1771532826);
    }

    /**
     * Takes a group from the update server, as the disk cache stores it: written through the disk
     * worker, and held.
     */
    void storeGroup(int group, byte[] data) {
        // Stored under the group's number, the record requestGroup reads back; the group is held
        // at once rather than after the queued write.
        FileCache.enqueueRequest(group, data, this.store, 995988121);
        this.groupData[group] = UrlResourceReader.wrapBytes(data, false, (byte) 1);
    }

    /**
     * Reads a group from disk when its checksum matches the index, else asks the update server.
     */
    void requestGroup(int group, int guard) {
        byte[] data = null;
        if (this.store != null) {
            data = this.store.readRecord(group, (byte) 100);
        }
        // The last two bytes of a stored group are left out of the checksum, and a record of two
        // bytes or fewer counts as missing. Example: a 10-byte record is checked over bytes 0 to
        // 7.
        if (data != null && data.length > 2 && PacketBuffer.crc32(data, 0, data.length - 2) == this.crcs[group]) {
            this.groupData[group] = UrlResourceReader.wrapBytes(data, false, (byte) 1);
        } else {
            // Missing, short and stale groups are all asked for in the same way, with the checksum
            // the index expects for that group.
            ClientActionHandler.updateLocation(this, this.index, group, this.crcs[group], (byte) 2, true, 0);
        }
    }
}
