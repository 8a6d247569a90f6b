/**
 * A disk-cache job for the file worker: type 0 writes data under key into cache.
 */
public class FileRequest extends Node {


    /**
     * FileWorker.run acts only on type 0; other types are removed from the queue and dropped.
     */
    int type;

    byte[] data;

    BlockCache cache;
}
