/*
 * Keeps a pixel buffer of 0xRRGGBB ints and shows it through an AWT Image that uses this object as
 * its own ImageProducer. init must run first: it sizes the buffer, builds the image from the
 * canvas, lets prepareImage register the consumer through startProduction and addConsumer, then
 * calls fillBlank. Each draw call first pushes the buffer to the consumer as a finished frame,
 * either all of it or one region, and then draws the image onto the given Graphics, clipped for
 * regions. The consumer is reached only through synchronized methods, since AWT may add or remove
 * it from another thread.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * A frame buffer fed to an AWT Image through an ImageProducer, drawn to a Component.
 */
public final class BasicCanvas extends SpriteBase implements ImageProducer, ImageObserver {

    static int[] greenFlamePalette;
    static ClippedRasterBlitter smallFont;
    Component component;
    int width;
    int height;
    ColorModel colorModel;
    ImageConsumer consumer;

    BasicCanvas() {
    }

    void prepare(int width, int height, Component canvas) {
        init(width, height, canvas, (short) 8220);
    }

    void setup(int width, int height, Component canvas) {
        init(width, height, canvas, (short) 8220);
    }

    /**
     * Makes the pixel buffer and an image fed from it, and points the raster at it.
     */
    void init(int width, int height, Component canvas, short k) {
        this.width = width;
        this.height = height;
        // The inherited stride and offset hold the width and height through their multipliers.
        this.stride = width * 1097131195;
        this.offset = height * 727894201;
        this.pixels = new int[width * height + 1];
        // 32-bit pixels are read as 0xRRGGBB, with no alpha mask.
        this.colorModel = new DirectColorModel(32, 0xff0000, 0xff00, 0xff);
        this.component = canvas;
        // The canvas is this image's producer, so prepareImage later reaches startProduction and
        // registers the consumer.
        this.image = canvas.createImage(this);
        // sendPixels does nothing before a consumer is registered; sending again after each
        // prepare gives the image the buffer once a consumer exists.
        this.sendPixels();
        canvas.prepareImage(this.image, this);
        this.sendPixels();
        canvas.prepareImage(this.image, this);
        this.sendPixels();
        canvas.prepareImage(this.image, this);
        this.fillBlank();
    }

    /**
     * Hands the whole buffer to the image's consumer as a finished frame.
     */
    synchronized void sendPixels() {
        if (this.consumer != null) {
            this.consumer.setPixels(0, 0, this.width, this.height, this.colorModel, this.pixels, 0, this.width);
            this.consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
        }
    }

    /**
     * Hands part of the buffer to the image's consumer as a finished frame.
     */
    synchronized void sendPixels(int x, int y, int width, int height) {
        if (this.consumer != null) {
            // The buffer offset of (x, y) with the full width as scan size lets the consumer take
            // just that sub-rectangle.
            this.consumer.setPixels(x, y, width, height, this.colorModel, this.pixels, x + y * this.width, this.width);
            this.consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
        }
    }

    public void drawPlain(Graphics g, int x, int y) {
        this.sendPixels();
        g.drawImage(this.image, x, y, this);
    }

    public void drawSimple(Graphics g, int x, int y) {
        drawPlain(g, x, y);
    }

    /**
     * Draws the part of the buffer at x, y of the given size to the same place on g.
     */
    public void drawRegion(Graphics g, int x, int y, int width, int height) {
        this.sendPixels(x, y, width, height);
        Shape clip = g.getClip();
        // The image is drawn at 0, 0 under the clip, so buffer point (x, y) lands at (x, y) on g;
        // the old clip is put back after.
        g.clipRect(x, y, width, height);
        g.drawImage(this.image, 0, 0, this);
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
        // The height runs from y down to the buffer's bottom.
        drawRegion(g, x, y, width, this.height - y);
    }

    public void drawScaled(Graphics g, int x, int y, int width, int height, int scale) {
        drawRegion(g, x, y, width, height);
    }

    public synchronized void addConsumer(ImageConsumer consumer) {
        this.consumer = consumer;
        consumer.setDimensions(this.width, this.height);
        consumer.setProperties(null);
        consumer.setColorModel(this.colorModel);
        // The hints promise whole top-down scanlines, sent in one pass, as one frame.
        consumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);
    }

    public synchronized boolean isConsumer(ImageConsumer consumer) {
        return this.consumer == consumer;
    }

    public synchronized void removeConsumer(ImageConsumer consumer) {
        if (this.consumer == consumer) {
            this.consumer = null;
        }
    }

    public void startProduction(ImageConsumer consumer) {
        addConsumer(consumer);
    }

    /**
     * Resend requests are ignored; the next sendPixels brings the buffer.
     */
    public void requestTopDownLeftRightResend(ImageConsumer consumer) {
    }

    public boolean imageUpdate(Image image, int flags, int x, int y, int width, int height) {
        // Returning true keeps AWT sending image updates.
        return true;
    }
}
