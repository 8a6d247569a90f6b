/*
 * Lets javax.sound's AudioSystem hand out SourceDataLines that feed a software mixer.
 * PlayLine.open registers a line with the one shared Device, and the first line opened starts a
 * 200 ms clock thread. write, drain, available and the position getters all call Device.advance
 * under the device's lock, which takes the due frames from each line's queue, sums them and
 * appends them to the WAV file. A line must be opened before it is written to, and closing it
 * plays it up to the clock before it is removed.
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for the sound card, which the machines don't have: a javax.sound mixer provider,
 * registered as a service (stubs/META-INF/services), so that the program's AudioLineOutput gets
 * its SourceDataLine from AudioSystem.getLine unchanged. The device plays 16-bit signed
 * little-endian PCM in real time: each line holds at most the buffer it was opened with, a clock
 * takes its frames at the sample rate (a line that runs dry plays silence), and what the open lines
 * play is added together and written to the WAV file the system property {@code sound.wav} names
 * (without it nothing is written). The WAV header is brought up to date with every write, so the
 * file can be read while the program runs. The first line opened sets the device's rate and
 * channel count; a line in another format is refused.
 */
public class StandInSoundDevice extends MixerProvider {

    static final Device DEVICE = new Device();

    public StandInSoundDevice() {
    }

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {DEVICE.info};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info == DEVICE.info) {
            return DEVICE;
        }
        throw new IllegalArgumentException("not this provider's mixer: " + info);
    }

    static final class DeviceInfo extends Mixer.Info {
        DeviceInfo() {
            super("Stand-in sound device", "stubs", "plays into the WAV file named by sound.wav", "1.0");
        }
    }

    /** What the device and its lines share: no controls and no listeners. */
    abstract static class PlainLine implements Line {
        @Override
        public Control[] getControls() {
            return new Control[0];
        }

        @Override
        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        @Override
        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("no controls");
        }

        /**
         * Listeners are dropped here, so no OPEN, CLOSE, START or STOP LineEvents are ever
         * delivered, whereas javax.sound lines notify their registered listeners of those events.
         */
        @Override
        public void addLineListener(LineListener listener) {
        }

        @Override
        public void removeLineListener(LineListener listener) {
        }
    }

    /** The device: its lines, the clock they play against and the WAV file. */
    static final class Device extends PlainLine implements Mixer {
        final Mixer.Info info = new DeviceInfo();
        final List<PlayLine> lines = new ArrayList<>();
        float rate;
        int channels;
        long startNanos;
        /** Frames played so far: everything before this is written to the file. */
        long playedFrames;
        RandomAccessFile wav;
        long dataBytes;

        synchronized void opened(PlayLine line) throws LineUnavailableException {
            AudioFormat format = line.format;
            if (format.getSampleSizeInBits() != 16 || format.isBigEndian() || format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED) {
                throw new LineUnavailableException("plays 16-bit signed little-endian PCM only: " + format);
            }
            if (rate == 0) {
                rate = format.getSampleRate();
                channels = format.getChannels();
                startNanos = System.nanoTime();
                openFile();
                Thread clock = new Thread(() -> {
                    while (true) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            return;
                        }
                        advance();
                    }
                }, "stand-in sound device");
                clock.setDaemon(true);
                clock.start();
                Runtime.getRuntime().addShutdownHook(new Thread(this::advance));
            } else if (format.getSampleRate() != rate || format.getChannels() != channels) {
                throw new LineUnavailableException("the device plays " + rate + " Hz, " + channels + " channels");
            }
            line.startFrame = clockFrames();
            lines.add(line);
        }

        synchronized void closed(PlayLine line) {
            advance();
            lines.remove(line);
        }

        long clockFrames() {
            return (long) ((System.nanoTime() - startNanos) / 1e9 * rate);
        }

        void openFile() {
            String name = System.getProperty("sound.wav");
            if (name == null || name.isEmpty()) {
                return;
            }
            try {
                wav = new RandomAccessFile(name, "rw");
                wav.setLength(0);
                wav.write(new byte[44]);
                writeHeader();
            } catch (IOException e) {
                System.err.println("stand-in sound device: can't write " + name + ": " + e);
                wav = null;
            }
        }

        void writeHeader() throws IOException {
            int blockAlign = channels * 2;
            byte[] header = new byte[44];
            putText(header, 0, "RIFF");
            putLe(header, 4, (int) (36 + dataBytes), 4);
            putText(header, 8, "WAVE");
            putText(header, 12, "fmt ");
            putLe(header, 16, 16, 4);
            putLe(header, 20, 1, 2);
            putLe(header, 22, channels, 2);
            putLe(header, 24, (int) rate, 4);
            putLe(header, 28, (int) rate * blockAlign, 4);
            putLe(header, 32, blockAlign, 2);
            putLe(header, 34, 16, 2);
            putText(header, 36, "data");
            putLe(header, 40, (int) dataBytes, 4);
            wav.seek(0);
            wav.write(header);
            wav.seek(44 + dataBytes);
        }

        static void putText(byte[] bytes, int at, String text) {
            for (int i = 0; i < 4; i++) {
                bytes[at + i] = (byte) text.charAt(i);
            }
        }

        static void putLe(byte[] bytes, int at, int value, int length) {
            for (int i = 0; i < length; i++) {
                bytes[at + i] = (byte) (value >> 8 * i);
            }
        }

        /**
         * Plays up to the clock: each line gives the frames due from its queue, they are added
         * together (clamped to 16 bits) and appended to the file.
         */
        synchronized void advance() {
            long now = clockFrames();
            while (playedFrames < now) {
                int count = (int) Math.min(4096, now - playedFrames);
                int[] mix = new int[count * channels];
                for (PlayLine line : lines) {
                    line.play(playedFrames, count, mix, channels);
                }
                if (wav != null) {
                    byte[] bytes = new byte[mix.length * 2];
                    for (int i = 0; i < mix.length; i++) {
                        int sample = Math.max(-32768, Math.min(32767, mix[i]));
                        bytes[2 * i] = (byte) sample;
                        bytes[2 * i + 1] = (byte) (sample >> 8);
                    }
                    try {
                        wav.write(bytes);
                        dataBytes += bytes.length;
                        writeHeader();
                    } catch (IOException e) {
                        System.err.println("stand-in sound device: write failed: " + e);
                        wav = null;
                    }
                }
                playedFrames += count;
            }
        }

        @Override
        public Mixer.Info getMixerInfo() {
            return info;
        }

        @Override
        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[] {new DataLine.Info(SourceDataLine.class, (AudioFormat) null)};
        }

        @Override
        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[0];
        }

        @Override
        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? new Line.Info[] {info} : new Line.Info[0];
        }

        @Override
        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        @Override
        public boolean isLineSupported(Line.Info info) {
            return info.getLineClass() == SourceDataLine.class;
        }

        @Override
        public Line getLine(Line.Info info) throws LineUnavailableException {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("no such line: " + info);
            }
            AudioFormat format = null;
            int bufferSize = AudioSystem.NOT_SPECIFIED;
            if (info instanceof DataLine.Info) {
                DataLine.Info dataInfo = (DataLine.Info) info;
                if (dataInfo.getFormats().length > 0) {
                    format = dataInfo.getFormats()[0];
                }
                bufferSize = dataInfo.getMaxBufferSize();
            }
            return new PlayLine(this, format, bufferSize);
        }

        @Override
        public int getMaxLines(Line.Info info) {
            return AudioSystem.NOT_SPECIFIED;
        }

        @Override
        public synchronized Line[] getSourceLines() {
            return lines.toArray(new Line[0]);
        }

        @Override
        public Line[] getTargetLines() {
            return new Line[0];
        }

        @Override
        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("not supported");
        }

        @Override
        public void unsynchronize(Line[] lines) {
            throw new IllegalArgumentException("not supported");
        }

        @Override
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }

        @Override
        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        /**
         * open and close do nothing and isOpen always gives true, unlike a javax.sound Mixer,
         * which reports closed until it is opened.
         */
        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        @Override
        public boolean isOpen() {
            return true;
        }
    }

    /**
     * One line: a queue of at most bufferFrames frames that the device plays from startFrame on.
     */
    static final class PlayLine extends PlainLine implements SourceDataLine {
        final Device device;
        AudioFormat format;
        int bufferSize;
        int frameSize;
        int[] queue;
        int queued;
        /** The device frame the first queued frame plays at. */
        long startFrame;
        long writtenFrames;
        boolean open;
        boolean running;

        PlayLine(Device device, AudioFormat format, int bufferSize) {
            this.device = device;
            this.format = format;
            this.bufferSize = bufferSize;
        }

        /** Adds the frames due in [from, from + count) into mix; a dry line plays nothing. */
        void play(long from, int count, int[] mix, int channels) {
            long end = from + count;
            if (queued == 0 || startFrame >= end) {
                return;
            }
            if (startFrame < from) {
                startFrame = from;
            }
            int at = (int) (startFrame - from);
            int take = Math.min(queued, count - at);
            for (int i = 0; i < take * channels; i++) {
                mix[at * channels + i] += queue[i];
            }
            drop(take);
        }

        void drop(int frames) {
            if (frames <= 0) {
                return;
            }
            int channels = format.getChannels();
            System.arraycopy(queue, frames * channels, queue, 0, (queued - frames) * channels);
            queued -= frames;
            startFrame += frames;
        }

        int bufferFrames() {
            return bufferSize / frameSize;
        }

        @Override
        public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
            this.format = format;
            this.bufferSize = bufferSize;
            open();
        }

        @Override
        public void open(AudioFormat format) throws LineUnavailableException {
            open(format, AudioSystem.NOT_SPECIFIED);
        }

        @Override
        public void open() throws LineUnavailableException {
            if (open) {
                return;
            }
            if (format == null) {
                throw new LineUnavailableException("no format given");
            }
            frameSize = format.getFrameSize();
            if (bufferSize <= 0) {
                bufferSize = (int) format.getSampleRate() / 2 * frameSize;
            }
            bufferSize -= bufferSize % frameSize;
            queue = new int[bufferFrames() * format.getChannels()];
            queued = 0;
            device.opened(this);
            open = true;
        }

        @Override
        public int write(byte[] bytes, int offset, int length) {
            // A length that is not a whole number of frames is cut down to whole frames here,
            // where javax.sound's SourceDataLine.write throws IllegalArgumentException.
            length -= length % frameSize;
            int done = 0;
            int channels = format.getChannels();
            // Only closing the line ends this wait; stopping or flushing it from another thread
            // does not, unlike javax.sound's write, which stops blocking when the line is stopped
            // or flushed.
            while (done < length && open) {
                synchronized (device) {
                    device.advance();
                    int space = bufferFrames() - queued;
                    int frames = Math.min(space, (length - done) / frameSize);
                    if (queued == 0 && startFrame < device.playedFrames) {
                        startFrame = device.playedFrames;
                    }
                    for (int i = 0; i < frames * channels; i++) {
                        int at = offset + done + 2 * i;
                        queue[queued * channels + i] = (short) (bytes[at] & 0xff | bytes[at + 1] << 8);
                    }
                    queued += frames;
                    writtenFrames += frames;
                    done += frames * frameSize;
                }
                if (done < length) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            return done;
        }

        @Override
        public void drain() {
            while (open) {
                synchronized (device) {
                    device.advance();
                    if (queued == 0) {
                        return;
                    }
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        @Override
        public void flush() {
            synchronized (device) {
                queued = 0;
            }
        }

        /**
         * start and stop only set the flag: play takes queued frames whether or not the line is
         * running, whereas a stopped javax.sound SourceDataLine does not play its buffered data.
         */
        @Override
        public void start() {
            running = true;
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public boolean isActive() {
            return running && queued > 0;
        }

        @Override
        public AudioFormat getFormat() {
            return format;
        }

        @Override
        public int getBufferSize() {
            return bufferSize;
        }

        @Override
        public int available() {
            synchronized (device) {
                device.advance();
                return (bufferFrames() - queued) * frameSize;
            }
        }

        @Override
        public int getFramePosition() {
            return (int) getLongFramePosition();
        }

        @Override
        public long getLongFramePosition() {
            synchronized (device) {
                device.advance();
                return writtenFrames - queued;
            }
        }

        @Override
        public long getMicrosecondPosition() {
            return (long) (getLongFramePosition() * 1e6 / format.getSampleRate());
        }

        @Override
        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        @Override
        public Line.Info getLineInfo() {
            return new DataLine.Info(SourceDataLine.class, format, bufferSize);
        }

        @Override
        public void close() {
            if (open) {
                open = false;
                device.closed(this);
            }
        }

        @Override
        public boolean isOpen() {
            return open;
        }
    }
}
