/*
 * Simulates a projectile that flies from a base point to a moving target over a fixed number of
 * cycles, and gathers several static client routines: building player menu entries, packing colour
 * values, pruning menu entries after an interface closes, drawing the world-select and title
 * screens, and cancelling a selected spell. A projectile's motion works in three stages. The
 * constructor loads its definition and optional frame sequence. One of the aim methods then solves
 * for velocity and acceleration so it reaches the target at endCycle. advance or advanceChecked
 * integrates that motion and steps the animation frame, and the four model getters build the
 * current frame's model tilted by the stored pitch. The static routines share state through
 * client, ChannelTable, InputHandler and similar static fields, not through projectile instances.
 */
import java.awt.Graphics;

public final class Projectile extends ForwardingWidget {
	static Sprite[] sprites;
	static ClippedRasterBlitter font;
	static int counter;
	static final int LIMIT = 105;
	public static final int OFFSET = 89;
	public static final int MARGIN = 62;
	/**
	 * Instance ints are written multiplied by one fixed constant and read multiplied by another.
	 * Any new read or write of a field must reuse the same constant pair the existing code uses
	 * for it, or the value read back will not match.
	 */
	int mode;
	int baseX;
	int baseY;
	int baseHeight;
	int invS;
	int spawnDelay;
	int invT;
	/**
	 * Cycles accumulated toward the current frame's duration; leftover time carries into the next
	 * frame instead of being dropped.
	 */
	int pending;
	int scale;
	int angle;
	int endCycle;
	/**
	 * Current position. The first aim seeds it near the base point, and each advance moves it.
	 */
	double posX;
	double posY;
	double height;
	double velocityX;
	double velocityY;
	/**
	 * Horizontal distance covered per cycle, used both for the launch slope and for the pitch
	 * angle.
	 */
	double speed;
	/**
	 * Vertical velocity per cycle. It is set from the launch angle only on the first aim and then
	 * changes only through acceleration.
	 */
	double velocityZ;
	/**
	 * Constant vertical acceleration chosen so that height reaches the target height exactly when
	 * the remaining cycles run out.
	 */
	double acceleration;
	/**
	 * Facing angles, both masked to the 0..2047 range after conversion from radians.
	 */
	int yaw;
	int pitch;
	/**
	 * Frame sequence for the model. When it is null, stepIndex stays at 0 and the model never
	 * animates.
	 */
	LocType route;
	int modelId;
	int stepIndex;
	/**
	 * False until the first advance. While false, aiming re-seeds the start position and the
	 * launch vertical velocity.
	 */
	boolean initialized;

	/**
	 * Argument values are stored in their encoded form. initialized, stepIndex and pending are
	 * reset so the first aim starts from the base point.
	 */
	Projectile(int modelId, int mode, int baseX, int baseY, int baseHeight, int spawnDelay, int endCycle, int angle, int scale, int invT, int invS) {
		try {
			this.initialized = false;
			this.stepIndex = 0;
			this.pending = 0;
			this.modelId = modelId * -1790750243;
			this.mode = -2074015837 * mode;
			this.baseX = baseX * 716440197;
			this.baseY = -1488227515 * baseY;
			this.baseHeight = baseHeight * 1794049013;
			this.spawnDelay = 886746235 * spawnDelay;
			this.endCycle = endCycle * 530838117;
			this.angle = angle * 1945308675;
			this.scale = -1415839181 * scale;
			this.invT = invT * -733830107;
			this.invS = invS * 1278115059;
			this.initialized = false;
			// The definition's mapIconId is used as a sequence id; -1 means the projectile has no
			// frame sequence.
			int sequenceId = ActionEvent2.loadDefinition(-1703965067 * this.modelId, 1837778092).mapIconId * -287009323;
			if (-1 != sequenceId) {
				this.route = HslColour.loadDefinition(sequenceId, -537363999);
			} else {
				this.route = null;
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "g.<init>(" + ')');
		}
	}

	/**
	 * Recomputes the flight so the projectile lands on the target at endCycle; it may be called
	 * every cycle as the target moves. Horizontal velocity is the remaining offset divided by the
	 * cycles left. For example, with 11 cycles left and targetX - posX = 110, velocityX is 10.
	 */
	final void aimProjectile(int targetX, int targetY, int targetHeight, int cycle) {
		if (!this.initialized) {
			// The first aim places the projectile scale units from the base along the line toward
			// the target, rather than at the base itself.
			double deltaX = targetX - this.baseX * 489006669;
			double deltaY = targetY - -1770379379 * this.baseY;
			double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

			this.posX = this.baseX * 489006669 + deltaX * (this.scale * 342280443) / distance;
			this.posY = this.baseY * -1770379379 + this.scale * 342280443 * deltaY / distance;
			this.height = this.baseHeight * -2016194467;
		}

		// Cycles left including the current one. With endCycle 50 and cycle 40 this gives 11.
		double remaining = -1892126867 * this.endCycle + 1 - cycle;
		this.velocityX = (targetX - this.posX) / remaining;
		this.velocityY = (targetY - this.posY) / remaining;
		this.speed = Math.sqrt(this.velocityY * this.velocityY + this.velocityX * this.velocityX);
		if (!this.initialized) {
			// The launch slope comes from the stored angle, with the sign set by the negated
			// tangent; later aims keep the vertical velocity already in flight.
			this.velocityZ = -this.speed * Math.tan(1481936043 * this.angle * 0.02454369);
		}

		// Solves height + velocityZ*r + 0.5*a*r*r = targetHeight for a. For example, height 0,
		// target 100, velocityZ 0 and r 10 give a = 2*100/100 = 2.
		this.acceleration = 2.0 * (targetHeight - this.height - this.velocityZ * remaining) / (remaining * remaining);
	}

	@Override
	protected final Model2 findChild(int check) {
		try {
			Model2 model = ActionEvent2.loadDefinition(-1703965067 * this.modelId, 1436223179).buildModel(this.stepIndex * -2092997609,
					1449347467);

			if (null == model) {
				return null;
			} else {
				model.applyPitch(this.pitch * -664853651);
				return model;
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "g.c(" + ')');
		}
	}

	@Override
	protected final Model2 getSelectedChild() {
		Model2 model = ActionEvent2.loadDefinition(-1703965067 * this.modelId, 1398884654).buildModel(this.stepIndex * -2092997609,
				1449347467);

		if (null == model) {
			return null;
		} else {
			model.applyPitch(this.pitch * -664853651);
			return model;
		}
	}

	/**
	 * Same calculation as aimProjectile; the seeding on first use and the per-call re-solve behave
	 * identically.
	 */
	final void aimProjectileAlt(int targetX, int targetY, int targetHeight, int cycle) {
		if (!this.initialized) {
			double deltaX = targetX - this.baseX * 489006669;
			double deltaY = targetY - -1770379379 * this.baseY;
			double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

			this.posX = this.baseX * 489006669 + deltaX * (this.scale * 342280443) / distance;
			this.posY = this.baseY * -1770379379 + this.scale * 342280443 * deltaY / distance;
			this.height = this.baseHeight * -2016194467;
		}

		double remaining = -1892126867 * this.endCycle + 1 - cycle;
		this.velocityX = (targetX - this.posX) / remaining;
		this.velocityY = (targetY - this.posY) / remaining;
		this.speed = Math.sqrt(this.velocityY * this.velocityY + this.velocityX * this.velocityX);
		if (!this.initialized) {
			this.velocityZ = -this.speed * Math.tan(1481936043 * this.angle * 0.02454369);
		}

		this.acceleration = 2.0 * (targetHeight - this.height - this.velocityZ * remaining) / (remaining * remaining);
	}

	/**
	 * Same calculation as aimProjectile, with failures rethrown through HslColour.wrapError; check
	 * is not read.
	 */
	final void aimProjectileChecked(int targetX, int targetY, int targetHeight, int cycle, byte check) {
		try {
			if (!this.initialized) {
				double deltaX = targetX - this.baseX * 489006669;
				double deltaY = targetY - -1770379379 * this.baseY;
				double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

				this.posX = this.baseX * 489006669 + deltaX * (this.scale * 342280443) / distance;
				this.posY = this.baseY * -1770379379 + this.scale * 342280443 * deltaY / distance;
				this.height = this.baseHeight * -2016194467;
			}

			double remaining = -1892126867 * this.endCycle + 1 - cycle;
			this.velocityX = (targetX - this.posX) / remaining;
			this.velocityY = (targetY - this.posY) / remaining;
			this.speed = Math.sqrt(this.velocityY * this.velocityY + this.velocityX * this.velocityX);
			if (!this.initialized) {
				this.velocityZ = -this.speed * Math.tan(1481936043 * this.angle * 0.02454369);
			}

			this.acceleration = 2.0 * (targetHeight - this.height - this.velocityZ * remaining) / (remaining * remaining);
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "g.v(" + ')');
		}
	}

	/**
	 * Adds right-click menu entries for another player and skips the local player. Entries are not
	 * added once the menu holds 400 options.
	 */
	static final void drawPlayerNameplates(Actor player, int menuIdentifier, int menuArgument1, int menuArgument2, int check) {
		try {
			if (CameraState.localPlayer == player) {
				return;
			}

			if (client.menuOptionCount * 940788281 >= 400) {
				return;
			}

			String targetText;

			// A totalLevel of zero selects the combat-level label, coloured by level difference;
			// otherwise the label shows the skill total.
			if (885474143 * player.totalLevel == 0) {
				String name = player.name;
				int level = 1226372481 * player.combatLevel;
				// Positive when the local player is higher. For example, local 50 against target
				// 57 gives -7, which falls in the band below -6.
				int levelDifference = 1226372481 * CameraState.localPlayer.combatLevel - level;
				String color;

				if (levelDifference < -9) {
					color = FriendEntry.colorTag(16711680, (byte) 3);
				} else if (levelDifference < -6) {
					color = FriendEntry.colorTag(16723968, (byte) 3);
				} else if (levelDifference < -3) {
					color = FriendEntry.colorTag(16740352, (byte) 3);
				} else if (levelDifference < 0) {
					color = FriendEntry.colorTag(16756736, (byte) 3);
				} else if (levelDifference > 9) {
					color = FriendEntry.colorTag(65280, (byte) 3);
				} else if (levelDifference > 6) {
					color = FriendEntry.colorTag(4259584, (byte) 3);
				} else if (levelDifference > 3) {
					color = FriendEntry.colorTag(8453888, (byte) 3);
				} else if (levelDifference > 0) {
					color = FriendEntry.colorTag(12648192, (byte) 3);
				} else {
					color = FriendEntry.colorTag(16776960, (byte) 3);
				}

				targetText = name + color + " " + ClientHelper.openParen + ChatStrings.levelPrefix + 1226372481 * player.combatLevel + ClientHelper.closeParen;
			} else {
				targetText = player.name + " " + ClientHelper.openParen + ChatStrings.skillPrefix + 885474143 * player.totalLevel + ClientHelper.closeParen;
			}

			// Selection mode 1 means an item is selected, so only a single use-on entry of type 14
			// is added.
			if (881743139 * client.selectionMode == 1) {
				UrlResourceReader.addMessage(ChatStrings.useLabel, client.selectedItemName + " " + ClientHelper.arrowSeparator + " " + FriendEntry.colorTag(
						16777215, (byte) 3) + targetText, 14, menuIdentifier, menuArgument1, menuArgument2, (byte) 0);
			} else if (client.spellSelected) {
				// A selected spell adds its type-15 entry only when the bit with value 8 of the
				// decoded tickCounter is set.
				if ((-1572704635 * SaveData.tickCounter & 8) == 8) {
					UrlResourceReader.addMessage(client.selectedSpellAction, client.selectedSpellName + " " + ClientHelper.arrowSeparator + " " + FriendEntry.colorTag(
							16777215, (byte) 3) + targetText, 15, menuIdentifier, menuArgument1, menuArgument2, (byte) 0);
				}
			} else {
				// Options are walked from 7 down to 0, and each non-null option adds one entry.
				for (int option = 7; option >= 0; option--) {
					if (client.playerOptions[option] != null) {
						int priority = 0;

						// Attack is raised to priority 2000 when the target outlevels the local
						// player. When both players have a non-zero team, the team check decides
						// instead: the same team gives 2000 and a different team gives 0.
						if (client.playerOptions[option].equalsIgnoreCase(ChatStrings.attackOption)) {
							if (1226372481 * player.combatLevel > 1226372481 * CameraState.localPlayer.combatLevel) {
								priority = 2000;
							}

							if (0 != 957612337 * CameraState.localPlayer.team && 957612337 * player.team != 0) {
								if (957612337 * CameraState.localPlayer.team == 957612337 * player.team) {
									priority = 2000;
								} else {
									priority = 0;
								}
							}
						} else if (client.playerOptionsPriority[option]) {
							priority = 2000;
						}

						int unusedPriority = 0;

						// The option's menu type is added on top of the computed priority, so 2000
						// offsets it into a separate range.
						priority += client.playerMenuTypes[option];

						UrlResourceReader.addMessage(client.playerOptions[option], FriendEntry.colorTag(16777215, (byte) 3) + targetText, priority, menuIdentifier, menuArgument1, menuArgument2, (byte) 0);
					}
				}
			}

			// Rewrites the target text of the first menu entry with opcode 23 so it shows this
			// player's label.
			for (int index = 0; index < client.menuOptionCount * 940788281; index++) {
				if (client.menuOpcodes[index] == 23) {
					client.menuTargets[index] = FriendEntry.colorTag(16777215, (byte) 3) + targetText;
					break;
				}
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "g.ct(" + ')');
		}
	}

	@Override
	protected final Model2 getLastChild() {
		Model2 model = ActionEvent2.loadDefinition(-1703965067 * this.modelId, -763151069).buildModel(this.stepIndex * -2092997609,
				1449347467);

		if (null == model) {
			return null;
		} else {
			model.applyPitch(this.pitch * -664853651);
			return model;
		}
	}

	/**
	 * Same integration as advance, with failures rethrown through HslColour.wrapError; check is
	 * not read.
	 */
	final void advanceChecked(int elapsed, int check) {
		try {
			this.initialized = true;
			this.posX += elapsed * this.velocityX;
			this.posY += elapsed * this.velocityY;
			this.height += elapsed * this.velocityZ + 0.5 * this.acceleration * elapsed * elapsed;
			this.velocityZ += this.acceleration * elapsed;
			this.yaw = ((int) (Math.atan2(this.velocityX, this.velocityY) * 325.949) + 1024 & 0x7ff) * -257375373;
			this.pitch = ((int) (Math.atan2(this.velocityZ, this.speed) * 325.949) & 0x7ff) * -1020699035;
			if (null != this.route) {
				this.pending += elapsed * -1189901641;

				while (this.pending * -1525583097 > this.route.modelTypes[this.stepIndex * -2092997609]) {
					this.pending -= -1189901641 * this.route.modelTypes[this.stepIndex * -2092997609];
					this.stepIndex += 663229351;
					if (this.stepIndex * -2092997609 >= this.route.modelIds.length) {
						this.stepIndex -= this.route.mapSceneId * -1909430381;
						if (this.stepIndex * -2092997609 < 0 || -2092997609 * this.stepIndex >= this.route.modelIds.length) {
							this.stepIndex = 0;
						}
					}
				}
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "g.b(" + ')');
		}
	}

	/**
	 * Moves the projectile by elapsed cycles under constant acceleration and refreshes yaw, pitch
	 * and the animation step. Setting initialized makes later aims keep the current position.
	 */
	final void advance(int elapsed) {
		this.initialized = true;
		this.posX += elapsed * this.velocityX;
		this.posY += elapsed * this.velocityY;
		// Height uses the exact constant-acceleration step, v*t + 0.5*a*t*t, so results do not
		// depend on how cycles are batched.
		this.height += elapsed * this.velocityZ + 0.5 * this.acceleration * elapsed * elapsed;
		this.velocityZ += this.acceleration * elapsed;
		// atan2 output is scaled, offset by 1024 (half of the 2048-step range) and masked to
		// 0..2047.
		this.yaw = ((int) (Math.atan2(this.velocityX, this.velocityY) * 325.949) + 1024 & 0x7ff) * -257375373;
		this.pitch = ((int) (Math.atan2(this.velocityZ, this.speed) * 325.949) & 0x7ff) * -1020699035;
		if (null != this.route) {
			this.pending += elapsed * -1189901641;

			// Consumes whole frame durations. For example, with durations [3, 4], pending 0 and
			// elapsed 5: 5 > 3 leaves pending 2 at step 1, and 2 > 4 stops. The test is strict, so
			// a frame lasts through a count equal to its duration.
			while (this.pending * -1525583097 > this.route.modelTypes[this.stepIndex * -2092997609]) {
				this.pending -= -1189901641 * this.route.modelTypes[this.stepIndex * -2092997609];
				this.stepIndex += 663229351;
				if (this.stepIndex * -2092997609 >= this.route.modelIds.length) {
					// Past the last frame, the step moves back by the sequence's mapSceneId to
					// loop. If that leaves the valid range, it restarts at 0.
					this.stepIndex -= this.route.mapSceneId * -1909430381;
					if (this.stepIndex * -2092997609 < 0 || -2092997609 * this.stepIndex >= this.route.modelIds.length) {
						this.stepIndex = 0;
					}
				}
			}
		}
	}

	/**
	 * Scales the low 7 bits of a packed value by factor/128 and keeps bits 7 to 15. An input of -1
	 * returns the fixed value 12345678.
	 */
	static final int clampPacked(int packed, int factor, byte check) {
		try {
			if (-1 == packed) {
				return 12345678;
			} else {
				// For example, packed 300 has low bits 44 and high part 256. Factor 64 gives 22,
				// so the result is 278.
				int lightness = factor * (packed & 127) / 128;

				// The clamp keeps the scaled part within 2..126.
				if (lightness < 2) {
					lightness = 2;
				} else if (lightness > 126) {
					lightness = 126;
				}

				return (packed & 65408) + lightness;
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "g.y(" + ')');
		}
	}

	/**
	 * Packs hue, saturation and lightness into one int: hue/4 from bit 10 up, saturation/32 in
	 * bits 7 to 9, and lightness/2 in the low bits.
	 */
	static final int packTile(int hue, int saturation, int lightness, int check) {
		try {
			// Each lightness threshold passed halves saturation again, up to four halvings. For
			// example, lightness 200 passes two, so saturation 200 becomes 50.
			if (lightness > 179) {
				saturation /= 2;
			}

			if (lightness > 192) {
				saturation /= 2;
			}

			if (lightness > 217) {
				saturation /= 2;
			}

			if (lightness > 243) {
				saturation /= 2;
			}

			// Continuing the example with hue 128: (32 << 10) + (1 << 7) + 100 = 32996.
			return (hue / 4 << 10) + (saturation / 32 << 7) + lightness / 2;
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "g.u(" + ')');
		}
	}

	/**
	 * Detaches a node, clears its interface's cached entries, refreshes the component named by the
	 * node key, and removes menu entries with opcodes 57, 58, 1007, 25 and 30.
	 */
	static final void pruneClientEntries(SupportUtil node, boolean release, int check) {
		try {
			int interfaceId = 564803477 * node.slot;
			int componentKey = (int) node.key;

			// The node is unlinked before any cache work, so it is detached even if a later step
			// throws.
			node.unlink();

			// The cache entry is released only when the caller asks; clearMatching runs in every
			// case.
			if (release) {
				BlockCache.releaseEntry(interfaceId, 16711935);
			}

			FileCache.clearMatching(interfaceId, (byte) -51);

			ObjectDefinition6 component = MusicLoader.getComponent(componentKey, 948787226);
			if (null != component) {
				FrameLoader.markReady(component, (short) -3978);
			}

			for (int index = 0; index < 940788281 * client.menuOptionCount; index++) {
				int opcode = client.menuOpcodes[index];
				boolean remove = 57 == opcode || 58 == opcode || 1007 == opcode || 25 == opcode || 30 == opcode;

				if (remove) {
					// Later entries shift down one slot across all six parallel menu arrays. Any
					// new parallel menu array must be shifted here too, or its entries will drift
					// from their opcodes.
					if (index < -1 + client.menuOptionCount * 940788281) {
						for (int shift = index; shift < 940788281 * client.menuOptionCount - 1; shift++) {
							client.menuOptions[shift] = client.menuOptions[shift + 1];
							client.menuTargets[shift] = client.menuTargets[1 + shift];
							client.menuOpcodes[shift] = client.menuOpcodes[shift + 1];

							client.menuData[shift] = client.menuData[shift + 1];

							client.menuArgX[shift] = client.menuArgX[shift + 1];
							client.menuArgY[shift] = client.menuArgY[shift + 1];
						}
					}

					// Shrinks the count for the removed entry, and index-- re-tests the slot that
					// now holds the shifted-in entry.
					client.menuOptionCount -= 1903526921;
					index--;
				}
			}

			// The root interface, when set, is processed again after the removals.
			if (-1 != client.rootInterface * 783789859) {
				SpotAnimation.handleWidget(client.rootInterface * 783789859, 1, 1126628431);
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "g.dq(" + ')');
		}
	}

	@Override
	protected final Model2 getFirstChild() {
		Model2 model = ActionEvent2.loadDefinition(-1703965067 * this.modelId, 2061728911).buildModel(this.stepIndex * -2092997609,
				1449347467);

		if (null == model) {
			return null;
		} else {
			model.applyPitch(this.pitch * -664853651);
			return model;
		}
	}

	/**
	 * Draws the world-select grid when it is open, and otherwise the title screen: loading bar,
	 * login panels, flame effect, mute icon and world button. Both paths end by copying the frame
	 * buffer to the canvas.
	 */
	static void drawWorldSelect(ClippedRasterBlitter titleFont, ClippedRasterBlitter textFont, byte check) {
		try {
			if (ChannelTable.worldSelectOpen) {
				// Each sprite set is loaded on first use and kept in a static field. If loading
				// yields null, the matching drawing step is skipped this frame.
				if (null == InputHandler.worldBoxSprites) {
					InputHandler.worldBoxSprites = ModelDef.loadSprites(BitUtils.bitTable, "sl_back", "", (byte) 0);
				}

				if (null == SoundPlayerThread.effects) {
					SoundPlayerThread.effects = FileCache.loadVariants(BitUtils.bitTable, "sl_flags", "", 65535);
				}

				if (null == GlobalVars.arrowSprites) {
					GlobalVars.arrowSprites = FileCache.loadVariants(BitUtils.bitTable, "sl_arrows", "", 65535);
				}

				if (null == ChannelTable.starSprites) {
					ChannelTable.starSprites = FileCache.loadVariants(BitUtils.bitTable, "sl_stars", "", 65535);
				}

				ArrayFiller.fillRect(0, 23, 765, 480, 0);
				ArrayFiller.fillGradient(0, 0, 125, 23, 12425273, 9135624);
				ArrayFiller.fillGradient(125, 0, 640, 23, 5197647, 2697513);
				titleFont.drawCentered(ChatStrings.worldSelectTitle, 4 + 58, 15, 0, -1);
				if (null != ChannelTable.starSprites) {
					ChannelTable.starSprites[1].draw(140, 1);
					textFont.drawLeft(ChatStrings.upperStarLabel, 140 + 12, 10, 16777215, -1);
					ChannelTable.starSprites[0].draw(140, 12);
					textFont.drawLeft(ChatStrings.lowerStarLabel, 140 + 12, 21, 16777215, -1);
				}

				if (null != GlobalVars.arrowSprites) {
					int columnX = 280;
					// Each of the four sort columns shows an up and a down arrow. Arrows 2 and 3
					// are the highlighted forms, drawn when sortKeys[0] equals the column's key
					// and the direction is 0 or 1 respectively.
					if (0 == ChannelTable.sortKeys[0] && 0 == ChannelTable.sortDirections[0]) {
						GlobalVars.arrowSprites[2].draw(columnX, 4);
					} else {
						GlobalVars.arrowSprites[0].draw(columnX, 4);
					}

					if (0 == ChannelTable.sortKeys[0] && ChannelTable.sortDirections[0] == 1) {
						GlobalVars.arrowSprites[3].draw(columnX + 15, 4);
					} else {
						GlobalVars.arrowSprites[1].draw(columnX + 15, 4);
					}

					titleFont.drawLeft(ChatStrings.firstSortLabel, columnX + 32, 17, 16777215, -1);
					columnX = 390;
					if (ChannelTable.sortKeys[0] == 1 && ChannelTable.sortDirections[0] == 0) {
						GlobalVars.arrowSprites[2].draw(columnX, 4);
					} else {
						GlobalVars.arrowSprites[0].draw(columnX, 4);
					}

					if (1 == ChannelTable.sortKeys[0] && ChannelTable.sortDirections[0] == 1) {
						GlobalVars.arrowSprites[3].draw(columnX + 15, 4);
					} else {
						GlobalVars.arrowSprites[1].draw(columnX + 15, 4);
					}

					titleFont.drawLeft(ChatStrings.secondSortLabel, columnX + 32, 17, 16777215, -1);
					columnX = 500;
					if (ChannelTable.sortKeys[0] == 2 && 0 == ChannelTable.sortDirections[0]) {
						GlobalVars.arrowSprites[2].draw(columnX, 4);
					} else {
						GlobalVars.arrowSprites[0].draw(columnX, 4);
					}

					if (2 == ChannelTable.sortKeys[0] && 1 == ChannelTable.sortDirections[0]) {
						GlobalVars.arrowSprites[3].draw(columnX + 15, 4);
					} else {
						GlobalVars.arrowSprites[1].draw(columnX + 15, 4);
					}

					titleFont.drawLeft(ChatStrings.thirdSortLabel, columnX + 32, 17, 16777215, -1);
					columnX = 610;
					if (ChannelTable.sortKeys[0] == 3 && ChannelTable.sortDirections[0] == 0) {
						GlobalVars.arrowSprites[2].draw(columnX, 4);
					} else {
						GlobalVars.arrowSprites[0].draw(columnX, 4);
					}

					if (3 == ChannelTable.sortKeys[0] && ChannelTable.sortDirections[0] == 1) {
						GlobalVars.arrowSprites[3].draw(columnX + 15, 4);
					} else {
						GlobalVars.arrowSprites[1].draw(columnX + 15, 4);
					}

					titleFont.drawLeft(ChatStrings.fourthSortLabel, columnX + 32, 17, 16777215, -1);
				}

				ArrayFiller.fillRect(708, 4, 50, 16, 0);
				textFont.drawCentered(ChatStrings.cancelLabel, 733, 16, 16777215, -1);
				// Clears the hovered world before the grid is scanned, so only a box under the
				// cursor in this frame can set it.
				ChannelTable.hoveredWorld = 1220441427;
				if (null != InputHandler.worldBoxSprites) {
					int boxWidth = 88;
					int boxHeight = 19;
					// Starts from the most boxes that fit: 765/89 gives 8 columns and 480/20 gives
					// 24 rows.
					int columns = 765 / (boxWidth + 1);
					int rows = 480 / (boxHeight + 1);
					int previousRows;
					int previousColumns;

					// shrink the grid until neither a column nor a row can be dropped
					do {
						previousRows = rows;
						previousColumns = columns;
						// Columns or rows are dropped only while the remaining cells still hold
						// every entry, and rows may drop twice per pass. With a single entry the
						// grid ends at 1 by 1.
						if ((columns - 1) * rows >= ChannelTable.entryCount * 2118022849) {
							columns--;
						}

						if ((rows - 1) * columns >= 2118022849 * ChannelTable.entryCount) {
							rows--;
						}

						if ((rows - 1) * columns >= 2118022849 * ChannelTable.entryCount) {
							rows--;
						}
					} while (previousRows != rows || previousColumns != columns);

					// Gaps are spread evenly and capped at 5 pixels, and the start offsets centre
					// the grid. For example, 8 columns leave 61 pixels, a 6-pixel spread that is
					// capped to 5.
					int gapX = (765 - columns * boxWidth) / (columns + 1);
					if (gapX > 5) {
						gapX = 5;
					}

					int gapY = (480 - rows * boxHeight) / (rows + 1);
					if (gapY > 5) {
						gapY = 5;
					}

					int startX = (765 - columns * boxWidth - gapX * (columns - 1)) / 2;
					int startY = (480 - rows * boxHeight - gapY * (rows - 1)) / 2;
					int drawY = 23 + startY;
					int drawX = startX;
					int row = 0;
					int hovered = 0;

					for (int index = 0; index < 2118022849 * ChannelTable.entryCount; index++) {
						ServerEntry world = ChannelTable.entries[index];
						boolean selectable = true;
						String populationText = Integer.toString(world.population * -1916652479);

						// Population -1 shows the offline label and anything over 1980 the full
						// label; both make the box unselectable, so it is never highlighted or
						// hovered.
						if (-1 == -1916652479 * world.population) {
							populationText = ChatStrings.offlineLabel;
							selectable = false;
						} else if (-1916652479 * world.population > 1980) {
							populationText = ChatStrings.fullLabel;
							selectable = false;
						}

						int spriteIndex = 0;

						// The box sprite index is 0 to 3: bit 1 set by isFull, bit 0 by
						// isMembersOnly.
						if (world.isFull) {
							if (world.isMembersOnly) {
								spriteIndex = 3;
							} else {
								spriteIndex = 2;
							}
						} else if (world.isMembersOnly) {
							spriteIndex = 1;
						}

						if (678901617 * InputHandler.mouseX >= drawX && InputHandler.mouseY * 1103113847 >= drawY && 678901617 * InputHandler.mouseX < boxWidth + drawX
								&& InputHandler.mouseY * 1103113847 < boxHeight + drawY) {
							// Only selectable boxes record the hovered index and draw shaded;
							// unselectable boxes draw plain even under the cursor.
							if (selectable) {
								ChannelTable.hoveredWorld = index * -1220441427;
								InputHandler.worldBoxSprites[spriteIndex].drawShaded(drawX, drawY, 128, 16777215);
								hovered = 1;
							} else {
								InputHandler.worldBoxSprites[spriteIndex].drawAt(drawX, drawY);
							}
						} else {
							InputHandler.worldBoxSprites[spriteIndex].drawAt(drawX, drawY);
						}

						if (null != SoundPlayerThread.effects) {
							// Flag sprites hold one set per country, with members worlds offset by
							// 8.
							SoundPlayerThread.effects[-1526390259 * world.country + (world.isMembersOnly ? 8 : 0)].draw(drawX + 29, drawY);
						}

						titleFont.drawCentered(Integer.toString(world.id * 588542411), drawX + 15, boxHeight / 2 + drawY + 5, 0, -1);
						textFont.drawCentered(populationText, drawX + 60, drawY + boxHeight / 2 + 5, 268435455, -1);
						// Boxes fill downward column by column; after rows boxes the next column
						// starts back at the top.
						drawY += gapY + boxHeight;
						if (++row >= rows) {
							drawY = 23 + startY;
							drawX += boxWidth + gapX;
							row = 0;
						}
					}

					// The tooltip for the hovered world is drawn 25 pixels below the cursor,
					// centred horizontally and sized to its activity text.
					if (hovered != 0) {
						int tooltipWidth = 6 + textFont.getTextWidth(ChannelTable.entries[ChannelTable.hoveredWorld * 1929275685].activity);
						int tooltipHeight = 8 + textFont.ascent;
						ArrayFiller.fillRect(678901617 * InputHandler.mouseX - tooltipWidth / 2, 5 + (1103113847 * InputHandler.mouseY + 20), tooltipWidth, tooltipHeight, 16777120);
						ArrayFiller.drawRect(678901617 * InputHandler.mouseX - tooltipWidth / 2, 5 + (InputHandler.mouseY * 1103113847 + 20), tooltipWidth, tooltipHeight, 0);

						textFont.drawCentered(ChannelTable.entries[ChannelTable.hoveredWorld * 1929275685].activity, 678901617 * InputHandler.mouseX, 5 + (1103113847 * InputHandler.mouseY + 20) + textFont.ascent + 4, 0, -1);
					}
				}

				// If the canvas graphics cannot be obtained or drawn, a repaint is requested
				// instead of failing the frame.
				try {
					Graphics graphics = UrlResourceReader.canvas.getGraphics();

					ModelRenderable.frameBuffer.drawPlain(graphics, 0, 0);
				} catch (Exception exception) {
					UrlResourceReader.canvas.repaint();
				}
			} else {
				// Game states 0 and 5 show the loading bar. The filled width equals the decoded
				// loadingPercent, and the rest of the 300-pixel track is cleared.
				if (0 == 1553832203 * client.gameState || 5 == 1553832203 * client.gameState) {
					byte offset = 20;

					titleFont.drawCentered(ChatStrings.loadingTitle, 382, 245 - offset, 16777215, -1);

					ArrayFiller.drawRect(230, 253 - offset, 304, 34, 9179409);
					ArrayFiller.drawRect(231, 1 + (253 - offset), 302, 32, 0);
					ArrayFiller.fillRect(232, 255 - offset, ChannelTable.loadingPercent * 2008566971, 30, 9179409);

					ArrayFiller.fillRect(232 + 2008566971 * ChannelTable.loadingPercent, 255 - offset, 300 - 2008566971 * ChannelTable.loadingPercent, 30, 0);
					titleFont.drawCentered(ChannelTable.loadingText, 382, 276 - offset, 16777215, -1);
				}

				if (1553832203 * client.gameState == 20) {
					TitleBox.sprite.draw(382 - TitleBox.sprite.width / 2, 271 - TitleBox.sprite.height / 2);

					int line = 211;

					titleFont.drawCentered(ChannelTable.loginMessage1, 382, line, 16776960, 0);
					line += 15;
					titleFont.drawCentered(ChannelTable.loginMessage2, 382, line, 16776960, 0);
					line += 15;
					titleFont.drawCentered(ChannelTable.loginMessage3, 382, line, 16776960, 0);

					line += 15;
					line += 10;
					titleFont.drawLeft(ChatStrings.usernameLabel, 272, line, 16777215, 0);

					int maxWidth = 200;

					String shownName;
					// This screen trims the username from the end until it fits in 200 pixels.
					for (shownName = ChannelTable.username; titleFont.getTextWidth(shownName) > maxWidth; shownName = shownName.substring(0, shownName.length() - 1)) {
						;
					}

					titleFont.drawLeft(StringEncoder.formatText(shownName), 312, line, 16777215, 0);

					line += 15;
					titleFont.drawLeft(ChatStrings.passwordLabel + Utils.repeat('*', ChannelTable.password.length(), 561332092), 274, line, 16777215, 0);

					line += 15;
				}

				if (1553832203 * client.gameState == 10) {
					TitleBox.sprite.draw(202, 171);
					if (-2085723917 * ChannelTable.loginIndex == 0) {
						int line = 251;

						titleFont.drawCentered(ChatStrings.loginMenuTitle, 382, line, 16776960, 0);
						line += 30;
						int buttonX = 302;
						int buttonY = 291;

						ChannelTable.titleButton.draw(buttonX - 73, buttonY - 20);
						titleFont.drawLines(ChatStrings.leftButtonLabel, buttonX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
						buttonX = 462;
						ChannelTable.titleButton.draw(buttonX - 73, buttonY - 20);
						titleFont.drawLines(ChatStrings.rightButtonLabel, buttonX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
					} else if (-2085723917 * ChannelTable.loginIndex == 2) {
						int line = 211;

						titleFont.drawCentered(ChannelTable.loginMessage1, 382, line, 16776960, 0);
						line += 15;
						titleFont.drawCentered(ChannelTable.loginMessage2, 382, line, 16776960, 0);
						line += 15;
						titleFont.drawCentered(ChannelTable.loginMessage3, 382, line, 16776960, 0);

						line += 15;
						line += 10;
						titleFont.drawLeft(ChatStrings.usernameLabel, 272, line, 16777215, 0);

						int maxWidth = 200;

						String shownName;
						// The login form trims from the front instead, so the end being typed
						// stays visible.
						for (shownName = ChannelTable.username; titleFont.getTextWidth(shownName) > maxWidth; shownName = shownName.substring(1)) {
							;
						}

						// A caret follows the active field (0 username, 1 password) and blinks: it
						// shows for 20 of every 40 cycles.
						titleFont.drawLeft(StringEncoder.formatText(shownName) + (0 == -1067613999 * ChannelTable.currentField && 20 > 1835440783 * client.cycle % 40 ? FriendEntry.colorTag(16776960, (byte) 3) + ClientHelper.pipeSeparator : ""), 312, line, 16777215, 0);

						line += 15;
						titleFont.drawLeft(ChatStrings.passwordLabel + Utils.repeat('*', ChannelTable.password.length(), 1424741755) + (1 == -1067613999 * ChannelTable.currentField && 20 > 1835440783 * client.cycle % 40 ? FriendEntry.colorTag(16776960, (byte) 3) + ClientHelper.pipeSeparator : ""), 274, line, 16777215, 0);

						line += 15;
						int buttonX = 302;
						int buttonY = 321;

						ChannelTable.titleButton.draw(buttonX - 73, buttonY - 20);

						titleFont.drawCentered(ChatStrings.loginLabel, buttonX, 5 + buttonY, 16777215, 0);
						buttonX = 462;
						ChannelTable.titleButton.draw(buttonX - 73, buttonY - 20);
						titleFont.drawCentered(ChatStrings.cancelLabel, buttonX, 5 + buttonY, 16777215, 0);
					} else if (-2085723917 * ChannelTable.loginIndex == 3) {
						titleFont.drawCentered(ChatStrings.noticeTitle, 382, 211, 16776960, 0);

						int line = 236;

						titleFont.drawCentered(ChatStrings.noticeLine1, 382, line, 16777215, 0);
						line += 15;
						titleFont.drawCentered(ChatStrings.noticeLine2, 382, line, 16777215, 0);
						line += 15;
						titleFont.drawCentered(ChatStrings.noticeLine3, 382, line, 16777215, 0);
						line += 15;
						titleFont.drawCentered(ChatStrings.noticeLine4, 382, line, 16777215, 0);
						line += 15;

						int buttonX = 382;
						int buttonY = 321;

						ChannelTable.titleButton.draw(buttonX - 73, buttonY - 20);
						titleFont.drawCentered(ChatStrings.cancelLabel, buttonX, buttonY + 5, 16777215, 0);
					}
				}

				// The flame effect advances by the number of ticks pending since the last draw.
				// The count is reset to 0 at the end, so skipped frames catch up in one step.
				if (ChannelTable.pendingFlameTicks * -555243473 > 0) {
					int ticks = -555243473 * ChannelTable.pendingFlameTicks;
					int flameHeight = 256;

					ChannelTable.noiseOffset += ticks * 521693824;
					// When the noise offset passes the noise table length, it wraps and one of 12
					// page sprites is blurred at random.
					if (ChannelTable.noiseOffset * 460163197 > PlayerAppearance.tempIndices.length) {
						ChannelTable.noiseOffset -= -834785067 * PlayerAppearance.tempIndices.length;

						int pageIndex = (int) (Math.random() * 12.0);
						Util.drawNoiseBlur(GlobalState.pageSprites[pageIndex], -106186814);
					}

					int position = 0;
					int shift = ticks * 128;
					int limit = 128 * (flameHeight - ticks);

					// Scrolls the 128-wide flame buffer up by ticks rows and subtracts noise.
					// Indexing with & (length - 1) wraps correctly only if the noise table length
					// is a power of two.
					for (int step = 0; step < limit; step++) {
						int value = ScrollBarDrawer.scratch[position + shift];

						value -= ticks * PlayerAppearance.tempIndices[position + 460163197 * ChannelTable.noiseOffset & PlayerAppearance.tempIndices.length - 1] / 6;
						if (value < 0) {
							value = 0;
						}

						ScrollBarDrawer.scratch[position++] = value;
					}

					// New bottom rows are seeded so that about half the cells in columns 11 to 117
					// are hot.
					for (int rowIndex = flameHeight - ticks; rowIndex < flameHeight; rowIndex++) {
						int rowOffset = rowIndex * 128;

						for (int column = 0; column < 128; column++) {
							if ((int) (Math.random() * 100.0) < 50 && column > 10 && column < 118) {
								ScrollBarDrawer.scratch[column + rowOffset] = 255;
							} else {
								ScrollBarDrawer.scratch[column + rowOffset] = 0;
							}
						}
					}

					if (-1290495381 * ChannelTable.leftFlameTimer > 0) {
						ChannelTable.leftFlameTimer -= ticks * 26282252;
					}

					if (ChannelTable.rightFlameTimer * -4197455 > 0) {
						ChannelTable.rightFlameTimer -= -1802382012 * ticks;
					}

					// A new flame burst can start only when both timers are zero. A roll of 0
					// starts the left one and a roll of 1 the right one. ticks is positive here,
					// so the division is safe.
					if (ChannelTable.leftFlameTimer * -1290495381 == 0 && ChannelTable.rightFlameTimer * -4197455 == 0) {
						int roll = (int) (Math.random() * (2000 / ticks));

						if (roll == 0) {
							ChannelTable.leftFlameTimer = -1861678080;
						}

						if (1 == roll) {
							ChannelTable.rightFlameTimer = -1848294400;
						}
					}

					// Row shifts scroll with the buffer, and the new rows take a sum of three
					// sines of sineCycle.
					for (int rowIndex = 0; rowIndex < flameHeight - ticks; rowIndex++) {
						ChannelTable.flameShifts[rowIndex] = ChannelTable.flameShifts[rowIndex + ticks];
					}

					for (int rowIndex = flameHeight - ticks; rowIndex < flameHeight; rowIndex++) {
						ChannelTable.flameShifts[rowIndex] = (int) (Math.sin(72532773 * ChannelTable.sineCycle / 14.0) * 16.0 + Math.sin(72532773 * ChannelTable.sineCycle / 15.0) * 14.0 + Math.sin(72532773 * ChannelTable.sineCycle / 16.0) * 12.0);

						ChannelTable.sineCycle -= 1002463059;
					}

					ChannelTable.sparkCount += 1649941529 * ticks;

					// The blur radius folds in the cycle's parity, so one tick blurs with radius 0
					// on even cycles and radius 1 on odd ones.
					int blurRadius = (ticks + (client.cycle * 1835440783 & 1)) / 2;

					if (blurRadius > 0) {
						for (int spark = 0; spark < ChannelTable.sparkCount * 932057092; spark++) {
							int sparkX = (int) (Math.random() * 124.0) + 2;
							int sparkY = (int) (Math.random() * 128.0) + 128;
							int sparkIndex = sparkX + (sparkY << 7);

							ScrollBarDrawer.scratch[sparkIndex] = 192;
						}

						ChannelTable.sparkCount = 0;
						// horizontal box blur into the scratch buffer
						for (int rowIndex = 0; rowIndex < flameHeight; rowIndex++) {
							int sum = 0;
							int rowOffset = rowIndex * 128;

							for (int column = -blurRadius; column < 128; column++) {
								if (blurRadius + column < 128) {
									sum += ScrollBarDrawer.scratch[column + rowOffset + blurRadius];
								}

								if (column - (1 + blurRadius) >= 0) {
									sum -= ScrollBarDrawer.scratch[column + rowOffset - (blurRadius + 1)];
								}

								if (column >= 0) {
									int average = sum / (1 + blurRadius * 2);

									SpotAnimation.scratch[rowOffset + column] = average;
								}
							}
						}

						// vertical box blur back into the flame buffer
						for (int column = 0; column < 128; column++) {
							int sum = 0;
							for (int rowIndex = -blurRadius; rowIndex < flameHeight; rowIndex++) {
								int rowOffset = rowIndex * 128;

								if (blurRadius + rowIndex < flameHeight) {
									sum += SpotAnimation.scratch[column + rowOffset + 128 * blurRadius];
								}

								if (rowIndex - (blurRadius + 1) >= 0) {
									sum -= SpotAnimation.scratch[column + rowOffset - (blurRadius + 1) * 128];
								}
								if (rowIndex >= 0) {
									int average = sum / (2 * blurRadius + 1);

									ScrollBarDrawer.scratch[rowOffset + column] = average;

								}
							}
						}
					}
					ChannelTable.pendingFlameTicks = 0;
				}

				ModelDef.blendPalette(1623767183);

				// The mute icon sprite is chosen by the storage's muted flag.
				Packable.sprites[FileCache.storage.muted ? 1 : 0].draw(725, 463);

				// The world-switch button appears only past state 5 with subState 0. Its sprite is
				// looked up on the first such frame and drawn from the next one.
				if (client.gameState * 1553832203 > 5 && 0 == client.subState * 1623071355) {
					if (TextUtil.listener != null) {
						int buttonX = 5;
						int buttonY = 463;
						int buttonWidth = 100;
						int buttonHeight = 35;

						TextUtil.listener.draw(buttonX, buttonY);
						titleFont.drawCentered(ChatStrings.worldLabel + " " + 187280449 * client.worldId, buttonX + buttonWidth / 2, buttonY + buttonHeight / 2 - 2, 16777215, 0);
						if (null != ChannelTable.worldListRequest) {
							textFont.drawCentered(ChatStrings.worldSwitchPendingLabel, buttonX + buttonWidth / 2, buttonY + buttonHeight / 2 + 12, 16777215, 0);
						} else {
							textFont.drawCentered(ChatStrings.worldSwitchLabel, buttonX + buttonWidth / 2, buttonY + buttonHeight / 2 + 12, 16777215, 0);
						}
					} else {
						TextUtil.listener = SampleRecorder.findModelByName(BitUtils.bitTable, "sl_button", "", -1841222658);
					}
				}

				try {
					Graphics graphics = UrlResourceReader.canvas.getGraphics();

					ModelRenderable.frameBuffer.drawPlain(graphics, 0, 0);
				} catch (Exception exception) {
					UrlResourceReader.canvas.repaint();
				}
			}
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "g.m(" + ')');
		}
	}

	/**
	 * Cancels the selected spell, if one is selected. When its component has extraG arguments, a
	 * script event with those arguments runs first, and then the selection is cleared and the
	 * component is marked ready.
	 */
	static void closeInterface(int check) {
		try {
			if (!client.spellSelected) {
				return;
			}

			ObjectDefinition6 component = BufferedFile.lookupChild(878447979 * GlobalState.ifFlag, -573478407 * client.selectedSpellChild, (byte) -41);

			if (null != component && null != component.extraG) {
				ActionEvent2 event = new ActionEvent2();

				event.component = component;
				event.args = component.extraG;

				ModelDef.execute(event, -1873772963);
			}

			client.spellSelected = false;
			FrameLoader.markReady(component, (short) -10545);
		} catch (RuntimeException exception) {
			throw HslColour.wrapError(exception, "g.bd(" + ')');
		}
	}
}
