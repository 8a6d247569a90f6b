/**
 * One of the six map types that FrameLoader.getMapTypes lists.
 */
public class Codec {

    /**
     * There are six distinct instances with no fields, so they can be told apart only by identity.
     */
    static final Codec FIRST = new Codec();
    static final Codec SECOND = new Codec();
    static final Codec THIRD = new Codec();
    static final Codec FOURTH = new Codec();
    static final Codec FIFTH = new Codec();
    static final Codec SIXTH = new Codec();


    /**
     * Plays the track stored under the given group and file names.
     */
    static void playTrack(ArchiveStore archive, String groupName, String fileName, int volume, boolean loop, int guard) {
        // The group is resolved first because the file id is looked up within that group. The two
        // ids then pick the track that CameraState.playSong plays at the given volume, looping
        // when loop is set.
        int group = archive.getGroupId(groupName, guard);
        int file = archive.getFileId(group, fileName, guard);
        CameraState.playSong(archive, group, file, volume, loop, (short) 0);
    }
}
