/**
 * Holds one scenery object definition, decoded from an opcode stream in group 6 of `archive` and
 * kept in a shared 64-entry cache keyed by id. Each loader follows the same order: build a default
 * instance, decode opcodes until a zero byte, resolve the still-unset defaults, apply the
 * `flatGround` override, then cache. Models are found by shape type and orientation, loaded and
 * mirrored through `modelDataCache`, then rotated, recoloured, scaled and translated, then lit.
 * The lit or render-ready result is cached in `litModelCache` or `animatedModelCache` and can be
 * fitted to terrain heights. Multi-loc definitions pick a child definition from a varbit or varp
 * value. Static helpers send a command packet, replace a loc on a scene tile and load an
 * `ObjectDefinition2`.
 */
public class ObjectDefinition extends BaseDefinition {

	/**
	 * Set by opcode 74. Every loader in this class then forces `interactType` to 0 and
	 * `blocksPath` to false after decoding, so this flag overrides opcodes 17, 18 and 27.
	 */
	boolean flatGround;

	/**
	 * While false, a second model-list opcode (1 or 5) that arrives after `modelIds` is already
	 * set is stepped over by moving the buffer position, and the first list is kept.
	 */
	public static boolean recolorsLoaded = false;

	public String name;

	int varpId;

	/**
	 * Filled by opcode 1 together with `modelTypes` (parallel arrays), or by opcode 5 alone, which
	 * leaves `modelTypes` null so that all ids are merged into one shape-type-10 model.
	 */
	int[] modelIds;

	/**
	 * Five slots filled by opcodes 30 to 34. A null slot is empty. `finalizeDefaultsChecked`
	 * treats any non-null slot as a reason to set `contourGround`.
	 */
	public String[] actions;

	/**
	 * Parallel to `recolorFind`: entry i replaces colour `recolorFind[i]`. Both arrays are created
	 * together by opcode 40 with the same length.
	 */
	short[] recolorReplace;

	short[] recolorFind;

	/**
	 * Parallel to `textureFind`, created with it by opcode 41. `buildModel` passes entry i to
	 * `retexture` along with `textureFind[i]`.
	 */
	short[] textureReplace;

	/**
	 * Archive read by `Model.load` and queried by `hasFile`. Ids are masked to their low 16 bits
	 * first, so the +65536 mirror marker used as a cache key never reaches it.
	 */
	public static ArchiveStore modelLoader;

	public int ambientSoundId;

	public int animation;

	public boolean occluding;

	int lightingOffsetY;

	public boolean shadowCast;

	/**
	 * Set by opcode 22. In `getLitModel` and the `getAnimatedModel` variants it chooses between
	 * caching a lit model and caching a prepared unlit `Model`, which is handed out through
	 * `copyForRender` on each call.
	 */
	boolean rotatable;

	/**
	 * Read through a constant multiplier like the other int fields. If it still reads as -1 after
	 * decoding, `finalizeDefaultsChecked` derives it from the models and actions.
	 */
	public int contourGround;

	public int definitionId;

	public int decorHeight;

	public int minimapIcon;

	public boolean blocksLight;

	/**
	 * Shape type for each entry of `modelIds`, matched against the `type` argument by `buildModel`
	 * and the readiness checks. It is null after opcode 5.
	 */
	int[] modelTypes;

	/**
	 * Scratch array shared by every instance. `buildModel` fills it with the parts of an untyped
	 * definition before merging them. It has four slots, so merging expects at most four model
	 * ids.
	 */
	static Model[] tempModels;

	public int sizeY;

	/**
	 * Decoded definitions by id (64 entries). A definition whose file was missing is cached too,
	 * holding only defaults.
	 */
	static LruCache definitionCache;

	/**
	 * Render-ready objects keyed like `litModelCache` but kept apart from it, so `getLitModel` and
	 * the `getAnimatedModel` variants never read a `Model2` stored by `getModel`.
	 */
	static LruCache animatedModelCache;

	/**
	 * Lit `Model2` results keyed by definition id, shape type and orientation. It is shared by
	 * `getModel`, `getModelTransformed`, `getModelSimple` and the other `Model2` getters, so
	 * whichever builds a key first supplies it to the rest.
	 */
	static LruCache litModelCache;

	/**
	 * Source of definition bytes. Every loader here reads group 6, using the definition id as the
	 * file id.
	 */
	public static ArchiveStore archive;

	int translateY;

	public boolean blocksPath;

	short[] textureFind;

	/**
	 * Raw loaded models keyed by model id. Mirrored copies are stored under the id plus 65536, so
	 * plain and mirrored forms of the same model never collide.
	 */
	public static LruCache modelDataCache;

	static final int SHAPE_MASK = 31;

	int mapSceneId;

	public int sizeX;

	int lightingOffsetX;

	public int ambientTint;

	boolean mirror;

	int lightAmbient;

	int lightDirection;

	int translateX;

	public int interactType;

	int lightContrast;

	/**
	 * Set by opcode 79. A non-null array counts, like a set `ambientSoundId`, as a reason for
	 * `hasMultiLocChildren` and the `hasAmbientSound` checks to return true.
	 */
	public int[] secondaryModelIds;

	public int clipMode;

	/**
	 * Created by opcode 77 with count + 1 entries and indexed by the current varbit or varp value.
	 * Entries read as 65535 are stored as -1, which means no child for that value.
	 */
	public int[] multiLocIds;

	int varbitId;

	int translateZ;

	public int ambientSoundChangeMax;

	public int lightSpecular;

	public int ambientSoundChangeMin;

	public int ambientSoundRange;

	public static final int SPARE_VALUE = 216;

	static {
		// Four caches of fixed capacity, so once full, older entries are evicted and rebuilt on
		// demand.
		definitionCache = new LruCache(64);
		modelDataCache = new LruCache(500);
		animatedModelCache = new LruCache(30);
		litModelCache = new LruCache(30);
		// Four slots is the most parts `buildModel` can merge for one untyped definition.
		tempModels = new Model[4];
	}

	/**
	 * Reads one property for the given opcode, like `decodeOpcode` but without the token argument.
	 * Several of its branches test different opcode constants and scale fields by different
	 * constants than `decodeOpcode`, so the two cannot be swapped for one another.
	 */
	void decodeOpcodeLegacy(PacketBuffer buffer, int opcode) {
		if (1 == opcode) {
			int count = buffer.readUnsignedByte(838960618);
			if (count > 0) {
				if (this.modelIds != null && !ObjectDefinition.recolorsLoaded) {
					// Skips the entries without storing them when a model list is already present
					// and `recolorsLoaded` is false.
					buffer.position += -2129624394 * count;
				} else {
					// A fresh pair of arrays replaces any earlier list, so the last opcode 1 that
					// is read wins.
					this.modelTypes = new int[count];
					this.modelIds = new int[count];
					for (int index = 0; index < count; index++) {
						this.modelIds[index] = buffer.readUnsignedShort((byte) 0);
						this.modelTypes[index] = buffer.readUnsignedByte(1981556432);
					}
				}
			}
		} else if (opcode == 2) {
			this.name = buffer.readString(855226213);
		} else if (5 == opcode) {
			int count = buffer.readUnsignedByte(821195397);
			if (count > 0) {
				if (null != this.modelIds && !ObjectDefinition.recolorsLoaded) {
					buffer.position += -933237077 * count;
				} else {
					// Clearing `modelTypes` switches `buildModel` to its untyped path, where only
					// shape type 10 yields a model.
					this.modelTypes = null;
					this.modelIds = new int[count];
					for (int index = 0; index < count; index++) {
						this.modelIds[index] = buffer.readUnsignedShort((byte) 0);
					}
				}
			}
		} else if (opcode == 14) {
			this.sizeX = buffer.readUnsignedByte(1452887237) * -1318519281;
		} else if (opcode == 15) {
			this.sizeY = buffer.readUnsignedByte(2032532527) * -49401925;
		} else if (17 == opcode) {
			this.interactType = 0;
			this.blocksPath = false;
		} else if (18 == opcode) {
			this.blocksPath = false;
		} else if (opcode == 19) {
			this.contourGround = buffer.readUnsignedByte(1804822047) * 1228223457;
		} else if (opcode == 21) {
			this.mapSceneId = 0;
		} else if (opcode == 22) {
			this.rotatable = true;
		} else if (opcode == 23) {
			this.blocksLight = true;
		} else if (opcode == 24) {
			this.animation = buffer.readUnsignedShort((byte) 0) * -1716476821;
			if (-1781883407 == 642574403 * this.animation) {
				this.animation = -752499549;
			}
		} else if (opcode == 27) {
			this.interactType = 624848853;
		} else if (opcode == 28) {
			this.decorHeight = buffer.readUnsignedByte(1204979785) * 634476649;
		} else if (29 == opcode) {
			this.lightingOffsetX = buffer.readByteSigned((byte) 35) * -1244655010;
		} else if (-2114252605 == opcode) {
			this.lightingOffsetY = buffer.readByteSigned((byte) -26) * 3754867;
		} else if (opcode >= 30 && opcode < 35) {
			// Opcodes 30 to 34 fill actions[0] to actions[4]. Text equal to
			// Strings.hiddenAction, ignoring case, is stored as null so the slot counts as
			// empty.
			this.actions[opcode - 30] = buffer.readString(1396790063);
			if (this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenAction)) {
				this.actions[opcode - 30] = null;
			}
		} else if (40 == opcode) {
			int count = buffer.readUnsignedByte(1456468916);
			this.recolorFind = new short[count];
			this.recolorReplace = new short[count];
			for (int index = 0; index < count; index++) {
				this.recolorFind[index] = (short) buffer.readUnsignedShort((byte) 0);
				this.recolorReplace[index] = (short) buffer.readUnsignedShort((byte) 0);
			}
		} else if (opcode == -1504315827) {
			int count = buffer.readUnsignedByte(468928963);
			this.textureFind = new short[count];
			this.textureReplace = new short[count];
			for (int index = 0; index < count; index++) {
				this.textureFind[index] = (short) buffer.readUnsignedShort((byte) 0);
				this.textureReplace[index] = (short) buffer.readUnsignedShort((byte) 0);
			}
		} else if (opcode == 1932234183) {
			this.minimapIcon = buffer.readUnsignedShort((byte) 0) * 356292401;
		} else if (62 == opcode) {
			this.mirror = true;
		} else if (opcode == 64) {
			this.shadowCast = false;
		} else if (557944 == opcode) {
			this.lightAmbient = buffer.readUnsignedShort((byte) 0) * -75325331;
		} else if (opcode == -209410677) {
			this.lightContrast = buffer.readUnsignedShort((byte) 0) * 1010260429;
		} else if (opcode == 67) {
			this.lightDirection = buffer.readUnsignedShort((byte) 0) * 1646093961;
		} else if (opcode == 1991748887) {
			this.lightSpecular = buffer.readUnsignedShort((byte) 0) * -1866147370;
		} else if (opcode == 69) {
			this.ambientTint = buffer.readUnsignedByte(19327477) * 538998415;
		} else if (opcode == 70) {
			this.translateX = buffer.readShortSigned((byte) 0) * 538932458;
		} else if (71 == opcode) {
			this.translateY = buffer.readShortSigned((byte) 0) * -595106725;
		} else if (opcode == -2065377454) {
			this.translateZ = buffer.readShortSigned((byte) 0) * -2138553946;
		} else if (508799008 == opcode) {
			this.occluding = true;
		} else if (351716949 == opcode) {
			this.flatGround = true;
		} else if (opcode == -105891421) {
			this.clipMode = buffer.readUnsignedByte(-57497665) * 1406414873;
		} else if (opcode == 77) {
			this.varbitId = buffer.readUnsignedShort((byte) 0) * 1313319167;
			if (65535 == this.varbitId * -1597247835) {
				this.varbitId = -2089126133;
			}
			this.varpId = buffer.readUnsignedShort((byte) 0) * 1082881707;
			if (65535 == 283075166 * this.varpId) {
				this.varpId = 577192797;
			}
			int count = buffer.readUnsignedByte(-424425448);
			// One more slot than the count byte says: a count of 2 reads three ids, for state
			// values 0 to 2.
			this.multiLocIds = new int[count + 1];
			for (int index = 0; index <= count; index++) {
				this.multiLocIds[index] = buffer.readUnsignedShort((byte) 0);
				if (this.multiLocIds[index] == -739656395) {
					this.multiLocIds[index] = -1;
				}
			}
		} else if (78 == opcode) {
			this.ambientSoundId = buffer.readUnsignedShort((byte) 0) * -112792967;
			this.ambientSoundRange = buffer.readUnsignedByte(1563063380) * -167619234;
		} else if (-1692165276 == opcode) {
			this.ambientSoundChangeMin = buffer.readUnsignedShort((byte) 0) * 274297595;
			this.ambientSoundChangeMax = buffer.readUnsignedShort((byte) 0) * 315002591;
			this.ambientSoundRange = buffer.readUnsignedByte(1150124144) * -660624185;
			int count = buffer.readUnsignedByte(669381432);
			this.secondaryModelIds = new int[count];
			for (int index = 0; index < count; index++) {
				this.secondaryModelIds[index] = buffer.readUnsignedShort((byte) 0);
			}
		} else if (81 == opcode) {
			this.mapSceneId = buffer.readUnsignedByte(606268057) * 935350942;
		}
	}

	public final ObjectDefinition resolveMultiLoc() {
		int state = -1;
		if (this.varbitId * -886614273 != -1) {
			state = BitUtils.getVarbit(-886614273 * this.varbitId, (byte) 14);
		} else if (-1 != 541643779 * this.varpId) {
			state = Varps.values[this.varpId * 541643779];
		}
		if (state >= 0 && state < this.multiLocIds.length && this.multiLocIds[state] != -1) {
			return SceneUtils.loadDefinition(this.multiLocIds[state], -749946159);
		} else {
			return null;
		}
	}

	/**
	 * Reads opcode bytes until a zero byte and hands each one to `decodeOpcode` with the token it
	 * expects. The `token` parameter is not read. Any `RuntimeException` from decoding is rethrown
	 * through `HslColour.wrapError` with a fixed tag.
	 */
	void decodeAll(PacketBuffer buffer, int token) {
		while (true) {
			try {
				// A zero byte ends the definition. Bytes after it are never read.
				int opcode = buffer.readUnsignedByte(972150663);
				if (0 == opcode) {
					return;
				}
				this.decodeOpcode(buffer, opcode, (byte) 87);
			} catch (RuntimeException exception) {
				throw HslColour.wrapError(exception, "aa.b(" + ')');
			}
		}
	}

	/**
	 * Main property decoder. Each opcode reads its own fixed layout from `buffer`. An opcode
	 * matching no branch reads nothing, so its payload bytes would be taken as the next opcode.
	 * `token` must be 87: on any other value a branch either throws `IllegalStateException` or
	 * returns before storing, depending on the branch.
	 */
	void decodeOpcode(PacketBuffer buffer, int opcode, byte token) {
		try {
			// Opcode 1: a count byte, then for each entry an unsigned short model id followed by
			// an unsigned byte shape type. A count of 0 leaves both arrays as they were.
			if (1 == opcode) {
				int count = buffer.readUnsignedByte(45236630);
				if (count > 0) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					if (this.modelIds != null) {
						if (token != 87) {
							throw new IllegalStateException();
						}
						// A repeated model list is stepped over, not stored, unless
						// `recolorsLoaded` has been set.
						if (!ObjectDefinition.recolorsLoaded) {
							buffer.position += 1103922815 * count;
							return;
						}
					}
					this.modelTypes = new int[count];
					this.modelIds = new int[count];
					for (int index = 0; index < count; index++) {
						if (token != 87) {
							throw new IllegalStateException();
						}
						this.modelIds[index] = buffer.readUnsignedShort((byte) 0);
						this.modelTypes[index] = buffer.readUnsignedByte(-627754588);
					}
				}
			} else if (opcode == 2) {
				// Opcode 2: the display name as a string. It replaces the constructor's default
				// text.
				if (token != 87) {
					throw new IllegalStateException();
				}
				this.name = buffer.readString(683899403);
			} else if (5 == opcode) {
				// Opcode 5: a count byte, then that many unsigned short model ids with no shape
				// types.
				if (token != 87) {
					return;
				}
				int count = buffer.readUnsignedByte(1608522415);
				if (count > 0) {
					if (token != 87) {
						return;
					}
					if (null != this.modelIds) {
						if (token != 87) {
							throw new IllegalStateException();
						}
						if (!ObjectDefinition.recolorsLoaded) {
							buffer.position += -695707222 * count;
							return;
						}
						if (token != 87) {
							throw new IllegalStateException();
						}
					}
					// Dropping `modelTypes` makes the readiness checks and `buildModel` treat
					// every id as one part of a shape-type-10 model.
					this.modelTypes = null;
					this.modelIds = new int[count];
					for (int index = 0; index < count; index++) {
						if (token != 87) {
							throw new IllegalStateException();
						}
						this.modelIds[index] = buffer.readUnsignedShort((byte) 0);
					}
				}
			} else if (opcode == 14) {
				// Opcodes 14 and 15: footprint size in tiles, one unsigned byte each.
				// `addLocToScene` checks both sizes against the map edge.
				this.sizeX = buffer.readUnsignedByte(623627998) * -1318519281;
			} else if (opcode == 15) {
				if (token != 87) {
					return;
				}
				this.sizeY = buffer.readUnsignedByte(-557174259) * -49401925;
			} else if (17 == opcode) {
				if (token != 87) {
					throw new IllegalStateException();
				}
				// Opcode 17 clears both interaction and path blocking. Opcode 18 below clears only
				// path blocking.
				this.interactType = 0;
				this.blocksPath = false;
			} else if (18 == opcode) {
				this.blocksPath = false;
			} else if (opcode == 19) {
				if (token != 87) {
					return;
				}
				// Opcode 19: an explicit byte value. A value read here keeps
				// `finalizeDefaultsChecked` from deriving one.
				this.contourGround = buffer.readUnsignedByte(1100195217) * 1228223457;
			} else if (opcode == 21) {
				if (token != 87) {
					throw new IllegalStateException();
				}
				// Opcode 21 sets this field to 0. The model getters contour a model to terrain
				// whenever the field reads as 0 or more, so this turns contouring on.
				this.mapSceneId = 0;
			} else if (opcode == 22) {
				if (token != 87) {
					throw new IllegalStateException();
				}
				this.rotatable = true;
			} else if (opcode == 23) {
				if (token != 87) {
					throw new IllegalStateException();
				}
				this.blocksLight = true;
			} else if (opcode == 24) {
				if (token != 87) {
					throw new IllegalStateException();
				}
				// Opcode 24: an unsigned short. If it reads back as 65535, the field is reset to
				// the same value the constructor uses.
				this.animation = buffer.readUnsignedShort((byte) 0) * -1716476821;
				if (65535 == 642574403 * this.animation) {
					if (token != 87) {
						return;
					}
					this.animation = 1716476821;
				}
			} else if (opcode == 27) {
				if (token != 87) {
					throw new IllegalStateException();
				}
				// Opcode 27 sets `interactType` to a fixed constant. `finalizeDefaultsChecked`
				// later reads any non-zero `interactType` as a reason to set `clipMode`.
				this.interactType = -779795333;
			} else if (opcode == 28) {
				this.decorHeight = buffer.readUnsignedByte(-291848758) * 634476649;
			} else if (29 == opcode) {
				if (token != 87) {
					throw new IllegalStateException();
				}
				// Opcodes 29 and 39: signed bytes that shift the two lighting arguments, which
				// start at 64 and 768, in the `light()` calls.
				this.lightingOffsetX = buffer.readByteSigned((byte) 55) * -1767657929;
			} else if (39 == opcode) {
				if (token != 87) {
					return;
				}
				this.lightingOffsetY = buffer.readByteSigned((byte) -21) * 3754867;
			} else {
				// An opcode of 35 or more passes through here and is matched by the chain below.
				// Only opcodes 30 to 34 are handled and return here.
				if (opcode >= 30) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					if (opcode < 35) {
						if (token != 87) {
							throw new IllegalStateException();
						}
						this.actions[opcode - 30] = buffer.readString(2017842885);
						if (this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenAction)) {
							this.actions[opcode - 30] = null;
						}
						// This return keeps an action opcode from also being tested against the
						// opcodes below.
						return;
					}
				}
				// Opcode 40: a count byte, then count pairs of unsigned shorts, each colour to
				// find followed by its replacement.
				if (40 == opcode) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					int count = buffer.readUnsignedByte(-470482463);
					this.recolorFind = new short[count];
					this.recolorReplace = new short[count];
					for (int index = 0; index < count; index++) {
						if (token != 87) {
							throw new IllegalStateException();
						}
						this.recolorFind[index] = (short) buffer.readUnsignedShort((byte) 0);
						this.recolorReplace[index] = (short) buffer.readUnsignedShort((byte) 0);
					}
				} else if (opcode == 41) {
					// Opcode 41 has the same layout as opcode 40 but fills the texture arrays.
					int count = buffer.readUnsignedByte(1657370794);
					this.textureFind = new short[count];
					this.textureReplace = new short[count];
					for (int index = 0; index < count; index++) {
						if (token != 87) {
							throw new IllegalStateException();
						}
						this.textureFind[index] = (short) buffer.readUnsignedShort((byte) 0);
						this.textureReplace[index] = (short) buffer.readUnsignedShort((byte) 0);
					}
				} else if (opcode == 60) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					// Opcode 60: one unsigned short. Opcode 62 sets `mirror` and opcode 64 clears
					// `shadowCast`, neither reading payload.
					this.minimapIcon = buffer.readUnsignedShort((byte) 0) * 356292401;
				} else if (62 == opcode) {
					this.mirror = true;
				} else if (opcode == 64) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					this.shadowCast = false;
				} else if (65 == opcode) {
					if (token != 87) {
						return;
					}
					// Opcodes 65 to 67: unsigned shorts that `buildModel` passes to `scale` on the
					// three axes. It calls `scale` only when at least one of them reads other than
					// 128.
					this.lightAmbient = buffer.readUnsignedShort((byte) 0) * -75325331;
				} else if (opcode == 66) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					this.lightContrast = buffer.readUnsignedShort((byte) 0) * 1010260429;
				} else if (opcode == 67) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					this.lightDirection = buffer.readUnsignedShort((byte) 0) * 1646093961;
				} else if (opcode == 68) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					this.lightSpecular = buffer.readUnsignedShort((byte) 0) * -1580832221;
				} else if (opcode == 69) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					// Opcode 69: one unsigned byte. Opcodes 70 to 72 are signed shorts giving the
					// offset `buildModel` applies with `translate`.
					this.ambientTint = buffer.readUnsignedByte(40002682) * -1290568757;
				} else if (opcode == 70) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					this.translateX = buffer.readShortSigned((byte) 0) * -928323025;
				} else if (71 == opcode) {
					if (token != 87) {
						return;
					}
					this.translateY = buffer.readShortSigned((byte) 0) * -595106725;
				} else if (opcode == 72) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					this.translateZ = buffer.readShortSigned((byte) 0) * -338214785;
				} else if (73 == opcode) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					this.occluding = true;
				} else if (74 == opcode) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					this.flatGround = true;
				} else if (opcode == 75) {
					if (token != 87) {
						return;
					}
					// Opcode 75 sets `clipMode` directly from a byte. Without it,
					// `finalizeDefaultsChecked` derives the value from `interactType`.
					this.clipMode = buffer.readUnsignedByte(-223144285) * 949201045;
				} else if (opcode == 77) {
					// Opcode 77: a varbit id short, a varp id short, a count byte, then count + 1
					// child ids. A varbit or varp id of 65535 is stored as the unset value, so
					// `getMultiLocCopy` skips it.
					this.varbitId = buffer.readUnsignedShort((byte) 0) * 1313319167;
					if (65535 == this.varbitId * -886614273) {
						if (token != 87) {
							throw new IllegalStateException();
						}
						this.varbitId = -1313319167;
					}
					this.varpId = buffer.readUnsignedShort((byte) 0) * 1082881707;
					if (65535 == 541643779 * this.varpId) {
						if (token != 87) {
							return;
						}
						this.varpId = -1082881707;
					}
					// `varbitId`, `varpId` and `multiLocIds` are all written by this one opcode,
					// so a set varbit or varp implies that the child array exists.
					int count = buffer.readUnsignedByte(1766921294);
					this.multiLocIds = new int[count + 1];
					for (int index = 0; index <= count; index++) {
						if (token != 87) {
							throw new IllegalStateException();
						}
						this.multiLocIds[index] = buffer.readUnsignedShort((byte) 0);
						// A child id of 65535 becomes -1: the definition has no child for that
						// state value.
						if (this.multiLocIds[index] == 65535) {
							if (token != 87) {
								return;
							}
							this.multiLocIds[index] = -1;
						}
					}
				} else if (78 == opcode) {
					// Opcode 78: ambient sound id (unsigned short) and a range byte. Opcode 79
					// below also writes the range, so whichever comes last wins.
					this.ambientSoundId = buffer.readUnsignedShort((byte) 0) * -2037562441;
					this.ambientSoundRange = buffer.readUnsignedByte(1426091708) * -74006173;
				} else if (79 == opcode) {
					if (token != 87) {
						throw new IllegalStateException();
					}
					// Opcode 79: two unsigned shorts, a range byte, then a count byte and that
					// many unsigned short ids for `secondaryModelIds`.
					this.ambientSoundChangeMin = buffer.readUnsignedShort((byte) 0) * 274297595;
					this.ambientSoundChangeMax = buffer.readUnsignedShort((byte) 0) * 1716926479;
					this.ambientSoundRange = buffer.readUnsignedByte(1181016775) * -74006173;
					int count = buffer.readUnsignedByte(-192393308);
					this.secondaryModelIds = new int[count];
					for (int index = 0; index < count; index++) {
						if (token != 87) {
							return;
						}
						this.secondaryModelIds[index] = buffer.readUnsignedShort((byte) 0);
					}
				} else if (81 == opcode) {
					if (token != 87) {
						return;
					}
					// Opcode 81 sets the terrain-contour field from a byte, unlike opcode 21,
					// which always sets it to 0.
					this.mapSceneId = buffer.readUnsignedByte(540593542) * -268392192;
				}
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.i(" + ')');
		}
	}

	/**
	 * Returns the cached definition for `id`, or builds it: reads group 6 file `id` and decodes it
	 * if present. A missing file leaves constructor defaults. It then resolves unset defaults,
	 * applies the `flatGround` override and caches the result, so a missing id is cached as a
	 * default definition and not retried.
	 */
	public static ObjectDefinition getDefinition(int id) {
		ObjectDefinition def = (ObjectDefinition) ObjectDefinition.definitionCache.lookup(id);
		if (def != null) {
			return def;
		}
		byte[] bytes = ObjectDefinition.archive.getFile(6, id, 1806352958);
		def = new ObjectDefinition();
		def.definitionId = 133151795 * id;
		if (bytes != null) {
			def.decodeAll(new PacketBuffer(bytes), -367447427);
		}
		// Must run after decoding, because it only fills in `contourGround` and `clipMode` when no
		// opcode has set them.
		def.finalizeDefaultsChecked(1425681725);
		// Runs after defaults are resolved, so `clipMode` was already derived from the
		// `interactType` before it is cleared here.
		if (def.flatGround) {
			def.interactType = 0;
			def.blocksPath = false;
		}
		ObjectDefinition.definitionCache.putNode(def, id);
		return def;
	}

	/**
	 * True when there are no models. Otherwise each id is checked with `&=`, without stopping
	 * early, and the result is true only if every model file is present.
	 */
	public final boolean modelsReady() {
		if (this.modelIds == null) {
			return true;
		} else {
			boolean ready = true;
			for (int index = 0; index < this.modelIds.length; index = index + 1) {
				ready &= ObjectDefinition.modelLoader.hasFile(this.modelIds[index] & 0xffff, 0, 1427513028);
			}
			return ready;
		}
	}

	/**
	 * Sets every property to its default before any opcode is applied. The name starts as the
	 * literal text "null", and `actions` has five empty slots for opcodes 30 to 34.
	 */
	ObjectDefinition() {
		try {
			// Default values matter: the sentinel values of `contourGround`, `clipMode`,
			// `varbitId` and `varpId` are what `finalizeDefaultsChecked` and `getMultiLocCopy`
			// test for.
			this.name = "null";
			this.sizeX = -1318519281;
			this.sizeY = -49401925;
			this.interactType = -1559590666;
			this.blocksPath = true;
			this.contourGround = -1228223457;
			this.mapSceneId = 1880096599;
			this.rotatable = false;
			this.blocksLight = false;
			this.animation = 1716476821;
			this.decorHeight = 1561691792;
			this.lightingOffsetX = 0;
			this.lightingOffsetY = 0;
			this.actions = new String[5];
			this.minimapIcon = -356292401;
			this.lightSpecular = 1580832221;
			this.mirror = false;
			this.shadowCast = true;
			this.lightAmbient = -1051707776;
			this.lightContrast = 464316032;
			this.lightDirection = 246629504;
			this.translateX = 0;
			this.translateY = 0;
			this.translateZ = 0;
			this.ambientTint = 0;
			this.occluding = false;
			this.flatGround = false;
			this.clipMode = -949201045;
			this.varbitId = -1313319167;
			this.varpId = -1082881707;
			this.ambientSoundId = 2037562441;
			this.ambientSoundRange = 0;
			this.ambientSoundChangeMin = 0;
			this.ambientSoundChangeMax = 0;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.<init>(" + ')');
		}
	}

	/**
	 * Same loop as `decodeAll`, without wrapping exceptions.
	 */
	void decodeAllPlain(PacketBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(-146161057);
			if (0 == opcode) {
				break;
			}
			this.decodeOpcode(buffer, opcode, (byte) 87);
		}
	}

	/**
	 * Returns the lit model for a shape type and orientation, taken from or stored into
	 * `litModelCache`. It returns the cached instance itself when `locType` is null and contouring
	 * is off. Otherwise it takes `locType.buildRotatedModel` or `litModel.copy(true)` and contours
	 * that to `tileHeights` if the contour field is 0 or more. `token` must be 1858308104, or the
	 * method throws `IllegalStateException`.
	 */
	public final Model2 getModel(int type, int orientation, int[][] tileHeights, int sceneX, int sceneHeight, int sceneY,
			LocType locType, int frame, int token) {
		try {
			// Cache key: definition id, shape type and orientation
			long key;
			if (this.modelTypes == null) {
				// Example with definition id 5, type 10 and orientation 2: typed definitions use
				// 5120 + 80 + 2 = 5202. An untyped definition drops the type term, giving 5122,
				// which is safe because `buildModel` only builds type 10 for it.
				key = orientation + (this.definitionId * -871784709 << 10);
			} else {
				key = orientation + ((type << 3) + (this.definitionId * -871784709 << 10));
			}
			Model2 litModel = (Model2) ObjectDefinition.litModelCache.lookup(key);
			if (null == litModel) {
				if (token != 1858308104) {
					throw new IllegalStateException();
				}
				// A null model means that no entry matches `type`, or that a model file could not
				// be loaded. Nothing is cached then, so a later call tries again.
				Model model = this.buildModel(type, orientation, 1773425437);
				if (model == null) {
					if (token != 1858308104) {
						throw new IllegalStateException();
					}
					return null;
				}
				// Lighting arguments start at 64 and 768 and are shifted by opcodes 29 and 39. The
				// three fixed values -50, -10 and -50 are passed on every call.
				litModel = model.light(64 + this.lightingOffsetX * -56531065, this.lightingOffsetY * -788825277 + 768,
						-50, -10, -50);
				ObjectDefinition.litModelCache.putNode(litModel, key);
			}
			if (null == locType) {
				if (token != 1858308104) {
					throw new IllegalStateException();
				}
				// With no `locType` and contouring off, the shared cached instance is returned
				// unchanged.
				if (-1 == this.mapSceneId * -2105236583) {
					if (token != 1858308104) {
						throw new IllegalStateException();
					}
					return litModel;
				}
			}
			Model2 transformed;
			if (locType != null) {
				transformed = locType.buildRotatedModel(litModel, frame, orientation, -151232367);
			} else {
				transformed = litModel.copy(true);
			}
			// The false flag here differs from the true that `getModelTransformed`,
			// `getModelSimple` and `getLitModel` pass to `contourGround`.
			if (this.mapSceneId * -2105236583 >= 0) {
				transformed = transformed.contourGround(tileHeights, sceneX, sceneHeight, sceneY, false,
						this.mapSceneId * -2105236583);
			}
			return transformed;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.j(" + ')');
		}
	}

	// Builds the unlit model for the given shape type and orientation.
	final Model buildModel(int type, int orientation, int token) {
		try {
			Model model = null;
			// Typed path: uses only the first entry whose shape type equals `type`. If none
			// matches, it returns null.
			if (null != this.modelTypes) {
				int typeIndex = -1;
				for (int index = 0; index < this.modelTypes.length; index++) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					if (this.modelTypes[index] == type) {
						if (token == 290472286) {
							throw new IllegalStateException();
						}
						typeIndex = index;
						break;
					}
				}
				if (-1 == typeIndex) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					return null;
				}
				int modelId = this.modelIds[typeIndex];
				boolean mirrorFlag = this.mirror;
				boolean aux;
				if (orientation > 3) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					aux = true;
				} else {
					aux = false;
				}
				// Orientations 4 to 7 flip mirroring. For example, with `mirror` true and
				// orientation 5, the result is false, so the unmirrored model is used.
				boolean mirrored = mirrorFlag ^ aux;
				// Mirrored models are cached under id + 65536
				if (mirrored) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					modelId += 65536;
				}
				model = (Model) ObjectDefinition.modelDataCache.lookup(modelId);
				if (model == null) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					// The mask removes the +65536 marker before loading. `mirror()` runs once
					// before caching, so a cached mirrored entry is already mirrored and never
					// flipped twice.
					model = Model.load(ObjectDefinition.modelLoader, modelId & 0xffff, 0);
					if (model == null) {
						if (token == 290472286) {
							throw new IllegalStateException();
						}
						return null;
					}
					if (mirrored) {
						if (token == 290472286) {
							throw new IllegalStateException();
						}
						model.mirror();
					}
					ObjectDefinition.modelDataCache.putNode(model, modelId);
				}
			} else {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				// Untyped definitions only build shape type 10. Any other type gets null, without
				// touching the archive.
				if (10 != type) {
					return null;
				}
				if (null == this.modelIds) {
					return null;
				}
				boolean mirrored = this.mirror;
				if (type == 2) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					if (orientation > 3) {
						if (token == 290472286) {
							throw new IllegalStateException();
						}
						boolean flipped;
						if (!mirrored) {
							if (token == 290472286) {
								throw new IllegalStateException();
							}
							flipped = true;
						} else {
							flipped = false;
						}
						mirrored = flipped;
					}
				}
				// Each part goes through the same mirrored-id cache as the typed path. If any part
				// fails to load, the method returns null at once.
				int count = this.modelIds.length;
				for (int index = 0; index < count; index++) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					int modelId = this.modelIds[index];
					if (mirrored) {
						if (token == 290472286) {
							throw new IllegalStateException();
						}
						modelId += 65536;
					}
					model = (Model) ObjectDefinition.modelDataCache.lookup(modelId);
					if (null == model) {
						if (token == 290472286) {
							throw new IllegalStateException();
						}
						model = Model.load(ObjectDefinition.modelLoader, modelId & 0xffff, 0);
						if (model == null) {
							if (token == 290472286) {
								throw new IllegalStateException();
							}
							return null;
						}
						if (mirrored) {
							if (token == 290472286) {
								throw new IllegalStateException();
							}
							model.mirror();
						}
						ObjectDefinition.modelDataCache.putNode(model, modelId);
					}
					// With two or more parts they are merged into one `Model`. A single part is
					// used directly without going through `tempModels`.
					if (count > 1) {
						if (token == 290472286) {
							throw new IllegalStateException();
						}
						ObjectDefinition.tempModels[index] = model;
					}
				}
				if (count > 1) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					model = new Model(ObjectDefinition.tempModels, count);
				}
			}
			// `rescale` is 0 only when all three scale fields read 128. For example, 128, 128 and
			// 160 gives 1.
			int rescale;
			if (128 == 1376938341 * this.lightAmbient) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				if (2031958789 * this.lightContrast == 128) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					if (128 == -2079330375 * this.lightDirection) {
						rescale = 0;
					} else {
						if (token == 290472286) {
							throw new IllegalStateException();
						}
						rescale = 1;
					}
				} else {
					rescale = 1;
				}
			} else {
				rescale = 1;
			}
			// `retranslate` is 0 only when all three offsets read 0.
			int retranslate;
			if (-865559345 * this.translateX == 0 && 0 == -46715949 * this.translateY) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				if (0 == 751337343 * this.translateZ) {
					retranslate = 0;
				} else {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					retranslate = 1;
				}
			} else {
				retranslate = 1;
			}
			Model baseModel = model;
			// True only for orientation 0 with no scale and no offset.
			boolean unmodified;
			if (orientation == 0) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				if (rescale == 0) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					if (retranslate == 0) {
						if (token == 290472286) {
							throw new IllegalStateException();
						}
						unmodified = true;
					} else {
						unmodified = false;
					}
				} else {
					unmodified = false;
				}
			} else {
				unmodified = false;
			}
			boolean aux;
			if (null == this.recolorFind) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				aux = true;
			} else {
				aux = false;
			}
			boolean aux1;
			if (null == this.textureFind) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				aux1 = true;
			} else {
				aux1 = false;
			}
			// The booleans passed in are, in order: no rotation, scale or offset follows; no
			// recolour list; no retexture list. Each is computed before any of those steps is
			// applied to the new model.
			Model result = new Model(baseModel, unmodified, aux, aux1, true);
			// Shape type 4 at orientations 4 to 7 first gets a turn of 256 about Y and a shift of
			// 45, 0, -45, before the quarter turns below.
			if (4 == type) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				if (orientation > 3) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					result.rotateY(256);
					result.translate(45, 0, -45);
				}
			}
			// The low two bits choose the quarter turn. For example, orientation 6 gives 6 & 3 =
			// 2, so a 180-degree turn, while 6 > 3 also flipped mirroring above.
			int rotation = orientation & 3;
			if (1 == rotation) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				result.rotate90();
			} else if (2 == rotation) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				result.rotate180();
			} else if (rotation == 3) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				result.rotate270();
			}
			// Each find/replace pair is applied in array order after rotation. Scaling and
			// translation follow the colour and texture steps.
			if (null != this.recolorFind) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				for (int index = 0; index < this.recolorFind.length; index++) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					result.recolor(this.recolorFind[index], this.recolorReplace[index]);
				}
			}
			if (this.textureFind != null) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				for (int index = 0; index < this.textureFind.length; index++) {
					if (token == 290472286) {
						throw new IllegalStateException();
					}
					result.retexture(this.textureFind[index], this.textureReplace[index]);
				}
			}
			if (rescale != 0) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				result.scale(1376938341 * this.lightAmbient, this.lightContrast * 2031958789,
						this.lightDirection * -2079330375);
			}
			if (retranslate != 0) {
				if (token == 290472286) {
					throw new IllegalStateException();
				}
				result.translate(-865559345 * this.translateX, -46715949 * this.translateY, 751337343 * this.translateZ);
			}
			return result;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.g(" + ')');
		}
	}

	/**
	 * Picks the child definition for the current state. The varbit value takes precedence, then
	 * the varp value. With neither set, the state stays -1 and null is returned without reading
	 * `multiLocIds`. A state outside the array, or a -1 entry, also gives null. `token` -426357903
	 * throws.
	 */
	public final ObjectDefinition getMultiLocCopy(int token) {
		try {
			int state = -1;
			if (this.varbitId * -886614273 != -1) {
				if (token == -426357903) {
					throw new IllegalStateException();
				}
				state = BitUtils.getVarbit(-886614273 * this.varbitId, (byte) -44);
			} else if (-1 != 541643779 * this.varpId) {
				if (token == -426357903) {
					throw new IllegalStateException();
				}
				state = Varps.values[this.varpId * 541643779];
			}
			// Example: `multiLocIds` {10, -1, 12} with state 1 gives null, state 2 loads
			// definition 12, and state 3 is out of range and gives null.
			if (state >= 0) {
				if (token == -426357903) {
					throw new IllegalStateException();
				}
				if (state < this.multiLocIds.length) {
					if (this.multiLocIds[state] != -1) {
						return SceneUtils.loadDefinition(this.multiLocIds[state], -749946159);
					}
					if (token == -426357903) {
						throw new IllegalStateException();
					}
				}
			}
			return null;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.y(" + ')');
		}
	}

	/**
	 * Without children, returns true if this definition has an ambient sound id or
	 * `secondaryModelIds`. With children, loads each child id that is not -1 in order and returns
	 * true at the first one that has either. Otherwise it returns false. `token` 0 throws.
	 */
	public boolean hasMultiLocChildren(byte token) {
		try {
			if (null == this.multiLocIds) {
				if (token == 0) {
					throw new IllegalStateException();
				}
				if (-1 == this.ambientSoundId * -1972237817) {
					if (null == this.secondaryModelIds) {
						return false;
					}
					if (token == 0) {
						throw new IllegalStateException();
					}
				}
				return true;
			} else {
				for (int index = 0; index < this.multiLocIds.length; index++) {
					if (token == 0) {
						throw new IllegalStateException();
					}
					if (this.multiLocIds[index] != -1) {
						ObjectDefinition child = SceneUtils.loadDefinition(this.multiLocIds[index], -749946159);
						if (-1 == -1972237817 * child.ambientSoundId) {
							if (token == 0) {
								throw new IllegalStateException();
							}
							if (null == child.secondaryModelIds) {
								continue;
							}
						}
						return true;
					}
				}
				return false;
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.u(" + ')');
		}
	}

	/**
	 * Readiness of the model files that `buildModel` would need for `type`. An untyped definition
	 * needs files only for type 10. A typed definition checks only the first matching entry. When
	 * nothing would be loaded, the result is true. `token` -1401256214 throws.
	 */
	public final boolean modelReady(int type, int token) {
		try {
			if (this.modelTypes == null) {
				if (token == -1401256214) {
					throw new IllegalStateException();
				}
				if (null == this.modelIds) {
					if (token == -1401256214) {
						throw new IllegalStateException();
					}
					return true;
				}
				if (10 != type) {
					return true;
				}
				boolean ready = true;
				for (int index = 0; index < this.modelIds.length; index = index + 1) {
					if (token == -1401256214) {
						throw new IllegalStateException();
					}
					ready &= ObjectDefinition.modelLoader.hasFile(this.modelIds[index] & 0xffff, 0, 1427513028);
				}
				return ready;
			} else {
				for (int index = 0; index < this.modelTypes.length; index++) {
					if (token == -1401256214) {
						throw new IllegalStateException();
					}
					// Only the first matching entry is checked, because `buildModel` uses the
					// first match too.
					if (this.modelTypes[index] == type) {
						return ObjectDefinition.modelLoader.hasFile(this.modelIds[index] & 0xffff, 0, 1427513028);
					}
				}
				return true;
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.m(" + ')');
		}
	}

	/**
	 * Same steps and caches as `getDefinition`, so all three loaders share entries.
	 */
	public static ObjectDefinition loadDefinition(int id) {
		ObjectDefinition def = (ObjectDefinition) ObjectDefinition.definitionCache.lookup(id);
		if (def != null) {
			return def;
		}
		byte[] bytes = ObjectDefinition.archive.getFile(6, id, 1788073336);
		def = new ObjectDefinition();
		def.definitionId = 133151795 * id;
		if (bytes != null) {
			def.decodeAll(new PacketBuffer(bytes), -1441775902);
		}
		def.finalizeDefaultsChecked(-1859780188);
		if (def.flatGround) {
			def.interactType = 0;
			def.blocksPath = false;
		}
		ObjectDefinition.definitionCache.putNode(def, id);
		return def;
	}

	/**
	 * Same steps and caches as `getDefinition`.
	 */
	public static ObjectDefinition fetchDefinition(int id) {
		ObjectDefinition def = (ObjectDefinition) ObjectDefinition.definitionCache.lookup(id);
		if (def != null) {
			return def;
		}
		byte[] bytes = ObjectDefinition.archive.getFile(6, id, 1771594599);
		def = new ObjectDefinition();
		def.definitionId = 133151795 * id;
		if (bytes != null) {
			def.decodeAll(new PacketBuffer(bytes), 259539933);
		}
		def.finalizeDefaultsChecked(-1235353884);
		if (def.flatGround) {
			def.interactType = 0;
			def.blocksPath = false;
		}
		ObjectDefinition.definitionCache.putNode(def, id);
		return def;
	}

	/**
	 * Same walk as `modelsReady`, but each id is combined with a different mask before `hasFile`.
	 */
	public final boolean modelsReadyMasked() {
		if (this.modelIds == null) {
			return true;
		} else {
			boolean ready = true;
			for (int index = 0; index < this.modelIds.length; index = index + 1) {
				ready &= ObjectDefinition.modelLoader.hasFile(this.modelIds[index] & 0xf18c24c4, 0, 1427513028);
			}
			return ready;
		}
	}

	/**
	 * Resolves `contourGround` and `clipMode` when they still read as -1, using the same rules as
	 * `finalizeDefaultsChecked`, which is the version the loaders call.
	 */
	void finalizeDefaults() {
		if (-1 == this.contourGround * 1303269409) {
			this.contourGround = 0;
			if (null != this.modelIds && (null == this.modelTypes || this.modelTypes[0] == 10)) {
				this.contourGround = 1228223457;
			}
			for (int index = 0; index < 5; index++) {
				if (this.actions[index] != null) {
					this.contourGround = 1228223457;
				}
			}
		}
		if (-1 == -1337597251 * this.clipMode) {
			this.clipMode = 949201045 * (this.interactType * -259786061 != 0 ? 1 : 0);
		}
	}

	/**
	 * Same shape as `finalizeDefaults`, but stores different constants when models are present and
	 * for `clipMode`.
	 */
	void finalizeDefaultsAlt() {
		if (-1 == this.contourGround * 1303269409) {
			this.contourGround = 0;
			if (null != this.modelIds && (null == this.modelTypes || this.modelTypes[0] == 10)) {
				this.contourGround = -10248822;
			}
			for (int index = 0; index < 5; index++) {
				if (this.actions[index] != null) {
					this.contourGround = 1228223457;
				}
			}
		}
		if (-1 == -1337597251 * this.clipMode) {
			this.clipMode = -1668223414 * (this.interactType * 637462809 != 0 ? 1 : 0);
		}
	}

	/**
	 * Another copy of the decode loop, with no exception wrapping.
	 */
	void decodeAllSecond(PacketBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(379545800);
			if (0 == opcode) {
				break;
			}
			this.decodeOpcode(buffer, opcode, (byte) 87);
		}
	}

	/**
	 * Returns a new array of the same length holding the same bytes. A null `bytes` throws inside
	 * the `try` and is rethrown through `HslColour.wrapError`.
	 */
	static byte[] copyBytes(byte[] bytes, int token) {
		try {
			int len = bytes.length;
			byte[] copy = new byte[len];
			System.arraycopy(bytes, 0, copy, 0, len);
			return copy;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.b(" + ')');
		}
	}

	/**
	 * Like `modelReadyRaw`, except that in the typed case the id is combined with a different mask
	 * before `hasFile`.
	 */
	public final boolean modelReadyMasked(int type) {
		if (this.modelTypes == null) {
			if (null == this.modelIds) {
				return true;
			} else if (10 != type) {
				return true;
			} else {
				boolean ready = true;
				for (int index = 0; index < this.modelIds.length; index = index + 1) {
					ready &= ObjectDefinition.modelLoader.hasFile(this.modelIds[index] & 0xffff, 0, 1427513028);
				}
				return ready;
			}
		} else {
			for (int index = 0; index < this.modelTypes.length; index++) {
				if (this.modelTypes[index] == type) {
					return ObjectDefinition.modelLoader.hasFile(this.modelIds[index] & 0xae566be7, 0, 1427513028);
				}
			}
			return true;
		}
	}

	/**
	 * Same cache key and lighting as `getModel`, without the `locType` step. Contouring passes
	 * true and is applied directly to the cached model's result; when contouring is off, the
	 * shared cached instance is returned. `aux` must be 0, or the method throws
	 * `IllegalStateException`.
	 */
	public final Model2 getModelTransformed(int type, int orientation, int[][] tileHeights, int sceneX, int sceneHeight,
			int sceneY, byte aux) {
		Model2 litModel;
		try {
			long key;
			if (this.modelTypes == null) {
				if (aux != 0) {
					throw new IllegalStateException();
				}
				key = orientation + (this.definitionId * -871784709 << 10);
			} else {
				key = orientation + ((this.definitionId * -871784709 << 10) + (type << 3));
			}
			litModel = (Model2) ObjectDefinition.litModelCache.lookup(key);
			if (null == litModel) {
				if (aux != 0) {
					throw new IllegalStateException();
				}
				Model model = this.buildModel(type, orientation, -571122968);
				if (null == model) {
					if (aux != 0) {
						throw new IllegalStateException();
					}
					return null;
				}
				litModel = model.light(-56531065 * this.lightingOffsetX + 64, this.lightingOffsetY * -788825277 + 768,
						-50, -10, -50);
				ObjectDefinition.litModelCache.putNode(litModel, key);
			}
			if (this.mapSceneId * -2105236583 >= 0) {
				litModel = litModel.contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
						this.mapSceneId * -2105236583);
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.d(" + ')');
		}
		return litModel;
	}

	/**
	 * Called by each loader after decoding. If `contourGround` is unset, it becomes 0, then the
	 * set value when there are models that are untyped or whose first shape type is 10, or when
	 * any action slot is non-null. If `clipMode` is unset, it becomes 1 for a non-zero
	 * `interactType`, else 0.
	 */
	void finalizeDefaultsChecked(int token) {
		try {
			if (-1 == this.contourGround * 1303269409) {
				if (token == 158502669) {
					throw new IllegalStateException();
				}
				this.contourGround = 0;
				if (null != this.modelIds) {
					if (token == 158502669) {
						throw new IllegalStateException();
					}
					if (null != this.modelTypes) {
						if (token == 158502669) {
							throw new IllegalStateException();
						}
						// Only the first entry is tested. For example, types {0, 10} with no
						// actions leave the field at 0, while an action in any slot still sets it.
						if (this.modelTypes[0] == 10) {
							this.contourGround = 1228223457;
						}
					} else {
						this.contourGround = 1228223457;
					}
				}
				// Runs even when the model test already set the field, and writes the same value,
				// so the order of the two tests does not change the result.
				for (int index = 0; index < 5; index++) {
					if (token == 158502669) {
						throw new IllegalStateException();
					}
					if (this.actions[index] != null) {
						if (token == 158502669) {
							return;
						}
						this.contourGround = 1228223457;
					}
				}
			}
			// An explicit opcode 75 value is left alone. Otherwise `clipMode` follows
			// `interactType`, so after opcode 17 it is derived as 0.
			if (-1 == -1337597251 * this.clipMode) {
				int blocking;
				if (this.interactType * -259786061 != 0) {
					if (token == 158502669) {
						throw new IllegalStateException();
					}
					blocking = 1;
				} else {
					blocking = 0;
				}
				this.clipMode = 949201045 * blocking;
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.c(" + ')');
		}
	}

	/**
	 * Same logic as `modelReadyRaw`, except that the untyped loop combines each id with a
	 * different mask.
	 */
	public final boolean modelReadyAlt(int type) {
		if (this.modelTypes == null) {
			if (null == this.modelIds) {
				return true;
			} else if (10 != type) {
				return true;
			} else {
				boolean ready = true;
				for (int index = 0; index < this.modelIds.length; index = index + 1) {
					ready &= ObjectDefinition.modelLoader.hasFile(this.modelIds[index] & 0x18ce3ad7, 0, 1427513028);
				}
				return ready;
			}
		} else {
			for (int index = 0; index < this.modelTypes.length; index++) {
				if (this.modelTypes[index] == type) {
					return ObjectDefinition.modelLoader.hasFile(this.modelIds[index] & 0xffff, 0, 1427513028);
				}
			}
			return true;
		}
	}

	/**
	 * Returns a renderable for the shape type and orientation through `animatedModelCache`, using
	 * the same key formula as `getModel`. A non-rotatable definition caches a lit model and
	 * returns that instance. A rotatable one caches an unlit `Model` prepared for lighting and
	 * returns `copyForRender` of it on each call. `token` 557694303 throws.
	 */
	public final ForwardingWidget getLitModel(int type, int orientation, int[][] tileHeights, int sceneX, int sceneHeight,
			int sceneY, int token) {
		try {
			long key;
			if (null == this.modelTypes) {
				if (token == 557694303) {
					throw new IllegalStateException();
				}
				key = (-871784709 * this.definitionId << 10) + orientation;
			} else {
				key = (type << 3) + (-871784709 * this.definitionId << 10) + orientation;
			}
			ForwardingWidget renderable = (ForwardingWidget) ObjectDefinition.animatedModelCache.lookup(key);
			if (renderable == null) {
				if (token == 557694303) {
					throw new IllegalStateException();
				}
				Model model = this.buildModel(type, orientation, 445439353);
				if (null == model) {
					if (token == 557694303) {
						throw new IllegalStateException();
					}
					return null;
				}
				if (!this.rotatable) {
					if (token == 557694303) {
						throw new IllegalStateException();
					}
					renderable = model.light(64 + this.lightingOffsetX * -56531065,
							-788825277 * this.lightingOffsetY + 768, -50, -10, -50);
				} else {
					// A rotatable model keeps its lighting inputs unapplied. The two fields take
					// the same values `light()` would have received, before `prepareForLighting`
					// runs.
					model.ambient = (short) (-56531065 * this.lightingOffsetX + 64);
					model.contrast = (short) (this.lightingOffsetY * -788825277 + 768);
					model.prepareForLighting();
					renderable = model;
				}
				ObjectDefinition.animatedModelCache.putNode(renderable, key);
			}
			if (this.rotatable) {
				if (token == 557694303) {
					throw new IllegalStateException();
				}
				// The cast holds because `rotatable` is fixed for a definition and the key
				// includes the definition id, so a rotatable key only ever caches a `Model`.
				renderable = ((Model) renderable).copyForRender();
			}
			if (this.mapSceneId * -2105236583 >= 0) {
				if (token == 557694303) {
					throw new IllegalStateException();
				}
				// The cache can hold either type, so each is contoured through its own
				// `contourGround` with the stored contour value.
				if (renderable instanceof Model2) {
					if (token == 557694303) {
						throw new IllegalStateException();
					}
					renderable = ((Model2) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
							this.mapSceneId * -2105236583);
				} else if (renderable instanceof Model) {
					if (token == 557694303) {
						throw new IllegalStateException();
					}
					renderable = ((Model) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
							this.mapSceneId * -2105236583);
				}
			}
			return renderable;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.x(" + ')');
		}
	}

	/**
	 * Unmasked version of the readiness check: true when nothing would be loaded for `type`,
	 * otherwise the presence of each needed file, using the low 16 bits of each id.
	 */
	public final boolean modelReadyRaw(int type) {
		if (this.modelTypes == null) {
			if (null == this.modelIds) {
				return true;
			} else if (10 != type) {
				return true;
			} else {
				boolean ready = true;
				for (int index = 0; index < this.modelIds.length; index = index + 1) {
					ready &= ObjectDefinition.modelLoader.hasFile(this.modelIds[index] & 0xffff, 0, 1427513028);
				}
				return ready;
			}
		} else {
			for (int index = 0; index < this.modelTypes.length; index++) {
				if (this.modelTypes[index] == type) {
					return ObjectDefinition.modelLoader.hasFile(this.modelIds[index] & 0xffff, 0, 1427513028);
				}
			}
			return true;
		}
	}

	/**
	 * Same cache key, lighting and contouring as `getModelTransformed`, without the token checks.
	 */
	public final Model2 getModelSimple(int type, int orientation, int[][] tileHeights, int sceneX, int sceneHeight,
			int sceneY) {
		long key;
		if (this.modelTypes == null) {
			key = orientation + (this.definitionId * -871784709 << 10);
		} else {
			key = orientation + ((this.definitionId * -871784709 << 10) + (type << 3));
		}
		Model2 litModel = (Model2) ObjectDefinition.litModelCache.lookup(key);
		if (null == litModel) {
			Model model = this.buildModel(type, orientation, -142685162);
			if (null == model) {
				return null;
			}
			litModel = model.light(-56531065 * this.lightingOffsetX + 64, this.lightingOffsetY * -788825277 + 768,
					-50, -10, -50);
			ObjectDefinition.litModelCache.putNode(litModel, key);
		}
		if (this.mapSceneId * -2105236583 >= 0) {
			litModel = litModel.contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
					this.mapSceneId * -2105236583);
		}
		return litModel;
	}

	/**
	 * Same steps as `getLitModel`, without the token checks.
	 */
	public final ForwardingWidget getAnimatedModel(int type, int orientation, int[][] tileHeights, int sceneX,
			int sceneHeight, int sceneY) {
		long key;
		if (null == this.modelTypes) {
			key = (-871784709 * this.definitionId << 10) + orientation;
		} else {
			key = (type << 3) + (-871784709 * this.definitionId << 10) + orientation;
		}
		ForwardingWidget renderable = (ForwardingWidget) ObjectDefinition.animatedModelCache.lookup(key);
		if (renderable == null) {
			Model model = this.buildModel(type, orientation, -334156389);
			if (null == model) {
				return null;
			}
			if (!this.rotatable) {
				renderable = model.light(64 + this.lightingOffsetX * -56531065,
						-788825277 * this.lightingOffsetY + 768, -50, -10, -50);
			} else {
				model.ambient = (short) (-56531065 * this.lightingOffsetX + 64);
				model.contrast = (short) (this.lightingOffsetY * -788825277 + 768);
				model.prepareForLighting();
				renderable = model;
			}
			ObjectDefinition.animatedModelCache.putNode(renderable, key);
		}
		if (this.rotatable) {
			renderable = ((Model) renderable).copyForRender();
		}
		if (this.mapSceneId * -2105236583 >= 0) {
			if (renderable instanceof Model2) {
				renderable = ((Model2) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
						this.mapSceneId * -2105236583);
			} else if (renderable instanceof Model) {
				renderable = ((Model) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
						this.mapSceneId * -2105236583);
			}
		}
		return renderable;
	}

	/**
	 * Same opcode layout as `decodeOpcode`, without the token argument or exception wrapping.
	 * Unknown opcodes likewise consume no bytes.
	 */
	void decodeOpcodeUnchecked(PacketBuffer buffer, int opcode) {
		if (1 == opcode) {
			int count = buffer.readUnsignedByte(374655643);
			if (count > 0) {
				if (this.modelIds != null && !ObjectDefinition.recolorsLoaded) {
					buffer.position += 1103922815 * count;
				} else {
					this.modelTypes = new int[count];
					this.modelIds = new int[count];
					for (int index = 0; index < count; index++) {
						this.modelIds[index] = buffer.readUnsignedShort((byte) 0);
						this.modelTypes[index] = buffer.readUnsignedByte(-9337574);
					}
				}
			}
		} else if (opcode == 2) {
			this.name = buffer.readString(520005358);
		} else if (5 == opcode) {
			int count = buffer.readUnsignedByte(-615062528);
			if (count > 0) {
				if (null != this.modelIds && !ObjectDefinition.recolorsLoaded) {
					buffer.position += -695707222 * count;
				} else {
					this.modelTypes = null;
					this.modelIds = new int[count];
					for (int index = 0; index < count; index++) {
						this.modelIds[index] = buffer.readUnsignedShort((byte) 0);
					}
				}
			}
		} else if (opcode == 14) {
			this.sizeX = buffer.readUnsignedByte(-180363674) * -1318519281;
		} else if (opcode == 15) {
			this.sizeY = buffer.readUnsignedByte(1693759787) * -49401925;
		} else if (17 == opcode) {
			this.interactType = 0;
			this.blocksPath = false;
		} else if (18 == opcode) {
			this.blocksPath = false;
		} else if (opcode == 19) {
			this.contourGround = buffer.readUnsignedByte(-45999727) * 1228223457;
		} else if (opcode == 21) {
			this.mapSceneId = 0;
		} else if (opcode == 22) {
			this.rotatable = true;
		} else if (opcode == 23) {
			this.blocksLight = true;
		} else if (opcode == 24) {
			this.animation = buffer.readUnsignedShort((byte) 0) * -1716476821;
			if (65535 == 642574403 * this.animation) {
				this.animation = 1716476821;
			}
		} else if (opcode == 27) {
			this.interactType = -779795333;
		} else if (opcode == 28) {
			this.decorHeight = buffer.readUnsignedByte(269767516) * 634476649;
		} else if (29 == opcode) {
			this.lightingOffsetX = buffer.readByteSigned((byte) 84) * -1767657929;
		} else if (39 == opcode) {
			this.lightingOffsetY = buffer.readByteSigned((byte) 103) * 3754867;
		} else if (opcode >= 30 && opcode < 35) {
			this.actions[opcode - 30] = buffer.readString(1831109711);
			if (this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenAction)) {
				this.actions[opcode - 30] = null;
			}
		} else if (40 == opcode) {
			int count = buffer.readUnsignedByte(265427591);
			this.recolorFind = new short[count];
			this.recolorReplace = new short[count];
			for (int index = 0; index < count; index++) {
				this.recolorFind[index] = (short) buffer.readUnsignedShort((byte) 0);
				this.recolorReplace[index] = (short) buffer.readUnsignedShort((byte) 0);
			}
		} else if (opcode == 41) {
			int count = buffer.readUnsignedByte(2033474295);
			this.textureFind = new short[count];
			this.textureReplace = new short[count];
			for (int index = 0; index < count; index++) {
				this.textureFind[index] = (short) buffer.readUnsignedShort((byte) 0);
				this.textureReplace[index] = (short) buffer.readUnsignedShort((byte) 0);
			}
		} else if (opcode == 60) {
			this.minimapIcon = buffer.readUnsignedShort((byte) 0) * 356292401;
		} else if (62 == opcode) {
			this.mirror = true;
		} else if (opcode == 64) {
			this.shadowCast = false;
		} else if (65 == opcode) {
			this.lightAmbient = buffer.readUnsignedShort((byte) 0) * -75325331;
		} else if (opcode == 66) {
			this.lightContrast = buffer.readUnsignedShort((byte) 0) * 1010260429;
		} else if (opcode == 67) {
			this.lightDirection = buffer.readUnsignedShort((byte) 0) * 1646093961;
		} else if (opcode == 68) {
			this.lightSpecular = buffer.readUnsignedShort((byte) 0) * -1580832221;
		} else if (opcode == 69) {
			this.ambientTint = buffer.readUnsignedByte(1592027790) * -1290568757;
		} else if (opcode == 70) {
			this.translateX = buffer.readShortSigned((byte) 0) * -928323025;
		} else if (71 == opcode) {
			this.translateY = buffer.readShortSigned((byte) 0) * -595106725;
		} else if (opcode == 72) {
			this.translateZ = buffer.readShortSigned((byte) 0) * -338214785;
		} else if (73 == opcode) {
			this.occluding = true;
		} else if (74 == opcode) {
			this.flatGround = true;
		} else if (opcode == 75) {
			this.clipMode = buffer.readUnsignedByte(742031421) * 949201045;
		} else if (opcode == 77) {
			this.varbitId = buffer.readUnsignedShort((byte) 0) * 1313319167;
			if (65535 == this.varbitId * -886614273) {
				this.varbitId = -1313319167;
			}
			this.varpId = buffer.readUnsignedShort((byte) 0) * 1082881707;
			if (65535 == 541643779 * this.varpId) {
				this.varpId = -1082881707;
			}
			int count = buffer.readUnsignedByte(958390412);
			this.multiLocIds = new int[count + 1];
			for (int index = 0; index <= count; index++) {
				this.multiLocIds[index] = buffer.readUnsignedShort((byte) 0);
				if (this.multiLocIds[index] == 65535) {
					this.multiLocIds[index] = -1;
				}
			}
		} else if (78 == opcode) {
			this.ambientSoundId = buffer.readUnsignedShort((byte) 0) * -2037562441;
			this.ambientSoundRange = buffer.readUnsignedByte(-595281255) * -74006173;
		} else if (79 == opcode) {
			this.ambientSoundChangeMin = buffer.readUnsignedShort((byte) 0) * 274297595;
			this.ambientSoundChangeMax = buffer.readUnsignedShort((byte) 0) * 1716926479;
			this.ambientSoundRange = buffer.readUnsignedByte(2019797693) * -74006173;
			int count = buffer.readUnsignedByte(1827889933);
			this.secondaryModelIds = new int[count];
			for (int index = 0; index < count; index++) {
				this.secondaryModelIds[index] = buffer.readUnsignedShort((byte) 0);
			}
		} else if (81 == opcode) {
			this.mapSceneId = buffer.readUnsignedByte(575500864) * -268392192;
		}
	}

	/**
	 * Same steps as `getAnimatedModel`.
	 */
	public final ForwardingWidget getAnimatedModelAlt(int type, int orientation, int[][] tileHeights, int sceneX,
			int sceneHeight, int sceneY) {
		long key;
		if (null == this.modelTypes) {
			key = (-871784709 * this.definitionId << 10) + orientation;
		} else {
			key = (type << 3) + (-871784709 * this.definitionId << 10) + orientation;
		}
		ForwardingWidget renderable = (ForwardingWidget) ObjectDefinition.animatedModelCache.lookup(key);
		if (renderable == null) {
			Model model = this.buildModel(type, orientation, 1861642047);
			if (null == model) {
				return null;
			}
			if (!this.rotatable) {
				renderable = model.light(64 + this.lightingOffsetX * -56531065,
						-788825277 * this.lightingOffsetY + 768, -50, -10, -50);
			} else {
				model.ambient = (short) (-56531065 * this.lightingOffsetX + 64);
				model.contrast = (short) (this.lightingOffsetY * -788825277 + 768);
				model.prepareForLighting();
				renderable = model;
			}
			ObjectDefinition.animatedModelCache.putNode(renderable, key);
		}
		if (this.rotatable) {
			renderable = ((Model) renderable).copyForRender();
		}
		if (this.mapSceneId * -2105236583 >= 0) {
			if (renderable instanceof Model2) {
				renderable = ((Model2) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
						this.mapSceneId * -2105236583);
			} else if (renderable instanceof Model) {
				renderable = ((Model) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
						this.mapSceneId * -2105236583);
			}
		}
		return renderable;
	}

	/**
	 * Same steps as `getAnimatedModel`.
	 */
	public final ForwardingWidget getAnimatedModelB(int type, int orientation, int[][] tileHeights, int sceneX,
			int sceneHeight, int sceneY) {
		long key;
		if (null == this.modelTypes) {
			key = (-871784709 * this.definitionId << 10) + orientation;
		} else {
			key = (type << 3) + (-871784709 * this.definitionId << 10) + orientation;
		}
		ForwardingWidget renderable = (ForwardingWidget) ObjectDefinition.animatedModelCache.lookup(key);
		if (renderable == null) {
			Model model = this.buildModel(type, orientation, 130569088);
			if (null == model) {
				return null;
			}
			if (!this.rotatable) {
				renderable = model.light(64 + this.lightingOffsetX * -56531065,
						-788825277 * this.lightingOffsetY + 768, -50, -10, -50);
			} else {
				model.ambient = (short) (-56531065 * this.lightingOffsetX + 64);
				model.contrast = (short) (this.lightingOffsetY * -788825277 + 768);
				model.prepareForLighting();
				renderable = model;
			}
			ObjectDefinition.animatedModelCache.putNode(renderable, key);
		}
		if (this.rotatable) {
			renderable = ((Model) renderable).copyForRender();
		}
		if (this.mapSceneId * -2105236583 >= 0) {
			if (renderable instanceof Model2) {
				renderable = ((Model2) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
						this.mapSceneId * -2105236583);
			} else if (renderable instanceof Model) {
				renderable = ((Model) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
						this.mapSceneId * -2105236583);
			}
		}
		return renderable;
	}

	/**
	 * Same steps as `getAnimatedModel`.
	 */
	public final ForwardingWidget getAnimatedModelC(int type, int orientation, int[][] tileHeights, int sceneX,
			int sceneHeight, int sceneY) {
		long key;
		if (null == this.modelTypes) {
			key = (-871784709 * this.definitionId << 10) + orientation;
		} else {
			key = (type << 3) + (-871784709 * this.definitionId << 10) + orientation;
		}
		ForwardingWidget renderable = (ForwardingWidget) ObjectDefinition.animatedModelCache.lookup(key);
		if (renderable == null) {
			Model model = this.buildModel(type, orientation, 1865982476);
			if (null == model) {
				return null;
			}
			if (!this.rotatable) {
				renderable = model.light(64 + this.lightingOffsetX * -56531065,
						-788825277 * this.lightingOffsetY + 768, -50, -10, -50);
			} else {
				model.ambient = (short) (-56531065 * this.lightingOffsetX + 64);
				model.contrast = (short) (this.lightingOffsetY * -788825277 + 768);
				model.prepareForLighting();
				renderable = model;
			}
			ObjectDefinition.animatedModelCache.putNode(renderable, key);
		}
		if (this.rotatable) {
			renderable = ((Model) renderable).copyForRender();
		}
		if (this.mapSceneId * -2105236583 >= 0) {
			if (renderable instanceof Model2) {
				renderable = ((Model2) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
						this.mapSceneId * -2105236583);
			} else if (renderable instanceof Model) {
				renderable = ((Model) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
						this.mapSceneId * -2105236583);
			}
		}
		return renderable;
	}

	/**
	 * Same steps as `getAnimatedModel`.
	 */
	public final ForwardingWidget getAnimatedModelD(int type, int orientation, int[][] tileHeights, int sceneX,
			int sceneHeight, int sceneY) {
		long key;
		if (null == this.modelTypes) {
			key = (-871784709 * this.definitionId << 10) + orientation;
		} else {
			key = (type << 3) + (-871784709 * this.definitionId << 10) + orientation;
		}
		ForwardingWidget renderable = (ForwardingWidget) ObjectDefinition.animatedModelCache.lookup(key);
		if (renderable == null) {
			Model model = this.buildModel(type, orientation, 882923073);
			if (null == model) {
				return null;
			}
			if (!this.rotatable) {
				renderable = model.light(64 + this.lightingOffsetX * -56531065,
						-788825277 * this.lightingOffsetY + 768, -50, -10, -50);
			} else {
				model.ambient = (short) (-56531065 * this.lightingOffsetX + 64);
				model.contrast = (short) (this.lightingOffsetY * -788825277 + 768);
				model.prepareForLighting();
				renderable = model;
			}
			ObjectDefinition.animatedModelCache.putNode(renderable, key);
		}
		if (this.rotatable) {
			renderable = ((Model) renderable).copyForRender();
		}
		if (this.mapSceneId * -2105236583 >= 0) {
			if (renderable instanceof Model2) {
				renderable = ((Model2) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
						this.mapSceneId * -2105236583);
			} else if (renderable instanceof Model) {
				renderable = ((Model) renderable).contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
						this.mapSceneId * -2105236583);
			}
		}
		return renderable;
	}

	/**
	 * Uses the same `litModelCache` key as `getModelSimple`, but passes other arguments to
	 * `light()`. Whichever of the two fills a key first decides the instance both return.
	 */
	public final Model2 getLitModelSimple(int type, int orientation, int[][] tileHeights, int sceneX, int sceneHeight,
			int sceneY) {
		long key;
		if (this.modelTypes == null) {
			key = orientation + (this.definitionId * -871784709 << 10);
		} else {
			key = orientation + ((this.definitionId * -871784709 << 10) + (type << 3));
		}
		Model2 litModel = (Model2) ObjectDefinition.litModelCache.lookup(key);
		if (null == litModel) {
			Model model = this.buildModel(type, orientation, 763705414);
			if (null == model) {
				return null;
			}
			litModel = model.light(1644237808 * this.lightingOffsetX - 438654732,
					this.lightingOffsetY * -2094302368 + 768, -1070868486, -10, -948039071);
			ObjectDefinition.litModelCache.putNode(litModel, key);
		}
		if (this.mapSceneId * -2105236583 >= 0) {
			litModel = litModel.contourGround(tileHeights, sceneX, sceneHeight, sceneY, true,
					this.mapSceneId * -2105236583);
		}
		return litModel;
	}

	/**
	 * Same steps as `getModel`, without the token checks. With no `locType` and contouring off,
	 * the cached instance is returned as is.
	 */
	public final Model2 getModelFor(int type, int orientation, int[][] tileHeights, int sceneX, int sceneHeight,
			int sceneY, LocType locType, int frame) {
		long key;
		if (this.modelTypes == null) {
			key = orientation + (this.definitionId * -871784709 << 10);
		} else {
			key = orientation + ((type << 3) + (this.definitionId * -871784709 << 10));
		}
		Model2 litModel = (Model2) ObjectDefinition.litModelCache.lookup(key);
		if (null == litModel) {
			Model model = this.buildModel(type, orientation, -856269073);
			if (model == null) {
				return null;
			}
			litModel = model.light(64 + this.lightingOffsetX * -56531065, this.lightingOffsetY * -788825277 + 768,
					-50, -10, -50);
			ObjectDefinition.litModelCache.putNode(litModel, key);
		}
		if (null == locType && -1 == this.mapSceneId * -2105236583) {
			return litModel;
		} else {
			Model2 transformed;
			if (locType != null) {
				transformed = locType.buildRotatedModel(litModel, frame, orientation, -336101458);
			} else {
				transformed = litModel.copy(true);
			}
			if (this.mapSceneId * -2105236583 >= 0) {
				transformed = transformed.contourGround(tileHeights, sceneX, sceneHeight, sceneY, false,
						this.mapSceneId * -2105236583);
			}
			return transformed;
		}
	}

	/**
	 * Same cache key as `getModelFor`, so it shares lit entries with it. Its `light()` arguments
	 * and early-return test use other constants.
	 */
	public final Model2 getModelForAlt(int type, int orientation, int[][] tileHeights, int sceneX, int sceneHeight,
			int sceneY, LocType locType, int frame) {
		long key;
		if (this.modelTypes == null) {
			key = orientation + (this.definitionId * -871784709 << 10);
		} else {
			key = orientation + ((type << 3) + (this.definitionId * -871784709 << 10));
		}
		Model2 litModel = (Model2) ObjectDefinition.litModelCache.lookup(key);
		if (null == litModel) {
			Model model = this.buildModel(type, orientation, 1912249287);
			if (model == null) {
				return null;
			}
			litModel = model.light(64 + this.lightingOffsetX * 1196245780,
					this.lightingOffsetY * -214570083 + 768, -749218876, -10, -50);
			ObjectDefinition.litModelCache.putNode(litModel, key);
		}
		if (null == locType && -1 == this.mapSceneId * 488702618) {
			return litModel;
		} else {
			Model2 transformed;
			if (locType != null) {
				transformed = locType.buildRotatedModel(litModel, frame, orientation, 1058313273);
			} else {
				transformed = litModel.copy(true);
			}
			if (this.mapSceneId * -2105236583 >= 0) {
				transformed = transformed.contourGround(tileHeights, sceneX, sceneHeight, sceneY, false,
						this.mapSceneId * -2105236583);
			}
			return transformed;
		}
	}

	/**
	 * The same pipeline as `buildModel`, with no token argument. The flag logic is written as
	 * boolean expressions.
	 */
	final Model buildModelAlt(int type, int orientation) {
		Model model = null;
		if (null != this.modelTypes) {
			int typeIndex = -1;
			for (int index = 0; index < this.modelTypes.length; index++) {
				if (this.modelTypes[index] == type) {
					typeIndex = index;
					break;
				}
			}
			if (-1 == typeIndex) {
				return null;
			}
			int modelId = this.modelIds[typeIndex];
			// Orientations 4 to 7 flip the mirror flag, as in `buildModel`.
			boolean mirrored = this.mirror ^ orientation > 3;
			if (mirrored) {
				modelId += 65536;
			}
			model = (Model) ObjectDefinition.modelDataCache.lookup(modelId);
			if (model == null) {
				model = Model.load(ObjectDefinition.modelLoader, modelId & 0xffff, 0);
				if (model == null) {
					return null;
				}
				if (mirrored) {
					model.mirror();
				}
				ObjectDefinition.modelDataCache.putNode(model, modelId);
			}
		} else {
			if (10 != type) {
				return null;
			}
			if (null == this.modelIds) {
				return null;
			}
			boolean mirrored = this.mirror;
			if (type == 2 && orientation > 3) {
				mirrored = !mirrored;
			}
			int count = this.modelIds.length;
			for (int index = 0; index < count; index++) {
				int modelId = this.modelIds[index];
				if (mirrored) {
					modelId += 65536;
				}
				model = (Model) ObjectDefinition.modelDataCache.lookup(modelId);
				if (null == model) {
					model = Model.load(ObjectDefinition.modelLoader, modelId & 0xffff, 0);
					if (model == null) {
						return null;
					}
					if (mirrored) {
						model.mirror();
					}
					ObjectDefinition.modelDataCache.putNode(model, modelId);
				}
				if (count > 1) {
					ObjectDefinition.tempModels[index] = model;
				}
			}
			if (count > 1) {
				model = new Model(ObjectDefinition.tempModels, count);
			}
		}
		// Scaling is skipped only when all three factors read 128, and translation only when all
		// offsets read 0.
		boolean rescale = 128 != 1376938341 * this.lightAmbient || 2031958789 * this.lightContrast != 128 || 128 != -2079330375 * this.lightDirection;
		boolean retranslate = -865559345 * this.translateX != 0 || 0 != -46715949 * this.translateY || 0 != 751337343 * this.translateZ;
		// `unmodified` needs orientation 0 as well, since any quarter turn changes the model.
		boolean unmodified = orientation == 0 && !rescale && !retranslate;
		Model result = new Model(model, unmodified, null == this.recolorFind, null == this.textureFind, true);
		if (4 == type && orientation > 3) {
			result.rotateY(256);
			result.translate(45, 0, -45);
		}
		int rotation = orientation & 3;
		if (1 == rotation) {
			result.rotate90();
		} else if (2 == rotation) {
			result.rotate180();
		} else if (rotation == 3) {
			result.rotate270();
		}
		if (null != this.recolorFind) {
			for (int index = 0; index < this.recolorFind.length; index++) {
				result.recolor(this.recolorFind[index], this.recolorReplace[index]);
			}
		}
		if (this.textureFind != null) {
			for (int index = 0; index < this.textureFind.length; index++) {
				result.retexture(this.textureFind[index], this.textureReplace[index]);
			}
		}
		if (rescale) {
			result.scale(1376938341 * this.lightAmbient, this.lightContrast * 2031958789, this.lightDirection * -2079330375);
		}
		if (retranslate) {
			result.translate(-865559345 * this.translateX, -46715949 * this.translateY, 751337343 * this.translateZ);
		}
		return result;
	}

	/**
	 * Same resolution as `getMultiLocCopy`, but the varp test and index use other constants.
	 */
	public final ObjectDefinition resolveMultiLocVarbit() {
		int state = -1;
		if (this.varbitId * -886614273 != -1) {
			state = BitUtils.getVarbit(-886614273 * this.varbitId, (byte) -87);
		} else if (-1 != 629635787 * this.varpId) {
			state = Varps.values[this.varpId * 648379426];
		}
		if (state >= 0 && state < this.multiLocIds.length && this.multiLocIds[state] != -1) {
			return SceneUtils.loadDefinition(this.multiLocIds[state], -749946159);
		} else {
			return null;
		}
	}

	/**
	 * Same resolution as `getMultiLocCopy`, but the varp test and index use other constants.
	 */
	public final ObjectDefinition resolveMultiLocVarp() {
		int state = -1;
		if (this.varbitId * -886614273 != -1) {
			state = BitUtils.getVarbit(-886614273 * this.varbitId, (byte) -19);
		} else if (-1 != 737127255 * this.varpId) {
			state = Varps.values[this.varpId * 1884849566];
		}
		if (state >= 0 && state < this.multiLocIds.length && this.multiLocIds[state] != -1) {
			return SceneUtils.loadDefinition(this.multiLocIds[state], -749946159);
		} else {
			return null;
		}
	}

	/**
	 * Empties all four caches, so later lookups decode definitions and load models again from the
	 * archives. `tempModels` is left as it is.
	 */
	public static void clearCaches() {
		ObjectDefinition.definitionCache.clearAll();
		ObjectDefinition.modelDataCache.clearAll();
		ObjectDefinition.animatedModelCache.clearAll();
		ObjectDefinition.litModelCache.clearAll();
	}

	/**
	 * Same result as `modelsReady`: true only if every model file is present. Any `token` other
	 * than 1542717066 throws `IllegalStateException`.
	 */
	public final boolean allModelsLoaded(int token) {
		try {
			if (this.modelIds == null) {
				if (token != 1542717066) {
					throw new IllegalStateException();
				}
				return true;
			}
			boolean ready = true;
			for (int index = 0; index < this.modelIds.length; index++) {
				if (token != 1542717066) {
					throw new IllegalStateException();
				}
				ready &= ObjectDefinition.modelLoader.hasFile(this.modelIds[index] & 0xffff, 0, 1427513028);
			}
			return ready;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.z(" + ')');
		}
	}

	/**
	 * Same scan as `hasMultiLocChildren`, but the id of this definition is tested through a
	 * different constant.
	 */
	public boolean hasAmbientSound() {
		if (null == this.multiLocIds) {
			return -1 != this.ambientSoundId * -2008350152 || null != this.secondaryModelIds;
		} else {
			for (int index = 0; index < this.multiLocIds.length; index++) {
				if (this.multiLocIds[index] != -1) {
					ObjectDefinition child = SceneUtils.loadDefinition(this.multiLocIds[index], -749946159);
					if (-1 != -1972237817 * child.ambientSoundId || null != child.secondaryModelIds) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Same scan as `hasMultiLocChildren`, but each child's id is tested through a different
	 * constant.
	 */
	public boolean hasAmbientSoundRange() {
		if (null == this.multiLocIds) {
			return -1 != this.ambientSoundId * -1972237817 || null != this.secondaryModelIds;
		} else {
			for (int index = 0; index < this.multiLocIds.length; index++) {
				if (this.multiLocIds[index] != -1) {
					ObjectDefinition child = SceneUtils.loadDefinition(this.multiLocIds[index], -749946159);
					if (-1 != child.ambientSoundId * 305688870 || null != child.secondaryModelIds) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Same scan as `hasMultiLocChildren`, but the id of this definition is tested through a
	 * different constant.
	 */
	public boolean hasAmbientSoundFlag() {
		if (null == this.multiLocIds) {
			return -1 != this.ambientSoundId * 1758982714 || null != this.secondaryModelIds;
		} else {
			for (int index = 0; index < this.multiLocIds.length; index++) {
				if (this.multiLocIds[index] != -1) {
					ObjectDefinition child = SceneUtils.loadDefinition(this.multiLocIds[index], -749946159);
					if (-1 != -1972237817 * child.ambientSoundId || null != child.secondaryModelIds) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * An empty command sends nothing. Otherwise it writes packet opcode 214, a size byte from
	 * `PacketBuffer.stringLengthPlusOne`, then the string itself. The size byte must be written
	 * before the string. `token` 366731217 with an empty command throws.
	 */
	static final void processCommand(String command, int token) {
		try {
			if (command.equals("")) {
				if (token == 366731217) {
					throw new IllegalStateException();
				}
			} else {
				client.packetOut.writeOpcode(214, -1710317388);
				client.packetOut.writeByte(PacketBuffer.stringLengthPlusOne(command), -2100197967);
				client.packetOut.writeString(command, 1214705948);
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.dy(" + ')');
		}
	}

	/**
	 * Replaces the loc of the given type on tile x, y. It removes any current one from
	 * `SaveData.settingsStore` and clears its collision flags, then has `ArchiveStore.renderTile`
	 * place `newId` if it is 0 or more. Only tiles 1 to 102 on both axes are handled. With
	 * `client.singlePlane` set, planes other than the current one are ignored.
	 */
	static final void addLocToScene(int plane, int type, int x, int y, int newId, int newOrientation, int newType,
			int token) {
		try {
			if (x >= 1) {
				if (token != -76589603) {
					return;
				}
				if (y >= 1) {
					if (token != -76589603) {
						return;
					}
					if (x <= 102 && y <= 102) {
						if (token != -76589603) {
							throw new IllegalStateException();
						}
						if (client.singlePlane && plane != -991355777 * ClientHelper.hoverTimer) {
							return;
						}
						int loc = 0;
						int ignoredId = -1;
						int ignoredShape = 0;
						int ignoredOr = 0;
						// Types 0 to 3 choose the wall, wall decoration, object or floor
						// decoration tag. Any other type leaves the tag at 0, so nothing is
						// removed.
						if (type == 0) {
							if (token != -76589603) {
								throw new IllegalStateException();
							}
							loc = SaveData.settingsStore.getWallTag(plane, x, y);
						}
						if (type == 1) {
							if (token != -76589603) {
								throw new IllegalStateException();
							}
							loc = SaveData.settingsStore.getWallDecorationTag(plane, x, y);
						}
						if (type == 2) {
							if (token != -76589603) {
								throw new IllegalStateException();
							}
							loc = SaveData.settingsStore.getObjectTag(plane, x, y);
						}
						if (3 == type) {
							if (token != -76589603) {
								throw new IllegalStateException();
							}
							loc = SaveData.settingsStore.getFloorDecorationTag(plane, x, y);
						}
						if (0 != loc) {
							if (token != -76589603) {
								throw new IllegalStateException();
							}
							int packed = SaveData.settingsStore.getTagFlags(plane, x, y, loc);
							// Fields are unpacked from the tag and its flags. For example, tag
							// 81920 gives id 81920 >> 14 = 5, and flags 74 give shape 74 & 31 = 10
							// and orientation (74 >> 6) & 3 = 1.
							int locId = loc >> 14 & 0x7fff;
							int shape = packed & 0x1f;
							int orientation = packed >> 6 & 0x3;
							if (0 == type) {
								if (token != -76589603) {
									throw new IllegalStateException();
								}
								// Wall collision is cleared only for an interactive definition,
								// with its shape, orientation and path blocking.
								SaveData.settingsStore.removeWall(plane, x, y);
								ObjectDefinition def = SceneUtils.loadDefinition(locId, -749946159);
								if (-259786061 * def.interactType != 0) {
									if (token != -76589603) {
										throw new IllegalStateException();
									}
									client.collisionMaps[plane].addWallFlags(x, y, shape, orientation, def.blocksPath,
											-1031612070);
								}
							}
							if (1 == type) {
								if (token != -76589603) {
									throw new IllegalStateException();
								}
								SaveData.settingsStore.removeWallDecoration(plane, x, y);
							}
							if (2 == type) {
								// The object is removed from the store before the size checks. If
								// its footprint passes 103, the method returns early: collision is
								// left as it was and no new loc is placed.
								SaveData.settingsStore.removeObject(plane, x, y);
								ObjectDefinition def = SceneUtils.loadDefinition(locId, -749946159);
								// Both footprint sizes are checked against both x and y. For
								// example, a 2-by-3 object at x 101 fails, since 101 + 3 = 104 >
								// 103.
								if (858271983 * def.sizeX + x > 103) {
									return;
								}
								if (token != -76589603) {
									throw new IllegalStateException();
								}
								if (def.sizeX * 858271983 + y > 103) {
									return;
								}
								if (token != -76589603) {
									throw new IllegalStateException();
								}
								if (x + -583844493 * def.sizeY > 103) {
									return;
								}
								if (token != -76589603) {
									throw new IllegalStateException();
								}
								if (-583844493 * def.sizeY + y > 103) {
									if (token != -76589603) {
										return;
									}
									return;
								}
								if (-259786061 * def.interactType != 0) {
									if (token != -76589603) {
										throw new IllegalStateException();
									}
									client.collisionMaps[plane].clearAreaFlags(x, y, def.sizeX * 858271983,
											def.sizeY * -583844493, orientation, def.blocksPath, (byte) 57);
								}
							}
							if (type == 3) {
								if (token != -76589603) {
									throw new IllegalStateException();
								}
								SaveData.settingsStore.removeFloorDecoration(plane, x, y);
								// Floor decorations clear the solid flag only when `interactType`
								// reads exactly 1.
								if (1 == -259786061
										* SceneUtils.loadDefinition(locId, -749946159).interactType) {
									if (token != -76589603) {
										throw new IllegalStateException();
									}
									client.collisionMaps[plane].clearSolidFlag(x, y, -319332501);
								}
							}
						}
						if (newId >= 0) {
							if (token != -76589603) {
								throw new IllegalStateException();
							}
							int renderPlane = plane;
							// If bit 2 of `MapLoader.tileFlags` for plane 1 at this tile is set
							// and `plane` is below 3, the new loc is rendered one plane higher.
							// Collision still uses `collisionMaps[plane]`.
							if (renderPlane < 3 && 2 == (MapLoader.tileFlags[1][x][y] & 2)) {
								if (token != -76589603) {
									throw new IllegalStateException();
								}
								renderPlane++;
							}
							ArchiveStore.renderTile(plane, renderPlane, x, y, newId, newOrientation, newType,
									SaveData.settingsStore, client.collisionMaps[plane], -587195898);
						}
					}
				}
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.bn(" + ')');
		}
	}

	/**
	 * Cache-first loader for `ObjectDefinition2`. On a miss it reads group 9 file `id` from
	 * `streamLoaderAlt`, decodes it when present, runs `postDecode` and caches the result, even
	 * when the file was missing. `token` values of -894392164 or less throw on the cache-hit and
	 * decode paths.
	 */
	public static ObjectDefinition2 loadSecondaryDefinition(int id, int token) {
		try {
			ObjectDefinition2 def = (ObjectDefinition2) ObjectDefinition2.definitionCache.lookup(id);
			if (def != null) {
				if (token <= -894392164) {
					throw new IllegalStateException();
				}
				return def;
			}
			byte[] bytes = ObjectDefinition2.streamLoaderAlt.getFile(9, id, 1905143792);
			def = new ObjectDefinition2();
			def.definitionId = -906578187 * id;
			if (bytes != null) {
				if (token <= -894392164) {
					throw new IllegalStateException();
				}
				def.decodeLoop(new PacketBuffer(bytes), 218690568);
			}
			def.postDecode(-1440050452);
			ObjectDefinition2.definitionCache.putNode(def, id);
			return def;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "aa.c(" + ')');
		}
	}
}
