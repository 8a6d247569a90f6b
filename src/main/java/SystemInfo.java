/**
 * Gathers a snapshot of the host platform and writes it into a PacketBuffer. When detail is
 * requested, the constructor reads the static osNameLower, system properties and Runtime, and
 * stores each result multiplied by a fixed factor. It then replaces null strings with empty ones
 * and truncates them. decode and encodeState write every field in one fixed order, each multiplied
 * by a second factor, and encodedSize predicts the byte count. decodeTiles is a separate static
 * routine that walks delta-coded location records and hands each in-range one to
 * TerrainBuilder.placeLocation.
 */
public class SystemInfo extends Node {

    int clientBuild;
    static final int osWindows = 1;
    static final int textureDst = 1;
    static final int osMac = 2;
    static final int osMacAlt = 2;
    static final int osOther = 4;
    String osArch;
    int vendorId;
    String javaVersion;
    /**
     * Holds one of four large constants chosen in the constructor; decode writes osType times
     * 917935455, and the constructor compares that same product with 1 and 2.
     */
    int osType;
    public static final int packetSize = 182;
    boolean loggedIn;
    int cpuCount;
    int maxMemoryMb;
    static final int marker = 3;
    static final int headerCount = 6;
    int profileId;
    String playerName;
    String osVersion;
    int osVersionId;
    int displayMode;
    String javaVendor;
    int flags;
    int maxMemory;
    int javaMinor;
    boolean is64Bit;
    int javaMajor;
    /**
     * Created with length 3 by the constructor and written as ints, in index order, by decode and
     * encodeState.
     */
    int[] slots;
    String accountName;
    int javaUpdate;
    int clientWidth;
    public static final int opcodeExtra = 57;
    public static final int opcodeLogin = 162;
    static ObjectDefinition6 activeWidget;
    int clientHeight;

    /**
     * Cuts playerName and accountName to 40 characters and osArch and osVersion to 10; a null
     * field makes length throw. trimStringsEarly, trimStringsLate and trimStringsSafe apply the
     * same limits.
     */
    void trimStrings() {
        if (playerName.length() > 40) playerName = playerName.substring(0, 40);
        if (accountName.length() > 40) accountName = accountName.substring(0, 40);
        if (osArch.length() > 10) osArch = osArch.substring(0, 10);
        if (osVersion.length() > 10) osVersion = osVersion.substring(0, 10);
    }

    /**
     * Reads location records from data and places each one that falls inside the 1..102 window,
     * passing the collision map for its adjusted level. The outer loop reads location ids and the
     * inner loop reads that id's positions; a zero read at either level ends that loop. A check of
     * 508951901 aborts at the first guarded branch it reaches, by exception or by return.
     */
    static final void decodeTiles(byte[] data, int baseX, int baseY, LocationBuffer locations, CollisionMap[] collisionMaps, int check) {
        try {
            PacketBuffer packet = new PacketBuffer(data);
            // Starts at -1 so a first delta of 1 gives id 0; each later id is the previous id plus
            // its delta.
            int locId = -1;
            while (true) {
                int delta = packet.readSmart((byte) -13);
                if (delta == 0) return;
                locId += delta;
                // packed restarts at 0 for every location id, so positions are delta-coded only
                // within one id's list.
                int packed = 0;
                while (true) {
                    int step = packet.readSmart((byte) 1);
                    if (0 == step) {
                        if (check == 508951901) throw new IllegalStateException();
                        break;
                    }
                    // Each step is stored one higher than its delta so that 0 can end the list,
                    // and step 1 repeats the previous position. Example: step 4162 from 0 gives
                    // packed 4161, which yields localX 1, localY 1 and plane 1.
                    packed += step - 1;
                    // packed holds the plane in the high bits and two 6-bit local coordinates below it
                    int localX = packed & 0x3f;
                    int localY = packed >> 6 & 0x3f;
                    int plane = packed >> 12;
                    int attr = packet.readUnsignedByte(670053281);
                    // type takes the upper six bits of attr and rotation the low two; attr 43
                    // gives type 10 and rotation 3.
                    int type = attr >> 2;
                    int rotation = attr & 3;
                    // localY is added to baseX and localX to baseY, and the two sums are passed to
                    // tileFlags and placeLocation in that order.
                    int worldA = localY + baseX;
                    int worldB = localX + baseY;
                    // Only positions where both sums lie from 1 to 102 are placed; others are
                    // skipped while reading continues.
                    if (worldA > 0) {
                        if (check == 508951901) throw new IllegalStateException();
                        if (worldB > 0) {
                            if (check == 508951901) throw new IllegalStateException();
                            if (worldA < 103) {
                                if (check == 508951901) return;
                                if (worldB < 103) {
                                    if (check == 508951901) throw new IllegalStateException();
                                    int levelIndex = plane;
                                    // When bit value 2 of the plane-1 tile flag is set, the
                                    // collision level drops by one. For a plane 0 location this
                                    // gives -1, and placeLocation then receives a null collision
                                    // map.
                                    if (2 == (MapLoader.tileFlags[1][worldA][worldB] & 2)) levelIndex--;
                                    CollisionMap collision = null;
                                    if (levelIndex >= 0) {
                                        if (check == 508951901) throw new IllegalStateException();
                                        collision = collisionMaps[levelIndex];
                                    }
                                    // placeLocation gets the unadjusted plane; only the choice of
                                    // collision map uses the lowered level.
                                    TerrainBuilder.placeLocation(plane, worldA, worldB, locId, rotation, type, locations, collision, (short) -4336);
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // Every RuntimeException is rethrown through HslColour.wrapError with a fixed label
            // naming this method.
            throw HslColour.wrapError(e, new StringBuilder().append("ed.m(").append(')').toString());
        }
    }

    /**
     * With detailed true, fills the OS, Java, memory and CPU fields from the host. With false, it
     * sets only slots and the string defaults. Both paths end by turning null strings into empty
     * ones and truncating them.
     */
    public SystemInfo(boolean detailed) {
        try {
            slots = new int[3];
            if (detailed) {
                // osNameLower must be set before a detailed instance is built, since a null value
                // throws here. The prefixes are lowercase and tested in order, and any other name
                // takes the last branch.
                if (SystemInfo.osNameLower.startsWith("win")) {
                    this.osType = 143066783;
                } else if (SystemInfo.osNameLower.startsWith("mac")) {
                    this.osType = 286133566;
                } else if (SystemInfo.osNameLower.startsWith("linux")) {
                    this.osType = 429200349;
                } else {
                    this.osType = 572267132;
                }
                String arch;
                try {
                    // A failed read, including a null property, falls back to an empty string,
                    // which later counts as not 64-bit and matches no version entry.
                    arch = System.getProperty("os.arch").toLowerCase();
                } catch (Exception e) {
                    arch = "";
                }
                String osVer;
                try {
                    osVer = System.getProperty("os.version").toLowerCase();
                } catch (Exception e) {
                    osVer = "";
                }
                String vendor = "Unknown";
                String javaVer = "1.1";
                try {
                    // If vendor's read throws, both keep their defaults. If only java.version's
                    // read throws, vendor keeps the value already read.
                    vendor = System.getProperty("java.vendor");
                    javaVer = System.getProperty("java.version");
                } catch (Exception e) {
                }
                // is64Bit is true only for the prefixes amd64 and x86_64; any other prefix,
                // including an empty arch, gives false.
                if (!arch.startsWith("amd64") && !arch.startsWith("x86_64")) {
                    this.is64Bit = false;
                } else {
                    this.is64Bit = true;
                }
                // Picks osVersionId from the first substring of osVer found, tested in the order
                // shown. A string matching none leaves osVersionId at its default 0.
                if (1 == 917935455 * this.osType) {
                    if (osVer.indexOf("4.0") != -1) {
                        this.osVersionId = -1583503117;
                    } else if (osVer.indexOf("4.1") != -1) {
                        this.osVersionId = 1127961062;
                    } else if (osVer.indexOf("4.9") != -1) {
                        this.osVersionId = -455542055;
                    } else if (osVer.indexOf("5.0") != -1) {
                        this.osVersionId = -2039045172;
                    } else if (osVer.indexOf("5.1") != -1) {
                        this.osVersionId = 672419007;
                    } else if (osVer.indexOf("5.2") != -1) {
                        this.osVersionId = 216876952;
                    } else if (osVer.indexOf("6.0") != -1) {
                        this.osVersionId = -911084110;
                    } else if (osVer.indexOf("6.1") != -1) {
                        this.osVersionId = 1800380069;
                    } else if (osVer.indexOf("6.2") != -1) {
                        this.osVersionId = -1366626165;
                    }
                } else if (917935455 * this.osType == 2) {
                    if (osVer.indexOf("10.4") != -1) {
                        this.osVersionId = -1605291268;
                    } else if (osVer.indexOf("10.5") != -1) {
                        this.osVersionId = 1106172911;
                    } else if (osVer.indexOf("10.6") != -1) {
                        this.osVersionId = -477330206;
                    } else if (osVer.indexOf("10.7") != -1) {
                        this.osVersionId = -2060833323;
                    }
                }
                // The vendor is matched by lowercase substring in the order sun, microsoft, apple,
                // with a fallback id for everything else.
                if (vendor.toLowerCase().indexOf("sun") != -1) {
                    this.vendorId = -1586786103;
                } else if (vendor.toLowerCase().indexOf("microsoft") != -1) {
                    this.vendorId = 1121395090;
                } else if (vendor.toLowerCase().indexOf("apple") != -1) {
                    this.vendorId = -465391013;
                } else {
                    this.vendorId = -2052177116;
                }
                // major, minor and update numbers are read as digit runs from the java version string
                int pos = 2;
                int value = 0;
                // For "1.8.0_291" this run starts at index 2, reads 8 and stops at the next dot.
                try {
                    for (; pos < javaVer.length(); pos++) {
                        char ch = javaVer.charAt(pos);
                        if (ch < '0' || ch > '9') break;
                        value = value * 10 + (ch - 48);
                    }
                } catch (Exception e) {
                }
                this.javaMajor = -353572705 * value;
                // The minor run starts after the first dot found at index 2 or later. "1.8.0_291"
                // has that dot at 3, so reading starts at 4 and yields 0. With no such dot,
                // indexOf gives -1 and reading starts at index 0.
                int pos2 = javaVer.indexOf(46, 2) + 1;
                int value2 = 0;
                try {
                    for (; pos2 < javaVer.length(); pos2++) {
                        char ch = javaVer.charAt(pos2);
                        if (ch < '0' || ch > '9') break;
                        value2 = 10 * value2 + (ch - 48);
                    }
                } catch (Exception e) {
                }
                this.javaMinor = -976981349 * value2;
                // The update run starts after the first underscore at index 4 or later, giving 291
                // for "1.8.0_291". Without an underscore it reads from index 0, so the default
                // "1.1" yields 1 for major, minor and update.
                int pos3 = javaVer.indexOf(95, 4) + 1;
                int value3 = 0;
                try {
                    for (; pos3 < javaVer.length(); pos3++) {
                        char ch = javaVer.charAt(pos3);
                        if (ch < '0' || ch > '9') break;
                        value3 = 10 * value3 + (ch - 48);
                    }
                } catch (Exception e) {
                }
                this.javaUpdate = 423828535 * value3;
                this.loggedIn = false;
                // Whole mebibytes of the heap limit plus one: a 512 MiB limit gives 513.
                this.maxMemoryMb = ((int) (Runtime.getRuntime().maxMemory() / 1048576L) + 1) * -372994873;
                // cpuCount comes from availableProcessors only when javaMajor times 562180959, the
                // factor decode writes it with, exceeds 3; otherwise it stays 0.
                if (this.javaMajor * 562180959 > 3) {
                    this.cpuCount = Runtime.getRuntime().availableProcessors() * 1595063743;
                } else {
                    this.cpuCount = 0;
                }
                this.flags = 0;
            }
            // Every string field that is still null becomes empty here, so the truncation below
            // never calls length on null.
            if (null == playerName) playerName = "";
            if (null == accountName) accountName = "";
            if (osArch == null) osArch = "";
            if (null == osVersion) osVersion = "";
            if (null == javaVersion) javaVersion = "";
            if (null == javaVendor) javaVendor = "";
            // The guard 2136823774 exceeds 1374433721, so over-long strings are cut rather than
            // rejected.
            trimStringsChecked(2136823774);
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("ed.<init>(").append(')').toString());
        }
    }

    /**
     * Applies the same limits as trimStrings. A guard at or below 1374433721 throws
     * IllegalStateException instead, but only when some string actually needs cutting.
     */
    void trimStringsChecked(int guard) {
        try {
            if (playerName.length() > 40) {
                if (guard <= 1374433721) throw new IllegalStateException();
                playerName = playerName.substring(0, 40);
            }
            if (accountName.length() > 40) {
                if (guard <= 1374433721) throw new IllegalStateException();
                accountName = accountName.substring(0, 40);
            }
            if (osArch.length() > 10) {
                if (guard <= 1374433721) throw new IllegalStateException();
                osArch = osArch.substring(0, 10);
            }
            if (osVersion.length() > 10) {
                if (guard <= 1374433721) throw new IllegalStateException();
                osVersion = osVersion.substring(0, 10);
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("ed.v(").append(')').toString());
        }
    }

    /**
     * Writes every field in a fixed order: the ids, flags and Java version parts, memory, CPU and
     * profile numbers, then the strings, slots and clientBuild last. Each numeric field is
     * multiplied by a fixed factor on the way out. check must be 65280: otherwise a true loggedIn
     * throws, and a false one stops at the first slot, leaving the slots and clientBuild
     * unwritten.
     */
    public void decode(PacketBuffer packet, int check) {
        try {
            packet.putByteOne(6, -628379952);
            packet.putByteOne(osType * 917935455, -562690334);
            packet.putByteOne(is64Bit ? 1 : 0, 268160194);
            packet.putByteOne(1647423547 * osVersionId, -497261901);
            packet.putByteOne(vendorId * 1908771193, -1201116210);
            packet.putByteOne(562180959 * javaMajor, 1298831112);
            packet.putByteOne(javaMinor * -1098570861, 1321264993);
            packet.putByteOne(421222791 * javaUpdate, 1446862447);
            int loggedInValue;
            if (this.loggedIn) {
                if (check != 65280) throw new IllegalStateException();
                loggedInValue = 1;
            } else {
                loggedInValue = 0;
            }
            packet.putByteOne(loggedInValue, 1336230747);
            packet.putShort(970880247 * maxMemoryMb, (byte) 45);
            packet.putByteOne(-877907393 * cpuCount, 995827057);
            packet.putMedium(flags * -1674230207, 1988454520);
            packet.putShort(profileId * -1816526309, (byte) 95);
            packet.putCStringZeroed(playerName, -1537444511);
            packet.putCStringZeroed(accountName, -1849792662);
            packet.putCStringZeroed(osArch, -1134171153);
            packet.putCStringZeroed(osVersion, -1623281221);
            packet.putByteOne(2081558623 * maxMemory, 974134884);
            packet.putShort(displayMode * 1052654681, (byte) 21);
            packet.putCStringZeroed(javaVersion, -1239249531);
            packet.putCStringZeroed(javaVendor, -1129349798);
            packet.putByteOne(clientWidth * 1994690137, 1247765861);
            packet.putByteOne(clientHeight * 1518504259, -2125760202);
            for (int i = 0; i < slots.length; i++) {
                if (check != 65280) return;
                packet.putInt(slots[i], 2071759268);
            }
            packet.putInt(clientBuild * 100351085, 2020054334);
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("ed.c(").append(')').toString());
        }
    }

    /**
     * Returns 38 plus the encoded lengths of the six strings that decode writes. The 38 is
     * decode's fixed-width output with three slots, if shorts take 2 bytes, mediums 3 and ints 4:
     * 9 single bytes, 8 for two shorts, a byte and a medium, 5 for two bytes and a short, then 12
     * for the slots and 4 for clientBuild.
     */
    public int encodedSize(byte unused) {
        try {
            return 38 + ObjectDefinition5.getEncodedLength(playerName, (byte) 114) + ObjectDefinition5.getEncodedLength(accountName, (byte) 119) + ObjectDefinition5.getEncodedLength(osArch, (byte) 47) + ObjectDefinition5.getEncodedLength(osVersion, (byte) 30) + ObjectDefinition5.getEncodedLength(javaVersion, (byte) 37) + ObjectDefinition5.getEncodedLength(javaVendor, (byte) 35);
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("ed.b(").append(')').toString());
        }
    }

    /**
     * Applies the same limits as trimStrings; a second call changes nothing.
     */
    void trimStringsEarly() {
        if (playerName.length() > 40) playerName = playerName.substring(0, 40);
        if (accountName.length() > 40) accountName = accountName.substring(0, 40);
        if (osArch.length() > 10) osArch = osArch.substring(0, 10);
        if (osVersion.length() > 10) osVersion = osVersion.substring(0, 10);
    }

    /**
     * Applies the same limits as trimStrings; a second call changes nothing.
     */
    void trimStringsLate() {
        if (playerName.length() > 40) playerName = playerName.substring(0, 40);
        if (accountName.length() > 40) accountName = accountName.substring(0, 40);
        if (osArch.length() > 10) osArch = osArch.substring(0, 10);
        if (osVersion.length() > 10) osVersion = osVersion.substring(0, 10);
    }

    /**
     * Applies the same limits as trimStrings; a second call changes nothing.
     */
    void trimStringsSafe() {
        if (playerName.length() > 40) playerName = playerName.substring(0, 40);
        if (accountName.length() > 40) accountName = accountName.substring(0, 40);
        if (osArch.length() > 10) osArch = osArch.substring(0, 10);
        if (osVersion.length() > 10) osVersion = osVersion.substring(0, 10);
    }

    /**
     * Sums the same six string lengths as encodedSize but starts from -130730727 instead of 38.
     */
    public int contentHash() {
        return -130730727 + ObjectDefinition5.getEncodedLength(playerName, (byte) 34) + ObjectDefinition5.getEncodedLength(accountName, (byte) 100) + ObjectDefinition5.getEncodedLength(osArch, (byte) 20) + ObjectDefinition5.getEncodedLength(osVersion, (byte) 123) + ObjectDefinition5.getEncodedLength(javaVersion, (byte) 100) + ObjectDefinition5.getEncodedLength(javaVendor, (byte) 71);
    }

    /**
     * Writes the same sequence as decode without a check, so loggedIn is always written as 0 or 1
     * and every slot plus clientBuild is always reached.
     */
    public void encodeState(PacketBuffer packet) {
        packet.putByteOne(6, -1423322048);
        packet.putByteOne(osType * 917935455, -437738767);
        packet.putByteOne(is64Bit ? 1 : 0, 1791566176);
        packet.putByteOne(1647423547 * osVersionId, 749247083);
        packet.putByteOne(vendorId * 1908771193, 1385703269);
        packet.putByteOne(562180959 * javaMajor, 1774662783);
        packet.putByteOne(javaMinor * -1098570861, 1469037306);
        packet.putByteOne(421222791 * javaUpdate, -1443866789);
        packet.putByteOne(this.loggedIn ? 1 : 0, -114483546);
        packet.putShort(970880247 * maxMemoryMb, (byte) 44);
        packet.putByteOne(-877907393 * cpuCount, -1924425004);
        packet.putMedium(flags * -1674230207, 1988454520);
        packet.putShort(profileId * -1816526309, (byte) 49);
        packet.putCStringZeroed(playerName, -2081774815);
        packet.putCStringZeroed(accountName, -1092141381);
        packet.putCStringZeroed(osArch, -640583689);
        packet.putCStringZeroed(osVersion, -2006151259);
        packet.putByteOne(2081558623 * maxMemory, -1418075235);
        packet.putShort(displayMode * 1052654681, (byte) 79);
        packet.putCStringZeroed(javaVersion, -1818589752);
        packet.putCStringZeroed(javaVendor, -728143630);
        packet.putByteOne(clientWidth * 1994690137, -1585472077);
        packet.putByteOne(clientHeight * 1518504259, 566167443);
        for (int index = 0; index < slots.length; index++) {
            packet.putInt(slots[index], 2030932167);
        }
        packet.putInt(clientBuild * 100351085, 2054045431);
    }

    /**
     * Uses the same formula as encodedSize, with different second arguments to getEncodedLength
     * and no exception wrapping.
     */
    public int sizeEstimate() {
        return 38 + ObjectDefinition5.getEncodedLength(playerName, (byte) 84) + ObjectDefinition5.getEncodedLength(accountName, (byte) 28) + ObjectDefinition5.getEncodedLength(osArch, (byte) 59) + ObjectDefinition5.getEncodedLength(osVersion, (byte) 86) + ObjectDefinition5.getEncodedLength(javaVersion, (byte) 115) + ObjectDefinition5.getEncodedLength(javaVendor, (byte) 96);
    }

    /**
     * Uses the same formula as encodedSize, with different second arguments to getEncodedLength
     * and no exception wrapping.
     */
    public int sizeBound() {
        return 38 + ObjectDefinition5.getEncodedLength(playerName, (byte) 22) + ObjectDefinition5.getEncodedLength(accountName, (byte) 115) + ObjectDefinition5.getEncodedLength(osArch, (byte) 25) + ObjectDefinition5.getEncodedLength(osVersion, (byte) 37) + ObjectDefinition5.getEncodedLength(javaVersion, (byte) 80) + ObjectDefinition5.getEncodedLength(javaVendor, (byte) 68);
    }


    static String osName;

    /**
     * Read by the constructor when detailed is true and tested with case-sensitive startsWith
     * against the lowercase prefixes win, mac and linux.
     */
    static String osNameLower;
}
