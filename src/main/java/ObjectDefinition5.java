/**
 * Decodes definitions from group 8 of archive as a stream of one-byte opcodes ended by 0, and
 * caches each result, decoded or empty, in a 64-entry LruCache keyed by id. Opcode 1 sets scale, 2
 * separator, 3 name, 4 flags, 5 a table of int ids with string labels, and 6 a table of int ids
 * with int values. Static helpers alongside build a Sprite2 from images decoded into shared static
 * arrays, update client scale and audio state from a sequence definition's value and a varp, and
 * load SequenceDefinition entries through that class's own cache.
 */
public class ObjectDefinition5 extends BaseDefinition {

	public static final int CONST_37 = 37;

	static final int CONST_52 = 52;

	public static final int CONST_101 = 101;

	static final int CONST_1536 = 1536;

	public static final int CONST_200 = 200;

	public char separator;

	public int[] ids;

	public int[] values;

	public int count;

	public int scale;

	public String[] labels;

	public int flags;

	public String name;

	static LruCache cache;

	public static ArchiveStore archive;

	static String defaultLabel;

	static {
		cache = new LruCache(64);
	}

	/**
	 * Calls decodeField for each opcode until it reads 0. var2 must be 8 when the terminator
	 * arrives, which getDefinition and fetchDefinition pass. Any other value throws at that point,
	 * after all fields have already been decoded.
	 */
	void decodeAll(PacketBuffer var1, byte var2) {
        try {
            while (true) {
                int var3 = var1.readUnsignedByteAl(974513364);
                // 操作码 0 表示数据结束
                if (0 == var3) {
                    if (var2 != 8) {
                        throw new IllegalStateException();
                    }
                    return;
                }
                decodeField(var1, var3, -290084261);
            }
        } catch (RuntimeException var5) {
            throw HslColour.wrapError(var5, "au.c(" + ')');
        }
	}

	/**
	 * var3 must be above -547479375 for opcodes 1, 2, 3 and 6, otherwise IllegalStateException is
	 * thrown. For opcode 5, a failing var3 returns without reading the table. Any opcode outside 1
	 * to 6 reads nothing.
	 */
	void decodeField(PacketBuffer var1, int var2, int var3) {
		try {
			if (1 == var2) {
				if (var3 <= -547479375) {
					throw new IllegalStateException();
				}
				scale = var1.readUnsignedByteAl(-360558576) * -314847969;
			} else if (var2 == 2) {
				if (var3 <= -547479375) {
					throw new IllegalStateException();
				}
				separator = (char) var1.readUnsignedByteAl(-183645376);
			} else if (var2 == 3) {
				if (var3 <= -547479375) {
					throw new IllegalStateException();
				}
				name = var1.readCStringAb(-161725864);
			} else if (var2 == 4) {
				flags = var1.readIntChecked((byte) -103) * 694753355;
			} else if (5 == var2) {
				if (var3 <= -547479375) {
					return;
				}
				// Opcodes 5 and 6 both replace ids, so if both appear, the later ids win while
				// labels or values from the other remain as decoded. The count is an unsigned
				// short, so a table holds at most 65535 entries.
				count = var1.readUnsignedShort((byte) 0) * 927411341;
				ids = new int[2053666373 * count];
				labels = new String[2053666373 * count];
				for (int var4 = 0; var4 < count * 2053666373; ++var4) {
					ids[var4] = var1.readIntChecked((byte) -38);
					labels[var4] = var1.readCStringAb(-111335284);
				}
			} else if (var2 == 6) {
				if (var3 <= -547479375) {
					throw new IllegalStateException();
				}
				count = var1.readUnsignedShort((byte) 0) * 927411341;
				ids = new int[count * 2053666373];
				values = new int[2053666373 * count];
				for (int var5 = 0; var5 < count * 2053666373; ++var5) {
					if (var3 <= -547479375) {
						throw new IllegalStateException();
					}
					ids[var5] = var1.readIntChecked((byte) -56);
					values[var5] = var1.readIntChecked((byte) -114);
				}
			}
		} catch (RuntimeException var9) {
			throw HslColour.wrapError(var9, "au.b(" + ')');
		}
	}

	/**
	 * A cache miss reads the archive file. If there is none, the definition keeps its constructor
	 * defaults (name "null", count 0) and is still cached, so later lookups of that id skip the
	 * archive. fetchDefinition does the same.
	 */
	public static ObjectDefinition5 getDefinition(int var0) {
		ObjectDefinition5 var1 = (ObjectDefinition5) cache.lookup(var0);
		if (null != var1) {
			return var1;
		}
		byte[] var2 = archive.getFile(8, var0, 2117767030);
		var1 = new ObjectDefinition5();
		if (null != var2) {
			var1.decodeAll(new PacketBuffer(var2), (byte) 8);
		}
        cache.putNode(var1, var0);
		return var1;
	}

	/**
	 * BitBuffer.loadInto fills the shared static arrays read below. If it fails, the method
	 * returns null, or throws IllegalStateException when var3 is 2. Only entry 0 of each array is
	 * used.
	 */
	public static Sprite2 loadSprite(ArchiveStore var0, int var1, int var2, byte var3) {
		try {
			if (!BitBuffer.loadInto(var0, var1, var2, (byte) -6)) {
				if (var3 == 2) {
					throw new IllegalStateException();
				}
				return null;
			}
			Sprite2 var4 = new Sprite2();
			var4.targetWidth = -1856577565 * MusicLoader.sharedCount;
			var4.targetHeight = ModelDecoder.baseId * -1009149759;
			var4.offsetX = ModelDecoder.frameIndex[0];
			var4.offsetY = ModelDecoder.yOffsets[0];
			var4.width = ModelDecoder.zSizes[0];
			var4.height = MapRegionLoader.regionKeys[0];
			int var5 = var4.width * var4.height;
			byte[] var6 = ModelDecoder.pixelData[0];
			// Masking each byte with 255 keeps indices 128 to 255 from going negative, so byte -1
			// reads palette[255].
			var4.pixels = new int[var5];
			// 调色板索引转换为颜色值
			for (int var7 = 0; var7 < var5; ++var7) {
				var4.pixels[var7] = ModelDecoder.palette[var6[var7] & 255];
			}
			// The shared arrays are released after one sprite is built, so any reader of them
			// needs a fresh loadInto first.
			ModelDecoder.frameIndex = null;
			ModelDecoder.yOffsets = null;
			ModelDecoder.zSizes = null;
			MapRegionLoader.regionKeys = null;
			ModelDecoder.palette = null;
			ModelDecoder.pixelData = (byte[][]) null;
			return var4;
		} catch (RuntimeException var8) {
			throw HslColour.wrapError(var8, "au.b(" + ')');
		}
	}

	public static ObjectDefinition5 fetchDefinition(int var0) {
		ObjectDefinition5 var1 = (ObjectDefinition5) cache.lookup(var0);
		if (null != var1) {
			return var1;
		}
		byte[] var2 = archive.getFile(8, var0, 1929694924);
		var1 = new ObjectDefinition5();
		if (null != var2) {
			var1.decodeAll(new PacketBuffer(var2), (byte) 8);
		}
		cache.putNode(var1, var0);
		return var1;
	}

	ObjectDefinition5() {
		super();
		try {
			name = "null";
			count = 0;
		} catch (RuntimeException var2) {
			throw HslColour.wrapError(var2, "au.<init>(" + ')');
		}
	}

	/**
	 * Reads the same opcode layout as decodeField without the var3 check. decodeAll and decodeBody
	 * call decodeField, not this method.
	 */
	void decodeOpcode(PacketBuffer var1, int var2) {
		if (1 == var2) {
			scale = var1.readUnsignedByteAl(345762772) * 1706236952;
		} else if (var2 == 2) {
			separator = (char) var1.readUnsignedByteAl(-245997389);
		} else if (var2 == 3) {
			name = var1.readCStringAb(1531071958);
		} else if (var2 == 4) {
			flags = var1.readIntChecked((byte) -35) * 450542512;
		} else if (5 == var2) {
			count = var1.readUnsignedShort((byte) 0) * 927411341;
			ids = new int[2053666373 * count];
			labels = new String[2053666373 * count];
			for (int var3 = 0; var3 < count * 2053666373; ++var3) {
				ids[var3] = var1.readIntChecked((byte) -71);
				labels[var3] = var1.readCStringAb(1715028357);
			}
		} else if (var2 == 6) {
			count = var1.readUnsignedShort((byte) 0) * 1618725098;
			ids = new int[count * -1678199942];
			values = new int[-300975589 * count];
			for (int var4 = 0; var4 < count * -1265298952; ++var4) {
				ids[var4] = var1.readIntChecked((byte) -112);
				values[var4] = var1.readIntChecked((byte) -110);
			}
		}
	}

	/**
	 * First runs ChannelTable.update and advances every SpotAnimation in effects that has a
	 * sequence. The sequence definition for id var0 then gives a type through its value. Type 0
	 * stops there; otherwise Varps.values[var0] gives the setting, so var0 must be a valid index
	 * into it. Types 1, 3, 4, 5, 6, 9 and 10 each update their own client state, and other types
	 * change nothing.
	 */
	static final void applyClientSetting(int var0, int var1) {
		try {
			ChannelTable.update(-884018659);
			for (SpotAnimation var2 = (SpotAnimation) SpotAnimation.effects.first(); null != var2; var2 = (SpotAnimation) SpotAnimation.effects.next()) {
				if (var1 == -2028588068) {
					throw new IllegalStateException();
				}
				if (null != var2.sequence) {
					var2.advance((byte) -11);
				}
			}
			int var13 = getAnimation(var0, -2143080955).value * 159154665;
			if (0 == var13) {
				if (var1 == -2028588068) {
					return;
				}
				return;
			}
			int var3 = Varps.values[var0];
			// Settings 1 to 4 set both scale and zoom to 0.9, 0.8, 0.7 and 0.6 respectively. Any
			// other setting leaves them unchanged, but Clock.flushAudio still runs.
			if (1 == var13) {
				if (var1 == -2028588068) {
					return;
				}
				if (var3 == 1) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					ColorScaler.setScale(0.9);
					((ResourceCache) ColorScaler.activeCache).setZoom(0.9);
				}
				if (var3 == 2) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					ColorScaler.setScale(0.8);
					((ResourceCache) ColorScaler.activeCache).setZoom(0.8);
				}
				if (3 == var3) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					ColorScaler.setScale(0.7);
					((ResourceCache) ColorScaler.activeCache).setZoom(0.7);
				}
				if (var3 == 4) {
					ColorScaler.setScale(0.6);
					((ResourceCache) ColorScaler.activeCache).setZoom(0.6);
				}
				Clock.flushAudio(-1361575225);
			}
			if (3 == var13) {
				if (var1 == -2028588068) {
					throw new IllegalStateException();
				}
				// Settings 0 to 4 map to volumes 255, 192, 128, 64 and 0, and any other setting
				// gives 0; for example, setting 2 gives 128. Nothing more happens if that equals
				// the current music volume.
				int var4 = 0;
				if (0 == var3) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					var4 = 255;
				}
				if (1 == var3) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					var4 = 192;
				}
				if (2 == var3) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					var4 = 128;
				}
				if (var3 == 3) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					var4 = 64;
				}
				if (var3 == 4) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					var4 = 0;
				}
				if (var4 != -1356979725 * client.musicVolume) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					// The do-while(false) lets break skip the remaining cases. Rising from volume
					// 0 with a current song restarts that song at the new volume. Otherwise,
					// volume 0 stops the player and drops the track; a nonzero status stores the
					// volume in SceneRenderer.activeRenderer; and in the remaining case the
					// player's volume is set directly. The new volume is then stored in every
					// case.
					do {
						if (0 == -1356979725 * client.musicVolume) {
							if (var1 == -2028588068) {
								throw new IllegalStateException();
							}
							if (729636641 * client.currentSongId != -1) {
								if (var1 == -2028588068) {
									throw new IllegalStateException();
								}
								CameraState.playSong(GameConstants.definitionCache, client.currentSongId * 729636641, 0, var4, false, (short) -27004);
								client.songPending = false;
								break;
							}
						}
						if (0 == var4) {
							if (var1 == -2028588068) {
								throw new IllegalStateException();
							}
							CameraState.player.stop(-127508781);
							CameraState.status = -1149619039;
							CameraState.track = null;
							client.songPending = false;
						} else if (0 != -105336991 * CameraState.status) {
							if (var1 == -2028588068) {
								throw new IllegalStateException();
							}
							SceneRenderer.activeRenderer = 787308573 * var4;
						} else {
							CameraState.player.setVolume(var4, 746671883);
						}
					} while (false);
					client.musicVolume = var4 * 2096586555;
				}
			}
			// Settings 0 to 4 each store their own constant into soundEffectVolume, and other
			// settings leave it unchanged. Type 10 does the same for ambientSoundVolume.
			if (4 == var13) {
				if (var1 == -2028588068) {
					throw new IllegalStateException();
				}
				if (0 == var3) {
					client.soundEffectVolume = 392072925;
				}
				if (1 == var3) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					client.soundEffectVolume = -1056375520;
				}
				if (2 == var3) {
					client.soundEffectVolume = -2135906112;
				}
				if (var3 == 3) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					client.soundEffectVolume = 1079530592;
				}
				if (var3 == 4) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					client.soundEffectVolume = 0;
				}
			}
			// Types 5, 6 and 9 store the setting, scaled, into their own client fields.
			if (5 == var13) {
				if (var1 == -2028588068) {
					throw new IllegalStateException();
				}
				client.settingType5Value = 125409115 * var3;
			}
			if (6 == var13) {
				if (var1 == -2028588068) {
					throw new IllegalStateException();
				}
				client.settingType6Value = 1930573035 * var3;
			}
			if (9 == var13) {
				if (var1 == -2028588068) {
					return;
				}
				client.settingType9Value = -810408139 * var3;
			}
			if (10 == var13) {
				if (var3 == 0) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					client.ambientSoundVolume = -1237664707;
				}
				if (1 == var3) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					client.ambientSoundVolume = 620099872;
				}
				if (2 == var3) {
					client.ambientSoundVolume = 1845055680;
				}
				if (var3 == 3) {
					client.ambientSoundVolume = -1224955808;
				}
				if (4 == var3) {
					if (var1 == -2028588068) {
						throw new IllegalStateException();
					}
					client.ambientSoundVolume = 0;
				}
			}
		} catch (RuntimeException var12) {
			throw HslColour.wrapError(var12, "au.ch(" + ')');
		}
	}

	/**
	 * Returns the string length plus 2, so "abc" gives 5. A null string throws
	 * NullPointerException, which is wrapped like any other RuntimeException.
	 */
	public static int getEncodedLength(String var0, byte var1) {
		try {
			return var0.length() + 2;
		} catch (RuntimeException var2) {
			throw HslColour.wrapError(var2, "au.ah(" + ')');
		}
	}

	/**
	 * Runs the same loop as decodeAll without the check at the terminator.
	 */
	void decodeBody(PacketBuffer var1) {
		while (true) {
			int var2 = var1.readUnsignedByteAl(301095982);
			if (0 == var2) {
				return;
			}
			decodeField(var1, var2, 1342167781);
		}
	}

	/**
	 * Looks up group 16 of SequenceDefinition.archive through that class's cache. When the file
	 * exists, var1 must be below -1161796742 or IllegalStateException is thrown;
	 * applyClientSetting passes -2143080955, which meets this.
	 */
	public static SequenceDefinition getAnimation(int var0, int var1) {
		try {
			SequenceDefinition var2 = (SequenceDefinition) SequenceDefinition.cache.lookup(var0);
			if (null != var2) {
				return var2;
			}
			byte[] var3 = SequenceDefinition.archive.getFile(16, var0, 1840323667);
			var2 = new SequenceDefinition();
			if (null != var3) {
				if (var1 >= -1161796742) {
					throw new IllegalStateException();
				}
				var2.decodeAll(new PacketBuffer(var3), -1707792233);
			}
			SequenceDefinition.cache.putNode(var2, var0);
			return var2;
		} catch (RuntimeException var4) {
			throw HslColour.wrapError(var4, "au.v(" + ')');
		}
	}
}
