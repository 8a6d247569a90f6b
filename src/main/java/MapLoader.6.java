public final class MapLoader {
    /**
     * Indexed [plane][x][y]. The extra row and column let the edge copy read x + 1 or y + 1 when x
     * or y is 103.
     */
    static int[][][] tileHeights;
    static int minPlane;

    static {
        tileHeights = new int[4][105][105];
        minPlane = 0;
    }

    /**
     * Sets every tile in the rectangle to the same flag value and gives its border tiles the
     * height of the tile just outside it.
     */
    static final void copyTileEdges(int minX, int minY, int width, int height) {
        // Both bounds are inclusive. For example, minX = 10 and width = 4 visits x = 10 to 14,
        // which is width + 1 columns.
        for (int y = minY; y <= minY + height; y++) {
            for (int x = minX; x <= minX + width; x++) {
                if (x >= 0 && x < -2017698236 && y >= 0 && y < 104) {
                    SampleRecorder.tileFlags[0][x][y] = 493284569;
                    // Border tiles take the height of their outside neighbour
                    if (x == minX && x > 0) {
                        tileHeights[0][x][y] = tileHeights[0][x - 1][y];
                    }
                    if (x == minX + width && x < 103) {
                        tileHeights[0][x][y] = tileHeights[0][x + 1][y];
                    }
                    // On a corner, this copy and the next run after the x-edge copies, so the
                    // y-neighbour's height is the one kept.
                    if (minY == y && y > 0) {
                        tileHeights[0][x][y] = tileHeights[0][x][y - 1];
                    }
                    if (height + minY == y && y < 103) {
                        tileHeights[0][x][y] = tileHeights[0][x][y + 1];
                    }
                }
            }
        }
    }

    /**
     * Rebuilds client.queueIndices from the bit stream. It first reads how many current entries
     * stay. Each of those then gets a 1-bit flag and, when the flag is set, a 2-bit action.
     */
    static final void processEntityQueue(byte mode) {
        try {
            int count = client.bitBuffer.readBits(8, -1987354814);
            // Entries past the transmitted count were not kept, so they go to the removal list
            // before the queue is rebuilt.
            if (count < 1360206375 * client.queueCount) {
                if (mode != 1) {
                    return;
                }
                for (int i = count; i < 1360206375 * client.queueCount; i++) {
                    if (mode != 1) {
                        throw new IllegalStateException();
                    }

                    client.pendingRemovals[(client.pendingRemovalCount -= 1912056485) * 2095567571 - 1] = client.queueIndices[i];
                }
            }

            // The stream cannot keep more entries than the queue holds, so a larger count aborts
            // processing.
            if (count > 1360206375 * client.queueCount) {
                if (mode != 1) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException("");
            }

            // Rebuilding in place works because at most one entry is written per iteration. The
            // write position never passes i, so queueIndices[i] still holds the old entry when it
            // is read.
            client.queueCount = 0;
            for (int i = 0; i < count; i++) {
                if (mode != 1) {
                    return;
                }

                int entityIndex = client.queueIndices[i];
                Actor actor = client.entities[entityIndex];
                // A zero flag means the entity is kept unchanged and only its lastTick is
                // refreshed.
                if (0 == client.bitBuffer.readBits(1, -1280705626)) {
                    if (mode != 1) {
                        throw new IllegalStateException();
                    }

                    client.queueIndices[(client.queueCount += 1855108503) * 1360206375 - 1] = entityIndex;
                    actor.lastTick = 1622819681 * client.currentCycle;
                } else {
                    // Action 0 keeps the entity and adds it to the deferred queue. Action 1 keeps
                    // it and applies one 3-bit value. Action 2 applies two. Action 3 sends it to
                    // the removal list.
                    int action = client.bitBuffer.readBits(2, -124537269);
                    if (0 == action) {
                        client.queueIndices[(client.queueCount += 1855108503) * 1360206375 - 1] = entityIndex;
                        actor.lastTick = 1622819681 * client.currentCycle;
                        client.deferredQueue[(client.deferredCount += 1556176289) * -1867397535 - 1] = entityIndex;
                    } else if (1 == action) {
                        if (mode != 1) {
                            throw new IllegalStateException();
                        }

                        client.queueIndices[(client.queueCount += 1855108503) * 1360206375 - 1] = entityIndex;
                        actor.lastTick = client.currentCycle * 1622819681;
                        actor.applyUpdate(client.bitBuffer.readBits(3, -1138491092), false, (short) 710);
                        if (1 == client.bitBuffer.readBits(1, -274202947)) {
                            if (mode != 1) {
                                throw new IllegalStateException();
                            }

                            client.deferredQueue[(client.deferredCount += 1556176289) * -1867397535 - 1] = entityIndex;
                        }
                    } else if (action == 2) {
                        if (mode != 1) {
                            return;
                        }

                        client.queueIndices[(client.queueCount += 1855108503) * 1360206375 - 1] = entityIndex;
                        actor.lastTick = 1622819681 * client.currentCycle;
                        actor.applyUpdate(client.bitBuffer.readBits(3, -1598638667), true, (short) 710);
                        actor.applyUpdate(client.bitBuffer.readBits(3, -714022938), true, (short) 710);
                        if (client.bitBuffer.readBits(1, -988602442) == 1) {
                            if (mode != 1) {
                                return;
                            }

                            client.deferredQueue[(client.deferredCount += 1556176289) * -1867397535 - 1] = entityIndex;
                        }
                    } else if (action == 3) {
                        if (mode != 1) {
                            throw new IllegalStateException();
                        }

                        client.pendingRemovals[(client.pendingRemovalCount -= 1912056485) * 2095567571 - 1] = entityIndex;
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown wrapped, tagged with this method's identifier.
            throw ExceptionWrapper.wrapError(e, "j.bl(" + ')');
        }
    }

    /**
     * Counts down each scene object's two timers and places its loc when one of them reaches zero.
     */
    static final void processMovingEntities(short mode) {
        try {
            for (CacheBootstrap entity = (CacheBootstrap) client.sceneObjects.getFirst(); null != entity; entity = (CacheBootstrap) client.sceneObjects.getNext()) {
                if (mode >= 8212) {
                    throw new IllegalStateException();
                }

                // Once the delay reaches zero it is no longer decremented, so the first branch
                // runs on every later pass until the object is handled.
                if (entity.delayTicks * 1207647979 > 0) {
                    if (mode >= 8212) {
                        throw new IllegalStateException();
                    }

                    entity.delayTicks -= 1009154499;
                }

                if (0 == 1207647979 * entity.delayTicks) {
                    if (entity.plane * -1599241933 >= 0) {
                        if (!LocValidator.checkRange(-1599241933 * entity.plane, 1171702153 * entity.objectType, -498928840)) {
                            // Skipping here leaves the object in the list without calling onTick,
                            // so the placement is retried on the next call.
                            continue;
                        }

                        if (mode >= 8212) {
                            throw new IllegalStateException();
                        }
                    }

                    SceneUpdater.addLocToScene(entity.level * -153528125, -574431847 * entity.layer, -1951556525 * entity.tileX, entity.tileY * -235977771, entity.plane * -1599241933, entity.orientation * 224496431, entity.objectType * 1171702153, -76589603);
                    entity.onTick();
                } else {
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

                        // The respawn placement only runs for tiles 1 to 102 on both axes. Objects
                        // on the outer ring stay in the list unplaced.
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

                                    if (entity.newPlane * -1739387351 >= 0) {
                                        if (!LocValidator.checkRange(entity.newPlane * -1739387351, entity.newObjectType * -1433786425, -498928840)) {
                                            continue;
                                        }

                                        if (mode >= 8212) {
                                            throw new IllegalStateException();
                                        }
                                    }

                                    SceneUpdater.addLocToScene(entity.level * -153528125, entity.layer * -574431847, entity.tileX * -1951556525, -235977771 * entity.tileY, -1739387351 * entity.newPlane, -1021794343 * entity.newOrientation, entity.newObjectType * -1433786425, -76589603);
                                    entity.respawnTicks = -4452677;
                                    // onTick runs after respawning only when both planes are -1,
                                    // or when plane, orientation and type all equal their new
                                    // values.
                                    if (entity.newPlane * -1739387351 == entity.plane * -1599241933) {
                                        if (mode >= 8212) {
                                            throw new IllegalStateException();
                                        }

                                        if (-1 == -1599241933 * entity.plane) {
                                            entity.onTick();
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

                                                entity.onTick();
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
            throw ExceptionWrapper.wrapError(e, "j.by(" + ')');
        }
    }
}
