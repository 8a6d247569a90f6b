/**
 * Holds two ForwardingWidget links plus mode, kind and size fields, and offers static helpers: a
 * bit-20 test, char repetition, reading a bit-packed list of added actors, strict radix parsing,
 * and building a WasapiBackend. readAddedActors reads bits from client.inBuffer, updates
 * client.actors, client.npcIndices and client.updatedActorIndices, and ends by calling
 * alignReadPosition.
 */
public final class Utils {

	int flags;
	int lastMode;
	public int kind;
	public static final int MODE_ID = 190;
	int sizeB;
	public static final int MAGIC = 19661058;
	public ForwardingWidget second;
	int depth;
	int bitmask;
	int sizeA;
	static final int TYPE_MAX = 3;
	public ForwardingWidget first;
	static final int MAX_DEPTH = 5;

	Utils() {
		try {
			this.lastMode = 0;
			this.kind = 0;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cm.<init>(" + ')');
		}
	}

	public static boolean isBit20Set(int value, int check) {
		try {
			boolean set;
			// Example: 0x100000 gives true, and 0xFFFFF gives false.
			if((value >> 20 & 1) != 0) {
				if(check <= -2041057991) {
					throw new IllegalStateException();
				}

				set = true;
			} else {
				set = false;
			}

			return set;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cm.i(" + ')');
		}
	}

	public static String repeat(char character, int count, int check) {
		try {
			// A count of 0 gives an empty string. A negative count makes the array allocation
			// fail, and that exception is rethrown through HslColour.wrapError.
			char[] characters = new char[count];

			for(int index = 0; index < count; ++index) {
				if(check <= -1747660199) {
					throw new IllegalStateException();
				}

				characters[index] = character;
			}

			return new String(characters);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cm.u(" + ')');
		}
	}

	static final void readAddedActors(int check) {
		try {
			while(true) {
				// Each entry begins with an 11-bit index, so fewer than 11 remaining bits ends the
				// list just as the 2047 marker does.
				if(client.inBuffer.remainingBits(client.packetSize * -1597710331, -1639412535) < 11) {
					if(check <= -1181309846) {
						throw new IllegalStateException();
					}

					break;
				}

				int index = client.inBuffer.readBits(11, -1440448149);
				// Index 2047 marks the end of the list
				if(2047 != index) {
					boolean created = false;
					// A new actor is created only when the slot is empty, seeded from any stored
					// appearance buffer for that index. The created flag also gates the
					// orientation set below, so existing actors keep their facing.
					if(null == client.actors[index]) {
						if(check <= -1181309846) {
							throw new IllegalStateException();
						}

						client.actors[index] = new Actor();
						if(null != client.playerAppearanceBuffers[index]) {
							if(check <= -1181309846) {
								throw new IllegalStateException();
							}

							client.actors[index].readUpdate(client.playerAppearanceBuffers[index], 1723979185);
						}

						created = true;
					}

					// Records the index in client.npcIndices at the slot derived from the newly
					// bumped client.npcCount.
					client.npcIndices[(client.npcCount += 1855108503) * 1360206375 - 1] = index;
					Actor actor = client.actors[index];
					actor.lastUpdateCycle = 1622819681 * client.cycle;
					// Fields are read in a fixed order: 5-bit dy, 1-bit reset, 3-bit direction,
					// 5-bit dx, 1-bit update. Reordering these reads would shift every later field
					// and entry.
					int deltaY = client.inBuffer.readBits(5, -128646977);
					// The 5-bit value is two's complement. Values 0 to 15 stay as they are, and 16
					// to 31 become -16 to -1, so 31 means -1.
					if(deltaY > 15) {
						if(check <= -1181309846) {
							throw new IllegalStateException();
						}

						deltaY -= 32;
					}

					int resetFlag = client.inBuffer.readBits(1, -588689174);
					int orientation = client.directionAngles[client.inBuffer.readBits(3, -356251392)];
					if(created) {
						if(check <= -1181309846) {
							throw new IllegalStateException();
						}

						actor.targetOrientation = (actor.orientation = orientation * 1448126773) * 420565469;
					}

					int deltaX = client.inBuffer.readBits(5, -773382348);
					if(deltaX > 15) {
						if(check <= -1181309846) {
							throw new IllegalStateException();
						}

						deltaX -= 32;
					}

					boolean needsUpdate = 1 == client.inBuffer.readBits(1, -516885253);
					if(needsUpdate) {
						if(check <= -1181309846) {
							throw new IllegalStateException();
						}

						client.updatedActorIndices[(client.updatedActorCount += 1556176289) * -1867397535 - 1] = index;
					}

					// Offsets are relative to the local player's first path entry, so dx 3 with
					// pathX[0] 50 places the actor at x 53.
					deltaX += CameraState.localPlayer.pathX[0];
					deltaY += CameraState.localPlayer.pathY[0];
					boolean reset;
					if(1 == resetFlag) {
						if(check <= -1181309846) {
							throw new IllegalStateException();
						}

						reset = true;
					} else {
						reset = false;
					}

					actor.moveTo(deltaX, deltaY, reset, (byte)17);
					continue;
				}

				if(check <= -1181309846) {
					return;
				}

				break;
			}

			client.inBuffer.alignReadPosition(1458485282);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cm.bu(" + ')');
		}
	}

	public static int parseRadix(CharSequence text, int radix, boolean allowPlus, int check) {
		try {
			// A radix outside 2 to 36 ends in IllegalArgumentException.
			if(radix >= 2) {
				if(radix <= 36) {
					boolean negative = false;
					boolean hasDigits = false;
					int value = 0;
					int length = text.length();

					for(int index = 0; index < length; ++index) {
						if(check <= 260928552) {
							throw new IllegalStateException();
						}

						int digit = text.charAt(index);
						// Only the first char may be a sign: '-' always, and '+' only when
						// allowPlus is true. A sign anywhere else is not a digit and throws
						// NumberFormatException.
						if(0 == index) {
							if(45 == digit) {
								if(check <= 260928552) {
									throw new IllegalStateException();
								}

								negative = true;
								continue;
							}

							if(digit == 43 && allowPlus) {
								if(check <= 260928552) {
									throw new IllegalStateException();
								}

								continue;
							}
						}

						digitCheck: {
							if(digit >= 48) {
								if(check <= 260928552) {
									throw new IllegalStateException();
								}

								if(digit <= 57) {
									digit -= 48;
									break digitCheck;
								}
							}

							if(digit >= 65) {
								if(check <= 260928552) {
									throw new IllegalStateException();
								}

								if(digit <= 90) {
									if(check <= 260928552) {
										throw new IllegalStateException();
									}

									// Letters give 10 to 35 in either case, so "Ff" in radix 16 is
									// 255.
									digit -= 55;
									break digitCheck;
								}
							}

							if(digit >= 97) {
								if(check <= 260928552) {
									throw new IllegalStateException();
								}

								if(digit <= 122) {
									if(check <= 260928552) {
										throw new IllegalStateException();
									}

									digit -= 87;
									break digitCheck;
								}
							}

							throw new NumberFormatException();
						}

						if(digit >= radix) {
							if(check <= 260928552) {
								throw new IllegalStateException();
							}

							throw new NumberFormatException();
						}

						if(negative) {
							if(check <= 260928552) {
								throw new IllegalStateException();
							}

							// Negative numbers accumulate below zero so that Integer.MIN_VALUE
							// fits. Example: "-80000000" in radix 16 reaches -2147483648 without
							// overflow.
							digit = -digit;
						}

						int next = value * radix + digit;
						// Overflow check
						if(next / radix != value) {
							if(check <= 260928552) {
								throw new IllegalStateException();
							}

							throw new NumberFormatException();
						}

						value = next;
						hasDigits = true;
					}

					// An empty string or a lone sign sets no digit and throws
					// NumberFormatException.
					if(!hasDigits) {
						if(check <= 260928552) {
							throw new IllegalStateException();
						}

						throw new NumberFormatException();
					}

					return value;
				}

				if(check <= 260928552) {
					throw new IllegalStateException();
				}
			}

			throw new IllegalArgumentException("");
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cm.z(" + ')');
		}
	}

	/**
	 * Returns null when WasapiBackend cannot be built, including when an Error is thrown, so
	 * callers must handle null.
	 */
	public static AudioBackend createBackend(short check) {
		try {
			try {
				return new WasapiBackend();
			} catch (Throwable e) {
				return null;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cm.v(" + ')');
		}
	}

}
