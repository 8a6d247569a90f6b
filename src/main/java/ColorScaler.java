/**
 * The 3D raster state: sine and cosine tables, brightness and the texture source.
 */
public class ColorScaler {


    static int[] sineTable = new int[2048];
    static int[] cosineTable = new int[2048];
    static IndexedDataSource activeCache;

    static {
        for (int i = 0; i < 2048; i++) {
            sineTable[i] = (int) (65536.0 * Math.sin(i * Math.PI / 1024.0));
            cosineTable[i] = (int) (65536.0 * Math.cos(i * Math.PI / 1024.0));
        }
    }

    static void setScale(double brightness) {
        throw new UnsupportedOperationException("gap");
    }

    static void prepareTriangle(int x1, int x2, int x3) {
        throw new UnsupportedOperationException("gap");
    }

    static void fillTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int color) {
        throw new UnsupportedOperationException("gap");
    }

    static boolean drawFlag = true;

    static int centerX;

    static int centerY;

    /**
     * Sets the screen point that 3D drawing is centred on.
     */
    static void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    /**
     * Points 3D drawing at the current raster target again.
     */
    static void reset() {
        centerX = (ArrayFiller.clipLeft + ArrayFiller.clipRight) / 2;
        centerY = (ArrayFiller.clipTop + ArrayFiller.clipBottom) / 2;
    }
}
