/**
 * An NPC in the scene.
 */
public class Camera extends LocRenderer {

    /**
     * Starts loading the map region around the given position: the scene is rebuilt from the
     * region files listed by MapRegionLoader.loadMapRegion. chunkX and chunkY are the 8-tile chunk
     * the 104 by 104 tile scene is centred on (its corner tile is (chunkX - 6) * 8, (chunkY - 6) * 8);
     * plane is the plane the scene is built for (client.currentLevel). The other two values of the
     * packet are not read. The same chunk of a static region is not loaded again unless its load is
     * still waiting for files (Cp1252Codec.cursor is set to -1 to force a load); a dynamic region
     * (client.dynamicRegion) is always loaded, from its chunk templates. The login's first region
     * packet ends the login here: the client is in the game. What the client keeps in scene tiles stays on its world
     * tile (moveScene).
     */
    static void loadRegion(int chunkX, int chunkY, int c, int d, int plane, int guard) {
        // Returns early only when the region is static, no load is still waiting, and chunk and
        // plane equal those stored by the last load.
        if (!client.dynamicRegion && !regionPending && chunkX == Cp1252Codec.cursor * 1984969109 && chunkY == LocRenderer.debugLevel * 1709234329 && plane == client.currentLevel * -2132438059) {
            return;
        }
        // Chunk and plane are stored before anything else, so the next call can compare against
        // them.
        Cp1252Codec.cursor = chunkX * 443697597;
        LocRenderer.debugLevel = chunkY * -55837783;
        client.currentLevel = plane * -1655632515;
        // dx and dy are how far the scene's corner moves, in tiles. Example: a previous corner at
        // (400 - 6) * 8 = 3152 and a new chunkX of 401 give (401 - 6) * 8 - 3152 = 8.
        int dx = (chunkX - 6) * 8 - ModelDef.cameraOffsetX * -1462679003;
        int dy = (chunkY - 6) * 8 - TextUtil.counter * 1016146699;
        // The new corner tile, read back by buildRegion as baseX and baseY.
        ModelDef.cameraOffsetX = (chunkX - 6) * 8 * -1416642131;
        TextUtil.counter = (chunkY - 6) * 8 * 276023459;
        // Moved before the build, so kept ground items and loc changes are already in new scene
        // tiles when buildRegion puts them back.
        moveScene(dx, dy);
        // Set before buildRegion so it does not return at once; if files are still missing it
        // returns false and the flag stays set for the game tick to retry.
        regionPending = true;
        buildRegion();
        // Runs whether or not buildRegion finished this call.
        GameShell.setState(30, 0);
    }

    /**
     * Keeps what the client holds in scene tiles on its world tile when the scene's corner moves by dx, dy tiles: the
     * other players, the NPCs, ground items and kept loc changes move by the opposite; the items and loc changes are
     * dropped where they leave the scene, the actors are not drawn there until the server's updates remove them. The
     * local player is placed by the player update that follows the change.
     */
    static void moveScene(int dx, int dy) {
        // client.actors and client.cameras are both walked; null slots and the local player are
        // skipped.
        for (LocRenderer[] list : new LocRenderer[][] {client.actors, client.cameras}) {
            for (LocRenderer actor : list) {
                if (actor != null && actor != CameraState.localPlayer) {
                    // Every step of the path is shifted. Example: with dx 8, a step at scene x 50
                    // becomes 42.
                    for (int step = 0; step < actor.pathX.length; step++) {
                        actor.pathX[step] -= dx;
                        actor.pathY[step] -= dy;
                    }
                    // The fine position moves by 128 per tile, so dx 8 moves it by 1024.
                    actor.fineX -= dx * 128 * -613462907;
                    actor.fineY -= dy * 128 * -1334870485;
                }
            }
        }
        // A fresh array, so the copy never overwrites a tile still to be read; tiles with no
        // source stay null. Example: dx 8 copies old x 8 to 103 to new x 0 to 95, leaving new x 96
        // to 103 empty; dx -8 copies old x 0 to 95 to new x 8 to 103.
        LinkedQueue[][][] items = new LinkedQueue[4][104][104];
        for (int plane = 0; plane < 4; plane++) {
            for (int x = Math.max(0, dx); x < Math.min(104, 104 + dx); x++) {
                for (int y = Math.max(0, dy); y < Math.min(104, 104 + dy); y++) {
                    items[plane][x - dx][y - dy] = client.tileItems[plane][x][y];
                }
            }
        }
        client.tileItems = items;
        // Each change moves by -dx, -dy; one that lands outside 0 to 103 is unlinked instead of
        // being stored.
        for (CacheBootstrap change = (CacheBootstrap) client.tileChanges.first(); change != null; change = (CacheBootstrap) client.tileChanges.next()) {
            int x = change.tileX * -1951556525 - dx;
            int y = change.tileY * -235977771 - dy;
            if (x < 0 || y < 0 || x >= 104 || y >= 104) {
                change.unlink();
            } else {
                change.tileX = x * 1901529051;
                change.tileY = y * -441852547;
            }
        }
    }

    /**
     * Whether the models of every loc in a loc file are on hand (each one not yet is asked for), read as
     * MapLoader.readObjectLocations reads the file.
     */
    static boolean locModelsReady(byte[] locs) {
        PacketBuffer buffer = new PacketBuffer(locs);
        boolean ready = true;
        int id = -1;
        // Each outer smart adds to the loc id, starting from -1, and zero ends the file. Example:
        // deltas 5 and then 3 give ids 4 and 7.
        for (int skip = buffer.readSmart((byte) 0); skip != 0; skip = buffer.readSmart((byte) 0)) {
            id += skip;
            // The inner smarts list the placements of this id, ending at zero; their position
            // values are not needed here.
            for (int position = buffer.readSmart((byte) 0); position != 0; position = buffer.readSmart((byte) 0)) {
                // The &= does not short-circuit, so checkRange is called for every placement even
                // after one fails, and each missing model is asked for in this one pass. Only the
                // top six bits of the byte after the position go to the check.
                ready &= Cp1252Codec.checkRange(id, buffer.readUnsignedByte() >> 2, -498928840);
            }
        }
        return ready;
    }

    /**
     * Set while a region load waits for files the update server has yet to deliver.
     */
    static boolean regionPending;

    /**
     * Builds the scene of the region last asked for when all its map files are on hand, and
     * returns whether it is built (the game tick calls it again while regionPending is set): the
     * terrain and loc files (the loc files XTEA-keyed with the keys of the region packet) fill a new
     * scene and new collision maps, the ground is laid, the minimap image drawn, and the ground items
     * and timed loc changes that were kept are put back.
     */
    static boolean buildRegion() {
        // With no load waiting, the last region is already built.
        if (!regionPending) {
            return true;
        }
        // SaveData.varpValues holds one region per entry: x in the bits above the low 8, y in the
        // low 8, as the offsets below read them.
        int count = SaveData.varpValues.length;
        for (int i = 0; i < count; i++) {
            // -1 marks a region with no such file; a file already held is not fetched again, so
            // repeated calls only fetch what is still missing.
            if (RegionStore.regionBytes[i] == null && ThreadUtil.regionFileIds[i] != -1) {
                RegionStore.regionBytes[i] = BufferedFile.cacheIndex.getFile(ThreadUtil.regionFileIds[i], 0, 0);
            }
            if (ModelRenderable.regionBytes[i] == null && ArchiveStore.scratchBuffer[i] != -1) {
                ModelRenderable.regionBytes[i] = BufferedFile.cacheIndex.fetchFile(ArchiveStore.scratchBuffer[i], 0, SceneObjectTables.regionPositions[i]);
            }
        }
        // A second loop, after every fetch has been made, so one call asks for all missing files
        // before it returns false.
        for (int i = 0; i < count; i++) {
            if (RegionStore.regionBytes[i] == null && ThreadUtil.regionFileIds[i] != -1
                    || ModelRenderable.regionBytes[i] == null && ArchiveStore.scratchBuffer[i] != -1
                    || ModelRenderable.regionBytes[i] != null && !locModelsReady(ModelRenderable.regionBytes[i])) {
                return false;
            }
        }
        // The scene's corner tile as loadRegion stored it.
        int baseX = ModelDef.cameraOffsetX * -1462679003;
        int baseY = TextUtil.counter * 1016146699;
        LocationBuffer scene = new LocationBuffer();
        // The new scene replaces the old one before any tile is filled.
        SaveData.settingsStore = scene;
        SpotAnimation.clearAmbientSounds();
        for (int plane = 0; plane < 4; plane++) {
            client.collisionMaps[plane] = new CollisionMap(104, 104);
        }
        // Heights, shadows and occlusion take 105 in each direction, one more than the 104-tile
        // arrays.
        MapLoader.tileHeights = new int[4][105][105];
        MapLoader.tileFlags = new byte[4][104][104];
        MapLoader.overlayIds = new byte[4][104][104];
        MapLoader.underlayIds = new byte[4][104][104];
        MapLoader.overlayTypes = new byte[4][104][104];
        MapLoader.overlayRotations = new byte[4][104][104];
        SampleRecorder.shadowLevels = new byte[4][105][105];
        EntityMarker.occlusionFlags = new int[4][105][105];
        MapLoader.minPlane = 99 * 1873948115;
        // A dynamic region is built only from its templates; both static loops below stop at once
        // through their !dynamicRegion condition.
        if (client.dynamicRegion) {
            buildTemplates(scene);
        }
        for (int i = 0; i < count && !client.dynamicRegion; i++) {
            byte[] terrain = RegionStore.regionBytes[i];
            if (terrain == null) {
                continue;
            }
            // Where this region's first tile falls in the scene. Example: a region x of 50 (50 *
            // 64 = 3200) with baseX 3152 gives offset 48, so its tiles run from scene x 48 to 111
            // and only 56 columns lie inside the 104-tile scene.
            int offsetX = (SaveData.varpValues[i] >> 8) * 64 - baseX;
            int offsetY = (SaveData.varpValues[i] & 255) * 64 - baseY;
            PacketBuffer buffer = new PacketBuffer(terrain);
            // The buffer is read in sequence, so the loop order (plane, then x, then y) must match
            // the order the file holds the tiles in.
            for (int plane = 0; plane < 4; plane++) {
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        MapLoader.readTileData(buffer, plane, offsetX + x, offsetY + y, baseX, baseY, 0);
                    }
                }
            }
        }
        // Locs are read only after every region's terrain is in.
        for (int i = 0; i < count && !client.dynamicRegion; i++) {
            byte[] locs = ModelRenderable.regionBytes[i];
            if (locs == null) {
                continue;
            }
            int offsetX = (SaveData.varpValues[i] >> 8) * 64 - baseX;
            int offsetY = (SaveData.varpValues[i] & 255) * 64 - baseY;
            MapLoader.readObjectLocations(locs, offsetX, offsetY, scene, client.collisionMaps);
        }
        layGround(scene);
        scene.setHeights(MapLoader.tileHeights);
        // The 512 by 512 minimap image is made once and kept for later regions;
        // MinimapImage.mapImage points at the same one.
        if (SquareTransform.table == null) {
            SquareTransform.table = new Sprite2(512, 512);
            MinimapImage.mapImage = SquareTransform.table;
        }
        // The plane the minimap tiles are built for; client.appliedHoverTimer records it as well.
        int playerPlane = ClientHelper.hoverTimer * -991355777;
        client.appliedHoverTimer = ClientHelper.hoverTimer * 781310733;
        MapRegionLoader.buildMinimapTiles(playerPlane, 0);
        for (int x = 0; x < 104; x++) {
            for (int y = 0; y < 104; y++) {
                SceneObjectTables.addTileObjects(x, y, 0);
            }
        }
        // Every kept loc change is applied to the new scene; one whose respawnTicks is -1 and
        // whose newPlane is not negative also has its new loc added.
        for (CacheBootstrap change = (CacheBootstrap) client.tileChanges.first(); change != null; change = (CacheBootstrap) client.tileChanges.next()) {
            ResourceCache.applyLayout(change, 1980905737);
            if (change.respawnTicks * 466155917 == -1 && change.newPlane * -1739387351 >= 0) {
                ObjectDefinition.addLocToScene(change.level * -153528125, change.layer * -574431847, change.tileX * -1951556525, change.tileY * -235977771, change.newPlane * -1739387351, change.newOrientation * -1021794343, change.newObjectType * -1433786425, -76589603);
            }
        }
        // Cleared only after a full build, so a call that returned false is tried again on a later
        // tick.
        regionPending = false;
        return true;
    }

    /**
     * Fills the scene of a dynamic region from its templates: each 8 by 8 chunk of each plane
     * whose template (client.regionTemplates) is set takes the terrain and locs of the chunk the
     * template names (chunk x in bits 14 to 23, chunk y in bits 3 to 13, plane in bits 24 and 25),
     * turned by its rotation (bits 1 and 2).
     */
    static void buildTemplates(LocationBuffer scene) {
        // Pass 0 lays the terrain of every chunk before pass 1 reads any locs.
        for (int pass = 0; pass < 2; pass++) {
            for (int plane = 0; plane < 4; plane++) {
                for (int chunkX = 0; chunkX < 13; chunkX++) {
                    for (int chunkY = 0; chunkY < 13; chunkY++) {
                        int template = client.regionTemplates[plane][chunkX][chunkY];
                        if (template == -1) {
                            continue;
                        }
                        // Example: a template with source chunk x 400 and chunk y 402 names region
                        // (50 << 8) + 50 = 12850, and the chunk inside it starts at tile (400 & 7)
                        // * 8 = 0, (402 & 7) * 8 = 16.
                        int sourcePlane = template >> 24 & 3;
                        int rotation = template >> 1 & 3;
                        int sourceX = template >> 14 & 0x3ff;
                        int sourceY = template >> 3 & 0x7ff;
                        int region = (sourceX / 8 << 8) + sourceY / 8;
                        // The region is found by a linear search over varpValues; a chunk whose
                        // region is not listed stays empty, and only the first match is used.
                        for (int i = 0; i < SaveData.varpValues.length; i++) {
                            if (SaveData.varpValues[i] != region) {
                                continue;
                            }
                            if (pass == 0 && RegionStore.regionBytes[i] != null) {
                                ComponentCanvas.renderTiles(RegionStore.regionBytes[i], plane, chunkX * 8, chunkY * 8, sourcePlane, (sourceX & 7) * 8, (sourceY & 7) * 8, rotation, client.collisionMaps, 0);
                            }
                            if (pass == 1 && ModelRenderable.regionBytes[i] != null) {
                                FriendEntry.decodeMapRegion(ModelRenderable.regionBytes[i], plane, chunkX * 8, chunkY * 8, sourcePlane, (sourceX & 7) * 8, (sourceY & 7) * 8, rotation, scene, client.collisionMaps, (byte) 0);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Ground colour of tiles that have an underlay but no overlay: the first commit holds no
     * reader for underlay definitions, so they all take this one colour.
     */
    static final int UNDERLAY_COLOUR = 0x4a7a2c;

    /**
     * Lays each tile's ground in the scene: an overlay takes its floor definition's colour (and its
     * minimap colour when it has one), a tile with only an underlay the underlay colour. Tiles with
     * bit 1 of their flags (blocked) get blocked in the collision map of their plane, or of the
     * plane below under a bridge.
     */
    static void layGround(LocationBuffer scene) {
        for (int plane = 0; plane < 4; plane++) {
            for (int x = 0; x < 104; x++) {
                for (int y = 0; y < 104; y++) {
                    // The & 255 reads the ids as 0 to 255; 0 means none, so overlay n uses floor
                    // definition n - 1.
                    int overlay = MapLoader.overlayIds[plane][x][y] & 255;
                    int underlay = MapLoader.underlayIds[plane][x][y] & 255;
                    if (overlay > 0) {
                        ModelDef floor = SceneObjectTables.getDefinition(overlay - 1, 0);
                        int colour = floor.baseColor * 1746364053;
                        int minimap = floor.rgbColor * -1156167033;
                        // Zero is never passed as a colour: it becomes 1. The minimap colour falls
                        // back to the floor colour when the definition's is -1. Example: baseColor
                        // 0 and rgbColor -1 give 1 for both.
                        scene.setGround(plane, x, y, colour == 0 ? 1 : colour, minimap == -1 ? (colour == 0 ? 1 : colour) : minimap == 0 ? 1 : minimap);
                    } else if (underlay > 0) {
                        scene.setGround(plane, x, y, UNDERLAY_COLOUR, UNDERLAY_COLOUR);
                    }
                    if ((MapLoader.tileFlags[plane][x][y] & 1) != 0) {
                        int collisionPlane = plane;
                        // Plane 1's flags decide the bridge whatever plane is being laid: value 2
                        // there moves the block down one plane, and on plane 0 that gives -1, so
                        // the block is dropped.
                        if ((MapLoader.tileFlags[1][x][y] & 2) == 2) {
                            collisionPlane--;
                        }
                        if (collisionPlane >= 0) {
                            client.collisionMaps[collisionPlane].markTileOccupied(x, y, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Null until set; an NPC without one is not visible and has no model.
     */
    ObjectDefinition2 definition;

    Camera() {
    }

    @Override
    boolean isVisible() {
        return this.definition != null;
    }

    /**
     * The same answer as isVisible; guard is not read.
     */
    boolean isActive(int guard) {
        return this.isVisible();
    }

    /**
     * The NPC's model for this frame: its definition's model posed by the playing animation
     * (unless it waits on its delay) and the movement animation (unless that is the stand
     * animation while another plays), with its spot animation's model joined to it.
     */
    @Override
    protected final Model2 findChild(int sortOrder) {
        if (this.definition == null) {
            return null;
        }
        LocType action = ActorMotion.playingSequence(this);
        // The moving sequence is chosen knowing the playing one.
        LocType moving = ActorMotion.movingSequence(this, action);
        Model2 model = this.definition.getModelInternal(action, this.sequenceFrame * 403229925, moving, this.movementFrame, 1922384427);
        // With no model from the definition, nothing is drawn this frame and no spot animation is
        // joined.
        if (model == null) {
            return null;
        }
        return ActorMotion.withSpotAnimation(this, model);
    }

    static int cameraX;

    /**
     * Builds the scene again for the given plane (in single-plane mode the scene holds one plane
     * only): the region files of the last region packet are loaded anew around the same chunk.
     * The local player's tile (localX, localY) is not needed for that.
     */
    static void follow(int regionX, int regionY, int plane, int localX, int localY, int guard) {
        // Without this, a rebuild of a static region at the same chunk and plane would return at
        // once.
        Cp1252Codec.cursor = -443697597;
        // localX and localY fill the two values loadRegion does not read.
        loadRegion(regionX, regionY, localX, localY, plane, guard);
    }
}
