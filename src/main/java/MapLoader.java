/*
 * Map, minimap, actor-update, audio and widget-drawing routines that share static state. Terrain
 * arrives as one sequential opcode stream: applyLandscapeTile and applyLandscapeTileMasked walk
 * every 4×64×64 tile record of a region and hand each one to readTileData. Only the rotated 8×8
 * chunk being placed is stored, into the per-plane height, overlay, underlay and flag arrays
 * declared here; the other records are skipped. readObjectLocations then decodes delta-coded
 * object placements and reads the plane-1 flags stored by that pass to pick a collision level.
 * paintMinimapTile draws wall, diagonal and icon marks for one tile into a 512-pixel-wide buffer,
 * while processEntityQueue and processMovingEntities update client lists from the bit reader and
 * from the timed tile-change queue. renderEntities draws a widget tree recursively through shared
 * client rectangle, menu and drag state, and it defers a dragged widget so a caller can draw it
 * last.
 */
import java.awt.Component;

/**
 * Holds only static state and routines; the constructor below always throws, so the class is never
 * instantiated.
 */
public final class MapLoader {

	/**
	 * Corner heights per plane, written by readTileData and smoothEdges and read in place. The
	 * arrays are 105 wide so index 104 exists next to the 104-wide byte arrays. Heights are stored
	 * negated, so higher ground has a more negative value: an explicit height byte of 5 on plane 0
	 * becomes -40.
	 */
	static int[][][] tileHeights = new int[4][105][105];
	static int minPlane = 837269657;
	/**
	 * Overlay id per plane and tile, filled by readTileData for opcodes 2 to 49. This array and
	 * the other overlay and underlay arrays are not created here, so they must be allocated before
	 * any tile is read; otherwise readTileData throws NullPointerException.
	 */
	static byte[][][] overlayIds;
	/**
	 * Underlay id per tile, set from opcodes above 81 as opcode - 81, so opcode 82 stores 1.
	 */
	static byte[][][] underlayIds;
	/**
	 * Overlay shape per tile, (opcode - 2) / 4: opcodes 2 to 5 give 0 and 6 to 9 give 1.
	 */
	static byte[][][] overlayTypes;
	/**
	 * Paired with dirX by index: index 0 is (1, 0), 1 is (0, -1), 2 is (-1, 0) and 3 is (0, 1).
	 */
	static final int[] dirY = new int[] {0, -1, 0, 1};
	/**
	 * Overlay rotation per tile, (opcode - 2 + rotation) & 3, so the rotation applied while
	 * placing a chunk also turns the stored overlay.
	 */
	static byte[][][] overlayRotations;
	static final int[] cosOffsets = new int[] {-1, -1, 1, 1};
	static final int originX = 585;
	static final int originY = 2340;
	/**
	 * Holds one bit per index 0 to 3; orientationIndexB holds the next four bits, 16 to 128, in
	 * the same order.
	 */
	static final int[] flatTypes = new int[] {1, 2, 4, 8};
	/**
	 * Set once at class load by the static block. It holds the drawn integer times the constant
	 * used in that block, not the integer itself; jitterY is set the same way.
	 */
	static int jitterX;
	static final int[] dirX = new int[] {1, 0, -1, 0};
	static final int[] orientationIndexB = new int[] {16, 32, 64, 128};
	static int[] heightScratch;
	static final int[] diagSignX = new int[] {1, -1, -1, 1};
	/**
	 * Per-plane tile flag bytes. readTileData clears a tile's byte to 0 before parsing it and sets
	 * it to opcode - 49 for opcodes 50 to 81. readObjectLocations tests bit value 2 on plane 1 to
	 * move collision down one level.
	 */
	static byte[][][] tileFlags = new byte[4][104][104];
	static int jitterY;
	static int loadCounter;
	static final String RANDOM_FILE_NAME = "random.dat";
	/**
	 * Pixel index of the minimap's first tile cell: 48 rows of 512 pixels plus 48 columns,
	 * matching the 48-pixel offsets passed to drawPalettedAt in paintMinimapTile.
	 */
	static final int minimapBase = 24624;
	public static final int maxRenderDist = 188;

	static {
		// (int)(Math.random() * 17) - 8 is an integer from -8 to 8 inclusive; the next line draws
		// jitterY from -16 to 16 the same way.
		jitterX = ((int) (Math.random() * 17.0) - 8) * -1626979417;
		jitterY = ((int) (Math.random() * 33.0) - 16) * 646901337;
	}

	// Opens the sound output for the given slot, falling back to a second implementation and then to a silent stream.
	public static final SoundStream createSoundStream(RequestQueue queue, Component component, int slot, int bufferLen, byte mode) {
		// Any RuntimeException not handled inside leaves wrapped by HslColour.wrapError with this
		// method's tag; that includes the IllegalArgumentException for a slot outside 0 and 1.
		try {
			// When TextUtil.count reads as zero, the call fails at once, before any device is
			// opened; both branches throw.
			if (0 == TextUtil.count * -1274692855) {
				if (mode <= 0) {
					throw new IllegalStateException();
				}
				throw new IllegalStateException();
			}
			// Only slots 0 and 1 are accepted; negative slots and slots of 2 or more reach the
			// throw at the end.
			if (slot >= 0) {
				// mode must be positive, because every mode <= 0 check throws
				// IllegalStateException. Inside the inner try such a throw is caught like any
				// device error, so control goes to the fallback.
				if (mode <= 0) {
					throw new IllegalStateException();
				}
				if (slot < 2) {
					// Lengths below 256 are raised to 256 before they are stored as the buffer
					// offset and used to size the buffer.
					if (bufferLen < 256) {
						bufferLen = 256;
					}
					try {
						// The first attempt uses AudioLineOutput. Any Throwable from here to the
						// return, including the IllegalArgumentException for a slot already taken,
						// moves on to the WindowBridge attempt.
						SoundStream stream = new AudioLineOutput();
						int channels;
						// ModelCache.debugEnabled selects two channels. The mix buffer holds 256
						// ints per channel: 512 for two channels, 256 for one.
						if (ModelCache.debugEnabled) {
							if (mode <= 0) {
								throw new IllegalStateException();
							}
							channels = 2;
						} else {
							channels = 1;
						}
						stream.buffer = new int[channels << 8];
						stream.bufferOffset = bufferLen * 110879345;
						// open runs before the size is computed and configure is called, so the
						// device exists when configure receives the size.
						stream.open(component);
						// The size rounds the length down to a multiple of 1024 and adds 1024: a
						// length of 3000 gives 2048 + 1024 = 3072, and a length of 256 gives 1024.
						stream.bufferSize = (1024 + (bufferLen & ~1023)) * -1487583293;
						// Sizes above 16384 are replaced by the same fixed value the fallback path
						// always uses.
						if (stream.bufferSize * 1612341483 > 16384) {
							if (mode <= 0) {
								throw new IllegalStateException();
							}
							stream.bufferSize = 1374732288;
						}
						stream.configure(stream.bufferSize * 1612341483);
						// A positive MusicLoader.volume starts one shared SoundPlayerThread on the
						// queue the first time; later calls reuse SoundStream.activeGroup.
						if (-929763261 * MusicLoader.volume > 0) {
							if (mode <= 0) {
								throw new IllegalStateException();
							}
							if (SoundStream.activeGroup == null) {
								if (mode <= 0) {
									throw new IllegalStateException();
								}
								SoundStream.activeGroup = new SoundPlayerThread();
								SoundStream.activeGroup.mixer = queue;
								// The volume value goes to spawnThread together with the player.
								queue.spawnThread(SoundStream.activeGroup, -929763261 * MusicLoader.volume, (byte) 8);
							}
						}
						// While a player runs, the stream is registered in its voices array at the
						// slot. A slot already taken throws; the surrounding catch turns that into
						// the fallback, and when the fallback meets the same taken slot, into the
						// silent stream.
						if (null != SoundStream.activeGroup) {
							if (mode <= 0) {
								throw new IllegalStateException();
							}
							if (SoundStream.activeGroup.voices[slot] != null) {
								if (mode <= 0) {
									throw new IllegalStateException();
								}
								throw new IllegalArgumentException();
							} else {
								SoundStream.activeGroup.voices[slot] = stream;
							}
						}
						return stream;
					} catch (Throwable primaryError) {
						try {
							SoundStream stream = new WindowBridge(queue, slot);
							int channels;
							if (ModelCache.debugEnabled) {
								if (mode <= 0) {
									throw new IllegalStateException();
								}
								channels = 2;
							} else {
								channels = 1;
							}
							stream.buffer = new int[channels << 8];
							stream.bufferOffset = bufferLen * 110879345;
							stream.open(component);
							stream.bufferSize = 1374732288;
							stream.configure(1612341483 * stream.bufferSize);
							if (MusicLoader.volume * -929763261 > 0) {
								if (mode <= 0) {
									throw new IllegalStateException();
								}
								if (SoundStream.activeGroup == null) {
									if (mode <= 0) {
										throw new IllegalStateException();
									}
									SoundStream.activeGroup = new SoundPlayerThread();
									SoundStream.activeGroup.mixer = queue;
									queue.spawnThread(SoundStream.activeGroup, MusicLoader.volume * -929763261, (byte) 8);
								}
							}
							if (SoundStream.activeGroup != null) {
								if (mode <= 0) {
									throw new IllegalStateException();
								}
								if (SoundStream.activeGroup.voices[slot] != null) {
									if (mode <= 0) {
										throw new IllegalStateException();
									}
									throw new IllegalArgumentException();
								} else {
									SoundStream.activeGroup.voices[slot] = stream;
								}
							}
							return stream;
						} catch (Throwable fallbackError) {
							return new SoundStream();
						}
					}
				}
			}
			throw new IllegalArgumentException();
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "j.n(" + ')');
		}
	}

	/**
	 * Returns a fixed value for the input -1. Otherwise it multiplies a masked part of hsl by
	 * factor, divides the product, clamps the result below at 2 and adds it to another masked copy
	 * of hsl.
	 */
	static final int scaleShade(int hsl, int factor) {
		if (hsl == -1) {
			return -271441373;
		} else {
			int shade = factor * (hsl & 0x2ceb925a) / -396298936;
			if (shade < 2) {
				shade = 2;
			} else if (shade > -49553427) {
				shade = 1254669265;
			}
			return (hsl & 0xa328fa5b) + shade;
		}
	}

	/**
	 * Places one 8×8 chunk of a 64×64 region's terrain at (x, y) on plane, turned by rotation. The
	 * region data holds one record for every tile of all four levels in order, so every record is
	 * read. Records outside the chunk at localX, localY on targetPlane go to readTileData with
	 * coordinates -1, which parses and discards them.
	 */
	static final void applyLandscapeTile(byte[] data, int plane, int x, int y, int targetPlane, int localX, int localY, int rotation, CollisionMap[] collisions) {
		// First clears the flag bit 0x01000000 in the collision map for the chunk's tiles. Tiles
		// at coordinate 0 or at 103 and beyond keep their flags.
		for (int lx = 0; lx < 8; lx++) {
			for (int ly = 0; ly < 8; ly++) {
				if (x + lx > 0 && lx + x < 103 && y + ly > 0 && ly + y < 103) {
					collisions[plane].flags[lx + x][ly + y] &= 0xfeffffff;
				}
			}
		}
		// One reader serves all 16384 records, so the loop order (level, then column, then row)
		// must match the order in which the records were written.
		PacketBuffer buf = new PacketBuffer(data);
		for (int lz = 0; lz < 4; lz++) {
			for (int col = 0; col < 64; col++) {
				for (int row = 0; row < 64; row++) {
					// A record belongs to the chunk when its level equals targetPlane and its
					// column and row lie in localX..localX+7 and localY..localY+7. col & 7 and row
					// & 7 give its place inside the chunk; the two rotate helpers turn that place
					// before x and y are added.
					if (targetPlane == lz && (col >= localX && col < localX + 8 && row >= localY && row < 8 + localY)) {
						// baseX and baseY are passed as 0, so the derived height of opcode 0 uses
						// the placed tile coordinates.
						readTileData(buf, plane, x + ObjectDefinition4.rotateTileX(col & 7, row & 7, rotation, 570860035), y + SceneUtils.rotateIndex(col & 7, row & 7, rotation, (short) 975), 0, 0, rotation);
					} else {
						readTileData(buf, 0, -1, -1, 0, 0, 0);
					}
				}
			}
		}
	}

	/**
	 * Same walk as smoothEdges below except for the test guarding the right edge. It marks the
	 * rectangle's tiles in SampleRecorder.tileFlags plane 0 and copies each border tile's height
	 * from its outside neighbour.
	 */
	static final void smoothEdgesUnbounded(int startX, int startY, int width, int height) {
		for (int y = startY; y <= startY + height; y++) {
			for (int x = startX; x <= startX + width; x++) {
				if (x >= 0 && x < 104 && y >= 0 && y < 104) {
					SampleRecorder.tileFlags[0][x][y] = 127;
					if (x == startX && x > 0) {
						tileHeights[0][x][y] = tileHeights[0][x - 1][y];
					}
					if (x == startX + width && x < 271337108) {
						tileHeights[0][x][y] = tileHeights[0][x + 1][y];
					}
					if (startY == y && y > 0) {
						tileHeights[0][x][y] = tileHeights[0][x][y - 1];
					}
					if (height + startY == y && y < 103) {
						tileHeights[0][x][y] = tileHeights[0][x][y + 1];
					}
				}
			}
		}
	}

	/**
	 * Returns a fixed value for -1. Otherwise the low seven bits of hsl, which packHsl fills with
	 * lightness / 2, are scaled by factor, clamped below at 2 and added to a masked copy of hsl.
	 */
	static final int scaleHue(int hsl, int factor) {
		if (hsl == -1) {
			return 12345678;
		} else {
			int hue = factor * (hsl & 127) / -1722044739;
			if (hue < 2) {
				hue = 2;
			} else if (hue > 36716147) {
				hue = -729809516;
			}
			return (hsl & 0x75d03e7f) + hue;
		}
	}

	/**
	 * Blends a rectangle's border into its surroundings. Every tile of the inclusive rectangle
	 * from (startX, startY) to (startX + width, startY + height) that lies in 0..103 gets flag 127
	 * in SampleRecorder.tileFlags plane 0. Each tile on an edge takes the height of the neighbour
	 * just outside that edge.
	 */
	static final void smoothEdges(int startX, int startY, int width, int height) {
		for (int y = startY; y <= startY + height; y++) {
			for (int x = startX; x <= startX + width; x++) {
				if (x >= 0 && x < 104 && y >= 0 && y < 104) {
					SampleRecorder.tileFlags[0][x][y] = 127;
					// The checks run in the order low x, high x, low y, high y, so a corner tile
					// ends with its y neighbour's height: at the low-x, low-y corner the y - 1
					// copy overwrites the x - 1 copy.
					if (x == startX && x > 0) {
						tileHeights[0][x][y] = tileHeights[0][x - 1][y];
					}
					// The bound 103 keeps x + 1 at most 103; a border tile at the map edge keeps
					// its own height.
					if (x == startX + width && x < 103) {
						tileHeights[0][x][y] = tileHeights[0][x + 1][y];
					}
					if (startY == y && y > 0) {
						tileHeights[0][x][y] = tileHeights[0][x][y - 1];
					}
					if (height + startY == y && y < 103) {
						tileHeights[0][x][y] = tileHeights[0][x][y + 1];
					}
				}
			}
		}
	}

	/**
	 * Packs colour components into a 16-bit value: bits 10 to 15 hold hue / 4, bits 7 to 9 hold
	 * saturation / 32 and bits 0 to 6 hold lightness / 2, for inputs 0 to 255. Saturation is
	 * halved once for each lightness threshold passed: 179, 192, 217 and 243.
	 */
	static final int packHsl(int hue6bit, int saturation3, int lightness7) {
		if (lightness7 > 179) {
			saturation3 /= 2;
		}
		if (lightness7 > 192) {
			saturation3 /= 2;
		}
		if (lightness7 > 217) {
			saturation3 /= 2;
		}
		if (lightness7 > 243) {
			saturation3 /= 2;
		}
		// Example: hue 200, saturation 128 and lightness 200 pass two thresholds, so saturation
		// becomes 32; the result is (1 << 7) + (50 << 10) + 100 = 51428.
		return (saturation3 / 32 << 7) + (hue6bit / 4 << 10) + (lightness7 / 2);
	}

	/**
	 * Same chunk placement as applyLandscapeTile, with the same collision clearing, record walk
	 * and chunk test; only the constant passed to SceneUtils.rotateIndex differs.
	 */
	static final void applyLandscapeTileMasked(byte[] data, int plane, int x, int y, int targetPlane, int localX, int localY, int rotation, CollisionMap[] collisions) {
		for (int lx = 0; lx < 8; lx++) {
			for (int ly = 0; ly < 8; ly++) {
				if (x + lx > 0 && lx + x < 103 && y + ly > 0 && ly + y < 103) {
					collisions[plane].flags[lx + x][ly + y] &= 0xfeffffff;
				}
			}
		}
		PacketBuffer buf = new PacketBuffer(data);
		for (int lz = 0; lz < 4; lz++) {
			for (int col = 0; col < 64; col++) {
				for (int row = 0; row < 64; row++) {
					if (targetPlane == lz && col >= localX && (col < localX + 8 && (row >= localY && row < 8 + localY))) {
						readTileData(buf, plane, x + ObjectDefinition4.rotateTileX(col & 7, row & 7, rotation, 570860035), y + SceneUtils.rotateIndex(col & 7, row & 7, rotation, (short) 1891), 0, 0, rotation);
					} else {
						readTileData(buf, 0, -1, -1, 0, 0, 0);
					}
				}
			}
		}
	}

	/**
	 * Consumes one tile record from buf and stores it for plane at (x, y) when the tile lies in
	 * 0..103. A record is a run of opcodes ended by 0 (derived height) or 1 (explicit height
	 * byte). Opcodes 2 to 49 carry one overlay byte, 50 to 81 set flags, and 82 and up set the
	 * underlay. Out-of-range tiles are parsed the same way, but nothing is stored.
	 */
	static final void readTileData(PacketBuffer buf, int plane, int x, int y, int baseX, int baseY, int rotation) {
		if (x >= 0 && x < 104 && y >= 0 && y < 104) {
			// Cleared before parsing, so flags from an earlier load of this tile do not survive a
			// record that has no flag opcode.
			tileFlags[plane][x][y] = 0;
			while (true) {
				int opcode = buf.readUnsignedByte(244788718);
				// Opcode 0 ends the record with a height that is not in the data.
				if (0 == opcode) {
					// Plane 0 derives its height from three bilinear samples taken with the
					// arguments 4, 2 and 1. Each sample has 128 subtracted and is weighted 1, 1/2
					// or 1/4 by the shifts; the sum is scaled by 0.3 and offset by 35.
					if (plane == 0) {
						int[] row = tileHeights[0][x];
						int col = y;
						int worldX = baseX + (932731 + x);
						int worldY = baseY + (556238 + y);
						int shade = 35 + (int) (0.3 * (Sampler.bilinear(45365 + worldX, worldY + 91923, 4, (byte) -53) - 128 + (Sampler.bilinear(worldX + 10294, 37821 + worldY, 2, (byte) 9) - 128 >> 1) + (Sampler.bilinear(worldX, worldY, 1, (byte) -11) - 128 >> 2)));
						// The result is clamped to 10..60 and stored as -8 times that value: when
						// all three samples are 128 the value is 35 and the height -280.
						if (shade < 10) {
							shade = 10;
						} else if (shade > 60) {
							shade = 60;
						}
						row[col] = 8 * -shade;
						return;
					}
					// Upper planes without an explicit height sit 240 units above the plane below,
					// stored as a more negative value.
					tileHeights[plane][x][y] = tileHeights[plane - 1][x][y] + -240;
					return;
				}
				if (1 == opcode) {
					// Opcode 1 ends the record with one height byte; a byte of 1 counts as 0.
					int height = buf.readUnsignedByte(1398594251);
					if (1 == height) {
						height = 0;
					}
					if (0 == plane) {
						// Plane 0 stores -8 times the byte. Higher planes add that to the height
						// of the plane below, so a byte of 5 over a tile at -40 gives -80.
						tileHeights[0][x][y] = height * -8;
						return;
					}
					tileHeights[plane][x][y] = tileHeights[plane - 1][x][y] + -height * 8;
					return;
				}
				// Overlay opcodes 2 to 49 read one signed id byte and keep looping. Opcode 10 with
				// rotation 1 stores shape (10 - 2) / 4 = 2 and rotation (8 + 1) & 3 = 1.
				if (opcode <= 49) {
					overlayIds[plane][x][y] = buf.readByte((byte) 5);
					overlayTypes[plane][x][y] = (byte) ((opcode + -2) / 4);
					overlayRotations[plane][x][y] = (byte) (opcode + -2 + rotation & 3);
				} else if (opcode <= 81) {
					tileFlags[plane][x][y] = (byte) (opcode + -49);
				} else {
					// Every opcode above 81 is an underlay, stored as opcode - 81 cast to a byte.
					underlayIds[plane][x][y] = (byte) (opcode + -81);
				}
			}
		}
		// Skip path for tiles outside the map. It reads exactly as many bytes as the store path,
		// so the reader stays aligned for the next record.
		while (true) {
			int opcode = buf.readUnsignedByte(-117465396);
			if (0 == opcode) {
				break;
			}
			// Opcode 1 still owns a height byte, which is read and dropped.
			if (opcode == 1) {
				buf.readUnsignedByte(614945370);
				break;
			}
			// Overlay opcodes drop their id byte; flag and underlay opcodes carry no data.
			if (opcode <= 49) {
				buf.readUnsignedByte(146890179);
			}
		}
	}

	/**
	 * Reads the object placements for one region and passes each one to
	 * TerrainBuilder.placeLocation. Ids and positions are delta-coded smart values. The outer loop
	 * adds each nonzero delta to the id, which starts at -1. The inner loop adds delta - 1 to a
	 * packed position that restarts at 0 for every id. A zero delta ends each loop.
	 */
	static final void readObjectLocations(byte[] data, int baseX, int baseY, LocationBuffer locBuffer, CollisionMap[] collisions) {
		PacketBuffer buf = new PacketBuffer(data);
		int id = -1;
		while (true) {
			// A zero delta ends the whole data; a first delta of 5 gives id 4.
			int skip = buf.readSmart((byte) -111);
			if (skip == 0) {
				return;
			}
			id += skip;
			int packed = 0;
			while (true) {
				int skipPacked = buf.readSmart((byte) -21);
				if (0 == skipPacked) {
					break;
				}
				// Position deltas of 1 and then 65 give packed values 0 and 64; the second has
				// bits 6 to 11 equal to 1.
				packed += skipPacked + -1;
				// Bits 0 to 5 and bits 6 to 11 give the two in-region coordinates, and bits 12 and
				// up give the level. The coordinate from bits 6 to 11 is added to baseX, and the
				// one from bits 0 to 5 to baseY.
				int lx = packed & 63;
				int ly = packed >> 6 & 63;
				int plane = packed >> 12;
				// Each position is followed by one byte: the high six bits are the object type and
				// the low two the rotation, so 0x2D gives type 11 with rotation 1.
				int info = buf.readUnsignedByte(-135427324);
				int type = info >> 2;
				int rotation = info & 3;
				int tileX = ly + baseX;
				int tileY = lx + baseY;
				// Placements on the map border or beyond (coordinate 0, or 103 and up) are read
				// but not placed.
				if (tileX > 0 && tileY > 0 && tileX < 103 && tileY < 103) {
					int lvl = plane;
					// Where the plane-1 flags of this tile have bit value 2, the collision level
					// is one below the object's level. Level 0 then gives -1 and no collision map,
					// while placeLocation still receives the original level.
					if (2 == (tileFlags[1][tileX][tileY] & 2)) {
						lvl--;
					}
					CollisionMap coll = null;
					if (lvl >= 0) {
						coll = collisions[lvl];
					}
					TerrainBuilder.placeLocation(plane, tileX, tileY, id, rotation, type, locBuffer, coll, (short) 11688);
				}
			}
		}
	}

	/**
	 * Always throws Error; the catch handles only RuntimeException, so the Error reaches the
	 * caller.
	 */
	MapLoader() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "j.<init>(" + ')');
		}
	}

	/**
	 * Draws the minimap marks for one tile of plane into SquareTransform.table.pixels. The buffer
	 * is addressed with 512 pixels per row and 4×4 pixels per tile, with rows flipped so that tile
	 * y 103 is at the top. Wall tags draw edge lines or an icon, object tags draw diagonal lines
	 * or an icon, and floor decoration tags draw only icons.
	 */
	static final void paintMinimapTile(int plane, int x, int y, int colourA, int colourB, int guard) {
		try {
			// A zero tag means no wall on this tile. A guard at or below -874027073 makes the
			// checks here and below return or throw.
			int loc = SaveData.settingsStore.getWallTag(plane, x, y);
			if (0 != loc) {
				if (guard <= -874027073) {
					throw new IllegalStateException();
				}
				int info = SaveData.settingsStore.getTagFlags(plane, x, y, loc);
				// Bits 6 and 7 of the tag flags give the orientation; bits 0 to 4 give the shape.
				int orient = info >> 6 & 3;
				int shape = info & 31;
				int colour = colourB;
				// The tag's sign picks the colour: a positive tag uses colourA, a negative one
				// keeps colourB.
				if (loc > 0) {
					if (guard <= -874027073) {
						return;
					}
					colour = colourA;
				}
				int[] buffer = SquareTransform.table.pixels;
				// Top-left pixel of the tile's cell. Tile (0, 103) lands on pixel row 48, column
				// 48. Each step up in x moves 4 pixels right, and each step down in y moves 2048
				// pixels, which is 4 rows, down.
				int idx = (103 - y) * 2048 + (minimapBase + 4 * x);
				// Bits 14 to 28 of the tag give the object definition id.
				ObjectDefinition def = SceneUtils.loadDefinition(loc >> 14 & '\u7fff', -749946159);
				// When the definition's lightSpecular value is not -1, the sprite it indexes in
				// Projectile.sprites is drawn centred on the object's footprint, and no lines are
				// drawn. A missing sprite draws nothing.
				if (-1 != def.lightSpecular * -1989503605) {
					Sprite sprite = Projectile.sprites[def.lightSpecular * -1989503605];
					if (sprite != null) {
						if (guard <= -874027073) {
							throw new IllegalStateException();
						}
						int offX = (def.sizeX * -861879364 - sprite.width) / 2;
						int offY = (def.sizeY * 1959589324 - sprite.height) / 2;
						sprite.drawPalettedAt(48 + x * 4 + offX, 48 + (104 - y - def.sizeY * -583844493) * 4 + offY);
					}
				} else {
					// Shapes 0 and 2 draw a 4-pixel edge line chosen by orientation: 0 is the left
					// column, 1 the top row, 2 the right column and 3 the bottom row. Adding 512
					// steps one row down.
					if (shape == 0 || 2 == shape) {
						if (orient == 0) {
							buffer[idx] = colour;
							buffer[512 + idx] = colour;
							buffer[1024 + idx] = colour;
							buffer[idx + 1536] = colour;
						} else if (orient == 1) {
							if (guard <= -874027073) {
								return;
							}
							buffer[idx] = colour;
							buffer[1 + idx] = colour;
							buffer[2 + idx] = colour;
							buffer[idx + 3] = colour;
						} else if (orient == 2) {
							if (guard <= -874027073) {
								throw new IllegalStateException();
							}
							buffer[idx + 3] = colour;
							buffer[idx + 3 + 512] = colour;
							buffer[3 + idx + 1024] = colour;
							buffer[1536 + (idx + 3)] = colour;
						} else if (3 == orient) {
							if (guard <= -874027073) {
								throw new IllegalStateException();
							}
							buffer[1536 + idx] = colour;
							buffer[1536 + idx + 1] = colour;
							buffer[2 + (1536 + idx)] = colour;
							buffer[1536 + idx + 3] = colour;
						}
					}
					// Shape 3 marks a single corner pixel: top-left, top-right, bottom-right or
					// bottom-left for orientations 0 to 3.
					if (3 == shape) {
						if (orient == 0) {
							if (guard <= -874027073) {
								return;
							}
							buffer[idx] = colour;
						} else if (1 == orient) {
							if (guard <= -874027073) {
								throw new IllegalStateException();
							}
							buffer[idx + 3] = colour;
						} else if (orient == 2) {
							if (guard <= -874027073) {
								throw new IllegalStateException();
							}
							buffer[1536 + (3 + idx)] = colour;
						} else if (3 == orient) {
							if (guard <= -874027073) {
								throw new IllegalStateException();
							}
							buffer[idx + 1536] = colour;
						}
					}
					// Shape 2 adds a second edge, turned one step, to the first, which makes an
					// L-shaped corner. Orientation 0 adds the top row to the left column, 1 adds
					// the right column to the top row, 2 adds the bottom row to the right column,
					// and 3 adds the left column to the bottom row.
					if (shape == 2) {
						if (guard <= -874027073) {
							throw new IllegalStateException();
						}
						if (orient == 3) {
							buffer[idx] = colour;
							buffer[idx + 512] = colour;
							buffer[idx + 1024] = colour;
							buffer[idx + 1536] = colour;
						} else if (0 == orient) {
							if (guard <= -874027073) {
								throw new IllegalStateException();
							}
							buffer[idx] = colour;
							buffer[1 + idx] = colour;
							buffer[2 + idx] = colour;
							buffer[idx + 3] = colour;
						} else if (orient == 1) {
							if (guard <= -874027073) {
								return;
							}
							buffer[idx + 3] = colour;
							buffer[3 + idx + 512] = colour;
							buffer[3 + idx + 1024] = colour;
							buffer[1536 + (idx + 3)] = colour;
						} else if (2 == orient) {
							if (guard <= -874027073) {
								throw new IllegalStateException();
							}
							buffer[idx + 1536] = colour;
							buffer[1 + (1536 + idx)] = colour;
							buffer[idx + 1536 + 2] = colour;
							buffer[1536 + idx + 3] = colour;
						}
					}
				}
			}
			// Object tags draw an icon as walls do, or, for shape 9, a diagonal line in fixed
			// colours; the second colour is used when the tag is positive.
			int locB = SaveData.settingsStore.getObjectTag(plane, x, y);
			diagonalWall:
				{
					if (0 != locB) {
						if (guard <= -874027073) {
							throw new IllegalStateException();
						}
						int info = SaveData.settingsStore.getTagFlags(plane, x, y, locB);
						int orient = info >> 6 & 3;
						int shape = info & 31;
						ObjectDefinition def = SceneUtils.loadDefinition(locB >> 14 & '\u7fff', -749946159);
						if (def.lightSpecular * -1989503605 != -1) {
							Sprite sprite = Projectile.sprites[def.lightSpecular * -1989503605];
							if (null != sprite) {
								if (guard <= -874027073) {
									throw new IllegalStateException();
								}
								sprite.drawPalettedAt((def.sizeX * -861879364 - sprite.width) / 2 + (48 + 4 * x), (1959589324 * def.sizeY - sprite.height) / 2 + ((104 - y - -583844493 * def.sizeY) * 4 + 48));
							}
						} else if (shape == 9) {
							if (guard <= -874027073) {
								return;
							}
							int colour = 15658734;
							if (locB > 0) {
								if (guard <= -874027073) {
									throw new IllegalStateException();
								}
								colour = 15597568;
							}
							int[] buffer = SquareTransform.table.pixels;
							int idx = 24624 + 4 * x + 2048 * (103 - y);
							// Orientations 1 and 3 draw from the top-left pixel to the
							// bottom-right pixel and then leave the labelled block. Orientations 0
							// and 2 fall through to the line from the bottom-left pixel to the
							// top-right pixel.
							if (orient != 0) {
								if (guard <= -874027073) {
									throw new IllegalStateException();
								}
								if (orient != 2) {
									buffer[idx] = colour;
									buffer[idx + 512 + 1] = colour;
									buffer[2 + (idx + 1024)] = colour;
									buffer[3 + (idx + 1536)] = colour;
									break diagonalWall;
								}
							}
							buffer[idx + 1536] = colour;
							buffer[1 + (idx + 1024)] = colour;
							buffer[2 + (512 + idx)] = colour;
							buffer[idx + 3] = colour;
						}
					}
				}
			// Floor decorations draw only icons; one without a sprite index draws nothing.
			int locC = SaveData.settingsStore.getFloorDecorationTag(plane, x, y);
			if (0 != locC) {
				if (guard <= -874027073) {
					throw new IllegalStateException();
				}
				ObjectDefinition def = SceneUtils.loadDefinition(locC >> 14 & '\u7fff', -749946159);
				if (-1 != def.lightSpecular * -1989503605) {
					if (guard <= -874027073) {
						throw new IllegalStateException();
					}
					Sprite sprite = Projectile.sprites[def.lightSpecular * -1989503605];
					if (sprite != null) {
						if (guard <= -874027073) {
							return;
						}
						int offX = (def.sizeX * -861879364 - sprite.width) / 2;
						int offY = (def.sizeY * 1959589324 - sprite.height) / 2;
						sprite.drawPalettedAt(48 + x * 4 + offX, 48 + (104 - y - -583844493 * def.sizeY) * 4 + offY);
					}
				}
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "j.bg(" + ')');
		}
	}

    /**
     * Applies one movement update for the tracked actor list from the bit reader client.inBuffer.
     * The update holds an 8-bit count of entries kept and, for each kept entry, a 1-bit changed
     * flag followed, when set, by a 2-bit action. client.npcIndices is compacted in place. Leaving
     * entries are appended to client.staleIndices, and entries that need a further update block
     * are appended to client.updatedActorIndices. mode must be 1; other values return or throw at
     * the checks.
     */
    static final void processEntityQueue(byte mode) {
        try {
            // The count fits in 8 bits, 0 to 255, and may only shrink the list.
            int count = client.inBuffer.readBits(8, -1987354814);
            if (count < 1360206375 * client.npcCount) {
                if (mode != 1) {
                    return;
                }
                // Entries from count onward were dropped by the sender; they go to the stale list
                // before the list is rebuilt.
                for (int i = count; i < 1360206375 * client.npcCount; i++) {
                    if (mode != 1) {
                        throw new IllegalStateException();
                    }

                    client.staleIndices[(client.staleCount -= 1912056485) * 2095567571 - 1] = client.npcIndices[i];
                }
            }

            // A count above the current size cannot be applied and fails with a RuntimeException,
            // wrapped on the way out.
            if (count > 1360206375 * client.npcCount) {
                if (mode != 1) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException("");
            }

            // The list restarts empty and is refilled from the first count entries. Each write
            // position is at most the read position i, so no entry is overwritten before it has
            // been read.
            client.npcCount = 0;
            for (int i = 0; i < count; i++) {
                if (mode != 1) {
                    return;
                }

                int entityIndex = client.npcIndices[i];
                Actor actor = client.actors[entityIndex];
                // Flag 0 means unchanged: the entry is kept and stamped with the current cycle.
                if (0 == client.inBuffer.readBits(1, -1280705626)) {
                    if (mode != 1) {
                        throw new IllegalStateException();
                    }

                    client.npcIndices[(client.npcCount += 1855108503) * 1360206375 - 1] = entityIndex;
                    actor.lastUpdateCycle = 1622819681 * client.cycle;
                } else {
                    int action = client.inBuffer.readBits(2, -124537269);
                    // Action 0 keeps the entry without moving it and queues it for an update
                    // block.
                    if (0 == action) {
                        client.npcIndices[(client.npcCount += 1855108503) * 1360206375 - 1] = entityIndex;
                        actor.lastUpdateCycle = 1622819681 * client.cycle;
                        client.updatedActorIndices[(client.updatedActorCount += 1556176289) * -1867397535 - 1] = entityIndex;
                    } else if (1 == action) {
                        if (mode != 1) {
                            throw new IllegalStateException();
                        }

                        client.npcIndices[(client.npcCount += 1855108503) * 1360206375 - 1] = entityIndex;
                        actor.lastUpdateCycle = client.cycle * 1622819681;
                        actor.stepChecked(client.inBuffer.readBits(3, -1138491092), false, (short) 710);
                        if (1 == client.inBuffer.readBits(1, -274202947)) {
                            if (mode != 1) {
                                throw new IllegalStateException();
                            }

                            client.updatedActorIndices[(client.updatedActorCount += 1556176289) * -1867397535 - 1] = entityIndex;
                        }
                    } else if (action == 2) {
                        if (mode != 1) {
                            return;
                        }

                        client.npcIndices[(client.npcCount += 1855108503) * 1360206375 - 1] = entityIndex;
                        actor.lastUpdateCycle = 1622819681 * client.cycle;
                        actor.stepChecked(client.inBuffer.readBits(3, -1598638667), true, (short) 710);
                        actor.stepChecked(client.inBuffer.readBits(3, -714022938), true, (short) 710);
                        if (client.inBuffer.readBits(1, -988602442) == 1) {
                            if (mode != 1) {
                                return;
                            }

                            client.updatedActorIndices[(client.updatedActorCount += 1556176289) * -1867397535 - 1] = entityIndex;
                        }
                    } else if (action == 3) {
                        if (mode != 1) {
                            throw new IllegalStateException();
                        }

                        client.staleIndices[(client.staleCount -= 1912056485) * 2095567571 - 1] = entityIndex;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "j.bl(" + ')');
        }
    }

    /**
     * Ticks every queued tile change in client.tileChanges once per call. While delayTicks is
     * positive it counts down; when it reaches 0, the stored plane, orientation and type are
     * placed with ObjectDefinition.addLocToScene and the entry is removed. Otherwise respawnTicks
     * counts down, and at 0 the new plane, orientation and type are placed. mode must be below
     * 8212; other values throw.
     */
    static final void processMovingEntities(short mode) {
        try {
            for (CacheBootstrap entity = (CacheBootstrap) client.tileChanges.first(); null != entity; entity = (CacheBootstrap) client.tileChanges.next()) {
                if (mode >= 8212) {
                    throw new IllegalStateException();
                }

                if (entity.delayTicks * 1207647979 > 0) {
                    if (mode >= 8212) {
                        throw new IllegalStateException();
                    }

                    entity.delayTicks -= 1009154499;
                }

                // Reaching 0 here, including for an entry whose delay was already 0, places the
                // old values. When checkRange rejects the old plane and type, the entry stays
                // queued and is tried again on the next call.
                if (0 == 1207647979 * entity.delayTicks) {
                    // A plane below 0 skips the range check and goes straight to addLocToScene.
                    if (entity.plane * -1599241933 >= 0) {
                        if (!Cp1252Codec.checkRange(-1599241933 * entity.plane, 1171702153 * entity.objectType, -498928840)) {
                            continue;
                        }

                        if (mode >= 8212) {
                            throw new IllegalStateException();
                        }
                    }

                    ObjectDefinition.addLocToScene(entity.level * -153528125, -574431847 * entity.layer, -1951556525 * entity.tileX, entity.tileY * -235977771, entity.plane * -1599241933, entity.orientation * 224496431, entity.objectType * 1171702153, -76589603);
                    // Once the old values are placed, the entry leaves the queue.
                    entity.unlink();
                } else {
                    // While delayTicks is not 0 the respawn countdown runs instead; a respawnTicks
                    // of 0 or below is not decremented.
                    if (466155917 * entity.respawnTicks > 0) {
                        if (mode >= 8212) {
                            throw new IllegalStateException();
                        }

                        entity.respawnTicks -= 4452677;
                    }

                    if (0 == 466155917 * entity.respawnTicks) {
                        if (mode >= 8212) {
                            return;
                        }

                        // The new values are placed only for tiles 1 to 102 on both axes; an entry
                        // outside that range stays queued unchanged.
                        if (entity.tileX * -1951556525 >= 1) {
                            if (mode >= 8212) {
                                throw new IllegalStateException();
                            }

                            if (entity.tileY * -235977771 >= 1 && -1951556525 * entity.tileX <= 102) {
                                if (mode >= 8212) {
                                    throw new IllegalStateException();
                                }

                                if (entity.tileY * -235977771 <= 102) {
                                    if (mode >= 8212) {
                                        throw new IllegalStateException();
                                    }

                                    // A new plane of 0 or more must pass checkRange with the new
                                    // type; otherwise the entry waits for a later call.
                                    if (entity.newPlane * -1739387351 >= 0) {
                                        if (!Cp1252Codec.checkRange(entity.newPlane * -1739387351, entity.newObjectType * -1433786425, -498928840)) {
                                            continue;
                                        }

                                        if (mode >= 8212) {
                                            throw new IllegalStateException();
                                        }
                                    }

                                    ObjectDefinition.addLocToScene(entity.level * -153528125, entity.layer * -574431847, entity.tileX * -1951556525, -235977771 * entity.tileY, -1739387351 * entity.newPlane, -1021794343 * entity.newOrientation, entity.newObjectType * -1433786425, -76589603);
                                    entity.respawnTicks = -4452677;
                                    // The entry is dropped when the new and old plane are both -1,
                                    // or when new and old plane, orientation and type all match;
                                    // otherwise it stays queued until its delay places the old
                                    // values.
                                    if (entity.newPlane * -1739387351 == entity.plane * -1599241933) {
                                        if (mode >= 8212) {
                                            throw new IllegalStateException();
                                        }

                                        if (-1 == -1599241933 * entity.plane) {
                                            entity.unlink();
                                            continue;
                                        }
                                    }

                                    if (entity.newPlane * -1739387351 == -1599241933 * entity.plane) {
                                        if (mode >= 8212) {
                                            throw new IllegalStateException();
                                        }

                                        if (entity.orientation * 224496431 == -1021794343 * entity.newOrientation) {
                                            if (mode >= 8212) {
                                                throw new IllegalStateException();
                                            }

                                            if (-1433786425 * entity.newObjectType == 1171702153 * entity.objectType) {
                                                if (mode >= 8212) {
                                                    throw new IllegalStateException();
                                                }

                                                entity.unlink();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "j.by(" + ')');
        }
    }

	/**
	 * Draws the widgets of entities whose parentId equals targetId inside the clip, offset by
	 * (offsetX, offsetY), recursing into containers, and builds menu entries for the cursor. The
	 * field entity.offsetX selects the kind: 0 container, 2 inventory grid, 3 rectangle, 4 text, 5
	 * sprite, 6 model, 7 item text grid, 8 tooltip, 9 line. contentType 1337 draws the world view
	 * and 1338 the minimap. slot is -1 at the top level, where each widget records its own
	 * rectangle, and otherwise the rectangle index shared by a subtree. guard must be 68925662.
	 */
	static final void renderEntities(ObjectDefinition6[] entities, int targetId, int clipMinX, int clipMinY, int clipMaxX, int clipMaxY, int offsetX, int offsetY, int slot, int guard) {
		try {
			// Every widget draws inside this clip. The world view, minimap, sprite tiling and
			// containers narrow it and restore these values afterwards.
			ArrayFiller.setClip(clipMinX, clipMinY, clipMaxX, clipMaxY);
			ColorScaler.reset();
			for (int entityIndex = 0; entityIndex < entities.length; entityIndex++) {
				if (guard != 68925662) throw new IllegalStateException();
				ObjectDefinition6 entity = entities[entityIndex];
				if (null != entity) {
					// An entity is drawn only when its parentId matches targetId. In the pending
					// pass started near the end of this method, only client.draggedWidget is drawn,
					// whatever its parent.
					if (entity.parentId * -550959583 != targetId) {
						if (guard != 68925662) throw new IllegalStateException();
						if (targetId != -1412584499) continue;
						if (guard != 68925662) return;
						if (entity != client.draggedWidget) continue;
					}

					int slotIndex;
					// At the top level each widget gets a new entry in client's rectangle arrays
					// holding its position and size, and that entry's index becomes slotIndex.
					// Nested calls pass the parent's index, so a whole subtree shares one entry of
					// rectangleDirty and drawnFlags.
					if (slot == -1) {
						if (guard != 68925662) throw new IllegalStateException();
						client.rectangleX[-649625967 * client.rectangleCount] = offsetX + -87954445 * entity.rawX;
						client.rectangleY[-649625967 * client.rectangleCount] = offsetY + -1050316303 * entity.rawY;
						client.rectangleWidth[client.rectangleCount * -649625967] = entity.width * -521897307;
						client.rectangleHeight[client.rectangleCount * -649625967] = entity.height * 224849121;
						slotIndex = (client.rectangleCount += 590611057) * -649625967 - 1;
					} else {
						slotIndex = slot;
					}

					entity.mouseOverCycle = -184494549 * slotIndex;
					entity.clickCycle = client.cycle * 1396897013;
					// A revised widget that ClientActionHandler.isActive reports is skipped, with
					// no drawing and no menu entries; non-revised containers get a similar test
					// further down.
					if (entity.revised) {
						if (guard != 68925662) throw new IllegalStateException();
						if (ClientActionHandler.isActive(entity, 531812751)) {
							if (guard != 68925662) throw new IllegalStateException();
							continue;
						}
					}

					// Runs before the position is read below, so anything it changes on the widget
					// applies to this frame's drawX and drawY.
					if (entity.contentType * -1684269363 > 0) {
						if (guard != 68925662) throw new IllegalStateException();
						FrameLoader.applyWidgetFrame(entity, -1594293131);
					}

					int drawX = entity.rawX * -87954445 + offsetX;
					int drawY = offsetY + -1050316303 * entity.rawY;
					// An alpha of 0 draws opaque; the alpha draw calls below receive 256 - (alpha
					// & 255), so an alpha of 64 passes 192.
					int alpha = entity.seqId * -1610543871;
					if (client.draggedWidget == entity) {
						if (guard != 68925662) throw new IllegalStateException();
						if (-1412584499 != targetId) {
							if (guard != 68925662) return;
							// Outside the pending pass, a dragged widget that is not membersOnly
							// is not drawn yet. The array and offsets are saved in PendingDraw,
							// SequenceState and Model3, and the sub-interface step further down
							// draws the widget after everything else with those offsets.
							if (!entity.membersOnly) {
								if (guard != 68925662) return;
								PendingDraw.pendingEntities = entities;
								SequenceState.sequence = 1165841111 * offsetX;
								Model3.sessionId = offsetY * -1574184379;
								continue;
							}
						}

						// While clamping is active, the entity follows the mouse minus the grab
						// offset and is kept inside dragArea's rectangle. For example, with a
						// left edge of 10, a target width of 100 and an entity width of 30, a
						// computed x of 95 becomes 80.
						if (client.dragActive && client.dragHeld) {
							int mouseLeft = 678901617 * InputHandler.mouseX;
							int mouseTop = InputHandler.mouseY * 1103113847;
							int clampX = mouseLeft - 2027737389 * client.dragOffsetX;
							int clampY = mouseTop - -245850189 * client.dragOffsetY;
							if (clampX < client.dragAreaX * -1763358851) {
								if (guard != 68925662) throw new IllegalStateException();
								clampX = -1763358851 * client.dragAreaX;
							}

							if (clampX + entity.width * -521897307 > client.dragArea.width * -521897307 + -1763358851 * client.dragAreaX) {
								if (guard != 68925662) throw new IllegalStateException();
								clampX = -521897307 * client.dragArea.width + -1763358851 * client.dragAreaX - entity.width * -521897307;
							}

							if (clampY < 1553876301 * client.dragAreaY) {
								if (guard != 68925662) throw new IllegalStateException();
								clampY = 1553876301 * client.dragAreaY;
							}

							if (clampY + 224849121 * entity.height > client.dragAreaY * 1553876301 + 224849121 * client.dragArea.height) {
								if (guard != 68925662) throw new IllegalStateException();
								clampY = client.dragAreaY * 1553876301 + client.dragArea.height * 224849121 - entity.height * 224849121;
							}

							drawX = clampX;
							drawY = clampY;
						}

						// A dragged widget that is not membersOnly is drawn with alpha 128.
						if (!entity.membersOnly) {
							alpha = 128;
						}
					}

					int minX;
					int minY;
					int maxX;
					int maxY;
					// Sets the clip for the widget's children and for hit tests. Kind 2 keeps the
					// parent clip, kind 9 uses the box spanned by its end points, and every other
					// kind intersects its own box with the clip.
					if (entity.offsetX * 372838131 == 2) {
						if (guard != 68925662) throw new IllegalStateException();
						minX = clipMinX;
						minY = clipMinY;
						maxX = clipMaxX;
						maxY = clipMaxY;
					} else if (9 == entity.offsetX * 372838131) {
						if (guard != 68925662) throw new IllegalStateException();
						minX = drawX;
						minY = drawY;
						maxX = entity.width * -521897307 + drawX;
						maxY = entity.height * 224849121 + drawY;
						// A line can have a negative width or height, so its corners are swapped
						// first: drawX 50 with width -20 gives 30..50, and the increments below
						// make that 30..51 so the end pixel is included.
						if (maxX < minX) {
							if (guard != 68925662) throw new IllegalStateException();
							int swap = minX;
							minX = maxX;
							maxX = swap;
						}

						if (maxY < minY) {
							if (guard != 68925662) throw new IllegalStateException();
							int swap = minY;
							minY = maxY;
							maxY = swap;
						}

						++maxX;
						++maxY;
						if (minX > clipMinX) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							minX = clipMinX;
						}

						if (minY > clipMinY) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							minY = clipMinY;
						}

						if (maxX < clipMaxX) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							maxX = clipMaxX;
						}

						if (maxY < clipMaxY) {
							if (guard != 68925662) return;
						} else {
							maxY = clipMaxY;
						}
					} else {
						minX = drawX;
						minY = drawY;
						maxX = entity.width * -521897307 + drawX;
						maxY = drawY + 224849121 * entity.height;
						if (drawX > clipMinX) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							minX = clipMinX;
						}

						if (drawY > clipMinY) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							minY = clipMinY;
						}

						if (maxX < clipMaxX) {
							if (guard != 68925662) return;
						} else {
							maxX = clipMaxX;
						}

						if (maxY < clipMaxY) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							maxY = clipMaxY;
						}
					}

					// Only revised widgets are dropped when that intersection is empty; others
					// still draw, though no cursor position can then fall inside them for menu
					// entries.
					if (entity.revised) {
						if (guard != 68925662) throw new IllegalStateException();
						if (minX >= maxX) {
							continue;
						}

						if (guard != 68925662) throw new IllegalStateException();
						if (minY >= maxY) {
							if (guard != 68925662) throw new IllegalStateException();
							continue;
						}
					}

					if (0 != -1684269363 * entity.contentType) {
						if (guard != 68925662) return;
						// 3D scene viewport
						if (1337 == -1684269363 * entity.contentType) {
							if (guard != 68925662) throw new IllegalStateException();
							// World view: records its corner, clips to it, draws the scene for
							// this frame and restores the clip before the next widget, so none of
							// the generic drawing or menu code below runs for it.
							client.lastClickX = drawX * -188797183;
							client.lastClickY = -1594770399 * drawY;
							int viewWidth = -521897307 * entity.width;
							int viewHeight = entity.height * 224849121;
							ArrayFiller.setClip(drawX, drawY, viewWidth + drawX, drawY + viewHeight);
							ColorScaler.reset();
							client.renderCycle += 1841094771;
							// FriendListHandler.updateEntities and Model3.drawEntities run with
							// true and then with false, in that order, before effects are added.
							FriendListHandler.updateEntities(true, 1703341899);
							Model3.drawEntities(true, 901674866);
							FriendListHandler.updateEntities(false, 1703341899);
							Model3.drawEntities(false, 901674866);
							ItemSelection.clearCaches(-568206791);

							// Graphic effects. An effect on the current level
							// (ClientHelper.hoverTimer, which also indexes client.tileItems below)
							// that is not exhausted stays queued. Once client.cycle reaches its
							// frameSpan, it is advanced by cycleDelta and added to the scene, or
							// unlinked if that exhausts it. Effects on another level, or already
							// exhausted, are unlinked.
							for (FrameCursor effect = (FrameCursor) client.graphicsObjects.first(); effect != null; effect = (FrameCursor) client.graphicsObjects.next()) {
								if (guard != 68925662) throw new IllegalStateException();
								if (effect.loopStart * 815236145 == -991355777 * ClientHelper.hoverTimer) {
									if (guard != 68925662) return;
									if (!effect.exhausted) {
										if (client.cycle * 1835440783 >= -1446772693 * effect.frameSpan) {
											if (guard != 68925662) throw new IllegalStateException();
											effect.advanceTime(1124855209 * client.cycleDelta, 1616462367);
											if (effect.exhausted) {
												effect.unlink();
												continue;
											}
											SaveData.settingsStore.addEntity(effect.loopStart * 815236145, 1004297899 * effect.cycleLength, effect.offset * -907829621, effect.totalFrames * -325571393, 60, effect, 0, -1, false);
										}
										continue;
									}
								}
								effect.unlink();
							}

							if (!client.minimapHidden) {
								if (guard != 68925662) return;
								// Pitch is raised to at least cameraHeightLimit / 256, so 38400
								// gives 150. When shake channel 4 is on, pitch is also raised to
								// at least that channel's amplitude + 128. The orbit distance
								// passed is 3 * pitch + 600, so a pitch of 150 gives 1050.
								int pitch = client.cameraPitch * -574962643;
								if (client.cameraHeightLimit * -1846858023 / 256 > pitch) {
									if (guard != 68925662) return;
									pitch = client.cameraHeightLimit * -1846858023 / 256;
								}

								if (client.shakeEnabled[4]) {
									if (guard != 68925662) throw new IllegalStateException();
									if (client.shakeAmplitude[4] + 128 > pitch) {
										if (guard != 68925662) return;
										pitch = client.shakeAmplitude[4] + 128;
									}
								}

								// Yaw adds the offset and wraps to 0..2047: 2000 + 100 gives 52.
								int yaw = client.cameraOffsetZ * 1429353353 + client.cameraYaw * 2073315689 & 2047;
								SupportUtil.setCameraFromOrbit(BufferedFile.fetchCount * -314175175, SceneUtils.interpolateLight(CameraState.localPlayer.fineX * 807193677, -250654589 * CameraState.localPlayer.fineY, -991355777 * ClientHelper.hoverTimer, -1648604562) - 50, FriendEntry.pendingCount * -1054440251, pitch, yaw, 3 * pitch + 600, (byte) 15);
							}

							// The render plane comes from SampleRecorder.traceLineOfSight for the
							// orbit camera, or from MapMarkers.getCameraPlane when minimapHidden
							// is set.
							int plane;
							if (!client.minimapHidden) {
								plane = SampleRecorder.traceLineOfSight((byte) 29);
							} else {
								plane = MapMarkers.getCameraPlane(2109037511);
							}

							// Camera values are saved before shaking and written back after the
							// frame, so each frame's shake starts from the unshaken camera instead
							// of accumulating.
							int savedCameraX = Camera.cameraX * 366731217;
							int savedCameraZ = FrameCursor.cameraY * -1249196841;
							int savedCameraY = TextCodec.counter * 457464215;
							int savedPitch = -1397185493 * CharTables.cameraPitch;
							int savedYaw = CacheIndex.cameraYaw * 2136828965;

							// Five shake channels: 0 moves Camera.cameraX, 1 FrameCursor.cameraY
							// and 2 TextCodec.counter; 3 moves the yaw, wrapped to 0..2047; 4
							// moves the pitch, which is clamped when it leaves 128..383.
							for (int shake = 0; shake < 5; ++shake) {
								if (guard != 68925662) throw new IllegalStateException();
								if (client.shakeEnabled[shake]) {
									if (guard != 68925662) throw new IllegalStateException();
									// The offset is random jitter plus sin(phase * speed / 100) *
									// amplitude, truncated as a whole. A jitter of 2 draws from -2
									// up to just under 3, and an amplitude of 10 at a sine of 0.5
									// adds 5.
									int delta = (int) (Math.random() * (double) (1 + 2 * client.shakeJitter[shake]) - (double) client.shakeJitter[shake] + Math.sin((double) client.shakePhase[shake] * ((double) client.shakeSpeed[shake] / 100.0D)) * (double) client.shakeAmplitude[shake]);
									if (shake == 0) {
										if (guard != 68925662) throw new IllegalStateException();
										Camera.cameraX += -611133135 * delta;
									}

									if (shake == 1) {
										FrameCursor.cameraY += delta * -1880330521;
									}

									if (shake == 2) {
										if (guard != 68925662) return;
										TextCodec.counter += -1327253977 * delta;
									}

									if (3 == shake) {
										CacheIndex.cameraYaw = (delta + CacheIndex.cameraYaw * 2136828965 & 2047) * -2080583763;
									}

									if (shake == 4) {
										CharTables.cameraPitch += 1419180675 * delta;
										if (-1397185493 * CharTables.cameraPitch < 128) {
											CharTables.cameraPitch = 1266499968;
										}

										if (-1397185493 * CharTables.cameraPitch > 383) {
											if (guard != 68925662) throw new IllegalStateException();
											CharTables.cameraPitch = -1914648067;
										}
									}
								}
							}

							// Hover state for the scene. Inside the view, Model2 gets the cursor
							// relative to the view's corner. hoverCount is set to 0 in every
							// branch, and the menu step below reads Model2.hoverIds up to that
							// count after the scene calls in between.
							int mouseLeft = InputHandler.mouseX * 678901617;
							int mouseTop = InputHandler.mouseY * 1103113847;
							if (mouseLeft >= drawX) {
								if (guard != 68925662) return;
								if (mouseLeft < drawX + viewWidth && mouseTop >= drawY) {
									if (guard != 68925662) throw new IllegalStateException();
									if (mouseTop < drawY + viewHeight) {
										if (guard != 68925662) throw new IllegalStateException();
										Model2.hoverActive = true;
										Model2.hoverCount = 0;
										Model2.hoverX = 678901617 * InputHandler.mouseX - drawX;
										Model2.hoverY = InputHandler.mouseY * 1103113847 - drawY;
									} else {
										Model2.hoverActive = false;
										Model2.hoverCount = 0;
									}
								} else {
									Model2.hoverActive = false;
									Model2.hoverCount = 0;
								}
							} else {
								Model2.hoverActive = false;
								Model2.hoverCount = 0;
							}

							// The view is cleared to colour 0. The camera, including shake, and
							// the level go to settingsStore, the frame is flushed, and the view
							// rectangle goes to FrameRenderer.
							ModelDef.resetAudioLaneQueues((byte) -103);
							ArrayFiller.fillRect(drawX, drawY, viewWidth, viewHeight, 0);
							ModelDef.resetAudioLaneQueues((byte) -79);
							SaveData.settingsStore.setCameraState(366731217 * Camera.cameraX, -1249196841 * FrameCursor.cameraY, 457464215 * TextCodec.counter, -1397185493 * CharTables.cameraPitch, 2136828965 * CacheIndex.cameraYaw, plane);
							ModelDef.resetAudioLaneQueues((byte) -16);
							SaveData.settingsStore.flushFrame();
							FrameRenderer.drawFrameRect(drawX, drawY, viewWidth, viewHeight, 1347182666);
							// Target type 2 is a world point. It is projected to the screen and,
							// when on screen, its marker blinks: it is visible while cycle % 20 is
							// below 10 and is drawn 12 pixels left of and 28 pixels above the
							// projected point.
							if (-94792967 * client.targetType != 2) {
								if (guard != 68925662) throw new IllegalStateException();
							} else {
								SoundStream.worldToScreen(client.originX * 397550131 + (client.originOffX * -292008213 - ModelDef.cameraOffsetX * -1462679003 << 7), client.originY * 528371949 + (-2042051617 * client.originOffY - TextUtil.counter * 1016146699 << 7), 1099917170 * client.originZ, -1956684797);
								if (707112119 * client.screenX > -1 && 1835440783 * client.cycle % 20 < 10) {
									if (guard != 68925662) return;
									MouseState.cursorSprites[0].draw(drawX + client.screenX * 707112119 - 12, client.screenY * -738106607 + drawY - 28);
								}
							}

							((ResourceCache) ColorScaler.activeCache).flushAll(client.cycleDelta * 1124855209);
							ModelDef.drawDebugOverlay(drawX, drawY, viewWidth, viewHeight, -2060521180);
							// Restores the camera saved before shaking.
							Camera.cameraX = savedCameraX * -611133135;
							FrameCursor.cameraY = -1880330521 * savedCameraZ;
							TextCodec.counter = -1327253977 * savedCameraY;
							CharTables.cameraPitch = 1419180675 * savedPitch;
							CacheIndex.cameraYaw = -2080583763 * savedYaw;
							// inputBlocked (the loading flag here; client.menuOpen is the open menu, which
							// MenuOpener.open sets) is cleared as soon as getCombinedOffset returns 0. Until
							// then the viewport is blanked and a loading message is shown; no world menu entries
							// are built while either is set.
							if (client.inputBlocked) {
								if (guard != 68925662) throw new IllegalStateException();
								if (SaveData.getCombinedOffset(true, false, (byte) 1) == 0) {
									if (guard != 68925662) throw new IllegalStateException();
									client.inputBlocked = false;
								}
							}

							if (client.inputBlocked) {
								if (guard != 68925662) throw new IllegalStateException();
								ArrayFiller.fillRect(drawX, drawY, viewWidth, viewHeight, 0);
								HslColour.drawTextButton(ChatStrings.loadingTitle, false, (byte) 113);
							}

							if (!client.inputBlocked) {
								if (guard != 68925662) throw new IllegalStateException();
								if (!client.menuOpen) {
									if (guard != 68925662) throw new IllegalStateException();
									if (mouseLeft >= drawX) {
										if (guard != 68925662) return;
										if (mouseLeft < viewWidth + drawX && mouseTop >= drawY) {
											if (guard != 68925662) throw new IllegalStateException();
											if (mouseTop < drawY + viewHeight) {
												// With the cursor in the view, no item selected
												// (selectionMode 0) and no spell selected, a walk
												// entry with opcode 23 and view-relative coordinates
												// is added first.
												if (0 == 881743139 * client.selectionMode) {
													if (guard != 68925662) throw new IllegalStateException();
													if (!client.spellSelected) {
														if (guard != 68925662) throw new IllegalStateException();
														UrlResourceReader.addMessage(MenuText.walkHereText, "", 23, 0, mouseLeft - drawX, mouseTop - drawY, (byte) 0);
													}
												}

												// Each hover key packs tile x in bits 0 to 6, tile y
												// in bits 7 to 13, the id in bits 14 to 28 and the
												// kind in bits 29 and 30. A key equal to the one
												// just handled is skipped, so consecutive repeats
												// add no duplicate entries.
												int lastHoverKey = -1;
												for (int hoverIndex = 0; hoverIndex < Model2.hoverCount; ++hoverIndex) {
													int hoverKey = Model2.hoverIds[hoverIndex];
													int tileX = hoverKey & 127;
													int tileY = hoverKey >> 7 & 127;
													int hoverType = hoverKey >> 29 & 3;
													int hoverId = hoverKey >> 14 & 0x7fff;
													if (hoverKey == lastHoverKey) {
														if (guard != 68925662) throw new IllegalStateException();
													} else {
														lastHoverKey = hoverKey;
														// Kind 2 objects are handled when getTagFlags for
														// the key is not negative. A multi-variant
														// definition is replaced by its current copy; a null
														// copy adds nothing.
														if (hoverType == 2) {
															if (guard != 68925662) throw new IllegalStateException();
															if (SaveData.settingsStore.getTagFlags(ClientHelper.hoverTimer * -991355777, tileX, tileY, hoverKey) >= 0) {
																if (guard != 68925662) throw new IllegalStateException();
																ObjectDefinition objectDef = SceneUtils.loadDefinition(hoverId, -749946159);
																if (objectDef.multiLocIds != null) {
																	objectDef = objectDef.getMultiLocCopy(108855814);
																}

																if (objectDef == null) {
																	if (guard != 68925662) throw new IllegalStateException();
																	continue;
																}

																// Opcode 1 uses the selected item, and opcode 2
																// applies the selected spell when tickCounter has
																// bit value 4. Otherwise the object's actions run
																// from index 4 down to 0 with opcodes 1001, 6, 5, 4
																// and 3, followed by examine (1002) carrying the
																// definition id shifted left by 14.
																if (1 == client.selectionMode * 881743139) {
																	if (guard != 68925662) throw new IllegalStateException();
																	UrlResourceReader.addMessage(ChatStrings.useLabel, new StringBuilder().append(client.selectedItemName).append(" ").append(ClientHelper.arrowSeparator).append(" ").append(FriendEntry.colorTag(65535, (byte) 3)).append(objectDef.name).toString(), 1, hoverKey, tileX, tileY, (byte) 0);
																} else if (client.spellSelected) {
																	// The spell-target bit tested in tickCounter differs
																	// by target: 4 for objects, 1 for ground items, 16
																	// for inventory items and 32 for widgets.
																	if ((-1572704635 * SaveData.tickCounter & 4) == 4) {
																		UrlResourceReader.addMessage(client.selectedSpellAction, new StringBuilder().append(client.selectedSpellName).append(" ").append(ClientHelper.arrowSeparator).append(" ").append(FriendEntry.colorTag(65535, (byte) 3)).append(objectDef.name).toString(), 2, hoverKey, tileX, tileY, (byte) 0);
																	}
																} else {
																	String[] actions = objectDef.actions;
																	if (client.textWrap) {
																		actions = MenuOptions.labelEntries(actions, -514509061);
																	}

																	if (null != actions) {
																		for (int opt = 4; opt >= 0; --opt) {
																			if (null != actions[opt]) {
																				if (guard != 68925662) return;
																				int optType = 0;
																				if (0 == opt) {
																					if (guard != 68925662) return;
																					optType = 3;
																				}

																				if (opt == 1) {
																					if (guard != 68925662) return;
																					optType = 4;
																				}

																				if (opt == 2) {
																					if (guard != 68925662) throw new IllegalStateException();
																					optType = 5;
																				}

																				if (opt == 3) {
																					if (guard != 68925662) return;
																					optType = 6;
																				}

																				if (4 == opt) {
																					if (guard != 68925662) throw new IllegalStateException();
																					optType = 1001;
																				}

																				UrlResourceReader.addMessage(actions[opt], new StringBuilder().append(FriendEntry.colorTag(65535, (byte) 3)).append(objectDef.name).toString(), optType, hoverKey, tileX, tileY, (byte) 0);
																			}
																		}
																	}

																	UrlResourceReader.addMessage(MenuText.examineText, new StringBuilder().append(FriendEntry.colorTag(65535, (byte) 3)).append(objectDef.name).toString(), 1002, objectDef.definitionId * -871784709 << 14, tileX, tileY, (byte) 0);
																}
															}
														}

														// Kind 1 keys index client.cameras, and kind 0 keys
														// index client.actors, as written.
														if (hoverType == 1) {
															if (guard != 68925662) throw new IllegalStateException();
															Camera npc = client.cameras[hoverId];
															// An actor whose fine coordinates have low 7 bits
															// equal to 64 stands in the middle of a 128-unit
															// step. Every other type 1 actor and every entry of
															// client.actors at exactly the same fine position then
															// gets options too, so stacked entities all show in
															// the menu.
															if (1 == npc.definition.scaleX * 66084227 && (807193677 * npc.fineX & 127) == 64) {
																if (guard != 68925662) throw new IllegalStateException();
																if (64 == (npc.fineY * -250654589 & 127)) {
																	if (guard != 68925662) throw new IllegalStateException();
																	for (int other = 0; other < client.cameraCount * 1131205641; ++other) {
																		Camera otherNpc = client.cameras[client.cameraIndices[other]];
																		if (null != otherNpc) {
																			if (guard != 68925662) return;
																			if (otherNpc != npc && 1 == otherNpc.definition.scaleX * 66084227) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (otherNpc.fineX * 807193677 == npc.fineX * 807193677) {
																					if (guard != 68925662) throw new IllegalStateException();
																					if (-250654589 * otherNpc.fineY == npc.fineY * -250654589) {
																						if (guard != 68925662) throw new IllegalStateException();
																						MenuText.addPlayerOption(otherNpc.definition, client.cameraIndices[other], tileX, tileY, 586313377);
																					}
																				}
																			}
																		}
																	}

																	for (int other = 0; other < client.npcCount * 1360206375; ++other) {
																		if (guard != 68925662) return;
																		Actor player = client.actors[client.npcIndices[other]];
																		if (null != player) {
																			if (guard != 68925662) throw new IllegalStateException();
																			if (npc.fineX * 807193677 == player.fineX * 807193677) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (-250654589 * npc.fineY == player.fineY * -250654589) {
																					if (guard != 68925662) return;
																					Projectile.drawPlayerNameplates(player, client.npcIndices[other], tileX, tileY, -1698484045);
																				}
																			}
																		}
																	}
																}
															}

															MenuText.addPlayerOption(npc.definition, hoverId, tileX, tileY, 1096972926);
														}

														if (hoverType == 0) {
															if (guard != 68925662) throw new IllegalStateException();
															// Kind 0 looks up client.actors. An actor centred on
															// its tile also lists every other actor in
															// client.actors, and every client.cameras entry with
															// scaleX 1, at the same fine position.
															Actor player = client.actors[hoverId];
															if (64 == (player.fineX * 807193677 & 127) && 64 == (player.fineY * -250654589 & 127)) {
																if (guard != 68925662) throw new IllegalStateException();
																for (int other = 0; other < 1131205641 * client.cameraCount; ++other) {
																	if (guard != 68925662) return;
																	Camera otherNpc = client.cameras[client.cameraIndices[other]];
																	if (null != otherNpc) {
																		if (guard != 68925662) return;
																		if (otherNpc.definition.scaleX * 66084227 == 1 && 807193677 * player.fineX == otherNpc.fineX * 807193677) {
																			if (guard != 68925662) return;
																			if (player.fineY * -250654589 == otherNpc.fineY * -250654589) {
																				MenuText.addPlayerOption(otherNpc.definition, client.cameraIndices[other], tileX, tileY, 49489719);
																			}
																		}
																	}
																}

																for (int other = 0; other < client.npcCount * 1360206375; ++other) {
																	if (guard != 68925662) throw new IllegalStateException();
																	Actor otherPlayer = client.actors[client.npcIndices[other]];
																	if (otherPlayer != null && player != otherPlayer) {
																		if (guard != 68925662) throw new IllegalStateException();
																		if (807193677 * player.fineX == otherPlayer.fineX * 807193677) {
																			if (guard != 68925662) throw new IllegalStateException();
																			if (-250654589 * otherPlayer.fineY == -250654589 * player.fineY) {
																				if (guard != 68925662) throw new IllegalStateException();
																				Projectile.drawPlayerNameplates(otherPlayer, client.npcIndices[other], tileX, tileY, 886421273);
																			}
																		}
																	}
																}
															}

															// The hovered actor's own entries come after the
															// stacked ones.
															Projectile.drawPlayerNameplates(player, hoverId, tileX, tileY, 730270555);
														}

														// Kind 3 ground items: every item in the level's
														// list at the tile gets entries. The opcodes are 16
														// for use and 17 for a spell when tickCounter has
														// bit value 1; otherwise 18 to 22 for actions 0 to
														// 4, then examine with 1004.
														if (3 == hoverType) {
															if (guard != 68925662) throw new IllegalStateException();
															LinkedQueue itemPile = client.tileItems[-991355777 * ClientHelper.hoverTimer][tileX][tileY];
															if (itemPile != null) {
																if (guard != 68925662) throw new IllegalStateException();
																for (FriendListHandler groundItem = (FriendListHandler) itemPile.first(); groundItem != null; groundItem = (FriendListHandler) itemPile.next()) {
																	ObjectDefinition4 item = GameConstants.loadDefinition(groundItem.primaryComponentId * 1361609809, (byte) -9);
																	if (1 == 881743139 * client.selectionMode) {
																		if (guard != 68925662) throw new IllegalStateException();
																		UrlResourceReader.addMessage(ChatStrings.useLabel, new StringBuilder().append(client.selectedItemName).append(" ").append(ClientHelper.arrowSeparator).append(" ").append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), 16, 1361609809 * groundItem.primaryComponentId, tileX, tileY, (byte) 0);
																	} else if (client.spellSelected) {
																		if (guard != 68925662) throw new IllegalStateException();
																		if (1 == (SaveData.tickCounter * -1572704635 & 1)) {
																			if (guard != 68925662) throw new IllegalStateException();
																			UrlResourceReader.addMessage(client.selectedSpellAction, new StringBuilder().append(client.selectedSpellName).append(" ").append(ClientHelper.arrowSeparator).append(" ").append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), 17, groundItem.primaryComponentId * 1361609809, tileX, tileY, (byte) 0);
																		}
																	} else {
																		String[] groundActions = item.actions;
																		if (client.textWrap) {
																			if (guard != 68925662) throw new IllegalStateException();
																			groundActions = MenuOptions.labelEntries(groundActions, -662422130);
																		}

																		for (int opt = 4; opt >= 0; --opt) {
																			if (guard != 68925662) throw new IllegalStateException();
																			if (groundActions != null) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (groundActions[opt] != null) {
																					if (guard != 68925662) return;
																					int optType = 0;
																					if (0 == opt) {
																						if (guard != 68925662) throw new IllegalStateException();
																						optType = 18;
																					}

																					if (1 == opt) {
																						if (guard != 68925662) return;
																						optType = 19;
																					}

																					if (2 == opt) {
																						if (guard != 68925662) throw new IllegalStateException();
																						optType = 20;
																					}

																					if (3 == opt) {
																						optType = 21;
																					}

																					if (4 == opt) {
																						optType = 22;
																					}

																					UrlResourceReader.addMessage(groundActions[opt], new StringBuilder().append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), optType, 1361609809 * groundItem.primaryComponentId, tileX, tileY, (byte) 0);
																					continue;
																				}
																			}

																			// An item with no action at index 2, or with no
																			// actions at all, gets a take entry with opcode 20
																			// in that place.
																			if (opt == 2) {
																				if (guard != 68925662) throw new IllegalStateException();
																				UrlResourceReader.addMessage(MenuText.takeText, new StringBuilder().append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), 20, 1361609809 * groundItem.primaryComponentId, tileX, tileY, (byte) 0);
																			}
																		}

																		UrlResourceReader.addMessage(MenuText.examineText, new StringBuilder().append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), 1004, groundItem.primaryComponentId * 1361609809, tileX, tileY, (byte) 0);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}

							// Restores the parent clip; continue skips the generic menu and
							// drawing steps for the view widget.
							ArrayFiller.setClip(clipMinX, clipMinY, clipMaxX, clipMaxY);
							continue;
						}

						// minimap
						if (entity.contentType * -1684269363 == 1338) {
							if (guard != 68925662) throw new IllegalStateException();
							ModelDef.resetAudioLaneQueues((byte) -62);
							// Minimap: the clip is set to the frame sprite's size at the widget
							// corner.
							ArrayFiller.setClip(drawX, drawY, drawX + MinimapFrame.minimapFrame.targetWidth, drawY + MinimapFrame.minimapFrame.targetHeight);
							// minimapState 2 and 5 draw only the blank mask in place of the map
							// and its markers.
							if (client.minimapState * -725029225 != 2) {
								if (guard != 68925662) throw new IllegalStateException();
								if (-725029225 * client.minimapState != 5) {
									if (guard != 68925662) throw new IllegalStateException();
									// Map angle is the rotation plus the camera yaw, wrapped to
									// 0..2047.
									int mapAngle = -824266691 * client.minimapRotation + client.cameraYaw * 2073315689 & 2047;
									// The map image has 4 pixels per 128-unit tile, so fine
									// coordinates are divided by 32. x is shifted by the 48-pixel
									// margin, and y is flipped from 464 = 48 + 104 * 4. A fineX of
									// 6464 centres the map on column 250.
									int mapCenterX = CameraState.localPlayer.fineX * 807193677 / 32 + 48;
									int mapCenterY = 464 - CameraState.localPlayer.fineY * -250654589 / 32;
									MinimapImage.mapImage.drawTransformed(drawX + 25, 5 + drawY, 146, 151, mapCenterX, mapCenterY, mapAngle, 256 + 687975193 * client.minimapZoom, ViewState.minimapMaskOffsets, MaskData.minimapMaskWidths);

									// Marker positions are relative to the player: tile x times 4,
									// plus 2 for the tile centre, minus the player's fine x / 32.
									for (int marker = 0; marker < 1260429413 * client.iconCount; ++marker) {
										if (guard != 68925662) throw new IllegalStateException();
										SampleRecorder.drawMinimapMarker(drawX, drawY, 4 * client.iconX[marker] + 2 - CameraState.localPlayer.fineX * 807193677 / 32, 2 + client.iconY[marker] * 4 - CameraState.localPlayer.fineY * -250654589 / 32, client.iconShapes[marker], 2143562674);
									}

									// One dot for each tile that has a ground item list on the
									// current level.
									for (int tileX = 0; tileX < 104; ++tileX) {
										if (guard != 68925662) throw new IllegalStateException();
										for (int tileY = 0; tileY < 104; ++tileY) {
											if (guard != 68925662) throw new IllegalStateException();
											if (null != client.tileItems[ClientHelper.hoverTimer * -991355777][tileX][tileY]) {
												SampleRecorder.drawMinimapMarker(drawX, drawY, 4 * tileX + 2 - CameraState.localPlayer.fineX * 807193677 / 32, 4 * tileY + 2 - -250654589 * CameraState.localPlayer.fineY / 32, MenuOptions.caches[0], 95655072);
											}
										}
									}

									// NPC dots are drawn for active entries whose definition is
									// non-null and has both castsShadow and visibleOnMinimap; for
									// multi-variant definitions this is tested after
									// getAlternateOrNull.
									for (int npcIndex = 0; npcIndex < 1131205641 * client.cameraCount; ++npcIndex) {
										if (guard != 68925662) throw new IllegalStateException();
										Camera npc = client.cameras[client.cameraIndices[npcIndex]];
										if (null != npc && npc.isActive(-153317025)) {
											if (guard != 68925662) throw new IllegalStateException();
											ObjectDefinition2 npcDef = npc.definition;
											if (null != npcDef) {
												if (guard != 68925662) throw new IllegalStateException();
												if (null != npcDef.altModelIds) {
													if (guard != 68925662) throw new IllegalStateException();
													npcDef = npcDef.getAlternateOrNull((byte) 13);
												}
											}

											if (npcDef != null) {
												if (guard != 68925662) throw new IllegalStateException();
												if (npcDef.castsShadow) {
													if (guard != 68925662) throw new IllegalStateException();
													if (npcDef.visibleOnMinimap) {
														if (guard != 68925662) throw new IllegalStateException();
														SampleRecorder.drawMinimapMarker(drawX, drawY, 807193677 * npc.fineX / 32 - 807193677 * CameraState.localPlayer.fineX / 32, -250654589 * npc.fineY / 32 - -250654589 * CameraState.localPlayer.fineY / 32, MenuOptions.caches[1], -599593483);
													}
												}
											}
										}
									}

									// Actor dots use the first match among friend (caches[3]),
									// teammate (caches[4]) and clan member (caches[5]); all others
									// use caches[2].
									for (int playerIndex = 0; playerIndex < 1360206375 * client.npcCount; ++playerIndex) {
										if (guard != 68925662) throw new IllegalStateException();
										Actor player = client.actors[client.npcIndices[playerIndex]];
										if (player != null) {
											if (guard != 68925662) throw new IllegalStateException();
											if (player.isVisible()) {
												if (guard != 68925662) return;
												int dotX = player.fineX * 807193677 / 32 - CameraState.localPlayer.fineX * 807193677 / 32;
												int dotY = player.fineY * -250654589 / 32 - CameraState.localPlayer.fineY * -250654589 / 32;
												boolean isFriend = false;
												if (SocketStream.containsName(player.name, (short) -4638)) {
													if (guard != 68925662) throw new IllegalStateException();
													isFriend = true;
												}

												boolean isClanMember = false;
												// Clan membership is a linear scan of the first
												// pendingCount entries of SceneObjectTables.tileCache,
												// compared by key.
												for (int member = 0; member < -126983561 * SoundStream.pendingCount; ++member) {
													if (guard != 68925662) throw new IllegalStateException();
													if (player.name.equals(SceneObjectTables.tileCache[member].key)) {
														isClanMember = true;
														break;
													}
												}

												boolean isTeammate = false;
												// Teammates need a nonzero team on both sides and
												// the same value.
												if (0 != CameraState.localPlayer.team * 957612337) {
													if (guard != 68925662) throw new IllegalStateException();
													if (0 != 957612337 * player.team) {
														if (guard != 68925662) return;
														if (player.team * 957612337 == CameraState.localPlayer.team * 957612337) {
															if (guard != 68925662) throw new IllegalStateException();
															isTeammate = true;
														}
													}
												}

												if (isFriend) {
													SampleRecorder.drawMinimapMarker(drawX, drawY, dotX, dotY, MenuOptions.caches[3], -275706104);
												} else {
													if (isTeammate) {
														if (guard != 68925662) throw new IllegalStateException();
														SampleRecorder.drawMinimapMarker(drawX, drawY, dotX, dotY, MenuOptions.caches[4], 164119642);
														continue;
													}

													if (isClanMember) {
														if (guard != 68925662) throw new IllegalStateException();
														SampleRecorder.drawMinimapMarker(drawX, drawY, dotX, dotY, MenuOptions.caches[5], 1527603723);
														continue;
													}

													SampleRecorder.drawMinimapMarker(drawX, drawY, dotX, dotY, MenuOptions.caches[2], 1102518540);
												}
											}
										}
									}

									// Hint marker, shown while cycle % 20 is below 10. Target type
									// 1 points at a client.cameras entry, 2 at a world point and
									// 10 at a client.actors entry; an index out of range or a null
									// entry shows nothing.
									if (-94792967 * client.targetType != 0 && 1835440783 * client.cycle % 20 < 10) {
										if (guard != 68925662) throw new IllegalStateException();
										if (client.targetType * -94792967 == 1) {
											if (guard != 68925662) throw new IllegalStateException();
											if (client.selectedActor * -1720618101 >= 0 && -1720618101 * client.selectedActor < client.cameras.length) {
												if (guard != 68925662) throw new IllegalStateException();
												Camera targetNpc = client.cameras[-1720618101 * client.selectedActor];
												if (null != targetNpc) {
													if (guard != 68925662) throw new IllegalStateException();
													ClientHelper.drawMinimapIcon(drawX, drawY, targetNpc.fineX * 807193677 / 32 - 807193677 * CameraState.localPlayer.fineX / 32, targetNpc.fineY * -250654589 / 32 - -250654589 * CameraState.localPlayer.fineY / 32, MapMarkers.markerSprites[1], (byte) -1);
												}
											}
										}

										if (2 == client.targetType * -94792967) {
											if (guard != 68925662) throw new IllegalStateException();
											ClientHelper.drawMinimapIcon(drawX, drawY, 2 + (client.originOffX * -1168032852 - -1555748716 * ModelDef.cameraOffsetX) - 807193677 * CameraState.localPlayer.fineX / 32, 2 + (421728124 * client.originOffY - -230380500 * TextUtil.counter) - CameraState.localPlayer.fineY * -250654589 / 32, MapMarkers.markerSprites[1], (byte) -1);
										}

										if (client.targetType * -94792967 == 10) {
											if (guard != 68925662) throw new IllegalStateException();
											if (-187623845 * client.selectedNpc >= 0) {
												if (guard != 68925662) throw new IllegalStateException();
												if (client.selectedNpc * -187623845 < client.actors.length) {
													if (guard != 68925662) throw new IllegalStateException();
													Actor targetPlayer = client.actors[client.selectedNpc * -187623845];
													if (targetPlayer != null) {
														ClientHelper.drawMinimapIcon(drawX, drawY, targetPlayer.fineX * 807193677 / 32 - 807193677 * CameraState.localPlayer.fineX / 32, -250654589 * targetPlayer.fineY / 32 - -250654589 * CameraState.localPlayer.fineY / 32, MapMarkers.markerSprites[1], (byte) -1);
													}
												}
											}
										}
									}

									// A nonzero destination draws the flag marker at the
									// destination tile, relative to the player.
									if (0 != client.destinationX * -282268073) {
										if (guard != 68925662) throw new IllegalStateException();
										SampleRecorder.drawMinimapMarker(drawX, drawY, -1129072292 * client.destinationX + 2 - CameraState.localPlayer.fineX * 807193677 / 32, client.destinationY * 1448875916 + 2 - -250654589 * CameraState.localPlayer.fineY / 32, MapMarkers.markerSprites[0], 246546535);
									}

									// A 3×3 square of colour 16777215 at (drawX + 97, drawY + 78),
									// drawn after all markers.
									ArrayFiller.fillRect(4 + (drawX + 93), 82 + drawY - 4, 3, 3, 16777215);
								} else {
									ArrayFiller.drawTiled(drawX + 25, 5 + drawY, 0, ViewState.minimapMaskOffsets, MaskData.minimapMaskWidths);
								}
							} else {
								ArrayFiller.drawTiled(drawX + 25, 5 + drawY, 0, ViewState.minimapMaskOffsets, MaskData.minimapMaskWidths);
							}

							// The compass rotates with the yaw while minimapState is below 3;
							// otherwise its masked area is blanked.
							if (client.minimapState * -725029225 < 3) {
								if (guard != 68925662) throw new IllegalStateException();
								CompassSprite.compass.drawTransformed(drawX, drawY, 33, 33, 25, 25, client.cameraYaw * 2073315689, 256, FrameCursor.compassMaskOffsets, CompassMask.sharedValues);
							} else {
								ArrayFiller.drawTiled(drawX, drawY, 0, FrameCursor.compassMaskOffsets, CompassMask.sharedValues);
							}

							// The frame sprite is drawn only when this rectangle is dirty, and
							// drawnFlags records the rectangle as drawn either way.
							if (client.rectangleDirty[slotIndex]) {
								if (guard != 68925662) throw new IllegalStateException();
								MinimapFrame.minimapFrame.drawPalettedAt(drawX, drawY);
							}

							client.drawnFlags[slotIndex] = true;
							ArrayFiller.setClip(clipMinX, clipMinY, clipMaxX, clipMaxY);
							continue;
						}
					}

					// Menu entries for all other widget kinds are built only while the menu is not
					// open and the cursor lies inside the clipped rectangle, with the max edges
					// excluded.
					int cursorX = 678901617 * InputHandler.mouseX;
					int cursorY = 1103113847 * InputHandler.mouseY;
					if (!client.menuOpen) {
						if (guard != 68925662) return;
						if (cursorX >= minX) {
							if (guard != 68925662) throw new IllegalStateException();
							if (cursorY >= minY) {
								if (guard != 68925662) throw new IllegalStateException();
								if (cursorX < maxX && cursorY < maxY) {
									if (guard != 68925662) throw new IllegalStateException();
									int relX = cursorX - drawX;
									int relY = cursorY - drawY;
									// Button kinds add one entry each: 1 with opcode 24; 2 the
									// widget's name with opcode 25 when no spell is selected; 3
									// close with 26; 4 and 5 with 28 and 29; 6 with 30 only while
									// client.activeTarget is null.
									if (entity.actionType * 2050742341 == 1) {
										if (guard != 68925662) throw new IllegalStateException();
										UrlResourceReader.addMessage(entity.defaultOption, "", 24, 0, 0, entity.componentId * 976778509, (byte) 0);
									}

									if (2 == entity.actionType * 2050742341 && !client.spellSelected) {
										if (guard != 68925662) throw new IllegalStateException();
										String entityName = WidgetNames.getEntityName(entity, -307884554);
										if (null != entityName) {
											if (guard != 68925662) throw new IllegalStateException();
											UrlResourceReader.addMessage(entityName, new StringBuilder().append(FriendEntry.colorTag(65280, (byte) 3)).append(entity.targetLabel).toString(), 25, 0, -1, entity.componentId * 976778509, (byte) 0);
										}
									}

									if (3 == 2050742341 * entity.actionType) {
										if (guard != 68925662) throw new IllegalStateException();
										UrlResourceReader.addMessage(MenuText.closeText, "", 26, 0, 0, entity.componentId * 976778509, (byte) 0);
									}

									if (2050742341 * entity.actionType == 4) {
										if (guard != 68925662) throw new IllegalStateException();
										UrlResourceReader.addMessage(entity.defaultOption, "", 28, 0, 0, entity.componentId * 976778509, (byte) 0);
									}

									if (5 == 2050742341 * entity.actionType) {
										UrlResourceReader.addMessage(entity.defaultOption, "", 29, 0, 0, 976778509 * entity.componentId, (byte) 0);
									}

									if (6 == 2050742341 * entity.actionType && null == client.activeTarget) {
										if (guard != 68925662) throw new IllegalStateException();
										UrlResourceReader.addMessage(entity.defaultOption, "", 30, 0, -1, 976778509 * entity.componentId, (byte) 0);
									}

									// Inventory hit test: cells are 32 pixels plus padding apart,
									// and the first 20 are also shifted by minorX and minorY. With
									// paddingX 10, column 2 starts at 84. A cell is hit for
									// relative positions from its corner up to 31 pixels beyond
									// it.
									if (372838131 * entity.offsetX == 2) {
										if (guard != 68925662) throw new IllegalStateException();
										int slotNumber = 0;
										for (int row = 0; row < 224849121 * entity.height; ++row) {
											if (guard != 68925662) throw new IllegalStateException();
											for (int col = 0; col < -521897307 * entity.width; ++col) {
												if (guard != 68925662) throw new IllegalStateException();
												int cellX = (32 + entity.paddingX * 492901745) * col;
												int cellY = (32 + 985891319 * entity.paddingY) * row;
												if (slotNumber < 20) {
													if (guard != 68925662) return;
													cellX += entity.minorX[slotNumber];
													cellY += entity.minorY[slotNumber];
												}

												slotMenu:
												{
													if (relX >= cellX) {
														if (guard != 68925662) return;
														if (relY >= cellY) {
															if (guard != 68925662) return;
															if (relX < 32 + cellX) {
																if (guard != 68925662) throw new IllegalStateException();
																if (relY < cellY + 32) {
																	if (guard != 68925662) return;
																	client.hoverSlot = slotNumber * 2004036965;
																	client.hoverEntity = entity;
																	// inventoryIds holds the item id + 1, so 0 marks an
																	// empty slot.
																	if (entity.inventoryIds[slotNumber] > 0) {
																		if (guard != 68925662) throw new IllegalStateException();
																		ObjectDefinition4 item = GameConstants.loadDefinition(entity.inventoryIds[slotNumber] - 1, (byte) -1);
																		int flagSet;
																		// In use mode with bit 30 of resolveCountValue set,
																		// the cell gets a use-with entry (opcode 31), except
																		// the selected item's own cell, which gets nothing.
																		// With the bit clear, the cell falls through to its
																		// normal options.
																		if (client.selectionMode * 881743139 == 1) {
																			if (guard != 68925662) throw new IllegalStateException();
																			if ((SceneObjectTables.resolveCountValue(entity, -1534034264) >> 30 & 1) != 0) {
																				if (guard != 68925662) throw new IllegalStateException();
																				flagSet = 1;
																			} else {
																				flagSet = 0;
																			}

																			if (flagSet != 0) {
																				if (976778509 * entity.componentId == -264395945 * ResourceCache.selectedComponentId) {
																					if (guard != 68925662) throw new IllegalStateException();
																					if (GlobalVars.selectedSlot * 347772017 == slotNumber) {
																						break slotMenu;
																					}
																				}

																				UrlResourceReader.addMessage(ChatStrings.useLabel, new StringBuilder().append(client.selectedItemName).append(" ").append(ClientHelper.arrowSeparator).append(" ").append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), 31, 1104395927 * item.id, slotNumber, entity.componentId * 976778509, (byte) 0);
																				break slotMenu;
																			}
																		}

																		// With a spell selected and bit 30 set, a spell
																		// entry (32) is added only when tickCounter has bit
																		// value 16; either way the cell then gets nothing
																		// else.
																		if (client.spellSelected) {
																			if (guard != 68925662) throw new IllegalStateException();
																			if ((SceneObjectTables.resolveCountValue(entity, -774680027) >> 30 & 1) != 0) {
																				if (guard != 68925662) throw new IllegalStateException();
																				flagSet = 1;
																			} else {
																				flagSet = 0;
																			}

																			if (flagSet != 0) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (16 == (SaveData.tickCounter * -1572704635 & 16)) {
																					if (guard != 68925662) throw new IllegalStateException();
																					UrlResourceReader.addMessage(client.selectedSpellAction, new StringBuilder().append(client.selectedSpellName).append(" ").append(ClientHelper.arrowSeparator).append(" ").append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), 32, 1104395927 * item.id, slotNumber, entity.componentId * 976778509, (byte) 0);
																				}

																				break slotMenu;
																			}
																		}

																		String[] inventoryActions = item.altActions;
																		if (client.textWrap) {
																			if (guard != 68925662) return;
																			inventoryActions = MenuOptions.labelEntries(inventoryActions, 487571907);
																		}

																		// Bit 30 also enables actions 4 and 3 with opcodes
																		// 37 and 36; when index 4 has no action, a drop
																		// entry with 37 takes its place.
																		if ((SceneObjectTables.resolveCountValue(entity, -550938349) >> 30 & 1) != 0) {
																			if (guard != 68925662) return;
																			flagSet = 1;
																		} else {
																			flagSet = 0;
																		}

																		if (flagSet != 0) {
																			if (guard != 68925662) throw new IllegalStateException();
																			for (int opt = 4; opt >= 3; --opt) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (inventoryActions != null && inventoryActions[opt] != null) {
																					if (guard != 68925662) return;
																					int optType;
																					if (3 == opt) {
																						if (guard != 68925662) return;
																						optType = 36;
																					} else {
																						optType = 37;
																					}

																					UrlResourceReader.addMessage(inventoryActions[opt], new StringBuilder().append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), optType, item.id * 1104395927, slotNumber, entity.componentId * 976778509, (byte) 0);
																				} else if (opt == 4) {
																					if (guard != 68925662) throw new IllegalStateException();
																					UrlResourceReader.addMessage(MenuText.dropText, new StringBuilder().append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), 37, item.id * 1104395927, slotNumber, entity.componentId * 976778509, (byte) 0);
																				}
																			}
																		}

																		// Bit 31 adds a plain use entry with opcode 38.
																		if ((SceneObjectTables.resolveCountValue(entity, -1733797267) >> 31 & 1) != 0) {
																			if (guard != 68925662) throw new IllegalStateException();
																			flagSet = 1;
																		} else {
																			flagSet = 0;
																		}

																		if (flagSet != 0) {
																			if (guard != 68925662) throw new IllegalStateException();
																			UrlResourceReader.addMessage(ChatStrings.useLabel, new StringBuilder().append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), 38, 1104395927 * item.id, slotNumber, 976778509 * entity.componentId, (byte) 0);
																		}

																		// Bit 30 then adds actions 2 to 0 with opcodes 35,
																		// 34 and 33.
																		if ((SceneObjectTables.resolveCountValue(entity, -2075152866) >> 30 & 1) != 0) {
																			if (guard != 68925662) throw new IllegalStateException();
																			flagSet = 1;
																		} else {
																			flagSet = 0;
																		}

																		if (flagSet != 0) {
																			if (guard != 68925662) return;
																			if (inventoryActions != null) {
																				if (guard != 68925662) throw new IllegalStateException();
																				for (int opt = 2; opt >= 0; --opt) {
																					if (guard != 68925662) throw new IllegalStateException();
																					if (null != inventoryActions[opt]) {
																						if (guard != 68925662) throw new IllegalStateException();
																						int optType = 0;
																						if (0 == opt) {
																							if (guard != 68925662) throw new IllegalStateException();
																							optType = 33;
																						}

																						if (1 == opt) {
																							if (guard != 68925662) throw new IllegalStateException();
																							optType = 34;
																						}

																						if (2 == opt) {
																							if (guard != 68925662) return;
																							optType = 35;
																						}

																						UrlResourceReader.addMessage(inventoryActions[opt], new StringBuilder().append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), optType, 1104395927 * item.id, slotNumber, entity.componentId * 976778509, (byte) 0);
																					}
																				}
																			}
																		}

																		// The widget's own options 4 to 0 follow with
																		// opcodes 43 down to 39, then examine with 1005.
																		String[] options = entity.options;
																		if (client.textWrap) {
																			if (guard != 68925662) throw new IllegalStateException();
																			options = MenuOptions.labelEntries(options, -1170678204);
																		}

																		if (null != options) {
																			for (int opt = 4; opt >= 0; --opt) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (options[opt] != null) {
																					if (guard != 68925662) throw new IllegalStateException();
																					int optType = 0;
																					if (opt == 0) {
																						if (guard != 68925662) throw new IllegalStateException();
																						optType = 39;
																					}

																					if (1 == opt) {
																						optType = 40;
																					}

																					if (opt == 2) {
																						if (guard != 68925662) return;
																						optType = 41;
																					}

																					if (3 == opt) {
																						if (guard != 68925662) throw new IllegalStateException();
																						optType = 42;
																					}

																					if (4 == opt) {
																						if (guard != 68925662) throw new IllegalStateException();
																						optType = 43;
																					}

																					UrlResourceReader.addMessage(options[opt], new StringBuilder().append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), optType, 1104395927 * item.id, slotNumber, 976778509 * entity.componentId, (byte) 0);
																				}
																			}
																		}

																		UrlResourceReader.addMessage(MenuText.examineText, new StringBuilder().append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).toString(), 1005, item.id * 1104395927, slotNumber, entity.componentId * 976778509, (byte) 0);
																	}
																}
															}
														}
													}
												}

												++slotNumber;
											}
										}
									}

									// Revised widgets: with a spell selected, one entry with
									// opcode 58 when resolveCountValue passes
									// PreferenceStore.isFlagSet and tickCounter has bit value 32.
									// Otherwise string parameters 9 to 5 are added as opcode 1007,
									// the widget name as 25 and parameters 4 to 0 as 57, each
									// passing action + 1, plus an entry with 30 when
									// GzipDecompressor.isFlagSet passes.
									if (entity.revised) {
										if (guard != 68925662) return;
										if (client.spellSelected) {
											if (guard != 68925662) throw new IllegalStateException();
											if (PreferenceStore.isFlagSet(SceneObjectTables.resolveCountValue(entity, -653082756), (byte) -39)) {
												if (guard != 68925662) throw new IllegalStateException();
												if (32 == (SaveData.tickCounter * -1572704635 & 32)) {
													if (guard != 68925662) throw new IllegalStateException();
													UrlResourceReader.addMessage(client.selectedSpellAction, new StringBuilder().append(client.selectedSpellName).append(" ").append(ClientHelper.arrowSeparator).append(" ").append(entity.baseOptionLabel).toString(), 58, 0, entity.sentinelId * 534465469, entity.componentId * 976778509, (byte) 0);
												}
											}
										} else {
											for (int action = 9; action >= 5; --action) {
												String actionText = SampleRecorder.getStringParam(entity, action, -738106607);
												if (null != actionText) {
													UrlResourceReader.addMessage(actionText, entity.baseOptionLabel, 1007, 1 + action, 534465469 * entity.sentinelId, entity.componentId * 976778509, (byte) 0);
												}
											}

											String entityName = WidgetNames.getEntityName(entity, 158306794);
											if (entityName != null) {
												if (guard != 68925662) return;
												UrlResourceReader.addMessage(entityName, entity.baseOptionLabel, 25, 0, 534465469 * entity.sentinelId, entity.componentId * 976778509, (byte) 0);
											}

											for (int action = 4; action >= 0; --action) {
												String actionText = SampleRecorder.getStringParam(entity, action, -738106607);
												if (actionText != null) {
													UrlResourceReader.addMessage(actionText, entity.baseOptionLabel, 57, action + 1, 534465469 * entity.sentinelId, 976778509 * entity.componentId, (byte) 0);
												}
											}

											if (GzipDecompressor.isFlagSet(SceneObjectTables.resolveCountValue(entity, -786875404), 380985818)) {
												if (guard != 68925662) throw new IllegalStateException();
												UrlResourceReader.addMessage(TextConstants.actionSixLabel, "", 30, 0, entity.sentinelId * 534465469, entity.componentId * 976778509, (byte) 0);
											}
										}
									}
								}
							}
						}
					}

					// container: draw its children and any attached sub-interface
					if (0 == 372838131 * entity.offsetX) {
						if (guard != 68925662) throw new IllegalStateException();
						// An active non-scripted container is skipped, with all its children,
						// unless it is FrameCursor.sharedCache.
						if (!entity.revised) {
							if (guard != 68925662) throw new IllegalStateException();
							if (ClientActionHandler.isActive(entity, -906472488)) {
								if (guard != 68925662) return;
								if (FrameCursor.sharedCache != entity) {
									if (guard != 68925662) throw new IllegalStateException();
									continue;
								}
							}
						}

						// Scroll is clamped to 0..(defaultAnim - height), upper bound first, so
						// content shorter than the widget ends at 0. Content 300 high in a
						// 200-high box limits a scrollY of 150 to 100.
						if (!entity.revised) {
							if (entity.scrollY * 538679559 > entity.defaultAnim * 1392432213 - entity.height * 224849121) {
								if (guard != 68925662) throw new IllegalStateException();
								entity.scrollY = 2084543683 * entity.defaultAnim - entity.height * -861316905;
							}

							if (entity.scrollY * 538679559 < 0) {
								if (guard != 68925662) throw new IllegalStateException();
								entity.scrollY = 0;
							}
						}

						// Children come first from the same array by parentId, then from the
						// widget's own children array; both are shifted by the scroll and clipped
						// to this widget's box.
						renderEntities(entities, entity.componentId * 976778509, minX, minY, maxX, maxY, drawX - 1057480497 * entity.scrollX, drawY - entity.scrollY * 538679559, slotIndex, 68925662);
						if (null != entity.children) {
							if (guard != 68925662) throw new IllegalStateException();
							renderEntities(entity.children, entity.componentId * 976778509, minX, minY, maxX, maxY, drawX - 1057480497 * entity.scrollX, drawY - entity.scrollY * 538679559, slotIndex, 68925662);
						}

						// A sub-interface opened on this component is drawn after the children.
						SupportUtil link = (SupportUtil) client.openSubInterfaces.get(976778509 * entity.componentId);
						if (link != null) {
							if (guard != 68925662) throw new IllegalStateException();
							// While the mouse is over a type 0 link, the menu is closed and menus are
							// enabled, the menu is reset to a single cancel entry. Entries
							// gathered from widgets underneath are discarded.
							if (link.type * 42185455 == 0) {
								if (guard != 68925662) throw new IllegalStateException();
								if (678901617 * InputHandler.mouseX >= minX) {
									if (guard != 68925662) return;
									if (InputHandler.mouseY * 1103113847 >= minY) {
										if (guard != 68925662) throw new IllegalStateException();
										if (InputHandler.mouseX * 678901617 < maxX) {
											if (guard != 68925662) throw new IllegalStateException();
											if (InputHandler.mouseY * 1103113847 < maxY) {
												if (guard != 68925662) return;
												if (!client.menuOpen) {
													if (guard != 68925662) throw new IllegalStateException();
													if (!client.menuDisabled) {
														if (guard != 68925662) throw new IllegalStateException();
														client.menuOptions[0] = ChatStrings.cancelLabel;
														client.menuTargets[0] = "";
														client.menuOpcodes[0] = 1006;
														client.menuOptionCount = 1903526921;
													}
												}
											}
										}
									}
								}
							}

							// link.slot names the interface to draw. If FrameLoader.loadFrame
							// returns false, this rectangle is marked dirty, or all 100 rectangles
							// when this is the top level.
							int interfaceId = 564803477 * link.slot;
							if (!FrameLoader.loadFrame(interfaceId, (byte) -97)) {
								if (slotIndex != -1) {
									if (guard != 68925662) throw new IllegalStateException();
									client.rectangleDirty[slotIndex] = true;
								} else {
									for (int idx = 0; idx < 100; ++idx) {
										if (guard != 68925662) throw new IllegalStateException();
										client.rectangleDirty[idx] = true;
									}
								}
							} else {
								// The dragged widget deferred while the interface was drawn is
								// drawn after it, with the offsets saved at the deferral, so it
								// lies on top.
								PendingDraw.pendingEntities = null;
								renderEntities(ObjectDefinition6.definitions[interfaceId], -1, minX, minY, maxX, maxY, drawX, drawY, slotIndex, 68925662);
								if (null != PendingDraw.pendingEntities) {
									renderEntities(PendingDraw.pendingEntities, -1412584499, minX, minY, maxX, maxY, SequenceState.sequence * -262160153, 1336289421 * Model3.sessionId, slotIndex, 68925662);
									PendingDraw.pendingEntities = null;
								}
							}
						}

						// Restores the clip narrowed for the children.
						ArrayFiller.setClip(clipMinX, clipMinY, clipMaxX, clipMaxY);
						ColorScaler.reset();
					}

					// A widget whose rectangle is not dirty is skipped while frameCounter is 1 or
					// less; in every other case drawing continues.
					if (!client.rectangleDirty[slotIndex]) {
						if (guard != 68925662) throw new IllegalStateException();
						if (client.frameCounter * 1849474643 <= 1) {
							if (guard != 68925662) throw new IllegalStateException();
							continue;
						}
					}

					if (entity.offsetX * 372838131 == 0) {
						if (guard != 68925662) throw new IllegalStateException();
						if (!entity.revised) {
							if (guard != 68925662) throw new IllegalStateException();
							// A scroll bar sits at the right edge when defaultAnim exceeds the
							// height.
							if (entity.defaultAnim * 1392432213 > entity.height * 224849121) {
								if (guard != 68925662) throw new IllegalStateException();
								ScrollBarDrawer.drawScrollBar(-521897307 * entity.width + drawX, drawY, 538679559 * entity.scrollY, 224849121 * entity.height, 1392432213 * entity.defaultAnim, 1990723303);
							}
						}
					}

					if (1 == 372838131 * entity.offsetX) {
						if (guard != 68925662) return;
					} else if (2 == 372838131 * entity.offsetX) {
						if (guard != 68925662) return;
						// Inventory drawing uses the same cell layout as the hit test, offset by
						// drawX and drawY.
						int slotNumber = 0;
						for (int row = 0; row < 224849121 * entity.height; ++row) {
							if (guard != 68925662) throw new IllegalStateException();
							for (int col = 0; col < entity.width * -521897307; ++col) {
								int cellX = (32 + 492901745 * entity.paddingX) * col + drawX;
								int cellY = drawY + row * (32 + entity.paddingY * 985891319);
								if (slotNumber < 20) {
									if (guard != 68925662) throw new IllegalStateException();
									cellX += entity.minorX[slotNumber];
									cellY += entity.minorY[slotNumber];
								}

								drawSlot:
								{
									if (entity.inventoryIds[slotNumber] > 0) {
										int itemId = entity.inventoryIds[slotNumber] - 1;
										slotVisible:
										{
											// Cells outside the clip are skipped, except the cell
											// being dragged, whose icon may have moved into view.
											if (cellX + 32 > clipMinX && cellX < clipMaxX) {
												if (guard != 68925662) throw new IllegalStateException();
												if (32 + cellY > clipMinY && cellY < clipMaxY) {
													break slotVisible;
												}
											}

											if (entity != DragState.draggedWidget) {
												break drawSlot;
											}

											if (guard != 68925662) throw new IllegalStateException();
											if (slotNumber != 714920483 * client.dragSlot) {
												break drawSlot;
											}

											if (guard != 68925662) throw new IllegalStateException();
										}

										Sprite2 icon;
										// In use mode the selected cell's icon is built with
										// arguments 2 and 0; every other cell uses 1 and 3153952.
										if (1 == 881743139 * client.selectionMode) {
											if (guard != 68925662) throw new IllegalStateException();
											if (347772017 * GlobalVars.selectedSlot == slotNumber && -264395945 * ResourceCache.selectedComponentId == 976778509 * entity.componentId) {
												icon = UrlResourceReader.buildItemIcon(itemId, entity.inventoryAmounts[slotNumber], 2, 0, false, 1082606571);
											} else {
												icon = UrlResourceReader.buildItemIcon(itemId, entity.inventoryAmounts[slotNumber], 1, 3153952, false, 1082606571);
											}
										} else {
											icon = UrlResourceReader.buildItemIcon(itemId, entity.inventoryAmounts[slotNumber], 1, 3153952, false, 1082606571);
										}

										if (icon != null) {
											if (guard != 68925662) throw new IllegalStateException();
											// The dragged icon follows the cursor minus the grab
											// point, at alpha 128. Moves under 5 pixels on an axis
											// are zeroed, and while dragState is below 5 the icon
											// stays in its cell.
											if (entity == DragState.draggedWidget && client.dragSlot * 714920483 == slotNumber) {
												if (guard != 68925662) throw new IllegalStateException();
												int dragDx = InputHandler.mouseX * 678901617 - 75926005 * client.dragOffX;
												int dragDy = InputHandler.mouseY * 1103113847 - -1697337023 * client.dragOffY;
												if (dragDx < 5) {
													if (guard != 68925662) throw new IllegalStateException();
													if (dragDx > -5) {
														if (guard != 68925662) throw new IllegalStateException();
														dragDx = 0;
													}
												}

												if (dragDy < 5) {
													if (guard != 68925662) return;
													if (dragDy > -5) {
														dragDy = 0;
													}
												}

												if (-1932877481 * client.dragState < 5) {
													if (guard != 68925662) return;
													dragDx = 0;
													dragDy = 0;
												}

												icon.drawAlpha(dragDx + cellX, dragDy + cellY, 128);
												// Dragging near the parent's edges scrolls the
												// parent, which is entities[targetId & 0xffff].
												if (-1 != targetId) {
													ObjectDefinition6 parent = entities[targetId & 0xffff];
													if (cellY + dragDy < ArrayFiller.clipBottom && 538679559 * parent.scrollY > 0) {
														// Speed is the overshoot times cycleDelta / 3, so 9
														// pixels at a cycleDelta of 1 gives 3. It is capped
														// by a second cycleDelta-based bound and by the
														// scroll remaining. dragOffY moves by the same
														// amount, which keeps the icon under the cursor.
														int scrollDelta = (ArrayFiller.clipBottom - cellY - dragDy) * (client.cycleDelta * 1124855209) / 3;
														if (scrollDelta > -1636349798 * client.cycleDelta) {
															if (guard != 68925662) throw new IllegalStateException();
															scrollDelta = client.cycleDelta * -1636349798;
														}

														if (scrollDelta > 538679559 * parent.scrollY) {
															if (guard != 68925662) throw new IllegalStateException();
															scrollDelta = 538679559 * parent.scrollY;
														}

														parent.scrollY -= scrollDelta * 573736119;
														client.dragOffY += scrollDelta * -403644735;
														FrameLoader.markReady(parent, (short) -422);
													}

													// The same happens in the other direction when the
													// icon's bottom passes ArrayFiller.clipTop and
													// scrollY is below defaultAnim - height.
													if (cellY + dragDy + 32 > ArrayFiller.clipTop) {
														if (guard != 68925662) throw new IllegalStateException();
														if (538679559 * parent.scrollY < parent.defaultAnim * 1392432213 - parent.height * 224849121) {
															if (guard != 68925662) throw new IllegalStateException();
															int scrollDelta = (cellY + dragDy + 32 - ArrayFiller.clipTop) * (client.cycleDelta * 1124855209) / 3;
															if (scrollDelta > -1636349798 * client.cycleDelta) {
																if (guard != 68925662) return;
																scrollDelta = -1636349798 * client.cycleDelta;
															}

															if (scrollDelta > parent.defaultAnim * 1392432213 - 224849121 * parent.height - parent.scrollY * 538679559) {
																if (guard != 68925662) throw new IllegalStateException();
																scrollDelta = parent.defaultAnim * 1392432213 - 224849121 * parent.height - 538679559 * parent.scrollY;
															}

															parent.scrollY += 573736119 * scrollDelta;
															client.dragOffY -= scrollDelta * -403644735;
															FrameLoader.markReady(parent, (short) -6410);
														}
													}
												}
											} else {
												// The highlighted widget's component slot is drawn
												// at alpha 128; every other icon is drawn opaque.
												if (SaveData.highlightedWidget == entity) {
													if (guard != 68925662) return;
													if (slotNumber == client.componentSlot * 2078278395) {
														icon.drawAlpha(cellX, cellY, 128);
														break drawSlot;
													}
												}

												icon.draw(cellX, cellY);
											}
										} else {
											// A missing icon marks the widget with
											// FrameLoader.markReady.
											FrameLoader.markReady(entity, (short) -15432);
										}
									} else if (entity.minorIds != null) {
										if (guard != 68925662) throw new IllegalStateException();
										if (slotNumber < 20) {
											if (guard != 68925662) throw new IllegalStateException();
											Sprite2 slotSprite = entity.getSlotSprite(slotNumber, -1860562968);
											if (slotSprite != null) {
												if (guard != 68925662) return;
												slotSprite.draw(cellX, cellY);
											} else if (ObjectDefinition6.cacheMiss) {
												if (guard != 68925662) throw new IllegalStateException();
												FrameLoader.markReady(entity, (short) -3406);
											}
										}
									}
								}

								++slotNumber;
							}
						}
					} else if (372838131 * entity.offsetX == 3) {
						if (guard != 68925662) throw new IllegalStateException();
						int color;
						// Rectangle colour: checkConditions chooses between resizeY and modelId,
						// and for FrameCursor.sharedCache a nonzero ambientB or secondaryColor
						// replaces that choice.
						if (FriendEntry.checkConditions(entity, 961392693)) {
							if (guard != 68925662) return;
							color = 1090807373 * entity.resizeY;
							if (FrameCursor.sharedCache == entity) {
								if (guard != 68925662) throw new IllegalStateException();
								if (-945981077 * entity.ambientB != 0) {
									if (guard != 68925662) throw new IllegalStateException();
									color = -945981077 * entity.ambientB;
								}
							}
						} else {
							color = entity.modelId * 113134181;
							if (entity == FrameCursor.sharedCache) {
								if (guard != 68925662) throw new IllegalStateException();
								if (entity.secondaryColor * -1087916197 != 0) {
									if (guard != 68925662) throw new IllegalStateException();
									color = -1087916197 * entity.secondaryColor;
								}
							}
						}

						// requiresSpawn selects a filled rectangle over an outline. With alpha 0
						// the plain call is used; otherwise the filled or shaded call receives 256
						// - (alpha & 255).
						if (0 == alpha) {
							if (guard != 68925662) throw new IllegalStateException();
							if (entity.requiresSpawn) {
								if (guard != 68925662) throw new IllegalStateException();
								ArrayFiller.fillRect(drawX, drawY, -521897307 * entity.width, entity.height * 224849121, color);
							} else {
								ArrayFiller.drawRect(drawX, drawY, entity.width * -521897307, entity.height * 224849121, color);
							}
						} else if (entity.requiresSpawn) {
							if (guard != 68925662) throw new IllegalStateException();
							ArrayFiller.fillRectAlpha(drawX, drawY, entity.width * -521897307, entity.height * 224849121, color, 256 - (alpha & 255));
						} else {
							ArrayFiller.fillRectShaded(drawX, drawY, -521897307 * entity.width, entity.height * 224849121, color, 256 - (alpha & 255));
						}
					} else if (4 == entity.offsetX * 372838131) {
						if (guard != 68925662) return;
						// Text: with no font loaded nothing is drawn, and markReady is called when
						// cacheMiss is set.
						ClippedRasterBlitter font = entity.getFont((byte) 4);
						if (font == null) {
							if (guard != 68925662) return;
							if (ObjectDefinition6.cacheMiss) {
								FrameLoader.markReady(entity, (short) -12058);
							}
						} else {
							String text = entity.text;
							int color;
							if (FriendEntry.checkConditions(entity, 2111688197)) {
								color = entity.resizeY * 1090807373;
								if (entity == FrameCursor.sharedCache) {
									if (guard != 68925662) throw new IllegalStateException();
									if (0 != entity.ambientB * -945981077) {
										if (guard != 68925662) throw new IllegalStateException();
										color = -945981077 * entity.ambientB;
									}
								}

								// alternateText replaces the text only when the conditions hold
								// and the alternate text is not empty.
								if (entity.alternateText.length() > 0) {
									text = entity.alternateText;
								}
							} else {
								color = 113134181 * entity.modelId;
								if (FrameCursor.sharedCache == entity) {
									if (guard != 68925662) throw new IllegalStateException();
									if (-1087916197 * entity.secondaryColor != 0) {
										if (guard != 68925662) throw new IllegalStateException();
										color = entity.secondaryColor * -1087916197;
									}
								}
							}

							itemText:
							{
								// A revised widget showing an item displays its name, or the word
								// null when the name is missing. A coloured x count follows,
								// unless the item is not stackable and the count is exactly 1; a
								// count of -1 leaves the name alone.
								if (entity.revised) {
									if (guard != 68925662) throw new IllegalStateException();
									if (entity.selectedIndex * -236166795 != -1) {
										if (guard != 68925662) return;
										ObjectDefinition4 item = GameConstants.loadDefinition(-236166795 * entity.selectedIndex, (byte) 37);
										text = item.name;
										if (null == text) {
											text = "null";
										}

										if (1 != item.stackable * 1491869855) {
											if (guard != 68925662) return;
											if (entity.targetX * 538476055 == 1) {
												break itemText;
											}

											if (guard != 68925662) return;
										}

										if (-1 != 538476055 * entity.targetX) {
											if (guard != 68925662) throw new IllegalStateException();
											text = new StringBuilder().append(FriendEntry.colorTag(16748608, (byte) 3)).append(text).append(ClientHelper.colorEndTag).append(" ").append('x').append(TextUtil.formatNumber(538476055 * entity.targetX, (byte) -14)).toString();
										}
									}
								}
							}

							// While client.activeTarget is this widget, the wait text replaces the
							// text and is drawn in the base colour.
							if (client.activeTarget == entity) {
								if (guard != 68925662) throw new IllegalStateException();
								text = MenuText.pleaseWaitText;
								color = 113134181 * entity.modelId;
							}

							if (!entity.revised) {
								// Non-revised text goes through ResourceCache.expandTemplate.
								text = ResourceCache.expandTemplate(text, entity, -704933786);
							}

							int shadow;
							if (entity.textShadow) {
								if (guard != 68925662) return;
								shadow = 0;
							} else {
								shadow = -1;
							}

							// The shadow argument is 0 when textShadow is set and -1 otherwise;
							// the text is laid out within the widget's width and height.
							font.drawLines(text, drawX, drawY, entity.width * -521897307, entity.height * 224849121, color, shadow, entity.ambientValue * 1649669257, entity.textLayout * 424383117, 711060539 * entity.brightness);
						}
					} else if (entity.offsetX * 372838131 == 5) {
						if (guard != 68925662) throw new IllegalStateException();
						if (!entity.revised) {
							if (guard != 68925662) throw new IllegalStateException();
							// Non-revised sprites choose one of two sprites by checkConditions; a
							// null sprite calls markReady only on cacheMiss.
							Sprite2 sprite = entity.getSprite(FriendEntry.checkConditions(entity, 2049959771), 1126217092);
							if (null != sprite) {
								sprite.draw(drawX, drawY);
							} else if (ObjectDefinition6.cacheMiss) {
								if (guard != 68925662) throw new IllegalStateException();
								FrameLoader.markReady(entity, (short) -30677);
							}
						} else {
							Sprite2 sprite;
							// Revised sprites use an item icon, built with the count, outline and
							// shadow fields, when selectedIndex is set, and the widget's own
							// sprite otherwise.
							if (-1 != -236166795 * entity.selectedIndex) {
								if (guard != 68925662) throw new IllegalStateException();
								sprite = UrlResourceReader.buildItemIcon(-236166795 * entity.selectedIndex, 538476055 * entity.targetX, entity.outlineWidth * -1452031665, 2069361285 * entity.shadowColor, false, 1082606571);
							} else {
								sprite = entity.getSprite(false, 1320349527);
							}

							if (null != sprite) {
								if (guard != 68925662) return;
								int spriteWidth = sprite.width;
								int spriteHeight = sprite.height;
								if (entity.isStackable) {
									if (guard != 68925662) throw new IllegalStateException();
									ArrayFiller.setClipBounds(drawX, drawY, drawX + -521897307 * entity.width, drawY + entity.height * 224849121);
									// Tiling rounds up so the box is covered: width 100 with a
									// 32-pixel sprite gives (31 + 100) / 32 = 4 columns, and the
									// clip set above cuts off the last column. Each tile is drawn
									// rotated, faded or plain.
									int columns = (spriteWidth - 1 + entity.width * -521897307) / spriteWidth;
									int rows = (spriteHeight - 1 + 224849121 * entity.height) / spriteHeight;
									for (int col = 0; col < columns; ++col) {
										if (guard != 68925662) return;
										for (int row = 0; row < rows; ++row) {
											if (guard != 68925662) throw new IllegalStateException();
											if (-1536916863 * entity.heightA != 0) {
												if (guard != 68925662) return;
												sprite.drawRotated(spriteWidth / 2 + (drawX + col * spriteWidth), spriteHeight / 2 + (spriteHeight * row + drawY), entity.heightA * -1536916863, 4096);
											} else if (alpha != 0) {
												if (guard != 68925662) return;
												sprite.drawAlpha(col * spriteWidth + drawX, drawY + spriteHeight * row, 256 - (alpha & 255));
											} else {
												sprite.draw(drawX + spriteWidth * col, drawY + spriteHeight * row);
											}
										}
									}

									ArrayFiller.setClip(clipMinX, clipMinY, clipMaxX, clipMaxY);
								} else {
									// Without tiling, the sprite is rotated around the widget
									// centre, scaled with alpha, drawn as is when its size matches
									// the box, or scaled to the box.
									int scale = entity.width * 1202343936 / spriteWidth;
									if (0 != entity.heightA * -1536916863) {
										if (guard != 68925662) throw new IllegalStateException();
										sprite.drawRotated(drawX + entity.width * -521897307 / 2, drawY + 224849121 * entity.height / 2, entity.heightA * -1536916863, scale);
									} else if (0 != alpha) {
										if (guard != 68925662) throw new IllegalStateException();
										sprite.drawScaledAlpha(drawX, drawY, -521897307 * entity.width, entity.height * 224849121, 256 - (alpha & 255));
									} else {
										if (entity.width * -521897307 == spriteWidth) {
											if (guard != 68925662) throw new IllegalStateException();
											if (spriteHeight == 224849121 * entity.height) {
												sprite.draw(drawX, drawY);
												continue;
											}
										}

										sprite.drawScaled(drawX, drawY, -521897307 * entity.width, 224849121 * entity.height);
									}
								}
							} else if (ObjectDefinition6.cacheMiss) {
								FrameLoader.markReady(entity, (short) -13252);
							}
						}
					} else if (6 == 372838131 * entity.offsetX) {
						if (guard != 68925662) throw new IllegalStateException();
						// Model: checkConditions picks iconF or iconE as the animation id.
						boolean alternate = FriendEntry.checkConditions(entity, 1022885767);
						int animationId;
						if (alternate) {
							if (guard != 68925662) throw new IllegalStateException();
							animationId = 1282504735 * entity.iconF;
						} else {
							animationId = 2113691229 * entity.iconE;
						}

						Model2 model = null;
						int heightOffset = 0;
						// An item model is used when selectedIndex is set and is lifted by half
						// its height; a null model calls markReady.
						if (-236166795 * entity.selectedIndex != -1) {
							if (guard != 68925662) throw new IllegalStateException();
							ObjectDefinition4 item = GameConstants.loadDefinition(-236166795 * entity.selectedIndex, (byte) -15);
							if (item != null) {
								if (guard != 68925662) throw new IllegalStateException();
								model = item.getVariant(entity.targetX * 538476055, (byte) 16).withAnim(1, 1206992029);
								if (model != null) {
									if (guard != 68925662) return;
									model.computeBounds();
									heightOffset = 997826471 * model.modelHeight / 2;
								} else {
									FrameLoader.markReady(entity, (short) -14712);
								}
							}
						} else if (5 == 2106296445 * entity.iconA) {
							if (guard != 68925662) throw new IllegalStateException();
							if (0 == entity.modelId * 449838305) {
								if (guard != 68925662) throw new IllegalStateException();
								model = client.playerAppearance.getModel(null, -1, null, -1);
							} else {
								model = CameraState.localPlayer.findChild(460518557);
							}
						} else if (-1 == animationId) {
							if (guard != 68925662) throw new IllegalStateException();
							model = entity.getModel(null, -1, alternate, CameraState.localPlayer.owner, -2024311517);
							if (null == model) {
								if (guard != 68925662) throw new IllegalStateException();
								if (ObjectDefinition6.cacheMiss) {
									if (guard != 68925662) return;
									FrameLoader.markReady(entity, (short) -25826);
								}
							}
						} else {
							model = entity.getModel(HslColour.loadDefinition(animationId, -166237770), entity.modelFrame * -44628451, alternate, CameraState.localPlayer.owner, -1866877607);
							if (model == null) {
								if (guard != 68925662) throw new IllegalStateException();
								if (ObjectDefinition6.cacheMiss) {
									if (guard != 68925662) throw new IllegalStateException();
									FrameLoader.markReady(entity, (short) -26186);
								}
							}
						}

						// The rotation centre is the widget's middle. The sine and cosine tables
						// are scaled by 65536, so a rotateZ of 1000 with a table entry of 32768
						// gives an offset of 500.
						ColorScaler.setCenter(drawX + -521897307 * entity.width / 2, entity.height * 224849121 / 2 + drawY);
						int sinOffset = -1526207689 * entity.rotateZ * ColorScaler.sineTable[entity.zoom * 1307342173] >> 16;
						int cosOffset = ColorScaler.cosineTable[entity.zoom * 1307342173] * (entity.rotateZ * -1526207689) >> 16;
						if (model != null) {
							if (guard != 68925662) throw new IllegalStateException();
							// Non-revised models use only rotateX and zoom. Revised ones add
							// rotateY, xOff, yOff and the item height offset, and orthographic
							// selects renderOrthographic.
							if (!entity.revised) {
								if (guard != 68925662) return;
								model.render(0, -940567991 * entity.rotateX, 0, entity.zoom * 1307342173, 0, sinOffset, cosOffset);
							} else {
								model.computeBounds();
								if (entity.orthographic) {
									model.renderOrthographic(0, -940567991 * entity.rotateX, entity.rotateY * 943107991, 1307342173 * entity.zoom, 255346375 * entity.xOff, entity.yOff * -592413961 + (sinOffset + heightOffset), -592413961 * entity.yOff + cosOffset, -1526207689 * entity.rotateZ);
								} else {
									model.render(0, -940567991 * entity.rotateX, 943107991 * entity.rotateY, entity.zoom * 1307342173, 255346375 * entity.xOff, sinOffset + heightOffset + entity.yOff * -592413961, cosOffset + -592413961 * entity.yOff);
								}
							}
						}

						// Resets the centre so later widgets do not inherit it.
						ColorScaler.reset();
					} else {
						if (372838131 * entity.offsetX == 7) {
							if (guard != 68925662) throw new IllegalStateException();
							ClippedRasterBlitter font = entity.getFont((byte) 4);
							if (null == font) {
								if (ObjectDefinition6.cacheMiss) {
									if (guard != 68925662) throw new IllegalStateException();
									FrameLoader.markReady(entity, (short) -3246);
								}
								continue;
							}

							// Item text grid: each cell is 115 + paddingX wide and 12 + paddingY
							// tall. ambientValue 0 aligns left, 1 centres, and any other value
							// aligns right.
							int slotNumber = 0;
							for (int row = 0; row < 224849121 * entity.height; ++row) {
								if (guard != 68925662) return;
								for (int col = 0; col < entity.width * -521897307; ++col) {
									if (entity.inventoryIds[slotNumber] > 0) {
										if (guard != 68925662) throw new IllegalStateException();
										ObjectDefinition4 item = GameConstants.loadDefinition(entity.inventoryIds[slotNumber] - 1, (byte) -26);
										String label;
										itemLabel:
										{
											// A non-stackable item with amount 1 shows only its
											// name; every other item shows its name followed by x
											// and the amount.
											if (1 != 1491869855 * item.stackable) {
												if (guard != 68925662) throw new IllegalStateException();
												if (entity.inventoryAmounts[slotNumber] == 1) {
													label = FriendEntry.colorTag(16748608, (byte) 3) + item.name + ClientHelper.colorEndTag;
													break itemLabel;
												}

												if (guard != 68925662) throw new IllegalStateException();
											}

											label = new StringBuilder().append(FriendEntry.colorTag(16748608, (byte) 3)).append(item.name).append(ClientHelper.colorEndTag).append(" ").append('x').append(TextUtil.formatNumber(entity.inventoryAmounts[slotNumber], (byte) 12)).toString();
										}

										int textX = drawX + col * (492901745 * entity.paddingX + 115);
										int textY = row * (12 + 985891319 * entity.paddingY) + drawY;
										if (0 == 1649669257 * entity.ambientValue) {
											if (guard != 68925662) throw new IllegalStateException();
											int shadow;
											if (entity.textShadow) {
												if (guard != 68925662) throw new IllegalStateException();
												shadow = 0;
											} else {
												shadow = -1;
											}

											font.drawLeft(label, textX, textY, entity.modelId * 113134181, shadow);
										} else if (1649669257 * entity.ambientValue == 1) {
											if (guard != 68925662) throw new IllegalStateException();
											int shadow;
											if (entity.textShadow) {
												if (guard != 68925662) throw new IllegalStateException();
												shadow = 0;
											} else {
												shadow = -1;
											}

											font.drawCentered(label, textX + entity.width * -521897307 / 2, textY, 113134181 * entity.modelId, shadow);
										} else {
											int shadow;
											if (entity.textShadow) {
												if (guard != 68925662) throw new IllegalStateException();
												shadow = 0;
											} else {
												shadow = -1;
											}

											font.drawRight(label, -521897307 * entity.width + textX - 1, textY, 113134181 * entity.modelId, shadow);
										}
									}

									++slotNumber;
								}
							}
						}

						// tooltip box below the hovered widget
						if (8 == 372838131 * entity.offsetX) {
							if (guard != 68925662) throw new IllegalStateException();
							// The tooltip box is drawn only for FrameCursor.cacheTable, and only
							// while trackA equals trackB.
							if (entity == FrameCursor.cacheTable && client.trackA * -1896408831 == client.trackB * -543884161) {
								if (guard != 68925662) throw new IllegalStateException();
								// Tooltip size: the widest line, and ascent + 1 per line, with
								// lines split on ClientHelper.lineBreakTag. The substring after
								// breakIndex + 4 assumes that the tag is 4 characters long.
								int boxWidth = 0;
								int boxHeight = 0;
								ClippedRasterBlitter font = FrameLoader.tooltipFont;
								String remaining = ResourceCache.expandTemplate(entity.text, entity, 2136647008);
								while (remaining.length() > 0) {
									if (guard != 68925662) throw new IllegalStateException();
									int breakIndex = remaining.indexOf(ClientHelper.lineBreakTag);
									String line;
									if (breakIndex != -1) {
										if (guard != 68925662) throw new IllegalStateException();
										line = remaining.substring(0, breakIndex);
										remaining = remaining.substring(breakIndex + 4);
									} else {
										line = remaining;
										remaining = "";
									}

									int lineWidth = font.getTextWidth(line);
									if (lineWidth > boxWidth) {
										boxWidth = lineWidth;
									}

									boxHeight += font.ascent + 1;
								}

								// Padding adds 6 to the width and 7 to the height.
								boxWidth += 6;
								boxHeight += 7;
								// The box is right-aligned 5 pixels inside the widget's right edge
								// and placed 5 pixels below its bottom, then clamped: drawX 100,
								// width 50 and box width 80 give 65, which is moved to 105.
								int boxX = drawX + entity.width * -521897307 - 5 - boxWidth;
								int boxY = drawY + entity.height * 224849121 + 5;
								if (boxX < 5 + drawX) {
									if (guard != 68925662) throw new IllegalStateException();
									boxX = drawX + 5;
								}

								// The right clip is applied after the left bound, so a box too
								// wide for both ends flush with the clip's right edge.
								if (boxWidth + boxX > clipMaxX) {
									if (guard != 68925662) throw new IllegalStateException();
									boxX = clipMaxX - boxWidth;
								}

								if (boxY + boxHeight > clipMaxY) {
									if (guard != 68925662) return;
									boxY = clipMaxY - boxHeight;
								}

								// The box is filled with 16777120 and outlined with 0. Lines start
								// at boxX + 3 and at boxY + ascent + 2, and each following line is
								// ascent + 1 lower.
								ArrayFiller.fillRect(boxX, boxY, boxWidth, boxHeight, 16777120);
								ArrayFiller.drawRect(boxX, boxY, boxWidth, boxHeight, 0);
								String text = entity.text;
								int lineY = 2 + (font.ascent + boxY);
								String lines = ResourceCache.expandTemplate(text, entity, 1969993713);
								while (lines.length() > 0) {
									if (guard != 68925662) throw new IllegalStateException();
									int breakIndex = lines.indexOf(ClientHelper.lineBreakTag);
									String line;
									if (-1 != breakIndex) {
										line = lines.substring(0, breakIndex);
										lines = lines.substring(breakIndex + 4);
									} else {
										line = lines;
										lines = "";
									}

									font.drawLeft(line, boxX + 3, lineY, 0, -1);
									lineY += 1 + font.ascent;
								}
							}
						}

						// Line: a thickness (resizeX) of 1 uses drawLine; thicker lines become a
						// quadrilateral around the segment.
						if (372838131 * entity.offsetX == 9) {
							if (guard != 68925662) return;
							if (1 == entity.resizeX * -226795055) {
								if (guard != 68925662) throw new IllegalStateException();
								ArrayFiller.drawLine(drawX, drawY, -521897307 * entity.width + drawX, entity.height * 224849121 + drawY, 113134181 * entity.modelId);
							} else {
								// The longest axis normalises the direction; a zero-length line
								// draws nothing.
								int absWidth;
								if (-521897307 * entity.width >= 0) {
									if (guard != 68925662) throw new IllegalStateException();
									absWidth = -521897307 * entity.width;
								} else {
									absWidth = -(-521897307 * entity.width);
								}

								int absHeight = entity.height * 224849121 >= 0 ? entity.height * 224849121 : -(entity.height * 224849121);
								int longest = absWidth;
								if (longest < absHeight) {
									longest = absHeight;
								}

								if (0 == longest) {
									if (guard != 68925662) throw new IllegalStateException();
								} else {
									// thick line drawn as two triangles
									int normalX = (entity.width * -521897307 << 16) / longest;
									int normalY = (entity.height * 224849121 << 16) / longest;
									// The direction is scaled so the longest axis is 65536 and
									// turned a quarter by negating one component: width 100 and
									// height 0 give (-65536, 0).
									if (normalY <= normalX) {
										normalX = -normalX;
									} else {
										normalY = -normalY;
									}

									// Half the thickness goes on each side, through a shift of 17:
									// 16 for the scale plus 1 for halving. Thickness 4 with
									// normalX -65536 gives y offsets of -2, so the corners sit at
									// drawY - 2 and drawY + 2.
									int offsetXLow = normalY * (entity.resizeX * -226795055) >> 17;
									int offsetXHigh = 1 + normalY * (entity.resizeX * -226795055) >> 17;
									int offsetYLow = entity.resizeX * -226795055 * normalX >> 17;
									int offsetYHigh = entity.resizeX * -226795055 * normalX + 1 >> 17;
									int x1 = offsetXLow + drawX;
									int x2 = drawX - offsetXHigh;
									int x3 = drawX + entity.width * -521897307 - offsetXHigh;
									int x4 = offsetXLow + (entity.width * -521897307 + drawX);
									int y1 = drawY + offsetYLow;
									int y2 = drawY - offsetYHigh;
									int y3 = 224849121 * entity.height + drawY - offsetYHigh;
									int y4 = 224849121 * entity.height + drawY + offsetYLow;
									// The two triangles (1, 2, 3) and (1, 3, 4) share the diagonal
									// from corner 1 to corner 3; prepareTriangle receives the x
									// values before each fillTriangle.
									ColorScaler.prepareTriangle(x1, x2, x3);
									ColorScaler.fillTriangle(y1, y2, y3, x1, x2, x3, 113134181 * entity.modelId);
									ColorScaler.prepareTriangle(x1, x3, x4);
									ColorScaler.fillTriangle(y1, y3, y4, x1, x3, x4, 113134181 * entity.modelId);
								}
							}
						}
					}
				}
			}
			return;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, new StringBuilder().append("j.cu(").append(')').toString());
		}
	}
}
