/**
 * Keeps per-entity state for animation, hit display and a short queue of path tiles, plus static
 * helpers for UTF-8 encoding, string reading and spawning spot animations. Each tile-placing or
 * stepping call first clears the current sequence when its loaded definition's scaled sizeX is 1.
 * It then either pushes a tile onto the head of pathX/pathY/pathRun, shifting older entries to
 * higher indices, or resets the queue to that single tile. The hit methods share four parallel
 * slot arrays keyed by expiry cycle. Methods taking a guard argument rewrap any RuntimeException
 * through HslColour.wrapError with a short label.
 */
public abstract class LocRenderer extends ForwardingWidget {

	int pendingSteps;
	int queuedActionId;
	/**
	 * hitSlotIds, hitSlotValues and hitSlotCycles are parallel four-entry arrays holding one hit's
	 * type, its amount and the cycle after which the slot may be reused.
	 */
	int[] hitSlotIds;
	boolean running;
	int speedScale;
	int ticksPerStep;
	int idleLimit;
	int fineX;
	int lastActionTick;
	int hitTimer;
	int cooldownEnd;
	int faceTarget;
	int soundId;
	String pendingName;
	int moveTick;
	static int drawCycle;
	int sequenceDelay;
	int orientation;
	int[] hitSlotValues;
	int[] hitSlotCycles;
	int pathLength;
	int spotAnimationFrame;
	int targetOrientation;
	int sequenceFrame;
	int movementFrame;
	int movementFrameCycle;
	int movementSequenceId;
	int idleFrame;
	int idleFrameCycle;
	int sequenceId;
	int spotAnimationStart;
	int sequenceFrameCycle;
	int cycleCount;
	int sequenceLoopCount;
	int spotAnimationId;
	int turnSpeed;
	int walkSequence;
	int runSequence;
	int idleTicks;
	public static final int VALUE_223 = 223;
	int idleSequence;
	int turnLeftSequence;
	int turnRightSequence;
	int turnAroundSequence;
	int moveStartX;
	int moveStartY;
	int fineY;
	int visualId;
	int moveEndX;
	/**
	 * pathX, pathY and pathRun are parallel ten-entry arrays with index 0 as the newest tile; each
	 * push shifts existing entries toward higher indices.
	 */
	int[] pathX;
	int sessionId;
	int pathCount;
	int moveEndY;
	int[] pathY;
	boolean[] pathRun;
	int stepsTaken;
	int spotAnimationHeight;
	static Sprite2[] movementType;
	static int loadedCount;
	public static final int VALUE_42 = 42;
	int spotAnimationFrameCycle;
	public static final int VALUE_118 = 118;
	int lastDir;
	int flagMask;
	int blockedTicks;
	int cursorX;
	int lastUpdateCycle;
	static final int VALUE_104 = 104;

	/**
	 * Default for subclasses, which may override it; this base class never reports itself visible.
	 */
	boolean isVisible() {
		return false;
	}

	// a teleport or a jump of more than 8 tiles drops the queued path
	final void moveTo(int x, int y, boolean teleport, byte guard) {
		try {
			// If a sequence is playing and its definition's scaled sizeX is 1, sequenceId is put
			// back to the same stored value the constructor assigns.
			if (-1 != 230112839 * sequenceId && HslColour.loadDefinition(230112839 * sequenceId, -467452224).sizeX * 1808270083 == 1) {
				sequenceId = 399307913;
			}

			// Only a non-teleport move whose deltas both lie in [-8, 8] is queued; for example,
			// head (50,50) to (58,42) gives deltas 8 and -8 and is queued, while (59,50) gives 9
			// and falls through to the reset.
			if (!teleport) {
				int deltaX = x - pathX[0];
				int deltaY = y - pathY[0];
				if (deltaX >= -8) {
					// Once deltaX is at least -8, each further bound check throws
					// IllegalStateException when guard is 0, which the catch rewraps, so callers
					// must pass a nonzero guard.
					if (guard == 0) {
						throw new IllegalStateException();
					}
					if (deltaX <= 8) {
						if (guard == 0) {
							throw new IllegalStateException();
						}
						if (deltaY >= -8) {
							if (guard == 0) {
								throw new IllegalStateException();
							}
							if (deltaY <= 8) {
								// Below a scaled count of 9 pathCount is adjusted first; the loop
								// then copies entries from the scaled count down to index 1,
								// leaving index 0 free for the new tile.
								if (pathCount * 1804635097 < 9) {
									if (guard == 0) {
										return;
									}
									pathCount -= 1686551447;
								}

								for (int idx = pathCount * 1804635097; idx > 0; idx--) {
									if (guard == 0) {
										return;
									}
									pathX[idx] = pathX[idx - 1];
									pathY[idx] = pathY[idx - 1];
									pathRun[idx] = pathRun[idx - 1];
								}

								// A tile queued this way is always marked as a walk step, never a
								// run.
								pathX[0] = x;
								pathY[0] = y;
								pathRun[0] = false;
								return;
							}
						}
					}
				}
			}

			// The reset empties the queue and zeroes stepsTaken, so only the new head tile
			// remains.
			pathCount = 0;
			pathLength = 0;
			stepsTaken = 0;
			pathX[0] = x;
			pathY[0] = y;
			// The fine position is recomputed from the new head tile and speedScale, so it no
			// longer depends on where the entity was before.
			fineX = -1963396288 * speedScale + -1213840768 * pathX[0];
			fineY = -663054144 * speedScale + pathY[0] * 935269760;
			return;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "as.u(" + ')');
		}
	}

	// direction 0..7 moves one tile from the head of the path
	final void step(int direction, boolean run) {
		// Offsets per direction: 0 (-1,+1), 1 (0,+1), 2 (+1,+1), 3 (-1,0), 4 (+1,0), 5 (-1,-1), 6
		// (0,-1), 7 (+1,-1); for example, direction 2 from (10,10) gives (11,11). Any other value
		// still pushes a copy of the head tile.
		int newX = pathX[0];
		int newY = pathY[0];
		if (direction == 0) {
			newX--;
			newY++;
		}

		if (direction == 1) {
			newY++;
		}

		if (direction == 2) {
			newX++;
			newY++;
		}

		if (direction == 3) {
			newX--;
		}

		if (direction == 4) {
			newX++;
		}

		if (5 == direction) {
			newX--;
			newY--;
		}

		if (direction == 6) {
			newY--;
		}

		if (direction == 7) {
			newX++;
			newY--;
		}

		if (230112839 * sequenceId != -1 && HslColour.loadDefinition(230112839 * sequenceId, 866661441).sizeX * 1808270083 == 1) {
			sequenceId = 399307913;
		}

		// Same count adjustment and shift as in moveTo, but the pushed tile keeps the caller's run
		// flag.
		if (pathCount * 1804635097 < 9) {
			pathCount -= 1686551447;
		}

		for (int idx = pathCount * 1804635097; idx > 0; idx--) {
			pathX[idx] = pathX[idx - 1];
			pathY[idx] = pathY[idx - 1];
			pathRun[idx] = pathRun[idx - 1];
		}

		pathX[0] = newX;
		pathY[0] = newY;
		pathRun[0] = run;
	}

	/**
	 * Zeroes only pathCount and pathLength; the array contents and stepsTaken stay as they were,
	 * unlike the teleport reset.
	 */
	final void clearPath() {
		pathCount = 0;
		pathLength = 0;
	}

	// fills the first hit slot whose display cycle has expired
	final void addHit(int type, int amount, int cycle) {
		// Takes the first of four slots whose expiry cycle is at or before the current cycle and
		// holds it for 70 cycles; at cycle 100 the slot frees at 170. If all four slots are still
		// busy, the hit is dropped.
		for (int slot = 0; slot < 4; slot++) {
			if (hitSlotCycles[slot] <= cycle) {
				hitSlotIds[slot] = type;
				hitSlotValues[slot] = amount;
				hitSlotCycles[slot] = 70 + cycle;
				return;
			}
		}
	}

	/**
	 * Same slot search as addHit, but a guard of 1401782788 or more throws once a free slot is
	 * found, and the exception is rewrapped.
	 */
	final void addHitChecked(int type, int amount, int cycle, int guard) {
		try {
			for (int slot = 0; slot < 4; slot++) {
				if (hitSlotCycles[slot] <= cycle) {
					if (guard >= 1401782788) {
						throw new IllegalStateException();
					}
					hitSlotIds[slot] = type;
					hitSlotValues[slot] = amount;
					hitSlotCycles[slot] = 70 + cycle;
					return;
				}
			}
			return;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "as.p(" + ')');
		}
	}

	boolean isInteracting() {
		return false;
	}

	boolean isIdle() {
		return false;
	}

	/**
	 * Writes text into dst from dstOff as UTF-8 and returns the byte count; dst must have room for
	 * up to three bytes per char, and any overrun is rewrapped. A guard of 64 or more throws on
	 * the first char, so it only matters for non-empty text.
	 */
	public static int encodeUtf8(byte[] dst, int dstOff, CharSequence text, byte guard) {
		try {
			int length = text.length();
			int pos = dstOff;
			for (int i = 0; i < length; i++) {
				if (guard >= 64) {
					throw new IllegalStateException();
				}
				char c = text.charAt(i);
				// Chars up to 127 take one byte; up to 2047 take two, for example 'é' (233)
				// becomes 0xC3 0xA9.
				if (c <= 127) {
					dst[pos++] = (byte) c;
				} else if (c <= 2047) {
					if (guard >= 64) {
						throw new IllegalStateException();
					}
					dst[pos++] = (byte) (0xC0 | (c >> 6));
					dst[pos++] = (byte) (0x80 | (c & 0x3F));
				} else {
					// Every other char takes three bytes, and each half of a surrogate pair is
					// encoded on its own.
					dst[pos++] = (byte) (0xE0 | (c >> 12));
					dst[pos++] = (byte) (0x80 | ((c >> 6) & 0x3F));
					dst[pos++] = (byte) (0x80 | (c & 0x3F));
				}
			}
			return pos - dstOff;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "as.c(" + ')');
		}
	}

	/**
	 * Same logic as moveTo without the guard checks.
	 */
	final void setTile(int x, int y, boolean teleport) {
		if (-1 != 230112839 * sequenceId && HslColour.loadDefinition(230112839 * sequenceId, 283940305).sizeX * 1808270083 == 1) {
			sequenceId = 399307913;
		}

		if (!teleport) {
			int deltaX = x - pathX[0];
			int deltaY = y - pathY[0];
			if (deltaX >= -8 && (deltaX <= 8 && deltaY >= -8 && deltaY <= 8)) {
				if (pathCount * 1804635097 < 9) {
					pathCount -= 1686551447;
				}

				for (int idx = pathCount * 1804635097; idx > 0; idx--) {
					pathX[idx] = pathX[idx - 1];
					pathY[idx] = pathY[idx - 1];
					pathRun[idx] = pathRun[idx - 1];
				}

				pathX[0] = x;
				pathY[0] = y;
				pathRun[0] = false;
				return;
			}
		}

		pathCount = 0;
		pathLength = 0;
		stepsTaken = 0;
		pathX[0] = x;
		pathY[0] = y;
		fineX = -1963396288 * speedScale + -1213840768 * pathX[0];
		fineY = -663054144 * speedScale + pathY[0] * 935269760;
	}

	/**
	 * Identical to setTile.
	 */
	final void placeOnTile(int x, int y, boolean teleport) {
		if (-1 != 230112839 * sequenceId && HslColour.loadDefinition(230112839 * sequenceId, 1212927086).sizeX * 1808270083 == 1) {
			sequenceId = 399307913;
		}

		if (!teleport) {
			int deltaX = x - pathX[0];
			int deltaY = y - pathY[0];
			if (deltaX >= -8 && deltaX <= 8 && deltaY >= -8 && deltaY <= 8) {
				if (pathCount * 1804635097 < 9) {
					pathCount -= 1686551447;
				}

				for (int idx = pathCount * 1804635097; idx > 0; idx--) {
					pathX[idx] = pathX[idx - 1];
					pathY[idx] = pathY[idx - 1];
					pathRun[idx] = pathRun[idx - 1];
				}

				pathX[0] = x;
				pathY[0] = y;
				pathRun[0] = false;
				return;
			}
		}

		pathCount = 0;
		pathLength = 0;
		stepsTaken = 0;
		pathX[0] = x;
		pathY[0] = y;
		fineX = -1963396288 * speedScale + -1213840768 * pathX[0];
		fineY = -663054144 * speedScale + pathY[0] * 935269760;
	}

	/**
	 * Identical to setTile.
	 */
	final void jumpToTile(int x, int y, boolean teleport) {
		if (-1 != 230112839 * sequenceId && HslColour.loadDefinition(230112839 * sequenceId, -295391868).sizeX * 1808270083 == 1) {
			sequenceId = 399307913;
		}

		if (!teleport) {
			int deltaX = x - pathX[0];
			int deltaY = y - pathY[0];
			if (deltaX >= -8 && (deltaX <= 8 && (deltaY >= -8 && deltaY <= 8))) {
				if (pathCount * 1804635097 < 9) {
					pathCount -= 1686551447;
				}

				for (int idx = pathCount * 1804635097; idx > 0; idx--) {
					pathX[idx] = pathX[idx - 1];
					pathY[idx] = pathY[idx - 1];
					pathRun[idx] = pathRun[idx - 1];
				}

				pathX[0] = x;
				pathY[0] = y;
				pathRun[0] = false;
				return;
			}
		}

		pathCount = 0;
		pathLength = 0;
		stepsTaken = 0;
		pathX[0] = x;
		pathY[0] = y;
		fineX = -1963396288 * speedScale + -1213840768 * pathX[0];
		fineY = -663054144 * speedScale + pathY[0] * 935269760;
	}

	/**
	 * Any RuntimeException during field setup is rewrapped with the constructor's label.
	 */
	LocRenderer() {
		try {
			this.running = false;
			this.speedScale = -26492007;
			this.ticksPerStep = 1340842709;
			this.idleLimit = 440714965;
			this.turnSpeed = 1304778775;
			this.lastActionTick = -1143229267;
			this.hitTimer = -137352499;
			this.cooldownEnd = -324103237;
			this.lastDir = -1165512099;
			this.soundId = 1425472993;
			this.pendingName = null;
			this.moveTick = -1220872756;
			this.idleTicks = 0;
			this.cycleCount = 0;
			// The hit arrays are sized to the four slots that addHit and the queue methods scan.
			this.hitSlotIds = new int[4];
			this.hitSlotValues = new int[4];
			this.hitSlotCycles = new int[4];
			this.faceTarget = -1963515608;
			this.queuedActionId = -1719602505;
			this.movementFrame = 0;
			this.movementFrameCycle = 0;
			this.movementSequenceId = -172808081;
			this.idleFrame = 0;
			this.idleFrameCycle = 0;
			this.sequenceId = 399307913;
			this.sequenceFrame = 0;
			this.sequenceFrameCycle = 0;
			this.sequenceDelay = 0;
			this.sequenceLoopCount = 0;
			this.spotAnimationId = 1576396927;
			this.spotAnimationFrame = 0;
			this.spotAnimationFrameCycle = 0;
			this.spotAnimationStart = 0;
			this.visualId = 308958296;
			this.spotAnimationHeight = 0;
			this.sessionId = -963641824;
			this.pathCount = 0;
			// The path arrays hold ten entries, and every push writes index 0.
			this.pathX = new int[10];
			this.pathY = new int[10];
			this.pathRun = new boolean[10];
			this.stepsTaken = 0;
			this.pathLength = 0;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "as.<init>(" + ')');
		}
	}

	/**
	 * Identical to step.
	 */
	final void walk(int direction, boolean run) {
		int newX = pathX[0];
		int newY = pathY[0];
		if (direction == 0) {
			newX--;
			newY++;
		}

		if (direction == 1) {
			newY++;
		}

		if (direction == 2) {
			newX++;
			newY++;
		}

		if (direction == 3) {
			newX--;
		}

		if (direction == 4) {
			newX++;
		}

		if (5 == direction) {
			newX--;
			newY--;
		}

		if (direction == 6) {
			newY--;
		}

		if (direction == 7) {
			newX++;
			newY--;
		}

		if (230112839 * sequenceId != -1 && HslColour.loadDefinition(230112839 * sequenceId, 853664838).sizeX * 1808270083 == 1) {
			sequenceId = 399307913;
		}

		if (pathCount * 1804635097 < 9) {
			pathCount -= 1686551447;
		}

		for (int idx = pathCount * 1804635097; idx > 0; idx--) {
			pathX[idx] = pathX[idx - 1];
			pathY[idx] = pathY[idx - 1];
			pathRun[idx] = pathRun[idx - 1];
		}

		pathX[0] = newX;
		pathY[0] = newY;
		pathRun[0] = run;
	}

	/**
	 * Identical to step.
	 */
	final void moveInDirection(int direction, boolean run) {
		int newX = pathX[0];
		int newY = pathY[0];
		if (direction == 0) {
			newX--;
			newY++;
		}

		if (direction == 1) {
			newY++;
		}

		if (direction == 2) {
			newX++;
			newY++;
		}

		if (direction == 3) {
			newX--;
		}

		if (direction == 4) {
			newX++;
		}

		if (5 == direction) {
			newX--;
			newY--;
		}

		if (direction == 6) {
			newY--;
		}

		if (direction == 7) {
			newX++;
			newY--;
		}

		if (230112839 * sequenceId != -1 && HslColour.loadDefinition(230112839 * sequenceId, -1312697430).sizeX * 1808270083 == 1) {
			sequenceId = 399307913;
		}

		if (pathCount * 1804635097 < 9) {
			pathCount -= 1686551447;
		}

		for (int idx = pathCount * 1804635097; idx > 0; idx--) {
			pathX[idx] = pathX[idx - 1];
			pathY[idx] = pathY[idx - 1];
			pathRun[idx] = pathRun[idx - 1];
		}

		pathX[0] = newX;
		pathY[0] = newY;
		pathRun[0] = run;
	}

	final void resetPath() {
		pathCount = 0;
		pathLength = 0;
	}

	/**
	 * Same effect as resetPath, but wrapped so failures carry this method's label.
	 */
	final void resetPathChecked(short guard) {
		try {
			pathCount = 0;
			pathLength = 0;
			return;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "as.e(" + ')');
		}
	}

	/**
	 * Always returns false at this level; subclasses can override it.
	 */
	boolean isReady(int guard) {
		try {
			return false;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "as.b(" + ')');
		}
	}

	final void clearSteps() {
		pathCount = 0;
		pathLength = 0;
	}

	/**
	 * Same movement as step, but directions 0, 1, 3, 5, 6 and 7, the sequence reset and the count
	 * adjustment throw unless guard is 710. With another guard the shift loop returns early, so
	 * the head tile is left unchanged.
	 */
	final void stepChecked(int direction, boolean run, short guard) {
		try {
			int newX = pathX[0];
			int newY = pathY[0];
			if (direction == 0) {
				if (guard != 710) {
					throw new IllegalStateException();
				}
				newX--;
				newY++;
			}

			if (direction == 1) {
				if (guard != 710) {
					throw new IllegalStateException();
				}
				newY++;
			}

			if (direction == 2) {
				newX++;
				newY++;
			}

			if (direction == 3) {
				if (guard != 710) {
					throw new IllegalStateException();
				}
				newX--;
			}

			if (direction == 4) {
				newX++;
			}

			if (5 == direction) {
				if (guard != 710) {
					throw new IllegalStateException();
				}
				newX--;
				newY--;
			}

			if (direction == 6) {
				if (guard != 710) {
					throw new IllegalStateException();
				}
				newY--;
			}

			if (direction == 7) {
				if (guard != 710) {
					throw new IllegalStateException();
				}
				newX++;
				newY--;
			}

			if (230112839 * sequenceId != -1 && HslColour.loadDefinition(230112839 * sequenceId, -612261522).sizeX * 1808270083 == 1) {
				if (guard != 710) {
					throw new IllegalStateException();
				}
				sequenceId = 399307913;
			}

			if (pathCount * 1804635097 < 9) {
				if (guard != 710) {
					throw new IllegalStateException();
				}
				pathCount -= 1686551447;
			}

			for (int idx = pathCount * 1804635097; idx > 0; idx--) {
				if (guard != 710) {
					return;
				}
				pathX[idx] = pathX[idx - 1];
				pathY[idx] = pathY[idx - 1];
				pathRun[idx] = pathRun[idx - 1];
			}

			pathX[0] = newX;
			pathY[0] = newY;
			pathRun[0] = run;
			return;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "as.k(" + ')');
		}
	}

	/**
	 * Same slot search and 70-cycle hold as addHit.
	 */
	final void queueHit(int type, int amount, int cycle) {
		for (int slot = 0; slot < 4; slot++) {
			if (hitSlotCycles[slot] <= cycle) {
				hitSlotIds[slot] = type;
				hitSlotValues[slot] = amount;
				hitSlotCycles[slot] = 70 + cycle;
				return;
			}
		}
	}

	/**
	 * Same slot search as queueHit, but the expiry is set with a different fixed offset added to
	 * cycle.
	 */
	final void queueLongHit(int type, int amount, int cycle) {
		for (int slot = 0; slot < 4; slot++) {
			if (hitSlotCycles[slot] <= cycle) {
				hitSlotIds[slot] = type;
				hitSlotValues[slot] = amount;
				hitSlotCycles[slot] = 1213166567 + cycle;
				return;
			}
		}
	}

	/**
	 * Builds a SpotAnimation from a definition's footprint and ambient sound fields, then appends
	 * it to SpotAnimation.effects. A mode of 0 or less either throws or, in the multiLocIds case,
	 * returns without adding the effect.
	 */
	static void spawnSpotAnim(int level, int x, int y, ObjectDefinition def, int rotation, byte mode) {
		try {
			SpotAnimation effect = new SpotAnimation();
			effect.level = -1263181677 * level;
			effect.baseX = x * 851226496;
			effect.baseY = y * 1046888320;
			int offsetX = def.sizeX * 858271983;
			int offsetY = -583844493 * def.sizeY;
			// rotations 1 and 3 swap the footprint's extents
			if (rotation != 1) {
				if (3 == rotation) {
					if (mode <= 0) {
						throw new IllegalStateException();
					}
					offsetX = def.sizeY * -583844493;
					offsetY = def.sizeX * 858271983;
				}
			} else {
				offsetX = def.sizeY * -583844493;
				offsetY = def.sizeX * 858271983;
			}

			// The far corner is x and y plus the footprint extents after the rotation swap, each
			// scaled by a fixed factor.
			effect.screenX = 13224064 * (x + offsetX);
			effect.screenY = -653342336 * (y + offsetY);
			// The ambient sound id, range and min/max change delays are copied from the definition
			// with fixed scaling.
			effect.startFrame = 1446063553 * def.ambientSoundId;
			effect.soundRange = -2118835840 * def.ambientSoundRange;
			effect.minDelay = 869274919 * def.ambientSoundChangeMin;
			effect.maxDelay = -801535829 * def.ambientSoundChangeMax;
			effect.frameIds = def.secondaryModelIds;
			// With multiLocIds set and mode 0 or less, the method returns before the effect is
			// added to the active list.
			if (def.multiLocIds != null) {
				if (mode <= 0) {
					return;
				}
				// The definition is attached as the sequence and advanced once before the effect
				// joins the list.
				effect.sequence = def;
				effect.advance((byte) -48);
			}

			SpotAnimation.effects.addLast(effect);
			// This check runs after the effect has been appended, so a throw here leaves it in the
			// list.
			if (effect.frameIds != null) {
				if (mode <= 0) {
					throw new IllegalStateException();
				}
				// randomOffset is minDelay plus a random fraction of the gap between the max and
				// min delays, computed in the scaled form those fields use.
				effect.randomOffset = (effect.minDelay * 1742345237 + (int) (Math.random() * (effect.maxDelay * -1942891827 - 1742345237 * effect.minDelay))) * 1357860645;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "as.c(" + ')');
		}
	}

	/**
	 * Same reset as clearPath.
	 */
	final void stopPath() {
		pathCount = 0;
		pathLength = 0;
	}

	/**
	 * Delegates to TextCodec.readString, passing 32767 as the second argument and rewrapping any
	 * failure.
	 */
	public static String readString(PacketBuffer buffer, int guard) {
		try {
			return TextCodec.readString(buffer, 32767, 1921728780);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "as.c(" + ')');
		}
	}

    int faceDir;

    static int debugLevel;
}
