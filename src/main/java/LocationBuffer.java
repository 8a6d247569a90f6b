/**
 * The scene: for every plane and tile, the ground, walls, decorations, objects and ground items placed on the map.
 * Its drawing goes through the stand-in renderer (stubs/StandInRenderer): flat-coloured ground and model
 * triangles, drawn far to near.
 */
public final class LocationBuffer {

    /**
     * The ground of each tile: its RGB colour in the viewport and on the minimap (0 where no ground was
     * laid), and the height of each tile corner.
     */
    int[][][] groundColours = new int[4][104][104];
    int[][][] minimapColours = new int[4][104][104];
    /**
     * Heights are per tile corner, hence 105 by 105: tile (x, y) uses corners x to x + 1 and y to
     * y + 1.
     */
    int[][][] heights = new int[4][105][105];

    /**
     * A click in the viewport the next draw works out the tile of, and the tile it found (-1 when none).
     */
    boolean clickPending;
    /**
     * The click waits here until a draw reaches that plane; setCameraState clears clickPending at
     * its end whether or not a tile was hit.
     */
    int clickPlane;
    int clickX;
    int clickY;
    /**
     * Static, so one result is shared by every scene; it stays -1 until a draw finds ground under
     * the click.
     */
    static int clickedTileX = -1;
    static int clickedTileY = -1;

    /**
     * Takes a click at (x, y) in the viewport ("Walk here"): the next draw finds the tile of the given
     * plane under it and keeps it in clickedTileX and clickedTileY.
     */
    final void update(int plane, int x, int y) {
        clickPending = true;
        clickPlane = plane;
        clickX = x;
        clickY = y;
        // Reset now, so a click over no ground leaves both at -1 after the next draw.
        clickedTileX = -1;
        clickedTileY = -1;
    }

    /**
     * Lays the ground of a tile: its colour in the viewport and on the minimap.
     */
    final void setGround(int plane, int x, int y, int colour, int minimapColour) {
        groundColours[plane][x][y] = colour;
        minimapColours[plane][x][y] = minimapColour;
    }

    /**
     * Takes the corner heights of every tile.
     */
    final void setHeights(int[][][] tileHeights) {
        // Rows are copied, so later changes to the caller's array don't reach this scene;
        // tileHeights must be at least 4 by 105 by 105.
        for (int plane = 0; plane < 4; plane++) {
            for (int x = 0; x < 105; x++) {
                System.arraycopy(tileHeights[plane][x], 0, heights[plane][x], 0, 105);
            }
        }
    }

    /**
     * Tiles are made on first use by tile(); peek() never makes one.
     */
    Channel[][][] tiles = new Channel[4][104][104];
    /**
     * Entities added for one frame only, at most 5000; once full, add refuses more until
     * flushFrame.
     */
    EntityMarker[] temporary = new EntityMarker[5000];
    int temporaryCount;

    /**
     * Returns the tile at the given place, creating it on first use.
     */
    final Channel tile(int plane, int x, int y) {
        // No bounds check here, so x and y must be 0 to 103 and plane 0 to 3.
        Channel tile = tiles[plane][x][y];
        if (tile == null) {
            tile = new Channel(plane, x, y);
            tiles[plane][x][y] = tile;
        }
        return tile;
    }

    /**
     * Returns the tile at the given place, or null when nothing was ever placed there.
     */
    final Channel peek(int plane, int x, int y) {
        // An out-of-range place returns null instead of throwing, so removes and tag reads off the
        // map do nothing.
        if (plane < 0 || plane >= 4 || x < 0 || x >= 104 || y < 0 || y >= 104) {
            return null;
        }
        return tiles[plane][x][y];
    }

    final void addFloorDecoration(int plane, int x, int y, int height, ForwardingWidget model, int tag, int config) {
        if (model == null) {
            return;
        }
        MathUtils decoration = new MathUtils();
        decoration.owner = model;
        // width and height hold the tile centre in fine units: tile 3 gives 3 * 128 + 64 = 448.
        decoration.width = x * 128 + 64;
        decoration.height = y * 128 + 64;
        decoration.depth = height;
        decoration.count = tag;
        decoration.scale = config;
        // A tile holds one floor decoration; a new one replaces the old.
        tile(plane, x, y).queue = decoration;
    }

    final void addWall(int plane, int x, int y, int height, ForwardingWidget model, ForwardingWidget secondModel, int orientation, int secondOrientation, int tag, int config) {
        // A wall with one null model is still stored, and drawModel skips the null one.
        if (model == null && secondModel == null) {
            return;
        }
        Session wall = new Session();
        wall.primary = model;
        wall.secondary = secondModel;
        wall.widthHint = x * 128 + 64;
        wall.heightHint = y * 128 + 64;
        wall.originX = height;
        wall.phase = orientation;
        wall.flags = secondOrientation;
        wall.gold = tag;
        wall.ticks = config;
        // One wall per tile; a later add replaces it.
        tile(plane, x, y).meta = wall;
    }

    final void addWallDecoration(int plane, int x, int y, int height, ForwardingWidget model, ForwardingWidget secondModel, int orientation, int secondOrientation, int offsetX, int offsetY, int tag, int config) {
        // Only a null first model stops the add; a second model alone is never stored.
        if (model == null) {
            return;
        }
        Utils decoration = new Utils();
        decoration.first = model;
        decoration.second = secondModel;
        decoration.depth = height;
        decoration.bitmask = orientation;
        decoration.flags = secondOrientation;
        decoration.sizeA = offsetX;
        decoration.sizeB = offsetY;
        decoration.kind = tag;
        decoration.lastMode = config;
        // One wall decoration per tile, replaced by any later add.
        tile(plane, x, y).writer = decoration;
    }

    /**
     * A wall decoration placed with the default offset of 16 is moved to the given offset.
     */
    final void setWallDecorationOffset(int plane, int x, int y, int offset) {
        Channel tile = peek(plane, x, y);
        if (tile == null || tile.writer == null) {
            return;
        }
        // Scales both offsets by offset / 16 with integer division: 16 with offset 8 becomes 8,
        // and -5 becomes -40 / 16 = -2, truncated toward zero.
        tile.writer.sizeA = tile.writer.sizeA * offset / 16;
        tile.writer.sizeB = tile.writer.sizeB * offset / 16;
    }

    /**
     * Adds an object covering sizeX by sizeY tiles from (x, y). Returns false, adding nothing,
     * when one of those tiles already holds five objects.
     */
    final boolean addObject(int plane, int x, int y, int height, int sizeX, int sizeY, ForwardingWidget model, int orientation, int tag, int config) {
        // A null model counts as success and adds nothing.
        if (model == null) {
            return true;
        }
        // Placed at the footprint's centre: a 2 by 3 object at (10, 20) sits at 1280 + 128 = 1408
        // and 2560 + 192 = 2752.
        return add(plane, x, y, sizeX, sizeY, x * 128 + sizeX * 64, y * 128 + sizeY * 64, height, model, orientation, tag, config, false);
    }

    /**
     * Adds a moving entity for this frame only, covering the tiles within size of its position.
     */
    final boolean addEntity(int plane, int worldX, int worldY, int height, int size, ForwardingWidget model, int orientation, int tag, boolean moving) {
        // The footprint is the square from position - size to position + size in fine units.
        return addEntityWithBounds(plane, worldX, worldY, height, size, model, orientation, tag, worldX - size, worldY - size, worldX + size, worldY + size);
    }

    /**
     * Adds an entity for this frame only, covering the tiles between the given world bounds.
     */
    final boolean addEntityWithBounds(int plane, int worldX, int worldY, int height, int size, ForwardingWidget model, int orientation, int tag, int minX, int minY, int maxX, int maxY) {
        if (model == null) {
            return true;
        }
        // Bounds go from fine units to tiles by >> 7 and are clamped to the map: x 200 with size
        // 60 spans 140 to 260, tiles 1 to 2.
        int startX = Math.max(0, minX >> 7);
        int startY = Math.max(0, minY >> 7);
        int endX = Math.min(103, maxX >> 7);
        int endY = Math.min(103, maxY >> 7);
        // A footprint wholly off the map gives an empty range, and the entity is refused.
        if (startX > endX || startY > endY) {
            return false;
        }
        return add(plane, startX, startY, endX - startX + 1, endY - startY + 1, worldX, worldY, height, model, orientation, tag, 0, true);
    }

    final boolean add(int plane, int x, int y, int sizeX, int sizeY, int worldX, int worldY, int height, ForwardingWidget model, int orientation, int tag, int config, boolean temporary) {
        // This first pass only checks, so a refused object leaves every tile unchanged.
        for (int tileX = x; tileX < x + sizeX; ++tileX) {
            for (int tileY = y; tileY < y + sizeY; ++tileY) {
                if (tileX < 0 || tileY < 0 || tileX >= 104 || tileY >= 104) {
                    return false;
                }
                Channel tile = tiles[plane][tileX][tileY];
                // A tile already holding five objects refuses the whole object, not just that
                // tile.
                if (tile != null && tile.count >= 5) {
                    return false;
                }
            }
        }
        // A frame entity also needs a free slot in temporary.
        if (temporary && temporaryCount >= this.temporary.length) {
            return false;
        }
        // One marker shared by every covered tile, so removing it once clears it from all of them.
        EntityMarker object = new EntityMarker();
        object.region = model;
        object.level = plane;
        object.startX = x;
        object.startY = y;
        object.width = sizeX;
        object.height = sizeY;
        object.tileX = worldX;
        object.tileY = worldY;
        object.colour = height;
        object.slot = orientation;
        object.priority = tag;
        object.flags = config;
        for (int tileX = x; tileX < x + sizeX; ++tileX) {
            for (int tileY = y; tileY < y + sizeY; ++tileY) {
                Channel tile = tile(plane, tileX, tileY);
                // tile() makes missing tiles, so every covered tile exists after this.
                tile.children[tile.count++] = object;
            }
        }
        if (temporary) {
            this.temporary[temporaryCount++] = object;
        }
        return true;
    }

    final void removeObject(EntityMarker object) {
        // Walks the footprint recorded at add time; markers are matched by identity, so an equal
        // but distinct marker is left alone.
        for (int tileX = object.startX; tileX < object.startX + object.width; ++tileX) {
            for (int tileY = object.startY; tileY < object.startY + object.height; ++tileY) {
                Channel tile = tiles[object.level][tileX][tileY];
                if (tile == null) {
                    continue;
                }
                for (int index = 0; index < tile.count; ++index) {
                    if (tile.children[index] == object) {
                        // Shifts the rest down to close the gap, keeping children packed in 0 to
                        // count - 1 and in their order.
                        System.arraycopy(tile.children, index + 1, tile.children, index, tile.count - index - 1);
                        tile.children[--tile.count] = null;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Takes out the entities added for the last frame.
     */
    final void flushFrame() {
        // Must run before the next frame's entities are added, or the 5000 slots and the five per
        // tile fill up with stale entities.
        for (int index = 0; index < temporaryCount; ++index) {
            removeObject(temporary[index]);
            temporary[index] = null;
        }
        temporaryCount = 0;
    }

    /**
     * The location object (tag kind 2) whose first tile is (x, y), or null.
     */
    final EntityMarker findObject(int plane, int x, int y) {
        Channel tile = peek(plane, x, y);
        if (tile == null) {
            return null;
        }
        for (int index = 0; index < tile.count; ++index) {
            EntityMarker object = tile.children[index];
            // Tag kind is bits 29 and 30, and startX and startY are the lowest tile of the
            // footprint, so a multi-tile object is found only from that tile.
            if ((object.priority >> 29 & 3) == 2 && object.startX == x && object.startY == y) {
                return object;
            }
        }
        return null;
    }

    final void removeObject(int plane, int x, int y) {
        EntityMarker object = findObject(plane, x, y);
        if (object != null) {
            removeObject(object);
        }
    }

    final void removeWall(int plane, int x, int y) {
        Channel tile = peek(plane, x, y);
        if (tile != null) {
            tile.meta = null;
        }
    }

    final void removeWallDecoration(int plane, int x, int y) {
        Channel tile = peek(plane, x, y);
        if (tile != null) {
            tile.writer = null;
        }
    }

    final void removeFloorDecoration(int plane, int x, int y) {
        Channel tile = peek(plane, x, y);
        if (tile != null) {
            tile.queue = null;
        }
    }

    final int getWallTag(int plane, int x, int y) {
        Channel tile = peek(plane, x, y);
        // 0 means nothing is there, as with the other tag getters.
        return tile == null || tile.meta == null ? 0 : tile.meta.gold;
    }

    final int getWallDecorationTag(int plane, int x, int y) {
        Channel tile = peek(plane, x, y);
        return tile == null || tile.writer == null ? 0 : tile.writer.kind;
    }

    final int getObjectTag(int plane, int x, int y) {
        EntityMarker object = findObject(plane, x, y);
        return object == null ? 0 : object.priority;
    }

    final int getFloorDecorationTag(int plane, int x, int y) {
        Channel tile = peek(plane, x, y);
        return tile == null || tile.queue == null ? 0 : tile.queue.count;
    }

    /**
     * The placement flags (type in bits 0 to 4, rotation in bits 6 and 7) of the thing on the tile
     * with the given tag, or -1 when none has it.
     */
    final int getTagFlags(int plane, int x, int y, int tag) {
        Channel tile = peek(plane, x, y);
        if (tile == null) {
            return -1;
        }
        // Checked in the order wall, wall decoration, floor decoration, objects; the first match
        // wins, so a tag shared by two kinds gives the wall's flags.
        if (tile.meta != null && tile.meta.gold == tag) {
            return tile.meta.ticks;
        }
        if (tile.writer != null && tile.writer.kind == tag) {
            return tile.writer.lastMode;
        }
        if (tile.queue != null && tile.queue.count == tag) {
            return tile.queue.scale;
        }
        for (int index = 0; index < tile.count; ++index) {
            if (tile.children[index].priority == tag) {
                return tile.children[index].flags;
            }
        }
        return -1;
    }

    /**
     * Puts the tile's ground item pile: the three given items drawn stacked.
     */
    final void placeTileItems(int plane, int x, int y, int height, ForwardingWidget first, int tag, ForwardingWidget second, ForwardingWidget third) {
        // Always replaces the tile's pile; a null first item is still stored, and drawModel skips
        // nulls.
        ModelHeader pile = new ModelHeader();
        pile.root = first;
        pile.primaryChild = second;
        pile.secondaryChild = third;
        // Tile centre in fine units, as for walls and floor decorations.
        pile.columns = x * 128 + 64;
        pile.rows = y * 128 + 64;
        pile.count = height;
        pile.flags = tag;
        tile(plane, x, y).cache = pile;
    }

    final void clearTile(int plane, int x, int y) {
        Channel tile = peek(plane, x, y);
        if (tile != null) {
            tile.cache = null;
        }
    }

    /**
     * Draws the tile's ground onto the minimap pixels: the 4 by 4 pixels from offset, rows width apart.
     */
    final void drawTile(int[] pixels, int offset, int width, int plane, int x, int y) {
        int colour = minimapColours[plane][x][y];
        // Colour 0 means no ground, so those minimap pixels keep what they had.
        if (colour == 0) {
            return;
        }
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                // Example: offset 100 with width 512 fills 100 to 103, 612 to 615, 1124 to 1127
                // and 1636 to 1639; pixels must have room.
                pixels[offset + row * width + column] = colour;
            }
        }
    }

    /**
     * Tiles drawn on each side of the camera tile, so at most 51 by 51 tiles per plane.
     */
    static final int DRAW_DISTANCE = 25;

    /**
     * Camera state written by setCameraState and read by project for every point of the frame.
     */
    int pitchSin;
    int pitchCos;
    int yawSin;
    int yawCos;
    int cameraX;
    int cameraZ;
    int cameraY;

    /**
     * Draws the scene as seen from the given camera, planes 0 up to the given plane: within 25 tiles of
     * the camera, each tile's ground, floor decoration, walls, wall decorations, objects and ground items,
     * far to near. Models are lit when they are not yet (Model) and fetched from renderables that build
     * them per frame (findChild). Model triangles carry their tag as hover key.
     */
    final void setCameraState(int cameraX, int cameraZ, int cameraY, int pitch, int yaw, int plane) {
        this.cameraX = cameraX;
        this.cameraZ = cameraZ;
        this.cameraY = cameraY;
        // Angles are masked to 0 to 2047 before indexing the tables, so 2048 works as 0.
        pitchSin = ColorScaler.sineTable[pitch & 2047];
        pitchCos = ColorScaler.cosineTable[pitch & 2047];
        yawSin = ColorScaler.sineTable[yaw & 2047];
        yawCos = ColorScaler.cosineTable[yaw & 2047];
        // Camera tile from fine units: cameraX 3300 is tile 25, so columns 0 to 50 are drawn.
        int centreX = cameraX >> 7;
        int centreY = cameraY >> 7;
        int fromX = Math.max(0, centreX - DRAW_DISTANCE);
        int toX = Math.min(103, centreX + DRAW_DISTANCE);
        int fromY = Math.max(0, centreY - DRAW_DISTANCE);
        int toY = Math.min(103, centreY + DRAW_DISTANCE);
        // One buffer for four projected corners, x, y and depth each, reused for every tile's
        // ground.
        int[] screen = new int[12];
        // Compared by identity rather than equals, so only the very same marker counts as already
        // drawn.
        java.util.Set<EntityMarker> drawn = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        // Faces handed over between begin and end are collected and only drawn at end().
        StandInRenderer.begin();
        // Lower planes are drawn before higher ones; a plane above 3 is treated as 3.
        for (int level = 0; level <= plane && level < 4; level++) {
            for (int x = fromX; x <= toX; x++) {
                for (int y = fromY; y <= toY; y++) {
                    int colour = groundColours[level][x][y];
                    if (colour != 0) {
                        drawGround(level, x, y, colour, screen);
                    }
                    Channel tile = tiles[level][x][y];
                    if (tile == null) {
                        continue;
                    }
                    if (tile.queue != null) {
                        // Floor decorations, walls and wall decorations are drawn unturned with
                        // orientation 0; only objects pass their slot as orientation.
                        drawModel(tile.queue.owner, 0, tile.queue.width, tile.queue.depth, tile.queue.height, tile.queue.count);
                    }
                    if (tile.meta != null) {
                        drawModel(tile.meta.primary, 0, tile.meta.widthHint, tile.meta.originX, tile.meta.heightHint, tile.meta.gold);
                        drawModel(tile.meta.secondary, 0, tile.meta.widthHint, tile.meta.originX, tile.meta.heightHint, tile.meta.gold);
                    }
                    if (tile.writer != null) {
                        // Wall decorations sit at the tile centre moved by their offsets, as
                        // scaled by setWallDecorationOffset.
                        int wallX = x * 128 + 64 + tile.writer.sizeA;
                        int wallY = y * 128 + 64 + tile.writer.sizeB;
                        drawModel(tile.writer.first, 0, wallX, tile.writer.depth, wallY, tile.writer.kind);
                        drawModel(tile.writer.second, 0, wallX, tile.writer.depth, wallY, tile.writer.kind);
                    }
                    for (int index = 0; index < tile.count; index++) {
                        EntityMarker object = tile.children[index];
                        // An object covering several tiles is drawn once.
                        if (drawn.add(object)) {
                            drawModel(object.region, object.slot, object.tileX, object.colour, object.tileY, object.priority);
                        }
                    }
                    ModelHeader pile = tile.cache;
                    if (pile != null) {
                        // Each pile item is raised by the height of the one below, since smaller
                        // height values are higher.
                        int height = pile.count;
                        for (ForwardingWidget item : new ForwardingWidget[] {pile.root, pile.primaryChild, pile.secondaryChild}) {
                            Model2 model = drawModel(item, 0, pile.columns, height, pile.rows, pile.flags);
                            if (model != null) {
                                height -= model.modelHeight * 997826471;
                            }
                        }
                    }
                }
            }
        }
        StandInRenderer.end();
        // The click is used up by this draw whether or not a tile was under it.
        clickPending = false;
    }

    /**
     * Hands the two triangles of a tile's ground to the renderer; a pending click on this plane inside
     * them picks the tile.
     */
    final void drawGround(int plane, int x, int y, int colour, int[] screen) {
        int[][] corners = heights[plane];
        // All four corners must be in front of the near plane; a tile crossing it is skipped whole
        // and can't be clicked.
        if (!project(x << 7, corners[x][y], y << 7, screen, 0) || !project(x + 1 << 7, corners[x + 1][y], y << 7, screen, 3)
                || !project(x + 1 << 7, corners[x + 1][y + 1], y + 1 << 7, screen, 6) || !project(x << 7, corners[x][y + 1], y + 1 << 7, screen, 9)) {
            return;
        }
        // The quad splits along corners 0 and 2; each triangle's depth is passed as the sum of its
        // three corner depths, and ground has hover key -1.
        StandInRenderer.add(screen[0], screen[1], screen[3], screen[4], screen[6], screen[7], screen[2] + screen[5] + screen[8], colour, -1);
        StandInRenderer.add(screen[0], screen[1], screen[6], screen[7], screen[9], screen[10], screen[2] + screen[8] + screen[11], colour, -1);
        if (clickPending && plane == clickPlane) {
            // The click is moved by the clip origin into the same space as the projected corners.
            int pointX = clickX + ArrayFiller.clipLeft;
            int pointY = clickY + ArrayFiller.clipTop;
            if (StandInRenderer.contains(screen[0], screen[1], screen[3], screen[4], screen[6], screen[7], pointX, pointY)
                    || StandInRenderer.contains(screen[0], screen[1], screen[6], screen[7], screen[9], screen[10], pointX, pointY)) {
                // Later tiles overwrite earlier hits, so the last tile drawn under the click wins.
                clickedTileX = x;
                clickedTileY = y;
            }
        }
    }

    /**
     * Projects a scene point (x east, height down, y north) into screen[at], screen[at + 1] and its
     * depth into screen[at + 2]; false when it lies behind the near plane.
     */
    final boolean project(int x, int height, int y, int[] screen, int at) {
        x -= cameraX;
        height -= cameraZ;
        y -= cameraY;
        // Turns the offset by yaw about the vertical axis, then pitch tilts it; products are
        // shifted right by 16, treating table values as 16-bit fixed point.
        int rotatedX = yawSin * y + yawCos * x >> 16;
        int rotatedY = yawCos * y - yawSin * x >> 16;
        int projectedY = height * pitchCos - rotatedY * pitchSin >> 16;
        int depth = height * pitchSin + pitchCos * rotatedY >> 16;
        // Points nearer than depth 50 are refused, keeping the divisions below away from zero and
        // tiny depths.
        if (depth < 50) {
            return false;
        }
        // Perspective divide with factor 512: a point 100 to the right at depth 512 lands 100
        // pixels right of centre.
        screen[at] = ColorScaler.centerX + (rotatedX << 9) / depth;
        screen[at + 1] = ColorScaler.centerY + (projectedY << 9) / depth;
        screen[at + 2] = depth;
        return true;
    }

    /**
     * Hands a renderable's model, turned by orientation and placed at (x, height, y), to the renderer
     * with the given hover key; returns the model drawn, or null.
     */
    final Model2 drawModel(ForwardingWidget renderable, int orientation, int x, int height, int y, int key) {
        Model2 model;
        if (renderable == null) {
            return null;
        } else if (renderable instanceof Model2) {
            model = (Model2) renderable;
        } else if (renderable instanceof Model) {
            Model unlit = (Model) renderable;
            model = unlit.light(unlit.ambient, unlit.contrast, -50, -10, -50);
        } else {
            model = renderable.findChild(494723327);
        }
        if (model == null) {
            return null;
        }
        model.computeBounds();
        // Orientation turns vertices about the vertical axis, masked to 0 to 2047 like the camera
        // angles.
        int sin = ColorScaler.sineTable[orientation & 2047];
        int cos = ColorScaler.cosineTable[orientation & 2047];
        int[] screenX = new int[model.vertexCount];
        int[] screenY = new int[model.vertexCount];
        int[] depth = new int[model.vertexCount];
        int[] point = new int[3];
        for (int i = 0; i < model.vertexCount; i++) {
            int vx = model.verticesX[i];
            int vz = model.verticesZ[i];
            int turnedX = vx * cos + vz * sin >> 16;
            int turnedZ = vz * cos - vx * sin >> 16;
            // Each vertex's height is added to the placement height, and its turned x and z to the
            // placement x and y.
            if (project(x + turnedX, height + model.verticesY[i], y + turnedZ, point, 0)) {
                screenX[i] = point[0];
                screenY[i] = point[1];
                depth[i] = point[2];
            } else {
                // Integer.MIN_VALUE marks a vertex behind the near plane for addFaces; its screen
                // x and y stay 0.
                depth[i] = Integer.MIN_VALUE;
            }
        }
        // Every face carries key as its hover key, so a hit maps back to the tag of what was
        // drawn.
        model.addFaces(screenX, screenY, depth, key);
        return model;
    }

    final void addBoundary(int plane, int x, int y, int height, ForwardingWidget model, ForwardingWidget secondModel, int orientation, int secondOrientation, int tag, int config) {
        // Same as addWall, with the same arguments.
        addWall(plane, x, y, height, model, secondModel, orientation, secondOrientation, tag, config);
    }

    final void addBoundaryDecoration(int plane, int x, int y, int height, ForwardingWidget model, ForwardingWidget secondModel, int orientation, int secondOrientation, int offsetX, int offsetY, int tag, int config) {
        addWallDecoration(plane, x, y, height, model, secondModel, orientation, secondOrientation, offsetX, offsetY, tag, config);
    }

    final boolean addGameObject(int plane, int x, int y, int height, int sizeX, int sizeY, ForwardingWidget model, int orientation, int tag, int config) {
        // Same as addObject, returning its result.
        return addObject(plane, x, y, height, sizeX, sizeY, model, orientation, tag, config);
    }

    final int getBoundaryTag(int plane, int x, int y) {
        // Same as getWallTag: 0 when the tile has no wall.
        return getWallTag(plane, x, y);
    }
}
