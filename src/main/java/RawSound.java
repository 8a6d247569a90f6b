/**
 * Holds byte samples with their sample rate, a start and end position and a loop flag, and can
 * rewrite data, rate and positions in place through an AudioResampler.
 */
public class RawSound extends BaseNode {

    int end;
    public boolean loopEnabled;
    public int start;
    public byte[] samples;
    public int sampleRate;

    /**
     * Converts samples, rate and positions together so they stay consistent, and returns this same
     * instance.
     */
    public RawSound resample(AudioResampler resampler) {
        this.samples = resampler.resampleChecked(this.samples, (byte) 39);
        this.sampleRate = resampler.scaleValue(this.sampleRate, -854359185);
        // Equal positions stay equal after scaling, so an empty range remains empty.
        if(this.start == this.end) {
            this.start = this.end = resampler.scaleLength(this.start, (byte) 0);
        } else {
            this.start = resampler.scaleLength(this.start, (byte) 0);
            this.end = resampler.scaleLength(this.end, (byte) 0);
            // Distinct positions that scale to the same index are pulled one apart, e.g. both
            // becoming 5 gives start 4 and end 5, keeping the range non-empty.
            if(this.start == this.end) {
                --this.start;
            }
        }

        return this;
    }

    /**
     * Stores the arguments as given, with no range checks.
     */
    RawSound(int sampleRate, byte[] samples, int start, int end, boolean loopEnabled) {
        this.sampleRate = sampleRate;
        this.samples = samples;
        this.start = start;
        this.end = end;
        this.loopEnabled = loopEnabled;
    }

    /**
     * loopEnabled keeps its default of false here.
     */
    RawSound(int sampleRate, byte[] samples, int start, int end) {
        this.sampleRate = sampleRate;
        this.samples = samples;
        this.start = start;
        this.end = end;
    }

    /**
     * Same steps as resample.
     */
    public RawSound applyResampler(AudioResampler resampler) {
        this.samples = resampler.resampleChecked(this.samples, (byte) 39);
        this.sampleRate = resampler.scaleValue(this.sampleRate, -545468919);
        if(this.start == this.end) {
            this.start = this.end = resampler.scaleLength(this.start, (byte) 0);
        } else {
            this.start = resampler.scaleLength(this.start, (byte) 0);
            this.end = resampler.scaleLength(this.end, (byte) 0);
            if(this.start == this.end) {
                --this.start;
            }
        }

        return this;
    }

    public RawSound rescale(AudioResampler resampler) {
        this.samples = resampler.resampleChecked(this.samples, (byte) 39);
        this.sampleRate = resampler.scaleValue(this.sampleRate, -1086495249);
        if(this.start == this.end) {
            this.start = this.end = resampler.scaleLength(this.start, (byte) 0);
        } else {
            this.start = resampler.scaleLength(this.start, (byte) 0);
            this.end = resampler.scaleLength(this.end, (byte) 0);
            if(this.start == this.end) {
                --this.start;
            }
        }

        return this;
    }
}
