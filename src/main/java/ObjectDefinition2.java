/*
 * Loads world-object definitions: getDefinition reads a record from group 9 of streamLoaderAlt,
 * decodeOpcode fills the fields from a byte-opcode stream that ends at 0, and the result is kept
 * in definitionCache. The model builders load the models or modelsAlt file ids from streamLoader,
 * merge them and apply the recolor and retexture pairs. The renderable form is cached in
 * modelCache, then animated and scaled on each call. When altModelIds is set, a varbit or varp
 * value picks another definition to delegate to. setLoaders must run first, and the static facing,
 * login, archive and rotation helpers use none of the definition fields.
 */
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

import netscape.javascript.JSObject;

public class ObjectDefinition2 extends BaseDefinition {
	/**
	 * Archive of encoded definitions, read from group 9 by getDefinition and loadDefinition and
	 * assigned by setLoaders.
	 */
	static ArchiveStore streamLoaderAlt;
	/**
	 * Holds up to 64 decoded records keyed by the raw id, including records built when the archive
	 * had no data, so an id is decoded only once while its record stays cached.
	 */
	public static LruCache definitionCache = new LruCache(64);
	public boolean castsShadow;
	public int shadowAlpha;
	public int rotationX;
	public int rotationY;
	/**
	 * Scale value from opcode 97. When colorR and colorG both read 128, the model builders skip
	 * setTransform; otherwise colorR fills the first and third setTransform arguments.
	 */
	int colorR;
	int colorG;
	public boolean lowPriority;
	/**
	 * Signed byte from opcode 100, added to 64 to form the first buildRenderable argument, while
	 * hint from opcode 101 is added to 850 for the second.
	 */
	int tileSize;
	int hint;
	public int offsetY;
	/**
	 * Varbit id from opcode 106. Every read multiplies by -1689633621 and treats a product of -1
	 * as no varbit; the constructor and the 65535 case of opcode 106 both store the same value
	 * 1097867773.
	 */
	int primaryKey;
	public int colorIndex;
	public String name;
	public int specular;
	/**
	 * Source values for Model.recolor, paired by index with recolorY; opcode 40 allocates both
	 * arrays with the same count, so the builders can index them together.
	 */
	short[] recolorX;
	short[] retextureY;
	public boolean clickable;
	public int scaleX;
	/**
	 * Varp index from opcode 106, consulted only when primaryKey gives no varbit, and looked up in
	 * Varps.values. The constructor and the 65535 case both store -229748585.
	 */
	int secondaryKeyAlt;
	/**
	 * Definition ids selected by the varbit or varp value; opcode 106 stores count + 1 entries and
	 * turns 65535 into -1, which means no alternate for that value.
	 */
	public int[] altModelIds;
	public boolean visibleOnMinimap;
	public int scaleZ;
	/**
	 * Five slots filled by opcodes 30 to 34; a slot stays null when the record omits it or gives
	 * the null marker string.
	 */
	public String[] actions;
	public int rotationZ;
	/**
	 * Set from the requested id by getDefinition and loadDefinition; its product with -853424803
	 * is the key for modelCache.
	 */
	public int definitionId;
	public int offsetX;
	/**
	 * File ids in streamLoader for the renderable model, set by opcode 1 and tested with
	 * hasFile(id, 0) before any is loaded.
	 */
	int[] models;
	short[] retextureX;
	static ArchiveStore streamLoader;
	/**
	 * Holds up to 50 built Model2 bases, so recolor, retexture and buildRenderable run once per
	 * cached entry while animation and scaling are redone on every call.
	 */
	public static LruCache modelCache = new LruCache(50);
	/**
	 * File ids for the plain Model returned by getCollisionModel and the getSimpleModel variants,
	 * set by opcode 60; while it is null those methods return null.
	 */
	int[] modelsAlt;
	short[] recolorY;
	public int scaleY;

	void onEnter() {
	}

	/**
	 * Takes the varbit value, else the varp value, else -1, and uses it as an index into
	 * altModelIds. Example: with altModelIds {5, -1, 9}, a value of 2 loads definition 9, while 1
	 * or 3 returns null. altModelIds must be non-null once a key yields an index of 0 or more;
	 * opcode 106 sets the keys and the array together.
	 */
	public final ObjectDefinition2 getAlternateChecked() {
		int index;
		if (-1 != this.primaryKey * -1689633621) {
			index = BitUtils.getVarbit(-1689633621 * this.primaryKey, (byte) 66);
		} else if (-1 != this.secondaryKeyAlt * -2007641895) {
			index = Varps.values[this.secondaryKeyAlt * -2007641895];
		} else {
			index = -1;
		}

		if (index >= 0 && this.altModelIds.length > index && -1 != this.altModelIds[index]) {
			return ObjectDefinition.loadSecondaryDefinition(this.altModelIds[index], 1493663557);
		} else {
			return null;
		}
	}

	void onTick() {
	}

	/**
	 * True when there is no altModelIds; otherwise true only when the current varbit or varp value
	 * indexes an entry other than -1. With altModelIds set but neither key present, the index is
	 * -1, so the result is false.
	 */
	public boolean isReady() {
		int index;
		if (this.altModelIds == null) {
			index = -1;
		} else {
			if (this.primaryKey * -1689633621 != -1) {
				index = BitUtils.getVarbit(-1689633621 * this.primaryKey, (byte) -85);
			} else if (-1 == -2007641895 * this.secondaryKeyAlt) {
				index = -1;
			} else {
				index = Varps.values[this.secondaryKeyAlt * -2007641895];
			}

			if (index < 0 || index >= this.altModelIds.length || -1 == this.altModelIds[index]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Builds the renderable model. With altModelIds set, it delegates to the chosen alternate's
	 * getModelInternal, or returns null when none is chosen. Otherwise it reuses the cached base;
	 * on a miss every model file must already be in streamLoader, or null is returned with nothing
	 * cached, so a later call repeats the check. The base is then animated by one or both
	 * LocTypes, or copied when both are null, and scaled unless colorR and colorG both read 128.
	 */
	public final Model2 getModelShaded(LocType primary, int primaryFrame, LocType secondary, int secondaryFrame) {
		if (this.altModelIds != null) {
			ObjectDefinition2 alternate = this.getAlternateOrNull((byte) 115);
			if (alternate == null) {
				return null;
			} else {
				return alternate.getModelInternal(primary, primaryFrame, secondary, secondaryFrame, 1946251254);
			}
		} else {
			Model2 base = (Model2) modelCache.lookup(-853424803 * this.definitionId);
			if (base == null) {
				// Every file is tested before any is loaded, so a partly present set never reaches
				// Model.loadModel.
				boolean missing = false;

				for (int index = 0; index < this.models.length; ++index) {
					if (!streamLoader.hasFile(this.models[index], 0, 1427513028)) {
						missing = true;
					}
				}

				if (missing) {
					return null;
				}

				Model[] parts = new Model[this.models.length];

				for (int index = 0; index < this.models.length; ++index) {
					parts[index] = Model.loadModel(streamLoader, this.models[index], 0);
				}

				Model merged;
				// A single part is used as it is; several parts are combined with the
				// Model(Model[], int) constructor.
				if (parts.length == 1) {
					merged = parts[0];
				} else {
					merged = new Model(parts, parts.length);
				}

				// Recolor and retexture change the merged model before buildRenderable, so the
				// cached base already carries both.
				if (null != this.recolorX) {
					for (int index = 0; index < this.recolorX.length; ++index) {
						merged.recolor(this.recolorX[index], this.recolorY[index]);
					}
				}

				if (this.retextureX != null) {
					for (int index = 0; index < this.retextureX.length; ++index) {
						merged.retexture(this.retextureX[index], this.retextureY[index]);
					}
				}

				// The first two arguments are 64 + tileSize and 850 + hint; for example, a
				// tileSize of 10 gives 74. The last three arguments are fixed.
				base = merged.buildRenderable(441226501 * this.tileSize + 64, this.hint * -316157503 + 850, -30, -50, -30);
				// Stored under the same key as the lookup above, so the next call for this id
				// skips loading.
				modelCache.putNode(base, -853424803 * this.definitionId);
			}

			Model2 result;
			// With both LocTypes, buildCombined takes both frames; with only one, buildSingleModel
			// takes that type's own frame.
			if (primary != null && null != secondary) {
				result = primary.buildCombined(base, primaryFrame, secondary, secondaryFrame, 1016146699);
			} else if (primary != null) {
				result = primary.buildSingleModel(base, primaryFrame, -1502003754);
			} else if (secondary != null) {
				result = secondary.buildSingleModel(base, secondaryFrame, -1125559126);
			} else {
				result = base.copyWith(true);
			}

			// Skipped when both values read 128; otherwise colorR fills the first and third
			// arguments and colorG the second, so 160 and 128 give setTransform(160, 128, 160).
			if (this.colorR * 2030813363 != 128 || this.colorG * 979931605 != 128) {
				result.setTransform(this.colorR * 2030813363, 979931605 * this.colorG, 2030813363 * this.colorR);
			}

			return result;
		}
	}

	/**
	 * Builds an unrendered Model from modelsAlt with recolor and retexture applied. Unlike the
	 * renderable builders it caches nothing, so each call loads the files again. Returns null when
	 * modelsAlt is null, when a file is missing, or when an alternate is required but none is
	 * chosen; a chosen alternate is built by its getCollisionModel.
	 */
	public final Model getSimpleModel() {
		if (this.altModelIds != null) {
			ObjectDefinition2 alternate = this.getAlternateOrNull((byte) 100);
			if (alternate == null) {
				return null;
			} else {
				return alternate.getCollisionModel(150383205);
			}
		} else if (this.modelsAlt == null) {
			return null;
		} else {
			boolean missing = false;

			for (int index = 0; index < this.modelsAlt.length; ++index) {
				if (!streamLoader.hasFile(this.modelsAlt[index], 0, 1427513028)) {
					missing = true;
				}
			}

			if (missing) {
				return null;
			} else {
				Model[] parts = new Model[this.modelsAlt.length];

				for (int index = 0; index < this.modelsAlt.length; ++index) {
					parts[index] = Model.loadModel(streamLoader, this.modelsAlt[index], 0);
				}

				Model model;
				if (1 == parts.length) {
					model = parts[0];
				} else {
					model = new Model(parts, parts.length);
				}

				if (this.recolorX != null) {
					for (int index = 0; index < this.recolorX.length; ++index) {
						model.recolor(this.recolorX[index], this.recolorY[index]);
					}
				}

				if (this.retextureX != null) {
					for (int index = 0; index < this.retextureX.length; ++index) {
						model.retexture(this.retextureX[index], this.retextureY[index]);
					}
				}

				return model;
			}
		}
	}

	void onDecodeStart() {
	}

	/**
	 * Reads one unsigned-byte opcode at a time and hands it to decodeOpcode until opcode 0.
	 * decodeOpcode consumes the operands, so the next byte read here is the next opcode.
	 */
	void decodeOpcodes(PacketBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1018497224);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode, 1045021551);
		}
	}

	/**
	 * Same selection as getAlternateChecked: the varbit, then the varp, then -1, loading
	 * altModelIds[index] only when the index is in range and the entry is not -1.
	 */
	public final ObjectDefinition2 getAlternateCopy() {
		int index;
		if (-1 != this.primaryKey * -1689633621) {
			index = BitUtils.getVarbit(-1689633621 * this.primaryKey, (byte) -8);
		} else if (-1 != this.secondaryKeyAlt * -2007641895) {
			index = Varps.values[this.secondaryKeyAlt * -2007641895];
		} else {
			index = -1;
		}

		if (index >= 0 && this.altModelIds.length > index && -1 != this.altModelIds[index]) {
			return ObjectDefinition.loadSecondaryDefinition(this.altModelIds[index], 376439586);
		} else {
			return null;
		}
	}

	/**
	 * The selection the model builders use. check must be positive: each key path and each
	 * in-range index throws IllegalStateException when it is not, and every caller in this class
	 * passes a positive literal. Any RuntimeException raised inside is rethrown through
	 * HslColour.wrapError with this method's label.
	 */
	public final ObjectDefinition2 getAlternateOrNull(byte check) {
		try {
			int index;
			if (-1 != this.primaryKey * -1689633621) {
				if (check <= 0) {
					throw new IllegalStateException();
				}

				index = BitUtils.getVarbit(-1689633621 * this.primaryKey, (byte) -17);
			} else if (-1 != -2007641895 * this.secondaryKeyAlt) {
				if (check <= 0) {
					throw new IllegalStateException();
				}

				index = Varps.values[-2007641895 * this.secondaryKeyAlt];
			} else {
				index = -1;
			}

			// An index of -1 from a missing key, a negative value, a value past the end and a -1
			// entry all fall through to return null.
			if (index >= 0) {
				if (check <= 0) {
					throw new IllegalStateException();
				}

				if (index < this.altModelIds.length) {
					if (check <= 0) {
						throw new IllegalStateException();
					}

					if (-1 != this.altModelIds[index]) {
						return ObjectDefinition.loadSecondaryDefinition(this.altModelIds[index], -255375443);
					}

					if (check <= 0) {
						throw new IllegalStateException();
					}
				}
			}

			return null;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.d(" + ')');
		}
	}

	/**
	 * Builds the plain modelsAlt Model the same way as getSimpleModel, delegating to the chosen
	 * alternate when altModelIds is set. check must equal 150383205, the value every caller here
	 * passes; any other value throws IllegalStateException at the first test it reaches, and the
	 * catch rewraps it.
	 */
	public final Model getCollisionModel(int check) {
		try {
			if (this.altModelIds != null) {
				if (check != 150383205) {
					throw new IllegalStateException();
				}

				ObjectDefinition2 alternate = this.getAlternateOrNull((byte) 14);
				if (alternate == null) {
					if (check != 150383205) {
						throw new IllegalStateException();
					}

					return null;
				}

				return alternate.getCollisionModel(150383205);
			}

			if (this.modelsAlt == null) {
				if (check != 150383205) {
					throw new IllegalStateException();
				}

				return null;
			}

			boolean missing = false;

			for (int index = 0; index < this.modelsAlt.length; ++index) {
				if (check != 150383205) {
					throw new IllegalStateException();
				}

				if (!streamLoader.hasFile(this.modelsAlt[index], 0, 1427513028)) {
					missing = true;
				}
			}

			if (missing) {
				if (check != 150383205) {
					throw new IllegalStateException();
				}

				return null;
			}

			Model[] parts = new Model[this.modelsAlt.length];

			for (int index = 0; index < this.modelsAlt.length; ++index) {
				if (check != 150383205) {
					throw new IllegalStateException();
				}

				parts[index] = Model.loadModel(streamLoader, this.modelsAlt[index], 0);
			}

			Model model;
			if (1 == parts.length) {
				model = parts[0];
			} else {
				model = new Model(parts, parts.length);
			}

			if (this.recolorX != null) {
				for (int index = 0; index < this.recolorX.length; ++index) {
					if (check != 150383205) {
						throw new IllegalStateException();
					}

					model.recolor(this.recolorX[index], this.recolorY[index]);
				}
			}

			if (this.retextureX != null) {
				if (check != 150383205) {
					throw new IllegalStateException();
				}

				for (int index = 0; index < this.retextureX.length; ++index) {
					if (check != 150383205) {
						throw new IllegalStateException();
					}

					model.retexture(this.retextureX[index], this.retextureY[index]);
				}
			}

			return model;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.x(" + ')');
		}
	}

	/**
	 * Same pipeline as getModelShaded, and the method every model builder calls on an alternate.
	 * An alternate that has its own altModelIds delegates again. check must be greater than
	 * 517753856, and each caller here passes a larger literal; a smaller value throws
	 * IllegalStateException at the branches that test it, and the catch rewraps it.
	 */
	public final Model2 getModelInternal(LocType primary, int primaryFrame, LocType secondary, int secondaryFrame, int check) {
		try {
			if (this.altModelIds != null) {
				if (check <= 517753856) {
					throw new IllegalStateException();
				}

				ObjectDefinition2 alternate = this.getAlternateOrNull((byte) 47);
				if (alternate == null) {
					if (check <= 517753856) {
						throw new IllegalStateException();
					}

					return null;
				}

				return alternate.getModelInternal(primary, primaryFrame, secondary, secondaryFrame, 1922384427);
			}

			Model2 base = (Model2) modelCache.lookup(this.definitionId * -853424803);
			if (base == null) {
				if (check <= 517753856) {
					throw new IllegalStateException();
				}

				boolean missing = false;

				for (int index = 0; index < this.models.length; ++index) {
					if (!streamLoader.hasFile(this.models[index], 0, 1427513028)) {
						if (check <= 517753856) {
							throw new IllegalStateException();
						}

						missing = true;
					}
				}

				if (missing) {
					if (check <= 517753856) {
						throw new IllegalStateException();
					}

					return null;
				}

				Model[] parts = new Model[this.models.length];

				for (int index = 0; index < this.models.length; ++index) {
					if (check <= 517753856) {
						throw new IllegalStateException();
					}

					parts[index] = Model.loadModel(streamLoader, this.models[index], 0);
				}

				Model merged;
				if (parts.length == 1) {
					merged = parts[0];
				} else {
					merged = new Model(parts, parts.length);
				}

				if (null != this.recolorX) {
					if (check <= 517753856) {
						throw new IllegalStateException();
					}

					for (int index = 0; index < this.recolorX.length; ++index) {
						merged.recolor(this.recolorX[index], this.recolorY[index]);
					}
				}

				if (this.retextureX != null) {
					if (check <= 517753856) {
						throw new IllegalStateException();
					}

					for (int index = 0; index < this.retextureX.length; ++index) {
						if (check <= 517753856) {
							throw new IllegalStateException();
						}

						merged.retexture(this.retextureX[index], this.retextureY[index]);
					}
				}

				base = merged.buildRenderable(64 + 441226501 * this.tileSize, this.hint * -316157503 + 850, -30, -50, -30);
				modelCache.putNode(base, -853424803 * this.definitionId);
			}

			Model2 result;
			if (primary != null && null != secondary) {
				if (check <= 517753856) {
					throw new IllegalStateException();
				}

				result = primary.buildCombined(base, primaryFrame, secondary, secondaryFrame, 1016146699);
			} else if (primary != null) {
				if (check <= 517753856) {
					throw new IllegalStateException();
				}

				result = primary.buildSingleModel(base, primaryFrame, -1493749025);
			} else if (secondary != null) {
				if (check <= 517753856) {
					throw new IllegalStateException();
				}

				result = secondary.buildSingleModel(base, secondaryFrame, -838634813);
			} else {
				result = base.copyWith(true);
			}

			// Returns the unscaled result early only when both colorR and colorG read 128; any
			// other pair falls through to setTransform.
			if (this.colorR * 2030813363 == 128) {
				if (check <= 517753856) {
					throw new IllegalStateException();
				}

				if (this.colorG * 979931605 == 128) {
					return result;
				}

				if (check <= 517753856) {
					throw new IllegalStateException();
				}
			}

			result.setTransform(this.colorR * 2030813363, 979931605 * this.colorG, 2030813363 * this.colorR);
			return result;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.z(" + ')');
		}
	}

	/**
	 * Same test as isReady: no altModelIds means ready; otherwise the resolved index must name an
	 * entry other than -1.
	 */
	public boolean isLoadable() {
		int index;
		if (this.altModelIds == null) {
			index = -1;
		} else {
			if (this.primaryKey * -1689633621 != -1) {
				index = BitUtils.getVarbit(-1689633621 * this.primaryKey, (byte) -82);
			} else if (-1 == -2007641895 * this.secondaryKeyAlt) {
				index = -1;
			} else {
				index = Varps.values[this.secondaryKeyAlt * -2007641895];
			}

			if (index < 0 || index >= this.altModelIds.length || -1 == this.altModelIds[index]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Same steps as getModelShaded, sharing the same modelCache entry and the same 128 test before
	 * setTransform.
	 */
	public final Model2 getModelScaled(LocType primary, int primaryFrame, LocType secondary, int secondaryFrame) {
		if (this.altModelIds != null) {
			ObjectDefinition2 alternate = this.getAlternateOrNull((byte) 90);
			if (alternate == null) {
				return null;
			} else {
				return alternate.getModelInternal(primary, primaryFrame, secondary, secondaryFrame, 768057993);
			}
		} else {
			Model2 base = (Model2) modelCache.lookup(-853424803 * this.definitionId);
			if (base == null) {
				boolean missing = false;

				for (int index = 0; index < this.models.length; ++index) {
					if (!streamLoader.hasFile(this.models[index], 0, 1427513028)) {
						missing = true;
					}
				}

				if (missing) {
					return null;
				}

				Model[] parts = new Model[this.models.length];

				for (int index = 0; index < this.models.length; ++index) {
					parts[index] = Model.loadModel(streamLoader, this.models[index], 0);
				}

				Model merged;
				if (parts.length == 1) {
					merged = parts[0];
				} else {
					merged = new Model(parts, parts.length);
				}

				if (null != this.recolorX) {
					for (int index = 0; index < this.recolorX.length; ++index) {
						merged.recolor(this.recolorX[index], this.recolorY[index]);
					}
				}

				if (this.retextureX != null) {
					for (int index = 0; index < this.retextureX.length; ++index) {
						merged.retexture(this.retextureX[index], this.retextureY[index]);
					}
				}

				base = merged.buildRenderable(441226501 * this.tileSize + 64, this.hint * -316157503 + 850, -30, -50, -30);
				modelCache.putNode(base, -853424803 * this.definitionId);
			}

			Model2 result;
			if (primary != null && null != secondary) {
				result = primary.buildCombined(base, primaryFrame, secondary, secondaryFrame, 1016146699);
			} else if (primary != null) {
				result = primary.buildSingleModel(base, primaryFrame, -2110298932);
			} else if (secondary != null) {
				result = secondary.buildSingleModel(base, secondaryFrame, -1303835593);
			} else {
				result = base.copyWith(true);
			}

			if (this.colorR * 2030813363 != 128 || this.colorG * 979931605 != 128) {
				result.setTransform(this.colorR * 2030813363, this.colorG * 979931605, this.colorR * 2030813363);
			}

			return result;
		}
	}

	/**
	 * Same opcode loop as decodeOpcodes and decodeLoop, stopping at opcode 0.
	 */
	void decodeOpcodesAlt(PacketBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1916760652);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode, 1045021551);
		}
	}

	/**
	 * Same modelsAlt build as getSimpleModel; it returns null when there is no modelsAlt, when a
	 * file is missing, or when no alternate is chosen.
	 */
	public final Model getSimpleModelOrigin() {
		if (this.altModelIds != null) {
			ObjectDefinition2 alternate = this.getAlternateOrNull((byte) 27);
			if (alternate == null) {
				return null;
			} else {
				return alternate.getCollisionModel(150383205);
			}
		} else if (this.modelsAlt == null) {
			return null;
		} else {
			boolean missing = false;

			for (int index = 0; index < this.modelsAlt.length; ++index) {
				if (!streamLoader.hasFile(this.modelsAlt[index], 0, 1427513028)) {
					missing = true;
				}
			}

			if (missing) {
				return null;
			} else {
				Model[] parts = new Model[this.modelsAlt.length];

				for (int index = 0; index < this.modelsAlt.length; ++index) {
					parts[index] = Model.loadModel(streamLoader, this.modelsAlt[index], 0);
				}

				Model model;
				if (1 == parts.length) {
					model = parts[0];
				} else {
					model = new Model(parts, parts.length);
				}

				if (this.recolorX != null) {
					for (int index = 0; index < this.recolorX.length; ++index) {
						model.recolor(this.recolorX[index], this.recolorY[index]);
					}
				}

				if (this.retextureX != null) {
					for (int index = 0; index < this.retextureX.length; ++index) {
						model.retexture(this.retextureX[index], this.retextureY[index]);
					}
				}

				return model;
			}
		}
	}

	/**
	 * Decodes one opcode's operands into the definition fields, using the same operand layout as
	 * decodeOpcode for opcodes 1, 2, 12 to 17, 30 to 34, 41, 60, 95, 97, 98, 101, 103 and 107.
	 */
	void decodeLegacy(PacketBuffer buffer, int opcode) {
		int count;
		if (opcode == 1) {
			count = buffer.readUnsignedByte(-414299080);
			this.models = new int[count];

			for (int index = 0; index < count; ++index) {
				this.models[index] = buffer.readUnsignedShort((byte) 0);
			}
		} else if (opcode == 2) {
			this.name = buffer.readString(694381713);
		} else if (12 == opcode) {
			this.scaleX = 1568363665 * buffer.readUnsignedByte(655082226);
		} else if (13 == opcode) {
			this.scaleY = 1598205209 * buffer.readUnsignedShort((byte) 0);
		} else if (14 == opcode) {
			this.scaleZ = 219115423 * buffer.readUnsignedShort((byte) 0);
		} else if (15 == opcode) {
			this.offsetX = -1004761811 * buffer.readUnsignedShort((byte) 0);
		} else if (opcode == 16) {
			this.offsetY = 797660460 * buffer.readUnsignedShort((byte) 0);
		} else if (17 == opcode) {
			this.scaleZ = -808064639 * buffer.readUnsignedShort((byte) 0);
			this.rotationX = 350411989 * buffer.readUnsignedShort((byte) 0);
			this.rotationY = 1770964237 * buffer.readUnsignedShort((byte) 0);
			this.rotationZ = 712930985 * buffer.readUnsignedShort((byte) 0);
		} else if (opcode >= 30 && opcode < 35) {
			this.actions[opcode - 30] = buffer.readString(175130289);
			if (this.actions[opcode - 30].equalsIgnoreCase(ChatStrings.nullMarker)) {
				this.actions[opcode - 30] = null;
			}
		} else if (-18551935 == opcode) {
			count = buffer.readUnsignedByte(-645394972);
			this.recolorX = new short[count];
			this.recolorY = new short[count];

			for (int index = 0; index < count; ++index) {
				this.recolorX[index] = (short) buffer.readUnsignedShort((byte) 0);
				this.recolorY[index] = (short) buffer.readUnsignedShort((byte) 0);
			}
		} else if (41 == opcode) {
			count = buffer.readUnsignedByte(-178314686);
			this.retextureX = new short[count];
			this.retextureY = new short[count];

			for (int index = 0; index < count; ++index) {
				this.retextureX[index] = (short) buffer.readUnsignedShort((byte) 0);
				this.retextureY[index] = (short) buffer.readUnsignedShort((byte) 0);
			}
		} else if (60 == opcode) {
			count = buffer.readUnsignedByte(1123332759);
			this.modelsAlt = new int[count];

			for (int index = 0; index < count; ++index) {
				this.modelsAlt[index] = buffer.readUnsignedShort((byte) 0);
			}
		} else if (opcode == 995740613) {
			this.castsShadow = false;
		} else if (opcode == 95) {
			this.shadowAlpha = 268428827 * buffer.readUnsignedShort((byte) 0);
		} else if (opcode == 97) {
			this.colorR = 1000083881 * buffer.readUnsignedShort((byte) 0);
		} else if (opcode == 98) {
			this.colorG = 584262950 * buffer.readUnsignedShort((byte) 0);
		} else if (opcode == -424750542) {
			this.lowPriority = true;
		} else if (1946807348 == opcode) {
			this.tileSize = buffer.readByteSigned((byte) 9) * 1497921530;
		} else if (opcode == 101) {
			this.hint = buffer.readByteSigned((byte) -4) * -1422641339;
		} else if (opcode == -308154302) {
			this.colorIndex = buffer.readUnsignedShort((byte) 0) * -1581826431;
		} else if (103 == opcode) {
			this.specular = buffer.readUnsignedShort((byte) 0) * -1383928764;
		} else if (opcode == -980144816) {
			this.primaryKey = 66695878 * buffer.readUnsignedShort((byte) 0);
			if (this.primaryKey * -1689633621 == 927504020) {
				this.primaryKey = 1097867773;
			}

			this.secondaryKeyAlt = buffer.readUnsignedShort((byte) 0) * -1427767368;
			if (this.secondaryKeyAlt * 1178737690 == -962529680) {
				this.secondaryKeyAlt = -229748585;
			}

			count = buffer.readUnsignedByte(25605340);
			this.altModelIds = new int[count + 1];

			for (int index = 0; index <= count; ++index) {
				this.altModelIds[index] = buffer.readUnsignedShort((byte) 0);
				if (65535 == this.altModelIds[index]) {
					this.altModelIds[index] = -1;
				}
			}
		} else if (107 == opcode) {
			this.clickable = false;
		} else if (543776662 == opcode) {
			this.visibleOnMinimap = false;
		}
	}

	void postDecode(int check) {
		try {
			;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.b(" + ')');
		}
	}

	/**
	 * Sets the values a record keeps for each opcode it lacks: the name "null", five empty action
	 * slots, castsShadow, clickable and visibleOnMinimap set to true, and both keys in their
	 * no-key state. getDefinition relies on these when the archive returns no data.
	 */
	ObjectDefinition2() {
		try {
			this.name = "null";
			this.scaleX = 1321179435;
			this.scaleY = -1598205209;
			this.offsetX = 1004761811;
			this.offsetY = -121729673;
			this.scaleZ = 808064639;
			this.rotationX = -832194749;
			this.rotationY = 1987993649;
			this.rotationZ = 718839711;
			this.actions = new String[5];
			this.castsShadow = true;
			this.shadowAlpha = -1397349759;
			this.colorR = 2121743744;
			this.colorG = 336576128;
			this.lowPriority = false;
			this.tileSize = 0;
			this.hint = 0;
			this.colorIndex = 1581826431;
			this.specular = 561430816;
			this.primaryKey = 1097867773;
			this.secondaryKeyAlt = -229748585;
			this.clickable = true;
			this.visibleOnMinimap = true;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.<init>(" + ')');
		}
	}

	/**
	 * Must run before getDefinition, loadDefinition or any model builder, because those read these
	 * statics with no null test.
	 */
	public static void setLoaders(ArchiveStore definitionArchive, ArchiveStore modelArchive) {
		streamLoaderAlt = definitionArchive;
		streamLoader = modelArchive;
	}

	/**
	 * Turns an entity toward a target orientation, a bounded step per call, in 2048ths of a
	 * circle. The target comes from queuedActionId: below 32768 it is a camera slot, and from
	 * 32768 it is an actor slot offset by 32768. A stored point in blockedTicks and cursorX can
	 * then replace it. A sessionId that reads 0 returns at once. check must not be 1433151264,
	 * which throws or returns at the branches that test it.
	 */
	static final void turnTowardsTarget(LocRenderer entity, int check) {
		try {
			if (1456247057 * entity.sessionId == 0) {
				if (check == 1433151264) {
					throw new IllegalStateException();
				}

				return;
			}

			if (-1 != -332434183 * entity.queuedActionId) {
				if (check == 1433151264) {
					throw new IllegalStateException();
				}

				if (-332434183 * entity.queuedActionId < 32768) {
					if (check == 1433151264) {
						throw new IllegalStateException();
					}

					Camera camera = client.cameras[entity.queuedActionId * -332434183];
					if (null != camera) {
						if (check == 1433151264) {
							throw new IllegalStateException();
						}

						int deltaX = entity.fineX * 807193677 - 807193677 * camera.fineX;
						int deltaY = entity.fineY * -250654589 - camera.fineY * -250654589;
						// When both deltas are zero, targetOrientation is left as it was; only a
						// non-zero delta updates it.
						if (deltaX == 0) {
							if (0 != deltaY) {
								if (check == 1433151264) {
									return;
								}

								// 325.949 is about 2048 / (2 * pi), which converts atan2 radians
								// into 2048ths. The arguments are (deltaX, deltaY), so angle 0
								// lies along positive deltaY. Example: deltaX 10 and deltaY 0 give
								// 512; deltaX -10 and deltaY 0 give -512, masked to 1536.
								entity.targetOrientation = 1924192193 * ((int) (325.949D * Math.atan2(deltaX, deltaY)) & 2047);
							}
						} else {
							entity.targetOrientation = 1924192193 * ((int) (325.949D * Math.atan2(deltaX, deltaY)) & 2047);
						}
					}
				}
			}

			if (entity.queuedActionId * -332434183 >= 32768) {
				if (check == 1433151264) {
					return;
				}

				int targetIndex = -332434183 * entity.queuedActionId - 32768;
				// The local player's own index is redirected to slot 2047 of client.actors.
				if (client.localPlayerIndex * -1599034961 == targetIndex) {
					if (check == 1433151264) {
						throw new IllegalStateException();
					}

					targetIndex = 2047;
				}

				Actor target = client.actors[targetIndex];
				if (null != target) {
					if (check == 1433151264) {
						return;
					}

					int deltaX = entity.fineX * 807193677 - 807193677 * target.fineX;
					int deltaY = -250654589 * entity.fineY - target.fineY * -250654589;
					if (0 == deltaX) {
						if (check == 1433151264) {
							throw new IllegalStateException();
						}

						if (0 != deltaY) {
							if (check == 1433151264) {
								return;
							}

							entity.targetOrientation = 1924192193 * ((int) (325.949D * Math.atan2(deltaX, deltaY)) & 2047);
						}
					} else {
						entity.targetOrientation = 1924192193 * ((int) (325.949D * Math.atan2(deltaX, deltaY)) & 2047);
					}
				}
			}

			// The stored point is faced only when pathCount reads 0 or stepsTaken is positive, and
			// both fields are then cleared, so each stored point is used once.
			if (-907276471 * entity.blockedTicks != 0 || 0 != entity.cursorX * 692511855) {
				if (-907276471 * entity.blockedTicks == 0 && check == 1433151264) {
					throw new IllegalStateException();
				}

				if (0 != entity.pathCount * 1804635097 && check == 1433151264) {
					throw new IllegalStateException();
				}

				if (0 == entity.pathCount * 1804635097 || 311511403 * entity.stepsTaken > 0) {
					// The stored coordinates are offset by the ModelDef.cameraOffsetX and
					// TextUtil.counter bases, each subtracted twice, before the difference from
					// the entity's fine position is taken.
					int deltaX = entity.fineX * 807193677 - (entity.blockedTicks * 2063848000 - 877824320 * ModelDef.cameraOffsetX - ModelDef.cameraOffsetX * 877824320);
					int deltaY = entity.fineY * -250654589 - (entity.cursorX * 1371085760 - TextUtil.counter * 608879296 - TextUtil.counter * 608879296);
					if (0 == deltaX) {
						if (check == 1433151264) {
							throw new IllegalStateException();
						}

						if (deltaY != 0) {
							if (check == 1433151264) {
								throw new IllegalStateException();
							}

							entity.targetOrientation = 1924192193 * ((int) (325.949D * Math.atan2(deltaX, deltaY)) & 2047);
						}
					} else {
						entity.targetOrientation = 1924192193 * ((int) (325.949D * Math.atan2(deltaX, deltaY)) & 2047);
					}

					entity.blockedTicks = 0;
					entity.cursorX = 0;
				}
			}

			// remaining turn, in 2048ths of a full circle
			int angleDelta = entity.targetOrientation * 866596929 - entity.orientation * -1787223779 & 2047;
			if (0 != angleDelta) {
				if (check == 1433151264) {
					throw new IllegalStateException();
				}

				// faceDir counts the calls spent turning. Values over 25 feed the movementSequenceId choice
				// below.
				entity.faceDir += 1694380999;
				boolean stillTurning = false;
				// Above 1024 the shorter way round is downward. Example: target 100 and
				// orientation 1900 give a delta of 248, so the entity turns upward; target 1900
				// and orientation 100 give 1800, so it turns downward.
				if (angleDelta > 1024) {
					if (check == 1433151264) {
						throw new IllegalStateException();
					}

					entity.orientation -= 258883973 * entity.sessionId;
					stillTurning = true;
					// The turn snaps to targetOrientation when the remaining delta is below the
					// sessionId step or above 2048 minus it, that is, within one step on either
					// side. With a step of 32, a delta of 20 or 2030 snaps, while 1800 keeps
					// turning.
					if (angleDelta >= entity.sessionId * 1456247057) {
						if (check == 1433151264) {
							return;
						}

						if (angleDelta > 2048 - entity.sessionId * 1456247057) {
							if (check == 1433151264) {
								throw new IllegalStateException();
							}

							entity.orientation = -2146333067 * entity.targetOrientation;
							stillTurning = false;
						}
					} else {
						entity.orientation = -2146333067 * entity.targetOrientation;
						stillTurning = false;
					}

					// This only acts while movementSequenceId equals ticksPerStep. The decreasing direction
					// prefers idleLimit, and the increasing one prefers turnSpeed. Both fall
					// back to lastActionTick when the preferred value is -1.
					if (entity.movementSequenceId * 261409137 == 1226930563 * entity.ticksPerStep && (-114450953 * entity.faceDir > 25 || stillTurning)) {
						if (-1 != 1870118275 * entity.idleLimit) {
							if (check == 1433151264) {
								throw new IllegalStateException();
							}

							entity.movementSequenceId = 333405235 * entity.idleLimit;
						} else {
							entity.movementSequenceId = entity.lastActionTick * -683435765;
						}
					}
				} else {
					entity.orientation += entity.sessionId * 258883973;
					stillTurning = true;
					if (angleDelta >= 1456247057 * entity.sessionId) {
						if (check == 1433151264) {
							throw new IllegalStateException();
						}

						if (angleDelta > 2048 - entity.sessionId * 1456247057) {
							if (check == 1433151264) {
								throw new IllegalStateException();
							}

							entity.orientation = -2146333067 * entity.targetOrientation;
							stillTurning = false;
						}
					} else {
						entity.orientation = -2146333067 * entity.targetOrientation;
						stillTurning = false;
					}

					if (1226930563 * entity.ticksPerStep == entity.movementSequenceId * 261409137) {
						if (check == 1433151264) {
							return;
						}

						if (-114450953 * entity.faceDir <= 25 && check == 1433151264) {
							throw new IllegalStateException();
						}

						if (-114450953 * entity.faceDir > 25 || stillTurning) {
							if (-619012007 * entity.turnSpeed != -1) {
								entity.movementSequenceId = entity.turnSpeed * -1960078999;
							} else {
								entity.movementSequenceId = -683435765 * entity.lastActionTick;
							}
						}
					}
				}

				// Wraps orientation back into 0 to 2047 after the step; for example, 2040 plus 32
				// becomes 24.
				entity.orientation = 1448126773 * (entity.orientation * -1787223779 & 2047);
			} else {
				// Facing the target already resets faceDir, so the count starts again at the next
				// turn.
				entity.faceDir = 0;
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.ai(" + ')');
		}
	}

	/**
	 * Returns the cached record for id, or decodes one from group 9 of streamLoaderAlt. When the
	 * archive returns null, the new record keeps its constructor values and is still cached, so
	 * later calls receive the same default object. postDecode runs on every new record before it
	 * is cached.
	 */
	public static ObjectDefinition2 getDefinition(int id) {
		ObjectDefinition2 definition = (ObjectDefinition2) definitionCache.lookup(id);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = streamLoaderAlt.getFile(9, id, 1926691289);
			definition = new ObjectDefinition2();
			definition.definitionId = id * -906578187;
			if (data != null) {
				definition.decodeLoop(new PacketBuffer(data), 218690568);
			}

			definition.postDecode(-2081307677);
			definitionCache.putNode(definition, id);
			return definition;
		}
	}

	/**
	 * The loop used by getDefinition and loadDefinition: byte opcodes are dispatched until 0, and
	 * any RuntimeException from decoding is rethrown through HslColour.wrapError.
	 */
	void decodeLoop(PacketBuffer buffer, int check) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(1410692616);
				if (opcode == 0) {
					return;
				}

				this.decodeOpcode(buffer, opcode, 1045021551);
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.i(" + ')');
		}
	}

	void onLeave() {
	}

	/**
	 * Same selection as getAlternateChecked; returns null for a negative or out-of-range value or
	 * for a -1 entry.
	 */
	public final ObjectDefinition2 getAlternate() {
		int index;
		if (-1 != this.primaryKey * -1689633621) {
			index = BitUtils.getVarbit(-1689633621 * this.primaryKey, (byte) 11);
		} else if (-1 != this.secondaryKeyAlt * -2007641895) {
			index = Varps.values[this.secondaryKeyAlt * -2007641895];
		} else {
			index = -1;
		}

		if (index >= 0 && this.altModelIds.length > index && -1 != this.altModelIds[index]) {
			return ObjectDefinition.loadSecondaryDefinition(this.altModelIds[index], -94752153);
		} else {
			return null;
		}
	}

	/**
	 * Same rule as isReady, with check required to be below 37; larger values throw
	 * IllegalStateException at the branches that test it, and the catch rewraps it.
	 */
	public boolean isLoaded(byte check) {
		try {
			if (this.altModelIds == null) {
				if (check >= 37) {
					throw new IllegalStateException();
				}

				return true;
			}

			int index;
			if (this.primaryKey * -1689633621 != -1) {
				if (check >= 37) {
					throw new IllegalStateException();
				}

				index = BitUtils.getVarbit(-1689633621 * this.primaryKey, (byte) 19);
			} else if (-1 != -2007641895 * this.secondaryKeyAlt) {
				if (check >= 37) {
					throw new IllegalStateException();
				}

				index = Varps.values[this.secondaryKeyAlt * -2007641895];
			} else {
				index = -1;
			}

			if (index >= 0) {
				if (check >= 37) {
					throw new IllegalStateException();
				}

				if (index < this.altModelIds.length) {
					if (check >= 37) {
						throw new IllegalStateException();
					}

					if (-1 != this.altModelIds[index]) {
						return true;
					}

					if (check >= 37) {
						throw new IllegalStateException();
					}
				}
			}

			return false;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.j(" + ')');
		}
	}

	/**
	 * Stores archive in ModelDef.archive, where other code reads it.
	 */
	public static void setStreamLoader(ArchiveStore archive, short check) {
		try {
			ModelDef.archive = archive;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.v(" + ')');
		}
	}

	/**
	 * Same steps as getModelShaded, so calls for the same definition build from the same cached
	 * base.
	 */
	public final Model2 getModelVariant(LocType primary, int primaryFrame, LocType secondary, int secondaryFrame) {
		if (this.altModelIds != null) {
			ObjectDefinition2 alternate = this.getAlternateOrNull((byte) 45);
			if (alternate == null) {
				return null;
			} else {
				return alternate.getModelInternal(primary, primaryFrame, secondary, secondaryFrame, 1292055873);
			}
		} else {
			Model2 base = (Model2) modelCache.lookup(-853424803 * this.definitionId);
			if (base == null) {
				boolean missing = false;

				for (int index = 0; index < this.models.length; ++index) {
					if (!streamLoader.hasFile(this.models[index], 0, 1427513028)) {
						missing = true;
					}
				}

				if (missing) {
					return null;
				}

				Model[] parts = new Model[this.models.length];

				for (int index = 0; index < this.models.length; ++index) {
					parts[index] = Model.loadModel(streamLoader, this.models[index], 0);
				}

				Model merged;
				if (parts.length == 1) {
					merged = parts[0];
				} else {
					merged = new Model(parts, parts.length);
				}

				if (null != this.recolorX) {
					for (int index = 0; index < this.recolorX.length; ++index) {
						merged.recolor(this.recolorX[index], this.recolorY[index]);
					}
				}

				if (this.retextureX != null) {
					for (int index = 0; index < this.retextureX.length; ++index) {
						merged.retexture(this.retextureX[index], this.retextureY[index]);
					}
				}

				base = merged.buildRenderable(441226501 * this.tileSize + 64, this.hint * -316157503 + 850, -30, -50, -30);
				modelCache.putNode(base, -853424803 * this.definitionId);
			}

			Model2 result;
			if (primary != null && null != secondary) {
				result = primary.buildCombined(base, primaryFrame, secondary, secondaryFrame, 1016146699);
			} else if (primary != null) {
				result = primary.buildSingleModel(base, primaryFrame, -1182365639);
			} else if (secondary != null) {
				result = secondary.buildSingleModel(base, secondaryFrame, -1670183235);
			} else {
				result = base.copyWith(true);
			}

			if (this.colorR * 2030813363 != 128 || this.colorG * 979931605 != 128) {
				result.setTransform(this.colorR * 2030813363, this.colorG * 979931605, 2030813363 * this.colorR);
			}

			return result;
		}
	}

	/**
	 * Same modelsAlt build as getSimpleModel, loaded again on each call with nothing cached.
	 */
	public final Model getSimpleModelAlt() {
		if (this.altModelIds != null) {
			ObjectDefinition2 alternate = this.getAlternateOrNull((byte) 2);
			if (alternate == null) {
				return null;
			} else {
				return alternate.getCollisionModel(150383205);
			}
		} else if (this.modelsAlt == null) {
			return null;
		} else {
			boolean missing = false;

			for (int index = 0; index < this.modelsAlt.length; ++index) {
				if (!streamLoader.hasFile(this.modelsAlt[index], 0, 1427513028)) {
					missing = true;
				}
			}

			if (missing) {
				return null;
			} else {
				Model[] parts = new Model[this.modelsAlt.length];

				for (int index = 0; index < this.modelsAlt.length; ++index) {
					parts[index] = Model.loadModel(streamLoader, this.modelsAlt[index], 0);
				}

				Model model;
				if (1 == parts.length) {
					model = parts[0];
				} else {
					model = new Model(parts, parts.length);
				}

				if (this.recolorX != null) {
					for (int index = 0; index < this.recolorX.length; ++index) {
						model.recolor(this.recolorX[index], this.recolorY[index]);
					}
				}

				if (this.retextureX != null) {
					for (int index = 0; index < this.retextureX.length; ++index) {
						model.retexture(this.retextureX[index], this.retextureY[index]);
					}
				}

				return model;
			}
		}
	}

	/**
	 * Same lookup, decode and caching as getDefinition; a record created by either method is
	 * returned by both afterwards.
	 */
	public static ObjectDefinition2 loadDefinition(int id) {
		ObjectDefinition2 definition = (ObjectDefinition2) definitionCache.lookup(id);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = streamLoaderAlt.getFile(9, id, 2045396383);
			definition = new ObjectDefinition2();
			definition.definitionId = id * -906578187;
			if (data != null) {
				definition.decodeLoop(new PacketBuffer(data), 218690568);
			}

			definition.postDecode(-1395817075);
			definitionCache.putNode(definition, id);
			return definition;
		}
	}

	// Advances the login handshake by one step per call.
	static final void updateConnectionState(int check) {
		try {
			// The state blocks are plain ifs in ascending order, so a block that stores a new
			// loginState can let a later block run in the same call. States 8 and 10 always
			// return; other states reach the idle counter at the end. check must not be
			// 1897392000, which throws or returns at the branches that test it. An IOException
			// from any step goes to the retry logic in the catch below.
			try {
				// State 0 closes any open stream and clears the pending request, so each attempt
				// starts with a new socket request.
				if (0 == client.loginState * 909479013) {
					if (check == 1897392000) {
						return;
					}

					if (null != CacheFileAccess.sharedBuffer) {
						if (check == 1897392000) {
							throw new IllegalStateException();
						}

						CacheFileAccess.sharedBuffer.dispose((byte) -74);
						CacheFileAccess.sharedBuffer = null;
					}

					PendingConnection.request = null;
					client.connecting = false;
					client.idleTicks = 0;
					client.loginState = -1087617683;
				}

				if (1 == client.loginState * 909479013) {
					if (check == 1897392000) {
						return;
					}

					if (null == PendingConnection.request) {
						if (check == 1897392000) {
							throw new IllegalStateException();
						}

						// Requests a socket to ObjectDefinition5.defaultLabel using the value in
						// ArchiveStore.sequence, which the retry code switches. The request is
						// then polled on later calls.
						PendingConnection.request = ModelDef.sourceBuffer.requestSocket(ObjectDefinition5.defaultLabel, 869208681 * ArchiveStore.sequence);
					}

					// Request state 2 is thrown as IOException into the retry logic; state 1 means
					// the Socket is ready, and it is wrapped in a SocketStream. Any other state
					// waits for a later call.
					if (PendingConnection.request.state == 2) {
						if (check == 1897392000) {
							throw new IllegalStateException();
						}

						throw new IOException();
					}

					if (PendingConnection.request.state == 1) {
						CacheFileAccess.sharedBuffer = new SocketStream((Socket) PendingConnection.request.value, ModelDef.sourceBuffer);
						PendingConnection.request = null;
						client.loginState = 2119731930;
					}
				}

				if (2 == client.loginState * 909479013) {
					if (check == 1897392000) {
						throw new IllegalStateException();
					}

					// Sends the single byte 14 and clears inBuffer for the one-byte reply.
					client.packetOut.position = 0;
					client.packetOut.putByteOne(14, 301075431);
					CacheFileAccess.sharedBuffer.writeBuffered(client.packetOut.buffer, 0, 1, 394750601);
					client.inBuffer.position = 0;
					client.loginState = 1032114247;
				}

				if (909479013 * client.loginState == 3) {
					if (check == 1897392000) {
						return;
					}

					// Both helper objects are woken before and after the readByte call.
					if (null != ValueStore.actorRef) {
						ValueStore.actorRef.wake(796286188);
					}

					if (null != ComponentCanvas.sharedState) {
						if (check == 1897392000) {
							throw new IllegalStateException();
						}

						ComponentCanvas.sharedState.wake(-1633075561);
					}

					int response = CacheFileAccess.sharedBuffer.readByte(-1244732151);
					if (ValueStore.actorRef != null) {
						if (check == 1897392000) {
							return;
						}

						ValueStore.actorRef.wake(-1432444999);
					}

					if (ComponentCanvas.sharedState != null) {
						ComponentCanvas.sharedState.wake(146354858);
					}

					// A response other than 0 goes to FriendListHandler.queueSound and ends the
					// call without a state change.
					if (0 != response) {
						if (check == 1897392000) {
							throw new IllegalStateException();
						}

						FriendListHandler.queueSound(response, (byte) 1);
						return;
					}

					client.inBuffer.position = 0;
					client.loginState = -1143121119;
				}

				if (5 == client.loginState * 909479013) {
					if (check == 1897392000) {
						throw new IllegalStateException();
					}

					// Four keys, each from 0 to 99999998, go into the RSA block, key the XTEA step
					// below, and are then handed to packetOut and inBuffer.
					SecureRandom random = new SecureRandom();
					int[] keys = new int[]{random.nextInt(99999999), random.nextInt(99999999), random.nextInt(99999999), random.nextInt(99999999)};
					// The RSA block holds byte 10, the four keys, a long 0 and the password as a C
					// string, and is encrypted with the RsaKeys exponent and modulus.
					client.packetOut.position = 0;
					client.packetOut.putByteOne(10, 1991245260);
					client.packetOut.putInt(keys[0], 2037401571);
					client.packetOut.putInt(keys[1], 1982961358);
					client.packetOut.putInt(keys[2], 2033103822);
					client.packetOut.putInt(keys[3], 2107209189);
					client.packetOut.putLong(0L);
					client.packetOut.putCString(ChannelTable.password, 1214705948);
					client.packetOut.encryptRsa(RsaKeys.rsaExponent, RsaKeys.rsaModulus, (byte) -25);
					client.bitOut.position = 0;
					// The outer packet starts with byte 18 when gameState reads 40 and 16
					// otherwise, followed by a placeholder short for the length.
					if (40 == client.gameState * 1553832203) {
						client.bitOut.putByteOne(18, -2035476751);
					} else {
						client.bitOut.putByteOne(16, 1348631577);
					}

					client.bitOut.putShort(0, (byte) 93);
					// lengthStart marks the first byte counted by the length written at the end.
					int lengthStart = client.bitOut.position * -893670275;
					client.bitOut.putInt(29, 2034247117);
					client.bitOut.putBytesRange(client.packetOut.buffer, 0, client.packetOut.position * -893670275, 501791383);
					// Everything from encryptStart onward is XTEA-encrypted with the keys: the
					// username, the flag byte, the signature block, the pending queue data and
					// sixteen archive revisions.
					int encryptStart = client.bitOut.position * -893670275;
					client.bitOut.putCString(ChannelTable.username, 1214705948);
					BitBuffer writer = client.bitOut;
					boolean flag;
					if (client.flagA) {
						if (check == 1897392000) {
							return;
						}

						flag = true;
					} else {
						flag = false;
					}

					writer.putByteOne(flag ? 1 : 0, 2074782641);
					LocType.readSignatureBlock(client.bitOut, -1749216251);
					// The pending queue is encoded into a buffer sized by its own encodedSize and
					// copied in whole.
					PacketBuffer queueData = new PacketBuffer(FileCache.pendingQueue.encodedSize((byte) -74));
					FileCache.pendingQueue.decode(queueData, 65280);
					client.bitOut.putBytesRange(queueData.buffer, 0, queueData.buffer.length, 1207536563);
					client.bitOut.putInt(-835830063 * ModelDef.textureBank.revision, 2050720249);
					client.bitOut.putInt(client.archive1.revision * -835830063, 2013404993);
					client.bitOut.putInt(-835830063 * client.archive2.revision, 1997991852);
					client.bitOut.putInt(GameConstants.modelCache.revision * -835830063, 1997717840);
					client.bitOut.putInt(-835830063 * client.archive4.revision, 2051787761);
					client.bitOut.putInt(-835830063 * BufferedFile.cacheIndex.revision, 2030975141);
					client.bitOut.putInt(GameConstants.definitionCache.revision * -835830063, 2021347695);
					client.bitOut.putInt(HslColour.renderer.revision * -835830063, 2019403285);
					client.bitOut.putInt(BitUtils.bitTable.revision * -835830063, 2057470892);
					client.bitOut.putInt(-835830063 * client.archive9.revision, 2038294515);
					client.bitOut.putInt(client.archive10.revision * -835830063, 2089613074);
					client.bitOut.putInt(CacheBootstrap.fileStore.revision * -835830063, 2073301192);
					client.bitOut.putInt(client.archive12.revision * -835830063, 2141894579);
					client.bitOut.putInt(-835830063 * client.archive13.revision, 2095197447);
					client.bitOut.putInt(client.archive14.revision * -835830063, 2028174003);
					client.bitOut.putInt(-835830063 * client.archive15.revision, 2116067779);
					client.bitOut.encryptXtea(keys, encryptStart, -893670275 * client.bitOut.position);
					// Writes the number of bytes after lengthStart; for example, a lengthStart of
					// 3 and a final position of 203 give 200.
					client.bitOut.putShortAt(client.bitOut.position * -893670275 - lengthStart, -1956676025);
					CacheFileAccess.sharedBuffer.writeBuffered(client.bitOut.buffer, 0, -893670275 * client.bitOut.position, 1276139163);
					// packetOut is given the keys as sent, and inBuffer gets each key plus 50. A
					// key of 1000 is used inbound as 1050.
					client.packetOut.setBuffer(keys);

					for (int index = 0; index < 4; ++index) {
						if (check == 1897392000) {
							throw new IllegalStateException();
						}

						keys[index] += 50;
					}

					client.inBuffer.setBuffer(keys);
					client.loginState = 2064228494;
				}

				if (909479013 * client.loginState == 6) {
					if (check == 1897392000) {
						throw new IllegalStateException();
					}

					if (CacheFileAccess.sharedBuffer.available(429700520) > 0) {
						if (check == 1897392000) {
							return;
						}

						// Response 21 while gameState reads 20, and response 2, each store a new
						// state. Response 15 while gameState reads 40 calls MathUtil.reset.
						// Response 23 retries once from state 0, and any other response goes to
						// queueSound.
						int response = CacheFileAccess.sharedBuffer.readByte(-1244732151);
						if (21 == response && client.gameState * 1553832203 == 20) {
							if (check == 1897392000) {
								throw new IllegalStateException();
							}

							client.loginState = 976610811;
						} else if (2 == response) {
							if (check == 1897392000) {
								throw new IllegalStateException();
							}

							client.loginState = -1198624555;
						} else {
							if (15 == response && 1553832203 * client.gameState == 40) {
								if (check == 1897392000) {
									return;
								}

								MathUtil.reset(-1549819939);
								return;
							}

							if (23 != response) {
								FriendListHandler.queueSound(response, (byte) 1);
								return;
							}

							if (check == 1897392000) {
								throw new IllegalStateException();
							}

							// A second 23 after the one retry is reported like any other failure.
							if (-1849214745 * client.retries >= 1) {
								FriendListHandler.queueSound(response, (byte) 1);
								return;
							}

							client.retries += 522345175;
							client.loginState = 0;
						}
					}
				}

				if (client.loginState * 909479013 == 7) {
					if (check == 1897392000) {
						return;
					}

					if (CacheFileAccess.sharedBuffer.available(429700520) > 0) {
						if (check == 1897392000) {
							throw new IllegalStateException();
						}

						// Stores the next byte plus 3 as the countdown that state 8 spends.
						client.delay = 1632132580 * (CacheFileAccess.sharedBuffer.readByte(-1244732151) + 3);
						client.loginState = -111006872;
					}
				}

				if (909479013 * client.loginState == 8) {
					if (check == 1897392000) {
						return;
					}

					client.idleTicks = 0;
					// Each call passes the countdown divided by 60 and offset by
					// ChatStrings.titleOffset to FriendEntry.setNames, then reduces it; at or
					// below 0 the handshake restarts from state 0.
					FriendEntry.setNames(ChatStrings.titleA, ChatStrings.titleB, client.delay * -1365210681 / 60 + ChatStrings.titleOffset, 1329797595);
					client.delay -= -1762367497;
					if (client.delay * -1365210681 <= 0) {
						if (check == 1897392000) {
							throw new IllegalStateException();
						}

						client.loginState = 0;
					}

					return;
				}

				if (client.loginState * 909479013 == 9) {
					if (check == 1897392000) {
						throw new IllegalStateException();
					}

					// The eight bytes are chatMode, a chatBool flag where 1 means true, the local
					// player index as a high byte and a low byte, accountType, a one-byte packet
					// opcode and a two-byte packet size. Example: high 1 and low 44 give index
					// 300.
					if (CacheFileAccess.sharedBuffer.available(429700520) >= 8) {
						client.chatMode = 40806675 * CacheFileAccess.sharedBuffer.readByte(-1244732151);
						boolean chatFlag;
						if (CacheFileAccess.sharedBuffer.readByte(-1244732151) == 1) {
							if (check == 1897392000) {
								return;
							}

							chatFlag = true;
						} else {
							chatFlag = false;
						}

						client.chatBool = chatFlag;
						client.localPlayerIndex = CacheFileAccess.sharedBuffer.readByte(-1244732151) * 120474959;
						client.localPlayerIndex = 120474959 * (-1599034961 * client.localPlayerIndex << 8);
						client.localPlayerIndex += CacheFileAccess.sharedBuffer.readByte(-1244732151) * 120474959;
						client.accountType = 2073599523 * CacheFileAccess.sharedBuffer.readByte(-1244732151);
						CacheFileAccess.sharedBuffer.readBlock(client.inBuffer.buffer, 0, 1, -606762363);
						client.inBuffer.position = 0;
						client.packetOpcode = client.inBuffer.readByte(-1668798797) * -1179296167;
						CacheFileAccess.sharedBuffer.readBlock(client.inBuffer.buffer, 0, 2, -1605403744);
						client.inBuffer.position = 0;
						client.packetSize = client.inBuffer.readUnsignedShort((byte) 0) * 1086647501;
						// accountType 1 calls the page's zap function and anything else calls
						// unzap; any Throwable from the page call is ignored, so login continues
						// without it.
						if (1 == client.accountType * -2069102197) {
							if (check == 1897392000) {
								throw new IllegalStateException();
							}

							try {
								JsBridge.callWindow(client.applet, "zap", -1903460726);
							} catch (Throwable ignored) {
							}
						} else {
							try {
								JSObject.getWindow(client.applet).call("unzap", (Object[]) null);
							} catch (Throwable ignored) {
							}
						}

						client.loginState = 2008725058;
					}
				}

				if (client.loginState * 909479013 == 10) {
					if (check == 1897392000) {
						throw new IllegalStateException();
					}

					// Waits until the whole body given by packetSize has arrived, then reads it
					// into inBuffer, resets client state and loads the map region.
					if (CacheFileAccess.sharedBuffer.available(429700520) >= client.packetSize * -1597710331) {
						client.inBuffer.position = 0;
						CacheFileAccess.sharedBuffer.readBlock(client.inBuffer.buffer, 0, client.packetSize * -1597710331, -1562413832);
						SceneRenderer.resetClientState(2146718642);
						Cp1252Codec.cursor = -443697597;
						MapRegionLoader.loadMapRegion(false, 161619186);
						client.packetOpcode = 1179296167;
					}

					return;
				}

				// Only states that did not return reach this point; idleTicks grows on each call,
				// and once it passes 2000 the attempt counts as timed out.
				client.idleTicks += 299370393;
				if (client.idleTicks * 736648361 <= 2000) {
					return;
				}

				if (check == 1897392000) {
					throw new IllegalStateException();
				}

				// One retry is allowed: with retries below 1, the value in ArchiveStore.sequence
				// is switched and the handshake restarts; otherwise code -3 goes to queueSound.
				if (-1849214745 * client.retries < 1) {
					if (check == 1897392000) {
						throw new IllegalStateException();
					}

					// switch to the other port before retrying
					if (869208681 * ArchiveStore.sequence == -1504576301 * Session.counter) {
						if (check == 1897392000) {
							return;
						}

						ArchiveStore.sequence = 1363040065 * Projectile.counter;
					} else {
						ArchiveStore.sequence = 1405203931 * Session.counter;
					}

					client.retries += 522345175;
					client.loginState = 0;
					return;
				}

				FriendListHandler.queueSound(-3, (byte) 1);
			} catch (IOException exception) {
				// An IOException uses the same single retry and value switch as the timeout, but
				// reports code -2 once the retry is spent.
				if (client.retries * -1849214745 < 1) {
					if (check == 1897392000) {
						return;
					}

					if (869208681 * ArchiveStore.sequence == -1504576301 * Session.counter) {
						if (check == 1897392000) {
							return;
						}

						ArchiveStore.sequence = 1363040065 * Projectile.counter;
					} else {
						ArchiveStore.sequence = 1405203931 * Session.counter;
					}

					client.retries += 522345175;
					client.loginState = 0;
				} else {
					FriendListHandler.queueSound(-2, (byte) 1);
				}
			}

		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.s(" + ')');
		}
	}

	/**
	 * Reads one opcode's operands. Lists (opcodes 1 and 60) are a byte count followed by that many
	 * unsigned shorts; pairs (40 and 41) are a byte count followed by alternating source and
	 * target shorts. Opcodes 93, 99, 107 and 109 carry no operand and only set a flag, while 100
	 * and 101 read a signed byte. An opcode not tested here reads nothing, so its next byte is
	 * taken as an opcode. check must equal 1045021551, which every caller here passes.
	 */
	void decodeOpcode(PacketBuffer buffer, int opcode, int check) {
		try {
			if (opcode == 1) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				int count = buffer.readUnsignedByte(1263491950);
				this.models = new int[count];

				for (int index = 0; index < count; ++index) {
					if (check != 1045021551) {
						throw new IllegalStateException();
					}

					this.models[index] = buffer.readUnsignedShort((byte) 0);
				}
			} else if (opcode == 2) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.name = buffer.readString(606433217);
			} else if (12 == opcode) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.scaleX = 1321179435 * buffer.readUnsignedByte(1707111455);
			} else if (13 == opcode) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.scaleY = 1598205209 * buffer.readUnsignedShort((byte) 0);
			} else if (14 == opcode) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.scaleZ = -808064639 * buffer.readUnsignedShort((byte) 0);
			} else if (15 == opcode) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.offsetX = -1004761811 * buffer.readUnsignedShort((byte) 0);
			} else if (opcode == 16) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.offsetY = 121729673 * buffer.readUnsignedShort((byte) 0);
			} else if (17 == opcode) {
				if (check != 1045021551) {
					return;
				}

				// Opcode 17 reads four shorts in order: scaleZ, rotationX, rotationY and
				// rotationZ.
				this.scaleZ = -808064639 * buffer.readUnsignedShort((byte) 0);
				this.rotationX = 832194749 * buffer.readUnsignedShort((byte) 0);
				this.rotationY = -1987993649 * buffer.readUnsignedShort((byte) 0);
				this.rotationZ = -718839711 * buffer.readUnsignedShort((byte) 0);
			} else if (opcode >= 30 && opcode < 35) {
				if (check != 1045021551) {
					return;
				}

				// Opcodes 30 to 34 fill action slots 0 to 4; a string equal to
				// ChatStrings.nullMarker, ignoring case, leaves the slot null.
				this.actions[opcode - 30] = buffer.readString(272186557);
				if (this.actions[opcode - 30].equalsIgnoreCase(ChatStrings.nullMarker)) {
					if (check != 1045021551) {
						throw new IllegalStateException();
					}

					this.actions[opcode - 30] = null;
				}
			} else if (40 == opcode) {
				if (check != 1045021551) {
					return;
				}

				int count = buffer.readUnsignedByte(1750507416);
				this.recolorX = new short[count];
				this.recolorY = new short[count];

				for (int index = 0; index < count; ++index) {
					if (check != 1045021551) {
						return;
					}

					// The short casts store values above 32767 as negative shorts; for example,
					// 65535 becomes -1.
					this.recolorX[index] = (short) buffer.readUnsignedShort((byte) 0);
					this.recolorY[index] = (short) buffer.readUnsignedShort((byte) 0);
				}
			} else if (41 == opcode) {
				if (check != 1045021551) {
					return;
				}

				int count = buffer.readUnsignedByte(401641246);
				this.retextureX = new short[count];
				this.retextureY = new short[count];

				for (int index = 0; index < count; ++index) {
					if (check != 1045021551) {
						throw new IllegalStateException();
					}

					this.retextureX[index] = (short) buffer.readUnsignedShort((byte) 0);
					this.retextureY[index] = (short) buffer.readUnsignedShort((byte) 0);
				}
			} else if (60 == opcode) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				int count = buffer.readUnsignedByte(1581694790);
				this.modelsAlt = new int[count];

				for (int index = 0; index < count; ++index) {
					this.modelsAlt[index] = buffer.readUnsignedShort((byte) 0);
				}
			} else if (opcode == 93) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.castsShadow = false;
			} else if (opcode == 95) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.shadowAlpha = buffer.readUnsignedShort((byte) 0) * 1397349759;
			} else if (opcode == 97) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.colorR = -553849221 * buffer.readUnsignedShort((byte) 0);
			} else if (opcode == 98) {
				this.colorG = -400023683 * buffer.readUnsignedShort((byte) 0);
			} else if (opcode == 99) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.lowPriority = true;
			} else if (100 == opcode) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.tileSize = -1863716915 * buffer.readByteSigned((byte) 61);
			} else if (opcode == 101) {
				if (check != 1045021551) {
					return;
				}

				this.hint = -1422641339 * buffer.readByteSigned((byte) 11);
			} else if (opcode == 102) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.colorIndex = -1581826431 * buffer.readUnsignedShort((byte) 0);
			} else if (103 == opcode) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.specular = 420197897 * buffer.readUnsignedShort((byte) 0);
			} else if (opcode == 106) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				// Reads the varbit id, then the varp index, each with 65535 meaning none, then a
				// byte count and count + 1 definition ids. Example: count 2 with ids 10, 65535 and
				// 12 gives altModelIds {10, -1, 12}.
				this.primaryKey = -1097867773 * buffer.readUnsignedShort((byte) 0);
				if (-1689633621 * this.primaryKey == 65535) {
					if (check != 1045021551) {
						return;
					}

					this.primaryKey = 1097867773;
				}

				this.secondaryKeyAlt = 229748585 * buffer.readUnsignedShort((byte) 0);
				if (-2007641895 * this.secondaryKeyAlt == 65535) {
					if (check != 1045021551) {
						throw new IllegalStateException();
					}

					this.secondaryKeyAlt = -229748585;
				}

				int count = buffer.readUnsignedByte(1680316735);
				this.altModelIds = new int[count + 1];

				for (int index = 0; index <= count; ++index) {
					this.altModelIds[index] = buffer.readUnsignedShort((byte) 0);
					if (65535 == this.altModelIds[index]) {
						if (check != 1045021551) {
							return;
						}

						this.altModelIds[index] = -1;
					}
				}
			} else if (107 == opcode) {
				this.clickable = false;
			} else if (109 == opcode) {
				if (check != 1045021551) {
					throw new IllegalStateException();
				}

				this.visibleOnMinimap = false;
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.m(" + ')');
		}
	}

	/**
	 * Same steps as getModelShaded: delegation to an alternate, a cached base built from models,
	 * then animation and the 128 scale test.
	 */
	public final Model2 getModel(LocType primary, int primaryFrame, LocType secondary, int secondaryFrame) {
		if (this.altModelIds != null) {
			ObjectDefinition2 alternate = this.getAlternateOrNull((byte) 60);
			if (alternate == null) {
				return null;
			} else {
				return alternate.getModelInternal(primary, primaryFrame, secondary, secondaryFrame, 1637853473);
			}
		} else {
			Model2 base = (Model2) modelCache.lookup(-853424803 * this.definitionId);
			if (base == null) {
				boolean missing = false;

				for (int index = 0; index < this.models.length; ++index) {
					if (!streamLoader.hasFile(this.models[index], 0, 1427513028)) {
						missing = true;
					}
				}

				if (missing) {
					return null;
				}

				Model[] parts = new Model[this.models.length];

				for (int index = 0; index < this.models.length; ++index) {
					parts[index] = Model.loadModel(streamLoader, this.models[index], 0);
				}

				Model merged;
				if (parts.length == 1) {
					merged = parts[0];
				} else {
					merged = new Model(parts, parts.length);
				}

				if (null != this.recolorX) {
					for (int index = 0; index < this.recolorX.length; ++index) {
						merged.recolor(this.recolorX[index], this.recolorY[index]);
					}
				}

				if (this.retextureX != null) {
					for (int index = 0; index < this.retextureX.length; ++index) {
						merged.retexture(this.retextureX[index], this.retextureY[index]);
					}
				}

				base = merged.buildRenderable(441226501 * this.tileSize + 64, this.hint * -316157503 + 850, -30, -50, -30);
				modelCache.putNode(base, -853424803 * this.definitionId);
			}

			Model2 result;
			if (primary != null && null != secondary) {
				result = primary.buildCombined(base, primaryFrame, secondary, secondaryFrame, 1016146699);
			} else if (primary != null) {
				result = primary.buildSingleModel(base, primaryFrame, -1540616260);
			} else if (secondary != null) {
				result = secondary.buildSingleModel(base, secondaryFrame, -652892197);
			} else {
				result = base.copyWith(true);
			}

			if (this.colorR * 2030813363 != 128 || this.colorG * 979931605 != 128) {
				result.setTransform(this.colorR * 2030813363, 979931605 * this.colorG, 2030813363 * this.colorR);
			}

			return result;
		}
	}

	/**
	 * Same modelsAlt build as getSimpleModel; no buildRenderable or setTransform step is applied.
	 */
	public final Model getSimpleModelNoTransform() {
		if (this.altModelIds != null) {
			ObjectDefinition2 alternate = this.getAlternateOrNull((byte) 127);
			if (alternate == null) {
				return null;
			} else {
				return alternate.getCollisionModel(150383205);
			}
		} else if (this.modelsAlt == null) {
			return null;
		} else {
			boolean missing = false;

			for (int index = 0; index < this.modelsAlt.length; ++index) {
				if (!streamLoader.hasFile(this.modelsAlt[index], 0, 1427513028)) {
					missing = true;
				}
			}

			if (missing) {
				return null;
			} else {
				Model[] parts = new Model[this.modelsAlt.length];

				for (int index = 0; index < this.modelsAlt.length; ++index) {
					parts[index] = Model.loadModel(streamLoader, this.modelsAlt[index], 0);
				}

				Model model;
				if (1 == parts.length) {
					model = parts[0];
				} else {
					model = new Model(parts, parts.length);
				}

				if (this.recolorX != null) {
					for (int index = 0; index < this.recolorX.length; ++index) {
						model.recolor(this.recolorX[index], this.recolorY[index]);
					}
				}

				if (this.retextureX != null) {
					for (int index = 0; index < this.retextureX.length; ++index) {
						model.retexture(this.retextureX[index], this.retextureY[index]);
					}
				}

				return model;
			}
		}
	}

	/**
	 * Stores four archives in other classes' statics and sizes ObjectDefinition6.definitions and
	 * BitUtils.flags by the group slot count of groupArchive, so groupArchive must be non-null.
	 * Calling it again replaces both arrays with new empty ones.
	 */
	public static void setComponentArchives(ArchiveStore groupArchive, ArchiveStore dataArchive, ArchiveStore thirdArchive, ArchiveStore fourthArchive, int check) {
		try {
			ObjectDefinition6.modelArchive = groupArchive;
			ObjectDefinition6.spriteArchive = dataArchive;
			GameContext.imageStore = thirdArchive;
			FontArchives.metrics = fourthArchive;
			ObjectDefinition6.definitions = new ObjectDefinition6[ObjectDefinition6.modelArchive.getGroupSlotCount(-2032465436)][];
			BitUtils.flags = new boolean[ObjectDefinition6.modelArchive.getGroupSlotCount(-2104637575)];
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.v(" + ')');
		}
	}

	// Rotates a local y coordinate inside an 8x8 area, swapping the size axes for odd object rotations.
	public static int rotateLocalY(int localX, int localY, int rotation, int sizeX, int sizeY, int objectRotation, int check) {
		// The size swap for an odd objectRotation happens before the quarter is chosen. Examples:
		// rotation 1 with localX 2 and sizeX 2 gives 7 - 2 - 1 = 4; rotation 2 with localY 3 and
		// sizeY 1 gives 4; rotation 3 returns localX. With objectRotation 1, sizeX 1 and sizeY 3
		// swap, so rotation 1 with localX 2 gives 7 - 2 - 2 = 3. check must not be 1806154181.
		try {
			if (1 == (objectRotation & 1)) {
				if (check == 1806154181) {
					throw new IllegalStateException();
				}

				int swap = sizeX;
				sizeX = sizeY;
				sizeY = swap;
			}

			// Keeping only rotation & 3 makes 5 behave like 1 and 4 like 0.
			int quarter = rotation & 3;
			if (0 == quarter) {
				return localY;
			}

			if (quarter == 1) {
				if (check == 1806154181) {
					throw new IllegalStateException();
				}

				return 7 - localX - (sizeX - 1);
			}

			if (quarter == 2) {
				if (check == 1806154181) {
					throw new IllegalStateException();
				}

				return 7 - localY - (sizeY - 1);
			}

			return localX;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "ah.b(" + ')');
		}
	}

}
