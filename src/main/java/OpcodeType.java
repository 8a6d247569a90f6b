/**
 * Defines three shared instances, built with ids 0, 1 and 2, and three static lookups over them.
 * The constructor stores its argument multiplied by -1550232721. findByTag and findById compare
 * each stored id times 380988303 with the argument. findByKey uses 71146798 as the factor instead.
 */
public class OpcodeType {

    public final int id;
    static final OpcodeType none = new OpcodeType(0);
    static final OpcodeType secondary;
    public static final OpcodeType primary;
    static final int bufferSize = 16384;
    public static final int opcodeTwo = 151;
    static final int maskSize = 128;
    public static final int sizeOne = 37;
    public static final int sizeTwo = 72;
    static final int limitBytes = 2097152;

    static {
        primary = new OpcodeType(1);
        secondary = new OpcodeType(2);
    }

    public static OpcodeType findByTag(int tag) {
        OpcodeType[] all = new OpcodeType[]{none, secondary, primary};
        for (int index = 0; index < all.length; index++) {
            OpcodeType candidate = all[index];
            // Candidates are tried in the order none, secondary, primary, so the first match wins;
            // null means no candidate matched.
            if (candidate.id * 380988303 == tag) return candidate;
        }
        return null;
    }

    public static OpcodeType findByKey(int key) {
        OpcodeType[] all = new OpcodeType[]{none, secondary, primary};
        for (int index = 0; index < all.length; index++) {
            OpcodeType candidate = all[index];
            if (candidate.id * 71146798 == key) return candidate;
        }
        return null;
    }

    OpcodeType(int id) {
        this.id = id * -1550232721;
    }

    public static OpcodeType findById(int id) {
        OpcodeType[] all = new OpcodeType[]{none, secondary, primary};
        for (int index = 0; index < all.length; index++) {
            OpcodeType candidate = all[index];
            if (candidate.id * 380988303 == id) return candidate;
        }
        return null;
    }

}
