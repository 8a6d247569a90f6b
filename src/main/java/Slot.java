/**
 * Holds a CacheIndex owner, a flag byte and a slot index.
 */
public class Slot extends BaseDefinition {

    public CacheIndex owner;
    public static final int widgetCode = 225;
    public byte flagByte;
    public int slotIndex;
    static final int sizeLimit = 29;

    Slot() {
    }

}
