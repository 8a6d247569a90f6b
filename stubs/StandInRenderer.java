/**
 * Stand-in for the 3D renderer, a host that is not rebuilt: it fills flat-coloured triangles
 * into the raster target (ArrayFiller.rasterPixels), clipped to the raster's clip area. No
 * lighting, textures, transparency or depth buffer: the triangles handed over between begin and
 * end are drawn far to near. While Model2.hoverActive is set, the key of each keyed triangle that
 * covers the hover point (Model2.hoverX, Model2.hoverY, counted from the clip's top left corner)
 * is recorded in Model2.hoverIds, in drawing order.
 * <p>
 * Callers: the scene's draw (LocationBuffer.setCameraState), Model2.render and
 * renderOrthographic, and ColorScaler.fillTriangle.
 */
public final class StandInRenderer {

    static int count;
    static int[] triangles = new int[4096 * 8];
    static int[] keys = new int[4096];
    static int nesting;

    /**
     * Starts a batch; batches begun inside another one join it.
     */
    static void begin() {
        if (nesting++ == 0) {
            count = 0;
        }
    }

    /**
     * Adds a triangle of screen corners with a depth (larger is farther), an RGB colour and a
     * hover key (-1 for none).
     */
    static void add(int x1, int y1, int x2, int y2, int x3, int y3, int depth, int rgb, int key) {
        if (count == keys.length) {
            triangles = java.util.Arrays.copyOf(triangles, triangles.length * 2);
            keys = java.util.Arrays.copyOf(keys, keys.length * 2);
        }
        keys[count] = key;
        int at = count++ * 8;
        triangles[at] = x1;
        triangles[at + 1] = y1;
        triangles[at + 2] = x2;
        triangles[at + 3] = y2;
        triangles[at + 4] = x3;
        triangles[at + 5] = y3;
        triangles[at + 6] = depth;
        triangles[at + 7] = rgb;
    }

    /**
     * Ends a batch: the outermost end draws its triangles far to near.
     */
    static void end() {
        if (--nesting > 0) {
            return;
        }
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        java.util.Arrays.sort(order, (a, b) -> Integer.compare(triangles[b * 8 + 6], triangles[a * 8 + 6]));
        int hoverX = Model2.hoverX + ArrayFiller.clipLeft;
        int hoverY = Model2.hoverY + ArrayFiller.clipTop;
        for (int index : order) {
            int at = index * 8;
            int x1 = triangles[at];
            int y1 = triangles[at + 1];
            int x2 = triangles[at + 2];
            int y2 = triangles[at + 3];
            int x3 = triangles[at + 4];
            int y3 = triangles[at + 5];
            fill(x1, y1, x2, y2, x3, y3, triangles[at + 7], true);
            if (Model2.hoverActive && keys[index] != -1 && Model2.hoverCount < Model2.hoverIds.length
                    && contains(x1, y1, x2, y2, x3, y3, hoverX, hoverY)) {
                Model2.hoverIds[Model2.hoverCount++] = keys[index];
            }
        }
        count = 0;
    }

    /**
     * Whether the point lies inside the triangle or on its edge; a triangle with no area (seen edge-on) holds none.
     */
    static boolean contains(int x1, int y1, int x2, int y2, int x3, int y3, int x, int y) {
        if ((long) (x2 - x1) * (y3 - y1) == (long) (x3 - x1) * (y2 - y1)) {
            return false;
        }
        long d1 = (long) (x - x2) * (y1 - y2) - (long) (x1 - x2) * (y - y2);
        long d2 = (long) (x - x3) * (y2 - y3) - (long) (x2 - x3) * (y - y3);
        long d3 = (long) (x - x1) * (y3 - y1) - (long) (x3 - x1) * (y - y1);
        boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
        boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
        return !(negative && positive);
    }

    /**
     * Fills a triangle with one colour, row by row, inside the clip rows; clipX also clips each
     * row to the clip columns (the raster's width always bounds it).
     */
    static void fill(int x1, int y1, int x2, int y2, int x3, int y3, int rgb, boolean clipX) {
        int[] pixels = ArrayFiller.rasterPixels;
        if (pixels == null) {
            return;
        }
        int left = clipX ? ArrayFiller.clipLeft : 0;
        int right = clipX ? ArrayFiller.clipRight : ArrayFiller.rasterWidth;
        int top = Math.max(ArrayFiller.clipTop, Math.min(y1, Math.min(y2, y3)));
        int bottom = Math.min(ArrayFiller.clipBottom - 1, Math.max(y1, Math.max(y2, y3)));
        int width = ArrayFiller.rasterWidth;
        for (int y = top; y <= bottom; y++) {
            double from = Double.MAX_VALUE;
            double to = -Double.MAX_VALUE;
            int[][] edges = {{x1, y1, x2, y2}, {x2, y2, x3, y3}, {x3, y3, x1, y1}};
            for (int[] edge : edges) {
                int ay = edge[1];
                int by = edge[3];
                if (ay == by) {
                    if (ay == y) {
                        from = Math.min(from, Math.min(edge[0], edge[2]));
                        to = Math.max(to, Math.max(edge[0], edge[2]));
                    }
                    continue;
                }
                if (y < Math.min(ay, by) || y > Math.max(ay, by)) {
                    continue;
                }
                double x = edge[0] + (double) (y - ay) * (edge[2] - edge[0]) / (by - ay);
                from = Math.min(from, x);
                to = Math.max(to, x);
            }
            if (from > to) {
                continue;
            }
            int start = Math.max(left, (int) Math.ceil(from));
            int end = Math.min(right - 1, (int) Math.floor(to));
            int offset = y * width;
            for (int x = start; x <= end; x++) {
                pixels[offset + x] = rgb;
            }
        }
    }
}
