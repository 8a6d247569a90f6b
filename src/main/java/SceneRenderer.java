/*
 * Runs one pass of interface input handling and sets up client-side objects. drawEntities walks a
 * flat widget array recursively, narrowing a clip rectangle at each container. It turns mouse
 * position, clicks, wheel movement, key presses and change counters into script events on the
 * client's event lists, and turns minimap clicks into a walk request plus bytes on packetOut.
 * createRenderer, createDefault and createFallback each try one implementation and fall back to
 * another on any Throwable. loadArchive builds a Sprite from decoder output left in shared static
 * arrays and clears them; resetClientState returns session fields to their starting values.
 */
import java.awt.Component;

public abstract class SceneRenderer {

	static final int maxHeight = 25;

	public static int activeRenderer;

	static final int frameLimit = 1007;

	static final int tileSize = 20;

	static final int sceneDepth = 17;

	// Walks a widget list, clips each child to its parent and dispatches its mouse, key and transmit listeners.
	static final void drawEntities(ObjectDefinition6[] entities, int parentId, int left, int top, int right, int bottom, int offsetX, int offsetY, byte mode) {
		// Only entries whose parentId equals parentId are handled on each call, so the same array
		// is scanned again at every nesting level, with a container's componentId passed as the
		// next parent.
		try {
			for (int i = 0; i < entities.length; i++) {
				ObjectDefinition6 entity = entities[i];
				if (null == entity) {
					// The recursive calls below pass -4 and 36 as mode, so on those paths the mode
					// == 15 checks neither throw nor return.
					if (mode == 15) {
						throw new IllegalStateException();
					}
					continue;
				}
				// A modern widget of non-zero type with no listeners and zero flags is skipped.
				// The exception is the drag area, which still passes so its
				// position keeps being recorded.
				if (entity.revised && (372838131 * entity.offsetX) != 0) {
					if (mode == 15) {
						return;
					}
					if (!entity.hasListeners) {
						int visible = SceneObjectTables.resolveCountValue(entity, -713864997);
						if (0 == visible) {
							if (mode == 15) {
								throw new IllegalStateException();
							}
							if (entity != client.dragArea) {
								if (mode == 15) {
									throw new IllegalStateException();
								}
								continue;
							}
						}
					}
				}
				// An entry with a different parent drops to the final else and the loop moves on
				// to the next index.
				if (parentId == (-550959583 * entity.parentId)) {
					// A revised widget for which isActive returns true is skipped with everything
					// under it. Old-style widgets pass here whatever isActive says and are checked
					// again before recursion.
					if (!entity.revised || !ClientActionHandler.isActive(entity, 1760765657)) {
						// x and y are the widget's absolute top-left: its stored position plus the
						// offsets the parent passed in, which already take away the parent's
						// scroll.
						int x = ((-663271519 * entity.positionX) + offsetX);
						int y = (offsetY + (entity.positionY * 811655509));
						int drawLeft;
						int drawTop;
						int drawRight;
						int drawBottom;
						// Type 2 keeps the parent's clip rectangle unchanged.
						if ((372838131 * entity.offsetX) == 2) {
							if (mode == 15) {
								return;
							}
							drawLeft = left;
							drawTop = top;
							drawRight = right;
							drawBottom = bottom;
						} else if ((372838131 * entity.offsetX) == 9) {
							if (mode == 15) {
								throw new IllegalStateException();
							}
							int objectLeft = x;
							int objectTop = y;
							int objectRight = x + (-521897307 * entity.width);
							int objectBottom = y + 224849121 * entity.height;
							if (objectRight < objectLeft) {
								if (mode == 15) {
									throw new IllegalStateException();
								}
								int temp = objectLeft;
								objectLeft = objectRight;
								objectRight = temp;
							}
							if (objectBottom < objectTop) {
								if (mode == 15) {
									throw new IllegalStateException();
								}
								int temp = objectTop;
								objectTop = objectBottom;
								objectBottom = temp;
							}
							objectRight++;
							objectBottom++;
							if (objectLeft > left) {
								if (mode == 15) {
									throw new IllegalStateException();
								}
								drawLeft = objectLeft;
							} else {
								drawLeft = left;
							}
							if (objectTop > top) {
								if (mode == 15) {
									return;
								}
								drawTop = objectTop;
							} else {
								drawTop = top;
							}
							if (objectRight < right) {
								if (mode == 15) {
									throw new IllegalStateException();
								}
								drawRight = objectRight;
							} else {
								drawRight = right;
							}
							if (objectBottom < bottom) {
								if (mode == 15) {
									throw new IllegalStateException();
								}
								drawBottom = objectBottom;
							} else {
								drawBottom = bottom;
							}
						} else {
							// Every other type intersects its box x..x+width by y..y+height with
							// the parent clip. Example: parent 0..100 and box 90..130 clip to
							// 90..100.
							int objectRight = x + -521897307 * entity.width;
							int objectBottom = y + entity.height * 224849121;
							if (x > left) {
								if (mode == 15) {
									throw new IllegalStateException();
								}
								drawLeft = x;
							} else {
								drawLeft = left;
							}
							if (y > top) {
								if (mode == 15) {
									throw new IllegalStateException();
								}
								drawTop = y;
							} else {
								drawTop = top;
							}
							if (objectRight < right) {
								if (mode == 15) {
									throw new IllegalStateException();
								}
								drawRight = objectRight;
							} else {
								drawRight = right;
							}
							if (objectBottom < bottom) {
								if (mode == 15) {
									return;
								}
								drawBottom = objectBottom;
							} else {
								drawBottom = bottom;
							}
						}
						// The dragged widget's absolute origin is stored even when its clip ends
						// up empty, because this step comes before the emptiness test.
						if (client.draggedWidget == entity) {
							client.dragActive = true;
							client.dragStartX = x * -1560115;
							client.dragStartY = y * -209683581;
						}
						// A revised widget whose clip has no area does no further work. Old-style
						// widgets carry on with a possibly empty rectangle.
						if (entity.revised) {
							if (drawLeft >= drawRight) {
								continue;
							}
							if (mode == 15) {
								return;
							}
							if (drawTop >= drawBottom) {
								if (mode == 15) {
									throw new IllegalStateException();
								}
								continue;
							}
						}
						// Content type 1337 goes to FrameLoader.markReady and gets no listener
						// handling in this pass.
						if (1337 == -1684269363 * entity.contentType) {
							if (mode == 15) {
								throw new IllegalStateException();
							}
							FrameLoader.markReady(entity, (short) -23004);
						} else if (entity.contentType * -1684269363 == 1338) {
							if (mode == 15) {
								return;
							}
							if (-725029225 * client.minimapState != 0) {
								if (mode == 15) {
									return;
								}
								if (3 != -725029225 * client.minimapState) {
									if (mode == 15) {
										return;
									}
									continue;
								}
							}
							// Only clickButton value 1 is handled. The click is made relative to
							// the widget minus a 25 by 5 inset, and it must land inside a 146 by
							// 151 box.
							if (1 == InputHandler.clickButton * -296184787) {
								if (mode == 15) {
									return;
								}
								int mapX = InputHandler.clickX * 978929497 - 25 - x;
								int mapY = InputHandler.clickY * -906401401 - 5 - y;
								if (mapX >= 0) {
									if (mode == 15) {
										throw new IllegalStateException();
									}
									if (mapY >= 0) {
										if (mode == 15) {
											return;
										}
										if (mapX < 146) {
											if (mode == 15) {
												return;
											}
											if (mapY < 151) {
												// rotate the minimap click by the camera angle and zoom, then walk there
												mapX -= 73;
												mapY -= 75;
												// Masking with 2047 keeps the index in 0..2047 for
												// both table lookups, even when the rotation plus
												// yaw goes past that range or is negative.
												int angle = -824266691 * client.minimapRotation + client.cameraYaw * 2073315689 & 2047;
												int sin = ColorScaler.sineTable[angle];
												int cos = ColorScaler.cosineTable[angle];
												// Both trig values are scaled by (zoom + 256) / 256,
												// so zoom 0 leaves them unchanged and zoom 256
												// doubles them.
												int scaledSin = sin * (687975193 * client.minimapZoom + 256) >> 8;
												int scaledCos = (687975193 * client.minimapZoom + 256) * cos >> 8;
												// The offset is rotated by the scaled sine and
												// cosine, and the sum is shifted right by 11 to
												// bring the product back down.
												int rotatedX = scaledSin * mapY + mapX * scaledCos >> 11;
												int rotatedY = mapY * scaledCos - mapX * scaledSin >> 11;
												// rotatedY is subtracted. With no rotation, a click
												// above the middle (negative mapY) gives a negative
												// rotatedY and so a larger destY.
												int destX = rotatedX + 807193677 * CameraState.localPlayer.fineX >> 7;
												int destY = -250654589 * CameraState.localPlayer.fineY - rotatedY >> 7;
												// walkTo starts from the first entry of the local
												// player's path arrays. Only when it returns true
												// are the click details appended to packetOut, in
												// this exact order of bytes and shorts, with the
												// constants 57, 89 and 63 placed between the values.
												if (ChatStrings.walkTo(CameraState.localPlayer.pathX[0], CameraState.localPlayer.pathY[0], destX, destY, true, 0, 0, 0, 0, 0, 1, -1910517249)) {
													if (mode == 15) {
														throw new IllegalStateException();
													}
													client.packetOut.writeByte(mapX, 837363402);
													client.packetOut.writeByte(mapY, -1193961144);
													client.packetOut.putShort(2073315689 * client.cameraYaw, (byte) 100);
													client.packetOut.writeByte(57, -274687175);
													client.packetOut.writeByte(-824266691 * client.minimapRotation, -591407111);
													client.packetOut.writeByte(687975193 * client.minimapZoom, 649924835);
													client.packetOut.writeByte(89, -920072987);
													client.packetOut.putShort(807193677 * CameraState.localPlayer.fineX, (byte) 47);
													client.packetOut.putShort(-250654589 * CameraState.localPlayer.fineY, (byte) 122);
													client.packetOut.writeByte(-552368069 * client.walkFlag, -1414497098);
													client.packetOut.writeByte(63, 600651704);
												}
											}
										}
									}
								}
							}
						} else {
							// Type 0 is a container. Its entries in the same array and in its own
							// children array are processed with the clipped rectangle, then any
							// open sub-interface stored under its componentId is processed.
							if (0 == 372838131 * entity.offsetX) {
								if (!entity.revised) {
									if (mode == 15) {
										throw new IllegalStateException();
									}
									// For an old-style container for which isActive holds, the
									// children are processed only when it is the current
									// hoveredWidget.
									if (ClientActionHandler.isActive(entity, 2049864041)) {
										if (mode == 15) {
											return;
										}
										if (WidgetState.hoveredWidget != entity) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											continue;
										}
									}
								}
								// The offset passed down is x minus scrollX. A child at position 0
								// inside a container scrolled by 40 sits 40 pixels above the
								// container's top, where the clip rectangle hides it.
								drawEntities(entities, 976778509 * entity.componentId, drawLeft, drawTop, drawRight, drawBottom, x - 1057480497 * entity.scrollX, y - entity.scrollY * 538679559, (byte) -4);
								if (null != entity.children) {
									drawEntities(entity.children, entity.componentId * 976778509, drawLeft, drawTop, drawRight, drawBottom, x - 1057480497 * entity.scrollX, y - 538679559 * entity.scrollY, (byte) 36);
								}
								// openSubInterfaces is keyed by componentId, and a match is
								// handled by processGroup with the same clip and the unscrolled x
								// and y.
								SupportUtil env = (SupportUtil) client.openSubInterfaces.get(976778509 * entity.componentId);
								if (null != env) {
									if (mode == 15) {
										throw new IllegalStateException();
									}
									InputHandler.processGroup(env.slot * 564803477, drawLeft, drawTop, drawRight, drawBottom, x, y, (byte) 3);
								}
							}
							// Revised widgets get listener dispatch here, old-style ones in the
							// block further down; a widget reaches only one of the two.
							if (entity.revised) {
								if (mode == 15) {
									throw new IllegalStateException();
								}
								boolean drawn;
								// drawn is true when the current mouse position lies inside the
								// clip: left and top inclusive, right and bottom exclusive.
								// Example: a clip of 10..20 accepts mouseX 10 through 19.
								if (InputHandler.mouseX * 678901617 >= drawLeft) {
									if (mode == 15) {
										throw new IllegalStateException();
									}
									if (InputHandler.mouseY * 1103113847 >= drawTop) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										if (678901617 * InputHandler.mouseX < drawRight) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											if (1103113847 * InputHandler.mouseY < drawBottom) {
												if (mode == 15) {
													throw new IllegalStateException();
												}
												drawn = true;
											} else {
												drawn = false;
											}
										} else {
											drawn = false;
										}
									} else {
										drawn = false;
									}
								} else {
									drawn = false;
								}
								boolean interacted = false;
								// interacted needs mouseButtonState equal to 1 while the pointer
								// is inside the clip.
								if (766959125 * InputHandler.mouseButtonState == 1 && drawn) {
									if (mode == 15) {
										return;
									}
									interacted = true;
								}
								boolean active = false;
								// active needs clickButton 1 and a click position inside the clip,
								// using the same inclusive and exclusive edges as drawn.
								if (1 == InputHandler.clickButton * -296184787) {
									if (mode == 15) {
										return;
									}
									if (978929497 * InputHandler.clickX >= drawLeft) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										if (-906401401 * InputHandler.clickY >= drawTop) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											if (978929497 * InputHandler.clickX < drawRight) {
												if (mode == 15) {
													throw new IllegalStateException();
												}
												if (InputHandler.clickY * -906401401 < drawBottom) {
													if (mode == 15) {
														throw new IllegalStateException();
													}
													active = true;
												}
											}
										}
									}
								}
								if (active) {
									if (mode == 15) {
										throw new IllegalStateException();
									}
									// initSession gets the click position relative to the widget's
									// own top-left.
									SessionStarter.initSession(entity, 978929497 * InputHandler.clickX - x, -906401401 * InputHandler.clickY - y, 1548838258);
								}
								if (null != client.draggedWidget) {
									if (mode == 15) {
										return;
									}
									// While something is being dragged, any other widget under the
									// pointer that passes Utils.isBit20Set on its resolved value
									// becomes dragTarget. The dragged widget itself is never
									// chosen, and the last match in traversal order wins.
									if (client.draggedWidget != entity && drawn && Utils.isBit20Set(SceneObjectTables.resolveCountValue(entity, -1793571262), 1448990520)) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										client.dragTarget = entity;
									}
								}
								// For the drag area, the held flag and its absolute origin are
								// recorded. The skip rule at the top of the loop lets it through
								// even with no listeners.
								if (entity == client.dragArea) {
									if (mode == 15) {
										throw new IllegalStateException();
									}
									client.dragHeld = true;
									client.dragAreaX = x * -984438315;
									client.dragAreaY = y * 191003525;
								}
								if (entity.hasListeners) {
									if (mode == 15) {
										throw new IllegalStateException();
									}
									// For wheel events the rotation amount travels in the event's
									// mouseY field; no mouseX is set.
									if (drawn && 0 != client.mouseWheelRotation * 1434566369) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										if (null != entity.onScroll) {
											if (mode == 15) {
												return;
											}
											ActionEvent2 worldMenuEntry = new ActionEvent2();
											worldMenuEntry.component = entity;
											worldMenuEntry.mouseY = -2140817121 * client.mouseWheelRotation;
											worldMenuEntry.args = entity.onScroll;
											client.scriptEvents.add(worldMenuEntry);
										}
									}
									// while dragging or with the menu open, mouse state does not reach this widget
									if (null == client.draggedWidget) {
										if (mode == 15) {
											return;
										}
										if (null == client.draggedWidget) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											if (client.menuOpen) {
												if (mode == 15) {
													throw new IllegalStateException();
												}
												active = false;
												interacted = false;
												drawn = false;
											}
										} else {
											active = false;
											interacted = false;
											drawn = false;
										}
									} else {
										active = false;
										interacted = false;
										drawn = false;
									}
									// dragActive works as a press latch. A click that lands inside
									// sets it and fires onClick once with coordinates relative to
									// the widget. onClickRepeat then fires on each pass while
									// interacted stays true, and the first pass with interacted
									// false clears the latch and queues onRelease on
									// releaseEvents, not scriptEvents.
									if (!entity.dragActive) {
										if (mode == 15) {
											return;
										}
										if (active) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											entity.dragActive = true;
											if (null != entity.onClick) {
												if (mode == 15) {
													throw new IllegalStateException();
												}
												ActionEvent2 clickMenuEntry = new ActionEvent2();
												clickMenuEntry.component = entity;
												clickMenuEntry.mouseX = (978929497 * InputHandler.clickX - x) * -1703205489;
												clickMenuEntry.mouseY = (-906401401 * InputHandler.clickY - y) * -1204914177;
												clickMenuEntry.args = entity.onClick;
												client.scriptEvents.add(clickMenuEntry);
											}
										}
									}
									if (entity.dragActive) {
										if (mode == 15) {
											return;
										}
										if (interacted && null != entity.onClickRepeat) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											ActionEvent2 clickMenuEntry = new ActionEvent2();
											clickMenuEntry.component = entity;
											clickMenuEntry.mouseX = (678901617 * InputHandler.mouseX - x) * -1703205489;
											clickMenuEntry.mouseY = -1204914177 * (InputHandler.mouseY * 1103113847 - y);
											clickMenuEntry.args = entity.onClickRepeat;
											client.scriptEvents.add(clickMenuEntry);
										}
									}
									if (entity.dragActive) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										if (!interacted) {
											if (mode == 15) {
												return;
											}
											entity.dragActive = false;
											if (null != entity.onRelease) {
												if (mode == 15) {
													throw new IllegalStateException();
												}
												ActionEvent2 clickMenuEntry = new ActionEvent2();
												clickMenuEntry.component = entity;
												clickMenuEntry.mouseX = (678901617 * InputHandler.mouseX - x) * -1703205489;
												clickMenuEntry.mouseY = -1204914177 * (1103113847 * InputHandler.mouseY - y);
												clickMenuEntry.args = entity.onRelease;
												client.releaseEvents.add(clickMenuEntry);
											}
										}
									}
									// onHold fires on every pass with interacted true, whether or
									// not the latch is set.
									if (interacted) {
										if (mode == 15) {
											return;
										}
										if (null != entity.onHold) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											ActionEvent2 clickMenuEntry = new ActionEvent2();
											clickMenuEntry.component = entity;
											clickMenuEntry.mouseX = -1703205489 * (678901617 * InputHandler.mouseX - x);
											clickMenuEntry.mouseY = -1204914177 * (InputHandler.mouseY * 1103113847 - y);
											clickMenuEntry.args = entity.onHold;
											client.scriptEvents.add(clickMenuEntry);
										}
									}
									// hoverActive remembers the previous pass. Entering fires
									// onMouseOver once, and because the flag is set straight away,
									// onMouseRepeat also fires on that same pass. Leaving clears
									// the flag and queues onMouseLeave on releaseEvents.
									if (!entity.hoverActive && drawn) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										entity.hoverActive = true;
										if (null != entity.onMouseOver) {
											if (mode == 15) {
												return;
											}
											ActionEvent2 mouseMenuEntry = new ActionEvent2();
											mouseMenuEntry.component = entity;
											mouseMenuEntry.mouseX = -1703205489 * (678901617 * InputHandler.mouseX - x);
											mouseMenuEntry.mouseY = (InputHandler.mouseY * 1103113847 - y) * -1204914177;
											mouseMenuEntry.args = entity.onMouseOver;
											client.scriptEvents.add(mouseMenuEntry);
										}
									}
									if (entity.hoverActive) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										if (drawn) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											if (entity.onMouseRepeat != null) {
												ActionEvent2 mouseMenuEntry = new ActionEvent2();
												mouseMenuEntry.component = entity;
												mouseMenuEntry.mouseX = -1703205489 * (678901617 * InputHandler.mouseX - x);
												mouseMenuEntry.mouseY = (1103113847 * InputHandler.mouseY - y) * -1204914177;
												mouseMenuEntry.args = entity.onMouseRepeat;
												client.scriptEvents.add(mouseMenuEntry);
											}
										}
									}
									if (entity.hoverActive && !drawn) {
										if (mode == 15) {
											return;
										}
										entity.hoverActive = false;
										if (null != entity.onMouseLeave) {
											ActionEvent2 clickMenuEntry = new ActionEvent2();
											clickMenuEntry.component = entity;
											clickMenuEntry.mouseX = (678901617 * InputHandler.mouseX - x) * -1703205489;
											clickMenuEntry.mouseY = (InputHandler.mouseY * 1103113847 - y) * -1204914177;
											clickMenuEntry.args = entity.onMouseLeave;
											client.releaseEvents.add(clickMenuEntry);
										}
									}
									// onTimer is queued on timerEvents on every pass, with no
									// condition beyond the handler being present.
									if (null != entity.onTimer) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										ActionEvent2 worldMenuEntry = new ActionEvent2();
										worldMenuEntry.component = entity;
										worldMenuEntry.args = entity.onTimer;
										client.timerEvents.add(worldMenuEntry);
									}
									if (null != entity.onVarTransmit) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										// Change ids sit in a 32-slot ring read with index & 31,
										// and counters only grow. When more than 32 changes
										// happened since lastVarTransmit, the scan is skipped and
										// the event fires without filtering. Example: last mark 10
										// and count 14 scan slots 10..13; at most one event is
										// queued per pass.
										if (client.varTransmitCount * 1902526977 > 97342625 * entity.lastVarTransmit) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											// fire when a watched id is among the last 32 changes, or when there is nothing to filter on
											varCheck: {
												if (null != entity.varTransmitTriggers) {
													if (1902526977 * client.varTransmitCount - 97342625 * entity.lastVarTransmit <= 32) {
														varScan:
														for (int index = 97342625 * entity.lastVarTransmit; index < client.varTransmitCount * 1902526977; index++) {
															if (mode == 15) {
																throw new IllegalStateException();
															}
															int changedId = client.varTransmitIds[index & 31];
															for (int j = 0; j < entity.varTransmitTriggers.length; j++) {
																if (mode == 15) {
																	throw new IllegalStateException();
																}
																if (changedId == entity.varTransmitTriggers[j]) {
																	if (mode == 15) {
																		throw new IllegalStateException();
																	}
																	ActionEvent2 worldMenuEntry = new ActionEvent2();
																	worldMenuEntry.component = entity;
																	worldMenuEntry.args = entity.onVarTransmit;
																	client.scriptEvents.add(worldMenuEntry);
																	break varScan;
																}
															}
														}
														break varCheck;
													}
													if (mode == 15) {
														return;
													}
												}
												ActionEvent2 worldMenuEntry = new ActionEvent2();
												worldMenuEntry.component = entity;
												worldMenuEntry.args = entity.onVarTransmit;
												client.scriptEvents.add(worldMenuEntry);
											}
											// Moving the mark up to the current count means the
											// same changes are never scanned twice for this
											// widget.
											entity.lastVarTransmit = -2023059103 * client.varTransmitCount;
										}
									}
									if (null != entity.onInvTransmit) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										// Inventory changes use the same scheme as variables:
										// their own counter, a 32-slot ring and a per-widget mark,
										// with one event at most per pass.
										if (client.invTransmitCount * 655268641 > entity.lastInvTransmit * 840386835) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											invCheck: {
												if (null != entity.invTransmitTriggers) {
													if (655268641 * client.invTransmitCount - entity.lastInvTransmit * 840386835 <= 32) {
														invScan:
														for (int index = entity.lastInvTransmit * 840386835; index < 655268641 * client.invTransmitCount; index++) {
															if (mode == 15) {
																throw new IllegalStateException();
															}
															int changedId = client.invTransmitIds[index & 31];
															for (int j = 0; j < entity.invTransmitTriggers.length; j++) {
																if (mode == 15) {
																	throw new IllegalStateException();
																}
																if (changedId == entity.invTransmitTriggers[j]) {
																	ActionEvent2 worldMenuEntry = new ActionEvent2();
																	worldMenuEntry.component = entity;
																	worldMenuEntry.args = entity.onInvTransmit;
																	client.scriptEvents.add(worldMenuEntry);
																	break invScan;
																}
															}
														}
														break invCheck;
													}
													if (mode == 15) {
														throw new IllegalStateException();
													}
												}
												ActionEvent2 worldMenuEntry = new ActionEvent2();
												worldMenuEntry.component = entity;
												worldMenuEntry.args = entity.onInvTransmit;
												client.scriptEvents.add(worldMenuEntry);
											}
											entity.lastInvTransmit = 1561224571 * client.invTransmitCount;
										}
									}
									if (null != entity.onStatTransmit) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										// Stat changes follow the same pattern again, with their
										// own counter, ring and mark.
										if (-987335239 * client.statTransmitCount > 490833997 * entity.lastStatTransmit) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											statCheck: {
												if (null != entity.statTransmitTriggers) {
													if (mode == 15) {
														throw new IllegalStateException();
													}
													if (-987335239 * client.statTransmitCount - 490833997 * entity.lastStatTransmit <= 32) {
														statScan:
														for (int index = 490833997 * entity.lastStatTransmit; index < -987335239 * client.statTransmitCount; index++) {
															if (mode == 15) {
																throw new IllegalStateException();
															}
															int changedId = client.statTransmitIds[index & 31];
															for (int j = 0; j < entity.statTransmitTriggers.length; j++) {
																if (mode == 15) {
																	throw new IllegalStateException();
																}
																if (entity.statTransmitTriggers[j] == changedId) {
																	if (mode == 15) {
																		throw new IllegalStateException();
																	}
																	ActionEvent2 worldMenuEntry = new ActionEvent2();
																	worldMenuEntry.component = entity;
																	worldMenuEntry.args = entity.onStatTransmit;
																	client.scriptEvents.add(worldMenuEntry);
																	break statScan;
																}
															}
														}
														break statCheck;
													}
													if (mode == 15) {
														return;
													}
												}
												ActionEvent2 worldMenuEntry = new ActionEvent2();
												worldMenuEntry.component = entity;
												worldMenuEntry.args = entity.onStatTransmit;
												client.scriptEvents.add(worldMenuEntry);
											}
											entity.lastStatTransmit = 1431607581 * client.statTransmitCount;
										}
									}
									// Chat, friend, clan and misc cycles are all compared with the
									// single lastTransmitCycle, so each of the four is tested
									// against the same mark before it moves.
									if (-1300404093 * client.chatTransmitCycle > entity.lastTransmitCycle * -1815969723) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										if (null != entity.onChatTransmit) {
											if (mode == 15) {
												return;
											}
											ActionEvent2 worldMenuEntry = new ActionEvent2();
											worldMenuEntry.component = entity;
											worldMenuEntry.args = entity.onChatTransmit;
											client.scriptEvents.add(worldMenuEntry);
										}
									}
									if (-875217843 * client.friendTransmitCycle > -1815969723 * entity.lastTransmitCycle) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										if (null != entity.onFriendTransmit) {
											if (mode == 15) {
												throw new IllegalStateException();
											}
											ActionEvent2 worldMenuEntry = new ActionEvent2();
											worldMenuEntry.component = entity;
											worldMenuEntry.args = entity.onFriendTransmit;
											client.scriptEvents.add(worldMenuEntry);
										}
									}
									if (-1005101035 * client.clanTransmitCycle > -1815969723 * entity.lastTransmitCycle) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										if (null != entity.onClanTransmit) {
											ActionEvent2 worldMenuEntry = new ActionEvent2();
											worldMenuEntry.component = entity;
											worldMenuEntry.args = entity.onClanTransmit;
											client.scriptEvents.add(worldMenuEntry);
										}
									}
									if (-1718100535 * client.miscTransmitCycle > (-1815969723 * entity.lastTransmitCycle) && null != entity.onMiscTransmit) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										ActionEvent2 worldMenuEntry = new ActionEvent2();
										worldMenuEntry.component = entity;
										worldMenuEntry.args = entity.onMiscTransmit;
										client.scriptEvents.add(worldMenuEntry);
									}
									// The mark is set from client.transmitCycle only after all
									// four comparisons. Moving this line earlier would hide the
									// changes from the checks that follow it.
									entity.lastTransmitCycle = -1819929623 * client.transmitCycle;
									if (null != entity.onKey) {
										if (mode == 15) {
											return;
										}
										// One onKey event is queued for each recorded key, in
										// recorded order, carrying that key's code and char.
										for (int k = 0; k < 1714555747 * client.keyEventCount; k++) {
											if (mode == 15) {
												return;
											}
											ActionEvent2 worldMenuEntry = new ActionEvent2();
											worldMenuEntry.component = entity;
											worldMenuEntry.keyCode = client.keyCodes[k] * -978168867;
											worldMenuEntry.keyChar = -1520018801 * client.keyChars[k];
											worldMenuEntry.args = entity.onKey;
											client.scriptEvents.add(worldMenuEntry);
										}
									}
								}
							}
							// Old-style widgets get hover, tooltip and scrollbar handling only
							// when nothing is dragged and the menu is closed. Otherwise execution
							// reaches the return below and the whole call ends, so later entries
							// in this list are not handled.
							if (!entity.revised) {
								if (mode == 15) {
									return;
								}
								if (client.draggedWidget == null) {
									if (mode == 15) {
										throw new IllegalStateException();
									}
									if (null == client.draggedWidget) {
										if (mode == 15) {
											throw new IllegalStateException();
										}
										if (!client.menuOpen) {
											hover: {
												// A widget with a negative linkedId and a
												// secondaryColor of zero is not tracked for hover.
												// Otherwise, with the pointer inside, hoveredWidget
												// becomes the entry at index linkedId of this same
												// array, or the widget itself when linkedId is
												// negative.
												if (-27092805 * entity.linkedId < 0) {
													if (mode == 15) {
														throw new IllegalStateException();
													}
													if (entity.secondaryColor * -1087916197 == 0) {
														break hover;
													}
													if (mode == 15) {
														throw new IllegalStateException();
													}
												}
												if (678901617 * InputHandler.mouseX >= drawLeft) {
													if (mode == 15) {
														throw new IllegalStateException();
													}
													if (InputHandler.mouseY * 1103113847 >= drawTop) {
														if (mode == 15) {
															return;
														}
														if (InputHandler.mouseX * 678901617 < drawRight) {
															if (mode == 15) {
																throw new IllegalStateException();
															}
															if (InputHandler.mouseY * 1103113847 < drawBottom) {
																if (mode == 15) {
																	throw new IllegalStateException();
																}
																if ((-27092805 * entity.linkedId) >= 0) {
																	if (mode == 15) {
																		throw new IllegalStateException();
																	}
																	WidgetState.hoveredWidget = entities[entity.linkedId * -27092805];
																} else {
																	WidgetState.hoveredWidget = entity;
																}
															}
														}
													}
												}
											}
											// Type 8 widgets under the pointer become
											// tooltipWidget; the last one in traversal order wins.
											if (entity.offsetX * 372838131 == 8) {
												if (mode == 15) {
													throw new IllegalStateException();
												}
												if (InputHandler.mouseX * 678901617 >= drawLeft) {
													if (mode == 15) {
														throw new IllegalStateException();
													}
													if (1103113847 * InputHandler.mouseY >= drawTop) {
														if (mode == 15) {
															return;
														}
														if (678901617 * InputHandler.mouseX < drawRight && InputHandler.mouseY * 1103113847 < drawBottom) {
															WidgetState.tooltipWidget = entity;
														}
													}
												}
											}
											// handleScrollbarInput runs only when defaultAnim is
											// greater than height. It gets the point just right of
											// the widget (x + width), y, both of those values and
											// the mouse position.
											if (entity.defaultAnim * 1392432213 > 224849121 * entity.height) {
												if (mode == 15) {
													throw new IllegalStateException();
												}
												ReleaseChannel.handleScrollbarInput(entity, x + (-521897307 * entity.width), y, 224849121 * entity.height, 1392432213 * entity.defaultAnim, (InputHandler.mouseY * 1103113847), (InputHandler.mouseX * 678901617), (byte) 22);
											}
											// This continue is the normal path for old-style
											// widgets; only the drag or menu case gets past it.
											continue;
										}
										if (mode == 15) {
											throw new IllegalStateException();
										}
									}
								}
								return;
							}
						}
					}
				} else if (mode == 15) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown through wrapError with a fixed tag naming this
			// method.
			throw HslColour.wrapError(e, "bu.ci(" + ')');
		}
	}

	/**
	 * SoftwareCanvas is tried first. Any Throwable from its construction or init, including
	 * Errors, switches to BasicCanvas with the same arguments. A failure in the fallback escapes
	 * the inner handler, and if it is a RuntimeException it is wrapped by the outer one.
	 */
	public static SpriteBase createRenderer(int width, int height, Component canvas, int mode) {
		try {
			try {
				SpriteBase renderer = new SoftwareCanvas();
				renderer.init(width, height, canvas, (short) 8220);
				return renderer;
			} catch (Throwable t) {
				SpriteBase renderer = new BasicCanvas();
				renderer.init(width, height, canvas, (short) 8220);
				return renderer;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "bu.aa(" + ')');
		}
	}

	/**
	 * Returns null when the archive has no file at archiveId. Otherwise decodeModel fills shared
	 * static fields, entry 0 of each array goes into a new Sprite, and the arrays are set to null.
	 */
	public static Sprite loadArchive(ArchiveStore archiveIndex, int archiveId, int mode) {
		try {
			byte[] data = archiveIndex.getOnlyFile(archiveId, -54918366);
			boolean isBits;
			if (null == data) {
				if (mode != 24067961) {
					throw new IllegalStateException();
				}
				isBits = false;
			} else {
				ServerEntry.decodeModel(data, 1826517130);
				isBits = true;
			}
			if (!isBits) {
				if (mode != 24067961) {
					throw new IllegalStateException();
				}
				return null;
			}

			Sprite sprite = new Sprite();
			// The target size comes from shared counts set by the decode, not from the frame
			// arrays.
			sprite.targetWidth = -1856577565 * MusicLoader.sharedCount;
			sprite.targetHeight = -1009149759 * ModelDecoder.baseId;
			sprite.offsetX = ModelDecoder.frameIndex[0];
			sprite.offsetY = ModelDecoder.yOffsets[0];
			sprite.width = ModelDecoder.zSizes[0];
			sprite.height = MapRegionLoader.regionKeys[0];
			sprite.palette = ModelDecoder.palette;
			sprite.pixels = ModelDecoder.pixelData[0];
			// After these assignments the sprite holds the only remaining references to the
			// palette and first-frame pixels. Until the next decode fills the arrays again, any
			// reader of them sees null.
			ModelDecoder.frameIndex = null;
			ModelDecoder.yOffsets = null;
			ModelDecoder.zSizes = null;
			MapRegionLoader.regionKeys = null;
			ModelDecoder.palette = null;
			ModelDecoder.pixelData = null;
			return sprite;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "bu.d(" + ')');
		}
	}

	/**
	 * NanoTicker is tried first; if creating it throws anything, a Sampler is returned, so the
	 * caller always gets a SceneRenderer.
	 */
	static SceneRenderer createDefault() {
		try {
			return new NanoTicker();
		} catch (Throwable t) {
			return new Sampler();
		}
	}

	// Puts the per-session client state back to its defaults.
	static void resetClientState(int mode) {
		try {
			client.lastLoginTime = 8394000333823651239L;
			client.loginStage = -450511703;
			client.retries = 0;
			Config.paused = true;
			client.fullRedraw = true;
			client.lastPacketTime = 1274988377316565305L;
			Checksum.reset(1466109071);
			// Both buffers are only rewound to position 0; their earlier bytes stay until later
			// writes replace them.
			client.packetOut.position = 0;
			client.inBuffer.position = 0;
			client.packetOpcode = 1179296167;
			client.lastOpcode = 1950825397;
			client.secondLastOpcode = -584172071;
			client.thirdLastOpcode = 1745162663;
			client.packetTimer = 0;
			client.idleTimer = 0;
			client.logoutTimer = 0;
			client.hintArrowType = 0;
			client.menuOptionCount = 0;
			client.menuOpen = false;
			InputHandler.idleCycles = 0;

			// All 100 chat text slots are emptied, and then the message count is set to zero.
			for (int i = 0; i < 100; i++) {
				if (mode <= 2050477856) {
					return;
				}
				client.chatTexts[i] = null;
			}

			client.chatMessageCount = 0;
			client.itemSelectionState = 0;
			client.spellSelected = false;
			client.flagState = 0;
			// Camera and minimap values get small random starting offsets. Example: Math.random()
			// * 100 minus 50 gives -50..49. For yaw the -10..9 result is masked with 2047, so -1
			// wraps to 2047.
			client.cameraOffsetX = ((int) (Math.random() * 100.0D) - 50) * -1093012991;
			client.cameraOffsetY = ((int) (Math.random() * 110.0D) - 55) * -385624005;
			client.cameraOffsetZ = ((int) (Math.random() * 80.0D) - 40) * -379047239;
			client.minimapRotation = ((int) (Math.random() * 120.0D) - 60) * -61905131;
			client.minimapZoom = ((int) (Math.random() * 30.0D) - 20) * -937131735;
			client.cameraYaw = ((int) (Math.random() * 20.0D) - 10 & 2047) * 1282463449;
			client.minimapState = 0;
			client.destinationState = -370602611;
			client.destinationX = 0;
			client.destinationY = 0;
			client.playerCount = 0;
			client.npcCount = 0;

			// All 2048 actor slots and their appearance buffers are cleared before the new local
			// player is put in slot 2047 and in CameraState.localPlayer; the reverse order would
			// wipe it.
			for (int i = 0; i < 2048; i++) {
				if (mode <= 2050477856) {
					throw new IllegalStateException();
				}
				client.actors[i] = null;
				client.playerAppearanceBuffers[i] = null;
			}

			// All 32768 camera entries are dropped.
			for (int i = 0; i < 32768; i++) {
				client.cameras[i] = null;
			}

			client.actors[2047] = CameraState.localPlayer = new Actor();
			client.projectiles.clear();
			client.graphicsObjects.clear();

			// Ground items are cleared over 4 planes of 104 by 104 tiles.
			for (int i = 0; i < 4; ++i) {
				if (mode <= 2050477856) {
					throw new IllegalStateException();
				}
				for (int j = 0; j < 104; ++j) {
					if (mode <= 2050477856) {
						throw new IllegalStateException();
					}
					for (int k = 0; k < 104; ++k) {
						if (mode <= 2050477856) {
							throw new IllegalStateException();
						}
						client.tileItems[i][j][k] = null;
					}
				}
			}

			client.pendingSpawns = new LinkedQueue();
			client.soundEffectCount = 0;
			client.areaSoundCount = 0;
			client.ambientSoundCount = 0;

			// zero the stored values of every type-0 varp
			for (int i = 0; i < Varps.count * -644829217; i++) {
				if (mode <= 2050477856) {
					throw new IllegalStateException();
				}
				// Indices whose definition is null keep their stored values.
				SequenceDefinition groupDef = ObjectDefinition5.getAnimation(i, -1371911828);
				if (groupDef != null && (0 == groupDef.value * 159154665)) {
					if (mode <= 2050477856) {
						throw new IllegalStateException();
					}
					Varps.values[i] = 0;
					Varps.serverValues[i] = 0;
				}
			}

			// Every component state goes back to -1.
			for (int i = 0; i < client.componentStates.length; i++) {
				if (mode <= 2050477856) {
					throw new IllegalStateException();
				}
				client.componentStates[i] = -1;
			}

			// The current root interface, if any, is released, and every open sub-interface is
			// passed to pruneClientEntries while the old table is still in place. Only after that
			// are rootInterface and the table replaced.
			if (client.rootInterface * 783789859 != -1) {
				if (mode <= 2050477856) {
					throw new IllegalStateException();
				}
				BlockCache.releaseEntry(783789859 * client.rootInterface, 16711935);
			}

			for (SupportUtil local = (SupportUtil) client.openSubInterfaces.first(); null != local; local = (SupportUtil) client.openSubInterfaces.next()) {
				if (mode <= 2050477856) {
					throw new IllegalStateException();
				}
				Projectile.pruneClientEntries(local, true, -1354928471);
			}

			client.rootInterface = -329185419;
			client.openSubInterfaces = new HashTable(8);
			client.pressedComponent = null;
			client.menuOpen = false;
			client.menuOptionCount = 0;
			// Appearance is reset with no data, five zero values and -1.
			client.playerAppearance.setData(null, new int[]{0, 0, 0, 0, 0}, false, -1, -1602689947);
			// All 8 player menu options and their priority flags are cleared.
			for (int i = 0; i < 8; i++) {
				client.playerOptions[i] = null;
				client.playerOptionsPriority[i] = false;
			}

			Model3.initBuffers((byte) 0);
			client.tabsDirty = true;

			// All 100 componentDirty flags are set to true, and then the selected component and
			// the pending sound count are reset.
			for (int i = 0; i < 100; i++) {
				if (mode <= 2050477856) {
					throw new IllegalStateException();
				}
				client.componentDirty[i] = true;
			}

			client.selectedComponent = null;
			SoundStream.pendingCount = 0;
			SceneObjectTables.tileCache = null;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "bu.f(" + ')');
		}
	}

	/**
	 * NanoTicker and Sampler, returned by createDefault and createFallback, are concrete
	 * SceneRenderer types and supply these abstract methods.
	 */
	abstract int computeOffset(int first, int second, int third);

	/**
	 * The constructor is package-private, so only classes in this package can extend
	 * SceneRenderer.
	 */
	SceneRenderer() {
		try {
			return;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "bu.<init>(" + ')');
		}
	}

	public abstract void refresh(int mode);

	/**
	 * Same as createDefault: NanoTicker first, then Sampler if creating it throws anything.
	 */
	static SceneRenderer createFallback() {
		try {
			return new NanoTicker();
		} catch (Throwable t) {
			return new Sampler();
		}
	}

	abstract int readIndex(int first, int second);

	abstract int measure(int first, int second);

	abstract int measureExtent(int first, int second);

	abstract int clampValue(int first, int second);

	public abstract void flush();
}
