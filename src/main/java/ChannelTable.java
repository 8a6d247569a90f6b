/**
 * Static state of the title screen, the login form and the world list, and the error reporter.
 */
public final class ChannelTable {


    /**
     * After a setting changes every interface rectangle is drawn again, as the setting may change how it looks.
     */
    static void update(int guard) {
        // Every rectangle is marked, not only those the setting touches; guard is not read.
        java.util.Arrays.fill(client.rectangleDirty, true);
    }

    static boolean worldSelectOpen;
    static ServerEntry[] entries;
    static int entryCount;
    static int hoveredWorld;
    static int[] sortKeys = new int[]{0, 1, 2, 3};
    static int[] sortDirections = new int[4];
    static UrlResourceReader worldListRequest;
    static Sprite[] starSprites;
    static Sprite titleButton;
    static Sprite2 titleBackgroundRight;
    static int loadingPercent;
    /**
     * Text fields start as empty strings, not null.
     */
    static String loadingText = "";
    static int loginIndex;
    static String loginMessage1 = "";
    static String loginMessage2 = "";
    static String loginMessage3 = "";
    static String username = "";
    static String password = "";
    static int currentField;
    static int pendingFlameTicks;
    static int noiseOffset;
    static int leftFlameTimer;
    static int rightFlameTimer;
    static int[] flameShifts = new int[256];
    static int sineCycle;
    static int sparkCount;
    static int[] blueFlamePalette;
    static int[] tempBuffer;

    static boolean loaded;
    static String validChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!\"$%^&*()-_=+[{]};:'@#~,<.>/?\\| ";
    static boolean titleLoaded;
    static int titleCycle;
    static String firstLine = "";
    static String secondLine = "";
    static boolean inputFocused;

    /**
     * Reports an error caught on a worker thread: the message, if any, and the stack trace go to
     * standard error; for a wrapped error, the places it passed through and the trace of its cause.
     */
    static void reportError(String message, Throwable error, int guard) {
        // message and error may each be null; a null one is skipped.
        if (message != null) {
            System.err.println(message);
        }
        // Only the outer wrapper is opened: its context is printed, and then its cause's trace
        // instead of its own.
        if (error instanceof WrappedException) {
            System.err.println(((WrappedException) error).context);
            error = ((WrappedException) error).cause;
        }
        // A wrapper with no cause prints only its context.
        if (error != null) {
            error.printStackTrace();
        }
    }
}
