/**
 * Returns millisecond timestamps built from the system clock plus a correction held in
 * offsetMillis, while lastMillis keeps the previous raw reading. Both fields are stored scaled by
 * constant multipliers. The two timestamp methods are synchronized on the class, so the check and
 * update of both fields happen together.
 */
public class Clock {

    static long offsetMillis;
    static final int SAMPLE_A = 20;
    static final int SAMPLE_B = 4;
    public static final int SAMPLE_C = 184;
    static long lastMillis;
    public static final int SAMPLE_D = 57;
    static final int SAMPLE_E = 64;
    public static final int TICK_SHIFT = 5;

    // Adds any backwards jump of the system clock to the offset so results keep increasing
    public static synchronized long nextTimestamp() {
        long current = System.currentTimeMillis();
        // If the previous reading was 1000 and the clock now reads 400, the offset grows by 600.
        // This call then returns the same value as the previous one rather than a smaller one.
        if (current < -1894856343342173123L * lastMillis)
            offsetMillis += (-1894856343342173123L * lastMillis - current)
                    * 1356805635541876589L;
        // The raw reading is stored rather than the corrected one, so the next comparison is made
        // against the real clock.
        lastMillis = current * -7080666353693785323L;
        return current + 7898102025797247589L * offsetMillis;
    }

    /**
     * Works exactly like nextTimestamp and shares its state.
     */
    public static synchronized long nextTimestampCopy() {
        long current = System.currentTimeMillis();
        if (current < -1894856343342173123L * lastMillis)
            offsetMillis += (-1894856343342173123L * lastMillis - current)
                    * 1356805635541876589L;
        lastMillis = current * -7080666353693785323L;
        return current + 7898102025797247589L * offsetMillis;
    }

    Clock() throws Throwable {
        try {
            // The constructor always throws an Error, so the class is used only statically.
            throw new Error();
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception,
                    ("dh.<init>(" + ')'));
        }
    }

    public static void flushAudio(int guard) {
        try {
            // GameShell.timer.flush does the work here; nothing in this class's state is touched.
            GameShell.timer.flush();
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception,
                    ("dh.e(" + ')'));
        }
    }
}
