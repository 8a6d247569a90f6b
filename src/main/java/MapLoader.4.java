/**
 * Turns packed map data into placed locations. The three readers decode delta-coded location ids
 * and packed positions from a PacketBuffer. They hand each position that falls inside the map to
 * TerrainBuilder.placeLocation, together with the collision map of a plane that tileFlags can
 * lower by one. placeSingleLocation then branches on its rotation value to add a floor decoration,
 * game object, wall or wall decoration to a LocationBuffer, sampling tileHeights for the height
 * and marking collision for interacting locations. The remaining helpers pack shade and HSL
 * values, check model readiness per type and null the shared map-loading arrays.
 */
public final class MapLoader {
	/** Per-plane height grid; averaged under a location to get its placement height. */
	static int[][][] tileHeights = new int[4][105][105];

	/**
	 * Not allocated here; clearStaticArrays sets this and the next three byte grids to null.
	 */
	static byte[][][] overlayIds;

	static byte[][][] underlayIds;

	static byte[][][] overlayTypes;

	static byte[][][] overlayRotations;

	/** Tile flags per plane, indexed by plane, x, y. */
	static byte[][][] tileFlags = new byte[4][104][104];

	/** Per-rotation offset directions applied to wall decorations. */
	static final int[] dirX = new int[] {1, 0, -1, 0};
	/**
	 * Paired with dirX and indexed by type in the rotation 5 branch, where both are scaled by the
	 * decoration offset; type 1 gives (0, -offset).
	 */
	static final int[] dirY = new int[] {0, -1, 0, 1};

	/** Per-rotation orientation values passed with walls and wall decorations. */
	static final int[] flatTypes = new int[] {1, 2, 4, 8};

	/**
	 * Not allocated here; only cleared by clearStaticArrays.
	 */
	static int[] heightScratch;
	/** Per-rotation offset directions applied to diagonal wall decorations. */
	static final int[] diagSignX = new int[] {1, -1, -1, 1};
	/**
	 * Used instead of flatTypes for walls when rotation is 1 or 3; its values 16 to 128 are
	 * separate bits from the 1 to 8 in flatTypes.
	 */
	static final int[] orientationIndexB = new int[] {16, 32, 64, 128};

	/**
	 * Paired with diagSignX for the y offset of diagonal decorations (rotation 6 and 8); type 1
	 * gives (-offset, -offset).
	 */
	static final int[] cosOffsets = new int[] {-1, -1, 1, 1};

	/** Reads one object-placement block and emits each location into the render buffer and collision map. */
	static final void loadLocations(byte[] data, int baseX, int baseY, LocationBuffer buffer, CollisionMap[] collisionMaps) {
		PacketBuffer reader = new PacketBuffer(data);
		// Starts at -1 so that a first id delta of 1 yields id 0.
		int locId = -1;

		while (true) {
			// An id delta of zero ends the whole block.
			int idDelta = reader.readSmartShortSub((byte) -106);
			if (idDelta == 0) {
				return;
			}

			locId += idDelta;
			// Positions accumulate only within one id group and restart at zero for the next id.
			int packedPos = 0;

			while (true) {
				int posDelta = reader.readSmartShortSub((byte) -81);
				if (0 == posDelta) {
					break;
				}

				// Zero is the group terminator, so each delta is stored one higher; deltas 1 then
				// 66 give packedPos 0 and then 65, which is localY 1, localX 1, level 0.
				packedPos += posDelta - 1;
				// Bits 0 to 5 hold y, bits 6 to 11 hold x, and everything from bit 12 up is the
				// level.
				int localY = packedPos & 63;
				int localX = packedPos >> 6 & 63;
				int level = packedPos >> 12;
				// The upper six bits give the type and the low two the rotation; info 41 is type
				// 10, rotation 1. The byte is read before the bounds test, so skipped locations
				// still consume their bytes.
				int info = reader.readUnsignedByteAl(133439773);
				int type = info >> 2;
				int rotation = info & 3;
				int tileX = localX + baseX;
				int tileY = localY + baseY;

				// Strict bounds drop tiles on row or column 0 and anything at 103 or beyond.
				if (tileX > 0 && tileY > 0 && tileX < 103 && tileY < 103) {
					int plane = level;
					// Bit 2 in plane 1's flags lowers the collision plane by one; a level 0
					// location then gets plane -1 and therefore a null collision map.
					if (2 == (tileFlags[1][tileX][tileY] & 2)) {
						plane--;
					}

					CollisionMap collisionMap = null;
					if (plane >= 0) {
						collisionMap = collisionMaps[plane];
					}

					// The unlowered level is passed for rendering; only the collision map reflects
					// the lowered plane.
					TerrainBuilder.placeLocation(level, tileX, tileY, locId, rotation, type, buffer, collisionMap, (short) -4748);
				}
			}
		}
	}

	/** Same block layout as {@link #loadLocations(byte[], int, int, LocationBuffer, CollisionMap[])}. */
	static final void readObjectLocations(byte[] data, int baseX, int baseY, LocationBuffer buffer, CollisionMap[] collisionMaps) {
		// Parses exactly like loadLocations, differing only in the constant arguments passed to
		// the reader and to placeLocation.
		PacketBuffer reader = new PacketBuffer(data);
		int locId = -1;

		while (true) {
			int idDelta = reader.readSmartShortSub((byte) -89);
			if (idDelta == 0) {
				return;
			}

			locId += idDelta;
			int packedPos = 0;

			while (true) {
				int posDelta = reader.readSmartShortSub((byte) -120);
				if (0 == posDelta) {
					break;
				}

				packedPos += posDelta - 1;
				int localY = packedPos & 63;
				int localX = packedPos >> 6 & 63;
				int level = packedPos >> 12;
				int info = reader.readUnsignedByteAl(94798843);
				int type = info >> 2;
				int rotation = info & 3;
				int tileX = localX + baseX;
				int tileY = localY + baseY;

				if (tileX > 0 && tileY > 0 && tileX < 103 && tileY < 103) {
					int plane = level;
					if (2 == (tileFlags[1][tileX][tileY] & 2)) {
						plane--;
					}

					CollisionMap collisionMap = null;
					if (plane >= 0) {
						collisionMap = collisionMaps[plane];
					}

					TerrainBuilder.placeLocation(level, tileX, tileY, locId, rotation, type, buffer, collisionMap, (short) 7922);
				}
			}
		}
	}

	/** Clamps and scales lighting values into the stored HSL shade range. */
	static final int resolveShade(int mode, int value) {
		// Mode -2 short-circuits to a fixed return value without looking at value.
		if (-2 == mode) {
			return 12345678;
		}

		// Mode -1 returns value itself, clamped to 2..126.
		if (-1 == mode) {
			if (value < 2) {
				value = 2;
			} else if (value > 126) {
				value = 126;
			}
			return value;
		}

		// The low seven bits of mode scale value by n/128 and the bits from 7 up are kept; mode
		// 4660 with value 100 gives 100*52/128 = 40, plus 4608, so 4648.
		int scaled = value * (mode & 127) / 128;
		if (scaled < 2) {
			scaled = 2;
		} else if (scaled > 126) {
			scaled = 126;
		}

		return scaled + (mode & 65408);
	}

	/** Packs hue, saturation, and lightness into 16-bit HSL storage. */
	static final int packHsl(int hue, int lightness, int saturation) {
		// Each threshold passed halves lightness again, so saturation above 243 divides it by 16
		// in total.
		if (saturation > 179) {
			lightness /= 2;
		}

		if (saturation > 192) {
			lightness /= 2;
		}

		if (saturation > 217) {
			lightness /= 2;
		}

		if (saturation > 243) {
			lightness /= 2;
		}

		// hue/4 goes from bit 10 up, lightness/32 in bits 7 to 9, and saturation/2 in the low
		// seven bits; hue 100, lightness 200, saturation 200 halves lightness twice to 50 and
		// yields 25600 + 128 + 100 = 25828.
		return (lightness / 32 << 7) + (hue / 4 << 10) + saturation / 2;
	}

	/** Releases the map-loading arrays held here and in other classes. */
	static void clearStaticArrays() {
		// Afterwards these fields are null until something reallocates them; tileHeights and
		// tileFlags are left as they are.
		underlayIds = null;
		overlayIds = null;
		overlayTypes = null;
		overlayRotations = null;
		EntityMarker.entityLayers = null;
		SampleRecorder.tileFlags = null;
		SoundPlayerThread.routingTable = null;
		FrameLoader.scratch = null;
		heightScratch = null;
		ModelRenderable.cachedModel = null;
		TileCache.cache = null;
		Camera.projection = null;
	}

	/** Variant of {@link #packHsl(int, int, int)} with the same thresholds and divisor. */
	static final int packHslAlt(int hue, int lightness, int saturation) {
		// The body matches packHsl line for line, so both return the same value for every input.
		if (saturation > 179) {
			lightness /= 2;
		}

		if (saturation > 192) {
			lightness /= 2;
		}

		if (saturation > 217) {
			lightness /= 2;
		}

		if (saturation > 243) {
			lightness /= 2;
		}

		return (lightness / 32 << 7) + (hue / 4 << 10) + saturation / 2;
	}

	/** Returns whether the requested location definition has a model ready for the requested type. */
	static final boolean isTypeModelReady(int id, int type) {
		ObjectDefinition def = ObjectDefinitionLoader.loadDefinition(id, -749946159);
		// Type 11 is checked as 10 and types 5 to 8 as 4, so related shapes share one readiness
		// check.
		if (type == 11) {
			type = 10;
		}

		if (type >= 5 && type <= 8) {
			type = 4;
		}

		return def.modelReady(type, -135792329);
	}

	/** Returns whether the requested location definition has a model ready for the requested type. */
	static final boolean isTypeModelReadyB(int id, int type) {
		// Same type folding as isTypeModelReady; only the constant passed to modelReady differs.
		ObjectDefinition def = ObjectDefinitionLoader.loadDefinition(id, -749946159);
		if (type == 11) {
			type = 10;
		}

		if (type >= 5 && type <= 8) {
			type = 4;
		}

		return def.modelReady(type, -1020657491);
	}

	/** Returns whether the requested location definition has a model ready for the requested type. */
	static final boolean isTypeModelReadyC(int id, int type) {
		// Same type folding as isTypeModelReady; only the constant passed to modelReady differs.
		ObjectDefinition def = ObjectDefinitionLoader.loadDefinition(id, -749946159);
		if (type == 11) {
			type = 10;
		}

		if (type >= 5 && type <= 8) {
			type = 4;
		}

		return def.modelReady(type, 353379183);
	}

	/** Returns whether the requested location definition has a model ready for the requested type. */
	static final boolean isTypeModelReadyD(int id, int type) {
		// Same type folding as isTypeModelReady; only the constant passed to modelReady differs.
		ObjectDefinition def = ObjectDefinitionLoader.loadDefinition(id, -749946159);
		if (type == 11) {
			type = 10;
		}

		if (type >= 5 && type <= 8) {
			type = 4;
		}

		return def.modelReady(type, -1197682827);
	}

	/** Reads only locations inside one requested 8x8 region and places them rotated. */
	static final void readLocationsInArea(byte[] data, int plane, int baseX, int baseY, int regionPlane, int regionY, int regionX, int rotation, LocationBuffer buffer, CollisionMap[] collisionMaps) {
		PacketBuffer reader = new PacketBuffer(data);
		int id = -1;

		while (true) {
			int idDelta = reader.readSmartShortSub((byte) -56);
			if (idDelta == 0) {
				return;
			}

			id += idDelta;
			int packedPos = 0;

			while (true) {
				int posDelta = reader.readSmartShortSub((byte) -81);
				if (posDelta == 0) {
					break;
				}

				packedPos += posDelta - 1;
				// Here the low six bits are read as localX and the next six as localY, the
				// opposite split from loadLocations.
				int localX = packedPos & 63;
				int localY = packedPos >> 6 & 63;
				int level = packedPos >> 12;
				int info = reader.readUnsignedByteAl(280758537);
				int type = info >> 2;
				int rotationInfo = info & 3;

				// Only locations on regionPlane whose local position lies in the 8x8 window
				// starting at regionX, regionY are placed; others are read and skipped.
				if (level == regionPlane && localY >= regionY && localY < regionY + 8 && localX >= regionX && localX < regionX + 8) {
					ObjectDefinition def = ObjectDefinitionLoader.loadDefinition(id, -749946159);
					int baseX2 = baseX;
					// Position within the 8x8 chunk, 0 to 7 on each axis.
					int localYOffset = localY & 7;
					int localXOffset = localX & 7;
					int rot = rotation;
					int width = def.sizeX * 858271983;
					int length = -583844493 * def.sizeY;

					// An odd location rotation turns the footprint by 90 degrees, so width and
					// length swap before the chunk offset is computed.
					if ((rotationInfo & 1) == 1) {
						int tmp = width;
						width = length;
						length = tmp;
					}

					// The chunk rotation picks the offset; with rot 2, localYOffset 3 and width 2
					// it is 7 - 3 - 1 = 3, keeping a wide footprint inside the chunk.
					int tmp = rot & 3;
					int offset;
					if (0 == tmp) {
						offset = localYOffset;
					} else if (tmp == 1) {
						offset = localXOffset;
					} else if (tmp == 2) {
						offset = 7 - localYOffset - (width - 1);
					} else {
						offset = 7 - localXOffset - (length - 1);
					}

					int tileX = baseX2 + offset;
					// The y coordinate is delegated to ChunkRotation.rotateCoord with the
					// unswapped sizes and the location's own rotation.
					int tileY = baseY + ChunkRotation.rotateCoord(localY & 7, localX & 7, rotation, 858271983 * def.sizeX, -583844493 * def.sizeY, rotationInfo, -847228207);
					if (tileX > 0 && tileY > 0 && tileX < 103 && tileY < 103) {
						int plane2 = plane;
						if (2 == (tileFlags[1][tileX][tileY] & 2)) {
							plane2--;
						}

						CollisionMap collisionMap = null;
						if (plane2 >= 0) {
							collisionMap = collisionMaps[plane2];
						}

						// The final rotation adds chunk and location rotation modulo 4; 3 plus 2
						// gives 1.
						TerrainBuilder.placeLocation(plane, tileX, tileY, id, rotationInfo + rotation & 3, type, buffer, collisionMap, (short) 19146);
					}
				}
			}
		}
	}

	/** Places one location into the render buffer and, when it interacts, into the collision map. */
	static final void placeSingleLocation(int plane, int level, int localX, int localY, int id, int type, int rotation, LocationBuffer buffer, CollisionMap collisionMap) {
		ObjectDefinition def = ObjectDefinitionLoader.loadDefinition(id, -749946159);
		int sizeX;
		int sizeY;
		// Types 1 and 3 swap the footprint dimensions.
		if (type == 1 || type == 3) {
			sizeX = def.sizeY * -583844493;
			sizeY = 858271983 * def.sizeX;
		} else {
			sizeX = 858271983 * def.sizeX;
			sizeY = def.sizeY * -583844493;
		}

		int x0;
		int x1;
		// When the footprint fits inside 104 tiles, x0 and x1 bracket its centre: localX 10 with
		// sizeX 3 gives 11 and 12, with sizeX 2 both are 11. Otherwise a single tile is sampled.
		if (localX + sizeX <= 104) {
			x0 = localX + (sizeX >> 1);
			x1 = localX + (sizeX + 1 >> 1);
		} else {
			x0 = localX;
			x1 = localX + 1;
		}

		int y0;
		int y1;
		if (localY + sizeY <= 104) {
			y0 = localY + (sizeY >> 1);
			y1 = localY + (sizeY + 1 >> 1);
		} else {
			y0 = localY;
			y1 = localY + 1;
		}

		int[][] heights = tileHeights[level];
		// Averages the four sampled corner heights with a shift by 2.
		int centerHeight = heights[x1][y1] + heights[x0][y1] + heights[x0][y0] + heights[x1][y0] >> 2;
		// Tiles are 128 units wide, and 64 per tile of size centres the model; localX 10 with
		// sizeX 2 gives 1408.
		int offsetX = (localX << 7) + 64 * sizeX;
		int offsetY = 64 * sizeY + (localY << 7);
		// Packs localX from bit 0, localY from bit 7, id from bit 14 and sets bit 30; the
		// decoration branches read the id back with >> 14 & 32767.
		int colorBits = 1073741824 + (localY << 7) + localX + (id << 14);
		// The sum stays below 2^31, so subtracting MIN_VALUE sets the sign bit.
		if (0 == def.ambientTimes * 1303269409) {
			colorBits -= Integer.MIN_VALUE;
		}

		// Type sits from bit 6 and rotation below it, so rotation must stay under 64; clipMode 1
		// adds bit 8.
		int flags = (type << 6) + rotation;
		if (-1337597251 * def.clipMode == 1) {
			flags += 256;
		}

		ForwardingWidget renderable;
		// Rotation selects the placement kind: 22 is a floor decoration, and it blocks its tile
		// only when interactType resolves to exactly 1.
		if (rotation == 22) {
			// Without animation or multiLocIds a static transformed model is used; otherwise a
			// ModelRenderable is built with the same arguments.
			if (-1 == def.animation * 642574403 && def.multiLocIds == null) {
				renderable = def.getModelTransformed(22, type, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable = new ModelRenderable(id, 22, type, level, localX, localY, def.animation * 642574403, true, null);
			}

			buffer.addFloorDecoration(plane, localX, localY, centerHeight, renderable, colorBits, flags);
			if (def.interactType * -259786061 == 1) {
				collisionMap.markTileSolidChecked(localX, localY, 1713295618);
			}

			return;
		}

		// 10 and 11 are full-footprint game objects; 11 passes 256 as the extra argument. This is
		// the only branch that skips a null renderable.
		if (10 == rotation || 11 == rotation) {
			if (-1 == 642574403 * def.animation && null == def.multiLocIds) {
				renderable = def.getModelTransformed(10, type, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable = new ModelRenderable(id, 10, type, level, localX, localY, def.animation * 642574403, true, null);
			}

			if (null != renderable) {
				buffer.addGameObject(plane, localX, localY, centerHeight, sizeX, sizeY, renderable, rotation == 11 ? 256 : 0, colorBits, flags);
			}

			if (0 != def.interactType * -259786061) {
				collisionMap.setFlagsInArea(localX, localY, sizeX, sizeY, def.blocksPath, 1687149396);
			}

			return;
		}

		// Values of 12 and up render as a 1x1 object but still mark the full sizeX by sizeY
		// footprint for collision.
		if (rotation >= 12) {
			if (def.animation * 642574403 == -1 && null == def.multiLocIds) {
				renderable = def.getModelTransformed(rotation, type, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable = new ModelRenderable(id, rotation, type, level, localX, localY, def.animation * 642574403, true, null);
			}

			buffer.addGameObject(plane, localX, localY, centerHeight, 1, 1, renderable, 0, colorBits, flags);
			if (0 != def.interactType * -259786061) {
				collisionMap.setFlagsInArea(localX, localY, sizeX, sizeY, def.blocksPath, -1837427845);
			}

			return;
		}

		// Rotations 0 to 3 are walls; 0 takes its orientation from flatTypes, while 1 and 3 use
		// orientationIndexB.
		if (0 == rotation) {
			if (642574403 * def.animation == -1 && null == def.multiLocIds) {
				renderable = def.getModelTransformed(0, type, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable = new ModelRenderable(id, 0, type, level, localX, localY, 642574403 * def.animation, true, null);
			}

			buffer.addWall(plane, localX, localY, centerHeight, renderable, null, flatTypes[type], 0, colorBits, flags);
			if (0 != def.interactType * -259786061) {
				collisionMap.addWallFlagsChecked(localX, localY, rotation, type, def.blocksPath, -450483951);
			}

			return;
		}

		if (1 == rotation) {
			if (642574403 * def.animation == -1 && null == def.multiLocIds) {
				renderable = def.getModelTransformed(1, type, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable = new ModelRenderable(id, 1, type, level, localX, localY, def.animation * 642574403, true, null);
			}

			buffer.addWall(plane, localX, localY, centerHeight, renderable, null, orientationIndexB[type], 0, colorBits, flags);
			if (def.interactType * -259786061 != 0) {
				collisionMap.addWallFlagsChecked(localX, localY, rotation, type, def.blocksPath, 1657099147);
			}

			return;
		}

		if (rotation == 2) {
			// Rotation 2 builds two pieces, the second one type further on modulo 4; type 3 pairs
			// with 0.
			int nextType = 1 + type & 3;
			ForwardingWidget renderable1;
			ForwardingWidget renderable2;
			if (-1 == def.animation * 642574403 && null == def.multiLocIds) {
				renderable1 = def.getModelTransformed(2, 4 + type, heights, offsetX, centerHeight, offsetY, (byte) 0);
				renderable2 = def.getModelTransformed(2, nextType, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable1 = new ModelRenderable(id, 2, type + 4, level, localX, localY, def.animation * 642574403, true, null);
				renderable2 = new ModelRenderable(id, 2, nextType, level, localX, localY, def.animation * 642574403, true, null);
			}

			buffer.addWall(plane, localX, localY, centerHeight, renderable1, renderable2, flatTypes[type], flatTypes[nextType], colorBits, flags);
			if (0 != def.interactType * -259786061) {
				collisionMap.addWallFlagsChecked(localX, localY, rotation, type, def.blocksPath, 2145361109);
			}

			return;
		}

		if (rotation == 3) {
			if (def.animation * 642574403 == -1 && null == def.multiLocIds) {
				renderable = def.getModelTransformed(3, type, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable = new ModelRenderable(id, 3, type, level, localX, localY, 642574403 * def.animation, true, null);
			}

			buffer.addWall(plane, localX, localY, centerHeight, renderable, null, orientationIndexB[type], 0, colorBits, flags);
			if (0 != -259786061 * def.interactType) {
				collisionMap.addWallFlagsChecked(localX, localY, rotation, type, def.blocksPath, -1181201069);
			}

			return;
		}

		// Rotation 9 renders 1x1 but collides over the whole footprint.
		if (9 == rotation) {
			if (-1 == def.animation * 642574403 && null == def.multiLocIds) {
				renderable = def.getModelTransformed(rotation, type, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable = new ModelRenderable(id, rotation, type, level, localX, localY, def.animation * 642574403, true, null);
			}

			buffer.addGameObject(plane, localX, localY, centerHeight, 1, 1, renderable, 0, colorBits, flags);
			if (0 != def.interactType * -259786061) {
				collisionMap.setFlagsInArea(localX, localY, sizeX, sizeY, def.blocksPath, 848702706);
			}

			return;
		}

		// Rotations 4 to 8 add wall decorations and never touch the collision map; 4 has no
		// offset.
		if (rotation == 4) {
			if (-1 == 642574403 * def.animation && null == def.multiLocIds) {
				renderable = def.getModelTransformed(4, type, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable = new ModelRenderable(id, 4, type, level, localX, localY, def.animation * 642574403, true, null);
			}

			buffer.addWallDecoration(plane, localX, localY, centerHeight, renderable, null, flatTypes[type], 0, 0, 0, colorBits, flags);
			return;
		}

		if (5 == rotation) {
			// Defaults to 16 but uses the decorHeight of the wall already on the tile when
			// getWallTag is nonzero.
			int decorOffset = 16;
			int wallTag = buffer.getWallTag(plane, localX, localY);
			if (0 != wallTag) {
				decorOffset = ObjectDefinitionLoader.loadDefinition(wallTag >> 14 & 32767, -749946159).decorHeight * 2104604633;
			}

			if (-1 == def.animation * 642574403 && null == def.multiLocIds) {
				renderable = def.getModelTransformed(4, type, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable = new ModelRenderable(id, 4, type, level, localX, localY, def.animation * 642574403, true, null);
			}

			buffer.addWallDecoration(plane, localX, localY, centerHeight, renderable, null, flatTypes[type], 0, dirX[type] * decorOffset, decorOffset * dirY[type], colorBits, flags);
			return;
		}

		if (6 == rotation) {
			// Diagonal decorations use half the wall's decorHeight, or 8 when no wall is present.
			int decorOffset = 8;
			int wallTag = buffer.getWallTag(plane, localX, localY);
			if (0 != wallTag) {
				decorOffset = ObjectDefinitionLoader.loadDefinition(wallTag >> 14 & 32767, -749946159).decorHeight * 2104604633 / 2;
			}

			if (-1 == 642574403 * def.animation && null == def.multiLocIds) {
				renderable = def.getModelTransformed(4, 4 + type, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable = new ModelRenderable(id, 4, type + 4, level, localX, localY, 642574403 * def.animation, true, null);
			}

			buffer.addWallDecoration(plane, localX, localY, centerHeight, renderable, null, 256, type, decorOffset * diagSignX[type], decorOffset * cosOffsets[type], colorBits, flags);
			return;
		}

		if (7 == rotation) {
			// Uses the orientation opposite to type; type 1 becomes 3.
			int oppositeType = type + 2 & 3;
			if (def.animation * 642574403 == -1 && null == def.multiLocIds) {
				renderable = def.getModelTransformed(4, oppositeType + 4, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable = new ModelRenderable(id, 4, 4 + oppositeType, level, localX, localY, def.animation * 642574403, true, null);
			}

			buffer.addWallDecoration(plane, localX, localY, centerHeight, renderable, null, 256, oppositeType, 0, 0, colorBits, flags);
			return;
		}

		if (8 == rotation) {
			// Rotation 8 combines the rotation 6 offset with a second piece in the opposite
			// orientation. Values not matched by any branch place nothing.
			int decorOffset = 8;
			int wallTag = buffer.getWallTag(plane, localX, localY);
			if (0 != wallTag) {
				decorOffset = ObjectDefinitionLoader.loadDefinition(wallTag >> 14 & 32767, -749946159).decorHeight * 2104604633 / 2;
			}

			int oppositeType = type + 2 & 3;
			ForwardingWidget renderable1;
			ForwardingWidget renderable2;
			if (-1 == def.animation * 642574403 && null == def.multiLocIds) {
				renderable1 = def.getModelTransformed(4, 4 + type, heights, offsetX, centerHeight, offsetY, (byte) 0);
				renderable2 = def.getModelTransformed(4, oppositeType + 4, heights, offsetX, centerHeight, offsetY, (byte) 0);
			} else {
				renderable1 = new ModelRenderable(id, 4, type + 4, level, localX, localY, 642574403 * def.animation, true, null);
				renderable2 = new ModelRenderable(id, 4, 4 + oppositeType, level, localX, localY, def.animation * 642574403, true, null);
			}

			buffer.addWallDecoration(plane, localX, localY, centerHeight, renderable1, renderable2, 256, type, decorOffset * diagSignX[type], decorOffset * cosOffsets[type], colorBits, flags);
		}
	}
}
