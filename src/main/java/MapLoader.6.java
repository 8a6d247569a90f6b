public final class MapLoader {
    static int[][][] tileHeights;
    static int minPlane;

    static {
        tileHeights = new int[4][105][105];
        minPlane = 0;
    }

    /**
     * Covers minX..minX+width and minY..minY+height inclusive, so width 2 spans three columns;
     * only plane 0 is touched and cells outside 0..103 are skipped.
     */
    static final void copyTileEdges(int minX, int minY, int width, int height) {
        for (int y = minY; y <= minY + height; y++) {
            for (int x = minX; x <= minX + width; x++) {
                if (x >= 0 && x < 104 && y >= 0 && y < 104) {
                    // Flag 127 is written on every in-range cell, interior ones included.
                    SampleRecorder.tileFlags[0][x][y] = 127;
                    // Border tiles take the height of their outside neighbour
                    if (x == minX && x > 0) {
                        tileHeights[0][x][y] = tileHeights[0][x - 1][y];
                    }
                    if (x == minX + width && x < 103) {
                        tileHeights[0][x][y] = tileHeights[0][x + 1][y];
                    }
                    // Runs after the x checks, so a corner such as (minX, minY) ends with the
                    // height of the tile below it, not the one to its left.
                    if (minY == y && y > 0) {
                        tileHeights[0][x][y] = tileHeights[0][x][y - 1];
                    }
                    if (height + minY == y && y < 103) {
                        tileHeights[0][x][y] = tileHeights[0][x][y + 1];
                    }
                }
            }
        }
    }

}
