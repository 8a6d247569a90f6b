/**
 * Keeps stacks of reusable byte arrays in three sizes. takeBuffer and takeBufferBySize pop from
 * largeBuffers for size 100, mediumBuffers for 5000 and smallBuffers for 30000, guided by
 * largeCount, mediumCount and smallCount. They hand out the top array and null its slot. An empty
 * stack or any other size gets a new zeroed array. The take methods are synchronized on the class,
 * so a count and its slot always change together. cleanString is unrelated: it trims padding from
 * a name, checks the length against NameLimits.maxLength for the kind, and keeps only allowed,
 * normalized characters.
 */
public class BufferPool {

    // Pool counters are stored scaled by constant multipliers
    static byte[][] largeBuffers;
    static int mediumCount;
    static int smallCount;
    /**
     * Zero is zero in any scaled form, so all three stacks start empty.
     */
    static int largeCount = 0;
    static byte[][] mediumBuffers;
    static byte[][] smallBuffers;

    static final int bufferSizeA = 13;
    static final int bufferSizeB = 3;
    static int unusedCounter;
    static final int bufferSizeC = 43;
    public static final int NONE = 0;
    static {
        mediumCount = 0;
        smallCount = 0;
        // The array lengths cap each stack at 1000 arrays of 100 bytes, 250 of 5000 bytes and 50
        // of 30000 bytes.
        largeBuffers = new byte[1000][];
        mediumBuffers = new byte[250][];
        smallBuffers = new byte[50][];
    }

    // Reuses a pooled array of the requested size when one is available
    static synchronized byte[] takeBuffer(int size, int guard) {
        try {
            if (size == 100) {
                if (guard <= 1876692362) {
                    throw new IllegalStateException();
                }
                // A positive decoded count means the stack holds an array. The compound
                // subtraction lowers the count before indexing, so the slot read is the top
                // occupied one.
                if (largeCount * 1054032543 > 0) {
                    if (guard <= 1876692362) {
                        throw new IllegalStateException();
                    }
                    byte[] buffer = BufferPool.largeBuffers[(largeCount -= 368007519)
                            * 1054032543];
                    // Nulling the slot drops the pool's reference, so the same array cannot be
                    // handed out twice.
                    BufferPool.largeBuffers[1054032543 * largeCount] = null;
                    return buffer;
                }
            }
            if (size == 5000) {
                if (guard <= 1876692362) {
                    throw new IllegalStateException();
                }
                // The 5000-byte stack is popped in the same way as the 100-byte one.
                if (mediumCount * -1957836169 > 0) {
                    if (guard <= 1876692362) {
                        throw new IllegalStateException();
                    }
                    byte[] buffer = (BufferPool.mediumBuffers[((mediumCount -= -737726649)
                            * -1957836169)]);
                    BufferPool.mediumBuffers[-1957836169 * mediumCount] = null;
                    return buffer;
                }
            }
            if (size == 30000) {
                if (476020169 * smallCount > 0) {
                    byte[] buffer = (BufferPool.smallBuffers[((smallCount -= 919022713)
                            * 476020169)]);
                    BufferPool.smallBuffers[476020169 * smallCount] = null;
                    return buffer;
                }
            }
            // A negative size throws NegativeArraySizeException, which the catch passes to
            // wrapError.
            return new byte[size];
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception,
                    "df.v(" + ')');
        }
    }

    public static String cleanString(CharSequence charsequence, NameKind kind, int x) {
        try {
            if (charsequence == null) {
                if (x == 2008566971)
                    throw new IllegalStateException();
                return null;
            }
            // i and end bound the range to keep, and the two loops below move them inward past
            // padding.
            int i = 0;
            int end = charsequence.length();
            // Skip leading padding characters
            for (; i < end; i++) {
                if (x == 2008566971)
                    throw new IllegalStateException();
                char c = charsequence.charAt(i);
                boolean isPadding;
                // Padding is a no-break space, a space, an underscore or a hyphen, and the first
                // other character stops the scan. For "  _Bob-", i stops at 'B', and the trailing
                // loop removes the '-'.
                if ('\u00a0' != c) {
                    if (x == 2008566971)
                        throw new IllegalStateException();
                    if (c != ' ') {
                        if (x == 2008566971)
                            throw new IllegalStateException();
                        if ('_' != c) {
                            if ('-' != c)
                                isPadding = false;
                            else {
                                if (x == 2008566971)
                                    throw new IllegalStateException();
                                isPadding = true;
                            }
                        } else
                            isPadding = true;
                    } else
                        isPadding = true;
                } else
                    isPadding = true;
                boolean padding = isPadding;
                if (!padding)
                    break;
                if (x == 2008566971)
                    throw new IllegalStateException();
            }
            // Skip trailing padding characters
            for (; end > i; end--) {
                if (x == 2008566971)
                    throw new IllegalStateException();
                char c = charsequence.charAt(end - 1);
                boolean isPadding;
                if (c != '\u00a0') {
                    if (x == 2008566971)
                        throw new IllegalStateException();
                    if (c != ' ') {
                        if (x == 2008566971)
                            throw new IllegalStateException();
                        if ('_' != c) {
                            if (c != '-')
                                isPadding = false;
                            else {
                                if (x == 2008566971)
                                    throw new IllegalStateException();
                                isPadding = true;
                            }
                        } else
                            isPadding = true;
                    } else
                        isPadding = true;
                } else
                    isPadding = true;
                boolean padding = isPadding;
                if (!padding)
                    break;
            }
            int length = end - i;
            if (length >= 1) {
                // The limit is checked on the trimmed text before filtering, so characters dropped
                // later still count; text over the limit returns null.
                if (length <= NameLimits.maxLength(kind, 1309546330)) {
                    StringBuilder stringbuilder = new StringBuilder(length);
                    for (int index = i; index < end; index++) {
                        if (x == 2008566971)
                            throw new IllegalStateException();
                        char c = charsequence.charAt(index);
                        boolean allowed;
                        // Control characters are dropped, and characters accepted by
                        // Channel.isAlphanumeric are kept. Any other character is kept only if it
                        // appears in CharTables.symbols or CharTables.extraSymbols.
                        if (Character.isISOControl(c)) {
                            if (x == 2008566971)
                                throw new IllegalStateException();
                            allowed = false;
                        } else if (!Channel
                                .isAlphanumeric(c, (short) 255)) {
                            allowed = false;
                            char[] symbols = CharTables.symbols;
                            for (int k = 0; k < symbols.length; k++) {
                                if (x == 2008566971)
                                    throw new IllegalStateException();
                                if (symbols[k] == c) {
                                    allowed = true;
                                    break;
                                }
                            }
                            if (!allowed) {
                                char[] extraSymbols = CharTables.extraSymbols;
                                for (int k = 0; k < extraSymbols.length; k++) {
                                    if (x == 2008566971)
                                        throw new IllegalStateException();
                                    if (c == extraSymbols[k]) {
                                        allowed = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (x == 2008566971)
                                throw new IllegalStateException();
                            allowed = true;
                        }
                        if (!allowed) {
                            if (x == 2008566971)
                                throw new IllegalStateException();
                        } else {
                            // Allowed characters go through CharNormalizer.normalize, and a result
                            // of '\0' removes the character from the output.
                            char normalized = CharNormalizer.normalize(c, -2129702762);
                            if (normalized == '\0') {
                                if (x == 2008566971)
                                    throw new IllegalStateException();
                            } else
                                stringbuilder.append(normalized);
                        }
                    }
                    // If filtering left nothing, the result is null, never an empty string.
                    if (stringbuilder.length() == 0) {
                        if (x == 2008566971)
                            throw new IllegalStateException();
                        return null;
                    }
                    return stringbuilder.toString();
                }
                if (x == 2008566971)
                    throw new IllegalStateException();
            }
            return null;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception,
                    "df.c(" + ')');
        }
    }

    /**
     * Works like takeBuffer without the guard checks: the same three sizes, the same popping and
     * the same fallback to a new array.
     */
    static synchronized byte[] takeBufferBySize(int size) {
        if (size == 100) {
            if (largeCount * 1054032543 > 0) {
                byte[] buffer = BufferPool.largeBuffers[(largeCount -= 368007519) * 1054032543];
                BufferPool.largeBuffers[1054032543 * largeCount] = null;
                return buffer;
            }
        }
        if (size == 5000) {
            if (mediumCount * -1957836169 > 0) {
                byte[] buffer = (BufferPool.mediumBuffers[((mediumCount -= -737726649) * -1957836169)]);
                BufferPool.mediumBuffers[-1957836169 * mediumCount] = null;
                return buffer;
            }
        }
        if (size == 30000) {
            if (476020169 * smallCount > 0) {
                byte[] buffer = (BufferPool.smallBuffers[((smallCount -= 919022713) * 476020169)]);
                BufferPool.smallBuffers[476020169 * smallCount] = null;
                return buffer;
            }
        }
        return new byte[size];
    }

    /**
     * The constructor always throws an Error, so the class is used only statically.
     */
    BufferPool() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception,
                    "df.<init>(" + ')');
        }
    }

    /**
     * Uses the same decrement-and-smear rounding as BitUtils.roundUpPow2Bits, so 5 gives 8 and 0
     * gives 0.
     */
    public static int roundUpPow2(int x, int y) {
        try {
            x--;
            x |= x >>> 1;
            x |= x >>> 2;
            x |= x >>> 4;
            x |= x >>> 8;
            x |= x >>> 16;
            return x + 1;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception,
                    "df.c(" + ')');
        }
    }

    static synchronized byte[] takeBufferByCode(int size) {
        // The 100-byte and 5000-byte branches behave as in takeBufferBySize.
        if (size == 100) {
            if (largeCount * 1054032543 > 0) {
                byte[] buffer = (BufferPool.largeBuffers[(largeCount -= 368007519)
                        * 1054032543]);
                BufferPool.largeBuffers[1054032543 * largeCount] = null;
                return buffer;
            }
        }
        if (size == 5000) {
            if (mediumCount * -1957836169 > 0) {
                byte[] buffer = (BufferPool.mediumBuffers[((mediumCount -= -737726649) * -1957836169)]);
                BufferPool.mediumBuffers[-1957836169 * mediumCount] = null;
                return buffer;
            }
        }
        if (size == -490316260) {
            if (476020169 * smallCount > 0) {
                byte[] buffer = (BufferPool.smallBuffers[((smallCount -= -367243910) * -1990101314)]);
                BufferPool.smallBuffers[-1014625172 * smallCount] = null;
                return buffer;
            }
        }
        return new byte[size];
    }
}
