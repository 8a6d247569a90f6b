/**
 * Shared game-session state: update-server request tables and other session-wide values.
 */
public class GameState {


    /**
     * All four request tables use 4096 buckets, a power of two, so HashTable's mask key & 4095 can
     * reach every bucket.
     */
    static HashTable activeRequests = new HashTable(4096);
    static HashTable completedRequests = new HashTable(4096);
    static HashTable pendingRequests = new HashTable(4096);
    static HashTable queuedRequests = new HashTable(4096);
    /**
     * Definitions queued on their secondary links; IntrusiveList.takeFirst hands them back oldest
     * first.
     */
    static IntrusiveList pendingQueue = new IntrusiveList();
    static int pendingCount;
    static int activeCount;


    static PacketBuffer referenceBuffer;

    /**
     * One slot for each index 0 to 255; slots stay null until assigned.
     */
    static CacheIndex[] tables = new CacheIndex[256];

    /**
     * Counts the bytes of text in UTF-8: one for chars up to 127, two up to 2047, else three.
     */
    static int encodedLength(CharSequence text, byte guard) {
        int length = text.length();
        int count = 0;
        for (int index = 0; index < length; index++) {
            char c = text.charAt(index);
            // Each char is counted alone, so "aé€" gives 1 + 2 + 3 = 6, and each half of a
            // surrogate pair counts 3.
            if (c <= 127) {
                count++;
            } else if (c <= 2047) {
                count += 2;
            } else {
                count += 3;
            }
        }
        return count;
    }

    static int errorCount;
}
