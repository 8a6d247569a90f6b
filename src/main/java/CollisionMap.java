/**
 * Keeps a grid of per-tile bit flags for walls and blocked areas, and answers movement and reach
 * questions against it. The builders turn world coordinates into array indices by subtracting the
 * scaled origins, then set bits through setFlag or clear them through clearFlag. An edge wall gets
 * a bit on each of the two tiles it separates, and the extended variants repeat every bit shifted
 * left by nine. The queries read only the source tile, so a wall written on one side blocks steps
 * from that side alone. The constructor allocates the grid and fills it through resetFlags, and
 * the static loadScript parses a script file into opcode arrays.
 */
public class CollisionMap {
   /**
    * World x of flags column 0. Every coordinate method multiplies originX by a constant and
    * subtracts it from a world x to get the first array index. The constructor sets it to 0, so
    * while it stays 0 the product is 0 and a world x is used directly as the index.
    */
   int originX;

   /**
    * Diagonal bit. Type 1 and 3 walls at rot 0 pair bit 1 on a tile with bit 16 on the tile at
    * x-1, y+1. At rot 2 they set it on the tile at x+1, y-1. Shifted left by nine it becomes 512
    * in the extended layer.
    */
   static final int WALL_NORTH_WEST = 1;
   /**
    * Diagonal bit paired with 64 on the tile at x+1, y+1 for rot 1. For rot 3 it is set on the
    * tile at x-1, y-1. Its extended copy is 2048.
    */
   static final int WALL_NORTH_EAST = 4;
   /**
    * Tested on the source tile when stepping toward x+1. The wall routines set it on the tile at
    * x-1 whenever they set 128 on x, so the same edge is closed from both sides. Its extended copy
    * is 4096.
    */
   static final int WALL_SOUTH_EAST = 8;
   /**
    * Diagonal bit paired with 1 on the tile at x+1, y-1 for rot 2. For rot 0 it is set on the tile
    * at x-1, y+1. Its extended copy is 8192.
    */
   static final int WALL_SOUTH_WEST = 16;
   /**
    * Tested on the source tile when stepping toward y+1. The wall routines pair it with 32 on the
    * tile at y+1. Its extended copy is 1024.
    */
   static final int WALL_NORTH = 2;
   /**
    * Area bit. setFlagsInArea, addAreaFlags and clearAreaFlags write it over whole rectangles, and
    * it is part of every 0x12c01xx mask that canStepToward and canReachDiagonal test.
    */
   static final int BLOCKED = 256;
   int originY;
   /**
    * 131072 is 256 shifted left by nine, so it is the area bit of the extended layer. The area
    * methods add it to 256 when their extended argument is true.
    */
   static final int BRIDGE = 131072;
   public static final int OBJECT_MASK_A = 19661187;
   /**
    * Tested on the source tile when stepping toward x-1. A type 0 wall at rot 0 sets it on the
    * tile and sets 8 on the tile at x-1. Its extended copy is 65536.
    */
   static final int WALL_EAST = 128;
   public static final int OBJECT_MASK_B = 19661064;
   public static final int ROOM_KIND_A = 77;
   /**
    * Held scaled by the constructor. The fills multiply it by -1277815911, the same product that
    * sized the first flags dimension, so their loops reach every column exactly once.
    */
   int width;
   /**
    * Held scaled like width. Multiplying it by 2146815123 gives the same product that sized the
    * second flags dimension, which the fills and most bound checks use as the y limit.
    */
   int height;
   /**
    * Per-tile flags indexed [x][y] in local coordinates. Bits 2, 8, 32 and 128 each stop a step
    * from the tile toward y+1, x+1, y-1 and x-1. Bits 1, 4, 16 and 64 are the diagonal pairs. 256
    * marks an area, and 262144 and 2097152 come from the single-tile markers. Bits 512 to 65536
    * repeat the wall bits shifted left by nine.
    */
   public int[][] flags;
   static final int ROOM_KIND_B = 101;
   public static final int ROOM_KIND_C = 121;
   /**
    * 4096 is 8 shifted left by nine. The extended wall routines write it on the tile at x-1 when
    * they write 65536 on x.
    */
   static final int WALL_CORNER = 4096;
   public static final int ROOM_KIND_D = 58;

   /**
    * Overwrites every tile and discards all walls and areas. Frame tiles get 16777215: a tile is
    * in the frame when x or y is 0, or when it lies within five of the far end. That value has all
    * 24 low bits set, so every flag test on such a tile fails. Interior tiles get 16777216, which
    * is bit 24 alone. With a bound of 10, x 0 and x 5 through 9 are frame and x 1 through 4 are
    * interior.
    */
   public void fillBorderFlags() {
      for (int x = 0; x < width * -1277815911; x++) {
         for (int y = 0; y < 2146815123 * height; y++) {
            if (x != 0 && y != 0 && (x < width * -1277815911 - 5) && y < 2146815123 * height - 5) {
               this.flags[x][y] = 16777216;
            } else {
               this.flags[x][y] = 16777215;
            }
         }
      }
   }

   /**
    * Does the same frame and interior fill as fillBorderFlags, written as nested tests. Despite
    * its name, the outer variable y walks the first index, which is bounded by width. A guard at
    * or below -1486315915 throws or returns before the fill ends. The constructor passes
    * -150088688, which is above that cutoff, so the fill completes.
    */
   public void resetFlags(int guard) {
      try {
         for (int y = 0; y < width * -1277815911; y++) {
            if (guard <= -1486315915) {
               throw new IllegalStateException();
            }
            for (int x = 0; x < 2146815123 * height; x++) {
               if (y != 0) {
                  if (guard <= -1486315915) {
                     throw new IllegalStateException();
                  }
                  if (x != 0) {
                     if (guard <= -1486315915) {
                        return;
                     }
                     if (y < width * -1277815911 - 5) {
                        if (x < 2146815123 * height - 5) {
                           // An interior tile is assigned here, and continue skips the frame
                           // assignment below.
                           this.flags[y][x] = 16777216;
                           continue;
                        }
                        if (guard <= -1486315915) {
                           throw new IllegalStateException();
                        }
                     }
                  }
               }
               // Reached whenever any interior test fails: y or x is zero, or the tile lies within
               // five of a far edge. So every such tile gets the value with all 24 low bits set.
               this.flags[y][x] = 16777215;
            }
         }
      } catch (RuntimeException e) {
         // Any runtime failure, such as an index past the array, is rethrown as the exception
         // HslColour.wrapError builds from it and this label.
         throw HslColour.wrapError(e, new StringBuilder().append("fs.v(").append(')').toString());
      }
   }

   /**
    * Same fill as fillBorderFlags. The frame gets 16777215 and the interior 16777216, and every
    * wall and area bit is lost.
    */
   public void fillEdgeFlags() {
      for (int x = 0; x < width * -1277815911; x++) {
         for (int y = 0; y < 2146815123 * height; y++) {
            if (x != 0 && y != 0 && x < width * -1277815911 - 5 && y < 2146815123 * height - 5) {
               this.flags[x][y] = 16777216;
            } else {
               this.flags[x][y] = 16777215;
            }
         }
      }
   }

   /**
    * ORs 256, or 256 plus 131072 when extended, onto every tile of a width by height rectangle
    * that starts at world (x, y). Tiles that fall outside the grid are skipped rather than
    * failing. The width and height parameters shadow the fields, so the bounds read this.width and
    * this.height. A guard of -1887450783 throws before any tile changes.
    */
   public void setFlagsInArea(int x, int y, int width, int height, boolean extended, int guard) {
      try {
         int flagValue = 256;
         if (extended) {
            if (guard == -1887450783) {
               throw new IllegalStateException();
            }

            // Adding 131072 puts the area mark into the extended layer too, so an extended
            // rectangle carries 131328 on each tile.
            flagValue += 131072;
         }

         // World to local conversion. The scaled origins are subtracted, and with zero origins the
         // local value equals the world value.
         int localX = x - 1840251369 * originX;
         int localY = y - originY * 1874632495;
         for (int tx = localX; tx < localX + width; tx++) {
            if (guard == -1887450783) {
               throw new IllegalStateException();
            }
            // Negative columns are skipped, not clipped into range. With a local x of -2 and a
            // width of 4 only columns 0 and 1 are marked.
            if (tx >= 0) {
               if (guard == -1887450783) {
                  throw new IllegalStateException();
               }
               if (tx < -1277815911 * this.width) {
                  if (guard == -1887450783) {
                     throw new IllegalStateException();
                  }
                  for (int ty = localY; ty < localY + height; ty++) {
                     if (guard == -1887450783) {
                        throw new IllegalStateException();
                     }
                     if (ty >= 0) {
                        if (guard == -1887450783) {
                           throw new IllegalStateException();
                        }
                        if (ty < 2146815123 * this.height) {
                           // setFlag ORs, so bits already on the tile, walls included, survive.
                           this.setFlag(tx, ty, flagValue, (byte) 91);
                        }
                     }
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.b(").append(')').toString());
      }
   }

   /**
    * ORs bit 2097152 onto one tile at world (x, y) with no bounds test. A coordinate outside the
    * grid raises an index exception, which the catch rewraps. This bit is among those the
    * 0x12c01xx masks of canStepToward test.
    */
   public void markTileOccupied(int x, int y, int unused) {
      try {
         int localX = x - 1840251369 * originX;
         int localY = y - originY * 1874632495;
         this.flags[localX][localY] |= 2097152;
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.i(").append(')').toString());
      }
   }

   /**
    * Decides whether one step from (fromX, fromY) to an orthogonal neighbour passes for object
    * types 6, 7 and 8. Only the source tile's bits are read: stepping toward x-1 needs bit 128
    * clear, toward x+1 bit 8, toward y+1 bit 2 and toward y-1 bit 32. Equal endpoints return true
    * before any array access. A diagonal or distant target, or any other type, gives false.
    */
   public boolean canMoveFrom(int fromX, int fromY, int toX, int toY, int type, int rot) {
      if (fromX == toX && fromY == toY) {
         return true;
      }
      // Both endpoints are converted, but only the source indices are used to read flags. The
      // target is compared for adjacency only, so a target just outside the grid needs no valid
      // index.
      int lfx = fromX - 1840251369 * originX;
      int lfy = fromY - originY * 1874632495;
      int ltx = toX - 1840251369 * originX;
      int lty = toY - 1874632495 * originY;
      if (6 == type || type == 7) {
         if (type == 7) {
            // Type 7 uses the opposite rotation. + binds tighter than &, so (rot + 2) & 3 maps 0
            // to 2, 1 to 3, 2 to 0 and 3 to 1. For example rot 3 becomes 5 & 3 = 1.
            rot = rot + 2 & 3;
         }
         // rot 0 opens the x-1 side, checked against bit 128, and the y+1 side, checked against
         // bit 2.
         if (rot == 0) {
            if (lfx == 1 + ltx && lty == lfy && 0 == (this.flags[lfx][lfy] & WALL_EAST)) {
               return true;
            }
            if (lfx == ltx && lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2)) {
               return true;
            }
         } else if (rot == 1) {
            // rot 1 opens the x+1 side, checked against bit 8, and the y+1 side, checked against
            // bit 2.
            if (lfx == ltx - 1 && lfy == lty && (this.flags[lfx][lfy] & 8) == 0) {
               return true;
            }
            if (ltx == lfx && (lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2))) {
               return true;
            }
         } else if (rot == 2) {
            // rot 2 opens the x+1 side, checked against bit 8, and the y-1 side, checked against
            // bit 32.
            if (lfx == ltx - 1 && lty == lfy && (this.flags[lfx][lfy] & 8) == 0) {
               return true;
            }
            if (ltx == lfx && lfy == lty + 1 && 0 == (this.flags[lfx][lfy] & 32)) {
               return true;
            }
         } else if (rot == 3) {
            // rot 3 opens the x-1 side, checked against bit 128, and the y-1 side, checked against
            // bit 32.
            if (ltx + 1 == lfx && lfy == lty && 0 == (this.flags[lfx][lfy] & WALL_EAST)) {
               return true;
            }
            if (ltx == lfx && lty + 1 == lfy && (this.flags[lfx][lfy] & 32) == 0) {
               return true;
            }
         }
      }
      // Type 8 opens all four sides, each gated by its own bit on the source tile. For example,
      // from (4, 4) to (4, 3) passes when bit 32 of tile (4, 4) is clear.
      if (8 == type) {
         if (lfx == ltx && (lty + 1 == lfy && 0 == (this.flags[lfx][lfy] & 32))) {
            return true;
         }
         if (ltx == lfx && (lfy == lty - 1 && (this.flags[lfx][lfy] & 2) == 0)) {
            return true;
         }
         if (lfx == ltx - 1 && lfy == lty && 0 == (this.flags[lfx][lfy] & 8)) {
            return true;
         }
         if (lfx == 1 + ltx && lfy == lty && (this.flags[lfx][lfy] & WALL_EAST) == 0) {
            return true;
         }
      }
      // Reached for types other than 6, 7 and 8, for a rot outside 0 to 3 on type 6, for targets
      // that are not an open side, and when the gating bit is set.
      return false;
   }

   /**
    * Applies the same rules as canMoveFrom for types 6, 7 and 8. Each step is preceded by a test
    * that throws when guard is -766325320, and any other guard gives the plain result. An index
    * failure from a source outside the grid is rethrown through wrapError.
    */
   public boolean canMoveFromChecked(int fromX, int fromY, int toX, int toY, int type, int rot, int guard) {
      try {
         // Matching endpoints return true without touching the grid, as in canMoveFrom, so even an
         // off-grid position reports it can stay put.
         if (fromX == toX) {
            if (guard == -766325320) {
               throw new IllegalStateException();
            }
            if (fromY == toY) {
               if (guard == -766325320) {
                  throw new IllegalStateException();
               }
               return true;
            }
         }
         int lfx = fromX - originX * 1840251369;
         int lfy = fromY - originY * 1874632495;
         int ltx = toX - originX * 1840251369;
         int lty = toY - 1874632495 * originY;
         // Types other than 6 and 7 leave this block through the break, straight to the type 8
         // tests. Type 6 skips the rotation and type 7 rotates by two.
         label585:
         {
            if (6 != type) {
               if (type != 7) {
                  break label585;
               }
               if (guard == -766325320) {
                  throw new IllegalStateException();
               }
            }
            if (type == 7) {
               // Same mapping as in canMoveFrom: the rotation is turned by half a turn and kept
               // within 0 to 3.
               rot = rot + 2 & 3;
            }
            if (rot == 0) {
               if (guard == -766325320) {
                  throw new IllegalStateException();
               }
               if (lfx == 1 + ltx) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  if (lty == lfy && 0 == (this.flags[lfx][lfy] & WALL_EAST)) {
                     if (guard == -766325320) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
               if (lfx == ltx && lty - 1 == lfy) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  if (0 == (this.flags[lfx][lfy] & 2)) {
                     if (guard == -766325320) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
            } else if (rot == 1) {
               if (guard == -766325320) {
                  throw new IllegalStateException();
               }
               if (lfx == ltx - 1) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  if (lfy == lty) {
                     if (guard == -766325320) {
                        throw new IllegalStateException();
                     }
                     if ((this.flags[lfx][lfy] & 8) == 0) {
                        if (guard == -766325320) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
               if (ltx == lfx) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  if (lty - 1 == lfy) {
                     if (guard == -766325320) {
                        throw new IllegalStateException();
                     }
                     if (0 == (this.flags[lfx][lfy] & 2)) {
                        return true;
                     }
                  }
               }
            } else if (rot == 2) {
               if (lfx == ltx - 1 && lty == lfy) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  if ((this.flags[lfx][lfy] & 8) == 0) {
                     if (guard == -766325320) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
               if (ltx == lfx && lfy == lty + 1) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  if (0 == (this.flags[lfx][lfy] & 32)) {
                     return true;
                  }
               }
            } else if (rot == 3) {
               if (guard == -766325320) {
                  throw new IllegalStateException();
               }
               if (ltx + 1 == lfx) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  if (lfy == lty) {
                     if (guard == -766325320) {
                        throw new IllegalStateException();
                     }
                     if (0 == (this.flags[lfx][lfy] & WALL_EAST)) {
                        if (guard == -766325320) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
               if (ltx == lfx) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  if (lty + 1 == lfy) {
                     if (guard == -766325320) {
                        throw new IllegalStateException();
                     }
                     if ((this.flags[lfx][lfy] & 32) == 0) {
                        if (guard == -766325320) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
            }
         }
         // Type 8 checks y-1 against bit 32, y+1 against bit 2, x+1 against bit 8 and x-1 against
         // bit 128, always on the source tile.
         if (8 == type) {
            if (guard == -766325320) {
               throw new IllegalStateException();
            }
            if (lfx == ltx) {
               if (guard == -766325320) {
                  throw new IllegalStateException();
               }
               if (lty + 1 == lfy) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  if (0 == (this.flags[lfx][lfy] & 32)) {
                     return true;
                  }
               }
            }
            if (ltx == lfx) {
               if (guard == -766325320) {
                  throw new IllegalStateException();
               }
               if (lfy == lty - 1) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  if ((this.flags[lfx][lfy] & 2) == 0) {
                     if (guard == -766325320) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
            }
            if (lfx == ltx - 1) {
               if (guard == -766325320) {
                  throw new IllegalStateException();
               }
               if (lfy == lty && 0 == (this.flags[lfx][lfy] & 8)) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  return true;
               }
            }
            if (lfx == 1 + ltx) {
               if (guard == -766325320) {
                  throw new IllegalStateException();
               }
               if (lfy == lty && (this.flags[lfx][lfy] & WALL_EAST) == 0) {
                  if (guard == -766325320) {
                     throw new IllegalStateException();
                  }
                  return true;
               }
            }
         }
         // No open side matched, or the type is not 6, 7 or 8.
         return false;
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.a(").append(')').toString());
      }
   }

   /**
    * Clears wall bits for the wall that type and rot describe at world (x, y). It removes the bit
    * on this tile and the opposite bit on the tile across the wall, and when extended it clears
    * the same bits shifted left by nine. Type 0 clears one side pair, types 1 and 3 one diagonal
    * pair, and type 2 two side pairs. The guard must equal -1031612070: in many branches any other
    * value throws or returns, leaving earlier changes in place.
    */
   public void addWallFlags(int x, int y, int type, int rot, boolean extended, int guard) {
      try {
         int lx = x - 1840251369 * originX;
         int ly = y - originY * 1874632495;
         if (0 == type) {
            // rot 0 clears bit 128 here and bit 8 on the tile at x-1, the two faces of the side
            // between them.
            if (0 == rot) {
               if (guard != -1031612070) {
                  throw new IllegalStateException();
               }
               this.clearFlag(lx, ly, WALL_EAST, -467728034);
               this.clearFlag(lx - 1, ly, 8, -786537387);
            }

            // rot 1 clears bit 2 here and bit 32 on the tile at y+1.
            if (rot == 1) {
               this.clearFlag(lx, ly, 2, -1342336580);
               this.clearFlag(lx, ly + 1, 32, -1297692927);
            }

            // rot 2 clears bit 8 here and bit 128 on the tile at x+1.
            if (rot == 2) {
               this.clearFlag(lx, ly, 8, -210503664);
               this.clearFlag(lx + 1, ly, WALL_EAST, 1384851241);
            }

            // rot 3 clears bit 32 here and bit 2 on the tile at y-1.
            if (rot == 3) {
               this.clearFlag(lx, ly, 32, -1639349029);
               this.clearFlag(lx, ly - 1, 2, 1986221764);
            }
         }

         label1017:
         {
            // Only types 1 and 3 reach the diagonal clears below. With the expected guard any
            // other type breaks out to the type 2 test. With another guard and a type other than 1
            // the method returns here.
            if (1 != type) {
               if (guard != -1031612070) {
                  return;
               }
               if (3 != type) {
                  break label1017;
               }
               if (guard != -1031612070) {
                  throw new IllegalStateException();
               }
            }

            if (0 == rot) {
               if (guard != -1031612070) {
                  throw new IllegalStateException();
               }
               // rot 0 diagonal clears bit 1 here and bit 16 on the tile at x-1, y+1.
               this.clearFlag(lx, ly, 1, 745344175);
               this.clearFlag(lx - 1, 1 + ly, 16, 1708672196);
            }

            if (rot == 1) {
               if (guard != -1031612070) {
                  throw new IllegalStateException();
               }
               // rot 1 diagonal clears bit 4 here and bit 64 on the tile at x+1, y+1.
               this.clearFlag(lx, ly, 4, 257163331);
               this.clearFlag(lx + 1, ly + 1, 64, 524432290);
            }

            if (rot == 2) {
               if (guard != -1031612070) {
                  throw new IllegalStateException();
               }
               // rot 2 diagonal clears bit 16 here and bit 1 on the tile at x+1, y-1.
               this.clearFlag(lx, ly, 16, 654339450);
               this.clearFlag(1 + lx, ly - 1, 1, -584464138);
            }

            if (rot == 3) {
               if (guard != -1031612070) {
                  return;
               }
               // rot 3 diagonal clears bit 64 here and bit 4 on the tile at x-1, y-1.
               this.clearFlag(lx, ly, 64, -1534328454);
               this.clearFlag(lx - 1, ly - 1, 4, 1969260025);
            }
         }

         if (type == 2) {
            if (rot == 0) {
               if (guard != -1031612070) {
                  throw new IllegalStateException();
               }
               // 130 is 128 | 2, so one call clears both sides this corner covers on this tile.
               // The tiles at x-1 and y+1 then lose their facing bits 8 and 32.
               this.clearFlag(lx, ly, 130, 1978080187);
               this.clearFlag(lx - 1, ly, 8, 1730033953);
               this.clearFlag(lx, ly + 1, 32, 207356436);
            }

            if (rot == 1) {
               if (guard != -1031612070) {
                  throw new IllegalStateException();
               }
               // 10 is 8 | 2, covering the x+1 and y+1 sides. The tiles at y+1 and x+1 lose 32 and
               // 128.
               this.clearFlag(lx, ly, 10, 752482478);
               this.clearFlag(lx, ly + 1, 32, -1638447665);
               this.clearFlag(1 + lx, ly, WALL_EAST, 829306423);
            }

            if (2 == rot) {
               if (guard != -1031612070) {
                  throw new IllegalStateException();
               }
               // 40 is 32 | 8, covering the y-1 and x+1 sides. The tiles at x+1 and y-1 lose 128
               // and 2.
               this.clearFlag(lx, ly, 40, -1309185609);
               this.clearFlag(1 + lx, ly, WALL_EAST, -947881158);
               this.clearFlag(lx, ly - 1, 2, -1711875803);
            }

            if (3 == rot) {
               if (guard != -1031612070) {
                  throw new IllegalStateException();
               }
               // 160 is 128 | 32, covering the x-1 and y-1 sides. The tiles at y-1 and x-1 lose 2
               // and 8.
               this.clearFlag(lx, ly, 160, 1864261300);
               this.clearFlag(lx, ly - 1, 2, 2057584660);
               this.clearFlag(lx - 1, ly, 8, -653638746);
            }
         }

         // The extended layer repeats every case above with each bit shifted left by nine. So 128
         // becomes 65536, 8 becomes 4096, 2 becomes 1024 and 32 becomes 16384.
         if (extended) {
            if (guard != -1031612070) {
               throw new IllegalStateException();
            }
            if (0 == type) {
               if (0 == rot) {
                  if (guard != -1031612070) {
                     throw new IllegalStateException();
                  }

                  this.clearFlag(lx, ly, 65536, 1506694198);
                  this.clearFlag(lx - 1, ly, 4096, 1246458029);
               }
               if (1 == rot) {
                  if (guard != -1031612070) {
                     return;
                  }
                  this.clearFlag(lx, ly, 1024, -1412882700);
                  this.clearFlag(lx, ly + 1, 16384, -1371664245);
               }
               if (2 == rot) {
                  if (guard != -1031612070) {
                     throw new IllegalStateException();
                  }
                  this.clearFlag(lx, ly, 4096, -771499889);
                  this.clearFlag(lx + 1, ly, 65536, -1030181952);
               }
               if (rot == 3) {
                  if (guard != -1031612070) {
                     throw new IllegalStateException();
                  }
                  this.clearFlag(lx, ly, 16384, 906454056);
                  this.clearFlag(lx, ly - 1, 1024, -526013679);
               }
            }
            // Same type 1 or 3 gate as above, for the shifted diagonal bits. Any other type breaks
            // out, and here a wrong guard throws.
            label991:
            {
               if (type != 1) {
                  if (guard != -1031612070) {
                     throw new IllegalStateException();
                  }
                  if (3 != type) {
                     break label991;
                  }
                  if (guard != -1031612070) {
                     throw new IllegalStateException();
                  }
               }
               if (rot == 0) {
                  if (guard != -1031612070) {
                     return;
                  }
                  // The diagonal pair 1 and 16, shifted by nine, becomes 512 and 8192.
                  this.clearFlag(lx, ly, 512, 1193704655);
                  this.clearFlag(lx - 1, ly + 1, 8192, 306737950);
               }
               if (rot == 1) {
                  if (guard != -1031612070) {
                     throw new IllegalStateException();
                  }
                  this.clearFlag(lx, ly, 2048, -492199018);
                  this.clearFlag(1 + lx, 1 + ly, 32768, 156150000);
               }
               if (rot == 2) {
                  if (guard != -1031612070) {
                     return;
                  }
                  this.clearFlag(lx, ly, 8192, -422453599);
                  this.clearFlag(lx + 1, ly - 1, 512, 1829187464);
               }
               if (3 == rot) {
                  if (guard != -1031612070) {
                     throw new IllegalStateException();
                  }
                  this.clearFlag(lx, ly, 32768, 1101945139);
                  this.clearFlag(lx - 1, ly - 1, 2048, -1910411664);
               }
            }
            if (2 == type) {
               if (guard != -1031612070) {
                  throw new IllegalStateException();
               }
               if (0 == rot) {
                  if (guard != -1031612070) {
                     throw new IllegalStateException();
                  }
                  // 66560 is 130 shifted left by nine, so the corner's two sides are cleared
                  // together in the extended layer as well.
                  this.clearFlag(lx, ly, 66560, 645002433);
                  this.clearFlag(lx - 1, ly, 4096, 1148219725);
                  this.clearFlag(lx, 1 + ly, 16384, -1212753149);
               }
               if (1 == rot) {
                  if (guard != -1031612070) {
                     return;
                  }
                  this.clearFlag(lx, ly, 5120, 1851158636);
                  this.clearFlag(lx, 1 + ly, 16384, -202432259);
                  this.clearFlag(1 + lx, ly, 65536, -1219079599);
               }
               if (2 == rot) {
                  if (guard != -1031612070) {
                     return;
                  }
                  this.clearFlag(lx, ly, 20480, -1407022311);
                  this.clearFlag(lx + 1, ly, 65536, -74336694);
                  this.clearFlag(lx, ly - 1, 1024, 1963622959);
               }
               if (3 == rot) {
                  if (guard != -1031612070) {
                     throw new IllegalStateException();
                  }
                  // 81920 is 160 shifted left by nine, covering the x-1 and y-1 sides of the
                  // extended layer.
                  this.clearFlag(lx, ly, 81920, 1775441920);
                  this.clearFlag(lx, ly - 1, 1024, -1734456933);
                  this.clearFlag(lx - 1, ly, 4096, -1775461372);
               }
            }
         }

      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.x(").append(')').toString());
      }
   }

   /**
    * ORs value into one tile at raw array indices with no origin subtraction, so callers pass
    * local coordinates. An index outside the grid is rethrown through wrapError.
    */
   void setFlag(int x, int y, int value, byte tag) {
      try {
         this.flags[x][y] |= value;
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.z(").append(')').toString());
      }
   }

   /**
    * value ^ -1 is ~value, so exactly the bits of value are cleared and the rest are kept. For
    * example, clearing 130 on a tile holding 162 (128 + 32 + 2) leaves 32. The raw indices are
    * used as given.
    */
   void clearFlag(int x, int y, int value, int unused) {
      try {
         this.flags[x][y] &= value ^ -1;
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.j(").append(')').toString());
      }
   }

   /**
    * -262145 is ~262144, so only bit 262144, the one markTileSolid sets, is cleared on the tile at
    * world (x, y). There is no bounds test, and index failures are rewrapped.
    */
   public void clearSolidFlag(int x, int y, int unused) {
      try {
         int lx = x - 1840251369 * originX;
         int ly = y - originY * 1874632495;
         this.flags[lx][ly] &= -262145;
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.g(").append(')').toString());
      }
   }

   /**
    * Decides whether the source tile may step onto the target for types 0, 2 and 9. For types 0
    * and 2 some sides pass unconditionally, and the rest need the source clear of a mask. That
    * mask joins one direction bit with 256, 262144, 2097152 and further high bits: 0x12c0120 holds
    * 32 for y-1, 0x12c0102 holds 2 for y+1, 0x12c0108 holds 8 for x+1 and 0x12c0180 holds 128 for
    * x-1. A non-negative guard throws, so callers pass a negative byte.
    */
   public boolean canStepToward(int x, int y, int toX, int toY, int type, int rot, byte guard) {
      try {
         if (toX == x) {
            if (guard >= 0) {
               throw new IllegalStateException();
            }
            if (y == toY) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               return true;
            }
         }
         int lfx = x - 1840251369 * originX;
         int lfy = y - originY * 1874632495;
         int ltx = toX - 1840251369 * originX;
         int lty = toY - 1874632495 * originY;
         // For type 0 at rot 0, a step to x+1 passes freely, while steps to y-1 and y+1 need the
         // 0x12c0120 and 0x12c0102 masks clear on the source.
         if (type == 0) {
            if (guard >= 0) {
               throw new IllegalStateException();
            }
            if (rot == 0) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               // The unconditional side reads no flags, so it passes even when the source tile is
               // fully blocked.
               if (lfx == ltx - 1 && lfy == lty) {
                  return true;
               }
               if (lfx == ltx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (1 + lty == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if (0 == (this.flags[lfx][lfy] & 0x12c0120)) {
                        if (guard >= 0) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
               if (lfx == ltx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty - 1 == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if ((this.flags[lfx][lfy] & 0x12c0102) == 0) {
                        if (guard >= 0) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
            } else if (1 == rot) {
               // For rot 1, a step to y-1 passes freely, while x+1 and x-1 need the 0x12c0108 and
               // 0x12c0180 masks clear.
               if (lfx == ltx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (1 + lty == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
               if (ltx - 1 == lfx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if ((this.flags[lfx][lfy] & 0x12c0108) == 0) {
                        return true;
                     }
                  }
               }
               if (lfx == 1 + ltx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lfy == lty) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if (0 == (this.flags[lfx][lfy] & 0x12c0180)) {
                        if (guard >= 0) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
            } else if (rot == 2) {
               // For rot 2, a step to x-1 passes freely, while y-1 and y+1 need their masks clear.
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               if (1 + ltx == lfx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty == lfy) {
                     return true;
                  }
               }
               if (ltx == lfx && lfy == lty + 1 && (this.flags[lfx][lfy] & 0x12c0120) == 0) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  return true;
               }
               if (lfx == ltx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty - 1 == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if ((this.flags[lfx][lfy] & 0x12c0102) == 0) {
                        if (guard >= 0) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
            } else if (3 == rot) {
               // For rot 3, a step to y+1 passes freely, while x+1 and x-1 need their masks clear.
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               if (ltx == lfx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lfy == lty - 1) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
               if (lfx == ltx - 1) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lfy == lty) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if (0 == (this.flags[lfx][lfy] & 0x12c0108)) {
                        if (guard >= 0) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
               if (lfx == ltx + 1 && lty == lfy) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if ((this.flags[lfx][lfy] & 0x12c0180) == 0) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
            }
         }

         // Type 2 frees two sides for each rot and masks the other two. rot 0 frees x+1 and y-1,
         // rot 1 frees y-1 and x-1, rot 2 frees x-1 and y+1, and rot 3 frees x+1 and y+1.
         if (2 == type) {
            if (guard >= 0) {
               throw new IllegalStateException();
            }
            if (rot == 0) {
               if (ltx - 1 == lfx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
               if (lfx == ltx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty + 1 == lfy) {
                     return true;
                  }
               }
               if (lfx == ltx + 1) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  // The x-1 side for rot 0 uses 0x12c0180, whose low part is 256 | 128.
                  if (lfy == lty && (this.flags[lfx][lfy] & 0x12c0180) == 0) {
                     return true;
                  }
               }
               if (lfx == ltx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty - 1 == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if (0 == (this.flags[lfx][lfy] & 0x12c0102)) {
                        if (guard >= 0) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
            } else if (1 == rot) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               if (lfx == ltx - 1) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lfy == lty) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if ((this.flags[lfx][lfy] & 0x12c0108) == 0) {
                        return true;
                     }
                  }
               }
               if (lfx == ltx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lfy == lty + 1) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
               if (ltx + 1 == lfx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
               if (ltx == lfx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lfy == lty - 1) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if (0 == (this.flags[lfx][lfy] & 0x12c0102)) {
                        if (guard >= 0) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
            } else if (2 == rot) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               if (ltx - 1 == lfx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if (0 == (this.flags[lfx][lfy] & 0x12c0108)) {
                        return true;
                     }
                  }
               }
               if (lfx == ltx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (1 + lty == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if (0 == (this.flags[lfx][lfy] & 0x12c0120)) {
                        if (guard >= 0) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
               if (lfx == ltx + 1) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
               if (lfx == ltx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lfy == lty - 1) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
            } else if (rot == 3) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               if (ltx - 1 == lfx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
               if (ltx == lfx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty + 1 == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     if (0 == (this.flags[lfx][lfy] & 0x12c0120)) {
                        if (guard >= 0) {
                           throw new IllegalStateException();
                        }
                        return true;
                     }
                  }
               }
               if (ltx + 1 == lfx && lty == lfy) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (0 == (this.flags[lfx][lfy] & 0x12c0180)) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
               if (lfx == ltx) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (lty - 1 == lfy) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
            }
         }

         // Type 9 uses only the bare direction bits: y-1 needs 32, y+1 needs 2, x+1 needs 8 and
         // x-1 needs 128. So areas and the single-tile markers do not block it.
         if (type == 9) {
            if (guard >= 0) {
               throw new IllegalStateException();
            }
            if (lfx == ltx) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               if (lfy == 1 + lty) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (0 == (this.flags[lfx][lfy] & 32)) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
            }
            if (ltx == lfx) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               if (lfy == lty - 1) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if (0 == (this.flags[lfx][lfy] & 2)) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
            }
            if (lfx == ltx - 1) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               if (lfy == lty && 0 == (this.flags[lfx][lfy] & 8)) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  return true;
               }
            }
            if (lfx == 1 + ltx) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               if (lfy == lty) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }
                  if ((this.flags[lfx][lfy] & WALL_EAST) == 0) {
                     if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
            }
         }
         // No side matched, or the type is not 0, 2 or 9.
         return false;
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.y(").append(')').toString());
      }
   }

   /**
    * ORs 256, plus 131072 when extended, onto a rectangle from world (x, y). Tiles outside the
    * bounds, computed from the scaled size fields, are skipped. Unlike setFlagsInArea it has no
    * guard and no exception wrapping.
    */
   public void addAreaFlags(int x, int y, int width, int height, boolean extended) {
      int flagValue = 256;
      if (extended) {
         flagValue += 131072;
      }

      int localX = x - 1840251369 * originX;
      int localY = y - originY * 1874632495;
      for (int tx = localX; tx < localX + width; tx++) {
         if (tx >= 0 && tx < 401435764 * this.width) {
            for (int ty = localY; ty < localY + height; ty++) {
               if (ty >= 0 && ty < 102376599 * this.height) {
                  this.setFlag(tx, ty, flagValue, (byte) 17);
               }
            }
         }
      }

   }

   /**
    * Returns true when (x, y) lies inside the rectangle at (x2, y2), which spans type columns and
    * rot rows. It also returns true when the point sits just outside one side of it and that side
    * is open both in the point's bits and in mask. Points diagonal to a corner return false. A
    * guard of 2 or less throws.
    */
   public boolean isWallBlocked(int x, int y, int x2, int y2, int type, int rot, int mask, byte guard) {
      try {
         // maxX and maxY are inclusive. For example, x2 10 with type 2 gives columns 10 and 11, so
         // maxX is 11.
         int maxX = type + x2 - 1;
         int maxY = y2 + rot - 1;
         if (x >= x2) {
            if (guard <= 2) {
               throw new IllegalStateException();
            }

            if (x <= maxX && (y >= y2)) {
               if (guard <= 2) {
                  throw new IllegalStateException();
               }

               if (y <= maxY) {
                  return true;
               }
            }
         }

         if (x == x2 - 1 && (y >= y2)) {
            if (guard <= 2) {
               throw new IllegalStateException();
            }

            if (y <= maxY) {
               if (guard <= 2) {
                  throw new IllegalStateException();
               }

               // The flags come from the point's own tile, since the step goes from the point into
               // the rectangle. A point at x 9 beside that rectangle needs its bit 8 (the x+1 bit)
               // clear.
               if ((this.flags[x - originX * 1840251369][y - originY * 1874632495] & 8) == 0) {
                  if (guard <= 2) {
                     throw new IllegalStateException();
                  }

                  // Bit 8 of mask closes the rectangle's lower-x side whatever the walls say.
                  if (0 == (mask & 8)) {
                     if (guard <= 2) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         if (x == maxX + 1) {
            if (guard <= 2) {
               throw new IllegalStateException();
            }

            if (y >= y2) {
               if (guard <= 2) {
                  throw new IllegalStateException();
               }

               if (y <= maxY) {
                  if (guard <= 2) {
                     throw new IllegalStateException();
                  }

                  // A point at maxX+1 steps toward x-1, so its bit 128 is tested. Bit 2 of mask
                  // closes this side.
                  if ((this.flags[x - originX * 1840251369][y - originY * 1874632495] & WALL_EAST) == 0) {
                     if (guard <= 2) {
                        throw new IllegalStateException();
                     }

                     if (0 == (mask & 2)) {
                        if (guard <= 2) {
                           throw new IllegalStateException();
                        }

                        return true;
                     }
                  }
               }
            }
         }

         if (y2 - 1 == y) {
            if (guard <= 2) {
               throw new IllegalStateException();
            }

            if (x >= x2) {
               if (guard <= 2) {
                  throw new IllegalStateException();
               }

               if (x <= maxX) {
                  if (guard <= 2) {
                     throw new IllegalStateException();
                  }

                  // A point one row below y2 steps toward y+1, so bit 2 is tested. Bit 4 of mask
                  // closes this side.
                  if (0 == (this.flags[x - 1840251369 * originX][y - originY * 1874632495] & 2) && (mask & 4) == 0) {
                     if (guard <= 2) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         if (y == maxY + 1) {
            if (guard <= 2) {
               throw new IllegalStateException();
            }

            // A point at maxY+1 steps toward y-1, so bit 32 is tested. Bit 1 of mask closes this
            // side.
            if (x >= x2 && x <= maxX && (this.flags[x - 1840251369 * originX][y - 1874632495 * originY] & 32) == 0) {
               if (guard <= 2) {
                  throw new IllegalStateException();
               }

               if ((mask & 1) == 0) {
                  if (guard <= 2) {
                     throw new IllegalStateException();
                  }
                  return true;
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.u(").append(')').toString());
      }
   }

   /**
    * Fills the same frame and interior layout as the other fills: interior tiles get 16777216 and
    * frame tiles get 1944675498. Every earlier wall and area bit is overwritten.
    */
   public void fillBlockedEdges() {
      for (int x = 0; x < width * -1277815911; x++) {
         for (int y = 0; y < 2146815123 * height; y++) {
            if (x != 0 && y != 0 && (x < width * -1277815911 - 5 && y < 1939998400 * height - 5)) {
               this.flags[x][y] = 16777216;
            } else {
               this.flags[x][y] = 1944675498;
            }
         }
      }

   }

   /**
    * ORs bit 262144 onto one tile at world (x, y) with no bounds test. The -262145 masks in
    * clearSolidFlag, clearSolidFlagAt and unmarkTileSolidPoint remove exactly this bit.
    */
   public void markTileSolid(int x, int y) {
      int lx = x - 1840251369 * originX;
      int ly = y - 1874632495 * originY;
      this.flags[lx][ly] |= 262144;
   }

   /**
    * Performs the same clears as addWallFlags for every type, rot and extended case, without the
    * guard tests or exception wrapping. For in-range tiles it therefore makes all of its changes.
    * An out-of-range neighbour still fails inside clearFlag after the earlier clears are done.
    */
   public void addWallFlagsAlt(int x, int y, int type, int rot, boolean extended) {
      int lx = x - 1840251369 * originX;
      int ly = y - originY * 1874632495;
      if (0 == type) {
         if (0 == rot) {
            this.clearFlag(lx, ly, WALL_EAST, 1166257397);
            this.clearFlag(lx - 1, ly, 8, -1088059426);
         }

         if (rot == 1) {
            this.clearFlag(lx, ly, 2, 1291040673);
            this.clearFlag(lx, ly + 1, 32, -576233110);
         }

         if (rot == 2) {
            this.clearFlag(lx, ly, 8, 621680199);
            this.clearFlag(lx + 1, ly, WALL_EAST, 1963114316);
         }

         if (rot == 3) {
            this.clearFlag(lx, ly, 32, -1599111823);
            this.clearFlag(lx, ly - 1, 2, 717302990);
         }
      }

      // Types 1 and 3 share the same diagonal pairs.
      if (1 == type || 3 == type) {
         if (0 == rot) {
            this.clearFlag(lx, ly, 1, 915985382);
            this.clearFlag(lx - 1, 1 + ly, 16, -1336211309);
         }

         if (rot == 1) {
            this.clearFlag(lx, ly, 4, 253852979);
            this.clearFlag(lx + 1, ly + 1, 64, -1908295239);
         }

         if (rot == 2) {
            this.clearFlag(lx, ly, 16, -679887550);
            this.clearFlag(1 + lx, ly - 1, 1, -134339113);
         }

         if (rot == 3) {
            this.clearFlag(lx, ly, 64, 2026226914);
            this.clearFlag(lx - 1, ly - 1, 4, -356091879);
         }
      }

      if (type == 2) {
         if (rot == 0) {
            this.clearFlag(lx, ly, 130, 1666381661);
            this.clearFlag(lx - 1, ly, 8, 1896827210);
            this.clearFlag(lx, ly + 1, 32, 917633284);
         }

         if (rot == 1) {
            this.clearFlag(lx, ly, 10, 1338849512);
            this.clearFlag(lx, ly + 1, 32, 127473349);
            this.clearFlag(1 + lx, ly, WALL_EAST, -1638070479);
         }

         if (2 == rot) {
            this.clearFlag(lx, ly, 40, -988047694);
            this.clearFlag(1 + lx, ly, WALL_EAST, -380026828);
            this.clearFlag(lx, ly - 1, 2, 1090224538);
         }

         if (3 == rot) {
            this.clearFlag(lx, ly, 160, -1543141406);
            this.clearFlag(lx, ly - 1, 2, -1415285355);
            this.clearFlag(lx - 1, ly, 8, 73963291);
         }
      }

      // The extended clears use the same tile offsets, with every bit shifted left by nine.
      if (extended) {
         if (0 == type) {
            if (0 == rot) {
               this.clearFlag(lx, ly, 65536, 79106449);
               this.clearFlag(lx - 1, ly, 4096, 883882434);
            }

            if (1 == rot) {
               this.clearFlag(lx, ly, 1024, -1107981850);
               this.clearFlag(lx, ly + 1, 16384, 1510055368);
            }

            if (2 == rot) {
               this.clearFlag(lx, ly, 4096, -790956570);
               this.clearFlag(lx + 1, ly, 65536, -1365490877);
            }

            if (rot == 3) {
               this.clearFlag(lx, ly, 16384, -1741691284);
               this.clearFlag(lx, ly - 1, 1024, 1134615927);
            }
         }

         if (type == 1 || 3 == type) {
            if (rot == 0) {
               this.clearFlag(lx, ly, 512, 931648875);
               this.clearFlag(lx - 1, ly + 1, 8192, 1877341418);
            }

            if (rot == 1) {
               this.clearFlag(lx, ly, 2048, 599522945);
               this.clearFlag(1 + lx, 1 + ly, 32768, 214899316);
            }

            if (rot == 2) {
               this.clearFlag(lx, ly, 8192, -231657343);
               this.clearFlag(lx + 1, ly - 1, 512, 169835341);
            }

            if (3 == rot) {
               this.clearFlag(lx, ly, 32768, -100718579);
               this.clearFlag(lx - 1, ly - 1, 2048, 1185392158);
            }
         }

         if (2 == type) {
            if (0 == rot) {
               this.clearFlag(lx, ly, 66560, 585696025);
               this.clearFlag(lx - 1, ly, 4096, -1095724784);
               this.clearFlag(lx, 1 + ly, 16384, -1551934072);
            }

            if (1 == rot) {
               this.clearFlag(lx, ly, 5120, -753471265);
               this.clearFlag(lx, 1 + ly, 16384, 582854322);
               this.clearFlag(1 + lx, ly, 65536, -1909788441);
            }

            if (2 == rot) {
               this.clearFlag(lx, ly, 20480, -84066309);
               this.clearFlag(lx + 1, ly, 65536, 1318673461);
               this.clearFlag(lx, ly - 1, 1024, 355595357);
            }

            if (3 == rot) {
               this.clearFlag(lx, ly, 81920, 635717527);
               this.clearFlag(lx, ly - 1, 1024, 1695308030);
               this.clearFlag(lx - 1, ly, 4096, -1874703188);
            }
         }
      }

   }

   /**
    * ORs any value at raw indices, with no origin subtraction and no exception wrapping, so
    * callers pass local coordinates.
    */
   void markTileSolidAlt(int x, int y, int value) {
      this.flags[x][y] |= value;
   }

   /**
    * ORs the value written in each call onto the tile at world (x, y) and onto the neighbours its
    * wall borders. It uses the tile offsets of addWallFlagsChecked: one neighbour for types 0, 1
    * and 3, and two for type 2. When extended it makes a second set of calls with the same
    * offsets. The origin is subtracted with this method's own factors.
    */
   public void setWallFlags(int x, int y, int type, int rot, boolean extended) {
      int lx = x - 1116516119 * originX;
      int ly = y - originY * -1312376322;
      if (0 == type) {
         if (0 == rot) {
            this.setFlag(lx, ly, -1767544811, (byte) 91);
            this.setFlag(lx - 1, ly, 8, (byte) 63);
         }
         if (rot == 1) {
            this.setFlag(lx, ly, 2, (byte) 35);
            this.setFlag(lx, ly + 1, 32, (byte) 94);
         }
         if (rot == 2) {
            this.setFlag(lx, ly, 8, (byte) 78);
            this.setFlag(1 + lx, ly, -1255804576, (byte) 116);
         }
         if (rot == 3) {
            this.setFlag(lx, ly, -1697701959, (byte) 11);
            this.setFlag(lx, ly - 1, 2, (byte) 43);
         }
      }
      if (type == 1 || 3 == type) {
         if (rot == 0) {
            this.setFlag(lx, ly, 1, (byte) 38);
            this.setFlag(lx - 1, ly + 1, 16, (byte) 47);
         }
         if (rot == 1) {
            this.setFlag(lx, ly, 4, (byte) 28);
            this.setFlag(lx + 1, 1 + ly, -764690355, (byte) 86);
         }
         if (rot == 2) {
            this.setFlag(lx, ly, 16, (byte) 38);
            this.setFlag(lx + 1, ly - 1, 1, (byte) 107);
         }
         if (3 == rot) {
            this.setFlag(lx, ly, -1467819015, (byte) 31);
            this.setFlag(lx - 1, ly - 1, 4, (byte) 115);
         }
      }
      if (type == 2) {
         if (0 == rot) {
            this.setFlag(lx, ly, 130, (byte) 85);
            this.setFlag(lx - 1, ly, 8, (byte) 123);
            this.setFlag(lx, 1 + ly, 32, (byte) 17);
         }
         if (rot == 1) {
            this.setFlag(lx, ly, 10, (byte) 74);
            this.setFlag(lx, 1 + ly, 32, (byte) 112);
            this.setFlag(lx + 1, ly, WALL_EAST, (byte) 113);
         }
         if (rot == 2) {
            this.setFlag(lx, ly, 1949530385, (byte) 96);
            this.setFlag(lx + 1, ly, 1406974764, (byte) 76);
            this.setFlag(lx, ly - 1, 2, (byte) 58);
         }
         if (rot == 3) {
            this.setFlag(lx, ly, 160, (byte) 121);
            this.setFlag(lx, ly - 1, 2, (byte) 112);
            this.setFlag(lx - 1, ly, 8, (byte) 19);
         }
      }
      if (extended) {
         if (0 == type) {
            if (rot == 0) {
               this.setFlag(lx, ly, 65536, (byte) 102);
               this.setFlag(lx - 1, ly, 854167479, (byte) 123);
            }
            if (rot == 1) {
               this.setFlag(lx, ly, -419017423, (byte) 79);
               this.setFlag(lx, ly + 1, -927211597, (byte) 30);
            }
            if (2 == rot) {
               this.setFlag(lx, ly, -1599231894, (byte) 123);
               this.setFlag(lx + 1, ly, 2014905563, (byte) 21);
            }
            if (rot == 3) {
               this.setFlag(lx, ly, 16384, (byte) 66);
               this.setFlag(lx, ly - 1, 1024, (byte) 109);
            }
         }
         if (1 == type || 3 == type) {
            if (rot == 0) {
               this.setFlag(lx, ly, 1686270414, (byte) 35);
               this.setFlag(lx - 1, ly + 1, 8192, (byte) 103);
            }
            if (1 == rot) {
               this.setFlag(lx, ly, 2048, (byte) 24);
               this.setFlag(1 + lx, 1 + ly, 32768, (byte) 35);
            }
            if (rot == 2) {
               this.setFlag(lx, ly, 8192, (byte) 120);
               this.setFlag(1 + lx, ly - 1, 1505679411, (byte) 87);
            }
            if (rot == 3) {
               this.setFlag(lx, ly, 2124873518, (byte) 95);
               this.setFlag(lx - 1, ly - 1, -1027276792, (byte) 110);
            }
         }
         if (type == 2) {
            if (0 == rot) {
               this.setFlag(lx, ly, 66560, (byte) 126);
               this.setFlag(lx - 1, ly, 277446748, (byte) 46);
               this.setFlag(lx, ly + 1, 16384, (byte) 117);
            }
            if (rot == 1) {
               this.setFlag(lx, ly, 490476182, (byte) 33);
               this.setFlag(lx, ly + 1, 1376759167, (byte) 72);
               this.setFlag(1 + lx, ly, 65536, (byte) 88);
            }
            if (2 == rot) {
               this.setFlag(lx, ly, 20480, (byte) 10);
               this.setFlag(1 + lx, ly, 1996635698, (byte) 75);
               this.setFlag(lx, ly - 1, 1024, (byte) 49);
            }
            if (rot == 3) {
               this.setFlag(lx, ly, 81920, (byte) 120);
               this.setFlag(lx, ly - 1, 1071637817, (byte) 94);
               this.setFlag(lx - 1, ly, 4096, (byte) 54);
            }
         }
      }
   }

   /**
    * ORs the value written in each call onto the tile at world (x, y) and the neighbours across
    * its wall. It uses the same offsets as setWallFlags, with the origin factors most methods use.
    */
   public void setWallFlagsAlt(int x, int y, int type, int rot, boolean extended) {
      int lx = x - 1840251369 * originX;
      int ly = y - originY * 1874632495;
      if (0 == type) {
         if (0 == rot) {
            this.setFlag(lx, ly, -1287938246, (byte) 121);
            this.setFlag(lx - 1, ly, 8, (byte) 18);
         }
         if (rot == 1) {
            this.setFlag(lx, ly, 2, (byte) 64);
            this.setFlag(lx, ly + 1, 32, (byte) 31);
         }
         if (rot == 2) {
            this.setFlag(lx, ly, 8, (byte) 12);
            this.setFlag(1 + lx, ly, WALL_EAST, (byte) 97);
         }
         if (rot == 3) {
            this.setFlag(lx, ly, 870075618, (byte) 14);
            this.setFlag(lx, ly - 1, 2, (byte) 66);
         }
      }
      if (type == 1 || 3 == type) {
         if (rot == 0) {
            this.setFlag(lx, ly, 1, (byte) 94);
            this.setFlag(lx - 1, ly + 1, 16, (byte) 47);
         }
         if (rot == 1) {
            this.setFlag(lx, ly, 4, (byte) 65);
            this.setFlag(lx + 1, 1 + ly, 64, (byte) 34);
         }
         if (rot == 2) {
            this.setFlag(lx, ly, 16, (byte) 90);
            this.setFlag(lx + 1, ly - 1, 1, (byte) 102);
         }
         if (3 == rot) {
            this.setFlag(lx, ly, 990728762, (byte) 96);
            this.setFlag(lx - 1, ly - 1, 4, (byte) 95);
         }
      }
      if (type == 2) {
         if (0 == rot) {
            this.setFlag(lx, ly, -1416190577, (byte) 117);
            this.setFlag(lx - 1, ly, 8, (byte) 18);
            this.setFlag(lx, 1 + ly, 1928926748, (byte) 111);
         }
         if (rot == 1) {
            this.setFlag(lx, ly, 10, (byte) 63);
            this.setFlag(lx, 1 + ly, 1298349244, (byte) 36);
            this.setFlag(lx + 1, ly, WALL_EAST, (byte) 33);
         }
         if (rot == 2) {
            this.setFlag(lx, ly, 1222843631, (byte) 77);
            this.setFlag(lx + 1, ly, WALL_EAST, (byte) 52);
            this.setFlag(lx, ly - 1, 2, (byte) 23);
         }
         if (rot == 3) {
            this.setFlag(lx, ly, 1418565741, (byte) 81);
            this.setFlag(lx, ly - 1, 2, (byte) 27);
            this.setFlag(lx - 1, ly, 8, (byte) 126);
         }
      }
      if (extended) {
         if (0 == type) {
            if (rot == 0) {
               this.setFlag(lx, ly, 65536, (byte) 114);
               this.setFlag(lx - 1, ly, -685640121, (byte) 112);
            }
            if (rot == 1) {
               this.setFlag(lx, ly, 1024, (byte) 116);
               this.setFlag(lx, ly + 1, 16384, (byte) 65);
            }
            if (2 == rot) {
               this.setFlag(lx, ly, -1569619570, (byte) 105);
               this.setFlag(lx + 1, ly, -1684274553, (byte) 125);
            }
            if (rot == 3) {
               this.setFlag(lx, ly, -126530146, (byte) 84);
               this.setFlag(lx, ly - 1, 1024, (byte) 125);
            }
         }
         if (1 == type || 3 == type) {
            if (rot == 0) {
               this.setFlag(lx, ly, -1039620038, (byte) 12);
               this.setFlag(lx - 1, ly + 1, 8192, (byte) 79);
            }
            if (1 == rot) {
               this.setFlag(lx, ly, 464680468, (byte) 75);
               this.setFlag(1 + lx, 1 + ly, 32768, (byte) 95);
            }
            if (rot == 2) {
               this.setFlag(lx, ly, -1520800302, (byte) 85);
               this.setFlag(1 + lx, ly - 1, 512, (byte) 112);
            }
            if (rot == 3) {
               this.setFlag(lx, ly, 1931622431, (byte) 23);
               this.setFlag(lx - 1, ly - 1, 2048, (byte) 11);
            }
         }
         if (type == 2) {
            if (0 == rot) {
               this.setFlag(lx, ly, 1521331546, (byte) 119);
               this.setFlag(lx - 1, ly, 4096, (byte) 41);
               this.setFlag(lx, ly + 1, -1510045820, (byte) 110);
            }
            if (rot == 1) {
               this.setFlag(lx, ly, 1661773123, (byte) 55);
               this.setFlag(lx, ly + 1, 16384, (byte) 83);
               this.setFlag(1 + lx, ly, 65536, (byte) 118);
            }
            if (2 == rot) {
               this.setFlag(lx, ly, 20480, (byte) 96);
               this.setFlag(1 + lx, ly, 65536, (byte) 77);
               this.setFlag(lx, ly - 1, 1024, (byte) 17);
            }
            if (rot == 3) {
               this.setFlag(lx, ly, 81920, (byte) 66);
               this.setFlag(lx, ly - 1, 1024, (byte) 36);
               this.setFlag(lx - 1, ly, 4096, (byte) 109);
            }
         }
      }
   }

   /**
    * ORs flagValue over a rectangle from world (x, y), skipping tiles that fail its own bound
    * products. The extended case changes flagValue by the amount written here.
    */
   public void addAreaFlagsLarge(int x, int y, int width, int height, boolean extended) {
      int flagValue = 256;
      if (extended) {
         flagValue -= 13317947;
      }
      int localX = x - 1840251369 * originX;
      int localY = y - originY * 1874632495;
      for (int tx = localX; tx < localX + width; tx++) {
         if (tx >= 0 && tx < -96112444 * this.width) {
            for (int ty = localY; ty < localY + height; ty++) {
               if (ty >= 0 && ty < 1681695455 * this.height) {
                  this.setFlag(tx, ty, flagValue, (byte) 37);
               }
            }
         }
      }
   }

   /**
    * Loops like addAreaFlags, ORing this method's own starting value, raised by 131072 when
    * extended, onto every tile that passes its bound tests.
    */
   public void addAreaFlagsOffset(int x, int y, int width, int height, boolean extended) {
      int flagValue = -1599467424;
      if (extended) {
         flagValue += 131072;
      }
      int localX = x - 1840251369 * originX;
      int localY = y - originY * 1874632495;
      for (int tx = localX; tx < localX + width; tx++) {
         if (tx >= 0 && tx < -1277815911 * this.width) {
            for (int ty = localY; ty < localY + height; ty++) {
               if (ty >= 0 && ty < -928336838 * this.height) {
                  this.setFlag(tx, ty, flagValue, (byte) 99);
               }
            }
         }
      }
   }

   /**
    * Clears 256, plus 131072 when extended, over a rectangle from world (x, y). For type 1 or 3
    * the width and height are swapped first, so a 2 by 3 footprint covers 3 columns and 2 rows.
    * Tiles outside the grid are skipped. A guard of 2 or less returns or throws before any tile
    * changes, so only a guard above 2 does work.
    */
   public void clearAreaFlags(int x, int y, int width, int height, int type, boolean extended, byte guard) {
      try {
         int flagValue = 256;
         if (extended) {
            if (guard <= 2) {
               return;
            }

            flagValue += 131072;
         }

         int localX = x - originX * 1840251369;
         int localY = y - originY * 1874632495;
         int swap;
         // Types 1 and 3 are the quarter-turn rotations that swap the footprint. Types 0 and 2
         // keep it as given.
         if (1 != type) {
            if (guard <= 2) {
               throw new IllegalStateException();
            }

            if (3 == type) {
               swap = width;
               width = height;
               height = swap;
            }
         } else {
            swap = width;
            width = height;
            height = swap;
         }

         for (int tx = localX; tx < localX + width; tx++) {
            if (tx >= 0) {
               if (guard <= 2) {
                  return;
               }

               if (tx < -1277815911 * this.width) {
                  for (int ty = localY; ty < height + localY; ty++) {
                     if (guard <= 2) {
                        return;
                     }

                     if (ty >= 0 && ty < 2146815123 * this.height) {
                        if (guard <= 2) {
                           throw new IllegalStateException();
                        }
                        // Clearing removes these bits even if another overlapping rectangle also
                        // set them, because the grid keeps no counts.
                        this.clearFlag(tx, ty, flagValue, -483228090);
                     }
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.d(").append(')').toString());
      }
   }

   /**
    * Does the same as markTileOccupied, ORing bit 2097152 at world (x, y), but without exception
    * wrapping.
    */
   public void markTileOccupiedPoint(int x, int y) {
      int lx = x - 1840251369 * originX;
      int ly = y - originY * 1874632495;
      this.flags[lx][ly] |= 2097152;
   }

   /**
    * Does the same as markTileSolid, ORing bit 262144 at world (x, y) with no bounds test.
    */
   public void markTileSolidPoint(int x, int y) {
      int lx = x - 1840251369 * originX;
      int ly = y - 1874632495 * originY;
      this.flags[lx][ly] |= 262144;
   }

   /**
    * Sets wall bits for the wall that type and rot describe at world (x, y). It ORs the bit on
    * this tile and the opposite bit on the tile across the wall, plus the copies shifted left by
    * nine when extended. With guard -1645289528 it throws or returns before changing any tile, and
    * with any other guard it runs every matching branch.
    */
   public void addWallFlagsChecked(int x, int y, int type, int rot, boolean extended, int guard) {
      try {
         int lx = x - 1840251369 * originX;
         int ly = y - originY * 1874632495;
         if (0 == type) {
            if (guard == -1645289528) {
               return;
            }
            if (0 == rot) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               // After rot 0, canMoveFrom refuses the crossing from either side: the tile here
               // refuses x-1 through bit 128, and the tile at x-1 refuses x+1 through bit 8.
               this.setFlag(lx, ly, WALL_EAST, (byte) 29);
               this.setFlag(lx - 1, ly, 8, (byte) 28);
            }
            if (rot == 1) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               this.setFlag(lx, ly, 2, (byte) 118);
               this.setFlag(lx, ly + 1, 32, (byte) 10);
            }
            if (rot == 2) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               this.setFlag(lx, ly, 8, (byte) 41);
               this.setFlag(1 + lx, ly, WALL_EAST, (byte) 66);
            }
            if (rot == 3) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               this.setFlag(lx, ly, 32, (byte) 58);
               this.setFlag(lx, ly - 1, 2, (byte) 36);
            }
         }
         // Types 1 and 3 fall into the diagonal sets, and any other type breaks out to the type 2
         // test.
         label1050:
         {
            if (type != 1) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               if (3 != type) {
                  break label1050;
               }
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
            }
            if (rot == 0) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               this.setFlag(lx, ly, 1, (byte) 63);
               this.setFlag(lx - 1, ly + 1, 16, (byte) 60);
            }
            if (rot == 1) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               this.setFlag(lx, ly, 4, (byte) 77);
               this.setFlag(lx + 1, 1 + ly, 64, (byte) 51);
            }
            if (rot == 2) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               this.setFlag(lx, ly, 16, (byte) 103);
               this.setFlag(lx + 1, ly - 1, 1, (byte) 73);
            }
            if (3 == rot) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               this.setFlag(lx, ly, 64, (byte) 122);
               this.setFlag(lx - 1, ly - 1, 4, (byte) 48);
            }
         }
         if (type == 2) {
            if (guard == -1645289528) {
               throw new IllegalStateException();
            }
            if (0 == rot) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               // A type 2 corner sets 130 (128 | 2) here, and the facing bits 8 at x-1 and 32 at
               // y+1.
               this.setFlag(lx, ly, 130, (byte) 30);
               this.setFlag(lx - 1, ly, 8, (byte) 104);
               this.setFlag(lx, 1 + ly, 32, (byte) 34);
            }
            if (rot == 1) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               this.setFlag(lx, ly, 10, (byte) 125);
               this.setFlag(lx, 1 + ly, 32, (byte) 95);
               this.setFlag(lx + 1, ly, WALL_EAST, (byte) 62);
            }
            if (rot == 2) {
               if (guard == -1645289528) {
                  return;
               }
               this.setFlag(lx, ly, 40, (byte) 10);
               this.setFlag(lx + 1, ly, WALL_EAST, (byte) 86);
               this.setFlag(lx, ly - 1, 2, (byte) 55);
            }
            if (rot == 3) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               this.setFlag(lx, ly, 160, (byte) 89);
               this.setFlag(lx, ly - 1, 2, (byte) 9);
               this.setFlag(lx - 1, ly, 8, (byte) 17);
            }
         }
         // The extended sets mirror those above with each bit shifted left by nine. For example, a
         // type 0 wall at rot 0 also writes 65536 here and 4096 at x-1.
         if (extended) {
            if (0 == type) {
               if (rot == 0) {
                  if (guard == -1645289528) {
                     throw new IllegalStateException();
                  }
                  this.setFlag(lx, ly, 65536, (byte) 90);
                  this.setFlag(lx - 1, ly, 4096, (byte) 38);
               }
               if (rot == 1) {
                  if (guard == -1645289528) {
                     throw new IllegalStateException();
                  }
                  this.setFlag(lx, ly, 1024, (byte) 14);
                  this.setFlag(lx, ly + 1, 16384, (byte) 43);
               }
               if (2 == rot) {
                  if (guard == -1645289528) {
                     throw new IllegalStateException();
                  }
                  this.setFlag(lx, ly, 4096, (byte) 95);
                  this.setFlag(lx + 1, ly, 65536, (byte) 27);
               }
               if (rot == 3) {
                  this.setFlag(lx, ly, 16384, (byte) 33);
                  this.setFlag(lx, ly - 1, 1024, (byte) 84);
               }
            }
            label973:
            {
               if (1 != type) {
                  if (guard == -1645289528) {
                     throw new IllegalStateException();
                  }
                  if (3 != type) {
                     break label973;
                  }
                  if (guard == -1645289528) {
                     throw new IllegalStateException();
                  }
               }
               if (rot == 0) {
                  this.setFlag(lx, ly, 512, (byte) 120);
                  this.setFlag(lx - 1, ly + 1, 8192, (byte) 14);
               }
               if (1 == rot) {
                  if (guard == -1645289528) {
                     throw new IllegalStateException();
                  }
                  this.setFlag(lx, ly, 2048, (byte) 27);
                  this.setFlag(1 + lx, 1 + ly, 32768, (byte) 74);
               }
               if (rot == 2) {
                  this.setFlag(lx, ly, 8192, (byte) 12);
                  this.setFlag(1 + lx, ly - 1, 512, (byte) 86);
               }
               if (rot == 3) {
                  this.setFlag(lx, ly, 32768, (byte) 37);
                  this.setFlag(lx - 1, ly - 1, 2048, (byte) 119);
               }
            }
            if (type == 2) {
               if (guard == -1645289528) {
                  throw new IllegalStateException();
               }
               if (0 == rot) {
                  if (guard == -1645289528) {
                     throw new IllegalStateException();
                  }
                  this.setFlag(lx, ly, 66560, (byte) 102);
                  this.setFlag(lx - 1, ly, 4096, (byte) 63);
                  this.setFlag(lx, ly + 1, 16384, (byte) 18);
               }
               if (rot == 1) {
                  if (guard == -1645289528) {
                     return;
                  }
                  this.setFlag(lx, ly, 5120, (byte) 81);
                  this.setFlag(lx, ly + 1, 16384, (byte) 40);
                  this.setFlag(1 + lx, ly, 65536, (byte) 76);
               }
               if (2 == rot) {
                  this.setFlag(lx, ly, 20480, (byte) 16);
                  this.setFlag(1 + lx, ly, 65536, (byte) 93);
                  this.setFlag(lx, ly - 1, 1024, (byte) 77);
               }
               if (rot == 3) {
                  this.setFlag(lx, ly, 81920, (byte) 124);
                  this.setFlag(lx, ly - 1, 1024, (byte) 84);
                  this.setFlag(lx - 1, ly, 4096, (byte) 19);
               }
            }
         }

      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.c(").append(')').toString());
      }
   }

   /**
    * Follows the structure of canMoveFrom for types 6, 7 and 8. Equal endpoints pass at once, type
    * 7 turns rot by two, and each open side is tested against the mask written in its condition on
    * the source tile. The origin factors are this method's own.
    */
   public boolean canReachNeighbor(int fromX, int fromY, int toX, int toY, int type, int rot) {
      if (fromX == toX && fromY == toY) {
         return true;
      }
      int lfx = fromX - originX * -1398422495;
      int lfy = fromY - originY * 1874632495;
      int ltx = toX - originX * 1840251369;
      int lty = toY - 1126499754 * originY;
      if (6 == type || type == 7) {
         if (type == 7) {
            rot = rot + 2 & 3;
         }
         if (rot == 0) {
            if (lfx == 1 + ltx && lty == lfy && 0 == (this.flags[lfx][lfy] & 0xfc81d99a)) {
               return true;
            }
            if (lfx == ltx && lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2)) {
               return true;
            }
         } else if (rot == 1) {
            if (lfx == ltx - 1 && lfy == lty && (this.flags[lfx][lfy] & 8) == 0) {
               return true;
            }
            if (ltx == lfx && (lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2))) {
               return true;
            }
         } else if (rot == 2) {
            if (lfx == ltx - 1 && (lty == lfy && (this.flags[lfx][lfy] & 8) == 0)) {
               return true;
            }
            if (ltx == lfx && lfy == lty + 1 && 0 == (this.flags[lfx][lfy] & 0x5e977b7)) {
               return true;
            }
         } else if (rot == 3) {
            if (ltx + 1 == lfx && (lfy == lty && 0 == (this.flags[lfx][lfy] & 128))) {
               return true;
            }
            if (ltx == lfx && lty + 1 == lfy && (this.flags[lfx][lfy] & 32) == 0) {
               return true;
            }
         }
      }
      if (8 == type) {
         if (lfx == ltx && lty + 1 == lfy && 0 == (this.flags[lfx][lfy] & 0x60d748e2)) {
            return true;
         }
         if (ltx == lfx && (lfy == lty - 1 && (this.flags[lfx][lfy] & 2) == 0)) {
            return true;
         }
         if (lfx == ltx - 1 && lfy == lty && 0 == (this.flags[lfx][lfy] & 8)) {
            return true;
         }
         if (lfx == 1 + ltx && lfy == lty && (this.flags[lfx][lfy] & WALL_EAST) == 0) {
            return true;
         }
      }
      return false;
   }

   /**
    * Clears exactly the bits addWallFlagsChecked sets for the same type, rot and extended
    * arguments, case for case. Bits shared with another wall on the same side are cleared too,
    * since the grid keeps one bit per side and no counts.
    */
   public void removeWallFlags(int x, int y, int type, int rot, boolean extended) {
      int lx = x - 1840251369 * originX;
      int ly = y - originY * 1874632495;
      if (0 == type) {
         if (0 == rot) {
            this.clearFlag(lx, ly, WALL_EAST, -1121118882);
            this.clearFlag(lx - 1, ly, 8, -1670371650);
         }
         if (rot == 1) {
            this.clearFlag(lx, ly, 2, -868887519);
            this.clearFlag(lx, ly + 1, 32, 43498557);
         }
         if (rot == 2) {
            this.clearFlag(lx, ly, 8, 932498681);
            this.clearFlag(lx + 1, ly, WALL_EAST, 919033029);
         }
         if (rot == 3) {
            this.clearFlag(lx, ly, 32, -1548768837);
            this.clearFlag(lx, ly - 1, 2, -1001789918);
         }
      }
      if (1 == type || 3 == type) {
         if (0 == rot) {
            this.clearFlag(lx, ly, 1, -456830220);
            this.clearFlag(lx - 1, 1 + ly, 16, -329754107);
         }
         if (rot == 1) {
            this.clearFlag(lx, ly, 4, 1637122682);
            this.clearFlag(lx + 1, ly + 1, 64, -735753456);
         }
         if (rot == 2) {
            this.clearFlag(lx, ly, 16, -1852903683);
            this.clearFlag(1 + lx, ly - 1, 1, -577928476);
         }
         if (rot == 3) {
            this.clearFlag(lx, ly, 64, -936796011);
            this.clearFlag(lx - 1, ly - 1, 4, 609765683);
         }
      }
      if (type == 2) {
         if (rot == 0) {
            this.clearFlag(lx, ly, 130, -44827050);
            this.clearFlag(lx - 1, ly, 8, -1282173996);
            this.clearFlag(lx, ly + 1, 32, -1876417321);
         }
         if (rot == 1) {
            this.clearFlag(lx, ly, 10, -112646198);
            this.clearFlag(lx, ly + 1, 32, 1971328463);
            this.clearFlag(1 + lx, ly, WALL_EAST, -880100517);
         }
         if (2 == rot) {
            this.clearFlag(lx, ly, 40, -918269800);
            this.clearFlag(1 + lx, ly, WALL_EAST, -1985730272);
            this.clearFlag(lx, ly - 1, 2, -939433016);
         }
         if (rot == 3) {
            this.clearFlag(lx, ly, 160, 673432590);
            this.clearFlag(lx, ly - 1, 2, -677705793);
            this.clearFlag(lx - 1, ly, 8, -145105776);
         }
      }
      if (extended) {
         if (0 == type) {
            if (0 == rot) {
               this.clearFlag(lx, ly, 65536, 315380276);
               this.clearFlag(lx - 1, ly, 4096, 1928431248);
            }
            if (1 == rot) {
               this.clearFlag(lx, ly, 1024, -326266170);
               this.clearFlag(lx, ly + 1, 16384, 928362633);
            }
            if (2 == rot) {
               this.clearFlag(lx, ly, 4096, -1351522160);
               this.clearFlag(lx + 1, ly, 65536, 934714263);
            }
            if (rot == 3) {
               this.clearFlag(lx, ly, 16384, 580100276);
               this.clearFlag(lx, ly - 1, 1024, 1857340551);
            }
         }
         if (type == 1 || 3 == type) {
            if (rot == 0) {
               this.clearFlag(lx, ly, 512, 1389194734);
               this.clearFlag(lx - 1, ly + 1, 8192, -2064167449);
            }
            if (rot == 1) {
               this.clearFlag(lx, ly, 2048, -863270621);
               this.clearFlag(1 + lx, 1 + ly, 32768, 1564801813);
            }
            if (rot == 2) {
               this.clearFlag(lx, ly, 8192, 1910229744);
               this.clearFlag(lx + 1, ly - 1, 512, 1041747027);
            }
            if (3 == rot) {
               this.clearFlag(lx, ly, 32768, 303091259);
               this.clearFlag(lx - 1, ly - 1, 2048, -1642837039);
            }
         }
         if (2 == type) {
            if (0 == rot) {
               this.clearFlag(lx, ly, 66560, 364063684);
               this.clearFlag(lx - 1, ly, 4096, -1404134462);
               this.clearFlag(lx, 1 + ly, 16384, -1688150348);
            }
            if (1 == rot) {
               this.clearFlag(lx, ly, 5120, -673688217);
               this.clearFlag(lx, 1 + ly, 16384, -2118884820);
               this.clearFlag(1 + lx, ly, 65536, 1018382630);
            }
            if (2 == rot) {
               this.clearFlag(lx, ly, 20480, -665446441);
               this.clearFlag(lx + 1, ly, 65536, 1744187283);
               this.clearFlag(lx, ly - 1, 1024, 1744013176);
            }
            if (3 == rot) {
               this.clearFlag(lx, ly, 81920, -625910906);
               this.clearFlag(lx, ly - 1, 1024, 1459685245);
               this.clearFlag(lx - 1, ly, 4096, -1544389341);
            }
         }
      }
   }

   /**
    * Performs the same clears as removeWallFlags, case for case, with no guard and no exception
    * wrapping.
    */
   public void addWallFlagsPlain(int x, int y, int type, int rot, boolean extended) {
      int lx = x - 1840251369 * originX;
      int ly = y - originY * 1874632495;
      if (0 == type) {
         if (0 == rot) {
            this.clearFlag(lx, ly, WALL_EAST, -521970039);
            this.clearFlag(lx - 1, ly, 8, -148404747);
         }
         if (rot == 1) {
            this.clearFlag(lx, ly, 2, -1486361075);
            this.clearFlag(lx, ly + 1, 32, 2115091954);
         }
         if (rot == 2) {
            this.clearFlag(lx, ly, 8, -196414001);
            this.clearFlag(lx + 1, ly, WALL_EAST, 226171286);
         }
         if (rot == 3) {
            this.clearFlag(lx, ly, 32, 1928626304);
            this.clearFlag(lx, ly - 1, 2, 720429293);
         }
      }
      if (1 == type || 3 == type) {
         if (0 == rot) {
            this.clearFlag(lx, ly, 1, 982354251);
            this.clearFlag(lx - 1, 1 + ly, 16, 1491580833);
         }
         if (rot == 1) {
            this.clearFlag(lx, ly, 4, -1223169440);
            this.clearFlag(lx + 1, ly + 1, 64, 1457395217);
         }
         if (rot == 2) {
            this.clearFlag(lx, ly, 16, -162749300);
            this.clearFlag(1 + lx, ly - 1, 1, 1834173273);
         }
         if (rot == 3) {
            this.clearFlag(lx, ly, 64, 2074939332);
            this.clearFlag(lx - 1, ly - 1, 4, -1967529879);
         }
      }
      if (type == 2) {
         if (rot == 0) {
            this.clearFlag(lx, ly, 130, -9665355);
            this.clearFlag(lx - 1, ly, 8, -2014440431);
            this.clearFlag(lx, ly + 1, 32, -425652395);
         }
         if (rot == 1) {
            this.clearFlag(lx, ly, 10, -1859622892);
            this.clearFlag(lx, ly + 1, 32, -243090828);
            this.clearFlag(1 + lx, ly, WALL_EAST, -1394120911);
         }
         if (2 == rot) {
            this.clearFlag(lx, ly, 40, 929694796);
            this.clearFlag(1 + lx, ly, WALL_EAST, -35976132);
            this.clearFlag(lx, ly - 1, 2, 1219955724);
         }
         if (rot == 3) {
            this.clearFlag(lx, ly, 160, 142479913);
            this.clearFlag(lx, ly - 1, 2, -36435857);
            this.clearFlag(lx - 1, ly, 8, 1773810974);
         }
      }
      if (extended) {
         if (0 == type) {
            if (0 == rot) {
               this.clearFlag(lx, ly, 65536, 1897830219);
               this.clearFlag(lx - 1, ly, 4096, -1967819648);
            }
            if (1 == rot) {
               this.clearFlag(lx, ly, 1024, -928221670);
               this.clearFlag(lx, ly + 1, 16384, -2018023928);
            }
            if (2 == rot) {
               this.clearFlag(lx, ly, 4096, 1167668115);
               this.clearFlag(lx + 1, ly, 65536, 1442228684);
            }
            if (rot == 3) {
               this.clearFlag(lx, ly, 16384, -1848415692);
               this.clearFlag(lx, ly - 1, 1024, -418410667);
            }
         }
         if (type == 1 || 3 == type) {
            if (rot == 0) {
               this.clearFlag(lx, ly, 512, 339284948);
               this.clearFlag(lx - 1, ly + 1, 8192, 1508244398);
            }
            if (rot == 1) {
               this.clearFlag(lx, ly, 2048, 1446741557);
               this.clearFlag(1 + lx, 1 + ly, 32768, 147169394);
            }
            if (rot == 2) {
               this.clearFlag(lx, ly, 8192, -147019633);
               this.clearFlag(lx + 1, ly - 1, 512, 1421120477);
            }
            if (3 == rot) {
               this.clearFlag(lx, ly, 32768, -1855983066);
               this.clearFlag(lx - 1, ly - 1, 2048, 1595759068);
            }
         }
         if (2 == type) {
            if (0 == rot) {
               this.clearFlag(lx, ly, 66560, 715309524);
               this.clearFlag(lx - 1, ly, 4096, 1983278621);
               this.clearFlag(lx, 1 + ly, 16384, -1128751457);
            }
            if (1 == rot) {
               this.clearFlag(lx, ly, 5120, -555852002);
               this.clearFlag(lx, 1 + ly, 16384, -10423996);
               this.clearFlag(1 + lx, ly, 65536, 17074753);
            }
            if (2 == rot) {
               this.clearFlag(lx, ly, 20480, 2092222153);
               this.clearFlag(lx + 1, ly, 65536, -81295145);
               this.clearFlag(lx, ly - 1, 1024, 642001934);
            }
            if (3 == rot) {
               this.clearFlag(lx, ly, 81920, -2030870992);
               this.clearFlag(lx, ly - 1, 1024, -842812836);
               this.clearFlag(lx - 1, ly, 4096, 899315377);
            }
         }
      }
   }

   /**
    * Applies the rules of canStepToward for types 0, 2 and 9 without the guard or exception
    * wrapping. Some sides pass freely, the rest need the 0x12c01xx mask clear on the source, and
    * type 9 uses the bare direction bits.
    */
   public boolean canReachDiagonal(int fromX, int fromY, int toX, int toY, int type, int rot) {
      if (toX == fromX && fromY == toY) {
         return true;
      }
      int lfx = fromX - 1840251369 * originX;
      int lfy = fromY - originY * 1874632495;
      int ltx = toX - originX * 1840251369;
      int lty = toY - 1874632495 * originY;
      if (type == 0) {
         if (rot == 0) {
            if (lfx == ltx - 1 && lfy == lty) {
               return true;
            }
            // A step to y-1 is refused when the source holds bit 32 or any of the area and marker
            // bits in 0x12c0120.
            if (lfx == ltx && (1 + lty == lfy && 0 == (this.flags[lfx][lfy] & 0x12c0120))) {
               return true;
            }
            if (lfx == ltx && (lty - 1 == lfy && (this.flags[lfx][lfy] & 0x12c0102) == 0)) {
               return true;
            }
         } else if (1 == rot) {
            if (lfx == ltx && 1 + lty == lfy) {
               return true;
            }
            if (ltx - 1 == lfx && lty == lfy && (this.flags[lfx][lfy] & 0x12c0108) == 0) {
               return true;
            }
            if (lfx == 1 + ltx && lfy == lty && 0 == (this.flags[lfx][lfy] & 0x12c0180)) {
               return true;
            }
         } else if (rot == 2) {
            if (1 + ltx == lfx && lty == lfy) {
               return true;
            }
            if (ltx == lfx && lfy == lty + 1 && (this.flags[lfx][lfy] & 0x12c0120) == 0) {
               return true;
            }
            if (lfx == ltx && lty - 1 == lfy && (this.flags[lfx][lfy] & 0x12c0102) == 0) {
               return true;
            }
         } else if (3 == rot) {
            if (ltx == lfx && lfy == lty - 1) {
               return true;
            }
            if (lfx == ltx - 1 && lfy == lty && 0 == (this.flags[lfx][lfy] & 0x12c0108)) {
               return true;
            }
            if (lfx == ltx + 1 && lty == lfy && (this.flags[lfx][lfy] & 0x12c0180) == 0) {
               return true;
            }
         }
      }

      if (2 == type) {
         if (rot == 0) {
            if (ltx - 1 == lfx && lty == lfy) {
               return true;
            }
            if (lfx == ltx && lty + 1 == lfy) {
               return true;
            }
            if (lfx == ltx + 1 && (lfy == lty && (this.flags[lfx][lfy] & 0x12c0180) == 0)) {
               return true;
            }
            if (lfx == ltx && lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 0x12c0102)) {
               return true;
            }
         } else if (1 == rot) {
            if (lfx == ltx - 1 && (lfy == lty && (this.flags[lfx][lfy] & 0x12c0108) == 0)) {
               return true;
            }
            if (lfx == ltx && lfy == lty + 1) {
               return true;
            }
            if (ltx + 1 == lfx && lty == lfy) {
               return true;
            }
            if (ltx == lfx && lfy == lty - 1 && 0 == (this.flags[lfx][lfy] & 0x12c0102)) {
               return true;
            }
         } else if (2 == rot) {
            if (ltx - 1 == lfx && (lty == lfy && 0 == (this.flags[lfx][lfy] & 0x12c0108))) {
               return true;
            }
            if (lfx == ltx && 1 + lty == lfy && 0 == (this.flags[lfx][lfy] & 0x12c0120)) {
               return true;
            }
            if (lfx == ltx + 1 && lty == lfy) {
               return true;
            }
            if (lfx == ltx && lfy == lty - 1) {
               return true;
            }
         } else if (rot == 3) {
            if (ltx - 1 == lfx && lty == lfy) {
               return true;
            }
            if (ltx == lfx && lty + 1 == lfy && 0 == (this.flags[lfx][lfy] & 0x12c0120)) {
               return true;
            }
            if (ltx + 1 == lfx && lty == lfy && 0 == (this.flags[lfx][lfy] & 0x12c0180)) {
               return true;
            }
            if (lfx == ltx && lty - 1 == lfy) {
               return true;
            }
         }
      }

      // Type 9 ignores areas and markers and checks the four single side bits.
      if (type == 9) {
         if (lfx == ltx && lfy == 1 + lty && 0 == (this.flags[lfx][lfy] & 32)) {
            return true;
         }
         if (ltx == lfx && lfy == lty - 1 && 0 == (this.flags[lfx][lfy] & 2)) {
            return true;
         }
         if (lfx == ltx - 1 && lfy == lty && 0 == (this.flags[lfx][lfy] & 8)) {
            return true;
         }
         if (lfx == 1 + ltx && (lfy == lty && (this.flags[lfx][lfy] & WALL_EAST) == 0)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Clears flagValue over a rectangle from world (x, y) that spans type columns and rot rows.
    * When bits is 1 or 3 the two extents are swapped first. Tiles outside the bounds are skipped.
    */
   public void setFlagsAroundEdge(int x, int y, int type, int rot, int bits, boolean extended) {
      int flagValue = 256;
      if (extended) {
         flagValue += 136093009;
      }

      int lx = x - originX * -943139317;
      int ly = y - originY * 1874632495;
      if (1 == bits || 3 == bits) {
         int swap = type;
         type = rot;
         rot = swap;
      }

      for (int sx = lx; sx < lx + type; sx++) {
         if (sx >= 0 && sx < -1277815911 * width) {
            for (int sy = ly; sy < rot + ly; sy++) {
               if (sy >= 0 && sy < -1818372132 * height) {
                  this.clearFlag(sx, sy, flagValue, 1909958332);
               }
            }
         }
      }

   }

   /**
    * Clears 256, plus 131072 when extended, over a rectangle spanning type columns and rot rows.
    * bits 1 or 3 swaps the extents, so type 2, rot 3 and bits 1 cover 3 columns and 2 rows. This
    * is clearAreaFlags' work without its guard.
    */
   public void setFlagsAroundEdgeAlt(int x, int y, int type, int rot, int bits, boolean extended) {
      int flagValue = 256;
      if (extended) {
         flagValue += 131072;
      }

      int lx = x - originX * 1840251369;
      int ly = y - originY * 1874632495;
      if (1 == bits || 3 == bits) {
         int swap = type;
         type = rot;
         rot = swap;
      }

      for (int sx = lx; sx < lx + type; sx++) {
         if (sx >= 0 && sx < -1277815911 * width) {
            for (int sy = ly; sy < rot + ly; sy++) {
               if (sy >= 0 && sy < 2146815123 * height) {
                  this.clearFlag(sx, sy, flagValue, 404514292);
               }
            }
         }
      }

   }

   /**
    * Stores the scaled size, allocates flags from the matching products so the first index follows
    * width and the second height, and fills the grid through resetFlags. Both origins start at 0.
    */
   public CollisionMap(int width, int height) {
      try {
         originX = 0;
         originY = 0;
         this.width = -1707110231 * width;
         this.height = -704171621 * height;
         // Java zero-fills the new array, but the resetFlags call below overwrites every tile, so
         // no tile keeps that zero.
         flags = new int[-1277815911 * this.width][2146815123 * this.height];
         // -150088688 is above resetFlags' cutoff of -1486315915, so the frame and interior fill
         // runs to completion.
         this.resetFlags(-150088688);
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.<init>(").append(')').toString());
      }
   }

   /**
    * Same operation as clearFlag: value ^ -1 keeps every bit except those in value. It uses raw
    * indices and does no wrapping.
    */
   void clearFlagRaw(int x, int y, int value) {
      flags[x][y] &= value ^ -1;
   }

   /**
    * Clears only bit 262144 at world (x, y), since -262145 is ~262144. It has no bounds test and
    * no wrapping.
    */
   public void clearSolidFlagAt(int x, int y) {
      int lx = x - 1840251369 * originX;
      int ly = y - originY * 1874632495;
      this.flags[lx][ly] &= -262145;
   }

   /**
    * Same operation as clearSolidFlagAt, undoing markTileSolidPoint on one tile.
    */
   public void unmarkTileSolidPoint(int x, int y) {
      int lx = x - 1840251369 * originX;
      int ly = y - originY * 1874632495;
      this.flags[lx][ly] &= -262145;
   }

   /**
    * Follows the structure of canReachDiagonal for types 0, 2 and 9: free sides, masked sides and
    * bare-bit sides. The origin factors and masks are the ones written in its conditions.
    */
   public boolean canReachDiagonalAlt(int fromX, int fromY, int toX, int toY, int type, int rot) {
      if (toX == fromX && fromY == toY) {
         return true;
      }
      int lfx = fromX - 1840251369 * originX;
      int lfy = fromY - originY * -1552988094;
      int ltx = toX - originX * -1055588;
      int lty = toY - -2099991867 * originY;
      if (type == 0) {
         if (rot == 0) {
            if (lfx == ltx - 1 && lfy == lty) {
               return true;
            }
            if (lfx == ltx && 1 + lty == lfy && 0 == (this.flags[lfx][lfy] & 0xb6262282)) {
               return true;
            }
            if (lfx == ltx && lty - 1 == lfy && (this.flags[lfx][lfy] & 0xdbf3701c) == 0) {
               return true;
            }
         } else if (1 == rot) {
            if (lfx == ltx && 1 + lty == lfy) {
               return true;
            }
            if (ltx - 1 == lfx && lty == lfy && (this.flags[lfx][lfy] & 0x12c0108) == 0) {
               return true;
            }
            if (lfx == 1 + ltx && lfy == lty && 0 == (this.flags[lfx][lfy] & 0x64a536d0)) {
               return true;
            }
         } else if (rot == 2) {
            if (1 + ltx == lfx && lty == lfy) {
               return true;
            }
            if (ltx == lfx && (lfy == lty + 1 && (this.flags[lfx][lfy] & 0x5369069c) == 0)) {
               return true;
            }
            if (lfx == ltx && (lty - 1 == lfy && (this.flags[lfx][lfy] & 0x1cf7fe21) == 0)) {
               return true;
            }
         } else if (3 == rot) {
            if (ltx == lfx && lfy == lty - 1) {
               return true;
            }
            if (lfx == ltx - 1 && lfy == lty && 0 == (this.flags[lfx][lfy] & 0x12c0108)) {
               return true;
            }
            if (lfx == ltx + 1 && lty == lfy && (this.flags[lfx][lfy] & 0xa99f08a1) == 0) {
               return true;
            }
         }
      }

      if (2 == type) {
         if (rot == 0) {
            if (ltx - 1 == lfx && lty == lfy) {
               return true;
            }
            if (lfx == ltx && lty + 1 == lfy) {
               return true;
            }
            if (lfx == ltx + 1 && lfy == lty && (this.flags[lfx][lfy] & 0xeddbda4a) == 0) {
               return true;
            }
            if (lfx == ltx && lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 0x12c0102)) {
               return true;
            }
         } else if (1 == rot) {
            if (lfx == ltx - 1 && lfy == lty && (this.flags[lfx][lfy] & 0x11412835) == 0) {
               return true;
            }
            if (lfx == ltx && lfy == lty + 1) {
               return true;
            }
            if (ltx + 1 == lfx && lty == lfy) {
               return true;
            }
            if (ltx == lfx && (lfy == lty - 1 && 0 == (this.flags[lfx][lfy] & 0x12c0102))) {
               return true;
            }
         } else if (2 == rot) {
            if (ltx - 1 == lfx && lty == lfy && 0 == (this.flags[lfx][lfy] & 0x4fe96b87)) {
               return true;
            }
            if (lfx == ltx && 1 + lty == lfy && 0 == (this.flags[lfx][lfy] & 0x2a096956)) {
               return true;
            }
            if (lfx == ltx + 1 && lty == lfy) {
               return true;
            }
            if (lfx == ltx && lfy == lty - 1) {
               return true;
            }
         } else if (rot == 3) {
            if (ltx - 1 == lfx && lty == lfy) {
               return true;
            }
            if (ltx == lfx && lty + 1 == lfy && 0 == (this.flags[lfx][lfy] & 0x7f60453e)) {
               return true;
            }
            if (ltx + 1 == lfx && lty == lfy && 0 == (this.flags[lfx][lfy] & 0x12c0180)) {
               return true;
            }
            if (lfx == ltx && lty - 1 == lfy) {
               return true;
            }
         }
      }

      if (type == 9) {
         if (lfx == ltx && (lfy == 1 + lty && 0 == (this.flags[lfx][lfy] & 32))) {
            return true;
         }
         if (ltx == lfx && lfy == lty - 1 && 0 == (this.flags[lfx][lfy] & 2)) {
            return true;
         }
         if (lfx == ltx - 1 && lfy == lty && 0 == (this.flags[lfx][lfy] & 8)) {
            return true;
         }
         if (lfx == 1 + ltx && (lfy == lty && (this.flags[lfx][lfy] & WALL_EAST) == 0)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns the script with this id from Script.cache, or loads and parses it from the scripts
    * archive. A missing file gives null, or an exception when guard is 8910905. The instruction
    * stream runs from after a leading string up to the 12-byte footer, and each instruction fills
    * one slot of three parallel arrays.
    */
   static Script loadScript(int id, int guard) {
      try {
         // A cached script is returned without reading the archive.
         Script cached = (Script) Script.cache.get(id);
         if (cached != null) {
            return cached;
         }
         // File 0 of the id's group. A null result means no such script.
         byte[] data = Archives.scripts.getFile(id, 0, 1989629937);
         if (data == null) {
            if (guard == 8910905) {
               throw new IllegalStateException();
            }
            return null;
         }
         Script script = new Script();
         PacketBuffer buffer = new PacketBuffer(data);
         // the last 12 bytes hold the instruction count and four header values
         buffer.position = (buffer.buffer.length - 12) * 1799630037;
         // The footer is a 4-byte int plus four 2-byte shorts, 12 bytes in all, so the reads
         // consume it exactly.
         int instructionCount = buffer.readInt((byte) -9);
         script.localIntCount = buffer.readUnsignedShort((byte) 0) * -472715563;
         script.localStringCount = buffer.readUnsignedShort((byte) 0) * -1437178815;
         script.intArgumentCount = buffer.readUnsignedShort((byte) 0) * 1434953207;
         script.stringArgumentCount = buffer.readUnsignedShort((byte) 0) * 75516515;
         // The header string at the start is skipped, not stored, and the instructions begin right
         // after it.
         buffer.position = 0;
         buffer.skipString(-1486508034);
         // The arrays are sized from the footer count. A stream holding more instructions than
         // declared overruns them, and the resulting index exception is rewrapped.
         script.opcodes = new int[instructionCount];
         script.intOperands = new int[instructionCount];
         script.stringOperands = new String[instructionCount];
         int index = 0;
         // Reading stops where the footer begins, so the footer bytes are never read as
         // instructions.
         while (buffer.position * -893670275 < buffer.buffer.length - 12) {
            int opcode = buffer.readUnsignedShort((byte) 0);
            // Opcode 3 carries a string. Its intOperands slot stays 0, and other opcodes leave
            // stringOperands null.
            if (3 == opcode) {
               if (guard == 8910905) {
                  throw new IllegalStateException();
               }
               script.stringOperands[index] = buffer.readString(748430028);
            } else if (opcode < 100 && 21 != opcode) {
               if (guard == 8910905) {
                  throw new IllegalStateException();
               }
               if (opcode != 38 && opcode != 39) {
                  if (guard == 8910905) {
                     throw new IllegalStateException();
                  }
                  script.intOperands[index] = buffer.readInt((byte) -81);
               } else {
                  script.intOperands[index] = buffer.readUnsignedByte(1335604315);
               }
            } else {
               script.intOperands[index] = buffer.readUnsignedByte(1335604315);
            }
            // The opcode is stored after its operand, in the same slot.
            script.opcodes[index++] = opcode;
         }
         // Stored so that later calls with this id take the early return.
         Script.cache.put(script, id);
         return script;
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.v(").append(')').toString());
      }
   }

   /**
    * Follows the structure of canMoveFrom for types 6, 7 and 8, with the origin factors and masks
    * written here. The source tile's bits gate each open side, and equal endpoints pass.
    */
   public boolean canMoveFromAlt(int fromX, int fromY, int toX, int toY, int type, int rot) {
      if (fromX == toX && fromY == toY) {
         return true;
      }
      int lfx = fromX - originX * 680502298;
      int lfy = fromY - originY * 1874632495;
      int ltx = toX - originX * 1840251369;
      int lty = toY - 1182219330 * originY;
      if (6 == type || type == 7) {
         if (type == 7) {
            rot = rot + 2 & 3;
         }
         if (rot == 0) {
            if (lfx == 1 + ltx && lty == lfy && 0 == (this.flags[lfx][lfy] & WALL_EAST)) {
               return true;
            }
            if (lfx == ltx && lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2)) {
               return true;
            }
         } else if (rot == 1) {
            if (lfx == ltx - 1 && lfy == lty && (this.flags[lfx][lfy] & 8) == 0) {
               return true;
            }
            if (ltx == lfx && (lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2))) {
               return true;
            }
         } else if (rot == 2) {
            if (lfx == ltx - 1 && lty == lfy && (this.flags[lfx][lfy] & 8) == 0) {
               return true;
            }
            if (ltx == lfx && lfy == lty + 1 && 0 == (this.flags[lfx][lfy] & 32)) {
               return true;
            }
         } else if (rot == 3) {
            if (ltx + 1 == lfx && lfy == lty && 0 == (this.flags[lfx][lfy] & 0x25342fb3)) {
               return true;
            }
            if (ltx == lfx && lty + 1 == lfy && (this.flags[lfx][lfy] & 32) == 0) {
               return true;
            }
         }
      }
      if (8 == type) {
         if (lfx == ltx && lty + 1 == lfy && 0 == (this.flags[lfx][lfy] & 0xdf1c0bfd)) {
            return true;
         }
         if (ltx == lfx && (lfy == lty - 1 && (this.flags[lfx][lfy] & 2) == 0)) {
            return true;
         }
         if (lfx == ltx - 1 && (lfy == lty && 0 == (this.flags[lfx][lfy] & 8))) {
            return true;
         }
         if (lfx == 1 + ltx && lfy == lty && (this.flags[lfx][lfy] & 0x71b487e4) == 0) {
            return true;
         }
      }
      return false;
   }

   /**
    * ORs bit 262144 at world (x, y) like markTileSolid, but rethrows index failures through
    * wrapError.
    */
   public void markTileSolidChecked(int x, int y, int unused) {
      try {
         int lx = x - 1840251369 * originX;
         int ly = y - 1874632495 * originY;
         this.flags[lx][ly] |= 262144;
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, new StringBuilder().append("fs.m(").append(')').toString());
      }
   }

   /**
    * Same fill as fillBorderFlags: 16777215 on frame tiles and 16777216 inside, discarding all
    * walls.
    */
   public void fillOuterFlags() {
      for (int x = 0; x < width * -1277815911; x++) {
         for (int y = 0; y < 2146815123 * height; y++) {
            if (x != 0 && (y != 0 && x < width * -1277815911 - 5 && y < 2146815123 * height - 5)) {
               this.flags[x][y] = 16777216;
            } else {
               this.flags[x][y] = 16777215;
            }
         }
      }
   }

   /**
    * Follows the structure of canMoveFrom: type 7 turns rot by two, and each open side is tested
    * against the mask written in its condition on the source tile.
    */
   public boolean canMoveFromBeta(int fromX, int fromY, int toX, int toY, int type, int rot) {
      if (fromX == toX && fromY == toY) {
         return true;
      }
      int lfx = fromX - originX * 1870523850;
      int lfy = fromY - originY * 1874632495;
      int ltx = toX - originX * -904112177;
      int lty = toY - 1399673754 * originY;
      if (6 == type || type == 7) {
         if (type == 7) {
            rot = rot + 2 & 3;
         }
         if (rot == 0) {
            if (lfx == 1 + ltx && lty == lfy && 0 == (this.flags[lfx][lfy] & 0xb5ad164d)) {
               return true;
            }
            if (lfx == ltx && lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2)) {
               return true;
            }
         } else if (rot == 1) {
            if (lfx == ltx - 1 && lfy == lty && (this.flags[lfx][lfy] & 8) == 0) {
               return true;
            }
            if (ltx == lfx && (lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2))) {
               return true;
            }
         } else if (rot == 2) {
            if (lfx == ltx - 1 && lty == lfy && (this.flags[lfx][lfy] & 8) == 0) {
               return true;
            }
            if (ltx == lfx && lfy == lty + 1 && 0 == (this.flags[lfx][lfy] & 32)) {
               return true;
            }
         } else if (rot == 3) {
            if (ltx + 1 == lfx && (lfy == lty && 0 == (this.flags[lfx][lfy] & WALL_EAST))) {
               return true;
            }
            if (ltx == lfx && (lty + 1 == lfy && (this.flags[lfx][lfy] & 32) == 0)) {
               return true;
            }
         }
      }
      if (8 == type) {
         if (lfx == ltx && (lty + 1 == lfy && 0 == (this.flags[lfx][lfy] & 32))) {
            return true;
         }
         if (ltx == lfx && lfy == lty - 1 && (this.flags[lfx][lfy] & 2) == 0) {
            return true;
         }
         if (lfx == ltx - 1 && lfy == lty && 0 == (this.flags[lfx][lfy] & 8)) {
            return true;
         }
         if (lfx == 1 + ltx && lfy == lty && (this.flags[lfx][lfy] & 0x92288887) == 0) {
            return true;
         }
      }
      return false;
   }

   /**
    * Follows the structure of canMoveFrom for types 6, 7 and 8, using the constants written in its
    * own conditions and origin terms.
    */
   public boolean canStepRotated(int fromX, int fromY, int toX, int toY, int type, int rot) {
      if (fromX == toX && fromY == toY) {
         return true;
      }
      int lfx = fromX - 1840251369 * originX;
      int lfy = fromY - originY * 1874632495;
      int ltx = toX - originX * 1840251369;
      int lty = toY - -104107840 * originY;
      if (6 == type || type == 7) {
         if (type == 7) {
            rot = rot + 2 & 3;
         }
         if (rot == 0) {
            if (lfx == 1 + ltx && lty == lfy && 0 == (this.flags[lfx][lfy] & 0xf67be5c)) {
               return true;
            }
            if (ltx == lfx && (lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2))) {
               return true;
            }
         } else if (rot == 1) {
            if (lfx == ltx - 1 && lfy == lty && (this.flags[lfx][lfy] & 8) == 0) {
               return true;
            }
            if (ltx == lfx && lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2)) {
               return true;
            }
         } else if (rot == 2) {
            if (lfx == ltx - 1 && (lty == lfy && (this.flags[lfx][lfy] & 8) == 0)) {
               return true;
            }
            if (ltx == lfx && lfy == lty + 1 && 0 == (this.flags[lfx][lfy] & 32)) {
               return true;
            }
         } else if (rot == 3) {
            if (ltx + 1 == lfx && lfy == lty && 0 == (this.flags[lfx][lfy] & WALL_EAST)) {
               return true;
            }
            if (ltx == lfx && lty + 1 == lfy && (this.flags[lfx][lfy] & 0x18404a05) == 0) {
               return true;
            }
         }
      }
      if (8 == type) {
         if (lfx == ltx && (lty + 1 == lfy && 0 == (this.flags[lfx][lfy] & 32))) {
            return true;
         }
         if (ltx == lfx && lfy == lty - 1 && (this.flags[lfx][lfy] & 2) == 0) {
            return true;
         }
         if (lfx == ltx - 1 && lfy == lty && 0 == (this.flags[lfx][lfy] & 8)) {
            return true;
         }
         if (lfx == 1 + ltx && lfy == lty && (this.flags[lfx][lfy] & 0x557d6fd4) == 0) {
            return true;
         }
      }
      return false;
   }

   /**
    * Follows the structure of canMoveFrom, with equal endpoints passing and each open side gated
    * by the source tile's bits as written here.
    */
   public boolean canStepRotatedAlt(int fromX, int fromY, int toX, int toY, int type, int rot) {
      if (fromX == toX && fromY == toY) {
         return true;
      }
      int lfx = fromX - 1840251369 * originX;
      int lfy = fromY - originY * 357101596;
      int ltx = toX - originX * -1332902114;
      int lty = toY - 1874632495 * originY;
      if (6 == type || type == 7) {
         if (type == 7) {
            rot = rot + 2 & 3;
         }
         if (rot == 0) {
            if (lfx == 1 + ltx && (lty == lfy && 0 == (this.flags[lfx][lfy] & WALL_EAST))) {
               return true;
            }
            if (ltx == lfx && lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2)) {
               return true;
            }
         } else if (rot == 1) {
            if (lfx == ltx - 1 && (lty == lfy && (this.flags[lfx][lfy] & 8) == 0)) {
               return true;
            }
            if (ltx == lfx && lty - 1 == lfy && 0 == (this.flags[lfx][lfy] & 2)) {
               return true;
            }
         } else if (rot == 2) {
            if (lfx == ltx - 1 && (lty == lfy && (this.flags[lfx][lfy] & 8) == 0)) {
               return true;
            }
            if (ltx == lfx && (lfy == lty + 1 && 0 == (this.flags[lfx][lfy] & 32))) {
               return true;
            }
         } else if (rot == 3) {
            if (ltx + 1 == lfx && (lfy == lty && 0 == (this.flags[lfx][lfy] & 0xd684abc8))) {
               return true;
            }
            if (ltx == lfx && (lty + 1 == lfy && (this.flags[lfx][lfy] & 0x1cdbc842) == 0)) {
               return true;
            }
         }
      }
      if (8 == type) {
         if (lfx == ltx && (lty + 1 == lfy && 0 == (this.flags[lfx][lfy] & 32))) {
            return true;
         }
         if (ltx == lfx && lfy == lty - 1 && (this.flags[lfx][lfy] & 2) == 0) {
            return true;
         }
         if (lfx == ltx - 1 && lfy == lty && 0 == (this.flags[lfx][lfy] & 8)) {
            return true;
         }
         if (lfx == 1 + ltx && lfy == lty && (this.flags[lfx][lfy] & 0x76a45ec1) == 0) {
            return true;
         }
      }
      return false;
   }

   /**
    * Follows the same logic as isWallBlocked, with explicit width and height and no guard. For
    * example, x2 5, width 3, y2 8 and height 2 give maxX 7 and maxY 9. Then the point (6, 7) sits
    * one row below and passes only if its bit 2 and mask bit 4 are both clear.
    */
   public boolean isRectReachable(int x, int y, int x2, int y2, int width, int height, int mask) {
      int maxX = width + x2 - 1;
      int maxY = y2 + height - 1;
      // A point inside the rectangle counts as reached without reading any flags.
      if (x >= x2 && (x <= maxX && y >= y2) && y <= maxY) {
         return true;
      }
      // Left side: the point steps toward x+1, so its bit 8 is tested, and mask bit 8 closes the
      // side.
      if (x == x2 - 1 && (y >= y2 && y <= maxY && ((this.flags[x - originX * 1840251369][y - originY * 1874632495] & 8) == 0 && 0 == (mask & 8)))) {
         return true;
      }
      // Right side: the point steps toward x-1, so its bit 128 is tested, and mask bit 2 closes
      // the side.
      if (x == maxX + 1 && (y >= y2 && y <= maxY) && ((this.flags[x - originX * 1840251369][y - originY * 1874632495] & WALL_EAST) == 0 && 0 == (mask & 2))) {
         return true;
      }
      if (y2 - 1 == y && x >= x2 && x <= maxX && 0 == (this.flags[x - 1840251369 * originX][y - originY * 1874632495] & 2) && (mask & 4) == 0) {
         return true;
      }
      // Far y side: the point steps toward y-1, so its bit 32 is tested, and mask bit 1 closes the
      // side.
      if (y == maxY + 1 && (x >= x2 && x <= maxX && (this.flags[x - 1840251369 * originX][y - 1874632495 * originY] & 32) == 0 && (mask & 1) == 0)) {
         return true;
      }
      return false;
   }

   /**
    * Runs the same five tests as isRectReachable, with the masks and origin factors written in its
    * conditions. A point diagonal to a corner fails every test and returns false.
    */
   public boolean isRectReachableAlt(int x, int y, int x2, int y2, int width, int height, int mask) {
      int maxX = width + x2 - 1;
      int maxY = y2 + height - 1;
      if (x >= x2 && x <= maxX && y >= y2 && y <= maxY) {
         return true;
      }
      if (x == x2 - 1 && y >= y2 && y <= maxY && (this.flags[x - originX * 1840251369][y - originY * 1874632495] & 8) == 0 && 0 == (mask & 8)) {
         return true;
      }
      if (x == maxX + 1 && y >= y2 && y <= maxY && ((this.flags[x - originX * 1840251369][y - originY * 1874632495] & 0x4c708232) == 0 && 0 == (mask & 2))) {
         return true;
      }
      if (y2 - 1 == y && x >= x2 && (x <= maxX && 0 == (this.flags[x - 1079329760 * originX][y - originY * -1965782901] & 2) && (mask & 4) == 0)) {
         return true;
      }
      if (y == maxY + 1 && x >= x2 && x <= maxX && (this.flags[x - 1840251369 * originX][y - -1516824141 * originY] & 32) == 0 && (mask & 1) == 0) {
         return true;
      }
      return false;
   }

   /**
    * Clears this method's flag value over a rectangle spanning type columns and rot rows. bits 1
    * or 3 swaps the extents, and tiles failing its bound tests are skipped.
    */
   public void setFlagsAroundEdgeBeta(int x, int y, int type, int rot, int bits, boolean extended) {
      int flagValue = -269197994;
      if (extended) {
         flagValue += 131072;
      }
      int lx = x - originX * 1840251369;
      int ly = y - originY * -740797629;
      if (1 == bits || 3 == bits) {
         int swap = type;
         type = rot;
         rot = swap;
      }
      for (int sx = lx; sx < lx + type; sx++) {
         if (sx >= 0 && sx < -1277815911 * width) {
            for (int sy = ly; sy < rot + ly; sy++) {
               if (sy >= 0 && sy < 638670289 * height) {
                  this.clearFlag(sx, sy, flagValue, 363961530);
               }
            }
         }
      }
   }
}
