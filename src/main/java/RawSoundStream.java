/**
 * Plays a RawSound, already at the output rate, into the sound mixer: signed 8-bit samples at a
 * volume (0 to 127, 127 being about full scale), the same on both channels when the output is
 * stereo. The loop region (start to end of the sound, or the whole sound when it has none) plays
 * loops times in all; 0 or less repeats it until the stream is unlinked. At the end the stream unlinks
 * itself from the mixer's sources.
 */
public class RawSoundStream extends AudioStream {

    RawSound sound;
    /**
     * The index into sound.samples; it only moves forward, except when it jumps back to the loop
     * start.
     */
    int position;
    /**
     * Counts the passes of the loop region left: 1 means the current pass is the last, and 0 or
     * less never counts down.
     */
    int loops;
    int volume;
    int pan;

    RawSoundStream(RawSound sound, int loops, int volume) {
        this.sound = sound;
        this.loops = loops;
        this.volume = volume;
    }

    /**
     * Renders the effect, resamples it to the output rate and adds it to the effects mixer
     * (ObjectDefinition3.loader; without one, nothing is played). Returns the stream.
     */
    static RawSoundStream play(SoundEffect effect, int loops, int volume) {
        // The effect is rendered at 22050 Hz and resampled to the output rate, so render steps one
        // sample per output frame.
        RawSound sound = effect.toRawSound().resample(new AudioResampler(22050, TextUtil.count * -1274692855));
        RawSoundStream stream = new RawSoundStream(sound, loops, volume);
        // The stream is returned even when no mixer was there to add it to, so a caller can hold a
        // stream that never plays.
        if (ObjectDefinition3.loader != null) {
            ObjectDefinition3.loader.addSource(stream);
        }
        return stream;
    }

    /**
     * A sound whose start is not before its end has no loop region of its own and loops from 0.
     */
    int loopStart() {
        return this.sound.start < this.sound.end ? this.sound.start : 0;
    }

    int loopEnd() {
        return this.sound.start < this.sound.end ? this.sound.end : this.sound.samples.length;
    }

    /**
     * Walks count samples from the current position, writing them into samples from offset when
     * samples is not null; returns false once the sound has ended.
     */
    boolean render(int[] samples, int offset, int count) {
        byte[] data = this.sound.samples;
        // ModelCache.debugEnabled chooses two interleaved output channels; the stream itself is
        // always mono.
        int channels = ModelCache.debugEnabled ? 2 : 1;
        for (int index = 0; index < count; index++) {
            // loops 3 plays the region three times: two jumps back bring loops down to 1, and
            // playback then runs on to the end.
            if (this.position >= this.loopEnd() && this.loops != 1 && this.loopEnd() > this.loopStart()) {
                this.position = this.loopStart();
                if (this.loops > 1) {
                    this.loops--;
                }
            }
            // Past the last sample the stream unlinks itself and stops, leaving the rest of the
            // output span unwritten.
            if (this.position >= data.length) {
                this.unlink();
                return false;
            }
            if (samples != null) {
                // A sample of 127 at volume 127 adds 127 * 127 << 9, that is 8258048, to each
                // channel.
                int value = data[this.position] * this.volume << 9;
                for (int channel = 0; channel < channels; channel++) {
                    // With two channels, output frame i writes slots 2i and 2i+1 with the same
                    // value.
                    samples[(offset + index) * channels + channel] += value;
                }
            }
            this.position++;
        }
        return true;
    }

    @Override
    protected void writeDirect(int[] samples, int offset, int count) {
        // Both writing and mixing add into samples, and neither clears it first.
        this.render(samples, offset, count);
    }

    @Override
    protected void mixSamples(int[] samples, int offset, int count) {
        this.render(samples, offset, count);
    }

    @Override
    protected void skip(int count) {
        // Skipping runs the same loop without writing, so loop counts and the unlink at the end
        // still happen.
        this.render(null, 0, count);
    }

    @Override
    protected void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Kept only: the samples are mono and play the same on both channels.
     */
    @Override
    protected void setPan(int pan) {
        this.pan = pan;
    }

    /**
     * One voice toward the mixing limit of the output's priority walk.
     */
    @Override
    protected int getLength() {
        return 1;
    }

    @Override
    protected int getPosition() {
        return this.position;
    }

    @Override
    protected int getCount() {
        return this.sound.samples.length;
    }

    @Override
    protected int getChannels() {
        return 1;
    }

    // A played sound has no sources of its own.
    @Override
    protected AudioStream getRight() {
        return null;
    }

    @Override
    protected AudioStream getPrevious() {
        return null;
    }

    @Override
    protected AudioStream getLeft() {
        return null;
    }

    @Override
    protected AudioStream getHead() {
        return null;
    }

    @Override
    protected AudioStream getTail() {
        return null;
    }

    @Override
    protected AudioStream getCursor() {
        return null;
    }

    @Override
    protected AudioStream getSource() {
        return null;
    }

    @Override
    protected AudioStream copy() {
        return null;
    }
}
