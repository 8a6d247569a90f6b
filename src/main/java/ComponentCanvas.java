/*
 * A Canvas that hands all its painting to another AWT component, plus two static helpers. paint,
 * update and their extra variants each forward the Graphics to the wrapped component's paint or
 * update. renderTiles clears one flag bit over an 8x8 tile area, then reads a full four-level,
 * 64x64 tile stream but places only one rotated 8x8 chunk. setSources stores two archive stores in
 * KitDefinition's static fields.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

public final class ComponentCanvas extends Canvas {
   static int nativeY;
   static int nativeX;
   static final int VALUE_55 = 55;
   public static final int VALUE_56 = 56;
   static final int VALUE_35 = 35;
   public static final int VALUE_94 = 94;
   public static final int VALUE_205 = 205;
   static final int VALUE_1002 = 1002;
   /**
    * Receives every paint and update call. It is set once by the constructor and must be non-null
    * before the canvas is painted.
    */
   Component wrapped;
   public static final int FRAME_FLAG = 256;
   static SoundStream sharedState;

   ComponentCanvas(Component wrapped) {
      try {
         this.wrapped = wrapped;
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bz.<init>()");
      }
   }

   @Override
   public final void paint(Graphics graphics) {
      try {
         // Errors from the wrapped component are rethrown through HslColour.wrapError with a
         // method tag.
         this.wrapped.paint(graphics);
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bz.paint()");
      }
   }

   @Override
   public final void update(Graphics graphics) {
      try {
         this.wrapped.update(graphics);
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bz.update()");
      }
   }

   /**
    * Forwards like paint but without the error wrapping, so exceptions reach the caller unchanged.
    */
   public final void paintBuffer(Graphics graphics) {
      this.wrapped.paint(graphics);
   }

   static final void renderTiles(byte[] data, int plane, int baseX, int baseY, int sourcePlane, int chunkX, int chunkY, int rotation, CollisionMap[] maps, int guard) {
      try {
         for(int offsetX = 0; offsetX < 8; ++offsetX) {
            for(int offsetY = 0; offsetY < 8; ++offsetY) {
               // Only tiles with coordinates 1 to 102 on both axes are changed, so tiles at 0, at
               // 103 and beyond keep their flags.
               if(baseX + offsetX > 0) {
                  if(guard >= 799628967) {
                     throw new IllegalStateException();
                  }

                  if(baseX + offsetX < 103) {
                     if(guard >= 799628967) {
                        throw new IllegalStateException();
                     }

                     if(baseY + offsetY > 0) {
                        if(guard >= 799628967) {
                           throw new IllegalStateException();
                        }

                        if(baseY + offsetY < 103) {
                           if(guard >= 799628967) {
                              return;
                           }

                           // -16777217 is ~0x1000000, so this clears bit 24 of the tile's flags
                           // and leaves the other bits as they are.
                           maps[plane].flags[baseX + offsetX][baseY + offsetY] &= -16777217;
                        }
                     }
                  }
               }
            }
         }

         PacketBuffer buffer = new PacketBuffer(data);

         // The stream holds 4 levels of 64x64 tiles in level, x, y order. Every tile must be read,
         // even when unused, so the buffer stays aligned for the tiles that follow.
         for(int level = 0; level < 4; ++level) {
            if(guard >= 799628967) {
               throw new IllegalStateException();
            }

            for(int tileX = 0; tileX < 64; ++tileX) {
               if(guard >= 799628967) {
                  return;
               }

               for(int tileY = 0; tileY < 64; ++tileY) {
                  if(guard >= 799628967) {
                     throw new IllegalStateException();
                  }

                  // Only the 8x8 chunk on the source plane is placed; every other tile is read and discarded.
                  if(sourcePlane == level) {
                     if(guard >= 799628967) {
                        throw new IllegalStateException();
                     }

                     if(tileX >= chunkX) {
                        if(guard >= 799628967) {
                           throw new IllegalStateException();
                        }

                        if(tileX < chunkX + 8) {
                           if(guard >= 799628967) {
                              throw new IllegalStateException();
                           }

                           if(tileY >= chunkY) {
                              if(guard >= 799628967) {
                                 throw new IllegalStateException();
                              }

                              if(tileY < chunkY + 8) {
                                 if(guard >= 799628967) {
                                    throw new IllegalStateException();
                                 }

                                 // tileX & 7 and tileY & 7 give the position inside the chunk;
                                 // this equals tileX - chunkX only when chunkX and chunkY are
                                 // multiples of 8. For example, tileX 19 gives 3. The rotated
                                 // offset is added to baseX and baseY on the target plane.
                                 MapLoader.readTileData(buffer, plane, baseX + ObjectDefinition4.rotateTileX(tileX & 7, tileY & 7, rotation, 570860035), baseY + SceneUtils.rotateIndex(tileX & 7, tileY & 7, rotation, (short)2541), 0, 0, rotation);
                                 continue;
                              }
                           }
                        }
                     }
                  }

                  // All other tiles still go through readTileData with level 0 and coordinates -1,
                  // so the buffer moves past their data.
                  MapLoader.readTileData(buffer, 0, -1, -1, 0, 0, 0);
               }
            }
         }
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bz.b()");
      }
   }

   /**
    * The remaining paint and update variants forward directly to the wrapped component with no
    * error wrapping.
    */
   public final void paintGraphics(Graphics graphics) {
      this.wrapped.paint(graphics);
   }

   public final void updateGraphics(Graphics graphics) {
      this.wrapped.update(graphics);
   }

   public final void updateBuffer(Graphics graphics) {
      this.wrapped.update(graphics);
   }

   public final void paintCanvas(Graphics graphics) {
      this.wrapped.paint(graphics);
   }

   public final void updateDisplay(Graphics graphics) {
      this.wrapped.update(graphics);
   }

   public final void paintDisplay(Graphics graphics) {
      this.wrapped.paint(graphics);
   }

   public final void updateCanvas(Graphics graphics) {
      this.wrapped.update(graphics);
   }

   public static void setSources(ArchiveStore indexLoader, ArchiveStore modelLoader, byte guard) {
      try {
         KitDefinition.indexLoader = indexLoader;
         KitDefinition.modelLoader = modelLoader;
         // indexLoader must be assigned first because this line reads the file count of group 3
         // through that static field; the count multiplied by a constant becomes archiveVersion.
         KitDefinition.archiveVersion = KitDefinition.indexLoader.getFileCountChecked(3, 1855036633) * 1823142297;
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bz.v()");
      }
   }
}
