import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigInteger;

/**
 * The program's main class: it starts the client and holds its static state.
 */
public class client extends GameShell {


    static BitBuffer packetOut = new BitBuffer(5000);
    static Actor[] actors = new Actor[2048];
    static Camera[] cameras = new Camera[32768];
    static int cycle;
    static int markerX;
    static int markerY;
    static int markerState;
    static int markerCycle;
    static int[] menuArgX = new int[500];
    static int[] menuArgY = new int[500];
    static int[] menuOpcodes = new int[500];
    static int[] menuData = new int[500];
    static String[] menuOptions = new String[500];
    static int menuOptionCount;
    static int selectionMode;
    static int selectedSpellChild;
    static String selectedItemName;
    static String selectedSpellAction;
    static String selectedSpellName;
    static boolean spellSelected;
    static int componentTimer;
    static int componentSlot;
    static ObjectDefinition6 pendingComponent;
    static boolean autoCloseInterface;
    static boolean checkTargetFlags;
    static int[] chatTypes = new int[100];
    static String[] chatSenders = new String[100];
    static String[] chatPrefixes = new String[100];
    static String[] chatTexts = new String[100];
    static int chatCounter;
    static int chatChangeCycle;
    static int[] levels = new int[25];
    static int[] currentLevels = new int[25];
    static int[] experience = new int[25];
    static boolean membersWorld;
    static int runEnergy;
    static int weight;
    static int mouseMode;
    static ObjectDefinition6 draggedWidget;
    static ObjectDefinition6 draggedWidgetParent;
    static ObjectDefinition6 dragArea;
    static ObjectDefinition6 dragTarget;
    static int dragAreaX;
    static int dragAreaY;
    static int dragOffsetX;
    static int dragOffsetY;
    static int dragStartX;
    static int dragStartY;
    static boolean dragActive;
    static boolean dragHeld;
    static boolean dragMoved;
    static boolean dragStarted;
    static boolean widgetDragActive;
    static int cameraYaw;
    static int cameraPitch;
    static int cameraYawSpeed;
    static int cameraPitchSpeed;
    static int cameraHeightLimit;
    static int cameraOffsetX;
    static int cameraOffsetY;
    static boolean scrollbarDragging;
    static int scrollbarDragMargin;
    static int mouseWheelRotation;
    static int musicVolume;
    static int soundEffectVolume;
    static int ambientSoundVolume;
    static int currentSongId;
    static boolean songPending;
    static int settingType5Value;
    static int settingType6Value;
    static int settingType9Value;


    static LinkedQueue pendingNodes = new LinkedQueue();

    static String[] playerOptions = new String[8];
    static boolean[] playerOptionsPriority = new boolean[8];
    static int[] playerMenuTypes = new int[8];
    static int rootInterface;
    static int scrollbarTrackColor;
    static int scrollbarThumbColor;
    static int scrollbarHighlightColor;
    static int scrollbarShadowColor;
    static ObjectDefinition6 clickedWidget;
    static boolean clickedWidgetDrawn;
    static int clickedWidgetX;
    static int clickedWidgetY;
    static boolean draggedWidgetDrawn;
    static int draggedWidgetX;
    static int draggedWidgetY;
    static int minimapState;
    static int walkFlag;
    static HashTable openSubInterfaces = new HashTable(8);
    static LinkedQueue scriptEvents = new LinkedQueue();
    static LinkedQueue releaseEvents = new LinkedQueue();
    static LinkedQueue timerEvents = new LinkedQueue();
    static int varTransmitCount;
    static int[] varTransmitIds = new int[32];
    static int invTransmitCount;
    static int[] invTransmitIds = new int[32];
    static int statTransmitCount;
    static int[] statTransmitIds = new int[32];
    static int chatTransmitCycle;
    static int friendTransmitCycle;
    static int clanTransmitCycle;
    static int miscTransmitCycle;
    static int transmitCycle;
    static int keyEventCount;
    static int[] keyCodes = new int[128];
    static int[] keyChars = new int[128];
    static long lastLoginTime;
    static int loginStage;
    static boolean fullRedraw;
    static long lastPacketTime;
    static int lastOpcode;
    static int secondLastOpcode;
    static int thirdLastOpcode;
    static int packetTimer;
    static int idleTimer;
    static int logoutTimer;
    static int hintArrowType;
    static int chatMessageCount;
    static int itemSelectionState;
    static int flagState;
    static int cameraOffsetZ;
    static int destinationState;
    static int playerCount;
    static LinkedQueue projectiles = new LinkedQueue();
    static LinkedQueue graphicsObjects = new LinkedQueue();
    static LinkedQueue[][][] groundItems = new LinkedQueue[4][104][104];
    static LinkedQueue pendingSpawns = new LinkedQueue();
    static int soundEffectCount;
    static int areaSoundCount;
    static int ambientSoundCount;
    static int[] componentStates = new int[4000];
    static ObjectDefinition6 pressedComponent;
    static PlayerAppearance playerAppearance = new PlayerAppearance();
    static boolean tabsDirty;
    static boolean[] componentDirty = new boolean[100];
    static ObjectDefinition6 selectedComponent;
    static int areaFlag;
    static boolean showDebugInfo;
    static int fps;

    static int cycleDelta;
    static int pendingEnabled;
    static int[] pendingValues = new int[50];
    static int[] pendingKinds = new int[50];
    static int[] pendingExtras = new int[50];
    static SoundEffect[] pendingObjects = new SoundEffect[50];
    static int[] pendingFlags = new int[50];
    static int pendingUpdateCount;
    static int staleCount;
    static int[] staleIndices = new int[1000];
    static int activeId;
    static ObjectDefinition6 activeTarget;
    static int animTick;
    static boolean clampEnabled;
    static boolean clampActive;
    static int cursorOffsetX;
    static int cursorOffsetY;
    static int dragOffX;
    static int dragOffY;
    static int dragSlot;
    static int dragState;
    static boolean[] drawnFlags = new boolean[100];
    static int frameCounter;
    static ObjectDefinition6 hoverEntity;
    static int hoverSlot;
    static boolean inputBlocked;
    static int lastClickX;
    static int lastClickY;
    static boolean menuDisabled;
    static boolean minimapHidden;
    static int originOffX;
    static int originOffY;
    static int originX;
    static int originY;
    static int originZ;
    static int selectedActor;
    static int selectedNpc;
    static boolean[] shakeEnabled = new boolean[5];
    static int[] shakeAmplitude = new int[5];
    static int[] shakeJitter = new int[5];
    static int[] shakePhase = new int[5];
    static int[] shakeSpeed = new int[5];
    static int targetType;
    static boolean textWrap;
    static int trackA;
    static int trackB;
    static int pendingCount;

    static int destinationX;
    static int destinationY;
    static int npcCount;
    static int[] npcIndices = new int[32768];
    static boolean lowDetailMode;
    static int renderCycle;
    static int[][] tileCycles = new int[104][104];
    static NameKind nameFormat;
    static int friendCount;
    static FriendEntry[] friends = new FriendEntry[400];
    static int accountType;
    static int ignoreCount;
    static FriendEntry[] ignores = new FriendEntry[100];
    static CollisionMap[] collisionMaps = new CollisionMap[4];
    static boolean debugMode;
    static int currentLevel;
    static boolean singlePlane;
    static int rectangleCount;
    static int[] rectangleX = new int[100];
    static int[] rectangleY = new int[100];
    static int[] rectangleWidth = new int[100];
    static int[] rectangleHeight = new int[100];
    static boolean[] rectangleDirty = new boolean[100];
    static LinkedQueue[][][] tileItems = new LinkedQueue[4][104][104];
    static HashTable countOverrides = new HashTable(16);
    static boolean dynamicRegion;
    static int[][][] regionTemplates = new int[4][13][13];
    static int iconCount;
    static Sprite2[] iconShapes = new Sprite2[1000];
    static int[] iconX = new int[1000];
    static int[] iconY = new int[1000];

    static BitBuffer inBuffer = new BitBuffer(5000);
    static int packetSize;
    static PacketBuffer chatBuffer = new PacketBuffer(5000);
    static LinkedQueue tileChanges = new LinkedQueue();
    static int actorCount;
    static int[] actorIndices = new int[2048];
    static int cameraCount;
    static int[] cameraIndices = new int[32768];
    static int updatedActorCount;
    static int[] updatedActorIndices = new int[2048];
    static PacketBuffer[] playerAppearanceBuffers = new PacketBuffer[2048];
    /**
     * Orientation for each of the eight step directions of LocRenderer.step, with 0 facing -y
     * and a quarter turn of 512 toward -x.
     */
    static int[] directionAngles = {768, 1024, 1280, 512, 1536, 256, 0, 1792};

    static int loginState;
    static boolean connecting;
    static int idleTicks;
    static BitBuffer packetIn = new BitBuffer(5000);
    static BitBuffer bitOut = new BitBuffer(5000);
    static boolean flagA;
    static ArchiveStore archive1;
    static ArchiveStore archive2;
    static ArchiveStore archive4;
    static ArchiveStore archive5;
    static ArchiveStore archive9;
    static ArchiveStore archive10;
    static ArchiveStore archive12;
    static ArchiveStore archive13;
    static ArchiveStore archive14;
    static ArchiveStore archive15;
    static int retries;
    static int delay;
    static int chatMode;
    static boolean chatBool;
    static int localPlayerIndex;
    static int packetOpcode;
    static java.applet.Applet applet;
    static int gameState;
    static int subState;
    static boolean currentFlag;
    static int worldId;
    static int portMode;
    static int updateTimer;
    static int minimapRotation;
    static int minimapZoom;
    static int keepAliveCounter;
    static boolean socketError;
    static boolean menuOpen;
    static String[] menuTargets = new String[500];
    static ObjectDefinition6 activeComponent;

    static boolean cameraFollow;
    static int appliedHoverTimer;
    static int screenX;
    static int screenY;

    static ClippedRasterBlitter boldFont;
    static String cacheFolder;
    int loadingStage;
    int drawnPercent = -1;

    /**
     * A setting as a page would give it: "name=value" on the command line, else the system property of that name, else the
     * default.
     */
    static String setting(String[] args, String name, String fallback) {
        for (String arg : args) {
            if (arg.startsWith(name + "=")) {
                return arg.substring(name.length() + 1);
            }
        }
        return System.getProperty(name, fallback);
    }

    /**
     * Takes the settings: the world, the game server's host and ports, the world-list address, the RSA public key and the
     * cache folder.
     */
    static void readSettings(String[] args) {
        worldId = Integer.parseInt(setting(args, "world", "1")) * 1509450689;
        ObjectDefinition5.defaultLabel = setting(args, "host", "127.0.0.1");
        Session.counter = Integer.parseInt(setting(args, "port", "43594")) * -570442917;
        Projectile.counter = Integer.parseInt(setting(args, "altport", "443")) * -34637671;
        ArchiveStore.sequence = 1405203931 * Session.counter;
        ClientGlobals.serverListUrl = setting(args, "worldlist", "http://127.0.0.1:8080/worldlist.ws");
        RsaKeys.rsaExponent = new BigInteger(setting(args, "rsaexponent", "65537"));
        String modulus = setting(args, "rsamodulus", null);
        RsaKeys.rsaModulus = modulus == null ? null : new BigInteger(modulus);
        cacheFolder = setting(args, "cache", null);
    }

    /**
     * Opens the window holding the game canvas and runs the client in it.
     */
    public static void main(String[] args) {
        readSettings(args);
        client game = new client();
        game.startShell(765, 503);
        UpdateWorker.start(TaskHost.taskQueue, setting(args, "update.host", "127.0.0.1"), Integer.parseInt(setting(args, "update.port", "43595")));
        Frame frame = new Frame("Game");
        frame.setResizable(false);
        frame.add(UrlResourceReader.canvas);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                HslColour.awaitNotify((byte) 0);
                ClientActionHandler.flushAll((byte) 1);
                System.exit(0);
            }
        });
        frame.setVisible(true);
        UrlResourceReader.canvas.requestFocus();
        new Thread(game).start();
    }

    /**
     * One logic tick: loading in state 0, the title screen's flames and input in states 5 to 20.
     */
    void doLogic() {
        cycle += -2017770385;
        int state = gameState * 1553832203;
        if (state == 0) {
            this.load();
        } else if (state == 5 || state == 10 || state == 20) {
            ChannelTable.pendingFlameTicks += -356606257;
            RequestQueue.processFrame(null, 1592134706);
        }
        InputHandler.clickButton = 0;
    }

    void doDraw() {
        int state = gameState * 1553832203;
        if (state == 0) {
            int percent = ChannelTable.loadingPercent * 2008566971;
            if (percent != this.drawnPercent || fullRedraw) {
                this.drawnPercent = percent;
                fullRedraw = false;
                drawLoadingBar(percent, ChannelTable.loadingText);
            }
        } else if (state == 5 || state == 10 || state == 20) {
            Projectile.drawWorldSelect(boldFont, BasicCanvas.smallFont, (byte) 0);
        } else if (state == 30) {
            drawGame();
        }
    }

    /**
     * The game screen: the root interface, whose viewport (content type 1337) and minimap (1338) MapLoader.renderEntities
     * draws, into the cleared frame buffer and onto the canvas.
     */
    static void drawGame() {
        int root = rootInterface * 783789859;
        if (root == -1 || !FrameLoader.loadFrame(root, (byte) 1)) {
            return;
        }
        rectangleCount = 0;
        ModelRenderable.frameBuffer.fillAll((byte) 3);
        ArrayFiller.fillRect(0, 0, 765, 503, 0);
        MapLoader.renderEntities(ObjectDefinition6.definitions[root], -1, 0, 0, 765, 503, 0, 0, -1, 68925662);
        try {
            ModelRenderable.frameBuffer.drawPlain(UrlResourceReader.canvas.getGraphics(), 0, 0);
        } catch (Exception e) {
            UrlResourceReader.canvas.repaint();
        }
    }

    static void setLoading(int percent, String text) {
        ChannelTable.loadingPercent = percent * -1530128269;
        ChannelTable.loadingText = text;
    }

    /**
     * The loading steps, one a tick: the disk cache and the preferences, the archives, the fonts, then the title screen.
     */
    void load() {
        try {
            if (this.loadingStage == 0) {
                setLoading(0, "Starting up");
                if (cacheFolder != null) {
                    System.setProperty("user.home", cacheFolder);
                }
                CacheBootstrap.openCache("game", "live", 32, 16, 0);
                FileCache.storage = readPreferences();
                CameraState.player = new MusicPlayer();
                this.loadingStage = 10;
            } else if (this.loadingStage == 10) {
                setLoading(10, "Opening the archives");
                this.openArchives();
                this.loadingStage = 20;
            } else if (this.loadingStage == 20) {
                if (BitUtils.bitTable.groupIndex == null || archive10.groupIndex == null || archive13.groupIndex == null) {
                    setLoading(20, "Loading the archive indexes");
                    return;
                }
                this.loadingStage = 30;
            } else if (this.loadingStage == 30) {
                String[] names = {"plain11", "plain12", "bold12"};
                ClippedRasterBlitter[] fonts = new ClippedRasterBlitter[3];
                for (int font = 0; font < 3; font++) {
                    fonts[font] = ModelDecoder.loadGroupByName(BitUtils.bitTable, archive13, names[font], "");
                    if (fonts[font] == null) {
                        setLoading(30, "Loading fonts");
                        return;
                    }
                }
                BasicCanvas.smallFont = fonts[0];
                Projectile.font = fonts[1];
                boldFont = fonts[2];
                this.loadingStage = 40;
            } else if (this.loadingStage == 40) {
                int count = Packable.countTitleSprites(archive10, BitUtils.bitTable, (byte) -1);
                if (count < 6) {
                    setLoading(40 + count * 10, "Loading the title screen");
                    return;
                }
                ClientHelper.loadTitleScreen(UrlResourceReader.canvas, archive10, BitUtils.bitTable, (byte) 0);
                setState(10, 0);
            }
        } catch (Exception e) {
            ChannelTable.reportError("loading failed", e, 0);
            this.stopped = true;
        }
    }

    /**
     * The preferences as saved, or the defaults when there are none.
     */
    static SaveData readPreferences() {
        try {
            CacheFileAccess file = PreferenceStore.openPreferences("", GameEnvironment.instance.storageName, false, 0);
            PacketBuffer buffer = new PacketBuffer((int) file.getTotalSize(0));
            file.readBytes(buffer.buffer, 0, buffer.buffer.length, (byte) 0);
            file.close((byte) 0);
            if (buffer.buffer.length > 0) {
                return new SaveData(buffer);
            }
        } catch (Exception e) {
        }
        return new SaveData();
    }

    /**
     * Opens the 16 archives of the disk cache. Their checksums and versions come from the reference table: the one stored in
     * the master index when there is one, else the update server's.
     */
    void openArchives() {
        BlockCache master = new BlockCache(255, CacheDirs.dataFile, CacheDirs.masterIndexFile, 500000);
        byte[] reference = master.readRecord(255, (byte) 100);
        if (reference != null) {
            GameState.referenceBuffer = new PacketBuffer(reference);
        }
        CacheIndex[] archives = new CacheIndex[16];
        for (int id = 0; id < 16; id++) {
            archives[id] = new CacheIndex(new BlockCache(id, CacheDirs.dataFile, CacheDirs.indexFiles[id], 1000000), master, id, false, false);
            PreferenceStore.storeTable(archives[id], id, 0);
        }
        ModelDef.textureBank = archives[0];
        archive1 = archives[1];
        archive2 = archives[2];
        GameConstants.modelCache = archives[3];
        archive4 = archives[4];
        archive5 = archives[5];
        BufferedFile.cacheIndex = archives[5];
        ObjectDefinition.archive = archive2;
        ModelDef.archive = archive2;
        ObjectDefinition.modelLoader = archives[7];
        GameConstants.definitionCache = archives[6];
        HslColour.renderer = archives[7];
        BitUtils.bitTable = archives[8];
        archive9 = archives[9];
        archive10 = archives[10];
        CacheBootstrap.fileStore = archives[11];
        archive12 = archives[12];
        archive13 = archives[13];
        archive14 = archives[14];
        archive15 = archives[15];
    }
}
