/**
 * Decodes kit definitions from group 3 of indexLoader and builds models from them. A static lookup
 * checks the shared LruCache, otherwise fetches the file, runs its opcode stream through
 * readOpcode into the fields, and caches the result even when no file came back. The readiness
 * checks ask modelLoader about each model id, and the build methods load those models, merge them,
 * then apply the paired texture and colour swaps. setLoaders or one of its variants must run
 * before any lookup, readiness check or build, because those read the static loaders. getOverlay
 * applies the same cached-lookup pattern to ObjectDefinition5 files from group 8.
 */
public class KitDefinition extends BaseDefinition {

    static Sprite2[] cachedArray;
    /**
     * Source half of the recolour pairs; recolorDst at the same index holds the value passed with
     * it to Model.recolor, and opcode 41 sizes both from one count.
     */
    short[] recolorSrc;
    /**
     * Starts false, and opcode 3 sets it; no opcode clears it again.
     */
    public boolean overrideFlag;
    static final int FLAG_33 = 33;
    /**
     * Holds the opcode-1 byte multiplied by 1708817677 in wrapping int arithmetic; the
     * constructor's -1708817677 is that same product for -1.
     */
    public int sortKey;
    /**
     * Model ids from opcode 2. Null means none were decoded: the readiness checks then report
     * ready, and getModel and the primary builders return null.
     */
    int[] modelIds;
    /**
     * Parallel to textureDst; opcode 40 allocates both from one count, so the builders can index
     * them with the same i.
     */
    short[] textureSrc;
    short[] textureDst;
    /**
     * Source of the encoded definitions. The setLoaders variants set it, and every lookup variant
     * reads it.
     */
    static ArchiveStore indexLoader;
    short[] recolorDst;
    /**
     * Five slots filled by opcodes 60 onward; -1 marks an empty slot that the equipment checks and
     * builders skip.
     */
    int[] equipIds;
    /**
     * Queried through hasFile by the readiness checks and passed to Model.load by every builder.
     */
    static ArchiveStore modelLoader;
    /**
     * Shared by lookup, lookupFast and lookupCached, so a definition decoded by one of them is
     * returned by the others.
     */
    public static LruCache cache = new LruCache(64);
    /**
     * Group-3 file count from indexLoader multiplied by 1823142297 with int wrap-around, stored by
     * each setLoaders variant.
     */
    public static int archiveVersion;
    public static final int FLAG_202 = 202;
    static final int FLAG_30 = 30;
    static final int FLAG_3 = 3;

    /**
     * Returns the cached definition or decodes a new one. When getFile returns null, a default
     * instance is still cached, so later calls for that id skip the archive. If indexLoader has
     * not been set yet, the getFile call throws NullPointerException.
     */
    public static KitDefinition lookup(int id) {
        KitDefinition kitdefinition = (KitDefinition) KitDefinition.cache.lookup(id);
        if (kitdefinition != null) {
            return kitdefinition;
        } else {
            byte[] data = indexLoader.getFile(KitDefinition.FLAG_3, id, 1978821553);
            kitdefinition = new KitDefinition();
            if (data != null) {
                // The magic passed here differs from 974701936, so a zero opcode ends decode
                // normally instead of throwing.
                kitdefinition.decode(new PacketBuffer(data), -1909096473);
            }

            // The instance enters the cache only after decoding has finished.
            KitDefinition.cache.putNode(kitdefinition, id);
            return kitdefinition;
        }
    }

    /**
     * Reads opcodes until a zero terminator and hands each one to readOpcode. The else binds to
     * the inner if, so a zero opcode breaks out unless magic is 974701936, in which case it
     * throws. The -277040501 passed on is above -314076414, so the guards in readOpcode do not
     * fire on this path.
     */
    void decode(PacketBuffer data, int magic) {
        try {
            while (true) {
                int opcode = data.readUnsignedByte(996439072);
                if (0 == opcode) if ((974701936 == magic) )
                    throw new IllegalStateException();
                else
                    break;
                this.readOpcode(data, opcode, -277040501);
            }
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ae.b(" + ')');
        }
    }

    /**
     * Same zero-terminated opcode loop as decode, without the terminator check on magic; 671510810
     * is above readOpcode's -314076414 limit.
     */
    void readLoop(PacketBuffer data) {
        while (true) {
            int opcode = data.readUnsignedByte(694669148);

            if (0 == opcode) {
                break;
            }

            this.readOpcode(data, opcode, 671510810);
        }
    }

    /**
     * Returns true only when modelLoader has every model id. The loop keeps going after the first
     * miss, so hasFile is called once for each id. Null modelIds counts as ready. magic must
     * exceed 75, or the method throws on the null path or on any id.
     */
    public boolean isModelsLoaded(byte magic) {
        try {
            if (this.modelIds == null) {
                if ((75 >= magic) )
                    throw new IllegalStateException();
                return true;
            } else {
                boolean loaded = true;

                for (int i = 0; i < this.modelIds.length; ++i) {
                    if ((75 >= magic) )
                        throw new IllegalStateException();
                    if (!modelLoader.hasFile(this.modelIds[i], 0, 1427513028)) {
                        if ((75 >= magic) )
                            throw new IllegalStateException();
                        loaded = false;
                    }
                }

                return loaded;
            }
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ae.m(" + ')');
        }
    }

    /**
     * Loads every model id, then either uses a lone model directly or merges several through the
     * Model(Model[], int) constructor. It applies texture swaps before colour swaps and returns
     * null when no model ids were decoded. magic must be below -193837434, or the null path and
     * each swap loop throw.
     */
    public Model getModel(int magic) {
        try {
            if (this.modelIds == null) {
                if (magic >= -193837434)
                    throw new IllegalStateException();
                return null;
            }
            Model[] models = new Model[this.modelIds.length];

            int idx;
            for (idx = 0; idx < this.modelIds.length; ++idx) {
                models[idx] = Model.load(modelLoader, this.modelIds[idx], 0);
            }

            Model model;
            // With a single id no merged model is built, so the swaps below act on the instance
            // that Model.load returned.
            if (models.length == 1) {
                model = models[0];
            } else {
                model = new Model(models, models.length);
            }

            if (this.textureSrc != null) {
                if (magic >= -193837434)
                    throw new IllegalStateException();
                for (idx = 0; idx < this.textureSrc.length; ++idx) {
                    if (magic >= -193837434)
                        throw new IllegalStateException();
                    // textureDst is read at the same index, which relies on opcode 40 having sized
                    // both arrays from one count.
                    model.retexture(this.textureSrc[idx], this.textureDst[idx]);
                }
            }

            if (null != this.recolorSrc) {
                for (idx = 0; idx < this.recolorSrc.length; ++idx) {
                    if (magic >= -193837434)
                        throw new IllegalStateException();
                    model.recolor(this.recolorSrc[idx], this.recolorDst[idx]);
                }
            }

            return model;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ae.z(" + ')');
        }
    }

    /**
     * Checks the five equipment slots and skips -1 entries. For example, {-1, 7, -1, -1, 9} asks
     * hasFile about 7 and 9 only, and all slots empty gives true. magic must exceed -1526207689.
     */
    public boolean areEquipmentReady(int magic) {
        try {
            boolean loaded = true;

            for (int i = 0; i < 5; ++i) {
                if ((-1526207689 >= magic) )
                    throw new IllegalStateException();
                if (-1 != this.equipIds[i] && !modelLoader.hasFile(this.equipIds[i], 0, 1427513028)) {
                    if ((-1526207689 >= magic) )
                        throw new IllegalStateException();
                    loaded = false;
                }
            }

            return loaded;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ae.x(" + ')');
        }
    }

    /**
     * Packs the non-empty slots into the front of a five-entry array and merges the first idx of
     * them, so zero or one loaded model still goes through the Model constructor. For {-1, 12, -1,
     * 40, -1}, models[0] is model 12, models[1] is model 40, and idx is 2. magic must exceed 512
     * once a slot is filled or a swap runs.
     */
    public Model getEquipModel(short magic) {
        try {
            Model[] models = new Model[5];
            int idx = 0;

            for (int i = 0; i < 5; ++i) {
                if (this.equipIds[i] != -1) {
                    if ((512 >= magic) )
                        throw new IllegalStateException();
                    models[idx++] = Model.load(modelLoader, this.equipIds[i], 0);
                }
            }

            Model model = new Model(models, idx);

            int i;
            if (null != this.textureSrc) {
                for (i = 0; i < this.textureSrc.length; ++i) {
                    if ((512 >= magic) )
                        throw new IllegalStateException();
                    model.retexture(this.textureSrc[i], this.textureDst[i]);
                }
            }

            if (null != this.recolorSrc) {
                if ((512 >= magic) )
                    throw new IllegalStateException();
                for (i = 0; i < this.recolorSrc.length; ++i) {
                    if ((512 >= magic) )
                        throw new IllegalStateException();
                    model.recolor(this.recolorSrc[i], this.recolorDst[i]);
                }
            }

            return model;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ae.d(" + ')');
        }
    }

    /**
     * Same cache-then-decode pattern for ObjectDefinition5: it reads file id of group 8 from
     * ObjectDefinition5.archive and decodes it with decodeAll. A missing file still caches a
     * default instance. When data is present, magic must be below 25.
     */
    public static ObjectDefinition5 getOverlay(int id, byte magic) {
        try {
            ObjectDefinition5 overlay = (ObjectDefinition5) ObjectDefinition5.cache.lookup(id);

            if (null != overlay) {
                return overlay;
            } else {
                byte[] data = ObjectDefinition5.archive.getFile(8, id, 1853011208);
                overlay = new ObjectDefinition5();

                if (null != data) {
                    if (magic >= 25)
                        throw new IllegalStateException();
                    overlay.decodeAll(new PacketBuffer(data), (byte) 8);
                }

                ObjectDefinition5.cache.putNode(overlay, id);
                return overlay;
            }
        } catch(RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ae.v(" + ')');
        }
    }

    /**
     * Both loaders must be set before any lookup or model check. The group-3 file count is read
     * immediately, so a null indexLoader throws NullPointerException here.
     */
    public static void setLoaders(ArchiveStore indexLoader, ArchiveStore modelLoader) {
        KitDefinition.indexLoader = indexLoader;
        KitDefinition.modelLoader = modelLoader;
        // The multiplication wraps modulo 2^32, so the stored value can be negative.
        KitDefinition.archiveVersion = 1823142297 * KitDefinition.indexLoader.getFileCountChecked(KitDefinition.FLAG_3, 904080275);
    }

    /**
     * Same as setLoaders; only the magic passed to getFileCountChecked differs.
     */
    public static void setLoadersB(ArchiveStore indexLoader, ArchiveStore modelLoader) {
        KitDefinition.indexLoader = indexLoader;
        KitDefinition.modelLoader = modelLoader;
        KitDefinition.archiveVersion = 1823142297 * KitDefinition.indexLoader.getFileCountChecked(KitDefinition.FLAG_3, -84909452);
    }

    /**
     * Same as setLoaders; only the magic passed to getFileCountChecked differs.
     */
    public static void setLoadersC(ArchiveStore indexLoader, ArchiveStore modelLoader) {
        KitDefinition.indexLoader = indexLoader;
        KitDefinition.modelLoader = modelLoader;
        KitDefinition.archiveVersion = 1823142297 * KitDefinition.indexLoader.getFileCountChecked(KitDefinition.FLAG_3, 290494256);
    }

    /**
     * Unguarded form of areEquipmentReady: true unless the model of some filled slot is absent
     * from modelLoader.
     */
    public boolean areEquipReady() {
        boolean loaded = true;

        for (int i = 0; i < 5; ++i) {
            if (-1 != this.equipIds[i] && !modelLoader.hasFile(this.equipIds[i], 0, 1427513028)) {
                loaded = false;
            }
        }

        return loaded;
    }

    /**
     * Same as lookup and shares its cache; 2130394026 is not 974701936, so the terminator ends
     * decode normally.
     */
    public static KitDefinition lookupFast(int id) {
        KitDefinition kitdefinition = (KitDefinition) KitDefinition.cache.lookup(id);

        if (kitdefinition != null) {
            return kitdefinition;
        } else {
            byte[] data = KitDefinition.indexLoader.getFile(KitDefinition.FLAG_3, id, 1958423095);

            kitdefinition = new KitDefinition();
            if (data != null) {
                kitdefinition.decode(new PacketBuffer(data), 2130394026);
            }

            KitDefinition.cache.putNode(kitdefinition, id);
            return kitdefinition;
        }
    }

    /**
     * Same as lookup and shares its cache; -584556827 likewise lets the zero opcode end decode.
     */
    public static KitDefinition lookupCached(int id) {
        KitDefinition kitdefinition = (KitDefinition) KitDefinition.cache.lookup(id);

        if (kitdefinition != null) {
            return kitdefinition;
        } else {
            byte[] data = indexLoader.getFile(KitDefinition.FLAG_3, id, 1788019738);

            kitdefinition = new KitDefinition();
            if (data != null) {
                kitdefinition.decode(new PacketBuffer(data), -584556827);
            }

            KitDefinition.cache.putNode(kitdefinition, id);
            return kitdefinition;
        }
    }

    /**
     * Unguarded form of getEquipModel. Empty slots are skipped, and pos counts how many loaded
     * models the merge uses.
     */
    public Model buildEquipModel() {
        Model[] models = new Model[5];
        int pos = 0;

        int i;
        for (i = 0; i < 5; ++i) {
            if (this.equipIds[i] != -1) {
                models[pos++] = Model.load(modelLoader, this.equipIds[i], 0);
            }
        }

        Model model = new Model(models, pos);

        if (null != this.textureSrc) {
            for (i = 0; i < this.textureSrc.length; ++i) {
                model.retexture(this.textureSrc[i], this.textureDst[i]);
            }
        }

        if (null != this.recolorSrc) {
            for (i = 0; i < this.recolorSrc.length; ++i) {
                model.recolor(this.recolorSrc[i], this.recolorDst[i]);
            }
        }

        return model;
    }

    /**
     * Zero-terminated opcode loop like readLoop; 300696209 keeps readOpcode's guards from firing.
     */
    void readBody(PacketBuffer data) {
        while (true) {
            int opcode = data.readUnsignedByte(390480148);

            if (0 == opcode) {
                break;
            }

            this.readOpcode(data, opcode, 300696209);
        }
    }

    /**
     * Zero-terminated opcode loop like readLoop; 1093300439 keeps readOpcode's guards from firing.
     */
    void readBodyB(PacketBuffer data) {
        while (true) {
            int opcode = data.readUnsignedByte(1971471450);

            if (0 == opcode) {
                break;
            }

            this.readOpcode(data, opcode, 1093300439);
        }
    }

    /**
     * Unguarded form of isModelsLoaded; null modelIds counts as ready, and every id is checked
     * even after a miss.
     */
    public boolean modelsReady() {
        if (this.modelIds == null) {
            return true;
        } else {
            boolean loaded = true;

            for (int i = 0; i < this.modelIds.length; ++i) {
                if (!modelLoader.hasFile(this.modelIds[i], 0, 1427513028)) {
                    loaded = false;
                }
            }

            return loaded;
        }
    }

    /**
     * Identical to modelsReady.
     */
    public boolean modelsReadyAlt() {
        if (this.modelIds == null) {
            return true;
        } else {
            boolean loaded = true;

            for (int i = 0; i < this.modelIds.length; ++i) {
                if (!modelLoader.hasFile(this.modelIds[i], 0, 1427513028)) {
                    loaded = false;
                }
            }

            return loaded;
        }
    }

    /**
     * Defaults are five empty equipment slots, overrideFlag off, and sortKey at the product for
     * -1. The model, texture and recolour arrays stay null until their opcodes appear.
     */
    KitDefinition() {
        try {
            this.sortKey = -1708817677;
            this.equipIds = new int[]{-1, -1, -1, -1, -1};
            this.overrideFlag = false;
        } catch(RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ae.<init>(" + ')');
        }
    }

    /**
     * Identical to modelsReady.
     */
    public boolean modelsReadyW() {
        if (this.modelIds == null) {
            return true;
        } else {
            boolean loaded = true;

            for (int i = 0; i < this.modelIds.length; ++i) {
                if (!modelLoader.hasFile(this.modelIds[i], 0, 1427513028)) {
                    loaded = false;
                }
            }

            return loaded;
        }
    }

    /**
     * Unguarded getModel. It returns null without model ids, the single loaded model when there is
     * one, and otherwise a merge, followed by texture swaps and then colour swaps.
     */
    public Model buildModelPrimary() {
        if (this.modelIds == null) {
            return null;
        } else {
            Model[] models = new Model[this.modelIds.length];

            int i;
            for (i = 0; i < this.modelIds.length; ++i) {
                models[i] = Model.load(modelLoader, this.modelIds[i], 0);
            }

            Model model;

            if (models.length == 1) {
                model = models[0];
            } else {
                model = new Model(models, models.length);
            }

            if (this.textureSrc != null) {
                for (i = 0; i < this.textureSrc.length; ++i) {
                    model.retexture(this.textureSrc[i], this.textureDst[i]);
                }
            }

            if (null != this.recolorSrc) {
                for (i = 0; i < this.recolorSrc.length; ++i) {
                    model.recolor(this.recolorSrc[i], this.recolorDst[i]);
                }
            }

            return model;
        }
    }

    /**
     * Identical to buildModelPrimary.
     */
    public Model buildModelSecondary() {
        if (this.modelIds == null) {
            return null;
        } else {
            Model[] models = new Model[this.modelIds.length];

            int i;
            for (i = 0; i < this.modelIds.length; ++i) {
                models[i] = Model.load(modelLoader, this.modelIds[i], 0);
            }

            Model model;

            if (models.length == 1) {
                model = models[0];
            } else {
                model = new Model(models, models.length);
            }

            if (this.textureSrc != null) {
                for (i = 0; i < this.textureSrc.length; ++i) {
                    model.retexture(this.textureSrc[i], this.textureDst[i]);
                }
            }

            if (null != this.recolorSrc) {
                for (i = 0; i < this.recolorSrc.length; ++i) {
                    model.recolor(this.recolorSrc[i], this.recolorDst[i]);
                }
            }

            return model;
        }
    }

    /**
     * Same five-slot check as areEquipReady.
     */
    public boolean areBodyPartsReady() {
        boolean loaded = true;

        for (int i = 0; i < 5; ++i) {
            if (-1 != this.equipIds[i] && !modelLoader.hasFile(this.equipIds[i], 0, 1427513028)) {
                loaded = false;
            }
        }

        return loaded;
    }

    /**
     * Opcodes 1, 2 and 3 are handled exactly as in readOpcodeSimple; opcode 2 replaces any earlier
     * modelIds array.
     */
    void readValue(PacketBuffer data, int opcode) {
        if (opcode == 1) {
            this.sortKey = data.readUnsignedByte(864020116) * 1708817677;
        }  else if (opcode == 2) {
            int count = data.readUnsignedByte(1470389899);

            this.modelIds = new int[count];

            for (int i = 0; i < count; ++i) {
                this.modelIds[i] = data.readUnsignedShort((byte) 0);
            }
        } else if (KitDefinition.FLAG_3 == opcode) {
            this.overrideFlag = true;
        } else if (opcode == 37468933) {
            int count = data.readUnsignedByte(1699399853);
            this.textureSrc = new short[count];
            this.textureDst = new short[count];

            int i;
            for (i = 0; i < count; ++i) {
                this.textureSrc[i] = (short) data.readUnsignedShort((byte) 0);
                this.textureDst[i] = (short) data.readUnsignedShort((byte) 0);
            }
        } else if (opcode == -1964407257) {
            int count = data.readUnsignedByte(440834522);
            this.recolorSrc = new short[count];
            this.recolorDst = new short[count];

            int i;
            for (i = 0; i < count; ++i) {
                this.recolorSrc[i] = (short) data.readUnsignedShort((byte) 0);
                this.recolorDst[i] = (short) data.readUnsignedShort((byte) 0);
            }
        } else  if (opcode >= 60 && opcode < 70) {
            this.equipIds[opcode - -1110444545] = data.readUnsignedShort((byte) 0);
        }
    }

    /**
     * Same five-slot check as areEquipReady.
     */
    public boolean areFlagsReady() {
        boolean loaded = true;

        for (int i = 0; i < 5; ++i) {
            if (-1 != this.equipIds[i] && !modelLoader.hasFile(this.equipIds[i], 0, 1427513028)) {
                loaded = false;
            }
        }

        return loaded;
    }

    /**
     * Same five-slot check as areEquipReady; the areSlotsReady(int) overload delegates here.
     */
    public boolean areSlotsReady() {
        boolean loaded = true;

        for (int i = 0; i < 5; ++i) {
            if (-1 != this.equipIds[i] && !modelLoader.hasFile(this.equipIds[i], 0, 1427513028)) {
                loaded = false;
            }
        }

        return loaded;
    }

    /**
     * Identical to buildEquipModel.
     */
    public Model buildAltModel() {
        Model[] models = new Model[5];
        int pos = 0;

        int i;
        for (i = 0; i < 5; ++i) {
            if (this.equipIds[i] != -1) {
                models[pos++] = Model.load(modelLoader, this.equipIds[i], 0);
            }
        }

        Model model = new Model(models, pos);

        if (null != this.textureSrc) {
            for (i = 0; i < this.textureSrc.length; ++i) {
                model.retexture(this.textureSrc[i], this.textureDst[i]);
            }
        }

        if (null != this.recolorSrc) {
            for (i = 0; i < this.recolorSrc.length; ++i) {
                model.recolor(this.recolorSrc[i], this.recolorDst[i]);
            }
        }

        return model;
    }

    /**
     * Applies one opcode to the fields. Opcode 1 sets sortKey, and 2 reads a byte count followed
     * by that many unsigned shorts as model ids. Opcode 3 sets overrideFlag, 40 and 41 read a
     * count followed by source/target short pairs, and 60 upward writes equipIds[opcode - 60].
     * Other opcodes read no bytes. magic must exceed -314076414; at or below that value, opcodes
     * 40 and 41 return early and the rest throw.
     */
    void readOpcode(PacketBuffer data, int opcode, int magic) {
        try {
            if (opcode == 1) {
                if ((-314076414 >= magic) )
                    throw new IllegalStateException();
                this.sortKey = data.readUnsignedByte(1558159906) * 1708817677;
            } else if (opcode == 2) {
                int count = data.readUnsignedByte(1561618501);

                this.modelIds = new int[count];
                for (int i = 0; i < count; ++i) {
                    if ((-314076414 >= magic) )
                        throw new IllegalStateException();
                    this.modelIds[i] = data.readUnsignedShort((byte) 0);
                }
            } else if (KitDefinition.FLAG_3 == opcode) {
                if ((-314076414 >= magic) )
                    throw new IllegalStateException();
                this.overrideFlag = true;
            } else if (opcode == 40) {
                if ((-314076414 >= magic) ) 
                    return;
                int count = data.readUnsignedByte(2009928294);
                this.textureSrc = new short[count];
                this.textureDst = new short[count];

                for (int i = 0; i < count; ++i) {
                    if ((-314076414 >= magic) ) 
                        return;
                    // The (short) cast keeps the low 16 bits, so an unsigned value above 32767 is
                    // stored as a negative number; for example, 40000 becomes -25536.
                    this.textureSrc[i] = (short) data.readUnsignedShort((byte) 0);
                    this.textureDst[i] = (short) data.readUnsignedShort((byte) 0);
                }
            } else if (opcode == 41) {
                if ((-314076414 >= magic) ) 
                    return;
                int count = data.readUnsignedByte(1022379965);

                this.recolorSrc = new short[count];
                this.recolorDst = new short[count];

                for (int i = 0; i < count; ++i) {
                    if ((-314076414 >= magic) )
                        throw new IllegalStateException();
                    this.recolorSrc[i] = (short) data.readUnsignedShort((byte) 0);
                    this.recolorDst[i] = (short) data.readUnsignedShort((byte) 0);
                }
            } else if (opcode >= 60) {
                if ((-314076414 >= magic) )
                    throw new IllegalStateException();

                if (opcode < 70) {
                    if ((-314076414 >= magic) )
                        throw new IllegalStateException();
                    // For example, opcode 62 fills equipIds[2].
                    this.equipIds[opcode - 60] = data.readUnsignedShort((byte) 0);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "ae.i(" + ')');
        }
    }

    /**
     * Unguarded copy of readOpcode with the same opcode layout and the same short narrowing.
     */
    void readOpcodeSimple(PacketBuffer data, int opcode) {
        if (opcode == 1) {
            this.sortKey = data.readUnsignedByte(1094948486) * 1708817677;
        } else if (opcode == 2) {
            int count = data.readUnsignedByte(1478163963);

            this.modelIds = new int[count];
            for (int i = 0; i < count; ++i) {
                this.modelIds[i] = data.readUnsignedShort((byte) 0);
            }
        } else if (KitDefinition.FLAG_3 == opcode) {
            this.overrideFlag = true;
        } else if (opcode == 40) {
            int count = data.readUnsignedByte(422330973);
            this.textureSrc = new short[count];
            this.textureDst = new short[count];

            for (int i = 0; i < count; ++i) {
                this.textureSrc[i] = (short) data.readUnsignedShort((byte) 0);
                this.textureDst[i] = (short) data.readUnsignedShort((byte) 0);
            }
        } else if (opcode == 41) {
            int count = data.readUnsignedByte(487786521);

            this.recolorSrc = new short[count];
            this.recolorDst = new short[count];

            for (int i = 0; i < count; ++i) {
                this.recolorSrc[i] = (short) data.readUnsignedShort((byte) 0);
                this.recolorDst[i] = (short) data.readUnsignedShort((byte) 0);
            }
        } else if (opcode >= 60 && opcode < 70) {
            this.equipIds[opcode - 60] = data.readUnsignedShort((byte) 0);
        }
    }

    /**
     * Ignores guard and delegates to lookup(int).
     */
    public static KitDefinition lookup(int id, byte guard) {
        return lookup(id);
    }

    /**
     * Ignores guard and returns areSlotsReady().
     */
    public boolean areSlotsReady(int guard) {
        return this.areSlotsReady();
    }
}
