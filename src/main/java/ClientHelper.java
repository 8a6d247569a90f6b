import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClientHelper {

	public static final int defaultTint = 198;
	static String listSeparator = ",";
	static String pipeSeparator = "|";
	static String openParen = " (";
	static String closeParen = ")";
	static String arrowSeparator = "->";
	static String flagTrue = "true";
	public static final int maxAlpha = 248;
	static final int coordMask = 2047;
	static final int maxSpeed = 33;
	static final int shiftAmount = 9;
	static int hoverTimer = 0;
	static String lineBreakTag = "<br>";
	static String colorEndTag = "</col>";
	static int pendingCount = 0;

	static String imgTag(int iconId) {
		return "<img=" + iconId + ">";
	}

	ClientHelper() throws Throwable {
		try {
			throw new Error();
		}
		catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("c.<init>(").append(')').toString());
		}
	}

	static String imgTagById(int iconId) {
		return "<img=" + iconId + ">";
	}

	static String imgTagIndex(int iconId) {
		return "<img=" + iconId + ">";
	}

	static String hexColorTag(int rgb) {
		return "<col=" + Integer.toHexString(rgb) + ">";
	}

	static String hexColorTagAlt(int rgb) {
		return "<col=" + Integer.toHexString(rgb) + ">";
	}

	static String hexColorTagShort(int rgb) {
		return "<col=" + Integer.toHexString(rgb) + ">";
	}

	static String hexColorTagWide(int rgb) {
		return "<col=" + Integer.toHexString(rgb) + ">";
	}

	static final void dispatchWidgetEvents(ObjectDefinition6[] arr, int eventType, byte guard) {
		try {
			for (int i = 0; i < arr.length; i++) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				ObjectDefinition6 uiDef = arr[i];
				if (uiDef == null) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
				}
				else {
					if (372838131 * uiDef.offsetX == 0) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						if (uiDef.children != null) {
							dispatchWidgetEvents(uiDef.children, eventType, (byte) 27);
						}

						SupportUtil someUIThing = (SupportUtil) client.openSubInterfaces.get(976778509 * uiDef.componentId);
						if (someUIThing != null) {
							if (guard == 1) {
								throw new IllegalStateException();
							}

							SpotAnimation.handleWidget(564803477 * someUIThing.slot, eventType, -602110842);
						}
					}

					if (0 == eventType) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						if (null != uiDef.paramsA) {
							if (guard == 1) {
								return;
							}

							ActionEvent2 event = new ActionEvent2();
							event.component = uiDef;
							event.args = uiDef.paramsA;
							ModelDef.execute(event, -2026497585);
						}
					}

					if (1 == eventType) {
						if (guard == 1) {
							return;
						}

						if (uiDef.refreshHandler != null) {
							if (guard == 1) {
								throw new IllegalStateException();
							}

							// a dynamic child only fires while it is still attached to its parent
							if (534465469 * uiDef.sentinelId >= 0) {
								if (guard == 1) {
									throw new IllegalStateException();
								}

								ObjectDefinition6 parent = MusicLoader.getComponent(976778509 * uiDef.componentId, 229833688);
								if (parent == null) {
									continue;
								}

								if (guard == 1) {
									throw new IllegalStateException();
								}

								if (null == parent.children) {
									continue;
								}

								if (guard == 1) {
									throw new IllegalStateException();
								}

								if (534465469 * uiDef.sentinelId >= parent.children.length) {
									continue;
								}

								if (guard == 1) {
									throw new IllegalStateException();
								}

								if (parent.children[534465469 * uiDef.sentinelId] != uiDef) {
									if (guard == 1) {
										throw new IllegalStateException();
									}

									continue;
								}
							}

							ActionEvent2 event = new ActionEvent2();
							event.component = uiDef;
							event.args = uiDef.refreshHandler;
							ModelDef.execute(event, -2103654942);
						}
					}
				}
			}

		}
		catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("c.ca(").append(')').toString());
		}
	}

	static final void drawMinimapIcon(int x, int y, int dx, int dy, Sprite2 icon, byte guard) {
		try {
			int distSq = dx * dx + dy * dy;
			// targets outside the minimap ring are shown as an arrow on its edge
			if (distSq > 4225 && distSq < 90000) {
				if (guard != -1) {
					throw new IllegalStateException();
				}

				int angleIndex = -824266691 * client.minimapRotation + 2073315689 * client.cameraYaw & 2047;
				int sin = ColorScaler.sineTable[angleIndex];
				int cos = ColorScaler.cosineTable[angleIndex];
				sin = sin * 256 / (256 + 687975193 * client.minimapZoom);
				cos = cos * 256 / (687975193 * client.minimapZoom + 256);

				double angle = Math.atan2(sin * dy + dx * cos >> 16, cos * dy - sin * dx >> 16);
				int relX = (int) (63.0D * Math.sin(angle));
				int relY = (int) (57.0D * Math.cos(angle));

				MinimapSprites.mapArrow.drawRotated(x + 94 + relX - 10 + 4, y + 83 - relY - 20, 20, 20, 15, 15, angle, 256);
			}
			else {
				SampleRecorder.drawMinimapMarker(x, y, dx, dy, icon, -959972038);
			}

		}
		catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("c.dn(").append(')').toString());
		}
	}

	static final void clearDirtyFlags(AudioStream root, int guard) {
		try {
			root.direct = false;
			if (null != root.owner) {
				if (guard >= -1134921283) {
					return;
				}

				root.owner.value = 0;
			}

			for (AudioStream child = root.getRight(); null != child; child = root.getPrevious()) {
				clearDirtyFlags(child, -1213775806);
			}

		}
		catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("c.an(").append(')').toString());
		}
	}

	static final void sendKeepAlive(boolean force, int guard) {
		try {
			ModelDef.resetAudioLaneQueues((byte) -38);
			client.keepAliveCounter += 1367648067;
			if (-1065443989 * client.keepAliveCounter < 50) {
				if (guard == -906401401) {
					throw new IllegalStateException();
				}

				if (!force) {
					if (guard == -906401401) {
						return;
					}

					return;
				}
			}

			client.keepAliveCounter = 0;
			if (!client.socketError) {
				if (guard == -906401401) {
					throw new IllegalStateException();
				}

				if (CacheFileAccess.sharedBuffer != null) {
					if (guard == -906401401) {
						return;
					}

					client.packetOut.writeOpcode(151, -1710317388);

					try {
						CacheFileAccess.sharedBuffer.writeBuffered(client.packetOut.buffer, 0, -893670275 * client.packetOut.position, 179479857);
						client.packetOut.position = 0;
					}
					catch (IOException ioex) {
						client.socketError = true;
					}
				}
			}

		}
		catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("c.at(").append(')').toString());
		}
	}

	static void loadTitleScreen(Component canvas, ArchiveStore titleArchive, ArchiveStore motionArchive, byte guard) {
		try {
			if (ChannelTable.titleLoaded) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}

				return;
			}

			ArrayFiller.fillDefaults();
			byte[] imageData = titleArchive.getFileByName("title.jpg", "", 1833687058);
			ThreadUtil.titleBackground = new Sprite2(imageData, canvas);
			ChannelTable.titleBackgroundRight = ThreadUtil.titleBackground.mirrored();
			TitleScreen.logo = SampleRecorder.findModelByName(motionArchive, "logo", "", -2118832770);
			TitleBox.sprite = SampleRecorder.findModelByName(motionArchive, "titlebox", "", -2131199988);
			ChannelTable.titleButton = SampleRecorder.findModelByName(motionArchive, "titlebutton", "", -1955531251);
			GlobalState.pageSprites = FileCache.loadVariants(motionArchive, "runes", "", 65535);
			Packable.sprites = FileCache.loadVariants(motionArchive, "title_mute", "", 65535);

			// three 256-entry flame palettes, each ramping through two colours to white
			SoundPlayerThread.pendingSamples = new int[256];

			int index;
			for (index = 0; index < 64; index++) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}

				SoundPlayerThread.pendingSamples[index] = 262144 * index;
			}

			for (index = 0; index < 64; index++) {
				if (guard >= 1) {
					return;
				}

				SoundPlayerThread.pendingSamples[index + 64] = index * 1024 + 16711680;
			}

			for (index = 0; index < 64; index++) {
				if (guard >= 1) {
					return;
				}

				SoundPlayerThread.pendingSamples[128 + index] = 16776960 + index * 4;
			}

			for (index = 0; index < 64; index++) {
				if (guard >= 1) {
					return;
				}

				SoundPlayerThread.pendingSamples[index + 192] = 16777215;
			}

			BasicCanvas.greenFlamePalette = new int[256];

			for (index = 0; index < 64; index++) {
				BasicCanvas.greenFlamePalette[index] = index * 1024;
			}

			for (index = 0; index < 64; index++) {
				if (guard >= 1) {
					return;
				}

				BasicCanvas.greenFlamePalette[64 + index] = 65280 + index * 4;
			}

			for (index = 0; index < 64; index++) {
				BasicCanvas.greenFlamePalette[128 + index] = 65535 + index * 262144;
			}

			for (index = 0; index < 64; index++) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}

				BasicCanvas.greenFlamePalette[192 + index] = 16777215;
			}

			ChannelTable.blueFlamePalette = new int[256];

			for (index = 0; index < 64; index++) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}

				ChannelTable.blueFlamePalette[index] = index * 4;
			}

			for (index = 0; index < 64; index++) {
				ChannelTable.blueFlamePalette[index + 64] = index * 262144 + 255;
			}

			for (index = 0; index < 64; index++) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}

				ChannelTable.blueFlamePalette[index + 128] = 16711935 + index * 1024;
			}

			for (index = 0; index < 64; index++) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}

				ChannelTable.blueFlamePalette[index + 192] = 16777215;
			}

			PlayerAppearance.scratchSlots = new int[256];
			PlayerAppearance.tempIndices = new int[32768];
			ChannelTable.tempBuffer = new int[32768];
			Util.drawNoiseBlur(null, -106186814);
			ScrollBarDrawer.scratch = new int[32768];
			SpotAnimation.scratch = new int[32768];
			ChannelTable.titleCycle = 0;
			ChannelTable.firstLine = "";
			ChannelTable.secondLine = "";
			ChannelTable.inputFocused = false;
			if (!FileCache.storage.muted) {
				ArchiveStore cache = GameConstants.definitionCache;
				int group = cache.getGroupId("scape main", -1933312961);
				int file = cache.getFileId(group, "", 2122225531);
				CameraState.status = -1149619039;
				CameraState.trackArchive = cache;
				CameraState.trackGroup = -898039477 * group;
				CameraState.trackFile = -1080214709 * file;
				SceneRenderer.activeRenderer = -1099776797;
				TextCodec.debug = false;
				CameraState.volume = 1909231258;
			}
			else {
				FileCache.resetState(2, -634962525);
			}

			UrlResourceReader.sendConnectionFlag(false, -1206077064);
			ChannelTable.titleLoaded = true;
			ThreadUtil.titleBackground.drawAt(0, 0);
			ChannelTable.titleBackgroundRight.drawAt(382, 0);
			TitleScreen.logo.drawPaletted(382 - TitleScreen.logo.width / 2, 18);
		}
		catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("c.b(").append(')').toString());
		}
	}

	public static void runReflectionQueue(BitBuffer buffer, int opcode, int guard) {
		try {
			while (true) {
				ReflectEntry entry = (ReflectEntry) ReflectiveTaskRunner.queue.first();
				if (entry == null) {
					if (guard >= 1328930944) {
						throw new IllegalStateException();
					}

					return;
				}

				buffer.writeOpcode(opcode, -1710317388);
				buffer.putByteOne(0, -901387132);
				int sizeSlot = -893670275 * buffer.position;
				buffer.putInt(entry.requestId * 1139130443, 2066159055);

				for (int i = 0; i < -1785464945 * entry.count; i++) {
					if (guard >= 1328930944) {
						throw new IllegalStateException();
					}

					if (0 != entry.errorCodes[i]) {
						if (guard >= 1328930944) {
							return;
						}

						buffer.putByteOne(entry.errorCodes[i], -1583500118);
					}
					else {
						try {
							int operation = entry.operations[i];
							if (operation == 0) {
								if (guard >= 1328930944) {
									throw new IllegalStateException();
								}

								int value = entry.fields[i].getInt(null);
								buffer.putByteOne(0, 804453158);
								buffer.putInt(value, 2035215172);
							}
							else if (1 == operation) {
								if (guard >= 1328930944) {
									throw new IllegalStateException();
								}

								entry.fields[i].setInt(null, entry.intValues[i]);
								buffer.putByteOne(0, 1799825954);
							}
							else if (2 == operation) {
								if (guard >= 1328930944) {
									throw new IllegalStateException();
								}

								int modifiers = entry.fields[i].getModifiers();
								buffer.putByteOne(0, -188800191);
								buffer.putInt(modifiers, 2006180151);
							}

							if (operation == 3) {
								if (guard >= 1328930944) {
									return;
								}

								Method method = entry.methods[i];
								byte[][] argBytes = entry.serializedArgs[i];
								Object[] args = new Object[argBytes.length];

								for (int j = 0; j < argBytes.length; j++) {
									if (guard >= 1328930944) {
										throw new IllegalStateException();
									}

									args[j] = (new ObjectInputStream(new ByteArrayInputStream(argBytes[j]))).readObject();
								}

								Object result = method.invoke(null, args);
								if (result == null) {
									if (guard >= 1328930944) {
										throw new IllegalStateException();
									}

									buffer.putByteOne(0, 949265734);
								}
								else if (result instanceof Number) {
									if (guard >= 1328930944) {
										return;
									}

									buffer.putByteOne(1, -331268124);
									buffer.putLong(((Number) result).longValue());
								}
								else if (result instanceof String) {
									buffer.putByteOne(2, 1431479016);
									buffer.putCString((String) result, 1214705948);
								}
								else {
									buffer.putByteOne(4, -892949803);
								}
							}
							else if (4 == operation) {
								if (guard >= 1328930944) {
									return;
								}

								int modifiers = entry.methods[i].getModifiers();
								buffer.putByteOne(0, 553298454);
								buffer.putInt(modifiers, 2140024281);
							}
						}
						catch (ClassNotFoundException e) {
							buffer.putByteOne(-10, -740535585);
						}
						catch (InvalidClassException e) {
							buffer.putByteOne(-11, -1647537430);
						}
						catch (StreamCorruptedException e) {
							buffer.putByteOne(-12, 1450239776);
						}
						catch (OptionalDataException e) {
							buffer.putByteOne(-13, 780364380);
						}
						catch (IllegalAccessException e) {
							buffer.putByteOne(-14, 988571485);
						}
						catch (IllegalArgumentException e) {
							buffer.putByteOne(-15, 664978193);
						}
						catch (InvocationTargetException e) {
							buffer.putByteOne(-16, 789473615);
						}
						catch (SecurityException e) {
							buffer.putByteOne(-17, -1168751829);
						}
						catch (IOException e) {
							buffer.putByteOne(-18, 623469301);
						}
						catch (NullPointerException e) {
							buffer.putByteOne(-19, -1834336488);
						}
						catch (Exception e) {
							buffer.putByteOne(-20, -1117369887);
						}
						catch (Throwable e) {
							buffer.putByteOne(-21, -1501482652);
						}
					}
				}

				buffer.readChecksumB(sizeSlot, 1221392345);
				buffer.putByteAt(-893670275 * buffer.position - sizeSlot, (byte) 1);
				entry.unlink();
			}
		}
		catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("c.c(").append(')').toString());
		}
	}

}
