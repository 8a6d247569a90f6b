/**
 * Holds static helpers for packed variable fields and integer bit arithmetic. writeBitfield and
 * getVarbit share one lookup: they find a definition by id in ClientActionHandler.cache, or on a
 * miss decode it from group 14 of ClientActionHandler.listener and cache it. The definition's
 * fields then give the word index in Varps.values, the field's shift and the Varps.masks entry.
 * dispatchEvents keeps event types whose group is not loaded yet in pendingEvents. The remaining
 * methods are pure functions of their arguments.
 */
public class BitUtils {
    public static final int FLAG_MASK = 243;
    static ArchiveStore bitTable;
    static boolean[] flags;

    public static void writeBitfield(int id, int value, int guard) {
        try {
            ClientActionHandler cfg = (ClientActionHandler) ClientActionHandler.cache.get(id);
            if (null == cfg) {
                byte[] data = ClientActionHandler.listener.getFile(14, id, 2035503922);
                cfg = new ClientActionHandler();
                if (null != data)
                    cfg.decode(new PacketBuffer(data), 1553792766);

                // A definition is cached even when no data was found, so a missing file is not
                // fetched again while the entry stays cached.
                ClientActionHandler.cache.put(cfg, id);
            }

            int index = cfg.baseX * 241935881;
            int shift = -849057327 * cfg.baseY;
            int plane = cfg.plane * 2146892595;
            // bits, taken from Varps.masks at plane - shift, serves both as the largest storable
            // value and, once shifted, as the field mask.
            int bits = Varps.masks[plane - shift];

            // Out-of-range values are stored as zero
            if (value < 0) {
                value = 0;
            } else if (guard == -2145116751) {
                throw new IllegalStateException();
            } else if (value > bits) {
                if (guard == -2145116751)
                    throw new IllegalStateException();
                value = 0;
            }

            int mask = bits << shift;
            // Clears only the field's bits and ORs in the new value. With shift 4, bits 7 and
            // value 5, the mask is 0x70, and an old word 0xFF becomes 0x8F | 0x50 = 0xDF.
            Varps.values[index] = Varps.values[index] & ~(mask) | value << shift & mask;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception,
                    ("dg.c(" + ')'));
        }
    }

    /**
     * Reads the bit field that writeBitfield writes.
     */
    public static int getVarbit(int id, byte guard) {
        ClientActionHandler cfg = (ClientActionHandler) ClientActionHandler.cache.get(id);
        if (null == cfg) {
            byte[] data = ClientActionHandler.listener.getFile(14, id, 2035503922);
            cfg = new ClientActionHandler();
            if (null != data)
                cfg.decode(new PacketBuffer(data), 1553792766);
            ClientActionHandler.cache.put(cfg, id);
        }
        int index = cfg.baseX * 241935881;
        int shift = -849057327 * cfg.baseY;
        int plane = cfg.plane * 2146892595;
        // With the same example, 0xDF >> 4 & 7 gives back 5.
        return Varps.values[index] >> shift & Varps.masks[plane - shift];
    }

    BitUtils() throws Throwable {
        try {
            // The constructor always throws an Error, so the class is used only through its static
            // members.
            throw new Error();
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception,
                    ("dg.<init>(" + ')'));
        }
    }

    public static int gcd(int a, int b) {
        // Putting the larger value first, the loop replaces (a, b) with (b, a % b) until b is 0.
        // For (12, 18): (18, 12), then (12, 6), then (6, 0), giving 6.
        if (b > a) {
            int swap = a;
            a = b;
            b = swap;
        }
        while (0 != b) {
            int rem = a % b;
            a = b;
            b = rem;
        }
        return a;
    }

    public static int gcdSwap(int a, int b) {
        // Works exactly like gcd.
        if (b > a) {
            int swap = a;
            a = b;
            b = swap;
        }
        while (0 != b) {
            int rem = a % b;
            a = b;
            b = rem;
        }
        return a;
    }

    public static int roundUpPow2Bits(int value) {
        // The decrement and OR-smearing set every bit below the highest set bit, so adding one
        // gives the next power of two at or above value. 5 becomes 8 and 8 stays 8, while 0 smears
        // -1 to all ones and returns 0.
        value--;
        value |= value >>> 1;
        value |= value >>> 2;
        value |= value >>> 4;
        value |= value >>> 8;
        value |= value >>> 16;
        return value + 1;
    }

    public static int floorLog2(int value) {
        int result = 0;

        // Returns the number of bits needed to hold value. Each test shifts away a block of high
        // bits and adds its width, and the return adds the leftover 0 or 1. So 8 gives 4, 255
        // gives 8, 1 gives 1, 0 gives 0, and any negative value gives 32.
        if (value < 0 || value >= 65536) {
            value >>>= 16;
            result += 16;
        }

        if (value >= 256) {
            value >>>= 8;
            result += 8;
        }

        if (value >= 16) {
            value >>>= 4;
            result += 4;
        }

        if (value >= 4) {
            value >>>= 2;
            result += 2;
        }

        if (value >= 1) {
            value >>>= 1;
            result += 1;
        }

        return value + result;
    }

    /**
     * Works exactly like roundUpPow2Bits.
     */
    public static int roundUpPow2Alt(int value) {
        value--;
        value |= value >>> 1;
        value |= value >>> 2;
        value |= value >>> 4;
        value |= value >>> 8;
        value |= value >>> 16;
        return value + 1;
    }

    public static int reverseBits(int value, int bitCount) {
        // Returns the low bitCount bits in reverse order. Value 6 (110) with bitCount 3 gives 011,
        // which is 3; a bitCount of 0 or less gives 0.
        int result = 0;
        while (bitCount > 0) {
            result = result << 1 | value & 1;
            value >>>= 1;
            bitCount--;
        }
        return result;
    }

    /**
     * The interface groups whose load events wait for the group to be on hand: the game tick dispatches them again.
     */
    static java.util.Set<Integer> pendingEvents = new java.util.LinkedHashSet<>();

    /**
     * eventType -1 runs nothing. Otherwise every component in the loaded group with non-null
     * paramsA runs one script event, once the group is on hand (until then it waits in
     * pendingEvents). Any guard other than -598705264 throws.
     */
    static void dispatchEvents(int eventType, int guard) {
        try {
            if (-1 == eventType) {
                if (guard != -598705264)
                    throw new IllegalStateException();
            } else if (!ObjectDefinition6.loadGroup(eventType)) {
                // The set keeps each type once, in the order first added.
                pendingEvents.add(eventType);
            } else {
                // Removing the type before running it means it is dispatched again only if it is
                // added back.
                pendingEvents.remove(eventType);
                ObjectDefinition6[] defs = ObjectDefinition6.definitions[eventType];
                for (int idx = 0; idx < defs.length; idx++) {
                    if (guard != -598705264)
                        throw new IllegalStateException();
                    ObjectDefinition6 def = defs[idx];
                    if (def.paramsA != null) {
                        if (guard != -598705264)
                            throw new IllegalStateException();
                        ActionEvent2 event = new ActionEvent2();
                        event.component = def;
                        event.args = def.paramsA;
                        // Each component gets its own new ActionEvent2, and the events run in
                        // array order.
                        ModelDef.execute(event, -2104956414);
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception,
                    ("dg.c(" + ')'));
        }
    }

    /**
     * Works exactly like floorLog2: 8 gives 4 and 0 gives 0.
     */
    public static int floorLog2Alt(int value) {
        int result = 0;

        if (value < 0 || value >= 65536) {
            value >>>= 16;
            result += 16;
        }

        if (value >= 256) {
            value >>>= 8;
            result += 8;
        }

        if (value >= 16) {
            value >>>= 4;
            result += 4;
        }

        if (value >= 4) {
            value >>>= 2;
            result += 2;
        }

        if (value >= 1) {
            value >>>= 1;
            result += 1;
        }

        return value + result;
    }
}
