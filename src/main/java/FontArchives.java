/**
 * Holds the archive of font metrics.
 */
public class FontArchives {

    /**
     * The field is static and null until assigned.
     */
    static ArchiveStore metrics;
}
