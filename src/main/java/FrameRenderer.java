/**
 * Draws what sits over the drawn viewport.
 */
public class FrameRenderer {

    static final void drawFrameRect(int x, int y, int width, int height, int guard) {
        throw new UnsupportedOperationException("gap");
    }
}
