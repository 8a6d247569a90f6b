/**
 * Builds a short sound from up to ten Tracks placed on one timeline and mixes them into signed
 * 8-bit samples at 22050 per second. The constructor reads per-slot presence bytes, each present
 * Track and a start/end pair from a PacketBuffer. The mixing methods size one buffer to the latest
 * track end, render each track and add it in with clamping. The RawSound factories wrap that
 * buffer and convert start and end from milliseconds to sample indices, and the delay methods
 * shift every timeline value earlier by a common multiple of 20.
 */
public class SoundEffect {

    /**
     * Slots may be null, and every loop checks for null before use.
     */
    Track[] tracks = new Track[10];
    static final int SAMPLE_RATE = 22050;
    /**
     * On the same millisecond timeline as track offsets; start and end count as a range only when
     * start < end.
     */
    int start;
    int end;

    public RawSound toRawSound() {
        byte[] samples = this.mix();
        // Milliseconds to samples, e.g. start 200 gives 22050 * 200 / 1000 = 4410.
        return new RawSound(SAMPLE_RATE, samples, SAMPLE_RATE * this.start / 1000, SAMPLE_RATE * this.end / 1000);
    }

    final byte[] render() {
        // The buffer length is the latest end, offset + duration, among present tracks.
        int length = 0;

        int index;
        for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null && this.tracks[index].duration + this.tracks[index].offset > length) {
                length = this.tracks[index].duration + this.tracks[index].offset;
            }
        }

        // No tracks, or tracks that all end at 0, yield an empty array.
        if(length == 0) {
            return new byte[0];
        } else {
            byte[] samples = new byte[length * SAMPLE_RATE / 1000];

            for(index = 0; index < 10; ++index) {
                if(this.tracks[index] != null) {
                    int sampleCount = this.tracks[index].duration * SAMPLE_RATE / 1000;
                    // Each count rounds down separately, and floor(a) + floor(b) never exceeds
                    // floor(a + b), so sampleOffset + sampleCount stays within the buffer.
                    int sampleOffset = this.tracks[index].offset * SAMPLE_RATE / 1000;
                    int[] rendered = this.tracks[index].render(sampleCount, this.tracks[index].duration);

                    for(int position = 0; position < sampleCount; ++position) {
                        int value = samples[position + sampleOffset] + (rendered[position] >> 8);
                        // Clamp to the signed 8-bit range
                        if((value + 128 & -256) != 0) {
                            // value >> 31 is 0 above the range and -1 below it, so XOR with 127
                            // gives 127 or -128; e.g. 200 becomes 127 and -300 becomes -128.
                            value = value >> 31 ^ 127;
                        }

                        samples[position + sampleOffset] = (byte)value;
                    }
                }
            }

            return samples;
        }
    }

    public RawSound asRawSound() {
        byte[] samples = this.mix();
        return new RawSound(SAMPLE_RATE, samples, SAMPLE_RATE * this.start / 1000, SAMPLE_RATE * this.end / 1000);
    }

    /**
     * Finds the largest whole number of 20-unit steps by which every offset and, when start < end,
     * the range can move earlier, applies it and returns the step count, or 0 when nothing moved.
     */
    public final int calculateDelay() {
        int delay = 9999999;

        int index;
        for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null && this.tracks[index].offset / 20 < delay) {
                delay = this.tracks[index].offset / 20;
            }
        }

        if(this.start < this.end && this.start / 20 < delay) {
            delay = this.start / 20;
        }

        // The sentinel survives only with no tracks and no range; a delay of 0 means something
        // already starts before 20.
        if(delay != 9999999 && delay != 0) {
            for(index = 0; index < 10; ++index) {
                if(this.tracks[index] != null) {
                    // For non-negative offsets delay * 20 never exceeds any of them, so they stay
                    // non-negative; e.g. offsets 45 and 130 give delay 2 and become 5 and 90.
                    this.tracks[index].offset -= delay * 20;
                }
            }

            if(this.start < this.end) {
                this.start -= delay * 20;
                // end moves with start, so the range keeps its length.
                this.end -= delay * 20;
            }

            return delay;
        } else {
            return 0;
        }
    }

    /**
     * Tracks are mixed in slot order and each adds onto the sum of earlier slots, so clamping
     * happens per addition rather than once at the end.
     */
    final byte[] mix() {
        int length = 0;

        int index;
        for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null && this.tracks[index].duration + this.tracks[index].offset > length) {
                length = this.tracks[index].duration + this.tracks[index].offset;
            }
        }

        if(length == 0) {
            return new byte[0];
        } else {
            // A track at offset 100 lasting 500 ends at 600, giving 600 * 22050 / 1000 = 13230
            // bytes, with sampleCount 11025 and sampleOffset 2205.
            byte[] samples = new byte[length * SAMPLE_RATE / 1000];

            for(index = 0; index < 10; ++index) {
                if(this.tracks[index] != null) {
                    int sampleCount = this.tracks[index].duration * SAMPLE_RATE / 1000;
                    int sampleOffset = this.tracks[index].offset * SAMPLE_RATE / 1000;
                    int[] rendered = this.tracks[index].render(sampleCount, this.tracks[index].duration);

                    for(int position = 0; position < sampleCount; ++position) {
                        // Rendered values are shifted right by 8 before joining what earlier
                        // tracks left in the byte.
                        int value = samples[position + sampleOffset] + (rendered[position] >> 8);
                        // Clamp to the signed 8-bit range
                        if((value + 128 & -256) != 0) {
                            value = value >> 31 ^ 127;
                        }

                        samples[position + sampleOffset] = (byte)value;
                    }
                }
            }

            return samples;
        }
    }

    /**
     * Returns null when the archive has no data for group and file; otherwise parses it with the
     * constructor.
     */
    public static SoundEffect load(ArchiveStore archive, int group, int file) {
        byte[] data = archive.getFile(group, file, 1708048669);
        return data == null ? null : new SoundEffect(new PacketBuffer(data));
    }

    /**
     * Same steps as load.
     */
    public static SoundEffect loadAlt(ArchiveStore archive, int group, int file) {
        byte[] data = archive.getFile(group, file, 2104890114);
        return data == null ? null : new SoundEffect(new PacketBuffer(data));
    }

    /**
     * Builds from mix, like toRawSound.
     */
    public RawSound makeRawSound() {
        byte[] samples = this.mix();
        return new RawSound(SAMPLE_RATE, samples, SAMPLE_RATE * this.start / 1000, SAMPLE_RATE * this.end / 1000);
    }

    public RawSound buildRawSound() {
        byte[] samples = this.mix();
        return new RawSound(SAMPLE_RATE, samples, SAMPLE_RATE * this.start / 1000, SAMPLE_RATE * this.end / 1000);
    }

    SoundEffect(PacketBuffer buffer) {
        for(int index = 0; index < 10; ++index) {
            // A zero byte marks an empty slot, so each of the ten slots costs at least this one
            // byte.
            if(buffer.readUnsignedByte(1727691888) != 0) {
                // Step back over the byte that was only peeked at
                buffer.position -= 1799630037;
                this.tracks[index] = new Track();
                this.tracks[index].read(buffer);
            }
        }

        // Read after all ten slots, so the range follows the track data.
        this.start = buffer.readUnsignedShort((byte) 0);
        this.end = buffer.readUnsignedShort((byte) 0);
    }

    /**
     * Same as calculateDelay; a second call returns 0, since the earliest item then starts before
     * 20.
     */
    public final int computeDelay() {
        int delay = 9999999;

        int index;
        for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null && this.tracks[index].offset / 20 < delay) {
                delay = this.tracks[index].offset / 20;
            }
        }

        if(this.start < this.end && this.start / 20 < delay) {
            delay = this.start / 20;
        }

        if(delay != 9999999 && delay != 0) {
            for(index = 0; index < 10; ++index) {
                if(this.tracks[index] != null) {
                    this.tracks[index].offset -= delay * 20;
                }
            }

            if(this.start < this.end) {
                this.start -= delay * 20;
                this.end -= delay * 20;
            }

            return delay;
        } else {
            return 0;
        }
    }

    public final int trimDelay() {
        int delay = 9999999;

        int index;
        for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null && this.tracks[index].offset / 20 < delay) {
                delay = this.tracks[index].offset / 20;
            }
        }

        if(this.start < this.end && this.start / 20 < delay) {
            delay = this.start / 20;
        }

        if(delay != 9999999 && delay != 0) {
            for(index = 0; index < 10; ++index) {
                if(this.tracks[index] != null) {
                    this.tracks[index].offset -= delay * 20;
                }
            }

            if(this.start < this.end) {
                this.start -= delay * 20;
                this.end -= delay * 20;
            }

            return delay;
        } else {
            return 0;
        }
    }

    public RawSound newRawSound() {
        byte[] samples = this.mix();
        return new RawSound(SAMPLE_RATE, samples, SAMPLE_RATE * this.start / 1000, SAMPLE_RATE * this.end / 1000);
    }

    /**
     * Same mixing as mix.
     */
    final byte[] build() {
        int length = 0;

        int index;
        for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null && this.tracks[index].duration + this.tracks[index].offset > length) {
                length = this.tracks[index].duration + this.tracks[index].offset;
            }
        }

        if(length == 0) {
            return new byte[0];
        } else {
            byte[] samples = new byte[length * SAMPLE_RATE / 1000];

            for(index = 0; index < 10; ++index) {
                if(this.tracks[index] != null) {
                    int sampleCount = this.tracks[index].duration * SAMPLE_RATE / 1000;
                    int sampleOffset = this.tracks[index].offset * SAMPLE_RATE / 1000;
                    int[] rendered = this.tracks[index].render(sampleCount, this.tracks[index].duration);

                    for(int position = 0; position < sampleCount; ++position) {
                        int value = samples[position + sampleOffset] + (rendered[position] >> 8);
                        if((value + 128 & -256) != 0) {
                            value = value >> 31 ^ 127;
                        }

                        samples[position + sampleOffset] = (byte)value;
                    }
                }
            }

            return samples;
        }
    }

    final byte[] generate() {
        int length = 0;

        int index;
        for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null && this.tracks[index].duration + this.tracks[index].offset > length) {
                length = this.tracks[index].duration + this.tracks[index].offset;
            }
        }

        if(length == 0) {
            return new byte[0];
        } else {
            byte[] samples = new byte[length * SAMPLE_RATE / 1000];

            for(index = 0; index < 10; ++index) {
                if(this.tracks[index] != null) {
                    int sampleCount = this.tracks[index].duration * SAMPLE_RATE / 1000;
                    int sampleOffset = this.tracks[index].offset * SAMPLE_RATE / 1000;
                    int[] rendered = this.tracks[index].render(sampleCount, this.tracks[index].duration);

                    for(int position = 0; position < sampleCount; ++position) {
                        int value = samples[position + sampleOffset] + (rendered[position] >> 8);
                        if((value + 128 & -256) != 0) {
                            value = value >> 31 ^ 127;
                        }

                        samples[position + sampleOffset] = (byte)value;
                    }
                }
            }

            return samples;
        }
    }
}
