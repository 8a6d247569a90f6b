/**
 * The font base: glyph metrics and string drawing into the raster.
 */
public abstract class StringEncoder extends ArrayFiller {

    /** Advance in pixels of each of the 256 characters. */
    int[] advances;
    public int ascent = 0;
    int[] glyphOffsetsX;
    int[] glyphOffsetsY;
    int[] glyphWidths;
    int[] glyphHeights;
    byte[][] glyphs;

    /**
     * A font from its metrics alone; it measures text but draws no glyphs.
     */
    StringEncoder(byte[] metrics) {
        readMetrics(metrics);
    }

    StringEncoder(byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] glyphs) {
        this.glyphOffsetsX = offsetsX;
        this.glyphOffsetsY = offsetsY;
        this.glyphWidths = widths;
        this.glyphHeights = heights;
        this.glyphs = glyphs;
        readMetrics(metrics);
    }

    /**
     * Reads 256 advances and the ascent (one unsigned byte each); without them each advance is the
     * glyph's offset plus width and the ascent the tallest glyph above the baseline.
     */
    void readMetrics(byte[] metrics) {
        this.advances = new int[256];
        if (metrics != null && metrics.length >= 257) {
            for (int i = 0; i < 256; i++) {
                this.advances[i] = metrics[i] & 255;
            }
            this.ascent = metrics[256] & 255;
            return;
        }
        if (this.glyphWidths == null) {
            return;
        }
        for (int i = 0; i < 256 && i < this.glyphWidths.length; i++) {
            this.advances[i] = this.glyphOffsetsX[i] + this.glyphWidths[i];
            if (this.glyphHeights[i] + this.glyphOffsetsY[i] > this.ascent) {
                this.ascent = this.glyphHeights[i] + this.glyphOffsetsY[i];
            }
        }
    }

    abstract void drawClippedFlipped(byte[] glyph, int x, int y, int width, int height, int color);

    abstract void drawClippedTransparent(byte[] glyph, int x, int y, int width, int height, int color);

    abstract void drawClippedAlpha(byte[] glyph, int x, int y, int width, int height, int color, int alpha);

    abstract void drawClippedOpaque(byte[] glyph, int x, int y, int width, int height, int color, int alpha);

    abstract void drawClippedMasked(byte[] glyph, int x, int y, int width, int height, int color);

    /**
     * Copies color into the raster wherever the glyph has a set pixel.
     */
    static void drawGlyph(int[] raster, byte[] glyph, int color, int srcIndex, int dstIndex, int width, int height, int dstStride, int srcStride) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (glyph[srcIndex++] != 0) {
                    raster[dstIndex] = color;
                }
                dstIndex++;
            }
            dstIndex += dstStride;
            srcIndex += srcStride;
        }
    }

    /**
     * As drawGlyph, blending color over the raster with alpha out of 256.
     */
    static void drawGlyphAlpha(int[] raster, byte[] glyph, int color, int srcIndex, int dstIndex, int width, int height, int dstStride, int srcStride, int alpha) {
        int keep = 256 - alpha;
        int redBlue = (color & 0xff00ff) * alpha;
        int green = (color & 0xff00) * alpha;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (glyph[srcIndex++] != 0) {
                    int under = raster[dstIndex];
                    raster[dstIndex] = (redBlue + (under & 0xff00ff) * keep & 0xff00ff00)
                            + (green + (under & 0xff00) * keep & 0xff0000) >>> 8;
                }
                dstIndex++;
            }
            dstIndex += dstStride;
            srcIndex += srcStride;
        }
    }

    /**
     * Escapes the angle brackets of plain text so they show instead of starting tags.
     */
    public static String formatText(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("<lt>");
            } else if (c == '>') {
                out.append("<gt>");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * The width of text in pixels; tags take no room.
     */
    public int getTextWidth(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int end = c == '<' ? text.indexOf('>', i + 1) : -1;
            if (end != -1) {
                String tag = text.substring(i + 1, end);
                i = end;
                if (tag.equals("lt")) {
                    c = '<';
                } else if (tag.equals("gt")) {
                    c = '>';
                } else {
                    continue;
                }
            }
            width += this.advances[charIndex(c)];
        }
        return width;
    }

    public void drawLeft(String text, int x, int y, int color, int shadow) {
        if (text == null) {
            return;
        }
        if (shadow != -1) {
            drawText(text, x + 1, y + 1, shadow, true);
        }
        drawText(text, x, y, color, false);
    }

    public void drawCentered(String text, int x, int y, int color, int shadow) {
        if (text != null) {
            drawLeft(text, x - getTextWidth(text) / 2, y, color, shadow);
        }
    }

    public void drawRight(String text, int x, int y, int color, int shadow) {
        if (text != null) {
            drawLeft(text, x - getTextWidth(text), y, color, shadow);
        }
    }

    /**
     * Draws text with its baseline at y; a col tag changes the colour unless this is the shadow pass.
     */
    void drawText(String text, int x, int y, int color, boolean shadowPass) {
        int baseColor = color;
        y -= this.ascent;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int end = c == '<' ? text.indexOf('>', i + 1) : -1;
            if (end != -1) {
                String tag = text.substring(i + 1, end);
                i = end;
                if (tag.equals("lt")) {
                    c = '<';
                } else if (tag.equals("gt")) {
                    c = '>';
                } else {
                    if (!shadowPass && tag.startsWith("col=")) {
                        try {
                            color = Integer.parseInt(tag.substring(4), 16);
                        } catch (NumberFormatException e) {
                            color = baseColor;
                        }
                    } else if (!shadowPass && tag.equals("/col")) {
                        color = baseColor;
                    }
                    continue;
                }
            }
            int index = charIndex(c);
            if (this.glyphs != null && index < this.glyphs.length && this.glyphs[index] != null) {
                drawClippedFlipped(this.glyphs[index], x + this.glyphOffsetsX[index], y + this.glyphOffsetsY[index], this.glyphWidths[index], this.glyphHeights[index], color);
            }
            x += this.advances[index];
        }
    }

    /**
     * Breaks text into lines at br tags and, when maxWidth is above 0, before words that would pass it.
     */
    String[] splitLines(String text, int maxWidth) {
        java.util.ArrayList<String> lines = new java.util.ArrayList<String>();
        for (String part : text.split("<br>", -1)) {
            if (maxWidth <= 0 || getTextWidth(part) <= maxWidth) {
                lines.add(part);
                continue;
            }
            String line = "";
            for (String word : part.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && getTextWidth(joined) > maxWidth) {
                    lines.add(line);
                    line = word;
                } else {
                    line = joined;
                }
            }
            lines.add(line);
        }
        return lines.toArray(new String[0]);
    }

    public int lineCount(String text, int maxWidth) {
        return splitLines(text, maxWidth).length;
    }

    public int maxLineWidth(String text, int maxWidth) {
        int widest = 0;
        for (String line : splitLines(text, maxWidth)) {
            widest = Math.max(widest, getTextWidth(line));
        }
        return widest;
    }

    /**
     * Draws wrapped text in a box: xAlign and yAlign are 0 left/top, 1 centre, 2 right/bottom; a
     * lineHeight of 0 uses the ascent. Returns the number of lines.
     */
    public int drawLines(String text, int x, int y, int width, int height, int color, int shadow, int xAlign, int yAlign, int lineHeight) {
        if (text == null) {
            return 0;
        }
        if (lineHeight == 0) {
            lineHeight = this.ascent;
        }
        String[] lines = splitLines(text, width);
        int top;
        if (yAlign == 1) {
            top = y + (height - lineHeight * lines.length) / 2 + this.ascent;
        } else if (yAlign == 2) {
            top = y + height - lineHeight * (lines.length - 1);
        } else {
            top = y + this.ascent;
        }
        for (int i = 0; i < lines.length; i++) {
            int lineY = top + i * lineHeight;
            if (xAlign == 1) {
                drawCentered(lines[i], x + width / 2, lineY, color, shadow);
            } else if (xAlign == 2) {
                drawRight(lines[i], x + width, lineY, color, shadow);
            } else {
                drawLeft(lines[i], x, lineY, color, shadow);
            }
        }
        return lines.length;
    }

    static int charIndex(char c) {
        return Cp1252Codec.encodeChar(c) & 255;
    }
}
