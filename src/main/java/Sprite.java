/**
 * A palette-indexed sprite: each pixel is a byte index into {@link #palette},
 * and index 0 is transparent.
 *
 * <p>The pixels may cover only part of a larger target area. {@link #offsetX} and
 * {@link #offsetY} place them inside that area, and the resize methods expand the
 * pixel buffer to the full target size.
 */
public final class Sprite extends ArrayFiller {

	// pixels[index] = palette index values (0–255), not colour ints.
	public byte[] pixels;

	// Palette mapping table: colour_value = palette[index].
	public int[] palette;

	// Width of the sprite image in pixels.
	public int width;

	// Height of the sprite image in pixels.
	public int height;

	// Width of the full area the pixels are expanded into when resized.
	public int targetWidth;

	// Horizontal position of the pixels inside the target area.
	public int offsetX;

	// Height of the full area the pixels are expanded into when resized.
	public int targetHeight;

	// Vertical position of the pixels inside the target area.
	public int offsetY;

	Sprite() {
	}

	/**
	 * Draws the sprite at the given position, clipped to the drawing area.
	 *
	 * @param x X position of the sprite (excluding padding offsets)
	 * @param y Y position of the sprite (excluding padding offsets)
	 */
	public void drawPalettedOffset(int x, int y) {
		int drawX = x + this.offsetX;
		int drawY = y + this.offsetY;
		int destOffset = drawX + drawY * rasterWidth;
		int srcOffset = 0;
		int copyHeight = this.height;
		int copyWidth = this.width;
		// Both steps are added after each row. copyWidth + destStep must stay rasterWidth,
		// and copyWidth + srcStep must stay width, so every clipped column is added back to both.
		int destStep = rasterWidth - copyWidth;
		int srcStep = 0;
		int clipped;
		// Clip the top first. srcOffset skips whole rows using copyWidth while it still equals
		// width; after the left clip it would skip too few bytes. Example: width 20 and 3 rows
		// above the area add 60 to srcOffset.
		if (drawY < clipTop) {
			clipped = clipTop - drawY;
			copyHeight -= clipped;
			drawY = clipTop;
			srcOffset += clipped * copyWidth;
			destOffset += clipped * rasterWidth;
		}

		// Uses drawY as moved by the top clip; clipBottom is exclusive.
		if (drawY + copyHeight > clipBottom) {
			copyHeight -= drawY + copyHeight - clipBottom;
		}

		// The left cut advances both start offsets, and both steps grow by the same amount, so
		// every row starts the same number of pixels in.
		if (drawX < clipLeft) {
			clipped = clipLeft - drawX;
			copyWidth -= clipped;
			drawX = clipLeft;
			srcOffset += clipped;
			destOffset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		// Cut pixels sit at the end of each row, so only the steps grow and the start offsets stay
		// put.
		if (drawX + copyWidth > clipRight) {
			clipped = drawX + copyWidth - clipRight;
			copyWidth -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		// A sprite wholly outside the area ends with zero or negative size here and draws nothing.
		if (copyWidth > 0 && copyHeight > 0) {
			blitPaletted(rasterPixels, this.pixels, this.palette, srcOffset, destOffset, copyWidth, copyHeight, destStep, srcStep);
		}
	}

	public void draw(int x, int y) {
		drawPaletted(x, y);
	}

	/**
	 * Draws the current sprite into the target raster using palette lookups.
	 *
	 * @param x screen X coordinate
	 * @param y screen Y coordinate
	 */
	public void drawPaletted(int x, int y) {
		// Same clipping as drawPalettedOffset; keep the step order the same in all four draw
		// methods.
		int drawX = x + this.offsetX;
		int drawY = y + this.offsetY;
		int destOffset = drawX + drawY * rasterWidth;
		int srcOffset = 0;
		int copyHeight = this.height;
		int copyWidth = this.width;
		int destStep = rasterWidth - copyWidth;
		int srcStep = 0;
		int clipped;
		if (drawY < clipTop) {
			clipped = clipTop - drawY;
			copyHeight -= clipped;
			drawY = clipTop;
			srcOffset += clipped * copyWidth;
			destOffset += clipped * rasterWidth;
		}

		if (drawY + copyHeight > clipBottom) {
			copyHeight -= drawY + copyHeight - clipBottom;
		}

		if (drawX < clipLeft) {
			clipped = clipLeft - drawX;
			copyWidth -= clipped;
			drawX = clipLeft;
			srcOffset += clipped;
			destOffset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (drawX + copyWidth > clipRight) {
			clipped = drawX + copyWidth - clipRight;
			copyWidth -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (copyWidth > 0 && copyHeight > 0) {
			blitPaletted(rasterPixels, this.pixels, this.palette, srcOffset, destOffset, copyWidth, copyHeight, destStep, srcStep);
		}
	}

	/**
	 * Draws the sprite while respecting clipping boundaries.
	 *
	 * @param x screen X coordinate
	 * @param y screen Y coordinate
	 */
	public void drawPalettedClipped(int x, int y) {
		// Same clipping as drawPalettedOffset; the top clip must stay before the left clip.
		int drawX = x + this.offsetX;
		int drawY = y + this.offsetY;
		int destOffset = drawX + drawY * rasterWidth;
		int srcOffset = 0;
		int copyHeight = this.height;
		int copyWidth = this.width;
		int destStep = rasterWidth - copyWidth;
		int srcStep = 0;
		int clipped;
		if (drawY < clipTop) {
			clipped = clipTop - drawY;
			copyHeight -= clipped;
			drawY = clipTop;
			srcOffset += clipped * copyWidth;
			destOffset += clipped * rasterWidth;
		}

		if (drawY + copyHeight > clipBottom) {
			copyHeight -= drawY + copyHeight - clipBottom;
		}

		if (drawX < clipLeft) {
			clipped = clipLeft - drawX;
			copyWidth -= clipped;
			drawX = clipLeft;
			srcOffset += clipped;
			destOffset += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (drawX + copyWidth > clipRight) {
			clipped = drawX + copyWidth - clipRight;
			copyWidth -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (copyWidth > 0 && copyHeight > 0) {
			blitPaletted(rasterPixels, this.pixels, this.palette, srcOffset, destOffset, copyWidth, copyHeight, destStep, srcStep);
		}
	}

	/**
	 * Expands the pixel buffer to targetWidth × targetHeight, placing the current
	 * pixels at offsetX/offsetY.
	 *
	 * <p>Only performed when the current sprite dimensions differ from the target size.
	 */
	public void resizeBuffer() {
		// Requires offsetX + width <= targetWidth and offsetY + height <= targetHeight, else the
		// copy throws ArrayIndexOutOfBoundsException. New cells stay 0 and draw as transparent.
		if (this.width != this.targetWidth || this.height != this.targetHeight) {
			byte[] out = new byte[this.targetWidth * this.targetHeight];
			int srcIndex = 0;
			for (int y = 0; y < this.height; ++y) {
				for (int x = 0; x < this.width; ++x) {
					// Example: a 10 × 8 sprite at offset (3, 2) in a 16 × 12 target puts its first
					// pixel at out[3 + 2·16] = out[35].
					out[x + this.offsetX + (y + this.offsetY) * this.targetWidth] = this.pixels[srcIndex++];
				}
			}

			this.pixels = out;
			this.width = this.targetWidth;
			this.height = this.targetHeight;
			// The padding is now inside the buffer, so drawing at the same x, y gives the same
			// picture.
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	// Same as resizeBuffer().
	public void commitTargetSize() {
		// Must behave exactly like resizeBuffer, including the offset reset.
		if (this.width != this.targetWidth || this.height != this.targetHeight) {
			byte[] out = new byte[this.targetWidth * this.targetHeight];
			int srcIndex = 0;
			for (int y = 0; y < this.height; ++y) {
				for (int x = 0; x < this.width; ++x) {
					out[x + this.offsetX + (y + this.offsetY) * this.targetWidth] = this.pixels[srcIndex++];
				}
			}

			this.pixels = out;
			this.width = this.targetWidth;
			this.height = this.targetHeight;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	// Same as resizeBuffer().
	public void clampBufferSize() {
		// Must behave exactly like resizeBuffer, including the offset reset.
		if (this.width != this.targetWidth || this.height != this.targetHeight) {
			byte[] out = new byte[this.targetWidth * this.targetHeight];
			int srcIndex = 0;

			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					out[x + this.offsetX + (y + this.offsetY) * this.targetWidth] = this.pixels[srcIndex++];
				}
			}

			this.pixels = out;
			this.width = this.targetWidth;
			this.height = this.targetHeight;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	// Same as resizeBuffer().
	public void normalizeBuffer() {
		if (this.width != this.targetWidth || this.height != this.targetHeight) {
			byte[] out = new byte[this.targetWidth * this.targetHeight];
			int srcIndex = 0;

			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					out[x + this.offsetX + (y + this.offsetY) * this.targetWidth] = this.pixels[srcIndex++];
				}
			}

			this.pixels = out;
			this.width = this.targetWidth;
			this.height = this.targetHeight;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	// Same as resizeBuffer().
	public void trimToTargetSize() {
		if (this.width != this.targetWidth || this.height != this.targetHeight) {
			byte[] out = new byte[this.targetWidth * this.targetHeight];
			int srcIndex = 0;

			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					out[x + this.offsetX + (y + this.offsetY) * this.targetWidth] = this.pixels[srcIndex++];
				}
			}

			this.pixels = out;
			this.width = this.targetWidth;
			this.height = this.targetHeight;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	/**
	 * Draws the sprite at the given position, clipped to the drawing area.
	 *
	 * @param paramX screen X coordinate
	 * @param paramY screen Y coordinate
	 */
	public void drawPalettedAt(int paramX, int paramY) {
		int originX = paramX + this.offsetX;
		int originY = paramY + this.offsetY;

		int destOffset = originX + originY * rasterWidth;
		int srcOffset = 0;
		int copyHeight = this.height;
		int copyWidth = this.width;

		int destStep = rasterWidth - copyWidth;
		int srcStep = 0;

		// copyWidth still equals width here, which the row skip in srcOffset relies on.
		if (originY < clipTop) {
			int cutTop = clipTop - originY;
			copyHeight -= cutTop;
			srcOffset += cutTop * copyWidth;
			destOffset += cutTop * rasterWidth;
			originY = clipTop;
		}

		if (originY + copyHeight > clipBottom) {
			copyHeight -= (originY + copyHeight) - clipBottom;
		}

		if (originX < clipLeft) {
			int cutLeft = clipLeft - originX;
			copyWidth -= cutLeft;
			srcOffset += cutLeft;
			destOffset += cutLeft;
			srcStep += cutLeft;
			destStep += cutLeft;
			originX = clipLeft;
		}

		if (originX + copyWidth > clipRight) {
			int cutRight = (originX + copyWidth) - clipRight;
			copyWidth -= cutRight;
			srcStep += cutRight;
			destStep += cutRight;
		}

		if (copyWidth > 0 && copyHeight > 0) {
			blitPaletted(rasterPixels, this.pixels, this.palette, srcOffset, destOffset, copyWidth, copyHeight, destStep, srcStep);
		}
	}

	/**
	 * Core palette blit routine.
	 *
	 * <p>Copies sprite pixels through the palette table. Palette index 0 is treated
	 * as fully transparent and leaves the destination pixel unchanged.
	 *
	 * @param buffer      destination colour buffer
	 * @param src         source palette indices
	 * @param palette     palette lookup table
	 * @param srcOffset   starting index within the source image
	 * @param destOffset  starting index within the destination buffer
	 * @param copyWidth   sprite width
	 * @param copyHeight  sprite height
	 * @param destStep    distance to move to the next row in the destination
	 * @param srcStep     distance to move to the next row in the sprite
	 */
	static void blitPaletted(int[] buffer, byte[] src, int[] palette, int srcOffset, int destOffset, int copyWidth, int copyHeight, int destStep, int srcStep) {
		// Each row is copied four pixels at a time, then the leftover pixels one by one.
		int loopX = -(copyWidth >> 2);
		// Counters run from negative up to zero. Example: copyWidth 10 gives loopX -2 and
		// loopRemainder -2, so two groups of four are drawn, then two single pixels.
		int loopRemainder = -(copyWidth & 3);
		for (int loopY = -copyHeight; loopY < 0; ++loopY) {
			for (int i = loopX; i < 0; ++i) {
				byte first = src[srcOffset++];
				if (first != 0) {
					// The & 255 maps the signed byte to 0–255, so palette needs an entry for every
					// non-zero index present in src.
					buffer[destOffset++] = palette[first & 255];
				} else {
					// Index 0 only advances the position, so the destination keeps its colour.
					++destOffset;
				}

				byte second = src[srcOffset++];
				if (second != 0) {
					buffer[destOffset++] = palette[second & 255];
				} else {
					++destOffset;
				}

				byte third = src[srcOffset++];
				if (third != 0) {
					buffer[destOffset++] = palette[third & 255];
				} else {
					++destOffset;
				}

				byte fourth = src[srcOffset++];
				if (fourth != 0) {
					buffer[destOffset++] = palette[fourth & 255];
				} else {
					++destOffset;
				}
			}

			for (int j = loopRemainder; j < 0; ++j) {
				byte last = src[srcOffset++];
				if (last != 0) {
					buffer[destOffset++] = palette[last & 255];
				} else {
					++destOffset;
				}
			}

			// Jumps over the clipped and off-sprite parts to the next row's start.
			destOffset += destStep;
			srcOffset += srcStep;
		}

	}

	/**
	 * Variant of {@link #blitPaletted} that masks every index of each
	 * group of four with 255.
	 * Palette index 0 is treated as fully transparent.
	 *
	 * @param buffer      destination colour buffer
	 * @param src         source palette indices
	 * @param palette     palette lookup table
	 * @param srcOffset   starting index within the source image
	 * @param destOffset  starting index within the destination buffer
	 * @param copyWidth   sprite width
	 * @param copyHeight  sprite height
	 * @param destStep    distance to move to the next row in the destination
	 * @param srcStep     distance to move to the next row in the sprite
	 */
	static void blitPalettedMasked(int[] buffer, byte[] src, int[] palette, int srcOffset, int destOffset, int copyWidth, int copyHeight, int destStep, int srcStep) {
		// Row layout, counters and transparency work as in blitPaletted.
		int loopX = -(copyWidth >> 2);
		int loopRemainder = -(copyWidth & 3);
		for (int loopY = -copyHeight; loopY < 0; ++loopY) {
			for (int i = loopX; i < 0; ++i) {
				byte index = src[srcOffset++];
				if (index != 0) {
					buffer[destOffset++] = palette[index & 255];
				} else {
					++destOffset;
				}

				index = src[srcOffset++];
				if (index != 0) {
					buffer[destOffset++] = palette[index & 255];
				} else {
					++destOffset;
				}

				index = src[srcOffset++];
				if (index != 0) {
					buffer[destOffset++] = palette[index & 255];
				} else {
					++destOffset;
				}

				index = src[srcOffset++];
				if (index != 0) {
					buffer[destOffset++] = palette[index & 255];
				} else {
					++destOffset;
				}
			}

			for (int j = loopRemainder; j < 0; ++j) {
				byte last = src[srcOffset++];
				if (last != 0) {
					buffer[destOffset++] = palette[last & 255];
				} else {
					++destOffset;
				}
			}

			destOffset += destStep;
			srcOffset += srcStep;
		}

	}

	/**
	 * Adjusts palette colours by applying RGB offsets while clamping each channel to the 0–255 range.
	 *
	 * @param redShift   offset applied to the red channel
	 * @param greenShift offset applied to the green channel
	 * @param blueShift  offset applied to the blue channel
	 */
	public void adjustPalette(int redShift, int greenShift, int blueShift) {
		// Example: 0x804020 with shifts (200, -100, 0) gives red 328, clamped to 255, green -36,
		// clamped to 0, and blue 32, so the result is 0xFF0020.
		for (int i = 0; i < this.palette.length; ++i) {
			int red = (this.palette[i] >> 16 & 255) + redShift;
			if (red < 0) {
				red = 0;
			} else if (red > 255) {
				red = 255;
			}

			int green = (this.palette[i] >> 8 & 255) + greenShift;
			if (green < 0) {
				green = 0;
			} else if (green > 255) {
				green = 255;
			}

			int blue = (this.palette[i] & 255) + blueShift;
			if (blue < 0) {
				blue = 0;
			} else if (blue > 255) {
				blue = 255;
			}

			// Each channel is at most 255, so the top byte of every entry ends up cleared.
			this.palette[i] = (red << 16) + (green << 8) + blue;
		}

	}

	/**
	 * Variant of {@link #adjustPalette(int,int,int)} that uses the same channel masks
	 * and clamp bounds for the red and green channels.
	 *
	 * @param redDelta   red channel adjustment
	 * @param greenDelta green channel adjustment
	 * @param blueDelta  blue channel adjustment
	 */
	public void adjustPaletteClamped(int redDelta, int greenDelta, int blueDelta) {
		for (int index = 0; index < this.palette.length; ++index) {
			int redComponent = (this.palette[index] >> 16 & 255) + redDelta;
			if (redComponent < 0) {
				redComponent = 0;
			} else if (redComponent > 255) {
				redComponent = 255;
			}

			int greenComponent = (this.palette[index] >> 8 & 255) + greenDelta;
			if (greenComponent < 0) {
				greenComponent = 0;
			} else if (greenComponent > 255) {
				greenComponent = 255;
			}

			int blueComponent = (this.palette[index] & 255) + blueDelta;
			if (blueComponent < 0) {
				blueComponent = 0;
			} else if (blueComponent > 255) {
				blueComponent = 255;
			}

			this.palette[index] = (redComponent << 16) + (greenComponent << 8) + blueComponent;
		}

	}
}
