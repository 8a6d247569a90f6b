/**
 * Holds the minimap sprite and the archive of animation frame bases.
 */
public final class SquareTransform {

    /**
     * Shared statics, null until something assigns them.
     */
    static Sprite2 table;
    static ArchiveStore buffer;
}
