/**
 * The 3D raster state: sine and cosine tables, brightness and the texture source.
 */
public class ColorScaler {


    /**
     * Both tables cover a full turn: entry i is the angle i * 2π / 2048, scaled by 65536 in fixed
     * point. At i = 512, sine is 65536 and cosine truncates to 0.
     */
    static int[] sineTable = new int[2048];
    static int[] cosineTable = new int[2048];
    static IndexedDataSource activeCache;

    static {
        for (int i = 0; i < 2048; i++) {
            sineTable[i] = (int) (65536.0 * Math.sin(i * Math.PI / 1024.0));
            cosineTable[i] = (int) (65536.0 * Math.cos(i * Math.PI / 1024.0));
        }
    }

    /**
     * RGB of each 16-bit HSL colour (hue / 4 in bits 10-15, saturation / 32 in bits 7-9,
     * lightness / 2 in bits 0-6), at the brightness last set.
     */
    static int[] palette = new int[65536];

    static {
        // The palette is filled at brightness 0.8 when the class loads, so it can be used before
        // setScale is called again.
        setScale(0.8);
    }

    /**
     * Fills the palette at the given brightness (a power each channel is raised to; smaller is
     * brighter).
     */
    static void setScale(double brightness) {
        for (int hsl = 0; hsl < 65536; hsl++) {
            // Half a band is added to hue (1/128 of a 1/64 band) and to saturation (1/16 of a 1/8
            // band), so each code maps to the middle of its band. Lightness gets no such offset.
            double hue = (hsl >> 10 & 63) / 64.0 + 1.0 / 128.0;
            double saturation = (hsl >> 7 & 7) / 8.0 + 1.0 / 16.0;
            double lightness = (hsl & 127) / 128.0;
            double red = lightness;
            double green = lightness;
            double blue = lightness;
            if (saturation != 0.0) {
                double high = lightness < 0.5 ? lightness * (1.0 + saturation) : lightness + saturation - lightness * saturation;
                double low = 2.0 * lightness - high;
                red = hueChannel(low, high, hue + 1.0 / 3.0);
                green = hueChannel(low, high, hue);
                blue = hueChannel(low, high, hue - 1.0 / 3.0);
            }
            int rgb = (int) (red * 256.0) << 16 | (int) (green * 256.0) << 8 | (int) (blue * 256.0);
            rgb = ColourUtil.adjustBrightness(rgb, brightness);
            // A result of 0 is stored as 1, so no palette entry is ever 0.
            palette[hsl] = rgb == 0 ? 1 : rgb;
        }
    }

    /**
     * Wraps hue into 0..1, then gives the channel value: it rises from low to high over the first
     * sixth, holds high up to one half, falls back to low by two thirds, and is low after that.
     */
    static double hueChannel(double low, double high, double hue) {
        if (hue < 0.0) {
            hue += 1.0;
        }
        if (hue > 1.0) {
            hue -= 1.0;
        }
        if (6.0 * hue < 1.0) {
            return low + (high - low) * 6.0 * hue;
        }
        if (2.0 * hue < 1.0) {
            return high;
        }
        if (3.0 * hue < 2.0) {
            return low + (high - low) * (2.0 / 3.0 - hue) * 6.0;
        }
        return low;
    }

    /**
     * Set when one of the next triangle's corners lies left or right of the clip.
     */
    static boolean clipX;

    static void prepareTriangle(int x1, int x2, int x3) {
        // prepareTriangle must run before fillTriangle for the same triangle, because fillTriangle
        // only passes on this flag as it stands.
        clipX = x1 < ArrayFiller.clipLeft || x2 < ArrayFiller.clipLeft || x3 < ArrayFiller.clipLeft
                || x1 >= ArrayFiller.clipRight || x2 >= ArrayFiller.clipRight || x3 >= ArrayFiller.clipRight;
    }

    /**
     * Fills a triangle with one RGB colour, through the stand-in renderer.
     */
    static void fillTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int color) {
        // The parameters arrive as three y values and then three x values, and are regrouped here
        // into (x, y) pairs.
        StandInRenderer.fill(x1, y1, x2, y2, x3, y3, color, clipX);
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
        // Centres on the midpoint of the clip rectangle, using integer division. For example, a
        // clip from 0 to 512 gives 256.
        centerX = (ArrayFiller.clipLeft + ArrayFiller.clipRight) / 2;
        centerY = (ArrayFiller.clipTop + ArrayFiller.clipBottom) / 2;
    }
}
