/**
 * A location whose model is animated, built anew for the frame it is drawn in.
 */
public class ModelRenderable extends ForwardingWidget {

    static byte[][] regionBytes;
    int id;
    int type;
    int orientation;
    int plane;
    int x;
    int y;
    int animation;
    ForwardingWidget source;

    /**
     * The frame and frameCycle fields start at zero, so the animation starts at its first frame on
     * the first findChild call.
     */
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

    /**
     * frame is the sequence frame being shown, and frameCycle is the client cycle at which it
     * began. A frameCycle of 0 means the animation has not started, so the next findChild sets it
     * to the current cycle.
     */
    int frame;
    int frameCycle;

    /**
     * The loc's model for this frame: the definition (or the variant its varbit or varp picks)
     * built for the type and orientation, posed at the animation's current frame and fitted to
     * the ground.
     */
    protected Model2 findChild(int sortOrder) {
        ObjectDefinition definition = SceneUtils.loadDefinition(this.id, -749946159);
        // A loc with variants is replaced by the variant its copy picks, which can be null; the
        // null check below covers that case as well.
        if (definition.multiLocIds != null) {
            definition = definition.getMultiLocCopy(108855814);
        }
        if (definition == null) {
            return null;
        }
        LocType sequence = null;
        if (this.animation != -1) {
            sequence = HslColour.loadDefinition(this.animation, 0);
            int now = client.cycle * 1835440783;
            if (this.frameCycle == 0) {
                this.frameCycle = now;
            }
            // Skips every frame whose length (modelTypes) the elapsed time has passed, carrying
            // any leftover time forward. For example, with frame lengths 5 and 5 and 12 cycles
            // elapsed, frame 0 ends at 5 and frame 1 at 10, so the loop stops at frame 2.
            while (now - this.frameCycle > sequence.modelTypes[this.frame]) {
                this.frameCycle += sequence.modelTypes[this.frame];
                this.frame++;
                if (this.frame >= sequence.modelIds.length) {
                    // Past the last frame, the loop steps back by the sequence's frame offset, and
                    // it restarts at 0 when that lands outside the frames.
                    this.frame -= sequence.mapSceneId * 1694218805;
                    if (this.frame < 0 || this.frame >= sequence.modelIds.length) {
                        this.frame = 0;
                    }
                }
            }
        }
        int sizeX = definition.sizeX * 858271983;
        int sizeY = definition.sizeY * -583844493;
        // Orientations 1 and 3 swap the footprint's width and length.
        if (this.orientation == 1 || this.orientation == 3) {
            sizeX = definition.sizeY * -583844493;
            sizeY = definition.sizeX * 858271983;
        }
        int[][] heights = MapLoader.tileHeights[this.plane];
        // The footprint's corner tiles are clamped to tile 103. Their four heights are averaged
        // (>>2 divides by four). For example, x 10 with sizeX 3 samples columns 11 and 12.
        int lowX = Math.min(103, this.x + (sizeX >> 1));
        int highX = Math.min(103, this.x + (sizeX + 1 >> 1));
        int lowY = Math.min(103, this.y + (sizeY >> 1));
        int highY = Math.min(103, this.y + (sizeY + 1 >> 1));
        int height = heights[lowX][lowY] + heights[highX][lowY] + heights[lowX][highY] + heights[highX][highY] >> 2;
        // Each tile is 128 units wide, and sizeX << 6 adds half the footprint, so the model sits
        // at the footprint's centre. For example, x 10 with sizeX 2 gives 1280 + 128 = 1408.
        int worldX = (this.x << 7) + (sizeX << 6);
        int worldY = (this.y << 7) + (sizeY << 6);
        return definition.getModel(this.type, this.orientation, heights, worldX, height, worldY, sequence, this.frame, 1858308104);
    }

    static SpriteBase frameBuffer;
}
