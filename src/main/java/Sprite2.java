/**
 * A true-colour sprite: one RGB int per pixel, 0 transparent.
 */
public final class Sprite2 extends ArrayFiller {

    /**
     * Row-major, width times height entries: entry x + y * width is pixel (x, y), and 0 marks an
     * empty pixel that every draw method skips except drawTransformed.
     */
    public int[] pixels;
    public int width;
    public int height;
    /**
     * Where the stored pixels sit inside the targetWidth by targetHeight box; draws add it to
     * their position, and mirroring and pad recompute it.
     */
    public int offsetX;
    public int offsetY;
    /**
     * The full box the pixels belong to, which may be larger than width by height; scaling,
     * rotation and pad measure against it.
     */
    public int targetWidth;
    public int targetHeight;

    public Sprite2() {
    }

    /**
     * Starts with every pixel empty, no offset, and the box equal to the pixel area.
     */
    public Sprite2(int width, int height) {
        this.pixels = new int[width * height];
        this.width = this.targetWidth = width;
        this.height = this.targetHeight = height;
    }

    /**
     * Decodes an encoded image (JPEG, PNG or GIF); an image that cannot be read leaves an empty sprite.
     */
    public Sprite2(byte[] data, java.awt.Component component) {
        try {
            // ImageIO.read returns null for data it cannot decode, so getWidth then throws and the
            // catch below leaves a 0 by 0 sprite.
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
            this.width = this.targetWidth = image.getWidth();
            this.height = this.targetHeight = image.getHeight();
            this.pixels = new int[this.width * this.height];
            // getRGB fills the array with packed ARGB ints in the default sRGB space, one row
            // every width entries.
            image.getRGB(0, 0, this.width, this.height, this.pixels, 0, this.width);
            for (int i = 0; i < this.pixels.length; i++) {
                // Drops the alpha byte, so emptiness comes from colour alone: any pixel whose RGB
                // is 0 becomes empty, whatever its alpha was.
                this.pixels[i] &= 0xffffff;
            }
        } catch (Exception e) {
            this.width = this.targetWidth = 0;
            this.height = this.targetHeight = 0;
            this.pixels = new int[0];
        }
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /**
     * Returns a left-right mirrored copy.
     */
    public Sprite2 mirrored() {
        Sprite2 copy = new Sprite2(this.width, this.height);
        copy.targetWidth = this.targetWidth;
        copy.targetHeight = this.targetHeight;
        // The stored area keeps its distance from the box's opposite edge: target 20, width 12 and
        // offset 3 give 20 - 12 - 3 = 5, so columns 3..14 become 5..16.
        copy.offsetX = this.targetWidth - this.width - this.offsetX;
        copy.offsetY = this.offsetY;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // Reads row y from its right end, so column x takes source column width - 1 - x.
                copy.pixels[x + y * this.width] = this.pixels[this.width - 1 - x + y * this.width];
            }
        }
        return copy;
    }

    /**
     * Mirrors in place with the same pixel swap and offset rule as mirrored.
     */
    public void mirrorHorizontally() {
        int[] flipped = new int[this.width * this.height];
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                flipped[x + y * this.width] = this.pixels[this.width - 1 - x + y * this.width];
            }
        }
        this.pixels = flipped;
        this.offsetX = this.targetWidth - this.width - this.offsetX;
    }

    public void mirrorVertically() {
        int[] flipped = new int[this.width * this.height];
        for (int y = 0; y < this.height; y++) {
            // Row y of the result is source row height - 1 - y, copied whole.
            System.arraycopy(this.pixels, (this.height - 1 - y) * this.width, flipped, y * this.width, this.width);
        }
        this.pixels = flipped;
        // The same rule as the horizontal offset, applied to rows within targetHeight.
        this.offsetY = this.targetHeight - this.height - this.offsetY;
    }

    /**
     * Expands the pixels to the full target size grown by amount on every side, ready for outlining.
     */
    public void pad(int amount) {
        // Already padded by this amount, so a repeat call leaves the pixels alone.
        if (this.width == this.targetWidth + amount * 2 && this.height == this.targetHeight + amount * 2) {
            return;
        }
        int newWidth = this.targetWidth + amount * 2;
        int newHeight = this.targetHeight + amount * 2;
        int[] grown = new int[newWidth * newHeight];
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // Each pixel moves to its place in the full box plus the margin: with offset (2,
                // 3) and amount 1, source (0, 0) lands at (3, 4). The stored pixels must lie
                // inside the target box, with non-negative offsets and offset plus size within the
                // target, or the index leaves the array.
                grown[x + this.offsetX + amount + (y + this.offsetY + amount) * newWidth] = this.pixels[x + y * this.width];
            }
        }
        this.pixels = grown;
        this.width = newWidth;
        this.height = newHeight;
        // The pixels now start amount pixels before the box's corner, so drawing at the same
        // position keeps the image where it was, with the margin around it.
        this.offsetX = -amount;
        this.offsetY = -amount;
    }

    /**
     * Paints color into every empty pixel that touches a filled one.
     */
    public void outline(int color) {
        // Writes into a fresh array so that newly painted outline pixels are not seen as filled
        // neighbours; the outline stays one pixel thick.
        int[] result = new int[this.width * this.height];
        int index = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++, index++) {
                int pixel = this.pixels[index];
                if (pixel == 0) {
                    // Only the four edge neighbours count; the bounds tests keep the checks from
                    // wrapping to the next row or leaving the array.
                    if (x > 0 && this.pixels[index - 1] != 0
                            || x < this.width - 1 && this.pixels[index + 1] != 0
                            || y > 0 && this.pixels[index - this.width] != 0
                            || y < this.height - 1 && this.pixels[index + this.width] != 0) {
                        pixel = color;
                    }
                }
                result[index] = pixel;
            }
        }
        this.pixels = result;
    }

    /**
     * Paints color into empty pixels whose upper-left neighbour is filled.
     */
    public void shadow(int color) {
        // Walks backwards from the bottom-right so each upper-left neighbour is read before it
        // could be painted, keeping the shadow one pixel deep; row 0 and column 0 have no such
        // neighbour and are skipped.
        for (int y = this.height - 1; y > 0; y--) {
            int row = y * this.width;
            for (int x = this.width - 1; x > 0; x--) {
                if (this.pixels[x + row] == 0 && this.pixels[x + row - 1 - this.width] != 0) {
                    this.pixels[x + row] = color;
                }
            }
        }
    }

    /**
     * Draws the sprite with its offset, empty pixels left out, clipped to the raster's clip area.
     */
    public void drawAt(int x, int y) {
        // Alpha 256 makes blend store each pixel unchanged.
        drawAlpha(x, y, 256);
    }

    public void draw(int x, int y) {
        drawAt(x, y);
    }

    /**
     * Draws the sprite blended over the raster: alpha 256 is opaque, 0 invisible.
     */
    public void drawAlpha(int x, int y, int alpha) {
        // The offset moves from box coordinates to the corner of the stored pixels.
        x += this.offsetX;
        y += this.offsetY;
        for (int row = 0; row < this.height; row++) {
            int dy = y + row;
            // Clipping is tested per row and per pixel against the clip bounds inherited from
            // ArrayFiller.
            if (dy < clipTop || dy >= clipBottom) {
                continue;
            }
            for (int col = 0; col < this.width; col++) {
                int dx = x + col;
                if (dx < clipLeft || dx >= clipRight) {
                    continue;
                }
                int pixel = this.pixels[col + row * this.width];
                if (pixel != 0) {
                    blend(dx + dy * rasterWidth, pixel, alpha);
                }
            }
        }
    }

    /**
     * Draws the sprite with color laid over its filled pixels at alpha out of 256.
     */
    public void drawShaded(int x, int y, int alpha, int color) {
        x += this.offsetX;
        y += this.offsetY;
        // The sprite's colour keeps 256 - alpha and color gets alpha: alpha 0 draws the sprite
        // unchanged and 256 a flat silhouette in color. The raster underneath is replaced, not
        // blended.
        int keep = 256 - alpha;
        for (int row = 0; row < this.height; row++) {
            int dy = y + row;
            if (dy < clipTop || dy >= clipBottom) {
                continue;
            }
            for (int col = 0; col < this.width; col++) {
                int dx = x + col;
                if (dx < clipLeft || dx >= clipRight) {
                    continue;
                }
                int pixel = this.pixels[col + row * this.width];
                if (pixel != 0) {
                    // The same split-channel arithmetic as blend, with the tint in place of the
                    // raster pixel.
                    rasterPixels[dx + dy * rasterWidth] = ((pixel & 0xff00ff) * keep + (color & 0xff00ff) * alpha & 0xff00ff00)
                            + ((pixel & 0xff00) * keep + (color & 0xff00) * alpha & 0xff0000) >>> 8;
                }
            }
        }
    }

    /**
     * Draws the sprite stretched to width by height.
     */
    public void drawScaled(int x, int y, int width, int height) {
        drawScaledAlpha(x, y, width, height, 256);
    }

    public void drawScaledAlpha(int x, int y, int width, int height, int alpha) {
        // Guards the divisions below and skips empty areas.
        if (width <= 0 || height <= 0 || this.targetWidth <= 0 || this.targetHeight <= 0) {
            return;
        }
        for (int dy = 0; dy < height; dy++) {
            int py = y + dy;
            if (py < clipTop || py >= clipBottom) {
                continue;
            }
            // Maps the output row back into the full box, then to the stored rows: a box 10 high
            // drawn 20 tall maps row 7 to 7 * 10 / 20 = 3, minus offsetY. Rows that fall in the
            // margin outside the stored pixels are skipped.
            int sy = dy * this.targetHeight / height - this.offsetY;
            if (sy < 0 || sy >= this.height) {
                continue;
            }
            for (int dx = 0; dx < width; dx++) {
                int px = x + dx;
                if (px < clipLeft || px >= clipRight) {
                    continue;
                }
                // The same nearest-pixel mapping for columns, with no filtering.
                int sx = dx * this.targetWidth / width - this.offsetX;
                if (sx < 0 || sx >= this.width) {
                    continue;
                }
                int pixel = this.pixels[sx + sy * this.width];
                if (pixel != 0) {
                    blend(px + py * rasterWidth, pixel, alpha);
                }
            }
        }
    }

    /**
     * Draws the sprite turned by angle (2048 a full turn) around its centre, placed at centreX, centreY;
     * scale 4096 is the original size.
     */
    public void drawRotated(int centreX, int centreY, int angle, int scale) {
        // 2048 steps make a turn, so angle 512 is a quarter turn.
        double radians = angle * Math.PI * 2.0 / 2048.0;
        // Dividing by scale shrinks the step through the source as the sprite grows: at scale 8192
        // each screen pixel advances half a source pixel.
        double cos = Math.cos(radians) * 4096.0 / scale;
        double sin = Math.sin(radians) * 4096.0 / scale;
        // Half the scaled box's diagonal plus one, so every corner of the turned sprite falls in
        // the square scanned: a 30 by 40 box at scale 8192 gives ceil(50 * 2 / 2) + 1 = 51, a 103
        // by 103 square.
        int radius = (int) Math.ceil(Math.hypot(this.targetWidth, this.targetHeight) * scale / 4096.0 / 2.0) + 1;
        double halfWidth = this.targetWidth / 2.0;
        double halfHeight = this.targetHeight / 2.0;
        for (int dy = -radius; dy <= radius; dy++) {
            int py = centreY + dy;
            if (py < clipTop || py >= clipBottom) {
                continue;
            }
            for (int dx = -radius; dx <= radius; dx++) {
                int px = centreX + dx;
                if (px < clipLeft || px >= clipRight) {
                    continue;
                }
                // Inverse rotation: each screen offset is turned back into box coordinates
                // measured from the box's centre, then shifted into the stored pixels.
                int sx = (int) Math.floor(dx * cos + dy * sin + halfWidth) - this.offsetX;
                int sy = (int) Math.floor(dy * cos - dx * sin + halfHeight) - this.offsetY;
                if (sx < 0 || sy < 0 || sx >= this.width || sy >= this.height) {
                    continue;
                }
                int pixel = this.pixels[sx + sy * this.width];
                if (pixel != 0) {
                    // Stored without blending.
                    rasterPixels[px + py * rasterWidth] = pixel;
                }
            }
        }
    }

    /**
     * Draws the sprite only where the mask has a filled pixel; the mask is laid at the clip area's corner.
     */
    public void drawClipped(Sprite mask, int x, int y) {
        x += this.offsetX;
        y += this.offsetY;
        for (int row = 0; row < this.height; row++) {
            int dy = y + row;
            // The mask is indexed from the clip area's top-left corner, so it moves with the clip
            // and not with the sprite; rows and columns past the mask's size are not drawn.
            int my = dy - clipTop;
            if (dy < clipTop || dy >= clipBottom || my >= mask.height) {
                continue;
            }
            for (int col = 0; col < this.width; col++) {
                int dx = x + col;
                int mx = dx - clipLeft;
                if (dx < clipLeft || dx >= clipRight || mx >= mask.width) {
                    continue;
                }
                int pixel = this.pixels[col + row * this.width];
                if (pixel != 0 && mask.pixels[mx + my * mask.width] != 0) {
                    rasterPixels[dx + dy * rasterWidth] = pixel;
                }
            }
        }
    }

    /**
     * Fills a width by height area at x, y with the sprite turned by angle (2048 a full turn) about
     * its anchor point, which lands on the area's centre; zoom 256 is the original size. Row r of
     * the area is drawn only from offsets[r] for widths[r] pixels.
     */
    public void drawTransformed(int x, int y, int width, int height, int anchorX, int anchorY, int angle, int zoom, int[] offsets, int[] widths) {
        if (zoom <= 0) {
            return;
        }
        // Masking keeps the angle within one turn, so negative and large angles wrap.
        double radians = (angle & 2047) * Math.PI * 2.0 / 2048.0;
        // As in drawRotated, zoom divides the step: zoom 512 doubles the size, each screen pixel
        // stepping half a source pixel.
        double cos = Math.cos(radians) * 256.0 / zoom;
        double sin = Math.sin(radians) * 256.0 / zoom;
        // Rows past the end of offsets are not drawn; widths needs an entry for every row that is.
        for (int row = 0; row < height && row < offsets.length; row++) {
            int py = y + row;
            if (py < clipTop || py >= clipBottom) {
                continue;
            }
            // Offsets are measured from the area's centre, which maps onto the anchor.
            int dy = row - height / 2;
            for (int col = offsets[row]; col < offsets[row] + widths[row]; col++) {
                int px = x + col;
                if (px < clipLeft || px >= clipRight) {
                    continue;
                }
                int dx = col - width / 2;
                int sx = anchorX + (int) Math.floor(dx * cos + dy * sin) - this.offsetX;
                int sy = anchorY + (int) Math.floor(dy * cos - dx * sin) - this.offsetY;
                if (sx >= 0 && sy >= 0 && sx < this.width && sy < this.height) {
                    // Copies every pixel that lands in the sprite, empty ones included, so 0
                    // overwrites the raster here.
                    rasterPixels[px + py * rasterWidth] = this.pixels[sx + sy * this.width];
                }
            }
        }
    }

    private static void blend(int index, int pixel, int alpha) {
        // Full alpha or more stores the pixel as it is.
        if (alpha >= 256) {
            rasterPixels[index] = pixel;
            return;
        }
        int under = rasterPixels[index];
        int keep = 256 - alpha;
        // Red and blue are weighted together in one int and green alone; the weights sum to 256,
        // so the mask keeps each channel's whole part before the shift. Red 200 over red 100 at
        // alpha 128 gives (200 * 128 + 100 * 128) >> 8 = 150.
        rasterPixels[index] = ((pixel & 0xff00ff) * alpha + (under & 0xff00ff) * keep & 0xff00ff00)
                + ((pixel & 0xff00) * alpha + (under & 0xff00) * keep & 0xff0000) >>> 8;
    }


    /**
     * Makes this sprite the raster's drawing target.
     */
    public void bind() {
        ArrayFiller.setTarget(pixels, width, height);
    }

    /**
     * Fills the width by height area at x, y with the sprite turned by angle (radians) about its
     * point anchorX, anchorY, which lands on the area's centre; scale 256 is the original size.
     */
    public void drawRotated(int x, int y, int width, int height, int anchorX, int anchorY, double angle, int scale) {
        // The same inverse mapping as the other drawRotated, but the angle is in radians and the
        // anchor, not the box centre, lands under the area's centre.
        double cos = Math.cos(angle) * 256.0 / scale;
        double sin = Math.sin(angle) * 256.0 / scale;
        for (int dy = 0; dy < height; dy++) {
            int py = y + dy;
            if (py < clipTop || py >= clipBottom) {
                continue;
            }
            for (int dx = 0; dx < width; dx++) {
                int px = x + dx;
                if (px < clipLeft || px >= clipRight) {
                    continue;
                }
                // Measured from the area's centre with halves kept, so an area 4 wide has its
                // centre at 2.0.
                double rx = dx - width / 2.0;
                double ry = dy - height / 2.0;
                int sx = (int) Math.floor(rx * cos + ry * sin + anchorX) - this.offsetX;
                int sy = (int) Math.floor(ry * cos - rx * sin + anchorY) - this.offsetY;
                if (sx < 0 || sy < 0 || sx >= this.width || sy >= this.height) {
                    continue;
                }
                int pixel = this.pixels[sx + sy * this.width];
                if (pixel != 0) {
                    rasterPixels[px + py * rasterWidth] = pixel;
                }
            }
        }
    }
}
