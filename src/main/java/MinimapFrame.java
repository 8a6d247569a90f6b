/**
 * The frame drawn around the minimap.
 */
public class MinimapFrame {

    /**
     * One sprite, null until something assigns it.
     */
    static Sprite minimapFrame;
}
