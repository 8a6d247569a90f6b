/*
 * Renders a one-track sound effect and checks its length, peak and pitch. It then mixes two raw
 * sounds through SoundMixer into one SoundStream block and checks that each sample is the sum of
 * the streams' samples times their levels, and that ended streams leave the mixer.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SoundTest {

    /**
     * An effect of one track: a sine (form 2) from 440 to 440 Hz, one point; volume from 32768 to
     * 32768 (half of full scale), one point; no vibrato, tremolo or harmonics, no reverb; 500 ms
     * at offset 0; then nine empty slots and no loop.
     */
    static final int[] SINE_EFFECT = {2, 0, 0, 1, 184, 0, 0, 1, 184, 1, 0, 0, 0, 0, 0, 0, 0, 128, 0, 0, 0, 128, 0, 1, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 1, 244, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * The table holds unsigned values, and the cast wraps those above 127: 184 becomes -72 and 244
     * becomes -12.
     */
    static byte[] sineEffect() {
        byte[] bytes = new byte[SINE_EFFECT.length];
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] = (byte) SINE_EFFECT[index];
        }
        return bytes;
    }

    @Test
    void effectRendersItsToneAtItsPitch() {
        RawSound sound = new SoundEffect(new PacketBuffer(sineEffect())).toRawSound();
        assertEquals(22050, sound.sampleRate);
        // 500 ms at 22050 Hz is 11025 samples.
        assertEquals(11025, sound.samples.length);
        int peak = 0;
        int rises = 0;
        for (int index = 0; index < sound.samples.length; index++) {
            peak = Math.max(peak, Math.abs(sound.samples[index]));
            // A rise is a step from a negative sample to a non-negative one, so it is counted once
            // per cycle.
            if (index > 0 && sound.samples[index - 1] < 0 && sound.samples[index] >= 0) {
                rises++;
            }
        }
        // half of full scale is 64 in 8 bits; 440 Hz for half a second is 220 cycles
        assertTrue(peak >= 60 && peak <= 64, "peak " + peak);
        assertTrue(Math.abs(rises - 220) <= 1, "cycles " + rises);
    }

    @Test
    void outputMixesTwoStreams() {
        SoundMixer mixer = new SoundMixer();
        mixer.addSource(new RawSoundStream(new RawSound(22050, new byte[] {10, 20, 30}, 0, 0), 1, 64));
        mixer.addSource(new RawSoundStream(new RawSound(22050, new byte[] {1, -2, 3, 4, 5}, 0, 0), 1, 127));
        SoundStream output = new SoundStream();
        // With two channels the buffer interleaves them, so sample i of the first channel sits at
        // i * channels.
        int channels = ModelCache.debugEnabled ? 2 : 1;
        output.buffer = new int[256 * channels];
        output.setSink(mixer, (byte) 0);
        output.flushBlock(output.buffer, 256);
        // Each sample is the first stream's sample times 64 plus the second's times 127, e.g. 10 *
        // 64 + 1 * 127 = 767. The first stream ends after three samples and the second after five,
        // so sample 5 is 0.
        int[] expected = {10 * 64 + 127, 20 * 64 - 2 * 127, 30 * 64 + 3 * 127, 4 * 127, 5 * 127, 0};
        for (int index = 0; index < expected.length; index++) {
            assertEquals(expected[index] << 9, output.buffer[index * channels], "sample " + index);
        }
        // both streams ended and left the mixer
        assertEquals(null, mixer.sources.first());
    }
}
