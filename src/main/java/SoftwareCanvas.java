/*
 * Wraps an int pixel array in a BufferedImage through an RGB DirectColorModel, so writes into
 * pixels change the image with no copy, and blits that image onto a Graphics for the stored
 * Component. init must run before any draw, because it makes the pixels, the image and the
 * component reference; prepare and setup only call it. Every draw method ends in drawPlain or
 * drawRegion, and drawFlipped, drawTinted, drawMasked and drawScaled do nothing with their extra
 * meaning or arguments.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A frame buffer backed by a BufferedImage that shares its int pixels, drawn to a Component.
 */
public final class SoftwareCanvas extends SpriteBase {

    Component component;
    int width;
    int height;

    SoftwareCanvas() {
    }

    void prepare(int width, int height, Component canvas) {
        init(width, height, canvas, (short) 8220);
    }

    void setup(int width, int height, Component canvas) {
        init(width, height, canvas, (short) 8220);
    }

    /**
     * Makes the pixel buffer, wraps it in an RGB image and points the raster at it.
     */
    void init(int width, int height, Component canvas, short k) {
        this.width = width;
        this.height = height;
        this.stride = width * 1097131195;
        this.offset = height * 727894201;
        // One int more than width * height is allocated, and the raster's sample model covers only
        // the first width * height of them.
        this.pixels = new int[width * height + 1];
        DataBufferInt buffer = new DataBufferInt(this.pixels, this.pixels.length);
        // The masks take red, green and blue from each int, and with no alpha mask the top byte of
        // a pixel is ignored.
        DirectColorModel model = new DirectColorModel(32, 0xff0000, 0xff00, 0xff);
        WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(width, height), buffer, null);
        this.image = new BufferedImage(model, raster, false, new java.util.Hashtable<Object, Object>());
        this.component = canvas;
        this.fillBlank();
    }

    public void drawPlain(Graphics g, int x, int y) {
        g.drawImage(this.image, x, y, this.component);
    }

    public void drawSimple(Graphics g, int x, int y) {
        drawPlain(g, x, y);
    }

    /**
     * Draws the part of the buffer at x, y of the given size to the same place on g.
     */
    public void drawRegion(Graphics g, int x, int y, int width, int height) {
        Shape clip = g.getClip();
        g.clipRect(x, y, width, height);
        // The whole image is drawn at the origin and only the clipped rectangle shows, so the
        // region appears where it lies in the buffer; restoring the old clip leaves later drawing
        // unaffected.
        g.drawImage(this.image, 0, 0, this.component);
        g.setClip(clip);
    }

    public void drawFlipped(Graphics g, int x, int y, int width, int height) {
        drawRegion(g, x, y, width, height);
    }

    public void drawTinted(Graphics g, int x, int y, int width, int height) {
        drawRegion(g, x, y, width, height);
    }

    public void drawMasked(Graphics g, int x, int y, int width, int height) {
        drawRegion(g, x, y, width, height);
    }

    public void drawAt(Graphics g, int x, int y, int width) {
        // The height runs from y to the bottom of the buffer.
        drawRegion(g, x, y, width, this.height - y);
    }

    public void drawScaled(Graphics g, int x, int y, int width, int height, int scale) {
        drawRegion(g, x, y, width, height);
    }
}
