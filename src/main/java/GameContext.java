/**
 * Holds the archive that interface sprites and fonts are read from.
 */
public class GameContext {

    /**
     * The field is static and null until assigned.
     */
    static ArchiveStore imageStore;
}
