/*
 * Decodes an opcode stream into a LocType and builds copies of a Model2 with frames from that
 * definition applied. fetchLocType and getLocType first look in locCache, then read file id of
 * archive 12 from archiveStore, run decodeOpcodes (which dispatches to decodeField) and
 * postDecode, and cache the result. Each build method splits a packed modelIds or
 * secondaryModelIds entry into an archive id for FriendListHandler.loadDefinition and a file id,
 * copies the model and applies the frame; some turn the copy around the frame, and some blend with
 * a second LocType. setStores or setArchives must run before fetching or before the loadModel
 * family, which fills modelCache. handleServerPacket reads a bit-packed update for the local
 * player from client.inBuffer.
 */
import java.io.IOException;

public class LocType extends BaseDefinition {

  /**
   * Starts false in the constructor and becomes true on opcode 4, which carries no payload.
   */
  public boolean solid;

  /**
   * Builds a copy of model with the frame at modelIds[index] and, when available, the secondary
   * frame at the same index of secondaryModelIds. guard must stay below 104, or every branch it
   * reaches throws IllegalStateException. A missing primary loader returns model.copy(true) with
   * no frame applied. A bad index or null array throws, and that exception is rethrown through
   * HslColour.wrapError.
   */
  public Model2 buildModelWithOverlay(Model2 model, int index, byte guard) {
    try {
      // High 16 bits select the archive, low 16 bits the file.
      int packed = this.modelIds[index];
      // For example, packed 196613 (0x00030005) gives archive 3 and file 5. The shift is signed,
      // so a high half of 0x8000 or more gives a negative archive id.
      int archiveId = packed >> 16;
      int fileId = packed & '\uffff';
      MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 1197734830);
      if (null == loader) {
        if (guard >= 104) {
          throw new IllegalStateException();
        }
        return model.copy(true);
      }

      // secondLoader stays null when secondaryModelIds is absent or shorter than index, and that
      // sends control to the single-frame path below.
      MusicLoader secondLoader = null;
      int secondFileId = 0;
      if (null != this.secondaryModelIds) {
        if (guard >= 104) {
          throw new IllegalStateException();
        }
        if (index < this.secondaryModelIds.length) {
          if (guard >= 104) {
            throw new IllegalStateException();
          }
          int secondPacked = this.secondaryModelIds[index];
          secondLoader = FriendListHandler.loadDefinition(secondPacked >> 16, 496112047);
          secondFileId = secondPacked & '\uffff';
        }
      }

      if (null != secondLoader) {
        if (guard >= 104) {
          throw new IllegalStateException();
        }
        // A low half of 65535 means no second frame, so control falls through to the single-frame
        // path even though secondLoader was found.
        if (65535 != secondFileId) {
          boolean disabled;
          if (!loader.isEntryEnabled(fileId, 1352973910)) {
            if (guard >= 104) {
              throw new IllegalStateException();
            }
            disabled = true;
          } else {
            disabled = false;
          }
          boolean secondDisabled;
          if (!secondLoader.isEntryEnabled(secondFileId, -451853726)) {
            if (guard >= 104) {
              throw new IllegalStateException();
            }
            secondDisabled = true;
          } else {
            secondDisabled = false;
          }
          // The copy flag is true only when both entries report not enabled. For example, primary
          // enabled and secondary disabled gives false. The primary frame is applied before the
          // secondary one.
          Model2 result = model.copy(disabled & secondDisabled);
          result.applyFrame(loader, fileId);
          result.applyFrame(secondLoader, secondFileId);
          return result;
        }
        if (guard >= 104) {
          throw new IllegalStateException();
        }
      }

      boolean disabled;
      if (!loader.isEntryEnabled(fileId, -1182123636)) {
        if (guard >= 104) {
          throw new IllegalStateException();
        }
        disabled = true;
      } else {
        disabled = false;
      }
      Model2 result = model.copy(disabled);
      result.applyFrame(loader, fileId);
      return result;
    } catch (RuntimeException ex) {
      throw HslColour.wrapError(ex,
          "ar.g(" + ')');
    }
  }

  /**
   * Returns the cached definition for id; otherwise it reads file id of archive 12 from
   * archiveStore. A missing file still yields a LocType holding constructor values, which goes
   * through postDecode and is cached, so later calls return that same object. archiveStore must
   * already be set, or getFile is called on null.
   */
  public static LocType fetchLocType(int id) {
    LocType cached = (LocType) locCache.lookup(id);
    if (null != cached) {
      return cached;
    } else {
      byte[] data = archiveStore.getFile(12, id, 1936821854);
      LocType type = new LocType();
      if (null != data) {
        type.decodeOpcodes(new PacketBuffer(data), -1724766187);
      }

      // Runs whether or not data was found. Its argument is below 1796245323, so postDecode's own
      // IllegalStateException is never raised from here.
      type.postDecode(-318553723);
      locCache.putNode(type, id);
      return type;
    }
  }

  /**
   * Appends 24 bytes to buf, read from the start of CacheDirs.idFile. When reading fails or the
   * block is all zero, it appends 24 bytes of -1 (0xFF) instead. Seeking to 0 first makes the read
   * independent of any earlier use of the file. Passing 522732540 as opcode throws inside the
   * read, enters the fallback and returns without writing anything.
   */
  public static void readSignatureBlock(PacketBuffer buf, int opcode) {
    try {
      byte[] data = new byte[24];

      try {
        CacheDirs.idFile.setPosition(0L);
        CacheDirs.idFile.readFully(data);

        int pos;
        // Stops at the first nonzero byte; pos reaches 24 only when every byte is zero.
        for (pos = 0; pos < 24; ++pos) {
          if (opcode == 522732540) {
            throw new IllegalStateException();
          }

          if (0 != data[pos]) {
            break;
          }
        }

        // An all-zero block counts as unreadable.
        if (pos >= 24) {
          if (opcode == 522732540) {
            throw new IllegalStateException();
          }

          throw new IOException();
        }
      } catch (Exception ex) {
        for (int i = 0; i < 24; ++i) {
          if (opcode == 522732540) {
            return;
          }

          data[i] = -1;
        }
      }

      // Exactly 24 bytes are written, whichever branch produced them.
      buf.putBytesRange(data, 0, 24, 1664992019);
    } catch (RuntimeException ex) {
      throw HslColour.wrapError(ex,
          "ar.i(" + ')');
    }
  }

  /**
   * Applies only the primary frame at modelIds[index] to a copy of model. The copy flag is true
   * when the loader is missing (then no frame is applied) or when the entry is not enabled. It has
   * no guard checks or error wrapping.
   */
  public Model2 buildPlainModel(Model2 model, int index) {
    int packed = this.modelIds[index];
    int archiveId = packed >> 16;
    int fileId = packed & '\uffff';
    MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 1199760067);
    if (null == loader) {
      return model.copy(true);
    } else {
      boolean disabled = !loader.isEntryEnabled(fileId, -625306687);
      Model2 result = model.copy(disabled);
      result.applyFrame(loader, fileId);
      return result;
    }
  }

  /**
   * Holds the opcode 2 short multiplied by a fixed constant, not the raw value; the constructor
   * stores a fixed starting value before decoding.
   */
  public int mapSceneId;

  /**
   * Reads one opcode byte at a time and hands each nonzero one to decodeField, which consumes that
   * opcode's payload; the next byte read must therefore be the next opcode. The opcode parameter
   * is never read. decodeField receives 1146495468, which is not the value that makes it throw or
   * return early.
   */
  void decodeOpcodes(PacketBuffer buf, int opcode) {
    try {
      // Opcode 0 ends the definition.
      while (true) {
        int fieldOpcode = buf.readUnsignedByteAl(1572678279);
        if (0 == fieldOpcode) {
          return;
        }

        this.decodeField(buf, fieldOpcode, 1146495468);
      }
    } catch (RuntimeException ex) {
      throw HslColour.wrapError(ex,
          "ar.b(" + ')');
    }
  }

  /**
   * Stores one opcode's payload into the matching field. Opcodes outside 1–13 change nothing and
   * consume no bytes. guard -875094542 makes every branch throw or return before reading. Numeric
   * fields are stored multiplied by fixed constants: opcodes 2, 6 and 7 read a short, and 5 and
   * 8–11 read a byte.
   */
  void decodeField(PacketBuffer buf, int opcode, int guard) {
    try {
      if (opcode == 1) {
        if (guard == -875094542) {
          throw new IllegalStateException();
        }
        // The payload is a short count, then count model types, then count low halves, then count
        // high halves. modelTypes and modelIds end up the same length. For example, count 1
        // followed by shorts 7, 5 and 3 gives modelTypes {7} and modelIds {196613}.
        int count = buf.readUnsignedShort((byte) 0);
        this.modelTypes = new int[count];

        for (int i = 0; i < count; ++i) {
          if (guard == -875094542) {
            throw new IllegalStateException();
          }
          this.modelTypes[i] = buf.readUnsignedShort((byte) 0);
        }

        this.modelIds = new int[count];

        for (int i = 0; i < count; ++i) {
          if (guard == -875094542) {
            throw new IllegalStateException();
          }
          this.modelIds[i] = buf.readUnsignedShort((byte) 0);
        }

        // High halves are added in a separate pass because the stream stores all the low halves
        // first.
        for (int i = 0; i < count; ++i) {
          if (guard == -875094542) {
            return;
          }
          this.modelIds[i] += buf.readUnsignedShort((byte) 0) << 16;
        }
      } else if (opcode == 2) {
        if (guard == -875094542) {
          return;
        }
        this.mapSceneId = buf.readUnsignedShort((byte) 0) * 1112098845;
      } else if (opcode == 3) {
        if (guard == -875094542) {
          return;
        }
        // Reads a byte count and that many byte ids into an array one longer than count. The last
        // slot always holds 9999999, so count 0 gives {9999999}. Whether overlayIds is non-null is
        // what postDecode tests.
        int count = buf.readUnsignedByteAl(826296350);
        this.overlayIds = new int[count + 1];

        for (int i = 0; i < count; ++i) {
          if (guard == -875094542) {
            throw new IllegalStateException();
          }
          this.overlayIds[i] = buf.readUnsignedByteAl(1329627908);
        }

        this.overlayIds[count] = 9999999;
      } else if (4 == opcode) {
        if (guard == -875094542) {
          throw new IllegalStateException();
        }
        this.solid = true;
      } else if (opcode == 5) {
        if (guard == -875094542) {
          throw new IllegalStateException();
        }
        this.width = buf.readUnsignedByteAl(-130041101) * 2075808931;
      } else if (opcode == 6) {
        if (guard == -875094542) {
          throw new IllegalStateException();
        }
        this.mapIconId = buf.readUnsignedShort((byte) 0) * 2104526737;
      } else if (7 == opcode) {
        if (guard == -875094542) {
          throw new IllegalStateException();
        }
        this.rotation = buf.readUnsignedShort((byte) 0) * 2077999413;
      } else if (8 == opcode) {
        if (guard == -875094542) {
          throw new IllegalStateException();
        }
        this.elevation = buf.readUnsignedByteAl(762472745) * 37396727;
      } else if (9 == opcode) {
        if (guard == -875094542) {
          throw new IllegalStateException();
        }
        this.sizeZ = buf.readUnsignedByteAl(1328601718) * -1940103355;
      } else if (opcode == 10) {
        if (guard == -875094542) {
          throw new IllegalStateException();
        }
        this.sizeX = buf.readUnsignedByteAl(865803) * 539164587;
      } else if (11 == opcode) {
        if (guard == -875094542) {
          throw new IllegalStateException();
        }
        this.clipType = buf.readUnsignedByteAl(1186760839) * 1253723087;
      } else if (12 == opcode) {
        if (guard == -875094542) {
          throw new IllegalStateException();
        }
        // Same low-then-high layout as opcode 1, but with a byte count and no type list.
        // buildModelWithOverlay and buildOverlay read these entries by the same index as modelIds.
        int count = buf.readUnsignedByteAl(768975418);
        this.secondaryModelIds = new int[count];

        for (int i = 0; i < count; ++i) {
          if (guard == -875094542) {
            throw new IllegalStateException();
          }
          this.secondaryModelIds[i] = buf.readUnsignedShort((byte) 0);
        }

        for (int i = 0; i < count; ++i) {
          if (guard == -875094542) {
            throw new IllegalStateException();
          }
          this.secondaryModelIds[i] += buf.readUnsignedShort((byte) 0) << 16;
        }
      } else if (13 == opcode) {
        if (guard == -875094542) {
          throw new IllegalStateException();
        }
        // A byte count followed by that many readMedium values, stored unchanged.
        int count = buf.readUnsignedByteAl(2013125218);
        this.modelColors = new int[count];

        for (int i = 0; i < count; ++i) {
          if (guard == -875094542) {
            throw new IllegalStateException();
          }
          this.modelColors[i] = buf.readMedium(-1720463995);
        }
      }
    } catch (RuntimeException ex) {
      throw HslColour.wrapError(ex,
          "ar.i(" + ')');
    }
  }

  /**
   * Returns the cached loader for modelId. Otherwise it builds one only when every file in group
   * modelId of SquareTransform.buffer is present, and the big-endian id in each file's first two
   * bytes names a present file 0 in modelArchive (bytes 0x01, 0x2C give 300). A missing piece, or
   * any exception from the MusicLoader constructor, returns null and caches nothing, so a later
   * call tries again.
   */
  static MusicLoader loadModelCached(int modelId) {
    MusicLoader cached = (MusicLoader) modelCache.lookup(modelId);
    if (null != cached) {
      return cached;
    } else {
      ArchiveStore frames = SquareTransform.buffer;
      ArchiveStore bases = modelArchive;
      boolean complete = true;
      int[] fileIds = frames.getFileIds(modelId, (short) -30432);

      // The loop does not stop at the first miss, so every file is requested. An empty group
      // leaves complete true.
      for (int i = 0; i < fileIds.length; ++i) {
        byte[] data = frames.getFileRaw(modelId, fileIds[i], (byte) 6);
        if (null == data) {
          complete = false;
        } else if (null == bases.getFileRaw(
            (255 & data[0]) << 8 | 255 & data[1], 0, (byte) -74)) {
          complete = false;
        }
      }

      MusicLoader loaded;
      if (!complete) {
        loaded = null;
      } else {
        try {
          loaded = new MusicLoader(frames, bases, modelId, false);
        } catch (Exception ex) {
          loaded = null;
        }
      }

      MusicLoader result = loaded;
      if (null != result) {
        modelCache.putNode(result, modelId);
      }

      return result;
    }
  }

  /**
   * Applies the primary frame while the copy is turned by orientation, then turns it back, with no
   * guard checks. orientation is reduced to its low two bits, so 5 acts as 1 and -1 acts as 3; 0
   * applies the frame without turning.
   */
  Model2 buildTransformed(Model2 model, int index, int orientation) {
    int packed = this.modelIds[index];
    int archiveId = packed >> 16;
    int fileId = packed & '\uffff';
    MusicLoader loader = FriendListHandler.loadDefinition(archiveId, -244502218);
    if (null == loader) {
      return model.copy(true);
    } else {
      boolean disabled = !loader.isEntryEnabled(fileId, 1224368045);
      Model2 result = model.copy(disabled);
      orientation &= 3;
      if (1 == orientation) {
        result.rotate90();
      } else if (2 == orientation) {
        result.rotate180();
      } else if (orientation == 3) {
        result.rotate270();
      }

      // The turn must come before applyFrame and the reverse turn after it. Case 1 pairs rotate90
      // with rotate270, case 2 uses rotate180 twice, and case 3 pairs rotate270 with rotate90.
      result.applyFrame(loader, fileId);
      // Undo the rotation applied above.
      if (orientation == 1) {
        result.rotate270();
      } else if (orientation == 2) {
        result.rotate180();
      } else if (orientation == 3) {
        result.rotate90();
      }

      return result;
    }
  }

  /**
   * Same loop as decodeOpcodes but without exception wrapping. decodeField receives -1327334984,
   * which lets every branch run.
   */
  void decodeStream(PacketBuffer buf) {
    while (true) {
      int opcode = buf.readUnsignedByteAl(1268085913);
      if (0 == opcode) {
        return;
      }

      this.decodeField(buf, opcode, -1327334984);
    }
  }

  /**
   * Filled by opcode 13 and null until that opcode appears.
   */
  public int[] modelColors;

  /**
   * Null unless opcode 3 was decoded. It is the mask handed to applyBlendedFrames, and its
   * presence decides which size defaults are used.
   */
  int[] overlayIds;

  /**
   * Sets the three static stores that fetchLocType, getLocType and the loadModel family
   * dereference, so it must run before them. The second store goes into SquareTransform.buffer,
   * which is shared with anything else that uses that field.
   */
  public static void setStores(ArchiveStore cache, ArchiveStore texture, ArchiveStore model) {
    archiveStore = cache;
    SquareTransform.buffer = texture;
    modelArchive = model;
  }

  static final int SCENE_FLAG = 2;

  static final int secondaryIndex = 41;

  /**
   * Primary-frame build that the blend methods use as their fallback. guard must be below
   * -61144054, or any branch reached throws. The callers here pass -1835299869, -2062914024 and
   * -2126709318, all of which are below it.
   */
  public Model2 buildSingleModel(Model2 model, int index, int guard) {
    try {
      int packed = this.modelIds[index];
      int archiveId = packed >> 16;
      int fileId = packed & '\uffff';
      MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 735232836);
      if (null == loader) {
        if (guard >= -61144054) {
          throw new IllegalStateException();
        }
        return model.copy(true);
      } else {
        boolean disabled;
        if (!loader.isEntryEnabled(fileId, -1631040383)) {
          if (guard >= -61144054) {
            throw new IllegalStateException();
          }
          disabled = true;
        } else {
          disabled = false;
        }
        Model2 result = model.copy(disabled);
        result.applyFrame(loader, fileId);
        return result;
      }
    } catch (RuntimeException ex) {
      throw HslColour.wrapError(ex,
          "ar.z(" + ')');
    }
  }

  /**
   * Same path as fetchLocType; only the guard values passed on differ.
   */
  public static LocType getLocType(int id) {
    LocType cached = (LocType) locCache.lookup(id);
    if (null != cached) {
      return cached;
    } else {
      byte[] data = archiveStore.getFile(12, id, 1916362294);
      LocType type = new LocType();
      if (null != data) {
        type.decodeOpcodes(new PacketBuffer(data), 860144248);
      }

      type.postDecode(595133045);
      locCache.putNode(type, id);
      return type;
    }
  }

  /**
   * When sizeZ times a fixed constant equals -1, sets sizeZ to a fixed value if overlayIds was
   * decoded and to 0 otherwise. It then does the same for sizeX with its own constants. On the
   * replacement paths that check it, guard must be below 1796245323, or IllegalStateException is
   * thrown and wrapped.
   */
  void postDecode(int guard) {
    try {
      if (-1 == this.sizeZ * 962222989) {
        if (this.overlayIds != null) {
          if (guard >= 1796245323) {
            throw new IllegalStateException();
          }
          this.sizeZ = 414760586;
        } else {
          this.sizeZ = 0;
        }
      }

      if (-1 == 1808270083 * this.sizeX) {
        if (guard >= 1796245323) {
          throw new IllegalStateException();
        }
        if (null != this.overlayIds) {
          if (guard >= 1796245323) {
            throw new IllegalStateException();
          }
          this.sizeX = 1078329174;
        } else {
          this.sizeX = 0;
        }
      }
    } catch (RuntimeException ex) {
      throw HslColour.wrapError(ex,
          "ar.m(" + ')');
    }
  }

  /**
   * Same turn, apply, turn-back sequence as buildTransformed, with error wrapping. guard must be
   * above -1916652479, or the checked branches it reaches throw.
   */
  Model2 buildRotatedModel(Model2 model, int index, int orientation, int guard) {
    try {
      int packed = this.modelIds[index];
      int archiveId = packed >> 16;
      int fileId = packed & '\uffff';
      MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 1958819802);
      if (null == loader) {
        if (guard <= -1916652479) {
          throw new IllegalStateException();
        }
        return model.copy(true);
      } else {
        boolean disabled;
        if (!loader.isEntryEnabled(fileId, 1779945473)) {
          if (guard <= -1916652479) {
            throw new IllegalStateException();
          }
          disabled = true;
        } else {
          disabled = false;
        }
        Model2 result = model.copy(disabled);
        orientation &= 3;
        if (1 == orientation) {
          if (guard <= -1916652479) {
            throw new IllegalStateException();
          }
          result.rotate90();
        } else if (2 == orientation) {
          if (guard <= -1916652479) {
            throw new IllegalStateException();
          }
          result.rotate180();
        } else if (orientation == 3) {
          if (guard <= -1916652479) {
            throw new IllegalStateException();
          }
          result.rotate270();
        }

        result.applyFrame(loader, fileId);
        if (orientation == 1) {
          if (guard <= -1916652479) {
            throw new IllegalStateException();
          }
          result.rotate270();
        } else if (orientation == 2) {
          result.rotate180();
        } else if (orientation == 3) {
          if (guard <= -1916652479) {
            throw new IllegalStateException();
          }
          result.rotate90();
        }

        return result;
      }
    } catch (RuntimeException ex) {
      throw HslColour.wrapError(ex,
          "ar.x(" + ')');
    }
  }

  /**
   * Set by opcode 10 as a byte times a constant. postDecode replaces it when its product with
   * another constant is -1.
   */
  public int sizeX;

  /**
   * Identical to setStores.
   */
  public static void setArchives(ArchiveStore cache, ArchiveStore texture, ArchiveStore model) {
    archiveStore = cache;
    SquareTransform.buffer = texture;
    modelArchive = model;
  }

  /**
   * Each entry packs an archive id in the high 16 bits and a file id in the low 16 bits. The build
   * methods index this array without checking bounds or null first.
   */
  public int[] modelIds;

  public int width;

  public int rotation;

  public int clipType;

  public int sizeZ;

  /**
   * Same logic as loadModelCached; only the guard arguments passed to ArchiveStore differ.
   */
  static MusicLoader loadModelEntry(int modelId) {
    MusicLoader cached = (MusicLoader) modelCache.lookup(modelId);
    if (null != cached) {
      return cached;
    } else {
      ArchiveStore frames = SquareTransform.buffer;
      ArchiveStore bases = modelArchive;
      boolean complete = true;
      int[] fileIds = frames.getFileIds(modelId, (short) -19071);

      for (int i = 0; i < fileIds.length; ++i) {
        byte[] data = frames.getFileRaw(modelId, fileIds[i], (byte) -108);
        if (null == data) {
          complete = false;
        } else if (null == bases.getFileRaw(
            (255 & data[0]) << 8 | 255 & data[1], 0, (byte) -102)) {
          complete = false;
        }
      }

      MusicLoader loaded;
      if (!complete) {
        loaded = null;
      } else {
        try {
          loaded = new MusicLoader(frames, bases, modelId, false);
        } catch (Exception ex) {
          loaded = null;
        }
      }

      MusicLoader result = loaded;
      if (null != result) {
        modelCache.putNode(result, modelId);
      }

      return result;
    }
  }

  /**
   * Source of definition files in archive 12. Null until setStores or setArchives runs.
   */
  static ArchiveStore archiveStore;

  /**
   * Set by opcode 1 with the same length as modelIds.
   */
  public int[] modelTypes;

  /**
   * Same two defaulting steps as postDecode, but with other constants and no guard or wrapping. A
   * field whose product equals -1 becomes a fixed value when overlayIds exists, and 0 otherwise.
   */
  void applyFallbackDefaults() {
    if (-1 == this.sizeZ * 821641909) {
      if (null != this.overlayIds) {
        this.sizeZ = 1029941321;
      } else {
        this.sizeZ = 0;
      }
    }

    if (-1 == 1393880926 * this.sizeX) {
      if (null != this.overlayIds) {
        this.sizeX = 566988915;
      } else {
        this.sizeX = 0;
      }
    }

  }

  /**
   * Like buildPlainModel, but copies through copyShared instead of copy. buildCulled and
   * buildInvertedUnlit take the same path.
   */
  Model2 buildInverted(Model2 model, int index) {
    int packed = this.modelIds[index];
    int archiveId = packed >> 16;
    int fileId = packed & '\uffff';
    MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 777246359);
    if (null == loader) {
      return model.copyShared(true);
    } else {
      boolean disabled = !loader.isEntryEnabled(fileId, 1519274735);
      Model2 result = model.copyShared(disabled);
      result.applyFrame(loader, fileId);
      return result;
    }
  }

  /**
   * Empties both caches. A later fetch rereads and redecodes definitions, and a later loadModel
   * call rebuilds loaders.
   */
  public static void clearCaches() {
    locCache.clearAll();
    modelCache.clearAll();
  }

  /**
   * Same result as buildModelWithOverlay without guard checks or wrapping. The secondary frame is
   * used only when secondaryModelIds has an entry at index, its loader exists and its file id is
   * not 65535; otherwise only the primary frame is applied.
   */
  public Model2 buildOverlay(Model2 model, int index) {
    int packed = this.modelIds[index];
    int archiveId = packed >> 16;
    int fileId = packed & '\uffff';
    MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 456206980);
    if (null == loader) {
      return model.copy(true);
    } else {
      MusicLoader secondLoader = null;
      int secondFileId = 0;
      if (null != this.secondaryModelIds && index < this.secondaryModelIds.length) {
        int secondPacked = this.secondaryModelIds[index];
        secondLoader = FriendListHandler.loadDefinition(secondPacked >> 16, 71409529);
        secondFileId = secondPacked & '\uffff';
      }

      if (null != secondLoader && 65535 != secondFileId) {
        boolean disabled = !loader.isEntryEnabled(fileId, 1175382613);
        boolean secondDisabled = !secondLoader.isEntryEnabled(secondFileId, -2073145925);
        Model2 result = model.copy(disabled & secondDisabled);
        result.applyFrame(loader, fileId);
        result.applyFrame(secondLoader, secondFileId);
        return result;
      } else {
        boolean disabled = !loader.isEntryEnabled(fileId, -2034559124);
        Model2 result = model.copy(disabled);
        result.applyFrame(loader, fileId);
        return result;
      }
    }
  }

  /**
   * Same steps as buildPlainModel.
   */
  public Model2 buildBasicModel(Model2 model, int index) {
    int packed = modelIds[index];
    int archiveId = packed >> 16;
    int fileId = packed & '\uffff';
    MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 653695498);
    if (null == loader) {
      return model.copy(true);
    } else {
      boolean disabled = !loader.isEntryEnabled(fileId, -500991301);
      Model2 result = model.copy(disabled);
      result.applyFrame(loader, fileId);
      return result;
    }
  }

  /**
   * Same steps as buildBasicModel.
   */
  public Model2 buildDefaultModel(Model2 model, int index) {
    int packed = modelIds[index];
    int archiveId = packed >> 16;
    int fileId = packed & '\uffff';
    MusicLoader loader = FriendListHandler.loadDefinition(archiveId, -127047269);
    if (null == loader) {
      return model.copy(true);
    } else {
      boolean disabled = !loader.isEntryEnabled(fileId, 1694087323);
      Model2 result = model.copy(disabled);
      result.applyFrame(loader, fileId);
      return result;
    }
  }

  /**
   * Combines this definition's frame at index with other's frame at otherIndex. With no loader of
   * its own, it returns other's single-frame build. With no loader for other, it applies only its
   * own frame. With both, it applies the two through applyBlendedFrames, masked by this
   * definition's overlayIds, which may be null.
   */
  public Model2 buildBlendedMasked(Model2 model, int index, LocType other, int otherIndex) {
    int packed = modelIds[index];
    int archiveId = packed >> 16;
    int fileId = packed & '\uffff';
    MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 329704349);
    if (null == loader) {
      return other.buildSingleModel(model, otherIndex, -1835299869);
    } else {
      int otherPacked = other.modelIds[otherIndex];
      int otherArchiveId = otherPacked >> 16;
      int otherFileId = otherPacked & '\uffff';
      MusicLoader otherLoader = FriendListHandler.loadDefinition(otherArchiveId, 1730528634);
      if (null == otherLoader) {
        boolean disabled = !loader.isEntryEnabled(fileId, 2063789999);
        Model2 result = model.copy(disabled);
        result.applyFrame(loader, fileId);
        return result;
      } else {
        boolean disabled = !loader.isEntryEnabled(fileId, 1629254505);
        boolean otherDisabled = !otherLoader.isEntryEnabled(otherFileId, -971539337);
        // The copy flag is true only when neither entry is enabled.
        Model2 result = model.copy(disabled & otherDisabled);
        result.applyBlendedFrames(loader, fileId, otherLoader, otherFileId, this.overlayIds);
        return result;
      }
    }
  }

  /**
   * The copyShared variant, with wrapping. guard must be below 261409137.
   */
  Model2 buildCulled(Model2 model, int index, int guard) {
    try {
      int packed = this.modelIds[index];
      int archiveId = packed >> 16;
      int fileId = packed & '\uffff';
      MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 491374959);
      if (null == loader) {
        if (guard >= 261409137) {
          throw new IllegalStateException();
        }
        return model.copyShared(true);
      } else {
        boolean disabled;
        if (!loader.isEntryEnabled(fileId, -1048244908)) {
          if (guard >= 261409137) {
            throw new IllegalStateException();
          }
          disabled = true;
        } else {
          disabled = false;
        }
        Model2 result = model.copyShared(disabled);
        result.applyFrame(loader, fileId);
        return result;
      }
    } catch (RuntimeException ex) {
      throw HslColour.wrapError(ex,
          "ar.d(" + ')');
    }
  }

  /**
   * Same logic as loadModelCached.
   */
  static MusicLoader loadModelSlot(int modelId) {
    MusicLoader cached = (MusicLoader) modelCache.lookup(modelId);
    if (null != cached) {
      return cached;
    } else {
      ArchiveStore frames = SquareTransform.buffer;
      ArchiveStore bases = modelArchive;
      boolean complete = true;
      int[] fileIds = frames.getFileIds(modelId, (short) -6687);

      for (int i = 0; i < fileIds.length; ++i) {
        byte[] data = frames.getFileRaw(modelId, fileIds[i], (byte) -2);
        if (null == data) {
          complete = false;
        } else if (null == bases.getFileRaw(
            (255 & data[0]) << 8 | 255 & data[1], 0, (byte) 23)) {
          complete = false;
        }
      }

      MusicLoader loaded;
      if (!complete) {
        loaded = null;
      } else {
        try {
          loaded = new MusicLoader(frames, bases, modelId, false);
        } catch (Exception ex) {
          loaded = null;
        }
      }

      MusicLoader result = loaded;
      if (null != result) {
        modelCache.putNode(result, modelId);
      }

      return result;
    }
  }

  /**
   * Another copy of the defaulting steps in postDecode, with its own constants.
   */
  void applyDefaults() {
    if (-1 == this.sizeZ * -1366622658) {
      if (null != this.overlayIds) {
        this.sizeZ = 414760586;
      } else {
        this.sizeZ = 0;
      }
    }

    if (-1 == -1300586206 * this.sizeX) {
      if (null != this.overlayIds) {
        this.sizeX = -1421729224;
      } else {
        this.sizeX = 0;
      }
    }

  }

  /**
   * Same logic as loadModelCached.
   */
  static MusicLoader loadModel(int modelId) {
    MusicLoader cached = (MusicLoader) modelCache.lookup(modelId);
    if (null != cached) {
      return cached;
    } else {
      ArchiveStore frames = SquareTransform.buffer;
      ArchiveStore bases = modelArchive;
      boolean complete = true;
      int[] fileIds = frames.getFileIds(modelId, (short) -40);

      for (int i = 0; i < fileIds.length; ++i) {
        byte[] data = frames.getFileRaw(modelId, fileIds[i], (byte) -26);
        if (null == data) {
          complete = false;
        } else if (null == bases.getFileRaw(
            (255 & data[0]) << 8 | 255 & data[1], 0, (byte) 9)) {
          complete = false;
        }
      }

      MusicLoader loaded;
      if (!complete) {
        loaded = null;
      } else {
        try {
          loaded = new MusicLoader(frames, bases, modelId, false);
        } catch (Exception ex) {
          loaded = null;
        }
      }

      MusicLoader result = loaded;
      if (null != result) {
        modelCache.putNode(result, modelId);
      }

      return result;
    }
  }

  /**
   * Store checked for file 0 of each id named in the first two bytes of a frame file.
   */
  static ArchiveStore modelArchive;

  static final int archiveIndex = 21;

  /**
   * Stores fixed starting values in the numeric fields. A definition with no file, or whose stream
   * skips those opcodes, keeps them. modelIds, secondaryModelIds, overlayIds, modelTypes and
   * modelColors stay null.
   */
  LocType() {
    try {
      this.mapSceneId = -1112098845;
      this.solid = false;
      this.width = 1789110063;
      this.mapIconId = -2104526737;
      this.rotation = -2077999413;
      this.elevation = -592691323;
      this.sizeZ = 1940103355;
      this.sizeX = -539164587;
      this.clipType = -1787521122;
    } catch (RuntimeException ex) {
      throw HslColour.wrapError(ex,
          "ar.<init>(" + ')');
    }
  }

  int[] secondaryModelIds;

  public int elevation;

  /**
   * Same three-way outcome as buildBlended. guard must equal 1016146699 exactly; any other value
   * throws at the first check reached.
   */
  public Model2 buildCombined(Model2 model, int index, LocType other, int otherIndex,
      int guard) {
    try {
      int packed = this.modelIds[index];
      int archiveId = packed >> 16;
      int fileId = packed & '\uffff';
      MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 437476142);
      if (null == loader) {
        if (guard != 1016146699) {
          throw new IllegalStateException();
        }
        return other.buildSingleModel(model, otherIndex, -2062914024);
      }

      int otherPacked = other.modelIds[otherIndex];
      int otherArchiveId = otherPacked >> 16;
      int otherFileId = otherPacked & '\uffff';
      MusicLoader otherLoader = FriendListHandler.loadDefinition(otherArchiveId, 516605561);
      if (otherLoader == null) {
        if (guard != 1016146699) {
          throw new IllegalStateException();
        }
        boolean disabled;
        if (!loader.isEntryEnabled(fileId, 635691261)) {
          if (guard != 1016146699) {
            throw new IllegalStateException();
          }
          disabled = true;
        } else {
          disabled = false;
        }

        Model2 result = model.copy(disabled);
        result.applyFrame(loader, fileId);
        return result;
      }

      boolean disabled;
      if (!loader.isEntryEnabled(fileId, 1289786361)) {
        if (guard != 1016146699) {
          throw new IllegalStateException();
        }
        disabled = true;
      } else {
        disabled = false;
      }

      boolean otherDisabled;
      if (!otherLoader.isEntryEnabled(otherFileId, 2141102675)) {
        if (guard != 1016146699) {
          throw new IllegalStateException();
        }
        otherDisabled = true;
      } else {
        otherDisabled = false;
      }

      Model2 result = model.copy(disabled & otherDisabled);
      result.applyBlendedFrames(loader, fileId, otherLoader, otherFileId, this.overlayIds);
      return result;
    } catch (RuntimeException ex) {
      throw HslColour.wrapError(ex,
          "ar.j(" + ')');
    }
  }

  /**
   * Same steps as buildBlendedMasked.
   */
  public Model2 buildBlended(Model2 model, int index, LocType other, int otherIndex) {
    int packed = modelIds[index];
    int archiveId = packed >> 16;
    int fileId = packed & '\uffff';
    MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 1178279018);
    if (null == loader) {
      return other.buildSingleModel(model, otherIndex, -2126709318);
    } else {
      int otherPacked = other.modelIds[otherIndex];
      int otherArchiveId = otherPacked >> 16;
      int otherFileId = otherPacked & '\uffff';
      MusicLoader otherLoader = FriendListHandler.loadDefinition(otherArchiveId, 1921690476);
      if (null == otherLoader) {
        boolean disabled = !loader.isEntryEnabled(fileId, 592065175);
        Model2 result = model.copy(disabled);
        result.applyFrame(loader, fileId);
        return result;
      } else {
        boolean disabled = !loader.isEntryEnabled(fileId, 2020462936);
        boolean otherDisabled = !otherLoader.isEntryEnabled(otherFileId, -1990725999);
        Model2 result = model.copy(disabled & otherDisabled);
        result.applyBlendedFrames(loader, fileId, otherLoader, otherFileId, this.overlayIds);
        return result;
      }
    }
  }

  /**
   * Same steps as buildInverted.
   */
  Model2 buildInvertedUnlit(Model2 model, int index) {
    int packed = this.modelIds[index];
    int archiveId = packed >> 16;
    int fileId = packed & '\uffff';
    MusicLoader loader = FriendListHandler.loadDefinition(archiveId, 2008596884);
    if (null == loader) {
      return model.copyShared(true);
    } else {
      boolean disabled = !loader.isEntryEnabled(fileId, -885239559);
      Model2 result = model.copyShared(disabled);
      result.applyFrame(loader, fileId);
      return result;
    }
  }

  /**
   * Created with capacity argument 100 in the static initializer. It only ever receives loaders
   * that were built successfully.
   */
  static LruCache modelCache;

  /**
   * Capacity argument 64. It holds every LocType fetched, including ones with no file data.
   */
  static LruCache locCache = new LruCache(64);

  /**
   * Reads an update from client.inBuffer as bits: a 1-bit present flag, then a 2-bit type. Type 0
   * only records 2047 into updatedActorIndices. Types 1 and 2 step CameraState.localPlayer by one
   * or two 3-bit directions, passing false or true, then read a 1-bit record flag. Type 3 reads
   * the record flag, a flag bit, 2 bits for hoverTimer, and 7-bit x and y, then calls moveTo.
   * guard must be below -237887852.
   */
  static final void handleServerPacket(int guard) {
    try {
      client.inBuffer.markPosition(158785780);
      if (0 == client.inBuffer.readBits(1, -599221759)) {
        return;
      }

      int updateType = client.inBuffer.readBits(2, -922334974);
      if (updateType == 0) {
        if (guard >= -237887852) {
          throw new IllegalStateException();
        }
        // updatedActorCount is advanced before the index is computed, so the write lands in the
        // slot derived from the new count.
        client.updatedActorIndices[(client.updatedActorCount += 1556176289) * -1867397535 - 1] = 2047;
        return;
      }

      if (1 == updateType) {
        if (guard >= -237887852) {
          throw new IllegalStateException();
        }
        // A 3-bit direction ranges from 0 to 7.
        int direction = client.inBuffer.readBits(3, -216036089);
        CameraState.localPlayer.stepChecked(direction, false, (short) 710);
        if (client.inBuffer.readBits(1, -1563849257) == 1) {
          if (guard >= -237887852) {
            throw new IllegalStateException();
          }
          client.updatedActorIndices[(client.updatedActorCount += 1556176289) * -1867397535 - 1] = 2047;
        }

        return;
      }

      if (updateType == 2) {
        if (guard >= -237887852) {
          throw new IllegalStateException();
        }
        int firstDirection = client.inBuffer.readBits(3, -621382665);
        CameraState.localPlayer.stepChecked(firstDirection, true, (short) 710);
        int secondDirection = client.inBuffer.readBits(3, -649497350);
        CameraState.localPlayer.stepChecked(secondDirection, true, (short) 710);
        if (1 == client.inBuffer.readBits(1, -1442869869)) {
          if (guard >= -237887852) {
            throw new IllegalStateException();
          }
          client.updatedActorIndices[(client.updatedActorCount += 1556176289) * -1867397535 - 1] = 2047;
        }

        return;
      }

      if (updateType == 3) {
        if (client.inBuffer.readBits(1, -1165791580) == 1) {
          if (guard >= -237887852) {
            throw new IllegalStateException();
          }
          client.updatedActorIndices[(client.updatedActorCount += 1556176289) * -1867397535 - 1] = 2047;
        }

        // The bit order is fixed: record flag, flag bit, 2 bits, 7-bit x, then 7-bit y. x and y
        // each range from 0 to 127.
        int flagBit = client.inBuffer.readBits(1, -600526169);
        ClientHelper.hoverTimer = client.inBuffer.readBits(2, -1223088846) * 432710527;
        int x = client.inBuffer.readBits(7, -604357718);
        int y = client.inBuffer.readBits(7, -2126477987);
        boolean flag;
        if (1 == flagBit) {
          if (guard >= -237887852) {
            return;
          }
          flag = true;
        } else {
          flag = false;
        }
        CameraState.localPlayer.moveTo(x, y, flag, (byte) -41);
        return;
      }

      return;
    } catch (RuntimeException ex) {
      throw HslColour.wrapError(ex,
          "ar.bb(" + ')');
    }
  }

  /**
   * Same payload layout and stored values as decodeField for opcodes 1–13, without guard checks or
   * wrapping. Unknown opcodes again read nothing.
   */
  void decodeLegacy(PacketBuffer buf, int opcode) {
    if (1 == opcode) {
      int count = buf.readUnsignedShort((byte) 0);
      this.modelTypes = new int[count];

      int i;
      for (i = 0; i < count; ++i) {
        this.modelTypes[i] = buf.readUnsignedShort((byte) 0);
      }

      this.modelIds = new int[count];

      for (i = 0; i < count; ++i) {
        this.modelIds[i] = buf.readUnsignedShort((byte) 0);
      }

      for (i = 0; i < count; ++i) {
        this.modelIds[i] += buf.readUnsignedShort((byte) 0) << 16;
      }
    } else if (opcode == 2) {
      this.mapSceneId = buf.readUnsignedShort((byte) 0) * 1112098845;
    } else if (3 == opcode) {
      int count = buf.readUnsignedByteAl(800504155);
      this.overlayIds = new int[count + 1];

      for (int i = 0; i < count; ++i) {
        this.overlayIds[i] = buf.readUnsignedByteAl(1739221207);
      }

      this.overlayIds[count] = 9999999;
    } else if (4 == opcode) {
      this.solid = true;
    } else if (5 == opcode) {
      this.width = buf.readUnsignedByteAl(-155141791) * 2075808931;
    } else if (6 == opcode) {
      this.mapIconId = buf.readUnsignedShort((byte) 0) * 2104526737;
    } else if (7 == opcode) {
      this.rotation = buf.readUnsignedShort((byte) 0) * 2077999413;
    } else if (8 == opcode) {
      this.elevation = buf.readUnsignedByteAl(487625708) * 37396727;
    } else if (9 == opcode) {
      this.sizeZ = buf.readUnsignedByteAl(-274257073) * -1940103355;
    } else if (10 == opcode) {
      this.sizeX = buf.readUnsignedByteAl(-3244368) * 539164587;
    } else if (11 == opcode) {
      this.clipType = buf.readUnsignedByteAl(681006020) * 1253723087;
    } else if (12 == opcode) {
      int count = buf.readUnsignedByteAl(891607205);
      this.secondaryModelIds = new int[count];

      int i;
      for (i = 0; i < count; ++i) {
        this.secondaryModelIds[i] = buf.readUnsignedShort((byte) 0);
      }

      for (i = 0; i < count; ++i) {
        this.secondaryModelIds[i] += buf.readUnsignedShort((byte) 0) << 16;
      }
    } else if (13 == opcode) {
      int count = buf.readUnsignedByteAl(-512010764);
      this.modelColors = new int[count];

      for (int i = 0; i < count; ++i) {
        this.modelColors[i] = buf.readMedium(244928152);
      }
    }

  }

  /**
   * Identical to decodeLegacy.
   */
  void decodeRevised(PacketBuffer buf, int opcode) {
    if (1 == opcode) {
      int count = buf.readUnsignedShort((byte) 0);
      this.modelTypes = new int[count];

      int i;
      for (i = 0; i < count; ++i) {
        this.modelTypes[i] = buf.readUnsignedShort((byte) 0);
      }

      this.modelIds = new int[count];

      for (i = 0; i < count; ++i) {
        this.modelIds[i] = buf.readUnsignedShort((byte) 0);
      }

      for (i = 0; i < count; ++i) {
        this.modelIds[i] += buf.readUnsignedShort((byte) 0) << 16;
      }
    } else if (opcode == 2) {
      this.mapSceneId = buf.readUnsignedShort((byte) 0) * 1112098845;
    } else if (3 == opcode) {
      int count = buf.readUnsignedByteAl(1599043382);
      this.overlayIds = new int[count + 1];

      for (int i = 0; i < count; ++i) {
        this.overlayIds[i] = buf.readUnsignedByteAl(709295846);
      }

      this.overlayIds[count] = 9999999;
    } else if (4 == opcode) {
      this.solid = true;
    } else if (5 == opcode) {
      this.width = buf.readUnsignedByteAl(1063687662) * 2075808931;
    } else if (6 == opcode) {
      this.mapIconId = buf.readUnsignedShort((byte) 0) * 2104526737;
    } else if (7 == opcode) {
      this.rotation = buf.readUnsignedShort((byte) 0) * 2077999413;
    } else if (8 == opcode) {
      this.elevation = buf.readUnsignedByteAl(830212743) * 37396727;
    } else if (9 == opcode) {
      this.sizeZ = buf.readUnsignedByteAl(1731894252) * -1940103355;
    } else if (10 == opcode) {
      this.sizeX = buf.readUnsignedByteAl(1091448943) * 539164587;
    } else if (11 == opcode) {
      this.clipType = buf.readUnsignedByteAl(253929133) * 1253723087;
    } else if (12 == opcode) {
      int count = buf.readUnsignedByteAl(-285172400);
      this.secondaryModelIds = new int[count];

      int i;
      for (i = 0; i < count; ++i) {
        this.secondaryModelIds[i] = buf.readUnsignedShort((byte) 0);
      }

      for (i = 0; i < count; ++i) {
        this.secondaryModelIds[i] += buf.readUnsignedShort((byte) 0) << 16;
      }
    } else if (13 == opcode) {
      int count = buf.readUnsignedByteAl(1495129392);
      this.modelColors = new int[count];

      for (int i = 0; i < count; ++i) {
        this.modelColors[i] = buf.readMedium(585125302);
      }
    }

  }

  /**
   * Set by opcode 6 as a short times a constant.
   */
  public int mapIconId;

  /**
   * Same loop as decodeStream.
   */
  void decodeAll(PacketBuffer buf) {
    while (true) {
      int opcode = buf.readUnsignedByteAl(616002045);
      if (0 == opcode) {
        return;
      }

      this.decodeField(buf, opcode, 1858363738);
    }
  }

  /**
   * Reads the same byte layout as decodeLegacy, but opcodes 2, 5, 6 and 9 multiply by different
   * constants. Opcode 3 also ends overlayIds with 1376779485 instead of 9999999. The same bytes
   * therefore leave different stored values than decodeField does.
   */
  void decodeModern(PacketBuffer buf, int opcode) {
    if (1 == opcode) {
      int count = buf.readUnsignedShort((byte) 0);
      this.modelTypes = new int[count];

      int i;
      for (i = 0; i < count; ++i) {
        this.modelTypes[i] = buf.readUnsignedShort((byte) 0);
      }

      this.modelIds = new int[count];

      for (i = 0; i < count; ++i) {
        this.modelIds[i] = buf.readUnsignedShort((byte) 0);
      }

      for (i = 0; i < count; ++i) {
        this.modelIds[i] += buf.readUnsignedShort((byte) 0) << 16;
      }
    } else if (opcode == 2) {
      this.mapSceneId = buf.readUnsignedShort((byte) 0) * 2054729765;
    } else if (3 == opcode) {
      int count = buf.readUnsignedByteAl(691135221);
      this.overlayIds = new int[count + 1];

      for (int i = 0; i < count; ++i) {
        this.overlayIds[i] = buf.readUnsignedByteAl(402727425);
      }

      this.overlayIds[count] = 1376779485;
    } else if (4 == opcode) {
      this.solid = true;
    } else if (opcode == 5) {
      this.width = buf.readUnsignedByteAl(779091571) * 1512454425;
    } else if (6 == opcode) {
      this.mapIconId = buf.readUnsignedShort((byte) 0) * -1083435727;
    } else if (7 == opcode) {
      this.rotation = buf.readUnsignedShort((byte) 0) * 2077999413;
    } else if (8 == opcode) {
      this.elevation = buf.readUnsignedByteAl(1128918566) * 37396727;
    } else if (9 == opcode) {
      this.sizeZ = buf.readUnsignedByteAl(129344521) * 394069812;
    } else if (10 == opcode) {
      this.sizeX = buf.readUnsignedByteAl(2003589656) * 539164587;
    } else if (11 == opcode) {
      this.clipType = buf.readUnsignedByteAl(1584451790) * 1253723087;
    } else if (opcode == 12) {
      int count = buf.readUnsignedByteAl(-130082610);
      this.secondaryModelIds = new int[count];

      int i;
      for (i = 0; i < count; ++i) {
        this.secondaryModelIds[i] = buf.readUnsignedShort((byte) 0);
      }

      for (i = 0; i < count; ++i) {
        this.secondaryModelIds[i] += buf.readUnsignedShort((byte) 0) << 16;
      }
    } else if (opcode == 13) {
      int count = buf.readUnsignedByteAl(2119130975);
      this.modelColors = new int[count];

      for (int i = 0; i < count; ++i) {
        this.modelColors[i] = buf.readMedium(-1545890267);
      }
    }

  }

  static {
    // Both caches exist once the class is initialized.
    modelCache = new LruCache(100);
  }
}
