/**
 * The minimap image of the current region.
 */
public class MinimapImage {

    /**
     * One sprite, null until something assigns it.
     */
    static Sprite2 mapImage;
}
