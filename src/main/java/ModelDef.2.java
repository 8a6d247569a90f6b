/**
 * Renders title-screen flames and converts staged sprite data into frame objects, working through
 * static arrays owned by other classes. blendPalette first fills PaletteScratch.scratchSlots with
 * 256 colors taken from levelA's table, else levelB's, else the pending samples unchanged. It then
 * reads 128-wide rows from FlameBuffer.scratch and alpha-blends them into Display.target.pixels,
 * whose rows are 765 pixels apart, once at the left edge and once at the right. loadSprites has
 * SpriteDecoder fill SpriteBuffer and RegionStore statics, copies them into new SpriteFrame
 * objects, then nulls those statics.
 */
public class ModelDef extends BaseDefinition {
    public int offset;
    static final int bufferSize;
    public int fadeLevel;

    static {
        bufferSize = 88;
    }

    // Fades the flame palette, then draws the left and right title flames over their background images
    static final void blendPalette(int guard) {
        try {
            // Flames span 256 rows, but only rows 1 to 254 are blended, and the clip rectangles
            // reach height + 7.
            int height = 256;

            int color;
            // Blend palette A
            if (TitleScreen.levelA * -1290495381 > 0) {
                if (guard == 1895774445) {
                    throw new IllegalStateException();
                }
                for (int i = 0; i < 256; ++i) {
                    if (guard == 1895774445) {
                        return;
                    }
                    // Above 768 the weight is 1024 minus the level, so level 900 passes 124, and
                    // the weight falls to 0 as the level reaches 1024.
                    if (TitleScreen.levelA * -1290495381 > 768) {
                        if (guard == 1895774445) {
                            throw new IllegalStateException();
                        }
                        color = blendColors(PaletteStore.pendingSamples[i], ColorTable.tableA[i], 1024 - -1290495381 * TitleScreen.levelA, (byte) 45);
                    } else if (TitleScreen.levelA * -1290495381 > 256) {
                        if (guard == 1895774445) {
                            throw new IllegalStateException();
                        }
                        color = ColorTable.tableA[i];
                    } else {
                        // From 1 to 256 the operands swap and the weight is 256 minus the level,
                        // so level 100 passes 156.
                        color = blendColors(ColorTable.tableA[i], PaletteStore.pendingSamples[i], 256 - -1290495381 * TitleScreen.levelA, (byte) 77);
                    }

                    PaletteScratch.scratchSlots[i] = color;
                }
            } else if (TitleScreen.levelB * -4197455 > 0) {
                if (guard == 1895774445) {
                    return;
                }
                for (int i = 0; i < 256; ++i) {
                    if (guard == 1895774445) {
                        throw new IllegalStateException();
                    }
                    if (TitleScreen.levelB * -4197455 > 768) {
                        if (guard == 1895774445) {
                            throw new IllegalStateException();
                        }
                        // The same three bands as palette A apply here, using tableB and levelB.
                        color = blendColors(PaletteStore.pendingSamples[i], TitleScreen.tableB[i], 1024 - -4197455 * TitleScreen.levelB, (byte) 53);
                    } else if (TitleScreen.levelB * -4197455 > 256) {
                        if (guard == 1895774445) {
                            throw new IllegalStateException();
                        }
                        color = TitleScreen.tableB[i];
                    } else {
                        color = blendColors(TitleScreen.tableB[i], PaletteStore.pendingSamples[i], 256 - TitleScreen.levelB * -4197455, (byte) 62);
                    }

                    PaletteScratch.scratchSlots[i] = color;
                }
            } else {
                // With both levels at zero or below, the pending samples are copied through
                // unchanged.
                for (int i = 0; i < 256; ++i) {
                    if (guard == 1895774445) {
                        throw new IllegalStateException();
                    }
                    PaletteScratch.scratchSlots[i] = PaletteStore.pendingSamples[i];
                }
            }

            // The left background image is drawn inside a 128-wide clip that starts at y 9, the
            // row where flame drawing begins.
            Rasterizer.setClip(0, 9, 128, height + 7);
            TitleImages.canvas.drawAt(0, 0);
            Rasterizer.resetClip();
            int bufferIndex = 0;
            // 6885 is 9 times 765, which is column 0 of row 9 in a 765-wide target.
            int pixelIndex = 6885;

            int shade;
            for (int row = 1; row < height - 1; ++row) {
                if (guard == 1895774445) {
                    throw new IllegalStateException();
                }
                // Each row starts indent columns in, and the indent narrows toward the bottom. For
                // example, weight 40 at row 128 gives 40 * 128 / 256 + 22 = 42. Negative results
                // are clamped to 0.
                int indent = TitleScreen.weights[row] * (height - row) / height + 22;
                if (indent < 0) {
                    if (guard == 1895774445) {
                        throw new IllegalStateException();
                    }
                    indent = 0;
                }

                // Skipping the same indent in the flame buffer keeps the buffer and the target on
                // the same column.
                bufferIndex += indent;

                for (int col = indent; col < 128; ++col) {
                    if (guard == 1895774445) {
                        throw new IllegalStateException();
                    }
                    shade = FlameBuffer.scratch[bufferIndex++];
                    // Shade 0 is fully transparent and leaves the background pixel untouched.
                    if (shade != 0) {
                        if (guard == 1895774445) {
                            return;
                        }
                        int alpha = shade;
                        int inverse = 256 - shade;
                        int flameColor = PaletteScratch.scratchSlots[shade];
                        int background = Display.target.pixels[pixelIndex];
                        // Red and blue are blended together under mask 0xFF00FF and green under
                        // 0xFF00, with weights summing to 256, then shifted down 8. For example,
                        // shade 64 of 0xFF0000 over 0x0000FF gives 0x3F00BF.
                        Display.target.pixels[pixelIndex++] = ((flameColor & 16711935) * alpha + (background & 16711935) * inverse & -16711936) + (inverse * (background & 65280) + alpha * (flameColor & 65280) & 16711680) >> 8;
                    } else {
                        ++pixelIndex;
                    }
                }

                // Adding back the remainder makes every row advance pixelIndex by exactly 765,
                // while bufferIndex advances by exactly 128.
                pixelIndex += 765 + indent - 128;
            }

            // The right image is clipped to x 637 through 765 and drawn at x 382.
            Rasterizer.setClip(637, 9, 765, 7 + height);
            TitleScreen.canvas.drawAt(382, 0);
            Rasterizer.resetClip();
            bufferIndex = 0;
            // 7546 is row 9, column 661 of the 765-wide target.
            pixelIndex = 7546;

            for (int row = 1; row < height - 1; ++row) {
                if (guard == 1895774445) {
                    throw new IllegalStateException();
                }
                // The right flame uses the same curve without the 22 offset and shifts its start
                // right by it, so only 103 - shift buffer entries are drawn.
                int shift = (height - row) * TitleScreen.weights[row] / height;
                int span = 103 - shift;
                int position = pixelIndex + shift;

                for (int col = 0; col < span; ++col) {
                    if (guard == 1895774445) {
                        throw new IllegalStateException();
                    }
                    shade = FlameBuffer.scratch[bufferIndex++];
                    if (0 != shade) {
                        if (guard == 1895774445) {
                            return;
                        }
                        int alpha = shade;
                        int inverse = 256 - shade;
                        int flameColor = PaletteScratch.scratchSlots[shade];
                        int background = Display.target.pixels[position];
                        Display.target.pixels[position++] = ((flameColor & 65280) * alpha + inverse * (background & 65280) & 16711680) + (inverse * (background & 16711935) + (flameColor & 16711935) * alpha & -16711936) >> 8;
                    } else {
                        ++position;
                    }
                }

                // Skipping the undrawn buffer entries and the rest of the target row keeps both on
                // their 128 and 765 strides.
                bufferIndex += 128 - span;
                pixelIndex = position + (765 - span - shift);
            }
        } catch (
                RuntimeException e) {
            // Any RuntimeException is rethrown through wrapError, tagged with a method label.
            throw HslColour.wrapError(e, "am.j(" + ')');
        }
    }

    public static SpriteFrame[] loadSprites(ArchiveStore archive, String groupName, String fileName, byte guard) {
        try {
            // The group is looked up by name, then the file by name inside that group.
            int groupId = archive.findGroupId(groupName, -1748196828);
            // loadInto fills the SpriteBuffer and RegionStore statics read below; if it returns
            // false, the method returns null.
            if (!SpriteDecoder.loadInto(archive, groupId, archive.getFileIdByName(groupId, fileName, 1052768352), (byte) 82)) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }
                return null;
            } else {
                // frameCount is read through its multiplier both here and in the loop bound, so
                // the array and the loop agree.
                SpriteFrame[] sprites = new SpriteFrame[-510234873 * SpriteBuffer.frameCount];

                for (int i = 0; i < SpriteBuffer.frameCount * -510234873; ++i) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }
                    SpriteFrame sprite;
                    sprite = sprites[i] = new SpriteFrame();
                    // Every frame gets the same sheet index and base id, while the remaining
                    // fields come from index i of the staged arrays.
                    sprite.sheetIndex = SharedCounters.sharedCount * -1856577565;
                    sprite.baseIdValue = -1009149759 * SpriteBuffer.baseId;
                    sprite.frameX = SpriteBuffer.frameIndex[i];
                    sprite.frameY = SpriteBuffer.yOffsets[i];
                    sprite.frameHeight = SpriteBuffer.zSizes[i];
                    sprite.frameWidth = RegionStore.regionKeys[i];
                    // Width times height gives the pixel count. Each index byte is masked to 0
                    // through 255 so values above 127 do not index the palette negatively.
                    int size = sprite.frameWidth * sprite.frameHeight;
                    byte[] indices = SpriteBuffer.pixelData[i];
                    sprite.pixels = new int[size];

                    for (int j = 0; j < size; ++j) {
                        if (guard != 0) {
                            throw new IllegalStateException();
                        }
                        sprite.pixels[j] = SpriteBuffer.palette[indices[j] & 255];
                    }
                }

                // The staged arrays are nulled once copied, so another load must refill them
                // before they are read.
                SpriteBuffer.frameIndex = null;
                SpriteBuffer.yOffsets = null;
                SpriteBuffer.zSizes = null;
                RegionStore.regionKeys = null;
                SpriteBuffer.palette = null;
                SpriteBuffer.pixelData = (byte[][]) null;
                return sprites;
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "am.z(" + ')');
        }
    }
}
