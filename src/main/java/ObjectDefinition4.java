/**
 * An item definition, decoded from config group 10.
 */
public class ObjectDefinition4 extends BaseDefinition {


    boolean membersOnly;

    int ambient;

    int contrast;

    public final Model getInventoryModel(int quantity, int guard) {
        throw new UnsupportedOperationException("gap");
    }

    public final ObjectDefinition4 getVariant(int quantity, byte guard) {
        throw new UnsupportedOperationException("gap");
    }

    public final Model2 withAnim(int quantity, int guard) {
        throw new UnsupportedOperationException("gap");
    }

    /**
     * The x of tile (x, y) of an 8 by 8 chunk after turning the chunk rotation quarter turns.
     */
    static int rotateTileX(int x, int y, int rotation, int guard) {
        int turns = rotation & 3;
        if (turns == 0) {
            return x;
        }
        if (turns == 1) {
            return y;
        }
        if (turns == 2) {
            return 7 - x;
        }
        return 7 - y;
    }

    int baseValue;

    int stackable;

    /**
     * The lit model shown for a pile of count of this item on the ground.
     */
    public final Model2 getComponent(int count, int guard) {
        throw new UnsupportedOperationException("gap");
    }

    static LruCache cache = new LruCache(64);

    static ArchiveStore archive;

    static boolean showRestricted;

    int id;

    int baseId;

    int sourceId;

    String name;

    String[] actions;

    String[] altActions;

    int category;

    boolean restricted;

    ObjectDefinition4() {
    }

    /**
     * Reads the definition's opcodes until the terminating 0.
     */
    void decode(PacketBuffer buffer, int guard) {
        throw new UnsupportedOperationException("gap");
    }

    /**
     * Fills derived defaults once decoding is done.
     */
    void postDecode(int guard) {
        throw new UnsupportedOperationException("gap");
    }

    /**
     * Takes the look of template and the identity of source, as for a noted item.
     */
    void copyFrom(ObjectDefinition4 template, ObjectDefinition4 source, byte guard) {
        throw new UnsupportedOperationException("gap");
    }

    /**
     * True when every worn model for the given sex is loaded.
     */
    public final boolean isModelReady(boolean female, int guard) {
        throw new UnsupportedOperationException("gap");
    }

    /**
     * Builds the merged worn model for the given sex, or null when there is none.
     */
    public final Model buildModel(boolean female, byte guard) {
        throw new UnsupportedOperationException("gap");
    }

    public final Model buildModelFemale(boolean female, int guard) {
        return this.buildModel(female, (byte) 0);
    }

    static LruCache spriteCache = new LruCache(100);

    int[] countObjectIds;

    int[] countThresholds;

    int notedTemplateId;

    int notedId;

    int zoom2d;

    int rotationX;

    int rotationY;

    int rotationZ;

    int offsetX2d;

    int offsetY2d;
}
