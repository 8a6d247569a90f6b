/**
 * Holds the landscape files of the map regions being loaded.
 */
public final class RegionStore {

    /**
     * Indexed first by region, each entry holding that region's landscape file bytes.
     */
    static byte[][] regionBytes;
}
