/**
 * The minimap sprites.
 */
public final class MinimapSprites {

    /**
     * One sprite, null until something assigns it.
     */
    static Sprite2 mapArrow;
}
