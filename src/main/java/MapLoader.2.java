/**
 * Decodes packed location streams into a scene and places each object's model, shadow, occlusion
 * and collision data. loadLocations, decodeLocations and loadLocationsInChunk read delta-coded ids
 * and packed tile positions from a ClientBuffer. They convert each tile to scene coordinates and
 * pick a collision map, taking the one a plane lower when tileFlags[1] has bit 2 set on that tile.
 * They then pass each object to LocationSpawner.spawn. addLocation takes a single object and, by
 * its type, builds a renderable, adds it to the Scene, updates Occlusion.tileMasks and
 * SampleRecorder.tileFlags, and registers it with a CollisionMap. The static tileHeights and
 * tileFlags arrays are read by these methods, so they should already hold the current region's
 * data; adjustLightness is a standalone colour helper.
 */
public final class MapLoader {
    static int[][][] tileHeights = new int[4][105][105];
    static int minPlane;
    static final int[] dirY = new int[] {0, -1, 0, 1};
    static final int[] cosOffsets = new int[] {-1, -1, 1, 1};
    static final int[] wallOrientations = new int[] {1, 2, 4, 8};
    static final int[] dirX = new int[] {1, 0, -1, 0};
    static final int[] orientationIndexB = new int[] {16, 32, 64, 128};
    static final int[] diagSignX = new int[] {1, -1, -1, 1};
    static byte[][][] tileFlags = new byte[4][104][104];

    /**
     * Reads groups until an id delta of 0. Each group adds its delta to the running id, then reads
     * position deltas until a 0, and each position is followed by one attribute byte. Only tiles
     * that land inside the scene are passed to the spawner.
     */
    static final void loadLocations(byte[] data, int baseX, int baseY, Scene scene, CollisionMap[] collisionMaps) {
        ClientBuffer buffer = new ClientBuffer(data);
        // Starts at -1 so that a first delta of 1 yields id 0, and a first delta of 5 yields id 4.
        int id = -1;
        while (true) {
            int idDelta = buffer.readUnsignedSmart((byte) -108);
            if (idDelta == 0) {
                return;
            }
            id += idDelta;
            // Resets for every id, so position deltas are relative to the previous location of the
            // same id, not of the previous id.
            int position = 0;
            while (true) {
                int positionDelta = buffer.readUnsignedSmart((byte) -63);
                if (0 == positionDelta) {
                    break;
                }
                // position packs plane, x and y as plane << 12 | x << 6 | y
                position += positionDelta - 1;
                int localY = position & 0x3f;
                int localX = position >> 6 & 0x3f;
                int plane = position >> 12;
                // The upper six bits hold the type and the low two bits the rotation. Example: 41
                // gives type 10 and rotation 1.
                int attributes = buffer.readUnsignedByte(567283725);
                int type = attributes >> 2;
                int rotation = attributes & 3;
                int sceneX = localX + baseX;
                int sceneY = localY + baseY;
                // Keeps only scene tiles 1 to 102 on each axis and silently drops the rest.
                if (sceneX > 0 && sceneY > 0 && (sceneX < 103 && sceneY < 103)) {
                    int collisionPlane = plane;
                    // When plane 1 of this tile has bit 2 set, collision goes one plane down. For
                    // a plane-0 object this gives -1, so the spawner receives a null collision
                    // map.
                    if (2 == (tileFlags[1][sceneX][sceneY] & 2)) {
                        collisionPlane--;
                    }
                    CollisionMap collisionMap = null;
                    if (collisionPlane >= 0) {
                        collisionMap = collisionMaps[collisionPlane];
                    }
                    LocationSpawner.spawn(plane, sceneX, sceneY, id, rotation, type, scene, collisionMap, (short) 12084);
                }
            }
        }
    }

    /**
     * Places one location on a scene tile. It derives the rotated footprint, a sampled ground
     * height, world coordinates, a tag and a config word, then branches on the type. Types 10 and
     * 11 fall through to the end, 22 is ground decoration, 12 and above are sized models, and 0 to
     * 9 are walls and wall decorations. Each branch adds the renderable to the scene and, when
     * interactType is non-zero and a collision map was given, updates collision.
     */
    static final void addLocation(int plane, int x, int y, int id, int rotation, int type, Scene scene, CollisionMap collisionMap) {
        // In low detail, unless plane 0 of the tile has bit 2 set, objects on tiles flagged 0x10
        // are dropped. All others are kept only if their render plane is the client's current
        // plane.
        if (client.lowDetail && 0 == (tileFlags[0][x][y] & 2)) {
            if (0 != (tileFlags[plane][x][y] & 0x10)) {
                return;
            }
            int renderPlane;
            // Bit 8 forces rendering on plane 0. Bit 2 on plane 1 lowers any plane above 0 by one.
            if (0 != (tileFlags[plane][x][y] & 8)) {
                renderPlane = 0;
            } else if (plane > 0 && (tileFlags[1][x][y] & 2) != 0) {
                renderPlane = plane - 1;
            } else {
                renderPlane = plane;
            }
            if (-2132438059 * client.currentPlane != renderPlane) {
                return;
            }
        }
        // Tracks the lowest plane that received a location. The value is read and written through
        // the factors used here, so other code must use the same factors.
        if (plane < 1876931163 * minPlane) {
            minPlane = plane * 1873948115;
        }
        ObjectDefinition definition = SceneUtils.loadDefinition(id, -749946159);
        int sizeX;
        int sizeY;
        // Rotations 1 and 3 turn the object a quarter turn, so width and length swap. A 2x3 object
        // at rotation 1 uses sizeX 3 and sizeY 2.
        if (rotation != 1 && 3 != rotation) {
            sizeX = definition.sizeX * 858271983;
            sizeY = definition.sizeY * -583844493;
        } else {
            sizeX = -583844493 * definition.sizeY;
            sizeY = definition.sizeX * 858271983;
        }
        int eastX;
        int westX;
        // Samples heights at the middle of the footprint. With x 10 and sizeX 3, westX is 11 and
        // eastX is 12. A footprint running past tile 104 falls back to x and x+1.
        if (x + sizeX <= 104) {
            westX = (sizeX >> 1) + x;
            eastX = x + (sizeX + 1 >> 1);
        } else {
            westX = x;
            eastX = 1 + x;
        }
        int southY;
        int northY;
        if (y + sizeY <= 104) {
            southY = y + (sizeY >> 1);
            northY = (1 + sizeY >> 1) + y;
        } else {
            southY = y;
            northY = 1 + y;
        }
        int[][] heights = tileHeights[plane];
        // The + binds tighter than >>, so all four corners are summed before shifting, which gives
        // their average. Heights 100, 104, 96 and 100 give 400 >> 2 = 100.
        int averageHeight = heights[eastX][northY] + (heights[eastX][southY] + heights[westX][southY] + heights[westX][northY]) >> 2;
        // Each tile is 128 world units, and half of each tile of size is added to reach the
        // footprint centre. x 10 with sizeX 3 gives 1280 + 192 = 1472.
        int worldX = (x << 7) + (sizeX << 6);
        int worldY = (y << 7) + (sizeY << 6);
        // Packs x into bits 0 to 6, y from bit 7 and id from bit 14, plus bit 30. Example: id 5, x
        // 10 and y 20 give 84490 + 1073741824 = 1073826314. Types 5, 6 and 8 read the id back with
        // >> 14 & 0x7fff.
        int tag = 1073741824 + ((id << 14) + (x + (y << 7)));
        if (0 == 1303269409 * definition.contourGround) {
            // Subtracting MIN_VALUE wraps around and sets bit 31, because the tag is positive at
            // this point. So objects with contourGround 0 get negative tags.
            tag -= Integer.MIN_VALUE;
        }
        // Type is in the low six bits and rotation starts at bit 6, with bit 8 added when clipMode
        // is 1. Type 10 at rotation 1 gives 74.
        int config = (rotation << 6) + type;
        if (1 == definition.clipMode * -1337597251) {
            config += 256;
        }
        // Objects with multi-loc children are also passed to LocationRenderer before the normal
        // placement below.
        if (definition.hasMultiLocChildren((byte) -10)) {
            LocationRenderer.renderLocation(plane, x, y, definition, rotation, (byte) 48);
        }
        if (22 == type) {
            // Low detail skips ground decoration that is flat, not interactType 1 and not
            // occluding.
            if (client.lowDetail && 0 == definition.contourGround * 1303269409 && 1 != definition.interactType * -259786061 && !definition.occluding) {
                return;
            }
            Renderable renderable;
            // A prebuilt lit model is used only when there is no animation and no multiLocIds.
            // Otherwise a ModelRenderable carrying the id, type, rotation and animation is created
            // instead. Every branch below repeats this choice.
            if (-1 == definition.animation * 642574403 && definition.multiLocIds == null) {
                renderable = definition.getLitModel(22, rotation, heights, worldX, averageHeight, worldY, -1226799590);
            } else {
                renderable = new ModelRenderable(id, 22, rotation, plane, x, y, definition.animation * 642574403, true, null);
            }
            scene.addGroundDecoration(plane, x, y, averageHeight, renderable, tag, config);
            // Only interactType 1 makes a ground decoration block its tile.
            if (1 == -259786061 * definition.interactType && null != collisionMap) {
                collisionMap.blockGroundDecoration(x, y, 1713295618);
            }
            return;
        }
        // Types 10 and 11 skip this whole block and are handled after it. Every type handled
        // inside returns early.
        if (10 != type && type != 11) {
            if (type >= 12) {
                Renderable renderable;
                if (642574403 * definition.animation == -1 && definition.multiLocIds == null) {
                    renderable = definition.getLitModel(type, rotation, heights, worldX, averageHeight, worldY, 1255671165);
                } else {
                    renderable = new ModelRenderable(id, type, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                }
                scene.addSizedModel(plane, x, y, averageHeight, 1, 1, renderable, 0, tag, config);
                // Types 12 to 17, except 13, mark occlusion only above plane 0, and only on the
                // origin tile.
                if (type >= 12 && (type <= 17 && type != 13 && plane > 0)) {
                    Occlusion.tileMasks[plane][x][y] |= 0x924;
                }
                if (definition.interactType * -259786061 != 0 && null != collisionMap) {
                    // Registers the full rotated footprint, not the 1x1 scene size used above.
                    collisionMap.addObject(x, y, sizeX, sizeY, definition.blocksPath, -1488154855);
                }
                return;
            }
            // Type 0 is a straight wall on the tile edge chosen by the rotation. Shadows are set
            // on the two tiles along that edge, and the occlusion mask is set on one edge tile.
            if (0 == type) {
                Renderable renderable;
                if (642574403 * definition.animation == -1 && null == definition.multiLocIds) {
                    renderable = definition.getLitModel(0, rotation, heights, worldX, averageHeight, worldY, 83136106);
                } else {
                    renderable = new ModelRenderable(id, 0, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                }
                scene.addWall(plane, x, y, averageHeight, renderable, null, wallOrientations[rotation], 0, tag, config);
                // Rotation 0 uses the tiles at x, y and x, y+1. Rotation 1 uses y+1, rotation 2
                // uses x+1, and rotation 3 uses y, each on the tiles touching that edge.
                if (0 == rotation) {
                    if (definition.shadowCast) {
                        SampleRecorder.tileFlags[plane][x][y] = 50;
                        SampleRecorder.tileFlags[plane][x][y + 1] = 50;
                    }
                    if (definition.blocksLight) {
                        Occlusion.tileMasks[plane][x][y] |= 0x249;
                    }
                } else if (1 == rotation) {
                    if (definition.shadowCast) {
                        SampleRecorder.tileFlags[plane][x][y + 1] = 50;
                        SampleRecorder.tileFlags[plane][x + 1][y + 1] = 50;
                    }
                    if (definition.blocksLight) {
                        Occlusion.tileMasks[plane][x][1 + y] |= 0x492;
                    }
                } else if (rotation == 2) {
                    if (definition.shadowCast) {
                        SampleRecorder.tileFlags[plane][1 + x][y] = 50;
                        SampleRecorder.tileFlags[plane][x + 1][1 + y] = 50;
                    }
                    if (definition.blocksLight) {
                        Occlusion.tileMasks[plane][x + 1][y] |= 0x249;
                    }
                } else if (rotation == 3) {
                    if (definition.shadowCast) {
                        SampleRecorder.tileFlags[plane][x][y] = 50;
                        SampleRecorder.tileFlags[plane][1 + x][y] = 50;
                    }
                    if (definition.blocksLight) {
                        Occlusion.tileMasks[plane][x][y] |= 0x492;
                    }
                }
                // The wall's type and rotation are passed so the collision map can choose which
                // edges to block.
                if (definition.interactType * -259786061 != 0 && collisionMap != null) {
                    collisionMap.addWall(x, y, type, rotation, definition.blocksPath, -303604537);
                }
                // A decorHeight of 16 is treated as the default and not recorded. Any other value
                // sets the tile's wall decoration offset.
                if (16 != 2104604633 * definition.decorHeight) {
                    scene.setWallDecorationOffset(plane, x, y, definition.decorHeight * 2104604633);
                }
                return;
            }
            // Type 1 is a corner piece using orientationIndexB. Its single shadow tile is the
            // corner named by the rotation: rotation 0 gives x, y+1 and rotation 1 gives x+1, y+1.
            if (1 == type) {
                Renderable renderable;
                if (-1 == 642574403 * definition.animation && null == definition.multiLocIds) {
                    renderable = definition.getLitModel(1, rotation, heights, worldX, averageHeight, worldY, 1279188850);
                } else {
                    renderable = new ModelRenderable(id, 1, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                }
                scene.addWall(plane, x, y, averageHeight, renderable, null, orientationIndexB[rotation], 0, tag, config);
                if (definition.shadowCast) {
                    if (rotation == 0) {
                        SampleRecorder.tileFlags[plane][x][1 + y] = 50;
                    } else if (1 == rotation) {
                        SampleRecorder.tileFlags[plane][1 + x][1 + y] = 50;
                    } else if (rotation == 2) {
                        SampleRecorder.tileFlags[plane][1 + x][y] = 50;
                    } else if (rotation == 3) {
                        SampleRecorder.tileFlags[plane][x][y] = 50;
                    }
                }
                if (-259786061 * definition.interactType != 0 && collisionMap != null) {
                    collisionMap.addWall(x, y, type, rotation, definition.blocksPath, -1851323215);
                }
                return;
            }
            if (type == 2) {
                // The second wall runs along the next rotation. Rotation 3 gives cornerRotation 0,
                // because of the & 3 wrap.
                int cornerRotation = rotation + 1 & 3;
                Renderable secondary;
                Renderable primary;
                if (-1 == 642574403 * definition.animation && null == definition.multiLocIds) {
                    // The primary model uses rotation + 4, a separate model variant from plain
                    // rotations 0 to 3.
                    primary = definition.getLitModel(2, rotation + 4, heights, worldX, averageHeight, worldY, -15805104);
                    secondary = definition.getLitModel(2, cornerRotation, heights, worldX, averageHeight, worldY, -1925841819);
                } else {
                    primary = new ModelRenderable(id, 2, 4 + rotation, plane, x, y, 642574403 * definition.animation, true, null);
                    secondary = new ModelRenderable(id, 2, cornerRotation, plane, x, y, definition.animation * 642574403, true, null);
                }
                // Both halves share one wall slot, each with its own orientation bit.
                scene.addWall(plane, x, y, averageHeight, primary, secondary, wallOrientations[rotation], wallOrientations[cornerRotation], tag, config);
                if (definition.blocksLight) {
                    if (rotation == 0) {
                        Occlusion.tileMasks[plane][x][y] |= 0x249;
                        Occlusion.tileMasks[plane][x][y + 1] |= 0x492;
                    } else if (rotation == 1) {
                        Occlusion.tileMasks[plane][x][y + 1] |= 0x492;
                        Occlusion.tileMasks[plane][1 + x][y] |= 0x249;
                    } else if (rotation == 2) {
                        Occlusion.tileMasks[plane][1 + x][y] |= 0x249;
                        Occlusion.tileMasks[plane][x][y] |= 0x492;
                    } else if (rotation == 3) {
                        Occlusion.tileMasks[plane][x][y] |= 0x492;
                        Occlusion.tileMasks[plane][x][y] |= 0x249;
                    }
                }
                if (-259786061 * definition.interactType != 0 && collisionMap != null) {
                    collisionMap.addWall(x, y, type, rotation, definition.blocksPath, 2142811742);
                }
                if (2104604633 * definition.decorHeight != 16) {
                    scene.setWallDecorationOffset(plane, x, y, definition.decorHeight * 2104604633);
                }
                return;
            }
            // Type 3 uses the same orientation bits and shadow corners as type 1, without
            // occlusion or decoration offset.
            if (3 == type) {
                Renderable renderable;
                if (definition.animation * 642574403 == -1 && definition.multiLocIds == null) {
                    renderable = definition.getLitModel(3, rotation, heights, worldX, averageHeight, worldY, -1839637563);
                } else {
                    renderable = new ModelRenderable(id, 3, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                }
                scene.addWall(plane, x, y, averageHeight, renderable, null, orientationIndexB[rotation], 0, tag, config);
                if (definition.shadowCast) {
                    if (rotation == 0) {
                        SampleRecorder.tileFlags[plane][x][y + 1] = 50;
                    } else if (1 == rotation) {
                        SampleRecorder.tileFlags[plane][1 + x][1 + y] = 50;
                    } else if (rotation == 2) {
                        SampleRecorder.tileFlags[plane][1 + x][y] = 50;
                    } else if (rotation == 3) {
                        SampleRecorder.tileFlags[plane][x][y] = 50;
                    }
                }
                if (0 != -259786061 * definition.interactType && null != collisionMap) {
                    collisionMap.addWall(x, y, type, rotation, definition.blocksPath, -1832907505);
                }
                return;
            }
            // Type 9 is added as a 1x1 scene model, but its collision uses the full rotated
            // footprint.
            if (type == 9) {
                Renderable renderable;
                if (642574403 * definition.animation == -1 && null == definition.multiLocIds) {
                    renderable = definition.getLitModel(type, rotation, heights, worldX, averageHeight, worldY, 946113965);
                } else {
                    renderable = new ModelRenderable(id, type, rotation, plane, x, y, definition.animation * 642574403, true, null);
                }
                scene.addSizedModel(plane, x, y, averageHeight, 1, 1, renderable, 0, tag, config);
                if (-259786061 * definition.interactType != 0 && collisionMap != null) {
                    collisionMap.addObject(x, y, sizeX, sizeY, definition.blocksPath, 194042131);
                }
                if (16 != 2104604633 * definition.decorHeight) {
                    scene.setWallDecorationOffset(plane, x, y, 2104604633 * definition.decorHeight);
                }
                return;
            }
            // Type 4 is a wall decoration with no offset from the tile.
            if (4 == type) {
                Renderable renderable;
                if (definition.animation * 642574403 == -1 && null == definition.multiLocIds) {
                    renderable = definition.getLitModel(4, rotation, heights, worldX, averageHeight, worldY, -1193093292);
                } else {
                    renderable = new ModelRenderable(id, 4, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                }
                scene.addWallDecoration(plane, x, y, averageHeight, renderable, null, wallOrientations[rotation], 0, 0, 0, tag, config);
                return;
            }
            if (type == 5) {
                // offset the decoration by the depth of the wall already on this tile
                int offset = 16;
                // A non-zero tag means a location already occupies this wall slot. Its id is taken
                // from bits 14 to 28, matching the tag layout above.
                int wallTag = scene.getLocationFlags(plane, x, y);
                if (0 != wallTag) {
                    offset = SceneUtils.loadDefinition(wallTag >> 14 & 0x7fff, -749946159).decorHeight * 2104604633;
                }
                Renderable renderable;
                if (-1 == 642574403 * definition.animation && null == definition.multiLocIds) {
                    renderable = definition.getLitModel(4, rotation, heights, worldX, averageHeight, worldY, -500658334);
                } else {
                    renderable = new ModelRenderable(id, 4, rotation, plane, x, y, 642574403 * definition.animation, true, null);
                }
                // Shifts the decoration along the rotation's direction. Rotation 2 with an offset
                // of 16 moves it by -16, 0.
                scene.addWallDecoration(plane, x, y, averageHeight, renderable, null, wallOrientations[rotation], 0, offset * dirX[rotation], dirY[rotation] * offset, tag, config);
                return;
            }
            if (type == 6) {
                // Diagonal decorations use half the existing wall's depth, defaulting to 8, and
                // orientation 256 with the rotation passed separately.
                int offset = 8;
                int wallTag = scene.getLocationFlags(plane, x, y);
                if (wallTag != 0) {
                    offset = SceneUtils.loadDefinition(wallTag >> 14 & 0x7fff, -749946159).decorHeight * 2104604633 / 2;
                }
                Renderable renderable;
                if (definition.animation * 642574403 == -1 && null == definition.multiLocIds) {
                    renderable = definition.getLitModel(4, rotation + 4, heights, worldX, averageHeight, worldY, -679573744);
                } else {
                    renderable = new ModelRenderable(id, 4, rotation + 4, plane, x, y, 642574403 * definition.animation, true, null);
                }
                // At rotation 0 the offset 8 moves by 8, -8; at rotation 1 by -8, -8.
                scene.addWallDecoration(plane, x, y, averageHeight, renderable, null, 256, rotation, diagSignX[rotation] * offset, cosOffsets[rotation] * offset, tag, config);
                return;
            }
            if (type == 7) {
                // Type 7 faces the opposite way without offset. Rotation 1 gives oppositeRotation
                // 3.
                int oppositeRotation = 2 + rotation & 3;
                Renderable renderable;
                if (-1 == 642574403 * definition.animation && definition.multiLocIds == null) {
                    renderable = definition.getLitModel(4, oppositeRotation + 4, heights, worldX, averageHeight, worldY, -1396992219);
                } else {
                    renderable = new ModelRenderable(id, 4, 4 + oppositeRotation, plane, x, y, 642574403 * definition.animation, true, null);
                }
                scene.addWallDecoration(plane, x, y, averageHeight, renderable, null, 256, oppositeRotation, 0, 0, tag, config);
                return;
            }
            // Type 8 combines type 6's offset with two models, one facing the rotation and one
            // facing the opposite rotation.
            if (type == 8) {
                int offset = 8;
                int wallTag = scene.getLocationFlags(plane, x, y);
                if (0 != wallTag) {
                    offset = SceneUtils.loadDefinition(wallTag >> 14 & 0x7fff, -749946159).decorHeight * 2104604633 / 2;
                }
                int oppositeRotation = rotation + 2 & 3;
                Renderable primary;
                Renderable secondary;
                if (-1 == definition.animation * 642574403 && definition.multiLocIds == null) {
                    primary = definition.getLitModel(4, rotation + 4, heights, worldX, averageHeight, worldY, -823056672);
                    secondary = definition.getLitModel(4, 4 + oppositeRotation, heights, worldX, averageHeight, worldY, -1826373640);
                } else {
                    primary = new ModelRenderable(id, 4, rotation + 4, plane, x, y, definition.animation * 642574403, true, null);
                    secondary = new ModelRenderable(id, 4, 4 + oppositeRotation, plane, x, y, 642574403 * definition.animation, true, null);
                }
                scene.addWallDecoration(plane, x, y, averageHeight, primary, secondary, 256, rotation, diagSignX[rotation] * offset, cosOffsets[rotation] * offset, tag, config);
                return;
            }
            // Types 0 to 9 not matched above place nothing.
            return;
        }
        // Types 10 and 11 share model 10. Type 11 passes 256 to addSizedModel where type 10 passes
        // 0.
        Renderable renderable;
        if (-1 == definition.animation * 642574403 && null == definition.multiLocIds) {
            renderable = definition.getLitModel(10, rotation, heights, worldX, averageHeight, worldY, 885587127);
        } else {
            renderable = new ModelRenderable(id, 10, rotation, plane, x, y, definition.animation * 642574403, true, null);
        }
        // Shadows are written only when the scene accepted the model and the definition casts
        // shadows.
        if (null != renderable && scene.addSizedModel(plane, x, y, averageHeight, sizeX, sizeY, renderable, type == 11 ? 256 : 0, tag, config) && definition.shadowCast) {
            // The default shadow is 15. For a Model2 it is a quarter of the model height capped at
            // 30: height 80 gives 20, and height 200 gives 30.
            int shadow = 15;
            if (renderable instanceof Model2) {
                shadow = ((Model2) renderable).getModelHeight() / 4;
                if (shadow > 30) {
                    shadow = 30;
                }
            }
            // Both bounds are inclusive, so a 2x2 object shades 3x3 tiles. An existing stronger
            // value is never lowered.
            for (int dx = 0; dx <= sizeX; dx++) {
                for (int dy = 0; dy <= sizeY; dy++) {
                    if (shadow > SampleRecorder.tileFlags[plane][dx + x][y + dy]) {
                        SampleRecorder.tileFlags[plane][dx + x][y + dy] = (byte) shadow;
                    }
                }
            }
        }
        if (0 != definition.interactType * -259786061 && collisionMap != null) {
            collisionMap.addObject(x, y, sizeX, sizeY, definition.blocksPath, -1462464757);
        }
    }

    /**
     * Reads the same stream format as loadLocations but copies only the locations in one 8x8
     * source chunk. It re-positions them inside the destination chunk at baseX, baseY, turned by
     * chunkRotation quarter turns, and places them all on the given plane.
     */
    static final void loadLocationsInChunk(byte[] data, int plane, int baseX, int baseY, int chunkPlane, int chunkX, int chunkY, int chunkRotation, Scene scene, CollisionMap[] collisionMaps) {
        ClientBuffer buffer = new ClientBuffer(data);
        int id = -1;
        while (true) {
            int idDelta = buffer.readUnsignedSmart((byte) -127);
            if (idDelta == 0) {
                return;
            }
            id += idDelta;
            int position = 0;
            while (true) {
                int positionDelta = buffer.readUnsignedSmart((byte) -55);
                if (positionDelta == 0) {
                    break;
                }
                position += positionDelta - 1;
                int localY = position & 0x3f;
                int localX = position >> 6 & 0x3f;
                int locationPlane = position >> 12;
                int attributes = buffer.readUnsignedByte(1047480961);
                int type = attributes >> 2;
                int rotation = attributes & 3;
                // only locations inside the requested 8x8 source chunk are copied
                if (locationPlane == chunkPlane && localX >= chunkX && (localX < 8 + chunkX && (localY >= chunkY && localY < chunkY + 8))) {
                    ObjectDefinition definition = SceneUtils.loadDefinition(id, -749946159);
                    int originX = baseX;
                    // Position inside the source chunk, from 0 to 7 on each axis.
                    int tileX = localX & 7;
                    int tileY = localY & 7;
                    int rotationCopy = chunkRotation;
                    int sizeX = definition.sizeX * 858271983;
                    int sizeY = -583844493 * definition.sizeY;
                    // An odd object rotation swaps the footprint, so the rotated X below measures
                    // from the correct edge.
                    if ((rotation & 1) == 1) {
                        int swap = sizeX;
                        sizeX = sizeY;
                        sizeY = swap;
                    }
                    // Example for a 1x1 object at tileX 2 and tileY 5: quadrant 0 gives 2,
                    // quadrant 1 gives 5, quadrant 2 gives 7 - 2 - 0 = 5, and quadrant 3 gives 7 -
                    // 5 - 0 = 2.
                    int quadrant = rotationCopy & 3;
                    int rotatedX;
                    if (0 == quadrant) {
                        rotatedX = tileX;
                    } else if (quadrant == 1) {
                        rotatedX = tileY;
                    } else if (quadrant == 2) {
                        rotatedX = 7 - tileX - (sizeX - 1);
                    } else {
                        rotatedX = 7 - tileY - (sizeY - 1);
                    }
                    int sceneX = originX + rotatedX;
                    // Y is rotated by ChunkRotation, using the unswapped sizes and the object
                    // rotation.
                    int sceneY = baseY + ChunkRotation.rotateY(localX & 7, localY & 7, chunkRotation, 858271983 * definition.sizeX, -583844493 * definition.sizeY, rotation, 1424267787);
                    if (sceneX > 0 && sceneY > 0 && sceneX < 103 && sceneY < 103) {
                        // Collision starts from the destination plane argument, not the plane
                        // decoded from the stream.
                        int collisionPlane = plane;
                        if (2 == (tileFlags[1][sceneX][sceneY] & 2)) {
                            collisionPlane--;
                        }
                        CollisionMap collisionMap = null;
                        if (collisionPlane >= 0) {
                            collisionMap = collisionMaps[collisionPlane];
                        }
                        // The chunk turn is added to the object's own rotation. Rotation 3 in a
                        // chunk turned 2 gives 1.
                        LocationSpawner.spawn(plane, sceneX, sceneY, id, rotation + chunkRotation & 3, type, scene, collisionMap, (short) -526);
                    }
                }
            }
        }
    }

    /**
     * An hsl of -2 returns a fixed value. An hsl of -1 returns the lightness itself clamped to 2
     * to 126. Any other value has its low seven bits scaled by lightness / 128 and clamped, with
     * bits 7 to 15 kept. Example: low bits 64 and lightness 100 give 6400 / 128 = 50, plus hsl &
     * 0xff80.
     */
    static final int adjustLightness(int hsl, int lightness) {
        if (-2 == hsl) {
            return 12345678;
        }
        if (-1 == hsl) {
            if (lightness < 2) {
                lightness = 2;
            } else if (lightness > 126) {
                lightness = 126;
            }
            return lightness;
        }
        int scaled = lightness * (hsl & 0x7f) / 128;
        if (scaled < 2) {
            scaled = 2;
        } else if (scaled > 126) {
            scaled = 126;
        }
        return scaled + (hsl & 0xff80);
    }

    /**
     * Uses the same stream format, bounds and collision-plane rule as loadLocations, differing
     * only in the final argument passed to the spawner.
     */
    static final void decodeLocations(byte[] data, int baseX, int baseY, Scene scene, CollisionMap[] collisionMaps) {
        ClientBuffer buffer = new ClientBuffer(data);
        int id = -1;
        while (true) {
            int idDelta = buffer.readUnsignedSmart((byte) -3);
            if (idDelta == 0) {
                return;
            }
            id += idDelta;
            int position = 0;
            while (true) {
                int positionDelta = buffer.readUnsignedSmart((byte) -34);
                if (0 == positionDelta) {
                    break;
                }
                // One is subtracted because a delta of 0 ends the group, so a first delta of 1
                // places the location at plane 0, x 0 and y 0.
                position += positionDelta - 1;
                int localY = position & 0x3f;
                int localX = position >> 6 & 0x3f;
                int plane = position >> 12;
                int attributes = buffer.readUnsignedByte(1253122835);
                int type = attributes >> 2;
                int rotation = attributes & 3;
                int sceneX = localX + baseX;
                int sceneY = localY + baseY;
                if (sceneX > 0 && sceneY > 0 && sceneX < 103 && sceneY < 103) {
                    int collisionPlane = plane;
                    // Plane 1 with bit 2 sends collision one plane down. Plane 0 then gets -1 and
                    // no collision map.
                    if (2 == (tileFlags[1][sceneX][sceneY] & 2)) {
                        collisionPlane--;
                    }
                    CollisionMap collisionMap = null;
                    if (collisionPlane >= 0) {
                        collisionMap = collisionMaps[collisionPlane];
                    }
                    LocationSpawner.spawn(plane, sceneX, sceneY, id, rotation, type, scene, collisionMap, (short) 4664);
                }
            }
        }
    }
}
