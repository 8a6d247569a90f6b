/**
 * Static helpers over scene and definition state shared with the client. Ground items on a tile
 * are ranked by value and the top three distinct ones are placed in the scene; model definitions
 * are loaded once and cached; counts are read with client-side overrides; a shared counter yields
 * ids. regionPositions is filled by MapRegionLoader.loadMapRegion with four ints per region, and
 * every method wraps any RuntimeException through HslColour.wrapError with a short tag.
 */
public class SceneObjectTables {

    public static final int SLOT_LIMIT = 85;
    static int[][] regionPositions;

    protected static int pendingCount;

    public static final int MASK_FLAGS = 0x12C0180;

    int initState;
    int[] cachedIds;
    static final int CHUNK_SIZE = 16384;
    public static final int TILE_LIMIT = 206;
    public static final int BUFFER_SIZE = 91;

    Model3 sceneData;
    String[] names;
    static SceneUtils[] tileCache;
    static int counter;

    SceneObjectTables() {
        this.initState = -2031826289;
    }

    /**
     * Rebuilds the ground items shown on one tile of the plane indexed by ClientHelper.hoverTimer.
     * The highest value wins, value being the definition's baseValue, times secondaryComponentId
     * plus 1 when stackable: base 10 and count 4 give 50. A missing queue, or no item above
     * -99999999, clears the tile instead.
     */
    static final void addTileObjects(int tileX, int tileY, int order) {
        try {
            LinkedQueue queue = client.tileItems[ClientHelper.hoverTimer * -991355777][tileX][tileY];
            if (queue == null) {
                if (order <= -1373192039) {
                    return;
                }
                SaveData.settingsStore.clearTile(-991355777 * ClientHelper.hoverTimer, tileX, tileY);
            } else {
                int bestValue = -99999999;
                FriendListHandler best = null;

                FriendListHandler node;
                ObjectDefinition4 entry;
                int value;
                for (node = (FriendListHandler) queue.first(); null != node; node = (FriendListHandler) queue.next()) {
                    entry = GameConstants.loadDefinition(node.primaryComponentId * 1361609809, (byte) 60);
                    value = entry.baseValue * 654485315;
                    if (1 == entry.stackable * 1491869855) {
                        value *= 1 + 1398354247 * node.secondaryComponentId;
                    }

                    if (value > bestValue) {
                        if (order <= -1373192039) {
                            throw new IllegalStateException();
                        }
                        bestValue = value;
                        best = node;
                    }
                }

                if (null == best) {
                    SaveData.settingsStore.clearTile(ClientHelper.hoverTimer * -991355777, tileX, tileY);
                } else {
                    // Puts best at the head of the queue before the second scan.
                    queue.addFirst(best);
                    FriendListHandler second = null;
                    FriendListHandler third = null;

                    // second becomes the first node whose id differs from best, third the first
                    // later node differing from both, so up to three distinct ids are shown.
                    for (node = (FriendListHandler) queue.first(); null != node; node = (FriendListHandler) queue.next()) {
                        if (order <= -1373192039) {
                            throw new IllegalStateException();
                        }
                        if (best.primaryComponentId * 1361609809 != 1361609809 * node.primaryComponentId) {
                            if (second == null) {
                                if (order <= -1373192039) {
                                    throw new IllegalStateException();
                                }
                                second = node;
                            }

                            if (1361609809 * second.primaryComponentId != node.primaryComponentId * 1361609809) {
                                if (order <= -1373192039) {
                                    return;
                                }
                                if (null == third) {
                                    if (order <= -1373192039) {
                                        return;
                                    }
                                    third = node;
                                }
                            }
                        }
                    }

                    // interpolateLight is sampled at the tile centre, 128 per tile plus 64, and
                    // the key packs the coordinates: tileX 10, tileY 20 gives 1610612736 + 10 +
                    // 2560 = 1610615306.
                    SaveData.settingsStore.placeTileItems(-991355777 * ClientHelper.hoverTimer, tileX, tileY, SceneUtils.interpolateLight(128 * tileX + 64, tileY * 128 + 64, ClientHelper.hoverTimer * -991355777, -456265595), best, 1610612736 + (tileX + (tileY << 7)), second, third);
                }
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "s.bw(" + ')');
        }
    }

    /**
     * Returns the cached ModelDef for modelId, or reads the file for 4 and modelId from
     * ModelDef.archive. A missing file leaves the defaults, but applyHsl still runs and the
     * definition is cached, so later calls return it without reading the archive again.
     */
    public static ModelDef getDefinition(int modelId, int plane) {
        try {
            ModelDef definition = (ModelDef) ModelDef.modelCache.lookup(modelId);
            if (null != definition) {
                if (plane == 1063492987) {
                    throw new IllegalStateException();
                }
                return definition;
            } else {
                byte[] data = ModelDef.archive.getFile(4, modelId, 1684098832);
                definition = new ModelDef();
                if (null != data) {
                    if (plane == 1063492987) {
                        throw new IllegalStateException();
                    }
                    definition.readOpcodes(new PacketBuffer(data), modelId, 1128839049);
                }

                definition.applyHsl(-1427139108);
                ModelDef.modelCache.putNode(definition, modelId);
                return definition;
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "s.c(" + ')');
        }
    }

    public static int nextUid(int order) {
        try {
            // Changes the shared InputHandler.counter on every call and returns a value derived
            // from its new value, minus 1.
            return (InputHandler.counter -= 1815179191) * -803577351 - 1;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "s.b(" + ')');
        }
    }

    static int resolveCountValue(ObjectDefinition6 definition, int order) {
        try {
            // The key holds componentId in the high 32 bits and sentinelId in the low; a negative
            // low int sign-extends and lowers the high half by one.
            CountNode override = (CountNode) client.countOverrides.get(definition.sentinelId * 534465469 + ((long) (definition.componentId * 976778509) << 32));
            if (override != null) {
                if (order >= -127515806) {
                    throw new IllegalStateException();
                }
                return override.count;
            } else {
                // Without an override, the definition's own flags value is the count.
                int value = definition.flags * 1809764807;
                return value;
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "s.ds(" + ')');
        }
    }

    public static void clearCachedReference(int order) {
        try {
            if (null != QueueHolder.queue) {
                if (order != -181223423) {
                    throw new IllegalStateException();
                }
                // Locks the queue object itself before clearing the field; a null queue needs no
                // work.
                synchronized (QueueHolder.queue) {
                    QueueHolder.queue = null;
                }
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "s.v(" + ')');
        }
    }
}
