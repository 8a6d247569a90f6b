/**
 * The lit, renderable model.
 */
public class Model2 extends ForwardingWidget {

    int vertexCount;

    int[] verticesX;

    int[] verticesY;

    int[] verticesZ;

    int faceCount;

    byte[] faceAlphas;

    int modelHeight;

    /**
     * Returns a copy with its own vertices; the face alphas are shared when shareAlphas is set,
     * since no frame that changes alpha will run on it.
     */
    public Model2 copy(boolean shareAlphas) {
        Model2 copy = new Model2();
        copy.vertexCount = this.vertexCount;
        copy.faceCount = this.faceCount;
        copy.modelHeight = this.modelHeight;
        copy.verticesX = this.verticesX == null ? null : this.verticesX.clone();
        copy.verticesY = this.verticesY == null ? null : this.verticesY.clone();
        copy.verticesZ = this.verticesZ == null ? null : this.verticesZ.clone();
        copy.faceAlphas = shareAlphas || this.faceAlphas == null ? this.faceAlphas : this.faceAlphas.clone();
        return copy;
    }

    public Model2 copyShared(boolean shareAlphas) {
        return this.copy(shareAlphas);
    }

    public Model2 copyWith(boolean shareAlphas) {
        return this.copy(shareAlphas);
    }

    /**
     * Poses the vertices by frame file of the frame set.
     */
    public void applyFrame(MusicLoader frames, int file) {
        throw new UnsupportedOperationException("gap");
    }

    /**
     * Poses the model by two frames, the second one only on the listed interleave groups.
     */
    public void applyBlendedFrames(MusicLoader frames, int file, MusicLoader secondFrames, int secondFile, int[] interleave) {
        throw new UnsupportedOperationException("gap");
    }

    public void rotate90() {
        for (int i = 0; i < this.vertexCount; i++) {
            int x = this.verticesX[i];
            this.verticesX[i] = this.verticesZ[i];
            this.verticesZ[i] = -x;
        }
    }

    public void rotate180() {
        for (int i = 0; i < this.vertexCount; i++) {
            this.verticesX[i] = -this.verticesX[i];
            this.verticesZ[i] = -this.verticesZ[i];
        }
    }

    public void rotate270() {
        for (int i = 0; i < this.vertexCount; i++) {
            int z = this.verticesZ[i];
            this.verticesZ[i] = this.verticesX[i];
            this.verticesX[i] = -z;
        }
    }

    /**
     * Scales each axis by the given factor over 128.
     */
    public void scale(int x, int y, int z) {
        for (int i = 0; i < this.vertexCount; i++) {
            this.verticesX[i] = this.verticesX[i] * x / 128;
            this.verticesY[i] = this.verticesY[i] * y / 128;
            this.verticesZ[i] = this.verticesZ[i] * z / 128;
        }
    }

    public void setTransform(int x, int y, int z) {
        this.scale(x, y, z);
    }

    /**
     * Tilts the model about the x axis by angle, in units of 2048 per full turn.
     */
    public void applyPitch(int angle) {
        double radians = angle * Math.PI / 1024.0;
        int sin = (int) (65536.0 * Math.sin(radians));
        int cos = (int) (65536.0 * Math.cos(radians));
        for (int i = 0; i < this.vertexCount; i++) {
            int y = this.verticesY[i];
            int z = this.verticesZ[i];
            this.verticesY[i] = y * cos - z * sin >> 16;
            this.verticesZ[i] = y * sin + z * cos >> 16;
        }
    }

    public Model2 contourGround(int[][] tileHeights, int sceneX, int sceneHeight, int sceneY, boolean copy, int mode) {
        throw new UnsupportedOperationException("gap");
    }

    /**
     * Sets modelHeight to the highest point above the origin (y grows downward).
     */
    public void computeBounds() {
        int height = 0;
        for (int i = 0; i < this.vertexCount; i++) {
            if (-this.verticesY[i] > height) {
                height = -this.verticesY[i];
            }
        }
        this.modelHeight = height;
    }

    public int getHeight() {
        this.computeBounds();
        return this.modelHeight;
    }

    public int getModelHeight() {
        return this.getHeight();
    }

    static boolean hoverActive;

    static int hoverX;

    static int hoverY;

    static int hoverCount;

    static int[] hoverIds = new int[1000];

    /**
     * Draws the model in perspective at the given orientation and offset; while hoverActive,
     * records its key in hoverIds when it covers (hoverX, hoverY).
     */
    public void render(int pitch, int yaw, int roll, int zoom, int x, int y, int z) {
        throw new UnsupportedOperationException("gap");
    }

    public void renderOrthographic(int pitch, int yaw, int roll, int zoom, int x, int y, int z, int scale) {
        throw new UnsupportedOperationException("gap");
    }
}
