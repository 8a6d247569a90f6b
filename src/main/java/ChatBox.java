/**
 * The game's typed input and what the game screen's chat box, input line and friends list show.
 * <p>
 * Each game tick readKeys takes the keys typed since the last tick from the key ring: it keeps them for the
 * components' key handlers and edits the input line. Enter sends the line: as public chat, as a typed command when it
 * starts with "::", or, while a prompt is open, as the name or message the prompt asks for. The interpreter's
 * instructions 320 to 323 hand the chat box, input line and friends list text to the components' scripts.
 */
public class ChatBox {

    /** The line being typed. */
    static String input = "";

    /** The open prompt: ADD_FRIEND to MESSAGE_TEXT, PUBLIC when none. */
    static int prompt;

    /** The friend a private message being typed goes to. */
    static String messageTo;

    /**
     * PROMPTS is indexed by these values, so they must stay 0 to 6 in this order.
     */
    static final int PUBLIC = 0;
    static final int ADD_FRIEND = 1;
    static final int REMOVE_FRIEND = 2;
    static final int ADD_IGNORE = 3;
    static final int REMOVE_IGNORE = 4;
    static final int MESSAGE_NAME = 5;
    static final int MESSAGE_TEXT = 6;

    /**
     * The PUBLIC entry is never shown; MESSAGE_TEXT's text is followed by the friend's name in
     * inputLine.
     */
    static final String[] PROMPTS = {null, "Enter name of friend to add to list", "Enter name of friend to delete from list",
            "Enter name of player to add to list", "Enter name of player to delete from list", "Enter name of friend to message",
            "Enter message to send to "};

    /** The longest line that can be typed, and the chat box's line count. */
    static final int MAX_INPUT = 80;
    static final int LINES = 7;

    /** Key codes of the key ring: backspace and enter. */
    static final int KEY_BACKSPACE = 85;
    static final int KEY_ENTER = 84;

    /** Chat message kinds: a game message, public chat (with a crown and without), private messages in and out. */
    static final int GAME = 0;
    static final int PUBLIC_CROWN = 1;
    static final int PUBLIC_CHAT = 2;
    static final int PRIVATE_IN = 3;
    /**
     * Kinds 4 and 5 have no form of their own in line, which shows them as bare text.
     */
    static final int PRIVATE_OUT = 6;

    /**
     * Takes this tick's keys: each is kept in client.keyCodes and keyChars for the key handlers, and edits the input
     * line.
     */
    static void readKeys() {
        int count = 0;
        // Each true result moves to the next key; its code and character are then read from
        // ObjectDefinition3.counter and CharFilter.lastChar.
        while (SampleRecorder.advanceQueue(1052273381)) {
            int code = ObjectDefinition3.counter * 1794910899;
            char typed = CharFilter.lastChar;
            // Only the first 128 keys of a tick are kept for the key handlers; later ones still
            // edit the line.
            if (count < 128) {
                client.keyCodes[count] = code;
                client.keyChars[count] = typed;
                count++;
            }
            if (code == KEY_BACKSPACE) {
                // Backspace on an empty line does nothing.
                if (input.length() > 0) {
                    input = input.substring(0, input.length() - 1);
                }
            } else if (code == KEY_ENTER) {
                // The line is cleared before enter runs, so a prompt that enter opens starts with
                // an empty line.
                String line = input;
                input = "";
                enter(line);
            } else if (typed != 0 && input.length() < MAX_INPUT) {
                input += typed;
            }
        }
        client.keyEventCount = count * 1898958411;
    }

    /** What Enter does with a typed line: the open prompt's action, else a command or public chat. */
    static void enter(String line) {
        // The prompt closes before its action runs, so an action can open the next one, as
        // MESSAGE_NAME opens MESSAGE_TEXT.
        int open = prompt;
        prompt = PUBLIC;
        if (open == ADD_FRIEND) {
            FriendListHandler.addFriend(line, false, 0);
        } else if (open == REMOVE_FRIEND) {
            removeName(line, client.friends, false);
        } else if (open == ADD_IGNORE) {
            addIgnore(line);
        } else if (open == REMOVE_IGNORE) {
            removeName(line, client.ignores, true);
        } else if (open == MESSAGE_NAME) {
            // An empty name or message closes the prompt and sends nothing.
            if (line.length() > 0) {
                messageTo = line;
                prompt = MESSAGE_TEXT;
            }
        } else if (open == MESSAGE_TEXT) {
            if (line.length() > 0) {
                sendPrivateMessage(messageTo, line);
            }
        } else if (line.startsWith("::")) {
            ObjectDefinition.processCommand(line.substring(2), 0);
        } else if (line.length() > 0) {
            SoundStream.sendMessage(line, 0, 0);
        }
    }

    /** Opens a prompt (from a button's script); the typed line starts empty. */
    static void openPrompt(int kind) {
        prompt = kind;
        input = "";
    }

    /** The input line as shown: the prompt or the local player's name, then the typed text and a star. */
    static String inputLine() {
        // Only the typed text is formatted, not the prompt or the name.
        String typed = StringEncoder.formatText(input) + "*";
        if (prompt == MESSAGE_TEXT) {
            return PROMPTS[prompt] + messageTo + ": " + typed;
        }
        if (prompt != PUBLIC) {
            return PROMPTS[prompt] + ": " + typed;
        }
        // Before the local player exists, the line shows no name.
        String name = CameraState.localPlayer == null ? null : CameraState.localPlayer.name;
        return (name == null ? "" : name + ": ") + "<col=9090ff>" + typed;
    }

    /** The chat box: the last LINES messages, the oldest first, each as its kind shows it. */
    static String history() {
        StringBuilder text = new StringBuilder();
        int shown = 0;
        // Scans at most 100 entries, skipping empty ones, until LINES lines are found.
        for (int index = 0; index < 100 && shown < LINES; index++) {
            String line = line(client.chatTypes[index], client.chatSenders[index], client.chatPrefixes[index]);
            if (line == null) {
                continue;
            }
            // Each line found goes in front of the earlier ones, so entry 0 ends up at the bottom;
            // only that bottom line has no <br> after it. Example: entries 0, 1 and 2 give
            // "2<br>1<br>0".
            text.insert(0, shown == 0 ? line : line + "<br>");
            shown++;
        }
        return text.toString();
    }

    /** One chat box line: a game message in white, public chat as "name: text" in blue, private messages in cyan. */
    static String line(int kind, String sender, String text) {
        // A null text is an empty slot, which history skips.
        if (text == null) {
            return null;
        }
        if (kind == GAME) {
            return text;
        }
        if (kind == PUBLIC_CROWN || kind == PUBLIC_CHAT) {
            return sender + ": <col=9090ff>" + text;
        }
        if (kind == PRIVATE_IN) {
            return "From " + sender + ": <col=00ffff>" + text;
        }
        if (kind == PRIVATE_OUT) {
            return "To " + sender + ": <col=00ffff>" + text;
        }
        // Any other kind shows the bare text.
        return text;
    }

    /** The friends list, each friend with their world (red when offline), then the ignore list. */
    static String friendsText() {
        StringBuilder text = new StringBuilder("Friends");
        for (int index = 0; index < client.friendCount * -466500839; index++) {
            FriendEntry friend = client.friends[index];
            // World 0 is shown as offline; any other number as the world.
            text.append("<br>").append(friend.value).append(friend.world == 0 ? " <col=ff0000>Offline" : " <col=00ff00>World " + friend.world);
        }
        text.append("<br><br>Ignores");
        for (int index = 0; index < client.ignoreCount * -1907608035; index++) {
            text.append("<br>").append(client.ignores[index].value);
        }
        return text.toString();
    }

    /**
     * Adds a name to the ignore list as addFriend adds a friend: the same checks the other way round (full list, already
     * on it, on the friend list, oneself), then its packet.
     */
    static void addIgnore(String name) {
        if (name == null) {
            return;
        }
        // The list holds at most 100 names.
        if (client.ignoreCount * -1907608035 >= 100) {
            FrameCursor.sendMessage(0, "", Strings.ignoreListFull, 0);
            return;
        }
        // A null cleaned name stops without any message.
        String cleaned = BufferPool.cleanString(name, client.nameFormat, 0);
        if (cleaned == null) {
            return;
        }
        if (find(cleaned, client.ignores, client.ignoreCount * -1907608035) >= 0) {
            FrameCursor.sendMessage(0, "", name + Strings.alreadyOnIgnoreList, 0);
            return;
        }
        if (find(cleaned, client.friends, client.friendCount * -466500839) >= 0) {
            FrameCursor.sendMessage(0, "", Strings.ignoredPrefix + name + Strings.friendSuffix, 0);
            return;
        }
        if (cleaned.equals(BufferPool.cleanString(CameraState.localPlayer.name, client.nameFormat, 0))) {
            FrameCursor.sendMessage(0, "", Strings.cannotIgnoreSelf, 0);
            return;
        }
        // The list itself is not changed here; a name reaches it only when the server sends it
        // back through readIgnore. A size byte comes before the name.
        client.packetOut.writeOpcode(client.ADD_IGNORE, 0);
        client.packetOut.writeByte(PacketBuffer.stringLengthPlusOne(name), 0);
        client.packetOut.writeString(name, 0);
    }

    /** The entry of a list whose name or previous name cleans to the cleaned name, or -1. */
    static int find(String cleaned, FriendEntry[] list, int count) {
        // Both the current and the previous name are cleaned the same way before comparing; the
        // first match wins.
        for (int index = 0; index < count; index++) {
            if (cleaned.equals(BufferPool.cleanString(list[index].value, client.nameFormat, 0))
                    || list[index].label != null && cleaned.equals(BufferPool.cleanString(list[index].label, client.nameFormat, 0))) {
                return index;
            }
        }
        return -1;
    }

    /** Takes a name off the friend or ignore list and sends its packet; a name not on it does nothing. */
    static void removeName(String name, FriendEntry[] list, boolean ignores) {
        String cleaned = BufferPool.cleanString(name, client.nameFormat, 0);
        if (cleaned == null) {
            return;
        }
        int count = ignores ? client.ignoreCount * -1907608035 : client.friendCount * -466500839;
        int index = find(cleaned, list, count);
        if (index < 0) {
            return;
        }
        // The packet carries the name as listed, not as typed.
        String listed = list[index].value;
        // Later entries shift down one and the freed last slot is nulled. Example: with count 3,
        // removing index 0 copies entries 1 and 2 to 0 and 1 and clears slot 2.
        System.arraycopy(list, index + 1, list, index, count - index - 1);
        list[--count] = null;
        if (ignores) {
            client.ignoreCount = count * 1167211573;
        } else {
            client.friendCount = count * 166127913;
        }
        // Every change to either list copies transmitCycle into friendTransmitCycle.
        client.friendTransmitCycle = client.transmitCycle * -595466367;
        client.packetOut.writeOpcode(ignores ? client.REMOVE_IGNORE : client.REMOVE_FRIEND, 0);
        client.packetOut.writeByte(PacketBuffer.stringLengthPlusOne(listed), 0);
        client.packetOut.writeString(listed, 0);
    }

    /** Sends a private message (a size byte, the name and the text, each ending in a zero) and shows it as sent. */
    static void sendPrivateMessage(String name, String text) {
        client.packetOut.writeOpcode(client.PRIVATE_MESSAGE, 0);
        // The size byte covers both strings as stringLengthPlusOne counts them.
        client.packetOut.writeByte(PacketBuffer.stringLengthPlusOne(name) + PacketBuffer.stringLengthPlusOne(text), 0);
        client.packetOut.writeString(name, 0);
        client.packetOut.writeString(text, 0);
        // The copy shown is formatted; the packet carries the text as typed.
        FrameCursor.sendMessage(PRIVATE_OUT, name, StringEncoder.formatText(text), 0);
    }

    /**
     * A friend's entry from the server: the name, the previous name and the world (0 offline); a name on the list is
     * updated, another added.
     */
    static void readFriend(PacketBuffer in) {
        String name = in.readString(0);
        String previous = in.readString(0);
        int world = in.readUnsignedShort((byte) 0);
        String cleaned = BufferPool.cleanString(name, client.nameFormat, 0);
        int count = client.friendCount * -466500839;
        // A name whose cleaned form is null is never matched, so it is always added as new.
        int index = cleaned == null ? -1 : find(cleaned, client.friends, count);
        if (index < 0) {
            // With the array full, a new friend is dropped silently; listed friends are still
            // updated.
            if (count >= client.friends.length) {
                return;
            }
            index = count;
            client.friends[index] = new FriendEntry();
            client.friendCount = (count + 1) * 166127913;
        }
        FriendEntry friend = client.friends[index];
        friend.value = name;
        // An empty previous name is stored as null, which find then skips.
        friend.label = previous.length() == 0 ? null : previous;
        friend.world = world;
        client.friendTransmitCycle = client.transmitCycle * -595466367;
    }

    /** A name for the ignore list from the server: the name and the previous name. */
    static void readIgnore(PacketBuffer in) {
        String name = in.readString(0);
        String previous = in.readString(0);
        String cleaned = BufferPool.cleanString(name, client.nameFormat, 0);
        int count = client.ignoreCount * -1907608035;
        // Null cleaned names, names already listed and a full array are all dropped without a
        // message.
        if (cleaned == null || find(cleaned, client.ignores, count) >= 0 || count >= client.ignores.length) {
            return;
        }
        FriendEntry ignored = new FriendEntry();
        ignored.value = name;
        ignored.label = previous.length() == 0 ? null : previous;
        client.ignores[count] = ignored;
        client.ignoreCount = (count + 1) * 1167211573;
        client.friendTransmitCycle = client.transmitCycle * -595466367;
    }

    /** A private message: the sender's name, then the text packed as public chat is. */
    static void readPrivateMessage(PacketBuffer in) {
        String name = in.readString(0);
        // The text passes through capitalizeSentences and then formatText before it is shown.
        String text = StringEncoder.formatText(SupportUtil.capitalizeSentences(LocRenderer.readString(in, 0), -1106433119));
        FrameCursor.sendMessage(PRIVATE_IN, name, text, 0);
    }
}
