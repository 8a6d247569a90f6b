/**
 * Unlit model data as loaded from the model archive: recolored, retextured and combined before lighting.
 */
public class Model extends ForwardingWidget {

    int vertexCount;

    int[] verticesX;

    int[] verticesY;

    int[] verticesZ;

    int faceCount;

    int[] faceVertexA;

    int[] faceVertexB;

    int[] faceVertexC;

    short[] faceColors;

    short[] faceTextures;

    byte[] faceAlphas;

    public short ambient;

    public short contrast;

    Model() {
    }

    Model(byte[] data) {
        throw new UnsupportedOperationException("gap");
    }

    /**
     * Merges the first count parts (null entries skipped) into one model.
     */
    public Model(Model[] parts, int count) {
        boolean textured = false;
        boolean alpha = false;
        for (int i = 0; i < count; i++) {
            Model part = parts[i];
            if (part != null) {
                this.vertexCount += part.vertexCount;
                this.faceCount += part.faceCount;
                textured |= part.faceTextures != null;
                alpha |= part.faceAlphas != null;
            }
        }
        this.verticesX = new int[this.vertexCount];
        this.verticesY = new int[this.vertexCount];
        this.verticesZ = new int[this.vertexCount];
        this.faceVertexA = new int[this.faceCount];
        this.faceVertexB = new int[this.faceCount];
        this.faceVertexC = new int[this.faceCount];
        this.faceColors = new short[this.faceCount];
        if (textured) {
            this.faceTextures = new short[this.faceCount];
            java.util.Arrays.fill(this.faceTextures, (short) -1);
        }
        if (alpha) {
            this.faceAlphas = new byte[this.faceCount];
        }
        int vertexBase = 0;
        int faceBase = 0;
        for (int i = 0; i < count; i++) {
            Model part = parts[i];
            if (part == null) {
                continue;
            }
            System.arraycopy(part.verticesX, 0, this.verticesX, vertexBase, part.vertexCount);
            System.arraycopy(part.verticesY, 0, this.verticesY, vertexBase, part.vertexCount);
            System.arraycopy(part.verticesZ, 0, this.verticesZ, vertexBase, part.vertexCount);
            for (int f = 0; f < part.faceCount; f++) {
                this.faceVertexA[faceBase + f] = part.faceVertexA[f] + vertexBase;
                this.faceVertexB[faceBase + f] = part.faceVertexB[f] + vertexBase;
                this.faceVertexC[faceBase + f] = part.faceVertexC[f] + vertexBase;
            }
            System.arraycopy(part.faceColors, 0, this.faceColors, faceBase, part.faceCount);
            if (part.faceTextures != null) {
                System.arraycopy(part.faceTextures, 0, this.faceTextures, faceBase, part.faceCount);
            }
            if (part.faceAlphas != null) {
                System.arraycopy(part.faceAlphas, 0, this.faceAlphas, faceBase, part.faceCount);
            }
            vertexBase += part.vertexCount;
            faceBase += part.faceCount;
        }
    }

    /**
     * Copies source, sharing the vertex, colour, texture and alpha arrays where the flags allow.
     */
    public Model(Model source, boolean shareVertices, boolean shareColors, boolean shareTextures, boolean shareAlphas) {
        this.vertexCount = source.vertexCount;
        this.faceCount = source.faceCount;
        this.ambient = source.ambient;
        this.contrast = source.contrast;
        this.faceVertexA = source.faceVertexA;
        this.faceVertexB = source.faceVertexB;
        this.faceVertexC = source.faceVertexC;
        if (shareVertices) {
            this.verticesX = source.verticesX;
            this.verticesY = source.verticesY;
            this.verticesZ = source.verticesZ;
        } else {
            this.verticesX = source.verticesX.clone();
            this.verticesY = source.verticesY.clone();
            this.verticesZ = source.verticesZ.clone();
        }
        this.faceColors = shareColors ? source.faceColors : source.faceColors.clone();
        this.faceTextures = shareTextures || source.faceTextures == null ? source.faceTextures : source.faceTextures.clone();
        this.faceAlphas = shareAlphas || source.faceAlphas == null ? source.faceAlphas : source.faceAlphas.clone();
    }

    /**
     * Loads model file (group, file) from the archive, or null when it is not there.
     */
    public static Model load(ArchiveStore archive, int group, int file) {
        byte[] data = archive.getFile(group, file, 0);
        if (data == null) {
            return null;
        }
        return new Model(data);
    }

    public static Model loadModel(ArchiveStore archive, int group, int file) {
        return load(archive, group, file);
    }

    public void recolor(short from, short to) {
        for (int i = 0; i < this.faceCount; i++) {
            if (this.faceColors[i] == from) {
                this.faceColors[i] = to;
            }
        }
    }

    public void retexture(short from, short to) {
        if (this.faceTextures != null) {
            for (int i = 0; i < this.faceCount; i++) {
                if (this.faceTextures[i] == from) {
                    this.faceTextures[i] = to;
                }
            }
        }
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
     * Turns the model about the vertical axis by angle, in units of 2048 per full turn.
     */
    public void rotateY(int angle) {
        double radians = angle * Math.PI / 1024.0;
        int sin = (int) (65536.0 * Math.sin(radians));
        int cos = (int) (65536.0 * Math.cos(radians));
        for (int i = 0; i < this.vertexCount; i++) {
            int x = this.verticesX[i];
            int z = this.verticesZ[i];
            this.verticesX[i] = x * cos + z * sin >> 16;
            this.verticesZ[i] = z * cos - x * sin >> 16;
        }
    }

    public void mirror() {
        for (int i = 0; i < this.vertexCount; i++) {
            this.verticesZ[i] = -this.verticesZ[i];
        }
        for (int i = 0; i < this.faceCount; i++) {
            int a = this.faceVertexA[i];
            this.faceVertexA[i] = this.faceVertexC[i];
            this.faceVertexC[i] = a;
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

    public void translate(int x, int y, int z) {
        for (int i = 0; i < this.vertexCount; i++) {
            this.verticesX[i] += x;
            this.verticesY[i] += y;
            this.verticesZ[i] += z;
        }
    }

    /**
     * Lights the model with the given ambient, contrast and light direction, giving a renderable.
     */
    public Model2 light(int ambient, int contrast, int x, int y, int z) {
        throw new UnsupportedOperationException("gap");
    }

    public Model2 buildRenderable(int ambient, int contrast, int x, int y, int z) {
        return this.light(ambient, contrast, x, y, z);
    }

    public void prepareForLighting() {
        throw new UnsupportedOperationException("gap");
    }

    public Model copyForRender() {
        throw new UnsupportedOperationException("gap");
    }

    public Model contourGround(int[][] tileHeights, int sceneX, int sceneHeight, int sceneY, boolean copy, int mode) {
        throw new UnsupportedOperationException("gap");
    }
}
