/**
 * Defines the contract for an audio stream that can be copied, walked through its linked
 * neighbours, mixed, written, skipped, panned and scaled in volume, with subclasses supplying each
 * of these. The three final write methods share one body. While the volatile direct flag is true
 * they pass the samples to writeDirect. Otherwise they call skip with the same count, so the
 * stream moves forward without producing output.
 */
public abstract class AudioStream extends Node {

    BaseNode owner;
    int offset;
    AudioStream next;
    // When false the stream only advances instead of writing samples
    volatile boolean direct = true;

    protected abstract AudioStream copy();

    protected abstract AudioStream getHead();

    protected abstract AudioStream getTail();

    protected abstract AudioStream getPrevious();

    protected abstract AudioStream getCursor();

    protected abstract AudioStream getSource();

    protected abstract int getPosition();

    protected abstract int getLength();

    protected abstract int getCount();

    protected abstract int getChannels();

    protected abstract AudioStream getLeft();

    protected abstract AudioStream getRight();

    protected abstract void mixSamples(int[] samples, int offset, int count);

    protected abstract void writeDirect(int[] samples, int offset, int count);

    final void writeSamples(int[] samples, int offset, int count) {
        if (direct) {
            writeDirect(samples, offset, count);
        } else {
            // Skipping by the full count keeps the stream's progress unchanged whether or not
            // samples are written, so turning direct off pauses output only.
            skip(count);
        }
    }

    final void writeSamplesAlt(int[] samples, int offset, int count) {
        if (direct) {
            writeDirect(samples, offset, count);
        } else {
            skip(count);
        }
    }

    final void writeSamplesLoop(int[] samples, int offset, int count) {
        if (direct) {
            writeDirect(samples, offset, count);
        } else {
            skip(count);
        }
    }

    protected abstract void skip(int count);

    protected abstract void setPan(int pan);

    protected abstract void setVolume(int volume);

    protected AudioStream() {
    }

    /**
     * These defaults of 255 hold unless a subclass overrides them.
     */
    int maxAlpha() {
        return 255;
    }

    int maxGain() {
        return 255;
    }

    int getPriority() {
        return 255;
    }
}
