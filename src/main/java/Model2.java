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

    int[] faceVertexA;

    int[] faceVertexB;

    int[] faceVertexC;

    /**
     * The lit face colours, 16-bit HSL like the unlit model's.
     */
    int[] faceColors;

    int[] vertexLabels;

    int[] faceLabels;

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
        copy.faceVertexA = this.faceVertexA;
        copy.faceVertexB = this.faceVertexB;
        copy.faceVertexC = this.faceVertexC;
        copy.faceColors = this.faceColors;
        copy.vertexLabels = this.vertexLabels;
        copy.faceLabels = this.faceLabels;
        return copy;
    }

    public Model2 copyShared(boolean shareAlphas) {
        return this.copy(shareAlphas);
    }

    public Model2 copyWith(boolean shareAlphas) {
        return this.copy(shareAlphas);
    }

    /**
     * Poses the vertices by frame file of the frame set: each entry of the frame applies its
     * skeleton group's transform (0 sets the origin to the middle of the group's vertices, 1 moves
     * them, 2 turns them about the origin by z, x then y in 256ths of a turn, 3 scales them about
     * the origin over 128, 5 adds to the transparency of the group's faces) to the vertices (or
     * faces) whose labels the group lists.
     */
    public void applyFrame(MusicLoader frames, int file) {
        if (frames == null || file == -1) {
            return;
        }
        FloorOverlayDecoder frame = frames.entries[file];
        IntTable2D skeleton = frame.floorDefs;
        originX = 0;
        originY = 0;
        originZ = 0;
        for (int i = 0; i < frame.count; i++) {
            int group = frame.sourceIndices[i];
            this.transform(skeleton.flatValues[group], skeleton.values2D[group], frame.shadeXs[i], frame.shadeYs[i], frame.shadeZs[i]);
        }
    }

    /**
     * Poses the model by two frames, the second one only on the listed interleave groups (the
     * first one on the others).
     */
    public void applyBlendedFrames(MusicLoader frames, int file, MusicLoader secondFrames, int secondFile, int[] interleave) {
        if (file == -1) {
            return;
        }
        if (interleave == null || secondFile == -1) {
            this.applyFrame(frames, file);
            return;
        }
        FloorOverlayDecoder frame = frames.entries[file];
        FloorOverlayDecoder second = secondFrames.entries[secondFile];
        java.util.Set<Integer> groups = new java.util.HashSet<>();
        for (int group : interleave) {
            groups.add(group);
        }
        originX = 0;
        originY = 0;
        originZ = 0;
        for (int i = 0; i < frame.count; i++) {
            int group = frame.sourceIndices[i];
            if (!groups.contains(group) || frame.floorDefs.flatValues[group] == 0) {
                this.transform(frame.floorDefs.flatValues[group], frame.floorDefs.values2D[group], frame.shadeXs[i], frame.shadeYs[i], frame.shadeZs[i]);
            }
        }
        originX = 0;
        originY = 0;
        originZ = 0;
        for (int i = 0; i < second.count; i++) {
            int group = second.sourceIndices[i];
            if (groups.contains(group) || second.floorDefs.flatValues[group] == 0) {
                this.transform(second.floorDefs.flatValues[group], second.floorDefs.values2D[group], second.shadeXs[i], second.shadeYs[i], second.shadeZs[i]);
            }
        }
    }

    static int originX;

    static int originY;

    static int originZ;

    final void transform(int type, int[] labels, int dx, int dy, int dz) {
        if (type == 5) {
            if (this.faceLabels == null) {
                return;
            }
            if (this.faceAlphas == null) {
                this.faceAlphas = new byte[this.faceCount];
            }
            for (int f = 0; f < this.faceCount; f++) {
                if (contains(labels, this.faceLabels[f])) {
                    int alpha = (this.faceAlphas[f] & 255) + dx * 8;
                    this.faceAlphas[f] = (byte) Math.max(0, Math.min(255, alpha));
                }
            }
            return;
        }
        if (this.vertexLabels == null) {
            return;
        }
        if (type == 0) {
            int count = 0;
            long sumX = 0;
            long sumY = 0;
            long sumZ = 0;
            for (int v = 0; v < this.vertexCount; v++) {
                if (contains(labels, this.vertexLabels[v])) {
                    sumX += this.verticesX[v];
                    sumY += this.verticesY[v];
                    sumZ += this.verticesZ[v];
                    count++;
                }
            }
            if (count > 0) {
                originX = (int) (sumX / count) + dx;
                originY = (int) (sumY / count) + dy;
                originZ = (int) (sumZ / count) + dz;
            } else {
                originX = dx;
                originY = dy;
                originZ = dz;
            }
            return;
        }
        for (int v = 0; v < this.vertexCount; v++) {
            if (!contains(labels, this.vertexLabels[v])) {
                continue;
            }
            if (type == 1) {
                this.verticesX[v] += dx;
                this.verticesY[v] += dy;
                this.verticesZ[v] += dz;
            } else if (type == 2) {
                int x = this.verticesX[v] - originX;
                int y = this.verticesY[v] - originY;
                int z = this.verticesZ[v] - originZ;
                int roll = (dz & 255) * 8;
                int pitch = (dx & 255) * 8;
                int yaw = (dy & 255) * 8;
                int sin = ColorScaler.sineTable[roll];
                int cos = ColorScaler.cosineTable[roll];
                int turned = y * sin + x * cos >> 16;
                y = y * cos - x * sin >> 16;
                x = turned;
                sin = ColorScaler.sineTable[pitch];
                cos = ColorScaler.cosineTable[pitch];
                turned = y * cos - z * sin >> 16;
                z = y * sin + z * cos >> 16;
                y = turned;
                sin = ColorScaler.sineTable[yaw];
                cos = ColorScaler.cosineTable[yaw];
                turned = z * sin + x * cos >> 16;
                z = z * cos - x * sin >> 16;
                x = turned;
                this.verticesX[v] = x + originX;
                this.verticesY[v] = y + originY;
                this.verticesZ[v] = z + originZ;
            } else if (type == 3) {
                this.verticesX[v] = (this.verticesX[v] - originX) * dx / 128 + originX;
                this.verticesY[v] = (this.verticesY[v] - originY) * dy / 128 + originY;
                this.verticesZ[v] = (this.verticesZ[v] - originZ) * dz / 128 + originZ;
            }
        }
    }

    static boolean contains(int[] labels, int label) {
        for (int value : labels) {
            if (value == label) {
                return true;
            }
        }
        return false;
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

    /**
     * Fits the model to the ground as Model.contourGround does.
     */
    public Model2 contourGround(int[][] tileHeights, int sceneX, int sceneHeight, int sceneY, boolean copy, int mode) {
        Model2 model = copy ? this.copy(true) : this;
        contour(model.vertexCount, model.verticesX, model.verticesY, model.verticesZ, tileHeights, sceneX, sceneHeight, sceneY, mode);
        model.computeBounds();
        return model;
    }

    /**
     * Moves each vertex by the ground height under it less sceneHeight, read between the four
     * corner heights of its tile; from mode units up (mode above 0) vertices are not moved, and
     * below that less the higher they stand.
     */
    static void contour(int count, int[] verticesX, int[] verticesY, int[] verticesZ, int[][] tileHeights, int sceneX, int sceneHeight, int sceneY, int mode) {
        int limit = tileHeights.length - 2;
        for (int i = 0; i < count; i++) {
            int x = sceneX + verticesX[i];
            int y = sceneY + verticesZ[i];
            int tileX = Math.max(0, Math.min(limit, x >> 7));
            int tileY = Math.max(0, Math.min(limit, y >> 7));
            int fineX = x - (tileX << 7);
            int fineY = y - (tileY << 7);
            int south = tileHeights[tileX][tileY] * (128 - fineX) + tileHeights[tileX + 1][tileY] * fineX >> 7;
            int north = tileHeights[tileX][tileY + 1] * (128 - fineX) + tileHeights[tileX + 1][tileY + 1] * fineX >> 7;
            int ground = south * (128 - fineY) + north * fineY >> 7;
            int shift = ground - sceneHeight;
            if (mode > 0) {
                int above = -verticesY[i];
                if (above >= mode) {
                    continue;
                }
                if (above > 0) {
                    shift = shift * (mode - above) / mode;
                }
            }
            verticesY[i] += shift;
        }
    }

    /**
     * Sets modelHeight to the highest point above the origin (y grows downward), stored as its readers read it.
     */
    public void computeBounds() {
        int height = 0;
        for (int i = 0; i < this.vertexCount; i++) {
            if (-this.verticesY[i] > height) {
                height = -this.verticesY[i];
            }
        }
        this.modelHeight = height * 1634539543;
    }

    public int getHeight() {
        this.computeBounds();
        return this.modelHeight * 997826471;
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
     * Draws the model in perspective at the given orientation and offset, with no hover key: only
     * scene models, drawn through LocationBuffer.drawModel, are picked. The model is turned by roll
     * about the view axis and by orientation plus yaw about the vertical (2048 units a turn),
     * moved by (x, y, z), seen from the origin pitched by pitch about the horizontal, and
     * projected around ColorScaler's centre by the stand-in renderer.
     */
    public void render(int orientation, int yaw, int roll, int pitch, int x, int y, int z) {
        this.draw(orientation, yaw, roll, pitch, x, y, z, 0, -1);
    }

    /**
     * Draws the model as render does, but without perspective: scale units away are drawn at
     * their size, as render draws them at that depth.
     */
    public void renderOrthographic(int orientation, int yaw, int roll, int pitch, int x, int y, int z, int scale) {
        this.draw(orientation, yaw, roll, pitch, x, y, z, scale, -1);
    }

    final void draw(int orientation, int yaw, int roll, int pitch, int x, int y, int z, int scale, int key) {
        int[] screenX = new int[this.vertexCount];
        int[] screenY = new int[this.vertexCount];
        int[] depth = new int[this.vertexCount];
        int rollSin = ColorScaler.sineTable[roll & 2047];
        int rollCos = ColorScaler.cosineTable[roll & 2047];
        int yawSin = ColorScaler.sineTable[orientation + yaw & 2047];
        int yawCos = ColorScaler.cosineTable[orientation + yaw & 2047];
        int pitchSin = ColorScaler.sineTable[pitch & 2047];
        int pitchCos = ColorScaler.cosineTable[pitch & 2047];
        for (int i = 0; i < this.vertexCount; i++) {
            int vx = this.verticesX[i];
            int vy = this.verticesY[i];
            int vz = this.verticesZ[i];
            int rolledX = vy * rollSin + vx * rollCos >> 16;
            vy = vy * rollCos - vx * rollSin >> 16;
            vx = rolledX;
            int turnedX = vz * yawSin + vx * yawCos >> 16;
            vz = vz * yawCos - vx * yawSin >> 16;
            vx = turnedX;
            vx += x;
            vy += y;
            vz += z;
            int tiltedY = vy * pitchCos - vz * pitchSin >> 16;
            vz = vy * pitchSin + vz * pitchCos >> 16;
            vy = tiltedY;
            depth[i] = vz;
            if (scale > 0) {
                screenX[i] = ColorScaler.centerX + (vx << 9) / scale;
                screenY[i] = ColorScaler.centerY + (vy << 9) / scale;
            } else if (vz >= 50) {
                screenX[i] = ColorScaler.centerX + (vx << 9) / vz;
                screenY[i] = ColorScaler.centerY + (vy << 9) / vz;
            } else {
                depth[i] = Integer.MIN_VALUE;
            }
        }
        StandInRenderer.begin();
        this.addFaces(screenX, screenY, depth, key);
        StandInRenderer.end();
    }

    /**
     * Hands the faces whose three corners lie in front of the camera to the stand-in renderer,
     * with their depth and colour; fully transparent faces are left out.
     */
    final void addFaces(int[] screenX, int[] screenY, int[] depth, int key) {
        for (int f = 0; f < this.faceCount; f++) {
            if (this.faceAlphas != null && (this.faceAlphas[f] & 255) == 255) {
                continue;
            }
            int a = this.faceVertexA[f];
            int b = this.faceVertexB[f];
            int c = this.faceVertexC[f];
            if (depth[a] == Integer.MIN_VALUE || depth[b] == Integer.MIN_VALUE || depth[c] == Integer.MIN_VALUE) {
                continue;
            }
            StandInRenderer.add(screenX[a], screenY[a], screenX[b], screenY[b], screenX[c], screenY[c], depth[a] + depth[b] + depth[c], ColorScaler.palette[this.faceColors[f] & 0xffff], key);
        }
    }
}
