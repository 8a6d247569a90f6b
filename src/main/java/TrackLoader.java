/**
 * A music track: its encoded note data, loaded from the cache. The data is a Standard MIDI File
 * (format 0 or 1, ticks per quarter note): decode merges its tracks into one list of events in
 * time order and finds the instrument patches the notes need.
 */
public class TrackLoader {

    byte[] data;
    /**
     * Only the low 15 bits of the header's division field are kept (mask 0x7fff).
     */
    int ticksPerQuarter;
    /**
     * The events in time order: their tick, and the message: a channel message as status |
     * first data byte << 8 | second << 16, a tempo change as 0xff | microseconds per quarter
     * note << 8, or 0 for the end of a track.
     */
    int[] eventTicks;
    int[] eventMessages;
    /**
     * The patches the notes are played with (bank * 128 + program) and, for each, the keys it
     * plays, one flag a key.
     */
    int[] patchIds;
    byte[][] patchKeys;

    TrackLoader(byte[] data) {
        this.data = data;
    }

    /**
     * Gives null when the archive has no such file; the returned track is not decoded until decode
     * is called.
     */
    static TrackLoader load(ArchiveStore archive, int group, int file) {
        byte[] data = archive.getFile(group, file, 0);
        return data == null ? null : new TrackLoader(data);
    }

    /**
     * Decodes the data once; a second call does nothing.
     */
    void decode() {
        // eventTicks is set only after every chunk has been parsed, so a call that threw while
        // parsing leaves it null and a later call parses again.
        if (this.eventTicks != null) {
            return;
        }
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(this.data);
        // The data must begin with the MIDI header chunk id; anything else throws before any field
        // is set.
        if (in.getInt() != 0x4d546864) {
            throw new IllegalStateException("not a MIDI file");
        }
        // The format short is skipped, and the jump to 8 + headerLength also skips any header
        // bytes beyond the three shorts read.
        int headerLength = in.getInt();
        in.getShort();
        int trackCount = in.getShort() & 0xffff;
        this.ticksPerQuarter = in.getShort() & 0x7fff;
        in.position(8 + headerLength);
        java.util.List<long[]> events = new java.util.ArrayList<>();
        for (int track = 0; track < trackCount; track++) {
            int type = in.getInt();
            // end is taken after the length is read, so it counts from the first byte of the chunk
            // body.
            int end = in.getInt() + in.position();
            // A chunk of another type is skipped whole, yet it still uses up one of trackCount.
            if (type != 0x4d54726b) {
                in.position(end);
                continue;
            }
            // Ticks and running status start over for each track; a delta time adds to the tick,
            // giving absolute ticks.
            long tick = 0;
            int status = 0;
            while (in.position() < end) {
                tick += readVariable(in);
                int first = in.get() & 255;
                // A byte below 0x80 is the first data byte under the running status; for a status
                // of 0xf0 or above no data byte is read here.
                if (first >= 0x80) {
                    status = first;
                    if (status < 0xf0) {
                        first = in.get() & 255;
                    }
                }
                if (status == 0xff) {
                    int meta = in.get() & 255;
                    int length = readVariable(in);
                    if (meta == 0x51 && length == 3) {
                        int tempo = (in.get() & 255) << 16 | (in.get() & 255) << 8 | in.get() & 255;
                        // The second field is the insertion number, which breaks ties in the sort.
                        // A tempo of 500000 microseconds becomes 0xff | 500000 << 8.
                        events.add(new long[] {tick, events.size(), 0xff | tempo << 8});
                    } else {
                        in.position(in.position() + length);
                    }
                    if (meta == 0x2f) {
                        // The end of the track is kept as an event that does nothing, so the
                        // track lasts until it.
                        events.add(new long[] {tick, events.size(), 0});
                        break;
                    }
                    // Meta and system exclusive events clear the running status.
                    status = 0;
                } else if (status == 0xf0 || status == 0xf7) {
                    in.position(in.position() + readVariable(in));
                    status = 0;
                } else {
                    int command = status & 0xf0;
                    // Program change (0xc0) and channel pressure (0xd0) carry one data byte; every
                    // other channel message carries two.
                    int second = command == 0xc0 || command == 0xd0 ? 0 : in.get() & 255;
                    events.add(new long[] {tick, events.size(), status | first << 8 | second << 16});
                }
            }
            in.position(end);
        }
        // Equal ticks keep insertion order: an earlier track first, and file order within a track.
        events.sort((a, b) -> a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[1], b[1]));
        this.eventTicks = new int[events.size()];
        this.eventMessages = new int[events.size()];
        // Program and bank per channel, starting at 0, updated in time order so each note gets the
        // patch in force at its tick.
        int[] programs = new int[16];
        int[] banks = new int[16];
        java.util.Map<Integer, byte[]> keys = new java.util.TreeMap<>();
        for (int index = 0; index < events.size(); index++) {
            this.eventTicks[index] = (int) events.get(index)[0];
            int message = (int) events.get(index)[2];
            this.eventMessages[index] = message;
            int channel = message & 15;
            int command = message & 0xf0;
            if (command == 0xc0) {
                programs[channel] = message >> 8 & 127;
            } else if (command == 0xb0 && (message >> 8 & 255) == 0) {
                banks[channel] = message >> 16 & 127;
            } else if (command == 0x90 && (message >> 16 & 255) != 0) {
                // Bank 1, program 5 gives patch id 133; the TreeMap makes patchIds ascending.
                keys.computeIfAbsent(banks[channel] * 128 + programs[channel], id -> new byte[128])[message >> 8 & 127] = 1;
            }
        }
        this.patchIds = new int[keys.size()];
        this.patchKeys = new byte[keys.size()][];
        int index = 0;
        for (java.util.Map.Entry<Integer, byte[]> entry : keys.entrySet()) {
            this.patchIds[index] = entry.getKey();
            this.patchKeys[index++] = entry.getValue();
        }
    }

    /**
     * Seven bits a byte, high byte first, while the top bit is set: 0x81 0x00 gives 128.
     */
    static int readVariable(java.nio.ByteBuffer in) {
        int value = 0;
        int part;
        do {
            part = in.get() & 255;
            value = value << 7 | part & 127;
        } while (part >= 128);
        return value;
    }
}
