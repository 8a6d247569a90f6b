/**
 * A music track: its encoded note data, loaded from the cache.
 */
public class TrackLoader {

    byte[] data;

    TrackLoader(byte[] data) {
        this.data = data;
    }

    static TrackLoader load(ArchiveStore archive, int group, int file) {
        byte[] data = archive.getFile(group, file, 0);
        return data == null ? null : new TrackLoader(data);
    }
}
