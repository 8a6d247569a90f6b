/**
 * The minimap compass sprite.
 */
public class CompassSprite {

    /**
     * The field is static and null until assigned.
     */
    static Sprite2 compass;
}
