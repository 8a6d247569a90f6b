/*
 * Starts and drives the client: main reads the settings, opens a window around the shared canvas
 * and runs the game object on a thread of its own, and doLogic and doDraw are the per-tick entry
 * points. Both branch on the game state: state 0 steps through load's stages, the title and login
 * states hand off to other classes, and state 30 runs gameTick. That method reads whole server
 * packets into inBuffer and dispatches them by opcode to handlers that update the many static
 * fields here, then runs input, menu, camera and item drags and flushes packetOut once. drawGame
 * renders the root interface from that same static state into the frame buffer and then onto the
 * canvas.
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;

/**
 * The program's main class: it starts the client and holds its static state.
 */
public class client extends GameShell {


    /**
     * Written by the tick's handlers and senders (reflection answers, mouse samples, the idle
     * notice, item moves) and sent in one write at the end of gameTick, which then resets its
     * position.
     */
    static BitBuffer packetOut = new BitBuffer(5000);
    static Actor[] actors = new Actor[2048];
    static Camera[] cameras = new Camera[32768];
    /**
     * Advanced at the start of every doLogic; the projectile times read from packets are offsets
     * added to it.
     */
    static int cycle;
    /**
     * The click cross: walkToClickedTile sets it at the click's screen position, and drawMenu
     * advances it each frame and clears markerState once markerCycle reaches 400.
     */
    static int markerX;
    static int markerY;
    static int markerState;
    static int markerCycle;
    /**
     * Parallel arrays holding up to 500 menu entries by index; after resetMenu, entry 0 is Cancel,
     * and the highest filled entry is the one a left click carries out.
     */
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
    /**
     * Indexed by skill and filled by the SKILL packet: currentLevels and experience as sent, and
     * levels worked out from experience.
     */
    static int[] levels = new int[25];
    static int[] currentLevels = new int[25];
    static int[] experience = new int[25];
    static boolean membersWorld;
    static int runEnergy;
    static int weight;
    static int mouseMode;
    static ObjectDefinition6 draggedWidget;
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
    /**
     * Checked by the MUSIC packet: while it reads as zero, a new song is not started and
     * songPending is set instead.
     */
    static int musicVolume = 255 * 2096586555;
    // Both start at the top level, 127.
    static int soundEffectVolume = 392072925;
    static int ambientSoundVolume = -1237664707;
    static int currentSongId = -156689633;
    static boolean songPending;
    static int settingType5Value;
    static int settingType6Value;
    static int settingType9Value;


    static LinkedQueue pendingNodes = new LinkedQueue();

    static String[] playerOptions = new String[8];
    static boolean[] playerOptionsPriority = new boolean[8];
    static int[] playerMenuTypes = new int[8];
    /**
     * As gameTick and drawGame read it, -1 means no root interface, and both then skip the
     * interface entirely; OPEN_ROOT_INTERFACE sets it.
     */
    static int rootInterface = -329185419;
    static int scrollbarTrackColor;
    static int scrollbarThumbColor;
    static int scrollbarHighlightColor;
    static int scrollbarShadowColor;
    static int minimapState;
    static int walkFlag;
    /**
     * Open sub-interfaces keyed by the parent component's int id from OPEN_SUB_INTERFACE;
     * CLOSE_SUB_INTERFACE looks them up by the same int.
     */
    static HashTable openSubInterfaces = new HashTable(8);
    /**
     * Drained each game tick in this order: scripts, releases, then timers, each until empty.
     */
    static LinkedQueue scriptEvents = new LinkedQueue();
    static LinkedQueue releaseEvents = new LinkedQueue();
    static LinkedQueue timerEvents = new LinkedQueue();
    /**
     * Rings of 32 changed ids: each write goes to count & 31, so the 33rd change overwrites slot 0
     * and only the last 32 are kept.
     */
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
    /**
     * The last three opcodes name the failing packet in gameTick's error report; packetTimer
     * counts the ticks since the last whole packet, and past 750 the connection is treated as
     * lost.
     */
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
    static int[] pendingValues = new int[50];
    static int[] pendingKinds = new int[50];
    static int[] pendingExtras = new int[50];
    static SoundEffect[] pendingObjects = new SoundEffect[50];
    static int[] pendingFlags = new int[50];
    static int staleCount;
    static int[] staleIndices = new int[1000];
    static int activeId;
    static ObjectDefinition6 activeTarget;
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
    /**
     * Five camera shakes by index: CAMERA_SHAKE fills one and enables it with its phase at 0,
     * updateCamera advances every phase each tick, and CAMERA_RESET disables all of them.
     */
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
    /**
     * One queue of ground items per tile, for each of four planes over 104 by 104 tiles; the
     * ground item handlers set a slot back to null whenever its queue is empty.
     */
    static LinkedQueue[][][] tileItems = new LinkedQueue[4][104][104];
    static HashTable countOverrides = new HashTable(16);
    static boolean dynamicRegion;
    static int[][][] regionTemplates = new int[4][13][13];
    static int iconCount;
    static Sprite2[] iconShapes = new Sprite2[1000];
    static int[] iconX = new int[1000];
    static int[] iconY = new int[1000];

    /**
     * Holds one packet's payload; readPacket rewinds it to the start before filling it, so a
     * handler that reads less leaves nothing over for the next packet.
     */
    static BitBuffer inBuffer = new BitBuffer(5000);
    static int packetSize;
    static PacketBuffer chatBuffer = new PacketBuffer(5000);
    static LinkedQueue tileChanges = new LinkedQueue();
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
    static BitBuffer bitOut = new BitBuffer(5000);
    static boolean flagA;
    static ArchiveStore archive1;
    static ArchiveStore archive2;
    static ArchiveStore archive4;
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
    /**
     * Holds the opcode of a packet whose header has been read but whose payload has not fully
     * arrived, so readPacket can finish it on a later call.
     */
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
    /**
     * Starts at -1, a value no percent passed to setLoading here takes, so the first loading frame
     * is always drawn.
     */
    int drawnPercent = -1;

    /**
     * A setting as a page would give it: "name=value" on the command line, else the system property of that name, else the
     * default.
     */
    static String setting(String[] args, String name, String fallback) {
        // The first argument starting with name= wins, so a repeated setting keeps its earlier
        // value; the prefix includes the =, so an argument for a longer name that begins with this
        // one does not match.
        for (String arg : args) {
            if (arg.startsWith(name + "=")) {
                return arg.substring(name.length() + 1);
            }
        }
        // With a null fallback an absent property gives null, and the callers below keep that
        // null.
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
        // Derived from the port value just stored in Session.counter, so it must stay after that
        // line.
        ArchiveStore.sequence = 1405203931 * Session.counter;
        ClientGlobals.serverListUrl = setting(args, "worldlist", "http://127.0.0.1:8080/worldlist.ws");
        RsaKeys.rsaExponent = new BigInteger(setting(args, "rsaexponent", "65537"));
        String modulus = setting(args, "rsamodulus", null);
        // Without rsamodulus the modulus stays null; with it, a value that is not a decimal
        // integer makes BigInteger throw and main stops.
        RsaKeys.rsaModulus = modulus == null ? null : new BigInteger(modulus);
        // Null leaves user.home as it is when load opens the cache.
        cacheFolder = setting(args, "cache", null);
    }

    /**
     * Opens the window holding the game canvas and runs the client in it.
     */
    public static void main(String[] args) {
        // Settings come first: the ports, host and cache folder they fill are read by what
        // follows, and a bad number makes parseInt throw before any window opens.
        readSettings(args);
        client game = new client();
        // 765 by 503 is the area the whole class draws and clips to (drawGame, gameTick's
        // processGroup, the renderEntities calls).
        game.startShell(765, 503);
        UpdateWorker.start(TaskHost.taskQueue, setting(args, "update.host", "127.0.0.1"), Integer.parseInt(setting(args, "update.port", "43595")));
        Frame frame = new Frame("Game");
        frame.setResizable(false);
        // The frame adds whatever UrlResourceReader.canvas holds at this point, so the calls above
        // must have set it.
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
        // Focus goes to the canvas so key events reach it without a first click.
        UrlResourceReader.canvas.requestFocus();
        // The game runs on a new thread, leaving main and the AWT event thread free.
        new Thread(game).start();
    }

    /**
     * Opcodes of the game server's packets that the first commit does not number; the README lists them with the client's.
     */
    static final int MAP_REGION = 73;
    static final int KEEP_ALIVE_ANSWER = 1;
    static final int LOGOUT = 5;
    static final int REFLECTION_CHECK = 6;
    static final int OPEN_ROOT_INTERFACE = 10;
    static final int OPEN_SUB_INTERFACE = 11;
    static final int CLOSE_SUB_INTERFACE = 12;
    static final int COMPONENT_TEXT = 13;
    static final int COMPONENT_COLOUR = 14;
    static final int COMPONENT_SPRITE = 15;
    static final int COMPONENT_MODEL = 16;
    static final int COMPONENT_POSITION = 17;
    static final int COMPONENT_HIDDEN = 18;
    static final int COMPONENT_SCROLL = 19;
    static final int INVENTORY = 20;
    static final int VARP = 21;
    static final int VARBIT = 22;
    static final int SKILL = 23;
    static final int SOUND_EFFECT = 30;
    static final int MUSIC = 31;
    static final int LOC_ADD = 40;
    static final int LOC_REMOVE = 41;
    static final int LOC_CHANGE = 42;
    static final int GROUND_ITEM_ADD = 43;
    static final int GROUND_ITEM_REMOVE = 44;
    static final int PLAYER_UPDATE = 50;
    static final int NPC_UPDATE = 51;
    static final int PROJECTILE = 52;
    static final int SPOT_ANIMATION = 53;
    static final int CAMERA_MOVE_TO = 74;
    static final int CAMERA_LOOK_AT = 75;
    static final int CAMERA_SHAKE = 76;
    static final int CAMERA_RESET = 77;
    static final int GAME_MESSAGE = 60;
    static final int PRIVATE_MESSAGE_IN = 62;
    static final int FRIEND = 63;
    static final int IGNORE = 64;

    /**
     * Opcodes of the client's packets that the first commit does not number.
     */
    static final int REFLECTION_ANSWER = 99;
    static final int MOUSE_SAMPLES = 100;
    static final int IDLE = 101;
    static final int MOVE_ITEM = 112;
    static final int REMOVE_FRIEND = 102;
    static final int ADD_IGNORE = 103;
    static final int REMOVE_IGNORE = 104;
    static final int PRIVATE_MESSAGE = 105;

    /**
     * One logic tick: loading in state 0, the title screen's flames and input in states 5 to 20, the login in states 20 and
     * 40 (40 is the connection lost, reconnecting), the game in state 30.
     */
    void doLogic() {
        // The cycle advances before anything else, so every handler this tick sees the same new
        // value.
        cycle += -2017770385;
        CameraState.updateMusic();
        // Read once: when load switches to the title state, the rest of this tick still acts as
        // state 0, and the title logic starts on the next tick.
        int state = gameState * 1553832203;
        if (state == 0) {
            this.load();
        } else if (state == 5 || state == 10 || state == 20) {
            RequestQueue.processFrame(null, 1592134706);
        }
        if (state == 20 || state == 40) {
            ObjectDefinition2.updateConnectionState(0);
        } else if (state == 30) {
            gameTick();
        }
        // The click is cleared after every tick, so each click is seen by exactly one tick's
        // handlers.
        InputHandler.clickButton = 0;
    }

    void doDraw() {
        int state = gameState * 1553832203;
        if (state == 0) {
            int percent = ChannelTable.loadingPercent * 2008566971;
            // Redrawn only when the percent changed or a full redraw was asked for; the request is
            // used up here.
            if (percent != this.drawnPercent || fullRedraw) {
                this.drawnPercent = percent;
                fullRedraw = false;
                drawLoadingBar(percent, ChannelTable.loadingText);
            }
        } else if (state == 5 || state == 10 || state == 20) {
            Projectile.drawWorldSelect(boldFont, BasicCanvas.smallFont, (byte) 0);
        } else if (state == 30 || state == 40) {
            // State 40 draws the game too, so the connection-lost message appears over the last
            // scene.
            drawGame();
        }
    }

    /**
     * One tick of the game: the packets that have arrived, the reflection answers, the mouse samples, the idle notice, the
     * keep-alive, then what was written goes out. A broken or silent connection is the connection lost; a packet whose
     * handling fails is reported with the last three opcodes and ends the session as a logout does.
     */
    static void gameTick() {
        try {
            try {
                // At most 100 packets a tick; the loop also stops when a packet has not fully
                // arrived or a handler has moved the state away from 30.
                for (int count = 0; count < 100 && gameState * 1553832203 == 30 && readPacket(); count++) {
                }
            } catch (RuntimeException e) {
                // Any runtime failure in a handler lands here, including out-of-range ids or
                // indices read from a packet; StringConstants.process then runs as it does for
                // LOGOUT, and the rest of the tick is skipped.
                ChannelTable.reportError("packet " + lastOpcode * 884991331 + " (size " + packetSize * -1597710331 + ") failed, last opcodes " + lastOpcode * 884991331 + "," + secondLastOpcode * -2142138985 + "," + thirdLastOpcode * 620591593, e, 0);
                StringConstants.process(0);
                return;
            }
            // After a logout, or with no stream left, there is nothing more to do for the game
            // this tick.
            if (gameState * 1553832203 != 30 || CacheFileAccess.sharedBuffer == null) {
                return;
            }
            MapLoader.processMovingEntities((short) 0);
            if (Camera.regionPending) {
                Camera.buildRegion();
            }
            // Iterates over an array copy, so changes dispatchEvents makes to pendingEvents cannot
            // disturb the loop.
            for (int group : BitUtils.pendingEvents.toArray(new Integer[0])) {
                BitUtils.dispatchEvents(group, -598705264);
            }
            ActorMotion.tick();
            // Each whole packet resets the timer, so 750 ticks without one, or socketError, count
            // as a lost connection; the flag is cleared first so it is not seen again.
            if (++packetTimer > 750 || socketError) {
                socketError = false;
                throw new IOException();
            }
            ChatBox.readKeys();
            int root = rootInterface * 783789859;
            if (root != -1 && FrameLoader.loadFrame(root, (byte) -58)) {
                // Reset on every tick before the root's components are processed.
                dragActive = false;
                dragHeld = false;
                InputHandler.processGroup(root, 0, 0, 765, 503, 0, 0, (byte) 0);
                GzipDecompressor.updateChildren(ObjectDefinition6.definitions[root], -1, 1959521161);
            }
            // Each queue is emptied before the next; an event queued while these run is handled in
            // this tick if its queue is still being drained, and otherwise waits for the next
            // tick.
            for (LinkedQueue events : new LinkedQueue[] {scriptEvents, releaseEvents, timerEvents}) {
                for (ActionEvent2 event; (event = (ActionEvent2) events.removeFirst()) != null; ) {
                    ModelDef.execute(event, 0);
                }
            }
            if (draggedWidget != null) {
                SaveData.updateCamera(0);
            }
            dragItem();
            processMenuClick();
            walkToClickedTile();
            transmitCycle += -813279483;
            Model3.playPendingEntries();
            SpotAnimation.updateAmbientSounds();
            updateCamera();
            FrameRenderer.countDownOverheadText();
            ClientHelper.runReflectionQueue(packetOut, REFLECTION_ANSWER, 0);
            sendMouseSamples();
            // Compared with == so the idle notice goes out once, on the tick the count reaches
            // 4500, and not on every tick after.
            if (++InputHandler.idleCycles == 4500) {
                packetOut.writeOpcode(IDLE, 0);
            }
            ClientHelper.sendKeepAlive(false, 0);
            // Everything written this tick goes out in one write; resetting the position starts
            // the next tick's packets at the beginning of the buffer.
            if (packetOut.position * -893670275 > 0) {
                CacheFileAccess.sharedBuffer.writeBuffered(packetOut.buffer, 0, packetOut.position * -893670275, 0);
                packetOut.position = 0;
            }
        } catch (IOException e) {
            // Reached from the timeout above, a stream read or the final write; the pending state
            // is cleared as for a lost connection.
            GlobalState.clearPendingState((byte) 0);
        }
    }

    /**
     * Reads one packet of the game server if all of it has arrived: its opcode through the inbound cipher, its size as a
     * short, as the first region packet carries them, then its payload into inBuffer; then hands it to its handler, after
     * shifting its opcode into the last three (lastOpcode, secondLastOpcode, thirdLastOpcode).
     */
    static boolean readPacket() throws IOException {
        SocketStream stream = CacheFileAccess.sharedBuffer;
        // The 3-byte header is read once and kept in packetOpcode and packetSize, so a packet
        // whose payload arrives over several ticks is picked up where it stopped.
        if (packetOpcode * 1258031593 == -1) {
            if (stream.available(0) < 3) {
                return false;
            }
            stream.readBlock(inBuffer.buffer, 0, 3, 0);
            inBuffer.position = 0;
            packetOpcode = inBuffer.readByte(0) * -1179296167;
            packetSize = inBuffer.readUnsignedShort((byte) 0) * 1086647501;
        }
        // Waits until the whole payload is there; nothing of it is consumed before that.
        if (stream.available(0) < packetSize * -1597710331) {
            return false;
        }
        inBuffer.position = 0;
        stream.readBlock(inBuffer.buffer, 0, packetSize * -1597710331, 0);
        int opcode = packetOpcode * 1258031593;
        packetOpcode = 1179296167;
        // Any whole packet resets the silence timer that gameTick checks.
        packetTimer = 0;
        thirdLastOpcode = secondLastOpcode * -2142138985 * -1745162663;
        secondLastOpcode = lastOpcode * 884991331 * 584172071;
        lastOpcode = opcode * -1950825397;
        switch (opcode) {
            case MAP_REGION:
                MapRegionLoader.loadMapRegion(false, 161619186);
                break;
            case LOGOUT:
                StringConstants.process(0);
                break;
            case REFLECTION_CHECK:
                readReflectionCheck();
                break;
            case GAME_MESSAGE:
                FrameCursor.sendMessage(0, "", inBuffer.readString(0), 0);
                break;
            case PRIVATE_MESSAGE_IN:
                ChatBox.readPrivateMessage(inBuffer);
                break;
            case FRIEND:
                ChatBox.readFriend(inBuffer);
                break;
            case IGNORE:
                ChatBox.readIgnore(inBuffer);
                break;
            case OPEN_ROOT_INTERFACE:
                rootInterface = inBuffer.readUnsignedShort((byte) 0) * 329185419;
                BitUtils.dispatchEvents(rootInterface * 783789859, -598705264);
                break;
            case OPEN_SUB_INTERFACE: {
                // The parent is read as a whole int, and the same int is the key that
                // CLOSE_SUB_INTERFACE uses; the child's events are dispatched before the link is
                // stored.
                int parent = inBuffer.readIntChecked((byte) 0);
                SupportUtil link = new SupportUtil();
                link.slot = inBuffer.readUnsignedShort((byte) 0) * 75979709;
                link.type = inBuffer.readUnsignedByte() * 1194310671;
                BitUtils.dispatchEvents(link.slot * 564803477, -598705264);
                openSubInterfaces.put(link, parent);
                FrameLoader.markReady(MusicLoader.getComponent(parent, 229833688), (short) 0);
                break;
            }
            case CLOSE_SUB_INTERFACE: {
                SupportUtil link = (SupportUtil) openSubInterfaces.get(inBuffer.readIntChecked((byte) 0));
                // A close for a parent with nothing open is ignored.
                if (link != null) {
                    Projectile.pruneClientEntries(link, true, 0);
                }
                break;
            }
            case COMPONENT_TEXT:
            case COMPONENT_COLOUR:
            case COMPONENT_SPRITE:
            case COMPONENT_MODEL:
            case COMPONENT_POSITION:
            case COMPONENT_HIDDEN:
            case COMPONENT_SCROLL: {
                ObjectDefinition6 component = MusicLoader.getComponent(inBuffer.readIntChecked((byte) 0), 229833688);
                // For an unknown component the rest of the payload is left unread; inBuffer is
                // rewound for every packet, so this does not shift the next one.
                if (component == null) {
                    break;
                }
                if (opcode == COMPONENT_TEXT) {
                    component.text = inBuffer.readString(0);
                } else if (opcode == COMPONENT_COLOUR) {
                    component.modelId = inBuffer.readIntChecked((byte) 0) * -1698015379;
                } else if (opcode == COMPONENT_SPRITE) {
                    component.modelA = inBuffer.readUnsignedShort((byte) 0) * -1318668299;
                } else if (opcode == COMPONENT_MODEL) {
                    component.iconA = -141545259;
                    component.iconB = inBuffer.readUnsignedShort((byte) 0) * 1070483233;
                } else if (opcode == COMPONENT_POSITION) {
                    // The raw and current positions are both set from the same read, so the
                    // component starts where the packet puts it.
                    component.positionX = (component.rawX = inBuffer.readShortSigned((byte) 0) * -57039557) * -1938441453;
                    component.positionY = (component.rawY = inBuffer.readShortSigned((byte) 0) * -676634863) * -2086765011;
                } else if (opcode == COMPONENT_HIDDEN) {
                    // Only a byte of exactly 1 hides the component; any other value shows it.
                    component.hidden = inBuffer.readUnsignedByte() == 1;
                } else {
                    component.scrollY = inBuffer.readUnsignedShort((byte) 0) * 573736119;
                }
                FrameLoader.markReady(component, (short) 0);
                break;
            }
            case INVENTORY: {
                ObjectDefinition6 grid = MusicLoader.getComponent(inBuffer.readIntChecked((byte) 0), 229833688);
                int inventory = inBuffer.readUnsignedShort((byte) 0);
                // Entries run to the end of the payload, eight bytes each: a slot short, an item
                // short and a count int.
                while (inBuffer.position * -893670275 < packetSize * -1597710331) {
                    int slot = inBuffer.readUnsignedShort((byte) 0);
                    // Item ids are sent one higher so that 0 means empty: a sent 0 becomes -1 in
                    // ValueStore and 0 again in the grid.
                    int item = inBuffer.readUnsignedShort((byte) 0) - 1;
                    int count = inBuffer.readIntChecked((byte) 0);
                    ValueStore.setValue(inventory, slot, item, count);
                    // Slots past the grid's arrays, or a missing component, still reach
                    // ValueStore.
                    if (grid != null && grid.inventoryIds != null && slot < grid.inventoryIds.length) {
                        grid.inventoryIds[slot] = item + 1;
                        grid.inventoryAmounts[slot] = count;
                    }
                }
                invTransmitIds[invTransmitCount * 655268641 & 31] = inventory;
                invTransmitCount += 115124449;
                FrameLoader.markReady(grid, (short) 0);
                break;
            }
            case VARP: {
                int id = inBuffer.readUnsignedShort((byte) 0);
                // The current and the server's value both take the new int; an id past the arrays
                // fails the packet as gameTick describes.
                Varps.values[id] = Varps.serverValues[id] = inBuffer.readIntChecked((byte) 0);
                ModelDef.noteVarChange(id);
                ObjectDefinition5.applyClientSetting(id, 0);
                break;
            }
            case VARBIT: {
                int id = inBuffer.readUnsignedShort((byte) 0);
                // The copy into serverValues reads Varps.values after writeBitfield, so the order
                // of these lines matters; the definition's baseX gives the varp index used.
                BitUtils.writeBitfield(id, inBuffer.readIntChecked((byte) 0), 0);
                int varp = ((ClientActionHandler) ClientActionHandler.cache.get(id)).baseX * 241935881;
                Varps.serverValues[varp] = Varps.values[varp];
                ModelDef.noteVarChange(varp);
                ObjectDefinition5.applyClientSetting(varp, 0);
                break;
            }
            case SKILL: {
                int skill = inBuffer.readUnsignedByte();
                currentLevels[skill] = inBuffer.readUnsignedByte();
                experience[skill] = inBuffer.readIntChecked((byte) 0);
                // The level is 1, or two more than the last table index whose threshold the
                // experience reaches; reaching entries 0 and 1 but not 2 gives 3.
                levels[skill] = 1;
                for (int level = 0; level < FrameLoader.experienceTable.length - 1; level++) {
                    if (experience[skill] >= FrameLoader.experienceTable[level]) {
                        levels[skill] = level + 2;
                    }
                }
                statTransmitIds[statTransmitCount * -987335239 & 31] = skill;
                statTransmitCount += -1488781175;
                break;
            }
            case SOUND_EFFECT: {
                int id = inBuffer.readUnsignedShort((byte) 0);
                int loops = inBuffer.readUnsignedByte();
                Model3.addPendingEntry(id, loops, inBuffer.readUnsignedShort((byte) 0), 1000000000);
                break;
            }
            case MUSIC: {
                int song = inBuffer.readUnsignedShort((byte) 0);
                // 65535, the largest unsigned short, goes to FileCache.resetState instead of being
                // played as a song.
                if (song == 65535) {
                    FileCache.resetState(2, 0);
                } else {
                    currentSongId = song * 156689633;
                    // With the music volume at zero the song id is only kept and songPending set,
                    // instead of the song being played.
                    if (musicVolume * -1356979725 != 0) {
                        CameraState.playSong(GameConstants.definitionCache, song, 0, musicVolume * -1356979725, false, (short) 0);
                        songPending = false;
                    } else {
                        songPending = true;
                    }
                }
                break;
            }
            case LOC_ADD:
            case LOC_REMOVE:
            case LOC_CHANGE: {
                int plane = ClientHelper.hoverTimer * -991355777;
                int x = inBuffer.readUnsignedByte();
                int y = inBuffer.readUnsignedByte();
                int layer = inBuffer.readUnsignedByte();
                // A removal carries only position and layer, and is placed as id -1 with rotation
                // and shape 0.
                if (opcode == LOC_REMOVE) {
                    ObjectDefinition.addLocToScene(plane, layer, x, y, -1, 0, 0, -76589603);
                    break;
                }
                int shape = inBuffer.readUnsignedByte();
                int rotation = inBuffer.readUnsignedByte();
                int id = inBuffer.readUnsignedShort((byte) 0);
                if (opcode == LOC_ADD) {
                    ObjectDefinition.addLocToScene(plane, layer, x, y, id, rotation, shape, -76589603);
                } else {
                    int delay = inBuffer.readUnsignedShort((byte) 0);
                    int duration = inBuffer.readUnsignedShort((byte) 0);
                    // A change is timed: its two extra shorts go to addTileChange as delay and
                    // duration, and an id of 65535 becomes -1.
                    SoundPlayerThread.addTileChange(plane, x, y, layer, id == 65535 ? -1 : id, shape, rotation, delay, duration, 0);
                }
                break;
            }
            case GROUND_ITEM_ADD:
            case GROUND_ITEM_REMOVE: {
                int plane = ClientHelper.hoverTimer * -991355777;
                int x = inBuffer.readUnsignedByte();
                int y = inBuffer.readUnsignedByte();
                int item = inBuffer.readUnsignedShort((byte) 0);
                LinkedQueue pile = tileItems[plane][x][y];
                if (opcode == GROUND_ITEM_ADD) {
                    // The item id goes in primaryComponentId and the following int in
                    // secondaryComponentId; the pile is created with its first item.
                    FriendListHandler node = new FriendListHandler();
                    node.primaryComponentId = item * 531055793;
                    node.secondaryComponentId = inBuffer.readIntChecked((byte) 0) * -1561253769;
                    if (pile == null) {
                        pile = tileItems[plane][x][y] = new LinkedQueue();
                    }
                    pile.addLast(node);
                } else if (pile != null) {
                    // Only the first node with the item id is unlinked, so one of several equal
                    // items goes per packet.
                    for (FriendListHandler node = (FriendListHandler) pile.first(); node != null; node = (FriendListHandler) pile.next()) {
                        if (node.primaryComponentId * 1361609809 == item) {
                            node.unlink();
                            break;
                        }
                    }
                    // An emptied pile is dropped, so null stays the mark of a bare tile.
                    if (pile.first() == null) {
                        tileItems[plane][x][y] = null;
                    }
                }
                SceneObjectTables.addTileObjects(x, y, 0);
                break;
            }
            case PLAYER_UPDATE:
                Model3.validateState(0);
                break;
            case NPC_UPDATE:
                NpcUpdate.read();
                break;
            case PROJECTILE: {
                int plane = ClientHelper.hoverTimer * -991355777;
                // Tiles become fine units at the tile's centre: tile 10 gives 10 * 128 + 64 =
                // 1344.
                int x = inBuffer.readUnsignedByte() * 128 + 64;
                int y = inBuffer.readUnsignedByte() * 128 + 64;
                int target = inBuffer.readShortSigned((byte) 0);
                int spot = inBuffer.readUnsignedShort((byte) 0);
                int startHeight = inBuffer.readUnsignedByte() * 4;
                int endHeight = inBuffer.readUnsignedByte() * 4;
                // The packet's start and end are ticks from now, made absolute by adding the
                // current cycle.
                int start = inBuffer.readUnsignedShort((byte) 0) + cycle * 1835440783;
                int end = inBuffer.readUnsignedShort((byte) 0) + cycle * 1835440783;
                int angle = inBuffer.readUnsignedByte();
                int offset = inBuffer.readUnsignedByte();
                // 13312 is 104 * 128, the edge of the 104-tile area the tile arrays cover; points
                // past it are dropped.
                if (x < 13312 && y < 13312) {
                    // The start height is the ground height there minus the sent height, since up
                    // is negative.
                    projectiles.addLast(new Projectile(spot, plane, x, y, SceneUtils.interpolateLight(x, y, plane, -1648604562) - startHeight, start, end, angle, offset, target, endHeight));
                }
                break;
            }
            case SPOT_ANIMATION: {
                int plane = ClientHelper.hoverTimer * -991355777;
                int x = inBuffer.readUnsignedByte() * 128 + 64;
                int y = inBuffer.readUnsignedByte() * 128 + 64;
                int spot = inBuffer.readUnsignedShort((byte) 0);
                int height = inBuffer.readUnsignedByte();
                int delay = inBuffer.readUnsignedShort((byte) 0);
                if (x < 13312 && y < 13312) {
                    graphicsObjects.addLast(new FrameCursor(spot, plane, x, y, SceneUtils.interpolateLight(x, y, plane, -1648604562) - height, delay, cycle * 1835440783));
                }
                break;
            }
            case CAMERA_MOVE_TO: {
                int x = inBuffer.readUnsignedByte() * 128 + 64;
                int y = inBuffer.readUnsignedByte() * 128 + 64;
                int height = inBuffer.readUnsignedShort((byte) 0);
                // Setting minimapHidden hands the camera to the server: updateCamera stops
                // following the player until CAMERA_RESET.
                minimapHidden = true;
                Camera.cameraX = x * -611133135;
                TextCodec.counter = y * -1327253977;
                FrameCursor.cameraY = (SceneUtils.interpolateLight(x, y, ClientHelper.hoverTimer * -991355777, -1648604562) - height) * -1880330521;
                break;
            }
            case CAMERA_LOOK_AT: {
                int x = inBuffer.readUnsignedByte() * 128 + 64;
                int y = inBuffer.readUnsignedByte() * 128 + 64;
                int height = inBuffer.readUnsignedShort((byte) 0);
                lookAt(x, y, SceneUtils.interpolateLight(x, y, ClientHelper.hoverTimer * -991355777, -1648604562) - height);
                break;
            }
            case CAMERA_SHAKE: {
                int shake = inBuffer.readUnsignedByte();
                // The shake index is used as sent; one outside 0 to 4 fails the packet.
                shakeJitter[shake] = inBuffer.readUnsignedByte();
                shakeAmplitude[shake] = inBuffer.readUnsignedByte();
                shakeSpeed[shake] = inBuffer.readUnsignedByte();
                shakePhase[shake] = 0;
                shakeEnabled[shake] = true;
                break;
            }
            case CAMERA_RESET:
                // Gives the camera back to the player-following code and stops every shake.
                minimapHidden = false;
                for (int shake = 0; shake < 5; shake++) {
                    shakeEnabled[shake] = false;
                }
                break;
            // Unknown opcodes are consumed and ignored, since their payload has already been read.
            default:
                break;
        }
        // True after any whole packet, so gameTick's loop keeps reading.
        return true;
    }

    /**
     * The camera's part of a game tick: unless the server holds the camera (minimapHidden), it follows the local player
     * and the arrow keys turn and tilt it (ReleaseChannel.updateCameraPosition); the shakes move on a step; once the scene
     * is built, a change of plane draws the minimap again (ModelCache.refreshClientState).
     */
    static void updateCamera() {
        if (!minimapHidden) {
            ReleaseChannel.updateCameraPosition(0);
        }
        for (int shake = 0; shake < 5; shake++) {
            // Every phase advances, enabled or not; CAMERA_SHAKE resets a phase when it starts
            // that shake.
            shakePhase[shake]++;
        }
        if (!Camera.regionPending) {
            ModelCache.refreshClientState((short) 0);
        }
    }

    /**
     * Holds the camera where it is and turns it to the point (x, y) at the given height (fine units, up negative, as the
     * scene's heights): the yaw as SoundStream.worldToScreen turns the ground (0 looks north, along y), the pitch the tilt
     * down to the point, kept within 128 to 383 as the arrow keys keep it.
     */
    static void lookAt(int x, int y, int height) {
        int dx = x - Camera.cameraX * 366731217;
        int dy = y - TextCodec.counter * 457464215;
        int dz = height - FrameCursor.cameraY * -1249196841;
        // Angles are in 2048ths of a turn, atan2 times 1024 / pi: a point 1000 units away
        // horizontally with a dz of 1000 gives pi/4, so 256; the doubles keep dx * dx from
        // overflowing int.
        int pitch = (int) (Math.atan2(dz, Math.sqrt((double) dx * dx + (double) dy * dy)) * 1024.0 / Math.PI);
        // A positive dy with dx 0 gives yaw 0; a positive dx with dy 0 gives atan2(-dx, 0) =
        // -pi/2, so -512, which & 2047 wraps to 1536.
        int yaw = (int) (Math.atan2(-dx, dy) * 1024.0 / Math.PI) & 2047;
        minimapHidden = true;
        // The pitch is truncated toward zero before clamping, e.g. 100 becomes 128.
        CharTables.cameraPitch = Math.max(128, Math.min(383, pitch)) * 1419180675;
        CacheIndex.cameraYaw = yaw * -2080583763;
    }

    /**
     * A reflection check: its id, then per check an operation (0 read an int field, 1 set it, 2 a field's modifiers, 3 call a
     * static method, 4 a method's modifiers), the class and member names, the int to set, or the method's parameter types and
     * serialized arguments. What can't be found is answered with an error code.
     */
    static void readReflectionCheck() {
        ReflectEntry entry = new ReflectEntry();
        entry.requestId = inBuffer.readIntChecked((byte) 0) * 1756105059;
        int count = inBuffer.readUnsignedByte();
        entry.count = count * -765376657;
        // Each array has one slot per check, so a failed check keeps its place and the answer
        // stays in step with the request.
        entry.errorCodes = new int[count];
        entry.operations = new int[count];
        entry.fields = new java.lang.reflect.Field[count];
        entry.intValues = new int[count];
        entry.methods = new Method[count];
        entry.serializedArgs = new byte[count][][];
        for (int check = 0; check < count; check++) {
            // Read outside the try, so the operation is recorded even when the check fails.
            int operation = entry.operations[check] = inBuffer.readUnsignedByte();
            try {
                String className = inBuffer.readString(0);
                String name = inBuffer.readString(0);
                String[] parameterNames = null;
                if (operation == 1) {
                    entry.intValues[check] = inBuffer.readIntChecked((byte) 0);
                } else if (operation >= 3) {
                    // Operations 3 and 4 both carry parameter type names; only 3 also carries
                    // arguments, each as an int length followed by that many bytes.
                    parameterNames = new String[inBuffer.readUnsignedByte()];
                    for (int parameter = 0; parameter < parameterNames.length; parameter++) {
                        parameterNames[parameter] = inBuffer.readString(0);
                    }
                    if (operation == 3) {
                        entry.serializedArgs[check] = new byte[parameterNames.length][];
                        for (int parameter = 0; parameter < parameterNames.length; parameter++) {
                            entry.serializedArgs[check][parameter] = new byte[inBuffer.readIntChecked((byte) 0)];
                            inBuffer.readBytes(entry.serializedArgs[check][parameter], 0, entry.serializedArgs[check][parameter].length);
                        }
                    }
                }
                // All of a check's bytes are read before any lookup, so a class or member that
                // can't be found still leaves inBuffer at the start of the next check.
                Class<?> type = Class.forName(className);
                if (operation < 3) {
                    entry.fields[check] = type.getDeclaredField(name);
                    // setAccessible lets the later read, write or call reach private members too.
                    entry.fields[check].setAccessible(true);
                } else {
                    Class<?>[] parameters = new Class<?>[parameterNames.length];
                    for (int parameter = 0; parameter < parameters.length; parameter++) {
                        // Parameter types are also loaded by name, so a type name Class.forName
                        // does not know gives -1, like a missing class.
                        parameters[parameter] = Class.forName(parameterNames[parameter]);
                    }
                    entry.methods[check] = type.getDeclaredMethod(name, parameters);
                    entry.methods[check].setAccessible(true);
                }
            } catch (ClassNotFoundException e) {
                // Error codes: -1 for a missing class, -2 for a missing field or method, -3 for
                // any other failure; a found member keeps 0.
                entry.errorCodes[check] = -1;
            } catch (NoSuchFieldException | NoSuchMethodException e) {
                entry.errorCodes[check] = -2;
            } catch (Exception e) {
                entry.errorCodes[check] = -3;
            }
        }
        // The answers go out in a later gameTick through ClientHelper.runReflectionQueue with
        // REFLECTION_ANSWER.
        ReflectiveTaskRunner.queue.addLast(entry);
    }

    /**
     * Sends the mouse recorder's samples once it holds 40 (at most 60 go): a size byte, then each sample's x and y as shorts.
     */
    static void sendMouseSamples() {
        // The recorder's lock is held while its count is read and cleared, so code taking the same
        // lock cannot add a sample in between.
        synchronized (mouseRecorder.lock) {
            int count = Math.min(mouseRecorder.bufferCount * -1263217911, 60);
            if (count < 40) {
                return;
            }
            packetOut.writeOpcode(MOUSE_SAMPLES, 0);
            // The size byte counts the bytes that follow, four per sample: 45 samples give 180.
            packetOut.putByteOne(count * 4, 0);
            for (int sample = 0; sample < count; sample++) {
                packetOut.putShort(mouseRecorder.xBuffer[sample], (byte) 0);
                packetOut.putShort(mouseRecorder.yBuffer[sample], (byte) 0);
            }
            // Samples past the 60 sent are dropped with the rest when the count is cleared.
            mouseRecorder.bufferCount = 0;
        }
    }

    /**
     * The game screen: the root interface, whose viewport (content type 1337) and minimap (1338) MapLoader.renderEntities
     * draws, into the cleared frame buffer (so every rectangle is drawn again) and onto the canvas; while the region waits
     * for its files, the loading message; with the connection lost, its message over it.
     */
    static void drawGame() {
        int root = rootInterface * 783789859;
        // Until the root interface is loaded nothing is drawn, and the canvas keeps its last
        // picture.
        if (root == -1 || !FrameLoader.loadFrame(root, (byte) 1)) {
            return;
        }
        // Every rectangle is marked dirty and the whole 765 by 503 buffer is cleared, so the frame
        // is drawn from scratch.
        rectangleCount = 0;
        java.util.Arrays.fill(rectangleDirty, true);
        ModelRenderable.frameBuffer.fillAll((byte) 3);
        ArrayFiller.fillRect(0, 0, 765, 503, 0);
        if (Camera.regionPending) {
            HslColour.drawTextButton(ChatStrings.loadingTitle, false, (byte) 113);
        } else {
            // The menu is reset before rendering so this frame builds its entries afresh for
            // drawMenu.
            resetMenu();
            PendingDraw.pendingEntities = null;
            MapLoader.renderEntities(ObjectDefinition6.definitions[root], -1, 0, 0, 765, 503, 0, 0, -1, 68925662);
            // A component that renderEntities leaves in PendingDraw.pendingEntities is drawn in a
            // second pass over the rest, then cleared.
            if (PendingDraw.pendingEntities != null) {
                MapLoader.renderEntities(PendingDraw.pendingEntities, -1412584499, 0, 0, 765, 503, SequenceState.sequence * -262160153, 1336289421 * Model3.sessionId, -1, 68925662);
                PendingDraw.pendingEntities = null;
            }
            drawMenu();
        }
        if (gameState * 1553832203 == 40) {
            HslColour.drawTextButton(ChatStrings.connectionLostText, false, (byte) 113);
        }
        try {
            ModelRenderable.frameBuffer.drawPlain(UrlResourceReader.canvas.getGraphics(), 0, 0);
        } catch (Exception e) {
            // If drawing to the canvas graphics fails, a repaint is requested instead.
            UrlResourceReader.canvas.repaint();
        }
    }

    /**
     * The menu before a frame builds it: while it is closed, Cancel alone, under the entries the frame adds for what lies
     * under the mouse (the viewport's scene, actors and ground items, the interface components).
     */
    /**
     * An item drag, each tick while the button is held: let go over another slot of its grid once the drag has gone on five
     * ticks, the items of the two slots change places and the server is told; let go over its own slot, it was a click.
     */
    static void dragItem() {
        ObjectDefinition6 grid = DragState.draggedWidget;
        if (grid == null) {
            return;
        }
        // dragState counts the ticks since the press, including the tick on which the button is
        // let go.
        dragState += 1702091367;
        if (InputHandler.mouseButtonState != 0) {
            return;
        }
        // From here the drag is over, whatever the release does.
        DragState.draggedWidget = null;
        int from = dragSlot * 714920483;
        int to = hoverSlot * 468335725;
        // Let go outside the grid it started in, the drag does nothing.
        if (hoverEntity != grid) {
            return;
        }
        if (to == from) {
            // A release on the same slot runs the top entry only when the menu has one.
            if (menuOptionCount * 940788281 > 0) {
                ClientActionHandler.processAction(menuOptionCount * 940788281 - 1, 524593352);
            }
        } else if (dragState * -1932877481 >= 5) {
            // Released on another slot before five ticks are counted, nothing moves (a release at
            // a count of 3 is ignored, at 5 it swaps); the swap is made locally before the packet
            // goes, which names the grid's component id and the two slots.
            int item = grid.inventoryIds[to];
            grid.inventoryIds[to] = grid.inventoryIds[from];
            grid.inventoryIds[from] = item;
            int count = grid.inventoryAmounts[to];
            grid.inventoryAmounts[to] = grid.inventoryAmounts[from];
            grid.inventoryAmounts[from] = count;
            packetOut.writeOpcode(MOVE_ITEM, 0);
            packetOut.putInt(grid.componentId * 976778509, 0);
            packetOut.putShort(from, (byte) 0);
            packetOut.putShort(to, (byte) 0);
        }
    }

    static void resetMenu() {
        // Cleared every frame, so the frame's own pass sets it again for what is under the mouse.
        hoverEntity = null;
        // While the menu is open its entries are kept, so it keeps the list it was opened with.
        if (!menuOpen) {
            menuOptions[0] = ChatStrings.cancelLabel;
            menuTargets[0] = "";
            menuOpcodes[0] = 1006;
            menuOptionCount = 1903526921;
        }
    }

    /**
     * After the frame has built its entries: the click cross (ModelDef.drawDebugOverlay draws it) moves on a frame of its
     * four; the open menu is drawn; else the entries are sorted (Model3.sortEntries) and the top one, which a left click
     * carries out, is shown as the hover text over the viewport.
     */
    static void drawMenu() {
        if (markerState * -692699573 != 0) {
            markerCycle += 20 * 1896337769;
            if (markerCycle * -1370108199 >= 400) {
                markerState = 0;
            }
        }
        if (menuOpen) {
            MenuOpener.draw();
            return;
        }
        Model3.sortEntries(0);
        int count = menuOptionCount * 940788281;
        // Above 1 means there is more than Cancel to show; the top entry is drawn in white at (8,
        // 19).
        if (count > 1) {
            boldFont.drawLeft(MenuOpener.entryText(count - 1), 8, 19, 0xffffff, 0);
        }
    }

    /**
     * The tick's click on the menu: with the menu open, a click carries out the entry under it and closes the menu, and the
     * mouse moving away closes it; else a right click opens it, and a left click carries out the top entry, or opens the
     * menu as the drag's release does (SaveData.updateCamera) when the mouse mode or the top entry (1007) asks for it. A
     * click that started a component drag is left to the drag's release.
     */
    static void processMenuClick() {
        // Button 1 is the left and 2 the right click, as the branches below use them.
        int button = InputHandler.clickButton * -296184787;
        if (menuOpen) {
            if (button != 0) {
                // Any click while the menu is open chooses the entry under it, and the menu is
                // closed before the action runs.
                int entry = MenuOpener.entryAt(InputHandler.clickX * 978929497, InputHandler.clickY * -906401401);
                menuOpen = false;
                ClientActionHandler.processAction(entry, 524593352);
            } else if (!MenuOpener.near(InputHandler.mouseX * 678901617, InputHandler.mouseY * 1103113847)) {
                menuOpen = false;
            }
            return;
        }
        int count = menuOptionCount * 940788281;
        // Nothing is done while a component drag runs or when there are no entries.
        if (draggedWidget != null || count == 0) {
            return;
        }
        if (button == 2) {
            MenuOpener.open((short) -8329);
        } else if (button == 1 && hoverEntity != null && hoverEntity.inventoryIds[hoverSlot * 468335725] > 0) {
            // a press on an item starts its drag: the release moves it or carries out the top entry
            DragState.draggedWidget = hoverEntity;
            // The slot and the press point are kept for dragItem, which acts on the release.
            dragSlot = hoverSlot * 468335725 * -22319733;
            dragState = 0;
            dragOffX = InputHandler.clickX * 978929497 * 1233721949;
            dragOffY = InputHandler.clickY * -906401401 * -403644735;
        } else if (button == 1) {
            int opcode = menuOpcodes[count - 1];
            // Opcodes of 2000 and above are compared with 2000 taken off, so 3007 counts as 1007.
            if (opcode >= 2000) {
                opcode -= 2000;
            }
            // The menu opens instead only when there are more than two entries; otherwise the top
            // entry runs.
            if ((mouseMode * 923582675 == 1 || opcode == 1007) && count > 2) {
                MenuOpener.open((short) -8329);
            } else {
                ClientActionHandler.processAction(count - 1, 524593352);
            }
        }
    }

    /**
     * A "Walk here" (menu opcode 23) hands the scene the click; the frame after finds the tile under it
     * (LocationBuffer.clickedTileX, clickedTileY), and the tick walks there: the path finder's walk of a scene click (type
     * 0), to the nearest reachable tile when the tile itself can't be reached, as the minimap click does, with the yellow
     * cross where the click was. Where no tile nearer can be reached, nothing is sent.
     */
    static void walkToClickedTile() {
        int x = LocationBuffer.clickedTileX;
        int y = LocationBuffer.clickedTileY;
        // -1 means no click is waiting.
        if (x == -1) {
            return;
        }
        // Cleared before walking, so a click is tried once even when no path is found.
        LocationBuffer.clickedTileX = -1;
        LocationBuffer.clickedTileY = -1;
        // On success the cross goes to the click's screen position and its animation restarts.
        if (ChatStrings.walkTo(CameraState.localPlayer.pathX[0], CameraState.localPlayer.pathY[0], x, y, true, 0, 0, 0, 0, 0, 0, -1910517249)) {
            markerX = InputHandler.clickX * -1206704709;
            markerY = InputHandler.clickY * -1982194409;
            markerState = -1805903005;
            markerCycle = 0;
        }
    }

    /**
     * doDraw draws these on the loading screen while the game state is 0.
     */
    static void setLoading(int percent, String text) {
        ChannelTable.loadingPercent = percent * -1530128269;
        ChannelTable.loadingText = text;
    }

    /**
     * The loading steps, one a tick: the disk cache and the preferences, the archives, the fonts, then the title screen.
     */
    void load() {
        try {
            // A stage that returns early keeps loadingStage and is tried again on the next tick.
            if (this.loadingStage == 0) {
                setLoading(0, "Starting up");
                if (cacheFolder != null) {
                    // Set before the cache is opened, so anything reading user.home from here on
                    // sees the given folder.
                    System.setProperty("user.home", cacheFolder);
                }
                CacheBootstrap.openCache("game", "live", 32, 16, 0);
                FileCache.storage = readPreferences();
                FileCache.pendingQueue = new SystemInfo(true);
                CameraState.player = new MusicPlayer();
                ObjectDefinition3.loader.addSource(CameraState.player);
                this.loadingStage = 10;
            } else if (this.loadingStage == 10) {
                setLoading(10, "Opening the archives");
                this.openArchives();
                this.loadingStage = 20;
            } else if (this.loadingStage == 20) {
                // Waits until these indexes have arrived before the stores that need them are set
                // up.
                if (BitUtils.bitTable.groupIndex == null || archive10.groupIndex == null || archive13.groupIndex == null
                        || GameConstants.modelCache.fileIds == null || archive2.fileIds == null) {
                    setLoading(20, "Loading the archive indexes");
                    return;
                }
                // the interfaces, their models, sprites and fonts; the player variables the settings are kept in
                ObjectDefinition2.setComponentArchives(GameConstants.modelCache, HslColour.renderer, BitUtils.bitTable, archive13, 0);
                Varps.count = archive2.getGroupFileCount(16, 0) * -884224993;
                this.loadingStage = 30;
            } else if (this.loadingStage == 30) {
                String[] names = {"plain11", "plain12", "bold12"};
                ClippedRasterBlitter[] fonts = new ClippedRasterBlitter[3];
                for (int font = 0; font < 3; font++) {
                    // A missing font ends the tick, and the next try loads all three again from
                    // the first.
                    fonts[font] = ModelDecoder.loadGroupByName(BitUtils.bitTable, archive13, names[font], "");
                    if (fonts[font] == null) {
                        setLoading(30, "Loading fonts");
                        return;
                    }
                }
                BasicCanvas.smallFont = fonts[0];
                Projectile.font = fonts[1];
                boldFont = fonts[2];
                Model3.lightingShapes = FileCache.loadVariants(BitUtils.bitTable, "scrollbar", "", 65535);
                if (Model3.lightingShapes == null) {
                    setLoading(30, "Loading fonts");
                    return;
                }
                scrollbarTrackColor = 0x202020 * -1445095127;
                scrollbarThumbColor = 0x505050 * -602697281;
                scrollbarHighlightColor = 0x707070 * 1837852313;
                scrollbarShadowColor = 0x303030 * 1129788655;
                this.loadingStage = 35;
            } else if (this.loadingStage == 35) {
                if (!loadGameScreenSprites()) {
                    setLoading(35, "Loading the game screen");
                    return;
                }
                this.loadingStage = 40;
            } else if (this.loadingStage == 40) {
                int count = Packable.countTitleSprites(archive10, BitUtils.bitTable, (byte) -1);
                if (count < 6) {
                    // Progress counts title sprites: 3 of the 6 shows 40 + 30 = 70 percent.
                    setLoading(40 + count * 10, "Loading the title screen");
                    return;
                }
                ClientHelper.loadTitleScreen(UrlResourceReader.canvas, archive10, BitUtils.bitTable, (byte) 0);
                // State 10 is one of the title states, so doLogic and doDraw hand over to the
                // title screen from the next tick.
                setState(10, 0);
            }
        } catch (Exception e) {
            ChannelTable.reportError("loading failed", e, 0);
            // Any exception in a stage is reported, and stopped is set, ending loading.
            this.stopped = true;
        }
    }

    /**
     * The colours (16-bit HSL: hue << 10 | saturation << 7 | lightness) kit models are drawn in for the five body parts a
     * player's appearance recolours (hair, torso, legs, feet, skin), and the colours each part can take instead.
     */
    static final short[] BODY_COLOURS = {5534, (short) 41522, 29224, 6425, 4678};
    /**
     * Row i belongs to part i and begins with that part's colour from BODY_COLOURS. Values above
     * 32767 need the (short) cast; the stored short is negative but keeps the same 16 bits.
     */
    static final short[][] BODY_PALETTES = {
        {5534, 2462, 8606, 14750},
        {(short) 41522, 21042, 1586, 11826},
        {29224, (short) 45608, 17960, 9768},
        {6425, 5400, 7449, 1305},
        {4678, 4684, 4660, 7750},
    };

    /**
     * What the game screen's viewport and minimap draw: the texture source, the sequence, NPC, kit and spot animation
     * stores, the body colours, and from the sprite archive
     * the minimap frame (whose transparent pixels give the compass and minimap masks), the compass, the minimap dots, the
     * map markers, the hint cursor and the click crosses. False while one is not there yet.
     */
    static boolean loadGameScreenSprites() {
        // All six sprite groups are requested on every try, before any of them is checked.
        Sprite frame = ModelDecoder.loadModelByName(BitUtils.bitTable, "minimap_frame", "");
        Sprite2[] compass = ModelDef.loadSprites(BitUtils.bitTable, "minimap_compass", "", (byte) 0);
        Sprite2[] dots = ModelDef.loadSprites(BitUtils.bitTable, "minimap_dots", "", (byte) 0);
        Sprite2[] markers = ModelDef.loadSprites(BitUtils.bitTable, "minimap_flags", "", (byte) 0);
        Sprite2[] cursors = ModelDef.loadSprites(BitUtils.bitTable, "hint_arrow", "", (byte) 0);
        Sprite2[] crosses = ModelDef.loadSprites(BitUtils.bitTable, "click_cross", "", (byte) 0);
        // the definitions and the texture list are read whole, and a script event whose script is not on hand is dropped,
        // so all their groups must be on hand
        if (frame == null || compass == null || dots == null || markers == null || cursors == null || crosses == null
                || !archive2.areGroupsLoaded(0) || !archive9.areGroupsLoaded(0) || !archive12.areGroupsLoaded(0)) {
            return false;
        }
        ColorScaler.activeCache = new ResourceCache(archive9, BitUtils.bitTable, 20, 0.8, 128);
        LocType.setStores(archive2, ModelDef.textureBank, archive1);
        // NPC (group 9), kit (group 3) and spot animation (group 13) definitions, and their models
        ObjectDefinition2.setLoaders(archive2, HslColour.renderer);
        ComponentCanvas.setSources(archive2, HslColour.renderer, (byte) 0);
        ObjectDefinition3.archiveIndex = archive2;
        ObjectDefinition3.modelCache = HslColour.renderer;
        PlayerAppearance.recolorKeys = BODY_COLOURS;
        PlayerAppearance.colorPalettes = BODY_PALETTES;
        AudioBackend.curveTable = new short[5][0];
        Packable.shortTable = new short[5];
        MinimapFrame.minimapFrame = frame;
        PacketBuffer.sharedBuffer = frame;
        CacheFileAccess.buildTables(0);
        // Only the first compass frame is kept.
        CompassSprite.compass = compass[0];
        // Copies stop at the shorter array: extra sprites are dropped, and slots without one keep
        // what they held.
        System.arraycopy(dots, 0, MenuOptions.caches, 0, Math.min(dots.length, MenuOptions.caches.length));
        System.arraycopy(markers, 0, MapMarkers.markerSprites, 0, Math.min(markers.length, MapMarkers.markerSprites.length));
        System.arraycopy(cursors, 0, MouseState.cursorSprites, 0, Math.min(cursors.length, MouseState.cursorSprites.length));
        HslColour.markerSprites = crosses;
        return true;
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
            // An empty file gives the defaults, as does any exception while opening or reading.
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
        // The master index is store 255, and its record 255 is the reference table, which is kept
        // only when present.
        BlockCache master = new BlockCache(255, CacheDirs.dataFile, CacheDirs.masterIndexFile, 500000);
        byte[] reference = master.readRecord(255, (byte) 100);
        if (reference != null) {
            GameState.referenceBuffer = new PacketBuffer(reference);
        }
        CacheIndex[] archives = new CacheIndex[16];
        for (int id = 0; id < 16; id++) {
            // Each archive has its own index file over the shared data file, and all of them
            // consult the master.
            archives[id] = new CacheIndex(new BlockCache(id, CacheDirs.dataFile, CacheDirs.indexFiles[id], 1000000), master, id, false, false);
            PreferenceStore.storeTable(archives[id], id, 0);
        }
        ModelDef.textureBank = archives[0];
        archive1 = archives[1];
        archive2 = archives[2];
        // Archives 2, 4, 7, 12, 14 and 15 each back more than one store, so those stores share one
        // index.
        GameConstants.modelCache = archives[3];
        archive4 = archives[4];
        BufferedFile.cacheIndex = archives[5];
        ObjectDefinition.archive = archive2;
        ModelDef.archive = archive2;
        ObjectDefinition.modelLoader = archives[7];
        GameConstants.definitionCache = archives[6];
        // the sound bank's synthesized sounds and Vorbis clips, and the music's instrument patches
        GzipDecompressor.sharedCache = archives[4];
        CameraState.cacheSource = archives[14];
        CameraState.patches = archives[15];
        HslColour.renderer = archives[7];
        BitUtils.bitTable = archives[8];
        // client scripts, item and varbit definitions
        Archives.scripts = archives[12];
        ObjectDefinition4.archive = archives[2];
        ObjectDefinition4.modelArchive = archives[7];
        ClientActionHandler.setListener(archives[2]);
        SequenceDefinition.archive = archives[2];
        archive9 = archives[9];
        archive10 = archives[10];
        CacheBootstrap.fileStore = archives[11];
        archive12 = archives[12];
        archive13 = archives[13];
        archive14 = archives[14];
        archive15 = archives[15];
    }
}
