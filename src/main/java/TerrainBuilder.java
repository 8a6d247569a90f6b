/**
 * Places one map object into a scene and keeps the shadow, occlusion and collision grids in step
 * with it, and separately decodes bzip2 streams using this class's instance fields as decoder
 * state. placeLocation is static and works on grids held by MapLoader, SampleRecorder and
 * EntityMarker; the object type and rotation decide which model is built and which scene call
 * receives it. decompress locks the static bzip2State instance, points its bit reader and output
 * at the caller's arrays, and calls decodeBzipBlock once per block until the end marker appears or
 * the output is full. decodeBzipBlock runs its stages in a fixed order: symbol map, table
 * selectors, code lengths, canonical Huffman tables, run and move-to-front decoding, inverse
 * Burrows-Wheeler transform, then a final run expansion into the output.
 */
public final class TerrainBuilder {

   /**
    * Per Huffman table, the symbols sorted by code length and then by symbol value; decoding
    * indexes it with the code minus that length's base.
    */
   int[][] tileOffsets;
   final int sectorCount;
   final int tileCapacity;
   /**
    * Sorted-order start of each byte value for the inverse transform; it has 257 entries so entry
    * v + 1 exists for v = 255.
    */
   int[] offsets;
   final int defaultShade;
   public static final int FLAG_SIZE = 82;
   /**
    * Compressed input being read; set at the start of decompress and cleared when it ends.
    */
   byte[] sourceBytes;
   /**
    * Index of the next byte of sourceBytes to load into the bit accumulator.
    */
   int cursor;
   /**
    * Maps a dense symbol index to the byte it stands for, filled in ascending byte order from
    * seenFlags; only the first used entries are valid for a block.
    */
   byte[] lookupTable;
   /**
    * Per selector, its move-to-front rank as read from the stream, before it is turned into a
    * table number.
    */
   byte[] flagBuffer;
   /**
    * Number of unread bits held at the low end of flags.
    */
   int bitPosition;
   int lastValue;
   int runCount;
   byte mode;
   int sequence;
   final int layerCount;
   /**
    * Caller's output array, written from outputOffset up to width.
    */
   byte[] dataBuffer;
   int sizeIndex;
   final int bufferSize;
   int index;
   int pointer;
   /**
    * While a block is decoded, how many times each byte value occurs in it; offsets is built from
    * these counts.
    */
   int[] codeLengths;
   int runLength;
   int[] counts;
   /**
    * Output limit in bytes; no byte is written once outputOffset reaches it.
    */
   int width;
   /**
    * Marks which of the 256 byte values appear in the current block.
    */
   boolean[] seenFlags;
   /**
    * Marks which 16-value ranges have their own bitmap in the stream.
    */
   boolean[] groupFlags;
   /**
    * Bit accumulator: whole bytes are shifted in from the right, and readBzipBits takes bits from
    * the top of the unread part.
    */
   int flags;
   /**
    * Move-to-front list of dense symbol indices; only its first 256 entries are used, and they are
    * reset to identity for each block.
    */
   byte[] windowBuffer;
   int position;
   /**
    * Per selector, the Huffman table number in force for that group of 50 symbols.
    */
   byte[] tileBuffer;
   final int windowSize;
   /**
    * Code length of each symbol, one row per Huffman table.
    */
   byte[][] tileLevels;
   int tileCount;
   /**
    * Per table, first a histogram of code lengths and then, per length, the value subtracted from
    * a code to index tileOffsets.
    */
   int[][] tileFlags;
   /**
    * Per table and code length, the largest code of that length; a longer code is read while the
    * current code exceeds it.
    */
   int[][] tileShades;
   /**
    * Shortest code length of each table; decoding starts by reading that many bits.
    */
   int[] layerOffsets;
   int auxCount;
   /**
    * Bytes written to dataBuffer so far; it carries across blocks within one decompress call.
    */
   int outputOffset;
   public static final int VERSION_CODE = 117;


   /**
    * Adds the object with definition id at tile (x, y) on plane to the scene as a floor
    * decoration, wall, wall decoration or object according to type, and records its shadow,
    * occlusion and collision effects. rotation indexes per-rotation tables, and the grids are
    * written at x + 1, y + 1 and across the footprint, so coordinates must leave room inside them.
    * A null collisionMap skips only the collision step. Any RuntimeException is rethrown wrapped
    * with a fixed label.
    */
   static final void placeLocation(int plane, int x, int y, int id, int rotation, int type, LocationBuffer scene, CollisionMap collisionMap, short guard) {
      try {
         // In debug mode, tiles whose plane-0 flag bit 2 is clear are filtered: objects are
         // dropped on tiles flagged 16 and on any plane that does not resolve to the level in
         // view.
         if(client.debugMode && 0 == (MapLoader.tileFlags[0][x][y] & 2)) {
            if(guard == 2000) {
               throw new IllegalStateException();
            }

            if(0 != (MapLoader.tileFlags[plane][x][y] & 16)) {
               if(guard == 2000) {
                  throw new IllegalStateException();
               }

               return;
            }

            // Resolves the level the tile shows on: flag bit 8 forces level 0, and on upper planes
            // bit 2 in plane 1 of the same tile moves it down one, so plane 2 with that bit set
            // counts as level 1.
            int visiblePlane;
            if(0 != (MapLoader.tileFlags[plane][x][y] & 8)) {
               if(guard == 2000) {
                  throw new IllegalStateException();
               }

               visiblePlane = 0;
            } else if(plane > 0) {
               if(guard == 2000) {
                  return;
               }

               if((MapLoader.tileFlags[1][x][y] & 2) != 0) {
                  if(guard == 2000) {
                     return;
                  }

                  visiblePlane = plane - 1;
               } else {
                  visiblePlane = plane;
               }
            } else {
               visiblePlane = plane;
            }

            if(-2132438059 * client.currentLevel != visiblePlane) {
               if(guard == 2000) {
                  throw new IllegalStateException();
               }

               return;
            }
         }

         // Lowers the stored minimum plane when this object sits on a plane below it.
         if(plane < 1876931163 * MapLoader.minPlane) {
            if(guard == 2000) {
               throw new IllegalStateException();
            }

            MapLoader.minPlane = plane * 1873948115;
         }

         // The definition supplies size, model, animation, shadow, occlusion and collision
         // settings for every branch below.
         ObjectDefinition definition = SceneUtils.loadDefinition(id, -749946159);
         int sizeX;
         int sizeY;
         // Rotations 0 and 2 keep the definition's sizeX and sizeY; rotations 1 and 3 swap them.
         // Every later footprint, shadow loop and collision call uses these swapped sizes.
         if(rotation != 1) {
            if(guard == 2000) {
               throw new IllegalStateException();
            }

            if(3 != rotation) {
               sizeX = definition.sizeX * 858271983;
               sizeY = definition.sizeY * -583844493;
            } else {
               if(guard == 2000) {
                  throw new IllegalStateException();
               }

               sizeX = -583844493 * definition.sizeY;
               sizeY = definition.sizeX * 858271983;
            }
         } else {
            sizeX = -583844493 * definition.sizeY;
            sizeY = definition.sizeX * 858271983;
         }

         // Picks the two columns whose corner heights are averaged: if the footprint fits within
         // 104 tiles they straddle its centre, so x = 10 with sizeX 3 gives xLow 11 and xHigh 12,
         // and sizeX 2 gives 11 and 11. A footprint running past 104 falls back to the tile's own
         // corners x and x + 1.
         int xHigh;
         int xLow;
         if(x + sizeX <= 104) {
            if(guard == 2000) {
               throw new IllegalStateException();
            }

            xLow = (sizeX >> 1) + x;
            xHigh = x + (sizeX + 1 >> 1);
         } else {
            xLow = x;
            xHigh = 1 + x;
         }

         int yHigh;
         int yLow;
         // Same choice along y, with the same 104-tile limit.
         if(y + sizeY <= 104) {
            yLow = y + (sizeY >> 1);
            yHigh = (1 + sizeY >> 1) + y;
         } else {
            yLow = y;
            yHigh = 1 + y;
         }

         int[][] heights = MapLoader.tileHeights[plane];
         // Addition binds tighter than the shift, so this is the floor of the mean of the four
         // corner heights.
         int averageHeight = heights[xHigh][yHigh] + (heights[xHigh][yLow] + heights[xLow][yLow] + heights[xLow][yHigh]) >> 2;
         // Centre of the footprint at 128 units per tile: x = 10 with sizeX 3 gives 1280 + 192 =
         // 1472.
         int worldX = (x << 7) + (sizeX << 6);
         int worldY = (y << 7) + (sizeY << 6);
         // Pack the definition id and tile position into the scene tag
         int tag = 1073741824 + ((id << 14) + (x + (y << 7)));
         // Bit 30 is always set; when contourGround is 0, subtracting Integer.MIN_VALUE wraps
         // around and also sets bit 31, making the tag negative. With id 2 at (5, 3) the low part
         // is 32768 + 5 + 384 = 33157. The id starts at bit 14, which the decoration branches read
         // back from a wall's tag.
         if(0 == 1303269409 * definition.contourGround) {
            tag -= Integer.MIN_VALUE;
         }

         // Rotation sits in bits 6 and 7 above the type, plus 256 for clipMode 1; rotation 2 with
         // type 10 gives 128 + 10 = 138.
         int config = (rotation << 6) + type;
         if(1 == definition.clipMode * -1337597251) {
            config += 256;
         }

         // Objects with multi-loc children also get a spot animation spawned before the model is
         // placed.
         if(definition.hasMultiLocChildren((byte)-12)) {
            if(guard == 2000) {
               return;
            }

            LocRenderer.spawnSpotAnim(plane, x, y, definition, rotation, (byte)75);
         }

         // Type 22 is a floor decoration lying on the tile.
         if(22 == type) {
            if(guard == 2000) {
               throw new IllegalStateException();
            }

            // In debug mode, a floor decoration with contourGround 0 is placed only if its
            // interactType is 1 or it is occluding.
            if(client.debugMode) {
               if(guard == 2000) {
                  throw new IllegalStateException();
               }

               if(0 == definition.contourGround * 1303269409) {
                  if(guard == 2000) {
                     return;
                  }

                  if(1 != definition.interactType * -259786061) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(!definition.occluding) {
                        return;
                     }
                  }
               }
            }

            ForwardingWidget model;
            // A static lit model is used when the definition has no animation and no multi-loc
            // ids; otherwise an animated ModelRenderable is built from the id, type and position.
            // Every branch below makes the same choice.
            buildModel: {
               if(-1 == definition.animation * 642574403) {
                  if(guard == 2000) {
                     throw new IllegalStateException();
                  }

                  if(definition.multiLocIds == null) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     model = definition.getLitModel(22, rotation, heights, worldX, averageHeight, worldY, 978075645);
                     break buildModel;
                  }
               }

               model = new ModelRenderable(id, 22, rotation, plane, x, y, definition.animation * 642574403, true, null);
            }

            scene.addFloorDecoration(plane, x, y, averageHeight, model, tag, config);
            // Floor decorations block movement only with interactType 1, and then only their
            // single tile is marked solid.
            if(1 == -259786061 * definition.interactType) {
               if(guard == 2000) {
                  return;
               }

               if(null != collisionMap) {
                  if(guard == 2000) {
                     throw new IllegalStateException();
                  }

                  collisionMap.markTileSolidChecked(x, y, 1713295618);
               }
            }

            return;
         }

         // Types 10 and 11 skip this chain and reach the shared object code at the end; each other
         // type returns from its own branch.
         if(10 != type) {
            if(guard == 2000) {
               throw new IllegalStateException();
            }

            if(type != 11) {
               // Types 12 and up (22 has already returned) are placed as a one-tile object.
               if(type >= 12) {
                  if(guard == 2000) {
                     return;
                  }

                  ForwardingWidget model;
                  buildModel: {
                     if(642574403 * definition.animation == -1) {
                        if(guard == 2000) {
                           return;
                        }

                        if(definition.multiLocIds == null) {
                           if(guard == 2000) {
                              throw new IllegalStateException();
                           }

                           model = definition.getLitModel(type, rotation, heights, worldX, averageHeight, worldY, 620246716);
                           break buildModel;
                        }
                     }

                     model = new ModelRenderable(id, type, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                  }

                  scene.addObject(plane, x, y, averageHeight, 1, 1, model, 0, tag, config);
                  // On planes above 0, types 12 and 14 through 17 OR occlusion bits 2340 into
                  // their tile; type 13 does not.
                  if(type >= 12) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(type <= 17 && type != 13) {
                        if(guard == 2000) {
                           return;
                        }

                        if(plane > 0) {
                           if(guard == 2000) {
                              throw new IllegalStateException();
                           }

                           EntityMarker.occlusionFlags[plane][x][y] |= 2340;
                        }
                     }
                  }

                  // Collision covers the whole rotated footprint even though the scene entry is 1
                  // by 1.
                  if(definition.interactType * -259786061 != 0) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(null != collisionMap) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        collisionMap.setFlagsInArea(x, y, sizeX, sizeY, definition.blocksPath, 604882003);
                     }
                  }

                  return;
               }

               // Type 0 is a straight wall along the edge of the tile chosen by rotation.
               if(0 == type) {
                  if(guard == 2000) {
                     throw new IllegalStateException();
                  }

                  ForwardingWidget model;
                  buildModel: {
                     if(642574403 * definition.animation == -1) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        if(null == definition.multiLocIds) {
                           if(guard == 2000) {
                              throw new IllegalStateException();
                           }

                           model = definition.getLitModel(0, rotation, heights, worldX, averageHeight, worldY, 1588441605);
                           break buildModel;
                        }
                     }

                     model = new ModelRenderable(id, 0, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                  }

                  scene.addWall(plane, x, y, averageHeight, model, null, MapLoader.flatTypes[rotation], 0, tag, config);
                  // For each rotation, a shadow-casting wall sets shadow 50 at the two corners of
                  // its edge, and a light-blocking wall ORs 585 or 1170 into one tile's occlusion
                  // flags; rotation 1 flags (x, y + 1) with 1170 and rotation 2 flags (x + 1, y)
                  // with 585.
                  if(0 == rotation) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(definition.shadowCast) {
                        SampleRecorder.shadowLevels[plane][x][y] = 50;
                        SampleRecorder.shadowLevels[plane][x][y + 1] = 50;
                     }

                     if(definition.blocksLight) {
                        EntityMarker.occlusionFlags[plane][x][y] |= 585;
                     }
                  } else if(1 == rotation) {
                     if(definition.shadowCast) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        SampleRecorder.shadowLevels[plane][x][y + 1] = 50;
                        SampleRecorder.shadowLevels[plane][x + 1][y + 1] = 50;
                     }

                     if(definition.blocksLight) {
                        EntityMarker.occlusionFlags[plane][x][1 + y] |= 1170;
                     }
                  } else if(rotation == 2) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(definition.shadowCast) {
                        SampleRecorder.shadowLevels[plane][1 + x][y] = 50;
                        SampleRecorder.shadowLevels[plane][x + 1][1 + y] = 50;
                     }

                     if(definition.blocksLight) {
                        if(guard == 2000) {
                           return;
                        }

                        EntityMarker.occlusionFlags[plane][x + 1][y] |= 585;
                     }
                  } else if(rotation == 3) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(definition.shadowCast) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        SampleRecorder.shadowLevels[plane][x][y] = 50;
                        SampleRecorder.shadowLevels[plane][1 + x][y] = 50;
                     }

                     if(definition.blocksLight) {
                        EntityMarker.occlusionFlags[plane][x][y] |= 1170;
                     }
                  }

                  // Wall collision goes through addWallFlagsChecked with the type and rotation
                  // rather than an area fill.
                  if(definition.interactType * -259786061 != 0) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(collisionMap != null) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        collisionMap.addWallFlagsChecked(x, y, type, rotation, definition.blocksPath, 31960853);
                     }
                  }

                  // A decorHeight other than the default 16 is handed to the scene as this tile's
                  // wall decoration offset.
                  if(16 != 2104604633 * definition.decorHeight) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     scene.setWallDecorationOffset(plane, x, y, definition.decorHeight * 2104604633);
                  }

                  return;
               }

               // Type 1 is a wall corner piece; it uses orientationIndexB and shades only the
               // single corner picked by rotation.
               if(1 == type) {
                  if(guard == 2000) {
                     return;
                  }

                  ForwardingWidget model;
                  buildModel: {
                     if(-1 == 642574403 * definition.animation) {
                        if(guard == 2000) {
                           return;
                        }

                        if(null == definition.multiLocIds) {
                           if(guard == 2000) {
                              throw new IllegalStateException();
                           }

                           model = definition.getLitModel(1, rotation, heights, worldX, averageHeight, worldY, 1206583265);
                           break buildModel;
                        }
                     }

                     model = new ModelRenderable(id, 1, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                  }

                  scene.addWall(plane, x, y, averageHeight, model, null, MapLoader.orientationIndexB[rotation], 0, tag, config);
                  if(definition.shadowCast) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(rotation == 0) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        SampleRecorder.shadowLevels[plane][x][1 + y] = 50;
                     } else if(1 == rotation) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        SampleRecorder.shadowLevels[plane][1 + x][1 + y] = 50;
                     } else if(rotation == 2) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        SampleRecorder.shadowLevels[plane][1 + x][y] = 50;
                     } else if(rotation == 3) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        SampleRecorder.shadowLevels[plane][x][y] = 50;
                     }
                  }

                  if(-259786061 * definition.interactType != 0 && collisionMap != null) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     collisionMap.addWallFlagsChecked(x, y, type, rotation, definition.blocksPath, -558613086);
                  }

                  return;
               }

               // Type 2 is an L-shaped corner made of two wall models; nextRotation wraps with &
               // 3, so rotation 3 pairs with 0, and the first model is requested with rotation +
               // 4.
               if(type == 2) {
                  if(guard == 2000) {
                     throw new IllegalStateException();
                  }

                  int nextRotation = rotation + 1 & 3;
                  ForwardingWidget model;
                  ForwardingWidget secondModel;
                  buildModel: {
                     if(-1 == 642574403 * definition.animation) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        if(null == definition.multiLocIds) {
                           model = definition.getLitModel(2, rotation + 4, heights, worldX, averageHeight, worldY, 1437706079);
                           secondModel = definition.getLitModel(2, nextRotation, heights, worldX, averageHeight, worldY, 834623325);
                           break buildModel;
                        }
                     }

                     model = new ModelRenderable(id, 2, 4 + rotation, plane, x, y, 642574403 * definition.animation, true, null);
                     secondModel = new ModelRenderable(id, 2, nextRotation, plane, x, y, definition.animation * 642574403, true, null);
                  }

                  scene.addWall(plane, x, y, averageHeight, model, secondModel, MapLoader.flatTypes[rotation], MapLoader.flatTypes[nextRotation], tag, config);
                  // Light-blocking corners flag both edges; rotation 0, for example, ORs 585 into
                  // (x, y) and 1170 into (x, y + 1).
                  if(definition.blocksLight) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(rotation == 0) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        EntityMarker.occlusionFlags[plane][x][y] |= 585;
                        EntityMarker.occlusionFlags[plane][x][y + 1] |= 1170;
                     } else if(rotation == 1) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        EntityMarker.occlusionFlags[plane][x][y + 1] |= 1170;
                        EntityMarker.occlusionFlags[plane][1 + x][y] |= 585;
                     } else if(rotation == 2) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        EntityMarker.occlusionFlags[plane][1 + x][y] |= 585;
                        EntityMarker.occlusionFlags[plane][x][y] |= 1170;
                     } else if(rotation == 3) {
                        EntityMarker.occlusionFlags[plane][x][y] |= 1170;
                        EntityMarker.occlusionFlags[plane][x][y] |= 585;
                     }
                  }

                  if(-259786061 * definition.interactType != 0) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(collisionMap != null) {
                        if(guard == 2000) {
                           return;
                        }

                        collisionMap.addWallFlagsChecked(x, y, type, rotation, definition.blocksPath, -1860577687);
                     }
                  }

                  if(2104604633 * definition.decorHeight != 16) {
                     if(guard == 2000) {
                        return;
                     }

                     scene.setWallDecorationOffset(plane, x, y, definition.decorHeight * 2104604633);
                  }

                  return;
               }

               // Type 3 is handled like type 1 except for the type passed to the model and
               // collision calls.
               if(3 == type) {
                  if(guard == 2000) {
                     throw new IllegalStateException();
                  }

                  ForwardingWidget model;
                  buildModel: {
                     if(definition.animation * 642574403 == -1) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        if(definition.multiLocIds == null) {
                           if(guard == 2000) {
                              throw new IllegalStateException();
                           }

                           model = definition.getLitModel(3, rotation, heights, worldX, averageHeight, worldY, -1689632587);
                           break buildModel;
                        }
                     }

                     model = new ModelRenderable(id, 3, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                  }

                  scene.addWall(plane, x, y, averageHeight, model, null, MapLoader.orientationIndexB[rotation], 0, tag, config);
                  if(definition.shadowCast) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(rotation == 0) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        SampleRecorder.shadowLevels[plane][x][y + 1] = 50;
                     } else if(1 == rotation) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        SampleRecorder.shadowLevels[plane][1 + x][1 + y] = 50;
                     } else if(rotation == 2) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        SampleRecorder.shadowLevels[plane][1 + x][y] = 50;
                     } else if(rotation == 3) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        SampleRecorder.shadowLevels[plane][x][y] = 50;
                     }
                  }

                  if(0 != -259786061 * definition.interactType) {
                     if(guard == 2000) {
                        return;
                     }

                     if(null != collisionMap) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        collisionMap.addWallFlagsChecked(x, y, type, rotation, definition.blocksPath, -1033274074);
                     }
                  }

                  return;
               }

               // Type 9 enters the scene as a 1 by 1 object but blocks the full rotated footprint
               // for collision.
               if(type == 9) {
                  ForwardingWidget model;
                  buildModel: {
                     if(642574403 * definition.animation == -1) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        if(null == definition.multiLocIds) {
                           if(guard == 2000) {
                              throw new IllegalStateException();
                           }

                           model = definition.getLitModel(type, rotation, heights, worldX, averageHeight, worldY, 955753941);
                           break buildModel;
                        }
                     }

                     model = new ModelRenderable(id, type, rotation, plane, x, y, definition.animation * 642574403, true, null);
                  }

                  scene.addObject(plane, x, y, averageHeight, 1, 1, model, 0, tag, config);
                  if(-259786061 * definition.interactType != 0) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(collisionMap != null) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        collisionMap.setFlagsInArea(x, y, sizeX, sizeY, definition.blocksPath, 139864310);
                     }
                  }

                  if(16 != 2104604633 * definition.decorHeight) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     scene.setWallDecorationOffset(plane, x, y, 2104604633 * definition.decorHeight);
                  }

                  return;
               }

               // Type 4 is a wall decoration with no offset from the wall.
               if(4 == type) {
                  if(guard == 2000) {
                     throw new IllegalStateException();
                  }

                  ForwardingWidget model;
                  if(definition.animation * 642574403 == -1 && null == definition.multiLocIds) {
                     model = definition.getLitModel(4, rotation, heights, worldX, averageHeight, worldY, 1028185845);
                  } else {
                     model = new ModelRenderable(id, 4, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                  }

                  scene.addWallDecoration(plane, x, y, averageHeight, model, null, MapLoader.flatTypes[rotation], 0, 0, 0, tag, config);
                  return;
               }

               // Type 5 pushes the decoration out by the thickness of the wall already on this
               // tile: its decorHeight, or 16 when there is none, scaled per rotation by dirX and
               // dirY. wallTag >> 14 & Short.MAX_VALUE takes back the 15-bit id packed into the
               // tag, dropping bits 30 and 31.
               if(type == 5) {
                  int offset = 16;
                  int wallTag = scene.getWallTag(plane, x, y);
                  if(0 != wallTag) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     offset = SceneUtils.loadDefinition(wallTag >> 14 & Short.MAX_VALUE, -749946159).decorHeight * 2104604633;
                  }

                  ForwardingWidget model;
                  buildModel: {
                     if(-1 == 642574403 * definition.animation) {
                        if(guard == 2000) {
                           return;
                        }

                        if(null == definition.multiLocIds) {
                           if(guard == 2000) {
                              throw new IllegalStateException();
                           }

                           model = definition.getLitModel(4, rotation, heights, worldX, averageHeight, worldY, -978585868);
                           break buildModel;
                        }
                     }

                     model = new ModelRenderable(id, 4, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                  }

                  scene.addWallDecoration(plane, x, y, averageHeight, model, null, MapLoader.flatTypes[rotation], 0, offset * MapLoader.dirX[rotation], MapLoader.dirY[rotation] * offset, tag, config);
                  return;
               }

               // Type 6 is a diagonal decoration with model rotation + 4 and scene orientation
               // 256; its offset is half the wall's decorHeight by integer division, or 8 with no
               // wall, scaled by diagSignX and cosOffsets.
               if(type == 6) {
                  if(guard == 2000) {
                     throw new IllegalStateException();
                  }

                  int offset = 8;
                  int wallTag = scene.getWallTag(plane, x, y);
                  if(wallTag != 0) {
                     if(guard == 2000) {
                        return;
                     }

                     offset = SceneUtils.loadDefinition(wallTag >> 14 & Short.MAX_VALUE, -749946159).decorHeight * 2104604633 / 2;
                  }

                  ForwardingWidget model;
                  buildModel: {
                     if(definition.animation * 642574403 == -1) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        if(null == definition.multiLocIds) {
                           if(guard == 2000) {
                              throw new IllegalStateException();
                           }

                           model = definition.getLitModel(4, rotation + 4, heights, worldX, averageHeight, worldY, -31657448);
                           break buildModel;
                        }
                     }

                     model = new ModelRenderable(id, 4, rotation + 4, plane, x, y, 642574403 * definition.animation, true, null);
                  }

                  scene.addWallDecoration(plane, x, y, averageHeight, model, null, 256, rotation, MapLoader.diagSignX[rotation] * offset, MapLoader.cosOffsets[rotation] * offset, tag, config);
                  return;
               }

               // Type 7 is a diagonal decoration turned to the opposite rotation, (rotation + 2) &
               // 3, so rotation 3 gives 1, with no offset.
               if(type == 7) {
                  int oppositeRotation = 2 + rotation & 3;
                  ForwardingWidget model;
                  if(-1 == 642574403 * definition.animation) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     if(definition.multiLocIds == null) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        model = definition.getLitModel(4, oppositeRotation + 4, heights, worldX, averageHeight, worldY, 1245643960);
                        scene.addWallDecoration(plane, x, y, averageHeight, model, null, 256, oppositeRotation, 0, 0, tag, config);
                        return;
                     }
                  }

                  model = new ModelRenderable(id, 4, 4 + oppositeRotation, plane, x, y, 642574403 * definition.animation, true, null);
                  scene.addWallDecoration(plane, x, y, averageHeight, model, null, 256, oppositeRotation, 0, 0, tag, config);
                  return;
               }

               // Type 8 places both diagonal decorations at once, for the rotation and its
               // opposite, in one scene entry with the type 6 offset.
               if(type == 8) {
                  if(guard == 2000) {
                     return;
                  }

                  int offset = 8;
                  int wallTag = scene.getWallTag(plane, x, y);
                  if(0 != wallTag) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     offset = SceneUtils.loadDefinition(wallTag >> 14 & Short.MAX_VALUE, -749946159).decorHeight * 2104604633 / 2;
                  }

                  int oppositeRotation = rotation + 2 & 3;
                  ForwardingWidget oppositeModel;
                  ForwardingWidget model;
                  buildModel: {
                     if(-1 == definition.animation * 642574403) {
                        if(guard == 2000) {
                           return;
                        }

                        if(definition.multiLocIds == null) {
                           if(guard == 2000) {
                              throw new IllegalStateException();
                           }

                           model = definition.getLitModel(4, rotation + 4, heights, worldX, averageHeight, worldY, -410600200);
                           oppositeModel = definition.getLitModel(4, 4 + oppositeRotation, heights, worldX, averageHeight, worldY, 408332230);
                           break buildModel;
                        }
                     }

                     model = new ModelRenderable(id, 4, rotation + 4, plane, x, y, definition.animation * 642574403, true, null);
                     oppositeModel = new ModelRenderable(id, 4, 4 + oppositeRotation, plane, x, y, 642574403 * definition.animation, true, null);
                  }

                  scene.addWallDecoration(plane, x, y, averageHeight, model, oppositeModel, 256, rotation, MapLoader.diagSignX[rotation] * offset, MapLoader.cosOffsets[rotation] * offset, tag, config);
                  return;
               }

               // Only negative type values reach this return, and nothing is placed for them.
               return;
            }

            if(guard == 2000) {
               throw new IllegalStateException();
            }
         }

         // Types 10 and 11 are a full-footprint object whose model is always requested as type 10.
         ForwardingWidget model;
         buildModel: {
            if(-1 == definition.animation * 642574403) {
               if(guard == 2000) {
                  return;
               }

               if(null == definition.multiLocIds) {
                  if(guard == 2000) {
                     throw new IllegalStateException();
                  }

                  model = definition.getLitModel(10, rotation, heights, worldX, averageHeight, worldY, -1156454411);
                  break buildModel;
               }
            }

            model = new ModelRenderable(id, 10, rotation, plane, x, y, definition.animation * 642574403, true, null);
         }

         // A null model puts nothing in the scene, yet the collision step below still runs.
         if(null != model) {
            int objectSizeX = sizeX;
            int objectSizeY = sizeY;
            ForwardingWidget objectModel = model;
            int orientation;
            // Type 11 is added with orientation 256, type 10 with 0.
            if(type == 11) {
               if(guard == 2000) {
                  throw new IllegalStateException();
               }

               orientation = 256;
            } else {
               orientation = 0;
            }

            // Shadows are written only when addObject returns true.
            if(scene.addObject(plane, x, y, averageHeight, objectSizeX, objectSizeY, objectModel, orientation, tag, config)) {
               if(guard == 2000) {
                  throw new IllegalStateException();
               }

               if(definition.shadowCast) {
                  if(guard == 2000) {
                     throw new IllegalStateException();
                  }

                  // Shadow strength defaults to 15; for a Model2 it is a quarter of the model
                  // height capped at 30, so height 80 gives 20 and height 200 gives 30.
                  int shadow = 15;
                  if(model instanceof Model2) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     shadow = ((Model2)model).getHeight() / 4;
                     if(shadow > 30) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        shadow = 30;
                     }
                  }

                  // Both loops are inclusive and cover the footprint's corner points, so a 2 by 1
                  // object touches 3 by 2 entries. An entry is only raised, so overlapping objects
                  // keep the strongest shadow.
                  for(int dx = 0; dx <= sizeX; ++dx) {
                     if(guard == 2000) {
                        throw new IllegalStateException();
                     }

                     for(int dy = 0; dy <= sizeY; ++dy) {
                        if(guard == 2000) {
                           throw new IllegalStateException();
                        }

                        if(shadow > SampleRecorder.shadowLevels[plane][dx + x][y + dy]) {
                           if(guard == 2000) {
                              throw new IllegalStateException();
                           }

                           SampleRecorder.shadowLevels[plane][dx + x][y + dy] = (byte)shadow;
                        }
                     }
                  }
               }
            }
         }

         // Collision for types 10 and 11 covers the rotated footprint whether or not a model was
         // made.
         if(0 != definition.interactType * -259786061) {
            if(guard == 2000) {
               throw new IllegalStateException();
            }

            if(collisionMap != null) {
               collisionMap.setFlagsInArea(x, y, sizeX, sizeY, definition.blocksPath, -1542577876);
            }
         }

         return;
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("dc.x(").append(')').toString());
      }
   }

   /**
    * Fixes the decoder's sizes and allocates its tables once; decompress reuses the single static
    * instance for every stream.
    */
   TerrainBuilder() {
      try {
         this.windowSize = 4096;
         this.sectorCount = 16;
         this.tileCapacity = 258;
         this.layerCount = 6;
         this.defaultShade = 50;
         this.bufferSize = 18002;
         this.cursor = 0;
         this.bitPosition = 0;
         // The 256-entry arrays give one slot per byte value; offsets has one more so its last
         // cumulative entry fits.
         this.codeLengths = new int[256];
         this.offsets = new int[257];
         this.seenFlags = new boolean[256];
         this.groupFlags = new boolean[16];
         this.lookupTable = new byte[256];
         this.windowBuffer = new byte[4096];
         this.counts = new int[16];
         // The selector arrays hold 18002 entries, one per selector read from a block.
         this.tileBuffer = new byte[18002];
         this.flagBuffer = new byte[18002];
         // Huffman tables: six rows, one per table, and 258 columns for up to 256 byte symbols
         // plus the two run symbols.
         this.tileLevels = new byte[6][258];
         this.tileShades = new int[6][258];
         this.tileFlags = new int[6][258];
         this.tileOffsets = new int[6][258];
         this.layerOffsets = new int[6];
         return;
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("dc.<init>(").append(')').toString());
      }
   }


    /**
     * The one decoder instance used by every decompress call; its fields are working state, so
     * calls are serialised on it.
     */
    static final TerrainBuilder bzip2State = new TerrainBuilder();

    /**
     * Block workspace sized for the largest block of 900000 bytes, allocated on first use and
     * kept. Each int holds a byte in its low 8 bits and, during the inverse transform, a link
     * index in the upper 24.
     */
    static int[] bzip2Block;

    /**
     * Decompresses a bzip2 stream without its "BZh" header: inLength bytes of in from inOffset,
     * into the first outLength bytes of out.
     */
    public static void decompress(byte[] out, int outLength, byte[] in, int inLength, int inOffset) {
        // Only one thread may decode at a time, because each call writes the shared instance's
        // fields.
        synchronized (bzip2State) {
            TerrainBuilder state = bzip2State;
            state.sourceBytes = in;
            state.cursor = inOffset;
            state.bitPosition = 0;
            // Resets the bit reader so no bits from an earlier stream are left over.
            state.flags = 0;
            state.dataBuffer = out;
            state.outputOffset = 0;
            state.width = outLength;
            if (bzip2Block == null) {
                bzip2Block = new int[900000];
            }
            // Each block starts with a 48-bit marker read as two 24-bit halves: the block marker
            // leads into decodeBzipBlock, the end-of-stream marker stops, and any other value
            // throws. Decoding also stops once outLength bytes are written, even if blocks remain.
            while (state.outputOffset < outLength) {
                int magicHigh = state.readBzipBits(24);
                int magicLow = state.readBzipBits(24);
                if (magicHigh == 0x177245 && magicLow == 0x385090) {
                    break;
                }
                if (magicHigh != 0x314159 || magicLow != 0x265359) {
                    throw new RuntimeException("bzip2");
                }
                // Skips the 32-bit block checksum without checking it.
                state.readBzipBits(16);
                state.readBzipBits(16);
                state.decodeBzipBlock(bzip2Block);
            }
            // Drops references to the caller's arrays so the static instance does not keep them.
            state.sourceBytes = null;
            state.dataBuffer = null;
        }
    }

    /**
     * Returns the next count bits, most significant first. Whole bytes are added until enough bits
     * are buffered, then the unread count drops by count and the bits just above it are masked
     * out. With 3 bits buffered, a 5-bit read loads one byte to make 11, leaves 6 unread and
     * returns bits 6 to 10. The largest read here is 24, which with up to 7 leftover bits still
     * fits in the int.
     */
    int readBzipBits(int count) {
        while (this.bitPosition < count) {
            this.flags = this.flags << 8 | this.sourceBytes[this.cursor++] & 255;
            this.bitPosition += 8;
        }
        this.bitPosition -= count;
        return this.flags >>> this.bitPosition & (1 << count) - 1;
    }

    /**
     * Decodes one block into block and appends its bytes to dataBuffer; each stage fills the
     * tables the next one reads, so their order is fixed.
     */
    void decodeBzipBlock(int[] block) {
        // A block with the randomised bit set is rejected rather than decoded.
        if (this.readBzipBits(1) != 0) {
            throw new RuntimeException("bzip2 randomised");
        }
        // origin is the row of the original data in the sorted block, where the inverse transform
        // starts.
        int origin = this.readBzipBits(24);
        // A 16-bit mask says which 16-value groups are present, most significant bit first, then
        // each present group gives a 16-bit mask of its values; mask 0x8001 selects groups 0 and
        // 15.
        int usedGroups = this.readBzipBits(16);
        int used = 0;
        for (int group = 0; group < 16; group++) {
            this.groupFlags[group] = (usedGroups & 0x8000 >>> group) != 0;
        }
        for (int value = 0; value < 256; value++) {
            this.seenFlags[value] = false;
        }
        for (int group = 0; group < 16; group++) {
            if (this.groupFlags[group]) {
                int bits = this.readBzipBits(16);
                for (int bit = 0; bit < 16; bit++) {
                    if ((bits & 0x8000 >>> bit) != 0) {
                        this.seenFlags[group * 16 + bit] = true;
                    }
                }
            }
        }
        // Compacts the seen values into lookupTable in ascending order, so a block using only
        // bytes 97 and 122 maps index 0 to 97 and index 1 to 122.
        for (int value = 0; value < 256; value++) {
            if (this.seenFlags[value]) {
                this.lookupTable[used++] = (byte) value;
            }
        }
        // Symbols 0 and 1 are run digits, 2 through used are move-to-front ranks 1 through used -
        // 1, and used + 1 ends the block, giving used + 2 symbols.
        int alphabetSize = used + 2;
        int tableCount = this.readBzipBits(3);
        int selectorCount = this.readBzipBits(15);
        // Each selector is a unary rank: count the 1 bits up to a 0, so bits 1 1 0 give rank 2.
        for (int selector = 0; selector < selectorCount; selector++) {
            int rank = 0;
            while (this.readBzipBits(1) != 0) {
                rank++;
            }
            this.flagBuffer[selector] = (byte) rank;
        }
        byte[] order = new byte[tableCount];
        for (int table = 0; table < tableCount; table++) {
            order[table] = (byte) table;
        }
        // Undoes move-to-front on the selectors: the table at the rank's position moves to the
        // front. With order 0, 1, 2, ranks 2 then 0 both give table 2, and order becomes 2, 0, 1.
        for (int selector = 0; selector < selectorCount; selector++) {
            int rank = this.flagBuffer[selector];
            byte table = order[rank];
            for (; rank > 0; rank--) {
                order[rank] = order[rank - 1];
            }
            order[0] = table;
            this.tileBuffer[selector] = table;
        }
        // Code lengths are delta coded: a 5-bit start, then per symbol any number of pairs where 1
        // 0 adds one and 1 1 subtracts one, ended by a 0. Start 5 with bits 1 0 1 0 0 gives 7, and
        // the next symbol starts from 7.
        for (int table = 0; table < tableCount; table++) {
            int length = this.readBzipBits(5);
            for (int symbol = 0; symbol < alphabetSize; symbol++) {
                while (this.readBzipBits(1) != 0) {
                    length += this.readBzipBits(1) == 0 ? 1 : -1;
                }
                this.tileLevels[table][symbol] = (byte) length;
            }
        }
        // Builds canonical decode tables per Huffman table: perm lists symbols by length, limit[n]
        // is the largest code of length n, and base[n] turns a code of length n into an index into
        // perm.
        for (int table = 0; table < tableCount; table++) {
            byte[] lengths = this.tileLevels[table];
            int[] limit = this.tileShades[table];
            int[] base = this.tileFlags[table];
            int[] perm = this.tileOffsets[table];
            int minLength = 32;
            int maxLength = 0;
            for (int symbol = 0; symbol < alphabetSize; symbol++) {
                minLength = Math.min(minLength, lengths[symbol]);
                maxLength = Math.max(maxLength, lengths[symbol]);
            }
            this.layerOffsets[table] = minLength;
            int next = 0;
            for (int length = minLength; length <= maxLength; length++) {
                for (int symbol = 0; symbol < alphabetSize; symbol++) {
                    if (lengths[symbol] == length) {
                        perm[next++] = symbol;
                    }
                }
            }
            // Slots 0 to 22 are cleared because base and limit keep values from the previous
            // block.
            for (int length = 0; length < 23; length++) {
                base[length] = 0;
                limit[length] = 0;
            }
            // Counts symbols per length shifted up by one, so after the prefix sum base[n] is the
            // number of symbols shorter than n.
            for (int symbol = 0; symbol < alphabetSize; symbol++) {
                base[lengths[symbol] + 1]++;
            }
            for (int length = 1; length < 23; length++) {
                base[length] += base[length - 1];
            }
            // Lengths 1, 2, 2 for symbols A, B, C give limit[1] = 0, limit[2] = 3 and then base[2]
            // = 2 - 1 = 1: bit 0 decodes to A, and codes 2 and 3 index perm at 1 and 2, giving B
            // and C. base[minLength] stays 0, the count of shorter symbols, since the first code
            // is 0.
            int code = 0;
            for (int length = minLength; length <= maxLength; length++) {
                code += base[length + 1] - base[length];
                limit[length] = code - 1;
                code <<= 1;
            }
            for (int length = minLength + 1; length <= maxLength; length++) {
                base[length] = (limit[length - 1] + 1 << 1) - base[length];
            }
        }
        // Per-block reset: codeLengths becomes the byte histogram, and the move-to-front list
        // starts as identity.
        for (int value = 0; value < 256; value++) {
            this.codeLengths[value] = 0;
            this.windowBuffer[value] = (byte) value;
        }
        int endOfBlock = used + 1;
        int count = 0;
        int selector = 0;
        int remaining = 0;
        int table = 0;
        // runLength starts at -1 so that after a run it holds the copy count minus one; runWeight
        // doubles with each run digit.
        int runLength = -1;
        int runWeight = 1;
        for (; ; ) {
            // A new selector, and so possibly a new table, takes over every 50 symbols.
            if (remaining == 0) {
                table = this.tileBuffer[selector++];
                remaining = 50;
            }
            remaining--;
            int[] limit = this.tileShades[table];
            int length = this.layerOffsets[table];
            // Reads the table's shortest code length first, then one more bit at a time while the
            // code is larger than any code of its length.
            int code = this.readBzipBits(length);
            while (code > limit[length]) {
                length++;
                code = code << 1 | this.readBzipBits(1);
            }
            int symbol = this.tileOffsets[table][code - this.tileFlags[table][length]];
            // Run digits are bijective base 2: symbol 0 adds the weight and symbol 1 adds twice
            // it. Symbols 0 then 1 give -1 + 1 + 4 = 4, meaning five copies of the front value.
            if (symbol <= 1) {
                runLength += (symbol + 1) * runWeight;
                runWeight <<= 1;
                continue;
            }
            // A non-run symbol first flushes any pending run of the byte at the front of the
            // move-to-front list.
            if (runLength >= 0) {
                int value = this.lookupTable[this.windowBuffer[0] & 255] & 255;
                this.codeLengths[value] += runLength + 1;
                for (; runLength >= 0; runLength--) {
                    block[count++] = value;
                }
                runWeight = 1;
            }
            // End of block is tested after the flush so a trailing run is still written.
            if (symbol == endOfBlock) {
                break;
            }
            // Symbol s names rank s - 1; that entry moves to the front and its byte is emitted.
            // With list 5, 9, 4, symbol 3 takes rank 2, emits lookupTable[4] and leaves 4, 5, 9.
            int rank = symbol - 1;
            byte front = this.windowBuffer[rank];
            for (; rank > 0; rank--) {
                this.windowBuffer[rank] = this.windowBuffer[rank - 1];
            }
            this.windowBuffer[0] = front;
            int value = this.lookupTable[front & 255] & 255;
            this.codeLengths[value]++;
            block[count++] = value;
        }
        // Inverse Burrows-Wheeler transform: offsets becomes the start of each byte value in
        // sorted order, and each position's index is stored in the upper 24 bits of the slot its
        // byte sorts to, keeping that slot's low byte. Indices below 900000 fit in 24 bits.
        this.offsets[0] = 0;
        for (int value = 0; value < 256; value++) {
            this.offsets[value + 1] = this.offsets[value] + this.codeLengths[value];
        }
        for (int index = 0; index < count; index++) {
            int value = block[index] & 255;
            block[this.offsets[value]++] |= index << 8;
        }
        // Walks the links from origin; each step yields the next output byte in the low 8 bits and
        // the next link above them.
        int pointer = block[origin] >>> 8;
        int last = -1;
        int run = 0;
        // Final run stage: after four equal bytes the next value is a repeat count, not a byte, so
        // 7, 7, 7, 7, 3 produces seven 7s. last starts at -1 so the first byte never counts as a
        // repeat. Writing stops at width, even inside a repeat.
        for (int index = 0; index < count && this.outputOffset < this.width; index++) {
            pointer = block[pointer];
            int value = pointer & 255;
            pointer >>>= 8;
            if (run == 4) {
                for (; value > 0 && this.outputOffset < this.width; value--) {
                    this.dataBuffer[this.outputOffset++] = (byte) last;
                }
                run = 0;
                continue;
            }
            if (value == last) {
                run++;
            } else {
                last = value;
                run = 1;
            }
            this.dataBuffer[this.outputOffset++] = (byte) value;
        }
    }
}
