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
 * drawn from a JDK font, and one small map region whose object file is XTEA-keyed, with what it
 * needs: the floor and loc definitions it uses, placeholder box models (in the format Model
 * describes at its top), a one-entry texture list, and the game screen's root interface with a 3D
 * viewport and a minimap.
 * Every one of the 16 archives gets an index, and record 255 of the master index holds the
 * reference table (crc and version of each index) the update server would send.
 * <p>
 * Usage: {@code StandInCache <home folder> [list]}. Without "list" it writes the cache; with
 * "list" it opens it again through CacheIndex and prints what it reads.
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
    static final int MAPS = 5;
    static final int MODELS = 7;
    static final int MUSIC = 6;
    static final int SPRITES = 8;
    static final int TEXTURES = 9;
    static final int TITLE = 10;
    static final int FONTS = 13;

    /** The map region written, and the XTEA key of its object file. */
    static final int REGION_X = 50;
    static final int REGION_Y = 50;
    static final int[] REGION_KEY = {0x1234567, 0x2345678, 0x3456789, 0x456789a};

    /** The game screen's root interface (group of the interface archive): root layer, viewport, minimap. */
    static final int GAME_SCREEN = 0;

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
            System.err.println("usage: StandInCache <home folder> [list]");
            System.exit(2);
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
        // The title track the title screen plays while sound is on: a placeholder of one byte.
        archives[MUSIC].add(0, "scape main", "", new byte[] {0}, 0);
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
        sprites.add(19, "sl_button", "", blankSprite(1, 90, 20, 0x606060), 2);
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
        archives[INTERFACES].add(GAME_SCREEN, null, null, new byte[][] {
            component(GAME_SCREEN, 0, 0, 0, 765, 503, -1),
            component(GAME_SCREEN, 1337, 4, 4, 512, 334, 0),
            component(GAME_SCREEN, 1338, 550, 4, 172, 156, 0),
        }, 0);
        Archive maps = archives[MAPS];
        maps.add(0, "m" + REGION_X + "_" + REGION_Y, "", terrain(), 2);
        maps.add(1, "l" + REGION_X + "_" + REGION_Y, "", objects(), 2);
        maps.keys[1] = REGION_KEY;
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
        BlockCache master = masterStore();
        PacketBuffer reference = new PacketBuffer(master.readRecord(255, (byte) 100));
        GameState.referenceBuffer = reference;
        CacheIndex[] archives = new CacheIndex[ARCHIVE_COUNT];
        int[] groups = new int[ARCHIVE_COUNT];
        for (int id = 0; id < ARCHIVE_COUNT; id++) {
            archives[id] = new CacheIndex(store(id), master, id, false, false);
            PreferenceStore.storeTable(archives[id], id, 0);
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

    static byte[] blankJpeg(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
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

    /** The flowers: model 4 for a floor decoration (type 22), not blocking (opcode 17). */
    static byte[] locFlowers() throws IOException {
        return loc("Flowers", new int[][] {{4, 22}}, 17);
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
}
