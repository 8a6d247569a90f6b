/**
 * Static scene helpers that share no state with each other. One drops three cached resources held
 * by other classes. Others map a coordinate through a quarter-turn rotation and interpolate ground
 * height from MapLoader's per-level height grid. The last loads object definitions through a cache
 * backed by archive group 6.
 */
public class SceneUtils extends Node {
	static final int SCENE_FLAG_A = 57;
	byte flags;
	String label;
	public static final int MAX_LEVEL = 16;
	int level;
	static int nameCount;
	static String[] labels;
	String name;
	static int nameKey;
	public static final int SCENE_FLAG_B = 194;
	public static final int SCENE_FLAG_C = 179;
	public static final int SCENE_FLAG_D = 231;

	protected final static void resetCaches(byte world) {
		try {
			// Only the references held by those classes are set to null.
			MapRegionLoader.cachedImage = null;
			CacheBootstrap.font = null;
			BlockCache.fontMetrics = null;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("d.pp(").append(')').toString());
		}
	}

	/**
	 * Default constructor for scene utilities.
	 * 
	 */
	SceneUtils() {
	}

	/** Rotates a coordinate inside an 8x8 block by the given quarter turns. */
	static public int rotateIndex(int x, int y, int rotation, short check) {
		try {
			// Only the low two bits count, so rotation 5 acts like 1. For x 2 and y 5, turns 0, 1,
			// 2 and 3 give 5, 5, 2 and 2.
			int l = rotation & 3;
			if (0 == l) {
				return y;
			}
			if (1 == l) {
				if (check <= 151) {
					throw new IllegalStateException();
				}
				return 7 - x;
			}
			if (l == 2) {
				return 7 - y;
			}
			return x;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("d.c(").append(')').toString());
		}
	}

	/** Bilinearly interpolates the tile height at a fine-grained position. */
	final static int interpolateLight(int x, int y, int level, int check) {
		try {
			// Positions are in 1/128-tile units, so x 300 is tile 2 with fraction 44.
			int tileX = x >> 7;
			int tileY = y >> 7;
			if (tileX >= 0) {
				if (check >= -127906908) {
					throw new IllegalStateException();
				}
				if (tileY >= 0) {
					if (check >= -127906908) {
						throw new IllegalStateException();
					}
					// Tiles outside 0..103 on either axis, including negative positions, give
					// height 0.
					if (tileX <= 103) {
						if (tileY <= 103) {
							int plane = level;
							if (plane < 3) {
								if (check >= -127906908) {
									throw new IllegalStateException();
								}
								// Below level 3, a tile whose level-1 flags include the value 2
								// takes its heights from the level above.
								if (2 == (MapLoader.tileFlags[1][tileX][tileY] & 2)) {
									if (check >= -127906908) {
										throw new IllegalStateException();
									}
									plane++;
								}
							}
							int fracX = x & 0x7f;
							int fracY = y & 0x7f;
							// Blends the corner heights along x on the near and far edges, then
							// along y. With fracX 64 and corner heights 0 and 100, the near edge
							// gives 50.
							int top = (128 - fracX) * MapLoader.tileHeights[plane][tileX][tileY] + fracX
									* MapLoader.tileHeights[plane][tileX + 1][tileY] >> 7;
							int bottom = fracX * MapLoader.tileHeights[plane][tileX + 1][tileY + 1]
									+ MapLoader.tileHeights[plane][tileX][tileY + 1] * (128 - fracX) >> 7;

							return (128 - fracY) * top + fracY * bottom >> 7;
						}
						if (check >= -127906908) {
							throw new IllegalStateException();
						}
					}
				}
			}
			return 0;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("d.ab(").append(')').toString());
		}
	}

	public static ObjectDefinition loadDefinition(int objectId, int dummy) {
		try {
			// A cached definition is returned as is. Otherwise one is built and cached under
			// objectId.
			ObjectDefinition objDef = (ObjectDefinition) ObjectDefinition.definitionCache.get(objectId);
			if (objDef != null) {
				return objDef;
			}
			// A missing file still yields a definition with only its defaults, and that definition
			// is cached too.
			byte[] definitionData = ObjectDefinition.archive.getFile(6, objectId, 2141241060);
			objDef = new ObjectDefinition();
			objDef.definitionId = 133151795 * objectId;
			if (definitionData != null) {
				if (dummy != -749946159) {
					throw new IllegalStateException();
				}
				objDef.decodeAll(new PacketBuffer(definitionData), -1164032010);
			}
			objDef.finalizeDefaultsChecked(1004030203);
			// Runs after defaults are applied, so the defaults cannot undo it. A flat-ground
			// object always gets interactType 0 and blocksPath false.
			if (objDef.flatGround) {
				objDef.interactType = 0;
				objDef.blocksPath = false;
			}
			ObjectDefinition.definitionCache.put(objDef, objectId);
			return objDef;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("d.v(").append(')').toString());
		}
	}
}
