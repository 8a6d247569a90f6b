/*
 * Stores variable-length records as chains of 520-byte sectors in a data file, and finds each
 * chain through a 6-byte entry at offset 6*recordId in a separate index file. Writers rewrite the
 * index entry first and then fill sectors. In overwrite mode they reuse the record's existing
 * chain and switch to appending at the end of the data file once the old chain runs out; when that
 * in-place pass fails, the public writers retry with a fresh chain at the end. Readers load the
 * index entry, follow the next-sector links, check each sector header and return null on any
 * mismatch or IOException. All of this work shares one static scratch buffer and runs while
 * holding the lock on dataStore. releaseEntry is a separate static helper that unloads a model
 * group and prunes its cached definitions.
 */
import java.awt.FontMetrics;
import java.io.EOFException;
import java.io.IOException;

// Records are stored as chains of 520-byte sectors (8-byte header, up to 512 data bytes);
// each record has a 6-byte index entry holding its length and first sector.
public final class BlockCache {

   public static final int headerSize = 8;
   BufferedFile indexStore;
   /**
    * Scratch space for one sector (8 header bytes plus 512 data bytes) and also for 6-byte index
    * entries. It is static, so every instance shares it, and each method here touches it only
    * inside a synchronized(dataStore) block.
    */
   static byte[] sectorBuffer = new byte[520];
   /**
    * The constructor replaces this value. Readers and writers compare record lengths against
    * maxLength multiplied by a fixed constant and refuse longer records.
    */
   int maxLength = -1224493320;
   BufferedFile dataStore = null;
   static final int reserved = 89;
   protected static FontMetrics fontMetrics;
   public static final int spare = 53;
   /**
    * Byte 7 of every sector header is derived from this value. Readers and in-place writers
    * compare that byte with storeId multiplied by a fixed constant, so a sector whose byte differs
    * is rejected.
    */
   int storeId;

   /**
    * Writes length bytes of data as record recordId, with no retry. overwrite true reuses the
    * sectors the index already points to; false starts a new chain at the end of the data file.
    * Returns false when the index entry is missing, the first sector is out of range, an old
    * sector header does not match, or an IOException occurs.
    */
   boolean writeData(int recordId, byte[] data, int length, boolean overwrite) {
      synchronized(this.dataStore) {
         try {
            int sector;
            if(overwrite) {
               // The entry for recordId covers bytes 6*recordId to 6*recordId+5, so the index must
               // be at least 6*recordId+6 bytes long; for recordId 3 it must be at least 24 bytes.
               if(this.indexStore.getEnd(-1903473820) < (long)(6 * recordId + 6)) {
                  return false;
               }

               this.indexStore.seekChecked(recordId * 6);
               this.indexStore.transfer(sectorBuffer, 0, 6, 352747044);
               // Bytes 3-5 of the index entry hold the first sector as a big-endian 24-bit number.
               // The stored length in bytes 0-2 is not needed here because the entry is about to
               // be rewritten.
               sector = (sectorBuffer[5] & 255) + (((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8));
               // Sector 0 means the record has no chain, and a first sector beyond the data file's
               // length in whole sectors cannot start an existing chain.
               if(sector <= 0 || (long)sector > this.dataStore.getEnd(1787581941) / 520L) {
                  return false;
               }
            } else {
               // Adding 519 before dividing rounds the file length up to whole sectors, so a
               // partial last sector is never reused: a 1000-byte file gives (1000+519)/520 = 2.
               sector = (int)((this.dataStore.getEnd(185073847) + 519L) / 520L);
               // An empty data file gives 0, but 0 is also the end-of-chain link, so new chains
               // start at sector 1 and sector 0 is left unused.
               if(0 == sector) {
                  sector = 1;
               }
            }

            // The new index entry holds the 24-bit length in bytes 0-2 and the first sector in
            // bytes 3-5, both big-endian. It is written before any data sector.
            sectorBuffer[0] = (byte)(length >> 16);
            sectorBuffer[1] = (byte)(length >> 8);
            sectorBuffer[2] = (byte)length;
            sectorBuffer[3] = (byte)(sector >> 16);
            sectorBuffer[4] = (byte)(sector >> 8);
            sectorBuffer[5] = (byte)sector;
            this.indexStore.seekChecked(recordId * 6);
            this.indexStore.writeRange(sectorBuffer, 0, 6, -2042137609);
            int written = 0;
            int part = 0;

            // Each pass writes one sector holding up to 512 data bytes. part counts sectors from 0
            // so that readers can check the order.
            while(written < length) {
               int nextSector = 0;
               if(overwrite) {
                  // When reusing sectors, read the old 8-byte header first; its link tells where
                  // the existing chain continues.
                  this.dataStore.seekChecked(sector * 520);

                  int headerId;
                  try {
                     this.dataStore.transfer(sectorBuffer, 0, 8, -419943096);
                  } catch (EOFException e) {
                     return true;
                  }

                  // Header layout: bytes 0-1 hold the record id, 2-3 the part number, 4-6 the next
                  // sector and 7 the store byte. If any of these disagrees, the old chain is not
                  // this record's, so the in-place write stops with false.
                  headerId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
                  int headerPart = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                  nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                  int headerStore = sectorBuffer[7] & 255;
                  if(headerId != recordId || headerPart != part || headerStore != 1912309619 * this.storeId) {
                     return false;
                  }

                  if(nextSector < 0 || (long)nextSector > this.dataStore.getEnd(-2055528355) / 520L) {
                     return false;
                  }
               }

               // A zero link here means the old chain has ended, or the method is in append mode.
               // From now on sectors come from the end of the file, and overwrite is cleared so
               // later passes skip reading old headers.
               if(0 == nextSector) {
                  overwrite = false;
                  nextSector = (int)((this.dataStore.getEnd(-2643400) + 519L) / 520L);
                  if(nextSector == 0) {
                     ++nextSector;
                  }

                  // The sector being written may itself lie at the file's end and not be written
                  // yet, so the computed end sector can equal it. For example, with a 1040-byte
                  // file, sector 2 is being written and the end sector is also 2, so the link
                  // becomes 3.
                  if(sector == nextSector) {
                     ++nextSector;
                  }
               }

               // If the remaining bytes fit in this sector it is the last one, and its link is
               // forced to 0 even when the old chain continued further.
               if(length - written <= 512) {
                  nextSector = 0;
               }

               sectorBuffer[0] = (byte)(recordId >> 8);
               sectorBuffer[1] = (byte)recordId;
               sectorBuffer[2] = (byte)(part >> 8);
               sectorBuffer[3] = (byte)part;
               sectorBuffer[4] = (byte)(nextSector >> 16);
               sectorBuffer[5] = (byte)(nextSector >> 8);
               sectorBuffer[6] = (byte)nextSector;
               sectorBuffer[7] = (byte)(1912309619 * this.storeId);
               // A sector starts at byte 520*sector: the header is written first, then up to 512
               // data bytes directly after it.
               this.dataStore.seekChecked(520 * sector);
               this.dataStore.writeRange(sectorBuffer, 0, 8, -2007687843);
               int chunk = length - written;
               if(chunk > 512) {
                  chunk = 512;
               }

               this.dataStore.writeRange(data, written, chunk, -2087253660);
               written += chunk;
               // Move to the linked sector; the next header gets the following part number.
               sector = nextSector;
               ++part;
            }

            return true;
         } catch (IOException e) {
            return false;
         }
      }
   }

   /**
    * Reads record recordId by following its chain. Returns null when the index entry is absent,
    * the length is negative or over the cap, the first sector is 0 or past the file end, the chain
    * ends early, or any header disagrees. A guard value of 2 or less makes it throw
    * IllegalStateException at the first checkpoint it reaches, and RuntimeExceptions are passed
    * through HslColour.wrapError.
    */
   public byte[] readRecord(int recordId, byte guard) {
      try {
         synchronized(this.dataStore) {
            try {
               if(this.indexStore.getEnd(1036117386) < (long)(6 * recordId + 6)) {
                  if(guard <= 2) {
                     throw new IllegalStateException();
                  } else {
                     return null;
                  }
               } else {
                  this.indexStore.seekChecked(recordId * 6);
                  this.indexStore.transfer(sectorBuffer, 0, 6, 2120461633);
                  // Length and first sector are both big-endian 24-bit values from the index
                  // entry; bytes 00 02 10 in positions 0-2 give a length of 528.
                  int length = (sectorBuffer[2] & 255) + (((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16));
                  int sector = ((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255);
                  if(length >= 0) {
                     if(guard <= 2) {
                        throw new IllegalStateException();
                     } else if(length > maxLength * 1131956451) {
                        if(guard <= 2) {
                           throw new IllegalStateException();
                        } else {
                           return null;
                        }
                     } else if(sector > 0) {
                        if(guard <= 2) {
                           throw new IllegalStateException();
                        } else if((long)sector > this.dataStore.getEnd(-1244122874) / 520L) {
                           return null;
                        } else {
                           // The buffer is sized from the index length and filled up to 512 bytes
                           // per sector. A 528-byte record needs one full sector and a second
                           // sector holding 16 bytes.
                           byte[] buffer = new byte[length];
                           int read = 0;
                           int part = 0;

                           while(read < length) {
                              if(guard <= 2) {
                                 throw new IllegalStateException();
                              } else if(sector == 0) {
                                 return null;
                              } else {
                                 this.dataStore.seekChecked(sector * 520);
                                 int chunk = length - read;
                                 if(chunk > 512) {
                                    if(guard <= 2) {
                                       throw new IllegalStateException();
                                    }

                                    chunk = 512;
                                 }

                                 // Only chunk+8 bytes are read, so the last sector of a chain need
                                 // not be a full 520 bytes in the file.
                                 this.dataStore.transfer(sectorBuffer, 0, chunk + 8, 2042128540);
                                 int headerId = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
                                 int headerPart = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                                 int nextSector = (sectorBuffer[6] & 255) + (((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8));
                                 int headerStore = sectorBuffer[7] & 255;
                                 // Each header must name this record and the expected part, so
                                 // sectors reused by another record or visited out of order are
                                 // rejected.
                                 if(recordId != headerId) {
                                    return null;
                                 } else if(guard <= 2) {
                                    throw new IllegalStateException();
                                 } else if(part != headerPart) {
                                    return null;
                                 } else if(guard <= 2) {
                                    throw new IllegalStateException();
                                 } else if(headerStore != this.storeId * 1912309619) {
                                    if(guard <= 2) {
                                       throw new IllegalStateException();
                                    } else {
                                       return null;
                                    }
                                 } else if(nextSector < 0) {
                                    return null;
                                 } else if(guard <= 2) {
                                    throw new IllegalStateException();
                                 } else if((long)nextSector > this.dataStore.getEnd(1316177216) / 520L) {
                                    if(guard <= 2) {
                                       throw new IllegalStateException();
                                    } else {
                                       return null;
                                    }
                                 } else {
                                    for(int k = 0; k < chunk; ++k) {
                                       if(guard <= 2) {
                                          throw new IllegalStateException();
                                       }

                                       // Data bytes start at offset 8 in sectorBuffer, right after
                                       // the header.
                                       buffer[read++] = sectorBuffer[k + 8];
                                    }

                                    sector = nextSector;
                                    ++part;
                                 }
                              }
                           }

                           return buffer;
                        }
                     } else {
                        return null;
                     }
                  } else {
                     return null;
                  }
               }
            } catch (IOException e) {
               return null;
            }
         }
      } catch (RuntimeException e) {
         // Any RuntimeException, including the guard's IllegalStateException, leaves through
         // HslColour.wrapError with this method's tag.
         throw HslColour.wrapError(e, "bs.v(" + ')');
      }
   }

   /**
    * Checks length against the cap, then tries writeSectors in overwrite mode and falls back to a
    * fresh chain at the end of the data file. With guard equal to -1581993308, a failed first
    * attempt or an oversized length throws IllegalStateException instead.
    */
   public boolean write(int recordId, byte[] data, int length, int guard) {
      try {
         synchronized(this.dataStore) {
            if(length >= 0 && length <= 1131956451 * this.maxLength) {
               boolean success = this.writeSectors(recordId, data, length, true, (byte)21);
               if(!success) {
                  if(guard == -1581993308) {
                     throw new IllegalStateException();
                  }

                  success = this.writeSectors(recordId, data, length, false, (byte)59);
               }

               return success;
            } else if(length >= 0 && guard == -1581993308) {
               throw new IllegalStateException();
            } else {
               throw new IllegalArgumentException();
            }
         }
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, "bs.c(" + ')');
      }
   }

   /**
    * Same write procedure as writeData, with guard checkpoints added: a guard of 1 or less throws
    * IllegalStateException wherever it is tested. Every caller in this class passes a larger
    * value. RuntimeExceptions are rethrown through HslColour.wrapError.
    */
   boolean writeSectors(int recordId, byte[] data, int length, boolean overwrite, byte guard) {
      try {
         synchronized(this.dataStore) {
            try {
               int sector;
               if(overwrite) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  // An index shorter than 6*recordId+6 bytes has no entry for this record, so
                  // there is nothing to overwrite and the caller falls back to appending.
                  if(this.indexStore.getEnd(594997393) < (long)(6 * recordId + 6)) {
                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }

                  this.indexStore.seekChecked(recordId * 6);
                  this.indexStore.transfer(sectorBuffer, 0, 6, 726023722);
                  sector = (sectorBuffer[5] & 255) + (((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8));
                  if(sector <= 0) {
                     return false;
                  }

                  if((long)sector > this.dataStore.getEnd(-1833296999) / 520L) {
                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }
               } else {
                  // Append mode starts the chain at the first whole sector past the end of the
                  // file, rounding up a partial tail.
                  sector = (int)((this.dataStore.getEnd(-285857812) + 519L) / 520L);
                  if(0 == sector) {
                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     sector = 1;
                  }
               }

               sectorBuffer[0] = (byte)(length >> 16);
               sectorBuffer[1] = (byte)(length >> 8);
               sectorBuffer[2] = (byte)length;
               sectorBuffer[3] = (byte)(sector >> 16);
               sectorBuffer[4] = (byte)(sector >> 8);
               sectorBuffer[5] = (byte)sector;
               this.indexStore.seekChecked(recordId * 6);
               this.indexStore.writeRange(sectorBuffer, 0, 6, -1819586029);
               int written = 0;
               int part = 0;

               // Reused sectors are overwritten in chain order. Once the old chain ends, the rest
               // of the record goes to sectors appended after the file's end.
               while(written < length) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  int nextSector = 0;
                  if(overwrite) {
                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     this.dataStore.seekChecked(sector * 520);

                     int headerId;
                     try {
                        this.dataStore.transfer(sectorBuffer, 0, 8, 1511271710);
                     } catch (EOFException e) {
                        return true;
                     }

                     // The header fields come from the old sector, before this pass overwrites it.
                     headerId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
                     int headerPart = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                     nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                     int headerStore = sectorBuffer[7] & 255;
                     if(headerId != recordId) {
                        return false;
                     }

                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     if(headerPart != part) {
                        return false;
                     }

                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     if(headerStore != 1912309619 * this.storeId) {
                        if(guard <= 1) {
                           throw new IllegalStateException();
                        }

                        return false;
                     }

                     if(nextSector < 0) {
                        return false;
                     }

                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     // A link beyond the file's sector count would lead the next pass outside the
                     // data file, so the in-place write gives up.
                     if((long)nextSector > this.dataStore.getEnd(1897371298) / 520L) {
                        if(guard <= 1) {
                           throw new IllegalStateException();
                        }

                        return false;
                     }
                  }

                  if(0 == nextSector) {
                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     overwrite = false;
                     // The end-of-file sector is computed before this sector's bytes are written,
                     // hence the check below that it differs from sector.
                     nextSector = (int)((this.dataStore.getEnd(-775679121) + 519L) / 520L);
                     if(nextSector == 0) {
                        ++nextSector;
                     }

                     if(sector == nextSector) {
                        if(guard <= 1) {
                           throw new IllegalStateException();
                        }

                        ++nextSector;
                     }
                  }

                  // The final sector gets link 0, which readers treat as the end of the chain.
                  if(length - written <= 512) {
                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     nextSector = 0;
                  }

                  sectorBuffer[0] = (byte)(recordId >> 8);
                  sectorBuffer[1] = (byte)recordId;
                  sectorBuffer[2] = (byte)(part >> 8);
                  sectorBuffer[3] = (byte)part;
                  sectorBuffer[4] = (byte)(nextSector >> 16);
                  sectorBuffer[5] = (byte)(nextSector >> 8);
                  sectorBuffer[6] = (byte)nextSector;
                  sectorBuffer[7] = (byte)(1912309619 * this.storeId);
                  this.dataStore.seekChecked(520 * sector);
                  this.dataStore.writeRange(sectorBuffer, 0, 8, -1791779188);
                  // chunk is at most 512, so header plus data never exceed 520 bytes and never
                  // spill into the following sector.
                  int chunk = length - written;
                  if(chunk > 512) {
                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     chunk = 512;
                  }

                  this.dataStore.writeRange(data, written, chunk, -2026741178);
                  written += chunk;
                  sector = nextSector;
                  ++part;
               }

               return true;
            } catch (IOException e) {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, "bs.b(" + ')');
      }
   }

   /**
    * Reads record recordId with no guard or exception wrapping. Returns its bytes, or null on a
    * missing or out-of-range index entry, a broken or mismatched chain, or an IOException. A
    * length-0 record with a valid first sector yields an empty array without reading any sector.
    */
   public byte[] readSectors(int recordId) {
      synchronized(this.dataStore) {
         try {
            if(this.indexStore.getEnd(2016666082) < (long)(6 * recordId + 6)) {
               return null;
            } else {
               this.indexStore.seekChecked(recordId * 6);
               this.indexStore.transfer(sectorBuffer, 0, 6, -247684506);
               int length = (sectorBuffer[2] & 255) + (((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16));
               int sector = ((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255);
               // The length is checked against the cap before the array is allocated, so a damaged
               // entry cannot force a huge allocation.
               if(length >= 0 && length <= this.maxLength * 1131956451) {
                  if(sector <= 0 || (long)sector > this.dataStore.getEnd(1200878426) / 520L) {
                     return null;
                  }

                  byte[] buffer = new byte[length];
                  int read = 0;

                  // part rises by one per sector and must match the part number in each header.
                  for(int part = 0; read < length; ++part) {
                     if(sector == 0) {
                        return null;
                     }

                     this.dataStore.seekChecked(sector * 520);
                     int chunk = length - read;
                     if(chunk > 512) {
                        chunk = 512;
                     }

                     this.dataStore.transfer(sectorBuffer, 0, chunk + 8, 1663127777);
                     int headerId = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
                     int headerPart = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                     int nextSector = (sectorBuffer[6] & 255) + (((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8));
                     int headerStore = sectorBuffer[7] & 255;
                     // Headers carry the record id in only 16 bits, so here recordId is compared
                     // against a value between 0 and 65535.
                     if(recordId != headerId || part != headerPart || headerStore != this.storeId * 1912309619) {
                        return null;
                     }

                     // The link is range-checked here, but a link of 0 is rejected only on the
                     // next pass, and only if more bytes are still needed.
                     if(nextSector < 0 || (long)nextSector > this.dataStore.getEnd(-494084748) / 520L) {
                        return null;
                     }

                     for(int k = 0; k < chunk; ++k) {
                        buffer[read++] = sectorBuffer[k + 8];
                     }

                     sector = nextSector;
                  }

                  return buffer;
               } else {
                  return null;
               }
            }
         } catch (IOException e) {
            return null;
         }
      }
   }

   /**
    * Performs the same index lookup and chain walk as readSectors and returns null in the same
    * cases.
    */
   public byte[] readSectorsAlt(int recordId) {
      synchronized(this.dataStore) {
         try {
            if(this.indexStore.getEnd(-1726562177) < (long)(6 * recordId + 6)) {
               return null;
            } else {
               this.indexStore.seekChecked(recordId * 6);
               this.indexStore.transfer(sectorBuffer, 0, 6, 1184011693);
               int length = (sectorBuffer[2] & 255) + (((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16));
               int sector = ((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255);
               if(length >= 0 && length <= this.maxLength * 1131956451) {
                  // The first sector must be nonzero and within the data file's length in whole
                  // sectors before the walk begins.
                  if(sector <= 0 || (long)sector > this.dataStore.getEnd(-456392597) / 520L) {
                     return null;
                  }

                  byte[] buffer = new byte[length];
                  int read = 0;

                  for(int part = 0; read < length; ++part) {
                     if(sector == 0) {
                        return null;
                     }

                     this.dataStore.seekChecked(sector * 520);
                     int chunk = length - read;
                     if(chunk > 512) {
                        chunk = 512;
                     }

                     // Reads the header together with this sector's share of the data in one
                     // transfer.
                     this.dataStore.transfer(sectorBuffer, 0, chunk + 8, 1460667817);
                     int headerId = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
                     int headerPart = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                     int nextSector = (sectorBuffer[6] & 255) + (((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8));
                     int headerStore = sectorBuffer[7] & 255;
                     if(recordId != headerId || part != headerPart || headerStore != this.storeId * 1912309619) {
                        return null;
                     }

                     if(nextSector < 0 || (long)nextSector > this.dataStore.getEnd(-1849945995) / 520L) {
                        return null;
                     }

                     for(int k = 0; k < chunk; ++k) {
                        buffer[read++] = sectorBuffer[k + 8];
                     }

                     sector = nextSector;
                  }

                  return buffer;
               } else {
                  return null;
               }
            }
         } catch (IOException e) {
            return null;
         }
      }
   }

   /**
    * Another copy of the readSectors chain walk; it returns the bytes, or null on any
    * inconsistency or IOException.
    */
   public byte[] readBytes(int recordId) {
      synchronized(this.dataStore) {
         try {
            if(this.indexStore.getEnd(1896803891) < (long)(6 * recordId + 6)) {
               return null;
            } else {
               this.indexStore.seekChecked(recordId * 6);
               this.indexStore.transfer(sectorBuffer, 0, 6, 1017852841);
               int length = (sectorBuffer[2] & 255) + (((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16));
               int sector = ((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255);
               if(length >= 0 && length <= this.maxLength * 1131956451) {
                  if(sector <= 0 || (long)sector > this.dataStore.getEnd(-1304756599) / 520L) {
                     return null;
                  }

                  byte[] buffer = new byte[length];
                  int read = 0;

                  for(int part = 0; read < length; ++part) {
                     if(sector == 0) {
                        return null;
                     }

                     this.dataStore.seekChecked(sector * 520);
                     int chunk = length - read;
                     if(chunk > 512) {
                        chunk = 512;
                     }

                     // For a final sector holding 16 bytes, only 24 bytes are read: the 8-byte
                     // header plus the data.
                     this.dataStore.transfer(sectorBuffer, 0, chunk + 8, 1806820149);
                     int headerId = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
                     int headerPart = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                     int nextSector = (sectorBuffer[6] & 255) + (((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8));
                     int headerStore = sectorBuffer[7] & 255;
                     if(recordId != headerId || part != headerPart || headerStore != this.storeId * 1912309619) {
                        return null;
                     }

                     if(nextSector < 0 || (long)nextSector > this.dataStore.getEnd(706045946) / 520L) {
                        return null;
                     }

                     for(int k = 0; k < chunk; ++k) {
                        buffer[read++] = sectorBuffer[k + 8];
                     }

                     sector = nextSector;
                  }

                  return buffer;
               } else {
                  return null;
               }
            }
         } catch (IOException e) {
            return null;
         }
      }
   }

   /**
    * Keeps the two files as given, without opening or checking them, and stores id and maxSize
    * multiplied by fixed constants; the other methods multiply these again when comparing.
    */
   public BlockCache(int id, BufferedFile dataFile, BufferedFile indexFile, int maxSize) {
      try {
         this.indexStore = null;
         this.storeId = id * 1645344187;
         this.dataStore = dataFile;
         this.indexStore = indexFile;
         this.maxLength = maxSize * 1654865099;
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, "bs.<init>(" + ')');
      }
   }

   /**
    * Same in-place-then-append write as write, without guard handling. A length outside 0 to the
    * cap throws IllegalArgumentException while the lock is held.
    */
   public boolean putBytes(int recordId, byte[] data, int length) {
      boolean result;
      synchronized(this.dataStore) {
         if(length >= 0 && length <= 1131956451 * this.maxLength) {
            boolean success = this.writeSectors(recordId, data, length, true, (byte)76);
            if(!success) {
               success = this.writeSectors(recordId, data, length, false, (byte)87);
            }

            result = success;
         } else {
            throw new IllegalArgumentException();
         }
      }

      return result;
   }

   /**
    * Same as putBytes; the guard bytes passed to writeSectors differ, but both are above 1, so no
    * checkpoint throws.
    */
   public boolean putSlice(int recordId, byte[] data, int length) {
      boolean result;
      synchronized(this.dataStore) {
         if(length >= 0 && length <= 1131956451 * this.maxLength) {
            boolean success = this.writeSectors(recordId, data, length, true, (byte)127);
            if(!success) {
               success = this.writeSectors(recordId, data, length, false, (byte)5);
            }

            result = success;
         } else {
            throw new IllegalArgumentException();
         }
      }

      return result;
   }

   /**
    * Same as putBytes: overwrite in place first, then a fresh chain at the end of the file if that
    * fails.
    */
   public boolean storeBytes(int recordId, byte[] data, int length) {
      boolean result;
      synchronized(this.dataStore) {
         if(length >= 0 && length <= 1131956451 * this.maxLength) {
            boolean success = this.writeSectors(recordId, data, length, true, (byte)125);
            if(!success) {
               success = this.writeSectors(recordId, data, length, false, (byte)94);
            }

            result = success;
         } else {
            throw new IllegalArgumentException();
         }
      }

      return result;
   }

   /**
    * Same as putBytes; the return value tells whether either attempt stored the whole record.
    */
   public boolean saveBytes(int recordId, byte[] data, int length) {
      boolean result;
      synchronized(this.dataStore) {
         if(length >= 0 && length <= 1131956451 * this.maxLength) {
            boolean success = this.writeSectors(recordId, data, length, true, (byte)94);
            if(!success) {
               success = this.writeSectors(recordId, data, length, false, (byte)71);
            }

            result = success;
         } else {
            throw new IllegalArgumentException();
         }
      }

      return result;
   }

   /**
    * Same as putBytes; the second writeSectors call runs only when the in-place attempt returns
    * false.
    */
   public boolean saveRecord(int recordId, byte[] data, int length) {
      boolean result;
      synchronized(this.dataStore) {
         if(length >= 0 && length <= 1131956451 * this.maxLength) {
            boolean success = this.writeSectors(recordId, data, length, true, (byte)13);
            if(!success) {
               success = this.writeSectors(recordId, data, length, false, (byte)49);
            }

            result = success;
         } else {
            throw new IllegalArgumentException();
         }
      }

      return result;
   }

   /**
    * Another copy of the readSectors chain walk, returning null on any inconsistency or
    * IOException.
    */
   public byte[] readChunk(int recordId) {
      synchronized(this.dataStore) {
         try {
            if(this.indexStore.getEnd(1244512615) < (long)(6 * recordId + 6)) {
               return null;
            } else {
               this.indexStore.seekChecked(recordId * 6);
               this.indexStore.transfer(sectorBuffer, 0, 6, -963575625);
               int length = (sectorBuffer[2] & 255) + (((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16));
               int sector = ((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255);
               if(length >= 0 && length <= this.maxLength * 1131956451) {
                  // An index entry pointing past the data file's end is treated as no record.
                  if(sector <= 0 || (long)sector > this.dataStore.getEnd(297743893) / 520L) {
                     return null;
                  }

                  byte[] buffer = new byte[length];
                  int read = 0;

                  for(int part = 0; read < length; ++part) {
                     if(sector == 0) {
                        return null;
                     }

                     this.dataStore.seekChecked(sector * 520);
                     int chunk = length - read;
                     if(chunk > 512) {
                        chunk = 512;
                     }

                     // The transfer covers the header and this sector's data, which is at most 512
                     // bytes.
                     this.dataStore.transfer(sectorBuffer, 0, chunk + 8, -1454168966);
                     int headerId = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
                     int headerPart = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                     int nextSector = (sectorBuffer[6] & 255) + (((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8));
                     int headerStore = sectorBuffer[7] & 255;
                     if(recordId != headerId || part != headerPart || headerStore != this.storeId * 1912309619) {
                        return null;
                     }

                     if(nextSector < 0 || (long)nextSector > this.dataStore.getEnd(56209240) / 520L) {
                        return null;
                     }

                     for(int k = 0; k < chunk; ++k) {
                        buffer[read++] = sectorBuffer[k + 8];
                     }

                     sector = nextSector;
                  }

                  return buffer;
               } else {
                  return null;
               }
            }
         } catch (IOException e) {
            return null;
         }
      }
   }

   /**
    * Same body as writeData, with identical behaviour for overwrite true and false and no retry.
    */
   boolean writeDataFresh(int recordId, byte[] data, int length, boolean overwrite) {
      synchronized(this.dataStore) {
         try {
            int sector;
            if(overwrite) {
               if(this.indexStore.getEnd(105261941) < (long)(6 * recordId + 6)) {
                  return false;
               }

               this.indexStore.seekChecked(recordId * 6);
               this.indexStore.transfer(sectorBuffer, 0, 6, -1186496656);
               sector = (sectorBuffer[5] & 255) + (((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8));
               if(sector <= 0 || (long)sector > this.dataStore.getEnd(-275242297) / 520L) {
                  return false;
               }
            } else {
               // Rounding the file length up to whole sectors keeps a new chain clear of any
               // partial last sector.
               sector = (int)((this.dataStore.getEnd(1721703681) + 519L) / 520L);
               if(0 == sector) {
                  sector = 1;
               }
            }

            sectorBuffer[0] = (byte)(length >> 16);
            sectorBuffer[1] = (byte)(length >> 8);
            sectorBuffer[2] = (byte)length;
            sectorBuffer[3] = (byte)(sector >> 16);
            sectorBuffer[4] = (byte)(sector >> 8);
            sectorBuffer[5] = (byte)sector;
            this.indexStore.seekChecked(recordId * 6);
            this.indexStore.writeRange(sectorBuffer, 0, 6, -1898745989);
            int written = 0;
            int part = 0;

            while(written < length) {
               int nextSector = 0;
               if(overwrite) {
                  this.dataStore.seekChecked(sector * 520);

                  int headerId;
                  try {
                     this.dataStore.transfer(sectorBuffer, 0, 8, -1935394584);
                  } catch (EOFException e) {
                     return true;
                  }

                  headerId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
                  int headerPart = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                  nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                  int headerStore = sectorBuffer[7] & 255;
                  if(headerId != recordId || headerPart != part || headerStore != 1912309619 * this.storeId) {
                     return false;
                  }

                  if(nextSector < 0 || (long)nextSector > this.dataStore.getEnd(-160041366) / 520L) {
                     return false;
                  }
               }

               // When the old chain ends, later sectors are appended, and skipping the header read
               // keeps a stale link from being followed.
               if(0 == nextSector) {
                  overwrite = false;
                  nextSector = (int)((this.dataStore.getEnd(1326025545) + 519L) / 520L);
                  if(nextSector == 0) {
                     ++nextSector;
                  }

                  if(sector == nextSector) {
                     ++nextSector;
                  }
               }

               // A record of 512 bytes or fewer occupies one sector, and its link is 0.
               if(length - written <= 512) {
                  nextSector = 0;
               }

               sectorBuffer[0] = (byte)(recordId >> 8);
               sectorBuffer[1] = (byte)recordId;
               sectorBuffer[2] = (byte)(part >> 8);
               sectorBuffer[3] = (byte)part;
               sectorBuffer[4] = (byte)(nextSector >> 16);
               sectorBuffer[5] = (byte)(nextSector >> 8);
               sectorBuffer[6] = (byte)nextSector;
               sectorBuffer[7] = (byte)(1912309619 * this.storeId);
               this.dataStore.seekChecked(520 * sector);
               this.dataStore.writeRange(sectorBuffer, 0, 8, -1924842479);
               int chunk = length - written;
               if(chunk > 512) {
                  chunk = 512;
               }

               this.dataStore.writeRange(data, written, chunk, -1785017021);
               written += chunk;
               sector = nextSector;
               ++part;
            }

            return true;
         } catch (IOException e) {
            return false;
         }
      }
   }

   /**
    * Unloads model group groupId and prunes its cached definitions. groupId -1, or a group whose
    * BitUtils flag is false, is left alone. Otherwise unloadGroup runs; each non-null definition
    * whose offsetX times a fixed constant is not 2 is set to null; the group's array is dropped if
    * nothing was kept; and the flag is cleared. guard must equal 16711935, or
    * IllegalStateException is thrown at the checkpoints.
    */
   public static void releaseEntry(int groupId, int guard) {
      try {
         if(groupId == -1) {
            if(guard != 16711935) {
               throw new IllegalStateException();
            }
         } else if(!BitUtils.flags[groupId]) {
            if(guard != 16711935) {
               throw new IllegalStateException();
            }
         } else {
            ObjectDefinition6.modelArchive.unloadGroup(groupId, 977695799);
            // When the group has no definition array, the method only calls unloadGroup and leaves
            // the flag set.
            if(ObjectDefinition6.definitions[groupId] == null) {
               if(guard != 16711935) {
                  throw new IllegalStateException();
               }
            } else {
               // emptied stays true only if every slot is null after pruning, so a group whose
               // array held only nulls is dropped as well.
               boolean emptied = true;

               for(int j = 0; j < ObjectDefinition6.definitions[groupId].length; ++j) {
                  if(guard != 16711935) {
                     throw new IllegalStateException();
                  }

                  if(null != ObjectDefinition6.definitions[groupId][j]) {
                     if(guard != 16711935) {
                        throw new IllegalStateException();
                     }

                     // Definitions passing this test are kept and keep the group array alive.
                     if(2 != 372838131 * ObjectDefinition6.definitions[groupId][j].offsetX) {
                        if(guard != 16711935) {
                           throw new IllegalStateException();
                        }

                        ObjectDefinition6.definitions[groupId][j] = null;
                     } else {
                        emptied = false;
                     }
                  }
               }

               if(emptied) {
                  if(guard != 16711935) {
                     throw new IllegalStateException();
                  }

                  ObjectDefinition6.definitions[groupId] = null;
               }

               // Clearing the flag makes a second call for the same group do nothing until the
               // flag is set again.
               BitUtils.flags[groupId] = false;
            }
         }
      } catch (RuntimeException e) {
         throw HslColour.wrapError(e, "bs.m(" + ')');
      }
   }
}
