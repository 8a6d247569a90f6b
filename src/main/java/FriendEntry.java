/**
 * Instances hold a label, a value and a world number. The static helpers build a colour markup tag
 * and store the three login message lines in ChannelTable. They also decode a region's location
 * stream into a scene for one 8x8 chunk and test a component's scripted conditions. userHome is
 * filled in by CacheBootstrap.openCache and used there to place the preferences and the default
 * cache directory.
 */
public class FriendEntry {

	static String userHome;

	String label;

	String value;

	/** A friend's world, 0 when offline. */
	int world;

	static final int PANEL_WIDTH = 1005;

	static final int PANEL_HEIGHT = 54;

	public static final int PANEL_DEPTH = 230;

	static int pendingCount;

	static Region[] regions;

	FriendEntry() {
		try { ;
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, "y.<init>(" + ')');
		}
	}

	/**
	 * Builds a colour markup tag with the colour in lowercase hex, without padding. For example,
	 * 0xff00 gives "<col=ff00>".
	 */
	static String colorTag(int color, byte guard) {
		try {
			return "<col=" + Integer.toHexString(color) + ">";
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, "y.c(" + ')');
		}
	}

	static void setNames(String line1, String line2, String line3, int guard) {
		try {
			ChannelTable.loginMessage1 = line1;
			ChannelTable.loginMessage2 = line2;
			ChannelTable.loginMessage3 = line3;
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, "y.z(" + ')');
		}
	}

	/**
	 * Places the stream's entries that lie on regionPlane inside the 8x8 chunk at (regionX,
	 * regionY), rotated by rotation quarter turns and moved to (baseX, baseY) on plane. The stream
	 * gives a varint id delta first; ids start at -1 and a delta of 0 ends the stream. For each id
	 * comes a list of varint position deltas; each adds delta - 1 and a 0 ends the list. Each
	 * position is followed by an attribute byte, with the type in the upper six bits and the
	 * orientation in the lower two.
	 */
	static final void decodeMapRegion(byte[] data, int plane, int baseX, int baseY, int regionPlane, int regionX, int regionY, int rotation, LocationBuffer scene, CollisionMap[] collisionMaps, byte guard) {
		try {
			PacketBuffer buffer = new PacketBuffer(data);
			int locationId = -1;
			for (; ; ) {
				int delta = buffer.readVarInt((byte) -59);
				if ((~delta) == -1) {
					if (guard >= 16) {
						return;
					}
					return;
				}
				locationId += delta;
				int packedPosition = 0;
				for (; ; ) {
					delta = buffer.readVarInt((byte) -68);
					if ((~delta) == -1) {
						if (guard >= 16) {
							return;
						}
						break;
					}
					// Example: a first delta of 4757 gives 4756, which is plane 1, x 10, y 20.
					packedPosition += delta - 1;
					// Position is packed as plane << 12 | x << 6 | y
					int localY = packedPosition & 63;
					int localX = packedPosition >> 6 & 63;
					int localPlane = packedPosition >> 12;
					int attributes = buffer.readUnsignedByte(1590230150);
					int type = attributes >> 2;
					int orientation = attributes & 3;
					if (localPlane == regionPlane && localX >= regionX) {
						if (guard >= 16) {
							throw new IllegalStateException();
						}
						if (localX < regionX + 8) {
							if (guard >= 16) {
								throw new IllegalStateException();
							}
							if (localY >= regionY && localY < regionY + 8) {
								if (guard >= 16) {
									throw new IllegalStateException();
								}
								ObjectDefinition definition = SceneUtils.loadDefinition(locationId, -749946159);
								int originX = baseX;
								int tileX = localX & 7;
								int tileY = localY & 7;
								int chunkRotation = rotation;
								int sizeX = definition.sizeX * 858271983;
								int sizeY = -583844493 * definition.sizeY;
								// An odd orientation turns the object a quarter, so its width and
								// length swap before the offset is computed.
								if ((orientation & 1) == 1) {
									if (guard >= 16) {
										throw new IllegalStateException();
									}
									int temp = sizeX;
									sizeX = sizeY;
									sizeY = temp;
								}
								// X offset inside the rotated chunk. For example, turn 2, tileX 3
								// and sizeX 2 give 7 - 3 - 1 = 3.
								int turn = chunkRotation & 3;
								int offsetX;
								if (0 == turn) {
									if (guard >= 16) {
										throw new IllegalStateException();
									}
									offsetX = tileX;
								} else if (turn == 1) {
									if (guard >= 16) {
										return;
									}
									offsetX = tileY;
								} else if (turn == 2) {
									if (guard >= 16) {
										return;
									}
									offsetX = 7 - tileX - (sizeX - 1);
								} else {
									offsetX = 7 - tileY - (sizeY - 1);
								}
								int x = originX + offsetX;
								int y = baseY + ObjectDefinition2.rotateLocalY(localX & 7, localY & 7, rotation, 858271983 * definition.sizeX, -583844493 * definition.sizeY, orientation, 347318825);
								// An object reaches the scene only when both coordinates lie
								// strictly between 0 and 103.
								if (x > 0) {
									if (guard >= 16) {
										throw new IllegalStateException();
									}
									if (y > 0) {
										if (guard >= 16) {
											throw new IllegalStateException();
										}
										if (x < 103) {
											if (guard >= 16) {
												return;
											}
											if (y < 103) {
												int targetPlane = plane;
												// When bit 2 of the plane-1 tile flags is set,
												// collision goes to the plane below. From plane 0
												// that gives -1, so no collision map is passed.
												if (2 == (MapLoader.tileFlags[1][x][y] & 2)) {
													if (guard >= 16) {
														return;
													}
													targetPlane--;
												}
												CollisionMap collisionMap = null;
												if (targetPlane >= 0) {
													if (guard >= 16) {
														return;
													}
													collisionMap = collisionMaps[targetPlane];
												}
												// The stored orientation is turned by the chunk
												// rotation and wraps to 0 to 3.
												TerrainBuilder.placeLocation(plane, x, y, locationId, orientation + rotation & 3, type, scene, collisionMap, (short) 6432);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, "y.z(" + ')');
		}
	}

	/**
	 * Returns true only when every condition holds. A null key array gives false and an empty one
	 * gives true. Key 2 needs the evaluated value below the expected one, key 3 above it, key 4
	 * different from it, and any other key equal to it. Example: key 3 with value 5 and expected 5
	 * fails.
	 */
	static final boolean checkConditions(ObjectDefinition6 component, int guard) {
		try {
			if (null == component.paramKeys) {
				return false;
			} else {
				for (int index = 0; index < component.paramKeys.length; ++index) {
					if (guard <= 474268640) {
						throw new IllegalStateException();
					}
					int value = SaveData.evaluateScript(component, index, 2040875833);
					int expected = component.paramValues[index];
					if (component.paramKeys[index] == 2) {
						if ((~value) <= (~expected)) {
							if (guard <= 474268640) {
								throw new IllegalStateException();
							}
							return false;
						}
					} else if (3 == component.paramKeys[index]) {
						if (value <= expected) {
							return false;
						}
					} else if (component.paramKeys[index] == 4) {
						if (guard <= 474268640) {
							throw new IllegalStateException();
						}
						if (value == expected) {
							if (guard <= 474268640) {
								throw new IllegalStateException();
							}
							return false;
						}
					} else if (value != expected) {
						if (guard <= 474268640) {
							throw new IllegalStateException();
						}
						return false;
					}
				}
				return true;
			}
		} catch (RuntimeException ex) {
			throw HslColour.wrapError(ex, "y.cb(" + ')');
		}
	}
}
