public final class MapLoader {
	static int cachedValue;
	static byte[][][] byteGrid;
	static int[] lookupTable;

	/**
	 * Draws every widget in entities whose parent id equals targetId, clipped to the given
	 * rectangle and shifted by offsetX/offsetY. Along the way it builds the hover menu entries and
	 * recurses into containers with a narrower clip. A slot of -1 makes each entity take a new
	 * bounds record. Every guard check compares against 68925662, the value all recursive calls
	 * pass; any other value aborts the call, by exception or by silent return depending on the
	 * check.
	 */
	static final void renderEntities(Widget[] entities, int targetId, int clipMinX, int clipMinY, int clipMaxX, int clipMaxY, int offsetX, int offsetY, int slot, int guard) {
		try {
			// This clip is the parent rectangle for the whole pass. Every branch that narrows it
			// (viewport, minimap, containers, tiled sprites) sets it back to these four values
			// before moving on.
			Rasterizer2D.setClip(clipMinX, clipMinY, clipMaxX, clipMaxY);
			Rasterizer3D.resetRaster();
			for (int entityIndex = 0; entityIndex < entities.length; entityIndex++) {
				if (guard != 68925662) throw new IllegalStateException();
				Widget entity = entities[entityIndex];
				if (null != entity) {
					// An entity is drawn only when its parentId matches targetId. In the pending
					// pass started near the end of this method, only client.localEntity is drawn,
					// whatever its parent.
					if (entity.parentId * -550959583 != targetId) {
						if (guard != 68925662) throw new IllegalStateException();
						if (targetId != -1412584499) continue;
						if (guard != 68925662) return;
						if (entity != client.localEntity) continue;
					}

					int slotIndex;
					// Top-level calls record each entity's screen bounds in the client slot arrays
					// and take the new record's index. Nested calls pass slotIndex down, so every
					// descendant shares its root's dirty and drawn flags.
					if (slot == -1) {
						if (guard != 68925662) throw new IllegalStateException();
						client.slotX[-649625967 * client.slotCount] = offsetX + -87954445 * entity.relativeX;
						client.slotY[-649625967 * client.slotCount] = offsetY + -1050316303 * entity.relativeY;
						client.slotWidth[client.slotCount * -649625967] = entity.width * -521897307;
						client.slotHeight[client.slotCount * -649625967] = entity.height * 224849121;
						slotIndex = (client.slotCount += 590611057) * -649625967 - 1;
					} else {
						slotIndex = slot;
					}

					entity.boundsIndex = -184494549 * slotIndex;
					entity.lastDrawCycle = client.frameTick * 1396897013;
					// Scripted entities that ActivityCheck.isActive reports are skipped outright,
					// including their menu entries and children.
					if (entity.scripted) {
						if (guard != 68925662) throw new IllegalStateException();
						if (ActivityCheck.isActive(entity, 531812751)) {
							if (guard != 68925662) throw new IllegalStateException();
							continue;
						}
					}

					// This runs before the position is read below, so any change it makes to the
					// entity's fields takes effect this frame.
					if (entity.kind * -1684269363 > 0) {
						if (guard != 68925662) throw new IllegalStateException();
						FrameLoader.applyWidgetFrame(entity, -1594293131);
					}

					int drawX = entity.relativeX * -87954445 + offsetX;
					int drawY = offsetY + -1050316303 * entity.relativeY;
					int alpha = entity.transparency * -1610543871;
					// When this local entity is met outside the pending pass and
					// renderWhileDragging is off, the array and offsets are stashed and the entity
					// is skipped. The container code redraws it after the linked sub-interface, so
					// it lands on top of everything drawn there.
					if (client.localEntity == entity) {
						if (guard != 68925662) throw new IllegalStateException();
						if (-1412584499 != targetId) {
							if (guard != 68925662) return;
							if (!entity.renderWhileDragging) {
								if (guard != 68925662) return;
								PendingDraw.pendingEntities = entities;
								SequenceState.sequence = 1165841111 * offsetX;
								EntityDrawer.sessionId = offsetY * -1574184379;
								continue;
							}
						}

						// While clamping is active, the entity follows the mouse minus the grab
						// offset and is kept inside clampTarget's rectangle. For example, with a
						// left edge of 10, a target width of 100 and an entity width of 30, a
						// computed x of 95 becomes 80.
						if (client.clampEnabled && client.clampActive) {
							int mouseLeft = 678901617 * MouseState.mouseX;
							int mouseTop = MouseState.mouseY * 1103113847;
							int clampX = mouseLeft - 2027737389 * client.clampOffsetX;
							int clampY = mouseTop - -245850189 * client.clampOffsetY;
							if (clampX < client.clampMinX * -1763358851) {
								if (guard != 68925662) throw new IllegalStateException();
								clampX = -1763358851 * client.clampMinX;
							}

							if (clampX + entity.width * -521897307 > client.clampTarget.width * -521897307 + -1763358851 * client.clampMinX) {
								if (guard != 68925662) throw new IllegalStateException();
								clampX = -521897307 * client.clampTarget.width + -1763358851 * client.clampMinX - entity.width * -521897307;
							}

							if (clampY < 1553876301 * client.clampMinY) {
								if (guard != 68925662) throw new IllegalStateException();
								clampY = 1553876301 * client.clampMinY;
							}

							if (clampY + 224849121 * entity.height > client.clampMinY * 1553876301 + 224849121 * client.clampTarget.height) {
								if (guard != 68925662) throw new IllegalStateException();
								clampY = client.clampMinY * 1553876301 + client.clampTarget.height * 224849121 - entity.height * 224849121;
							}

							drawX = clampX;
							drawY = clampY;
						}

						// Alpha feeds 256 - (alpha & 255) further down, so 128 draws the entity at
						// half opacity.
						if (!entity.renderWhileDragging) {
							alpha = 128;
						}
					}

					// minX..maxX and minY..maxY form the clip rectangle for this entity's children
					// and the region where hover menus are detected. The bounds are exclusive at
					// the max edges.
					int minX;
					int minY;
					int maxX;
					int maxY;
					// Type 2 grids keep the parent clip unchanged, so slot offsets may push cells
					// past the widget's own edges.
					if (entity.type * 372838131 == 2) {
						if (guard != 68925662) throw new IllegalStateException();
						minX = clipMinX;
						minY = clipMinY;
						maxX = clipMaxX;
						maxY = clipMaxY;
					} else if (9 == entity.type * 372838131) {
						if (guard != 68925662) throw new IllegalStateException();
						minX = drawX;
						minY = drawY;
						maxX = entity.width * -521897307 + drawX;
						maxY = entity.height * 224849121 + drawY;
						if (maxX < minX) {
							if (guard != 68925662) throw new IllegalStateException();
							int swap = minX;
							minX = maxX;
							maxX = swap;
						}

						if (maxY < minY) {
							if (guard != 68925662) throw new IllegalStateException();
							int swap = minY;
							minY = maxY;
							maxY = swap;
						}

						++maxX;
						++maxY;
						if (minX > clipMinX) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							minX = clipMinX;
						}

						if (minY > clipMinY) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							minY = clipMinY;
						}

						if (maxX < clipMaxX) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							maxX = clipMaxX;
						}

						if (maxY < clipMaxY) {
							if (guard != 68925662) return;
						} else {
							maxY = clipMaxY;
						}
					} else {
						// All other types use their own rectangle intersected with the parent
						// clip. The result can be empty or even inverted when the widget lies
						// outside the clip.
						minX = drawX;
						minY = drawY;
						maxX = entity.width * -521897307 + drawX;
						maxY = drawY + 224849121 * entity.height;
						if (drawX > clipMinX) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							minX = clipMinX;
						}

						if (drawY > clipMinY) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							minY = clipMinY;
						}

						if (maxX < clipMaxX) {
							if (guard != 68925662) return;
						} else {
							maxX = clipMaxX;
						}

						if (maxY < clipMaxY) {
							if (guard != 68925662) throw new IllegalStateException();
						} else {
							maxY = clipMaxY;
						}
					}

					// Only scripted entities stop here when the clipped rectangle is empty.
					// Non-scripted ones still reach the container recursion and the draw code.
					if (entity.scripted) {
						if (guard != 68925662) throw new IllegalStateException();
						if (minX >= maxX) {
							continue;
						}

						if (guard != 68925662) throw new IllegalStateException();
						if (minY >= maxY) {
							if (guard != 68925662) throw new IllegalStateException();
							continue;
						}
					}

					if (0 != -1684269363 * entity.kind) {
						if (guard != 68925662) return;
						// 3D scene viewport
						if (1337 == -1684269363 * entity.kind) {
							if (guard != 68925662) throw new IllegalStateException();
							// The viewport origin is kept in client state for later use outside
							// this method.
							client.lastClickX = drawX * -188797183;
							client.lastClickY = -1594770399 * drawY;
							int viewWidth = -521897307 * entity.width;
							int viewHeight = entity.height * 224849121;
							Rasterizer2D.setClip(drawX, drawY, viewWidth + drawX, drawY + viewHeight);
							Rasterizer3D.resetRaster();
							// Both helper pairs run with true and then with false, in this order.
							// The ordering decides which group is handed to the scene first.
							client.animTick += 1841094771;
							GroundItem.updateEntities(true, 1703341899);
							EntityDrawer.drawEntities(true, 901674866);
							GroundItem.updateEntities(false, 1703341899);
							EntityDrawer.drawEntities(false, 901674866);
							ItemSelection.clearCaches(-568206791);

							// Effects on a plane other than the current one are unlinked. Effects
							// not yet at their start cycle are kept without being drawn. Effects
							// that finish while advancing are unlinked instead of being added to
							// the scene.
							for (SceneEffect effect = (SceneEffect) client.frameCursors.firstEntry(); effect != null; effect = (SceneEffect) client.frameCursors.nextEntry()) {
								if (guard != 68925662) throw new IllegalStateException();
								if (effect.plane * 815236145 == -991355777 * GameState.hoverTimer) {
									if (guard != 68925662) return;
									if (!effect.finished) {
										if (client.frameTick * 1835440783 >= -1446772693 * effect.startCycle) {
											if (guard != 68925662) throw new IllegalStateException();
											effect.advance(1124855209 * client.scrollStep, 1616462367);
											if (effect.finished) {
												effect.unlink();
												continue;
											}
											SceneHolder.scene.addEffect(effect.plane * 815236145, 1004297899 * effect.sceneX, effect.sceneY * -907829621, effect.sceneZ * -325571393, 60, effect, 0, -1, false);
										}
										continue;
									}
								}
								effect.unlink();
							}

							// The pitch has two lower bounds: cameraZoom / 256, and shake
							// amplitude 4 plus 128. For example, a zoom of 51200 forces a pitch of
							// at least 200.
							if (!client.minimapHidden) {
								if (guard != 68925662) return;
								int pitch = client.cameraPitch * -574962643;
								if (client.cameraZoom * -1846858023 / 256 > pitch) {
									if (guard != 68925662) return;
									pitch = client.cameraZoom * -1846858023 / 256;
								}

								if (client.shakeEnabled[4]) {
									if (guard != 68925662) throw new IllegalStateException();
									if (client.shakeAmplitude[4] + 128 > pitch) {
										if (guard != 68925662) return;
										pitch = client.shakeAmplitude[4] + 128;
									}
								}

								// Yaw is kept in 0..2047, so 2048 units make a full turn.
								int yaw = client.cameraYaw * 1429353353 + client.cameraRoll * 2073315689 & 2047;
								// The orbit distance grows with pitch: a pitch of 200 gives 3 *
								// 200 + 600 = 1200.
								WidgetLink.setCameraFromOrbit(CameraTarget.focusX * -314175175, Terrain.interpolateLight(PlayerHolder.localPlayer.fineX * 807193677, -250654589 * PlayerHolder.localPlayer.fineY, -991355777 * GameState.hoverTimer, -1648604562) - 50, ClientUtil.focusY * -1054440251, pitch, yaw, 3 * pitch + 600, (byte) 15);
							}

							int plane;
							if (!client.minimapHidden) {
								plane = MinimapDrawer.traceLineOfSight((byte) 29);
							} else {
								plane = MapMarkers.getCameraPlane(2109037511);
							}

							// The camera is saved before shaking and restored after the frame is
							// drawn. This keeps shake offsets from adding up across frames; the
							// restore must stay after every use of the shaken values.
							int savedCameraX = Npc.cameraX * 366731217;
							int savedCameraZ = SceneEffect.cameraZ * -1249196841;
							int savedCameraY = ViewState.cameraY * 457464215;
							int savedPitch = -1397185493 * CameraPitch.pitch;
							int savedYaw = CameraYaw.yaw * 2136828965;

							for (int shake = 0; shake < 5; ++shake) {
								if (guard != 68925662) throw new IllegalStateException();
								if (client.shakeEnabled[shake]) {
									if (guard != 68925662) throw new IllegalStateException();
									// Each enabled shake channel adds a random term in [-jitter,
									// jitter + 1) plus a sine term of size amplitude. The sum is
									// truncated toward zero. With a jitter of 2 and a zero sine,
									// delta ranges over -2..2.
									int delta = (int) (Math.random() * (double) (1 + 2 * client.shakeJitter[shake]) - (double) client.shakeJitter[shake] + Math.sin((double) client.shakePhase[shake] * ((double) client.shakeSpeed[shake] / 100.0D)) * (double) client.shakeAmplitude[shake]);
									if (shake == 0) {
										if (guard != 68925662) throw new IllegalStateException();
										Npc.cameraX += -611133135 * delta;
									}

									if (shake == 1) {
										SceneEffect.cameraZ += delta * -1880330521;
									}

									if (shake == 2) {
										if (guard != 68925662) return;
										ViewState.cameraY += -1327253977 * delta;
									}

									if (3 == shake) {
										// Yaw shake wraps around with the same 0..2047 mask used
										// above.
										CameraYaw.yaw = (delta + CameraYaw.yaw * 2136828965 & 2047) * -2080583763;
									}

									if (shake == 4) {
										CameraPitch.pitch += 1419180675 * delta;
										// A shaken pitch below 128 or above 383 is overwritten
										// with a fixed value, so the scene never receives a pitch
										// outside that band.
										if (-1397185493 * CameraPitch.pitch < 128) {
											CameraPitch.pitch = 1266499968;
										}

										if (-1397185493 * CameraPitch.pitch > 383) {
											if (guard != 68925662) throw new IllegalStateException();
											CameraPitch.pitch = -1914648067;
										}
									}
								}
							}

							// hoverCount is reset on every path, so hover ids gathered for an
							// earlier frame are never read back. Hover sampling is turned on only
							// while the mouse is inside the viewport.
							int mouseLeft = MouseState.mouseX * 678901617;
							int mouseTop = MouseState.mouseY * 1103113847;
							if (mouseLeft >= drawX) {
								if (guard != 68925662) return;
								if (mouseLeft < drawX + viewWidth && mouseTop >= drawY) {
									if (guard != 68925662) throw new IllegalStateException();
									if (mouseTop < drawY + viewHeight) {
										if (guard != 68925662) throw new IllegalStateException();
										Model.hoverActive = true;
										Model.hoverCount = 0;
										Model.hoverX = 678901617 * MouseState.mouseX - drawX;
										Model.hoverY = MouseState.mouseY * 1103113847 - drawY;
									} else {
										Model.hoverActive = false;
										Model.hoverCount = 0;
									}
								} else {
									Model.hoverActive = false;
									Model.hoverCount = 0;
								}
							} else {
								Model.hoverActive = false;
								Model.hoverCount = 0;
							}

							// The order matters here: clear the viewport, set the camera, draw the
							// scene, then the frame rectangle. Overlays drawn below must follow
							// the scene flush.
							SceneOverlay.resetAudioSinks((byte) -103);
							Rasterizer2D.fillRect(drawX, drawY, viewWidth, viewHeight, 0);
							SceneOverlay.resetAudioSinks((byte) -79);
							SceneHolder.scene.setCameraState(366731217 * Npc.cameraX, -1249196841 * SceneEffect.cameraZ, 457464215 * ViewState.cameraY, -1397185493 * CameraPitch.pitch, 2136828965 * CameraYaw.yaw, plane);
							SceneOverlay.resetAudioSinks((byte) -16);
							SceneHolder.scene.flushFrame();
							FrameRenderer.drawFrameRect(drawX, drawY, viewWidth, viewHeight, 1347182666);
							if (-94792967 * client.targetType != 2) {
								if (guard != 68925662) throw new IllegalStateException();
							} else {
								// targetType 2 places a marker at a world position built from
								// origin offsets shifted left by 7, so each whole unit is 128 fine
								// units.
								HintRenderer.worldToScreen(client.originX * 397550131 + (client.originOffX * -292008213 - SceneOverlay.cameraOffsetX * -1462679003 << 7), client.originY * 528371949 + (-2042051617 * client.originOffY - DragState.counter * 1016146699 << 7), 1099917170 * client.originZ, -1956684797);
								// The cursor sprite blinks, showing for 10 ticks of every 20. The
								// -12 and -28 offsets anchor the sprite relative to the target
								// point.
								if (707112119 * client.cursorOffsetX > -1 && 1835440783 * client.frameTick % 20 < 10) {
									if (guard != 68925662) return;
									MouseState.cursorSprites[0].draw(drawX + client.cursorOffsetX * 707112119 - 12, client.cursorOffsetY * -738106607 + drawY - 28);
								}
							}

							((TextureLoader) Rasterizer3D.renderer).animateTextures(client.scrollStep * 1124855209, 1537843520);
							SceneOverlay.drawDebugOverlay(drawX, drawY, viewWidth, viewHeight, -2060521180);
							Npc.cameraX = savedCameraX * -611133135;
							SceneEffect.cameraZ = -1880330521 * savedCameraZ;
							ViewState.cameraY = -1327253977 * savedCameraY;
							CameraPitch.pitch = 1419180675 * savedPitch;
							CameraYaw.yaw = -2080583763 * savedYaw;
							// menuOpen is cleared as soon as getCombinedOffset returns 0. Until
							// then the viewport is blanked, a loading message is shown, and no
							// world menu entries are built.
							if (client.menuOpen) {
								if (guard != 68925662) throw new IllegalStateException();
								if (SceneHolder.getCombinedOffset(true, false, (byte) 1) == 0) {
									if (guard != 68925662) throw new IllegalStateException();
									client.menuOpen = false;
								}
							}

							if (client.menuOpen) {
								if (guard != 68925662) throw new IllegalStateException();
								Rasterizer2D.fillRect(drawX, drawY, viewWidth, viewHeight, 0);
								ClientTools.drawTextButton(MenuText.loadingMessage, false, (byte) 113);
							}

							if (!client.menuOpen) {
								if (guard != 68925662) throw new IllegalStateException();
								if (!client.inputBlocked) {
									if (guard != 68925662) throw new IllegalStateException();
									if (mouseLeft >= drawX) {
										if (guard != 68925662) return;
										if (mouseLeft < viewWidth + drawX && mouseTop >= drawY) {
											if (guard != 68925662) throw new IllegalStateException();
											if (mouseTop < drawY + viewHeight) {
												// Walk-here is added only in menu mode 0 outside use
												// mode, before any hovered entities.
												if (0 == 881743139 * client.menuMode) {
													if (guard != 68925662) throw new IllegalStateException();
													if (!client.useMode) {
														if (guard != 68925662) throw new IllegalStateException();
														MenuBuilder.addMessage(MenuText.walkHereText, "", 23, 0, mouseLeft - drawX, mouseTop - drawY, (byte) 0);
													}
												}

												// Each hover key packs tileX in bits 0-6, tileY in
												// bits 7-13, an id in bits 14-28 and a kind in bits
												// 29-30. For example, (5 << 14) | (3 << 7) | 10
												// gives x 10, y 3, id 5, kind 0. Only repeats that
												// sit next to each other are skipped, so a key that
												// reappears later is handled again.
												int lastHoverKey = -1;
												for (int hoverIndex = 0; hoverIndex < Model.hoverCount; ++hoverIndex) {
													int hoverKey = Model.hoverIds[hoverIndex];
													int tileX = hoverKey & 127;
													int tileY = hoverKey >> 7 & 127;
													int hoverType = hoverKey >> 29 & 3;
													int hoverId = hoverKey >> 14 & 0x7fff;
													if (hoverKey == lastHoverKey) {
														if (guard != 68925662) throw new IllegalStateException();
													} else {
														lastHoverKey = hoverKey;
														// Kind 2 keys are handled only when findOpcode still
														// returns a non-negative result for that key on the
														// current plane.
														if (hoverType == 2) {
															if (guard != 68925662) throw new IllegalStateException();
															if (SceneHolder.scene.findOpcode(GameState.hoverTimer * -991355777, tileX, tileY, hoverKey) >= 0) {
																if (guard != 68925662) throw new IllegalStateException();
																ObjectDefinition objectDef = Terrain.getObjectDefinition(hoverId, -749946159);
																// Definitions with transforms resolve to a variant
																// that may be null; a null result adds no entries
																// for this key.
																if (objectDef.transforms != null) {
																	objectDef = objectDef.transform(108855814);
																}

																if (objectDef == null) {
																	if (guard != 68925662) throw new IllegalStateException();
																	continue;
																}

																// Menu mode 1 offers only "use selected on object",
																// and use mode only the spell entry, and only when
																// bit 4 of spellTargetFlags is set. Otherwise the
																// object's own actions apply.
																if (1 == client.menuMode * 881743139) {
																	if (guard != 68925662) throw new IllegalStateException();
																	MenuBuilder.addMessage(MenuText.useText, new StringBuilder().append(client.selectedPrefix).append(" ").append(GameState.arrowSeparator).append(" ").append(ClientUtil.colorTag(65535, (byte) 3)).append(objectDef.name).toString(), 1, hoverKey, tileX, tileY, (byte) 0);
																} else if (client.useMode) {
																	if ((-1572704635 * SceneHolder.spellTargetFlags & 4) == 4) {
																		MenuBuilder.addMessage(client.useVerb, new StringBuilder().append(client.useTarget).append(" ").append(GameState.arrowSeparator).append(" ").append(ClientUtil.colorTag(65535, (byte) 3)).append(objectDef.name).toString(), 2, hoverKey, tileX, tileY, (byte) 0);
																	}
																} else {
																	String[] actions = objectDef.actions;
																	if (client.textWrap) {
																		actions = MenuOptions.labelEntries(actions, -514509061);
																	}

																	if (null != actions) {
																		// Action slots are added from 4 down to 0 and mapped
																		// to types 3, 4, 5, 6 and 1001 for slots 0 to 4. An
																		// entry that is null in the array adds nothing.
																		for (int opt = 4; opt >= 0; --opt) {
																			if (null != actions[opt]) {
																				if (guard != 68925662) return;
																				int optType = 0;
																				if (0 == opt) {
																					if (guard != 68925662) return;
																					optType = 3;
																				}

																				if (opt == 1) {
																					if (guard != 68925662) return;
																					optType = 4;
																				}

																				if (opt == 2) {
																					if (guard != 68925662) throw new IllegalStateException();
																					optType = 5;
																				}

																				if (opt == 3) {
																					if (guard != 68925662) return;
																					optType = 6;
																				}

																				if (4 == opt) {
																					if (guard != 68925662) throw new IllegalStateException();
																					optType = 1001;
																				}

																				MenuBuilder.addMessage(actions[opt], new StringBuilder().append(ClientUtil.colorTag(65535, (byte) 3)).append(objectDef.name).toString(), optType, hoverKey, tileX, tileY, (byte) 0);
																			}
																		}
																	}

																	// Examine is always added last for objects, with the
																	// definition id shifted left by 14 as its argument.
																	MenuBuilder.addMessage(MenuText.examineText, new StringBuilder().append(ClientUtil.colorTag(65535, (byte) 3)).append(objectDef.name).toString(), 1002, objectDef.id * -871784709 << 14, tileX, tileY, (byte) 0);
																}
															}
														}

														// Kind 1 keys index client.actors, and kind 0 keys
														// index client.npcs, as written.
														if (hoverType == 1) {
															if (guard != 68925662) throw new IllegalStateException();
															Npc npc = client.actors[hoverId];
															// An actor whose fine coordinates have low 7 bits
															// equal to 64 stands in the middle of a 128-unit
															// step. Every other type 1 actor and every entry of
															// client.npcs at exactly the same fine position then
															// gets options too, so stacked entities all show in
															// the menu.
															if (1 == npc.def.type * 66084227 && (807193677 * npc.fineX & 127) == 64) {
																if (guard != 68925662) throw new IllegalStateException();
																if (64 == (npc.fineY * -250654589 & 127)) {
																	if (guard != 68925662) throw new IllegalStateException();
																	for (int other = 0; other < client.actorCount * 1131205641; ++other) {
																		Npc otherNpc = client.actors[client.actorIndices[other]];
																		if (null != otherNpc) {
																			if (guard != 68925662) return;
																			if (otherNpc != npc && 1 == otherNpc.def.type * 66084227) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (otherNpc.fineX * 807193677 == npc.fineX * 807193677) {
																					if (guard != 68925662) throw new IllegalStateException();
																					if (-250654589 * otherNpc.fineY == npc.fineY * -250654589) {
																						if (guard != 68925662) throw new IllegalStateException();
																						MenuText.addPlayerOption(otherNpc.def, client.actorIndices[other], tileX, tileY, 586313377);
																					}
																				}
																			}
																		}
																	}

																	for (int other = 0; other < client.npcCount * 1360206375; ++other) {
																		if (guard != 68925662) return;
																		Player player = client.npcs[client.npcIndices[other]];
																		if (null != player) {
																			if (guard != 68925662) throw new IllegalStateException();
																			if (npc.fineX * 807193677 == player.fineX * 807193677) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (-250654589 * npc.fineY == player.fineY * -250654589) {
																					if (guard != 68925662) return;
																					PlayerMenu.drawPlayerNameplates(player, client.npcIndices[other], tileX, tileY, -1698484045);
																				}
																			}
																		}
																	}
																}
															}

															MenuText.addPlayerOption(npc.def, hoverId, tileX, tileY, 1096972926);
														}

														// The same stacking rule applies to kind 0: others
														// at the same centred position are listed before
														// this entry's own nameplates call.
														if (hoverType == 0) {
															if (guard != 68925662) throw new IllegalStateException();
															Player player = client.npcs[hoverId];
															if (64 == (player.fineX * 807193677 & 127) && 64 == (player.fineY * -250654589 & 127)) {
																if (guard != 68925662) throw new IllegalStateException();
																for (int other = 0; other < 1131205641 * client.actorCount; ++other) {
																	if (guard != 68925662) return;
																	Npc otherNpc = client.actors[client.actorIndices[other]];
																	if (null != otherNpc) {
																		if (guard != 68925662) return;
																		if (otherNpc.def.type * 66084227 == 1 && 807193677 * player.fineX == otherNpc.fineX * 807193677) {
																			if (guard != 68925662) return;
																			if (player.fineY * -250654589 == otherNpc.fineY * -250654589) {
																				MenuText.addPlayerOption(otherNpc.def, client.actorIndices[other], tileX, tileY, 49489719);
																			}
																		}
																	}
																}

																for (int other = 0; other < client.npcCount * 1360206375; ++other) {
																	if (guard != 68925662) throw new IllegalStateException();
																	Player otherPlayer = client.npcs[client.npcIndices[other]];
																	if (otherPlayer != null && player != otherPlayer) {
																		if (guard != 68925662) throw new IllegalStateException();
																		if (807193677 * player.fineX == otherPlayer.fineX * 807193677) {
																			if (guard != 68925662) throw new IllegalStateException();
																			if (-250654589 * otherPlayer.fineY == -250654589 * player.fineY) {
																				if (guard != 68925662) throw new IllegalStateException();
																				PlayerMenu.drawPlayerNameplates(otherPlayer, client.npcIndices[other], tileX, tileY, 886421273);
																			}
																		}
																	}
																}
															}

															PlayerMenu.drawPlayerNameplates(player, hoverId, tileX, tileY, 730270555);
														}

														if (3 == hoverType) {
															if (guard != 68925662) throw new IllegalStateException();
															// Kind 3 lists every ground item queued on the
															// hovered tile of the current plane. An empty tile
															// has a null queue and adds nothing.
															NodeDeque itemPile = client.tileQueues[-991355777 * GameState.hoverTimer][tileX][tileY];
															if (itemPile != null) {
																if (guard != 68925662) throw new IllegalStateException();
																for (GroundItem groundItem = (GroundItem) itemPile.first(); groundItem != null; groundItem = (GroundItem) itemPile.next()) {
																	ItemDefinition item = ItemDefinitions.get(groundItem.itemId * 1361609809, (byte) -9);
																	if (1 == 881743139 * client.menuMode) {
																		if (guard != 68925662) throw new IllegalStateException();
																		MenuBuilder.addMessage(MenuText.useText, new StringBuilder().append(client.selectedPrefix).append(" ").append(GameState.arrowSeparator).append(" ").append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), 16, 1361609809 * groundItem.itemId, tileX, tileY, (byte) 0);
																	} else if (client.useMode) {
																		if (guard != 68925662) throw new IllegalStateException();
																		if (1 == (SceneHolder.spellTargetFlags * -1572704635 & 1)) {
																			if (guard != 68925662) throw new IllegalStateException();
																			MenuBuilder.addMessage(client.useVerb, new StringBuilder().append(client.useTarget).append(" ").append(GameState.arrowSeparator).append(" ").append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), 17, groundItem.itemId * 1361609809, tileX, tileY, (byte) 0);
																		}
																	} else {
																		String[] groundActions = item.groundActions;
																		if (client.textWrap) {
																			if (guard != 68925662) throw new IllegalStateException();
																			groundActions = MenuOptions.labelEntries(groundActions, -662422130);
																		}

																		// Ground actions map slots 0 to 4 to types 18 to 22.
																		// When slot 2 has no text, a default take entry of
																		// type 20 fills it. If groundActions is null, only
																		// the take and examine entries appear.
																		for (int opt = 4; opt >= 0; --opt) {
																			if (guard != 68925662) throw new IllegalStateException();
																			if (groundActions != null) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (groundActions[opt] != null) {
																					if (guard != 68925662) return;
																					int optType = 0;
																					if (0 == opt) {
																						if (guard != 68925662) throw new IllegalStateException();
																						optType = 18;
																					}

																					if (1 == opt) {
																						if (guard != 68925662) return;
																						optType = 19;
																					}

																					if (2 == opt) {
																						if (guard != 68925662) throw new IllegalStateException();
																						optType = 20;
																					}

																					if (3 == opt) {
																						optType = 21;
																					}

																					if (4 == opt) {
																						optType = 22;
																					}

																					MenuBuilder.addMessage(groundActions[opt], new StringBuilder().append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), optType, 1361609809 * groundItem.itemId, tileX, tileY, (byte) 0);
																					continue;
																				}
																			}

																			if (opt == 2) {
																				if (guard != 68925662) throw new IllegalStateException();
																				MenuBuilder.addMessage(MenuText.takeText, new StringBuilder().append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), 20, 1361609809 * groundItem.itemId, tileX, tileY, (byte) 0);
																			}
																		}

																		MenuBuilder.addMessage(MenuText.examineText, new StringBuilder().append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), 1004, groundItem.itemId * 1361609809, tileX, tileY, (byte) 0);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}

							// This restores the parent clip, because the viewport narrowed it. The
							// continue skips the generic draw code for this entity.
							Rasterizer2D.setClip(clipMinX, clipMinY, clipMaxX, clipMaxY);
							continue;
						}

						// minimap
						if (entity.kind * -1684269363 == 1338) {
							if (guard != 68925662) throw new IllegalStateException();
							SceneOverlay.resetAudioSinks((byte) -62);
							Rasterizer2D.setClip(drawX, drawY, drawX + MinimapFrame.minimapFrame.frameWidth, drawY + MinimapFrame.minimapFrame.frameHeight);
							// Scene modes 2 and 5 replace the map with a masked fill; other modes
							// draw the full minimap contents.
							if (client.sceneMode * -725029225 != 2) {
								if (guard != 68925662) throw new IllegalStateException();
								if (-725029225 * client.sceneMode != 5) {
									if (guard != 68925662) throw new IllegalStateException();
									// The map angle combines cameraBase and cameraRoll, wrapped to
									// 0..2047 like the camera yaw.
									int mapAngle = -824266691 * client.cameraBase + client.cameraRoll * 2073315689 & 2047;
									// The map image centre comes from the local player's position
									// at 32 fine units per pixel. Y is subtracted from 464, so a
									// larger fine y moves up the image. For example, a fine x of
									// 3200 gives 3200 / 32 + 48 = 148.
									int mapCenterX = PlayerHolder.localPlayer.fineX * 807193677 / 32 + 48;
									int mapCenterY = 464 - PlayerHolder.localPlayer.fineY * -250654589 / 32;
									// Only a 146 by 151 area at offset (25, 5) is drawn, shaped by
									// the two mask tables. Zoom is 256 plus minimapAlpha.
									MinimapImage.mapImage.drawTransformed(drawX + 25, 5 + drawY, 146, 151, mapCenterX, mapCenterY, mapAngle, 256 + 687975193 * client.minimapAlpha, ViewState.minimapMaskOffsets, MaskData.minimapMaskWidths);

									// Tile coordinates become minimap pixels at 4 per tile plus 2
									// to reach the tile centre, relative to the player's fine
									// position / 32. For example, tile 10 with a player at fine
									// 1280 gives 42 - 40 = 2.
									for (int marker = 0; marker < 1260429413 * client.markerCount; ++marker) {
										if (guard != 68925662) throw new IllegalStateException();
										MinimapDrawer.drawMinimapDot(drawX, drawY, 4 * client.markerX[marker] + 2 - PlayerHolder.localPlayer.fineX * 807193677 / 32, 2 + client.markerY[marker] * 4 - PlayerHolder.localPlayer.fineY * -250654589 / 32, client.markerIcon[marker], 2143562674);
									}

									// Every tile of the 104 by 104 area on the current plane is
									// scanned, and each tile with a ground item queue gets one
									// dot.
									for (int tileX = 0; tileX < 104; ++tileX) {
										if (guard != 68925662) throw new IllegalStateException();
										for (int tileY = 0; tileY < 104; ++tileY) {
											if (guard != 68925662) throw new IllegalStateException();
											if (null != client.tileQueues[GameState.hoverTimer * -991355777][tileX][tileY]) {
												MinimapDrawer.drawMinimapDot(drawX, drawY, 4 * tileX + 2 - PlayerHolder.localPlayer.fineX * 807193677 / 32, 4 * tileY + 2 - -250654589 * PlayerHolder.localPlayer.fineY / 32, MenuOptions.caches[0], 95655072);
											}
										}
									}

									// An actor gets a dot only if it passes isValid and its
									// definition, after any transform, is non-null with both
									// castsShadow and visible set.
									for (int npcIndex = 0; npcIndex < 1131205641 * client.actorCount; ++npcIndex) {
										if (guard != 68925662) throw new IllegalStateException();
										Npc npc = client.actors[client.actorIndices[npcIndex]];
										if (null != npc && npc.isValid(-153317025)) {
											if (guard != 68925662) throw new IllegalStateException();
											NpcDefinition npcDef = npc.def;
											if (null != npcDef) {
												if (guard != 68925662) throw new IllegalStateException();
												if (null != npcDef.altModelIds) {
													if (guard != 68925662) throw new IllegalStateException();
													npcDef = npcDef.transform((byte) 13);
												}
											}

											if (npcDef != null) {
												if (guard != 68925662) throw new IllegalStateException();
												if (npcDef.castsShadow) {
													if (guard != 68925662) throw new IllegalStateException();
													if (npcDef.visible) {
														if (guard != 68925662) throw new IllegalStateException();
														MinimapDrawer.drawMinimapDot(drawX, drawY, 807193677 * npc.fineX / 32 - 807193677 * PlayerHolder.localPlayer.fineX / 32, -250654589 * npc.fineY / 32 - -250654589 * PlayerHolder.localPlayer.fineY / 32, MenuOptions.caches[1], -599593483);
													}
												}
											}
										}
									}

									// For players, dot colour follows a fixed priority: friend
									// first, then teammate, then clan member, then the default.
									for (int playerIndex = 0; playerIndex < 1360206375 * client.npcCount; ++playerIndex) {
										if (guard != 68925662) throw new IllegalStateException();
										Player player = client.npcs[client.npcIndices[playerIndex]];
										if (player != null) {
											if (guard != 68925662) throw new IllegalStateException();
											if (player.isValid(-837332437)) {
												if (guard != 68925662) return;
												int dotX = player.fineX * 807193677 / 32 - PlayerHolder.localPlayer.fineX * 807193677 / 32;
												int dotY = player.fineY * -250654589 / 32 - PlayerHolder.localPlayer.fineY * -250654589 / 32;
												boolean isFriend = false;
												if (FriendList.containsName(player.def, (short) -4638)) {
													if (guard != 68925662) throw new IllegalStateException();
													isFriend = true;
												}

												boolean isClanMember = false;
												// Clan membership is a linear scan of the first
												// pendingCount entries of ClanState.tileCache,
												// compared by key.
												for (int member = 0; member < -126983561 * HintRenderer.pendingCount; ++member) {
													if (guard != 68925662) throw new IllegalStateException();
													if (player.def.equals(ClanState.tileCache[member].key)) {
														isClanMember = true;
														break;
													}
												}

												// A team value of 0 means no team, so two players
												// both at 0 never count as teammates.
												boolean isTeammate = false;
												if (0 != PlayerHolder.localPlayer.team * 957612337) {
													if (guard != 68925662) throw new IllegalStateException();
													if (0 != 957612337 * player.team) {
														if (guard != 68925662) return;
														if (player.team * 957612337 == PlayerHolder.localPlayer.team * 957612337) {
															if (guard != 68925662) throw new IllegalStateException();
															isTeammate = true;
														}
													}
												}

												if (isFriend) {
													MinimapDrawer.drawMinimapDot(drawX, drawY, dotX, dotY, MenuOptions.caches[3], -275706104);
												} else {
													if (isTeammate) {
														if (guard != 68925662) throw new IllegalStateException();
														MinimapDrawer.drawMinimapDot(drawX, drawY, dotX, dotY, MenuOptions.caches[4], 164119642);
														continue;
													}

													if (isClanMember) {
														if (guard != 68925662) throw new IllegalStateException();
														MinimapDrawer.drawMinimapDot(drawX, drawY, dotX, dotY, MenuOptions.caches[5], 1527603723);
														continue;
													}

													MinimapDrawer.drawMinimapDot(drawX, drawY, dotX, dotY, MenuOptions.caches[2], 1102518540);
												}
											}
										}
									}

									// Target icons blink on the same 10-of-20-tick cycle as the
									// viewport cursor. Index bounds are checked before the arrays
									// are read, so a stale selection draws nothing.
									if (-94792967 * client.targetType != 0 && 1835440783 * client.frameTick % 20 < 10) {
										if (guard != 68925662) throw new IllegalStateException();
										if (client.targetType * -94792967 == 1) {
											if (guard != 68925662) throw new IllegalStateException();
											if (client.selectedActor * -1720618101 >= 0 && -1720618101 * client.selectedActor < client.actors.length) {
												if (guard != 68925662) throw new IllegalStateException();
												Npc targetNpc = client.actors[-1720618101 * client.selectedActor];
												if (null != targetNpc) {
													if (guard != 68925662) throw new IllegalStateException();
													GameState.drawMinimapIcon(drawX, drawY, targetNpc.fineX * 807193677 / 32 - 807193677 * PlayerHolder.localPlayer.fineX / 32, targetNpc.fineY * -250654589 / 32 - -250654589 * PlayerHolder.localPlayer.fineY / 32, MapMarkers.markerSprites[1], (byte) -1);
												}
											}
										}

										if (2 == client.targetType * -94792967) {
											if (guard != 68925662) throw new IllegalStateException();
											GameState.drawMinimapIcon(drawX, drawY, 2 + (client.originOffX * -1168032852 - -1555748716 * SceneOverlay.cameraOffsetX) - 807193677 * PlayerHolder.localPlayer.fineX / 32, 2 + (421728124 * client.originOffY - -230380500 * DragState.counter) - PlayerHolder.localPlayer.fineY * -250654589 / 32, MapMarkers.markerSprites[1], (byte) -1);
										}

										if (client.targetType * -94792967 == 10) {
											if (guard != 68925662) throw new IllegalStateException();
											if (-187623845 * client.selectedNpc >= 0) {
												if (guard != 68925662) throw new IllegalStateException();
												if (client.selectedNpc * -187623845 < client.npcs.length) {
													if (guard != 68925662) throw new IllegalStateException();
													Player targetPlayer = client.npcs[client.selectedNpc * -187623845];
													if (targetPlayer != null) {
														GameState.drawMinimapIcon(drawX, drawY, targetPlayer.fineX * 807193677 / 32 - 807193677 * PlayerHolder.localPlayer.fineX / 32, -250654589 * targetPlayer.fineY / 32 - -250654589 * PlayerHolder.localPlayer.fineY / 32, MapMarkers.markerSprites[1], (byte) -1);
													}
												}
											}
										}
									}

									// A markX of 0 means no flag is set, and nothing is drawn.
									if (0 != client.markX * -282268073) {
										if (guard != 68925662) throw new IllegalStateException();
										MinimapDrawer.drawMinimapDot(drawX, drawY, -1129072292 * client.markX + 2 - PlayerHolder.localPlayer.fineX * 807193677 / 32, client.markY * 1448875916 + 2 - -250654589 * PlayerHolder.localPlayer.fineY / 32, MapMarkers.markerSprites[0], 246546535);
									}

									// The local player is the fixed 3 by 3 square at (97, 78)
									// within the minimap frame.
									Rasterizer2D.fillRect(4 + (drawX + 93), 82 + drawY - 4, 3, 3, 16777215);
								} else {
									Rasterizer2D.drawTiled(drawX + 25, 5 + drawY, 0, ViewState.minimapMaskOffsets, MaskData.minimapMaskWidths);
								}
							} else {
								Rasterizer2D.drawTiled(drawX + 25, 5 + drawY, 0, ViewState.minimapMaskOffsets, MaskData.minimapMaskWidths);
							}

							// The compass is drawn only in scene modes below 3; higher modes draw
							// its masked fill instead.
							if (client.sceneMode * -725029225 < 3) {
								if (guard != 68925662) throw new IllegalStateException();
								CompassSprite.compass.drawTransformed(drawX, drawY, 33, 33, 25, 25, client.cameraRoll * 2073315689, 256, SceneEffect.compassMaskOffsets, CompassMask.sharedValues);
							} else {
								Rasterizer2D.drawTiled(drawX, drawY, 0, SceneEffect.compassMaskOffsets, CompassMask.sharedValues);
							}

							// The frame border is redrawn only for a dirty slot. The drawn flag is
							// set either way, so the slot counts as drawn this frame.
							if (client.dirtyFlags[slotIndex]) {
								if (guard != 68925662) throw new IllegalStateException();
								MinimapFrame.minimapFrame.drawAt(drawX, drawY);
							}

							client.drawnFlags[slotIndex] = true;
							Rasterizer2D.setClip(clipMinX, clipMinY, clipMaxX, clipMaxY);
							continue;
						}
					}

					// Menu entries for all other widget kinds are built only while input is not
					// blocked and the cursor lies inside the clipped rectangle, with the max edges
					// excluded.
					int cursorX = 678901617 * MouseState.mouseX;
					int cursorY = 1103113847 * MouseState.mouseY;
					if (!client.inputBlocked) {
						if (guard != 68925662) return;
						if (cursorX >= minX) {
							if (guard != 68925662) throw new IllegalStateException();
							if (cursorY >= minY) {
								if (guard != 68925662) throw new IllegalStateException();
								if (cursorX < maxX && cursorY < maxY) {
									if (guard != 68925662) throw new IllegalStateException();
									int relX = cursorX - drawX;
									int relY = cursorY - drawY;
									// Button types map to fixed menu types: 1 to 24, 2 to 25 (only
									// outside use mode and with a non-null name), 3 to 26, 4 to
									// 28, 5 to 29, and 6 to 30 (only while no activeTarget is
									// set).
									if (entity.buttonType * 2050742341 == 1) {
										if (guard != 68925662) throw new IllegalStateException();
										MenuBuilder.addMessage(entity.tooltip, "", 24, 0, 0, entity.id * 976778509, (byte) 0);
									}

									if (2 == entity.buttonType * 2050742341 && !client.useMode) {
										if (guard != 68925662) throw new IllegalStateException();
										String entityName = WidgetNames.getEntityName(entity, -307884554);
										if (null != entityName) {
											if (guard != 68925662) throw new IllegalStateException();
											MenuBuilder.addMessage(entityName, new StringBuilder().append(ClientUtil.colorTag(65280, (byte) 3)).append(entity.targetName).toString(), 25, 0, -1, entity.id * 976778509, (byte) 0);
										}
									}

									if (3 == 2050742341 * entity.buttonType) {
										if (guard != 68925662) throw new IllegalStateException();
										MenuBuilder.addMessage(MenuText.closeText, "", 26, 0, 0, entity.id * 976778509, (byte) 0);
									}

									if (2050742341 * entity.buttonType == 4) {
										if (guard != 68925662) throw new IllegalStateException();
										MenuBuilder.addMessage(entity.tooltip, "", 28, 0, 0, entity.id * 976778509, (byte) 0);
									}

									if (5 == 2050742341 * entity.buttonType) {
										MenuBuilder.addMessage(entity.tooltip, "", 29, 0, 0, 976778509 * entity.id, (byte) 0);
									}

									if (6 == 2050742341 * entity.buttonType && null == client.activeTarget) {
										if (guard != 68925662) throw new IllegalStateException();
										MenuBuilder.addMessage(entity.tooltip, "", 30, 0, -1, 976778509 * entity.id, (byte) 0);
									}

									// Grid cells are 32 pixels square with a pitch of 32 plus
									// padding. Only the first 20 slots add per-slot offsets, so
									// the offset arrays need at least 20 entries. For example,
									// with a padding of 10, column 2 starts at x 84.
									if (372838131 * entity.type == 2) {
										if (guard != 68925662) throw new IllegalStateException();
										int slotNumber = 0;
										for (int row = 0; row < 224849121 * entity.height; ++row) {
											if (guard != 68925662) throw new IllegalStateException();
											for (int col = 0; col < -521897307 * entity.width; ++col) {
												if (guard != 68925662) throw new IllegalStateException();
												int cellX = (32 + entity.paddingX * 492901745) * col;
												int cellY = (32 + 985891319 * entity.paddingY) * row;
												if (slotNumber < 20) {
													if (guard != 68925662) return;
													cellX += entity.slotOffsetX[slotNumber];
													cellY += entity.slotOffsetY[slotNumber];
												}

												slotMenu:
												{
													if (relX >= cellX) {
														if (guard != 68925662) return;
														if (relY >= cellY) {
															if (guard != 68925662) return;
															if (relX < 32 + cellX) {
																if (guard != 68925662) throw new IllegalStateException();
																if (relY < cellY + 32) {
																	if (guard != 68925662) return;
																	client.hoverSlot = slotNumber * 2004036965;
																	client.hoverEntity = entity;
																	// itemIds stores an item id plus one, with 0 meaning
																	// empty. A stored 996 therefore looks up item 995.
																	if (entity.itemIds[slotNumber] > 0) {
																		if (guard != 68925662) throw new IllegalStateException();
																		ItemDefinition item = ItemDefinitions.get(entity.itemIds[slotNumber] - 1, (byte) -1);
																		int flagSet;
																		// In menu mode 1, bit 30 allows "use selected on
																		// this item". No entry is added for the very slot
																		// being used, meaning the same widget and the same
																		// active index.
																		if (client.menuMode * 881743139 == 1) {
																			if (guard != 68925662) throw new IllegalStateException();
																			if ((ClanState.resolveCountValue(entity, -1534034264) >> 30 & 1) != 0) {
																				if (guard != 68925662) throw new IllegalStateException();
																				flagSet = 1;
																			} else {
																				flagSet = 0;
																			}

																			if (flagSet != 0) {
																				if (976778509 * entity.id == -264395945 * TextureLoader.index) {
																					if (guard != 68925662) throw new IllegalStateException();
																					if (ItemSelection.activeIndex * 347772017 == slotNumber) {
																						break slotMenu;
																					}
																				}

																				MenuBuilder.addMessage(MenuText.useText, new StringBuilder().append(client.selectedPrefix).append(" ").append(GameState.arrowSeparator).append(" ").append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), 31, 1104395927 * item.id, slotNumber, entity.id * 976778509, (byte) 0);
																				break slotMenu;
																			}
																		}

																		// In use mode, bit 30 together with bit 16 of
																		// spellTargetFlags gives the spell entry. With bit
																		// 30 set, the item's own options are suppressed even
																		// when the spell bit is clear.
																		if (client.useMode) {
																			if (guard != 68925662) throw new IllegalStateException();
																			if ((ClanState.resolveCountValue(entity, -774680027) >> 30 & 1) != 0) {
																				if (guard != 68925662) throw new IllegalStateException();
																				flagSet = 1;
																			} else {
																				flagSet = 0;
																			}

																			if (flagSet != 0) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (16 == (SceneHolder.spellTargetFlags * -1572704635 & 16)) {
																					if (guard != 68925662) throw new IllegalStateException();
																					MenuBuilder.addMessage(client.useVerb, new StringBuilder().append(client.useTarget).append(" ").append(GameState.arrowSeparator).append(" ").append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), 32, 1104395927 * item.id, slotNumber, entity.id * 976778509, (byte) 0);
																				}

																				break slotMenu;
																			}
																		}

																		String[] inventoryActions = item.inventoryActions;
																		if (client.textWrap) {
																			if (guard != 68925662) return;
																			inventoryActions = MenuOptions.labelEntries(inventoryActions, 487571907);
																		}

																		// Bit 30 also unlocks inventory actions 4 and 3,
																		// mapped to types 37 and 36. A missing action 4 is
																		// replaced by the default drop entry with type 37.
																		if ((ClanState.resolveCountValue(entity, -550938349) >> 30 & 1) != 0) {
																			if (guard != 68925662) return;
																			flagSet = 1;
																		} else {
																			flagSet = 0;
																		}

																		if (flagSet != 0) {
																			if (guard != 68925662) throw new IllegalStateException();
																			for (int opt = 4; opt >= 3; --opt) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (inventoryActions != null && inventoryActions[opt] != null) {
																					if (guard != 68925662) return;
																					int optType;
																					if (3 == opt) {
																						if (guard != 68925662) return;
																						optType = 36;
																					} else {
																						optType = 37;
																					}

																					MenuBuilder.addMessage(inventoryActions[opt], new StringBuilder().append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), optType, item.id * 1104395927, slotNumber, entity.id * 976778509, (byte) 0);
																				} else if (opt == 4) {
																					if (guard != 68925662) throw new IllegalStateException();
																					MenuBuilder.addMessage(MenuText.dropText, new StringBuilder().append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), 37, item.id * 1104395927, slotNumber, entity.id * 976778509, (byte) 0);
																				}
																			}
																		}

																		// Bit 31 alone adds the plain use entry, type 38.
																		if ((ClanState.resolveCountValue(entity, -1733797267) >> 31 & 1) != 0) {
																			if (guard != 68925662) throw new IllegalStateException();
																			flagSet = 1;
																		} else {
																			flagSet = 0;
																		}

																		if (flagSet != 0) {
																			if (guard != 68925662) throw new IllegalStateException();
																			MenuBuilder.addMessage(MenuText.useText, new StringBuilder().append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), 38, 1104395927 * item.id, slotNumber, 976778509 * entity.id, (byte) 0);
																		}

																		// Inventory actions 2 to 0 map to types 35, 34 and
																		// 33 and need bit 30 again. They are added after the
																		// drop and use entries.
																		if ((ClanState.resolveCountValue(entity, -2075152866) >> 30 & 1) != 0) {
																			if (guard != 68925662) throw new IllegalStateException();
																			flagSet = 1;
																		} else {
																			flagSet = 0;
																		}

																		if (flagSet != 0) {
																			if (guard != 68925662) return;
																			if (inventoryActions != null) {
																				if (guard != 68925662) throw new IllegalStateException();
																				for (int opt = 2; opt >= 0; --opt) {
																					if (guard != 68925662) throw new IllegalStateException();
																					if (null != inventoryActions[opt]) {
																						if (guard != 68925662) throw new IllegalStateException();
																						int optType = 0;
																						if (0 == opt) {
																							if (guard != 68925662) throw new IllegalStateException();
																							optType = 33;
																						}

																						if (1 == opt) {
																							if (guard != 68925662) throw new IllegalStateException();
																							optType = 34;
																						}

																						if (2 == opt) {
																							if (guard != 68925662) return;
																							optType = 35;
																						}

																						MenuBuilder.addMessage(inventoryActions[opt], new StringBuilder().append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), optType, 1104395927 * item.id, slotNumber, entity.id * 976778509, (byte) 0);
																					}
																				}
																			}
																		}

																		// Widget-level options 0 to 4 map to types 39 to 43
																		// and are added for any filled slot.
																		String[] options = entity.options;
																		if (client.textWrap) {
																			if (guard != 68925662) throw new IllegalStateException();
																			options = MenuOptions.labelEntries(options, -1170678204);
																		}

																		if (null != options) {
																			for (int opt = 4; opt >= 0; --opt) {
																				if (guard != 68925662) throw new IllegalStateException();
																				if (options[opt] != null) {
																					if (guard != 68925662) throw new IllegalStateException();
																					int optType = 0;
																					if (opt == 0) {
																						if (guard != 68925662) throw new IllegalStateException();
																						optType = 39;
																					}

																					if (1 == opt) {
																						optType = 40;
																					}

																					if (opt == 2) {
																						if (guard != 68925662) return;
																						optType = 41;
																					}

																					if (3 == opt) {
																						if (guard != 68925662) throw new IllegalStateException();
																						optType = 42;
																					}

																					if (4 == opt) {
																						if (guard != 68925662) throw new IllegalStateException();
																						optType = 43;
																					}

																					MenuBuilder.addMessage(options[opt], new StringBuilder().append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), optType, 1104395927 * item.id, slotNumber, 976778509 * entity.id, (byte) 0);
																				}
																			}
																		}

																		// Examine, type 1005, is always the last entry added
																		// for a hovered filled slot.
																		MenuBuilder.addMessage(MenuText.examineText, new StringBuilder().append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).toString(), 1005, item.id * 1104395927, slotNumber, entity.id * 976778509, (byte) 0);
																	}
																}
															}
														}
													}
												}

												++slotNumber;
											}
										}
									}

									// Scripted widgets add actions 9 to 5 as type 1007 and actions
									// 4 to 0 as type 57, each with action + 1 as the argument. In
									// use mode they instead add only the type 58 spell entry,
									// gated by the widget flag and bit 32 of spellTargetFlags.
									if (entity.scripted) {
										if (guard != 68925662) return;
										if (client.useMode) {
											if (guard != 68925662) throw new IllegalStateException();
											if (FlagChecks.isFlagSet(ClanState.resolveCountValue(entity, -653082756), (byte) -39)) {
												if (guard != 68925662) throw new IllegalStateException();
												if (32 == (SceneHolder.spellTargetFlags * -1572704635 & 32)) {
													if (guard != 68925662) throw new IllegalStateException();
													MenuBuilder.addMessage(client.useVerb, new StringBuilder().append(client.useTarget).append(" ").append(GameState.arrowSeparator).append(" ").append(entity.actionTarget).toString(), 58, 0, entity.childIndex * 534465469, entity.id * 976778509, (byte) 0);
												}
											}
										} else {
											for (int action = 9; action >= 5; --action) {
												String actionText = MinimapDrawer.getWidgetAction(entity, action, -738106607);
												if (null != actionText) {
													MenuBuilder.addMessage(actionText, entity.actionTarget, 1007, 1 + action, 534465469 * entity.childIndex, entity.id * 976778509, (byte) 0);
												}
											}

											String entityName = WidgetNames.getEntityName(entity, 158306794);
											if (entityName != null) {
												if (guard != 68925662) return;
												MenuBuilder.addMessage(entityName, entity.actionTarget, 25, 0, 534465469 * entity.childIndex, entity.id * 976778509, (byte) 0);
											}

											for (int action = 4; action >= 0; --action) {
												String actionText = MinimapDrawer.getWidgetAction(entity, action, -738106607);
												if (actionText != null) {
													MenuBuilder.addMessage(actionText, entity.actionTarget, 57, action + 1, 534465469 * entity.childIndex, 976778509 * entity.id, (byte) 0);
												}
											}

											if (OptionFlags.isFlagSet(ClanState.resolveCountValue(entity, -786875404), 380985818)) {
												if (guard != 68925662) throw new IllegalStateException();
												MenuBuilder.addMessage(MenuText.continueText, "", 30, 0, entity.childIndex * 534465469, entity.id * 976778509, (byte) 0);
											}
										}
									}
								}
							}
						}
					}

					// container: draw its children and any attached sub-interface
					if (0 == 372838131 * entity.type) {
						if (guard != 68925662) throw new IllegalStateException();
						// An active non-scripted container is skipped, with all its children,
						// unless it is SceneEffect.sharedCache.
						if (!entity.scripted) {
							if (guard != 68925662) throw new IllegalStateException();
							if (ActivityCheck.isActive(entity, -906472488)) {
								if (guard != 68925662) return;
								if (SceneEffect.sharedCache != entity) {
									if (guard != 68925662) throw new IllegalStateException();
									continue;
								}
							}
						}

						// The upper clamp runs first and the lower one second. When content is
						// shorter than the view, the first clamp gives a negative scroll and the
						// second resets it to 0.
						if (!entity.scripted) {
							if (entity.scrollY * 538679559 > entity.scrollHeight * 1392432213 - entity.height * 224849121) {
								if (guard != 68925662) throw new IllegalStateException();
								entity.scrollY = 2084543683 * entity.scrollHeight - entity.height * -861316905;
							}

							if (entity.scrollY * 538679559 < 0) {
								if (guard != 68925662) throw new IllegalStateException();
								entity.scrollY = 0;
							}
						}

						// Children are found by their parentId in the same array, so the whole
						// array is walked again with this entity's id as the target. They are
						// clipped to this entity's rectangle and shifted up and left by its scroll
						// position.
						renderEntities(entities, entity.id * 976778509, minX, minY, maxX, maxY, drawX - 1057480497 * entity.scrollX, drawY - entity.scrollY * 538679559, slotIndex, 68925662);
						if (null != entity.children) {
							if (guard != 68925662) throw new IllegalStateException();
							renderEntities(entity.children, entity.id * 976778509, minX, minY, maxX, maxY, drawX - 1057480497 * entity.scrollX, drawY - entity.scrollY * 538679559, slotIndex, 68925662);
						}

						// A linked sub-interface is drawn inside this container's rectangle after
						// the container's own children.
						WidgetLink link = (WidgetLink) client.objectCache.get(976778509 * entity.id);
						if (link != null) {
							if (guard != 68925662) throw new IllegalStateException();
							// While the mouse is over a type 0 link and input and menus are
							// enabled, the menu is reset to a single cancel entry. Entries
							// gathered from widgets underneath are discarded.
							if (link.type * 42185455 == 0) {
								if (guard != 68925662) throw new IllegalStateException();
								if (678901617 * MouseState.mouseX >= minX) {
									if (guard != 68925662) return;
									if (MouseState.mouseY * 1103113847 >= minY) {
										if (guard != 68925662) throw new IllegalStateException();
										if (MouseState.mouseX * 678901617 < maxX) {
											if (guard != 68925662) throw new IllegalStateException();
											if (MouseState.mouseY * 1103113847 < maxY) {
												if (guard != 68925662) return;
												if (!client.inputBlocked) {
													if (guard != 68925662) throw new IllegalStateException();
													if (!client.menuDisabled) {
														if (guard != 68925662) throw new IllegalStateException();
														client.menuTexts[0] = MenuText.cancelText;
														client.menuArgs[0] = "";
														client.menuTypes[0] = 1006;
														client.menuCount = 1903526921;
													}
												}
											}
										}
									}
								}
							}

							int interfaceId = 564803477 * link.interfaceId;
							// If the linked frame is not loaded yet, this slot is marked for
							// redraw; at top level, with no slot, all 100 slots are. The attempt
							// repeats on a later frame.
							if (!WidgetLoader.loadFrame(interfaceId, (byte) -97)) {
								if (slotIndex != -1) {
									if (guard != 68925662) throw new IllegalStateException();
									client.needsRedraw[slotIndex] = true;
								} else {
									for (int idx = 0; idx < 100; ++idx) {
										if (guard != 68925662) throw new IllegalStateException();
										client.needsRedraw[idx] = true;
									}
								}
							} else {
								// pendingEntities is cleared before drawing the sub-interface, so
								// only an entity stashed during this draw triggers the second pass
								// below.
								PendingDraw.pendingEntities = null;
								renderEntities(Widget.interfaces[interfaceId], -1, minX, minY, maxX, maxY, drawX, drawY, slotIndex, 68925662);
								if (null != PendingDraw.pendingEntities) {
									// The second pass uses the sentinel target id and the saved
									// offsets, so the stashed entity is drawn last and above the
									// sub-interface. The stash is cleared afterwards so it is not
									// drawn twice.
									renderEntities(PendingDraw.pendingEntities, -1412584499, minX, minY, maxX, maxY, SequenceState.sequence * -262160153, 1336289421 * EntityDrawer.sessionId, slotIndex, 68925662);
									PendingDraw.pendingEntities = null;
								}
							}
						}

						// Nested calls change the clip and raster state, so both are reset before
						// this entity's own drawing.
						Rasterizer2D.setClip(clipMinX, clipMinY, clipMaxX, clipMaxY);
						Rasterizer3D.resetRaster();
					}

					// Menus and nested children have already been handled above. A slot not
					// flagged dirty skips the actual drawing unless frameCounter exceeds 1.
					if (!client.dirtyFlags[slotIndex]) {
						if (guard != 68925662) throw new IllegalStateException();
						if (client.frameCounter * 1849474643 <= 1) {
							if (guard != 68925662) throw new IllegalStateException();
							continue;
						}
					}

					// The scrollbar sits just right of the container's width and appears only when
					// the content is taller than the view.
					if (entity.type * 372838131 == 0) {
						if (guard != 68925662) throw new IllegalStateException();
						if (!entity.scripted) {
							if (guard != 68925662) throw new IllegalStateException();
							if (entity.scrollHeight * 1392432213 > entity.height * 224849121) {
								if (guard != 68925662) throw new IllegalStateException();
								ScrollBar.drawScrollBar(-521897307 * entity.width + drawX, drawY, 538679559 * entity.scrollY, 224849121 * entity.height, 1392432213 * entity.scrollHeight, 1990723303);
							}
						}
					}

					if (1 == 372838131 * entity.type) {
						if (guard != 68925662) return;
					} else if (2 == 372838131 * entity.type) {
						if (guard != 68925662) return;
						int slotNumber = 0;
						for (int row = 0; row < 224849121 * entity.height; ++row) {
							if (guard != 68925662) throw new IllegalStateException();
							for (int col = 0; col < entity.width * -521897307; ++col) {
								int cellX = (32 + 492901745 * entity.paddingX) * col + drawX;
								int cellY = drawY + row * (32 + entity.paddingY * 985891319);
								if (slotNumber < 20) {
									if (guard != 68925662) throw new IllegalStateException();
									cellX += entity.slotOffsetX[slotNumber];
									cellY += entity.slotOffsetY[slotNumber];
								}

								drawSlot:
								{
									// Cells entirely outside the clip are culled. The exception is
									// the cell being dragged, which follows the mouse and may be
									// visible elsewhere.
									if (entity.itemIds[slotNumber] > 0) {
										int itemId = entity.itemIds[slotNumber] - 1;
										slotVisible:
										{
											if (cellX + 32 > clipMinX && cellX < clipMaxX) {
												if (guard != 68925662) throw new IllegalStateException();
												if (32 + cellY > clipMinY && cellY < clipMaxY) {
													break slotVisible;
												}
											}

											if (entity != DragState.draggedWidget) {
												break drawSlot;
											}

											if (guard != 68925662) throw new IllegalStateException();
											if (slotNumber != 714920483 * client.dragSlot) {
												break drawSlot;
											}

											if (guard != 68925662) throw new IllegalStateException();
										}

										Sprite icon;
										// In menu mode 1, the slot being used gets an icon with
										// border 2 and no shadow; every other icon uses border 1
										// with a shadow.
										if (1 == 881743139 * client.menuMode) {
											if (guard != 68925662) throw new IllegalStateException();
											if (347772017 * ItemSelection.activeIndex == slotNumber && -264395945 * TextureLoader.index == 976778509 * entity.id) {
												icon = MenuBuilder.buildItemIcon(itemId, entity.itemQuantities[slotNumber], 2, 0, false, 1082606571);
											} else {
												icon = MenuBuilder.buildItemIcon(itemId, entity.itemQuantities[slotNumber], 1, 3153952, false, 1082606571);
											}
										} else {
											icon = MenuBuilder.buildItemIcon(itemId, entity.itemQuantities[slotNumber], 1, 3153952, false, 1082606571);
										}

										if (icon != null) {
											if (guard != 68925662) throw new IllegalStateException();
											if (entity == DragState.draggedWidget && client.dragSlot * 714920483 == slotNumber) {
												if (guard != 68925662) throw new IllegalStateException();
												int dragDx = MouseState.mouseX * 678901617 - 75926005 * client.dragOffX;
												int dragDy = MouseState.mouseY * 1103113847 - -1697337023 * client.dragOffY;
												// A drag within 4 pixels of the grab point on an
												// axis snaps back to 0 on that axis. Below drag
												// state 5 the icon never moves at all.
												if (dragDx < 5) {
													if (guard != 68925662) throw new IllegalStateException();
													if (dragDx > -5) {
														if (guard != 68925662) throw new IllegalStateException();
														dragDx = 0;
													}
												}

												if (dragDy < 5) {
													if (guard != 68925662) return;
													if (dragDy > -5) {
														dragDy = 0;
													}
												}

												if (-1932877481 * client.dragState < 5) {
													if (guard != 68925662) return;
													dragDx = 0;
													dragDy = 0;
												}

												icon.drawAlpha(dragDx + cellX, dragDy + cellY, 128);
												if (-1 != targetId) {
													// The parent widget is looked up from the low 16
													// bits of targetId.
													Widget parent = entities[targetId & 0xffff];
													if (cellY + dragDy < Rasterizer2D.clipMaxY && 538679559 * parent.scrollY > 0) {
														// Auto-scroll speed is the distance times scrollStep
														// / 3. With a distance of 30 and a step of 2, that
														// is 20. It is capped per frame and by the scroll
														// remaining. dragOffY moves by the same amount, so
														// the icon stays under the cursor while the content
														// scrolls.
														int scrollDelta = (Rasterizer2D.clipMaxY - cellY - dragDy) * (client.scrollStep * 1124855209) / 3;
														if (scrollDelta > -1636349798 * client.scrollStep) {
															if (guard != 68925662) throw new IllegalStateException();
															scrollDelta = client.scrollStep * -1636349798;
														}

														if (scrollDelta > 538679559 * parent.scrollY) {
															if (guard != 68925662) throw new IllegalStateException();
															scrollDelta = 538679559 * parent.scrollY;
														}

														parent.scrollY -= scrollDelta * 573736119;
														client.dragOffY += scrollDelta * -403644735;
														WidgetLoader.markReady(parent, (short) -422);
													}

													if (cellY + dragDy + 32 > Rasterizer2D.clipMinY) {
														if (guard != 68925662) throw new IllegalStateException();
														if (538679559 * parent.scrollY < parent.scrollHeight * 1392432213 - parent.height * 224849121) {
															if (guard != 68925662) throw new IllegalStateException();
															int scrollDelta = (cellY + dragDy + 32 - Rasterizer2D.clipMinY) * (client.scrollStep * 1124855209) / 3;
															if (scrollDelta > -1636349798 * client.scrollStep) {
																if (guard != 68925662) return;
																scrollDelta = -1636349798 * client.scrollStep;
															}

															if (scrollDelta > parent.scrollHeight * 1392432213 - 224849121 * parent.height - parent.scrollY * 538679559) {
																if (guard != 68925662) throw new IllegalStateException();
																scrollDelta = parent.scrollHeight * 1392432213 - 224849121 * parent.height - 538679559 * parent.scrollY;
															}

															parent.scrollY += 573736119 * scrollDelta;
															client.dragOffY -= scrollDelta * -403644735;
															WidgetLoader.markReady(parent, (short) -6410);
														}
													}
												}
											} else {
												// The highlighted slot of SceneEffect's highlight
												// widget is drawn at half opacity instead of
												// normally.
												if (SceneHolder.highlightedWidget == entity) {
													if (guard != 68925662) return;
													if (slotNumber == client.highlightedSlot * 2078278395) {
														icon.drawAlpha(cellX, cellY, 128);
														break drawSlot;
													}
												}

												icon.draw(cellX, cellY);
											}
										} else {
											// A null icon marks the widget through markReady so
											// drawing is attempted again.
											WidgetLoader.markReady(entity, (short) -15432);
										}
									} else if (entity.slotSprites != null) {
										if (guard != 68925662) throw new IllegalStateException();
										// Empty slots show a per-slot sprite only within the first
										// 20 slots.
										if (slotNumber < 20) {
											if (guard != 68925662) throw new IllegalStateException();
											Sprite slotSprite = entity.getModelById(slotNumber, -1860562968);
											if (slotSprite != null) {
												if (guard != 68925662) return;
												slotSprite.draw(cellX, cellY);
											} else if (Widget.retryMissing) {
												if (guard != 68925662) throw new IllegalStateException();
												WidgetLoader.markReady(entity, (short) -3406);
											}
										}
									}
								}

								++slotNumber;
							}
						}
					} else if (372838131 * entity.type == 3) {
						if (guard != 68925662) throw new IllegalStateException();
						// The alternate or normal colour is used. The hover colour replaces it
						// only for the hovered widget, and only when that hover colour is not 0.
						int color;
						if (ClientUtil.usesAlternate(entity, 961392693)) {
							if (guard != 68925662) return;
							color = 1090807373 * entity.enabledColor;
							if (SceneEffect.sharedCache == entity) {
								if (guard != 68925662) throw new IllegalStateException();
								if (-945981077 * entity.enabledHoverColor != 0) {
									if (guard != 68925662) throw new IllegalStateException();
									color = -945981077 * entity.enabledHoverColor;
								}
							}
						} else {
							color = entity.textColor * 113134181;
							if (entity == SceneEffect.sharedCache) {
								if (guard != 68925662) throw new IllegalStateException();
								if (entity.hoverColor * -1087916197 != 0) {
									if (guard != 68925662) throw new IllegalStateException();
									color = -1087916197 * entity.hoverColor;
								}
							}
						}

						// Alpha 0 draws opaque; otherwise opacity is 256 - (alpha & 255). For
						// example, an alpha of 64 draws at 192 of 256.
						if (0 == alpha) {
							if (guard != 68925662) throw new IllegalStateException();
							if (entity.filled) {
								if (guard != 68925662) throw new IllegalStateException();
								Rasterizer2D.fillRect(drawX, drawY, -521897307 * entity.width, entity.height * 224849121, color);
							} else {
								Rasterizer2D.fillRectSolid(drawX, drawY, entity.width * -521897307, entity.height * 224849121, color);
							}
						} else if (entity.filled) {
							if (guard != 68925662) throw new IllegalStateException();
							Rasterizer2D.fillRectAlpha(drawX, drawY, entity.width * -521897307, entity.height * 224849121, color, 256 - (alpha & 255));
						} else {
							Rasterizer2D.fillRectShaded(drawX, drawY, -521897307 * entity.width, entity.height * 224849121, color, 256 - (alpha & 255));
						}
					} else if (4 == entity.type * 372838131) {
						if (guard != 68925662) return;
						GameFont font = entity.getMapIcon((byte) 4);
						if (font == null) {
							if (guard != 68925662) return;
							if (Widget.retryMissing) {
								WidgetLoader.markReady(entity, (short) -12058);
							}
						} else {
							String text = entity.text;
							int color;
							if (ClientUtil.usesAlternate(entity, 2111688197)) {
								color = entity.enabledColor * 1090807373;
								if (entity == SceneEffect.sharedCache) {
									if (guard != 68925662) throw new IllegalStateException();
									if (0 != entity.enabledHoverColor * -945981077) {
										if (guard != 68925662) throw new IllegalStateException();
										color = -945981077 * entity.enabledHoverColor;
									}
								}

								// An empty enabledText keeps the normal text.
								if (entity.enabledText.length() > 0) {
									text = entity.enabledText;
								}
							} else {
								color = 113134181 * entity.textColor;
								if (SceneEffect.sharedCache == entity) {
									if (guard != 68925662) throw new IllegalStateException();
									if (-1087916197 * entity.hoverColor != 0) {
										if (guard != 68925662) throw new IllegalStateException();
										color = entity.hoverColor * -1087916197;
									}
								}
							}

							itemText:
							{
								// Scripted text showing an item uses the item name, or "null" when
								// the name is null. A quantity suffix is added unless the item is
								// non-stackable with a quantity of exactly 1, or the quantity is
								// -1.
								if (entity.scripted) {
									if (guard != 68925662) throw new IllegalStateException();
									if (entity.itemId * -236166795 != -1) {
										if (guard != 68925662) return;
										ItemDefinition item = ItemDefinitions.get(-236166795 * entity.itemId, (byte) 37);
										text = item.name;
										if (null == text) {
											text = "null";
										}

										if (1 != item.stackable * 1491869855) {
											if (guard != 68925662) return;
											if (entity.itemQuantity * 538476055 == 1) {
												break itemText;
											}

											if (guard != 68925662) return;
										}

										if (-1 != 538476055 * entity.itemQuantity) {
											if (guard != 68925662) throw new IllegalStateException();
											text = new StringBuilder().append(ClientUtil.colorTag(16748608, (byte) 3)).append(text).append(GameState.colorEndTag).append(" ").append('x').append(DragState.formatNumber(538476055 * entity.itemQuantity, (byte) -14)).toString();
										}
									}
								}
							}

							// The widget that is the active target shows the please-wait text in
							// its normal colour, overriding any hover colour.
							if (client.activeTarget == entity) {
								if (guard != 68925662) throw new IllegalStateException();
								text = MenuText.pleaseWaitText;
								color = 113134181 * entity.textColor;
							}

							// Templates are expanded only for non-scripted widgets. Scripted text,
							// including item names, is drawn as is.
							if (!entity.scripted) {
								text = TextureLoader.expandTemplate(text, entity, -704933786);
							}

							// A shadow value of 0 draws a shadow, and -1 draws none.
							int shadow;
							if (entity.textShadowed) {
								if (guard != 68925662) return;
								shadow = 0;
							} else {
								shadow = -1;
							}

							font.drawAligned(text, drawX, drawY, entity.width * -521897307, entity.height * 224849121, color, shadow, entity.textXAlign * 1649669257, entity.textYAlign * 424383117, 711060539 * entity.lineHeight);
						}
					} else if (entity.type * 372838131 == 5) {
						if (guard != 68925662) throw new IllegalStateException();
						if (!entity.scripted) {
							if (guard != 68925662) throw new IllegalStateException();
							Sprite sprite = entity.getModelA(ClientUtil.usesAlternate(entity, 2049959771), 1126217092);
							if (null != sprite) {
								sprite.draw(drawX, drawY);
							} else if (Widget.retryMissing) {
								if (guard != 68925662) throw new IllegalStateException();
								WidgetLoader.markReady(entity, (short) -30677);
							}
						} else {
							Sprite sprite;
							if (-1 != -236166795 * entity.itemId) {
								if (guard != 68925662) throw new IllegalStateException();
								sprite = MenuBuilder.buildItemIcon(-236166795 * entity.itemId, 538476055 * entity.itemQuantity, entity.borderThickness * -1452031665, 2069361285 * entity.shadowColor, false, 1082606571);
							} else {
								sprite = entity.getModelA(false, 1320349527);
							}

							if (null != sprite) {
								if (guard != 68925662) return;
								int spriteWidth = sprite.width;
								int spriteHeight = sprite.height;
								// The tile count rounds up, so a partial last tile is drawn and
								// cut by the tighter clip. For example, a 100-pixel width with a
								// 32-pixel sprite gives 4 columns. The parent clip is restored
								// once tiling ends.
								if (entity.spriteTiling) {
									if (guard != 68925662) throw new IllegalStateException();
									Rasterizer2D.setClipBounds(drawX, drawY, drawX + -521897307 * entity.width, drawY + entity.height * 224849121);
									int columns = (spriteWidth - 1 + entity.width * -521897307) / spriteWidth;
									int rows = (spriteHeight - 1 + 224849121 * entity.height) / spriteHeight;
									for (int col = 0; col < columns; ++col) {
										if (guard != 68925662) return;
										for (int row = 0; row < rows; ++row) {
											if (guard != 68925662) throw new IllegalStateException();
											if (-1536916863 * entity.spriteAngle != 0) {
												if (guard != 68925662) return;
												// Rotated tiles are positioned by their centres;
												// unrotated tiles by their top-left corners.
												sprite.drawRotated(spriteWidth / 2 + (drawX + col * spriteWidth), spriteHeight / 2 + (spriteHeight * row + drawY), entity.spriteAngle * -1536916863, 4096);
											} else if (alpha != 0) {
												if (guard != 68925662) return;
												sprite.drawAlpha(col * spriteWidth + drawX, drawY + spriteHeight * row, 256 - (alpha & 255));
											} else {
												sprite.draw(drawX + spriteWidth * col, drawY + spriteHeight * row);
											}
										}
									}

									Rasterizer2D.setClip(clipMinX, clipMinY, clipMaxX, clipMaxY);
								} else {
									int scale = entity.width * 1202343936 / spriteWidth;
									if (0 != entity.spriteAngle * -1536916863) {
										if (guard != 68925662) throw new IllegalStateException();
										sprite.drawRotated(drawX + entity.width * -521897307 / 2, drawY + 224849121 * entity.height / 2, entity.spriteAngle * -1536916863, scale);
									} else if (0 != alpha) {
										if (guard != 68925662) throw new IllegalStateException();
										sprite.drawScaledAlpha(drawX, drawY, -521897307 * entity.width, entity.height * 224849121, 256 - (alpha & 255));
									} else {
										// A sprite already at the widget's exact size is drawn
										// unscaled, and the rest of this entity's code is skipped.
										if (entity.width * -521897307 == spriteWidth) {
											if (guard != 68925662) throw new IllegalStateException();
											if (spriteHeight == 224849121 * entity.height) {
												sprite.draw(drawX, drawY);
												continue;
											}
										}

										sprite.drawScaled(drawX, drawY, -521897307 * entity.width, 224849121 * entity.height);
									}
								}
							} else if (Widget.retryMissing) {
								WidgetLoader.markReady(entity, (short) -13252);
							}
						}
					} else if (6 == 372838131 * entity.type) {
						if (guard != 68925662) throw new IllegalStateException();
						boolean alternate = ClientUtil.usesAlternate(entity, 1022885767);
						int animationId;
						if (alternate) {
							if (guard != 68925662) throw new IllegalStateException();
							animationId = 1282504735 * entity.enabledAnimation;
						} else {
							animationId = 2113691229 * entity.animation;
						}

						Model model = null;
						int heightOffset = 0;
						// Item models are lifted by half their height so they sit centred. A
						// missing variant model marks the widget for retry.
						if (-236166795 * entity.itemId != -1) {
							if (guard != 68925662) throw new IllegalStateException();
							ItemDefinition item = ItemDefinitions.get(-236166795 * entity.itemId, (byte) -15);
							if (item != null) {
								if (guard != 68925662) throw new IllegalStateException();
								model = item.getVariant(entity.itemQuantity * 538476055, (byte) 16).withAnim(1, 1206992029);
								if (model != null) {
									if (guard != 68925662) return;
									model.prepare();
									heightOffset = 997826471 * model.height / 2;
								} else {
									WidgetLoader.markReady(entity, (short) -14712);
								}
							}
						} else if (5 == 2106296445 * entity.modelType) {
							if (guard != 68925662) throw new IllegalStateException();
							// Model type 5 shows either a model built with no inputs (model id 0)
							// or the local player's own model.
							if (0 == entity.modelId * 449838305) {
								if (guard != 68925662) throw new IllegalStateException();
								model = client.fontLoader.buildModel(null, -1, null, -1, (byte) -100);
							} else {
								model = PlayerHolder.localPlayer.getModel(460518557);
							}
						} else if (-1 == animationId) {
							if (guard != 68925662) throw new IllegalStateException();
							model = entity.getIconSprite(null, -1, alternate, PlayerHolder.localPlayer.defaultSequence, -2024311517);
							if (null == model) {
								if (guard != 68925662) throw new IllegalStateException();
								if (Widget.retryMissing) {
									if (guard != 68925662) return;
									WidgetLoader.markReady(entity, (short) -25826);
								}
							}
						} else {
							model = entity.getIconSprite(ClientTools.getAnimation(animationId, -166237770), entity.animationFrame * -44628451, alternate, PlayerHolder.localPlayer.defaultSequence, -1866877607);
							if (model == null) {
								if (guard != 68925662) throw new IllegalStateException();
								if (Widget.retryMissing) {
									if (guard != 68925662) throw new IllegalStateException();
									WidgetLoader.markReady(entity, (short) -26186);
								}
							}
						}

						// The projection centre is set to the widget's centre before any model is
						// drawn.
						Rasterizer3D.setCenter(drawX + -521897307 * entity.width / 2, entity.height * 224849121 / 2 + drawY);
						// Zoom is split along the pitch angle using the tables, and each product
						// is shifted right by 16. For example, a zoom of 600 with a table value of
						// 32768 gives 300.
						int sinOffset = -1526207689 * entity.modelZoom * Rasterizer3D.sinTable[entity.modelPitch * 1307342173] >> 16;
						int cosOffset = Rasterizer3D.cosTable[entity.modelPitch * 1307342173] * (entity.modelZoom * -1526207689) >> 16;
						if (model != null) {
							if (guard != 68925662) throw new IllegalStateException();
							// Non-scripted models ignore yaw, the offsets and the item height
							// lift; scripted ones apply all three.
							if (!entity.scripted) {
								if (guard != 68925662) return;
								model.render(0, -940567991 * entity.modelRoll, 0, entity.modelPitch * 1307342173, 0, sinOffset, cosOffset);
							} else {
								model.prepare();
								if (entity.orthographic) {
									model.renderOrthographic(0, -940567991 * entity.modelRoll, entity.modelYaw * 943107991, 1307342173 * entity.modelPitch, 255346375 * entity.modelOffsetX, entity.modelOffsetY * -592413961 + (sinOffset + heightOffset), -592413961 * entity.modelOffsetY + cosOffset, -1526207689 * entity.modelZoom);
								} else {
									model.render(0, -940567991 * entity.modelRoll, 943107991 * entity.modelYaw, entity.modelPitch * 1307342173, 255346375 * entity.modelOffsetX, sinOffset + heightOffset + entity.modelOffsetY * -592413961, cosOffset + -592413961 * entity.modelOffsetY);
								}
							}
						}

						Rasterizer3D.flushRaster();
					} else {
						if (372838131 * entity.type == 7) {
							if (guard != 68925662) throw new IllegalStateException();
							GameFont font = entity.getMapIcon((byte) 4);
							if (null == font) {
								if (Widget.retryMissing) {
									if (guard != 68925662) throw new IllegalStateException();
									WidgetLoader.markReady(entity, (short) -3246);
								}
								continue;
							}

							int slotNumber = 0;
							for (int row = 0; row < 224849121 * entity.height; ++row) {
								if (guard != 68925662) return;
								for (int col = 0; col < entity.width * -521897307; ++col) {
									// Text grids label each filled slot with a column pitch of 115
									// plus padding and a row pitch of 12 plus padding. As in item
									// grids, stored ids are one higher than the item id.
									if (entity.itemIds[slotNumber] > 0) {
										if (guard != 68925662) throw new IllegalStateException();
										ItemDefinition item = ItemDefinitions.get(entity.itemIds[slotNumber] - 1, (byte) -26);
										String label;
										itemLabel:
										{
											// A non-stackable item with a quantity of 1 shows only
											// its name; every other case appends the formatted
											// quantity.
											if (1 != 1491869855 * item.stackable) {
												if (guard != 68925662) throw new IllegalStateException();
												if (entity.itemQuantities[slotNumber] == 1) {
													label = ClientUtil.colorTag(16748608, (byte) 3) + item.name + GameState.colorEndTag;
													break itemLabel;
												}

												if (guard != 68925662) throw new IllegalStateException();
											}

											label = new StringBuilder().append(ClientUtil.colorTag(16748608, (byte) 3)).append(item.name).append(GameState.colorEndTag).append(" ").append('x').append(DragState.formatNumber(entity.itemQuantities[slotNumber], (byte) 12)).toString();
										}

										int textX = drawX + col * (492901745 * entity.paddingX + 115);
										int textY = row * (12 + 985891319 * entity.paddingY) + drawY;
										if (0 == 1649669257 * entity.textXAlign) {
											if (guard != 68925662) throw new IllegalStateException();
											int shadow;
											if (entity.textShadowed) {
												if (guard != 68925662) throw new IllegalStateException();
												shadow = 0;
											} else {
												shadow = -1;
											}

											font.drawLeft(label, textX, textY, entity.textColor * 113134181, shadow);
										} else if (1649669257 * entity.textXAlign == 1) {
											if (guard != 68925662) throw new IllegalStateException();
											int shadow;
											if (entity.textShadowed) {
												if (guard != 68925662) throw new IllegalStateException();
												shadow = 0;
											} else {
												shadow = -1;
											}

											font.drawCentered(label, textX + entity.width * -521897307 / 2, textY, 113134181 * entity.textColor, shadow);
										} else {
											int shadow;
											if (entity.textShadowed) {
												if (guard != 68925662) throw new IllegalStateException();
												shadow = 0;
											} else {
												shadow = -1;
											}

											font.drawRight(label, -521897307 * entity.width + textX - 1, textY, 113134181 * entity.textColor, shadow);
										}
									}

									++slotNumber;
								}
							}
						}

						// tooltip box below the hovered widget
						if (8 == 372838131 * entity.type) {
							if (guard != 68925662) throw new IllegalStateException();
							// The tooltip box is drawn only for SceneEffect.cacheTable, and only
							// while trackA equals trackB.
							if (entity == SceneEffect.cacheTable && client.trackA * -1896408831 == client.trackB * -543884161) {
								if (guard != 68925662) throw new IllegalStateException();
								int boxWidth = 0;
								int boxHeight = 0;
								GameFont font = FrameLoader.tooltipFont;
								String remaining = TextureLoader.expandTemplate(entity.text, entity, 2136647008);
								// The first pass only measures the text: the widest line and the
								// total height at ascent + 1 per line. The second pass below draws
								// it. An empty text still gives a 6 by 7 box.
								while (remaining.length() > 0) {
									if (guard != 68925662) throw new IllegalStateException();
									int breakIndex = remaining.indexOf(GameState.lineBreakTag);
									String line;
									if (breakIndex != -1) {
										if (guard != 68925662) throw new IllegalStateException();
										line = remaining.substring(0, breakIndex);
										// Skipping breakIndex + 4 characters requires lineBreakTag
										// to be exactly 4 characters long.
										remaining = remaining.substring(breakIndex + 4);
									} else {
										line = remaining;
										remaining = "";
									}

									int lineWidth = font.stringWidth(line);
									if (lineWidth > boxWidth) {
										boxWidth = lineWidth;
									}

									boxHeight += font.ascent + 1;
								}

								boxWidth += 6;
								boxHeight += 7;
								// The box is right-aligned 5 pixels inside the widget and 5 pixels
								// below it. It is then pushed right to at least drawX + 5 and back
								// inside the right and bottom clip edges. The right-edge clamp
								// runs second, so it wins when the two conflict.
								int boxX = drawX + entity.width * -521897307 - 5 - boxWidth;
								int boxY = drawY + entity.height * 224849121 + 5;
								if (boxX < 5 + drawX) {
									if (guard != 68925662) throw new IllegalStateException();
									boxX = drawX + 5;
								}

								if (boxWidth + boxX > clipMaxX) {
									if (guard != 68925662) throw new IllegalStateException();
									boxX = clipMaxX - boxWidth;
								}

								if (boxY + boxHeight > clipMaxY) {
									if (guard != 68925662) return;
									boxY = clipMaxY - boxHeight;
								}

								Rasterizer2D.fillRect(boxX, boxY, boxWidth, boxHeight, 16777120);
								Rasterizer2D.fillRectSolid(boxX, boxY, boxWidth, boxHeight, 0);
								String text = entity.text;
								// The first baseline sits 2 pixels below the box top plus the
								// ascent, and later baselines follow every ascent + 1.
								int lineY = 2 + (font.ascent + boxY);
								String lines = TextureLoader.expandTemplate(text, entity, 1969993713);
								while (lines.length() > 0) {
									if (guard != 68925662) throw new IllegalStateException();
									int breakIndex = lines.indexOf(GameState.lineBreakTag);
									String line;
									if (-1 != breakIndex) {
										line = lines.substring(0, breakIndex);
										lines = lines.substring(breakIndex + 4);
									} else {
										line = lines;
										lines = "";
									}

									font.drawLeft(line, boxX + 3, lineY, 0, -1);
									lineY += 1 + font.ascent;
								}
							}
						}

						if (372838131 * entity.type == 9) {
							if (guard != 68925662) return;
							// A line width of 1 uses the plain line call. Wider lines become a
							// quadrilateral drawn as two triangles.
							if (1 == entity.lineWidth * -226795055) {
								if (guard != 68925662) throw new IllegalStateException();
								Rasterizer2D.drawLine(drawX, drawY, -521897307 * entity.width + drawX, entity.height * 224849121 + drawY, 113134181 * entity.textColor);
							} else {
								int absWidth;
								if (-521897307 * entity.width >= 0) {
									if (guard != 68925662) throw new IllegalStateException();
									absWidth = -521897307 * entity.width;
								} else {
									absWidth = -(-521897307 * entity.width);
								}

								int absHeight = entity.height * 224849121 >= 0 ? entity.height * 224849121 : -(entity.height * 224849121);
								int longest = absWidth;
								if (longest < absHeight) {
									longest = absHeight;
								}

								// A zero-length line draws nothing, which also avoids dividing by
								// zero below.
								if (0 == longest) {
									if (guard != 68925662) throw new IllegalStateException();
								} else {
									// thick line drawn as two triangles
									int normalX = (entity.width * -521897307 << 16) / longest;
									int normalY = (entity.height * 224849121 << 16) / longest;
									if (normalY <= normalX) {
										normalX = -normalX;
									} else {
										normalY = -normalY;
									}

									// For example, a horizontal line of width 100 and line width 4
									// gives normalX = -65536 and normalY = 0. Both y offsets
									// become -2, so the edges sit 2 pixels above and below the
									// line.
									int offsetXLow = normalY * (entity.lineWidth * -226795055) >> 17;
									int offsetXHigh = 1 + normalY * (entity.lineWidth * -226795055) >> 17;
									int offsetYLow = entity.lineWidth * -226795055 * normalX >> 17;
									int offsetYHigh = entity.lineWidth * -226795055 * normalX + 1 >> 17;
									int x1 = offsetXLow + drawX;
									int x2 = drawX - offsetXHigh;
									int x3 = drawX + entity.width * -521897307 - offsetXHigh;
									int x4 = offsetXLow + (entity.width * -521897307 + drawX);
									int y1 = drawY + offsetYLow;
									int y2 = drawY - offsetYHigh;
									int y3 = 224849121 * entity.height + drawY - offsetYHigh;
									int y4 = 224849121 * entity.height + drawY + offsetYLow;
									// The triangles (1, 2, 3) and (1, 3, 4) share the diagonal
									// from corner 1 to corner 3, so together they cover the
									// quadrilateral without a gap.
									Rasterizer3D.prepareTriangle(x1, x2, x3);
									Rasterizer3D.fillTriangle(y1, y2, y3, x1, x2, x3, 113134181 * entity.textColor);
									Rasterizer3D.prepareTriangle(x1, x3, x4);
									Rasterizer3D.fillTriangle(y1, y3, y4, x1, x3, x4, 113134181 * entity.textColor);
								}
							}
						}
					}
				}
			}
			return;
		} catch (RuntimeException exception) {
			// Any runtime error is rethrown wrapped, with a fixed label identifying this method.
			throw ClientTools.wrapError(exception, new StringBuilder().append("j.cu(").append(')').toString());
		}
	}
}
