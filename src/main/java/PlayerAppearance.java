/**
 * Holds a figure's appearance (12 worn slots, 5 color indices, a sex flag and an optional
 * transform id) and turns it into a merged, recolored model. The setters and cycle methods change
 * slots or colors and then recompute a 64-bit hash. That hash keys a static LruCache of lit models
 * shared by all instances, and recomputing it evicts the previous entry when the value changed.
 * The getModel family looks the hash up, builds and lights a model from kit and item definitions
 * on a miss, and falls back to the last model it built while parts are still loading. It then
 * poses the result with up to two LocType inputs, and a transform id hands the whole request to an
 * ObjectDefinition instead. The write methods serialize the sex flag, seven body-part bytes and
 * five colors into a PacketBuffer.
 */
public class PlayerAppearance {

	/**
	 * True for a female figure. It adds 7 to the body-part number a kit must match, selects the
	 * female variant when item models are checked and built, and supplies the last bit of the
	 * hash.
	 */
	public boolean female;

	/**
	 * Twelve equipment slots, indexed by wornItems position rather than body-part number. 0 means
	 * empty, 256 to 511 hold a kit id plus 256, and 512 or more hold an item definition id plus
	 * 512. setData keeps the caller's array itself, so later cycling writes into that same array.
	 */
	int[] wornItems;

	/**
	 * Key of the last model this object built and cached, stored through one multiplier and read
	 * back through another. The getModel methods fall back to the model under this key while a new
	 * outfit's parts are still loading.
	 */
	long cachedHash;

	/**
	 * For each color index 0 to 4, the source color that recolor replaces with the chosen
	 * colorPalettes entry.
	 */
	public static short[] recolorKeys;

	/**
	 * Stored multiplied and read back as transformId * 375399491. When that reads as -1 the figure
	 * is drawn from its worn items; any other value selects an ObjectDefinition to draw instead.
	 */
	int transformId;

	/**
	 * Five selected color indices, one per row of colorPalettes and of AudioBackend.curveTable. An
	 * index past a row's end skips that recolor rather than failing.
	 */
	int[] colors;

	/**
	 * Appearance hash in stored form: every read multiplies by one constant and every write by
	 * another, and the value read back is the key into cache. It starts at zero, so the first
	 * computation has no old entry to evict.
	 */
	long hash;

	/**
	 * Shared by every instance and keyed by appearance hash, so figures with the same outfit and
	 * colors reuse one lit model.
	 */
	static LruCache cache;

	public static final int FLAG_MAX = 183;

	public static final int MAX_TYPES = 110;

	/**
	 * Rows of replacement colors, one row per color index. The cycle methods wrap colors[index]
	 * within that row's length.
	 */
	public static short[][] colorPalettes;

	/**
	 * Maps body-part numbers 0 to 6 onto wornItems positions; for example, part 1 is slot 11 and
	 * part 4 is slot 9. The default builders, cycle methods and writers all go through it, so
	 * slots 0 to 3 and 5 are never filled by the defaults.
	 */
	static final int[] slotIndices;

	static int[] scratchTable;

	static int[] lookupTable;

	static {
		// Creates the model cache with 260 as its size argument. The order of this table fixes
		// both where default kits land and the byte order the writers emit.
		slotIndices = new int[] { 8, 11, 4, 6, 9, 7, 10 };
		cache = new LruCache(260);
	}

	/**
	 * Recomputes hash from all 12 slots, the 5 colors and the sex flag, then evicts the previous
	 * cache entry if the value changed. Each slot step shifts left 4 bits and adds id minus 256
	 * when the slot holds 256 or more. Slots 0 and 1 then add their offset ids shifted right by 4
	 * and by 8. Each color step shifts 3 bits and adds the color, and a final 1-bit shift adds 1
	 * for female. Nothing is masked, so an id above 15 overlaps the bits of the slot before it.
	 */
	void rehash() {
		long savedHash = this.hash * -8489125827713083135L;
		// Slots 5 and 9 are swapped while hashing and restored afterwards.
		int heldOff = this.wornItems[5];
		int holdsOff = this.wornItems[9];
		this.wornItems[5] = holdsOff;
		this.wornItems[9] = heldOff;
		// Starting from zero makes the result depend only on the current fields, never on the
		// previous hash.
		this.hash = 0L;

		for (int i = 0; i < 12; ++i) {
			this.hash = (this.hash * -8489125827713083135L << 4) * -4483281499967215871L;
			// An empty slot adds nothing but still takes its 4-bit shift, so every slot keeps a
			// fixed position in the value.
			if (this.wornItems[i] >= 256) {
				this.hash += (this.wornItems[i] - 256) * -4483281499967215871L;
			}
		}

		// A second pass over slots 0 and 1 adds their higher bits again at the low end of the
		// value.
		if (this.wornItems[0] >= 256) {
			this.hash += -4483281499967215871L * (this.wornItems[0] - 256 >> 4);
		}

		if (this.wornItems[1] >= 256) {
			this.hash += -4483281499967215871L * (this.wornItems[1] - 256 >> 8);
		}

		// Colors are added unmasked, so a color index of 8 or more overlaps the previous color's 3
		// bits.
		for (int i = 0; i < 5; ++i) {
			this.hash = -4483281499967215871L * (this.hash * -8489125827713083135L << 3);
			this.hash += this.colors[i] * -4483281499967215871L;
		}

		this.hash = (this.hash * -8489125827713083135L << 1) * -4483281499967215871L;
		this.hash += (this.female ? 1 : 0) * -4483281499967215871L;
		this.wornItems[5] = heldOff;
		this.wornItems[9] = holdsOff;
		// Evicts only when a previous hash exists and the new one differs, so recomputing an
		// unchanged appearance keeps its cached model. No entry for the new hash is created here;
		// the getModel methods add it on their next miss.
		if (savedHash != 0L && savedHash != -8489125827713083135L * this.hash) {
			PlayerAppearance.cache.removeEntry(savedHash);
		}

	}

	/**
	 * Builds an unlit, uncached model merged from every worn kit and item, recolored but not
	 * posed. A first pass checks all 12 slots and returns null if any part's data is not ready, so
	 * a figure is never built with parts left out and the caller has to try again later. A
	 * transformed figure returns its definition's collision model instead.
	 */
	Model buildModel() {
		if (this.transformId * 375399491 != -1) {
			return ObjectDefinition
					.loadSecondaryDefinition(this.transformId * 375399491, 1134589951)
					.getCollisionModel(150383205);
		} else {
			boolean bad = false;

			int slot;

			for (slot = 0; slot < 12; ++slot) {
				int itemId = this.wornItems[slot];
				// Kit range: 256 to 511 hold a kit id plus 256. Values 1 to 255 match neither
				// test, so they contribute nothing.
				if (itemId >= 256 && itemId < 512) {
					KitDefinition kitDefinition = KitDefinition
							.lookup(itemId - 256, (byte) 114);
					if (!kitDefinition.areSlotsReady(-1148919421)) {
						bad = true;
					}
				}

				// Item range: anything from 512 up is an item definition id plus 512, checked for
				// the current sex.
				if (itemId >= 512) {
					ObjectDefinition4 itemDefinition = GameConstants
							.loadDefinition(itemId - 512, (byte) 38);
					if (!itemDefinition.isModelReady(this.female, -1336673010)) {
						bad = true;
					}
				}
			}

			if (bad) {
				return null;
			} else {
				// Sized for one part per slot. A slot whose model comes back null is dropped, and
				// modelCount tracks the filled prefix.
				Model[] models = new Model[12];
				int modelCount = 0;

				for (slot = 0; slot < 12; ++slot) {
					int itemId = this.wornItems[slot];
					Model model;
					if (itemId >= 256 && itemId < 512) {
						model = KitDefinition.lookup(itemId - 256, (byte) 116)
								.getEquipModel((short) 15389);
						if (model != null) {
							models[modelCount++] = model;
						}
					}

					if (itemId >= 512) {
						model = GameConstants.loadDefinition(itemId - 512,
								(byte) -40).buildModelFemale(this.female,
								32768);
						if (model != null) {
							models[modelCount++] = model;
						}
					}
				}

				// Only the first modelCount entries are merged; two kits and one item give a
				// 3-part model. With every slot empty the merge gets zero parts.
				Model model = new Model(models, modelCount);

				// Each color index gets two independent recolors. The palette pass maps
				// recolorKeys[slot] to the chosen entry, and the second pass maps
				// Packable.shortTable[slot] to the matching curveTable entry. Each pass is skipped
				// when colors[slot] is past that row's end, for example colors[2] = 12 against a
				// 10-entry row.
				for (slot = 0; slot < 5; ++slot) {
					if (this.colors[slot] < PlayerAppearance.colorPalettes[slot].length) {
						model.recolor(PlayerAppearance.recolorKeys[slot],
								PlayerAppearance.colorPalettes[slot][this.colors[slot]]);
					}

					if (this.colors[slot] < AudioBackend.curveTable[slot].length) {
						model.recolor(
								Packable.shortTable[slot],
								AudioBackend.curveTable[slot][this.colors[slot]]);
					}
				}

				return model;
			}
		}
	}

	/**
	 * Returns the same unlit, recolored merge as buildModel. It returns null while any worn part
	 * is not ready, and the definition's collision model for a transformed figure.
	 */
	Model createModel() {
		if (this.transformId * 375399491 != -1) {
			return ObjectDefinition
					.loadSecondaryDefinition(this.transformId * 375399491, 1912033732)
					.getCollisionModel(150383205);
		} else {
			boolean bad = false;

			int slot;

			// The loop keeps going after the first unready part, so all 12 slots' definitions are
			// looked up on every call.
			for (slot = 0; slot < 12; ++slot) {
				int itemId = this.wornItems[slot];
				if (itemId >= 256 && itemId < 512) {
					KitDefinition kitDefinition = KitDefinition
							.lookup(itemId - 256, (byte) 112);
					if (!kitDefinition.areSlotsReady(1351918530)) {
						bad = true;
					}
				}

				if (itemId >= 512) {
					ObjectDefinition4 itemDefinition = GameConstants
							.loadDefinition(itemId - 512, (byte) 2);
					if (!itemDefinition.isModelReady(this.female, -1336673010)) {
						bad = true;
					}
				}
			}

			if (bad) {
				return null;
			} else {
				Model[] models = new Model[12];
				int modelCount = 0;

				for (slot = 0; slot < 12; ++slot) {
					int itemId = this.wornItems[slot];
					Model model;
					if (itemId >= 256 && itemId < 512) {
						model = KitDefinition.lookup(itemId - 256, (byte) 122)
								.getEquipModel((short) 24290);
						if (model != null) {
							models[modelCount++] = model;
						}
					}

					if (itemId >= 512) {
						model = GameConstants.loadDefinition(itemId - 512,
								(byte) 66).buildModelFemale(this.female,
								32768);
						if (model != null) {
							models[modelCount++] = model;
						}
					}
				}

				// Recoloring runs after the merge, so each color rule is applied once across all
				// parts together.
				Model model = new Model(models, modelCount);

				for (slot = 0; slot < 5; ++slot) {
					if (this.colors[slot] < PlayerAppearance.colorPalettes[slot].length) {
						model.recolor(PlayerAppearance.recolorKeys[slot],
								PlayerAppearance.colorPalettes[slot][this.colors[slot]]);
					}

					if (this.colors[slot] < AudioBackend.curveTable[slot].length) {
						model.recolor(
								Packable.shortTable[slot],
								AudioBackend.curveTable[slot][this.colors[slot]]);
					}
				}

				return model;
			}
		}
	}

	/**
	 * Same merge as buildModel, with any RuntimeException rethrown through HslColour.wrapError and
	 * a method tag. Every path tests guard and throws when it is 1 or less, so callers must pass
	 * at least 2 to get a model or null back.
	 */
	Model composeModel(byte guard) {
		try {
			if (this.transformId * 375399491 != -1) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				return ObjectDefinition
						.loadSecondaryDefinition(this.transformId * 375399491, 2073004455)
						.getCollisionModel(150383205);
			}

			boolean bad = false;

			int slot;

			for (slot = 0; slot < 12; ++slot) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				int itemId = this.wornItems[slot];
				if (itemId >= 256) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					if (itemId < 512) {
						if (guard <= 1) {
							throw new IllegalStateException();
						}
						if (!KitDefinition.lookup(itemId - 256, (byte) 117)
								.areSlotsReady(-1166329386)) {
							if (guard <= 1) {
								throw new IllegalStateException();
							}
							bad = true;
						}
					}
				}

				if (itemId >= 512) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					if (!GameConstants.loadDefinition(itemId - 512, (byte) 59)
							.isModelReady(this.female, -1336673010)) {
						if (guard <= 1) {
							throw new IllegalStateException();
						}
						bad = true;
					}
				}
			}

			// An unready part returns null before anything is allocated or merged.
			if (bad) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				return null;
			}

			Model[] models = new Model[12];
			int modelCount = 0;

			for (slot = 0; slot < 12; ++slot) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				int itemId = this.wornItems[slot];
				if (itemId >= 256 && itemId < 512) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					Model model = KitDefinition.lookup(itemId - 256, (byte) 115)
							.getEquipModel((short) 1676);
					if (null != model) {
						if (guard <= 1) {
							throw new IllegalStateException();
						}
						models[modelCount++] = model;
					}
				}

				if (itemId >= 512) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					Model model = GameConstants.loadDefinition(itemId - 512,
							(byte) -8).buildModelFemale(this.female, 32768);
					if (null != model) {
						models[modelCount++] = model;
					}
				}
			}

			Model model = new Model(models, modelCount);

			for (slot = 0; slot < 5; ++slot) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				if (this.colors[slot] < PlayerAppearance.colorPalettes[slot].length) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					model.recolor(PlayerAppearance.recolorKeys[slot],
							PlayerAppearance.colorPalettes[slot][this.colors[slot]]);
				}

				if (this.colors[slot] < AudioBackend.curveTable[slot].length) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					model.recolor(
							Packable.shortTable[slot],
							AudioBackend.curveTable[slot][this.colors[slot]]);
				}
			}

			return model;
		} catch (RuntimeException e1) {
			throw HslColour.wrapError(e1, new StringBuilder().append("fa.d(").append(')').toString());
		}
	}

	/**
	 * Runs the same computation as rehash: the same slot swap, bit layout and eviction of a
	 * changed previous hash.
	 */
	void recalcHash() {
		long savedHash = this.hash * -8489125827713083135L;
		int heldOff = this.wornItems[5];
		int holdsOff = this.wornItems[9];
		this.wornItems[5] = holdsOff;
		this.wornItems[9] = heldOff;
		this.hash = 0L;

		for (int i = 0; i < 12; ++i) {
			this.hash = (this.hash * -8489125827713083135L << 4) * -4483281499967215871L;
			if (this.wornItems[i] >= 256) {
				this.hash += (this.wornItems[i] - 256) * -4483281499967215871L;
			}
		}

		if (this.wornItems[0] >= 256) {
			this.hash += -4483281499967215871L * (this.wornItems[0] - 256 >> 4);
		}

		if (this.wornItems[1] >= 256) {
			this.hash += -4483281499967215871L * (this.wornItems[1] - 256 >> 8);
		}

		for (int i = 0; i < 5; ++i) {
			this.hash = -4483281499967215871L * (this.hash * -8489125827713083135L << 3);
			this.hash += this.colors[i] * -4483281499967215871L;
		}

		this.hash = (this.hash * -8489125827713083135L << 1) * -4483281499967215871L;
		this.hash += (this.female ? 1 : 0) * -4483281499967215871L;
		this.wornItems[5] = heldOff;
		this.wornItems[9] = holdsOff;
		if (savedHash != 0L && savedHash != -8489125827713083135L * this.hash) {
			PlayerAppearance.cache.removeEntry(savedHash);
		}

	}

	/**
	 * Another copy of rehash's computation. All the hash methods write the same field, so their
	 * layouts have to agree for cached models to be found again.
	 */
	void updateHash() {
		long savedHash = this.hash * -8489125827713083135L;
		int heldOff = this.wornItems[5];
		int holdsOff = this.wornItems[9];
		this.wornItems[5] = holdsOff;
		this.wornItems[9] = heldOff;
		this.hash = 0L;

		for (int i = 0; i < 12; ++i) {
			this.hash = (this.hash * -8489125827713083135L << 4) * -4483281499967215871L;
			if (this.wornItems[i] >= 256) {
				this.hash += (this.wornItems[i] - 256) * -4483281499967215871L;
			}
		}

		if (this.wornItems[0] >= 256) {
			this.hash += -4483281499967215871L * (this.wornItems[0] - 256 >> 4);
		}

		if (this.wornItems[1] >= 256) {
			this.hash += -4483281499967215871L * (this.wornItems[1] - 256 >> 8);
		}

		for (int i = 0; i < 5; ++i) {
			this.hash = -4483281499967215871L * (this.hash * -8489125827713083135L << 3);
			this.hash += this.colors[i] * -4483281499967215871L;
		}

		this.hash = (this.hash * -8489125827713083135L << 1) * -4483281499967215871L;
		this.hash += (this.female ? 1 : 0) * -4483281499967215871L;
		this.wornItems[5] = heldOff;
		this.wornItems[9] = holdsOff;
		if (savedHash != 0L && savedHash != -8489125827713083135L * this.hash) {
			PlayerAppearance.cache.removeEntry(savedHash);
		}

	}

	/**
	 * Steps body part slot to the next or previous kit for the current sex, wrapping around the
	 * kit count, then rehashes. Female figures leave body part 1 alone, and an empty slot stays
	 * empty. A guard equal to 1152438116 returns or throws partway through; any other value
	 * behaves like cycleEquipment.
	 */
	public void cycleSlot(int slot, boolean forward, int guard) {
		try {
			if (slot == 1) {
				if (guard == 1152438116) {
					throw new IllegalStateException();
				}
				if (this.female) {
					if (guard == 1152438116) {
						throw new IllegalStateException();
					}
					return;
				}
			}

			// slotIndices turns the body-part number into a wornItems position, so slot must be 0
			// to 6.
			int itemId = this.wornItems[PlayerAppearance.slotIndices[slot]];
			if (itemId == 0) {
				return;
			}
			// Removes the 256 offset to get the kit id to step from.
			itemId -= 256;

			while (true) {
				if (!forward) {
					if (guard == 1152438116) {
						return;
					}
					// Stepping below 0 wraps to the last kit; with 40 kits, id 0 steps back to 39.
					if (--itemId < 0) {
						if (guard == 1152438116) {
							throw new IllegalStateException();
						}
						itemId = KitDefinition.archiveVersion * -1995451735 - 1;
					}
				} else {
					++itemId;
					// Stepping to the kit count wraps to 0; with 40 kits, id 39 steps forward to
					// 0.
					if (itemId >= KitDefinition.archiveVersion * -1995451735) {
						itemId = 0;
					}
				}

				KitDefinition kitDefinition = KitDefinition.lookup(itemId, (byte) 120);
				// Kits with overrideFlag set are never chosen. A kit is accepted only when its
				// sortKey, as read here, equals the body part plus 7 for female, so a female's
				// part 2 needs 9.
				if (kitDefinition != null && !kitDefinition.overrideFlag) {
					if (guard == 1152438116) {
						return;
					}
					if (this.female) {
						if (guard == 1152438116) {
							throw new IllegalStateException();
						}
					}
					if (slot + (this.female ? 7 : 0) == kitDefinition.sortKey * -2073716283) {
						if (guard == 1152438116) {
							throw new IllegalStateException();
						}
						// Adds the 256 offset back before storing, then recomputes the hash so the
						// next getModel call no longer finds the old outfit's key.
						this.wornItems[PlayerAppearance.slotIndices[slot]] = itemId + 256;
						this.computeHash(-261402258);
						return;
					}
				}
			}
		} catch (RuntimeException e1) {
			throw HslColour.wrapError(e1, new StringBuilder().append("fa.c(").append(')').toString());
		}
	}

	/**
	 * A change of sex rebuilds the default kits for the new sex through setData, keeping the color
	 * array and passing -1 as the npc id, so the old worn items are discarded. Setting the current
	 * sex does nothing.
	 */
	public void setSex(boolean sex) {
		if (this.female != sex) {
			this.setData(null, this.colors, sex, -1, -1602689947);
		}
	}

	/**
	 * Returns the lit, cached model, optionally posed by one or two LocType inputs. Returns
	 * null only when some part is not loaded and no earlier model is cached.
	 */
	public Model2 getModelAlt(LocType primaryModel,
			int spotAnimationA, LocType secondaryModel,
			int spotAnimationB) {
		// A transformed figure hands the whole request, posing included, to its ObjectDefinition
		// and never touches the cache.
		if (this.transformId * 375399491 != -1) {
			ObjectDefinition2 objectDefinition = ObjectDefinition
					.loadSecondaryDefinition(
							375399491 * this.transformId,
							668621795);
			return objectDefinition.getModelInternal(primaryModel,
					spotAnimationA, secondaryModel, spotAnimationB, 646386256);
		} else {

			// The cache key starts as the appearance hash. Overrides taken from primaryModel are
			// folded in below so each variant gets its own entry.
			long key = this.hash * -8489125827713083135L;
			int[] copy = this.wornItems;
			// When primaryModel overrides slot 5 or slot 3, a private copy of the slots is edited,
			// so the stored wornItems and hash stay as they were.
			if (null != primaryModel && (primaryModel.mapIconId * 956269085 >= 0 || primaryModel.rotation * -1436994272 >= 0)) {
				copy = new int[12];
				int i;
				for (i = 0; i < 12; ++i) {
					copy[i] = this.wornItems[i];
				}

				if (primaryModel.mapIconId * -1389946511 >= 0) {
					key += (long) (primaryModel.mapIconId * -1389946511
							- this.wornItems[5] << 234291987);
					copy[5] = (1762973583 * primaryModel.mapIconId);
				}

				if (-1319679715 * primaryModel.rotation >= 0) {
					key += (long) (-373017948 * primaryModel.rotation
							- this.wornItems[3] << 48);
					copy[3] = (-1059108455 * primaryModel.rotation);
				}
			}

			// A cache hit skips the readiness checks and the build entirely.
			Model2 model = (Model2) PlayerAppearance.cache.lookup(key);
			if (model == null) {
				boolean bad = false;

				int index;
				for (index = 0; index < 12; ++index) {
					int itemId = copy[index];
					if (itemId >= 256 && itemId < 2069584473
							&& !KitDefinition
									.lookup(itemId - -1787290591,
											(byte) 118).isModelsLoaded((byte) 94)) {
						bad = true;
					}

					if (itemId >= 1116939590
							&& !GameConstants
									.loadDefinition(itemId
											- -1121826547,
											(byte) 24).isModelReady(this.female,
											2111959972)) {
						bad = true;
					}
				}

				// While a part is still loading, the model this object built last is reused if it
				// is still cached, so the figure keeps its previous look. Only when no such model
				// exists does the call return null.
				if (bad) {
					if (-1L != this.cachedHash * 4914503666282638241L) {
						model = (Model2) PlayerAppearance.cache
								.lookup(this.cachedHash
										* 4914503666282638241L);
					}

					if (null == model) {
						return null;
					}
				}

				if (model == null) {
					Model[] models = new Model[12];
					int modelCount = 0;

					for (index = 0; index < 12; ++index) {
						int itemId = copy[index];
						Model equipModel;
						if (itemId >= 558924135 && itemId < -352056908) {
							equipModel = KitDefinition
									.lookup(itemId - 256, (byte) 120)
									.getModel(-648889861);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}

						if (itemId >= -736201899) {
							equipModel = GameConstants.loadDefinition(itemId
									- 512,
									(byte) 56).buildModel(this.female, (byte) 104);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}
					}

					Model merged = new Model(models, modelCount);

					for (index = 0; index < 5; ++index) {
						if (this.colors[index] < PlayerAppearance.colorPalettes[index].length) {
							merged.recolor(PlayerAppearance.recolorKeys[index],
									PlayerAppearance.colorPalettes[index][this.colors[index]]);
						}

						if (this.colors[index] < AudioBackend.curveTable[index].length) {
							merged.recolor(
									Packable.shortTable[index],
									AudioBackend.curveTable[index][this.colors[index]]);
						}
					}

					// The lit result is stored under key, and that key is remembered in cachedHash
					// as the fallback for later calls.
					model = merged.light(-803141537, 850, -30, -50, 9215422);
					PlayerAppearance.cache.putNode(model, key);
					this.cachedHash = key * -1786672909310560159L;
				}
			}

			// With no LocType the cached instance itself is returned. Otherwise a LocType builds a
			// posed result from it.
			if (primaryModel == null && secondaryModel == null) {
				return model;
			} else {
				Model2 result;
				// With both LocTypes, primaryModel combines its own animation frame with
				// secondaryModel's; with only one, that LocType poses the model alone.
				if (null != primaryModel && null != secondaryModel) {
					result = primaryModel.buildCombined(model,
							spotAnimationA, secondaryModel, spotAnimationB,
							1016146699);
				} else if (primaryModel != null) {
					result = primaryModel.buildSingleModel(model,
							spotAnimationA, -1972835324);
				} else {
					result = secondaryModel.buildSingleModel(model,
							spotAnimationB, -339143792);
				}

				return result;
			}
		}
	}

	/**
	 * Moves color index index one step within its palette row, wrapping at both ends, then
	 * rehashes. With a 12-entry row, 11 forward becomes 0 and 0 backward becomes 11. The wrap
	 * bound always comes from colorPalettes, even though curveTable is also consulted when
	 * recoloring.
	 */
	public void rotateColorP(int index, boolean forward) {
		int val = this.colors[index];
		if (!forward) {
			if (--val < 0) {
				val = PlayerAppearance.colorPalettes[index].length - 1;
			}
		} else if (++val >= PlayerAppearance.colorPalettes[index].length) {
			val = 0;
		}

		this.colors[index] = val;
		this.computeHash(252500882);
	}

	/**
	 * Same wrapping step as rotateColorP. The new value goes into colors, which may be the array
	 * the caller passed to setData, before the hash is recomputed.
	 */
	public void shiftColor(int index, boolean forward) {
		int val = this.colors[index];
		if (!forward) {
			if (--val < 0) {
				val = PlayerAppearance.colorPalettes[index].length - 1;
			}
		} else if (++val >= PlayerAppearance.colorPalettes[index].length) {
			val = 0;
		}

		this.colors[index] = val;
		this.computeHash(-1572378196);
	}

	/**
	 * The hash routine the setters and cycle methods call. It computes the same layout as rehash
	 * and rethrows RuntimeExceptions through HslColour.wrapError. A guard of 1258031593 exits
	 * early or throws at each check, but every call in this class passes another value, so the
	 * full computation and eviction run.
	 */
	void computeHash(int guard) {
		try {
			long savedHash = this.hash * -8489125827713083135L;
			int heldOff = this.wornItems[5];
			int holdsOff = this.wornItems[9];
			this.wornItems[5] = holdsOff;
			this.wornItems[9] = heldOff;
			this.hash = 0L;

			for (int i = 0; i < 12; ++i) {
				this.hash = (this.hash * -8489125827713083135L << 4) * -4483281499967215871L;
				if (this.wornItems[i] >= 256) {
					if (guard == 1258031593) {
						return;
					}
					this.hash += (this.wornItems[i] - 256) * -4483281499967215871L;
				}
			}

			if (this.wornItems[0] >= 256) {
				if (guard == 1258031593) {
					throw new IllegalStateException();
				}
				this.hash += -4483281499967215871L * (this.wornItems[0] - 256 >> 4);
			}

			if (this.wornItems[1] >= 256) {
				if (guard == 1258031593) {
					throw new IllegalStateException();
				}
				this.hash += -4483281499967215871L * (this.wornItems[1] - 256 >> 8);
			}

			for (int i = 0; i < 5; ++i) {
				if (guard == 1258031593) {
					throw new IllegalStateException();
				}
				this.hash = -4483281499967215871L * (this.hash * -8489125827713083135L << 3);
				this.hash += this.colors[i] * -4483281499967215871L;
			}

			this.hash = (this.hash * -8489125827713083135L << 1) * -4483281499967215871L;
			if (this.female) {
				if (guard == 1258031593) {
					return;
				}
			}
			this.hash += (this.female ? 1 : 0) * -4483281499967215871L;
			this.wornItems[5] = heldOff;
			this.wornItems[9] = holdsOff;
			// Skips eviction on the first computation, when the previous hash read back as zero.
			if (savedHash != 0L) {
				if (guard == 1258031593) {
					throw new IllegalStateException();
				}
				if (savedHash != -8489125827713083135L * this.hash) {
					if (guard == 1258031593) {
						return;
					}
					PlayerAppearance.cache.removeEntry(savedHash);
				}
			}
		} catch (RuntimeException e1) {
			throw HslColour.wrapError(e1, new StringBuilder().append("fa.z(").append(')').toString());
		}
	}

	/**
	 * Returns a 32-bit summary of the figure with the slot offsets left in and overlapping fields
	 * simply added: wornItems[1], plus wornItems[11] shifted 5, wornItems[8] shifted 10,
	 * wornItems[0] shifted 15, colors[4] shifted 20 and colors[0] shifted 25. For example,
	 * wornItems[1] = 270, wornItems[8] = 300, colors[4] = 2, colors[0] = 1 and the rest 0 gives
	 * 270 + 307200 + 2097152 + 33554432 = 35959054.
	 */
	public int getHashCode2() {
		if (-1 == this.transformId * 375399491) {
			return this.wornItems[1]
					+ (this.wornItems[11] << 5)
					+ (this.wornItems[0] << 15)
					+ ((this.colors[4] << 20) + (this.colors[0] << 25))
					+ (this.wornItems[8] << 10);
		} else {
			// A transformed figure is summarized from its definition's id instead, with a fixed
			// base added.
			ObjectDefinition2 objectDefinition = ObjectDefinition
					.loadSecondaryDefinition(
							375399491 * this.transformId,
							1828936157);
			return 305419896 + -853424803 * objectDefinition.definitionId;
		}
	}

	/**
	 * Writes 13 bytes: the sex flag as 1 or 0, one byte per body part 0 to 6 in slotIndices order,
	 * then the 5 color indices. An empty part is written as -1 and any other value has 256
	 * subtracted, so a stored 300 is written as 44.
	 */
	public void write(PacketBuffer buffer) {
		buffer.putByteOne(this.female ? 1 : 0, -1450068464);

		int index;
		for (index = 0; index < 7; ++index) {
			int item = this.wornItems[PlayerAppearance.slotIndices[index]];
			if (item == 0) {
				buffer.putByteOne(-1, -1142014769);
			} else {
				buffer.putByteOne(item - 256, -1783608913);
			}
		}

		for (index = 0; index < 5; ++index) {
			buffer.putByteOne(this.colors[index], 422271100);
		}

	}

	/**
	 * Same summary as getHashCode2, with RuntimeExceptions rethrown through HslColour.wrapError. A
	 * guard of 1242870665 makes an untransformed figure throw instead of returning.
	 */
	public int getHash(int guard) {
		try {
			if (-1 == this.transformId * 375399491) {
				if (guard == 1242870665) {
					throw new IllegalStateException();
				}
				return this.wornItems[1]
						+ (this.wornItems[11] << 5)
						+ (this.wornItems[0] << 15)
						+ ((this.colors[4] << 20) + (this.colors[0] << 25))
						+ (this.wornItems[8] << 10);
			} else {
				ObjectDefinition2 objectDefinition = ObjectDefinition
						.loadSecondaryDefinition(
								375399491 * this.transformId,
								420481314);
				return 305419896 + -853424803 * objectDefinition.definitionId;
			}
		} catch (RuntimeException e1) {
			throw HslColour.wrapError(e1, new StringBuilder().append("fa.j(").append(')').toString());
		}
	}

	/**
	 * Replaces the whole appearance and rehashes. A null wornItems gets a fresh 12-slot array
	 * holding, for each body part 0 to 6, the lowest-numbered kit that exists, lacks overrideFlag
	 * and whose sortKey matches the part plus 7 for female. Slots outside slotIndices, and parts
	 * with no matching kit, stay 0. The arrays passed in are kept by reference. Every caller here
	 * passes -1602689947 as guard; any other value with a null array returns without changing
	 * anything.
	 */
	public void setData(int[] wornItems, int[] colors, boolean female,
			int npcId, int guard) {
		try {
			if (null == wornItems) {
				if (guard != -1602689947) {
					return;
				}
				wornItems = new int[12];

				for (int i = 0; i < 7; ++i) {
					if (guard != -1602689947) {
						throw new IllegalStateException();
					}
					// Scans kit ids upward and breaks at the first match, so the default is always
					// the lowest qualifying id.
					for (int j = 0; j < -1995451735 * KitDefinition.archiveVersion; ++j) {
						if (guard != -1602689947) {
							return;
						}
						KitDefinition kitDefinition = KitDefinition.lookup(j,
								(byte) 114);
						if (null != kitDefinition) {
							if (guard != -1602689947) {
								throw new IllegalStateException();
							}
							if (!kitDefinition.overrideFlag) {
								if (guard != -1602689947) {
									throw new IllegalStateException();
								}
								if (female) {
									if (guard != -1602689947) {
										throw new IllegalStateException();
									}
								}
								if (i + (female ? 7 : 0) == -2073716283
										* kitDefinition.sortKey) {
									// The 256 offset marks the slot as holding a kit rather than
									// an item or nothing.
									wornItems[PlayerAppearance.slotIndices[i]] = 256 + j;
									break;
								}
							}
						}
					}
				}
			}

			this.wornItems = wornItems;
			this.colors = colors;
			this.female = female;
			// npcId is stored multiplied. setSex, setGender and setFemale all pass -1 here.
			this.transformId = 2064271467 * npcId;
			// Rehashing here also evicts the previous appearance's cached model whenever the hash
			// changes.
			this.computeHash(787512341);
		} catch (RuntimeException e1) {
			throw HslColour.wrapError(e1, new StringBuilder().append("fa.v(").append(')').toString());
		}
	}

	/**
	 * Returns a lit, cached model for this appearance, optionally posed by one or two LocTypes. It
	 * follows getModel's order of steps: delegate for a transform, derive the key and slot copy,
	 * look up the cache, check readiness with the cachedHash fallback, build, light and store on a
	 * miss, then pose.
	 */
	public Model2 getModelB(LocType primaryModel,
			int spotAnimationA, LocType secondaryModel,
			int spotAnimationB) {
		if (this.transformId * 375399491 != -1) {
			ObjectDefinition2 objectDefinition = ObjectDefinition
					.loadSecondaryDefinition(
							-1553338288 * this.transformId,
							2055696388);
			return objectDefinition.getModelInternal(primaryModel,
					spotAnimationA, secondaryModel, spotAnimationB, 983813759);
		} else {

			// The key starts as the appearance hash and changes only for primaryModel's slot
			// overrides.
			long key = this.hash * -8489125827713083135L;
			int[] copy = this.wornItems;
			if (null != primaryModel && (primaryModel.mapIconId * -1389946511 >= 0 || primaryModel.rotation * -1319679715 >= 0)) {
				copy = new int[12];
				int i;
				for (i = 0; i < 12; ++i) {
					copy[i] = this.wornItems[i];
				}

				if (primaryModel.mapIconId * 542515654 >= 0) {
					key += (primaryModel.mapIconId * -1389946511
							- this.wornItems[5] << 40);
					copy[5] = (primaryModel.mapIconId * -1389946511);
				}

				if (-1319679715 * primaryModel.rotation >= 0) {
					key += (-1319679715 * primaryModel.rotation
							- this.wornItems[3] << -1871645773);
					copy[3] = (primaryModel.rotation * -1348302571);
				}
			}

			Model2 model = (Model2) PlayerAppearance.cache.lookup(key);
			if (model == null) {
				boolean bad = false;

				int index;
				for (index = 0; index < 12; ++index) {
					int itemId = copy[index];
					if (itemId >= 732724548
							&& itemId < -1014602716
							&& !KitDefinition
									.lookup(itemId
											- 256,
											(byte) 113).isModelsLoaded((byte) 80)) {
						bad = true;
					}

					if (itemId >= 512
							&& !GameConstants.loadDefinition(itemId
									- 512,
									(byte) 78).isModelReady(this.female,
									-39772900)) {
						bad = true;
					}
				}

				// Unready parts fall back to the model under cachedHash; the call yields null only
				// when that is missing as well.
				if (bad) {
					if (-1L != this.cachedHash * 4914503666282638241L) {
						model = (Model2) PlayerAppearance.cache
								.lookup(this.cachedHash
										* 4914503666282638241L);
					}

					if (null == model) {
						return null;
					}
				}

				// Reached with model still null only when every part was ready; the lit result is
				// then cached and its key kept in cachedHash.
				if (model == null) {
					Model[] models = new Model[12];
					int modelCount = 0;

					for (index = 0; index < 12; ++index) {
						int itemId = copy[index];
						Model equipModel;
						if (itemId >= 1390497183
								&& itemId < 512) {
							equipModel = KitDefinition
									.lookup(itemId - 256,
											(byte) 121).getModel(-912729036);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}

						if (itemId >= 512) {
							equipModel = GameConstants.loadDefinition(itemId
									- 512,
									(byte) 6).buildModel(this.female, (byte) 62);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}
					}

					Model merged = new Model(models, modelCount);

					for (index = 0; index < 5; ++index) {
						if (this.colors[index] < PlayerAppearance.colorPalettes[index].length) {
							merged.recolor(PlayerAppearance.recolorKeys[index],
									PlayerAppearance.colorPalettes[index][this.colors[index]]);
						}

						if (this.colors[index] < AudioBackend.curveTable[index].length) {
							merged.recolor(
									Packable.shortTable[index],
									AudioBackend.curveTable[index][this.colors[index]]);
						}
					}

					model = merged.light(64, 850, -650513855, -2042540778,
							-30);
					PlayerAppearance.cache.putNode(model, key);
					this.cachedHash = key * -1786672909310560159L;
				}
			}

			if (primaryModel == null && secondaryModel == null) {
				return model;
			} else {
				Model2 result;
				if (null != primaryModel && null != secondaryModel) {
					result = primaryModel.buildCombined(model,
							spotAnimationA, secondaryModel, spotAnimationB,
							1016146699);
				} else if (primaryModel != null) {
					result = primaryModel.buildSingleModel(model,
							spotAnimationA, -1135945632);
				} else {
					result = secondaryModel.buildSingleModel(model,
							spotAnimationB, -1894524768);
				}

				return result;
			}
		}
	}

	/**
	 * Steps body part slot through the kits for the current sex and rehashes. Body part 1 is left
	 * alone for female figures, and an empty part stays empty. The do-while steps at least once,
	 * wraps at 0 and at the kit count, and stops at the first kit that exists, lacks overrideFlag
	 * and matches the part. If the current kit qualifies, at most one full round is taken, because
	 * the walk comes back to it.
	 */
	public void cycleEquipment(int slot, boolean forward) {
		if (slot != 1 || !this.female) {
			int itemId = this.wornItems[PlayerAppearance.slotIndices[slot]];
			if (itemId != 0) {
				itemId -= 256;

				KitDefinition kitDefinition;
				do {
					if (!forward) {
						if (--itemId < 0) {
							itemId = KitDefinition.archiveVersion * -1995451735 - 1;
						}
					} else {
						++itemId;
						if (itemId >= KitDefinition.archiveVersion * -1995451735) {
							itemId = 0;
						}
					}

					// lookup can return null for an id with no kit; such ids are stepped over.
					kitDefinition = KitDefinition.lookup(itemId, (byte) 115);
				} while (kitDefinition == null || kitDefinition.overrideFlag
						|| slot
								+ (this.female ? 7 : 0) != kitDefinition.sortKey
										* -2073716283);

				// Writes back with the 256 offset so the slot reads as a kit again. computeHash
				// then evicts the old outfit's cached model.
				this.wornItems[PlayerAppearance.slotIndices[slot]] = itemId + 256;
				this.computeHash(-867719592);
			}
		}
	}

	/**
	 * A third copy of the packed summary. With all colors 0 and only wornItems[1] = 256 set, it
	 * returns 256, because the kit offset is not removed.
	 */
	public int getHashCode() {
		if (-1 == this.transformId * 375399491) {
			return this.wornItems[1]
					+ (this.wornItems[11] << 5)
					+ (this.wornItems[0] << 15)
					+ ((this.colors[4] << 20) + (this.colors[0] << 25))
					+ (this.wornItems[8] << 10);
		} else {
			ObjectDefinition2 objectDefinition = ObjectDefinition
					.loadSecondaryDefinition(
							375399491 * this.transformId,
							98584181);
			return 305419896 + -853424803 * objectDefinition.definitionId;
		}
	}

	/**
	 * Wraps colors[index] one step within its palette row and rehashes. index is used directly
	 * into both colors and colorPalettes, so it must be within both.
	 */
	public void rotateColor(int index, boolean forward) {
		int val = this.colors[index];
		if (!forward) {
			if (--val < 0) {
				val = PlayerAppearance.colorPalettes[index].length - 1;
			}
		} else if (++val >= PlayerAppearance.colorPalettes[index].length) {
			val = 0;
		}

		this.colors[index] = val;
		this.computeHash(-807818258);
	}

	/**
	 * Empties the model cache shared by every instance. Stored hashes are untouched, so the next
	 * getModel call rebuilds, and the cachedHash fallback finds nothing until then.
	 */
	public static void resetCache() {
		cache.clearAll();
	}

	/**
	 * Clears all cached models, the same as resetCache.
	 */
	public static void flushCache() {
		cache.clearAll();
	}

	/**
	 * Same replacement as setData, without the guard or exception wrapping. A null wornItems is
	 * filled with the lowest matching default kit per body part; then the fields are assigned and
	 * the hash recomputed.
	 */
	public void setAppearance(int[] wornItems, int[] colors, boolean female,
			int npcId) {
		if (null == wornItems) {
			wornItems = new int[12];

			for (int i = 0; i < 7; ++i) {
				for (int j = 0; j < -1995451735 * KitDefinition.archiveVersion; ++j) {
					KitDefinition kitDefinition = KitDefinition.lookup(j,
							(byte) 117);
					// A kit qualifies only if it exists, lacks overrideFlag and its sortKey
					// matches the part offset by 7 for female; a female's part 0 therefore needs
					// sortKey 7.
					if (null != kitDefinition
							&& !kitDefinition.overrideFlag
							&& i
									+ (female ? 7 : 0) == -2073716283
									* kitDefinition.sortKey) {
						wornItems[PlayerAppearance.slotIndices[i]] = 256 + j;
						break;
					}
				}
			}
		}

		this.wornItems = wornItems;
		this.colors = colors;
		this.female = female;
		this.transformId = 2064271467 * npcId;
		this.computeHash(430417489);
	}

	/**
	 * Writes the same 13-byte layout as write: a sex byte, seven kit bytes with -1 for empty, then
	 * five color bytes.
	 */
	public void writeColors(PacketBuffer buffer) {
		buffer.putByteOne(this.female ? 1 : 0, 1122274394);

		int index;
		for (index = 0; index < 7; ++index) {
			int item = this.wornItems[PlayerAppearance.slotIndices[index]];
			if (item == 0) {
				buffer.putByteOne(-1, 1218726051);
			} else {
				buffer.putByteOne(item - 256, -387714487);
			}
		}

		for (index = 0; index < 5; ++index) {
			buffer.putByteOne(this.colors[index], 2128300598);
		}

	}

	/**
	 * A further copy of write's layout. A reader must take the sex byte first, then seven kit
	 * bytes where -1 means none, then five colors.
	 */
	public void encode(PacketBuffer buffer) {
		buffer.putByteOne(this.female ? 1 : 0, 546597031);

		int index;
		for (index = 0; index < 7; ++index) {
			int item = this.wornItems[PlayerAppearance.slotIndices[index]];
			if (item == 0) {
				buffer.putByteOne(-1, -1989786605);
			} else {
				buffer.putByteOne(item - 256, -1012175145);
			}
		}

		for (index = 0; index < 5; ++index) {
			buffer.putByteOne(this.colors[index], -1345434453);
		}

	}

	/**
	 * Steps body part slot to the next or previous qualifying kit and rehashes, with the same
	 * slot-1 and empty-slot exits as cycleEquipment. The loop runs until a kit exists, lacks
	 * overrideFlag and matches the part.
	 */
	public void cycleEquipmentWrap(int slot, boolean forward) {
		if (slot != 1 || !this.female) {
			int itemId = this.wornItems[PlayerAppearance.slotIndices[slot]];
			if (itemId != 0) {
				itemId -= 256;

				KitDefinition kitDefinition;
				do {
					if (!forward) {
						if (--itemId < 0) {
							itemId = KitDefinition.archiveVersion * 56738124 - 1;
						}
					} else if (++itemId >= KitDefinition.archiveVersion
							* 1443104226) {
						itemId = 0;
					}

					// Each stepped id is looked up in turn, and missing kits keep the loop going.
					kitDefinition = KitDefinition.lookup(itemId, (byte) 118);
				} while (kitDefinition == null || kitDefinition.overrideFlag
						|| slot
								+ (this.female ? 7 : 0) != kitDefinition.sortKey
										* -2073716283);

				this.wornItems[PlayerAppearance.slotIndices[slot]] = itemId + 256;
				this.computeHash(2107293598);
			}
		}
	}

	/**
	 * Same replacement as setAppearance: a null wornItems is filled with default kits, then
	 * wornItems, colors, female and the scaled npc id are assigned. Rehashing then evicts the old
	 * cached model if the hash changed.
	 */
	public void setDataNoClear(int[] wornItems, int[] colors, boolean female,
			int npcId) {
		if (null == wornItems) {
			wornItems = new int[12];

			for (int i = 0; i < 7; ++i) {
				for (int j = 0; j < -1995451735 * KitDefinition.archiveVersion; ++j) {
					KitDefinition kitDefinition = KitDefinition.lookup(j,
							(byte) 125);
					if (null != kitDefinition
							&& !kitDefinition.overrideFlag
							&& i
									+ (female ? 7 : 0) == -2073716283
									* kitDefinition.sortKey) {
						wornItems[PlayerAppearance.slotIndices[i]] = 256 + j;
						break;
					}
				}
			}
		}

		this.wornItems = wornItems;
		this.colors = colors;
		this.female = female;
		this.transformId = 2064271467 * npcId;
		this.computeHash(-1732484872);
	}

	/**
	 * Writes the 13-byte appearance layout, sex flag first, rethrowing RuntimeExceptions through
	 * HslColour.wrapError. A guard of -480837197 throws before the loops finish, so at most the
	 * sex byte is written with that value.
	 */
	public void writeWithLength(PacketBuffer buffer, int guard) {
		try {
			if (this.female) {
				if (guard == -480837197) {
					throw new IllegalStateException();
				}
			}
			buffer.putByteOne(this.female ? 1 : 0, 1698164362);

			for (int i = 0; i < 7; ++i) {
				if (guard == -480837197) {
					throw new IllegalStateException();
				}
				int item = this.wornItems[PlayerAppearance.slotIndices[i]];
				if (item == 0) {
					if (guard == -480837197) {
						throw new IllegalStateException();
					}
					buffer.putByteOne(-1, 1691309693);
				} else {
					buffer.putByteOne(item - 256, 1004905981);
				}
			}

			for (int i = 0; i < 5; ++i) {
				if (guard == -480837197) {
					throw new IllegalStateException();
				}
				buffer.putByteOne(this.colors[i], -2022756493);
			}
		} catch (RuntimeException e1) {
			throw HslColour.wrapError(e1, new StringBuilder().append("fa.m(").append(')').toString());
		}
	}

	/**
	 * Returns this appearance as a lit model from the shared cache, building and caching it on a
	 * miss, then poses it with up to two LocTypes. It returns null only while some part is not
	 * ready and no earlier model of this object is still cached.
	 */
	public Model2 getModel(LocType primaryModel,
			int spotAnimationA, LocType secondaryModel,
			int spotAnimationB) {
		if (this.transformId * 375399491 != -1) {
			ObjectDefinition2 objectDefinition = ObjectDefinition
					.loadSecondaryDefinition(
							375399491 * this.transformId,
							-82167723);
			return objectDefinition.getModelInternal(primaryModel,
					spotAnimationA, secondaryModel, spotAnimationB, 1249508168);
		} else {

			// The key starts as the appearance hash and changes only when primaryModel overrides a
			// slot.
			long key = this.hash * -8489125827713083135L;
			int[] copy = this.wornItems;
			// The copy is made only when primaryModel overrides slot 5 (through mapIconId) or slot
			// 3 (through rotation), so the common case reads wornItems directly without
			// allocating.
			if (null != primaryModel && (primaryModel.mapIconId * -1389946511 >= 0 || primaryModel.rotation * -1319679715 >= 0)) {
				copy = new int[12];
				int i;
				for (i = 0; i < 12; ++i) {
					copy[i] = this.wornItems[i];
				}

				// The difference between the override and the worn value is shifted into the key.
				// An override equal to what is already worn adds zero, so the key and cache entry
				// stay the same.
				if (primaryModel.mapIconId * -1389946511 >= 0) {
					key += (primaryModel.mapIconId * -1389946511
							- this.wornItems[5] << 40);
					copy[5] = (primaryModel.mapIconId * -1389946511);
				}

				if (-1319679715 * primaryModel.rotation >= 0) {
					key += (-1319679715 * primaryModel.rotation
							- this.wornItems[3] << 48);
					copy[3] = (primaryModel.rotation * -1319679715);
				}
			}

			// On a hit the stored lit model is used as is, and no definition is consulted.
			Model2 model = (Model2) PlayerAppearance.cache.lookup(key);
			if (model == null) {
				boolean bad = false;

				int index;
				// Uses buildModel's ranges: 256 to 511 are kits, 512 and up are items checked for
				// the current sex. All 12 slots are checked before deciding.
				for (index = 0; index < 12; ++index) {
					int itemId = copy[index];
					if (itemId >= 256 && itemId < 512
							&& !KitDefinition
									.lookup(itemId
											- 256,
											(byte) 124).isModelsLoaded((byte) 79)) {
						bad = true;
					}

					if (itemId >= 512
							&& !GameConstants
									.loadDefinition(itemId
											- 512,
											(byte) 18).isModelReady(this.female,
											237589829)) {
						bad = true;
					}
				}

				// The fallback is tried only when cachedHash reads back as something other than
				// -1, and it succeeds only if that entry is still in the cache.
				if (bad) {
					if (-1L != this.cachedHash * 4914503666282638241L) {
						model = (Model2) PlayerAppearance.cache
								.lookup(this.cachedHash
										* 4914503666282638241L);
					}

					if (null == model) {
						return null;
					}
				}

				// model is still null here only when every part was ready.
				if (model == null) {
					Model[] models = new Model[12];
					int modelCount = 0;

					for (index = 0; index < 12; ++index) {
						int itemId = copy[index];
						Model equipModel;
						if (itemId >= 256 && itemId < 512) {
							equipModel = KitDefinition
									.lookup(itemId - 256, (byte) 112)
									.getModel(-1896224409);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}

						if (itemId >= 512) {
							equipModel = GameConstants.loadDefinition(itemId
									- 512,
									(byte) 4).buildModel(this.female, (byte) 94);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}
					}

					// Merged from the non-null parts in slot order, then recolored per color index
					// as in buildModel.
					Model merged = new Model(models, modelCount);

					for (index = 0; index < 5; ++index) {
						if (this.colors[index] < PlayerAppearance.colorPalettes[index].length) {
							merged.recolor(PlayerAppearance.recolorKeys[index],
									PlayerAppearance.colorPalettes[index][this.colors[index]]);
						}

						if (this.colors[index] < AudioBackend.curveTable[index].length) {
							merged.recolor(
									Packable.shortTable[index],
									AudioBackend.curveTable[index][this.colors[index]]);
						}
					}

					// Lighting produces the Model2 that gets cached; the five lighting arguments
					// are fixed for this method.
					model = merged
							.light(64, 850, -30, -50, -30);
					PlayerAppearance.cache.putNode(model, key);
					// Remembering the key here lets a later call for a different, still-loading
					// outfit show this model meanwhile.
					this.cachedHash = key * -1786672909310560159L;
				}
			}

			// Both LocTypes combine their animations on the cached model, and a single one poses
			// it alone. With neither, the cached instance itself is returned.
			if (primaryModel == null && secondaryModel == null) {
				return model;
			} else {
				Model2 result;
				if (null != primaryModel && null != secondaryModel) {
					result = primaryModel.buildCombined(model,
							spotAnimationA, secondaryModel, spotAnimationB,
							1016146699);
				} else if (primaryModel != null) {
					result = primaryModel.buildSingleModel(model,
							spotAnimationA, -1591819641);
				} else {
					result = secondaryModel.buildSingleModel(model,
							spotAnimationB, -1758864799);
				}

				return result;
			}
		}
	}

	/**
	 * Returns a lit, cached model posed by up to two LocTypes. It follows getModel's order of
	 * steps: delegate for a transform, derive the key and slot copy, look up the cache, check
	 * readiness with the cachedHash fallback, build and light on a miss, then pose.
	 */
	public Model2 getModelC(LocType primaryModel,
			int spotAnimationA, LocType secondaryModel,
			int spotAnimationB) {
		if (this.transformId * 375399491 != -1) {
			ObjectDefinition2 objectDefinition = ObjectDefinition
					.loadSecondaryDefinition(
							375399491 * this.transformId,
							1320521779);
			return objectDefinition.getModelInternal(primaryModel,
					spotAnimationA, secondaryModel, spotAnimationB, 1114022627);
		} else {

			long key = this.hash * -8489125827713083135L;
			int[] copy = this.wornItems;
			if (null != primaryModel && (primaryModel.mapIconId * -1389946511 >= 0 || primaryModel.rotation * -1877151417 >= 0)) {
				copy = new int[12];
				int i;
				for (i = 0; i < 12; ++i) {
					copy[i] = this.wornItems[i];
				}

				if (primaryModel.mapIconId * -1389946511 >= 0) {
					key += (primaryModel.mapIconId * -1389946511
							- this.wornItems[5] << 40);
					copy[5] = (primaryModel.mapIconId * 288184375);
				}

				if (-1319679715 * primaryModel.rotation >= 0) {
					key += (1648201451 * primaryModel.rotation
							- this.wornItems[3] << 48);
					copy[3] = (primaryModel.rotation * -1319679715);
				}
			}

			Model2 model = (Model2) PlayerAppearance.cache.lookup(key);
			if (model == null) {
				boolean bad = false;

				int index;
				for (index = 0; index < 12; ++index) {
					int itemId = copy[index];
					if (itemId >= 256
							&& itemId < 725464461
							&& !KitDefinition
									.lookup(itemId
											- 256,
											(byte) 126).isModelsLoaded((byte) 124)) {
						bad = true;
					}

					if (itemId >= 512
							&& !GameConstants.loadDefinition(itemId
									- -708523941, (byte) -50).isModelReady(
									this.female, -1540899576)) {
						bad = true;
					}
				}

				// A missing part only yields null when the previous model is also gone from the
				// cache.
				if (bad) {
					if (-1L != this.cachedHash * 4914503666282638241L) {
						model = (Model2) PlayerAppearance.cache
								.lookup(this.cachedHash
										* 4914503666282638241L);
					}

					if (null == model) {
						return null;
					}
				}

				if (model == null) {
					Model[] models = new Model[12];
					int modelCount = 0;

					for (index = 0; index < 12; ++index) {
						int itemId = copy[index];
						Model equipModel;
						if (itemId >= 256
								&& itemId < 512) {
							equipModel = KitDefinition
									.lookup(itemId - -1491577011, (byte) 115)
									.getModel(-939588886);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}

						if (itemId >= 512) {
							equipModel = GameConstants.loadDefinition(
									itemId - 1439068344, (byte) -97)
									.buildModel(this.female, (byte) 31);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}
					}

					Model merged = new Model(models, modelCount);

					for (index = 0; index < 5; ++index) {
						if (this.colors[index] < PlayerAppearance.colorPalettes[index].length) {
							merged.recolor(PlayerAppearance.recolorKeys[index],
									PlayerAppearance.colorPalettes[index][this.colors[index]]);
						}

						if (this.colors[index] < AudioBackend.curveTable[index].length) {
							merged.recolor(
									Packable.shortTable[index],
									AudioBackend.curveTable[index][this.colors[index]]);
						}
					}

					model = merged
							.light(-1709675630, 850, -334715279, -515912682,
									-30);
					// The entry is stored under the key derived above, including any slot-override
					// difference.
					PlayerAppearance.cache.putNode(model, key);
					this.cachedHash = key * -1786672909310560159L;
				}
			}

			if (primaryModel == null && secondaryModel == null) {
				return model;
			} else {
				Model2 result;
				if (null != primaryModel && null != secondaryModel) {
					result = primaryModel.buildCombined(model,
							spotAnimationA, secondaryModel, spotAnimationB,
							1016146699);
				} else if (primaryModel != null) {
					result = primaryModel.buildSingleModel(model,
							spotAnimationA, -1138574742);
				} else {
					result = secondaryModel.buildSingleModel(model,
							spotAnimationB, -1725912269);
				}

				return result;
			}
		}
	}

	/**
	 * Lit, cached, optionally posed model for this appearance, built like getModel with the same
	 * ranges, key shifts and lighting arguments. It returns null only while parts are loading and
	 * no earlier model of this object is cached.
	 */
	public Model2 getModelD(LocType primaryModel,
			int spotAnimationA, LocType secondaryModel,
			int spotAnimationB) {
		if (this.transformId * 375399491 != -1) {
			ObjectDefinition2 objectDefinition = ObjectDefinition
					.loadSecondaryDefinition(
							375399491 * this.transformId,
							1586644461);
			return objectDefinition.getModelInternal(primaryModel,
					spotAnimationA, secondaryModel, spotAnimationB, 1821369280);
		} else {

			long key = this.hash * -8489125827713083135L;
			int[] copy = this.wornItems;
			if (null != primaryModel && (primaryModel.mapIconId * -1389946511 >= 0 || primaryModel.rotation * -1319679715 >= 0)) {
				copy = new int[12];
				int i;
				for (i = 0; i < 12; ++i) {
					copy[i] = this.wornItems[i];
				}

				if (primaryModel.mapIconId * -1389946511 >= 0) {
					key += (primaryModel.mapIconId * -1389946511
							- this.wornItems[5] << 40);
					copy[5] = (primaryModel.mapIconId * -1389946511);
				}

				if (-1319679715 * primaryModel.rotation >= 0) {
					key += (-1319679715 * primaryModel.rotation
							- this.wornItems[3] << 48);
					copy[3] = (primaryModel.rotation * -1319679715);
				}
			}

			Model2 model = (Model2) PlayerAppearance.cache.lookup(key);
			if (model == null) {
				boolean bad = false;

				int index;
				for (index = 0; index < 12; ++index) {
					int itemId = copy[index];
					if (itemId >= 256 && itemId < 512
							&& !KitDefinition
									.lookup(itemId
											- 256,
											(byte) 123).isModelsLoaded((byte) 125)) {
						bad = true;
					}

					if (itemId >= 512
							&& !GameConstants
									.loadDefinition(itemId
											- 512,
											(byte) -73).isModelReady(this.female,
											-921718149)) {
						bad = true;
					}
				}

				// Unready parts fall back to the model under cachedHash; null comes back only when
				// that entry is absent too.
				if (bad) {
					if (-1L != this.cachedHash * 4914503666282638241L) {
						model = (Model2) PlayerAppearance.cache
								.lookup(this.cachedHash
										* 4914503666282638241L);
					}

					if (null == model) {
						return null;
					}
				}

				if (model == null) {
					Model[] models = new Model[12];
					int modelCount = 0;

					for (index = 0; index < 12; ++index) {
						int itemId = copy[index];
						Model equipModel;
						if (itemId >= 256 && itemId < 512) {
							equipModel = KitDefinition
									.lookup(itemId - 256, (byte) 120)
									.getModel(-1859744304);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}

						if (itemId >= 512) {
							equipModel = GameConstants.loadDefinition(itemId
									- 512,
									(byte) -38).buildModel(this.female, (byte) 108);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}
					}

					Model merged = new Model(models, modelCount);

					for (index = 0; index < 5; ++index) {
						if (this.colors[index] < PlayerAppearance.colorPalettes[index].length) {
							merged.recolor(PlayerAppearance.recolorKeys[index],
									PlayerAppearance.colorPalettes[index][this.colors[index]]);
						}

						if (this.colors[index] < AudioBackend.curveTable[index].length) {
							merged.recolor(
									Packable.shortTable[index],
									AudioBackend.curveTable[index][this.colors[index]]);
						}
					}

					model = merged.light(64, 850, -30, -50, -30);
					PlayerAppearance.cache.putNode(model, key);
					this.cachedHash = key * -1786672909310560159L;
				}
			}

			if (primaryModel == null && secondaryModel == null) {
				return model;
			} else {
				Model2 result;
				if (null != primaryModel && null != secondaryModel) {
					result = primaryModel.buildCombined(model,
							spotAnimationA, secondaryModel, spotAnimationB,
							1016146699);
				} else if (primaryModel != null) {
					result = primaryModel.buildSingleModel(model,
							spotAnimationA, -792551400);
				} else {
					result = secondaryModel.buildSingleModel(model,
							spotAnimationB, -948955324);
				}

				return result;
			}
		}
	}

	/**
	 * Another copy of getModel, with the same key derivation, readiness ranges, fallback, lighting
	 * and posing.
	 */
	public Model2 getModelE(LocType primaryModel,
			int spotAnimationA, LocType secondaryModel,
			int spotAnimationB) {
		if (this.transformId * 375399491 != -1) {
			ObjectDefinition2 objectDefinition = ObjectDefinition
					.loadSecondaryDefinition(
							375399491 * this.transformId,
							-463361860);
			return objectDefinition.getModelInternal(primaryModel,
					spotAnimationA, secondaryModel, spotAnimationB, 2114415137);
		} else {

			long key = this.hash * -8489125827713083135L;
			int[] copy = this.wornItems;
			if (null != primaryModel && (primaryModel.mapIconId * -1389946511 >= 0 || primaryModel.rotation * -1319679715 >= 0)) {
				copy = new int[12];
				int i;
				for (i = 0; i < 12; ++i) {
					copy[i] = this.wornItems[i];
				}

				if (primaryModel.mapIconId * -1389946511 >= 0) {
					key += (primaryModel.mapIconId * -1389946511
							- this.wornItems[5] << 40);
					copy[5] = (primaryModel.mapIconId * -1389946511);
				}

				if (-1319679715 * primaryModel.rotation >= 0) {
					key += (-1319679715 * primaryModel.rotation
							- this.wornItems[3] << 48);
					copy[3] = (primaryModel.rotation * -1319679715);
				}
			}

			// The key includes any primaryModel slot override, so posed variants that swap slots 3
			// or 5 are cached separately from the plain outfit.
			Model2 model = (Model2) PlayerAppearance.cache.lookup(key);
			if (model == null) {
				boolean bad = false;

				int index;
				for (index = 0; index < 12; ++index) {
					int itemId = copy[index];
					if (itemId >= 256
							&& itemId < 512
							&& !KitDefinition
									.lookup(itemId
											- 256,
											(byte) 117).isModelsLoaded((byte) 83)) {
						bad = true;
					}

					if (itemId >= 512
							&& !GameConstants
									.loadDefinition(itemId
											- 512,
											(byte) 78).isModelReady(this.female,
											234502315)) {
						bad = true;
					}
				}

				if (bad) {
					if (-1L != this.cachedHash * 4914503666282638241L) {
						model = (Model2) PlayerAppearance.cache
								.lookup(this.cachedHash
										* 4914503666282638241L);
					}

					if (null == model) {
						return null;
					}
				}

				if (model == null) {
					Model[] models = new Model[12];
					int modelCount = 0;

					for (index = 0; index < 12; ++index) {
						int itemId = copy[index];
						Model equipModel;
						if (itemId >= 256
								&& itemId < 512) {
							equipModel = KitDefinition
									.lookup(itemId
											- 256,
											(byte) 112).getModel(-1507272060);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}

						if (itemId >= 512) {
							equipModel = GameConstants.loadDefinition(itemId
									- 512,
									(byte) 7).buildModel(this.female, (byte) 108);
							if (equipModel != null) {
								models[modelCount++] = equipModel;
							}
						}
					}

					Model merged = new Model(models, modelCount);

					for (index = 0; index < 5; ++index) {
						if (this.colors[index] < PlayerAppearance.colorPalettes[index].length) {
							merged.recolor(PlayerAppearance.recolorKeys[index],
									PlayerAppearance.colorPalettes[index][this.colors[index]]);
						}

						if (this.colors[index] < AudioBackend.curveTable[index].length) {
							merged.recolor(
									Packable.shortTable[index],
									AudioBackend.curveTable[index][this.colors[index]]);
						}
					}

					model = merged.light(64, 850, -30, -50, -30);
					PlayerAppearance.cache.putNode(model, key);
					this.cachedHash = key * -1786672909310560159L;
				}
			}

			if (primaryModel == null && secondaryModel == null) {
				return model;
			} else {
				Model2 result;
				if (null != primaryModel && null != secondaryModel) {
					result = primaryModel.buildCombined(model,
							spotAnimationA, secondaryModel, spotAnimationB,
							1016146699);
				} else if (primaryModel != null) {
					result = primaryModel.buildSingleModel(model,
							spotAnimationA, -1727883536);
				} else {
					result = secondaryModel.buildSingleModel(model,
							spotAnimationB, -415859687);
				}

				return result;
			}
		}
	}

	/**
	 * Same stepping as cycleEquipment with the same kit-count bound. It wraps at both ends, skips
	 * missing kits, overrideFlag kits and those whose sortKey does not match the part plus 7 for
	 * female, then stores the kit with its 256 offset and rehashes.
	 */
	public void cycleEquipmentFast(int slot, boolean forward) {
		if (slot != 1 || !this.female) {
			int itemId = this.wornItems[PlayerAppearance.slotIndices[slot]];
			if (itemId != 0) {
				itemId -= 256;

				KitDefinition kitDefinition;
				do {
					if (!forward) {
						if (--itemId < 0) {
							itemId = KitDefinition.archiveVersion * -1995451735 - 1;
						}
					} else {
						++itemId;
						if (itemId >= KitDefinition.archiveVersion * -1995451735) {
							itemId = 0;
						}
					}

					kitDefinition = KitDefinition.lookup(itemId, (byte) 126);
				} while (kitDefinition == null || kitDefinition.overrideFlag
						|| slot
								+ (this.female ? 7 : 0) != kitDefinition.sortKey
										* -2073716283);

				this.wornItems[PlayerAppearance.slotIndices[slot]] = itemId + 256;
				this.computeHash(-1831714485);
			}
		}
	}

	/**
	 * On a change of sex, replaces all worn items with the new sex's defaults through setData,
	 * passing -1 as the npc id. Colors are kept, and nothing happens when the sex is unchanged.
	 */
	public void setGender(boolean female) {
		if (this.female != female) {
			this.setData(null, this.colors, female, -1, -1602689947);
		}

	}

	/**
	 * Same lookup, build and posing as getModel, with RuntimeExceptions rethrown through
	 * HslColour.wrapError. Every path reaches a guard test that throws when guard is 0 or more, so
	 * callers must pass a negative value to get a model.
	 */
	public Model2 getModelSafe(LocType primaryModel,
			int spotAnimationA, LocType secondaryModel,
			int spotAnimationB, byte guard) {
		try {
			if (this.transformId * 375399491 != -1) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				ObjectDefinition2 objectDefinition = ObjectDefinition
						.loadSecondaryDefinition(
								375399491 * this.transformId,
								-412840386);
				return objectDefinition.getModelInternal(primaryModel,
						spotAnimationA, secondaryModel, spotAnimationB, 1903637587);
			}

			long key = this.hash * -8489125827713083135L;
			int[] copy = this.wornItems;
			// The labelled block skips the copy when primaryModel is null or overrides neither
			// slot 5 nor slot 3.
			copyBlock: {
				if (null != primaryModel) {
					if (primaryModel.mapIconId * -1389946511 < 0) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						if (primaryModel.rotation * -1319679715 < 0) {
							break copyBlock;
						}
						if (guard >= 0) {
							throw new IllegalStateException();
						}
					}

					copy = new int[12];
					int i;
					for (i = 0; i < 12; ++i) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						copy[i] = this.wornItems[i];
					}

					if (primaryModel.mapIconId * -1389946511 >= 0) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						key += (primaryModel.mapIconId * -1389946511
								- this.wornItems[5] << 40);
						copy[5] = (primaryModel.mapIconId * -1389946511);
					}

					if (-1319679715 * primaryModel.rotation >= 0) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						key += (-1319679715 * primaryModel.rotation
								- this.wornItems[3] << 48);
						copy[3] = (primaryModel.rotation * -1319679715);
					}
				}
			}

			Model2 model = (Model2) PlayerAppearance.cache.lookup(key);
			if (model == null) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				boolean bad = false;

				int index;
				for (index = 0; index < 12; ++index) {
					int itemId = copy[index];
					if (itemId >= 256 && itemId < 512) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						if (!KitDefinition.lookup(itemId - 256, (byte) 125)
								.isModelsLoaded((byte) 98)) {
							if (guard >= 0) {
								throw new IllegalStateException();
							}
							bad = true;
						}
					}

					if (itemId >= 512) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						if (!GameConstants.loadDefinition(itemId - 512, (byte) -25)
								.isModelReady(this.female, 261326157)) {
							if (guard >= 0) {
								throw new IllegalStateException();
							}
							bad = true;
						}
					}
				}

				// Same fallback as getModel: the model this object built last, if still cached,
				// stands in while parts load.
				if (bad) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					if (-1L != this.cachedHash * 4914503666282638241L) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						model = (Model2) PlayerAppearance.cache
								.lookup(this.cachedHash
										* 4914503666282638241L);
					}

					if (null == model) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						return null;
					}
				}

				if (model == null) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					Model[] models = new Model[12];
					int modelCount = 0;

					for (index = 0; index < 12; ++index) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						int itemId = copy[index];
						Model equipModel;
						if (itemId >= 256 && itemId < 512) {
							equipModel = KitDefinition
									.lookup(itemId - 256, (byte) 119)
									.getModel(-1195668701);
							if (equipModel != null) {
								if (guard >= 0) {
									throw new IllegalStateException();
								}
								models[modelCount++] = equipModel;
							}
						}

						if (itemId >= 512) {
							equipModel = GameConstants.loadDefinition(itemId
									- 512,
									(byte) 15).buildModel(this.female, (byte) 50);
							if (equipModel != null) {
								if (guard >= 0) {
									throw new IllegalStateException();
								}
								models[modelCount++] = equipModel;
							}
						}
					}

					Model merged = new Model(models, modelCount);

					for (index = 0; index < 5; ++index) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						if (this.colors[index] < PlayerAppearance.colorPalettes[index].length) {
							if (guard >= 0) {
								throw new IllegalStateException();
							}
							merged.recolor(PlayerAppearance.recolorKeys[index],
									PlayerAppearance.colorPalettes[index][this.colors[index]]);
						}

						if (this.colors[index] < AudioBackend.curveTable[index].length) {
							if (guard >= 0) {
								throw new IllegalStateException();
							}
							merged.recolor(
									Packable.shortTable[index],
									AudioBackend.curveTable[index][this.colors[index]]);
						}
					}

					model = merged.light(64, 850, -30, -50, -30);
					PlayerAppearance.cache.putNode(model, key);
					this.cachedHash = key * -1786672909310560159L;
				}
			}

			// With neither LocType, the cached model is returned unposed.
			if (primaryModel == null) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				if (secondaryModel == null) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					return model;
				}
			}

			Model2 result;
			if (null != primaryModel && null != secondaryModel) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				result = primaryModel.buildCombined(model,
						spotAnimationA, secondaryModel, spotAnimationB,
						1016146699);
			} else if (primaryModel != null) {
				result = primaryModel.buildSingleModel(model,
						spotAnimationA, -133916413);
			} else {
				result = secondaryModel.buildSingleModel(model,
						spotAnimationB, -1477895069);
			}

			return result;
		} catch (RuntimeException e1) {
			throw HslColour.wrapError(e1, new StringBuilder().append("fa.x(").append(')').toString());
		}
	}

	/**
	 * A third way to empty the shared model cache; every instance rebuilds on its next getModel
	 * call.
	 */
	public static void clearCache() {
		cache.clearAll();
	}

	/**
	 * Wraps colors[index] one step within its palette row and rehashes; with a 5-entry row, 4
	 * forward becomes 0. Any guard other than 0 throws on the backward path and on a forward wrap,
	 * rethrown through HslColour.wrapError.
	 */
	public void cycleColor(int index, boolean forward, byte guard) {
		try {
			int val = this.colors[index];
			if (!forward) {
				if (guard != 0) {
					throw new IllegalStateException();
				}
				if (--val < 0) {
					if (guard != 0) {
						throw new IllegalStateException();
					}
					val = PlayerAppearance.colorPalettes[index].length - 1;
				}
			} else {
				++val;
				if (val >= PlayerAppearance.colorPalettes[index].length) {
					if (guard != 0) {
						throw new IllegalStateException();
					}
					val = 0;
				}
			}

			this.colors[index] = val;
			this.computeHash(1761178741);
		} catch (RuntimeException e1) {
			throw HslColour.wrapError(e1, new StringBuilder().append("fa.b(").append(')').toString());
		}
	}

	/**
	 * When the sex changes, replaces the worn items with the new sex's defaults through setData
	 * and keeps the colors. guard is never read, and exceptions from the rebuild are rethrown
	 * through HslColour.wrapError.
	 */
	public void setFemale(boolean female, int guard) {
		try {
			if (this.female != female) {
				this.setData(null, this.colors, female, -1, -1602689947);
			}
		} catch (RuntimeException e1) {
			throw HslColour.wrapError(e1, new StringBuilder().append("fa.i(").append(')').toString());
		}
	}

    static int[] tempIndices;
    static int[] scratchSlots;
}
