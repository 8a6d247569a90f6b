import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import javax.imageio.ImageIO;

/**
 * Stand-in for the maker's cache data, which can't be had: writes a small disk cache through the
 * program's own cache code (CacheBootstrap.openCache chooses the folder from the home folder,
 * BlockCache writes the sectors) in the index format ArchiveStore decodes. It holds what the start
 * and the title screen read: a blank title image, blank placeholder sprites, fonts whose glyphs are
 * drawn from a JDK font, one small map region whose object file is XTEA-keyed, with what it
 * needs: the floor and loc definitions it uses, placeholder box models (in the format Model
 * describes at its top), a one-entry texture list, and the game screen's root interface with a 3D
 * viewport and a minimap; sound effects, the title track with its one instrument patch and that
 * patch's sample, a tone coded as a Vorbis clip; item and varbit definitions, interfaces and
 * client scripts. Every one of the 16 archives gets an index, and record 255 of the master index
 * holds the reference table (crc and version of each index) the update server would send.
 * <p>
 * Usage: {@code StandInCache <home folder> [list]}. Without "list" it writes the cache; with
 * "list" it opens it again through CacheIndex and prints what it reads. {@code StandInCache clip
 * <in.ogg> <out> [loop start] [loop end]} puts the packets of a mono Ogg Vorbis file in the form
 * VorbisStream reads.
 */
public class StandInCache {

    /** The names and store id the cache folder is chosen by; the program passes the same. */
    static final String GAME_NAME = "game";
    static final String MODE_NAME = "live";
    static final int STORE_ID = 32;
    static final int ARCHIVE_COUNT = 16;

    /** Archive ids: the order the login block sends their revisions in, and what the loaders read. */
    static final int CONFIG = 2;
    static final int INTERFACES = 3;
    static final int SOUNDS = 4;
    static final int SCRIPTS = 12;
    static final int MAPS = 5;
    static final int MODELS = 7;
    static final int MUSIC = 6;
    static final int SPRITES = 8;
    static final int TEXTURES = 9;
    static final int TITLE = 10;
    static final int FONTS = 13;
    static final int SOUND_CLIPS = 14;
    static final int PATCHES = 15;

    /** The instrument's sample: a tone of A (440 Hz) at the sound rate, looping over its last 88 whole cycles. */
    static final int SAMPLE_RATE = 22050;
    static final int TONE_LENGTH = 6615;
    static final int TONE_LOOP_START = 2205;

    /** The map region written, and the XTEA key of its object file. */
    static final int REGION_X = 50;
    static final int REGION_Y = 50;
    static final int[] REGION_KEY = {0x1234567, 0x2345678, 0x3456789, 0x456789a};

    /** The second map region (a change of region loads it): its path runs north to south, its box stands elsewhere. */
    static final int SECOND_REGION_X = 52;
    static final int SECOND_REGION_Y = 50;

    /**
     * Players and NPCs: the kits (head, torso, arms, legs: body parts 0, 2, 3 and 5), the NPC, the sequence (arms raised
     * and lowered), the spot animation (a spinning-free glowing block, played by the sequence), and their models' ids.
     */
    static final int[] KITS = {0, 1, 2, 3};
    static final int NPC = 0;
    static final int SEQUENCE = 0;
    static final int SPOT_ANIMATION = 0;
    static final int HEAD_MODEL = 5;
    static final int TORSO_MODEL = 6;
    static final int ARMS_MODEL = 7;
    static final int LEGS_MODEL = 8;
    static final int NPC_MODEL = 9;
    static final int SPOT_MODEL = 10;

    /** The game screen's root interface (group of the interface archive): root layer, viewport, minimap. */
    static final int GAME_SCREEN = 0;
    /** The game screen's layer below the viewport, the one a sub-interface opens into. */
    static final int GAME_SCREEN_TABS = 3;
    /**
     * The game screen's chat box and input line (over the foot of the viewport) and friends list, then the friend and
     * ignore buttons (below the friends list), whose clicks open the prompts of ChatBox.
     */
    static final int CHAT_BOX = 4;
    static final int INPUT_LINE = 5;
    static final int FRIENDS_LIST = 6;
    static final int ADD_FRIEND_BUTTON = 7;

    /**
     * The chat scripts, ids from CHAT_SCRIPT: 0, 2 and 4 (on load) set the chat, key and friend change handlers
     * of their component to 1, 3 and 5 and set its text as those do: 1 the chat box, 3 the input line, 5 the friends
     * list. 6 (on a button's click, given a prompt) opens the prompt and sets the input line.
     */
    static final int CHAT_SCRIPT = 40;
    static final int[][][] CHAT_SCRIPT_CODE = {
        {{0, 18}, {0, CHAT_SCRIPT + 1}, {0, 1}, {109, 0}, {320, 0}, {105, 0}, {21, 0}},
        {{320, 0}, {105, 0}, {21, 0}},
        {{0, 22}, {0, CHAT_SCRIPT + 3}, {0, 1}, {109, 0}, {321, 0}, {105, 0}, {21, 0}},
        {{321, 0}, {105, 0}, {21, 0}},
        {{0, 19}, {0, CHAT_SCRIPT + 5}, {0, 1}, {109, 0}, {322, 0}, {105, 0}, {21, 0}},
        {{322, 0}, {105, 0}, {21, 0}},
        {{33, 0}, {323, 0}, {0, (GAME_SCREEN << 16) + INPUT_LINE}, {200, 1}, {38, 0}, {321, 0}, {105, 1}, {21, 0}},
    };

    /** Locs of the region: a blocking 2 by 2 box, a wall (straight and corner), a floor decoration, a diagonal wall. */
    static final int BOX = 0;
    static final int WALL = 1;
    static final int FLOWERS = 2;
    static final int FENCE = 3;

    /** Where the box stands (local tile of the region, plane 0), and the tile whose floor is blocked. */
    static final int BOX_X = 10;
    static final int BOX_Y = 10;
    static final int BLOCKED_X = 20;
    static final int BLOCKED_Y = 30;

    /** The floor definition (overlay) of the path across the region, on local rows PATH_Y and PATH_Y + 1. */
    static final int PATH_FLOOR = 0;
    static final int PATH_Y = 20;
    static final int PATH_COLOUR = 0x8a7a5a;
    static final int PATH_MINIMAP_COLOUR = 0x9a8a6a;

    /** Fonts: group name, JDK font style and size. Their group ids are the same in SPRITES and FONTS. */
    static final String[] FONT_NAMES = {"plain11", "plain12", "bold12", "quill8"};
    static final int[] FONT_STYLES = {Font.PLAIN, Font.PLAIN, Font.BOLD, Font.ITALIC};
    static final int[] FONT_SIZES = {11, 12, 12, 8};

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StandInCache <home folder> [list] | StandInCache clip <in.ogg> <out> [loop start] [loop end]");
            System.exit(2);
        }
        if (args[0].equals("clip")) {
            byte[] ogg = java.nio.file.Files.readAllBytes(new File(args[1]).toPath());
            int loopStart = args.length > 3 ? Integer.parseInt(args[3]) : 0;
            int loopEnd = args.length > 4 ? Integer.parseInt(args[4]) : 0;
            java.nio.file.Files.write(new File(args[2]).toPath(), vorbisClip(ogg, loopStart, loopEnd));
            return;
        }
        openCache(args[0]);
        if (args.length > 1 && args[1].equals("list")) {
            list();
        } else {
            write();
            System.out.println("wrote a stand-in cache in " + FileCache.directory);
        }
        ClientActionHandler.flushAll((byte) 1);
    }

    /** Lets openCache choose the cache folder under the given home folder, and opens its files. */
    static void openCache(String home) throws IOException {
        new File(home).mkdirs();
        System.setProperty("user.home", new File(home).getAbsolutePath());
        CacheBootstrap.openCache(GAME_NAME, MODE_NAME, STORE_ID, ARCHIVE_COUNT, 0);
    }

    static BlockCache masterStore() {
        return new BlockCache(255, CacheDirs.dataFile, CacheDirs.masterIndexFile, 500000);
    }

    static BlockCache store(int archive) {
        return new BlockCache(archive, CacheDirs.dataFile, CacheDirs.indexFiles[archive], 1000000);
    }

    static void write() throws IOException {
        Archive[] archives = new Archive[ARCHIVE_COUNT];
        for (int id = 0; id < ARCHIVE_COUNT; id++) {
            archives[id] = new Archive();
        }
        archives[TITLE].add(0, "title.jpg", "", blankJpeg(383, 503), 2);
        // The title track the title screen plays while sound is on, played with patch 0, whose
        // sample is Vorbis clip 0.
        archives[MUSIC].add(0, "scape main", "", titleTrack(), 2);
        archives[PATCHES].add(0, null, null, patch(), 2);
        archives[SOUND_CLIPS].add(0, null, null, toneClip(), 0);
        Archive sprites = archives[SPRITES];
        for (int font = 0; font < FONT_NAMES.length; font++) {
            Font jdkFont = new Font(Font.SANS_SERIF, FONT_STYLES[font], FONT_SIZES[font]);
            byte[][] parts = drawFont(jdkFont);
            sprites.add(font, FONT_NAMES[font], "", parts[0], 2);
            archives[FONTS].add(font, FONT_NAMES[font], "", parts[1], 0);
        }
        sprites.add(10, "logo", "", blankSprite(1, 200, 60, 0x404040), 2);
        sprites.add(11, "titlebox", "", blankSprite(1, 360, 200, 0x303030), 2);
        sprites.add(12, "titlebutton", "", blankSprite(1, 147, 40, 0x505050), 2);
        sprites.add(13, "runes", "", blankSprite(12, 64, 64, 0), 2);
        sprites.add(14, "title_mute", "", blankSprite(2, 40, 40, 0x505050), 2);
        sprites.add(15, "sl_back", "", blankSprite(4, 88, 19, 0x606060), 2);
        sprites.add(16, "sl_flags", "", blankSprite(16, 30, 16, 0x707070), 2);
        sprites.add(17, "sl_arrows", "", blankSprite(4, 15, 15, 0x808080), 2);
        sprites.add(18, "sl_stars", "", blankSprite(2, 12, 12, 0x909090), 2);
        sprites.add(19, "sl_button", "", blankSprite(1, 100, 35, 0x606060), 2);
        // Sound effects 0 and 1 (group = effect id, one file): a sine tone at 440 Hz that rises
        // and fades, and a square wave gliding down from 220 to 110 Hz.
        archives[SOUNDS].add(0, null, null, soundEffect(2, 440, 440, 400), 0);
        archives[SOUNDS].add(1, null, null, soundEffect(1, 220, 110, 300), 0);
        archives[CONFIG].add(10, null, null, items(), 0);
        archives[CONFIG].add(14, null, null, varbits(), 0);
        archives[CONFIG].add(16, null, null, varps(), 0);
        sprites.add(20, "scrollbar", "", blankSprite(2, 16, 16, 0x4d4233), 2);
        archives[INTERFACES].add(ROOT_INTERFACE, null, null, rootInterface(), 2);
        archives[INTERFACES].add(INVENTORY_INTERFACE, null, null, inventoryInterface(), 2);
        for (int script = 0; script < SCRIPT_CODE.length; script++) {
            archives[SCRIPTS].add(script, null, null, script(SCRIPT_CODE[script], SCRIPT_STRINGS[script], SCRIPT_LOCALS[script]), 0);
        }
        // The floor definition (group 4) and the loc definitions (group 6) of the region.
        archives[CONFIG].add(4, null, null, new byte[][] {floor(PATH_COLOUR, PATH_MINIMAP_COLOUR)}, 0);
        archives[CONFIG].add(6, null, null, new byte[][] {locBox(), locWall(), locFlowers(), locFence()}, 0);
        // The box models the locs use: one group a model.
        byte[][] models = {
            box(-128, 128, 0, 160, -128, 128, hsl(8, 4, 50)),
            box(-64, -52, 0, 256, -64, 64, hsl(5, 2, 70)),
            join(box(-64, -52, 0, 256, -64, 64, hsl(5, 2, 70)), box(-52, 64, 0, 256, 52, 64, hsl(5, 2, 70))),
            diagonal(hsl(7, 5, 40)),
            box(-40, 40, 0, 8, -40, 40, hsl(40, 6, 60)),
        };
        for (int model = 0; model < models.length; model++) {
            archives[MODELS].add(model, null, null, models[model], 2);
        }
        // The texture list (group 0 of the texture archive) the 3D drawing's texture source reads: one
        // still texture of one frame, the sprite of id 0.
        archives[TEXTURES].add(0, null, null, new byte[][] {{0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0}}, 0);
        gameScreenSprites(sprites);
        archives[INTERFACES].add(GAME_SCREEN, null, null, new byte[][] {
            component(GAME_SCREEN, 0, 0, 0, 765, 503, -1),
            component(GAME_SCREEN, 1337, 4, 4, 512, 334, 0),
            component(GAME_SCREEN, 1338, 550, 4, 172, 156, 0),
            revised(0, 4, 342, 512, 158, 0, new byte[4], null, null),
            revised(4, 10, 228, 500, 92, 0, text("", 0, 2, 0xffffff), handler(16, CHAT_SCRIPT), null),
            revised(4, 10, 321, 500, 16, 0, text("*", 0, 0, 0xffffff), handler(16, CHAT_SCRIPT + 2), null),
            revised(4, 550, 205, 190, 230, 0, text("Friends", 0, 0, 0xffff00), handler(16, CHAT_SCRIPT + 4), null),
            revised(4, 550, 440, 95, 15, 0, text("Add friend", 0, 0, 0xff9040), handler(3, CHAT_SCRIPT + 6, ChatBox.ADD_FRIEND), null),
            revised(4, 645, 440, 95, 15, 0, text("Del friend", 0, 0, 0xff9040), handler(3, CHAT_SCRIPT + 6, ChatBox.REMOVE_FRIEND), null),
            revised(4, 550, 455, 95, 15, 0, text("Add ignore", 0, 0, 0xff9040), handler(3, CHAT_SCRIPT + 6, ChatBox.ADD_IGNORE), null),
            revised(4, 645, 455, 95, 15, 0, text("Del ignore", 0, 0, 0xff9040), handler(3, CHAT_SCRIPT + 6, ChatBox.REMOVE_IGNORE), null),
            revised(4, 550, 470, 95, 15, 0, text("Message", 0, 0, 0xff9040), handler(3, CHAT_SCRIPT + 6, ChatBox.MESSAGE_NAME), null),
        }, 0);
        for (int script = 0; script < CHAT_SCRIPT_CODE.length; script++) {
            archives[SCRIPTS].add(CHAT_SCRIPT + script, null, null, script(CHAT_SCRIPT_CODE[script], new String[0], script == 6 ? new int[] {1, 0, 1, 0} : new int[4]), 0);
        }
        Archive maps = archives[MAPS];
        maps.add(0, "m" + REGION_X + "_" + REGION_Y, "", terrain(), 2);
        maps.add(1, "l" + REGION_X + "_" + REGION_Y, "", objects(), 2);
        maps.keys[1] = REGION_KEY;
        maps.add(2, "m" + SECOND_REGION_X + "_" + SECOND_REGION_Y, "", secondTerrain(), 2);
        maps.add(3, "l" + SECOND_REGION_X + "_" + SECOND_REGION_Y, "", secondObjects(), 2);
        maps.keys[3] = REGION_KEY;
        actors(archives);
        BlockCache master = masterStore();
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        DataOutputStream tableOut = new DataOutputStream(table);
        for (int id = 0; id < ARCHIVE_COUNT; id++) {
            byte[] index = archives[id].write(store(id));
            master.write(id, index, index.length, 0);
            tableOut.writeInt(PacketBuffer.crc32(index, 0, index.length));
            tableOut.writeInt(1);
        }
        byte[] reference = container(table.toByteArray(), 0);
        master.write(255, reference, reference.length, 0);
    }

    /** Opens every archive through CacheIndex, as the start does, and prints what it reads. */
    static void list() {
        CacheIndex[] archives = openArchives();
        int[] groups = new int[ARCHIVE_COUNT];
        for (int id = 0; id < ARCHIVE_COUNT; id++) {
            groups[id] = archives[id].groupIds.length;
        }
        System.out.println("cache folder " + FileCache.directory);
        System.out.println("groups in archives 0 to 15: " + java.util.Arrays.toString(groups));
        // A home the client filled from the update server holds only what the client asked for,
        // so each item is listed when it is there and said to be missing otherwise.
        byte[] title = archives[TITLE].getFileByName("title.jpg", "", 0);
        if (title == null) {
            System.out.println("title.jpg: not in this cache");
        } else {
            System.out.println("title.jpg: " + title.length + " bytes, image " + new Sprite2(title, null).width + "x" + new Sprite2(title, null).height);
        }
        String[] names = {"logo", "titlebox", "titlebutton", "runes", "title_mute", "sl_back", "sl_flags", "sl_arrows", "sl_stars", "sl_button"};
        for (String name : names) {
            Sprite[] frames = FileCache.loadVariants(archives[SPRITES], name, "", 65535);
            if (frames == null) {
                System.out.println("sprite " + name + ": not in this cache");
            } else {
                System.out.println("sprite " + name + ": " + frames.length + " frames of " + frames[0].width + "x" + frames[0].height);
            }
        }
        for (String name : FONT_NAMES) {
            ClippedRasterBlitter font = ModelDecoder.loadGroupByName(archives[SPRITES], archives[FONTS], name, "");
            if (font == null) {
                System.out.println("font " + name + ": not in this cache");
            } else {
                System.out.println("font " + name + ": ascent " + font.ascent + ", width of \"Hello\" " + font.getTextWidth("Hello"));
            }
        }
        int terrain = archives[MAPS].getGroupId("m" + REGION_X + "_" + REGION_Y, 0);
        int objects = archives[MAPS].getGroupId("l" + REGION_X + "_" + REGION_Y, 0);
        byte[] terrainBytes = terrain == -1 ? null : archives[MAPS].getFile(terrain, 0, 0);
        byte[] locs = objects == -1 ? null : archives[MAPS].fetchFile(objects, 0, REGION_KEY);
        System.out.println("map m" + REGION_X + "_" + REGION_Y + ": " + (terrainBytes == null ? "not in this cache" : "group " + terrain + ", " + terrainBytes.length + " bytes"));
        System.out.println("map l" + REGION_X + "_" + REGION_Y + ": " + (locs == null ? "not in this cache" : "group " + objects + ", XTEA-keyed, " + locs.length + " bytes: " + java.util.Arrays.toString(locs)));
        byte[] floor = archives[CONFIG].getFile(4, PATH_FLOOR, 0);
        System.out.println("config: floor definition " + PATH_FLOOR + (floor == null ? " not in this cache" : " " + floor.length + " bytes"));
        for (int loc = 0; loc < 4; loc++) {
            byte[] definition = archives[CONFIG].getFile(6, loc, 0);
            System.out.println("config: loc definition " + loc + (definition == null ? " not in this cache" : " " + definition.length + " bytes"));
        }
        for (int model = 0; model < archives[MODELS].groupIds.length; model++) {
            byte[] data = archives[MODELS].getFile(archives[MODELS].groupIds[model], 0, 0);
            System.out.println("model " + archives[MODELS].groupIds[model] + (data == null ? ": not in this cache" : ": " + new PacketBuffer(data).readUnsignedShort((byte) 0) + " vertices"));
        }
        for (int component = 0; component < 3; component++) {
            byte[] data = archives[INTERFACES].getFile(GAME_SCREEN, component, 0);
            System.out.println("interface " + GAME_SCREEN + " component " + component + (data == null ? ": not in this cache" : ": " + data.length + " bytes"));
        }
        for (int id = 0; id < 2; id++) {
            SoundEffect effect = SoundEffect.load(archives[SOUNDS], id, 0);
            RawSound sound = effect == null ? null : effect.toRawSound();
            System.out.println("sound effect " + id + (sound == null ? ": not in this cache" : ": " + sound.samples.length + " samples at " + sound.sampleRate + " Hz"));
        }
        TrackLoader track = TrackLoader.load(archives[MUSIC], archives[MUSIC].getGroupId("scape main", 0), 0);
        if (track != null) {
            track.decode();
        }
        System.out.println("music scape main: " + (track == null ? "not in this cache" : track.eventTicks.length + " events, patches " + java.util.Arrays.toString(track.patchIds)));
        byte[] patchData = archives[PATCHES].getFile(0, 0, 0);
        WaveformPatch patch = patchData == null ? null : new WaveformPatch(patchData);
        System.out.println("patch 0: " + (patch == null ? "not in this cache" : "key 69 plays sample code " + patch.slotIds[69] + ", root pitch " + (patch.slotOffsets[69] & 0x7fff) / 256));
        VorbisStream clip = VorbisStream.loadClip(archives[SOUND_CLIPS], 0, 0);
        RawSound tone = clip == null ? null : clip.decodePcmClamped(null);
        System.out.println("Vorbis clip 0: " + (tone == null ? "not in this cache" : tone.samples.length + " samples at " + tone.sampleRate + " Hz, loop " + tone.start + " to " + tone.end));
        System.out.println("config: " + archives[CONFIG].getGroupFileCount(10, 0) + " item definitions, " + archives[CONFIG].getGroupFileCount(14, 0) + " varbit");
        System.out.println("interfaces: root group " + ROOT_INTERFACE + " of " + archives[INTERFACES].getGroupFileCount(ROOT_INTERFACE, 0) + " components, inventory group " + INVENTORY_INTERFACE + " of " + archives[INTERFACES].getGroupFileCount(INVENTORY_INTERFACE, 0));
        System.out.println("scripts: " + archives[SCRIPTS].groupIds.length);
    }

    /** Opens the 16 archives of the cache openCache opened, with the reference table the master index holds. */
    static CacheIndex[] openArchives() {
        BlockCache master = masterStore();
        GameState.referenceBuffer = new PacketBuffer(master.readRecord(255, (byte) 100));
        CacheIndex[] archives = new CacheIndex[ARCHIVE_COUNT];
        for (int id = 0; id < ARCHIVE_COUNT; id++) {
            archives[id] = new CacheIndex(store(id), master, id, false, false);
            PreferenceStore.storeTable(archives[id], id, 0);
        }
        return archives;
    }

    /**
     * One archive's groups: ids, name, file name, data and container type (0 raw, 2 gzip); a
     * group with a key is stored XTEA-keyed.
     */
    static final class Archive {
        final List<int[]> ids = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();
        final List<byte[]> data = new ArrayList<>();
        final List<Integer> fileCounts = new ArrayList<>();
        final int[][] keys = new int[64][];

        void add(int group, String name, String fileName, byte[] bytes, int type) {
            ids.add(new int[] {group, type});
            names.add(name);
            fileNames.add(fileName);
            data.add(bytes);
            fileCounts.add(1);
        }

        /**
         * A group of several files (ids 0 up): the files one after another, then each file's size
         * as a delta from the one before, in one chunk.
         */
        void add(int group, String name, String fileName, byte[][] files, int type) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (byte[] file : files) {
                out.write(file);
            }
            int last = 0;
            for (byte[] file : files) {
                out.writeInt(file.length - last);
                last = file.length;
            }
            out.writeByte(1);
            add(group, name, fileName, files.length == 1 ? files[0] : bytes.toByteArray(), type);
            fileCounts.set(fileCounts.size() - 1, files.length);
        }

        /** Writes each group to store, then returns the index: protocol 6, named when groups are. */
        byte[] write(BlockCache store) throws IOException {
            ByteArrayOutputStream index = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(index);
            boolean named = !names.isEmpty() && names.get(0) != null;
            int count = ids.size();
            // The index lists groups in ascending order.
            Integer[] order = new Integer[count];
            for (int i = 0; i < count; i++) {
                order[i] = i;
            }
            java.util.Arrays.sort(order, (a, b) -> ids.get(a)[0] - ids.get(b)[0]);
            List<int[]> sortedIds = new ArrayList<>();
            List<String> sortedNames = new ArrayList<>();
            List<String> sortedFileNames = new ArrayList<>();
            List<byte[]> sortedData = new ArrayList<>();
            List<Integer> sortedCounts = new ArrayList<>();
            for (int i : order) {
                sortedIds.add(ids.get(i));
                sortedNames.add(names.get(i));
                sortedFileNames.add(fileNames.get(i));
                sortedData.add(data.get(i));
                sortedCounts.add(fileCounts.get(i));
            }
            ids.clear();
            ids.addAll(sortedIds);
            names.clear();
            names.addAll(sortedNames);
            fileNames.clear();
            fileNames.addAll(sortedFileNames);
            data.clear();
            data.addAll(sortedData);
            fileCounts.clear();
            fileCounts.addAll(sortedCounts);
            int[] crcs = new int[count];
            for (int i = 0; i < count; i++) {
                int group = ids.get(i)[0];
                byte[] packed = container(data.get(i), ids.get(i)[1]);
                byte[] record = new byte[packed.length + 2];
                System.arraycopy(packed, 0, record, 0, packed.length);
                record[record.length - 1] = 1;
                if (keys[group] != null) {
                    new PacketBuffer(record).encryptXtea(keys[group], 5, record.length);
                }
                crcs[i] = PacketBuffer.crc32(record, 0, record.length - 2);
                store.write(group, record, record.length, 0);
            }
            out.writeByte(6);
            out.writeInt(1);
            out.writeByte(named ? 1 : 0);
            out.writeShort(count);
            int last = 0;
            for (int i = 0; i < count; i++) {
                out.writeShort(ids.get(i)[0] - last);
                last = ids.get(i)[0];
            }
            if (named) {
                for (int i = 0; i < count; i++) {
                    out.writeInt(Frame2.hash(names.get(i), 0));
                }
            }
            for (int i = 0; i < count; i++) {
                out.writeInt(crcs[i]);
            }
            for (int i = 0; i < count; i++) {
                out.writeInt(1);
            }
            for (int i = 0; i < count; i++) {
                out.writeShort(fileCounts.get(i));
            }
            for (int i = 0; i < count; i++) {
                for (int file = 0; file < fileCounts.get(i); file++) {
                    out.writeShort(file == 0 ? 0 : 1);
                }
            }
            if (named) {
                for (int i = 0; i < count; i++) {
                    for (int file = 0; file < fileCounts.get(i); file++) {
                        out.writeInt(Frame2.hash(fileNames.get(i), 0));
                    }
                }
            }
            return container(index.toByteArray(), 0);
        }
    }

    /**
     * A sound effect in the format SoundEffect and Track read: one track in slot 0 of the ten
     * (waveform form, frequency from fromHz to toHz over the length, amplitude up to 3/4 of full
     * scale in 1/10 of the length and down to 0 at the end, no vibrato, tremolo, harmonics or
     * reverb, at offset 0), then no loop.
     */
    static byte[] soundEffect(int form, int fromHz, int toHz, int milliseconds) {
        PacketBuffer buffer = new PacketBuffer(100);
        buffer.putByte(form);
        buffer.putInt(fromHz, 0);
        buffer.putInt(toHz, 0);
        buffer.putByte(2);
        buffer.putShort(0, (byte) 0);
        buffer.putShort(0, (byte) 0);
        buffer.putShort(65535, (byte) 0);
        buffer.putShort(65535, (byte) 0);
        buffer.putByte(0);
        buffer.putInt(0, 0);
        buffer.putInt(49152, 0);
        buffer.putByte(3);
        int[] volume = {0, 0, 6553, 65535, 65535, 0};
        for (int value : volume) {
            buffer.putShort(value, (byte) 0);
        }
        buffer.putByte(0);
        buffer.putByte(0);
        buffer.putByte(0);
        buffer.putShort(0, (byte) 0);
        buffer.putByte(0);
        buffer.putShort(milliseconds, (byte) 0);
        buffer.putShort(0, (byte) 0);
        for (int slot = 1; slot < 10; slot++) {
            buffer.putByte(0);
        }
        buffer.putShort(0, (byte) 0);
        buffer.putShort(0, (byte) 0);
        return java.util.Arrays.copyOf(buffer.buffer, buffer.position * -893670275);
    }

    /** A container: type byte, stored length, for gzip the unpacked length, then the bytes. */
    static byte[] container(byte[] data, int type) throws IOException {
        byte[] stored = data;
        if (type == 2) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                gzip.write(data);
            }
            stored = packed.toByteArray();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(type);
        out.writeInt(stored.length);
        if (type != 0) {
            out.writeInt(data.length);
        }
        out.write(stored);
        return bytes.toByteArray();
    }

    /**
     * A clip as VorbisStream reads it, from an Ogg Vorbis file: the sample rate (from the
     * identification header), the length (the last page's granule position), the loop points and
     * a loop flag (set when end is past start), then the packets less the comment header, each
     * as its length and bytes.
     */
    static byte[] vorbisClip(byte[] ogg, int loopStart, int loopEnd) throws IOException {
        List<byte[]> packets = new ArrayList<>();
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        long length = 0;
        // Pages are walked by the segment count at byte 26 and the lacing values that follow, as
        // the Ogg format lays them out, keeping a packet open across pages until a value below 255
        // ends it. The format's capture pattern, page checksum and stream serial number are not
        // checked here, although a full Ogg reader checks them.
        for (int page = 0; page < ogg.length; ) {
            int segments = ogg[page + 26] & 255;
            length = java.nio.ByteBuffer.wrap(ogg, page + 6, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN).getLong();
            int data = page + 27 + segments;
            for (int segment = 0; segment < segments; segment++) {
                int size = ogg[page + 27 + segment] & 255;
                packet.write(ogg, data, size);
                data += size;
                if (size < 255) {
                    packets.add(packet.toByteArray());
                    packet.reset();
                }
            }
            page = data;
        }
        packets.remove(1);
        if (packets.get(0)[11] != 1) {
            throw new IllegalArgumentException("VorbisStream decodes one channel: a mono file is needed");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(java.nio.ByteBuffer.wrap(packets.get(0), 12, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
        out.writeInt((int) length);
        out.writeInt(loopStart);
        out.writeInt(loopEnd);
        out.writeByte(loopEnd > loopStart ? 1 : 0);
        out.writeInt(packets.size());
        for (byte[] bytesOfPacket : packets) {
            out.writeInt(bytesOfPacket.length);
            out.write(bytesOfPacket);
        }
        return bytes.toByteArray();
    }

    /**
     * The title track, a Standard MIDI File as TrackLoader reads it: one track at 96 ticks a
     * quarter note and 120 quarter notes a minute, on channel 0 with program 0, arpeggios of A, D,
     * E and A major a quarter note a key, eight seconds in all; the first key is A4.
     */
    static byte[] titleTrack() throws IOException {
        ByteArrayOutputStream events = new ByteArrayOutputStream();
        events.write(new byte[] {0, (byte) 0xff, 0x51, 3, 0x07, (byte) 0xa1, 0x20});
        events.write(new byte[] {0, (byte) 0xc0, 0});
        for (int root : new int[] {69, 74, 76, 69}) {
            for (int step : new int[] {0, 4, 7, 12}) {
                events.write(new byte[] {0, (byte) 0x90, (byte) (root + step), 100});
                events.write(new byte[] {0x60, (byte) 0x80, (byte) (root + step), 0});
            }
        }
        events.write(new byte[] {0, (byte) 0xff, 0x2f, 0});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0x4d546864);
        out.writeInt(6);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(96);
        out.writeInt(0x4d54726b);
        out.writeInt(events.size());
        events.writeTo(out);
        return bytes.toByteArray();
    }

    /**
     * An instrument patch as WaveformPatch decodes it: every key plays sample code 4 (Vorbis clip
     * 0, looped) with its root pitch at A4 (key 69, 69 * 256 in 1/256 semitones), centred, at level
     * 127 and patch volume 128, with one envelope leg holding no points.
     */
    static byte[] patch() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Runs of the sample index, pan and leg tables: none (one run each), each with its value.
        out.write(new byte[] {0, 0, 0, 0, 0});
        // One leg with no volume and no release points; no level or pan curves; no key runs.
        out.write(new byte[] {0, 0, 0, 0, 0});
        // Root pitches: low bytes then high bytes, each as a running sum.
        out.write(new byte[128]);
        out.writeByte(69);
        out.write(new byte[127]);
        // The sample code of the single key run: (clip 0 << 2 | looped 2 | Vorbis 1) + 1.
        out.writeByte(4);
        out.writeByte(126);
        out.writeByte(127);
        // The leg's fields: no vibrato, no decay.
        out.write(new byte[] {0, 0});
        return bytes.toByteArray();
    }

    /**
     * The instrument's sample, Vorbis-coded: an identification header, a setup header of two
     * codebooks, a floor of type 1 flat at 0 dB, a residue of type 1 whose one partition covers
     * all 128 coefficients of a 256-sample block, then one packet a block. Each block's
     * coefficients are the forward transform of the windowed tone, each coded as one of 256
     * values from -1 in steps of 1/128.
     */
    static byte[] toneClip() throws IOException {
        float[] tone = new float[TONE_LENGTH];
        for (int index = 0; index < TONE_LENGTH; index++) {
            tone[index] = (float) (0.5 * Math.sin(2 * Math.PI * 440 * index / SAMPLE_RATE));
        }
        List<byte[]> packets = new ArrayList<>();
        ByteArrayOutputStream identification = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(identification);
        out.writeByte(1);
        out.writeBytes("vorbis");
        out.writeInt(0);
        out.writeByte(1);
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.write(new byte[12]);
        out.writeByte(0x88);
        out.writeByte(1);
        packets.add(identification.toByteArray());

        BitWriter setup = new BitWriter();
        setup.put(5, 8);
        for (char ch : "vorbis".toCharArray()) {
            setup.put(ch, 8);
        }
        // Two codebooks: 0 the classifications, two entries of one bit; 1 the values, 256 entries
        // of eight bits, value = -1 + entry / 128 (sign, exponent biased by 788, mantissa).
        setup.put(1, 8, 0x564342, 24, 1, 16, 2, 24, 0, 2, 0, 5, 0, 5, 0, 4);
        setup.put(0x564342, 24, 1, 16, 256, 24, 0, 2);
        for (int entry = 0; entry < 256; entry++) {
            setup.put(7, 5);
        }
        setup.put(1, 4, 0x80000000 | 788 << 21 | 1, 32, 781 << 21 | 1, 32, 7, 4, 0, 1);
        for (int entry = 0; entry < 256; entry++) {
            setup.put(entry, 8);
        }
        // No time transforms; floor 1 with no partitions, multiplier 1, range 128.
        setup.put(0, 6, 0, 16, 0, 6, 1, 16, 0, 5, 0, 2, 7, 4);
        // Residue 1 over coefficients 0 to 128 in one partition, class 0 coded by book 1 in pass 0.
        setup.put(0, 6, 1, 16, 0, 24, 128, 24, 127, 24, 0, 6, 0, 8, 1, 3, 0, 1, 1, 8);
        // Mapping 0: one submap, no coupling; mode 0: short blocks, mapping 0; framing bit.
        setup.put(0, 6, 0, 16, 0, 4, 0, 24, 0, 6, 0, 1, 0, 32, 0, 8, 1, 1);
        packets.add(setup.toByteArray());

        // Block j covers samples 128 (j - 1) to 128 (j - 1) + 255; the first block gives no samples.
        int size = 256;
        for (int block = 0; block <= (TONE_LENGTH + 127) / 128; block++) {
            BitWriter audio = new BitWriter();
            // An audio packet of mode 0; the floor used, at 255 at both ends; class 0.
            audio.put(0, 1, 1, 1, 255, 8, 255, 8, 0, 1);
            for (int k = 0; k < size / 2; k++) {
                double sum = 0;
                for (int n = 0; n < size; n++) {
                    int at = 128 * (block - 1) + n;
                    if (at >= 0 && at < TONE_LENGTH) {
                        sum += tone[at] * VorbisStream.slope(n < 128 ? n : 255 - n, 128)
                                * Math.cos(Math.PI / (2 * size) * (2 * n + 1 + size / 2) * (2 * k + 1));
                    }
                }
                int entry = (int) Math.round((sum * 2 / (size / 2) + 1) * 128);
                int code = Math.max(0, Math.min(255, entry));
                // Codewords are read from their first bit: entry e's is e in 8 bits, high bit first.
                audio.put(Integer.reverse(code) >>> 24, 8);
            }
            packets.add(audio.toByteArray());
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream clip = new DataOutputStream(bytes);
        clip.writeInt(SAMPLE_RATE);
        clip.writeInt(TONE_LENGTH);
        clip.writeInt(TONE_LOOP_START);
        clip.writeInt(TONE_LENGTH);
        clip.writeByte(1);
        clip.writeInt(packets.size());
        for (byte[] packet : packets) {
            clip.writeInt(packet.length);
            clip.write(packet);
        }
        return bytes.toByteArray();
    }

    /** Packs values into bytes from the lowest bit up, as Vorbis reads them. */
    static final class BitWriter {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int current;
        int used;

        /** Writes values, each followed by its count of bits. */
        void put(int... valuesAndCounts) {
            for (int pair = 0; pair < valuesAndCounts.length; pair += 2) {
                for (int bit = 0; bit < valuesAndCounts[pair + 1]; bit++) {
                    current |= (valuesAndCounts[pair] >>> bit & 1) << used;
                    if (++used == 8) {
                        bytes.write(current);
                        current = 0;
                        used = 0;
                    }
                }
            }
        }

        byte[] toByteArray() {
            if (used > 0) {
                bytes.write(current);
                current = 0;
                used = 0;
            }
            return bytes.toByteArray();
        }
    }

    static byte[] blankJpeg(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Dark grey, not black: the title draws its background as a sprite, where black is transparent.
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x101010));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Frames of one colour (colour 0 gives transparent frames), in the sprite format ServerEntry.decodeModel reads. */
    static byte[] blankSprite(int frames, int width, int height, int colour) throws IOException {
        int[] offsetsX = new int[frames];
        int[] offsetsY = new int[frames];
        int[] widths = new int[frames];
        int[] heights = new int[frames];
        byte[][] pixels = new byte[frames][];
        for (int frame = 0; frame < frames; frame++) {
            widths[frame] = width;
            heights[frame] = height;
            pixels[frame] = new byte[width * height];
            java.util.Arrays.fill(pixels[frame], (byte) (colour == 0 ? 0 : 1));
        }
        return sprite(width, height, colour == 0 ? new int[0] : new int[] {colour}, offsetsX, offsetsY, widths, heights, pixels);
    }

    /** A palette index for a pixel of a frame: 0 is transparent, n is palette colour n - 1. */
    interface Pixels {
        int at(int frame, int x, int y);
    }

    /** Frames drawn by a rule, in the sprite format ServerEntry.decodeModel reads. */
    static byte[] drawnSprite(int frames, int width, int height, int[] palette, Pixels rule) throws IOException {
        int[] offsets = new int[frames];
        int[] widths = new int[frames];
        int[] heights = new int[frames];
        byte[][] pixels = new byte[frames][width * height];
        for (int frame = 0; frame < frames; frame++) {
            widths[frame] = width;
            heights[frame] = height;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[frame][y * width + x] = (byte) rule.at(frame, x, y);
                }
            }
        }
        return sprite(width, height, palette, offsets, offsets.clone(), widths, heights, pixels);
    }

    /** Where the minimap frame is transparent: the map's disc and the compass's, as the client's mask tables read it. */
    static boolean minimapHole(int x, int y) {
        int mapX = x - (25 + 73);
        int mapY = y - (5 + 75);
        int compassX = x - 16;
        int compassY = y - 16;
        return x >= 25 && y >= 5 && mapX * mapX + mapY * mapY < 72 * 72 || compassX * compassX + compassY * compassY < 16 * 16;
    }

    /**
     * The game screen's placeholder sprites the game load reads by name: the minimap frame (its transparent pixels are the
     * map's and the compass's masks), the compass, the six minimap dots (item, NPC, player, friend, team, clan), the two
     * map markers, the hint cursor and the eight click crosses (four yellow, four red).
     */
    static void gameScreenSprites(Archive sprites) throws IOException {
        sprites.add(21, "minimap_frame", "", drawnSprite(1, 172, 156, new int[] {0x3a3226}, (frame, x, y) -> minimapHole(x, y) ? 0 : 1), 2);
        sprites.add(22, "minimap_compass", "", drawnSprite(1, 33, 33, new int[] {0x707070, 0xc02020}, (frame, x, y) -> {
            int dx = x - 16;
            int dy = y - 16;
            return dx * dx + dy * dy >= 16 * 16 ? 0 : Math.abs(dx) <= 1 && dy < 0 ? 2 : 1;
        }), 2);
        int[] dotColours = {0xff0000, 0xffff00, 0xffffff, 0x00ff00, 0x0000ff, 0x8000ff};
        sprites.add(23, "minimap_dots", "", drawnSprite(6, 4, 4, dotColours, (frame, x, y) -> (x == 0 || x == 3) && (y == 0 || y == 3) ? 0 : frame + 1), 2);
        sprites.add(24, "minimap_flags", "", drawnSprite(2, 9, 13, new int[] {0xff0000, 0xffffff}, (frame, x, y) -> x == 0 ? 2 : y < 6 ? 1 : 0), 2);
        sprites.add(25, "hint_arrow", "", drawnSprite(1, 16, 16, new int[] {0xffff00}, (frame, x, y) -> Math.abs(x - 8) <= (16 - y) / 2 ? 1 : 0), 2);
        sprites.add(26, "click_cross", "", drawnSprite(8, 16, 16, new int[] {0xffff00, 0xff0000}, (frame, x, y) -> {
            int size = 8 - (frame & 3) * 2;
            return (x - 8 == y - 8 || x - 8 == 8 - y) && Math.abs(x - 8) < size ? (frame < 4 ? 1 : 2) : 0;
        }), 2);
    }

    /**
     * Sprite layout: each frame's flag byte 0 and pixel indices, the palette (3 bytes a colour
     * from index 1), the largest width and height, palette size less one, the four per-frame
     * tables, and last the frame count.
     */
    static byte[] sprite(int maxWidth, int maxHeight, int[] palette, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, byte[][] pixels) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (byte[] frame : pixels) {
            out.writeByte(0);
            out.write(frame);
        }
        for (int colour : palette) {
            out.writeByte(colour >> 16);
            out.writeShort(colour);
        }
        out.writeShort(maxWidth);
        out.writeShort(maxHeight);
        out.writeByte(palette.length);
        for (int[] table : new int[][] {offsetsX, offsetsY, widths, heights}) {
            for (int value : table) {
                out.writeShort(value);
            }
        }
        out.writeShort(pixels.length);
        return bytes.toByteArray();
    }

    /**
     * Draws the 256 CP-1252 characters of a JDK font: the glyph sprites (one frame a character,
     * cut to its inked box) and the metrics (256 advances, then the ascent).
     */
    static byte[][] drawFont(Font font) throws IOException {
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
        int cellWidth = metrics.getMaxAdvance() + 4;
        int cellHeight = metrics.getAscent() + metrics.getDescent();
        Charset cp1252 = Charset.forName("windows-1252");
        int[] offsetsX = new int[256];
        int[] offsetsY = new int[256];
        int[] widths = new int[256];
        int[] heights = new int[256];
        byte[][] pixels = new byte[256][];
        byte[] advances = new byte[257];
        for (int code = 0; code < 256; code++) {
            String text = code < 32 ? "" : new String(new byte[] {(byte) code}, cp1252);
            BufferedImage cell = new BufferedImage(cellWidth, cellHeight, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = cell.createGraphics();
            graphics.setFont(font);
            graphics.setColor(Color.WHITE);
            graphics.drawString(text, 0, metrics.getAscent());
            graphics.dispose();
            int left = cellWidth;
            int top = cellHeight;
            int right = -1;
            int bottom = -1;
            for (int y = 0; y < cellHeight; y++) {
                for (int x = 0; x < cellWidth; x++) {
                    if ((cell.getRGB(x, y) & 0x808080) != 0) {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        top = Math.min(top, y);
                        bottom = Math.max(bottom, y);
                    }
                }
            }
            advances[code] = (byte) (text.isEmpty() ? 0 : metrics.stringWidth(text));
            if (right < 0) {
                pixels[code] = new byte[0];
                continue;
            }
            offsetsX[code] = left;
            offsetsY[code] = top;
            widths[code] = right - left + 1;
            heights[code] = bottom - top + 1;
            pixels[code] = new byte[widths[code] * heights[code]];
            for (int y = 0; y < heights[code]; y++) {
                for (int x = 0; x < widths[code]; x++) {
                    if ((cell.getRGB(left + x, top + y) & 0x808080) != 0) {
                        pixels[code][y * widths[code] + x] = 1;
                    }
                }
            }
        }
        advances[256] = (byte) metrics.getAscent();
        byte[] glyphs = sprite(cellWidth, cellHeight, new int[] {0xffffff}, offsetsX, offsetsY, widths, heights, pixels);
        return new byte[][] {glyphs, advances};
    }

    /**
     * Terrain of a region: 4 planes of 64 by 64 tiles (x, then y), each tile's opcodes up to its
     * height. Plane 0 has an underlay everywhere, a path (overlay PATH_FLOOR) on two rows, one
     * blocked tile, and heights rising gently to the north-east; the planes above take the
     * generated height.
     */
    static byte[] terrain() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int plane = 0; plane < 4; plane++) {
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    if (plane > 0) {
                        out.write(0);
                        continue;
                    }
                    if (x == BLOCKED_X && y == BLOCKED_Y) {
                        out.write(49 + 1);
                    }
                    if (y == PATH_Y || y == PATH_Y + 1) {
                        out.write(2);
                        out.write(PATH_FLOOR + 1);
                    }
                    out.write(81 + 1);
                    out.write(1);
                    out.write(2 + (x + y) / 8);
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * Locs of a region: ids rising, each followed by its places (plane << 12 | x << 6 | y, as
     * deltas plus one) with type << 2 | rotation, each list ended by 0.
     */
    static byte[] objects() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[][] locs = {
            {BOX, BOX_X, BOX_Y, 10, 0},
            {WALL, 14, 12, 0, 0},
            {WALL, 14, 13, 0, 0},
            {WALL, 14, 14, 2, 1},
            {FLOWERS, 12, 16, 22, 0},
            {FENCE, 17, 12, 9, 0},
        };
        int lastId = -1;
        int index = 0;
        while (index < locs.length) {
            int id = locs[index][0];
            smart(out, id - lastId);
            lastId = id;
            int lastPosition = 0;
            for (; index < locs.length && locs[index][0] == id; index++) {
                int position = locs[index][1] << 6 | locs[index][2];
                smart(out, position - lastPosition + 1);
                lastPosition = position;
                out.write(locs[index][3] << 2 | locs[index][4]);
            }
            out.write(0);
        }
        out.write(0);
        return out.toByteArray();
    }

    /** The second region's terrain: plain ground with the path running north to south on local columns PATH_Y and PATH_Y + 1. */
    static byte[] secondTerrain() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int plane = 0; plane < 4; plane++) {
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    if (plane == 0 && (x == PATH_Y || x == PATH_Y + 1)) {
                        out.write(2);
                        out.write(PATH_FLOOR + 1);
                    }
                    out.write(plane == 0 ? 81 + 1 : 0);
                    if (plane == 0) {
                        out.write(1);
                        out.write(2 + (64 - x + y) / 8);
                    }
                }
            }
        }
        return out.toByteArray();
    }

    /** The second region's locs: two boxes and a fence. */
    static byte[] secondObjects() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        smart(out, BOX + 1);
        smart(out, (30 << 6 | 30) + 1);
        out.write(10 << 2);
        smart(out, (40 << 6 | 12) - (30 << 6 | 30) + 1);
        out.write(10 << 2);
        out.write(0);
        smart(out, FENCE - BOX);
        smart(out, (25 << 6 | 33) + 1);
        out.write(9 << 2);
        out.write(0);
        out.write(0);
        return out.toByteArray();
    }

    /** A model whose vertices all carry the given label (the group animation frames move). */
    static byte[] labelled(byte[] model, int label) {
        byte[] copy = model.clone();
        int vertices = (copy[0] & 255) << 8 | copy[1] & 255;
        for (int vertex = 0; vertex < vertices; vertex++) {
            copy[4 + vertex * 7 + 6] = (byte) label;
        }
        return copy;
    }

    /**
     * What players, NPCs, animations and spot animations read, written through the program's cache code: the kit
     * definitions (CONFIG group 3: opcode 1 body part, 2 models) with box models in the body colours player appearances
     * recolour (client.BODY_COLOURS), the NPC definition (group 9: 1 models, 2 name, 12 size, 14 walk animation), the
     * sequence (group 12: opcode 1 frame delays, frame files and frame groups; 2 the frame step a loop goes back by; 8 the
     * loops), its frame set (archive 0, group 0: two frames, each the skeleton id, a count, flags, values) and skeleton
     * (archive 1, group 0: its one translate group moves label 1, the arms), and the spot animation (group 13: 1 model, 2
     * sequence).
     */
    static void actors(Archive[] archives) throws IOException {
        short[] body = client.BODY_COLOURS;
        byte[][] models = {
            join(box(-24, 24, 160, 208, -24, 24, body[4] & 0xffff), box(-26, 26, 200, 212, -26, 26, body[0] & 0xffff)),
            box(-36, 36, 90, 160, -20, 20, body[1] & 0xffff),
            labelled(join(box(-52, -38, 80, 156, -12, 12, body[1] & 0xffff), box(38, 52, 80, 156, -12, 12, body[1] & 0xffff)), 1),
            join(box(-32, 32, 10, 90, -16, 16, body[2] & 0xffff), box(-34, 34, 0, 10, -20, 24, body[3] & 0xffff)),
            join(box(-40, 40, 0, 110, -40, 40, hsl(22, 5, 40)), labelled(box(-30, 30, 110, 150, -30, 30, hsl(10, 6, 55)), 1)),
            box(-20, 20, 0, 40, -20, 20, hsl(12, 7, 80)),
        };
        for (int model = 0; model < models.length; model++) {
            archives[MODELS].add(HEAD_MODEL + model, null, null, models[model], 2);
        }
        int[] parts = {0, 2, 3, 5};
        byte[][] kits = new byte[KITS.length][];
        for (int kit = 0; kit < KITS.length; kit++) {
            kits[kit] = new byte[] {1, (byte) parts[kit], 2, 1, 0, (byte) (HEAD_MODEL + kit), 0};
        }
        archives[CONFIG].add(3, null, null, kits, 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1); out.writeByte(1); out.writeShort(NPC_MODEL);
        out.writeByte(2); string(out, "Guard");
        out.writeByte(12); out.writeByte(1);
        out.writeByte(14); out.writeShort(SEQUENCE);
        out.writeByte(30); string(out, "Talk-to");
        out.writeByte(0);
        archives[CONFIG].add(9, null, null, new byte[][] {bytes.toByteArray()}, 0);
        bytes.reset();
        out.writeByte(1); out.writeShort(2);
        out.writeShort(25); out.writeShort(25);
        out.writeShort(0); out.writeShort(1);
        out.writeShort(0); out.writeShort(0);
        out.writeByte(2); out.writeShort(2);
        out.writeByte(8); out.writeByte(4);
        out.writeByte(0);
        archives[CONFIG].add(12, null, null, new byte[][] {bytes.toByteArray()}, 0);
        // Frame 0 leaves the arms down; frame 1 raises them 60 units (y grows downward: -60, a smart of 4).
        archives[0].add(0, null, null, new byte[][] {{0, 0, 1, 0}, {0, 0, 1, 2, 4}}, 0);
        archives[1].add(0, null, null, new byte[] {1, 1, 1, 1}, 0);
        bytes.reset();
        out.writeByte(1); out.writeShort(SPOT_MODEL);
        out.writeByte(2); out.writeShort(SEQUENCE);
        out.writeByte(0);
        archives[CONFIG].add(13, null, null, new byte[][] {bytes.toByteArray()}, 0);
    }

    /** A value as PacketBuffer.readSmart(byte) reads it: one byte below 128, else two holding value + 32768. */
    static void smart(ByteArrayOutputStream out, int value) {
        if (value >= 128) {
            out.write(value + 32768 >> 8);
        }
        out.write(value);
    }

    /** A floor definition: opcode 1 its colour, opcode 7 its minimap colour. */
    static byte[] floor(int colour, int minimapColour) {
        return new byte[] {1, (byte) (colour >> 16), (byte) (colour >> 8), (byte) colour,
            7, (byte) (minimapColour >> 16), (byte) (minimapColour >> 8), (byte) minimapColour, 0};
    }

    /** The box: model 0 for type 10, 2 by 2 tiles, blocking, with a "Search" action. */
    static byte[] locBox() throws IOException {
        return loc("Box", new int[][] {{0, 10}}, 14, 2, 15, 2, 30, 'S', 'e', 'a', 'r', 'c', 'h', 0);
    }

    /** The wall: model 1 for a straight wall (type 0), model 2 for a corner (type 2). */
    static byte[] locWall() throws IOException {
        return loc("Wall", new int[][] {{1, 0}, {2, 2}});
    }

    /**
     * The flowers: model 4 for a floor decoration (type 22), not blocking (opcode 17), with an ambient sound (opcode 78:
     * sound effect 0, heard within 10 tiles).
     */
    static byte[] locFlowers() throws IOException {
        return loc("Flowers", new int[][] {{4, 22}}, 17, 78, 0, 0, 10);
    }

    /** The fence: model 3 for a diagonal wall (type 9). */
    static byte[] locFence() throws IOException {
        return loc("Fence", new int[][] {{3, 9}});
    }

    /**
     * A loc definition: opcode 1 with its (model, type) pairs, opcode 2 its name, then the given
     * opcode bytes and the end opcode.
     */
    static byte[] loc(String name, int[][] models, int... more) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(models.length);
        for (int[] model : models) {
            out.writeShort(model[0]);
            out.writeByte(model[1]);
        }
        out.writeByte(2);
        out.write(name.getBytes("ISO-8859-1"));
        out.writeByte(0);
        for (int value : more) {
            out.writeByte(value);
        }
        out.writeByte(0);
        return bytes.toByteArray();
    }

    /** A 16-bit HSL colour: hue 0-63, saturation 0-7, lightness 0-127. */
    static int hsl(int hue, int saturation, int lightness) {
        return hue << 10 | saturation << 7 | lightness;
    }

    /**
     * A box model (the format Model describes): x from x1 to x2, standing from y1 up to y2 (y
     * grows downward, so the top is at -y2), z from z1 to z2; 8 corners, 12 faces of one colour.
     */
    static byte[] box(int x1, int x2, int y1, int y2, int z1, int z2, int colour) {
        int[][] corners = new int[8][];
        for (int i = 0; i < 8; i++) {
            corners[i] = new int[] {(i & 1) == 0 ? x1 : x2, (i & 2) == 0 ? -y1 : -y2, (i & 4) == 0 ? z1 : z2};
        }
        int[][] faces = {
            {0, 1, 3}, {0, 3, 2}, {4, 6, 7}, {4, 7, 5},
            {0, 4, 5}, {0, 5, 1}, {2, 3, 7}, {2, 7, 6},
            {0, 2, 6}, {0, 6, 4}, {1, 5, 7}, {1, 7, 3},
        };
        return model(corners, faces, colour);
    }

    /** A thin upright slab across the tile from its south-west to its north-east corner. */
    static byte[] diagonal(int colour) {
        int[][] corners = {{-64, 0, -56}, {-56, 0, -64}, {64, 0, 56}, {56, 0, 64},
            {-64, -96, -56}, {-56, -96, -64}, {64, -96, 56}, {56, -96, 64}};
        int[][] faces = {{0, 2, 6}, {0, 6, 4}, {1, 3, 7}, {1, 7, 5}, {4, 5, 7}, {4, 7, 6}};
        return model(corners, faces, colour);
    }

    static byte[] model(int[][] corners, int[][] faces, int colour) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeShort(corners.length);
            out.writeShort(faces.length);
            for (int[] corner : corners) {
                out.writeShort(corner[0]);
                out.writeShort(corner[1]);
                out.writeShort(corner[2]);
                out.writeByte(0);
            }
            for (int[] face : faces) {
                out.writeShort(face[0]);
                out.writeShort(face[1]);
                out.writeShort(face[2]);
                out.writeShort(colour);
                out.writeByte(0);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes.toByteArray();
    }

    /** Two models in one: the second's vertices follow the first's. */
    static byte[] join(byte[] first, byte[] second) {
        PacketBuffer a = new PacketBuffer(first);
        PacketBuffer b = new PacketBuffer(second);
        int vertices = a.readUnsignedShort((byte) 0);
        int faces = a.readUnsignedShort((byte) 0);
        int secondVertices = b.readUnsignedShort((byte) 0);
        int secondFaces = b.readUnsignedShort((byte) 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeShort(vertices + secondVertices);
            out.writeShort(faces + secondFaces);
            out.write(first, 4, vertices * 7);
            out.write(second, 4, secondVertices * 7);
            out.write(first, 4 + vertices * 7, faces * 9);
            for (int face = 0; face < secondFaces; face++) {
                int at = 4 + secondVertices * 7 + face * 9;
                PacketBuffer corner = new PacketBuffer(second);
                corner.position = at * 1799630037;
                out.writeShort(corner.readUnsignedShort((byte) 0) + vertices);
                out.writeShort(corner.readUnsignedShort((byte) 0) + vertices);
                out.writeShort(corner.readUnsignedShort((byte) 0) + vertices);
                out.write(second, at + 6, 3);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * An interface component in the format ObjectDefinition6.decode reads (first byte -1): a layer
     * (type 0) with the given content type and bounds, parent -1 for none.
     */
    static byte[] component(int group, int contentType, int x, int y, int width, int height, int parent) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(-1);
            out.writeByte(0);
            out.writeShort(contentType);
            out.writeShort(x);
            out.writeShort(y);
            out.writeShort(width);
            out.writeShort(height);
            out.writeShort(parent == -1 ? 65535 : parent);
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(0);
            out.writeInt(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            for (int list = 0; list < 18 + 3; list++) {
                out.writeByte(0);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes.toByteArray();
    }

    /** Interface groups: the root interface, and the inventory opened into its tab layer. */
    static final int ROOT_INTERFACE = 1;
    static final int INVENTORY_INTERFACE = 2;
    /** Root interface files: the tab layer the inventory opens into, the texts the scripts set, the scrolling list. */
    static final int TAB_LAYER = 4;
    static final int LOAD_TEXT = 2;
    static final int VAR_TEXT = 3;
    static final int BUTTON = 5;
    static final int DRAG_BOX = 7;
    static final int LIST = 8;
    /** The varp the button adds one to and the var text shows, and the varbit (bits 4 to 7 of varp 6). */
    static final int COUNTER_VARP = 5;
    static final int VARBIT = 0;
    /** The grid's file in the inventory group. */
    static final int GRID = 1;

    /**
     * Client scripts as (opcode, operand) pairs, the strings opcode 3 pushes, and the counts of
     * int locals, string locals, int arguments and string arguments. 0 makes "Value: " and the
     * int argument into one string; 1 (on load) sets its component's text; 2 (on a change of
     * varp 5) sets its component's text to that value through 0; 3 (on click) adds one to varp 5;
     * 4 (on drag complete, given the drop position) moves its component there.
     */
    static final int[][][] SCRIPT_CODE = {
        {{3, 0}, {33, 0}, {46, 0}, {37, 2}, {21, 0}},
        {{3, 0}, {105, 0}, {21, 0}},
        {{1, COUNTER_VARP}, {40, 0}, {105, 0}, {21, 0}},
        {{1, COUNTER_VARP}, {0, 1}, {41, 0}, {2, COUNTER_VARP}, {21, 0}},
        {{33, 0}, {33, 1}, {100, 0}, {21, 0}},
        {{3, 0}, {0, 0}, {310, 0}, {46, 0}, {37, 2}, {105, 0}, {21, 0}},
    };
    static final String[][] SCRIPT_STRINGS = {{"Value: "}, {"Inventory and tab loaded"}, {}, {}, {}, {"Skill 0 level: "}};
    static final int[][] SCRIPT_LOCALS = {{1, 0, 1, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {2, 0, 2, 0}, {0, 0, 0, 0}};

    /**
     * A compiled client script as CollisionMap.loadScript reads it: a name, each opcode (u16)
     * with its operand (a string for 3; one byte for 21, 38, 39 and from 100; else an int), then
     * the count of instructions and the four local and argument counts.
     */
    static byte[] script(int[][] code, String[] strings, int[] locals) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        string(out, "");
        int next = 0;
        for (int[] instruction : code) {
            int opcode = instruction[0];
            out.writeShort(opcode);
            if (opcode == 3) {
                string(out, strings[next++]);
            } else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
                out.writeInt(instruction[1]);
            } else {
                out.writeByte(instruction[1]);
            }
        }
        out.writeInt(code.length);
        for (int count : locals) {
            out.writeShort(count);
        }
        return bytes.toByteArray();
    }

    static void string(DataOutputStream out, String text) throws IOException {
        out.write(text.getBytes(Charset.forName("windows-1252")));
        out.writeByte(0);
    }

    /**
     * Item definitions in the opcodes ObjectDefinition4.decode reads. Their inventory models are
     * boxes of the model archive: 0 (coins), 4 the flat one (sword), 2 (note).
     */
    static byte[][] items() throws IOException {
        byte[][] items = new byte[4][];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1); out.writeShort(0);
        out.writeByte(2); string(out, "Coins");
        out.writeByte(4); out.writeShort(1000);
        out.writeByte(11);
        out.writeByte(12); out.writeInt(1);
        out.writeByte(0);
        items[0] = bytes.toByteArray();
        bytes.reset();
        out.writeByte(1); out.writeShort(4);
        out.writeByte(2); string(out, "Bronze sword");
        out.writeByte(4); out.writeShort(1200);
        out.writeByte(5); out.writeShort(500);
        out.writeByte(12); out.writeInt(10);
        out.writeByte(35); string(out, "Wield");
        out.writeByte(0);
        items[1] = bytes.toByteArray();
        bytes.reset();
        out.writeByte(97); out.writeShort(1);
        out.writeByte(98); out.writeShort(3);
        out.writeByte(0);
        items[2] = bytes.toByteArray();
        bytes.reset();
        out.writeByte(1); out.writeShort(2);
        out.writeByte(2); string(out, "Bank note");
        out.writeByte(4); out.writeShort(1000);
        out.writeByte(0);
        items[3] = bytes.toByteArray();
        return items;
    }

    /**
     * Varps 0 to 9 (opcode 5: the setting type the client applies): 7 is the sound effect volume
     * (type 4), 8 the music volume (type 3), 9 the ambient sound volume (type 10); levels 0 (loudest)
     * to 4 (off).
     */
    static byte[][] varps() {
        byte[][] varps = new byte[10][];
        for (int varp = 0; varp < 10; varp++) {
            int type = varp == 7 ? 4 : varp == 8 ? 3 : varp == 9 ? 10 : 0;
            varps[varp] = type == 0 ? new byte[] {0} : new byte[] {5, 0, (byte) type, 0};
        }
        return varps;
    }

    /** Varbit 0: bits 4 to 7 of varp 6 (opcode 1: varp, low bit, high bit). */
    static byte[][] varbits() {
        return new byte[][] {{1, 0, 6, 4, 7, 0}};
    }

    /**
     * A component in the layout ObjectDefinition6.decode reads (first byte -1): type, content
     * type, x, y, width, height, parent file (65535 for none), hidden, the type's own fields, the
     * flags and options, then the 18 handler lists (kind 0 an int, 1 a string) and the 3 trigger
     * lists. handlers[i] is the i-th list in that order: 3 click, 12 var change, 16 load, 17 drag complete.
     */
    static byte[] revised(int type, int x, int y, int width, int height, int parent, byte[] fields, Object[][] handlers, int[][] triggers) throws IOException {
        return revised(type, x, y, width, height, parent, fields, 0, handlers, triggers);
    }

    /**
     * As above with the flag word (bit 1 + i enables option i; bits 17 to 19 make it draggable inside the ancestor that many
     * levels up) and the options.
     */
    static byte[] revised(int type, int x, int y, int width, int height, int parent, byte[] fields, int flags, Object[][] handlers, int[][] triggers, String... options) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(255);
        out.writeByte(type);
        out.writeShort(0);
        out.writeShort(x);
        out.writeShort(y);
        out.writeShort(width);
        out.writeShort(height);
        out.writeShort(parent < 0 ? 65535 : parent);
        out.writeByte(0);
        out.write(fields);
        out.writeInt(flags);
        string(out, "");
        out.writeByte(options.length);
        for (String option : options) {
            string(out, option);
        }
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
        string(out, "");
        for (int list = 0; list < 18; list++) {
            Object[] handler = handlers == null ? null : handlers[list];
            out.writeByte(handler == null ? 0 : handler.length);
            for (int i = 0; handler != null && i < handler.length; i++) {
                if (handler[i] instanceof String) {
                    out.writeByte(1);
                    string(out, (String) handler[i]);
                } else {
                    out.writeByte(0);
                    out.writeInt((Integer) handler[i]);
                }
            }
        }
        for (int list = 0; list < 3; list++) {
            int[] trigger = triggers == null ? null : triggers[list];
            out.writeByte(trigger == null ? 0 : trigger.length);
            for (int i = 0; trigger != null && i < trigger.length; i++) {
                out.writeInt(trigger[i]);
            }
        }
        return bytes.toByteArray();
    }

    /** Text fields: font, text, line height, x and y alignment (1 centres), shadow, colour. */
    static byte[] text(String text, int xAlign, int yAlign, int colour) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        string(out, text);
        out.writeByte(0);
        out.writeByte(xAlign);
        out.writeByte(yAlign);
        out.writeByte(1);
        out.writeInt(colour);
        return bytes.toByteArray();
    }

    static Object[][] handler(int list, Object... args) {
        Object[][] handlers = new Object[18][];
        handlers[list] = args;
        return handlers;
    }

    /**
     * A component in the older layout ObjectDefinition6.decodeLegacy reads: type, button type,
     * content type, x, y, width, height, alpha, parent file, hover redirect (65535 none), no
     * conditions, no value scripts, then the type's own fields.
     */
    static byte[] legacy(int type, int x, int y, int width, int height, int parent, byte[] fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(type);
        out.writeByte(0);
        out.writeShort(0);
        out.writeShort(x);
        out.writeShort(y);
        out.writeShort(width);
        out.writeShort(height);
        out.writeByte(0);
        out.writeShort(parent < 0 ? 65535 : parent);
        out.writeShort(65535);
        out.writeByte(0);
        out.writeByte(0);
        out.write(fields);
        return bytes.toByteArray();
    }

    /**
     * The root interface: a full-screen layer with a filled background, a text its load script
     * sets, a text its var-change script sets, the tab layer, a button whose click script adds
     * one to varp 5 with its label, (older layout) a scrolling list of 15 lines in a 100 pixel
     * high layer whose content is 300 high, and (before the list) a box that can be dragged about
     * the root layer.
     */
    static byte[][] rootInterface() throws IOException {
        List<byte[]> files = new ArrayList<>();
        files.add(revised(0, 0, 0, 765, 503, -1, new byte[4], null, null));
        ByteArrayOutputStream rect = new ByteArrayOutputStream();
        DataOutputStream rectOut = new DataOutputStream(rect);
        rectOut.writeInt(0x3e3529);
        rectOut.writeByte(1);
        rectOut.writeByte(0);
        files.add(revised(3, 0, 0, 765, 503, 0, rect.toByteArray(), null, null));
        files.add(revised(4, 20, 20, 400, 20, 0, text("Welcome", 0, 0, 0xffff00), handler(16, 1), null));
        files.add(revised(4, 20, 50, 400, 20, 0, text("Value: ?", 0, 0, 0xffffff), handler(12, 2), new int[][] {{COUNTER_VARP}, null, null}));
        files.add(revised(0, 550, 205, 190, 261, 0, new byte[4], null, null));
        ByteArrayOutputStream sprite = new ByteArrayOutputStream();
        DataOutputStream spriteOut = new DataOutputStream(sprite);
        spriteOut.writeInt(12);
        spriteOut.writeShort(0);
        spriteOut.writeByte(0);
        spriteOut.writeByte(0);
        spriteOut.writeByte(0);
        spriteOut.writeInt(0);
        spriteOut.writeByte(0);
        spriteOut.writeByte(0);
        files.add(revised(5, 20, 90, 147, 40, 0, sprite.toByteArray(), 1 << 1, handler(3, 3), null, "Press"));
        files.add(revised(4, 20, 90, 147, 40, 0, text("Add one", 1, 1, 0xffffff), null, null));
        // Before the older-layout list: during a drag the input pass stops at the first
        // older-layout component.
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        DataOutputStream boxOut = new DataOutputStream(box);
        boxOut.writeInt(0x8080ff);
        boxOut.writeByte(1);
        boxOut.writeByte(0);
        files.add(revised(3, 300, 20, 20, 20, 0, box.toByteArray(), 1 << 17, handler(17, 4, Integer.MIN_VALUE + 1, Integer.MIN_VALUE + 2), null));
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        DataOutputStream listOut = new DataOutputStream(list);
        listOut.writeShort(300);
        listOut.writeByte(0);
        files.add(legacy(0, 20, 150, 200, 100, 0, list.toByteArray()));
        for (int line = 0; line < 15; line++) {
            ByteArrayOutputStream fields = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(fields);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(1);
            out.writeByte(1);
            string(out, "Line " + (line + 1));
            string(out, "");
            out.writeInt(0xc0c0c0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            files.add(legacy(4, 4, line * 20, 180, 20, LIST, fields.toByteArray()));
        }
        // A text the skill-change script sets to skill 0's level.
        files.add(revised(4, 20, 270, 300, 20, 0, text("Skill 0 level: ?", 0, 0, 0xffffff), handler(14, 5), new int[][] {null, null, {0}}));
        return files.toArray(new byte[0][]);
    }

    /**
     * The inventory (older layout): a layer holding a 4 by 7 item grid, 10 and 4 pixels apart,
     * with the options Wield and Drop.
     */
    static byte[][] inventoryInterface() throws IOException {
        ByteArrayOutputStream layer = new ByteArrayOutputStream();
        DataOutputStream layerOut = new DataOutputStream(layer);
        layerOut.writeShort(0);
        layerOut.writeByte(0);
        ByteArrayOutputStream grid = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(grid);
        // Flag bytes of bits 28, 30, 31 and 29: items can be used (31), their actions shown and used on (30).
        out.write(new byte[] {0, 1, 1, 0});
        out.writeByte(10);
        out.writeByte(4);
        out.write(new byte[20]);
        for (String action : new String[] {"Wield", "", "", "", "Drop"}) {
            string(out, action);
        }
        string(out, "");
        string(out, "");
        out.writeShort(0);
        return new byte[][] {legacy(0, 0, 0, 190, 261, -1, layer.toByteArray()), legacy(2, 16, 8, 4, 7, 0, grid.toByteArray())};
    }
}
