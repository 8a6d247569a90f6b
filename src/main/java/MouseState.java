/**
 * The sprites of the click cross.
 */
public class MouseState {

    /**
     * Eight slots, all null until something assigns them.
     */
    static Sprite2[] cursorSprites = new Sprite2[8];
}
