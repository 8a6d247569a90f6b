/**
 * Holds an archive of groups, each a packed block that splits into numbered files, and serves
 * those files as byte arrays. One of the decodeIndex methods must run first: it parses a packed
 * index, sizes every per-group array by the highest group id, and records file ids, CRCs, versions
 * and optional name hashes. File reads follow one chain: a filled slot in fileData is used
 * directly; otherwise decodeGroup unpacks the group's raw bytes from groupData, deciphering them
 * first when a key with a non-zero word is given; if those bytes are missing, requestGroup is
 * called once and decoding is retried. Name-based lookups lower-case the name, hash it with
 * Frame2.hash and resolve it through IndexTable. The two constructor flags decide whether raw
 * group bytes are dropped after decoding and whether file slots are emptied after a read. The
 * static unpackBlock methods undo the block container, and renderTile, which uses no instance
 * state, places one map object into a LocationBuffer and a CollisionMap.
 */
public abstract class ArchiveStore {

	/**
	 * Per-group value from the index, stored at the group's id. Like every array indexed by group
	 * id, it has the highest id + 1 entries, so ids absent from the index keep zero slots.
	 */
	int[] versions;

	/**
	 * Group ids in index order, rebuilt as a running sum of the deltas stored in the index.
	 */
	int[] groupIds;

	/**
	 * Raw packed bytes of each group, by group id; null means not yet present. Each availability
	 * check and file read treats null as a miss, calls requestGroup, and then reads the slot
	 * again.
	 */
	Object[] groupData;

	/**
	 * Number of files each group lists, by group id. decodeGroup uses it to choose between the
	 * single-file layout and the chunked layout.
	 */
	int[] fileCounts;

	/**
	 * CRC per group from the index. In this class it is read only into the diagnostic text built
	 * when a group fails to unpack.
	 */
	int[] crcs;

	/**
	 * Stored as the count read from the index times -1118281841. Every use in this class
	 * multiplies it by -2063605905 to get the groupIds length and the loop bounds.
	 */
	int groupCount;

	/**
	 * Static, so all instances share it. The unpackBlock methods use it for any compression type
	 * other than 0 and 1.
	 */
	static GzipDecompressor decompressor = new GzipDecompressor();

	/**
	 * File ids of each group in index order. A file's position in this array is its position in
	 * the group's chunk table, and its value is its slot in fileData.
	 */
	int[][] fileIds;

	static int sequence;

	/**
	 * Per-group tables from file name hash to file id. The decode methods here create them only
	 * when the index's name flag is non-zero.
	 */
	IndexTable[] fileIndexes;

	/**
	 * Derived from the CRC-32 of the whole packed index, taken before unpacking, times a constant.
	 */
	public int revision;

	/**
	 * Decoded files per group. Each inner array is indexed by file id and sized to the highest id
	 * + 1, so ids the group does not list are slots that never fill. A null entry means the group
	 * is not in the index.
	 */
	Object[][] fileData;

	/**
	 * Name hash per file, indexed by group id and then file id, in the same shape as fileData.
	 */
	int[][] fileKeys;

	/**
	 * When true, loadFile and the fetch methods empty a file's slot after converting it, and
	 * decodeGroup stores plain byte arrays instead of wrapped ones. getFileRaw and getFileAuto
	 * never empty slots.
	 */
	boolean discardFilesOnRead;

	/**
	 * When true, decodeGroup drops a group's raw bytes once they unpack. Decoding that group again
	 * then needs requestGroup to supply the bytes anew.
	 */
	boolean discardGroupsOnLoad;

	static Sprite2[] sharedCaches;

	/**
	 * Size limit used by the unpackBlock methods. While it is 0, each of them accepts any
	 * non-negative length.
	 */
	static int maxSize = 0;

	static int[] sharedTable;

	/**
	 * Table from group name hash to group id. The decode methods build it only when the name flag
	 * is set, and every name-based method reads it.
	 */
	volatile IndexTable groupIndex;

	public static final int CODE_65 = 65;

	public static final int CODE_235 = 235;

	public static final int CODE_229 = 229;

	/**
	 * Name hash per group, by group id; groupIndex is built from it.
	 */
	int[] groupKeys;

	/**
	 * Answers whether the group's raw bytes are present, asking requestGroup for them once on a
	 * miss; it does not decode. No range check is made, so an id outside groupData throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean isGroupLoaded(int var1) {
		if (groupData[var1] != null) {
			return true;
		} else {
			this.requestGroup(var1, -400929567);
			return this.groupData[var1] != null;
		}
	}

	/**
	 * Parses a packed index and rebuilds every per-group array from it, replacing all earlier
	 * state. The second argument must be below -153408701; otherwise the first guard it reaches
	 * throws, and that exception leaves wrapped like any other.
	 */
	void decodeIndex(byte[] var1, int var2) {
		try {
			// The revision comes from the packed bytes, so any change to the stored block changes
			// it, even one that unpacks to the same content.
			this.revision = PacketBuffer.crc32(var1, 0, var1.length, 1644758272) * -1490494927;
			PacketBuffer var4 = new PacketBuffer(unpackBlockD(var1));
			// Format byte: only 5, 6 and 7 are accepted. Format 7 switches the group count and the
			// id deltas from unsigned shorts to readSmartSigned values.
			int var5 = var4.readUnsignedByte(1235990716);
			if (var5 >= 5) {
				if (var2 >= -153408701) {
					throw new IllegalStateException();
				}
				if (var5 <= 7) {
					if (var5 >= 6) {
						if (var2 >= -153408701) {
							throw new IllegalStateException();
						}
						// Formats 6 and above carry one extra int here. It is read and discarded
						// so that the following fields line up.
						var4.readIntChecked((byte) -86);
					}
					// Name flag: when non-zero, the index carries name hashes for groups and
					// files, and the name lookups become usable.
					int var7 = var4.readUnsignedByte(-246235036);
					int var8;
					if (var5 >= 7) {
						this.groupCount = var4.readSmartSigned((byte) 1) * -1118281841;
					} else {
						this.groupCount = var4.readUnsignedShort((byte) 0) * -1118281841;
					}
					int var9 = 0;
					int var10 = -1;
					// groupIds gets one entry per group in the index, while the arrays allocated
					// below are sized by the highest id.
					this.groupIds = new int[this.groupCount * -2063605905];
					if (var5 >= 7) {
						if (var2 >= -153408701) {
							throw new IllegalStateException();
						}
						for (var8 = 0; var8 < this.groupCount * -2063605905; ++var8) {
							if (var2 >= -153408701) {
								throw new IllegalStateException();
							}
							// Ids are delta-coded: deltas 0, 2 and 3 give ids 0, 2 and 5, and
							// var10 ends at 5.
							this.groupIds[var8] = var9 += var4.readSmartSigned((byte) 1);
							if (this.groupIds[var8] > var10) {
								if (var2 >= -153408701) {
									throw new IllegalStateException();
								}
								var10 = this.groupIds[var8];
							}
						}
					} else {
						for (var8 = 0; var8 < -2063605905 * this.groupCount; ++var8) {
							this.groupIds[var8] = var9 += var4.readUnsignedShort((byte) 0);
							if (this.groupIds[var8] > var10) {
								var10 = this.groupIds[var8];
							}
						}
					}
					// Arrays indexed by group id get var10 + 1 entries; with ids 0, 2 and 5 that
					// is 6, leaving slots 1, 3 and 4 empty. An index with no groups leaves var10
					// at -1, so every array is empty.
					this.crcs = new int[var10 + 1];
					this.versions = new int[var10 + 1];
					this.fileCounts = new int[var10 + 1];
					this.fileIds = new int[var10 + 1][];
					this.groupData = new Object[var10 + 1];
					this.fileData = new Object[var10 + 1][];
					// The sections below share one buffer and must be read in this exact order,
					// each looping over groups in index order: name hashes, CRCs, versions, file
					// counts, file ids, then file name hashes.
					if (0 != var7) {
						if (var2 >= -153408701) {
							throw new IllegalStateException();
						}
						this.groupKeys = new int[var10 + 1];
						for (var8 = 0; var8 < -2063605905 * this.groupCount; ++var8) {
							if (var2 >= -153408701) {
								throw new IllegalStateException();
							}
							this.groupKeys[this.groupIds[var8]] = var4.readIntChecked((byte) -20);
						}
						this.groupIndex = new IndexTable(this.groupKeys);
					}
					for (var8 = 0; var8 < -2063605905 * this.groupCount; ++var8) {
						if (var2 >= -153408701) {
							throw new IllegalStateException();
						}
						this.crcs[this.groupIds[var8]] = var4.readIntChecked((byte) -39);
					}
					for (var8 = 0; var8 < -2063605905 * this.groupCount; ++var8) {
						if (var2 >= -153408701) {
							throw new IllegalStateException();
						}
						this.versions[this.groupIds[var8]] = var4.readIntChecked((byte) -9);
					}
					for (var8 = 0; var8 < -2063605905 * this.groupCount; ++var8) {
						// File counts are unsigned shorts in every accepted format.
						this.fileCounts[this.groupIds[var8]] = var4.readUnsignedShort((byte) 0);
					}
					if (var5 >= 7) {
						if (var2 >= -153408701) {
							throw new IllegalStateException();
						}
						for (var8 = 0; var8 < this.groupCount * -2063605905; ++var8) {
							if (var2 >= -153408701) {
								throw new IllegalStateException();
							}
							int var11 = this.groupIds[var8];
							int var12 = this.fileCounts[var11];
							// File ids restart from 0 for each group and are delta-coded like the
							// group ids.
							int var13 = 0;
							int var14 = -1;
							this.fileIds[var11] = new int[var12];
							for (int var15 = 0; var15 < var12; ++var15) {
								int var16 = (this.fileIds[var11][var15] = var13 += var4.readSmartSigned((byte) 1));
								if (var16 > var14) {
									var14 = var16;
								}
							}
							// The slot array spans up to the highest file id. A group listing no
							// files leaves var14 at -1 and gets an empty array.
							this.fileData[var11] = new Object[var14 + 1];
						}
					} else {
						for (var8 = 0; var8 < -2063605905 * this.groupCount; ++var8) {
							if (var2 >= -153408701) {
								throw new IllegalStateException();
							}
							int var17 = this.groupIds[var8];
							int var18 = this.fileCounts[var17];
							int var19 = 0;
							int var20 = -1;
							this.fileIds[var17] = new int[var18];
							for (int var21 = 0; var21 < var18; ++var21) {
								int var22 = (this.fileIds[var17][var21] = var19 += var4.readUnsignedShort((byte) 0));
								if (var22 > var20) {
									if (var2 >= -153408701) {
										throw new IllegalStateException();
									}
									var20 = var22;
								}
							}
							this.fileData[var17] = new Object[var20 + 1];
						}
					}
					if (0 != var7) {
						if (var2 >= -153408701) {
							throw new IllegalStateException();
						}
						// File name hashes arrive per group in fileIds order and are stored at the
						// file id, so fileKeys has the same shape as fileData.
						this.fileKeys = new int[var10 + 1][];
						this.fileIndexes = new IndexTable[var10 + 1];
						for (var8 = 0; var8 < this.groupCount * -2063605905; ++var8) {
							if (var2 >= -153408701) {
								throw new IllegalStateException();
							}
							int var23 = this.groupIds[var8];
							int var24 = this.fileCounts[var23];
							this.fileKeys[var23] = new int[this.fileData[var23].length];
							for (int var25 = 0; var25 < var24; ++var25) {
								if (var2 >= -153408701) {
									throw new IllegalStateException();
								}
								this.fileKeys[var23][this.fileIds[var23][var25]] =
										var4.readIntChecked((byte) -17);
							}
							this.fileIndexes[var23] = new IndexTable(this.fileKeys[var23]);
						}
					}
					return;
				}
				if (var2 >= -153408701) {
					throw new IllegalStateException();
				}
			}
			// Reached for format bytes below 5 or above 7.
			throw new RuntimeException("");
		} catch (RuntimeException var26) {
			// Each RuntimeException, including the guards' IllegalStateException, leaves as the
			// result of HslColour.wrapError with a fixed label.
			throw HslColour.wrapError(var26,
					"el.v(" + ')');
		}
	}

	/**
	 * Target of the name-based refresh methods, which call it only when the name resolves to a
	 * non-negative group id. Its body here does nothing.
	 */
	void refreshGroup(int var1, int var2) {
		try {

		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.c(" + ')');
		}
	}

	/**
	 * Reads a file by group id and file id with no key. The third argument is ignored, and the
	 * fixed value loadFile requires is passed in its place.
	 */
	public byte[] getFile(int var1, int var2, int var3) {
		try {
			return this.loadFile(var1, var2, null, 1530616491);
		} catch (RuntimeException var5) {
			throw HslColour.wrapError(var5,
					"el.b(" + ')');
		}
	}

	/**
	 * Returns a file's bytes or null. A group id out of range, a group missing from the index, or
	 * a file id outside its slot array gives null with no side effects. For an empty slot it first
	 * tries decodeGroup on the current raw bytes, then calls requestGroup and tries once more;
	 * null means the group still could not be decoded. The fourth argument must be 1530616491, and
	 * the third is the optional key passed on to decodeGroup.
	 */
	public byte[] loadFile(int var1, int var2, int[] var3, int var4) {
		try {
			if (var1 < 0 || var1 >= this.fileData.length) {
				return null;
			}
			if (var4 != 1530616491) {
				throw new IllegalStateException();
			}
			if (null == this.fileData[var1]) {
				return null;
			}
			if (var4 != 1530616491) {
				throw new IllegalStateException();
			}
			if (var2 < 0) {
				return null;
			}
			if (var4 != 1530616491) {
				throw new IllegalStateException();
			}
			if (var2 >= this.fileData[var1].length) {
				if (var4 != 1530616491) {
					throw new IllegalStateException();
				}
				return null;
			}
			// Only the requested slot is checked here; decodeGroup itself returns at once when
			// every listed file is already filled.
			if (null == this.fileData[var1][var2]) {
				if (var4 != 1530616491) {
					throw new IllegalStateException();
				}
				if (!this.decodeGroup(var1, var3, (short) -6243)) {
					this.requestGroup(var1, 1502972867);
					if (!this.decodeGroup(var1, var3, (short) -12725)) {
						if (var4 != 1530616491) {
							throw new IllegalStateException();
						}
						return null;
					}
				}
			}
			byte[] var5 = Packable.toBytes(this.fileData[var1][var2], false);
			// Emptying the slot makes the next read decode the group again. That needs groupData
			// to still hold the bytes, or requestGroup to supply them.
			if (this.discardFilesOnRead) {
				if (var4 != 1530616491) {
					throw new IllegalStateException();
				}
				this.fileData[var1][var2] = null;
			}
			return var5;
		} catch (RuntimeException var6) {
			throw HslColour.wrapError(var6,
					"el.i(" + ')');
		}
	}

	/**
	 * Reports whether a file can be read without fetching: true when its slot is filled or the
	 * group's raw bytes are present, after one requestGroup call on a miss. It never decodes, so
	 * true does not promise that decoding will succeed. A negative group id returns false before
	 * any guard runs; on the other paths the third argument must be 1427513028.
	 */
	public boolean hasFile(int var1, int var2, int var3) {
		try {
			if (var1 >= 0) {
				if (var3 != 1427513028) {
					throw new IllegalStateException();
				}
				if (var1 < this.fileData.length) {
					if (var3 != 1427513028) {
						throw new IllegalStateException();
					}
					if (this.fileData[var1] != null) {
						if (var3 != 1427513028) {
							throw new IllegalStateException();
						}
						if (var2 >= 0) {
							if (var3 != 1427513028) {
								throw new IllegalStateException();
							}
							if (var2 < this.fileData[var1].length) {
								if (this.fileData[var1][var2] != null) {
									if (var3 != 1427513028) {
										throw new IllegalStateException();
									}
									return true;
								} else if (this.groupData[var1] != null) {
									return true;
								} else {
									this.requestGroup(var1, 1603883420);
									if (null != this.groupData[var1]) {
										if (var3 != 1427513028) {
											throw new IllegalStateException();
										}
										return true;
									} else {
										return false;
									}
								}
							}
							if (var3 != 1427513028) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}
			return false;
		} catch (RuntimeException var5) {
			throw HslColour.wrapError(var5,
					"el.m(" + ')');
		}
	}

	/**
	 * Gives the same answer as isGroupLoaded. When the group is already present, the second
	 * argument must be below -1082119627, or the call throws.
	 */
	public boolean checkGroupLoaded(int var1, int var2) {
		try {
			if (this.groupData[var1] != null) {
				if (var2 >= -1082119627) {
					throw new IllegalStateException();
				}
				return true;
			}
			this.requestGroup(var1, 854846930);
			return this.groupData[var1] != null;
		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.z(" + ')');
		}
	}

	/**
	 * Walks every group id and requests each missing group without stopping at the first miss, so
	 * one call issues requests for all of them. It returns true only if no group is still missing,
	 * and an index with no groups gives true. The argument must not be 1007338439, or the first
	 * iteration throws.
	 */
	public boolean areGroupsLoaded(int var1) {
		try {
			boolean var2 = true;
			for (int var3 = 0; var3 < this.groupIds.length; ++var3) {
				if (var1 == 1007338439) {
					throw new IllegalStateException();
				}
				int var4 = this.groupIds[var3];
				if (this.groupData[var4] == null) {
					if (var1 == 1007338439) {
						throw new IllegalStateException();
					}
					this.requestGroup(var4, 964371385);
					if (this.groupData[var4] == null) {
						if (var1 == 1007338439) {
							throw new IllegalStateException();
						}
						var2 = false;
					}
				}
			}
			return var2;
		} catch (RuntimeException var5) {
			throw HslColour.wrapError(var5,
					"el.x(" + ')');
		}
	}

	/**
	 * Same walk and result as areGroupsLoaded, with no guard argument.
	 */
	public boolean loadAllGroups() {
		boolean var2 = true;
		for (int var3 = 0; var3 < this.groupIds.length; ++var3) {
			int var4 = this.groupIds[var3];
			if (this.groupData[var4] == null) {
				this.requestGroup(var4, -588847694);
				if (this.groupData[var4] == null) {
					var2 = false;
				}
			}
		}
		return var2;
	}

	/**
	 * Reads a file with no key and, unlike loadFile, never empties the slot, even when
	 * discardFilesOnRead is set. Once the group id is non-negative, the byte argument must not be
	 * 1.
	 */
	public byte[] getFileRaw(int var1, int var2, byte var3) {
		try {
			if (var1 >= 0) {
				if (var3 == 1) {
					throw new IllegalStateException();
				}
				if (var1 < this.fileData.length && null != this.fileData[var1] && var2 >= 0) {
					if (var3 == 1) {
						throw new IllegalStateException();
					}
					if (var2 < this.fileData[var1].length) {
						if (this.fileData[var1][var2] == null && !this.decodeGroup(var1, null, (short) -20088)) {
							if (var3 == 1) {
								throw new IllegalStateException();
							}
							this.requestGroup(var1, 61155722);
							if (!this.decodeGroup(var1, null, (short) -11322)) {
								if (var3 == 1) {
									throw new IllegalStateException();
								}
								return null;
							}
						}
						return Packable.toBytes(this.fileData[var1][var2], false);
					}
					if (var3 == 1) {
						throw new IllegalStateException();
					}
				}
			}
			return null;
		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.j(" + ')');
		}
	}

	/**
	 * Reads a file like loadFile, with an optional key but no guard argument. It returns null for
	 * any id out of range, or when the group still cannot be decoded after one request.
	 */
	public byte[] fetchFile(int var1, int var2, int[] var3) {
		if (var1 >= 0 && var1 < this.fileData.length && null != this.fileData[var1]) {
			if (var2 >= 0 && var2 < this.fileData[var1].length) {
				if (null == this.fileData[var1][var2] && !this.decodeGroup(var1, var3, (short) 4631)) {
					this.requestGroup(var1, 2128794893);
					if (!this.decodeGroup(var1, var3, (short) 149)) {
						return null;
					}
				}
				byte[] var4 = Packable.toBytes(this.fileData[var1][var2], false);
				if (this.discardFilesOnRead) {
					this.fileData[var1][var2] = null;
				}
				return var4;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Hook run whenever a group's raw bytes are missing. Every caller reads groupData again right
	 * after it, so an implementation that stores the bytes before returning turns the miss into a
	 * hit within the same call. Its body here does nothing, and the second argument is unused.
	 */
	void requestGroup(int var1, int var2) {
		try {

		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.y(" + ')');
		}
	}

	void onGroupRequest(int var1) {
	}

	/**
	 * Resolves a file name within a group. The name is lower-cased before hashing, so lookups
	 * ignore case. This needs fileIndexes from an index that carried names, and a null name throws
	 * from toLowerCase.
	 */
	public int findFileId(int var1, String var2) {
		var2 = var2.toLowerCase();
		return this.fileIndexes[var1].lookup(Frame2.hash(var2, 861894382));
	}

	/**
	 * Returns the number of group slots, which is the highest group id + 1, not the number of
	 * groups: ids 0, 2 and 5 give 6. The argument is ignored.
	 */
	public int getGroupSlotCount(int var1) {
		try {
			return this.fileData.length;
		} catch (RuntimeException var3) {
			throw HslColour.wrapError(var3,
					"el.k(" + ')');
		}
	}

	void onGroupRelease(int var1) {
	}

	/**
	 * Same checks and result as hasFile, without the guard argument.
	 */
	public boolean isFileAvailable(int var1, int var2) {
		if (var1 < 0 || var1 >= this.fileData.length) {
			return false;
		} else if (this.fileData[var1] == null) {
			return false;
		} else if (var2 >= 0 && var2 < this.fileData[var1].length) {
			if (this.fileData[var1][var2] != null) {
				return true;
			} else if (this.groupData[var1] != null) {
				return true;
			} else {
				this.requestGroup(var1, -319667613);
				return null != this.groupData[var1];
			}
		} else {
			return false;
		}
	}

	/**
	 * Splits a group's raw bytes into its file slots and returns whether the slots are now filled.
	 * It returns false only when groupData holds nothing for the group; the read methods then
	 * request the group and retry. If any listed slot is still empty, the whole group is decoded
	 * and already filled slots are overwritten. The third argument must not be 128.
	 */
	boolean decodeGroup(int var1, int[] var2, short var3) {
		try {
			if (null == this.groupData[var1]) {
				if (var3 == 128) {
					throw new IllegalStateException();
				}
				return false;
			}
			int var5 = this.fileCounts[var1];
			int[] var6 = this.fileIds[var1];
			Object[] var7 = this.fileData[var1];
			// var8 stays 1 only if every listed file slot is filled. A group listing no files also
			// counts as filled, so the decoding below never runs for it.
			int var8 = 1;
			for (int var9 = 0; var9 < var5; ++var9) {
				if (var3 == 128) {
					throw new IllegalStateException();
				}
				if (var7[var6[var9]] == null) {
					if (var3 == 128) {
						throw new IllegalStateException();
					}
					var8 = 0;
					break;
				}
			}
			if (var8 != 0) {
				if (var3 == 128) {
					throw new IllegalStateException();
				}
				return true;
			}
			byte[] var4;
			// An all-zero key means the group is stored without encryption.
			read: {
				// A non-null key with any non-zero word among its first four goes to deciphering.
				if (var2 != null) {
					if (var3 == 128) {
						throw new IllegalStateException();
					}
					if (0 == var2[0] && 0 == var2[1]) {
						if (var3 == 128) {
							throw new IllegalStateException();
						}
						if (var2[2] == 0) {
							if (var3 == 128) {
								throw new IllegalStateException();
							}
							if (0 == var2[3]) {
								var4 = Packable.toBytes(this.groupData[var1], false);
								break read;
							}

							if (var3 == 128) {
								throw new IllegalStateException();
							}
						}
					}

					// Bytes from offset 5 to the end are deciphered with the key, and the first
					// five are left untouched.
					var4 = Packable.toBytes(this.groupData[var1], true);
					PacketBuffer var36 = new PacketBuffer(var4);
					var36.decipher(var2, 5, var36.buffer.length, -1703092576);
				} else {
					var4 = Packable.toBytes(this.groupData[var1], false);
				}
			}

			byte[] var37;
			try {
				var37 = unpackBlockD(var4);
			} catch (RuntimeException var26) {
				// On an unpack failure, the error text records whether a key was given, the group
				// id, the packed length, the CRC-32 of all bytes and of all but the last two, the
				// CRC from the index, and a value derived from revision.
				String var10 = "" + (null != var2) + "," + var1 + "," + var4.length + ",";
				int var11 = PacketBuffer.crc32(var4, 0, var4.length, 1763775781);
				var10 = var10 + var11 + ",";
				var11 = PacketBuffer.crc32(var4, 0, var4.length - 2, -1363740751);
				var10 = var10 + var11 + "," + this.crcs[var1] + "," + this.revision * -835830063;
				throw HslColour.wrapError(var26, var10);
			}
			// Raw bytes are dropped only after unpacking has succeeded, so a failed unpack keeps
			// them for another attempt.
			if (this.discardGroupsOnLoad) {
				if (var3 == 128) {
					throw new IllegalStateException();
				}
				this.groupData[var1] = null;
			}
			if (var5 > 1) {
				if (var3 == 128) {
					throw new IllegalStateException();
				}
				// The last byte holds the chunk count; before it sit the size deltas of every file per chunk.
				int var38 = var37.length;
				--var38;
				int var39 = var37[var38] & 255;
				// Example: two files in one chunk take 2 × 1 × 4 = 8 table bytes before the count
				// byte. For a 17-byte buffer, var38 is 16 and the table starts at var12 = 8, right
				// after the 8 data bytes.
				int var12 = var38 - 4 * (var5 * var39);
				PacketBuffer var13 = new PacketBuffer(var37);
				int[] var14 = new int[var5];
				var13.position = 1799630037 * var12;
				int var16;
				int var17;
				// The first pass sums each file's size over all chunks. Within a chunk the ints
				// are running deltas across files: values 3 and 2 give sizes 3 and 5.
				for (var16 = 0; var16 < var39; ++var16) {
					var17 = 0;
					for (int var18 = 0; var18 < var5; ++var18) {
						var17 += var13.readIntChecked((byte) -16);
						var14[var18] += var17;
					}
				}
				byte[][] var40 = new byte[var5][];
				for (var16 = 0; var16 < var5; ++var16) {
					if (var3 == 128) {
						throw new IllegalStateException();
					}
					var40[var16] = new byte[var14[var16]];
					// Each size is reset to 0 so that it can serve as the write offset into that
					// file's buffer during the second pass.
					var14[var16] = 0;
				}
				// The second pass rereads the same table and copies the data. The data is laid out
				// chunk by chunk and, inside a chunk, file by file, and each piece is appended to
				// its file's buffer.
				var13.position = var12 * 1799630037;
				var16 = 0;
				for (var17 = 0; var17 < var39; ++var17) {
					if (var3 == 128) {
						throw new IllegalStateException();
					}
					int var41 = 0;
					for (int var19 = 0; var19 < var5; ++var19) {
						if (var3 == 128) {
							throw new IllegalStateException();
						}
						var41 += var13.readIntChecked((byte) -69);
						System.arraycopy(var37, var16, var40[var19], var14[var19], var41);
						var14[var19] += var41;
						var16 += var41;
					}
				}
				for (var17 = 0; var17 < var5; ++var17) {
					if (!this.discardFilesOnRead) {
						if (var3 == 128) {
							throw new IllegalStateException();
						}
						// The k-th listed file goes to slot fileIds[k]. Without discardFilesOnRead
						// it holds the result of UrlResourceReader.wrapBytes, otherwise the plain
						// array.
						var7[var6[var17]] = UrlResourceReader.wrapBytes(var40[var17], false, (byte) 35);
					} else {
						var7[var6[var17]] = var40[var17];
					}
				}
			} else if (!this.discardFilesOnRead) {
				if (var3 == 128) {
					throw new IllegalStateException();
				}
				var7[var6[0]] = UrlResourceReader.wrapBytes(var37, false, (byte) 106);
			} else {
				var7[var6[0]] = var37;
			}
			return true;
		} catch (RuntimeException var42) {
			throw HslColour.wrapError(var42,
					"el.o(" + ')');
		}
	}

	/**
	 * Resolves a group name through groupIndex, ignoring case; callers here treat a negative
	 * result as a miss. The second argument is ignored, and groupIndex stays null unless the index
	 * carried names.
	 */
	public int findGroupId(String var1, int var2) {
		try {
			var1 = var1.toLowerCase();
			return this.groupIndex.lookup(Frame2.hash(var1, 1103589001));
		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.s(" + ')');
		}
	}

	/**
	 * Same lookup as findFileId; the third argument is ignored.
	 */
	public int getFileIdByName(int var1, String var2, int var3) {
		try {
			var2 = var2.toLowerCase();
			return this.fileIndexes[var1].lookup(Frame2.hash(var2, 2082008220));
		} catch (RuntimeException var5) {
			throw HslColour.wrapError(var5,
					"el.f(" + ')');
		}
	}

	/**
	 * Resolves both names and reads the file with no key. An unknown group name gives a negative
	 * id, which fails on the fileIndexes access and leaves as a wrapped exception. An unknown file
	 * name reaches loadFile as a negative id and yields null.
	 */
	public byte[] getFileByNames(String var1, String var2, int var3) {
		try {
			var1 = var1.toLowerCase();
			var2 = var2.toLowerCase();
			int var4 = this.groupIndex.lookup(Frame2.hash(var1, 847968016));
			return this.getFile(var4, this.fileIndexes[var4].lookup(Frame2.hash(var2, 1029807262)), 1975666977);
		} catch (RuntimeException var6) {
			throw HslColour.wrapError(var6,
					"el.h(" + ')');
		}
	}

	/**
	 * Reads from an archive or group that has a single slot. With exactly one group slot, the
	 * argument is a file id in group 0. Otherwise the argument is a group id, and that group must
	 * have exactly one file slot, which is read as file 0. Anything else throws. The second
	 * argument must be -54918366, but only on the single-file path.
	 */
	public byte[] getOnlyFile(int var1, int var2) {
		try {
			if (1 == this.fileData.length)
			{
				return this.getFile(0, var1, 1973170875);
			}
			else if (1 == this.fileData[var1].length)
			{
				if (var2 != -54918366) {
					throw new IllegalStateException();
				}
				return this.getFile(var1, 0, 1725578238);
			}
			else
			{
				throw new RuntimeException();
			}
		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.d(" + ')');
		}
	}

	/**
	 * Refreshes a group by name. An unknown name does nothing, unless the second argument is
	 * -1450009778, in which case it throws.
	 */
	public void refreshGroupByName(String var1, int var2) {
		try {
			var1 = var1.toLowerCase();
			int var3 = this.groupIndex.lookup(Frame2.hash(var1, 1665836470));
			if (var3 < 0) {
				if (var2 == -1450009778) {
					throw new IllegalStateException();
				}
			} else {
				this.refreshGroup(var3, 739097218);
			}
		} catch (RuntimeException var5) {
			throw HslColour.wrapError(var5,
					"el.w(" + ')');
		}
	}

	/**
	 * Parses a packed index exactly as decodeIndex does, reading the same sections in the same
	 * order. It takes no guard argument and lets exceptions pass unwrapped.
	 */
	void decodeIndexA(byte[] var1) {
		this.revision = PacketBuffer.crc32(var1, 0, var1.length, 1670329758) * -1490494927;
		PacketBuffer var2 = new PacketBuffer(unpackBlockD(var1));
		int var3 = var2.readUnsignedByte(-415460671);
		if (var3 >= 5 && var3 <= 7) {
			if (var3 >= 6) {
				var2.readIntChecked((byte) -89);
			}
			int var5 = var2.readUnsignedByte(-432932247);
			int var6;
			if (var3 >= 7) {
				this.groupCount = var2.readSmartSigned((byte) 1) * -1118281841;
			} else {
				this.groupCount = var2.readUnsignedShort((byte) 0) * -1118281841;
			}
			int var7 = 0;
			int var8 = -1;
			this.groupIds = new int[this.groupCount * -2063605905];
			if (var3 >= 7) {
				for (var6 = 0; var6 < this.groupCount * -2063605905; ++var6) {
					this.groupIds[var6] = var7 += var2.readSmartSigned((byte) 1);
					if (this.groupIds[var6] > var8) {
						var8 = this.groupIds[var6];
					}
				}
			} else {
				for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
					this.groupIds[var6] = var7 += var2.readUnsignedShort((byte) 0);
					if (this.groupIds[var6] > var8) {
						var8 = this.groupIds[var6];
					}
				}
			}
			// From here on, state from any earlier index is replaced: decoded files and raw group
			// bytes held before are lost.
			this.crcs = new int[var8 + 1];
			this.versions = new int[var8 + 1];
			this.fileCounts = new int[var8 + 1];
			this.fileIds = new int[var8 + 1][];
			this.groupData = new Object[var8 + 1];
			this.fileData = new Object[var8 + 1][];
			if (0 != var5) {
				this.groupKeys = new int[var8 + 1];
				for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
					this.groupKeys[this.groupIds[var6]] = var2.readIntChecked((byte) -52);
				}
				this.groupIndex = new IndexTable(this.groupKeys);
			}
			for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
				this.crcs[this.groupIds[var6]] = var2.readIntChecked((byte) -3);
			}
			for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
				this.versions[this.groupIds[var6]] = var2.readIntChecked((byte) -59);
			}
			for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
				this.fileCounts[this.groupIds[var6]] = var2.readUnsignedShort((byte) 0);
			}
			if (var3 >= 7) {
				for (var6 = 0; var6 < this.groupCount * -2063605905; ++var6) {
					int var9 = this.groupIds[var6];
					int var10 = this.fileCounts[var9];
					int var11 = 0;
					int var12 = -1;
					this.fileIds[var9] = new int[var10];
					for (int var13 = 0; var13 < var10; ++var13) {
						int var14 = (this.fileIds[var9][var13] = var11 += var2.readSmartSigned((byte) 1));
						if (var14 > var12) {
							var12 = var14;
						}
					}
					this.fileData[var9] = new Object[var12 + 1];
				}
			} else {
				for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
					int var15 = this.groupIds[var6];
					int var16 = this.fileCounts[var15];
					int var17 = 0;
					int var18 = -1;
					this.fileIds[var15] = new int[var16];
					for (int var19 = 0; var19 < var16; ++var19) {
						int var20 = (this.fileIds[var15][var19] = var17 += var2.readUnsignedShort((byte) 0));
						if (var20 > var18) {
							var18 = var20;
						}
					}
					this.fileData[var15] = new Object[var18 + 1];
				}
			}
			if (0 != var5) {
				this.fileKeys = new int[var8 + 1][];
				this.fileIndexes = new IndexTable[var8 + 1];
				for (var6 = 0; var6 < this.groupCount * -2063605905; ++var6) {
					int var21 = this.groupIds[var6];
					int var22 = this.fileCounts[var21];
					this.fileKeys[var21] = new int[this.fileData[var21].length];
					for (int var23 = 0; var23 < var22; ++var23) {
						this.fileKeys[var21][this.fileIds[var21][var23]] =
								var2.readIntChecked((byte) -98);
					}
					this.fileIndexes[var21] = new IndexTable(this.fileKeys[var21]);
				}
			}
		} else {
			// Format bytes outside 5 to 7 end here with an unwrapped exception.
			throw new RuntimeException("");
		}
	}

	/**
	 * Another parser for the same index layout, matching decodeIndexA step for step. A call
	 * replaces all group and file arrays, so everything decoded or fetched before is dropped.
	 */
	void decodeIndexB(byte[] var1) {
		this.revision = PacketBuffer.crc32(var1, 0, var1.length, -261855023) * -1490494927;
		PacketBuffer var2 = new PacketBuffer(unpackBlockD(var1));
		int var3 = var2.readUnsignedByte(1609083789);
		if (var3 >= 5 && var3 <= 7) {
			if (var3 >= 6) {
				var2.readIntChecked((byte) -12);
			}
			int var5 = var2.readUnsignedByte(856664769);
			int var6;
			if (var3 >= 7) {
				this.groupCount = var2.readSmartSigned((byte) 1) * -1118281841;
			} else {
				this.groupCount = var2.readUnsignedShort((byte) 0) * -1118281841;
			}
			int var7 = 0;
			int var8 = -1;
			this.groupIds = new int[this.groupCount * -2063605905];
			if (var3 >= 7) {
				for (var6 = 0; var6 < this.groupCount * -2063605905; ++var6) {
					this.groupIds[var6] = var7 += var2.readSmartSigned((byte) 1);
					if (this.groupIds[var6] > var8) {
						var8 = this.groupIds[var6];
					}
				}
			} else {
				for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
					this.groupIds[var6] = var7 += var2.readUnsignedShort((byte) 0);
					if (this.groupIds[var6] > var8) {
						var8 = this.groupIds[var6];
					}
				}
			}
			// Every array indexed by group id is sized to the highest id + 1, as in decodeIndex.
			this.crcs = new int[var8 + 1];
			this.versions = new int[var8 + 1];
			this.fileCounts = new int[var8 + 1];
			this.fileIds = new int[var8 + 1][];
			this.groupData = new Object[var8 + 1];
			this.fileData = new Object[var8 + 1][];
			if (0 != var5) {
				this.groupKeys = new int[var8 + 1];
				for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
					this.groupKeys[this.groupIds[var6]] = var2.readIntChecked((byte) -110);
				}
				this.groupIndex = new IndexTable(this.groupKeys);
			}
			for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
				this.crcs[this.groupIds[var6]] = var2.readIntChecked((byte) -120);
			}
			for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
				this.versions[this.groupIds[var6]] = var2.readIntChecked((byte) -70);
			}
			for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
				this.fileCounts[this.groupIds[var6]] = var2.readUnsignedShort((byte) 0);
			}
			if (var3 >= 7) {
				for (var6 = 0; var6 < this.groupCount * -2063605905; ++var6) {
					int var9 = this.groupIds[var6];
					int var10 = this.fileCounts[var9];
					int var11 = 0;
					int var12 = -1;
					this.fileIds[var9] = new int[var10];
					for (int var13 = 0; var13 < var10; ++var13) {
						int var14 = (this.fileIds[var9][var13] = var11 += var2.readSmartSigned((byte) 1));
						if (var14 > var12) {
							var12 = var14;
						}
					}
					this.fileData[var9] = new Object[var12 + 1];
				}
			} else {
				for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
					int var15 = this.groupIds[var6];
					int var16 = this.fileCounts[var15];
					int var17 = 0;
					int var18 = -1;
					this.fileIds[var15] = new int[var16];
					for (int var19 = 0; var19 < var16; ++var19) {
						int var20 = (this.fileIds[var15][var19] = var17 += var2.readUnsignedShort((byte) 0));
						if (var20 > var18) {
							var18 = var20;
						}
					}
					this.fileData[var15] = new Object[var18 + 1];
				}
			}
			if (0 != var5) {
				this.fileKeys = new int[var8 + 1][];
				this.fileIndexes = new IndexTable[var8 + 1];
				for (var6 = 0; var6 < this.groupCount * -2063605905; ++var6) {
					int var21 = this.groupIds[var6];
					int var22 = this.fileCounts[var21];
					this.fileKeys[var21] = new int[this.fileData[var21].length];
					for (int var23 = 0; var23 < var22; ++var23) {
						this.fileKeys[var21][this.fileIds[var21][var23]] =
								var2.readIntChecked((byte) -67);
					}
					this.fileIndexes[var21] = new IndexTable(this.fileKeys[var21]);
				}
			}
		} else {
			// Format bytes outside 5 to 7 end here with an unwrapped exception.
			throw new RuntimeException("");
		}
	}

	/**
	 * Reads a file with no key, decoding or requesting the group as needed. The slot is never
	 * emptied here, whatever discardFilesOnRead says.
	 */
	public byte[] getFileAuto(int var1, int var2) {
		if (var1 < 0 || var1 >= this.fileData.length) {
			return null;
		} else if (null == this.fileData[var1]) {
			return null;
		} else if (var2 >= 0 && var2 < this.fileData[var1].length) {
			if (null == this.fileData[var1][var2] && !this.decodeGroup(var1, null, (short) -10156)) {
				this.requestGroup(var1, 295740248);
				if (!this.decodeGroup(var1, null, (short) -9442)) {
					return null;
				}
			}
			byte[] var4 = Packable.toBytes(this.fileData[var1][var2], false);
			return var4;
		} else {
			return null;
		}
	}

	void onGroupReset(int var1) {
	}

	/**
	 * Resolves the group and file names and answers as hasFile does. An unknown group name throws
	 * on the fileIndexes access, while an unknown file name gives false.
	 */
	public boolean hasFileByNames(String var1, String var2, byte var3) {
		try {
			var1 = var1.toLowerCase();
			var2 = var2.toLowerCase();
			int var4 = this.groupIndex.lookup(Frame2.hash(var1, 2036491420));
			return this.hasFile(var4, this.fileIndexes[var4].lookup(Frame2.hash(var2, 1011585053)), 1427513028);
		} catch (RuntimeException var6) {
			throw HslColour.wrapError(var6,
					"el.t(" + ')');
		}
	}

	/**
	 * Refreshes a group by name; a name that does not resolve is ignored.
	 */
	public void refreshGroupByKey(String var1) {
		var1 = var1.toLowerCase();
		int var2 = this.groupIndex.lookup(Frame2.hash(var1, 1625062848));
		if (var2 < 0) {
			
		} else {
			this.refreshGroup(var2, 739097218);
		}
	}

	/**
	 * Keyless read through loadFile, passing the guard value it requires.
	 */
	public byte[] getFileDefault(int var1, int var2) {
		return this.loadFile(var1, var2, null, 1530616491);
	}

	/**
	 * Same behaviour as fetchFile: an optional key, and the slot is emptied after reading when
	 * discardFilesOnRead is set.
	 */
	public byte[] fetchFileWithKeys(int var1, int var2, int[] var3) {
		if (var1 >= 0 && var1 < this.fileData.length && null != this.fileData[var1]) {
			if (var2 >= 0 && var2 < this.fileData[var1].length) {
				if (null == this.fileData[var1][var2] && !this.decodeGroup(
						var1, var3, (short) -7459)) {
					this.requestGroup(var1, -32345406);
					if (!this.decodeGroup(var1, var3, (short) -15403)) {
						return null;
					}
				}
				byte[] var4 = Packable.toBytes(this.fileData[var1][var2], false);
				if (this.discardFilesOnRead) {
					this.fileData[var1][var2] = null;
				}
				return var4;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	void onFileClear(int var1) {
	}

	/**
	 * Empties every file slot of every group but keeps groupData, so later reads decode again from
	 * the raw bytes if they are still held. The argument must be above 128, or the first iteration
	 * throws.
	 */
	public void clearAllFiles(short var1) {
		try {
			for (int var2 = 0; var2 < this.fileData.length; ++var2) {
				if (var1 <= 128) {
					throw new IllegalStateException();
				}
				if (null == this.fileData[var2]) {
					continue;
				}
				if (var1 <= 128) {
					throw new IllegalStateException();
				}
				for (int var3 = 0; var3 < this.fileData[var2].length; ++var3) {
					this.fileData[var2][var3] = null;
				}
			}
		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.p(" + ')');
		}
	}

	/**
	 * Same as refreshGroupByKey: a name that does not resolve is ignored.
	 */
	public void refreshGroupByHash(String var1) {
		var1 = var1.toLowerCase();
		int var2 = this.groupIndex.lookup(Frame2.hash(var1, 1660144349));
		if (var2 < 0) {
			
		} else {
			this.refreshGroup(var2, 739097218);
		}
	}

	/**
	 * Same as fetchFile; here the negative file id check sits in the outer condition.
	 */
	public byte[] fetchFileData(int var1, int var2, int[] var3) {
		if (var1 >= 0 && var1 < this.fileData.length && null != this.fileData[var1] && var2 >= 0) {
			if (var2 < this.fileData[var1].length) {
				if (null == this.fileData[var1][var2] && !this.decodeGroup(var1, var3, (short) 4022)) {
					this.requestGroup(var1, 528611051);
					if (!this.decodeGroup(var1, var3, (short) -2247)) {
						return null;
					}
				}
				byte[] var4 = Packable.toBytes(this.fileData[var1][var2], false);
				if (this.discardFilesOnRead) {
					this.fileData[var1][var2] = null;
				}
				return var4;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Same answer as isFileAvailable, including the one requestGroup call on a miss.
	 */
	public boolean isFileReady(int var1, int var2) {
		if (var1 >= 0 && var1 < this.fileData.length && this.fileData[var1] != null) {
			if (var2 >= 0 && var2 < this.fileData[var1].length) {
				if (this.fileData[var1][var2] != null) {
					return true;
				} else if (this.groupData[var1] != null) {
					return true;
				} else {
					this.requestGroup(var1, -733129398);
					return null != this.groupData[var1];
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Same answer as isGroupLoaded.
	 */
	public boolean isGroupAvailable(int var1) {
		if (this.groupData[var1] != null){
			return true;
		}
		else {
			this.requestGroup(var1, 223934412);
			return this.groupData[var1] != null;
		}
	}

	void onGroupTouch(int var1) {
	}

	/**
	 * Returns the group's slot count, which is the highest file id + 1, not the number of files it
	 * lists. A group not in the index throws NullPointerException.
	 */
	public int getFileCount(int var1)
	{
		return this.fileData[var1].length;
	}

	/**
	 * Same as getFileByNames, but exceptions are not wrapped.
	 */
	public byte[] getFileBytes(String var1, String var2) {
		var1 = var1.toLowerCase();
		var2 = var2.toLowerCase();
		int var3 = this.groupIndex.lookup(Frame2.hash(var1, 1056607828));
		return this.getFile(var3, this.fileIndexes[var3].lookup(Frame2.hash(var2, 1547109216)), 2070462559);
	}

	/**
	 * Requests every missing group and returns true only if none is still missing.
	 */
	public boolean checkAllLoaded() {
		boolean var2 = true;
		for (int var3 = 0; var3 < this.groupIds.length; ++var3) {
			int var4 = this.groupIds[var3];
			if (this.groupData[var4] == null) {
				this.requestGroup(var4, 1785669198);
				if (this.groupData[var4] == null) {
					var2 = false;
				}
			}
		}
		return var2;
	}

	/**
	 * Same walk and result as checkAllLoaded.
	 */
	public boolean requestAllGroups() {
		boolean var2 = true;
		for (int var3 = 0; var3 < this.groupIds.length; ++var3) {
			int var4 = this.groupIds[var3];
			if (this.groupData[var4] == null) {
				this.requestGroup(var4, -59509593);
				if (this.groupData[var4] == null) {
					var2 = false;
				}
			}
		}
		return var2;
	}

	/**
	 * Single-slot read like getOnlyFile, but through getFileRaw, so slots are never emptied.
	 */
	public byte[] getOnlyRawFile(int var1) {
		if (this.fileData.length == 1)
		{
			return this.getFileRaw(0, var1, (byte) -6);
		}
		else if (1 == this.fileData[var1].length)
		{
			return this.getFileRaw(var1, 0, (byte) 48);
		}
		else
		{
			throw new RuntimeException();
		}
	}

	/**
	 * Single-slot read like getOnlyFile, without the guard argument.
	 */
	public byte[] getOnlyFileBytes(int var1) {
		if (1 == this.fileData.length)
		{
			return this.getFile(0, var1, 1679410664);
		}
		else if (1 == this.fileData[var1].length)
		{
			return this.getFile(var1, 0, 1858663198);
		}
		else
		{
			throw new RuntimeException();
		}
	}

	/**
	 * Same answer as isGroupLoaded.
	 */
	public boolean isGroupReady(int var1) {
		if (this.groupData[var1] != null) {
			return true;
		} else {
			this.requestGroup(var1, 864147468);
			return this.groupData[var1] != null;
		}
	}

	/**
	 * Same answer as isGroupLoaded.
	 */
	public boolean hasGroup(int var1) {
		if (this.groupData[var1] != null) {
			return true;
		} else {
			this.requestGroup(var1, -923375293);
			return this.groupData[var1] != null;
		}
	}

	void onGroupFinish(int var1) {
	}

	void onGroupAbort(int var1) {
	}

	/**
	 * The first flag sets discardGroupsOnLoad and the second sets discardFilesOnRead. The arrays
	 * stay null until an index is decoded, so reads made before that throw.
	 */
	ArchiveStore(boolean var1, boolean var2) {
		try {
			this.discardGroupsOnLoad = var1;
			this.discardFilesOnRead = var2;
		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.<init>(" + ')');
		}
	}

	/**
	 * Returns the group's own fileIds array rather than a copy, so changing it changes where
	 * decodeGroup places files. The second argument is ignored.
	 */
	public int[] getFileIds(int var1, short var2) {
		try {
			return this.fileIds[var1];
		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.a(" + ')');
		}
	}

	public int fileSlotCount(int var1) {
		return this.fileData[var1].length;
	}

	/**
	 * Like getOnlyRawFile; on the single-file path, the second argument must not be -769798593.
	 */
	public byte[] getSingleRawFile(int var1, int var2) {
		try {
			if (this.fileData.length == 1) {
				return this.getFileRaw(0, var1, (byte) -77);
			}
			if (1 == this.fileData[var1].length) {
				if (var2 == -769798593) {
					throw new IllegalStateException();
				}
				return this.getFileRaw(var1, 0, (byte) -61);
			}
			throw new RuntimeException();
		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.g(" + ')');
		}
	}

	/**
	 * Empties the group's file slots and leaves its raw bytes. The second argument must not be
	 * 1799630037; it is checked once per slot, so a group with no slots never checks it.
	 */
	public void clearGroupFiles(int var1, int var2) {
		try {
			for (int var3 = 0; var3 < this.fileData[var1].length; ++var3) {
				if (var2 == 1799630037) {
					throw new IllegalStateException();
				}
				this.fileData[var1][var3] = null;
			}
		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.e(" + ')');
		}
	}

	/**
	 * Same as getOnlyRawFile.
	 */
	public byte[] singleRawFile(int var1) {
		if (this.fileData.length == 1) {
			return this.getFileRaw(0, var1, (byte) 82);
		}
		if (1 == this.fileData[var1].length) {
			return this.getFileRaw(var1, 0, (byte) -81);
		}
		throw new RuntimeException();
	}

	/**
	 * Slot count of the group, which is the highest file id + 1.
	 */
	public int countGroupFiles(int var1) {
		return this.fileData[var1].length;
	}

	/**
	 * Slot count of groups, which is the highest group id + 1.
	 */
	public int groupSlotCount() {
		return this.fileData.length;
	}

	/**
	 * Same as clearGroupFiles without the guard. A group not in the index throws
	 * NullPointerException.
	 */
	public void clearGroup(int var1) {
		for (int var2 = 0; var2 < this.fileData[var1].length; ++var2) {
			this.fileData[var1][var2] = null;
		}
	}

	/**
	 * Group lookup by name, ignoring case, through groupIndex.
	 */
	public int groupIdForName(String var1) {
		var1 = var1.toLowerCase();
		return this.groupIndex.lookup(Frame2.hash(var1, 1319767989));
	}

	public int lookupGroupId(String var1) {
		var1 = var1.toLowerCase();
		return this.groupIndex.lookup(Frame2.hash(var1, 1154639226));
	}

	public int resolveGroupId(String var1) {
		var1 = var1.toLowerCase();
		return this.groupIndex.lookup(Frame2.hash(var1, 886768323));
	}

	/**
	 * File lookup by name within a group, ignoring case; it needs fileIndexes.
	 */
	public int lookupFileId(int var1, String var2) {
		var2 = var2.toLowerCase();
		return this.fileIndexes[var1].lookup(Frame2.hash(var2, 1273894576));
	}

	/**
	 * A further parser for the same index layout, matching decodeIndexA, with the same full
	 * replacement of state.
	 */
	void decodeIndexC(byte[] var1) {
		this.revision = PacketBuffer.crc32(var1, 0, var1.length, -571119910) * -1490494927;
		PacketBuffer var2 = new PacketBuffer(unpackBlockD(var1));
		int var3 = var2.readUnsignedByte(868745950);
		if (var3 >= 5 && var3 <= 7) {
			if (var3 >= 6) {
				var2.readIntChecked((byte) -77);
			}
			int var5 = var2.readUnsignedByte(1764109105);
			int var6;
			if (var3 >= 7) {
				this.groupCount = var2.readSmartSigned((byte) 1) * -1118281841;
			} else {
				this.groupCount = var2.readUnsignedShort((byte) 0) * -1118281841;
			}
			int var7 = 0;
			int var8 = -1;
			this.groupIds = new int[this.groupCount * -2063605905];
			if (var3 >= 7) {
				for (var6 = 0; var6 < this.groupCount * -2063605905; ++var6) {
					this.groupIds[var6] = var7 += var2.readSmartSigned((byte) 1);
					if (this.groupIds[var6] > var8) {
						var8 = this.groupIds[var6];
					}
				}
			} else {
				for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
					this.groupIds[var6] = var7 += var2.readUnsignedShort((byte) 0);
					if (this.groupIds[var6] > var8) {
						var8 = this.groupIds[var6];
					}
				}
			}
			this.crcs = new int[var8 + 1];
			this.versions = new int[var8 + 1];
			this.fileCounts = new int[var8 + 1];
			this.fileIds = new int[var8 + 1][];
			this.groupData = new Object[var8 + 1];
			this.fileData = new Object[var8 + 1][];
			if (0 != var5) {
				this.groupKeys = new int[var8 + 1];
				for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
					this.groupKeys[this.groupIds[var6]] = var2.readIntChecked((byte) -72);
				}
				this.groupIndex = new IndexTable(this.groupKeys);
			}
			for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
				this.crcs[this.groupIds[var6]] = var2.readIntChecked((byte) -48);
			}
			for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
				this.versions[this.groupIds[var6]] = var2.readIntChecked((byte) -107);
			}
			for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
				this.fileCounts[this.groupIds[var6]] = var2.readUnsignedShort((byte) 0);
			}
			if (var3 >= 7) {
				for (var6 = 0; var6 < this.groupCount * -2063605905; ++var6) {
					int var9 = this.groupIds[var6];
					int var10 = this.fileCounts[var9];
					int var11 = 0;
					int var12 = -1;
					this.fileIds[var9] = new int[var10];
					for (int var13 = 0; var13 < var10; ++var13) {
						int var14 = (this.fileIds[var9][var13] = var11 += var2.readSmartSigned((byte) 1));
						if (var14 > var12) {
							var12 = var14;
						}
					}
					this.fileData[var9] = new Object[var12 + 1];
				}
			} else {
				for (var6 = 0; var6 < -2063605905 * this.groupCount; ++var6) {
					int var15 = this.groupIds[var6];
					int var16 = this.fileCounts[var15];
					int var17 = 0;
					int var18 = -1;
					this.fileIds[var15] = new int[var16];
					for (int var19 = 0; var19 < var16; ++var19) {
						int var20 = (this.fileIds[var15][var19] = var17 += var2.readUnsignedShort((byte) 0));
						if (var20 > var18) {
							var18 = var20;
						}
					}
					this.fileData[var15] = new Object[var18 + 1];
				}
			}
			if (0 != var5) {
				this.fileKeys = new int[var8 + 1][];
				this.fileIndexes = new IndexTable[var8 + 1];
				for (var6 = 0; var6 < this.groupCount * -2063605905; ++var6) {
					int var21 = this.groupIds[var6];
					int var22 = this.fileCounts[var21];
					this.fileKeys[var21] = new int[this.fileData[var21].length];
					for (int var23 = 0; var23 < var22; ++var23) {
						this.fileKeys[var21][this.fileIds[var21][var23]] =
								var2.readIntChecked((byte) -100);
					}
					this.fileIndexes[var21] = new IndexTable(this.fileKeys[var21]);
				}
			}
		} else {
			// Format bytes outside 5 to 7 end here with an unwrapped exception.
			throw new RuntimeException("");
		}
	}

	/**
	 * Same as getFileBytes.
	 */
	public byte[] readFileByNames(String var1, String var2) {
		var1 = var1.toLowerCase();
		var2 = var2.toLowerCase();
		int var3 = this.groupIndex.lookup(Frame2.hash(var1, 1502739217));
		return this.getFile(var3, this.fileIndexes[var3].lookup(Frame2.hash(var2, 924885169)), 2129630987);
	}

	public int filesInGroup(int var1) {
		return this.fileData[var1].length;
	}

	/**
	 * Same as hasFileByNames, but exceptions are not wrapped.
	 */
	public boolean containsFileByNames(String var1, String var2) {
		var1 = var1.toLowerCase();
		var2 = var2.toLowerCase();
		int var3 = this.groupIndex.lookup(Frame2.hash(var1, 1138460701));
		return this.hasFile(var3, this.fileIndexes[var3].lookup(Frame2.hash(var2, 1234033842)), 1427513028);
	}

	/**
	 * Same as containsFileByNames.
	 */
	public boolean hasNamedFile(String var1, String var2) {
		var1 = var1.toLowerCase();
		var2 = var2.toLowerCase();
		int var3 = this.groupIndex.lookup(Frame2.hash(var1, 975893604));
		return this.hasFile(var3, this.fileIndexes[var3].lookup(Frame2.hash(var2, 1635539262)), 1427513028);
	}

	/**
	 * Slot count for a group; the second argument is ignored.
	 */
	public int getGroupFileCount(int var1, int var2) {
		try {
			return this.fileData[var1].length;
		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4,
					"el.u(" + ')');
		}
	}

	/**
	 * Same answer as isFileAvailable.
	 */
	public boolean isFileLoadable(int var1, int var2) {
		if (var1 >= 0 && var1 < this.fileData.length && this.fileData[var1] != null && var2 >= 0 && var2 < this.fileData[var1].length) {
			if (this.fileData[var1][var2] != null) {
				return true;
			} else if (this.groupData[var1] != null) {
				return true;
			} else {
				this.requestGroup(var1, -349037234);
				return null != this.groupData[var1];
			}
		}
		return false;
	}

	/**
	 * Undoes the block container: a type byte, then a length int. Type 0 copies that many stored
	 * bytes. Any other type reads a second int giving the unpacked size, allocates that many
	 * bytes, and fills them with TerrainBuilder.decompress for type 1 or with the shared
	 * decompressor otherwise. A negative length or size throws, and so does one above the limits
	 * derived from maxSize while maxSize is non-zero.
	 */
	static final byte[] unpackBlockA(byte[] var0) {
		PacketBuffer var1 = new PacketBuffer(var0);
		int var2 = var1.readUnsignedByte(1759211826);
		int var3 = var1.readIntChecked((byte) -32);
		if (var3 >= 0 && (maxSize * -326607897 == 0 || var3 <= maxSize * 1454537030)) {
			byte[] var4;
			byte[] var5;
			if (var2 == 0) {
				var5 = new byte[var3];
				var1.readBytesRange(var5, 0, var3, (short) -17677);
				var4 = var5;
			} else {
				int var6 = var1.readIntChecked((byte) -125);
				if (var6 < 0 || 0 != maxSize * -1754716961 && var6 > maxSize * -326607897) {
					throw new RuntimeException();
				}
				var5 = new byte[var6];
				if (1 == var2) {
					// Type 1 is handed the whole input array and the stored length, not the
					// buffer.
					TerrainBuilder.decompress(var5, var6, var0, var3, 9);
				} else {
					decompressor.decompress(var1, var5, 1852977448);
				}
				var4 = var5;
			}
			return var4;
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same container handling as unpackBlockA; only the constants applied to maxSize differ.
	 */
	static final byte[] unpackBlockB(byte[] var0) {
		PacketBuffer var1 = new PacketBuffer(var0);
		int var2 = var1.readUnsignedByte(2052715616);
		int var3 = var1.readIntChecked((byte) -68);
		if (var3 >= 0 && (maxSize * 1180186600 == 0 || var3 <= maxSize * 1796457110)) {
			byte[] var4;
			byte[] var5;
			if (var2 == 0) {
				var5 = new byte[var3];
				var1.readBytesRange(var5, 0, var3, (short) -7704);
				var4 = var5;
			} else {
				int var6 = var1.readIntChecked((byte) -2);
				if (var6 < 0 || 0 != maxSize * -326607897 && var6 > maxSize * 581035104) {
					throw new RuntimeException();
				}
				var5 = new byte[var6];
				if (1 == var2) {
					TerrainBuilder.decompress(var5, var6, var0, var3, 9);
				} else {
					decompressor.decompress(var1, var5, 268654024);
				}
				var4 = var5;
			}
			return var4;
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same container handling as unpackBlockA; only the constants applied to maxSize differ.
	 */
	static final byte[] unpackBlockC(byte[] var0) {
		PacketBuffer var1 = new PacketBuffer(var0);
		int var2 = var1.readUnsignedByte(94191862);
		int var3 = var1.readIntChecked((byte) -81);
		if (var3 >= 0 && (maxSize * 1558965294 == 0 || var3 <= maxSize * -2024433810)) {
			byte[] var4;
			byte[] var5;
			if (var2 == 0) {
				var5 = new byte[var3];
				var1.readBytesRange(var5, 0, var3, (short) -15903);
				var4 = var5;
			} else {
				int var6 = var1.readIntChecked((byte) -55);
				if (var6 < 0 || 0 != maxSize * -1189781893 && var6 > maxSize * 1678261220) {
					throw new RuntimeException();
				}
				var5 = new byte[var6];
				if (1 == var2) {
					TerrainBuilder.decompress(var5, var6, var0, var3, 9);
				} else {
					decompressor.decompress(var1, var5, 1715128560);
				}
				var4 = var5;
			}
			return var4;
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * The unpacker used by decodeGroup and the decode methods. Example: a type 0 block with length
	 * 4 yields those 4 stored bytes, while a block of another type with length 10 and size 32
	 * yields a 32-byte array filled by the decompressor.
	 */
	static final byte[] unpackBlockD(byte[] var0) {
		PacketBuffer var1 = new PacketBuffer(var0);
		int var2 = var1.readUnsignedByte(375563493);
		int var3 = var1.readIntChecked((byte) -108);
		// While maxSize is non-zero, the length must not exceed maxSize times -326607897, the same
		// factor used in the zero test.
		if (var3 >= 0 && (maxSize * -326607897 == 0 || var3 <= maxSize * -326607897)) {
			byte[] var4;
			byte[] var5;
			if (var2 == 0) {
				var5 = new byte[var3];
				var1.readBytesRange(var5, 0, var3, (short) 204);
				var4 = var5;
			} else {
				int var6 = var1.readIntChecked((byte) -112);
				if (var6 < 0 || 0 != maxSize * -326607897 && var6 > maxSize * -326607897) {
					throw new RuntimeException();
				}
				var5 = new byte[var6];
				if (1 == var2) {
					TerrainBuilder.decompress(var5, var6, var0, var3, 9);
				} else {
					decompressor.decompress(var1, var5, -1976270592);
				}
				var4 = var5;
			}
			return var4;
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Places one map object, with id var4, type var6 and rotation var5, at tile (var2, var3),
	 * using var1 to pick the MapLoader.tileHeights layer. It loads the definition and builds
	 * either a static model or an animated ModelRenderable. It then adds the object to the
	 * LocationBuffer through a method and arguments chosen by type and, for most types, marks the
	 * CollisionMap. var0 is passed as the first argument of each LocationBuffer call. var9 must
	 * not be -1847598377; with that value the method returns early or throws, depending on the
	 * branch.
	 */
	static final void renderTile(int var0, int var1, int var2, int var3, int var4, int var5, int var6, LocationBuffer var7, CollisionMap var8, int var9) {
		try {
			ObjectDefinition var10 = SceneUtils.loadDefinition(var4, -749946159);
			int var11;
			int var12;
			// Rotations 1 and 3 swap the footprint, so var11 and var12 are the sizes along x and y
			// after rotation: a 2 × 3 object at rotation 1 covers 3 × 2.
			if (var5 != 1) {
				if (var9 == -1847598377) {
					return;
				}
				if (var5 != 3) {
					var11 = 858271983 * var10.sizeX;
					var12 = var10.sizeY * -583844493;
				} else {
					if (var9 == -1847598377) {
						throw new IllegalStateException();
					}
					var11 = var10.sizeY * -583844493;
					var12 = 858271983 * var10.sizeX;
				}
			} else {
				var11 = var10.sizeY * -583844493;
				var12 = 858271983 * var10.sizeX;
			}

			int var13;
			int var14;
			// var13 and var14 are the two x columns straddling the footprint centre: size 3 at x
			// 10 gives 11 and 12, and size 2 gives 11 and 11. A footprint running past tile 104
			// falls back to x and x + 1.
			if (var2 + var11 <= 104) {
				var13 = var2 + (var11 >> 1);
				var14 = var2 + (1 + var11 >> 1);
			} else {
				var13 = var2;
				var14 = var2 + 1;
			}

			int var15;
			int var16;
			if (var12 + var3 <= 104) {
				var15 = var3 + (var12 >> 1);
				var16 = (1 + var12 >> 1) + var3;
			} else {
				var15 = var3;
				var16 = var3 + 1;
			}
			// Height at the centre of the footprint, averaged over its four corners.
			int[][] var17 = MapLoader.tileHeights[var1];
			int var18 = var17[var14][var16] + (var17[var13][var16] + (var17[var13][var15] + var17[var14][var15])) >> 2;
			// Centre in scene units of 128 per tile: x 10 with size 3 gives 10 × 128 + 3 × 64 =
			// 1472.
			int var19 = (var11 << 6) + (var2 << 7);
			int var20 = (var3 << 7) + (var12 << 6);
			// The tag packs x in the low 7 bits, y from bit 7, the object id from bit 14, and bit
			// 30. The type 5, 6 and 8 branches read an id back from a boundary tag as (tag >> 14)
			// & 32767.
			int var21 = 1073741824 + ((var3 << 7) + var2 + (var4 << 14));
			if (0 == 1303269409 * var10.contourGround) {
				if (var9 == -1847598377) {
					throw new IllegalStateException();
				}
				// Subtracting Integer.MIN_VALUE adds 2^31, which sets the tag's top bit while that
				// bit is clear.
				var21 -= Integer.MIN_VALUE;
			}

			// The config packs rotation above type: type 10 at rotation 2 gives 2 × 64 + 10 = 138,
			// and clipMode 1 adds 256.
			int var22 = (var5 << 6) + var6;
			if (var10.clipMode * -1337597251 == 1) {
				if (var9 == -1847598377) {
					throw new IllegalStateException();
				}
				var22 += 256;
			}

			ForwardingWidget var23;
			ForwardingWidget var25;
			int var24;
			int var29;
			// Type 22 goes to addFloorDecoration and blocks the tile only when interactType is
			// exactly 1. The other types that touch collision act on any non-zero interactType.
			if (22 == var6) {
				if (var9 == -1847598377) {
					throw new IllegalStateException();
				}
				// An object with no animation and no multiLocIds gets a model from
				// getModelTransformed, using the tile heights and the centre. Any other object
				// gets a ModelRenderable carrying its id, position and animation.
				if (-1 == var10.animation * 642574403 && var10.multiLocIds == null) {
					if (var9 == -1847598377) {
						throw new IllegalStateException();
					}

					var23 = var10.getModelTransformed(22, var5, var17, var19, var18, var20, (byte) 0);
				} else {
					var23 = new ModelRenderable(var4, 22, var5, var1, var2, var3, var10.animation * 642574403, true, null);
				}

				var7.addFloorDecoration(var0, var2, var3, var18, var23, var21, var22);
				if (var10.interactType * -259786061 == 1) {
					var8.markTileSolidChecked(var2, var3, 1713295618);
				}
				return;
			}
			if (10 != var6) {
				if (var9 == -1847598377) {
					throw new IllegalStateException();
				}
				if (11 != var6) {
					// Types 12 and above are added as a 1 × 1 game object, but collision is marked
					// over the full rotated footprint.
					if (var6 >= 12) {
						if (var9 == -1847598377) {
							throw new IllegalStateException();
						}
						build: {
							if (var10.animation * 642574403 == -1) {
								if (var9 == -1847598377) {
									throw new IllegalStateException();
								}
								if (var10.multiLocIds == null) {
									if (var9 == -1847598377) {
										throw new IllegalStateException();
									}
									var23 = var10.getModelTransformed(var6, var5, var17, var19, var18, var20, (byte) 0);
									break build;
								}
							}
							var23 = new ModelRenderable(var4, var6, var5, var1, var2, var3, 642574403 * var10.animation, true, null);
						}
						var7.addGameObject(var0, var2, var3, var18, 1, 1, var23, 0, var21, var22);
						if (0 != -259786061 * var10.interactType) {
							if (var9 == -1847598377) {
								throw new IllegalStateException();
							}
							var8.setFlagsInArea(var2, var3, var11, var12, var10.blocksPath, 1272867601);
						}
						return;
					}
					// Types 0 to 3 go to addBoundary and add wall flags for any non-zero
					// interactType. Types 0 and 2 take their flag value from MapLoader.flatTypes,
					// and types 1 and 3 from MapLoader.orientationIndexB.
					if (0 == var6) {
						if (642574403 * var10.animation == -1 && var10.multiLocIds == null) {
							if (var9 == -1847598377) {
								throw new IllegalStateException();
							}
							var23 = var10.getModelTransformed(0, var5, var17, var19, var18, var20, (byte) 0);
						} else {
							var23 = new ModelRenderable(var4, 0, var5, var1, var2, var3, 642574403 * var10.animation, true, null);
						}
						var7.addBoundary(var0, var2, var3, var18, var23, null, MapLoader.flatTypes[var5], 0, var21, var22);
						if (0 != -259786061 * var10.interactType) {
							if (var9 == -1847598377) {
								throw new IllegalStateException();
							}
							var8.addWallFlagsChecked(var2, var3, var6, var5, var10.blocksPath, 31960853);
						}
						return;
					}
					if (1 == var6) {
						if (var9 == -1847598377) {
							throw new IllegalStateException();
						}
						build: {
							if (642574403 * var10.animation == -1) {
								if (var9 == -1847598377) {
									throw new IllegalStateException();
								}
								if (var10.multiLocIds == null) {
									if (var9 == -1847598377) {
										throw new IllegalStateException();
									}
									var23 = var10.getModelTransformed(1, var5, var17, var19, var18, var20, (byte) 0);
									break build;
								}
							}
							var23 = new ModelRenderable(var4, 1, var5, var1, var2, var3, 642574403 * var10.animation, true, null);
						}
						var7.addBoundary(var0, var2, var3, var18, var23, null, MapLoader.orientationIndexB[var5], 0, var21, var22);
						if (var10.interactType * -259786061 != 0) {
							if (var9 == -1847598377) {
								throw new IllegalStateException();
							}
							var8.addWallFlagsChecked(var2, var3, var6, var5, var10.blocksPath, 31960853);
						}
						return;
					}
					if (var6 == 2) {
						if (var9 == -1847598377) {
							throw new IllegalStateException();
						}
						// Type 2 builds two models: one at rotation var5 + 4, and one at the next
						// rotation, so rotation 3 pairs with (3 + 1) & 3 = 0.
						var29 = 1 + var5 & 3;
						build: {
							if (-1 == var10.animation * 642574403) {
								if (var9 == -1847598377) {
									throw new IllegalStateException();
								}
								if (null == var10.multiLocIds) {
									if (var9 == -1847598377) {
										throw new IllegalStateException();
									}
									var23 = var10.getModelTransformed(2, 4 + var5, var17, var19, var18, var20, (byte) 0);
									var25 = var10.getModelTransformed(2, var29, var17, var19, var18, var20, (byte) 0);
									break build;
								}
							}
							var23 = new ModelRenderable(var4, 2, var5 + 4, var1, var2, var3, var10.animation * 642574403, true, null);
							var25 = new ModelRenderable(var4, 2, var29, var1, var2, var3, var10.animation * 642574403, true, null);
						}
						var7.addBoundary(var0, var2, var3, var18, var23, var25, MapLoader.flatTypes[var5], MapLoader.flatTypes[var29], var21, var22);
						if (0 != var10.interactType * -259786061) {
							if (var9 == -1847598377) {
								throw new IllegalStateException();
							}
							var8.addWallFlagsChecked(var2, var3, var6, var5, var10.blocksPath, 31960853);
						}
						return;
					}
					if (var6 == 3) {
						build: {
							if (var10.animation * 642574403 == -1) {
								if (var9 == -1847598377) {
									throw new IllegalStateException();
								}
								if (null == var10.multiLocIds) {
									if (var9 == -1847598377) {
										throw new IllegalStateException();
									}
									var23 = var10.getModelTransformed(3, var5, var17, var19, var18, var20, (byte) 0);
									break build;
								}
							}
							var23 = new ModelRenderable(var4, 3, var5, var1, var2, var3, 642574403 * var10.animation, true, null);
						}
						var7.addBoundary(var0, var2, var3, var18, var23, null, MapLoader.orientationIndexB[var5], 0, var21, var22);
						if (0 != -259786061 * var10.interactType) {
							if (var9 == -1847598377) {
								return;
							}
							var8.addWallFlagsChecked(var2, var3, var6, var5, var10.blocksPath, 31960853);
						}
						return;
					}
					// Type 9 is handled like types 12 and above: a 1 × 1 game object with
					// full-footprint collision.
					if (9 == var6) {
						build: {
							if (-1 == var10.animation * 642574403) {
								if (var9 == -1847598377) {
									return;
								}
								if (var10.multiLocIds == null) {
									if (var9 == -1847598377) {
										throw new IllegalStateException();
									}
									var23 = var10.getModelTransformed(var6, var5, var17, var19, var18, var20, (byte) 0);
									break build;
								}
							}
							var23 = new ModelRenderable(var4, var6, var5, var1, var2, var3, var10.animation * 642574403, true, null);
						}
						var7.addGameObject(var0, var2, var3, var18, 1, 1, var23, 0, var21, var22);
						if (0 != var10.interactType * -259786061) {
							if (var9 == -1847598377) {
								throw new IllegalStateException();
							}
							var8.setFlagsInArea(var2, var3, var11, var12, var10.blocksPath, 167922389);
						}
						return;
					}
					// Types 4 to 8 go to addBoundaryDecoration and never touch the collision map.
					// All of them use model type 4.
					if (var6 == 4) {
						if (-1 == 642574403 * var10.animation) {
							if (var9 == -1847598377) {
								throw new IllegalStateException();
							}
							if (null == var10.multiLocIds) {
								if (var9 == -1847598377) {
									throw new IllegalStateException();
								}
								var23 = var10.getModelTransformed(4, var5, var17, var19, var18, var20, (byte) 0);
								var7.addBoundaryDecoration(var0, var2, var3, var18, var23, null, MapLoader.flatTypes[var5], 0, 0, 0, var21, var22);
								return;
							}
						}
						var23 = new ModelRenderable(var4, 4, var5, var1, var2, var3, var10.animation * 642574403, true, null);
						var7.addBoundaryDecoration(var0, var2, var3, var18, var23, null, MapLoader.flatTypes[var5], 0, 0, 0, var21, var22);
						return;
					}
					if (5 == var6) {
						// var24 defaults to 16, or comes from the definition of the boundary
						// already on the tile. It scales the MapLoader.dirX and dirY entries for
						// the rotation into the decoration's offset.
						var24 = 16;
						var29 = var7.getBoundaryTag(var0, var2, var3);
						if (0 != var29) {
							var24 = SceneUtils.loadDefinition(var29 >> 14 & 32767, -749946159).decorHeight * 2104604633;
						}
						build: {
							if (-1 == var10.animation * 642574403) {
								if (var9 == -1847598377) {
									throw new IllegalStateException();
								}
								if (var10.multiLocIds == null) {
									if (var9 == -1847598377) {
										throw new IllegalStateException();
									}
									var23 = var10.getModelTransformed(4, var5, var17, var19, var18, var20, (byte) 0);
									break build;
								}
							}
							var23 = new ModelRenderable(var4, 4, var5, var1, var2, var3, var10.animation * 642574403, true, null);
						}
						var7.addBoundaryDecoration(var0, var2, var3, var18, var23, null, MapLoader.flatTypes[var5], 0, MapLoader.dirX[var5] * var24, var24 * MapLoader.dirY[var5], var21, var22);
						return;
					}
					if (6 == var6) {
						if (var9 == -1847598377) {
							throw new IllegalStateException();
						}
						// Types 6 and 8 use half of that value, with a default of 8, scaled by
						// MapLoader.diagSignX and cosOffsets.
						var24 = 8;
						var29 = var7.getBoundaryTag(var0, var2, var3);
						if (0 != var29) {
							var24 = SceneUtils.loadDefinition(var29 >> 14 & 32767, -749946159).decorHeight * 2104604633 / 2;
						}
						build: {
							if (-1 == 642574403 * var10.animation) {
								if (var9 == -1847598377) {
									throw new IllegalStateException();
								}
								if (var10.multiLocIds == null) {
									if (var9 == -1847598377) {
										throw new IllegalStateException();
									}
									var23 = var10.getModelTransformed(4, 4 + var5, var17, var19, var18, var20, (byte) 0);
									break build;
								}
							}
							var23 = new ModelRenderable(var4, 4, var5 + 4, var1, var2, var3, 642574403 * var10.animation, true, null);
						}
						var7.addBoundaryDecoration(var0, var2, var3, var18, var23, null, 256, var5, var24 * MapLoader.diagSignX[var5], var24 * MapLoader.cosOffsets[var5], var21, var22);
						return;
					}
					if (7 == var6) {
						if (var9 == -1847598377) {
							throw new IllegalStateException();
						}
						// Type 7 turns the rotation by two steps: rotation 3 becomes (3 + 2) & 3 =
						// 1.
						var24 = var5 + 2 & 3;
						if (var10.animation * 642574403 == -1) {
							if (var9 == -1847598377) {
								return;
							}
							if (var10.multiLocIds == null) {
								if (var9 == -1847598377) {
									throw new IllegalStateException();
								}
								var23 = var10.getModelTransformed(4, var24 + 4, var17, var19, var18, var20, (byte) 0);
								var7.addBoundaryDecoration(var0, var2, var3, var18, var23, null, 256, var24, 0, 0, var21, var22);
								return;
							}
						}
						var23 = new ModelRenderable(var4, 4, 4 + var24, var1, var2, var3, var10.animation * 642574403, true, null);
						var7.addBoundaryDecoration(var0, var2, var3, var18, var23, null, 256, var24, 0, 0, var21, var22);
						return;
					}
					if (8 == var6) {
						if (var9 == -1847598377) {
							return;
						}
						var24 = 8;
						var29 = var7.getBoundaryTag(var0, var2, var3);
						if (0 != var29) {
							if (var9 == -1847598377) {
								throw new IllegalStateException();
							}
							var24 = SceneUtils.loadDefinition(var29 >> 14 & 32767, -749946159).decorHeight * 2104604633 / 2;
						}
						// Type 8 passes two models; the second is turned by two steps, as in type
						// 7.
						var29 = var5 + 2 & 3;
						build: {
							if (-1 == var10.animation * 642574403) {
								if (var9 == -1847598377) {
									return;
								}
								if (null == var10.multiLocIds) {
									var23 = var10.getModelTransformed(4, 4 + var5, var17, var19, var18, var20, (byte) 0);
									var25 = var10.getModelTransformed(4, var29 + 4, var17, var19, var18, var20, (byte) 0);
									break build;
								}
							}
							var23 = new ModelRenderable(var4, 4, var5 + 4, var1, var2, var3, 642574403 * var10.animation, true, null);
							var25 = new ModelRenderable(var4, 4, 4 + var29, var1, var2, var3, var10.animation * 642574403, true, null);
						}
						var7.addBoundaryDecoration(var0, var2, var3, var18, var23, var25, 256, var5, var24 * MapLoader.diagSignX[var5], var24 * MapLoader.cosOffsets[var5], var21, var22);
						return;
					}
					// Negative types match no branch and add nothing.
					return;
				}
				if (var9 == -1847598377) {
					throw new IllegalStateException();
				}
			}

			// Types 10 and 11 both use the model of type 10.
			build: {
				if (642574403 * var10.animation == -1) {
					if (var9 == -1847598377) {
						throw new IllegalStateException();
					}
					if (null == var10.multiLocIds) {
						if (var9 == -1847598377) {
							throw new IllegalStateException();
						}
						var23 = var10.getModelTransformed(10, var5, var17, var19, var18, var20, (byte) 0);
						break build;
					}
				}
				var23 = new ModelRenderable(var4, 10, var5, var1, var2, var3, 642574403 * var10.animation, true, null);
			}

			// Without a model the object is not added, but the collision flags below are still
			// applied.
			if (var23 != null) {
				if (var9 == -1847598377) {
					return;
				}

				var29 = var11;
				int var30 = var12;
				ForwardingWidget var31 = var23;
				int var32;
				if (var6 == 11) {
					if (var9 == -1847598377) {
						throw new IllegalStateException();
					}

					// Type 11 differs from type 10 only in this 256 passed to addGameObject.
					var32 = 256;
				} else {
					var32 = 0;
				}

				var7.addGameObject(var0, var2, var3, var18, var29, var30, var31, var32, var21, var22);
			}

			// Types 10 and 11 mark collision over the full rotated footprint.
			if (0 != var10.interactType * -259786061) {
				var8.setFlagsInArea(var2, var3, var11, var12, var10.blocksPath, 1634457810);
			}
		} catch (RuntimeException var33) {
			throw HslColour.wrapError(var33,
					"el.e(" + ')');
		}
	}

	static int[] scratchBuffer;

	/**
	 * Passes through to getGroupFileCount, which ignores the second argument.
	 */
	public int getFileCountChecked(int var1, int var2) {
		return this.getGroupFileCount(var1, var2);
	}

	/**
	 * Passes through to getGroupFileCount, which ignores the second argument.
	 */
	public int getFileCount(int var1, int var2) {
		return this.getGroupFileCount(var1, var2);
	}

	/**
	 * Slot count of groups, which is the highest id + 1; the argument is ignored.
	 */
	public int getGroupCount(int var1) {
		return this.getGroupSlotCount(var1);
	}

	/**
	 * The second argument is ignored.
	 */
	public boolean isGroupReady(int var1, int var2) {
		return this.isGroupReady(var1);
	}

	/**
	 * Reads through singleRawFile; the second argument is ignored.
	 */
	public byte[] getOnlyRawFileAt(int var1, int var2) {
		return this.singleRawFile(var1);
	}

	/**
	 * Empties the group's file slots only; its raw bytes stay in groupData, so the files can be
	 * decoded again.
	 */
	public void unloadGroup(int var1, int var2) {
		this.clearGroup(var1);
	}

	/**
	 * Group lookup by name; the second argument is ignored.
	 */
	public int getGroupId(String var1, int var2) {
		return this.lookupGroupId(var1);
	}

	/**
	 * File lookup by name; the third argument is ignored.
	 */
	public int getFileId(int var1, String var2, int var3) {
		return this.lookupFileId(var1, var2);
	}

	/**
	 * Keyless read by group and file name; the third argument is ignored.
	 */
	public byte[] getFileByName(String var1, String var2, int var3) {
		return this.getFileBytes(var1, var2);
	}
}
