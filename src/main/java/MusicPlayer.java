/**
 * The music player: plays a loaded track with the instrument patches fetched through a sound bank.
 * It is a source of the sound output's mixer tree: each block it plays the track's events that are
 * due and mixes its sounding notes, each the sample its patch gives the key, at the key's pitch.
 * A note keeps its level until released, then fades out over 1024 samples; the patches' envelope
 * legs (slotLegs) and sample indexes (slotIndices) are not applied.
 */
public class MusicPlayer extends AudioStream {

    /**
     * True while a track is loaded and playing.
     */
    public boolean isReady(int guard) {
        return this.track != null;
    }

    /**
     * mixNote scales each note's gain by volume / 256, so 256 leaves notes at their own gain.
     */
    int volume;
    /**
     * This is null when no track is playing. Notes already released still fade out through render.
     */
    TrackLoader track;
    /**
     * The patches loaded so far, keyed by patch id, and the output sample rate.
     */
    HashTable patches = new HashTable(128);
    /**
     * The default applies until load sets the output rate.
     */
    int sampleRate = 22050;
    boolean loop;
    /**
     * The next event, the output samples played so far, the tick and sample of the last event
     * played, and the tempo in microseconds a quarter note.
     */
    int eventIndex;
    long position;
    int lastTick;
    /**
     * lastTime is a double so fractional samples per tick do not add up rounding errors over many
     * events.
     */
    double lastTime;
    /**
     * The default of 500000 microseconds per quarter note is the usual MIDI default of 120 beats
     * per minute.
     */
    int tempo;
    /**
     * Per channel: program, bank, volume, expression, pan, pitch bend and the sustain pedal.
     */
    int[] programs = new int[16];
    int[] banks = new int[16];
    int[] channelVolumes = new int[16];
    int[] expressions = new int[16];
    int[] pans = new int[16];
    int[] bends = new int[16];
    boolean[] sustains = new boolean[16];
    /**
     * render changes this list inside the synchronized writeDirect and skip methods, and reset and
     * stop clear it under the same lock.
     */
    java.util.List<Note> notes = new java.util.ArrayList<>();

    MusicPlayer() {
        // Without reset, the channel volumes and expressions would start at 0 and every note would
        // be silent.
        this.reset((byte) 0);
    }

    /**
     * A sounding note: its sample, read position and step (16 fractional bits), gain (65536 at
     * full scale), pan (0 left, 64 centre, 128 right), and its fade once released.
     */
    static final class Note {
        int channel;
        int key;
        RawSound sound;
        boolean looped;
        int rootPitch;
        long readPosition;
        long step;
        int gain;
        int pan;
        boolean released;
        boolean held;
        int fade = 1024;
    }

    /**
     * Loads the track's patches from the patches archive (patch id = group, file 0) and the samples of the keys it plays from
     * the sound bank, as much as one call's budget of decoded samples allows. False while some
     * patch or sample is not loaded yet: a later call goes on.
     */
    public boolean load(TrackLoader track, ArchiveStore patches, ModelCache cache, int sampleRate, int guard) {
        track.decode();
        this.sampleRate = sampleRate;
        // The budget is a one-element array so every loadSlots call in this pass shares one count,
        // which starts at one second's worth of output samples.
        int[] budget = {sampleRate};
        boolean ready = true;
        for (int index = 0; index < track.patchIds.length; index++) {
            int id = track.patchIds[index];
            WaveformPatch patch = (WaveformPatch) this.patches.get(id);
            if (patch == null) {
                byte[] data = patches.getFile(id, 0, 0);
                // A missing patch only marks the track not ready. The loop goes on so the other
                // patches still load in this call.
                if (data == null) {
                    ready = false;
                    continue;
                }
                patch = new WaveformPatch(data);
                // The output thread looks patches up while it plays.
                synchronized (this) {
                    this.patches.put(patch, id);
                }
            }
            // loadSlots also runs for patches already cached, so samples left unloaded by an
            // earlier call's budget are loaded now.
            if (!patch.loadSlots(cache, track.patchKeys[index], budget, -1330460689)) {
                ready = false;
            }
        }
        return ready;
    }

    /**
     * Silences every note and sets the channels back to their defaults.
     */
    public synchronized void reset(byte guard) {
        this.notes.clear();
        for (int channel = 0; channel < 16; channel++) {
            this.programs[channel] = 0;
            this.banks[channel] = 0;
            // Volume 100, full expression, centre pan (64) and a centred bend (8192, no bend) are
            // the channel defaults.
            this.channelVolumes[channel] = 100;
            this.expressions[channel] = 127;
            this.pans[channel] = 64;
            this.bends[channel] = 8192;
            this.sustains[channel] = false;
        }
    }

    public void setVolume(int volume, int guard) {
        this.volume = volume;
    }

    /**
     * Starts the track from its first event; at its end it starts again when loop is set.
     */
    public synchronized void play(TrackLoader track, boolean loop, int guard) {
        track.decode();
        this.loop = loop;
        this.eventIndex = 0;
        this.lastTick = 0;
        // Event times are measured from the current output position, so the track starts at once.
        this.lastTime = this.position;
        this.tempo = 500000;
        this.track = track;
    }

    /**
     * Stops the track and drops the loaded patches with their samples.
     */
    public synchronized void clear(int guard) {
        this.stop(guard);
        // Clearing the patches makes the next load fetch them again.
        this.patches.clear();
    }

    /**
     * Stops the track: none is played afterwards.
     */
    public synchronized void stop(int guard) {
        this.track = null;
        this.notes.clear();
    }

    @Override
    protected synchronized void writeDirect(int[] samples, int offset, int count) {
        this.render(samples, offset, count);
    }

    @Override
    protected synchronized void skip(int count) {
        // A null buffer makes render play events and move notes on without mixing anything.
        this.render(null, 0, count);
    }

    @Override
    protected void mixSamples(int[] samples, int offset, int count) {
        // This goes through the synchronized writeDirect, so mixing holds the same lock as play
        // and stop.
        this.writeDirect(samples, offset, count);
    }

    /**
     * Plays count samples, mixing them into samples when it is not null: the events due are
     * played, then the notes sound up to the next event.
     */
    void render(int[] samples, int offset, int count) {
        while (count > 0) {
            this.playDueEvents();
            int length = count;
            if (this.track != null) {
                // The run ends at the next event, rounded up and at least 1 so the loop always
                // advances. For example, with the next event due at 100.4 and position 90, ceil
                // gives 11, so a 64-sample block mixes 11 samples before events are checked again.
                length = (int) Math.max(1, Math.min(count, Math.ceil(this.dueTime() - this.position)));
            }
            // The list is walked backwards so removing an ended note does not skip the next one.
            for (int index = this.notes.size() - 1; index >= 0; index--) {
                if (!this.mixNote(this.notes.get(index), samples, offset, length)) {
                    this.notes.remove(index);
                }
            }
            this.position += length;
            offset += length;
            count -= length;
        }
    }

    /**
     * The sample at which the next event falls, or the current one at the track's end.
     */
    double dueTime() {
        // At the end of the track, the current position is returned, so playDueEvents handles the
        // end at once.
        if (this.eventIndex >= this.track.eventTicks.length) {
            return this.position;
        }
        int ticks = this.track.eventTicks[this.eventIndex] - this.lastTick;
        // Ticks are converted to microseconds (ticks × tempo / ticksPerQuarter) and then to
        // samples. For example, 96 ticks at 96 ticks per quarter, tempo 500000 and 22050 Hz give
        // 11025 samples.
        return this.lastTime + (double) ticks * this.tempo * this.sampleRate / (1000000.0 * this.track.ticksPerQuarter);
    }

    /**
     * Plays the events that are due. At the track's end its notes are released, and it starts
     * again when it loops, else it is done.
     */
    void playDueEvents() {
        // Several events that fall on the same sample are all played in one call.
        while (this.track != null && this.dueTime() <= this.position) {
            if (this.eventIndex >= this.track.eventTicks.length) {
                for (Note note : this.notes) {
                    note.released = true;
                }
                // An empty track is never looped, since restarting it would come round again at
                // once without end.
                if (!this.loop || this.track.eventTicks.length == 0) {
                    this.track = null;
                    return;
                }
                this.eventIndex = 0;
                this.lastTick = 0;
                this.lastTime = this.position;
                continue;
            }
            // lastTime must be taken before lastTick moves, because dueTime measures from the old
            // lastTick.
            this.lastTime = this.dueTime();
            this.lastTick = this.track.eventTicks[this.eventIndex];
            this.playEvent(this.track.eventMessages[this.eventIndex++]);
        }
    }

    void playEvent(int message) {
        // A low byte of 0xff marks a tempo change, with microseconds per quarter note in the upper
        // 24 bits.
        if ((message & 255) == 0xff) {
            this.tempo = message >>> 8;
            return;
        }
        // The channel is in the low nibble, and the two 7-bit data bytes are in bits 8 to 14 and
        // 16 to 22.
        int channel = message & 15;
        int first = message >> 8 & 127;
        int second = message >> 16 & 127;
        switch (message & 0xf0) {
            case 0x90:
                if (second > 0) {
                    this.noteOn(channel, first, second);
                    break;
                }
                // A note-on of velocity 0 is a note-off.
            case 0x80:
                for (Note note : this.notes) {
                    if (note.channel == channel && note.key == first && !note.released) {
                        // While the channel's pedal is down, the note is held instead of released,
                        // and lifting the pedal releases it.
                        note.held = this.sustains[channel];
                        note.released = !note.held;
                    }
                }
                break;
            case 0xb0:
                if (first == 0) {
                    this.banks[channel] = second;
                } else if (first == 7) {
                    this.channelVolumes[channel] = second;
                } else if (first == 10) {
                    this.pans[channel] = second;
                } else if (first == 11) {
                    this.expressions[channel] = second;
                } else if (first == 64) {
                    this.sustains[channel] = second >= 64;
                    if (second < 64) {
                        for (Note note : this.notes) {
                            if (note.channel == channel && note.held) {
                                note.held = false;
                                note.released = true;
                            }
                        }
                    }
                } else if (first == 120 || first == 123) {
                    for (Note note : this.notes) {
                        if (note.channel == channel) {
                            note.released = true;
                        }
                    }
                }
                break;
            case 0xc0:
                this.programs[channel] = first;
                break;
            case 0xe0:
                // The 14-bit bend is centred at 8192, and the notes already sounding on the
                // channel are retuned to it.
                this.bends[channel] = first | second << 7;
                for (Note note : this.notes) {
                    if (note.channel == channel) {
                        this.tune(note);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the sample the channel's patch gives the key. Its pitch is the key's against the
     * sample's root pitch (the low 15 bits of the slot's offset, in 1/256 semitones); bit 15 of
     * the offset loops it between its loop points. The gain takes the velocity, the channel's
     * volume and expression, the key's level and the patch's volume.
     */
    void noteOn(int channel, int key, int velocity) {
        // Patches are keyed by bank × 128 + program. For example, bank 1 with program 5 gives
        // patch 133.
        WaveformPatch patch = (WaveformPatch) this.patches.get(this.banks[channel] * 128 + this.programs[channel]);
        if (patch == null || patch.slotModels[key] == null) {
            return;
        }
        Note note = new Note();
        note.channel = channel;
        note.key = key;
        note.sound = patch.slotModels[key];
        note.rootPitch = patch.slotOffsets[key] & 0x7fff;
        // Looping also needs start < end. An empty loop would leave the wrap loop in mixNote
        // unable to move the read position back.
        note.looped = patch.slotOffsets[key] < 0 && note.sound.start < note.sound.end;
        this.tune(note);
        // Velocity, volume and expression each reach 127, so dividing by 127³ gives 65536 when all
        // three are full. Velocity 127, volume 100 and expression 127 give about 51603.
        long gain = 65536L * velocity * this.channelVolumes[channel] * this.expressions[channel] / (127 * 127 * 127);
        // The key's level and the patch's volume are each read as a factor over 128.
        gain = gain * (patch.envelopeLevels[key] & 255) / 128 * (patch.version * 149595801) / 128;
        note.gain = (int) gain;
        // The slot's pan offsets the channel's pan around 64, clamped to the range 0 to 128.
        note.pan = Math.max(0, Math.min(128, (patch.slotDeltas[key] & 255) + this.pans[channel] - 64));
        this.notes.add(note);
    }

    /**
     * Sets the step through the sample: its rate against the output's, times the pitch of the key
     * and the bend (two semitones at most) over the root pitch.
     */
    void tune(Note note) {
        // Pitch is in 1/256 semitones: a bend of -8192 to 8191 maps to -512 to 511, which is two
        // semitones either way. For example, key 60 with no bend and a root of 15360 gives pitch
        // 0.
        int pitch = note.key * 256 + (this.bends[note.channel] - 8192) * 512 / 8192 - note.rootPitch;
        // There are 3072 units (12 × 256) to an octave, so a pitch of 0 gives a ratio equal to the
        // sample's rate over the output's rate.
        double ratio = (double) note.sound.sampleRate / this.sampleRate * Math.pow(2.0, pitch / 3072.0);
        note.step = (long) (ratio * 65536.0);
    }

    /**
     * Mixes length samples of the note (or only moves it on when samples is null); false once it
     * has ended.
     */
    boolean mixNote(Note note, int[] samples, int offset, int length) {
        byte[] data = note.sound.samples;
        // When this flag is set, samples holds interleaved left and right pairs.
        boolean stereo = ModelCache.debugEnabled;
        int gain = (int) ((long) note.gain * this.volume / 256);
        for (int index = 0; index < length; index++) {
            int at = (int) (note.readPosition >> 16);
            if (note.looped) {
                // Past the loop end, the read position moves back by the loop's length until it
                // lies inside the loop again.
                while (at >= note.sound.end) {
                    note.readPosition -= (long) (note.sound.end - note.sound.start) << 16;
                    at = (int) (note.readPosition >> 16);
                }
            } else if (at >= data.length) {
                return false;
            }
            // After release, each sample counts the fade down, so the note ends 1024 samples
            // later.
            if (note.released && --note.fade <= 0) {
                return false;
            }
            if (samples != null) {
                int fraction = (int) (note.readPosition & 0xffff);
                // The neighbour used for interpolation wraps to the loop start for a looped note
                // and is 0 past the end of an unlooped one.
                int next = at + 1 < data.length && (!note.looped || at + 1 < note.sound.end) ? data[at + 1] : note.looped ? data[note.sound.start] : 0;
                // Linear interpolation: the weights sum to 65536, and >>8 leaves the signed byte
                // scaled by 256. For example, 10 and 20 at half a step give (327680 + 655360) >> 8
                // = 3840.
                int value = (data[at] * (65536 - fraction) + next * fraction) >> 8;
                value = (int) ((long) value * gain >> 8);
                if (note.released) {
                    // The fade scales the value by fade / 1024.
                    value = value * note.fade >> 10;
                }
                if (stereo) {
                    // At pan 64 each side gets the value unchanged, and at pan 0 the left side
                    // gets double and the right side nothing.
                    samples[(offset + index) * 2] += value * (128 - note.pan) >> 6;
                    samples[(offset + index) * 2 + 1] += value * note.pan >> 6;
                } else {
                    samples[offset + index] += value;
                }
            }
            note.readPosition += note.step;
        }
        return true;
    }

    @Override
    protected int getLength() {
        // The length is the number of notes sounding.
        return this.notes.size();
    }

    @Override
    protected void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Pan is applied per note, so the stream-wide pan is ignored.
     */
    @Override
    protected void setPan(int pan) {
    }

    @Override
    protected AudioStream copy() {
        // These accessors give null or zero: the player keeps its state in its track and its
        // notes.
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
    protected AudioStream getPrevious() {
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
    protected AudioStream getRight() {
        return null;
    }

    @Override
    protected AudioStream getLeft() {
        return null;
    }

    @Override
    protected int getPosition() {
        return 0;
    }

    @Override
    protected int getCount() {
        return 0;
    }

    @Override
    protected int getChannels() {
        return 0;
    }
}
