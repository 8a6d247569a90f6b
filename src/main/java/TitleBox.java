/**
 * The title screen's box image behind the login form.
 */
public final class TitleBox {

    /**
     * Shared static, null until something assigns it.
     */
    static Sprite sprite;
}
