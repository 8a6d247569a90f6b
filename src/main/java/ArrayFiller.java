/**
 * The 2D raster: the pixel target, its clip area, and plain fills and lines drawn into it.
 */
public class ArrayFiller extends BaseDefinition {

    /**
     * Row-major pixels, rasterWidth × rasterHeight; every draw here writes into this array.
     */
    public static int[] rasterPixels;
    public static int rasterWidth;
    public static int rasterHeight;
    /**
     * Clip left and top are inclusive, right and bottom exclusive; all four are zero until
     * setTarget or setClip runs.
     */
    public static int clipLeft = 0;
    public static int clipTop = 0;
    public static int clipRight = 0;
    public static int clipBottom = 0;

    protected ArrayFiller() {
    }

    public static void setTarget(int[] pixels, int width, int height) {
        rasterPixels = pixels;
        rasterWidth = width;
        rasterHeight = height;
        // A new target always starts with its full area as the clip.
        setClip(0, 0, width, height);
    }

    public static void resetClip() {
        clipLeft = 0;
        clipTop = 0;
        clipRight = rasterWidth;
        clipBottom = rasterHeight;
    }

    public static void setClip(int left, int top, int right, int bottom) {
        // Only the outer edges are clamped to the raster; a left beyond right gives an area in
        // which nothing draws.
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        if (right > rasterWidth) {
            right = rasterWidth;
        }
        if (bottom > rasterHeight) {
            bottom = rasterHeight;
        }
        clipLeft = left;
        clipTop = top;
        clipRight = right;
        clipBottom = bottom;
    }

    /**
     * state needs at least four entries, in the order left, top, right, bottom that restoreClip
     * reads back.
     */
    public static void saveClip(int[] state) {
        state[0] = clipLeft;
        state[1] = clipTop;
        state[2] = clipRight;
        state[3] = clipBottom;
    }

    public static void restoreClip(int[] state) {
        clipLeft = state[0];
        clipTop = state[1];
        clipRight = state[2];
        clipBottom = state[3];
    }

    /**
     * Clears the whole raster to black.
     */
    public static void fillDefaults() {
        if (rasterPixels == null) {
            return;
        }
        int count = rasterWidth * rasterHeight;
        // The loop also stops at the array's end, so a short array is never overrun.
        for (int i = 0; i < count && i < rasterPixels.length; i++) {
            rasterPixels[i] = 0;
        }
    }

    public static void fillRect(int x, int y, int width, int height, int color) {
        // e.g. x = -5 and width 20 with clip left 0 become x = 0 and width 15; a width or height
        // at or below 0 draws nothing.
        if (x < clipLeft) {
            width -= clipLeft - x;
            x = clipLeft;
        }
        if (y < clipTop) {
            height -= clipTop - y;
            y = clipTop;
        }
        if (x + width > clipRight) {
            width = clipRight - x;
        }
        if (y + height > clipBottom) {
            height = clipBottom - y;
        }
        for (int row = 0; row < height; row++) {
            int index = x + (y + row) * rasterWidth;
            for (int col = 0; col < width; col++) {
                rasterPixels[index++] = color;
            }
        }
    }

    /**
     * Fills a rectangle with a vertical gradient from topColor to bottomColor.
     */
    public static void fillGradient(int x, int y, int width, int height, int topColor, int bottomColor) {
        if (height <= 0) {
            return;
        }
        for (int row = 0; row < height; row++) {
            // Each row weighs the top colour by height - row and the bottom colour by row; e.g.
            // with height 4, row 1 is three quarters top. The last row still holds 1/height of
            // topColor.
            int r = ((topColor >> 16 & 0xff) * (height - row) + (bottomColor >> 16 & 0xff) * row) / height;
            int g = ((topColor >> 8 & 0xff) * (height - row) + (bottomColor >> 8 & 0xff) * row) / height;
            int b = ((topColor & 0xff) * (height - row) + (bottomColor & 0xff) * row) / height;
            // Rows go through drawHorizontalLine, so the gradient is clipped.
            drawHorizontalLine(x, y + row, width, r << 16 | g << 8 | b);
        }
    }

    public static void drawRect(int x, int y, int width, int height, int color) {
        drawHorizontalLine(x, y, width, color);
        // Height 1 draws the same row twice, and the sides span the full height.
        drawHorizontalLine(x, y + height - 1, width, color);
        drawVerticalLine(x, y, height, color);
        drawVerticalLine(x + width - 1, y, height, color);
    }

    public static void drawHorizontalLine(int x, int y, int length, int color) {
        if (y < clipTop || y >= clipBottom) {
            return;
        }
        if (x < clipLeft) {
            length -= clipLeft - x;
            x = clipLeft;
        }
        if (x + length > clipRight) {
            length = clipRight - x;
        }
        // A point's index is x + y × rasterWidth; the vertical line below steps by rasterWidth per
        // row.
        int index = x + y * rasterWidth;
        for (int i = 0; i < length; i++) {
            rasterPixels[index + i] = color;
        }
    }

    public static void drawVerticalLine(int x, int y, int length, int color) {
        if (x < clipLeft || x >= clipRight) {
            return;
        }
        if (y < clipTop) {
            length -= clipTop - y;
            y = clipTop;
        }
        if (y + length > clipBottom) {
            length = clipBottom - y;
        }
        int index = x + y * rasterWidth;
        for (int i = 0; i < length; i++) {
            rasterPixels[index + i * rasterWidth] = color;
        }
    }

    /**
     * Narrows the clip area to its overlap with the given bounds.
     */
    public static void setClipBounds(int left, int top, int right, int bottom) {
        // This can only shrink the area, never widen it; setClip or restoreClip widen it.
        if (clipLeft < left) {
            clipLeft = left;
        }
        if (clipTop < top) {
            clipTop = top;
        }
        if (clipRight > right) {
            clipRight = right;
        }
        if (clipBottom > bottom) {
            clipBottom = bottom;
        }
    }

    /**
     * Blends color over a rectangle, alpha out of 256.
     */
    public static void fillRectAlpha(int x, int y, int width, int height, int color, int alpha) {
        // Each row goes through blendHorizontalLine, so rows outside the clip are skipped.
        for (int row = y; row < y + height; row++) {
            blendHorizontalLine(x, row, width, color, alpha);
        }
    }

    /**
     * Blends color over a rectangle's outline, alpha out of 256.
     */
    public static void fillRectShaded(int x, int y, int width, int height, int color, int alpha) {
        blendHorizontalLine(x, y, width, color, alpha);
        blendHorizontalLine(x, y + height - 1, width, color, alpha);
        // Inner rows get one pixel in each side column, so the corners are blended only once, by
        // the top and bottom rows.
        for (int row = y + 1; row < y + height - 1; row++) {
            blendHorizontalLine(x, row, 1, color, alpha);
            blendHorizontalLine(x + width - 1, row, 1, color, alpha);
        }
    }

    static void blendHorizontalLine(int x, int y, int length, int color, int alpha) {
        if (y < clipTop || y >= clipBottom) {
            return;
        }
        if (x < clipLeft) {
            length -= clipLeft - x;
            x = clipLeft;
        }
        if (x + length > clipRight) {
            length = clipRight - x;
        }
        // Red and blue share one multiply, with the 8-bit gap between them holding each product;
        // the masks keep each product's high byte and the shift divides by 256. E.g. white at
        // alpha 128 over black gives 0x7F7F7F.
        int keep = 256 - alpha;
        int redBlue = (color & 0xff00ff) * alpha;
        int green = (color & 0xff00) * alpha;
        int index = x + y * rasterWidth;
        for (int i = 0; i < length; i++, index++) {
            int under = rasterPixels[index];
            rasterPixels[index] = (redBlue + (under & 0xff00ff) * keep & 0xff00ff00) + (green + (under & 0xff00) * keep & 0xff0000) >>> 8;
        }
    }

    /**
     * Fills a shape given row by row: row i starts offsets[i] pixels right of x and is widths[i] long.
     */
    public static void drawTiled(int x, int y, int color, int[] offsets, int[] widths) {
        // Rows stop at the shorter of the two arrays.
        for (int row = 0; row < offsets.length && row < widths.length; row++) {
            drawHorizontalLine(x + offsets[row], y + row, widths[row], color);
        }
    }

    /**
     * Draws a straight line between two points, both ends included.
     */
    public static void drawLine(int x1, int y1, int x2, int y2, int color) {
        int dx = Math.abs(x2 - x1);
        int dy = -Math.abs(y2 - y1);
        int stepX = x1 < x2 ? 1 : -1;
        int stepY = y1 < y2 ? 1 : -1;
        // Bresenham error with dy negative; a diagonal step moves both axes in the same pass.
        int error = dx + dy;
        while (true) {
            // Each pixel is clip-tested on its own, so a line may run partly outside the area.
            if (x1 >= clipLeft && x1 < clipRight && y1 >= clipTop && y1 < clipBottom) {
                rasterPixels[x1 + y1 * rasterWidth] = color;
            }
            if (x1 == x2 && y1 == y2) {
                return;
            }
            int doubled = 2 * error;
            if (doubled >= dy) {
                error += dy;
                x1 += stepX;
            }
            if (doubled <= dx) {
                error += dx;
                y1 += stepY;
            }
        }
    }
}
