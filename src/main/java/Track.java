/**
 * One voice of a synthesized sound effect: read from the effect data and rendered with envelopes.
 * <p>
 * Data, in order: the pitch envelope (its form is the waveform: 1 square, 2 sine, 3 sawtooth,
 * 4 noise, so the first byte of a track is never 0; start and end are the frequency range in Hz);
 * the volume envelope (start and end are the amplitude range, 65536 being full scale); vibrato
 * and tremolo, each a zero byte when absent, else a rate envelope (its form is the waveform of the
 * modulation, start and end the rate range in Hz) and a depth envelope (the deviation range: Hz of
 * pitch for vibrato, amplitude for tremolo); up to 10 harmonics, each an unsigned byte of volume
 * in percent (0 ends a shorter list), a signed byte of pitch in semitones and an unsigned short of
 * delay in milliseconds (no harmonics means one at full volume); the reverb's delay in milliseconds
 * (unsigned short) and volume in percent (unsigned byte); last the duration and the offset in the
 * effect, both unsigned shorts in milliseconds.
 */
public class Track {

    /**
     * Output rate in Hz; step turns frequencies into per-sample phase increments against it.
     */
    static final int SAMPLE_RATE = 22050;
    /**
     * Built on first use by wave and shared by all tracks.
     */
    static int[] sine;
    static int[] noise;

    int duration;
    int offset;
    Envelope pitch;
    Envelope volume;
    /** The modulations' rate and depth envelopes: 0 vibrato, 1 tremolo; null when absent. */
    Envelope[] modulationRates = new Envelope[2];
    /**
     * Set only where the matching rate envelope is, so both entries are null or both set.
     */
    Envelope[] modulationDepths = new Envelope[2];
    /**
     * 1..10 after read; harmonic i uses entry i of the three arrays below.
     */
    int harmonicCount;
    int[] harmonicVolumes = new int[10];
    int[] harmonicSemitones = new int[10];
    int[] harmonicDelays = new int[10];
    int reverbDelay;
    int reverbVolume;

    final void read(PacketBuffer buffer) {
        this.pitch = new Envelope();
        // Envelopes are read in the order the data holds them, each read consuming its part of the
        // buffer.
        this.pitch.read(buffer);
        this.volume = new Envelope();
        this.volume.read(buffer);
        for (int modulation = 0; modulation < 2; modulation++) {
            if (buffer.readUnsignedByte(0) != 0) {
                // Step back over the byte that was only peeked at: it is the rate envelope's form.
                buffer.position -= 1799630037;
                this.modulationRates[modulation] = new Envelope();
                this.modulationRates[modulation].read(buffer);
                this.modulationDepths[modulation] = new Envelope();
                this.modulationDepths[modulation].read(buffer);
            }
        }
        for (this.harmonicCount = 0; this.harmonicCount < 10; this.harmonicCount++) {
            int harmonicVolume = buffer.readUnsignedByte(0);
            // The zero volume byte ends the list and is consumed; after ten harmonics no such byte
            // is read.
            if (harmonicVolume == 0) {
                break;
            }
            this.harmonicVolumes[this.harmonicCount] = harmonicVolume;
            this.harmonicSemitones[this.harmonicCount] = buffer.readByteSigned((byte) 0);
            this.harmonicDelays[this.harmonicCount] = buffer.readUnsignedShort((byte) 0);
        }
        if (this.harmonicCount == 0) {
            // The default harmonic keeps semitone 0 and delay 0 from the fresh arrays, so it plays
            // the base pitch from the start.
            this.harmonicVolumes[0] = 100;
            this.harmonicCount = 1;
        }
        this.reverbDelay = buffer.readUnsignedShort((byte) 0);
        this.reverbVolume = buffer.readUnsignedByte(0);
        this.duration = buffer.readUnsignedShort((byte) 0);
        this.offset = buffer.readUnsignedShort((byte) 0);
    }

    /**
     * Renders sampleCount samples at 22050 Hz as 16-bit values; length is the duration in
     * milliseconds the count stands for, which scales the delays. Each envelope is stepped once a
     * sample over the whole count.
     */
    final int[] render(int sampleCount, int length) {
        int[] samples = new int[sampleCount];
        // Returns silence without touching the envelopes, and keeps a zero length out of the
        // divisions below.
        if (sampleCount == 0 || length == 0) {
            return samples;
        }
        // Envelopes are rewound so each render walks them from the start.
        this.pitch.reset();
        this.volume.reset();
        for (int modulation = 0; modulation < 2; modulation++) {
            if (this.modulationRates[modulation] != null) {
                this.modulationRates[modulation].reset();
                this.modulationDepths[modulation].reset();
            }
        }
        long[] phases = new long[this.harmonicCount];
        double[] ratios = new double[this.harmonicCount];
        int[] delays = new int[this.harmonicCount];
        for (int harmonic = 0; harmonic < this.harmonicCount; harmonic++) {
            // A semitone offset becomes a frequency ratio: 12 semitones doubles the pitch and -12
            // halves it.
            ratios[harmonic] = Math.pow(2.0, this.harmonicSemitones[harmonic] / 12.0);
            // Milliseconds become samples at the rate sampleCount / length: 22050 samples for 1000
            // ms turn a 100 ms delay into 2205. The long product keeps the multiplication from
            // overflowing an int.
            delays[harmonic] = (int) ((long) this.harmonicDelays[harmonic] * sampleCount / length);
        }
        long[] modulationPhases = new long[2];
        int[] deviations = new int[2];
        for (int position = 0; position < sampleCount; position++) {
            for (int modulation = 0; modulation < 2; modulation++) {
                Envelope rate = this.modulationRates[modulation];
                if (rate != null) {
                    modulationPhases[modulation] += step(range(rate, sampleCount));
                    // wave peaks at 32767, so the shift by 15 scales the depth to about plus or
                    // minus depth; vibrato's deviation is in Hz, tremolo's in amplitude.
                    deviations[modulation] = (int) ((long) range(this.modulationDepths[modulation], sampleCount) * wave(rate.form, modulationPhases[modulation]) >> 15);
                }
            }
            int frequency = range(this.pitch, sampleCount) + deviations[0];
            // Tremolo can push the amplitude below zero, where it is held at 0.
            int amplitude = Math.max(0, range(this.volume, sampleCount) + deviations[1]);
            for (int harmonic = 0; harmonic < this.harmonicCount; harmonic++) {
                // A delayed harmonic stays silent, its phase held at 0, until its delay passes.
                if (position >= delays[harmonic]) {
                    phases[harmonic] += step(frequency * ratios[harmonic]);
                    // Amplitude 65536 is full scale, so the shift by 16 gives at most 32767 either
                    // way per harmonic before its percent volume.
                    int value = (int) ((long) wave(this.pitch.form, phases[harmonic]) * amplitude >> 16);
                    samples[position] += value * this.harmonicVolumes[harmonic] / 100;
                }
            }
        }
        if (this.reverbVolume > 0) {
            int delay = (int) ((long) this.reverbDelay * sampleCount / length);
            if (delay > 0) {
                for (int position = delay; position < sampleCount; position++) {
                    // Adds in place moving forward, so echoes are echoed again: at delay 2205 and
                    // volume 50, sample 4410 gets half of sample 2205, which already holds half of
                    // sample 0.
                    samples[position] += samples[position - delay] * this.reverbVolume / 100;
                }
            }
        }
        // Clamps to the signed 16-bit range once harmonics and reverb have been summed.
        for (int position = 0; position < sampleCount; position++) {
            if (samples[position] < -32768) {
                samples[position] = -32768;
            } else if (samples[position] > 32767) {
                samples[position] = 32767;
            }
        }
        return samples;
    }

    /** The envelope's next point mapped onto its start..end range. */
    static int range(Envelope envelope, int sampleCount) {
        // Treats envelope.step's result as a fraction of 65536 of the way from start to end; the
        // long product keeps wide ranges from overflowing.
        return envelope.start + (int) ((long) (envelope.end - envelope.start) * envelope.step(sampleCount) >> 16);
    }

    /** The phase step of one sample at a frequency in Hz; a whole cycle is 2^32. */
    static long step(double frequency) {
        // 440 Hz gives about 85.7 million a sample, so one cycle takes about 50 samples.
        return (long) (frequency * 4294967296.0 / SAMPLE_RATE);
    }

    /**
     * One point of a waveform, -32767..32767, at a phase whose low 32 bits are the place in the
     * cycle: 1 square, 2 sine, 3 sawtooth, 4 noise (a new random level every half cycle); any
     * other form is silent.
     */
    static int wave(int form, long phase) {
        // Bits 16..31 give a place 0..65535 within the cycle; bits from 32 up count whole cycles
        // and are ignored.
        int place = (int) (phase >>> 16 & 0xffff);
        if (form == 1) {
            // High for the first half of the cycle, low for the second.
            return place < 32768 ? 32767 : -32767;
        }
        if (form == 2) {
            if (sine == null) {
                sine = new int[65536];
                for (int index = 0; index < 65536; index++) {
                    // One full cycle spread over 65536 entries.
                    sine[index] = (int) (Math.sin(index * Math.PI / 32768.0) * 32767.0);
                }
            }
            return sine[place];
        }
        if (form == 3) {
            // place - 32768 runs -32768..32767; the lowest value is raised to -32767 to match the
            // other forms' range.
            return place - 32768 < -32767 ? -32767 : place - 32768;
        }
        if (form == 4) {
            if (noise == null) {
                noise = new int[32768];
                // A fixed seed makes the noise table the same on every run.
                java.util.Random random = new java.util.Random(1);
                for (int index = 0; index < 32768; index++) {
                    noise[index] = random.nextBoolean() ? 32767 : -32767;
                }
            }
            // Bit 31 upward picks the entry, which changes every half cycle; phases are longs, so
            // later cycles reach further entries, wrapping after 32768.
            return noise[(int) (phase >>> 31 & 32767)];
        }
        return 0;
    }
}
