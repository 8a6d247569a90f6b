/*
 * Holds two boolean settings, muted and lowDetail, which are read from a byte buffer and written
 * back out. Writing puts a version byte first, then one byte per flag. Reading checks that version
 * and reads the second flag only for versions above 1. The class also has unrelated static
 * helpers. They evaluate a widget's opcode-based value script, check characters and integer text,
 * and write FileCache.storage to a preferences file. They also sum margins and handle a dragged
 * widget each time updateCamera is called. None of the static helpers share state with the
 * settings fields; they work on the client's and other classes' statics.
 */
import java.io.File;

public class SaveData {

    static ObjectDefinition6 scene;
    public static final int maxBytes = 240;
    public static final int maxOpcodes = 38;
    static final int blockSizeA = 34;
    static final int blockSizeB = 39;
    /**
     * Set only when the muted byte reads exactly 1; any other byte, or rejected data, leaves it
     * false.
     */
    boolean muted;
    /**
     * Read only for stored versions above 1, so data of version 0 or 1 leaves it false.
     */
    boolean lowDetail;
    public static final int minMarker = 171;
    static int tickCounter;
    static File cacheFile;
    static LocationBuffer settingsStore;
    static int[] varpValues;
    /**
     * Multiplied by 840933703, it becomes the version byte that encode and serialize write and the
     * upper bound the reading constructor accepts.
     */
    static int maxVersion = 1815048430;

    // Runs one of the widget's value scripts; -2 if it has no such script, -1 if running it fails
    static final int evaluateScript(ObjectDefinition6 component, int cs2Index, int depth) {
        // RuntimeExceptions that reach this outer handler are rethrown through
        // HslColour.wrapError. That includes the depth checks outside the inner try. Anything
        // thrown while the script runs is caught by the inner handler instead and becomes -1.
        try {
            // A null nestedParams, or an index at or past its length, skips the script and returns
            // -2.
            if (null != component.nestedParams) {
                // Every depth check here throws IllegalStateException when depth is at or below
                // -469394750. This one and the last sit outside the inner try, so they surface as
                // wrapped errors rather than -1.
                if (depth <= -469394750) {
                    throw new IllegalStateException();
                }
                // A negative index passes this test, then fails the array access inside the inner
                // try and yields -1.
                if (cs2Index < component.nestedParams.length) {
                    try {
                        // A script is a flat int array, with each opcode followed by its inline
                        // operands, all read by advancing i. Running past the end throws and gives
                        // -1, so a usable script must end with opcode 0.
                        int[] script = component.nestedParams[cs2Index];
                        int accum = 0;
                        int i = 0;
                        // pendingOp holds the operator waiting for the next value: 0 add, 1
                        // subtract, 2 divide, 3 multiply. Starting at add means the first value is
                        // added to zero.
                        int pendingOp = 0;
                        while (true) {
                            int opcode = script[i++];
                            int value = 0;
                            int nextPending = 0;
                            // Opcode 0 returns the running total. For example, the script 20, 10,
                            // 17, 20, 3, 0 adds 10, then sets multiply as pending. It then
                            // multiplies by 3 and returns 30.
                            if (0 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                return accum;
                            }
                            if (1 == opcode) {
                                // Opcodes 1, 2 and 3 each read one operand and use it as an index
                                // into the client's currentLevels, levels or experience array.
                                value = client.currentLevels[script[i++]];
                            }
                            if (2 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                value = client.levels[script[i++]];
                            }
                            if (3 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                value = client.experience[script[i++]];
                            }
                            if (4 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                // The two operands are joined as (first << 16) + second to name a
                                // component; for example, 12 and 5 give 786437.
                                ObjectDefinition6 comp = MusicLoader.getComponent((script[i++] << 16) + script[i++], 762500009);
                                int skillId = script[i++];
                                // An id of -1 skips the lookup and leaves the value at 0.
                                if (skillId != -1) {
                                    boolean counted = true;
                                    // A members-only definition counts only when
                                    // client.membersWorld is true; otherwise the value stays 0.
                                    if (GameConstants.loadDefinition(skillId, (byte) 1).membersOnly) {
                                        if (depth <= -469394750) {
                                            throw new IllegalStateException();
                                        }
                                        counted = client.membersWorld;
                                        if (counted && depth <= -469394750) {
                                            throw new IllegalStateException();
                                        }
                                    }
                                    if (counted) {
                                        // Slots are compared with skillId + 1, so the ids held in
                                        // inventoryIds are one above the id given in the script.
                                        // The amounts of every matching slot are summed.
                                        int[] children = comp.inventoryIds;
                                        for (int ci = 0; ci < children.length; ci++) {
                                            if (depth <= -469394750) {
                                                throw new IllegalStateException();
                                            }
                                            if (1 + skillId == children[ci]) {
                                                if (depth <= -469394750) {
                                                    throw new IllegalStateException();
                                                }
                                                value += comp.inventoryAmounts[ci];
                                            }
                                        }
                                    }
                                }
                            }
                            if (5 == opcode) {
                                // Opcode 5 reads a varp value directly; an index outside
                                // Varps.values throws and yields -1.
                                value = Varps.values[script[i++]];
                            }
                            if (6 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                // The level is used minus one as the table index, so level 1 reads
                                // experienceTable[0], while level 0 indexes -1, throws and yields
                                // -1.
                                value = FrameLoader.experienceTable[client.levels[script[i++]] - 1];
                            }
                            if (7 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                // Integer arithmetic truncates, so a varp of 46875 gives 100 and
                                // one of 1000 gives 2.
                                value = Varps.values[script[i++]] * 100 / 46875;
                            }
                            if (8 == opcode) {
                                // Opcodes 8, 9, 11, 12, 18 and 19 read no operand.
                                value = CameraState.localPlayer.combatLevel * 1226372481;
                            }
                            if (9 == opcode) {
                                // Only indices 0 to 24 whose loadedFlags entry is true add their
                                // level, so with flags set at 0 and 3 and levels 10 and 7 the
                                // value is 17.
                                for (int si = 0; si < 25; si++) {
                                    if (FrameLoader.loadedFlags[si]) {
                                        if (depth <= -469394750) {
                                            throw new IllegalStateException();
                                        }
                                        value += client.levels[si];
                                    }
                                }
                            }
                            if (10 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                // Opcode 10 reads the same three operands as opcode 4 but tests
                                // presence only. The first matching slot sets 999999999 and ends
                                // the scan; with no match the value stays 0.
                                ObjectDefinition6 comp = MusicLoader.getComponent((script[i++] << 16) + script[i++], 33670325);
                                int skillId = script[i++];
                                if (skillId != -1) {
                                    boolean counted = true;
                                    if (GameConstants.loadDefinition(skillId, (byte) -39).membersOnly) {
                                        if (depth <= -469394750) {
                                            throw new IllegalStateException();
                                        }
                                        counted = client.membersWorld;
                                        if (counted && depth <= -469394750) {
                                            throw new IllegalStateException();
                                        }
                                    }
                                    if (counted) {
                                        int[] children = comp.inventoryIds;
                                        for (int ci = 0; ci < children.length; ci++) {
                                            if (depth <= -469394750) {
                                                throw new IllegalStateException();
                                            }
                                            if (children[ci] == skillId + 1) {
                                                if (depth <= -469394750) {
                                                    throw new IllegalStateException();
                                                }
                                                value = 999999999;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (11 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                value = client.runEnergy * 1708023801;
                            }
                            if (12 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                value = client.weight * 253244699;
                            }
                            if (13 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                // Opcode 13 yields 1 when bit bitIndex of the varp is set, else 0;
                                // a varp of 6 with bit 1 gives 1. Java uses only the low five bits
                                // of the shift, so bit 33 tests bit 1.
                                int varpIndex = script[i++];
                                int bitIndex = script[i++];
                                int bit;
                                if ((Varps.values[varpIndex] & 1 << bitIndex) != 0) {
                                    if (depth <= -469394750) {
                                        throw new IllegalStateException();
                                    }
                                    bit = 1;
                                } else {
                                    bit = 0;
                                }
                                value = bit;
                            }
                            if (14 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                // Opcode 14 passes its one operand to BitUtils.getVarbit and uses
                                // the result.
                                value = BitUtils.getVarbit(script[i++], (byte) -30);
                            }
                            if (15 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                // Opcodes 15, 16 and 17 produce no value and only choose subtract,
                                // divide or multiply for the next value.
                                nextPending = 1;
                            }
                            if (16 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                nextPending = 2;
                            }
                            if (17 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                nextPending = 3;
                            }
                            if (18 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                // The scaled fine coordinate is shifted right by 7, dividing by
                                // 128 and rounding down, before the offset is added.
                                value = ModelDef.cameraOffsetX * -1462679003 + (807193677 * CameraState.localPlayer.fineX >> 7);
                            }
                            if (19 == opcode) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                value = TextUtil.counter * 1016146699 + (-250654589 * CameraState.localPlayer.fineY >> 7);
                            }
                            if (20 == opcode) {
                                // Opcode 20 takes the next int as a literal value. Any opcode not
                                // handled above reads no operand and leaves value at 0.
                                value = script[i++];
                            }
                            // Operator opcodes only set the next operation; values are folded in with the pending one
                            if (0 == nextPending) {
                                if (depth <= -469394750) {
                                    throw new IllegalStateException();
                                }
                                if (0 == pendingOp) {
                                    if (depth <= -469394750) {
                                        throw new IllegalStateException();
                                    }
                                    // An unknown opcode still folds in its zero value. That
                                    // changes nothing under add or subtract but sets accum to 0
                                    // under multiply.
                                    accum += value;
                                }
                                if (1 == pendingOp) {
                                    accum -= value;
                                }
                                if (2 == pendingOp) {
                                    if (depth <= -469394750) {
                                        throw new IllegalStateException();
                                    }
                                    // Division by zero is skipped, leaving accum unchanged.
                                    // Division truncates toward zero, so 7 / 2 gives 3 and -7 / 2
                                    // gives -3.
                                    if (0 != value) {
                                        if (depth <= -469394750) {
                                            throw new IllegalStateException();
                                        }
                                        accum /= value;
                                    }
                                }
                                if (3 == pendingOp) {
                                    if (depth <= -469394750) {
                                        throw new IllegalStateException();
                                    }
                                    accum *= value;
                                }
                            }
                            // pendingOp is replaced after every step, so an operator applies to
                            // exactly one following value. With two operators in a row, only the
                            // second takes effect.
                            pendingOp = nextPending;
                        }
                    } catch (Exception e) {
                        // Bad indices, null arrays, a missing component and depth checks inside
                        // the run all collapse to -1 here.
                        return -1;
                    }
                }
                if (depth <= -469394750) {
                    throw new IllegalStateException();
                }
            }
            return -2;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "a.cc(" + ')');
        }
    }

    SaveData(PacketBuffer buffer) {
        try {
            // A missing buffer or backing array leaves both flags false; only validate is called.
            if (buffer == null || buffer.buffer == null) {
                this.validate(true, 614348263);
            } else {
                // The first byte is the version. Values from 0 up to the scaled maxVersion are
                // accepted; anything else leaves both flags false.
                int version = buffer.readUnsignedByte(887398336);
                if (version >= 0 && version <= 840933703 * maxVersion) {
                    if (buffer.readUnsignedByte(315275284) == 1) {
                        this.muted = true;
                    }
                    // The byte order here must match encode and serialize: version, then muted,
                    // then lowDetail.
                    if (version > 1) {
                        this.lowDetail = buffer.readUnsignedByte(1832735265) == 1;
                    }
                } else {
                    this.validate(true, 2131178671);
                }
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "a.<init>(" + ')');
        }
    }

    /**
     * Both flags stay at their default of false.
     */
    SaveData() {
        try {
            this.validate(true, 498603586);
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "a.<init>(" + ')');
        }
    }

    void onChanged(boolean triggered) {
    }

    void validate(boolean force, int tag) {
        try {
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "a.v(" + ')');
        }
    }

    /**
     * Writes three bytes in the order the reading constructor expects: the scaled maxVersion as
     * the version, then 1 or 0 for muted and for lowDetail.
     */
    PacketBuffer encode() {
        PacketBuffer buffer = new PacketBuffer(100);
        buffer.putByteOne(840933703 * maxVersion, 984251695);
        buffer.putByteOne(this.muted ? 1 : 0, -1151020608);
        buffer.putByteOne(this.lowDetail ? 1 : 0, -1292291797);
        return buffer;
    }

    /**
     * Produces the same three-byte layout as encode. When check is 0, a true flag throws
     * IllegalStateException, which is rethrown through wrapError; with both flags false, check is
     * never consulted.
     */
    PacketBuffer serialize(byte check) {
        try {
            PacketBuffer buffer = new PacketBuffer(100);
            buffer.putByteOne(maxVersion * 840933703, 381301574);
            int mutedFlag;
            if (this.muted) {
                if (check == 0) {
                    throw new IllegalStateException();
                }
                mutedFlag = 1;
            } else {
                mutedFlag = 0;
            }
            buffer.putByteOne(mutedFlag, 246321820);
            int lowDetailFlag;
            if (this.lowDetail) {
                if (check == 0) {
                    throw new IllegalStateException();
                }
                lowDetailFlag = 1;
            } else {
                lowDetailFlag = 0;
            }
            buffer.putByteOne(lowDetailFlag, 626929651);
            return buffer;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "a.c(" + ')');
        }
    }

    // Printable ASCII, Latin-1 and a few extra Windows-1252 symbols
    public static boolean isPrintable(char c, int flags) {
        // Returns true for codes 32 to 126, 160 to 255, and 338, 339, 376, 8212 and 8364.
        // Everything else gives false, including control codes and 127 to 159. Most paths test
        // flags, and a value of 1477570489 or more throws.
        try {
            if (c >= ' ') {
                if (flags >= 1477570489) {
                    throw new IllegalStateException();
                }
                if (c <= '~') {
                    if (flags >= 1477570489) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            if (c >= 160) {
                if (flags >= 1477570489) {
                    throw new IllegalStateException();
                }
                if (c <= 255) {
                    if (flags >= 1477570489) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            // The nested tests fall through to true as soon as a listed code matches. For example,
            // 339 passes the 8364 and 338 tests, fails the third test's condition and returns
            // true.
            if (c != 8364) {
                if (flags >= 1477570489) {
                    throw new IllegalStateException();
                }
                if (c != 338) {
                    if (flags >= 1477570489) {
                        throw new IllegalStateException();
                    }
                    if (8212 != c && c != 339) {
                        if (flags >= 1477570489) {
                            throw new IllegalStateException();
                        }
                        if (376 != c) {
                            return false;
                        }
                        if (flags >= 1477570489) {
                            throw new IllegalStateException();
                        }
                    }
                }
            }
            return true;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "a.k(" + ')');
        }
    }

    public static String toDecimalString(int value, boolean signed, int flags) {
        // Only a signed call with a non-negative value gets special handling, a leading plus sign.
        // Signed calls must pass flags equal to 855223542 or IllegalStateException is thrown.
        try {
            if (signed) {
                if (flags != 855223542) {
                    throw new IllegalStateException();
                }
                if (value >= 0) {
                    int absValue = value;
                    if (signed) {
                        if (flags != 855223542) {
                            throw new IllegalStateException();
                        }
                        if (absValue >= 0) {
                            // Starts at 2 to count the sign and the first digit, then adds one per
                            // further digit. For 305, tmp goes 30, 3, 0, giving 4 characters for
                            // +305.
                            int digits = 2;
                            int tmp = value / 10;
                            while (tmp != 0) {
                                if (flags != 855223542) {
                                    throw new IllegalStateException();
                                }
                                tmp /= 10;
                                digits++;
                            }
                            char[] buf = new char[digits];
                            buf[0] = '+';
                            // Digits are written from the last slot back to index 1, lowest digit
                            // first; slot 0 keeps the plus, and a value of 0 gives +0.
                            for (int pos = digits - 1; pos > 0; pos--) {
                                int digit = absValue % 10;
                                absValue /= 10;
                                if (digit >= 10) {
                                    if (flags != 855223542) {
                                        throw new IllegalStateException();
                                    }
                                    buf[pos] = (char) (digit + 87);
                                } else {
                                    buf[pos] = (char) (digit + 48);
                                }
                            }
                            return new String(buf);
                        }
                        if (flags != 855223542) {
                            throw new IllegalStateException();
                        }
                    }
                    return Integer.toString(absValue, 10);
                }
                if (flags != 855223542) {
                    throw new IllegalStateException();
                }
            }
            // Unsigned calls and negative values use the plain Integer.toString form, so -5 gives
            // -5 and 42 without signed gives 42.
            return Integer.toString(value);
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "a.x(" + ')');
        }
    }

    // Tells whether the text is a valid integer in the given radix without overflow
    static boolean parseRadix(CharSequence str, int radix, boolean signed, int flags) {
        try {
            // A radix outside 2 to 36 throws IllegalArgumentException, which the catch rethrows
            // through wrapError.
            if (radix >= 2) {
                if (flags != 1670978427) {
                    throw new IllegalStateException();
                }
                if (radix <= 36) {
                    boolean prevDigit = false;
                    boolean negative = false;
                    int result = 0;
                    int length = str.length();
                    for (int i = 0; i < length; i++) {
                        char ch = str.charAt(i);
                        // Only the first character may be a sign. A leading minus marks the number
                        // negative whatever signed is. A leading plus is skipped only when signed
                        // is true; otherwise it reaches the digit mapping and returns false.
                        if (i == 0) {
                            if (flags != 1670978427) {
                                throw new IllegalStateException();
                            }
                            if (ch == '-') {
                                if (flags != 1670978427) {
                                    throw new IllegalStateException();
                                }
                                negative = true;
                                continue;
                            }
                            if (ch == '+') {
                                if (flags != 1670978427) {
                                    throw new IllegalStateException();
                                }
                                if (signed) {
                                    if (flags != 1670978427) {
                                        throw new IllegalStateException();
                                    }
                                    continue;
                                }
                            }
                        }
                        int digit;
                        toDigit:
                        {
                            // Digits 0-9 map to 0-9 and letters of either case to 10-35.
                            // Subtracting '7' from 'A' gives 10, and subtracting 'W' from 'a' also
                            // gives 10.
                            if (ch >= '0') {
                                if (flags != 1670978427) {
                                    throw new IllegalStateException();
                                }
                                if (ch <= '9') {
                                    if (flags != 1670978427) {
                                        throw new IllegalStateException();
                                    }
                                    digit = ch - '0';
                                    break toDigit;
                                }
                            }
                            if (ch >= 'A') {
                                if (flags != 1670978427) {
                                    throw new IllegalStateException();
                                }
                                if (ch <= 'Z') {
                                    digit = ch - '7';
                                    break toDigit;
                                }
                            }
                            if (ch < 'a' || ch > 'z') {
                                return false;
                            }
                            if (flags != 1670978427) {
                                throw new IllegalStateException();
                            }
                            digit = ch - 'W';
                        }
                        // A character valid in base 36 can still be too large for a smaller radix;
                        // for example, 'f' is 15 and fails in base 10.
                        if (digit >= radix) {
                            if (flags != 1670978427) {
                                throw new IllegalStateException();
                            }
                            return false;
                        }
                        // Negative numbers accumulate downward, so the accepted range reaches
                        // Integer.MIN_VALUE, which has no positive counterpart.
                        if (negative) {
                            if (flags != 1670978427) {
                                throw new IllegalStateException();
                            }
                            digit = -digit;
                        }
                        int prev = result;
                        result = result * radix + digit;
                        // Overflow shows as the new total failing to divide back to the old one.
                        // In base 10, 214748364 then digit 8 wraps to -2147483648, whose tenth is
                        // -214748364, so the text is rejected. The same digits after a minus give
                        // exactly -2147483648, which divides back and passes.
                        if (prev != result / radix) {
                            if (flags != 1670978427) {
                                throw new IllegalStateException();
                            }
                            return false;
                        }
                        prevDigit = true;
                    }
                    // An empty string or a lone sign never sets prevDigit, so it returns false.
                    return prevDigit;
                }
            }
            throw new IllegalArgumentException("");
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "a.b(" + ')');
        }
    }

    /**
     * Serializes FileCache.storage and writes it into the preferences file named by
     * GameEnvironment.instance.storageName. Any failure while opening, serializing or writing is
     * swallowed without a trace.
     */
    static void flushRequests() {
        CacheFileAccess file = null;
        try {
            file = PreferenceStore.openPreferences("", GameEnvironment.instance.storageName, true, 1687551525);
            PacketBuffer buffer = FileCache.storage.serialize((byte) -51);
            file.writeChecked(buffer.buffer, 0, buffer.position * -893670275, (short) 6646);
        } catch (Exception e) {
        }
        // Closing sits in its own try so the file is still closed after a failed write. It is
        // skipped only when opening failed and file is still null.
        try {
            if (null != file) {
                file.close((byte) -25);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the scaled left and right margins when first is true, and the scaled top and bottom
     * margins when second is true. With both false it returns 0 without checking flags. Otherwise
     * flags must be 1 or IllegalStateException is thrown.
     */
    public static int getCombinedOffset(boolean first, boolean second, byte flags) {
        try {
            int result = 0;
            if (first) {
                if (flags != 1) {
                    throw new IllegalStateException();
                }
                result += Margins.left * -843775397 + -1080009365 * Margins.right;
            }
            if (second) {
                if (flags != 1) {
                    throw new IllegalStateException();
                }
                result += 1955549729 * Margins.top + Margins.bottom * 1879060127;
            }
            return result;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "a.m(" + ')');
        }
    }

    /**
     * Performs the same open, serialize, write and close sequence as flushRequests; only the tag
     * arguments passed along differ.
     */
    static void flushQueue() {
        CacheFileAccess file = null;
        try {
            file = PreferenceStore.openPreferences("", GameEnvironment.instance.storageName, true, 736781698);
            PacketBuffer buffer = FileCache.storage.serialize((byte) -66);
            file.writeChecked(buffer.buffer, 0, buffer.position * -893670275, (short) 22731);
        } catch (Exception e) {
        }
        try {
            if (null != file) {
                file.close((byte) -40);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Advances a widget drag by one step. While the drag is active and held, it clamps the widget
     * to its area, decides whether the drag has begun and fires drag scripts. On mouse release it
     * either completes the drag or treats the press as a menu click. Every guard check returns or
     * throws when guard equals -1921936401, so this handling runs only for other values.
     */
    static final void updateCamera(int guard) {
        try {
            FrameLoader.markReady(client.draggedWidget, (short) -4527);
            // The counter grows by a fixed step each call. Once scaled, it is compared with the
            // widget's dragDelay below and with 1 at the end.
            MapLoader.loadCounter += 306500903;
            if (client.dragActive) {
                if (guard == -1921936401) {
                    return;
                }
                if (client.dragHeld) {
                    int mouseX = 678901617 * InputHandler.mouseX;
                    int mouseY = 1103113847 * InputHandler.mouseY;
                    // Subtracting the grab offset turns the mouse position into the widget's
                    // top-left corner.
                    int x = mouseX - 2027737389 * client.dragOffsetX;
                    int y = mouseY - client.dragOffsetY * -245850189;
                    // Keep the dragged widget inside its drag area
                    if (x < client.dragAreaX * -1763358851) {
                        if (guard == -1921936401) {
                            throw new IllegalStateException();
                        }

                        x = -1763358851 * client.dragAreaX;
                    }

                    // Take, after scaling, an area at left 100 and width 200 and a widget 50 wide.
                    // This clamp caps x at 250, so the widget's right edge meets the area's right
                    // edge; the bottom clamp works the same way on y.
                    if (-521897307 * client.draggedWidget.width + x > client.dragArea.width * -521897307 + -1763358851 * client.dragAreaX) {
                        x = client.dragArea.width * -521897307 + client.dragAreaX * -1763358851 - -521897307 * client.draggedWidget.width;
                    }

                    if (y < 1553876301 * client.dragAreaY) {
                        if (guard == -1921936401) {
                            throw new IllegalStateException();
                        }

                        y = 1553876301 * client.dragAreaY;
                    }

                    if (224849121 * client.draggedWidget.height + y > client.dragAreaY * 1553876301 + 224849121 * client.dragArea.height) {
                        if (guard == -1921936401) {
                            throw new IllegalStateException();
                        }

                        y = 1553876301 * client.dragAreaY + client.dragArea.height * 224849121 - 224849121 * client.draggedWidget.height;
                    }

                    int deltaX = x - 1078469381 * client.dragStartX;
                    int deltaY = y - client.dragStartY * -407966933;
                    int deadZone = client.draggedWidget.dragThreshold * -1025047697;
                    // The drag starts once the hold time has passed and the mouse left the dead zone
                    if (MapLoader.loadCounter * -2054206825 > client.draggedWidget.dragDelay * -133479349) {
                        if (guard == -1921936401) {
                            throw new IllegalStateException();
                        }

                        // Each axis is tested on both sides, so a move past the threshold in any
                        // direction starts the drag. With a threshold of 5, a deltaX of 6 or -6
                        // qualifies but 5 does not.
                        if (deltaX > deadZone || deltaX < -deadZone || deltaY > deadZone) {
                            client.dragStarted = true;
                        } else {
                            if (guard == -1921936401) {
                                return;
                            }

                            if (deltaY < -deadZone) {
                                client.dragStarted = true;
                            }
                        }
                    }

                    // Positions given to scripts are relative to the drag area and include its
                    // scroll, so an area scrolled down by 30 reports y values 30 higher than the
                    // on-screen offset.
                    int scrolledX = x - -1763358851 * client.dragAreaX + 1057480497 * client.dragArea.scrollX;
                    int scrolledY = y - 1553876301 * client.dragAreaY + 538679559 * client.dragArea.scrollY;
                    if (null != client.draggedWidget.onDrag) {
                        if (guard == -1921936401) {
                            throw new IllegalStateException();
                        }

                        // Once the drag has started, onDrag fires on every call while the button
                        // is held, not just once.
                        if (client.dragStarted) {
                            if (guard == -1921936401) {
                                throw new IllegalStateException();
                            }

                            ActionEvent2 event = new ActionEvent2();
                            event.component = client.draggedWidget;
                            event.mouseX = -1703205489 * scrolledX;
                            event.mouseY = -1204914177 * scrolledY;
                            event.args = client.draggedWidget.onDrag;
                            ModelDef.execute(event, -1830454854);
                        }
                    }

                    // Mouse button released: finish the drag
                    if (766959125 * InputHandler.mouseButtonState == 0) {
                        if (guard == -1921936401) {
                            throw new IllegalStateException();
                        }

                        dragDone:
                        {
                            // A started drag completes with its scripts and a possible move
                            // message; a drag that never started is handled as a click through the
                            // menu.
                            if (client.dragStarted) {
                                if (guard == -1921936401) {
                                    throw new IllegalStateException();
                                }

                                // The completion event also carries dragTarget, which may be null
                                // here.
                                if (client.draggedWidget.onDragComplete != null) {
                                    if (guard == -1921936401) {
                                        throw new IllegalStateException();
                                    }

                                    ActionEvent2 event = new ActionEvent2();
                                    event.component = client.draggedWidget;
                                    event.mouseX = -1703205489 * scrolledX;
                                    event.mouseY = -1204914177 * scrolledY;
                                    event.target = client.dragTarget;
                                    event.args = client.draggedWidget.onDragComplete;
                                    ModelDef.execute(event, -1854287552);
                                }

                                if (null != client.dragTarget) {
                                    if (guard == -1921936401) {
                                        throw new IllegalStateException();
                                    }

                                    ObjectDefinition6 widget = client.draggedWidget;
                                    // Bits 17 to 19 of the resolved value give how many parent
                                    // levels to climb, 0 to 7; for example, 0x40000 gives 2.
                                    int flags = SceneObjectTables.resolveCountValue(widget, -197617802);
                                    int parentLevels = flags >> 17 & 7;
                                    ObjectDefinition6 target;
                                    if (0 != parentLevels) {
                                        int hops = 0;

                                        // Each hop looks up the parent through parentId. Reaching
                                        // the count makes that ancestor the target, while a
                                        // missing parent ends with no target and no message.
                                        while (true) {
                                            if (hops >= parentLevels) {
                                                target = widget;
                                                break;
                                            }

                                            if (guard == -1921936401) {
                                                throw new IllegalStateException();
                                            }

                                            widget = MusicLoader.getComponent(widget.parentId * -550959583, 998740873);
                                            if (widget == null) {
                                                if (guard == -1921936401) {
                                                    return;
                                                }

                                                target = null;
                                                break;
                                            }

                                            ++hops;
                                        }
                                    } else {
                                        if (guard == -1921936401) {
                                            return;
                                        }

                                        target = null;
                                    }

                                    // The ancestor found only decides whether the move is sent.
                                    // The message carries the ids of dragTarget and of the dragged
                                    // widget, written in this order with these encodings.
                                    if (target != null) {
                                        if (guard == -1921936401) {
                                            throw new IllegalStateException();
                                        }

                                        client.packetOut.writeOpcode(128, -1710317388);
                                        client.packetOut.putIntMixed(976778509 * client.dragTarget.componentId, -1674593534);
                                        client.packetOut.putBytePlus128Short(client.dragTarget.sentinelId * 534465469, 65408);
                                        client.packetOut.putShortLE(client.draggedWidget.sentinelId * 534465469, (byte) 7776);
                                        client.packetOut.putIntLE(client.draggedWidget.componentId * 976778509);
                                    }
                                }
                            } else {
                                checkMenu:
                                {
                                    // When mouse mode is not 1, the last menu entry decides.
                                    // Opcodes of 2000 or more are reduced by 2000 first, and only
                                    // 1007 counts as special; a non-special entry skips straight
                                    // to running that last entry.
                                    if (1 != 923582675 * client.mouseMode) {
                                        if (guard == -1921936401) {
                                            throw new IllegalStateException();
                                        }

                                        int lastIndex = 940788281 * client.menuOptionCount - 1;
                                        boolean lastIsSpecial = false;
                                        if (lastIndex < 0) {
                                            if (guard == -1921936401) {
                                                throw new IllegalStateException();
                                            }
                                        } else {
                                            int menuOpcode = client.menuOpcodes[lastIndex];
                                            if (menuOpcode >= 2000) {
                                                if (guard == -1921936401) {
                                                    throw new IllegalStateException();
                                                }

                                                menuOpcode -= 2000;
                                            }

                                            if (1007 == menuOpcode) {
                                                if (guard == -1921936401) {
                                                    return;
                                                }

                                                lastIsSpecial = true;
                                            }
                                        }

                                        if (!lastIsSpecial) {
                                            if (guard == -1921936401) {
                                                return;
                                            }
                                            break checkMenu;
                                        }
                                    }

                                    // In mouse mode 1, or with a special last entry, more than two
                                    // options open the menu instead of acting. For example, 3
                                    // options open the menu while 2 run the last one.
                                    if (940788281 * client.menuOptionCount > 2) {
                                        if (guard == -1921936401) {
                                            throw new IllegalStateException();
                                        }

                                        MenuOpener.open((short) -8329);
                                        break dragDone;
                                    }
                                }

                                // The last option, at index count minus 1, runs only when there is
                                // at least one option.
                                if (940788281 * client.menuOptionCount > 0) {
                                    if (guard == -1921936401) {
                                        throw new IllegalStateException();
                                    }

                                    ClientActionHandler.processAction(940788281 * client.menuOptionCount - 1, 524593352);
                                }
                            }
                        }

                        // Clearing draggedWidget on release ends the drag whichever branch ran
                        // above.
                        client.draggedWidget = null;
                    }
                    return;
                }
                if (guard == -1921936401) {
                    throw new IllegalStateException();
                }
            }
            // Reached when no drag is active or the active drag is not held; once the scaled
            // counter exceeds 1, the dragged widget is dropped.
            if (MapLoader.loadCounter * -2054206825 > 1) {
                if (guard == -1921936401) {
                    throw new IllegalStateException();
                }

                client.draggedWidget = null;
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "a.cm(" + ')');
        }
    }

    static ObjectDefinition6 highlightedWidget;
}
