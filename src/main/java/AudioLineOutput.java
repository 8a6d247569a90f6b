/*
 * Sends the mixed int samples held in the inherited buffer to a Java Sound SourceDataLine as
 * 16-bit signed little-endian PCM. The open and attach hooks build an AudioFormat, with two
 * channels when ModelCache.debugEnabled is set and one otherwise, and size the byte staging array
 * to match. The buffer-size hooks then obtain, open and start a line whose byte size is the
 * requested sample count shifted by the same channel-dependent amount. The write hooks clamp each
 * sample and write 256 or 512 of them, and the position hooks subtract the line's free space from
 * a value kept in startOffset. The close hooks release the line and null it, so it must be
 * reopened before any further write or flush.
 */
import java.awt.Component;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class AudioLineOutput extends SoundStream {

    /**
     * Staging bytes for one write, two per sample: 256 << 1 = 512 bytes for 256 mono samples, or
     * 256 << 2 = 1024 bytes for 512 stereo samples.
     */
    byte[] buffer2;
    /**
     * The open output line. It is null before a buffer-size hook succeeds and after a close hook,
     * and the write, flush and position methods use it without a null check.
     */
    SourceDataLine line;
    /**
     * Holds the requested buffer size multiplied by a fixed constant; the position getters
     * multiply it by another constant before using it.
     */
    int startOffset;
    /**
     * The format used by every getLine request. An open or attach hook must have set it before any
     * buffer-size hook runs.
     */
    AudioFormat format;

    @Override
    void onMute() {
        // 256 samples per write, doubled to 512 for two channels, so the loop fills buffer2
        // exactly (512 × 2 = 1024 bytes).
        int sampleCount = 256;
        if (ModelCache.debugEnabled)
            sampleCount <<= 1;

        for (int index = 0; sampleCount > index; index++) {
            // Worked case: 0x900000 is out of range, since 0x900000 + 0x800000 has bits above bit
            // 23, so it becomes 0x7FFFFF. A negative overflow has sign bits of -1, giving 0x7FFFFF
            // ^ -1 = -0x800000.
            int sample = this.buffer[index];
            // clamp to the signed 24-bit range
            if (0 != (sample + 8388608 & -16777216))
                sample = 8388607 ^ sample >> 31;
            // Drops the low 8 bits and stores bits 8–15 and then bits 16–23, giving a
            // little-endian 16-bit sample. For example, 0x123456 becomes the bytes 0x34 then 0x12.
            this.buffer2[index * 2] = (byte) (sample >> 8);
            this.buffer2[1 + index * 2] = (byte) (sample >> 16);
        }
        // Writes the whole staging array, i.e. sampleCount samples of two bytes each.
        this.line.write(this.buffer2, 0, sampleCount << 1);
    }

    @Override
    void open(Component component) {
        try {
            // The sample rate comes from TextUtil.count times a constant. The format is 16-bit,
            // signed, with bigEndian false, and has 2 channels in debug mode or 1 otherwise.
            format = new AudioFormat((float) (TextUtil.count * -1274692855), 16, ModelCache.debugEnabled ? 2 : 1, true, false);
            buffer2 = new byte[256 << (ModelCache.debugEnabled ? 2 : 1)];
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("ay.v(").append(')').toString());
        }
    }

    @Override
    void configure(int bufferSize) throws LineUnavailableException {
        try {
            try {
                // DataLine.Info takes the buffer size in bytes: bufferSize samples × 2 bytes,
                // doubled again for stereo. For example, 2048 mono samples become 4096 bytes.
                line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (ModelCache.debugEnabled ? 2 : 1)));
                line.open();
                // Starting right after open lets written data play at once, without a separate
                // start call.
                line.start();
                startOffset = bufferSize * 1598890633;
            } catch (LineUnavailableException lineunavailableexception) {
                // count the set bits; retry with a power of two unless the size already is one
                int bits = bufferSize;
                bits = (bits & 1431655765) + (bits >>> 1 & 1431655765);
                bits = (bits >>> 2 & 858993459) + (bits & 858993459);
                bits = bits + (bits >>> 4) & 252645135;
                bits += bits >>> 8;
                bits += bits >>> 16;
                // Example: 3000 has seven set bits, so the request is retried with
                // BufferPool.roundUpPow2(3000, …). 4096 has one set bit, so its failure is
                // rethrown.
                if ((bits & 255) != 1) {
                    // The retry re-enters configure with the same fallback, so a failure at a size
                    // with a single set bit ends the recursion by throwing.
                    configure(BufferPool.roundUpPow2(bufferSize, -1512925631));
                } else {
                    // Leaves no half-acquired line behind, so the close hooks and later code see
                    // the line as absent.
                    line = null;
                    throw lineunavailableexception;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("ay.c(").append(')').toString());
        }
    }

    @Override
    void onSkip(int bufferSize) throws LineUnavailableException {
        try {
            // Requests, opens and starts a line the same way configure does, but without the
            // RuntimeException wrapper, so such errors pass through unchanged.
            line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (ModelCache.debugEnabled ? 2 : 1)));
            line.open();
            line.start();
            startOffset = bufferSize * 1598890633;
        } catch (LineUnavailableException lineunavailableexception) {
            int bits = bufferSize;
            bits = (bits >>> 1 & 0xf6d90c7b) + (bits & 0xc3bb95dc);
            bits = (bits >>> 2 & 858993459) + (bits & 858993459);
            bits = bits + (bits >>> 4) & 0xfc7fa4bd;
            bits += bits >>> 8;
            bits += bits >>> 16;
            if ((bits & 0xd2387555) != 1) {
                configure(BufferPool.roundUpPow2(bufferSize, -1512925631));
            } else {
                line = null;
                throw lineunavailableexception;
            }
        }
    }

    @Override
    void onFlush() {
        // Performs the same clamping, byte split and full-array write as onMute.
        int sampleCount = 256;
        if (ModelCache.debugEnabled)
            sampleCount <<= 1;

        for (int index = 0; sampleCount > index; index++) {
            int sample = this.buffer[index];
            if (0 != (sample + 8388608 & -16777216))
                sample = 8388607 ^ sample >> 31;
            this.buffer2[index * 2] = (byte) (sample >> 8);
            this.buffer2[1 + index * 2] = (byte) (sample >> 16);
        }
        this.line.write(this.buffer2, 0, sampleCount << 1);
    }

    @Override
    void clear() {
        try {
            // The null check makes a repeated close a no-op, and nulling the field lets a
            // buffer-size hook install a fresh line.
            if (line != null) {
                line.close();
                line = null;
            }
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("ay.m(").append(')').toString());
        }
    }

    @Override
    void onEnd() {
        // Performs the same conversion and write as onMute.
        int sampleCount = 256;
        if (ModelCache.debugEnabled)
            sampleCount <<= 1;

        for (int index = 0; sampleCount > index; index++) {
            int sample = this.buffer[index];
            if (0 != (sample + 8388608 & -16777216))
                sample = 8388607 ^ sample >> 31;
            this.buffer2[index * 2] = (byte) (sample >> 8);
            this.buffer2[1 + index * 2] = (byte) (sample >> 16);
        }
        this.line.write(this.buffer2, 0, sampleCount << 1);
    }

    @Override
    void onAttachTo(Component component) {
        format = new AudioFormat((float) (TextUtil.count * -1274692855), 16, ModelCache.debugEnabled ? 2 : 1, true, false);
        buffer2 = new byte[256 << (ModelCache.debugEnabled ? 2 : 1)];
    }

    @Override
    void onMount(Component component) {
        format = new AudioFormat((float) (TextUtil.count * -1274692855), 16, ModelCache.debugEnabled ? 2 : 1, true, false);
        buffer2 = new byte[256 << (ModelCache.debugEnabled ? 2 : 1)];
    }

    @Override
    void pump() {
        try {
            // SourceDataLine.flush discards bytes that are queued but not yet played.
            line.flush();
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("ay.z(").append(')').toString());
        }
    }

    @Override
    void onDetach(Component component) {
        format = new AudioFormat((float) (TextUtil.count * -1274692855), 16, ModelCache.debugEnabled ? 2 : 1, true, false);
        buffer2 = new byte[256 << (ModelCache.debugEnabled ? 2 : 1)];
    }

    @Override
    void onPrepare() {
        // Discards queued but unplayed bytes; this requires an open line.
        line.flush();
    }

    @Override
    void onPause(int bufferSize) throws LineUnavailableException {
        try {
            // Uses the same line setup as configure, whose fallback handles a failed retry.
            line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (ModelCache.debugEnabled ? 2 : 1)));
            line.open();
            line.start();
            startOffset = bufferSize * 1598890633;
        } catch (LineUnavailableException lineunavailableexception) {
            int bits = bufferSize;
            bits = (bits >>> 1 & 0xcf03fdc9) + (bits & 1431655765);
            bits = (bits >>> 2 & 858993459) + (bits & 0x13614a55);
            bits = bits + (bits >>> 4) & 0x21133c88;
            bits += bits >>> 8;
            bits += bits >>> 16;
            if ((bits & 255) != 1) {
                configure(BufferPool.roundUpPow2(bufferSize, -1512925631));
            } else {
                line = null;
                throw lineunavailableexception;
            }
        }
    }

    @Override
    void onDrain(int bufferSize) throws LineUnavailableException {
        try {
            // Uses the same setup and set-bit fallback as configure, only without the
            // RuntimeException wrapper.
            line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (ModelCache.debugEnabled ? 2 : 1)));
            line.open();
            line.start();
            startOffset = bufferSize * 1598890633;
        } catch (LineUnavailableException lineunavailableexception) {
            int bits = bufferSize;
            bits = (bits & 1431655765) + (bits >>> 1 & 1431655765);
            bits = (bits >>> 2 & 858993459) + (bits & 858993459);
            bits = bits + (bits >>> 4) & 252645135;
            bits += bits >>> 8;
            bits += bits >>> 16;
            // If the size has more than one set bit, the request is retried through configure; a
            // size with a single set bit rethrows with line cleared.
            if ((bits & 255) != 1) {
                configure(BufferPool.roundUpPow2(bufferSize, -1512925631));
            } else {
                line = null;
                throw lineunavailableexception;
            }
        }
    }

    @Override
    void onSeek(int bufferSize) throws LineUnavailableException {
        try {
            // Uses the same line request, open and start as configure, with the retry also going
            // through configure.
            line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (ModelCache.debugEnabled ? 2 : 1)));
            line.open();
            line.start();
            startOffset = bufferSize * 1598890633;
        } catch (LineUnavailableException lineunavailableexception) {
            int bits = bufferSize;
            bits = (bits >>> 1 & 0x19329733) + (bits & 0xef18ce0e);
            bits = (bits >>> 2 & 0xc51241b1) + (bits & 858993459);
            bits = bits + (bits >>> 4) & 0x65b87ee;
            bits += bits >>> 8;
            bits += bits >>> 16;
            if ((bits & 255) != 1) {
                configure(BufferPool.roundUpPow2(bufferSize, -1512925631));
            } else {
                line = null;
                throw lineunavailableexception;
            }
        }
    }

    @Override
    void onTick(int bufferSize) throws LineUnavailableException {
        try {
            // Uses the same line request, open and start as configure, with the retry also going
            // through configure.
            line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (ModelCache.debugEnabled ? 2 : 1)));
            line.open();
            line.start();
            startOffset = bufferSize * 1598890633;
        } catch (LineUnavailableException lineunavailableexception) {
            int bits = bufferSize;
            bits = (bits >>> 1 & 1431655765) + (bits & 0x467a26d6);
            bits = (bits >>> 2 & 858993459) + (bits & 0xdaa6e972);
            bits = bits + (bits >>> 4) & 0xe16dae06;
            bits += bits >>> 8;
            bits += bits >>> 16;
            if ((bits & 0xdba22922) != 1) {
                configure(BufferPool.roundUpPow2(bufferSize, -1512925631));
            } else {
                line = null;
                throw lineunavailableexception;
            }
        }
    }

    @Override
    int getLength() {
        // available() gives the free bytes in the line's buffer, and shifting by 1 or 2 turns that
        // into samples of 2 or 4 bytes. For example, 4096 free bytes in stereo count as 1024
        // samples, which are subtracted from the scaled startOffset.
        return startOffset * -2027228231 - (line.available() >> (ModelCache.debugEnabled ? 2 : 1));
    }

    @Override
    int getCapacity() {
        // Computes the same value as getLength.
        return startOffset * -2027228231 - (line.available() >> (ModelCache.debugEnabled ? 2 : 1));
    }

    @Override
    int getWritePos() {
        try {
            // Computes the same value as getLength, wrapping any RuntimeException, such as one
            // from a null line.
            return startOffset * -2027228231 - (line.available() >> (ModelCache.debugEnabled ? 2 : 1));
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("ay.b(").append(')').toString());
        }
    }

    @Override
    void onStop() {
        // Closes and clears the line if one is open, exactly as clear does.
        if (line != null) {
            line.close();
            line = null;
        }
    }

    @Override
    void onStart() {
        // Closes and clears the line if one is open, exactly as clear does.
        if (line != null) {
            line.close();
            line = null;
        }
    }

    @Override
    void onRewind() {
        // Discards queued bytes on the current line.
        line.flush();
    }

    @Override
    void onAttach(Component component) {
        // Rebuilds the format and staging array, as open does.
        format = new AudioFormat((float) (TextUtil.count * -1274692855), 16, ModelCache.debugEnabled ? 2 : 1, true, false);
        this.buffer2 = new byte[256 << (ModelCache.debugEnabled ? 2 : 1)];
    }

    AudioLineOutput() {
        try {
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("ay.<init>(").append(')').toString());
        }
    }

    @Override
    void onUnmute() {
        int sampleCount = 256;
        if (ModelCache.debugEnabled)
            sampleCount <<= 1;

        for (int index = 0; index < sampleCount; index++) {
            // Same clamp and byte split as onMute, after which the full staging array is written.
            int sample = this.buffer[index];
            if (0 != (sample + 8388608 & -16777216))
                sample = 8388607 ^ sample >> 31;
            this.buffer2[index * 2] = (byte) (sample >> 8);
            this.buffer2[1 + index * 2] = (byte) (sample >> 16);
        }
		line.write(this.buffer2, 0, sampleCount << 1);
    }
}
