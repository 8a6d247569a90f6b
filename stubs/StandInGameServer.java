import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server, which is not rebuilt: it takes the program's login and runs a plain session with it, over
 * the program's own PacketBuffer, BitBuffer, RSA and XTEA code. It listens on 127.0.0.1.
 * <p>
 * On first start it makes an RSA key pair in the key folder: {@code rsamodulus.txt} holds the public modulus the client's
 * {@code rsamodulus} setting takes (the exponent is 65537), {@code rsa-private.txt} the private exponent. Accounts are
 * {@code name:password[:type]} arguments (the type, default 0, goes in the login answer). A login is answered with 2 (and
 * the first region packet), 3 for a wrong name or password, 5 for an account already logged in, 7 for another account
 * while a session is on (which is kept), 15 for a reconnect of a logged-in account. In the session each packet the
 * client sends is printed (opcode, size, bytes), keep-alives are answered, and the idle notice is answered with a logout.
 * Menu action packets are printed decoded to their fields (ACTIONS), and walk packets with their paths (printWalk).
 * <p>
 * Commands, one a line on standard input: {@code reflect <class> <field>} (a reflection check reading an int field),
 * {@code logout}, {@code drop} (closes the connection), {@code help}.
 * <p>
 * Chat commands: {@code game <text>} (a game message), {@code pm <name> <text>} (a private message from name),
 * {@code friend <name> <world>} (a friend's world, 0 offline); the world's {@code chat <who> <text>} is public chat of a
 * player. The client's public chat comes back to it as its player's public chat in the player update (mask 0x2): in the
 * chat box and over its head. Chat, commands, private messages and friend and ignore changes are printed decoded; an
 * added friend comes back with a world (1 for Bob or a logged-in account, else 0), an added ignore with its name.
 * <p>
 * Camera commands ({@code x y} a tile of the scene, 0 to 103; {@code height} fine units above the ground, 128 a tile):
 * {@code camera-to <x> <y> <height>} holds the camera over that tile, {@code camera-look <x> <y> <height>} holds it where
 * it is and turns it to that point, {@code camera-shake <kind> <jitter> <amplitude> <speed>} shakes it (kind 0 x, 1
 * height, 2 y, 3 yaw, 4 pitch), {@code camera-reset} gives it back to the player and stops the shakes.
 * <p>
 * After a login the session opens the game screen (StandInCache.GAME_SCREEN) and runs the world (StandInWorld): every
 * 600 ms the player and NPC updates, the local player walking where the client's walk packets (96 to 98) or the
 * {@code walk} command send it; the world's commands (locs, ground items, region, NPCs, a second player, animations,
 * spot animations, hits, overhead text, face targets, forced moves, projectiles) are listed there.
 * <p>
 * Usage: {@code StandInGameServer <port> <key folder> <name:password[:type]> ...}. Port 0 takes a free port; the port is printed.
 */
public class StandInGameServer {

    /** The size of each client packet the session reads: -1 a size byte follows the opcode, -2 a size short. */
    static final Map<Integer, Integer> CLIENT_SIZES = new HashMap<>(Map.of(151, 0, client.REFLECTION_ANSWER, -1,
            client.MOUSE_SAMPLES, -1, client.IDLE, 0, 96, -1, 97, -1, 98, -1));

    /**
     * The client's action packets: what each carries out, then its fields in order, each as "encoding name". Encodings:
     * s a short, sle a little-endian short, sa a short whose low byte (sent second) is plus 128, slea a little-endian short
     * whose low byte (sent first) is plus 128, i an int, ile a little-endian int, im1 an int as bytes 2, 3, 0, 1 (0 the
     * lowest), im2 an int as bytes 1, 0, 3, 2. An int named "... component" is an interface component, group << 16 | child;
     * x and y are world tiles; loc is the loc type (the tag's bits 14 to 28).
     */
    static final Map<Integer, String> ACTIONS = new HashMap<>();

    static {
        String[] actions = {
            "227 loc option 1: sle loc, sa y, slea x",
            "54 loc option 2: slea x, sa loc, s y",
            "25 loc option 3: slea x, slea loc, sle y",
            "107 loc option 4: sle loc, sle x, sa y",
            "239 loc option 5: s x, sa loc, sa y",
            "154 examine loc: sa loc",
            "58 item on loc: s item, slea slot, i component, sle y, s loc, s x",
            "12 spell on loc: sle y, slea x, ile spell component, slea spell slot, s loc",
            "111 npc option 1: sle npc",
            "206 npc option 2: sle npc",
            "5 npc option 3: slea npc",
            "115 npc option 4: sa npc",
            "229 npc option 5: sa npc",
            "85 examine npc: sle type",
            "254 item on npc: sle npc, s item, i component, sa slot",
            "109 spell on npc: im2 spell component, sa spell slot, sle npc",
            "159 player option (menu type 44): sa player",
            "234 player option (menu type 45): slea player",
            "198 player option (menu type 46): sle player",
            "148 player option (menu type 47): slea player",
            "30 player option (menu type 48): slea player",
            "88 player option (menu type 49): sle player",
            "193 player option (menu type 50): sle player",
            "138 player option (menu type 51): sle player",
            "235 item on player: im1 component, s item, s slot, sle player",
            "223 spell on player: sle player, sle spell slot, im2 spell component",
            "56 ground item option 1: slea item, slea y, sa x",
            "179 ground item option 2: slea y, sle item, s x",
            "72 ground item option 3: sa y, sa item, s x",
            "167 ground item option 4: slea item, sle x, s y",
            "121 ground item option 5: sa y, sa x, sa item",
            "247 examine item: s item",
            "93 item on ground item: ile component, sa y, sa ground item, s item, slea x, sa slot",
            "188 spell on ground item: sle y, sa x, s item, sa spell slot, i spell component",
            "195 item option 1: sa slot, sa item, i component",
            "236 item option 2: i component, s item, slea slot",
            "70 item option 3: sa item, im2 component, sa slot",
            "238 item option 4: im1 component, slea slot, sa item",
            "160 item option 5: ile component, sa slot, sa item",
            "152 item component option 1: slea slot, sle item, im1 component",
            "202 item component option 2: sle item, im1 component, sle slot",
            "232 item component option 3: sle slot, sle item, im1 component",
            "110 item component option 4: im1 component, sa item, sle slot",
            "201 item component option 5: sa item, im1 component, s slot",
            "216 item on item: slea used item, ile component, s item, im2 used component, sa slot, sle used slot",
            "162 spell on item: i spell component, slea spell slot, sle item, im1 component, slea slot",
            "255 button: i component",
            "183 continue: slea slot, i component",
            "224 spell on component: i spell component, i component, s slot, sle spell slot",
        };
        for (String action : actions) {
            int space = action.indexOf(' ');
            int opcode = Integer.parseInt(action.substring(0, space));
            ACTIONS.put(opcode, action.substring(space + 1));
            int size = 0;
            for (String field : action.substring(action.indexOf(": ") + 2).split(", ")) {
                size += field.startsWith("s") ? 2 : 4;
            }
            CLIENT_SIZES.put(opcode, size);
        }
    }

    /** Decodes an action packet's fields as ACTIONS gives them. */
    static String decodeAction(int opcode, byte[] data) {
        String action = ACTIONS.get(opcode);
        StringBuilder text = new StringBuilder(action.substring(0, action.indexOf(':') + 1));
        int at = 0;
        for (String field : action.substring(action.indexOf(": ") + 2).split(", ")) {
            String encoding = field.substring(0, field.indexOf(' '));
            String name = field.substring(field.indexOf(' ') + 1);
            int b0 = data[at] & 0xff;
            int b1 = data[at + 1] & 0xff;
            int b2 = encoding.startsWith("i") ? data[at + 2] & 0xff : 0;
            int b3 = encoding.startsWith("i") ? data[at + 3] & 0xff : 0;
            int value;
            switch (encoding) {
                case "s": value = b0 << 8 | b1; break;
                case "sle": value = b1 << 8 | b0; break;
                case "sa": value = b0 << 8 | (b1 - 128 & 0xff); break;
                case "slea": value = b1 << 8 | (b0 - 128 & 0xff); break;
                case "i": value = b0 << 24 | b1 << 16 | b2 << 8 | b3; break;
                case "ile": value = b3 << 24 | b2 << 16 | b1 << 8 | b0; break;
                case "im1": value = b1 << 24 | b0 << 16 | b3 << 8 | b2; break;
                default: value = b2 << 24 | b3 << 16 | b0 << 8 | b1; break;
            }
            at += encoding.startsWith("s") ? 2 : 4;
            text.append(' ').append(name).append(' ').append(name.endsWith("component") ? (value >>> 16) + ":" + (value & 0xffff) : String.valueOf(value));
        }
        return text.toString();
    }

    /** The interface button packets, options 1 to 10 (ClientActionHandler.sendMenuOption): component int, slot short. */
    static final int[] BUTTON_OPCODES = {62, 29, 116, 51, 74, 8, 208, 20, 218, 78};

    /** An item dragged to another slot (SaveData.updateCamera). */
    static final int DRAG_OPCODE = 128;

    /** Client packets of chat and friends: public chat, a typed command, add friend (the others are client's constants). */
    static final int PUBLIC_CHAT = 168;
    static final int COMMAND = 214;
    static final int ADD_FRIEND = 80;

    /** The second player's name; a friend of that name is on world 1. */
    static final String SECOND_PLAYER = "Bob";

    static {
        for (int button : BUTTON_OPCODES) {
            CLIENT_SIZES.put(button, 6);
        }
        CLIENT_SIZES.put(DRAG_OPCODE, 12);
        CLIENT_SIZES.put(client.MOVE_ITEM, 8);
        for (int opcode : new int[] {PUBLIC_CHAT, COMMAND, ADD_FRIEND, client.REMOVE_FRIEND, client.ADD_IGNORE, client.REMOVE_IGNORE,
                client.PRIVATE_MESSAGE}) {
            CLIENT_SIZES.put(opcode, -1);
        }
    }

    static BigInteger modulus;
    static BigInteger privateExponent;
    static final Map<String, String> accounts = new HashMap<>();
    /** Each account's type, sent in the login answer (1 makes the client call "zap" and allows the larger friend list). */
    static final Map<String, Integer> accountTypes = new HashMap<>();
    static volatile Connection current;
    static int serverPort;

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: StandInGameServer <port> <key folder> <name:password[:type]> ...");
            System.exit(2);
        }
        readKeys(new File(args[1]));
        for (int account = 2; account < args.length; account++) {
            String[] parts = args[account].split(":", 3);
            accounts.put(parts[0].toLowerCase(), parts[1]);
            accountTypes.put(parts[0].toLowerCase(), parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        }
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        serverPort = server.getLocalPort();
        System.out.println("game server on 127.0.0.1:" + serverPort + ", rsamodulus in " + new File(args[1], "rsamodulus.txt"));
        Thread commands = new Thread(StandInGameServer::readCommands);
        commands.setDaemon(true);
        commands.start();
        for (;;) {
            Socket socket = server.accept();
            new Thread(() -> {
                try {
                    new Connection(socket).run();
                } catch (IOException | RuntimeException e) {
                    System.out.println("connection closed: " + e);
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }).start();
        }
    }

    /** Reads the key pair from the folder, making one there on the first start. */
    static void readKeys(File folder) throws IOException {
        File publicFile = new File(folder, "rsamodulus.txt");
        File privateFile = new File(folder, "rsa-private.txt");
        if (!privateFile.exists()) {
            folder.mkdirs();
            SecureRandom random = new SecureRandom();
            BigInteger exponent = BigInteger.valueOf(65537);
            BigInteger p;
            BigInteger q;
            do {
                p = BigInteger.probablePrime(512, random);
                q = BigInteger.probablePrime(512, random);
            } while (!exponent.gcd(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE))).equals(BigInteger.ONE));
            BigInteger n = p.multiply(q);
            BigInteger d = exponent.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
            Files.writeString(publicFile.toPath(), n + "\n");
            Files.writeString(privateFile.toPath(), n + "\n" + d + "\n");
        }
        List<String> lines = Files.readAllLines(privateFile.toPath());
        modulus = new BigInteger(lines.get(0).trim());
        privateExponent = new BigInteger(lines.get(1).trim());
    }

    static void readCommands() {
        try {
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
            for (String line = input.readLine(); line != null; line = input.readLine()) {
                String[] words = line.trim().split("\\s+");
                Connection connection = current;
                if (words[0].isEmpty()) {
                    continue;
                }
                if (connection == null) {
                    System.out.println("no client logged in");
                    continue;
                }
                switch (words[0] + " " + words.length) {
                    case "reflect 3": {
                        PacketBuffer check = new PacketBuffer(new byte[5000]);
                        check.putInt((int) (System.nanoTime() & 0x7fffffff), 0);
                        check.putByte(1);
                        check.putByte(0);
                        check.writeString(words[1], 0);
                        check.writeString(words[2], 0);
                        connection.send(client.REFLECTION_CHECK, check);
                        break;
                    }
                    case "root 2":
                        connection.send(client.OPEN_ROOT_INTERFACE, shorts(Integer.parseInt(words[1])));
                        break;
                    case "open 3": {
                        PacketBuffer open = new PacketBuffer(new byte[7]);
                        open.putInt(component(words[1]), 0);
                        open.putShort(Integer.parseInt(words[2]), (byte) 0);
                        open.putByte(0);
                        connection.send(client.OPEN_SUB_INTERFACE, open);
                        break;
                    }
                    case "close 2": {
                        PacketBuffer close = new PacketBuffer(new byte[4]);
                        close.putInt(component(words[1]), 0);
                        connection.send(client.CLOSE_SUB_INTERFACE, close);
                        break;
                    }
                    case "inventory 6": {
                        PacketBuffer items = new PacketBuffer(new byte[14]);
                        items.putInt(component(words[1]), 0);
                        items.putShort(Integer.parseInt(words[2]), (byte) 0);
                        items.putShort(Integer.parseInt(words[3]), (byte) 0);
                        items.putShort(Integer.parseInt(words[4]) + 1, (byte) 0);
                        items.putInt(Integer.parseInt(words[5]), 0);
                        connection.send(client.INVENTORY, items);
                        break;
                    }
                    case "varp 3":
                    case "varbit 3": {
                        PacketBuffer varp = new PacketBuffer(new byte[6]);
                        varp.putShort(Integer.parseInt(words[1]), (byte) 0);
                        varp.putInt(Integer.parseInt(words[2]), 0);
                        connection.send(words[0].equals("varp") ? client.VARP : client.VARBIT, varp);
                        break;
                    }
                    case "skill 4": {
                        PacketBuffer skill = new PacketBuffer(new byte[6]);
                        skill.putByte(Integer.parseInt(words[1]));
                        skill.putByte(Integer.parseInt(words[2]));
                        skill.putInt(Integer.parseInt(words[3]), 0);
                        connection.send(client.SKILL, skill);
                        break;
                    }
                    case "sound 4": {
                        PacketBuffer sound = new PacketBuffer(new byte[5]);
                        sound.putShort(Integer.parseInt(words[1]), (byte) 0);
                        sound.putByte(Integer.parseInt(words[2]));
                        sound.putShort(Integer.parseInt(words[3]), (byte) 0);
                        connection.send(client.SOUND_EFFECT, sound);
                        break;
                    }
                    case "music 2":
                        connection.send(client.MUSIC, shorts(Integer.parseInt(words[1])));
                        break;
                    case "logout 1":
                        connection.send(client.LOGOUT, new PacketBuffer(new byte[0]));
                        break;
                    case "drop 1":
                        connection.close();
                        break;
                    case "camera-to 4":
                    case "camera-look 4": {
                        PacketBuffer spot = new PacketBuffer(new byte[4]);
                        spot.putByte(Integer.parseInt(words[1]));
                        spot.putByte(Integer.parseInt(words[2]));
                        spot.putShort(Integer.parseInt(words[3]), (byte) 0);
                        connection.send(words[0].equals("camera-to") ? client.CAMERA_MOVE_TO : client.CAMERA_LOOK_AT, spot);
                        break;
                    }
                    case "camera-shake 5": {
                        PacketBuffer shake = new PacketBuffer(new byte[4]);
                        for (int word = 1; word < 5; word++) {
                            shake.putByte(Integer.parseInt(words[word]));
                        }
                        connection.send(client.CAMERA_SHAKE, shake);
                        break;
                    }
                    case "camera-reset 1":
                        connection.send(client.CAMERA_RESET, new PacketBuffer(new byte[0]));
                        break;
                    default:
                        if (words[0].equals("text") && words.length > 2) {
                            PacketBuffer text = new PacketBuffer(new byte[5000]);
                            text.putInt(component(words[1]), 0);
                            text.writeString(line.trim().split("\\s+", 3)[2], 0);
                            connection.send(client.COMPONENT_TEXT, text);
                            break;
                        }
                        try {
                            if (connection.chatCommand(words[0], line.trim().substring(words[0].length()).trim())
                                    || connection.world != null && connection.world.command(words)) {
                                break;
                            }
                        } catch (IOException | RuntimeException e) {
                            System.out.println(line + ": " + e);
                            break;
                        }
                        System.out.println("commands: reflect <class> <field>, root <group>, open <group:child> <group>, close <group:child>,"
                                + " text <group:child> <text>, inventory <group:child> <inventory> <slot> <item> <count>, varp <id> <value>,"
                                + " varbit <id> <value>, skill <skill> <level> <experience>, sound <id> <loops> <delay>, music <id>, logout, drop,"
                                + " game <text>, pm <name> <text>, friend <name> <world>; "
                                + StandInWorld.COMMANDS);
                        break;
                }
            }
        } catch (IOException e) {
            System.out.println("commands: " + e);
        }
    }

    /** A component id given as group:child. */
    static int component(String id) {
        String[] parts = id.split(":");
        return Integer.parseInt(parts[0]) << 16 | Integer.parseInt(parts[1]);
    }

    static PacketBuffer shorts(int... values) {
        PacketBuffer packet = new PacketBuffer(new byte[values.length * 2]);
        for (int value : values) {
            packet.putShort(value, (byte) 0);
        }
        return packet;
    }

    static String hex(byte[] data, int start, int end) {
        StringBuilder text = new StringBuilder();
        for (int index = start; index < end; index++) {
            text.append(String.format("%02x", data[index] & 0xff));
        }
        return text.toString();
    }

    /** One client's connection: its login, then the session. */
    static class Connection {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        final BitBuffer outbound = new BitBuffer(5000);
        final BitBuffer inbound = new BitBuffer(5000);
        String name;
        StandInWorld world;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new DataInputStream(socket.getInputStream());
            this.out = socket.getOutputStream();
        }

        void run() throws IOException {
            if (in.read() != 14) {
                socket.close();
                return;
            }
            out.write(0);
            int type = in.read();
            byte[] block = new byte[in.readUnsignedShort()];
            in.readFully(block);
            PacketBuffer login = new PacketBuffer(block);
            int revision = login.readIntChecked((byte) 0);
            byte[] encrypted = new byte[login.readUnsignedShort((byte) 0)];
            login.readBytes(encrypted, 0, encrypted.length);
            PacketBuffer secret = new PacketBuffer(new byte[encrypted.length + 2]);
            secret.putBytesRange(encrypted, 0, encrypted.length, 0);
            secret.encryptRsa(privateExponent, modulus, (byte) 0);
            secret.position = 0;
            secret.readUnsignedShort((byte) 0);
            int magic = secret.readUnsignedByte();
            int[] keys = new int[4];
            for (int key = 0; key < 4; key++) {
                keys[key] = secret.readIntChecked((byte) 0);
            }
            secret.readLongPlain();
            String password = secret.readString(0);
            int start = login.position * -893670275;
            login.decryptXtea(keys, start, block.length);
            name = login.readString(0);
            System.out.println("login " + (type == 18 ? "(reconnect) " : "") + "of \"" + name + "\", revision " + revision + ", block " + magic
                    + ", " + (block.length - start) + " bytes after the keys");
            String expected = accounts.get(name.toLowerCase());
            Connection previous = current;
            boolean loggedIn = previous != null && previous.name.equalsIgnoreCase(name) && !previous.socket.isClosed();
            if (expected == null || !expected.equals(password)) {
                reply(3);
                return;
            }
            if (type != 18 && loggedIn) {
                reply(5);
                return;
            }
            if (previous != null && !previous.socket.isClosed() && !loggedIn) {
                // one session at a time: another account is refused and the session on is kept
                reply(7);
                return;
            }
            inbound.setBuffer(keys.clone());
            for (int key = 0; key < 4; key++) {
                keys[key] += 50;
            }
            outbound.setBuffer(keys);
            if (previous != null) {
                previous.close();
            }
            current = this;
            if (type == 18) {
                reply(15);
            } else {
                out.write(new byte[] {2, 0, 0, 0, 1, (byte) (int) accountTypes.get(name.toLowerCase())});
                send(client.MAP_REGION, regionPacket(StandInCache.REGION_X * 8 + 2, StandInCache.REGION_Y * 8 + 2, 0));
                PacketBuffer root = new PacketBuffer(new byte[2]);
                root.putShort(StandInCache.GAME_SCREEN, (byte) 0);
                send(client.OPEN_ROOT_INTERFACE, root);
            }
            world = new StandInWorld(this, name, (StandInCache.REGION_X * 8 + 2 - 6) * 8, (StandInCache.REGION_Y * 8 + 2 - 6) * 8);
            world.start();
            System.out.println(name + " logged in");
            session();
        }

        void reply(int code) throws IOException {
            System.out.println("answered " + code);
            out.write(code);
            out.flush();
            if (code != 2 && code != 15) {
                socket.close();
            }
        }

        /** Reads the client's packets until the connection ends, printing each. */
        void session() throws IOException {
            try {
                for (;;) {
                    inbound.buffer[0] = (byte) in.readUnsignedByte();
                    inbound.position = 0;
                    int opcode = inbound.readByte(0);
                    Integer known = CLIENT_SIZES.get(opcode);
                    int size = known == null ? in.available() : known == -1 ? in.readUnsignedByte() : known == -2 ? in.readUnsignedShort() : known;
                    byte[] payload = new byte[size];
                    in.readFully(payload);
                    System.out.println("packet " + opcode + (known == null ? " (size unknown, took what had arrived)" : "") + ", size " + size + ": " + hex(payload, 0, size));
                    if (opcode == 151) {
                        send(client.KEEP_ALIVE_ANSWER, new PacketBuffer(new byte[0]));
                    } else if (opcode == client.IDLE) {
                        send(client.LOGOUT, new PacketBuffer(new byte[0]));
                    } else if (opcode == client.REFLECTION_ANSWER) {
                        PacketBuffer answer = new PacketBuffer(payload);
                        int id = answer.readIntChecked((byte) 0);
                        int result = answer.readByteSigned((byte) 0);
                        System.out.println("  reflection answer to " + id + ": " + (result == 0 ? "value " + answer.readIntChecked((byte) 0) : "error " + result));
                    } else if (ACTIONS.containsKey(opcode)) {
                        System.out.println("  " + decodeAction(opcode, payload));
                    } else if (opcode >= 96 && opcode <= 98 && world != null) {
                        printWalk(opcode, payload);
                        PacketBuffer walk = new PacketBuffer(payload);
                        int points = (size - (opcode == 97 ? 14 : 0)) / 4;
                        int[][] waypoints = new int[points][];
                        for (int point = 0; point < points; point++) {
                            waypoints[point] = new int[] {walk.readUnsignedShort((byte) 0), walk.readUnsignedShort((byte) 0)};
                        }
                        world.walk(waypoints);
                    } else if (java.util.Arrays.stream(BUTTON_OPCODES).anyMatch(button -> button == opcode)) {
                        PacketBuffer button = new PacketBuffer(payload);
                        int component = button.readIntChecked((byte) 0);
                        System.out.println("  button option " + (java.util.Arrays.stream(BUTTON_OPCODES).boxed().toList().indexOf(opcode) + 1) + " on "
                                + (component >> 16) + ":" + (component & 0xffff) + ", slot " + button.readUnsignedShort((byte) 0));
                    } else if (opcode == client.MOVE_ITEM) {
                        PacketBuffer move = new PacketBuffer(payload);
                        int grid = move.readIntChecked((byte) 0);
                        System.out.println("  moved the item in slot " + move.readUnsignedShort((byte) 0) + " of " + (grid >> 16) + ":" + (grid & 0xffff)
                                + " to slot " + move.readUnsignedShort((byte) 0));
                    } else if (opcode == DRAG_OPCODE) {
                        PacketBuffer drag = new PacketBuffer(payload);
                        int target = drag.readIntMixed2(0);
                        int to = drag.readShortLEAdj();
                        int from = drag.readShortLE(0);
                        int source = drag.readIntLE2(0);
                        System.out.println("  dragged slot " + from + " of " + (source >> 16) + ":" + (source & 0xffff) + " to slot " + to + " of "
                                + (target >> 16) + ":" + (target & 0xffff));
                    } else if (opcode >= client.REMOVE_FRIEND && opcode <= client.PRIVATE_MESSAGE || opcode == PUBLIC_CHAT || opcode == COMMAND
                            || opcode == ADD_FRIEND) {
                        chatPacket(opcode, new PacketBuffer(payload));
                    } else if (opcode == client.MOUSE_SAMPLES) {
                        PacketBuffer samples = new PacketBuffer(payload);
                        StringBuilder text = new StringBuilder("  mouse");
                        for (int sample = 0; sample < size / 4; sample++) {
                            text.append(" ").append(samples.readUnsignedShort((byte) 0)).append(",").append(samples.readUnsignedShort((byte) 0));
                        }
                        System.out.println(text);
                    }
                }
            } finally {
                if (world != null) {
                    world.stop();
                }
                System.out.println(name + "'s connection ended");
                socket.close();
            }
        }

        /**
         * Prints a chat or friend packet decoded and answers it as a server would: public chat goes back as the player's
         * public chat in the player update (mask 0x2); an added friend comes back with their world (1 for the second
         * player or a logged-in account, else 0), an added ignore with its name.
         */
        void chatPacket(int opcode, PacketBuffer in) throws IOException {
            if (opcode == PUBLIC_CHAT) {
                int type = in.readUnsignedByte();
                String text = in.readString(0);
                System.out.println("  public chat (type " + type + "): " + text);
                if (world != null) {
                    world.chat(world.me, type << 8, 0, text);
                }
            } else if (opcode == COMMAND) {
                System.out.println("  command: " + (in.buffer.length == 0 ? "(none)" : in.readString(0)));
            } else if (opcode == ADD_FRIEND) {
                String friend = in.readString(0);
                System.out.println("  add friend: " + friend);
                Connection online = current;
                boolean on = friend.equalsIgnoreCase(SECOND_PLAYER) || online != null && friend.equalsIgnoreCase(online.name);
                send(client.FRIEND, friend(friend, on ? 1 : 0));
            } else if (opcode == client.REMOVE_FRIEND) {
                System.out.println("  remove friend: " + in.readString(0));
            } else if (opcode == client.ADD_IGNORE) {
                String ignored = in.readString(0);
                System.out.println("  add ignore: " + ignored);
                PacketBuffer answer = new PacketBuffer(new byte[100]);
                answer.writeString(ignored, 0);
                answer.writeString("", 0);
                send(client.IGNORE, answer);
            } else if (opcode == client.REMOVE_IGNORE) {
                System.out.println("  remove ignore: " + in.readString(0));
            } else {
                String to = in.readString(0);
                System.out.println("  private message to " + to + ": " + in.readString(0));
            }
        }

        /** The chat commands: game, pm and friend; false for another command. */
        boolean chatCommand(String command, String rest) throws IOException {
            String[] parts = rest.split("\\s+", 2);
            if (command.equals("game") && !rest.isEmpty()) {
                PacketBuffer message = new PacketBuffer(new byte[rest.length() + 1]);
                message.writeString(rest, 0);
                send(client.GAME_MESSAGE, message);
            } else if (command.equals("pm") && parts.length == 2) {
                PacketBuffer message = new PacketBuffer(new byte[300]);
                message.writeString(parts[0], 0);
                packText(message, parts[1]);
                send(client.PRIVATE_MESSAGE_IN, message);
            } else if (command.equals("friend") && parts.length == 2) {
                send(client.FRIEND, friend(parts[0], Integer.parseInt(parts[1])));
            } else {
                return false;
            }
            return true;
        }

        /**
         * Prints a walk packet (96 a scene click, 97 a minimap click, 98 the walk before a menu action): its turning points
         * as a short world x and y each, in walking order, then on a minimap click 14 bytes more: the click's offsets from
         * the minimap's centre, the camera yaw, 57, the minimap's rotation and zoom, 89, the player's fine x and y, the walk
         * flag, 63.
         */
        static void printWalk(int opcode, byte[] payload) {
            int points = (payload.length - (opcode == ChatStrings.WALK_OPCODES[1] ? ChatStrings.MINIMAP_EXTRA : 0)) / 4;
            PacketBuffer walk = new PacketBuffer(payload);
            StringBuilder text = new StringBuilder(opcode == ChatStrings.WALK_OPCODES[0] ? "  walk (scene click) via"
                    : opcode == ChatStrings.WALK_OPCODES[1] ? "  walk (minimap click) via" : "  walk (before an action) via");
            for (int point = 0; point < points; point++) {
                text.append(' ').append(walk.readUnsignedShort((byte) 0)).append(',').append(walk.readUnsignedShort((byte) 0));
            }
            if (opcode == ChatStrings.WALK_OPCODES[1]) {
                text.append("; minimap offset ").append(walk.readByteSigned((byte) 0)).append(',').append(walk.readByteSigned((byte) 0))
                        .append(", yaw ").append(walk.readUnsignedShort((byte) 0)).append(", ").append(walk.readUnsignedByte())
                        .append(", rotation ").append(walk.readUnsignedByte()).append(", zoom ").append(walk.readUnsignedByte())
                        .append(", ").append(walk.readUnsignedByte()).append(", fine ").append(walk.readUnsignedShort((byte) 0))
                        .append(',').append(walk.readUnsignedShort((byte) 0)).append(", walk flag ").append(walk.readUnsignedByte())
                        .append(", ").append(walk.readUnsignedByte());
            }
            System.out.println(text);
        }

        /** Sends a packet: its opcode through the outbound cipher, its size as a short, its payload. */
        synchronized void send(int opcode, PacketBuffer payload) throws IOException {
            int size = payload.position * -893670275;
            outbound.position = 0;
            outbound.writeOpcode(opcode, 0);
            outbound.putShort(size, (byte) 0);
            outbound.putBytesRange(payload.buffer, 0, size, 0);
            out.write(outbound.buffer, 0, outbound.position * -893670275);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /** Chat text as the client reads it (LocRenderer.readString): a smart length, then the Windows-1252 bytes. */
    static void packText(PacketBuffer out, String text) {
        out.putSmart(text.length());
        out.position += TextCodec.encodeString(text, 0, text.length(), out.buffer, out.position * -893670275, (byte) 1) * 1799630037;
    }

    /** A friend's entry: the name, no previous name, the world (0 offline). */
    static PacketBuffer friend(String name, int world) {
        PacketBuffer friend = new PacketBuffer(new byte[100]);
        friend.writeString(name, 0);
        friend.writeString("", 0);
        friend.putShort(world, (byte) 0);
        return friend;
    }

    /**
     * The region packet MapRegionLoader.loadMapRegion reads: the centre's zone coordinates and plane around the fields it
     * reads them in, then the XTEA keys of the loc file of each region it loads, in its order, as its readInt takes them.
     */
    static PacketBuffer regionPacket(int zoneX, int zoneY, int plane) {
        PacketBuffer region = new PacketBuffer(new byte[5000]);
        region.putShortLE(0, (byte) 0);
        region.putShort(zoneX, (byte) 0);
        region.buffer[region.position * -893670275 - 1] += 128;
        region.putByte(128 - plane);
        region.putByte(zoneY + 128);
        region.putByte(zoneY >> 8);
        region.putByte(0);
        for (int x = (zoneX - 6) / 8; x <= (zoneX + 6) / 8; x++) {
            for (int y = (zoneY - 6) / 8; y <= (zoneY + 6) / 8; y++) {
                for (int key = 0; key < 4; key++) {
                    boolean keyed = x == StandInCache.REGION_X && y == StandInCache.REGION_Y || x == StandInCache.SECOND_REGION_X && y == StandInCache.SECOND_REGION_Y;
                    region.putIntMixed2(keyed ? StandInCache.REGION_KEY[key] : 0, (byte) 0);
                }
            }
        }
        return region;
    }
}
