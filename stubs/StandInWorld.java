/*
 * Each world is tied to one client connection. start runs a daemon thread that calls tick every
 * 600 ms until stop or an exception, and because tick, walk and command are synchronized on the
 * world, commands and client walks change Mob state only between ticks. A Mob's one-shot fields
 * (animation, spot, hit, face, force, text, chat, appearance) go out once in its next update block
 * and are then reset. Removed mobs are dropped only after an update packet has told the client
 * they are gone.
 */
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in game server (StandInGameServer): the world one logged-in client sees. Every
 * 600 ms it moves the local player along the walk the client asked for (or a "walk" command), a
 * second player and the NPCs along theirs, and sends the player update and NPC update packets in
 * the bit and byte layout the client reads them in (LocType.handleServerPacket,
 * MapLoader.processEntityQueue, Utils.readAddedActors, FrameCursor.processPlayerUpdates;
 * NpcUpdate, HslColour.readPlayerUpdates). Commands add and remove locs and ground items, change
 * the region, add, walk and remove NPCs, add a second player, play animations and spot
 * animations, show hits and overhead text, and fire projectiles. Positions in commands are tiles
 * relative to the local player.
 */
final class StandInWorld {

    static final String COMMANDS = "where, walk <dx> <dy>, loc <dx> <dy> [id shape rotation], unloc <dx> <dy>, "
            + "timedloc <dx> <dy> <delay> <duration>, item <dx> <dy> [id count], unitem <dx> <dy> [id], region <x> <y>, "
            + "npc <index> <dx> <dy>, npcwalk <index> <dx> <dy>, npcremove <index>, player <dx> <dy>, playerwalk <dx> <dy>, "
            + "playerremove, anim <who> <sequence>, spot <who> <spot animation>, spotat <dx> <dy> <spot animation>, hit <who> <amount>, say <who> <text>, "
            + "chat <who> <text>, face <who> <who or none>, force <me or bob> <dx> <dy>, projectile <from> <to> (who: me, bob or an NPC index)";

    /** The step of each direction LocRenderer.step takes, by direction 0 to 7. */
    static final int[] STEP_X = {-1, 0, 1, -1, 1, -1, 0, 1};
    static final int[] STEP_Y = {1, 1, 1, 0, 0, -1, -1, -1};

    /**
     * The second player's slot in the client's player table, the local player's, and the local player's server index (the
     * login answer gives it), by which others face it.
     */
    static final int BOB = 2;
    static final int LOCAL = 2047;
    static final int LOCAL_INDEX = 1;

    /** A player or NPC: where it stands (world tiles), where it walks, and what its next update block says. */
    static final class Mob {
        final int index;
        /** The NPC definition, or -1 for a player. */
        int type = -1;
        int x;
        int y;
        final ArrayDeque<int[]> steps = new ArrayDeque<>();
        boolean placed;
        boolean removed;
        int animation = -2;
        int spot = -2;
        int hit = -1;
        int face = -2;
        int[] force;
        String text;
        /** Public chat: the effects (colour high byte, effect low byte), the crown kind and the text, packed. */
        int chatEffects;
        int chatKind;
        byte[] chat;
        byte[] appearance;
        int[] moved = new int[0];

        Mob(int index, int x, int y) {
            this.index = index;
            this.x = x;
            this.y = y;
        }

        boolean flagged() {
            return animation != -2 || spot != -2 || hit != -1 || face != -2 || force != null || text != null || chat != null
                    || appearance != null;
        }

        /** Queues single steps towards (toX, toY): diagonally first, then straight. */
        void walkTo(int toX, int toY) {
            int[] from = steps.isEmpty() ? new int[] {x, y} : steps.peekLast();
            int atX = from[0];
            int atY = from[1];
            while ((atX != toX || atY != toY) && steps.size() < 200) {
                atX += Integer.signum(toX - atX);
                atY += Integer.signum(toY - atY);
                steps.addLast(new int[] {atX, atY});
            }
        }

        /** Takes up to count steps, recording their directions. */
        void move(int count) {
            List<Integer> directions = new ArrayList<>();
            while (directions.size() < count && !steps.isEmpty()) {
                int[] step = steps.pollFirst();
                for (int direction = 0; direction < 8; direction++) {
                    if (STEP_X[direction] == step[0] - x && STEP_Y[direction] == step[1] - y) {
                        directions.add(direction);
                    }
                }
                x = step[0];
                y = step[1];
            }
            moved = directions.stream().mapToInt(Integer::intValue).toArray();
        }
    }

    /** Bits most significant first, as BitBuffer.readBits reads them. */
    static final class Bits {
        final byte[] data = new byte[5000];
        int bit;

        void put(int value, int count) {
            for (int index = count - 1; index >= 0; index--) {
                if ((value >> index & 1) != 0) {
                    data[bit >> 3] |= (byte) (0x80 >> (bit & 7));
                }
                bit++;
            }
        }

        /** The bits ended by the list's end marker when the reader, with tail bytes after them, would read one. */
        void end(int marker, int markerBits, int least, int tailBytes) {
            int padded = (bit + 7) / 8 * 8;
            if (padded - bit + tailBytes * 8 >= least) {
                put(marker, markerBits);
            }
        }

        PacketBuffer packet(PacketBuffer tail) {
            int bytes = (bit + 7) / 8;
            int tailSize = tail.position * -893670275;
            PacketBuffer packet = new PacketBuffer(new byte[bytes + tailSize]);
            packet.putBytesRange(data, 0, bytes, 0);
            packet.putBytesRange(tail.buffer, 0, tailSize, 0);
            return packet;
        }
    }

    final StandInGameServer.Connection connection;
    final Mob me;
    Mob bob;
    final Map<Integer, Mob> npcs = new LinkedHashMap<>();
    final List<Mob> knownPlayers = new ArrayList<>();
    final List<Mob> knownNpcs = new ArrayList<>();
    /** The ground items put down, each world x, world y, item and count; a region change sends those it brings into the scene. */
    final List<int[]> groundItems = new ArrayList<>();
    int baseX;
    int baseY;
    volatile boolean running = true;

    StandInWorld(StandInGameServer.Connection connection, String name, int baseX, int baseY) {
        this.connection = connection;
        this.baseX = baseX;
        this.baseY = baseY;
        me = new Mob(LOCAL, StandInCache.REGION_X * 64 + 20, StandInCache.REGION_Y * 64 + 15);
        me.type = -1;
        me.appearance = appearance(name, 0, 3);
    }

    void start() {
        Thread ticks = new Thread(() -> {
            while (running) {
                try {
                    tick();
                    Thread.sleep(600);
                } catch (Exception e) {
                    System.out.println("world: " + e);
                    running = false;
                }
            }
        });
        ticks.setDaemon(true);
        ticks.start();
    }

    void stop() {
        running = false;
    }

    /**
     * The appearance block Actor.readUpdate reads: male, the four stand-in kits in their slots (head 8, torso 4,
     * arms 6, legs 7), five colours, no stand, turn, walk or run animations, the name, the
     * combat level and the total level.
     */
    static byte[] appearance(String name, int colour, int level) {
        PacketBuffer block = new PacketBuffer(new byte[200]);
        block.putByte(0);
        int[] worn = new int[12];
        worn[8] = 256 + StandInCache.KITS[0];
        worn[4] = 256 + StandInCache.KITS[1];
        worn[6] = 256 + StandInCache.KITS[2];
        worn[7] = 256 + StandInCache.KITS[3];
        for (int slot = 0; slot < 12; slot++) {
            if (worn[slot] == 0) {
                block.putByte(0);
            } else {
                block.putByte(worn[slot] >> 8);
                block.putByte(worn[slot] & 255);
            }
        }
        for (int part = 0; part < 5; part++) {
            block.putByte(colour);
        }
        for (int animation = 0; animation < 8; animation++) {
            block.putShort(65535, (byte) 0);
        }
        block.writeString(name, 0);
        block.putByte(level);
        block.putShort(level * 10, (byte) 0);
        byte[] bytes = new byte[block.position * -893670275];
        System.arraycopy(block.buffer, 0, bytes, 0, bytes.length);
        return bytes;
    }

    synchronized void walk(int[][] waypoints) {
        me.steps.clear();
        for (int[] point : waypoints) {
            me.walkTo(point[0], point[1]);
        }
    }

    /** One server tick: everyone takes a step (two when far behind), then the two update packets go out. */
    synchronized void tick() throws IOException {
        me.move(me.steps.size() > 4 ? 2 : 1);
        if (bob != null) {
            bob.move(1);
        }
        for (Mob npc : npcs.values()) {
            npc.move(1);
        }
        connection.send(client.PLAYER_UPDATE, playerUpdate());
        connection.send(client.NPC_UPDATE, npcUpdate());
        npcs.values().removeIf(npc -> npc.removed && !knownNpcs.contains(npc));
        if (bob != null && bob.removed && !knownPlayers.contains(bob)) {
            bob = null;
        }
    }

    int localX(Mob mob) {
        return mob.x - baseX;
    }

    int localY(Mob mob) {
        return mob.y - baseY;
    }

    /** Whether a scene tile lies in the 104 by 104 tile scene. */
    static boolean inScene(int x, int y) {
        return x >= 0 && y >= 0 && x < 104 && y < 104;
    }

    boolean inView(Mob mob) {
        return Math.abs(mob.x - me.x) <= 15 && Math.abs(mob.y - me.y) <= 15;
    }

    /** The player update packet: the local player's move, the known players' moves, the added players, then the blocks. */
    PacketBuffer playerUpdate() {
        Bits bits = new Bits();
        PacketBuffer blocks = new PacketBuffer(new byte[5000]);
        if (!me.placed) {
            bits.put(1, 1);
            bits.put(3, 2);
            bits.put(me.flagged() ? 1 : 0, 1);
            bits.put(1, 1);
            bits.put(0, 2);
            bits.put(localX(me), 7);
            bits.put(localY(me), 7);
            me.placed = true;
        } else if (me.moved.length > 0) {
            bits.put(1, 1);
            bits.put(me.moved.length, 2);
            for (int direction : me.moved) {
                bits.put(direction, 3);
            }
            bits.put(me.flagged() ? 1 : 0, 1);
        } else if (me.flagged()) {
            bits.put(1, 1);
            bits.put(0, 2);
        } else {
            bits.put(0, 1);
        }
        List<Mob> updated = new ArrayList<>();
        if (me.flagged()) {
            updated.add(me);
        }
        bits.put(knownPlayers.size(), 8);
        for (Mob player : new ArrayList<>(knownPlayers)) {
            move(bits, player, !player.removed && inView(player), updated);
            if (player.removed || !inView(player)) {
                knownPlayers.remove(player);
            }
        }
        if (bob != null && !bob.removed && !knownPlayers.contains(bob) && inView(bob)) {
            bits.put(bob.index, 11);
            bits.put(bob.y - me.y, 5);
            bits.put(1, 1);
            bits.put(6, 3);
            bits.put(bob.x - me.x, 5);
            bits.put(1, 1);
            if (bob.appearance == null) {
                bob.appearance = appearance("Bob", 1, 5);
            }
            knownPlayers.add(bob);
            updated.add(bob);
        }
        for (Mob player : updated) {
            playerBlock(blocks, player);
        }
        bits.end(2047, 11, 11, blocks.position * -893670275);
        return bits.packet(blocks);
    }

    /** A known player's or NPC's entry: removed, moved (one step or two) or only flagged for a block. */
    static void move(Bits bits, Mob mob, boolean stays, List<Mob> updated) {
        if (!stays) {
            bits.put(1, 1);
            bits.put(3, 2);
        } else if (mob.moved.length > 0) {
            bits.put(1, 1);
            bits.put(mob.moved.length, 2);
            for (int direction : mob.moved) {
                bits.put(direction, 3);
            }
            bits.put(mob.flagged() ? 1 : 0, 1);
            if (mob.flagged()) {
                updated.add(mob);
            }
        } else if (mob.flagged()) {
            bits.put(1, 1);
            bits.put(0, 2);
            updated.add(mob);
        } else {
            bits.put(0, 1);
        }
    }

    /**
     * A player's update block, its parts in the order and encodings FrameCursor.processPlayerUpdates reads them: the
     * mask (0x20 adds a second mask byte), 0x1 the face target, 0x8 overhead text, 0x400 a forced move (start and end
     * tile, start and end cycle from now, direction), 0x80 a hit (type, amount, and two health values), 0x100 a spot
     * animation, 0x2 public chat (effects, crown kind, length, then the packed text back to front), 0x4 an animation,
     * 0x40 the appearance.
     */
    static void playerBlock(PacketBuffer out, Mob player) {
        int mask = 0;
        if (player.face != -2) {
            mask |= 0x1;
        }
        if (player.force != null) {
            mask |= 0x400;
        }
        if (player.text != null) {
            mask |= 0x8;
        }
        if (player.hit != -1) {
            mask |= 0x80;
        }
        if (player.spot != -2) {
            mask |= 0x100;
        }
        if (player.chat != null) {
            mask |= 0x2;
        }
        if (player.animation != -2) {
            mask |= 0x4;
        }
        if (player.appearance != null) {
            mask |= 0x40;
        }
        if (mask > 0xff) {
            out.putByte(mask & 0xff | 0x20);
            out.putByte(mask >> 8);
        } else {
            out.putByte(mask);
        }
        if (player.face != -2) {
            out.putShort(player.face == -1 ? 65535 : player.face, (byte) 0);
            player.face = -2;
        }
        if (player.text != null) {
            out.writeString(player.text, 0);
            player.text = null;
        }
        if (player.force != null) {
            int[] force = player.force;
            out.putByte(force[0] + 128 & 255);
            out.putByte(128 - force[1] & 255);
            out.putByte(-force[2] & 255);
            out.putByte(force[3] + 128 & 255);
            out.putByte(5 + 128 & 255);
            out.putByte(0);
            out.putShort(45, (byte) 0);
            out.putByte(force[4]);
            player.force = null;
        }
        if (player.hit != -1) {
            out.putByte(-(player.hit > 0 ? 1 : 0) & 255);
            out.putByte(player.hit + 128 & 255);
            out.putByte(10);
            out.putByte(-10 & 255);
            player.hit = -1;
        }
        if (player.spot != -2) {
            int id = player.spot == -1 ? 65535 : player.spot;
            out.putByte(id + 128 & 255);
            out.putByte(id >> 8);
            int packed = 230 << 16;
            out.putByte(packed >> 8 & 255);
            out.putByte(packed & 255);
            out.putByte(packed >>> 24);
            out.putByte(packed >> 16 & 255);
            player.spot = -2;
        }
        if (player.chat != null) {
            out.putByte(player.chatEffects + 128 & 255);
            out.putByte(player.chatEffects >> 8);
            out.putByte(-player.chatKind & 255);
            out.putByte(128 - player.chat.length & 255);
            for (int index = player.chat.length - 1; index >= 0; index--) {
                out.putByte(player.chat[index]);
            }
            player.chat = null;
        }
        if (player.animation != -2) {
            int id = player.animation == -1 ? 65535 : player.animation;
            out.putByte(id & 255);
            out.putByte(id >> 8);
            out.putByte(0);
            player.animation = -2;
        }
        if (player.appearance != null) {
            out.putByte(player.appearance.length + 128 & 255);
            out.putBytesRange(player.appearance, 0, player.appearance.length, 0);
            player.appearance = null;
        }
    }

    /** The NPC update packet: the known NPCs' moves, the added NPCs, then the blocks (see NpcUpdate). */
    PacketBuffer npcUpdate() {
        Bits bits = new Bits();
        PacketBuffer blocks = new PacketBuffer(new byte[5000]);
        List<Mob> updated = new ArrayList<>();
        bits.put(knownNpcs.size(), 8);
        for (Mob npc : new ArrayList<>(knownNpcs)) {
            boolean stays = !npc.removed && inView(npc);
            move(bits, npc, stays, updated);
            if (!stays) {
                knownNpcs.remove(npc);
            }
        }
        for (Mob npc : npcs.values()) {
            if (npc.removed || knownNpcs.contains(npc) || !inView(npc)) {
                continue;
            }
            bits.put(npc.index, 15);
            bits.put(npc.y - me.y, 5);
            bits.put(npc.flagged() ? 1 : 0, 1);
            bits.put(6, 3);
            bits.put(1, 1);
            bits.put(npc.x - me.x, 5);
            bits.put(npc.type, 14);
            knownNpcs.add(npc);
            if (npc.flagged()) {
                updated.add(npc);
            }
        }
        for (Mob npc : updated) {
            npcBlock(blocks, npc);
        }
        bits.end(32767, 15, 27, blocks.position * -893670275);
        return bits.packet(blocks);
    }

    /** An NPC's update block as NpcUpdate reads it: the mask, 0x1 the face target, 0x2 an animation, 0x4 a spot animation, 0x8 text, 0x10 a hit. */
    static void npcBlock(PacketBuffer out, Mob npc) {
        int mask = (npc.face != -2 ? 0x1 : 0) | (npc.animation != -2 ? 0x2 : 0) | (npc.spot != -2 ? 0x4 : 0) | (npc.text != null ? 0x8 : 0) | (npc.hit != -1 ? 0x10 : 0);
        out.putByte(mask);
        if (npc.face != -2) {
            out.putShort(npc.face == -1 ? 65535 : npc.face, (byte) 0);
            npc.face = -2;
        }
        if (npc.animation != -2) {
            out.putShort(npc.animation == -1 ? 65535 : npc.animation, (byte) 0);
            out.putByte(0);
            npc.animation = -2;
        }
        if (npc.spot != -2) {
            out.putShort(npc.spot == -1 ? 65535 : npc.spot, (byte) 0);
            out.putInt(230 << 16, 0);
            npc.spot = -2;
        }
        if (npc.text != null) {
            out.writeString(npc.text, 0);
            npc.text = null;
        }
        if (npc.hit != -1) {
            out.putByte(npc.hit > 0 ? 1 : 0);
            out.putByte(npc.hit);
            npc.hit = -1;
        }
    }

    /** What a face target names: an NPC by its index, a player by 32768 plus its server index; 65535 none. */
    static int faceTarget(Mob mob) {
        if (mob == null) {
            return -1;
        }
        return mob.type >= 0 ? mob.index : 32768 + (mob.index == LOCAL ? LOCAL_INDEX : mob.index);
    }

    /** Queues public chat of a player for its next update block: the text packed as the client reads it. */
    synchronized void chat(Mob player, int effects, int kind, String text) {
        PacketBuffer packed = new PacketBuffer(new byte[text.length() + 2]);
        StandInGameServer.packText(packed, text);
        player.chat = java.util.Arrays.copyOf(packed.buffer, packed.position * -893670275);
        player.chatEffects = effects;
        player.chatKind = kind;
    }

    Mob who(String name) {
        if (name.equals("me")) {
            return me;
        }
        if (name.equals("bob")) {
            return bob;
        }
        return npcs.get(Integer.parseInt(name));
    }

    /** The projectile target the client reads: an NPC's index plus one, or minus a player's slot less one. */
    static int target(Mob mob) {
        return mob.type == -1 ? -(mob.index + 1) : mob.index + 1;
    }

    void send(int opcode, int... bytesAndShorts) throws IOException {
        PacketBuffer packet = new PacketBuffer(new byte[64]);
        for (int index = 0; index < bytesAndShorts.length; index += 2) {
            if (bytesAndShorts[index + 1] == 1) {
                packet.putByte(bytesAndShorts[index]);
            } else if (bytesAndShorts[index + 1] == 2) {
                packet.putShort(bytesAndShorts[index], (byte) 0);
            } else {
                packet.putInt(bytesAndShorts[index], 0);
            }
        }
        connection.send(opcode, packet);
    }

    /** Runs one command; false when it is not one of the world's. */
    synchronized boolean command(String[] words) throws IOException {
        int[] n = new int[words.length];
        for (int index = 1; index < words.length; index++) {
            try {
                n[index] = Integer.parseInt(words[index]);
            } catch (NumberFormatException e) {
                n[index] = 0;
            }
        }
        int x = words.length > 2 ? localX(me) + n[1] : 0;
        int y = words.length > 2 ? localY(me) + n[2] : 0;
        switch (words[0] + " " + words.length) {
            case "where 1":
                System.out.println("you stand on world tile " + me.x + "," + me.y + ", scene tile " + localX(me) + "," + localY(me));
                return true;
            case "walk 3":
                if (!inScene(x, y)) {
                    System.out.println("walk: scene tile " + x + "," + y + " is outside the scene (0 to 103), not walked");
                } else {
                    me.walkTo(me.x + n[1], me.y + n[2]);
                }
                return true;
            case "loc 3":
                send(client.LOC_ADD, x, 1, y, 1, 2, 1, 10, 1, 0, 1, StandInCache.BOX, 2);
                return true;
            case "loc 6":
                send(client.LOC_ADD, x, 1, y, 1, n[4] < 4 ? 0 : n[4] < 9 ? 1 : n[4] < 22 ? 2 : 3, 1, n[4], 1, n[5], 1, n[3], 2);
                return true;
            case "unloc 3":
                send(client.LOC_REMOVE, x, 1, y, 1, 2, 1);
                return true;
            case "timedloc 5":
                send(client.LOC_CHANGE, x, 1, y, 1, 2, 1, 10, 1, 0, 1, StandInCache.BOX, 2, n[3], 2, n[4], 2);
                return true;
            case "item 3":
            case "item 5": {
                int[] item = {baseX + x, baseY + y, words.length == 5 ? n[3] : 0, words.length == 5 ? n[4] : 1};
                groundItems.add(item);
                send(client.GROUND_ITEM_ADD, x, 1, y, 1, item[2], 2, item[3], 4);
                return true;
            }
            case "unitem 3":
            case "unitem 4": {
                int id = words.length == 4 ? n[3] : 0;
                groundItems.stream().filter(item -> item[0] == baseX + x && item[1] == baseY + y && item[2] == id).findFirst().ifPresent(groundItems::remove);
                send(client.GROUND_ITEM_REMOVE, x, 1, y, 1, id, 2);
                return true;
            }
            case "region 3": {
                int zoneX = n[1] * 8 + 2;
                int zoneY = n[2] * 8 + 2;
                int offsetX = me.x - baseX;
                int offsetY = me.y - baseY;
                int oldBaseX = baseX;
                int oldBaseY = baseY;
                baseX = (zoneX - 6) * 8;
                baseY = (zoneY - 6) * 8;
                me.x = baseX + offsetX;
                me.y = baseY + offsetY;
                me.steps.clear();
                me.placed = false;
                npcs.values().forEach(npc -> npc.removed = true);
                if (bob != null) {
                    bob.removed = true;
                }
                connection.send(client.MAP_REGION, StandInGameServer.regionPacket(zoneX, zoneY, 0));
                for (int[] item : groundItems) {
                    if (inScene(item[0] - baseX, item[1] - baseY) && !inScene(item[0] - oldBaseX, item[1] - oldBaseY)) {
                        send(client.GROUND_ITEM_ADD, item[0] - baseX, 1, item[1] - baseY, 1, item[2], 2, item[3], 4);
                    }
                }
                return true;
            }
            case "npc 4": {
                Mob npc = new Mob(n[1], me.x + n[2], me.y + n[3]);
                npc.type = StandInCache.NPC;
                npcs.put(n[1], npc);
                return true;
            }
            case "npcwalk 4":
                if (npcs.containsKey(n[1])) {
                    npcs.get(n[1]).walkTo(me.x + n[2], me.y + n[3]);
                }
                return true;
            case "npcremove 2":
                if (npcs.containsKey(n[1])) {
                    npcs.get(n[1]).removed = true;
                }
                return true;
            case "player 3":
                bob = new Mob(BOB, me.x + n[1], me.y + n[2]);
                return true;
            case "playerwalk 3":
                if (bob != null) {
                    bob.walkTo(me.x + n[1], me.y + n[2]);
                }
                return true;
            case "playerremove 1":
                if (bob != null) {
                    bob.removed = true;
                }
                return true;
            case "anim 3":
            case "spot 3":
            case "hit 3": {
                Mob mob = who(words[1]);
                if (mob != null) {
                    if (words[0].equals("anim")) {
                        mob.animation = n[2];
                    } else if (words[0].equals("spot")) {
                        mob.spot = n[2];
                    } else {
                        mob.hit = n[2];
                    }
                }
                return true;
            }
            case "spotat 4":
                send(client.SPOT_ANIMATION, x, 1, y, 1, n[3], 2, 0, 1, 0, 2);
                return true;
            case "face 3": {
                Mob mob = who(words[1]);
                if (mob != null) {
                    mob.face = words[2].equals("none") ? -1 : faceTarget(who(words[2]));
                }
                return true;
            }
            case "force 4": {
                Mob mob = who(words[1]);
                if (mob != null && mob.type == -1) {
                    mob.force = new int[] {localX(mob), localY(mob), localX(mob) + n[2], localY(mob) + n[3], n[3] > 0 ? 2 : n[3] < 0 ? 0 : n[2] > 0 ? 3 : 1};
                    if (mob == me) {
                        me.x += n[2];
                        me.y += n[3];
                        me.steps.clear();
                        me.placed = false;
                    }
                }
                return true;
            }
            case "projectile 3": {
                Mob from = who(words[1]);
                Mob to = who(words[2]);
                if (from != null && to != null) {
                    send(client.PROJECTILE, localX(from), 1, localY(from), 1, target(to) & 0xffff, 2, StandInCache.SPOT_ANIMATION, 2,
                            20, 1, 10, 1, 10, 2, 90, 2, 16, 1, 32, 1);
                }
                return true;
            }
            default:
                if (words[0].equals("say") && words.length > 2 && who(words[1]) != null) {
                    who(words[1]).text = String.join(" ", java.util.Arrays.copyOfRange(words, 2, words.length));
                    return true;
                }
                if (words[0].equals("chat") && words.length > 2 && who(words[1]) != null && who(words[1]).type == -1) {
                    chat(who(words[1]), 0, 0, String.join(" ", java.util.Arrays.copyOfRange(words, 2, words.length)));
                    return true;
                }
                return false;
        }
    }
}
