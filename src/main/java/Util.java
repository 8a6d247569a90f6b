/**
 * Static helpers: three identical sleep routines, a noise-and-blur generator over shared int
 * buffers with 128-cell rows, a texture loader that finds its file by name, and a multi-key
 * quicksort for ServerEntry arrays. The constructor always throws, so the class is used only
 * through its static members.
 */
public class Util {

	/**
	 * Error is not a RuntimeException, so the catch never wraps it and every construction fails
	 * with that Error.
	 */
	Util() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "db.<init>(" + ')');
			
		}
	}
	
	public static final int LEVEL = 8;
	public static final int LIMIT = 121;
	
	/**
	 * Returns at once for zero or negative ms. A multiple of 10 is split into ms - 1 and a final
	 * 1, e.g. 20 becomes 19 then 1, while other values sleep in one call. Interrupts are caught
	 * and ignored, so the next sleep still runs.
	 */
	public static final void sleepLong(final long ms) {
		if(ms <= 0L) {
			return;
		}
		if(0L == ms % 10L) {
			try {
				Thread.sleep(ms - 1L);
			} catch(InterruptedException interruptedexception) {
			}
			try {
				Thread.sleep(1L);
			} catch(InterruptedException interruptedexception) {
			}
		} else {
			try {
				Thread.sleep(ms);
			} catch(InterruptedException interruptedexception) {
			}
		}
	}

	/**
	 * Same behaviour as sleepLong.
	 */
	public static final void sleepMs(final long ms) {
		if(ms <= 0L) {
			return;
		}
		if(0L == ms % 10L) {
			try {
				Thread.sleep(ms - 1L);
			} catch(InterruptedException interruptedexception) {
			}
			try {
				Thread.sleep(1L);
			} catch(InterruptedException interruptedexception) {
			}
		} else {
			try {
				Thread.sleep(ms);
			} catch(InterruptedException interruptedexception) {
			}
		}
	}
	
	/**
	 * Builds a smoothed random field in PlayerAppearance.tempIndices, laid out as rows of 128,
	 * then zeroes cells where bg has non-zero pixels; arg is checked against -106186814
	 * throughout.
	 */
	static final void drawNoiseBlur(final Sprite bg, final int arg) {
		try {
			final int w = 128;
			final int h = 256;
			for (int n = 0; n < PlayerAppearance.tempIndices.length; n++) {
				if (arg != -106186814) {
					throw new IllegalStateException();
				}
				PlayerAppearance.tempIndices[n] = 0;
			}
			// Seeds 5000 random cells among the first 128 * 256 indices with values 0 to 255; a
			// cell hit twice keeps the later value.
			for (int n = 0; n < 5000; n++) {
				if (arg != -106186814) {
					throw new IllegalStateException();
				}
				final int idx = ((int) (Math.random() * 128.0 * h));
				PlayerAppearance.tempIndices[idx] = ((int) (Math.random() * 256.0));
			}
			// Each of 20 passes sets every inner cell of tempBuffer to the average of its four
			// neighbours in tempIndices, then swaps the arrays, so after the even count the result
			// is back in the array tempIndices first held. Index x + (y << 7) is row y, column x;
			// e.g. x 5, y 2 gives 261.
			for (int n = 0; n < 20; n++) {
				for (int y = 1; y < h - 1; y++) {
					if (arg != -106186814) {
						throw new IllegalStateException();
					}
					for (int x = 1; x < w - 1; x++) {
						if (arg != -106186814) {
							throw new IllegalStateException();
						}
						final int idx = x + (y << 7);
						ChannelTable.tempBuffer[idx] = ((PlayerAppearance.tempIndices[idx + w] + PlayerAppearance.tempIndices[idx - 1] + PlayerAppearance.tempIndices[idx + 1] + PlayerAppearance.tempIndices[idx - w]) / 4);
					}
				}
				final int[] tmp = PlayerAppearance.tempIndices;
				PlayerAppearance.tempIndices = ChannelTable.tempBuffer;
				ChannelTable.tempBuffer = tmp;
			}
			// Each non-zero bg pixel zeroes the field cell shifted by 16 plus the sprite's offsetX
			// and offsetY; e.g. pixel (0, 0) with zero offsets clears index 16 + (16 << 7) = 2064.
			if (null != bg) {
				if (arg != -106186814) {
					throw new IllegalStateException();
				}
				int idx = 0;
				for (int y = 0; y < bg.height; y++) {
					if (arg != -106186814) {
						throw new IllegalStateException();
					}
					for (int x = 0; x < bg.width; x++) {
						if (arg != -106186814) {
							return;
						}
						if (bg.pixels[idx++] != 0) {
							if (arg != -106186814) {
								throw new IllegalStateException();
							}
							final int x2 = x + 16 + bg.offsetX;
							final int y2 = y + 16 + bg.offsetY;
							final int idx2 = x2 + (y2 << 7);
							PlayerAppearance.tempIndices[idx2] = 0;
						}
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "db.x(" + ')');
			
		}
	}

	/**
	 * Finds the group by archive name and the file by name in index, returns null when
	 * BitBuffer.loadInto reports false, and otherwise builds the result from the bytes data holds
	 * at that group and file via ObjectDefinition3.createTexture.
	 */
	public static ClippedRasterBlitter loadByName(final ArchiveStore index, final ArchiveStore data, final String archive, final String name, final int arg) {
		try {
			final int gid = index.findGroupId(archive, -1908419045);
			final int fid = index.getFileIdByName(gid, name, 1179881311);
			if (!BitBuffer.loadInto(index, gid, fid, (byte) -80)) {
				if (arg >= 707112119) {
					throw new IllegalStateException();
				}
				return null;
			}
			final byte[] bytes = data.getFile(gid, fid, 2017160117);
			return ObjectDefinition3.createTexture(bytes, (byte) 15);
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "db.x(" + ')');
			
		}
	}
	
	/**
	 * Quicksorts list[start..end] in place on four keys taken in turn: keys[k] selects country for
	 * 2, population for 1, isMembersOnly for 3 and id otherwise, and order[k] of 1 sorts that key
	 * ascending, 0 descending. A tie moves on to the next key.
	 */
	static void sortByKeys(ServerEntry[] list, int start, int end, final int[] keys, final int[] order, int shd) {
		try {
			if (start < end) {
				if (shd != -1288671807) {
					throw new IllegalStateException();
				}
				// The middle element is the pivot, swapped to start, and lt and gt sweep inward
				// from just outside the range.
				int lt = start - 1;
				int gt = end + 1;
				int x = (start + end) / 2;
				ServerEntry pivot = list[x];
				list[x] = list[start];
				list[start] = pivot;
				while (lt < gt) {
					if (shd != -1288671807) {
						throw new IllegalStateException();
					}
					boolean less = true;
					// Moves gt left past elements that sort after the pivot, stopping at the first
					// one that sorts before it or ties on all four keys.
					while (true) {
						if (!less) {
							break;
						}
						gt--;
						for (int k = 0; k < 4; k++) {
							if (shd != -1288671807) {
								throw new IllegalStateException();
							}
							int l;
							int r;
							if (keys[k] == 2) {
								l = list[gt].country * -1526390259;
								r = pivot.country * -1526390259;
							} else if (keys[k] == 1) {
								if (shd != -1288671807) {
									throw new IllegalStateException();
								}
								l = -1916652479 * list[gt].population;
								r = pivot.population * -1916652479;
								// An unknown population of -1 counts as 2001 when ascending, so
								// such entries sort last; e.g. populations 10, -1, 5 ascending
								// give 5, 10, -1.
								if (l == -1) {
									if (shd != -1288671807) {
										throw new IllegalStateException();
									}
									if (order[k] == 1) {
										if (shd != -1288671807) {
											throw new IllegalStateException();
										}
										l = 2001;
									}
								}
								if (r == -1) {
									if (shd != -1288671807) {
										throw new IllegalStateException();
									}
									if (order[k] == 1) {
										if (shd != -1288671807) {
											throw new IllegalStateException();
										}
										r = 2001;
									}
								}
							} else if (3 == keys[k]) {
								if (shd != -1288671807) {
									throw new IllegalStateException();
								}
								l = list[gt].isMembersOnly ? 1 : 0;
								r = pivot.isMembersOnly ? 1 : 0;
							} else {
								l = list[gt].id * 588542411;
								r = 588542411 * pivot.id;
							}
							// Equal values fall through to the next key; a tie on the fourth key
							// ends the scan.
							if (l == r) {
								if (shd != -1288671807) {
									return;
								}
								if (3 == k) {
									if (shd != -1288671807) {
										return;
									}
									less = false;
								}
								continue;
							}
							if (order[k] == 1) {
								if (shd != -1288671807) {
									throw new IllegalStateException();
								}
								if (l > r) {
									if (shd != -1288671807) {
										throw new IllegalStateException();
									}
									break;
								}
							}
							if (0 == order[k]) {
								if (shd != -1288671807) {
									return;
								}
								if (l < r) {
									if (shd != -1288671807) {
										throw new IllegalStateException();
									}
									break;
								}
							}
							less = false;
							break;
						}
					}
					boolean greater = true;
					// Mirror scan: lt moves right past elements that sort before the pivot.
					while (true) {
						if (!greater) {
							break;
						}
						lt++;
						for (int k = 0; k < 4; k++) {
							if (shd != -1288671807) {
								throw new IllegalStateException();
							}
							int l;
							int r;
							if (keys[k] == 2) {
								if (shd != -1288671807) {
									throw new IllegalStateException();
								}
								l = list[lt].country * -1526390259;
								r = pivot.country * -1526390259;
							} else if (keys[k] == 1) {
								if (shd != -1288671807) {
									throw new IllegalStateException();
								}
								l = -1916652479 * list[lt].population;
								r = -1916652479 * pivot.population;
								if (-1 == l) {
									if (shd != -1288671807) {
										throw new IllegalStateException();
									}
									if (order[k] == 1) {
										l = 2001;
									}
								}
								if(-1 == r) {
									if(1 == order[k]) {
										if(shd != -1288671807) {
											throw new IllegalStateException();
										}
										r = 2001;
									}
								}
							} else if (3 == keys[k]) {
								if (shd != -1288671807) {
									throw new IllegalStateException();
								}
								l = list[lt].isMembersOnly ? 1 : 0;
								r = pivot.isMembersOnly ? 1 : 0;
							} else {
								l = list[lt].id * 588542411;
								r = pivot.id * 588542411;
							}
							if (l == r) {
								if (k == 3) {
									greater = false;
								}
								continue;
							}
							if(1 == order[k]) {
								if(shd != -1288671807) {
									return;
								}
								if(l < r) {
									if(shd != -1288671807) {
										return;
									}
									break;
								}
							}
							if(0 == order[k]) {
								if(shd != -1288671807) {
									throw new IllegalStateException();
								}
								if(l > r) {
									break;
								}
							}
							greater = false;
							break;
						}
					}
					// Swaps the out-of-place pair; once lt reaches gt, gt marks the split, and the
					// halves [start, gt] and [gt + 1, end] are sorted recursively.
					if (lt < gt) {
						if (shd != -1288671807) {
							return;
						}
						final ServerEntry tmp = list[lt];
						list[lt] = list[gt];
						list[gt] = tmp;
					}
				}
				sortByKeys(list, start, gt, keys, order, -1288671807);
				sortByKeys(list, gt + 1, end, keys, order, -1288671807);
			}
		} catch (RuntimeException runtimeexception) {
			throw HslColour.wrapError(runtimeexception, "db.a(" + ')');
			
		}
	}

	public static final void sleepNow(final long ms) {
		if(ms <= 0L) {
			return;
		}
		if(0L == ms % 10L) {
			try {
				Thread.sleep(ms - 1L);
			} catch(InterruptedException interruptedexception) {
			}
			try {
				Thread.sleep(1L);
			} catch(InterruptedException interruptedexception) {
			}
		} else {
			try {
				Thread.sleep(ms);
			} catch(InterruptedException interruptedexception) {
			}
		}
	}
	
	static final int DEPTH = 6;
	
}
