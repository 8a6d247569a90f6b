public class ModelCache {
   static int loadCounter = 0;
   public static final int VERSION_TAG = 167;
   public static final int DEFAULT_DEPTH = 15;
   static final int CACHE_SIZE = 1024;
   static final int MAX_ENTRIES = 100;
   public static boolean debugEnabled = false;
   ArchiveStore fileSource;
   ArchiveStore archiveIndex;
   HashTable modelCache;
   HashTable layoutCache;
   static final int SHIFT_BITS = 2;
   static final int FLAG_LIMIT = 18;
   static Loader defaultLoader;

   public ModelCache(ArchiveStore fileSource, ArchiveStore archiveIndex) {
      try {
         this.layoutCache = new HashTable(256);
         this.modelCache = new HashTable(256);
         this.fileSource = fileSource;
         this.archiveIndex = archiveIndex;
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bx.<init>()");
      }
   }

   static final void refreshClientState(short guard) {
      try {
         if(client.cameraFollow) {
            if(guard >= 16565) {
               throw new IllegalStateException();
            }

            if(client.currentLevel * -2132438059 != ClientHelper.hoverTimer * -991355777) {
               if(guard >= 16565) {
                  throw new IllegalStateException();
               }

               Camera.follow(Cp1252Codec.cursor * 1984969109, LocRenderer.debugLevel * 1709234329, -991355777 * ClientHelper.hoverTimer, CameraState.localPlayer.pathX[0], CameraState.localPlayer.pathY[0], 849361501);
               return;
            }
         }

         if(client.appliedHoverTimer * -985136453 != ClientHelper.hoverTimer * -991355777) {
            client.appliedHoverTimer = ClientHelper.hoverTimer * 781310733;
            MapRegionLoader.buildMinimapTiles(ClientHelper.hoverTimer * -991355777, -1421322628);
         }
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bx.ax()");
      }
   }

   public RawSound loadModelById(int id, int[] budget) {
      if(this.archiveIndex.getGroupSlotCount(-2096314610) == 1) {
         return this.loadComposite(0, id, budget, -425382181);
      } else if(this.archiveIndex.getGroupFileCount(id, -1767909227) == 1) {
         return this.loadComposite(id, 0, budget, -1025311917);
      } else {
         throw new RuntimeException();
      }
   }

   RawSound fetchCachedModel(int groupId, int fileId, int[] budget, int guard) {
      try {
         long key = (long)(fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16);
         RawSound sound = (RawSound)this.modelCache.get(key);
         if(sound != null) {
            if(guard <= 2076929268) {
               throw new IllegalStateException();
            }

            return sound;
         }

         // The budget is decremented by each decoded sound's size; nothing new is loaded once it runs out.
         if(null != budget) {
            if(guard <= 2076929268) {
               throw new IllegalStateException();
            }

            if(budget[0] <= 0) {
               if(guard <= 2076929268) {
                  throw new IllegalStateException();
               }

               return null;
            }
         }

         SoundEffect effect = SoundEffect.load(this.fileSource, groupId, fileId);
         if(effect == null) {
            if(guard <= 2076929268) {
               throw new IllegalStateException();
            }

            return null;
         }

         sound = effect.toRawSound();
         this.modelCache.put(sound, key);
         if(budget != null) {
            if(guard <= 2076929268) {
               throw new IllegalStateException();
            }

            budget[0] -= sound.samples.length;
         }

         return sound;
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bx.v()");
      }
   }

   public RawSound loadModelWithCheck(int id, int[] budget, byte guard) {
      try {
         if(this.archiveIndex.getGroupSlotCount(-2066147199) == 1) {
            if(guard == 1) {
               throw new IllegalStateException();
            }

            return this.loadComposite(0, id, budget, -458588258);
         } else if(this.archiveIndex.getGroupFileCount(id, -2076822240) == 1) {
            if(guard == 1) {
               throw new IllegalStateException();
            }

            return this.loadComposite(id, 0, budget, -1004044296);
         } else {
            throw new RuntimeException();
         }
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bx.i()");
      }
   }

   RawSound loadComposite(int groupId, int fileId, int[] budget, int guard) {
      try {
         // Composite entries use a key range separate from plain sound effects.
         long key = (long)(fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16) ^ 4294967296L;
         RawSound sound = (RawSound)this.modelCache.get(key);
         if(sound != null) {
            if(guard == -1684269363) {
               throw new IllegalStateException();
            }

            return sound;
         } else if(budget != null && budget[0] <= 0) {
            if(guard == -1684269363) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            VorbisStream stream = (VorbisStream)this.layoutCache.get(key);
            if(null == stream) {
               stream = VorbisStream.loadClip(this.archiveIndex, groupId, fileId);
               if(stream == null) {
                  if(guard == -1684269363) {
                     throw new IllegalStateException();
                  }

                  return null;
               }

               this.layoutCache.put(stream, key);
            }

            sound = stream.decodePcmClamped(budget);
            if(sound == null) {
               return null;
            } else {
               stream.release();
               this.modelCache.put(sound, key);
               return sound;
            }
         }
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bx.c()");
      }
   }

   public RawSound loadModelOne(int id, int[] budget) {
      if(this.archiveIndex.getGroupSlotCount(-2122193362) == 1) {
         return this.loadComposite(0, id, budget, -1411726320);
      } else if(this.archiveIndex.getGroupFileCount(id, 535311313) == 1) {
         return this.loadComposite(id, 0, budget, 1893230904);
      } else {
         throw new RuntimeException();
      }
   }

   RawSound loadFromFileBank(int groupId, int fileId, int[] budget) {
      long key = (long)(fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16);
      RawSound sound = (RawSound)this.modelCache.get(key);
      if(sound != null) {
         return sound;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect effect = SoundEffect.load(this.fileSource, groupId, fileId);
         if(effect == null) {
            return null;
         } else {
            sound = effect.toRawSound();
            this.modelCache.put(sound, key);
            if(budget != null) {
               budget[0] -= sound.samples.length;
            }

            return sound;
         }
      }
   }

   public RawSound loadModelFromUpper(int id, int[] budget) {
      if(this.archiveIndex.getGroupSlotCount(-2043679361) == 1) {
         return this.loadComposite(0, id, budget, -569961677);
      } else if(this.archiveIndex.getGroupFileCount(id, 1399267109) == 1) {
         return this.loadComposite(id, 0, budget, 1373059474);
      } else {
         throw new RuntimeException();
      }
   }

   RawSound loadFromFileBankAlt(int groupId, int fileId, int[] budget) {
      long key = (long)(fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16);
      RawSound sound = (RawSound)this.modelCache.get(key);
      if(sound != null) {
         return sound;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect effect = SoundEffect.load(this.fileSource, groupId, fileId);
         if(effect == null) {
            return null;
         } else {
            sound = effect.toRawSound();
            this.modelCache.put(sound, key);
            if(budget != null) {
               budget[0] -= sound.samples.length;
            }

            return sound;
         }
      }
   }

   public RawSound loadModelFromKey(int id, int[] budget) {
      if(this.archiveIndex.getGroupSlotCount(-2036600565) == 1) {
         return this.loadComposite(0, id, budget, 1850489371);
      } else if(this.archiveIndex.getGroupFileCount(id, 649873047) == 1) {
         return this.loadComposite(id, 0, budget, -345629381);
      } else {
         throw new RuntimeException();
      }
   }

   RawSound loadFromFileBankX(int groupId, int fileId, int[] budget) {
      long key = (long)(fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16);
      RawSound sound = (RawSound)this.modelCache.get(key);
      if(sound != null) {
         return sound;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect effect = SoundEffect.load(this.fileSource, groupId, fileId);
         if(effect == null) {
            return null;
         } else {
            sound = effect.toRawSound();
            this.modelCache.put(sound, key);
            if(budget != null) {
               budget[0] -= sound.samples.length;
            }

            return sound;
         }
      }
   }

   RawSound loadFromFileBankD(int groupId, int fileId, int[] budget) {
      long key = (long)(fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16);
      RawSound sound = (RawSound)this.modelCache.get(key);
      if(sound != null) {
         return sound;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect effect = SoundEffect.load(this.fileSource, groupId, fileId);
         if(effect == null) {
            return null;
         } else {
            sound = effect.toRawSound();
            this.modelCache.put(sound, key);
            if(budget != null) {
               budget[0] -= sound.samples.length;
            }

            return sound;
         }
      }
   }

   public RawSound loadObjectModel(int id, int[] budget) {
      if(this.fileSource.getGroupSlotCount(-2129748242) == 1) {
         return this.fetchCachedModel(0, id, budget, 2142110319);
      } else if(this.fileSource.getGroupFileCount(id, 723976289) == 1) {
         return this.fetchCachedModel(id, 0, budget, 2083022784);
      } else {
         throw new RuntimeException();
      }
   }

   public RawSound loadObjectModelChecked(int id, int[] budget, byte guard) {
      try {
         if(this.fileSource.getGroupSlotCount(-2079325420) == 1) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            return this.fetchCachedModel(0, id, budget, 2137467954);
         } else if(this.fileSource.getGroupFileCount(id, 158514376) == 1) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            return this.fetchCachedModel(id, 0, budget, 2121566570);
         } else {
            throw new RuntimeException();
         }
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bx.b()");
      }
   }

   RawSound loadCompositeUnchecked(int groupId, int fileId, int[] budget) {
      long key = (long)(fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16) ^ 4294967296L;
      RawSound sound = (RawSound)this.modelCache.get(key);
      if(sound != null) {
         return sound;
      } else if(budget != null && budget[0] <= 0) {
         return null;
      } else {
         VorbisStream stream = (VorbisStream)this.layoutCache.get(key);
         if(null == stream) {
            stream = VorbisStream.loadClip(this.archiveIndex, groupId, fileId);
            if(stream == null) {
               return null;
            }

            this.layoutCache.put(stream, key);
         }

         sound = stream.decodePcmClamped(budget);
         if(sound == null) {
            return null;
         } else {
            stream.release();
            this.modelCache.put(sound, key);
            return sound;
         }
      }
   }

   public static boolean isPrintableChar(char value, byte guard) {
      try {
         if(value > 0) {
            if(value < 128) {
               return true;
            }

            if(guard >= 4) {
               throw new IllegalStateException();
            }
         }

         if(value >= 160) {
            if(guard >= 4) {
               throw new IllegalStateException();
            }

            if(value <= 255) {
               if(guard >= 4) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         if('\u0000' != value) {
            if(guard >= 4) {
               throw new IllegalStateException();
            }

            char[] table = Cp1252Codec.extendedCharTable;
            for(int index = 0; index < table.length; ++index) {
               if(guard >= 4) {
                  throw new IllegalStateException();
               }

               if(value == table[index]) {
                  if(guard >= 4) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }
         }

         return false;
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "bx.c()");
      }
   }
}
