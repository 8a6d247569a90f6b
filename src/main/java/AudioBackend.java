import java.awt.Component;

public abstract class AudioBackend {

    public static short[][] curveTable;
    public static final int FRAME_SIZE = 74;
    static final int MAX_CHANNELS = 50;
    public static PacketBuffer renderer;
    public static final int BUFFER_SIZE = 132;
    static final int DEFAULT_DEPTH = 8;
    protected static int protectedCount;

    /**
     * Any Throwable while constructing WasapiBackend, Errors included, becomes null, so callers
     * must handle a null backend. The other create methods behave the same way.
     */
    public static AudioBackend createDefault() {
        try {
            return new WasapiBackend();
        } catch (Throwable e) {
            return null;
        }
    }

    public abstract void applyFlags(Component component, byte marker);

    public abstract void attach(Component component);

    public abstract int  readFlags(byte marker);

    public static AudioBackend createFallback() {
        try {
            return new WasapiBackend();
        } catch (Throwable e) {
            return null;
        }
    }

    public abstract void setLevel(Component component, int level);

    public abstract int  getLevel();

    public static AudioBackend createPrimary() {
        try {
            return new WasapiBackend();
        } catch (Throwable e) {
            return null;
        }
    }

    public static AudioBackend createSecondary() {
        try {
            return new WasapiBackend();
        } catch (Throwable e) {
            return null;
        }
    }

    public abstract void detach(Component component);

    public abstract void refresh(Component component);

    public abstract int  getState();

    AudioBackend() {
        try {
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("bb.<init>(").append(')').toString());
        }
    }

    // moves the given channel to the front of the table, keeping the order of the others
    static void removeChannel(int channelId, int value, byte marker) {
        try {
            // channelId must be one of the four entries in ChannelTable.sortKeys. If it is
            // absent, the fourth copy writes past the arrays and the exception is rethrown via
            // wrapError. If it appears twice, the last slot stays 0. Example: ids 5, 2, 9, 7 with
            // channelId 9 become 9, 5, 2, 7.
            int[] ids = new int[4];
            int[] values = new int[4];
            ids[0] = channelId;
            values[0] = value;
            int count = 1;
            for (int index = 0; index < 4; index++) {
                if (ChannelTable.sortKeys[index] != channelId) {
                    ids[count] = ChannelTable.sortKeys[index];
                    values[count] = ChannelTable.sortDirections[index];
                    count++;
                }
            }
            // Fresh arrays replace the old ones, so code still holding the previous arrays sees
            // the old order.
            ChannelTable.sortKeys = ids;
            ChannelTable.sortDirections = values;
            // channelEntries is then re-sorted against the new ids and values.
            Util.sortByKeys(ChannelTable.entries, 0, ChannelTable.entries.length - 1, ChannelTable.sortKeys, ChannelTable.sortDirections, -1288671807);
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("bb.y(").append(')').toString());
        }
    }
}
