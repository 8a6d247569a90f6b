/**
 * Static game state: the local player, the camera and the music player.
 */
public final class CameraState {


    /**
     * Queues a track for the music player: the archive, group and file to load, the volume and
     * whether it loops.
     */
    static void playSong(ArchiveStore archive, int group, int file, int volume, boolean loop, short guard) {
        // Marks a change as asked for, so updateMusic first fades whatever is playing before the
        // queued track is loaded.
        status = -1149619039;
        trackArchive = archive;
        trackGroup = -898039477 * group;
        trackFile = -1080214709 * file;
        // The volume and loop flag are held in SceneRenderer.activeRenderer and TextCodec.debug
        // for the loader.
        SceneRenderer.activeRenderer = 787308573 * volume;
        TextCodec.debug = loop;
    }

    /**
     * The music's part of a client tick. A change asked for (status 1) lowers the playing track's
     * volume by the step in volume each tick and stops it once silent; then, when a track is
     * queued, its load is started (status 2), else the music stays stopped (status 0).
     * MusicLoader.tryPlayMusic then loads the queued track, a little each tick, and plays it.
     */
    static void updateMusic() {
        if (status * -105336991 == 1) {
            // The volume after one more step. Example: volume 200 with a step of 50 gives 150,
            // 100, 50, then 0, which stops the track on the fourth tick.
            int level = player.volume - volume * 707283333;
            if (player.isReady(0) && level > 0) {
                player.setVolume(level, 0);
            } else {
                player.stop(0);
                // A player that is not ready stops at once; with nothing queued the music stays
                // stopped.
                status = trackArchive != null ? 2 * -1149619039 : 0;
            }
        }
        // Runs every tick, whatever the status.
        MusicLoader.tryPlayMusic((byte) 20);
    }

    static Actor localPlayer;

    static int status;
    static TrackLoader track;
    static ArchiveStore trackArchive;
    static int trackGroup;
    static int trackFile;
    static ModelCache cache;
    static ArchiveStore cacheSource;
    static ArchiveStore patches;
    static MusicPlayer player;

    /**
     * The step each fading tick takes off the player's volume.
     */
    static int volume;
}
