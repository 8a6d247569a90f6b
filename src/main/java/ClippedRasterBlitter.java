/**
 * Clips a glyph rectangle against the clip bounds inherited from StringEncoder and hands the
 * visible part to drawGlyph or drawGlyphAlpha, which draw into rasterPixels. All five overrides
 * run the same four clipping steps: top, bottom, left, then right. drawClippedAlpha and
 * drawClippedOpaque differ only in passing alpha on to drawGlyphAlpha. dstOff acts as the x
 * coordinate and srcOff as the y coordinate. The byte array is read as width bytes per row, and
 * srcIndex, srcStride and dstStride tell the drawing routine where to start and how far to skip
 * after each row.
 */
public final class ClippedRasterBlitter extends StringEncoder {
    public ClippedRasterBlitter(byte[] src) {
        super(src);
    }

    public ClippedRasterBlitter(byte[] src, int[] dst, int[] pal, int[] perColor, int[] offY, int[] offU, byte[][] offV) {
        super(src, dst, pal, perColor, offY, offU, offV);
    }

    @Override
    final void drawClippedFlipped(byte[] dst, int dstOff, int srcOff, int width, int height, int color) {
        // dstRow is the linear raster index of the top-left pixel, x + y * rasterWidth. With
        // rasterWidth 100, x 5 and y 3 it is 305.
        int dstRow = dstOff + srcOff * rasterWidth;
        // dstStride is the jump from the end of one drawn row to the start of the next. For width
        // 10 on a raster 100 wide it is 90. srcStride counts glyph bytes skipped per row, and
        // srcIndex is the first glyph byte read.
        int dstStride = rasterWidth - width;
        int srcStride = 0;
        int srcIndex = 0;
        // The top clip runs before any width change, so off * width skips whole rows of the
        // unclipped glyph. Run after the left clip, it would skip too few bytes per row.
        if (srcOff < clipTop) {
            int off = clipTop - srcOff;
            height -= off;
            srcOff = clipTop;
            srcIndex += off * width;
            dstRow += off * rasterWidth;
        }
        // clipBottom is exclusive: height shrinks until y + height equals clipBottom, and it may
        // reach zero or below.
        if (srcOff + height > clipBottom) {
            height -= srcOff + height - clipBottom;
        }
        // The left clip moves the start right by off in both glyph and raster. Adding off to both
        // strides keeps dstStride equal to rasterWidth - width, and srcStride equal to the
        // unclipped width minus the drawn width.
        if (dstOff < clipLeft) {
            int off = clipLeft - dstOff;
            width -= off;
            dstOff = clipLeft;
            srcIndex += off;
            dstRow += off;
            srcStride += off;
            dstStride += off;
        }
        // clipRight is exclusive. Only the width and strides change here, because the row start
        // does not move.
        if (dstOff + width > clipRight) {
            int off = dstOff + width - clipRight;
            width -= off;
            srcStride += off;
            dstStride += off;
        }
        // A glyph lying wholly outside the clip ends with a zero or negative size and draws
        // nothing.
        if (width > 0 && height > 0) {
            drawGlyph(rasterPixels, dst, color, srcIndex, dstRow, width, height, dstStride, srcStride);
        }
    }

    @Override
    final void drawClippedTransparent(byte[] dst, int dstOff, int srcOff, int width, int height, int color) {
        // Same clipping as drawClippedFlipped, ending in drawGlyph.
        int dstRow = dstOff + srcOff * rasterWidth;
        int dstStride = rasterWidth - width;
        int srcStride = 0;
        int srcIndex = 0;
        if (srcOff < clipTop) {
            int off = clipTop - srcOff;
            height -= off;
            srcOff = clipTop;
            srcIndex += off * width;
            dstRow += off * rasterWidth;
        }
        if (srcOff + height > clipBottom) {
            height -= srcOff + height - clipBottom;
        }
        if (dstOff < clipLeft) {
            int off = clipLeft - dstOff;
            width -= off;
            dstOff = clipLeft;
            srcIndex += off;
            dstRow += off;
            srcStride += off;
            dstStride += off;
        }
        if (dstOff + width > clipRight) {
            int off = dstOff + width - clipRight;
            width -= off;
            srcStride += off;
            dstStride += off;
        }
        if (width > 0 && height > 0) {
            drawGlyph(rasterPixels, dst, color, srcIndex, dstRow, width, height, dstStride, srcStride);
        }
    }

    @Override
    final void drawClippedAlpha(byte[] dst, int dstOff, int srcOff, int width, int height, int color, int alpha) {
        // Same clipping, but alpha is passed through to drawGlyphAlpha.
        int dstRow = dstOff + srcOff * rasterWidth;
        int dstStride = rasterWidth - width;
        int srcStride = 0;
        int srcIndex = 0;
        if (srcOff < clipTop) {
            int off = clipTop - srcOff;
            height -= off;
            srcOff = clipTop;
            srcIndex += off * width;
            dstRow += off * rasterWidth;
        }
        if (srcOff + height > clipBottom) {
            height -= srcOff + height - clipBottom;
        }
        if (dstOff < clipLeft) {
            int off = clipLeft - dstOff;
            width -= off;
            dstOff = clipLeft;
            srcIndex += off;
            dstRow += off;
            srcStride += off;
            dstStride += off;
        }
        if (dstOff + width > clipRight) {
            int off = dstOff + width - clipRight;
            width -= off;
            srcStride += off;
            dstStride += off;
        }
        if (width > 0 && height > 0) {
            drawGlyphAlpha(rasterPixels, dst, color, srcIndex, dstRow, width, height, dstStride, srcStride, alpha);
        }
    }

    @Override
    final void drawClippedOpaque(byte[] dst, int dstOff, int srcOff, int width, int height, int color, int alpha) {
        // Identical to drawClippedAlpha, including the call to drawGlyphAlpha.
        int dstRow = dstOff + srcOff * rasterWidth;
        int dstStride = rasterWidth - width;
        int srcStride = 0;
        int srcIndex = 0;
        if (srcOff < clipTop) {
            int off = clipTop - srcOff;
            height -= off;
            srcOff = clipTop;
            srcIndex += off * width;
            dstRow += off * rasterWidth;
        }
        if (srcOff + height > clipBottom) {
            height -= srcOff + height - clipBottom;
        }
        if (dstOff < clipLeft) {
            int off = clipLeft - dstOff;
            width -= off;
            dstOff = clipLeft;
            srcIndex += off;
            dstRow += off;
            srcStride += off;
            dstStride += off;
        }
        if (dstOff + width > clipRight) {
            int off = dstOff + width - clipRight;
            width -= off;
            srcStride += off;
            dstStride += off;
        }
        if (width > 0 && height > 0) {
            drawGlyphAlpha(rasterPixels, dst, color, srcIndex, dstRow, width, height, dstStride, srcStride, alpha);
        }
    }

    @Override
    final void drawClippedMasked(byte[] dst, int dstOff, int srcOff, int width, int height, int color) {
        // Same clipping and drawGlyph call as drawClippedFlipped.
        int dstRow = dstOff + srcOff * rasterWidth;
        int dstStride = rasterWidth - width;
        int srcStride = 0;
        int srcIndex = 0;
        if (srcOff < clipTop) {
            int off = clipTop - srcOff;
            height -= off;
            srcOff = clipTop;
            srcIndex += off * width;
            dstRow += off * rasterWidth;
        }
        if (srcOff + height > clipBottom) {
            height -= srcOff + height - clipBottom;
        }
        if (dstOff < clipLeft) {
            int off = clipLeft - dstOff;
            width -= off;
            dstOff = clipLeft;
            srcIndex += off;
            dstRow += off;
            srcStride += off;
            dstStride += off;
        }
        if (dstOff + width > clipRight) {
            int off = dstOff + width - clipRight;
            width -= off;
            srcStride += off;
            dstStride += off;
        }
        if (width > 0 && height > 0) {
            drawGlyph(rasterPixels, dst, color, srcIndex, dstRow, width, height, dstStride, srcStride);
        }
    }
}
