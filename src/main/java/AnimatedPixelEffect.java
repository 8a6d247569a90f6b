/**
 * Holds an animated texture definition read from a packet and turns it into a square int pixel
 * buffer. The constructor reads a delay, a loop flag, one to four frame ids with per-gap flags and
 * offsets, per-frame tints, a mode and a step size. Each decode method first confirms every frame
 * is in the store, then loads each sprite, tints its greyscale palette entries, applies brightness
 * and writes qualifying frames into pixels, resampling between 64 and 128 wide. The shift methods
 * scroll pixels with wraparound through a static scratch array, and the release methods null
 * pixels so shifting does nothing until a decode runs again.
 */
public class AnimatedPixelEffect extends Node {

	/**
	 * Scrolls pixels by step times stepSize with wraparound; a null buffer or a mode outside 1 to
	 * 4 leaves everything untouched, and at most one branch runs because mode holds a single
	 * value.
	 */
	void shiftBufferWrapped(int step) {
		if(this.pixels != null) {
			int[] swap;
			int rowWidth;
			int length;
			int shift;
			int mask;
			int pos;
			int inner;
			// Modes 1 and 3 move whole rows: the shift is rowWidth times step times stepSize array
			// slots, so step 1 with stepSize 2 on a 64-wide buffer gives 128 slots, two rows.
			if(mode == MODE_ONE || mode == MODE_THREE) {
				// The scratch array is static and shared across all instances; it is grown only
				// when too short, so a 16384-slot buffer replaces a 4096-slot scratch but never
				// the reverse.
				if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
					scratchPixels = new int[this.pixels.length];
				}

				// Row width is inferred from the length alone: exactly 4096 means 64 wide, any
				// other length is treated as 128 wide.
				if(this.pixels.length == 4096) {
					rowWidth = 64;
				} else {
					rowWidth = 128;
				}

				length = this.pixels.length;
				shift = rowWidth * step * stepSize;
				// Masking with length minus one wraps indices only because the length is a power
				// of two, 4096 or 16384 here; a negative sum wraps too, since in two's complement
				// -128 & 4095 is 3968.
				mask = length - 1;
				if(mode == MODE_ONE) {
					// Mode 1 negates the shift so each slot reads from an earlier row and the
					// image moves toward higher indices; mode 3 reads from later rows and moves it
					// the other way.
					shift = -shift;
				}

				for(pos = 0; pos < length; ++pos) {
					// Example with length 4096 and shift -128: pos 0 reads slot 3968 (row 62) and
					// pos 128 reads slot 0, so old row 0 lands in row 2.
					inner = pos + shift & mask;
					scratchPixels[pos] = this.pixels[inner];
				}

				// Swapping instead of copying back makes the freshly written scratch the live
				// buffer and hands the old buffer to the static field as the next scratch, so the
				// two arrays never alias.
				swap = this.pixels;
				this.pixels = scratchPixels;
				scratchPixels = swap;
			}

			// Modes 2 and 4 rotate each row on its own by step times stepSize pixels; mode 2
			// negates the shift so content moves toward higher column indices, mode 4 toward
			// lower.
			if(mode == MODE_TWO || mode == 4) {
				if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
					scratchPixels = new int[this.pixels.length];
				}

				if(this.pixels.length == 4096) {
					rowWidth = 64;
				} else {
					rowWidth = 128;
				}

				length = this.pixels.length;
				shift = step * stepSize;
				// The mask is rowWidth minus one, so wrapping stays inside the current row and
				// never spills into the next.
				mask = rowWidth - 1;
				if(mode == MODE_TWO) {
					shift = -shift;
				}

				for(pos = 0; pos < length; pos += rowWidth) {
					for(inner = 0; inner < rowWidth; ++inner) {
						// Example with rowWidth 64 and shift -3: inner 0 reads column 61 and inner
						// 3 reads column 0 of the same row.
						int wrapped = inner + shift & mask;
						scratchPixels[pos + inner] = this.pixels[pos + wrapped];
					}
				}

				swap = this.pixels;
				this.pixels = scratchPixels;
				scratchPixels = swap;
			}

		}
	}

	/**
	 * Runs the same row scroll and in-row rotation as shiftBufferWrapped, with the same direction
	 * per mode and the same swap with the shared scratch array.
	 */
	void shiftBufferColumns(int step) {
		if(this.pixels != null) {
			int[] swap;
			int rowWidth;
			int length;
			int shift;
			int mask;
			int pos;
			int inner;
			if(mode == MODE_ONE || mode == MODE_THREE) {
				if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
					scratchPixels = new int[this.pixels.length];
				}

				if(this.pixels.length == 4096) {
					rowWidth = 64;
				} else {
					rowWidth = 128;
				}

				length = this.pixels.length;
				shift = rowWidth * step * stepSize;
				mask = length - 1;
				if(mode == MODE_ONE) {
					shift = -shift;
				}

				for(pos = 0; pos < length; ++pos) {
					inner = pos + shift & mask;
					scratchPixels[pos] = this.pixels[inner];
				}

				swap = this.pixels;
				this.pixels = scratchPixels;
				scratchPixels = swap;
			}

			if(mode == MODE_TWO || mode == 4) {
				if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
					scratchPixels = new int[this.pixels.length];
				}

				if(this.pixels.length == 4096) {
					rowWidth = 64;
				} else {
					rowWidth = 128;
				}

				length = this.pixels.length;
				shift = step * stepSize;
				mask = rowWidth - 1;
				if(mode == MODE_TWO) {
					shift = -shift;
				}

				for(pos = 0; pos < length; pos += rowWidth) {
					for(inner = 0; inner < rowWidth; ++inner) {
						int wrapped = inner + shift & mask;
						scratchPixels[pos + inner] = this.pixels[pos + wrapped];
					}
				}

				swap = this.pixels;
				this.pixels = scratchPixels;
				scratchPixels = swap;
			}

		}
	}

	// Scrolls the pixel buffer vertically (modes 1/3) or horizontally within each row (modes 2/4)
	void shiftBuffer(int step) {
		if(this.pixels != null) {
			int[] swap;
			int rowWidth;
			int length;
			int shift;
			int mask;
			int pos;
			int inner;
			if(mode == MODE_ONE || mode == MODE_THREE) {
				if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
					scratchPixels = new int[this.pixels.length];
				}

				if(this.pixels.length == 4096) {
					rowWidth = 64;
				} else {
					rowWidth = 128;
				}

				length = this.pixels.length;
				shift = rowWidth * step * stepSize;
				mask = length - 1;
				if(mode == MODE_ONE) {
					shift = -shift;
				}

				for(pos = 0; pos < length; ++pos) {
					inner = pos + shift & mask;
					scratchPixels[pos] = this.pixels[inner];
				}

				swap = this.pixels;
				this.pixels = scratchPixels;
				scratchPixels = swap;
			}

			if(mode == MODE_TWO || mode == 4) {
				if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
					scratchPixels = new int[this.pixels.length];
				}

				if(this.pixels.length == 4096) {
					rowWidth = 64;
				} else {
					rowWidth = 128;
				}

				length = this.pixels.length;
				shift = step * stepSize;
				mask = rowWidth - 1;
				if(mode == MODE_TWO) {
					shift = -shift;
				}

				for(pos = 0; pos < length; pos += rowWidth) {
					for(inner = 0; inner < rowWidth; ++inner) {
						int wrapped = inner + shift & mask;
						scratchPixels[pos + inner] = this.pixels[pos + wrapped];
					}
				}

				swap = this.pixels;
				this.pixels = scratchPixels;
				scratchPixels = swap;
			}

		}
	}

	/**
	 * Performs the same wrapped scroll as the other shift methods; with step 0 it still copies the
	 * whole buffer and swaps arrays, leaving the image unchanged.
	 */
	void advanceBuffer(int step) {
		if(this.pixels != null) {
			int[] swap;
			int rowWidth;
			int length;
			int shift;
			int mask;
			int pos;
			int inner;
			if(mode == MODE_ONE || mode == MODE_THREE) {
				if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
					scratchPixels = new int[this.pixels.length];
				}

				if(this.pixels.length == 4096) {
					rowWidth = 64;
				} else {
					rowWidth = 128;
				}

				length = this.pixels.length;
				shift = rowWidth * step * stepSize;
				mask = length - 1;
				if(mode == MODE_ONE) {
					shift = -shift;
				}

				for(pos = 0; pos < length; ++pos) {
					inner = pos + shift & mask;
					scratchPixels[pos] = this.pixels[inner];
				}

				swap = this.pixels;
				this.pixels = scratchPixels;
				scratchPixels = swap;
			}

			if(mode == MODE_TWO || mode == 4) {
				if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
					scratchPixels = new int[this.pixels.length];
				}

				if(this.pixels.length == 4096) {
					rowWidth = 64;
				} else {
					rowWidth = 128;
				}

				length = this.pixels.length;
				shift = step * stepSize;
				mask = rowWidth - 1;
				if(mode == MODE_TWO) {
					shift = -shift;
				}

				for(pos = 0; pos < length; pos += rowWidth) {
					for(inner = 0; inner < rowWidth; ++inner) {
						int wrapped = inner + shift & mask;
						scratchPixels[pos + inner] = this.pixels[pos + wrapped];
					}
				}

				swap = this.pixels;
				this.pixels = scratchPixels;
				scratchPixels = swap;
			}

		}
	}

	/**
	 * Once the reference is dropped, every shift method returns immediately until a decode method
	 * allocates a new buffer.
	 */
	void freeBuffer() {
		this.pixels = null;
	}

	/**
	 * Returns false without touching pixels if any frame file is absent, so a buffer is allocated
	 * only once all frames can be loaded; otherwise fills a size by size buffer and returns true.
	 */
	boolean decodeFramesAlt(double brightness, int size, ArchiveStore store) {
		for(int i = 0; i < this.frameIds.length; ++i) {
			if(store.getOnlyRawFileAt(this.frameIds[i], 1192657447) == null) {
				return false;
			}
		}

		int pixelCount = size * size;
		// A new zero-filled array is made on each call that passes the check; frame 0 always
		// passes the gate below and writes every slot.
		this.pixels = new int[pixelCount];

		for(int i = 0; i < this.frameIds.length; ++i) {
			Sprite sprite = SceneRenderer.loadArchive(store, this.frameIds[i], 24067961);
			sprite.resizeBuffer();
			byte[] alphaBuffer = sprite.pixels;
			int[] palette = sprite.palette;
			int tint = this.frameTints[i];
			int tintR;
			int tintG;
			int j;
			int k;
			int src;
			// Recolouring happens only when the tint's high byte is 0x03 (mask 0xFF000000, value
			// 0x03000000); any other high byte leaves the palette as loaded.
			if((tint & -16777216) == 50331648) {
				tintR = tint & 16711935;
				tintG = tint >> 8 & 255;

				for(j = 0; j < palette.length; ++j) {
					k = palette[j];
					// An entry passes only when its red, green and blue bytes are equal and its
					// top byte is zero, because its low 16 bits must match the entry shifted right
					// by 8.
					if((k & 65535) == (k >> 8)) {
						src = k & 255;
						// Red and blue are scaled together in one multiply and green separately,
						// each by grey/256. Example: tint 0x03FF8040 and entry 0x808080 give
						// 0x7F0020 plus 0x4000, so 0x7F4020.
						palette[j] = (tintR * src >> 8 & 16711935) + (tintG * src & '\uff00');
					}
				}
			}

			for(tintR = 0; tintR < palette.length; ++tintR) {
				// Brightness is applied to every palette entry after tinting, so tinted entries
				// are adjusted as well.
				palette[tintR] = ColourUtil.adjustBrightness(palette[tintR], brightness);
			}

			// Frame 0 is always drawn; frame i is drawn only when frameFlags[i-1] is zero, and
			// each drawn frame overwrites every slot, so the last qualifying frame decides the
			// result.
			if((i == 0?0:this.frameFlags[i - 1]) == 0) {
				if(sprite.width == size) {
					for(tintR = 0; tintR < pixelCount; ++tintR) {
						this.pixels[tintR] = palette[alphaBuffer[tintR] & 255];
					}
				} else if(sprite.width == 64 && size == 128) {
					tintG = 0;

					for(j = 0; j < size; ++j) {
						for(k = 0; k < size; ++k) {
							src = (k >> 1) + (j >> 1 << 6);
							this.pixels[tintG++] = palette[alphaBuffer[src] & 255];
						}
					}
				} else {
					if(sprite.width != 128 || size != 64) {
						// Any pairing other than equal widths, 64 to 128, or 128 to 64 throws, and
						// pixels then already holds the new, partly filled array.
						throw new RuntimeException();
					}

					tintG = 0;

					for(j = 0; j < size; ++j) {
						for(k = 0; k < size; ++k) {
							src = (k << 1) + (j << 1 << 7);
							this.pixels[tintG++] = palette[alphaBuffer[src] & 255];
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Same effect as freeBuffer: shifting is a no-op until the next decode.
	 */
	void discardBuffer() {
		this.pixels = null;
	}

	/**
	 * Same decode as decodeFramesAlt, differing only in the constant passed with each presence
	 * check.
	 */
	boolean decodeFramesC(double brightness, int size, ArchiveStore store) {
		for(int i = 0; i < this.frameIds.length; ++i) {
			if(store.getOnlyRawFileAt(this.frameIds[i], 278974586) == null) {
				return false;
			}
		}

		int pixelCount = size * size;
		this.pixels = new int[pixelCount];

		for(int frame = 0; frame < this.frameIds.length; ++frame) {
			Sprite sprite = SceneRenderer.loadArchive(store, this.frameIds[frame], 24067961);
			sprite.resizeBuffer();
			byte[] indices = sprite.pixels;
			int[] palette = sprite.palette;
			int tint = this.frameTints[frame];
			int tintR;
			int tintG;
			int j;
			int k;
			int src;
			if((tint & -16777216) == 50331648) {
				tintR = tint & 16711935;
				tintG = tint >> 8 & 255;

				for(j = 0; j < palette.length; ++j) {
					k = palette[j];
					if((k & 65535) == (k >> 8)) {
						src = k & 255;
						// The two masked parts cover disjoint bits, red and blue versus green, so
						// OR gives the same value as the addition used in the other decode
						// methods.
						palette[j] = (tintR * src >> 8 & 16711935) | (tintG * src & '\uff00');
					}
				}
			}

			for(tintR = 0; tintR < palette.length; ++tintR) {
				palette[tintR] = ColourUtil.adjustBrightness(palette[tintR], brightness);
			}

			if((frame == 0?0:this.frameFlags[frame - 1]) == 0) {
				if(sprite.width == size) {
					for(tintR = 0; tintR < pixelCount; ++tintR) {
						this.pixels[tintR] = palette[indices[tintR] & 255];
					}
				} else if(sprite.width == 64 && size == 128) {
					tintG = 0;

					for(j = 0; j < size; ++j) {
						for(int column = 0; column < size; ++column) {
							int srcIndex = (column >> 1) + (j >> 1 << 6);
							this.pixels[tintG++] = palette[indices[srcIndex] & 255];
						}
					}
				} else {
					if(sprite.width != 128 || size != 64) {
						throw new RuntimeException();
					}

					tintG = 0;

					for(j = 0; j < size; ++j) {
						for(k = 0; k < size; ++k) {
							src = (k << 1) + (j << 1 << 7);
							this.pixels[tintG++] = palette[indices[src] & 255];
						}
					}
				}
			}
		}

		return true;
	}

	void dropBuffer() {
		this.pixels = null;
	}

	/**
	 * Same presence check, tinting, brightness, gating and resampling as decodeFramesC.
	 */
	boolean decodeFramesB(double brightness, int size, ArchiveStore store) {
		for(int i = 0; i < this.frameIds.length; ++i) {
			if(store.getOnlyRawFileAt(this.frameIds[i], 982497284) == null) {
				return false;
			}
		}

		int pixelCount = size * size;
		this.pixels = new int[pixelCount];

		for(int frame = 0; frame < this.frameIds.length; ++frame) {
			Sprite sprite = SceneRenderer.loadArchive(store, this.frameIds[frame], 24067961);
			sprite.resizeBuffer();
			byte[] indices = sprite.pixels;
			int[] palette = sprite.palette;
			int tint = this.frameTints[frame];
			int tintR;
			int tintG;
			int j;
			int k;
			int src;
			if((tint & -16777216) == 50331648) {
				tintR = tint & 16711935;
				tintG = tint >> 8 & 255;

				for(j = 0; j < palette.length; ++j) {
					k = palette[j];
					if((k & 65535) == (k >> 8)) {
						src = k & 255;
						palette[j] = (tintR * src >> 8 & 16711935) + (tintG * src & '\uff00');
					}
				}
			}

			for(tintR = 0; tintR < palette.length; ++tintR) {
				palette[tintR] = ColourUtil.adjustBrightness(palette[tintR], brightness);
			}

			if((frame == 0?0:this.frameFlags[frame - 1]) == 0) {
				if(sprite.width == size) {
					for(tintR = 0; tintR < pixelCount; ++tintR) {
						this.pixels[tintR] = palette[indices[tintR] & 255];
					}
				} else if(sprite.width == 64 && size == 128) {
					tintG = 0;

					for(j = 0; j < size; ++j) {
						for(k = 0; k < size; ++k) {
							src = (k >> 1) + (j >> 1 << 6);
							this.pixels[tintG++] = palette[indices[src] & 255];
						}
					}
				} else {
					if(sprite.width != 128 || size != 64) {
						throw new RuntimeException();
					}

					tintG = 0;

					for(j = 0; j < size; ++j) {
						for(k = 0; k < size; ++k) {
							src = (k << 1) + (j << 1 << 7);
							this.pixels[tintG++] = palette[indices[src] & 255];
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Sprites are loaded only after the loop confirms every frame id is present, and each sprite's
	 * palette array is rewritten in place before lookups.
	 */
	boolean decodeFrames(double brightness, int size, ArchiveStore store) {
		for(int i = 0; i < this.frameIds.length; ++i) {
			if(store.getOnlyRawFileAt(this.frameIds[i], 1600401062) == null) {
				return false;
			}
		}

		int pixelCount = size * size;
		this.pixels = new int[pixelCount];

		for(int i = 0; i < this.frameIds.length; ++i) {
			Sprite sprite = SceneRenderer.loadArchive(store, this.frameIds[i], 24067961);
			sprite.resizeBuffer();
			byte[] indices = sprite.pixels;
			int[] palette = sprite.palette;
			int tint = this.frameTints[i];
			int tintR;
			int tintG;
			int j;
			int k;
			int src;
			// Recolour greyscale palette entries with the frame's tint
			if((tint & -16777216) == 50331648) {
				tintR = tint & 16711935;
				tintG = tint >> 8 & 255;

				for(j = 0; j < palette.length; ++j) {
					k = palette[j];
					if((k & 65535) == (k >> 8)) {
						src = k & 255;
						palette[j] = (tintR * src >> 8 & 16711935) + (tintG * src & '\uff00');
					}
				}
			}

			for(tintR = 0; tintR < palette.length; ++tintR) {
				palette[tintR] = ColourUtil.adjustBrightness(palette[tintR], brightness);
			}

			if((i == 0?0:this.frameFlags[i - 1]) == 0) {
				if(sprite.width == size) {
					for(tintR = 0; tintR < pixelCount; ++tintR) {
						this.pixels[tintR] = palette[indices[tintR] & 255];
					}
				} else if(sprite.width == 64 && size == 128) {
					// Upscale a 64x64 frame to 128x128
					tintG = 0;

					for(j = 0; j < size; ++j) {
						for(k = 0; k < size; ++k) {
							// Each source pixel fills a 2x2 block: row 5, column 9 reads index 4 +
							// (2 << 6) = 132, which is source row 2, column 4.
							src = (k >> 1) + (j >> 1 << 6);
							this.pixels[tintG++] = palette[indices[src] & 255];
						}
					}
				} else {
					if(sprite.width != 128 || size != 64) {
						throw new RuntimeException();
					}

					// Downscale a 128x128 frame to 64x64
					tintG = 0;

					for(j = 0; j < size; ++j) {
						for(k = 0; k < size; ++k) {
							// Keeps every second pixel of every second row: row 1, column 3 reads
							// index 6 + (2 << 7) = 262, which is source row 2, column 6.
							src = (k << 1) + (j << 1 << 7);
							this.pixels[tintG++] = palette[indices[src] & 255];
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Same wrapped scroll as the other shift methods; it compares with the literals 1 and 2, which
	 * equal MODE_ONE and MODE_TWO, so behaviour is identical.
	 */
	void shiftBufferScaled(int step) {
		if(this.pixels != null) {
			int[] swap;
			int rowWidth;
			int length;
			int shift;
			int mask;
			int pos;
			int inner;
			if(mode == MODE_ONE || mode == MODE_THREE) {
				if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
					scratchPixels = new int[this.pixels.length];
				}

				if(this.pixels.length == 4096) {
					rowWidth = 64;
				} else {
					rowWidth = 128;
				}

				length = this.pixels.length;
				shift = rowWidth * step * stepSize;
				mask = length - 1;
				if(mode == 1) {
					shift = -shift;
				}

				for(pos = 0; pos < length; ++pos) {
					inner = pos + shift & mask;
					scratchPixels[pos] = this.pixels[inner];
				}

				swap = this.pixels;
				this.pixels = scratchPixels;
				scratchPixels = swap;
			}

			if(mode == 2 || mode == 4) {
				if(scratchPixels == null || scratchPixels.length < this.pixels.length) {
					scratchPixels = new int[this.pixels.length];
				}

				if(this.pixels.length == 4096) {
					rowWidth = 64;
				} else {
					rowWidth = 128;
				}

				length = this.pixels.length;
				shift = step * stepSize;
				mask = rowWidth - 1;
				if(mode == 2) {
					shift = -shift;
				}

				for(pos = 0; pos < length; pos += rowWidth) {
					for(inner = 0; inner < rowWidth; ++inner) {
						int wrapped = inner + shift & mask;
						scratchPixels[pos + inner] = this.pixels[pos + wrapped];
					}
				}

				swap = this.pixels;
				this.pixels = scratchPixels;
				scratchPixels = swap;
			}

		}
	}

	/**
	 * Nulls pixels only; the static scratch array stays for reuse by later shifts.
	 */
	void releaseBuffer() {
		this.pixels = null;
	}

	boolean flag = false;
	/**
	 * Read as an unsigned 16-bit value, 0 to 65535.
	 */
	int delay;
	/**
	 * True only when the packet byte is exactly 1.
	 */
	boolean looping;
	/**
	 * One to four ids, each also the key used to load that frame's sprite.
	 */
	int[] frameIds;
	/**
	 * One entry per gap between frames; entry i-1 gates whether frame i is drawn. Null when there
	 * is a single frame.
	 */
	int[] frameFlags;
	/**
	 * One 32-bit value per frame whose high byte selects recolouring.
	 */
	int[] frameTints;
	int stepSize;
	/**
	 * Selects the shift: 1 and 3 move rows, 2 and 4 rotate within rows, any other value disables
	 * shifting.
	 */
	int mode;
	static final int MODE_NONE = 0;
	static final int MODE_ONE = 1;
	static final int MODE_TWO = 2;
	static final int MODE_THREE = 3;
	/**
	 * Square buffer of size times size colours, null until a decode succeeds and after any
	 * release.
	 */
	int[] pixels;
	int[] frameOffsets;
	/**
	 * Shared by every instance and swapped with pixels on each shift.
	 */
	static int[] scratchPixels;

	/**
	 * Bytes must be consumed in exactly this order: delay, loop byte, frame count, ids, flags,
	 * offsets, tints, mode, step size.
	 */
	AnimatedPixelEffect(PacketBuffer buffer) {
		this.delay = buffer.readUnsignedShort((byte)0);
		this.looping = buffer.readUnsignedByte(551562099) == 1;
		int frameCount = buffer.readUnsignedByte(-567571347);
		// A count of zero or above four throws before any id is read.
		if(frameCount >= 1 && frameCount <= 4) {
			this.frameIds = new int[frameCount];

			int i;
			for(i = 0; i < frameCount; ++i) {
				this.frameIds[i] = buffer.readUnsignedShort((byte)0);
			}

			// Flags and offsets are read only for two or more frames, so single-frame data carries
			// neither.
			if(frameCount > 1) {
				this.frameFlags = new int[frameCount - 1];

				for(i = 0; i < frameCount - 1; ++i) {
					this.frameFlags[i] = buffer.readUnsignedByte(-267922852);
				}
			}

			if(frameCount > 1) {
				this.frameOffsets = new int[frameCount - 1];

				for(i = 0; i < frameCount - 1; ++i) {
					this.frameOffsets[i] = buffer.readUnsignedByte(1227297023);
				}
			}

			this.frameTints = new int[frameCount];

			for(i = 0; i < frameCount; ++i) {
				this.frameTints[i] = buffer.readIntChecked((byte)-75);
			}

			this.mode = buffer.readUnsignedByte(1564350330);
			this.stepSize = buffer.readUnsignedByte(-376420786);
			// A decode method must run before shifting has any effect.
			this.pixels = null;
		} else {
			throw new RuntimeException();
		}
	}
}
