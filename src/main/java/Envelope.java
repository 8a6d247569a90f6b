/**
 * Turns a list of breakpoints into linearly interpolated values, one per call, over a
 * caller-chosen number of ticks. The decoding methods read a form byte, two ints into start and
 * end, then a count and that many duration/value pairs of unsigned shorts; a new envelope instead
 * holds two points rising from 0 to 65535. All stepping methods share one cursor (ticks,
 * threshold, phaseIndex, amplitude, increment), which the reset methods zero, so a reset is needed
 * after decoding or before a run with another length.
 */
public class Envelope {

    /**
     * Breakpoint positions as fractions of the run in units of 1/65536; durations[i] pairs with
     * phases[i].
     */
    int[] durations;
    int form;
    int end;
    /**
     * Index of the breakpoint being approached; held at segments - 1 once the last one is reached.
     */
    int phaseIndex;
    /**
     * Current value in 15-bit fixed point, that is the plain value shifted left by 15.
     */
    int amplitude;
    int segments = 2;
    int increment;
    int ticks;
    /**
     * Tick at which the current segment ends and the next breakpoint is loaded.
     */
    int threshold;
    int start;
    /**
     * Breakpoint values, 0 to 65535 as read from unsigned shorts.
     */
    int[] phases;

    /**
     * Zeroes only the cursor; the breakpoint arrays and segments are kept.
     */
    final void reset() {
        this.threshold = 0;
        this.phaseIndex = 0;
        this.increment = 0;
        this.amplitude = 0;
        this.ticks = 0;
    }

    final void decode(PacketBuffer buffer) {
        this.form = buffer.readUnsignedByte(-146279437);
        this.start = buffer.readInt((byte) -124);
        this.end = buffer.readInt((byte) -100);
        this.decodeSegments(buffer);
    }

    /**
     * Value 0 at position 0 and 65535 at position 65535/65536, so stepping yields a rising ramp.
     */
    Envelope() {
        this.durations = new int[2];
        this.phases = new int[2];
        this.durations[0] = 0;
        this.durations[1] = '\uffff';
        this.phases[0] = 0;
        this.phases[1] = '\uffff';
    }

    final void read(PacketBuffer buffer) {
        this.form = buffer.readUnsignedByte(-80075226);
        this.start = buffer.readInt((byte) -94);
        this.end = buffer.readInt((byte) -90);
        this.decodeSegments(buffer);
    }

    // Interpolates linearly between segment values in 15-bit fixed point
    final int step(int length) {
        // On reaching the threshold, jump exactly to the breakpoint just passed and aim at the
        // next; the first call has ticks and threshold both 0, so it loads breakpoint 0.
        if(this.ticks >= this.threshold) {
            this.amplitude = this.phases[this.phaseIndex++] << 15;
            if(this.phaseIndex >= this.segments) {
                this.phaseIndex = this.segments - 1;
            }

            // With the default envelope and length 100: 65535 / 65536 * 100 truncates to 99, so
            // the ramp takes 99 ticks.
            this.threshold = (int)((double)this.durations[this.phaseIndex] / 65536.0D * (double)length);
            if(this.threshold > this.ticks) {
                // Skipped when no ticks remain in the segment, which avoids a zero divisor and
                // keeps the old increment; e.g. (65535 << 15) / 99 gives 21691423.
                this.increment = ((this.phases[this.phaseIndex] << 15) - this.amplitude) / (this.threshold - this.ticks);
            }
        }

        this.amplitude += this.increment;
        ++this.ticks;
        // Returns the value before this tick's increment, so the first call gives breakpoint 0
        // exactly; past the last breakpoint every call reloads it and the output holds there.
        return this.amplitude - this.increment >> 15;
    }

    final void load(PacketBuffer buffer) {
        this.form = buffer.readUnsignedByte(690858847);
        this.start = buffer.readInt((byte) -88);
        this.end = buffer.readInt((byte) -59);
        this.decodeSegments(buffer);
    }

    /**
     * Replaces both arrays with 0 to 255 pairs without touching the cursor; stepping needs at
     * least one pair.
     */
    final void decodeSegments(PacketBuffer buffer) {
        this.segments = buffer.readUnsignedByte(155604896);
        this.durations = new int[this.segments];
        this.phases = new int[this.segments];

        for(int index = 0; index < this.segments; ++index) {
            this.durations[index] = buffer.readUnsignedShort((byte) 0);
            this.phases[index] = buffer.readUnsignedShort((byte) 0);
        }

    }

    final void readSegments(PacketBuffer buffer) {
        this.segments = buffer.readUnsignedByte(439013818);
        this.durations = new int[this.segments];
        this.phases = new int[this.segments];

        for(int index = 0; index < this.segments; ++index) {
            this.durations[index] = buffer.readUnsignedShort((byte) 0);
            this.phases[index] = buffer.readUnsignedShort((byte) 0);
        }

    }

    final void loadSegments(PacketBuffer buffer) {
        this.segments = buffer.readUnsignedByte(485739899);
        this.durations = new int[this.segments];
        this.phases = new int[this.segments];

        for(int index = 0; index < this.segments; ++index) {
            this.durations[index] = buffer.readUnsignedShort((byte) 0);
            this.phases[index] = buffer.readUnsignedShort((byte) 0);
        }

    }

    final void parseSegments(PacketBuffer buffer) {
        this.segments = buffer.readUnsignedByte(1884336222);
        this.durations = new int[this.segments];
        this.phases = new int[this.segments];

        for(int index = 0; index < this.segments; ++index) {
            this.durations[index] = buffer.readUnsignedShort((byte) 0);
            this.phases[index] = buffer.readUnsignedShort((byte) 0);
        }

    }

    final void clear() {
        this.threshold = 0;
        this.phaseIndex = 0;
        this.increment = 0;
        this.amplitude = 0;
        this.ticks = 0;
    }

    final void restart() {
        this.threshold = 0;
        this.phaseIndex = 0;
        this.increment = 0;
        this.amplitude = 0;
        this.ticks = 0;
    }

    final void rewind() {
        this.threshold = 0;
        this.phaseIndex = 0;
        this.increment = 0;
        this.amplitude = 0;
        this.ticks = 0;
    }

    /**
     * Same interpolation as step on the same shared cursor, so calling both advances one envelope
     * twice per tick.
     */
    final int next(int length) {
        if(this.ticks >= this.threshold) {
            this.amplitude = this.phases[this.phaseIndex++] << 15;
            if(this.phaseIndex >= this.segments) {
                this.phaseIndex = this.segments - 1;
            }

            this.threshold = (int)((double)this.durations[this.phaseIndex] / 65536.0D * (double)length);
            if(this.threshold > this.ticks) {
                this.increment = ((this.phases[this.phaseIndex] << 15) - this.amplitude) / (this.threshold - this.ticks);
            }
        }

        this.amplitude += this.increment;
        ++this.ticks;
        return this.amplitude - this.increment >> 15;
    }

    final int advance(int length) {
        if(this.ticks >= this.threshold) {
            this.amplitude = this.phases[this.phaseIndex++] << 15;
            if(this.phaseIndex >= this.segments) {
                this.phaseIndex = this.segments - 1;
            }

            this.threshold = (int)((double)this.durations[this.phaseIndex] / 65536.0D * (double)length);
            if(this.threshold > this.ticks) {
                this.increment = ((this.phases[this.phaseIndex] << 15) - this.amplitude) / (this.threshold - this.ticks);
            }
        }

        this.amplitude += this.increment;
        ++this.ticks;
        return this.amplitude - this.increment >> 15;
    }

    final int sample(int length) {
        if(this.ticks >= this.threshold) {
            this.amplitude = this.phases[this.phaseIndex++] << 15;
            if(this.phaseIndex >= this.segments) {
                this.phaseIndex = this.segments - 1;
            }

            this.threshold = (int)((double)this.durations[this.phaseIndex] / 65536.0D * (double)length);
            if(this.threshold > this.ticks) {
                this.increment = ((this.phases[this.phaseIndex] << 15) - this.amplitude) / (this.threshold - this.ticks);
            }
        }

        this.amplitude += this.increment;
        ++this.ticks;
        return this.amplitude - this.increment >> 15;
    }
}
