/*
 * Rebuilds client map state from server data and scene tiles. A region packet in client.inBuffer
 * is parsed in one of two layouts: a fixed window of regions around a centre, or a bit-packed grid
 * of chunk templates. Either way it fills shared static arrays with region ids and cache group ids
 * and passes the header values on to Camera.loadRegion. The minimap pixels for one plane are
 * redrawn from the tile flags and the icon list is rebuilt. An actor's fine position and facing
 * are stepped for the current cycle, and the object definition caches can be emptied. Each method
 * catches RuntimeException and rethrows what HslColour.wrapError builds from it and a short tag.
 */
import java.awt.Image;

public class MapRegionLoader {

   static int hashSeed;
   boolean flagged;

   static SocketStream cacheStore;
   static int[] sharedValues;

   String label;
   int width;
   int index;
   String text;

   public static final int MAX_REGION_INDEX = 51;
   boolean dirty;
   protected static Image cachedImage;
   public static final int COLOR_RED_MAX = 195;
   public static final int COLOR_GREEN_MAX = 88;
   public static final int COLOR_BLUE_MAX = 84;

   MapRegionLoader() {
   }

   /**
    * Empties all four ObjectDefinition caches, so none of their entries from before this call
    * remain.
    */
   public static void clearCaches(byte dummy) {
      try {
         ObjectDefinition.definitionCache.clear();
         ObjectDefinition.modelDataCache.clear();
         ObjectDefinition.animatedModelCache.clear();
         ObjectDefinition.litModelCache.clear();
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, "r.a(" + ')');
      }
   }

   /**
    * Updates an actor's fine position and facing. When client.cycle differs from pendingSteps, a
    * sequence is set and its delay is zero, the position is kept while the current frame still has
    * cycles left; otherwise control falls through to the interpolation. Then stepsTaken is reset
    * and visualId picks the target orientation. A scene value of 4 makes those branches throw or
    * return early, so orientation is then not updated.
    */
   static final void updateActorMovement(LocRenderer model, byte scene) {
      try {
         interpolate: {
            if (client.cycle * 1835440783 != model.pendingSteps * 593131331 && -1 != 230112839 * model.sequenceId) {
               if (scene == 4) {
                  throw new IllegalStateException();
               }
               if (0 == -444307667 * model.sequenceDelay) {
                  if (scene == 4) {
                     throw new IllegalStateException();
                  }
                  // Breaking out here skips the interpolation: the frame at sequenceFrame still
                  // has cycles to run, judged against the modelTypes entry of the loaded sequence
                  // definition.
                  if (1 + 1886866305 * model.sequenceFrameCycle <= HslColour.loadDefinition(230112839 * model.sequenceId, 2081544281).modelTypes[403229925 * model.sequenceFrame]) {
                     break interpolate;
                  }
                  if (scene == 4) {
                     throw new IllegalStateException();
                  }
               }
            }
            // Linear interpolation between the start and end points over the step duration.
            int duration = 593131331 * model.pendingSteps - model.flagMask * 1459660865;
            int elapsed = 1835440783 * client.cycle - model.flagMask * 1459660865;
            // Every start and end coordinate adds the same speedScale term, so the offset survives
            // the weighted average.
            int fromX = model.moveStartX * -2141843328 + -910677440 * model.speedScale;
            int fromY = -910677440 * model.speedScale + model.moveStartY * -1399427456;
            int toX = model.moveEndX * 2120756352 + model.speedScale * -910677440;
            int toY = -910677440 * model.speedScale + 1491273856 * model.moveEndY;
            // Weighted average of the ends: duration 30, elapsed 10, fromX 1000 and toX 1600 give
            // (20*1000 + 10*1600)/30 = 1200 before the final scaling.
            model.fineX = -613462907 * (((duration - elapsed) * fromX + toX * elapsed) / duration);
            model.fineY = (elapsed * toY + fromY * (duration - elapsed)) / duration * -1334870485;
         }
         // Reset on every call that gets here, whether or not the interpolation ran.
         model.stepsTaken = 0;
         // Each visualId from 0 to 3 sets its own fixed target; any other value leaves
         // targetOrientation as it was.
         if (model.visualId * 1772675985 == 0) {
            if (scene == 4) {
               return;
            }
            model.targetOrientation = -1017183232;
         }
         if (model.visualId * 1772675985 == 1) {
            if (scene == 4) {
               throw new IllegalStateException();
            }
            model.targetOrientation = 621708800;
         }
         if (2 == model.visualId * 1772675985) {
            if (scene == 4) {
               throw new IllegalStateException();
            }
            model.targetOrientation = 0;
         }
         if (1772675985 * model.visualId == 3) {
            if (scene == 4) {
               return;
            }
            model.targetOrientation = 1638892032;
         }
         // orientation takes the target in one step, with no turning spread over cycles.
         model.orientation = -2146333067 * model.targetOrientation;
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, "r.ar(" + ')');
      }
   }

   /**
    * Parses a region packet; hasChanged chooses the dynamic layout and is kept in
    * client.dynamicRegion. Both branches size five shared arrays by landscapeCount, fill
    * varpValues, regionFileIds and scratchBuffer in step with index as their shared fill count,
    * then call Camera.loadRegion. Every read advances the buffer, so the read order must match the
    * packet exactly.
    */
   static final void loadMapRegion(boolean hasChanged, int order) {
      try {
         client.dynamicRegion = hasChanged;
         if (!client.dynamicRegion) {
            if (order >= 761076487) {
               throw new IllegalStateException();
            }
            // In this layout the header fields come first, each with its own byte encoding.
            int startX = client.inBuffer.readShortLE(-165414506);
            int startY = client.inBuffer.readShortLEAdj2(-1491969454);
            int currentScenePlane = client.inBuffer.readByteComplementG(0);
            int endX = client.inBuffer.readShortLEAdj();
            int endY = client.inBuffer.readUnsignedByteNeg((short) 0);
            // The rest of the packet holds four 4-byte ints per region, so the bytes left divided
            // by 16 give the region count.
            int landscapeCount = (client.packetSize * -1597710331 - client.inBuffer.position * -893670275) / 16;
            SceneObjectTables.regionPositions = new int[landscapeCount][4];

            for (int i = 0; i < landscapeCount; i++) {
               if (order >= 761076487) {
                  throw new IllegalStateException();
               }
               for (int j = 0; j < 4; j++) {
                  if (order >= 761076487) {
                     return;
                  }
                  // Each row of regionPositions receives one region's four ints in packet order.
                  SceneObjectTables.regionPositions[i][j] = client.inBuffer.readInt();
               }
            }

            SaveData.varpValues = new int[landscapeCount];
            ThreadUtil.regionFileIds = new int[landscapeCount];
            ArchiveStore.scratchBuffer = new int[landscapeCount];
            // These byte arrays only get their outer length here; every row stays null.
            ModelRenderable.regionBytes = new byte[landscapeCount][];
            RegionStore.regionBytes = new byte[landscapeCount][];
            // bypass is set when startY/8 is 48 or 49 and endX/8 is 48, or when startY/8 is 48 and
            // endX/8 is 148; it removes some cells from the window below.
            boolean bypass = false;
            check: {
               if (startY / 8 != 48) {
                  if (startY / 8 != 49) {
                     break check;
                  }
                  if (order >= 761076487) {
                     throw new IllegalStateException();
                  }
               }
               if (48 == endX / 8) {
                  if (order >= 761076487) {
                     return;
                  }
                  bypass = true;
               }
            }
            if (startY / 8 == 48 && 148 == endX / 8) {
               bypass = true;
            }
            int index = 0;

            // Walks the cells within 6 units of startY and endX, divided by 8: startY 400 and endX
            // 392 give i 49 to 50 and j 48 to 49, four cells, and i 49, j 48 packs to 12592.
            for (int i = (startY - 6) / 8; i <= (6 + startY) / 8; ++i) {
               for (int j = (endX - 6) / 8; j <= (endX + 6) / 8; ++j) {
                  int landId = j + (i << 8);
                  // With bypass set, cells with j 49, 147 or 149, cells with i 50, and the cell i
                  // 49, j 47 are skipped, so index stays below the full window size.
                  if (bypass) {
                     if (order >= 761076487) {
                        throw new IllegalStateException();
                     }
                     if (49 == j) {
                        continue;
                     }
                     if (order >= 761076487) {
                        throw new IllegalStateException();
                     }
                     if (149 == j) {
                        continue;
                     }
                     if (order >= 761076487) {
                        return;
                     }
                     if (147 == j) {
                        continue;
                     }
                     if (order >= 761076487) {
                        throw new IllegalStateException();
                     }
                     if (50 == i) {
                        continue;
                     }
                     if (49 == i) {
                        if (order >= 761076487) {
                           return;
                        }
                        if (j == 47) {
                           if (order >= 761076487) {
                              throw new IllegalStateException();
                           }
                           continue;
                        }
                     }
                  }
                  SaveData.varpValues[index] = landId;
                  // Group ids are found by name, m or l followed by the cell coordinates, as in
                  // m49_48 and l49_48.
                  ThreadUtil.regionFileIds[index] = BufferedFile.cacheIndex.getGroupId("m" + i + "_" + j, -1801902035);
                  ArchiveStore.scratchBuffer[index] = BufferedFile.cacheIndex.getGroupId("l" + i + "_" + j, -1937016132);
                  index++;
               }
            }

            // Receives the header values read above.
            Camera.loadRegion(startY, endX, startX, endY, currentScenePlane, 2005880018);
         } else {
            // Dynamic layout: two header fields, a bit-packed 4 by 13 by 13 template grid, region
            // data, then three more header fields.
            int startY = client.inBuffer.readShortLEAdj2(-1149758293);
            int currentScenePlane = client.inBuffer.readUnsignedByteNeg((short) 0);
            client.inBuffer.markPosition(-511234237);
            for (int i = 0; i < 4; ++i) {
               if (761076487 <= order) {
                  throw new IllegalStateException();
               }
               for (int j = 0; j < 13; ++j) {
                  if (761076487 <= order) {
                     throw new IllegalStateException();
                  }
                  for (int k = 0; k < 13; ++k) {
                     if (761076487 <= order) {
                        throw new IllegalStateException();
                     }
                     // Each cell costs one presence bit plus 26 template bits when present; absent
                     // cells store -1 so the second pass can skip them.
                     int present = client.inBuffer.readBits(1, -366250102);
                     if (present == 1) {
                        if (761076487 <= order) {
                           throw new IllegalStateException();
                        }
                        client.regionTemplates[i][j][k] = client.inBuffer.readBits(26, -1180428891);
                     } else {
                        client.regionTemplates[i][j][k] = -1;
                     }
                  }
               }
            }

            // Must come after the last bit read and before the int reads below, which continue
            // from the buffer position.
            client.inBuffer.alignWrite();
            int landscapeCount = (client.packetSize * -1597710331 - client.inBuffer.position * -893670275) / 16;
            SceneObjectTables.regionPositions = new int[landscapeCount][4];

            for (int i = 0; i < landscapeCount; i++) {
               if (order >= 761076487) {
                  return;
               }
               for (int j = 0; j < 4; j++) {
                  if (order >= 761076487) {
                     throw new IllegalStateException();
                  }
                  SceneObjectTables.regionPositions[i][j] = client.inBuffer.readInt();
               }
            }

            // Unlike the fixed layout, these header fields follow the region data.
            int endX = client.inBuffer.readByteComplementG(0);
            int extraValue = client.inBuffer.readByteComplementG(0);
            int endY = client.inBuffer.readShort(2099524036);
            SaveData.varpValues = new int[landscapeCount];
            ThreadUtil.regionFileIds = new int[landscapeCount];
            ArchiveStore.scratchBuffer = new int[landscapeCount];
            ModelRenderable.regionBytes = new byte[landscapeCount][];
            RegionStore.regionBytes = new byte[landscapeCount][];
            int index = 0;

            for (int i = 0; 4 > i; ++i) {
               if (761076487 <= order) {
                  return;
               }
               for (int j = 0; j < 13; ++j) {
                  if (761076487 <= order) {
                     throw new IllegalStateException();
                  }
                  for (int k = 0; k < 13; ++k) {
                     if (761076487 <= order) {
                        throw new IllegalStateException();
                     }
                     boolean isNew = true;
                     int landId = client.regionTemplates[i][j][k];
                     if (landId != -1) {
                        if (761076487 <= order) {
                           throw new IllegalStateException();
                        }
                        // Bits 14 to 23 and bits 3 to 13 of the template give two coordinates
                        // which, divided by 8, form the id with the first in the high byte: 400
                        // and 800 give (50 << 8) + 100 = 12900.
                        int regionId = (landId >> 3 & 0x7ff) / 8 + ((landId >> 14 & 0x3ff) / 8 << 8);
                        // Skip regions that are already listed.
                        for (int x = 0; x < index; x++) {
                           // The scan covers only entries filled so far, so each region id is
                           // listed once however many chunks share it.
                           if (regionId == SaveData.varpValues[x]) {
                              if (761076487 <= order) {
                                 throw new IllegalStateException();
                              }
                              isNew = false;
                              break;
                           }
                        }
                        if (isNew) {
                           if (761076487 <= order) {
                              return;
                           }
                           SaveData.varpValues[index] = regionId;
                           // Splits the id back into its two bytes, so 12900 yields the names
                           // m50_100 and l50_100.
                           int x = regionId >> 8 & 255;
                           int y = regionId & 255;
                           ThreadUtil.regionFileIds[index] = BufferedFile.cacheIndex.getGroupId("m" + x + "_" + y, -2107749508);
                           ArchiveStore.scratchBuffer[index] = BufferedFile.cacheIndex.getGroupId("l" + x + "_" + y, -1779871905);
                           index++;
                        }
                     }
                  }
               }
            }
            Camera.loadRegion(startY, endY, extraValue, currentScenePlane, endX, 2075026337);
         }
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, "r.aq(" + ')');
      }
   }

   /**
    * Redraws the minimap for one plane into SquareTransform.table.pixels and rebuilds the icon
    * list. Tiles 1 to 102 on both axes are drawn twice, first with drawTile and then, after bind,
    * with paintMinimapTile in a random tint. A tile is drawn when its flags on this plane have
    * neither 8 nor 16 set, and for planes below 3 a tile flagged 8 on the plane above is drawn
    * after it.
    */
   static final void buildMinimapTiles(int plane, int order) {
      try {
         int[] pixels = SquareTransform.table.pixels;
         int length = pixels.length;

         int row;
         for (row = 0; row < length; ++row) {
            if (-1739012215 == order) {
               throw new IllegalStateException();
            }
            // Clearing first leaves every undrawn tile at 0.
            pixels[row] = 0;
         }

         for (row = 1; row < 103; ++row) {
            if (-1739012215 == order) {
               throw new IllegalStateException();
            }
            // Offsets move 2048 per tile row and 4 per tile, with rows running bottom up: row 1
            // starts at 24628 + 102*2048 = 233524, row 102 at 26676.
            int offset = 24628 + (103 - row) * 512 * 4;

            for (int i = 1; i < 103; ++i) {
               if (-1739012215 == order) {
                  return;
               }
               if ((MapLoader.tileFlags[plane][i][row] & 24) == 0) {
                  if (-1739012215 == order) {
                     throw new IllegalStateException();
                  }
                  SaveData.settingsStore.drawTile(pixels, offset, 512, plane, i, row);
               }

               if (plane < 3) {
                  if (-1739012215 == order) {
                     throw new IllegalStateException();
                  }
                  if (0 != (MapLoader.tileFlags[plane + 1][i][row] & 8)) {
                     SaveData.settingsStore.drawTile(pixels, offset, 512, plane + 1, i, row);
                  }
               }

               offset += 4;
            }
         }

         // Each channel is 238 plus a random offset from -10 to 9, so 228 to 247; the + and - bind
         // before the shift, which places it in its byte.
         int r = 238 + (int) (Math.random() * 20.0D) - 10 << 16;
         int g = 238 + (int) (Math.random() * 20.0D) - 10 << 8;
         int b = 238 + (int) (Math.random() * 20.0D) - 10;
         int colour = r + g + b;
         // A separate draw from the same range, shifted like r.
         int hsl = 238 + (int) (Math.random() * 20.0D) - 10 << 16;
         // Bound between the drawTile pass and the paintMinimapTile pass.
         SquareTransform.table.bind();

         int x;
         int y;
         for (y = 1; y < 103; ++y) {
            if (-1739012215 == order) {
               throw new IllegalStateException();
            }
            for (x = 1; x < 103; ++x) {
               if (-1739012215 == order) {
                  throw new IllegalStateException();
               }
               if ((MapLoader.tileFlags[plane][x][y] & 24) == 0) {
                  if (-1739012215 == order) {
                     return;
                  }
                  MapLoader.paintMinimapTile(plane, x, y, colour, hsl, -631136289);
               }

               if (plane < 3) {
                  if (-1739012215 == order) {
                     throw new IllegalStateException();
                  }
                  if ((MapLoader.tileFlags[plane + 1][x][y] & 8) != 0) {
                     if (-1739012215 == order) {
                        throw new IllegalStateException();
                     }
                     MapLoader.paintMinimapTile(plane + 1, x, y, colour, hsl, 1071180687);
                  }
               }
            }
         }

         // The icon list is rebuilt from zero by scanning all 104 by 104 tiles of the plane
         // indexed by ClientHelper.hoverTimer.
         client.iconCount = 0;

         for (x = 0; x < 104; ++x) {
            for (y = 0; y < 104; ++y) {
               if (-1739012215 == order) {
                  return;
               }
               int packed = SaveData.settingsStore.getFloorDecorationTag(-991355777 * ClientHelper.hoverTimer, x, y);
               // A zero tag means no floor decoration; otherwise bits 14 to 28 pick the definition
               // whose minimapIcon is the icon type, and negative types add no icon.
               if (packed != 0) {
                  if (-1739012215 == order) {
                     throw new IllegalStateException();
                  }
                  int type = SceneUtils.loadDefinition(packed >> 14 & 32767, -749946159).minimapIcon * 107962833;
                  if (type >= 0) {
                     int locX = x;
                     int locY = y;
                     // Types 22, 29, 34, 36, 46, 47 and 48 keep the icon on its own tile; all
                     // other types are nudged below.
                     if (22 != type) {
                        if (-1739012215 == order) {
                           throw new IllegalStateException();
                        }
                        if (type != 29) {
                           if (-1739012215 == order) {
                              throw new IllegalStateException();
                           }
                           if (type != 34) {
                              if (-1739012215 == order) {
                                 throw new IllegalStateException();
                              }
                              if (type != 36 && 46 != type) {
                                 if (-1739012215 == order) {
                                    throw new IllegalStateException();
                                 }
                                 if (type != 47 && type != 48) {
                                    if (-1739012215 == order) {
                                       throw new IllegalStateException();
                                    }
                                    int[][] collision = client.collisionMaps[-991355777 * ClientHelper.hoverTimer].flags;

                                    // Randomly nudge the icon around its tile, staying off blocked tiles.
                                    for (int step = 0; step < 10; ++step) {
                                       if (-1739012215 == order) {
                                          return;
                                       }
                                       // Each of ten steps tries one random direction; it moves
                                       // only if the icon stays within 3 tiles of its source,
                                       // inside 0 to 103, and the target tile's collision flags
                                       // under that direction's mask are all clear.
                                       int dirX = (int) (Math.random() * 4.0);
                                       if (dirX == 0) {
                                          if (-1739012215 == order) {
                                             return;
                                          }
                                          if (locX > 0) {
                                             if (-1739012215 == order) {
                                                throw new IllegalStateException();
                                             }
                                             if (locX > x - 3) {
                                                if (-1739012215 == order) {
                                                   return;
                                                }
                                                if (0 == (collision[locX - 1][locY] & 0x12c0108)) {
                                                   if (-1739012215 == order) {
                                                      throw new IllegalStateException();
                                                   }
                                                   --locX;
                                                }
                                             }
                                          }
                                       }

                                       if (dirX == 1) {
                                          if (-1739012215 == order) {
                                             throw new IllegalStateException();
                                          }

                                          if (locX < 103) {
                                             if (-1739012215 == order) {
                                                return;
                                             }

                                             if (locX < x + 3) {
                                                if (-1739012215 == order) {
                                                   return;
                                                }

                                                if (0 == (collision[locX + 1][locY] & 0x12c0180)) {
                                                   if (-1739012215 == order) {
                                                      throw new IllegalStateException();
                                                   }
                                                   ++locX;
                                                }
                                             }
                                          }
                                       }

                                       if (2 == dirX && locY > 0 && locY > y - 3 && 0 == (collision[locX][locY - 1] & 0x12c0102)) {
                                          if (-1739012215 == order) {
                                             throw new IllegalStateException();
                                          }
                                          --locY;
                                       }

                                       if (3 == dirX) {
                                          if (-1739012215 == order) {
                                             throw new IllegalStateException();
                                          }

                                          if (locY < 103) {
                                             if (-1739012215 == order) {
                                                throw new IllegalStateException();
                                             }

                                             if (locY < y + 3 && 0 == (collision[locX][locY + 1] & 0x12c0120)) {
                                                if (-1739012215 == order) {
                                                   throw new IllegalStateException();
                                                }
                                                ++locY;
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }

                     // Stores the type's shape and the nudged position at the current count, then
                     // updates the count.
                     client.iconShapes[1260429413 * client.iconCount] = Model3.shapes[type];
                     client.iconX[1260429413 * client.iconCount] = locX;
                     client.iconY[1260429413 * client.iconCount] = locY;
                     client.iconCount -= 288288403;
                  }
               }
            }
         }
         ModelRenderable.frameBuffer.fillAll((byte) 3);
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, "r.ba(" + ')');
      }
   }

    static int[] regionKeys;
}
