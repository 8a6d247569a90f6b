/*
 * Keeps two parallel growable int arrays for each integer slot in one static HashTable shared by
 * all callers. values reads as -1 when unset or missing, and dataValues reads as 0. Readers never
 * create entries. setValue creates a slot on its first write and grows both arrays together so
 * their indices line up. The class also holds two static helpers that do not touch the table: one
 * pushes a message onto a fixed chat history, and one decides whether an actor's animation
 * sequence is restarted, replaced or kept.
 */
import java.awt.Frame;

public class ValueStore extends Node {

    int[] values;
    public static final int FLAG_COUNT = 28;
    static OpcodeType sessionRef;
    static SoundStream actorRef;
    protected static Frame mainFrame;
    static long lastTime;
    static final int SLOT_MASK = 65;
    /**
     * Shared by every slot; reset and resetAll swap in a new empty table, which drops all slots at
     * once.
     */
    static HashTable table = new HashTable(32);
    /**
     * Kept at the same length as values by the constructor and by setValue, which replace both
     * arrays together.
     */
    int[] dataValues;
    static final int ENTRY_LIMIT = 21;
    static final int SLOT_LIMIT = 10;

    ValueStore() {
        super();
        try {
            // A fresh entry holds one element in each array, reading -1 and 0 at index 0, which
            // matches what the getters return for a missing slot.
            values = new int[]{-1};
            dataValues = new int[]{0};
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped by HslColour.wrapError with a short tag for
            // the method.
            throw HslColour.wrapError(e, new StringBuilder().append("f.<init>(").append(')').toString());
        }
    }

    static int getValue(int slot, int index) {
        // A missing slot and an index outside the array both read as -1, so callers cannot tell an
        // unset entry from a stored -1.
        ValueStore entry = (ValueStore) table.get(slot);
        if (entry == null) {
            return -1;
        }
        if (index >= 0 && index < entry.values.length) {
            return entry.values[index];
        }
        return -1;
    }

    static void reset() {
        table = new HashTable(32);
    }

    static int getData(int slot, int index) {
        // Follows the same rules as getValue but reads dataValues, with 0 as the default;
        // getDataAlt and getDataOrZero behave the same way.
        ValueStore entry = (ValueStore) table.get(slot);
        if (null == entry) {
            return 0;
        }
        if (index >= 0 && index < entry.dataValues.length) {
            return entry.dataValues[index];
        }
        return 0;
    }

    static int getDataAlt(int slot, int index) {
        ValueStore entry = (ValueStore) table.get(slot);
        if (null == entry) {
            return 0;
        }
        if (index >= 0 && index < entry.dataValues.length) {
            return entry.dataValues[index];
        }
        return 0;
    }

    static void setValue(int slot, int index, int value, int data) {
        ValueStore entry = (ValueStore) table.get(slot);
        if (entry == null) {
            entry = new ValueStore();
            table.put(entry, slot);
        }
        // For example, with arrays of length 1, writing index 3 builds arrays of length 4, copies
        // index 0, fills indices 1 and 2 with -1 and 0, then writes index 3. A negative index
        // skips the growth and throws ArrayIndexOutOfBoundsException on the write.
        if (entry.values.length <= index) {
            int[] newValues = new int[index + 1];
            int[] newData = new int[index + 1];
            for (int k = 0; k < entry.values.length; k++) {
                newValues[k] = entry.values[k];
                // Copying dataValues by the length of values relies on the two arrays having equal
                // length.
                newData[k] = entry.dataValues[k];
            }
            for (int k2 = entry.values.length; k2 < index; k2++) {
                newValues[k2] = -1;
                newData[k2] = 0;
            }
            entry.values = newValues;
            entry.dataValues = newData;
        }
        entry.values[index] = value;
        entry.dataValues[index] = data;
    }

    static int getDataOrZero(int slot, int index) {
        ValueStore entry = (ValueStore) table.get(slot);
        if (null == entry) {
            return 0;
        }
        if (index >= 0 && index < entry.dataValues.length) {
            return entry.dataValues[index];
        }
        return 0;
    }

    static void clearSlot(int slot) {
        ValueStore entry = (ValueStore) table.get(slot);
        if (entry == null) {
            return;
        }
        // The arrays keep their length and only their contents go back to the defaults, so later
        // reads give -1 and 0 just as for a new slot; resetSlot does the same.
        for (int index = 0; index < entry.values.length; index++) {
            entry.values[index] = -1;
            entry.dataValues[index] = 0;
        }
    }

    static void touchSlot(int slot) {
        ValueStore entry = (ValueStore) table.get(slot);
        if (entry == null) {
            return;
        }
        // The entry is detached by its own unlink call and its arrays are left as they are;
        // releaseSlot and dropSlot share this body.
        entry.unlink();
    }

    static void releaseSlot(int slot) {
        ValueStore entry = (ValueStore) table.get(slot);
        if (entry == null) {
            return;
        }
        entry.unlink();
    }

    static void resetSlot(int slot) {
        ValueStore entry = (ValueStore) table.get(slot);
        if (entry == null) {
            return;
        }
        for (int index = 0; index < entry.values.length; index++) {
            entry.values[index] = -1;
            entry.dataValues[index] = 0;
        }
    }

    static void resetAll() {
        table = new HashTable(32);
    }

    static void dropSlot(int slot) {
        ValueStore entry = (ValueStore) table.get(slot);
        if (entry == null) {
            return;
        }
        entry.unlink();
    }

    static final void addChatMessage(int kind, String sender, String prefix, String text, byte flag) {
        try {
            // shift the history down by one to make room at the front
            for (int index = 99; index > 0; index--) {
                if (flag >= 0) {
                    return;
                }
                // Index 99 is overwritten from 98 first, so the oldest of the 100 entries is lost
                // and every other entry moves one place later.
                client.chatTypes[index] = client.chatTypes[index - 1];
                client.chatSenders[index] = client.chatSenders[index - 1];
                client.chatPrefixes[index] = client.chatPrefixes[index - 1];
                client.chatTexts[index] = client.chatTexts[index - 1];
            }
            // The new message always goes in at index 0.
            client.chatTypes[0] = kind;
            client.chatSenders[0] = sender;
            client.chatPrefixes[0] = prefix;
            client.chatTexts[0] = text;
            client.chatCounter -= 1424409445;
            client.chatTransmitCycle = client.transmitCycle * 961064815;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("f.dk(").append(')').toString());
        }
    }

    static void setActorTarget(LocRenderer actor, int target, int delay, byte flag) {
        try {
            if (target == actor.sequenceId * 230112839) {
                if (flag <= 1) {
                    return;
                }
                // For a non -1 target that matches the current sequence, the definition's clipType
                // decides what happens. Type 1 resets frame, frame cycle, delay and loop count.
                // Type 2 resets only the loop count. Any other type leaves the running sequence
                // untouched. A -1 target falls through and is stored like any other target.
                if (-1 != target) {
                    if (flag <= 1) {
                        throw new IllegalStateException();
                    }
                    int type = HslColour.loadDefinition(target, 1954515719).clipType * -898704593;
                    if (1 == type) {
                        if (flag <= 1) {
                            throw new IllegalStateException();
                        }
                        actor.sequenceFrame = 0;
                        actor.sequenceFrameCycle = 0;
                        actor.sequenceDelay = delay * -1572896603;
                        actor.sequenceLoopCount = 0;
                    }
                    if (2 == type) {
                        if (flag <= 1) {
                            throw new IllegalStateException();
                        }
                        actor.sequenceLoopCount = 0;
                    }
                    return;
                }
            }
            // a lower-priority target does not replace the current one
            if (-1 != target && actor.sequenceId * 230112839 != -1) {
                if (flag <= 1) {
                    throw new IllegalStateException();
                }
                // When both ids are set, the new target's width is compared with the current
                // sequence's width. A strictly smaller value keeps the current sequence; an equal
                // or greater value falls through and replaces it. If either id is -1, no
                // comparison is made.
                if (HslColour.loadDefinition(target, -534520107).width * 865140491 < HslColour.loadDefinition(actor.sequenceId * 230112839, 1717451735).width * 865140491) {
                    return;
                }
                if (flag <= 1) {
                    return;
                }
            }
            // Replacing the sequence starts it again at frame 0 with the given delay, and
            // stepsTaken is taken from the actor's pathCount.
            actor.sequenceId = -399307913 * target;
            actor.sequenceFrame = 0;
            actor.sequenceFrameCycle = 0;
            actor.sequenceDelay = delay * -1572896603;
            actor.sequenceLoopCount = 0;
            actor.stepsTaken = -915606185 * actor.pathCount;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("f.am(").append(')').toString());
        }
    }
}
