/**
 * Unlit model data as loaded from the model archive: recolored, retextured and combined before lighting.
 * <p>
 * The model file format (archive 7, group = model id, file 0; the stand-in cache tool writes it). All
 * numbers are big-endian:
 * <pre>
 *   u16 vertexCount
 *   u16 faceCount
 *   vertexCount times: s16 x, s16 y, s16 z, u8 label     (y grows downward; 128 units a tile)
 *   faceCount times:   u16 a, u16 b, u16 c, u16 colour, u8 label
 * </pre>
 * a, b and c index the vertices of a triangle; colour is a 16-bit HSL colour (hue / 4 in bits
 * 10-15, saturation / 32 in bits 7-9, lightness / 2 in bits 0-6, as MapLoader.packHsl packs it).
 * The vertex labels are the groups animation frames move (the skeleton's label lists); the face
 * labels are the groups frames change the transparency of.
 */
public class Model extends ForwardingWidget {

    /**
     * Length of the vertex arrays; each face's a, b and c must be below it.
     */
    int vertexCount;

    int[] verticesX;

    int[] verticesY;

    int[] verticesZ;

    int faceCount;

    int[] faceVertexA;

    int[] faceVertexB;

    int[] faceVertexC;

    /**
     * Each face's 16-bit HSL colour kept in a short, so colours above 32767 read negative; readers
     * mask with 0xffff.
     */
    short[] faceColors;

    /**
     * Null when no face is textured; when models are merged, faces from parts without textures get
     * -1.
     */
    short[] faceTextures;

    /**
     * Null when no face has alpha; merging allocates it only if some part has it.
     */
    byte[] faceAlphas;

    int[] vertexLabels;

    int[] faceLabels;

    /**
     * The face normals prepareForLighting works out: x, y and z of each face, 256 long.
     */
    int[] faceNormals;

    /**
     * The sharing constructor copies these, but light uses its own ambient and contrast arguments
     * and does not read them.
     */
    public short ambient;

    public short contrast;

    /**
     * Leaves every array null and both counts at 0.
     */
    Model() {
    }

    Model(byte[] data) {
        // Fields are read in file order: both counts, then every vertex, then every face, so a
        // short file throws partway.
        PacketBuffer buffer = new PacketBuffer(data);
        this.vertexCount = buffer.readUnsignedShort((byte) 0);
        this.faceCount = buffer.readUnsignedShort((byte) 0);
        this.verticesX = new int[this.vertexCount];
        this.verticesY = new int[this.vertexCount];
        this.verticesZ = new int[this.vertexCount];
        this.vertexLabels = new int[this.vertexCount];
        for (int i = 0; i < this.vertexCount; i++) {
            // Coordinates are signed: the unsigned read is narrowed to short, so 65535 becomes -1.
            this.verticesX[i] = (short) buffer.readUnsignedShort((byte) 0);
            this.verticesY[i] = (short) buffer.readUnsignedShort((byte) 0);
            this.verticesZ[i] = (short) buffer.readUnsignedShort((byte) 0);
            this.vertexLabels[i] = buffer.readUnsignedByte(0);
        }
        this.faceVertexA = new int[this.faceCount];
        this.faceVertexB = new int[this.faceCount];
        this.faceVertexC = new int[this.faceCount];
        this.faceColors = new short[this.faceCount];
        this.faceLabels = new int[this.faceCount];
        for (int i = 0; i < this.faceCount; i++) {
            this.faceVertexA[i] = buffer.readUnsignedShort((byte) 0);
            this.faceVertexB[i] = buffer.readUnsignedShort((byte) 0);
            this.faceVertexC[i] = buffer.readUnsignedShort((byte) 0);
            // The cast keeps all 16 colour bits, so colour 0xffff is stored as -1.
            this.faceColors[i] = (short) buffer.readUnsignedShort((byte) 0);
            this.faceLabels[i] = buffer.readUnsignedByte(0);
        }
    }

    /**
     * Merges the first count parts (null entries skipped) into one model.
     */
    public Model(Model[] parts, int count) {
        // The first pass only sums the counts and notes whether any part has textures or alpha, so
        // each array is allocated once at its final size.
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
            // -1 marks faces whose part has no texture array, since those faces are never copied
            // over.
            java.util.Arrays.fill(this.faceTextures, (short) -1);
        }
        if (alpha) {
            // Faces from parts without alpha keep 0.
            this.faceAlphas = new byte[this.faceCount];
        }
        // Parts without labels leave 0 in their range.
        this.vertexLabels = new int[this.vertexCount];
        this.faceLabels = new int[this.faceCount];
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
                // Face indices are offset by the vertices of earlier parts: with parts of 10 and 6
                // vertices, the second part's vertex 0 becomes 10.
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
            if (part.vertexLabels != null) {
                System.arraycopy(part.vertexLabels, 0, this.vertexLabels, vertexBase, part.vertexCount);
            }
            if (part.faceLabels != null) {
                System.arraycopy(part.faceLabels, 0, this.faceLabels, faceBase, part.faceCount);
            }
            vertexBase += part.vertexCount;
            faceBase += part.faceCount;
        }
    }

    /**
     * Copies source, sharing the vertex, colour, texture and alpha arrays where the flags allow.
     */
    public Model(Model source, boolean shareVertices, boolean shareColors, boolean shareTextures, boolean shareAlphas) {
        // Face indices and labels are always shared, so changing them through one model changes
        // the other.
        this.vertexCount = source.vertexCount;
        this.faceCount = source.faceCount;
        this.ambient = source.ambient;
        this.contrast = source.contrast;
        this.faceVertexA = source.faceVertexA;
        this.faceVertexB = source.faceVertexB;
        this.faceVertexC = source.faceVertexC;
        this.vertexLabels = source.vertexLabels;
        this.faceLabels = source.faceLabels;
        // Normals follow the vertices: with copied vertices they may change, so the copy starts
        // without normals and light recomputes them.
        this.faceNormals = shareVertices ? source.faceNormals : null;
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
        // A null array stays null whichever flag is given.
        this.faceTextures = shareTextures || source.faceTextures == null ? source.faceTextures : source.faceTextures.clone();
        this.faceAlphas = shareAlphas || source.faceAlphas == null ? source.faceAlphas : source.faceAlphas.clone();
    }

    /**
     * Loads model file (group, file) from the archive, or null when it is not there.
     */
    public static Model load(ArchiveStore archive, int group, int file) {
        // Returns null when getFile gives no data; bytes that are there are parsed by the reading
        // constructor.
        byte[] data = archive.getFile(group, file, 0);
        if (data == null) {
            return null;
        }
        return new Model(data);
    }

    public static Model loadModel(ArchiveStore archive, int group, int file) {
        return load(archive, group, file);
    }

    /**
     * Replaces every face of colour from; if faceColors is shared through the copy constructor,
     * the source changes too.
     */
    public void recolor(short from, short to) {
        for (int i = 0; i < this.faceCount; i++) {
            if (this.faceColors[i] == from) {
                this.faceColors[i] = to;
            }
        }
    }

    /**
     * Does nothing on a model without a texture array.
     */
    public void retexture(short from, short to) {
        if (this.faceTextures != null) {
            for (int i = 0; i < this.faceCount; i++) {
                if (this.faceTextures[i] == from) {
                    this.faceTextures[i] = to;
                }
            }
        }
    }

    /**
     * Quarter turn: (x, z) becomes (z, -x), e.g. (100, 0) goes to (0, -100).
     */
    public void rotate90() {
        for (int i = 0; i < this.vertexCount; i++) {
            int x = this.verticesX[i];
            this.verticesX[i] = this.verticesZ[i];
            this.verticesZ[i] = -x;
        }
    }

    /**
     * Half turn: (x, z) becomes (-x, -z).
     */
    public void rotate180() {
        for (int i = 0; i < this.vertexCount; i++) {
            this.verticesX[i] = -this.verticesX[i];
            this.verticesZ[i] = -this.verticesZ[i];
        }
    }

    /**
     * (x, z) becomes (-z, x), the reverse of rotate90.
     */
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
        // At 2048 units a turn, 512 gives pi / 2; sin and cos are scaled by 65536 so the shift by
        // 16 below brings results back to model units.
        double radians = angle * Math.PI / 1024.0;
        int sin = (int) (65536.0 * Math.sin(radians));
        int cos = (int) (65536.0 * Math.cos(radians));
        for (int i = 0; i < this.vertexCount; i++) {
            int x = this.verticesX[i];
            int z = this.verticesZ[i];
            // At angle 512, sin is 65536 and cos is 0, so x becomes z and z becomes -x, the same
            // as rotate90.
            this.verticesX[i] = x * cos + z * sin >> 16;
            this.verticesZ[i] = z * cos - x * sin >> 16;
        }
    }

    /**
     * Negating z flips handedness, so A and C are swapped to keep each face's winding, which sets
     * the direction of the normals prepareForLighting works out.
     */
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
            // 128 keeps the size and 256 doubles it; integer division truncates toward zero, so
            // 100 * 3 / 128 = 2.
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
     * The stand-in lighting is flat: each face's lightness is scaled by (ambient plus contrast
     * times the cosine between the face normal and the light, over 1024) over 128; faces turned
     * from the light take the ambient part alone.
     */
    public Model2 light(int ambient, int contrast, int x, int y, int z) {
        // Normals are worked out once and reused; a copy with its own vertices starts without
        // them.
        if (this.faceNormals == null) {
            this.prepareForLighting();
        }
        // A zero light vector gets length 1, so the division is defined and every cosine is 0.
        int length = (int) Math.sqrt(x * x + y * y + z * z);
        if (length == 0) {
            length = 1;
        }
        Model2 lit = new Model2();
        lit.vertexCount = this.vertexCount;
        lit.faceCount = this.faceCount;
        // Vertices are cloned so posing the lit model leaves this one unchanged; face indices,
        // alphas and labels are shared with it.
        lit.verticesX = this.verticesX.clone();
        lit.verticesY = this.verticesY.clone();
        lit.verticesZ = this.verticesZ.clone();
        lit.faceVertexA = this.faceVertexA;
        lit.faceVertexB = this.faceVertexB;
        lit.faceVertexC = this.faceVertexC;
        lit.faceAlphas = this.faceAlphas;
        lit.vertexLabels = this.vertexLabels;
        lit.faceLabels = this.faceLabels;
        lit.faceColors = new int[this.faceCount];
        for (int i = 0; i < this.faceCount; i++) {
            int hsl = this.faceColors[i] & 0xffff;
            // (x, y, z) points toward the light.
            int cosine = (this.faceNormals[i * 3] * x + this.faceNormals[i * 3 + 1] * y + this.faceNormals[i * 3 + 2] * z) / length;
            int intensity = ambient + (contrast * Math.max(0, cosine) >> 10);
            // Intensity 128 keeps the lightness: lightness 60 at intensity 256 becomes 120, and
            // the clamp below keeps the result in 2 to 126.
            int lightness = (hsl & 127) * intensity >> 7;
            if (lightness < 2) {
                lightness = 2;
            } else if (lightness > 126) {
                lightness = 126;
            }
            // 0xff80 keeps the hue and saturation bits, so only the 7 lightness bits change.
            lit.faceColors[i] = (hsl & 0xff80) + lightness;
        }
        // Sets modelHeight from the cloned vertices.
        lit.computeBounds();
        return lit;
    }

    public Model2 buildRenderable(int ambient, int contrast, int x, int y, int z) {
        return this.light(ambient, contrast, x, y, z);
    }

    /**
     * Works out the face normals lighting uses, each 256 long.
     */
    public void prepareForLighting() {
        // Three ints per face: x, y and z.
        this.faceNormals = new int[this.faceCount * 3];
        for (int i = 0; i < this.faceCount; i++) {
            int a = this.faceVertexA[i];
            int b = this.faceVertexB[i];
            int c = this.faceVertexC[i];
            int abX = this.verticesX[b] - this.verticesX[a];
            int abY = this.verticesY[b] - this.verticesY[a];
            int abZ = this.verticesZ[b] - this.verticesZ[a];
            int acX = this.verticesX[c] - this.verticesX[a];
            int acY = this.verticesY[c] - this.verticesY[a];
            int acZ = this.verticesZ[c] - this.verticesZ[a];
            // Cross product of AB and AC, worked out in long, since coordinate differences up to
            // 65535 squared overflow an int.
            long nx = (long) abY * acZ - (long) acY * abZ;
            long ny = (long) abZ * acX - (long) acZ * abX;
            long nz = (long) abX * acY - (long) acX * abY;
            double length = Math.sqrt((double) nx * nx + (double) ny * ny + (double) nz * nz);
            // A face of zero area gets a zero normal instead of a division by zero.
            if (length == 0) {
                length = 1;
            }
            // Scales each normal to 256 long, e.g. (0, -5000, 0) becomes (0, -256, 0).
            this.faceNormals[i * 3] = (int) (nx * 256 / length);
            this.faceNormals[i * 3 + 1] = (int) (ny * 256 / length);
            this.faceNormals[i * 3 + 2] = (int) (nz * 256 / length);
        }
    }

    /**
     * A copy for one placement: its own vertices, the rest shared.
     */
    public Model copyForRender() {
        // Own vertex arrays, so contouring or posing one placement leaves the original's vertices
        // unchanged; the copy starts without normals.
        return new Model(this, false, true, true, true);
    }

    /**
     * Fits the model to the ground: each vertex is lowered or raised by the ground height under
     * it (sceneX and sceneY are the model's place in scene units, sceneHeight the height it was
     * placed at). Mode 0 moves every vertex; a mode above 0 moves the vertices less the higher
     * they stand, not at all from mode units up. With copy set the vertices are copied first.
     */
    public Model contourGround(int[][] tileHeights, int sceneX, int sceneHeight, int sceneY, boolean copy, int mode) {
        // With copy false, this model's own vertices move.
        Model model = copy ? new Model(this, false, true, true, true) : this;
        Model2.contour(model.vertexCount, model.verticesX, model.verticesY, model.verticesZ, tileHeights, sceneX, sceneHeight, sceneY, mode);
        return model;
    }
}
