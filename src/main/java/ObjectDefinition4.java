/**
 * An item definition, decoded from config group 10.
 * <p>
 * Opcodes (0 ends): 1 inventory model (u16), 2 name (string), 4 icon zoom (u16), 5 icon pitch
 * (u16), 6 icon yaw (u16), 7 and 8 icon x and y offset (signed short), 11 stackable, 12 value
 * (int), 16 members, 23 and 24 male worn models (u16), 25 and 26 female worn models (u16), 30 to
 * 34 ground options (string), 35 to 39 inventory options (string), 40 recolours (byte count, then
 * u16 pairs), 94 category (u16), 95 icon roll (u16), 96 restricted, 97 the item a noted copy
 * stands for (u16), 98 the note template (u16), 100 to 109 count variant item and count (u16
 * each), 113 ambient (signed byte), 114 contrast (signed byte, times 5).
 */
public class ObjectDefinition4 extends BaseDefinition {


    /**
     * Set by opcode 16 and taken from the source item by copyFrom.
     */
    boolean membersOnly;

    /**
     * The signed value from opcode 113; getComponent adds it to a base of 64 when it lights the
     * model.
     */
    int ambient;

    /**
     * Five times the signed byte from opcode 114; getComponent adds it to a base of 768 when it
     * lights the model.
     */
    int contrast;

    /**
     * The unlit inventory model of the count variant for quantity, recoloured, or null while its
     * model file is not loaded.
     */
    public final Model getInventoryModel(int quantity, int guard) {
        // A stack that maps to another definition takes that definition's model; asking with
        // quantity 1 stops the redirect there, since getVariant returns itself for 1.
        ObjectDefinition4 variant = this.getVariant(quantity, (byte) 0);
        if (variant != this) {
            return variant.getInventoryModel(1, guard);
        }
        if (this.inventoryModel == -1) {
            return null;
        }
        Model model = Model.load(modelArchive, this.inventoryModel, 0);
        if (model == null) {
            return null;
        }
        // recolorFrom and recolorTo pair by index, and opcode 40 always fills both to the same
        // count.
        if (this.recolorFrom != null) {
            for (int i = 0; i < this.recolorFrom.length; i++) {
                model.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
        }
        return model;
    }

    /**
     * The definition shown for a stack of quantity: the last count variant whose threshold the
     * quantity reaches, else this one.
     */
    public final ObjectDefinition4 getVariant(int quantity, byte guard) {
        // A quantity of 1 or less, or an item with no count variants, is always shown as itself.
        if (this.countObjectIds != null && quantity > 1) {
            int target = -1;
            // All ten slots are scanned and the last met threshold wins, while a zero threshold
            // marks an unused slot: thresholds 2, 5, 0 with quantity 7 pick the slot of 5.
            for (int i = 0; i < 10; i++) {
                if (quantity >= this.countThresholds[i] && this.countThresholds[i] != 0) {
                    target = this.countObjectIds[i];
                }
            }
            if (target != -1) {
                // The variant comes from GameConstants.loadDefinition and is not built here.
                return GameConstants.loadDefinition(target, (byte) 0);
            }
        }
        return this;
    }

    /**
     * The lit model of the count variant for quantity, as an interface shows it.
     */
    public final Model2 withAnim(int quantity, int guard) {
        return this.getComponent(quantity, guard);
    }

    /**
     * The x of tile (x, y) of an 8 by 8 chunk after turning the chunk rotation quarter turns.
     */
    static int rotateTileX(int x, int y, int rotation, int guard) {
        // Only the low two bits count, so rotation 5 acts as 1. Tile (2, 6) gives x 2, 6, 5 and 1
        // for rotations 0 to 3.
        int turns = rotation & 3;
        if (turns == 0) {
            return x;
        }
        if (turns == 1) {
            return y;
        }
        if (turns == 2) {
            return 7 - x;
        }
        return 7 - y;
    }

    /**
     * The value from opcode 12, taken from the source item by copyFrom.
     */
    int baseValue;

    /**
     * Opcode 11, a set note template and copyFrom all store the same constant here; otherwise it
     * keeps its default.
     */
    int stackable;

    /**
     * The lit model shown for a pile of count of this item on the ground.
     */
    public final Model2 getComponent(int count, int guard) {
        ObjectDefinition4 variant = this.getVariant(count, (byte) 0);
        if (variant != this) {
            return variant.getComponent(1, guard);
        }
        // Lit models are cached by item id, so every call for the same id returns the same cached
        // object.
        Model2 lit = (Model2) litModels.get(1104395927 * this.id);
        if (lit != null) {
            return lit;
        }
        // An unloaded model leaves nothing in the cache, so a later call tries again.
        Model model = this.getInventoryModel(1, guard);
        if (model == null) {
            return null;
        }
        // The base light of 64 and base contrast of 768 are offset by this item's ambient and
        // contrast, and the last three arguments are fixed at -50, -10 and -50.
        lit = model.light(64 + 730217485 * this.ambient, 768 + -387808495 * this.contrast, -50, -10, -50);
        litModels.put(lit, 1104395927 * this.id);
        return lit;
    }

    /** Lit item models by item id. */
    static LruCache litModels = new LruCache(50);

    /** The archive the item models are read from. */
    static ArchiveStore modelArchive;

    static LruCache cache = new LruCache(64);

    static ArchiveStore archive;

    static boolean showRestricted;

    /**
     * The key that litModels stores and looks up this item's lit model under.
     */
    int id;

    /**
     * The note template id from opcode 98; postDecode reads it to decide whether the item stacks.
     */
    int baseId = -616723687;

    /**
     * Set by opcode 97 to the item that a noted copy stands for.
     */
    int sourceId = -1037644099;

    /**
     * Stays the string "null" when opcode 2 is absent.
     */
    String name = "null";

    /**
     * Ground options, one fresh array per definition: slot 2 defaults to the take text, and
     * opcodes 30 to 34 overwrite slots 0 to 4.
     */
    String[] actions = {null, null, MenuText.takeText, null, null};

    /**
     * Inventory options, one fresh array per definition: slot 4 defaults to the drop text, and
     * opcodes 35 to 39 overwrite slots 0 to 4.
     */
    String[] altActions = {null, null, null, null, MenuText.dropText};

    int category;

    boolean restricted;

    ObjectDefinition4() {
    }

    /**
     * Reads the definition's opcodes until the terminating 0.
     */
    void decode(PacketBuffer buffer, int guard) {
        // Opcodes are applied in the order read, so a repeated opcode overwrites the value of the
        // earlier one.
        while (true) {
            int opcode = buffer.readUnsignedByte(0);
            if (opcode == 0) {
                return;
            }
            this.decodeOpcode(buffer, opcode);
        }
    }

    void decodeOpcode(PacketBuffer buffer, int opcode) {
        if (opcode == 1) {
            this.inventoryModel = buffer.readUnsignedShort((byte) 0);
        } else if (opcode == 2) {
            this.name = buffer.readString(0);
        } else if (opcode == 4) {
            this.zoom2d = buffer.readUnsignedShort((byte) 0) * 1256427159;
        } else if (opcode == 5) {
            this.rotationX = buffer.readUnsignedShort((byte) 0) * -1622410341;
        } else if (opcode == 6) {
            this.rotationY = buffer.readUnsignedShort((byte) 0) * -1642485913;
        } else if (opcode == 7) {
            this.offsetX2d = buffer.readShort(0) * 1353970695;
        } else if (opcode == 8) {
            this.offsetY2d = buffer.readShort(0) * -1173589757;
        } else if (opcode == 11) {
            this.stackable = 891091807;
        } else if (opcode == 12) {
            this.baseValue = buffer.readInt((byte) 0) * 1282448747;
        } else if (opcode == 16) {
            this.membersOnly = true;
        } else if (opcode >= 23 && opcode <= 26) {
            // Opcodes 23 to 26 fill wornModels slots 0 to 3: first the two male models, then the
            // two female ones.
            this.wornModels[opcode - 23] = buffer.readUnsignedShort((byte) 0);
        } else if (opcode >= 30 && opcode < 35) {
            this.actions[opcode - 30] = buffer.readString(0);
        } else if (opcode >= 35 && opcode < 40) {
            this.altActions[opcode - 35] = buffer.readString(0);
        } else if (opcode == 40) {
            // The count byte sizes both arrays; a count of 0 leaves them empty but not null, so
            // recolouring then loops zero times.
            int count = buffer.readUnsignedByte(0);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];
            for (int i = 0; i < count; i++) {
                // Colours are read unsigned and cast to short, so values from 32768 up become
                // negative shorts.
                this.recolorFrom[i] = (short) buffer.readUnsignedShort((byte) 0);
                this.recolorTo[i] = (short) buffer.readUnsignedShort((byte) 0);
            }
        } else if (opcode == 94) {
            this.category = buffer.readUnsignedShort((byte) 0);
        } else if (opcode == 95) {
            this.rotationZ = buffer.readUnsignedShort((byte) 0) * -1027154617;
        } else if (opcode == 96) {
            this.restricted = true;
        } else if (opcode == 97) {
            this.sourceId = buffer.readUnsignedShort((byte) 0) * 1037644099;
        } else if (opcode == 98) {
            this.baseId = buffer.readUnsignedShort((byte) 0) * 616723687;
        } else if (opcode >= 100 && opcode < 110) {
            // Both count arrays are made on the first opcode from 100 to 109; slots never set stay
            // 0, and getVariant skips them.
            if (this.countObjectIds == null) {
                this.countObjectIds = new int[10];
                this.countThresholds = new int[10];
            }
            this.countObjectIds[opcode - 100] = buffer.readUnsignedShort((byte) 0);
            this.countThresholds[opcode - 100] = buffer.readUnsignedShort((byte) 0);
        } else if (opcode == 113) {
            this.ambient = buffer.readByte((byte) 0) * 1800303301;
        } else if (opcode == 114) {
            // The byte is multiplied by five before it is stored, so -2 gives a contrast of -10.
            this.contrast = buffer.readByte((byte) 0) * 5 * 653184497;
        }
    }

    /**
     * Fills derived defaults once decoding is done.
     */
    void postDecode(int guard) {
        // A noted copy always stacks.
        if (-1664786729 * this.baseId != -1) {
            this.stackable = 891091807;
        }
    }

    /**
     * Takes the look of template and the identity of source, as for a noted item.
     */
    void copyFrom(ObjectDefinition4 template, ObjectDefinition4 source, byte guard) {
        // The look, meaning the model, icon view, recolours and lighting, comes from template, and
        // the recolour arrays are shared with it rather than copied; worn models and options are
        // not taken from either input.
        this.inventoryModel = template.inventoryModel;
        this.zoom2d = template.zoom2d;
        this.rotationX = template.rotationX;
        this.rotationY = template.rotationY;
        this.rotationZ = template.rotationZ;
        this.offsetX2d = template.offsetX2d;
        this.offsetY2d = template.offsetY2d;
        this.recolorFrom = template.recolorFrom;
        this.recolorTo = template.recolorTo;
        this.ambient = template.ambient;
        this.contrast = template.contrast;
        // The identity, meaning the name, members flag, value and category, comes from source.
        this.name = source.name;
        this.membersOnly = source.membersOnly;
        this.baseValue = source.baseValue;
        this.category = source.category;
        // The result always stacks, whatever either input says.
        this.stackable = 891091807;
    }

    /**
     * True when every worn model for the given sex is loaded.
     */
    public final boolean isModelReady(boolean female, int guard) {
        // Slots 0 and 1 hold the male models and slots 2 and 3 the female ones; a -1 slot counts
        // as ready, so an item with no worn models is ready.
        int first = this.wornModels[female ? 2 : 0];
        int second = this.wornModels[female ? 3 : 1];
        boolean ready = true;
        if (first != -1 && !modelArchive.isGroupReady(first, 0)) {
            ready = false;
        }
        if (second != -1 && !modelArchive.isGroupReady(second, 0)) {
            ready = false;
        }
        return ready;
    }

    /**
     * Builds the merged worn model for the given sex, or null when there is none.
     */
    public final Model buildModel(boolean female, byte guard) {
        int first = this.wornModels[female ? 2 : 0];
        int second = this.wornModels[female ? 3 : 1];
        // Without a first model nothing is built, even when a second one is set.
        if (first == -1) {
            return null;
        }
        Model model = Model.load(modelArchive, first, 0);
        if (second != -1) {
            // When there is a second model, both are joined into one new Model before recolouring.
            model = new Model(new Model[] {model, Model.load(modelArchive, second, 0)}, 2);
        }
        if (this.recolorFrom != null) {
            for (int i = 0; i < this.recolorFrom.length; i++) {
                model.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
        }
        return model;
    }

    /**
     * Passes the flag on unchanged, so it builds for whichever sex the flag names, just as
     * buildModel does.
     */
    public final Model buildModelFemale(boolean female, int guard) {
        return this.buildModel(female, (byte) 0);
    }

    static LruCache spriteCache = new LruCache(100);

    int[] countObjectIds;

    int[] countThresholds;

    /**
     * -1 means no inventory model, and getInventoryModel then returns null.
     */
    int inventoryModel = -1;

    /** Male worn models, then female: -1 where there is none. */
    int[] wornModels = {-1, -1, -1, -1};

    /**
     * Pairs by index with recolorTo; both stay null when opcode 40 is absent.
     */
    short[] recolorFrom;

    short[] recolorTo;

    /**
     * The icon view settings come from opcodes 4 to 8 and 95, and copyFrom takes every one of them
     * from the template.
     */
    int zoom2d;

    int rotationX;

    int rotationY;

    int rotationZ;

    int offsetX2d;

    int offsetY2d;
}
