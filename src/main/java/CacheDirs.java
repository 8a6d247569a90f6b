/**
 * The open cache files: the data file, the index files, the master index and the auxiliary file.
 */
public class CacheDirs {


    /**
     * Shared by every reader of the cache; nothing in this class opens, fills or closes these
     * files.
     */
    static BufferedFile dataFile;
    static BufferedFile masterIndexFile;
    static BufferedFile auxiliaryFile;
    static BufferedFile[] indexFiles;
    static int indexCount;

    static BufferedFile idFile;
}
