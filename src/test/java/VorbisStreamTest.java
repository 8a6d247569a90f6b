/*
 * Decodes an encoder-made Vorbis clip through VorbisStream. A budget too small must leave the clip
 * unfinished, and a larger one must then finish it. The result's rate, length, pitch and closeness
 * to the encoded sine are checked.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import org.junit.jupiter.api.Test;

class VorbisStreamTest {

    /**
     * tone440.clip: half a second of a 440 Hz sine at half scale, 22050 Hz mono, encoded by
     * oggenc -q 0 and put in the clip form by StandInCache clip (see the README).
     */
    @Test
    void decodesAnOggencToneToItsPitchAndLengthAcrossBudgets() throws Exception {
        byte[] data;
        try (InputStream in = VorbisStreamTest.class.getResourceAsStream("/tone440.clip")) {
            data = in.readAllBytes();
        }
        VorbisStream stream = new VorbisStream(data);
        int[] budget = {4000};
        assertNull(stream.decodePcmClamped(budget), "a budget smaller than the clip leaves it part decoded");
        budget[0] = 100000;
        RawSound sound = stream.decodePcmClamped(budget);
        assertEquals(22050, sound.sampleRate);
        assertEquals(11025, sound.samples.length);
        int crossings = 0;
        double error = 0;
        for (int index = 1; index < sound.samples.length; index++) {
            if (sound.samples[index - 1] < 0 && sound.samples[index] >= 0) {
                crossings++;
            }
            // Half scale of the 8-bit range is 64, which is the amplitude of the source tone.
            double expected = 64 * Math.sin(2 * Math.PI * 440 * index / 22050.0);
            error += (sound.samples[index] - expected) * (sound.samples[index] - expected);
        }
        assertTrue(Math.abs(crossings - 220) <= 1, "440 Hz: " + crossings + " cycles in half a second");
        // The root mean square error must stay below 4 out of 64, which leaves room for the lossy
        // coding's noise.
        assertTrue(Math.sqrt(error / sound.samples.length) < 4, "the decoded samples follow the sine");
    }
}
