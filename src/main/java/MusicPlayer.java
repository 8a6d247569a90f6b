/**
 * The music player: plays a loaded track with the instrument patches fetched through a sound bank.
 */
public class MusicPlayer {

    /**
     * True while a track is loaded and playing.
     */
    public boolean isReady(int guard) {
        throw new UnsupportedOperationException("gap");
    }

    int volume;
    TrackLoader track;

    public boolean load(TrackLoader track, ArchiveStore patches, ModelCache cache, int sampleRate, int guard) {
        throw new UnsupportedOperationException("gap");
    }

    public void reset(byte guard) {
        throw new UnsupportedOperationException("gap");
    }

    public void setVolume(int volume, int guard) {
        this.volume = volume;
    }

    public void play(TrackLoader track, boolean loop, int guard) {
        throw new UnsupportedOperationException("gap");
    }

    public void clear(int guard) {
        throw new UnsupportedOperationException("gap");
    }

    /**
     * Stops the track: none is played afterwards.
     */
    public synchronized void stop(int guard) {
        this.track = null;
    }
}
