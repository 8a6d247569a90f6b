/**
 * The title screen images.
 */
public final class TitleScreen {

    /**
     * Shared static, null until something assigns it.
     */
    static Sprite logo;
}
