/**
 * Colour helpers for packed RGB values.
 */
public class ColourUtil {

    static int adjustBrightness(int rgb, double brightness) {
        // Each channel is scaled into 0..1, raised to the brightness power and rescaled. A power
        // below 1 brightens: channel 128 at 0.8 becomes 147. rgb >> 16 is not masked, so the top
        // byte must be 0.
        double red = (double) (rgb >> 16) / 256.0D;
        double green = (double) (rgb >> 8 & 255) / 256.0D;
        double blue = (double) (rgb & 255) / 256.0D;
        red = Math.pow(red, brightness);
        green = Math.pow(green, brightness);
        blue = Math.pow(blue, brightness);
        int r = (int) (red * 256.0D);
        int g = (int) (green * 256.0D);
        int b = (int) (blue * 256.0D);
        return b + (g << 8) + (r << 16);
    }
}
