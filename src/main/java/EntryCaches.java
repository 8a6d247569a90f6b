/**
 * The entry caches emptied when the cache is flushed.
 */
public final class EntryCaches {


    /**
     * Both tables are built with 64 passed to the HashTable constructor.
     */
    static HashTable entryCount = new HashTable(64);

    static HashTable entryTable = new HashTable(64);

    static LinkedQueue entryQueue = new LinkedQueue();
}
