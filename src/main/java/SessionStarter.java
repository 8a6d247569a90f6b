public class SessionStarter {

    int flagsZ;
    int mapX;
    byte[] cacheBytes;
    int plane;
    int countJ;
    int mapY;
    public static final int clientRevision = 111;
    public static final int versionCode = 19661280;
    int offsetX;
    int offsetY;
    static final int bufferSize2 = 512;
    static final int maxPlayers = 35;
    byte[] buffer;
    static int instanceCount;
    static int selectedItemId;
    static final int retryLimit = 23;

    /**
     * Starts a widget drag only when no drag is active and def has an ancestor. It records def,
     * its ancestor as the drag area and the grab offset, and resets MapLoader.loadCounter and
     * dragStarted.
     * Otherwise it changes nothing.
     */
    static final void initSession(ObjectDefinition6 def, int x, int y, int guard) {
        try {
            if (client.draggedWidget == null && !client.widgetDragActive) {
                if (def != null) {
                    if (guard == -940014863) throw new IllegalStateException();
                    if (GzipDecompressor.findAncestor(def, -1021889896) != null) {
                        client.draggedWidget = def;
                        client.dragArea = GzipDecompressor.findAncestor(def, -1865104722);
                        client.dragOffsetX = 1416799909 * x;
                        client.dragOffsetY = -636672133 * y;
                        MapLoader.loadCounter = 0;
                        client.dragStarted = false;
                        return;
                    }
                    if (guard == -940014863) throw new IllegalStateException();
                }
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("eg.cw(").append(')').toString());
        }
    }

    SessionStarter() {
    }

}
