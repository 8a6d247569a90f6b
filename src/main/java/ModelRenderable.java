/**
 * A location whose model is animated, built anew for the frame it is drawn in.
 */
public class ModelRenderable extends ForwardingWidget {

    static byte[][] regionBytes;
    static SpriteBase minimapTarget;
    int id;
    int type;
    int orientation;
    int plane;
    int x;
    int y;
    int animation;
    ForwardingWidget source;

    ModelRenderable(int id, int type, int orientation, int plane, int x, int y, int animation, boolean randomFrame, ForwardingWidget source) {
        this.id = id;
        this.type = type;
        this.orientation = orientation;
        this.plane = plane;
        this.x = x;
        this.y = y;
        this.animation = animation;
        this.source = source;
    }

    protected Model2 findChild(int sortOrder) {
        throw new UnsupportedOperationException("gap");
    }

    static SpriteBase frameBuffer;
}
