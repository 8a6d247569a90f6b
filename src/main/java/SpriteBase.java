/*
 * Abstract pixel surface bound to an AWT component, exposing an int pixel array, a stride and an
 * offset while leaving setup and drawing to subclasses. Each static factory tries a SoftwareCanvas
 * first and falls back to a BasicCanvas with the same arguments if building or initialising it
 * throws anything. The fill methods only hand this surface's buffer to ArrayFiller as its target.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public abstract class SpriteBase {
	final static int KIND_BASIC = 3;

	/**
	 * Catching Throwable means errors as well as exceptions trigger the fallback; if the
	 * fallback's init also throws, that propagates to the caller.
	 */
	public static SpriteBase createCanvas(int width, int height, Component canvas) {
		try {
			SoftwareCanvas software = new SoftwareCanvas();
			software.init(width, height, canvas, (short) 8220);
			return software;
		} catch (Throwable basic) {
			BasicCanvas software = new BasicCanvas();
			software.init(width, height, canvas, (short) 8220);
			return software;
		}
	}

	/**
	 * Same try-then-fallback construction as createCanvas, with identical arguments.
	 */
	public static SpriteBase create(int width, int height, Component canvas) {
		try {
			SoftwareCanvas software = new SoftwareCanvas();
			software.init(width, height, canvas, (short) 8220);
			return software;
		} catch (Throwable basic) {
			BasicCanvas software = new BasicCanvas();
			software.init(width, height, canvas, (short) 8220);
			return software;
		}
	}

	public static SpriteBase createSurface(int width, int height, Component canvas) {
		try {
			SoftwareCanvas software = new SoftwareCanvas();
			software.init(width, height, canvas, (short) 8220);
			return software;
		} catch (Throwable basic) {
			BasicCanvas software = new BasicCanvas();
			software.init(width, height, canvas, (short) 8220);
			return software;
		}
	}

	public static SpriteBase createSprite(int width, int height, Component canvas) {
		try {
			SoftwareCanvas software = new SoftwareCanvas();
			software.init(width, height, canvas, (short) 8220);
			return software;
		} catch (Throwable basic) {
			BasicCanvas software = new BasicCanvas();
			software.init(width, height, canvas, (short) 8220);
			return software;
		}
	}

	/**
	 * Public array that the fill methods pass to ArrayFiller.
	 */
	public int[] pixels;
	int stride;
	int offset;
	Image image;

	abstract void prepare(int width, int height, Component canvas);
	abstract void init(int width, int height, Component canvas, short k);
	abstract void setup(int width, int height, Component canvas);

	public abstract void drawPlain(Graphics g, int x, int y);
	public abstract void drawFlipped(Graphics g, int x, int y, int width, int height);
	public abstract void drawTinted(Graphics g, int x, int y, int width, int height);
	public abstract void drawAt(Graphics g, int x, int y, int width);
	public abstract void drawMasked(Graphics g, int x, int y, int width, int height);
	public abstract void drawRegion(Graphics g, int x, int y, int width, int height);
	public abstract void drawSimple(Graphics g, int x, int y);
	public abstract void drawScaled(Graphics g, int x, int y, int width, int height, int scale);

	public final void fillClipped() {
		// Passes stride and offset each multiplied by a fixed constant rather than as stored.
		ArrayFiller.setTarget(pixels, stride * 1792262259, offset * 1283636617);
	}

	public final void fillRegion() {
		ArrayFiller.setTarget(pixels, stride * 1792262259, offset * 1283636617);
	}

	public final void fillScaled() {
		ArrayFiller.setTarget(pixels, stride * 1792262259, offset * 1283636617);
	}

	public final void fillBlank() {
		ArrayFiller.setTarget(pixels, stride * 1792262259, offset * 1283636617);
	}

	public final void fillAll(byte b) {
		try {
			// Only this fill method catches a RuntimeException, rethrowing it through
			// HslColour.wrapError with a tag string.
			ArrayFiller.setTarget(pixels, stride * 1792262259, offset * 1283636617);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cd.an(" + ')');
		}
	}

	SpriteBase() {
		try {
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cd.<init>(" + ')');
		}
	}
}
