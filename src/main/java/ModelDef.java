/**
 * Holds one definition read from an opcode-coded byte record (a base colour, a second colour, a
 * counter and a visibility flag), and converts those colours to 0–255-scaled hue, saturation and
 * lightness values kept in instance fields. The static loaders check an LRU cache keyed by id; on
 * a miss they fetch file id from archive group 4, decode it with readOpcodes, run applyHsl and
 * cache the result. Three other static helpers share nothing with the definition: a marker and
 * debug overlay, a palette fader that alpha-blends title flames into the raster, and a sprite
 * loader. The rest is a small stack interpreter: execute seeds locals from an event and calls run.
 * run works on the static int and string stacks, sets component fields through setComponent and
 * setHandler, and records variable writes with noteVarChange.
 */
public class ModelDef extends BaseDefinition {

	/**
	 * Built with 64 and keyed by the id passed to the loaders. clearCache and clearModels both
	 * empty it, so later lookups re-read the archive.
	 */
	static LruCache modelCache = new LruCache(64);
	public static final int maxWidth = 80;
	static final int maxHeight = 88;
	static final int minDepth = 39;
	public static final int maxIndex = 179;
	/**
	 * Added to the player's tile x in drawDebugOverlay before the area boxes are tested.
	 */
	static int cameraOffsetX;

	public boolean visible;
	/**
	 * Set only by opcode 7. When the value read back is not -1, applyHsl converts it into hueOut,
	 * offset2 and lightnessOut.
	 */
	public int rgbColor;
	public int offset2;
	public int lightnessOut;
	public int baseColor;
	public int counter;
	public int hueOut;

	/**
	 * Reads one unsigned byte as an opcode and passes each nonzero one to readOpcode, which
	 * consumes that opcode's own operand bytes. A zero byte ends the record. The trailing int only
	 * throws at 1790449295 or above, and every loader here passes a negative value.
	 */
	void readOpcodes(PacketBuffer b, int legacy, int ignored) {
		try {
			while (true) {
				int opcode = b.readUnsignedByte(301482810);
				if (opcode == 0) {
					if (ignored >= 1790449295) {
						throw new IllegalStateException();
					}
					return;
				}
				readOpcode(b, opcode, legacy, -1566795404);
			}
		} catch (RuntimeException ex) {
			// Runtime failures are rethrown through HslColour.wrapError with a short tag for this
			// method; the other wrapped methods do the same with their own tags.
			throw HslColour.wrapError(ex, new StringBuilder().append("am.i(").append(')').toString());
		}
	}

	/**
	 * Opcodes 1 and 7 read a three-byte colour, opcode 2 reads one byte, and opcode 5 clears
	 * visible. Opcode 8, and any opcode not listed, consumes no bytes. legacy is not used. Every
	 * caller passes a guard value below 16711680, so none of the checks throw.
	 */
	void readOpcode(PacketBuffer b, int opcode, int legacy, int ignored) {
		try {
			if (opcode == 1) {
				baseColor = b.readRgb(-1231118746) * 1419195581;
			} else if (2 == opcode) {
				if (ignored >= 16711680) {
					throw new IllegalStateException();
				}
				counter = b.readUnsignedByte(-239148001) * -400574909;
			} else if (5 == opcode) {
				if (ignored >= 16711680) {
					throw new IllegalStateException();
				}
				visible = false;
			} else if (7 == opcode) {
				if (ignored >= 16711680) {
					throw new IllegalStateException();
				}
				rgbColor = b.readRgb(-1020275731) * -427271369;
			} else if (8 == opcode) {
				if (ignored >= 16711680) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, new StringBuilder().append("am.m(").append(')').toString());
		}
	}

	/**
	 * Converts rgbColor first and copies the resulting hue, offset and fadeLevel into the *Out
	 * fields. It then converts baseColor, which overwrites hue, offset and fadeLevel. Swapping the
	 * two steps would leave the copies holding baseColor's values.
	 */
	void applyHsl(int ignored) {
		try {
			if (-1 != rgbColor * -1156167033) {
				// Each loader passes exactly -1427139108, so this check passes.
				if (ignored != -1427139108) {
					throw new IllegalStateException();
				}
				rgbToHsl(rgbColor * -1156167033, 1471536495);
				hueOut = hue * -772766853;
				offset2 = offset * 1601426263;
				lightnessOut = fadeLevel * -295347619;
			}

			// Runs on every call, even when rgbColor was skipped. This leaves the base colour's
			// HSL in hue, offset and fadeLevel.
			rgbToHsl(1746364053 * baseColor, -1567977445);
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, new StringBuilder().append("am.b(").append(')').toString());
		}
	}

	/**
	 * A cache hit returns the shared instance, so callers must not change it. On a miss with no
	 * file, a default entry is still converted and cached, and later misses for that id never
	 * reach the archive. archive must be set through setArchive, assignArchive or replaceArchive
	 * first, or the getFile call throws a NullPointerException. fetchModel, loadModel and getModel
	 * have the same body.
	 */
	public static ModelDef lookupModel(int rawColorRef) {
		ModelDef entry = (ModelDef) modelCache.get(rawColorRef);
		if (null != entry) {
			return entry;
		}
		byte[] payload = archive.getFile(4, rawColorRef, 1760982422);
		entry = new ModelDef();
		if (null != payload) {
			entry.readOpcodes(new PacketBuffer(payload), rawColorRef, -2002862015);
		}
		entry.applyHsl(-1427139108);
		// put takes the value first and the key second.
		modelCache.put(entry, rawColorRef);
		return entry;
	}

	/**
	 * Channels are divided by 256, not 255, so a full channel becomes 0.996. Take pure red,
	 * 0xFF0000: max is 0.996 and min is 0, so lightness is 0.498. That is below 0.5, so saturation
	 * is 0.996/0.996 = 1, and hue is 0. Scaled by 256 this gives hue 0, saturation 256, which the
	 * clamp below limits, and lightness 127.
	 */
	void rgbToHsl(int encodedColor, int ignored) {
		try {
			double red = (encodedColor >> 16 & 0xff) / 256.0;
			double green = (encodedColor >> 8 & 0xff) / 256.0;
			double blue = (encodedColor & 0xff) / 256.0;
			double min = red;
			if (green < min) {
				min = green;
			}

			if (blue < min) {
				if (ignored == 65535) {
					throw new IllegalStateException();
				}

				min = blue;
			}

			double max = red;
			if (green > max) {
				if (ignored == 65535) {
					throw new IllegalStateException();
				}

				max = green;
			}

			if (blue > max) {
				if (ignored == 65535) {
					throw new IllegalStateException();
				}

				max = blue;
			}

			// A grey input (min == max) skips the block below, so hue and saturation stay 0 and
			// only lightness varies.
			double hFactor = 0.0D;
			double sFactor = 0.0D;
			double lFactor = (max + min) / 2.0D;

			if (min != max) {
				// Returns early, leaving the fields unchanged, only when the guard is 65535. The
				// callers here pass other values.
				if (ignored == 65535) {
					return;
				}

				if (lFactor < 0.5D) {
					if (ignored == 65535) {
						throw new IllegalStateException();
					}

					sFactor = (max - min) / (min + max);
				}

				// The two tests are complementary, so exactly one saturation formula runs. For
				// lightness at or above 0.5 the denominator is 2 - max - min.
				if (lFactor >= 0.5D) {
					sFactor = (max - min) / (2.0D - max - min);
				}

				// Red is tested first, so ties go to red. Yellow, 0xFFFF00, gives (g - b)/(max -
				// min) = 1, and hue = 256/6 = 42. When red is max and blue exceeds green the
				// result is negative and is not wrapped: 0xFF0080 gives about -0.502, so hue is
				// -21.
				if (red == max) {
					if (ignored == 65535) {
						throw new IllegalStateException();
					}

					hFactor = (green - blue) / (max - min);
				} else if (max == green) {
					hFactor = (blue - red) / (max - min) + 2.0D;
				} else if (max == blue) {
					hFactor = 4.0D + (red - green) / (max - min);
				}
			}

			// Hue sixths are mapped onto 0..256. The int casts truncate toward zero before the
			// stored multipliers are applied.
			hue = 1419856297 * (int) (256.0D * (hFactor / 6.0D));
			offset = (int) (sFactor * 256.0D) * 782935915;
			fadeLevel = -976503779 * (int) (256.0D * lFactor);

			// Saturation and lightness, read through the same multipliers used elsewhere, are
			// checked against 0..255. Values outside that range are replaced by the fixed values
			// shown. Hue has no such check.
			if (481381699 * offset < 0) {
				if (ignored == 65535) {
					throw new IllegalStateException();
				}

				offset = 0;
			} else if (481381699 * offset > 255) {
				offset = 2080162709;
			}

			if (1074849333 * fadeLevel < 0) {
				if (ignored == 65535) {
					throw new IllegalStateException();
				}

				fadeLevel = 0;
			} else if (1074849333 * fadeLevel > 255) {
				fadeLevel = 99639523;
			}
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, new StringBuilder().append("am.z(").append(')').toString());
		}
	}

	/**
	 * Draws the click-marker sprite when markerState is 1 or 2, then recomputes client.areaFlag
	 * from the player's tile. When showDebugInfo is on it also prints FPS and memory near
	 * viewportX + 507. viewportWidth and viewportHeight are not used.
	 */
	static final void drawDebugOverlay(int viewportX, int viewportY, int viewportWidth, int viewportHeight, int ignored) {
		try {
			if (1 == client.markerState * -692699573) {
				if (ignored == 1016146699) {
					throw new IllegalStateException();
				}

				// The frame is markerCycle / 100, and state 2 uses frames 4 onward. The sprite is
				// drawn 8 pixels left of and above the marker point.
				HslColour.markerSprites[-1370108199 * client.markerCycle / 100].drawAt(326683643 * client.markerX - 8, 1380531473 * client.markerY - 8);
			}

			if (2 == client.markerState * -692699573) {
				HslColour.markerSprites[client.markerCycle * -1370108199 / 100 + 4].drawAt(client.markerX * 326683643 - 8, 1380531473 * client.markerY - 8);
			}

			// Cleared on every call, so the flag reflects only the current tile. The first box
			// covers x 3053–3156 and y 3056–3136. The second covers x 3072–3118 and y 9492–9535.
			client.areaFlag = 0;
			// Fine coordinates become tiles by shifting right 7 (fineX 6400 becomes tile 50), then
			// the region offsets are added.
			int tileX = (CameraState.localPlayer.fineX * 807193677 >> 7) + cameraOffsetX * -1462679003;
			int tileY = (CameraState.localPlayer.fineY * -250654589 >> 7) + 1016146699 * TextUtil.counter;

			if (tileX >= 3053 && tileX <= 3156) {
				if (ignored == 1016146699) {
					throw new IllegalStateException();
				}

				if (tileY >= 3056) {
					if (ignored == 1016146699) {
						throw new IllegalStateException();
					}

					if (tileY <= 3136) {
						if (ignored == 1016146699) {
							throw new IllegalStateException();
						}

						client.areaFlag = -952014353;
					}
				}
			}

			if (tileX >= 3072) {
				if (ignored == 1016146699) {
					throw new IllegalStateException();
				}

				if (tileX <= 3118) {
					if (ignored == 1016146699) {
						throw new IllegalStateException();
					}

					if (tileY >= 9492 && tileY <= 9535) {
						if (ignored == 1016146699) {
							return;
						}

						client.areaFlag = -952014353;
					}
				}
			}

			// Only a flag that is already set can be cleared. The box x 3139–3199, y 3008–3062
			// overlaps the first box only at x 3139–3156, y 3056–3062, so it cuts out that corner.
			if (client.areaFlag * 790160655 == 1) {
				if (ignored == 1016146699) {
					return;
				}

				if (tileX >= 3139) {
					if (ignored == 1016146699) {
						throw new IllegalStateException();
					}

					if (tileX <= 3199) {
						if (ignored == 1016146699) {
							throw new IllegalStateException();
						}

						if (tileY >= 3008) {
							if (ignored == 1016146699) {
								throw new IllegalStateException();
							}

							if (tileY <= 3062) {
								if (ignored == 1016146699) {
									return;
								}

								client.areaFlag = 0;
							}
						}
					}
				}
			}

			if (client.showDebugInfo) {
				// Lines start 20 pixels below viewportY and each later line is 15 pixels lower.
				int x = viewportX + 512 - 5;
				int y = 20 + viewportY;
				Projectile.font.drawLeft(new StringBuilder().append("Fps:").append(client.fps * -357586013).toString(), x, y, 16776960, -1);
				y += 15;
				Runtime runtime = Runtime.getRuntime();
				// Heap in use is totalMemory minus freeMemory, truncated to whole KiB.
				int usedMemory = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
				int textColor = 16776960;
				// The warning colour 16711680 (0xFF0000) is used above 32768 KiB in low-detail
				// mode and above 65536 KiB otherwise. At 40000 KiB the line is only highlighted in
				// low-detail mode.
				if (usedMemory > 32768) {
					if (ignored == 1016146699) {
						throw new IllegalStateException();
					}

					if (client.lowDetailMode) {
						if (ignored == 1016146699) {
							throw new IllegalStateException();
						}

						textColor = 16711680;
					}
				}

				if (usedMemory > 65536 && !client.lowDetailMode) {
					if (ignored == 1016146699) {
						throw new IllegalStateException();
					}

					textColor = 16711680;
				}

				Projectile.font.drawLeft(new StringBuilder().append("Mem:").append(usedMemory).append("k").toString(), x, y, textColor, -1);
				y += 15;
			}
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, new StringBuilder().append("am.ad(").append(')').toString());
		}
	}

	public static void clearCache() {
		modelCache.clear();
	}

	/**
	 * Runs the same conversion as rgbToHsl, without the guard checks or the exception wrapping,
	 * and writes the same three fields.
	 */
	void rgbToHslUnchecked(int rgbValue) {
		double nRed = (rgbValue >> 16 & 0xff) / 256.0D;
		double nGreen = (rgbValue >> 8 & 0xff) / 256.0D;
		double nBlue = (rgbValue & 0xff) / 256.0D;

		double colorMin = nRed;
		if (nGreen < colorMin) {
			colorMin = nGreen;
		}
		if (nBlue < colorMin) {
			colorMin = nBlue;
		}

		double colorMax = nRed;
		if (nGreen > colorMax) {
			colorMax = nGreen;
		}
		if (nBlue > colorMax) {
			colorMax = nBlue;
		}

		double mainHue = 0.0D;
		double mainSat = 0.0D;
		double mainLum = (colorMax + colorMin) / 2.0D;

		if (colorMin != colorMax) {
			if (mainLum < 0.5D) {
				mainSat = (colorMax - colorMin) / (colorMin + colorMax);
			}
			if (mainLum >= 0.5D) {
				mainSat = (colorMax - colorMin) / (2.0D - colorMax - colorMin);
			}
			if (nRed == colorMax) {
				mainHue = (nGreen - nBlue) / (colorMax - colorMin);
			} else if (colorMax == nGreen) {
				mainHue = (nBlue - nRed) / (colorMax - colorMin) + 2.0D;
			} else if (colorMax == nBlue) {
				mainHue = 4.0D + (nRed - nGreen) / (colorMax - colorMin);
			}
		}

		hue = 1419856297 * (int) (256.0D * (mainHue / 6.0D));
		offset = (int) (mainSat * 256.0D) * 782935915;
		fadeLevel = -976503779 * (int) (256.0D * mainLum);

		if (481381699 * offset < 0) {
			offset = 0;
		} else if (481381699 * offset > 255) {
			offset = 2080162709;
		}

		if (1074849333 * fadeLevel < 0) {
			fadeLevel = 0;
		} else if (1074849333 * fadeLevel > 255) {
			fadeLevel = 99639523;
		}
	}

	/**
	 * Sets defaults that stay in effect when the record lacks an opcode: baseColor 0, visible
	 * true, and the stored starting values of counter and rgbColor.
	 */
	ModelDef() {
		try {
			baseColor = 0;
			counter = 400574909;
			visible = true;
			rgbColor = 427271369;
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, new StringBuilder().append("am.<init>(").append(')').toString());
		}
	}

	/**
	 * Has the same loop as readOpcodes, without the wrapper. spriteId is passed as legacy, which
	 * readOpcode does not use. The guard it passes is below 16711680, so nothing throws.
	 * readOpcodesBounded and readOpcodesSkipping behave the same way.
	 */
	void readOpcodesUntilEnd(PacketBuffer b, int spriteId) {
		while (true) {
			int opcode = b.readUnsignedByte(1958941312);
			if (opcode == 0) {
				break;
			}
			readOpcode(b, opcode, spriteId, -236309665);
		}
	}

	/**
	 * setArchive, assignArchive and replaceArchive all replace the one static archive that every
	 * loader reads.
	 */
	public static void setArchive(ArchiveStore sa) {
		archive = sa;
	}

	/**
	 * Blends each channel as (blend*factor + base*(256 - factor)) >> 8, so factor 0 gives base and
	 * 256 gives blend. Red and blue share one multiply under the 0xff00ff mask, because each
	 * product (at most 255*256) fits in its 16-bit slot. Blending 0 toward 0xFF0000 at factor 128
	 * gives red 0x7F80, which is masked to 0x7F00 and shifted to 0x7F0000.
	 */
	static final int blendColors(int base, int blend, int factor, byte ignored) {
		try {
			int totalFactor = 256 - factor;
			int newColor = (factor * (blend & 0xff00ff)) + ((base & 0xff00ff) * totalFactor);
			int result = newColor & 0xff00ff00;
			newColor = factor * (blend & 0xff00) + totalFactor * (base & 0xff00);
			// The addition happens before the shift. The shift is arithmetic, so when the blended
			// red is 128 or more the top byte comes out as 0xFF.
			return (newColor & 16711680) + result >> 8;
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, new StringBuilder().append("am.d(").append(')').toString());
		}
	}

	/**
	 * Has the same two-step conversion as applyHsl, without the guard or wrapper. refreshColorAlt
	 * is the same again.
	 */
	void refreshColor() {
		if (-1 != rgbColor * -1156167033) {
			rgbToHsl(rgbColor * -1156167033, 1366862817);
			hueOut = hue * -772766853;
			offset2 = offset * 1601426263;
			lightnessOut = fadeLevel * -295347619;
		}

		rgbToHsl(1746364053 * baseColor, -1009961021);
	}

	void readOpcodesBounded(PacketBuffer b, int spriteId) {
		while (true) {
			int opcode = b.readUnsignedByte(1430891362);
			if (opcode == 0) {
				break;
			}
			readOpcode(b, opcode, spriteId, -801232804);
		}
	}

	/**
	 * Decodes opcodes 1, 2, 5 and 7 like readOpcode, without guards. Other opcodes change nothing
	 * and consume no bytes. readFields has the same shape.
	 */
	void readLegacyFields(PacketBuffer b, int opcode, int legacy) {
		if (opcode == 1) {
			baseColor = b.readRgb(949691491) * 1419195581;
		} else if (2 == opcode) {
			counter = b.readUnsignedByte(1836451752) * -400574909;
		} else if (5 == opcode) {
			visible = false;
		} else if (7 == opcode) {
			rgbColor = b.readRgb(-2009146058) * -427271369;
		}
	}

	void readOpcodesSkipping(PacketBuffer b, int legacy) {
		while (true) {
			int opcode = b.readUnsignedByte(-125573611);
			if (opcode == 0) {
				break;
			}
			readOpcode(b, opcode, legacy, -956044924);
		}
	}

	public static ModelDef fetchModel(int rawColorRef) {
		ModelDef entry = (ModelDef) modelCache.get(rawColorRef);
		if (null != entry) {
			return entry;
		}
		byte[] payload = archive.getFile(4, rawColorRef, 1866858286);
		entry = new ModelDef();
		if (null != payload) {
			entry.readOpcodes(new PacketBuffer(payload), rawColorRef, -895917632);
		}
		entry.applyHsl(-1427139108);
		modelCache.put(entry, rawColorRef);
		return entry;
	}

	void readFields(PacketBuffer b, int opcode, int ignored) {
		if (opcode == 1) {
			baseColor = b.readRgb(-952563705) * 1419195581;
		} else if (2 == opcode) {
			counter = b.readUnsignedByte(1473459809) * -400574909;
		} else if (5 == opcode) {
			visible = false;
		} else if (7 == opcode) {
			rgbColor = b.readRgb(1383567180) * -1170068340;
		}
	}

	public static final int maxDepth = 26;
	static CacheIndex textureBank;
	public int offset;
	static ArchiveStore archive;
	/**
	 * Takes channels by shifting and masking with the constants shown. It then computes lightness,
	 * saturation and hue with the rgbToHsl formulas and stores them through the multipliers and
	 * limits written here. rgbToHslVariant has the same shape with its own constants.
	 */
	void rgbToHslMasked(int colorRef) {
		double colorRed = (colorRef >> 16 & 0xff) / 256.0D;
		double colorGreen = (colorRef >> 8 & 0xff) / 256.0D;
		double colorBlue = (colorRef & 0x931b921c) / 256.0D;
		double colorMinimum = colorRed;
		if (colorGreen < colorMinimum) {
			colorMinimum = colorGreen;
		}

		if (colorBlue < colorMinimum) {
			colorMinimum = colorBlue;
		}

		double colorMaximum = colorRed;
		if (colorGreen > colorMaximum) {
			colorMaximum = colorGreen;
		}

		if (colorBlue > colorMaximum) {
			colorMaximum = colorBlue;
		}

		double colorHue = 0.0D;
		double colorSaturation = 0.0D;
		double colorLightness = (colorMaximum + colorMinimum) / 2.0D;
		if (colorMinimum != colorMaximum) {
			if (colorLightness < 0.5D) {
				colorSaturation = (colorMaximum - colorMinimum) / (colorMinimum
						+ colorMaximum);
			}

			if (colorLightness >= 0.5D) {
				colorSaturation = (colorMaximum - colorMinimum) / (2.0D
						- colorMaximum - colorMinimum);
			}

			if (colorRed == colorMaximum) {
				colorHue = (colorGreen - colorBlue) / (colorMaximum
						- colorMinimum);
			} else if (colorMaximum == colorGreen) {
				colorHue = (colorBlue - colorRed) / (colorMaximum
						- colorMinimum) + 2.0D;
			} else if (colorMaximum == colorBlue) {
				colorHue = 4.0D + (colorRed - colorGreen) / (colorMaximum
						- colorMinimum);
			}
		}

		hue = 1419856297 * (int) (256.0D * (colorHue / 6.0D));
		offset = 782935915 * (int) (256.0D * colorSaturation);
		fadeLevel = -976503779 * (int) (256.0D * colorLightness);

		if (1020544008 * offset < 0) {
			offset = 0;
		} else if (-1288538743 * offset > 255) {
			offset = 2080162709;
		}

		if (1417434020 * fadeLevel < 0) {
			fadeLevel = 0;
		} else if (fadeLevel * 1074849333 > -477471274) {
			fadeLevel = 99639523;
		}
	}

	public int fadeLevel;
	static final int sizeLimit = 50;
	public int hue;
	void refreshColorAlt() {
		if (-1 != rgbColor * -1156167033) {
			rgbToHsl(rgbColor * -1156167033, 378663524);
			hueOut = hue * -772766853;
			offset2 = offset * 1601426263;
			lightnessOut = fadeLevel * -295347619;
		}

		rgbToHsl(1746364053 * baseColor, -5624913);
	}

	void rgbToHslVariant(int nRGB) {
		double nRed = (nRGB >> 16 & 0x7305a419) / 256.0D;
		double nGreen = (nRGB >> 8 & 0xff) / 256.0D;
		double nBlue = (nRGB & 0xfbb2b353) / 256.0D;

		double colorMin = nRed;
		if (nGreen < colorMin) {
			colorMin = nGreen;
		}
		if (nBlue < colorMin) {
			colorMin = nBlue;
		}

		double colorMax = nRed;
		if (nGreen > colorMax) {
			colorMax = nGreen;
		}
		if (nBlue > colorMax) {
			colorMax = nBlue;
		}

		double mainHue = 0.0D;
		double mainSat = 0.0D;
		double mainLum = (colorMax + colorMin) / 2.0D;

		if (colorMin != colorMax) {
			if (mainLum < 0.5D) {
				mainSat = (colorMax - colorMin) / (colorMin + colorMax);
			}
			if (mainLum >= 0.5D) {
				mainSat = (colorMax - colorMin) / (2.0D - colorMax - colorMin);
			}
			if (nRed == colorMax) {
				mainHue = (nGreen - nBlue) / (colorMax - colorMin);
			} else if (colorMax == nGreen) {
				mainHue = (nBlue - nRed) / (colorMax - colorMin) + 2.0D;
			} else if (colorMax == nBlue) {
				mainHue = 4.0D + (nRed - nGreen) / (colorMax - colorMin);
			}
		}

		hue = 251665738 * (int) (256.0D * (mainHue / 6.0D));
		offset = (int) (mainSat * 256.0D) * 782935915;
		fadeLevel = 1099609504 * (int) (256.0D * mainLum);

		if (481381699 * offset < 0) {
			offset = 0;
		} else if (1219041262 * offset > -1494517397) {
			offset = 185035396;
		}

		if (1800099239 * fadeLevel < 0) {
			fadeLevel = 0;
		} else if (fadeLevel * 1074849333 > 548365635) {
			fadeLevel = 99639523;
		}
	}

	public static void clearModels() {
		modelCache.clear();
	}

	public static ModelDef loadModel(int rawColorRef) {
		ModelDef entry = (ModelDef) modelCache.get(rawColorRef);
		if (null != entry) {
			return entry;
		}
		byte[] payload = archive.getFile(4, rawColorRef, 2072300508);
		entry = new ModelDef();
		if (null != payload) {
			entry.readOpcodes(new PacketBuffer(payload), rawColorRef, -1491811631);
		}
		entry.applyHsl(-1427139108);
		modelCache.put(entry, rawColorRef);
		return entry;
	}

	public static ModelDef getModel(int rawColorRef) {
		ModelDef entry = (ModelDef) modelCache.get(rawColorRef);
		if (null != entry) {
			return entry;
		}
		byte[] payload = archive.getFile(4, rawColorRef, 1731006288);
		entry = new ModelDef();
		if (null != payload) {
			entry.readOpcodes(new PacketBuffer(payload), rawColorRef, -2025127040);
		}
		entry.applyHsl(-1427139108);
		modelCache.put(entry, rawColorRef);
		return entry;
	}

	public static ArchiveStore musicTracks;
	public static void assignArchive(ArchiveStore sa) {
		archive = sa;
	}

	/**
	 * Tops up both sound outputs from this thread, as long waits and loads do; either may be null,
	 * and a null one is skipped.
	 */
	static final void resetAudioLaneQueues(byte sender) {
		// Each output is advanced only when its static reference is non-null, in this fixed order.
		try {
			if (ComponentCanvas.sharedState != null) {
				ComponentCanvas.sharedState.advance((byte) -1);
			}

			if (ValueStore.actorRef != null) {
				ValueStore.actorRef.advance((byte) -1);
			}
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, new StringBuilder().append("am.q(").append(')').toString());
		}
	}

	public static void replaceArchive(ArchiveStore archive) {
		ModelDef.archive = archive;
	}

	// Fades the flame palette, then draws the left and right title flames over their background images
	static final void blendPalette(int guard) {
		try {
			// 256 rows, of which the loops below draw rows 1 to 254.
			int height = 256;

			int color;
			// Blend palette A
			if (ChannelTable.leftFlameTimer * -1290495381 > 0) {
				if (guard == 1895774445) {
					throw new IllegalStateException();
				}
				for (int i = 0; i < 256; ++i) {
					if (guard == 1895774445) {
						return;
					}
					if (ChannelTable.leftFlameTimer * -1290495381 > 768) {
						if (guard == 1895774445) {
							throw new IllegalStateException();
						}
						color = blendColors(SoundPlayerThread.pendingSamples[i], BasicCanvas.greenFlamePalette[i], 1024 - -1290495381 * ChannelTable.leftFlameTimer, (byte) 45);
					} else if (ChannelTable.leftFlameTimer * -1290495381 > 256) {
						if (guard == 1895774445) {
							throw new IllegalStateException();
						}
						color = BasicCanvas.greenFlamePalette[i];
					} else {
						color = blendColors(BasicCanvas.greenFlamePalette[i], SoundPlayerThread.pendingSamples[i], 256 - -1290495381 * ChannelTable.leftFlameTimer, (byte) 77);
					}

					PlayerAppearance.scratchSlots[i] = color;
				}
			} else if (ChannelTable.rightFlameTimer * -4197455 > 0) {
				if (guard == 1895774445) {
					return;
				}
				for (int i = 0; i < 256; ++i) {
					if (guard == 1895774445) {
						throw new IllegalStateException();
					}
					if (ChannelTable.rightFlameTimer * -4197455 > 768) {
						if (guard == 1895774445) {
							throw new IllegalStateException();
						}
						color = blendColors(SoundPlayerThread.pendingSamples[i], ChannelTable.blueFlamePalette[i], 1024 - -4197455 * ChannelTable.rightFlameTimer, (byte) 53);
					} else if (ChannelTable.rightFlameTimer * -4197455 > 256) {
						if (guard == 1895774445) {
							throw new IllegalStateException();
						}
						color = ChannelTable.blueFlamePalette[i];
					} else {
						color = blendColors(ChannelTable.blueFlamePalette[i], SoundPlayerThread.pendingSamples[i], 256 - ChannelTable.rightFlameTimer * -4197455, (byte) 62);
					}

					PlayerAppearance.scratchSlots[i] = color;
				}
			} else {
				// With neither timer running, the flame palette is pendingSamples copied
				// unchanged.
				for (int i = 0; i < 256; ++i) {
					if (guard == 1895774445) {
						throw new IllegalStateException();
					}
					PlayerAppearance.scratchSlots[i] = SoundPlayerThread.pendingSamples[i];
				}
			}

			// The background is drawn under a clip so that only the flame area is repainted. The
			// stride added per row below is 765, so 6885, which is 9 * 765, is column 0 of row 9.
			ArrayFiller.setClip(0, 9, 128, height + 7);
			ThreadUtil.titleBackground.drawAt(0, 0);
			ArrayFiller.resetClip();
			int bufferIndex = 0;
			int pixelIndex = 6885;

			int shade;
			for (int row = 1; row < height - 1; ++row) {
				if (guard == 1895774445) {
					throw new IllegalStateException();
				}
				// The shift shrinks toward the lower rows. With flameShifts 40 at row 64:
				// 40*192/256 = 30, plus 22 is 52. A negative result is raised to 0.
				int indent = ChannelTable.flameShifts[row] * (height - row) / height + 22;
				if (indent < 0) {
					if (guard == 1895774445) {
						throw new IllegalStateException();
					}
					indent = 0;
				}

				// The first indent buffer entries of the row are skipped, but pixels are written
				// from column 0. Buffer column indent therefore lands on screen column 0, which
				// shifts the row left by indent.
				bufferIndex += indent;

				for (int col = indent; col < 128; ++col) {
					if (guard == 1895774445) {
						throw new IllegalStateException();
					}
					// Each entry is both the flame's weight and its palette index. Zero leaves the
					// background pixel untouched.
					shade = ScrollBarDrawer.scratch[bufferIndex++];
					if (shade != 0) {
						if (guard == 1895774445) {
							return;
						}
						int alpha = shade;
						int inverse = 256 - shade;
						int flameColor = PlayerAppearance.scratchSlots[shade];
						int background = ArrayFiller.rasterPixels[pixelIndex];
						// Mixes flame and background per channel as (flame*shade + bg*(256 -
						// shade)) >> 8, with the same masked red/blue and green arithmetic as
						// blendColors.
						ArrayFiller.rasterPixels[pixelIndex++] = ((flameColor & 16711935) * alpha + (background & 16711935) * inverse & -16711936) + (inverse * (background & 65280) + alpha * (flameColor & 65280) & 16711680) >> 8;
					} else {
						++pixelIndex;
					}
				}

				// The loop advanced 128 - indent pixels, so this adds the rest of a 765-pixel row,
				// a net step of exactly 765.
				pixelIndex += 765 + indent - 128;
			}

			// 7546 is 9 * 765 + 661, so the right flames start at column 661 of row 9.
			ArrayFiller.setClip(637, 9, 765, 7 + height);
			ChannelTable.titleBackgroundRight.drawAt(382, 0);
			ArrayFiller.resetClip();
			bufferIndex = 0;
			pixelIndex = 7546;

			for (int row = 1; row < height - 1; ++row) {
				if (guard == 1895774445) {
					throw new IllegalStateException();
				}
				// No +22 here. Buffer columns 0 to span - 1 are drawn starting shift pixels into
				// the row, so this side is pushed right rather than trimmed.
				int shift = (height - row) * ChannelTable.flameShifts[row] / height;
				int span = 103 - shift;
				int position = pixelIndex + shift;

				for (int col = 0; col < span; ++col) {
					if (guard == 1895774445) {
						throw new IllegalStateException();
					}
					shade = ScrollBarDrawer.scratch[bufferIndex++];
					if (0 != shade) {
						if (guard == 1895774445) {
							return;
						}
						int alpha = shade;
						int inverse = 256 - shade;
						int flameColor = PlayerAppearance.scratchSlots[shade];
						int background = ArrayFiller.rasterPixels[position];
						ArrayFiller.rasterPixels[position++] = ((flameColor & 65280) * alpha + inverse * (background & 65280) & 16711680) + (inverse * (background & 16711935) + (flameColor & 16711935) * alpha & -16711936) >> 8;
					} else {
						++position;
					}
				}

				// Together with the span entries already read, this moves the buffer to the next
				// 128-entry row. The next line returns pixelIndex to the old row start plus 765.
				bufferIndex += 128 - span;
				pixelIndex = position + (765 - span - shift);
			}
		} catch (
				RuntimeException e) {
			throw HslColour.wrapError(e, "am.j(" + ')');
		}
	}

	/**
	 * Finds the group and file by name, and has BitBuffer.loadInto decode them into static arrays.
	 * It returns null if that fails. Otherwise it builds one Sprite2 per frame, expanding 8-bit
	 * palette indices into int colours. guard must be 0, or the first check throws.
	 */
	public static Sprite2[] loadSprites(ArchiveStore archive, String groupName, String fileName, byte guard) {
		try {
			int groupId = archive.findGroupId(groupName, -1748196828);
			if (!BitBuffer.loadInto(archive, groupId, archive.getFileIdByName(groupId, fileName, 1052768352), (byte) 82)) {
				if (guard != 0) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				Sprite2[] sprites = new Sprite2[-510234873 * ModelDecoder.frameCount];

				for (int i = 0; i < ModelDecoder.frameCount * -510234873; ++i) {
					if (guard != 0) {
						throw new IllegalStateException();
					}
					Sprite2 sprite;
					sprite = sprites[i] = new Sprite2();
					sprite.targetWidth = MusicLoader.sharedCount * -1856577565;
					sprite.targetHeight = -1009149759 * ModelDecoder.baseId;
					sprite.offsetX = ModelDecoder.frameIndex[i];
					sprite.offsetY = ModelDecoder.yOffsets[i];
					sprite.width = ModelDecoder.zSizes[i];
					sprite.height = MapRegionLoader.regionKeys[i];
					// A zero width or height gives an empty pixel array, and the inner loop does
					// not run.
					int size = sprite.height * sprite.width;
					byte[] indices = ModelDecoder.pixelData[i];
					sprite.pixels = new int[size];

					for (int j = 0; j < size; ++j) {
						if (guard != 0) {
							throw new IllegalStateException();
						}
						// The & 255 makes the index unsigned: byte -1 becomes palette entry 255.
						sprite.pixels[j] = ModelDecoder.palette[indices[j] & 255];
					}
				}

				// The decode arrays are shared static state. Clearing them means any later read of
				// these arrays must follow another loadInto, or it meets null.
				ModelDecoder.frameIndex = null;
				ModelDecoder.yOffsets = null;
				ModelDecoder.zSizes = null;
				MapRegionLoader.regionKeys = null;
				ModelDecoder.palette = null;
				ModelDecoder.pixelData = (byte[][]) null;
				return sprites;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "am.z(" + ')');
		}
	}


    /**
     * Runs the client script event.args[0] names, with the rest of args as its arguments: ints
     * fill its int locals and strings its string locals, in order. An argument
     * Integer.MIN_VALUE + 1 to + 7 stands for the event's mouse x, mouse y, component id, option
     * index, target component id, key code and key character, and the string "event_option_text" for
     * its option text.
     * <p>
     * Instructions below 100 (operand the int the decoder read): 0 push the operand, 1 push varp,
     * 2 pop into varp, 3 push the string operand, 6 jump by the operand, 7 to 10 pop b and a and
     * jump when a != b, a == b, a < b, a > b, 21 return, 25 push varbit, 27 pop into varbit, 31
     * and 32 jump when a <= b, a >= b, 33 and 34 load and store an int local, 35 and 36 load and
     * store a string local, 37 join that many strings, 38 and 39 drop an int or a string, 40
     * call the script (its arguments are popped, strings last), 41 to 45 add, subtract,
     * multiply, divide and remainder of two ints, 46 int to string.
     * <p>
     * From 100 (operand 0 is the event's component, 1 its target, as opcode 200 last set them):
     * 100 pop x and y into the position, 101 width and height, 102 hidden, 103 scroll x and y,
     * 104 colour, 105 text (a string), 106 sprite, 107 model id, 108 item id and count, 109 a
     * handler (pop its number, the ints of its list, the script id first, and their count:
     * numbers 0 to 17 are the lists in the order ObjectDefinition6.decode reads them, then 18
     * to 23 chat, friend, clan and misc change, key and sub-interface change); 150 to
     * 155 push x, y, width, height, hidden and id, 156 push the text; 200 pop a component id and
     * make it the operand's component (push 1, or 0 when there is none). 300 push the item and
     * 301 the count in inventory slot (pop inventory, slot), 302 the total count of an item (pop
     * inventory, item); 310 to 312 push the current level, base level and experience of a skill. 320 to 322 push the
     * chat box, the input line and the friends list as ChatBox shows them; 323 pops a prompt and opens it.
     * An unknown opcode, or a component that is not there, ends the script.
     */
    static void execute(ActionEvent2 event, int guard) {
        Object[] args = event.args;
        int scriptId = (Integer) args[0];
        // A script id that does not load ends the event silently, before any locals are built.
        Script script = CollisionMap.loadScript(scriptId, 0);
        if (script == null) {
            return;
        }
        // The local arrays are sized from the script. More int or string arguments than it
        // declares would overflow them with an ArrayIndexOutOfBoundsException.
        int[] intLocals = new int[script.localIntCount * 673241725];
        String[] stringLocals = new String[script.localStringCount * 438807489];
        int intCount = 0;
        int stringCount = 0;
        // Ints and strings fill separate counters, and arguments of other types are skipped. For
        // args {id, 5, "a", MIN_VALUE + 1}, intLocals begins [5, mouseX] and stringLocals ["a"].
        for (int i = 1; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Integer) {
                int value = (Integer) arg;
                if (value == Integer.MIN_VALUE + 1) {
                    value = event.mouseX * 1957976431;
                } else if (value == Integer.MIN_VALUE + 2) {
                    value = event.mouseY * -275675137;
                } else if (value == Integer.MIN_VALUE + 3) {
                    value = event.component == null ? -1 : event.component.componentId * 976778509;
                } else if (value == Integer.MIN_VALUE + 4) {
                    value = event.optionIndex * 940126635;
                } else if (value == Integer.MIN_VALUE + 5) {
                    value = event.target == null ? -1 : event.target.componentId * 976778509;
                } else if (value == Integer.MIN_VALUE + 6) {
                    value = event.keyCode * -64381835;
                } else if (value == Integer.MIN_VALUE + 7) {
                    value = event.keyChar * -1983675281;
                }
                intLocals[intCount++] = value;
            } else if (arg instanceof String) {
                String value = (String) arg;
                if (value.equals("event_option_text")) {
                    value = event.optionText;
                }
                stringLocals[stringCount++] = value;
            }
        }
        // Slot 0 is the source component and slot 1 the target. Opcode 200 overwrites these slots
        // for the rest of the run.
        ObjectDefinition6[] components = {event.component, event.target};
        try {
            // Only IllegalStateException is caught. Any other exception from run propagates to the
            // caller, such as an index out of range, a division by zero or a null lookup.
            run(script, intLocals, stringLocals, components);
        } catch (IllegalStateException ended) {
            // An unknown opcode or a missing component ends the script.
        }
    }

    /**
     * The stacks are static and shared by all scripts, with 1000 slots each. run zeroes both sizes
     * on entry, so starting a run while another is in progress would corrupt it. Calls from one
     * script to another do not re-enter run; they push frames instead.
     */
    static int[] intStack = new int[1000];
    static String[] stringStack = new String[1000];
    static int intStackSize;
    static int stringStackSize;

    /** The instructions run before a script is ended as stuck. */
    static final int instructionLimit = 500000;

    /**
     * pc starts at -1 and is incremented before each fetch. A jump therefore adds its operand to
     * the jumping instruction's index, and the next step adds one more: opcode 6 at index 4 with
     * operand 3 runs index 8 next. The step count covers called scripts too, and passing 500000
     * ends the whole run through IllegalStateException.
     */
    static void run(Script script, int[] intLocals, String[] stringLocals, ObjectDefinition6[] components) {
        intStackSize = 0;
        stringStackSize = 0;
        java.util.ArrayDeque<Object[]> frames = new java.util.ArrayDeque<>();
        int pc = -1;
        int steps = 0;
        while (true) {
            if (++steps > instructionLimit) {
                throw new IllegalStateException();
            }
            pc++;
            int opcode = script.opcodes[pc];
            int operand = script.intOperands[pc];
            if (opcode < 100) {
                if (opcode == 0) {
                    intStack[intStackSize++] = operand;
                } else if (opcode == 1) {
                    intStack[intStackSize++] = Varps.values[operand];
                } else if (opcode == 2) {
                    Varps.values[operand] = intStack[--intStackSize];
                    // Every varp write by a script is recorded for the var-transmit handlers.
                    noteVarChange(operand);
                } else if (opcode == 3) {
                    stringStack[stringStackSize++] = script.stringOperands[pc];
                } else if (opcode == 6) {
                    pc += operand;
                } else if (opcode >= 7 && opcode <= 10 || opcode == 31 || opcode == 32) {
                    int b = intStack[--intStackSize];
                    int a = intStack[--intStackSize];
                    // b is the top of the stack and a the value under it. Pushing 3 then 5 and
                    // running opcode 9 tests 3 < 5, so the jump is taken.
                    boolean taken = opcode == 7 ? a != b : opcode == 8 ? a == b : opcode == 9 ? a < b : opcode == 10 ? a > b : opcode == 31 ? a <= b : a >= b;
                    if (taken) {
                        pc += operand;
                    }
                } else if (opcode == 21) {
                    // Returning from the outermost script ends the run. Values left on the shared
                    // stacks stay there for a caller frame to read as results.
                    if (frames.isEmpty()) {
                        return;
                    }
                    Object[] frame = frames.pop();
                    script = (Script) frame[0];
                    pc = (Integer) frame[1];
                    intLocals = (int[]) frame[2];
                    stringLocals = (String[]) frame[3];
                } else if (opcode == 25) {
                    intStack[intStackSize++] = BitUtils.getVarbit(operand, (byte) 0);
                } else if (opcode == 27) {
                    BitUtils.writeBitfield(operand, intStack[--intStackSize], 0);
                    // The varbit id is mapped to its varp through the cached ClientActionHandler's
                    // baseX. If that lookup yields null, the field read throws a
                    // NullPointerException that execute does not catch.
                    int varp = ((ClientActionHandler) ClientActionHandler.cache.get(operand)).baseX * 241935881;
                    noteVarChange(varp);
                } else if (opcode == 33) {
                    intStack[intStackSize++] = intLocals[operand];
                } else if (opcode == 34) {
                    intLocals[operand] = intStack[--intStackSize];
                } else if (opcode == 35) {
                    stringStack[stringStackSize++] = stringLocals[operand];
                } else if (opcode == 36) {
                    stringLocals[operand] = stringStack[--stringStackSize];
                } else if (opcode == 37) {
                    // The strings come off as one block in push order: pushing "a", "b", "c" and
                    // joining 3 gives "abc".
                    stringStackSize -= operand;
                    StringBuilder joined = new StringBuilder();
                    for (int i = 0; i < operand; i++) {
                        joined.append(stringStack[stringStackSize + i]);
                    }
                    stringStack[stringStackSize++] = joined.toString();
                } else if (opcode == 38) {
                    intStackSize--;
                } else if (opcode == 39) {
                    stringStackSize--;
                } else if (opcode == 40) {
                    Script called = CollisionMap.loadScript(operand, 0);
                    if (called == null) {
                        throw new IllegalStateException();
                    }
                    int[] calledInts = new int[called.localIntCount * 673241725];
                    String[] calledStrings = new String[called.localStringCount * 438807489];
                    int intArgs = called.intArgumentCount * 22981575;
                    int stringArgs = called.stringArgumentCount * 1796245323;
                    // The callee's first locals receive the top intArgs ints in push order.
                    // Pushing 1 then 2 for a two-int script gives calledInts [1, 2], and strings
                    // work the same way.
                    intStackSize -= intArgs;
                    System.arraycopy(intStack, intStackSize, calledInts, 0, intArgs);
                    stringStackSize -= stringArgs;
                    System.arraycopy(stringStack, stringStackSize, calledStrings, 0, stringArgs);
                    // The saved pc is the call's own index, so returning resumes at the
                    // instruction after the call.
                    frames.push(new Object[] {script, pc, intLocals, stringLocals});
                    script = called;
                    pc = -1;
                    intLocals = calledInts;
                    stringLocals = calledStrings;
                } else if (opcode >= 41 && opcode <= 45) {
                    int b = intStack[--intStackSize];
                    int a = intStack[--intStackSize];
                    // Arithmetic wraps on overflow. Dividing by zero raises ArithmeticException,
                    // which ends the run uncaught.
                    intStack[intStackSize++] = opcode == 41 ? a + b : opcode == 42 ? a - b : opcode == 43 ? a * b : opcode == 44 ? a / b : a % b;
                } else if (opcode == 46) {
                    stringStack[stringStackSize++] = Integer.toString(intStack[--intStackSize]);
                } else {
                    throw new IllegalStateException();
                }
            } else if (opcode < 300) {
                // An id of -1 clears the slot without a lookup. The slot is written even when
                // nothing is found, and continue skips the null check below.
                if (opcode == 200) {
                    int id = intStack[--intStackSize];
                    ObjectDefinition6 found = id == -1 ? null : MusicLoader.getComponent(id, 229833688);
                    components[operand] = found;
                    intStack[intStackSize++] = found == null ? 0 : 1;
                    continue;
                }
                // The operand chooses slot 0 or 1. An empty slot ends the script, as the javadoc
                // describes.
                ObjectDefinition6 component = components[operand];
                if (component == null) {
                    throw new IllegalStateException();
                }
                if (opcode < 150) {
                    // Opcodes 100 to 149 go to setComponent, where anything other than 100 to 109
                    // throws. Each successful change is then passed to FrameLoader.markReady.
                    setComponent(component, opcode);
                    FrameLoader.markReady(component, (short) 0);
                } else if (opcode == 150) {
                    intStack[intStackSize++] = component.rawX * -87954445;
                } else if (opcode == 151) {
                    intStack[intStackSize++] = component.rawY * -1050316303;
                } else if (opcode == 152) {
                    intStack[intStackSize++] = component.width * -521897307;
                } else if (opcode == 153) {
                    intStack[intStackSize++] = component.height * 224849121;
                } else if (opcode == 154) {
                    intStack[intStackSize++] = component.hidden ? 1 : 0;
                } else if (opcode == 155) {
                    intStack[intStackSize++] = component.componentId * 976778509;
                } else if (opcode == 156) {
                    stringStack[stringStackSize++] = component.text;
                } else {
                    throw new IllegalStateException();
                }
            } else if (opcode == 300) {
                // The slot is on top and the inventory under it, so scripts push the inventory
                // first.
                int slot = intStack[--intStackSize];
                int inventory = intStack[--intStackSize];
                intStack[intStackSize++] = ValueStore.getValue(inventory, slot);
            } else if (opcode == 301) {
                int slot = intStack[--intStackSize];
                int inventory = intStack[--intStackSize];
                intStack[intStackSize++] = ValueStore.getData(inventory, slot);
            } else if (opcode == 302) {
                int item = intStack[--intStackSize];
                int inventory = intStack[--intStackSize];
                // Counts are summed over every slot holding the item. An inventory that is not in
                // the table gives 0.
                ValueStore entry = (ValueStore) ValueStore.table.get(inventory);
                int total = 0;
                if (entry != null) {
                    for (int i = 0; i < entry.values.length; i++) {
                        if (entry.values[i] == item) {
                            total += entry.dataValues[i];
                        }
                    }
                }
                intStack[intStackSize++] = total;
            } else if (opcode == 320) {
                stringStack[stringStackSize++] = ChatBox.history();
            } else if (opcode == 321) {
                stringStack[stringStackSize++] = ChatBox.inputLine();
            } else if (opcode == 322) {
                stringStack[stringStackSize++] = ChatBox.friendsText();
            } else if (opcode == 323) {
                ChatBox.openPrompt(intStack[--intStackSize]);
            } else if (opcode == 310) {
                // Opcodes 310 to 312 replace the skill id on top of the stack in place, so the
                // stack size does not change.
                intStack[intStackSize - 1] = client.currentLevels[intStack[intStackSize - 1]];
            } else if (opcode == 311) {
                intStack[intStackSize - 1] = client.levels[intStack[intStackSize - 1]];
            } else if (opcode == 312) {
                intStack[intStackSize - 1] = client.experience[intStack[intStackSize - 1]];
            } else {
                throw new IllegalStateException();
            }
        }
    }

    /** Opcodes 100 to 108: pops the values and sets them on the component. */
    static void setComponent(ObjectDefinition6 component, int opcode) {
        if (opcode == 100) {
            // y is popped first, so scripts push x and then y. The same holds for width and
            // height, and for the scroll values.
            int y = intStack[--intStackSize];
            int x = intStack[--intStackSize];
            // The raw and derived position fields are both assigned in one chained expression, so
            // they always change together.
            component.positionX = (component.rawX = x * -57039557) * -1938441453;
            component.positionY = (component.rawY = y * -676634863) * -2086765011;
        } else if (opcode == 101) {
            int height = intStack[--intStackSize];
            int width = intStack[--intStackSize];
            component.width = width * -1908482771;
            component.height = height * -1080338655;
        } else if (opcode == 102) {
            component.hidden = intStack[--intStackSize] == 1;
        } else if (opcode == 103) {
            int y = intStack[--intStackSize];
            int x = intStack[--intStackSize];
            component.scrollX = x * -428402223;
            component.scrollY = y * 573736119;
        } else if (opcode == 104) {
            component.modelId = intStack[--intStackSize] * -1698015379;
        } else if (opcode == 105) {
            component.text = stringStack[--stringStackSize];
        } else if (opcode == 106) {
            component.modelA = intStack[--intStackSize] * -1318668299;
        } else if (opcode == 107) {
            component.iconA = -141545259;
            component.iconB = intStack[--intStackSize] * 1070483233;
        } else if (opcode == 109) {
            // The stack holds, bottom to top: the handler number, the list values, then their
            // count. Pushing 3, 77, 5, 2 sets onClick to {77, 5} as boxed Integers.
            int count = intStack[--intStackSize];
            Object[] list = new Object[count];
            intStackSize -= count;
            for (int i = 0; i < count; i++) {
                list[i] = intStack[intStackSize + i];
            }
            setHandler(component, intStack[--intStackSize], list);
            // This is set only after setHandler returns. An unknown handler number throws first
            // and leaves the flag unchanged.
            component.hasListeners = true;
        } else if (opcode == 108) {
            int count = intStack[--intStackSize];
            int item = intStack[--intStackSize];
            component.selectedIndex = item * 1527162589;
            component.targetX = count * 2095487399;
        } else {
            throw new IllegalStateException();
        }
    }

    static void setHandler(ObjectDefinition6 component, int number, Object[] list) {
        // Numbers 0 to 23 each replace one list field. Any other number ends the script through
        // IllegalStateException.
        switch (number) {
            case 0: component.extraG = list; break;
            case 1: component.paramsG = list; break;
            case 2: component.onScroll = list; break;
            case 3: component.onClick = list; break;
            case 4: component.onClickRepeat = list; break;
            case 5: component.onRelease = list; break;
            case 6: component.onHold = list; break;
            case 7: component.onMouseOver = list; break;
            case 8: component.onMouseRepeat = list; break;
            case 9: component.paramsJ = list; break;
            case 10: component.onMouseLeave = list; break;
            case 11: component.onTimer = list; break;
            case 12: component.onVarTransmit = list; break;
            case 13: component.onInvTransmit = list; break;
            case 14: component.onStatTransmit = list; break;
            case 15: component.onDrag = list; break;
            case 16: component.paramsA = list; break;
            case 17: component.onDragComplete = list; break;
            case 18: component.onChatTransmit = list; break;
            case 19: component.onFriendTransmit = list; break;
            case 20: component.onClanTransmit = list; break;
            case 21: component.onMiscTransmit = list; break;
            case 22: component.onKey = list; break;
            case 23: component.refreshHandler = list; break;
            default: throw new IllegalStateException();
        }
    }

    /**
     * Records a changed varp in the ring the var-transmit handlers scan, as a varp or varbit
     * change from the server must too.
     */
    static void noteVarChange(int varp) {
        // The slot is the count, as read through its multiplier, masked with 31. The table is a
        // ring of 32 entries, so the 33rd change overwrites the slot the first one used.
        client.varTransmitIds[client.varTransmitCount * 1902526977 & 31] = varp;
        client.varTransmitCount += 798866945;
    }

    static RequestQueue sourceBuffer;
}
