/**
 * Records mouse positions and holds a set of static helpers. run and the capture loops poll
 * InputHandler every 50 ms and append the x and y values to two 500-slot arrays under lock, until
 * running is cleared. The static helpers walk tiles from the camera to the local player to choose
 * a height value, draw a rotated minimap marker, pop entries from a 128-slot queue, look up models
 * and option strings, and map characters to title case. Many helpers take a guard argument and
 * throw IllegalStateException when it fails their check. Most methods rethrow RuntimeException
 * through HslColour.wrapError with a short tag.
 */
public class SampleRecorder implements Runnable
{

	protected static int offsetY = 0;

	@Override
	public void run()
	{
		try
		{
			while (running)
			{
				// The lock is held only while writing one sample, so a reader that synchronizes on
				// the same lock sees matching x and y entries and count.
				synchronized (this.lock)
				{
					// Once 500 samples are stored, new positions are dropped, but the loop keeps
					// sleeping and polling until running is false.
					if (this.bufferCount * -1263217911 < 500)
					{
						this.xBuffer[this.bufferCount * -1263217911] = InputHandler.mouseX * 678901617;
						this.yBuffer[this.bufferCount * -1263217911] = 1103113847 * InputHandler.mouseY;
						this.bufferCount += 404138809;
					}
				}

				// The 50 ms sleep sets the sampling rate to about 20 positions per second. A full
				// buffer therefore holds roughly 25 seconds of movement.
				Util.sleepLong(50L);
			}
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, "p.run(" + ')');
		}
	}

	public void captureLoop()
	{
		while (running)
		{
			synchronized (this.lock)
			{
				if (this.bufferCount * -1263217911 < 500)
				{
					this.xBuffer[this.bufferCount * -1263217911] = InputHandler.mouseX * 678901617;
					this.yBuffer[this.bufferCount * -1263217911] = 1103113847 * InputHandler.mouseY;
					this.bufferCount += 404138809;
				}
			}

			Util.sleepLong(50L);
		}
	}

	public void captureLoopAlt()
	{
		while (running)
		{
			synchronized (this.lock)
			{
				if (563714019 * this.bufferCount < 500)
				{
					this.xBuffer[this.bufferCount * -1263217911] = InputHandler.mouseX * 678901617;
					this.yBuffer[this.bufferCount * -1263217911] = 1103113847 * InputHandler.mouseY;
					this.bufferCount -= 74800825;
				}
			}

			Util.sleepLong(50L);
		}
	}

	public void captureLoopBeta()
	{
		while (running)
		{
			synchronized (this.lock)
			{
				if (this.bufferCount * -1263217911 < 500)
				{
					this.xBuffer[this.bufferCount * -1263217911] = InputHandler.mouseX * 678901617;
					this.yBuffer[this.bufferCount * -1263217911] = 1103113847 * InputHandler.mouseY;
					this.bufferCount += 404138809;
				}
			}

			Util.sleepLong(50L);
		}
	}

	public void captureLoopGamma()
	{
		while (running)
		{
			synchronized (this.lock)
			{
				if (this.bufferCount * -1263217911 < 500)
				{
					this.xBuffer[this.bufferCount * -1263217911] = InputHandler.mouseX * 678901617;
					this.yBuffer[this.bufferCount * -1263217911] = 1103113847 * InputHandler.mouseY;
					this.bufferCount += 404138809;
				}
			}

			Util.sleepLong(50L);
		}
	}

	// Walks the tiles between the camera and the local player; if any of them
	// carries flag 4, the current plane is returned instead of 3.
	static final int traceLineOfSight(byte guard)
	{
		// A right shift by 7 turns a fine coordinate into a tile index: each tile spans 128 units,
		// so 1000 maps to tile 7.
		final int CALC_RADIUS = 7;

		int height;
		try
		{
			// In low detail the walk is skipped and the current plane value is returned directly.
			if (FileCache.storage.lowDetail)
			{
				if (guard <= 8)
				{
					throw new IllegalStateException();
				}

				return ClientHelper.hoverTimer * -991355777;
			}
			else
			{
				height = 3;
				// The walk runs only when the camera pitch value is below 310. Otherwise only the
				// player's own tile is checked, further down.
				if (CharTables.cameraPitch * -1397185493 < 310)
				{
					// Every guard check in this method throws when guard is 8 or less, so callers
					// must pass a larger value.
					if (guard <= 8)
					{
						throw new IllegalStateException();
					}

					int tileX = Camera.cameraX * 366731217 >> CALC_RADIUS;
					int tileY = TextCodec.counter * 457464215 >> CALC_RADIUS;
					int targetX = 807193677 * CameraState.localPlayer.fineX >> CALC_RADIUS;
					int targetY = CameraState.localPlayer.fineY * -250654589 >> CALC_RADIUS;
					if ((MapLoader.tileFlags[-991355777 * ClientHelper.hoverTimer][tileX][tileY] & 4) != 0)
					{
						if (guard <= 8)
						{
							throw new IllegalStateException();
						}

						height = -991355777 * ClientHelper.hoverTimer;
					}

					int distX;
					if (targetX > tileX)
					{
						if (guard <= 8)
						{
							throw new IllegalStateException();
						}

						distX = targetX - tileX;
					}
					else
					{
						distX = tileX - targetX;
					}

					int distY;
					if (targetY > tileY)
					{
						if (guard <= 8)
						{
							throw new IllegalStateException();
						}

						distY = targetY - tileY;
					}
					else
					{
						distY = tileY - targetY;
					}

					int accumulator;
					if (distX > distY)
					{
						if (guard <= 8)
						{
							throw new IllegalStateException();
						}

						// The walk steps one tile along X each pass and tracks Y as a 16.16
						// fraction. The accumulator starts at 32768, which is one half. With distX
						// 4 and distY 2 the slope is 32768, so the accumulator reaches 65536 on
						// passes 1 and 3, and Y moves twice over the four X steps.
						distY = (distY << 16) / distX;
						accumulator = 32768;

						while (targetX != tileX)
						{
							if (guard <= 8)
							{
								throw new IllegalStateException();
							}

							if (tileX < targetX)
							{
								if (guard <= 8)
								{
									throw new IllegalStateException();
								}

								++tileX;
							}
							else if (tileX > targetX)
							{
								if (guard <= 8)
								{
									throw new IllegalStateException();
								}

								--tileX;
							}

							if ((MapLoader.tileFlags[ClientHelper.hoverTimer * -991355777][tileX][tileY] & 4) != 0)
							{
								if (guard <= 8)
								{
									throw new IllegalStateException();
								}

								height = -991355777 * ClientHelper.hoverTimer;
							}

							// Each time the accumulator crosses 65536 it moves one tile along the
							// minor axis, and the new tile is checked as well.
							accumulator += distY;
							if (accumulator >= 65536)
							{
								if (guard <= 8)
								{
									throw new IllegalStateException();
								}

								accumulator -= 65536;
								if (tileY < targetY)
								{
									if (guard <= 8)
									{
										throw new IllegalStateException();
									}

									++tileY;
								}
								else if (tileY > targetY)
								{
									if (guard <= 8)
									{
										throw new IllegalStateException();
									}

									--tileY;
								}

								if ((MapLoader.tileFlags[-991355777 * ClientHelper.hoverTimer][tileX][tileY] & 4) != 0)
								{
									if (guard <= 8)
									{
										throw new IllegalStateException();
									}

									height = ClientHelper.hoverTimer * -991355777;
								}
							}
						}
					}
					else if (distY != 0)
					{
						distX = (distX << 16) / distY;
						accumulator = 32768;

						while (targetY != tileY)
						{
							if (tileY < targetY)
							{
								++tileY;
							}
							else if (tileY > targetY)
							{
								if (guard <= 8)
								{
									throw new IllegalStateException();
								}

								--tileY;
							}

							if (0 != (MapLoader.tileFlags[ClientHelper.hoverTimer * -991355777][tileX][tileY] & 4))
							{
								if (guard <= 8)
								{
									throw new IllegalStateException();
								}

								height = ClientHelper.hoverTimer * -991355777;
							}

							accumulator += distX;
							if (accumulator >= 65536)
							{
								if (guard <= 8)
								{
									throw new IllegalStateException();
								}

								accumulator -= 65536;
								if (tileX < targetX)
								{
									if (guard <= 8)
									{
										throw new IllegalStateException();
									}

									++tileX;
								}
								else if (tileX > targetX)
								{
									if (guard <= 8)
									{
										throw new IllegalStateException();
									}

									--tileX;
								}

								if ((MapLoader.tileFlags[ClientHelper.hoverTimer * -991355777][tileX][tileY] & 4) != 0)
								{
									if (guard <= 8)
									{
										throw new IllegalStateException();
									}

									height = -991355777 * ClientHelper.hoverTimer;
								}
							}
						}
					}
				}

				// The player's own tile is checked last, whatever the pitch, so a flagged tile
				// under the player always picks the plane value.
				if (0 != (MapLoader.tileFlags[-991355777 * ClientHelper.hoverTimer][807193677 * CameraState.localPlayer.fineX >> CALC_RADIUS][CameraState.localPlayer.fineY * -250654589 >> CALC_RADIUS] & 4))
				{
					if (guard <= 8)
					{
						throw new IllegalStateException();
					}

					height = ClientHelper.hoverTimer * -991355777;
				}

				return height;
			}
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, "p.av(" + ')');
		}
	}

	static final void drawMinimapMarker(int centerX, int centerY, int relX, int relY, Sprite2 marker, int guard)
	{
		try
		{
			// A null sprite draws nothing.
			if (marker == null)
			{
				if (guard <= -1951467419)
				{
					throw new IllegalStateException();
				}

				return;
			}
			else
			{
				// Masking with 2047 keeps the summed angle inside the 2048-entry sine and cosine
				// tables.
				int angle = 2073315689 * client.cameraYaw + -824266691 * client.minimapRotation & 2047;
				int sq = relX * relX + relY * relY;
				// A squared distance above 6400 means the marker is more than 80 units from the
				// centre, so it is not drawn.
				if (sq > 6400)
				{
					if (guard <= -1951467419)
					{
						throw new IllegalStateException();
					}

					return;
				}
				else
				{
					int sinVal = ColorScaler.sineTable[angle];
					int cosVal = ColorScaler.cosineTable[angle];
					// Zoom shrinks both factors by 256 / (zoom + 256): a zoom value of 0 leaves
					// them unchanged, and 256 halves them, pulling markers toward the centre.
					sinVal = sinVal * 256 / (client.minimapZoom * 687975193 + 256);
					cosVal = cosVal * 256 / (687975193 * client.minimapZoom + 256);
					// This rotates (relX, relY) by the angle, and the shift by 16 brings the
					// fixed-point products back to pixel units. Positive rotY moves the marker up
					// the screen, because it is subtracted from the Y position below.
					int rotX = relX * cosVal + sinVal * relY >> 16;
					int rotY = relY * cosVal - sinVal * relX >> 16;
					// Markers beyond 50 units are drawn with clipping against
					// PacketBuffer.sharedBuffer. Nearer ones use the plain draw. Both are centred
					// by subtracting half the sprite size.
					if (sq > 2500)
					{
						if (guard <= -1951467419)
						{
							throw new IllegalStateException();
						}

						marker.drawClipped(PacketBuffer.sharedBuffer, 4 + (rotX + (94 + centerX) - marker.width / 2), centerY + 83 - rotY - marker.height / 2 - 4);
					}
					else
					{
						marker.draw(4 + (94 + centerX + rotX - marker.width / 2), 83 + centerY - rotY - marker.height / 2 - 4);
					}

				}
			}
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, "p.da(" + ')');
		}
	}

	public static void flushState(int dummy)
	{
		try
		{
			// Empties the shared colour cache, so later lookups start from nothing.
			HslColour.cache.clear();
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, "p.m(" + ')');
		}
	}

	/**
	 * Sampled X values in capture order; only the first count entries are filled.
	 */
	int[] xBuffer;
	int[] yBuffer;
	// Sample count, stored scaled; the real value is bufferCount * -1263217911.
	int bufferCount;
	boolean running;
	/**
	 * Guards both buffers and the count; any reader must synchronize on it too.
	 */
	Object lock;

	public static final boolean advanceQueue(int guard)
	{
		try
		{
			boolean advanced;
			synchronized (QueueHolder.lock)
			{
				// Equal read and write positions mean the queue is empty, so nothing changes and
				// false is returned.
				if (174576303 * QueueHolder.writeIndex == QueueHolder.readIndex * 976334879)
				{
					if (guard <= 521683603)
					{
						throw new IllegalStateException();
					}

					return false;
				}
				else
				{
					// The code and the value at the read slot are copied out before the read
					// position moves on.
					ObjectDefinition3.counter = 590910587 * QueueHolder.codes[QueueHolder.readIndex * 976334879];
					CharFilter.lastChar = QueueHolder.values[976334879 * QueueHolder.readIndex];
					// The queue is a ring of 128 entries.
					QueueHolder.readIndex = (1 + QueueHolder.readIndex * 976334879 & 127) * 168938463;
					advanced = true;
				}
			}

			return advanced;
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, "p.b(" + ')');
		}
	}

	public static Sprite findModelByName(ArchiveStore archive, String groupName, String fileName, int dummy)
	{
		try
		{
			// The group name is resolved first, because the file name is looked up only within
			// that group.
			int groupId = archive.findGroupId(groupName, -2017791356);
			int fileId = archive.getFileIdByName(groupId, fileName, 219522692);
			return ModelDecoder.loadModelFrame(archive, groupId, fileId);
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, "p.m(" + ')');
		}
	}

	/**
	 * Indexed as [plane][tileX][tileY]. Bit 4 in an entry marks the tiles that the line-of-sight
	 * walk reacts to.
	 */
	static byte[][][] tileFlags;

	static String getStringParam(ObjectDefinition6 config, int index, int guard)
	{
		try
		{
			// When the option is not enabled and the config has no paramsJ, null is returned
			// without looking at options.
			if (!ActionMask.isOptionEnabled(SceneObjectTables.resolveCountValue(config, -803621957), index, (byte) -64) && null == config.paramsJ)
			{
				if (guard != -738106607)
				{
					throw new IllegalStateException();
				}

				return null;
			}

			if (config.options != null)
			{
				if (guard != -738106607)
				{
					throw new IllegalStateException();
				}

				if (config.options.length > index)
				{
					if (guard != -738106607)
					{
						throw new IllegalStateException();
					}

					if (null != config.options[index])
					{
						if (guard != -738106607)
						{
							throw new IllegalStateException();
						}

						// A blank entry such as "  " counts as absent and gives null, the same as
						// a missing or out-of-range index.
						if (config.options[index].trim().length() != 0)
						{
							return config.options[index];
						}

						if (guard != -738106607)
						{
							throw new IllegalStateException();
						}
					}
				}
			}

			return null;
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, "p.du(" + ')');
		}
	}

	static final int PAINT_TICKS = 1170;

	static char toTitleCase(char ch, byte guard)
	{
		try
		{
			// The characters µ and ƒ are returned unchanged, and every other character goes
			// through Character.toTitleCase, so 'a' becomes 'A'. The guard must be 1 except when
			// ch is µ, where no check runs.
			if (ch != '\u00b5')
			{
				if (guard != 1)
				{
					throw new IllegalStateException();
				}

				if (ch != '\u0192')
				{
					return Character.toTitleCase(ch);
				}

				if (guard != 1)
				{
					throw new IllegalStateException();
				}
			}

			return ch;
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, "p.b(" + ')');
		}
	}

	SampleRecorder()
	{
		try
		{
			running = true;
			lock = new Object();
			bufferCount = 0;
			// Both buffers have 500 slots, matching the limit tested in the capture loops.
			xBuffer = new int[500];
			yBuffer = new int[500];
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, "p.<init>(" + ')');
		}
	}

	static int deltaY;
	static final int BORDER_WIDTH = 3;
	static final int TILE_SIZE = 22;
	public static final int FRAME_RATE = 201;
	static final int MAX_RETRIES = 12;

    /**
     * Four planes of 105 by 105 entries, allocated when the class is loaded.
     */
    static byte[][][] shadowLevels = new byte[4][105][105];
}
