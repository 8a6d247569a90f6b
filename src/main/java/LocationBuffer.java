/**
 * The scene: for every plane and tile, the walls, decorations, objects and ground items placed on the map.
 */
public final class LocationBuffer {


    final void update(int plane, int x, int y) {
        throw new UnsupportedOperationException("gap");
    }

    Channel[][][] tiles = new Channel[4][104][104];
    EntityMarker[] temporary = new EntityMarker[5000];
    int temporaryCount;

    /**
     * Returns the tile at the given place, creating it on first use.
     */
    final Channel tile(int plane, int x, int y) {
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
        decoration.width = x * 128 + 64;
        decoration.height = y * 128 + 64;
        decoration.depth = height;
        decoration.count = tag;
        decoration.scale = config;
        tile(plane, x, y).queue = decoration;
    }

    final void addWall(int plane, int x, int y, int height, ForwardingWidget model, ForwardingWidget secondModel, int orientation, int secondOrientation, int tag, int config) {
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
        tile(plane, x, y).meta = wall;
    }

    final void addWallDecoration(int plane, int x, int y, int height, ForwardingWidget model, ForwardingWidget secondModel, int orientation, int secondOrientation, int offsetX, int offsetY, int tag, int config) {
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
        tile.writer.sizeA = tile.writer.sizeA * offset / 16;
        tile.writer.sizeB = tile.writer.sizeB * offset / 16;
    }

    /**
     * Adds an object covering sizeX by sizeY tiles from (x, y). Returns false, adding nothing,
     * when one of those tiles already holds five objects.
     */
    final boolean addObject(int plane, int x, int y, int height, int sizeX, int sizeY, ForwardingWidget model, int orientation, int tag, int config) {
        if (model == null) {
            return true;
        }
        return add(plane, x, y, sizeX, sizeY, x * 128 + sizeX * 64, y * 128 + sizeY * 64, height, model, orientation, tag, config, false);
    }

    /**
     * Adds a moving entity for this frame only, covering the tiles within size of its position.
     */
    final boolean addEntity(int plane, int worldX, int worldY, int height, int size, ForwardingWidget model, int orientation, int tag, boolean moving) {
        return addEntityWithBounds(plane, worldX, worldY, height, size, model, orientation, tag, worldX - size, worldY - size, worldX + size, worldY + size);
    }

    /**
     * Adds an entity for this frame only, covering the tiles between the given world bounds.
     */
    final boolean addEntityWithBounds(int plane, int worldX, int worldY, int height, int size, ForwardingWidget model, int orientation, int tag, int minX, int minY, int maxX, int maxY) {
        if (model == null) {
            return true;
        }
        int startX = Math.max(0, minX >> 7);
        int startY = Math.max(0, minY >> 7);
        int endX = Math.min(103, maxX >> 7);
        int endY = Math.min(103, maxY >> 7);
        if (startX > endX || startY > endY) {
            return false;
        }
        return add(plane, startX, startY, endX - startX + 1, endY - startY + 1, worldX, worldY, height, model, orientation, tag, 0, true);
    }

    final boolean add(int plane, int x, int y, int sizeX, int sizeY, int worldX, int worldY, int height, ForwardingWidget model, int orientation, int tag, int config, boolean temporary) {
        for (int tileX = x; tileX < x + sizeX; ++tileX) {
            for (int tileY = y; tileY < y + sizeY; ++tileY) {
                if (tileX < 0 || tileY < 0 || tileX >= 104 || tileY >= 104) {
                    return false;
                }
                Channel tile = tiles[plane][tileX][tileY];
                if (tile != null && tile.count >= 5) {
                    return false;
                }
            }
        }
        if (temporary && temporaryCount >= this.temporary.length) {
            return false;
        }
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
                tile.children[tile.count++] = object;
            }
        }
        if (temporary) {
            this.temporary[temporaryCount++] = object;
        }
        return true;
    }

    final void removeObject(EntityMarker object) {
        for (int tileX = object.startX; tileX < object.startX + object.width; ++tileX) {
            for (int tileY = object.startY; tileY < object.startY + object.height; ++tileY) {
                Channel tile = tiles[object.level][tileX][tileY];
                if (tile == null) {
                    continue;
                }
                for (int index = 0; index < tile.count; ++index) {
                    if (tile.children[index] == object) {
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
        ModelHeader pile = new ModelHeader();
        pile.root = first;
        pile.primaryChild = second;
        pile.secondaryChild = third;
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
     * Draws the tile's ground onto the minimap pixels.
     */
    final void drawTile(int[] pixels, int offset, int width, int plane, int x, int y) {
        throw new UnsupportedOperationException("gap");
    }

    /**
     * Draws the scene as seen from the given camera, down to the given plane.
     */
    final void setCameraState(int cameraX, int cameraZ, int cameraY, int pitch, int yaw, int plane) {
        throw new UnsupportedOperationException("gap");
    }

    final void addBoundary(int plane, int x, int y, int height, ForwardingWidget model, ForwardingWidget secondModel, int orientation, int secondOrientation, int tag, int config) {
        addWall(plane, x, y, height, model, secondModel, orientation, secondOrientation, tag, config);
    }

    final void addBoundaryDecoration(int plane, int x, int y, int height, ForwardingWidget model, ForwardingWidget secondModel, int orientation, int secondOrientation, int offsetX, int offsetY, int tag, int config) {
        addWallDecoration(plane, x, y, height, model, secondModel, orientation, secondOrientation, offsetX, offsetY, tag, config);
    }

    final boolean addGameObject(int plane, int x, int y, int height, int sizeX, int sizeY, ForwardingWidget model, int orientation, int tag, int config) {
        return addObject(plane, x, y, height, sizeX, sizeY, model, orientation, tag, config);
    }

    final int getBoundaryTag(int plane, int x, int y) {
        return getWallTag(plane, x, y);
    }
}
