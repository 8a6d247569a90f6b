/*
 * Drives a block-based mixer that feeds an audio output. Static factories build an output voice: a
 * line-based subclass first, then a WindowBridge, then an inert base instance. They register it in
 * one of two slots of a shared SoundPlayerThread. advance, called under the instance lock, decides
 * how many 256-sample blocks to render and adjusts the buffer size over time. Each rendered block
 * walks AudioStream nodes through eight buckets held in heads and tails until a length limit is
 * reached, then hands the samples to the sink. Hooks such as open, configure, pump and clear are
 * no-ops here, and a few static helpers for projection, a hash and an outgoing message share the
 * file.
 */
import java.awt.Component;

public class SoundStream {

	public static final int ZONE_ID = 58;
	static final int CHANNEL_ID = 104;
	static final int MIXER_ID = 56;
	static final int STATE_ID = 28;
	static final int BLOCK_SIZE = 256;

	/**
	 * Shared player thread for all voices. It is created by the first factory call when
	 * MusicLoader.volume is positive, and dropped by reset or close once both voice slots are
	 * empty.
	 */
	static SoundPlayerThread activeGroup;
	int bufferSize;
	static int pendingCount;
	int limit;
	long lastFlushTime;
	/**
	 * When nonzero, advance renders nothing until the server time passes it, and then
	 * reconfigures. It is set two seconds ahead after any failure or after an idle period.
	 */
	long deadline;
	/**
	 * Set by the mark methods, wake, activate and after a reconfigure. advance's two-second check
	 * clears it instead of shrinking pendingSamples, so any activity postpones the idle back-off
	 * by one period.
	 */
	boolean pending;
	int bufferOffset;
	/**
	 * Largest drop between the stored writePos and the position reported by getWritePos within the
	 * current two-second window; previousGap holds the prior window's value.
	 */
	int gap;
	int previousGap;
	int writePos;
	long nextCheckTime;
	AudioStream sink;
	/**
	 * Block budget. Each rendered block subtracts its length, and the bucket walk runs only when
	 * the budget has reached zero or below, so the walk is not repeated on every block.
	 */
	int budget;
	/**
	 * Eight singly linked buckets indexed by offset >> 5. heads and tails always change together
	 * so appends take constant time, and every bucket walk empties them again.
	 */
	AudioStream[] heads;
	AudioStream[] tails;
	int pendingSamples;
	int[] buffer;

	/**
	 * lastFlushTime starts at the current server time so the catch-up loop in advance has no
	 * backlog at first; limit caps the total length the bucket walk may collect.
	 */
	SoundStream() {
		try {
			this.limit = 189003680;
			this.lastFlushTime = ReleaseChannel.currentServerTime(-1341908342) * -617080554856969705L;
			this.deadline = 0L;
			this.gap = 0;
			this.previousGap = 0;
			this.writePos = 0;
			this.nextCheckTime = 0L;
			this.pending = true;
			this.budget = 0;
			this.heads = new AudioStream[8];
			this.tails = new AudioStream[8];
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.<init>(").append(')').toString());
		}
	}

	/**
	 * Builds and registers the output voice for slot volume, which must be 0 or 1. A rate below
	 * 256 is raised to 256. The rate sets bufferOffset and, rounded down to a multiple of 1024
	 * plus 1024, the capacity: rate 3000 gives 2048 + 1024 = 3072. Past the argument checks, any
	 * Throwable, including the IllegalArgumentException for an occupied slot, moves on to a
	 * WindowBridge. If that also throws, an unregistered base SoundStream is returned, so failures
	 * after the checks do not reach the caller.
	 */
	public static final SoundStream createStream(RequestQueue thread, Component component, int volume, int rate) {
		// TextUtil.count must be nonzero here; advance later divides 256000 by it.
		if(0 == TextUtil.count * -1274692855) {
			throw new IllegalStateException();
		} else if(volume >= 0 && volume < 2) {
			if(rate < 256) {
				rate = 256;
			}

			try {
				SoundStream e = new AudioLineOutput();
				// One int per sample, doubled when ModelCache.debugEnabled is set, matching the
				// doubled clear in flushBlock.
				e.buffer = new int[256 * (ModelCache.debugEnabled ? 2 : 1)];
				e.bufferOffset = rate * 110879345;
				e.open(component);
				e.bufferSize = (1024 + (rate & -1024)) * -1487583293;
				// Capacities above 16384 are replaced with a fixed stored value before configure
				// sees them.
				if(e.bufferSize * 1612341483 > 16384) {
					e.bufferSize = 1374732288;
				}

				e.configure(e.bufferSize * 1612341483);
				// The player thread is started only when activeGroup is still null and
				// MusicLoader.volume is positive; without it the voice is returned unregistered.
				if(-929763261 * MusicLoader.volume > 0 && activeGroup == null) {
					activeGroup = new SoundPlayerThread();
					activeGroup.mixer = thread;
					thread.spawnThread(activeGroup, -929763261 * MusicLoader.volume, (byte)8);
				}

				if(null != activeGroup) {
					// A slot may hold only one voice; this exception is caught below and leads
					// into the fallback path.
					if(activeGroup.voices[volume] != null) {
						throw new IllegalArgumentException();
					}

					activeGroup.voices[volume] = e;
				}

				return e;
			} catch (Throwable ex) {
				try {
					// The fallback path uses a fixed stored bufferSize instead of one derived from
					// rate.
					SoundStream e1 = new WindowBridge(thread, volume);
					e1.buffer = new int[256 * (ModelCache.debugEnabled ? 2 : 1)];
					e1.bufferOffset = rate * 110879345;
					e1.open(component);
					e1.bufferSize = 1374732288;
					e1.configure(1612341483 * e1.bufferSize);
					if(MusicLoader.volume * -929763261 > 0 && activeGroup == null) {
						activeGroup = new SoundPlayerThread();
						activeGroup.mixer = thread;
						thread.spawnThread(activeGroup, MusicLoader.volume * -929763261, (byte)8);
					}

					if(activeGroup != null) {
						if(activeGroup.voices[volume] != null) {
							throw new IllegalArgumentException();
						}

						activeGroup.voices[volume] = e1;
					}

					return e1;
				} catch (Throwable fallbackError) {
					// Last resort: a plain instance whose output hooks do nothing, not registered
					// with activeGroup.
					return new SoundStream();
				}
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * markDirty, markIdle, markReady and markPending only set pending, which delays advance's idle
	 * handling by one check.
	 */
	public final void markDirty(int check) {
		try {
			this.pending = true;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.ac(").append(')').toString());
		}
	}

	public final void markIdle() {
		this.pending = true;
	}

	/**
	 * No-op in this class; wake and activate treat any exception from it as an output failure.
	 */
	void pump() throws Exception {
		try {
			return;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.z(").append(')').toString());
		}
	}

	/**
	 * No-op hook, called by the factories before configure.
	 */
	void open(Component component) throws Exception {
		try {
			return;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.v(").append(')').toString());
		}
	}

	/**
	 * Marks activity and pumps. On failure it clears the output and sets deadline two seconds
	 * ahead, which makes advance skip rendering until then.
	 */
	public final synchronized void wake(int check) {
		try {
			this.pending = true;

			try {
				this.pump();
			} catch (Exception ex) {
				this.clear();
				this.deadline = (ReleaseChannel.currentServerTime(1779565313) + 2000L) * 888946208790261505L;
			}
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.ax(").append(')').toString());
		}
	}

	/**
	 * In this class it returns the capacity, which advance uses as the starting position e for
	 * rendering.
	 */
	int getWritePos() throws Exception {
		try {
			return 1612341483 * this.bufferSize;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.b(").append(')').toString());
		}
	}

	void configure(int size) throws Exception {
		try {
			return;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.c(").append(')').toString());
		}
	}

	/**
	 * Synchronized like advance, so the sink cannot change partway through a rendered block.
	 */
	public final synchronized void setSink(AudioStream sink, byte check) {
		try {
			this.sink = sink;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.q(").append(')').toString());
		}
	}

	/**
	 * Returns at once once close or reset has nulled buffer. It first honours any back-off
	 * deadline, then renders blocks from the reported write position up to target, then runs the
	 * two-second adaptation. Finally, in a separate try, it skips sink data to keep lastFlushTime
	 * near the clock. Callers pass check -1; any other value throws or returns early at the
	 * guarded branches.
	 */
	public final synchronized void advance(byte check) {
		try {
			if(null == this.buffer) {
				return;
			}

			long now = ReleaseChannel.currentServerTime(1723422235);

			try {
				// While a back-off is set, now is compared with the deadline. Once it has passed,
				// the output is reconfigured with the current capacity and pending is set, so the
				// next check does not back off again straight away.
				if(this.deadline * 800256883249409L != 0L) {
					if(check != -1) {
						throw new IllegalStateException();
					}

					if(now < 800256883249409L * this.deadline) {
						if(check != -1) {
							throw new IllegalStateException();
						}

						return;
					}

					this.configure(1612341483 * this.bufferSize);
					this.deadline = 0L;
					this.pending = true;
				}

				// e is the position reported by the output; a drop from the stored writePos to e
				// that is larger than any seen this window is kept in gap.
				int e = this.getWritePos();
				if(639891769 * this.writePos - e > 1274036075 * this.gap) {
					if(check != -1) {
						throw new IllegalStateException();
					}

					this.gap = -1144326845 * (639891769 * this.writePos - e);
				}

				// target is pendingSamples plus bufferOffset. It is capped at 16128, leaving room
				// for one 256-sample block under 16384.
				int target = -639070533 * this.pendingSamples + this.bufferOffset * -1096573295;
				if(target + 256 > 16384) {
					target = 16128;
				}

				// If target plus one block does not fit, capacity grows by a fixed step (capped),
				// the output is cleared and reconfigured, and e restarts at 0. If it still does
				// not fit, target drops to capacity minus 256 and pendingSamples is derived back
				// from it, so later calls ask for the same level.
				if(target + 256 > 1612341483 * this.bufferSize) {
					if(check != -1) {
						return;
					}

					this.bufferSize += 1428098048;
					if(1612341483 * this.bufferSize > 16384) {
						if(check != -1) {
							return;
						}

						this.bufferSize = 1374732288;
					}

					this.clear();
					this.configure(1612341483 * this.bufferSize);
					e = 0;
					this.pending = true;
					if(target + 256 > 1612341483 * this.bufferSize) {
						target = 1612341483 * this.bufferSize - 256;
						this.pendingSamples = -581532045 * (target - -1096573295 * this.bufferOffset);
					}
				}

				// Renders whole 256-sample blocks, so e can overshoot target by up to 255. From e
				// = 1000 and target 1500, blocks start at 1000 and 1256 and e ends at 1512.
				for(; e < target; e += 256) {
					if(check != -1) {
						throw new IllegalStateException();
					}

					this.flushBlock(this.buffer, 256);
					this.onFlush();
				}

				// Runs every two seconds. After a window without activity, zero gaps in this
				// window and the previous one mean the output is idle, so it is cleared and paused
				// for two seconds. Otherwise pendingSamples becomes the smaller gap (600 and 400
				// give 400), and this window's gap becomes previousGap.
				if(now > this.nextCheckTime * 3582451354404636875L) {
					if(check != -1) {
						throw new IllegalStateException();
					}

					if(!this.pending) {
						if(check != -1) {
							throw new IllegalStateException();
						}

						if(this.gap * 1274036075 == 0 && this.previousGap * -1735033525 == 0) {
							if(check != -1) {
								throw new IllegalStateException();
							}

							this.clear();
							this.deadline = 888946208790261505L * (2000L + now);
							return;
						}

						this.pendingSamples = -581532045 * Math.min(-1735033525 * this.previousGap, 1274036075 * this.gap);
						this.previousGap = -1708813727 * this.gap;
					} else {
						this.pending = false;
					}

					this.gap = 0;
					this.nextCheckTime = -6771668582667363101L * (2000L + now);
				}

				// Stores where rendering stopped so the next call can measure the drop against the
				// reported position.
				this.writePos = -1771100919 * e;
			} catch (Exception ex) {
				this.clear();
				this.deadline = (now + 2000L) * 888946208790261505L;
			}

			try {
				// If now is more than 500000 past lastFlushTime, now is pulled back to
				// lastFlushTime. The loop below then runs zero times instead of skipping a huge
				// backlog.
				if(now > this.lastFlushTime * -4267844195212800601L + 500000L) {
					if(check != -1) {
						throw new IllegalStateException();
					}

					now = this.lastFlushTime * -4267844195212800601L;
				}

				// While more than 5000 behind, each step skips 256 samples of sink data and moves
				// lastFlushTime forward by 256000 divided by the count. With a count of 25600 each
				// step is 10, so 6000 behind takes 100 steps.
				for(; now > this.lastFlushTime * -4267844195212800601L + 5000L; this.lastFlushTime += -617080554856969705L * (256000 / (TextUtil.count * -1274692855))) {
					if(check != -1) {
						throw new IllegalStateException();
					}

					this.consume(256, (byte)-39);
				}
			} catch (Exception ex) {
				// On failure, lastFlushTime jumps to now, dropping the backlog.
				this.lastFlushTime = -617080554856969705L * now;
			}
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.as(").append(')').toString());
		}
	}

	/**
	 * Lowers budget by count, never below zero, and skips count samples of the sink; check 0
	 * throws when a sink is set. drain, drainPartial, onDrain and drainFast repeat these steps
	 * without the check.
	 */
	final void consume(int count, byte check) {
		try {
			this.budget -= count * 645616431;
			if(this.budget * -1060580401 < 0) {
				this.budget = 0;
			}

			if(this.sink != null) {
				if(check == 0) {
					throw new IllegalStateException();
				}

				this.sink.skip(count);
			}
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.ah(").append(')').toString());
		}
	}

	final void drain(int count) {
		this.budget -= count * 645616431;
		if(this.budget * -1060580401 < 0) {
			this.budget = 0;
		}

		if(this.sink != null) {
			this.sink.skip(count);
		}
	}

	final void drainPartial(int count) {
		this.budget -= count * -690813984;
		if(this.budget * 1530197989 < 0) {
			this.budget = 0;
		}

		if(this.sink != null) {
			this.sink.skip(count);
		}
	}

	void onDrain(int count) throws Exception {
		this.budget -= count * 645616431;
		if(this.budget * -1060580401 < 0) {
			this.budget = 0;
		}

		if(this.sink != null) {
			this.sink.skip(count);
		}
	}

	final void drainFast(int count) {
		this.budget -= count * 645616431;
		if(this.budget * -692819050 < 0) {
			this.budget = 0;
		}

		if(this.sink != null) {
			this.sink.skip(count);
		}
	}

	/**
	 * Clears the first length samples (twice that with debugEnabled) and charges length to budget.
	 * When the budget is spent and a sink exists, it refills the budget from TextUtil.count
	 * shifted right by four and rebuilds which nodes are direct by a bucket walk starting at the
	 * sink. The block is then written by sink.writeDirect, and lastFlushTime is set to now, which
	 * also resets the catch-up in advance.
	 */
	final void flushBlock(int[] samples, int length) {
		int count = length;
		if(ModelCache.debugEnabled) {
			count <<= 1;
		}

		ArrayUtil.clear(samples, 0, count);
		this.budget -= 645616431 * length;
		if(this.sink != null && this.budget * -1060580401 <= 0) {
			this.budget += 645616431 * (TextUtil.count * -1274692855 >> 4);
			// Clears the sink's flags before queueing it at its own priority, so the walk starts
			// from the sink alone.
			ClientHelper.clearDirtyFlags(this.sink, -1280340296);
			this.insertNode(this.sink, this.sink.getPriority(), (byte)8);
			int mixed = 0;
			// One pending bit per bucket, all eight set; level counts down from 7.
			int pendingMask = 255;
			int level = 7;

			// walk the priority buckets from highest to lowest until the mixing limit is reached
			outer:
			while(pendingMask != 0) {
				// Levels 7 to 0 visit bucket level at depth 0. Negative levels cycle buckets 3, 2,
				// 1, 0 with rising depth: -1 gives slot 3 depth 1, -4 gives slot 0 depth 1, and -5
				// gives slot 3 depth 2.
				int slot;
				int depth;
				if(level < 0) {
					slot = level & 3;
					depth = -(level >> 2);
				} else {
					slot = level;
					depth = 0;
				}

				// bits holds the pending flags of slot and slot + 4 in its 1 and 16 places. With
				// an eight-bit mask, slot moves past 7 only when bits is already zero.
				int bits = pendingMask >>> slot & 0x11111111;

				inner:
				while(true) {
					if(bits == 0) {
						--level;
						continue outer;
					}

					if((bits & 1) != 0) {
						pendingMask &= ~(1 << slot);
						AudioStream previous = null;
						AudioStream node = this.heads[slot];

						while(node != null) {
							BaseNode owner = node.owner;
							// A node whose owner has already collected more than depth stays in
							// place, and its bucket is flagged pending again to be retried at a
							// later, deeper level.
							if(owner != null && owner.value > depth) {
								pendingMask |= 1 << slot;
								previous = node;
								node = node.next;
								continue;
							}

							// Accepted nodes are marked direct, and their length counts toward
							// mixed and toward the owner's total.
							node.direct = true;
							int nodeLength = node.getLength();
							mixed += nodeLength;
							if(null != owner) {
								owner.value += nodeLength;
							}

							// Reaching the limit ends the whole walk, not just this bucket.
							if(mixed >= -323316843 * this.limit) {
								break inner;
							}

							AudioStream child = node.getRight();
							if(null != child) {
								int offset = node.offset;

								// Children are requeued with the parent offset scaled by their
								// priority over 256: parent offset 128 and child priority 200 give
								// 100, which lands in bucket 3.
								for(; child != null; child = node.getPrevious()) {
									this.insertNode(child, offset * child.getPriority() >> 8, (byte)-70);
								}
							}

							// Unlinks the accepted node, moving tails back when it was the last
							// one.
							AudioStream next = node.next;
							node.next = null;
							if(previous == null) {
								this.heads[slot] = next;
							} else {
								previous.next = next;
							}

							if(null == next) {
								this.tails[slot] = previous;
							}

							node = next;
						}
					}

					slot += 4;
					++depth;
					bits >>>= 4;
				}

				// Reached only by break inner, when the limit is hit.
				break;
			}

			// Empties every bucket and cuts every next link, so no node stays chained into the
			// next walk.
			for(int slot = 0; slot < 8; ++slot) {
				AudioStream node = this.heads[slot];
				this.heads[slot] = null;
				this.tails[slot] = null;

				AudioStream next;
				for(; null != node; node = next) {
					next = node.next;
					node.next = null;
				}
			}
		}

		if(-1060580401 * this.budget < 0) {
			this.budget = 0;
		}

		if(null != this.sink) {
			this.sink.writeDirect(samples, 0, length);
		}

		this.lastFlushTime = ReleaseChannel.currentServerTime(-1314919659) * -617080554856969705L;
	}

	/**
	 * Same clear, charge, bucket walk and write as flushBlock, with its own constants for the
	 * budget test, the refill, the starting pendingMask and the limit.
	 */
	final void mixBlock(int[] samples, int length) {
		int count = length;
		if(ModelCache.debugEnabled) {
			count <<= 1;
		}

		ArrayUtil.clear(samples, 0, count);
		this.budget -= 645616431 * length;
		if(this.sink != null && this.budget * 165863054 <= 0) {
			this.budget += -1333423906 * (TextUtil.count * -1538907410 >> 4);
			ClientHelper.clearDirtyFlags(this.sink, -1937095163);
			this.insertNode(this.sink, this.sink.getPriority(), (byte)-79);
			int mixed = 0;
			int pendingMask = -1827405611;
			int level = 7;

			// walk the priority buckets from highest to lowest until the mixing limit is reached
			outer:
			while(pendingMask != 0) {
				int slot;
				int depth;
				if(level < 0) {
					slot = level & 3;
					depth = -(level >> 2);
				} else {
					slot = level;
					depth = 0;
				}

				int bits = pendingMask >>> slot & 0x11111111;

				inner:
				while(true) {
					if(bits == 0) {
						--level;
						continue outer;
					}

					if((bits & 1) != 0) {
						pendingMask &= ~(1 << slot);
						AudioStream previous = null;
						AudioStream node = this.heads[slot];

						while(node != null) {
							BaseNode owner = node.owner;
							if(owner != null && owner.value > depth) {
								pendingMask |= 1 << slot;
								previous = node;
								node = node.next;
								continue;
							}

							node.direct = true;
							int nodeLength = node.getLength();
							mixed += nodeLength;
							if(null != owner) {
								owner.value += nodeLength;
							}

							if(mixed >= 975653812 * this.limit) {
								break inner;
							}

							AudioStream child = node.getRight();
							if(null != child) {
								int offset = node.offset;

								for(; child != null; child = node.getPrevious()) {
									this.insertNode(child, offset * child.getPriority() >> 8, (byte)-90);
								}
							}

							AudioStream next = node.next;
							node.next = null;
							if(previous == null) {
								this.heads[slot] = next;
							} else {
								previous.next = next;
							}

							if(null == next) {
								this.tails[slot] = previous;
							}

							node = next;
						}
					}

					slot += 4;
					++depth;
					bits >>>= 4;
				}

				break;
			}

			for(int slot = 0; slot < 8; ++slot) {
				AudioStream node = this.heads[slot];
				this.heads[slot] = null;
				this.tails[slot] = null;

				AudioStream next;
				for(; null != node; node = next) {
					next = node.next;
					node.next = null;
				}
			}
		}

		if(-1793395039 * this.budget < 0) {
			this.budget = 0;
		}

		if(null != this.sink) {
			this.sink.writeDirect(samples, 0, length);
		}

		this.lastFlushTime = ReleaseChannel.currentServerTime(2026512103) * -617080554856969705L;
	}

	/**
	 * Same steps as flushBlock with different budget constants; the walk's starting mask and limit
	 * match flushBlock.
	 */
	final void renderBlock(int[] samples, int length) {
		int count = length;
		if(ModelCache.debugEnabled) {
			count <<= 1;
		}

		ArrayUtil.clear(samples, 0, count);
		this.budget -= -502442441 * length;
		if(this.sink != null && this.budget * -1060580401 <= 0) {
			this.budget += -1361605724 * (TextUtil.count * -1274692855 >> 4);
			ClientHelper.clearDirtyFlags(this.sink, -1411774772);
			this.insertNode(this.sink, this.sink.getPriority(), (byte)-97);
			int mixed = 0;
			int pendingMask = 255;
			int level = 7;

			// walk the priority buckets from highest to lowest until the mixing limit is reached
			outer:
			while(pendingMask != 0) {
				int slot;
				int depth;
				if(level < 0) {
					slot = level & 3;
					depth = -(level >> 2);
				} else {
					slot = level;
					depth = 0;
				}

				int bits = pendingMask >>> slot & 0x11111111;

				inner:
				while(true) {
					if(bits == 0) {
						--level;
						continue outer;
					}

					if((bits & 1) != 0) {
						pendingMask &= ~(1 << slot);
						AudioStream previous = null;
						AudioStream node = this.heads[slot];

						while(node != null) {
							BaseNode owner = node.owner;
							if(owner != null && owner.value > depth) {
								pendingMask |= 1 << slot;
								previous = node;
								node = node.next;
								continue;
							}

							node.direct = true;
							int nodeLength = node.getLength();
							mixed += nodeLength;
							if(null != owner) {
								owner.value += nodeLength;
							}

							if(mixed >= -323316843 * this.limit) {
								break inner;
							}

							AudioStream child = node.getRight();
							if(null != child) {
								int offset = node.offset;

								for(; child != null; child = node.getPrevious()) {
									this.insertNode(child, offset * child.getPriority() >> 8, (byte)-109);
								}
							}

							AudioStream next = node.next;
							node.next = null;
							if(previous == null) {
								this.heads[slot] = next;
							} else {
								previous.next = next;
							}

							if(null == next) {
								this.tails[slot] = previous;
							}

							node = next;
						}
					}

					slot += 4;
					++depth;
					bits >>>= 4;
				}

				break;
			}

			for(int slot = 0; slot < 8; ++slot) {
				AudioStream node = this.heads[slot];
				this.heads[slot] = null;
				this.tails[slot] = null;

				AudioStream next;
				for(; null != node; node = next) {
					next = node.next;
					node.next = null;
				}
			}
		}

		if(-1060580401 * this.budget < 0) {
			this.budget = 0;
		}

		if(null != this.sink) {
			this.sink.writeDirect(samples, 0, length);
		}

		this.lastFlushTime = ReleaseChannel.currentServerTime(-1327977099) * -617080554856969705L;
	}

	/**
	 * Appends node to bucket offset >> 5 and records offset on it. Offsets 0 to 255 map to buckets
	 * 0 to 7 (offset 200 goes to bucket 6); other offsets index outside the arrays. A check of 15
	 * or above throws when the bucket is empty.
	 */
	final void insertNode(AudioStream node, int offset, byte check) {
		try {
			int slot = offset >> 5;
			AudioStream tail = this.tails[slot];
			if(null == tail) {
				if(check >= 15) {
					throw new IllegalStateException();
				}

				this.heads[slot] = node;
			} else {
				tail.next = node;
			}

			this.tails[slot] = node;
			node.offset = offset;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.ar(").append(')').toString());
		}
	}

	/**
	 * appendNode, queueNode, enqueue and linkNode repeat insertNode without the check or error
	 * wrapping.
	 */
	final void appendNode(AudioStream node, int offset) {
		int slot = offset >> 5;
		AudioStream tail = this.tails[slot];
		if(null == tail) {
			this.heads[slot] = node;
		} else {
			tail.next = node;
		}

		this.tails[slot] = node;
		node.offset = offset;
	}

	final void queueNode(AudioStream node, int offset) {
		int slot = offset >> 5;
		AudioStream tail = this.tails[slot];
		if(null == tail) {
			this.heads[slot] = node;
		} else {
			tail.next = node;
		}

		this.tails[slot] = node;
		node.offset = offset;
	}

	final void enqueue(AudioStream node, int offset) {
		int slot = offset >> 5;
		AudioStream tail = this.tails[slot];
		if(null == tail) {
			this.heads[slot] = node;
		} else {
			tail.next = node;
		}

		this.tails[slot] = node;
		node.offset = offset;
	}

	final void linkNode(AudioStream node, int offset) {
		int slot = offset >> 5;
		AudioStream tail = this.tails[slot];
		if(null == tail) {
			this.heads[slot] = node;
		} else {
			tail.next = node;
		}

		this.tails[slot] = node;
		node.offset = offset;
	}

	/**
	 * Frees this voice's slot. When both slots are then empty, it flags the player thread stopped,
	 * polls every 50 ms until it stops running and drops activeGroup. Clearing and nulling buffer
	 * afterwards turns later advance calls into no-ops.
	 */
	public final synchronized void reset() {
		if(null != activeGroup) {
			boolean allReleased = true;

			for(int index = 0; index < 2; ++index) {
				if(activeGroup.voices[index] == this) {
					activeGroup.voices[index] = null;
				}

				if(activeGroup.voices[index] != null) {
					allReleased = false;
				}
			}

			if(allReleased) {
				activeGroup.stopped = true;

				while(activeGroup.running) {
					Util.sleepLong(50L);
				}

				activeGroup = null;
			}
		}

		this.clear();
		this.buffer = null;
	}

	/**
	 * Same as reset for callers passing check 15. Other values throw if another voice is still
	 * registered, or return before clearing if the thread is still running.
	 */
	public final synchronized void close(byte check) {
		try {
			if(null != activeGroup) {
				boolean allReleased = true;

				for(int index = 0; index < 2; ++index) {
					if(activeGroup.voices[index] == this) {
						activeGroup.voices[index] = null;
					}

					if(activeGroup.voices[index] != null) {
						if(check != 15) {
							throw new IllegalStateException();
						}

						allReleased = false;
					}
				}

				if(allReleased) {
					activeGroup.stopped = true;

					while(activeGroup.running) {
						if(check != 15) {
							return;
						}

						Util.sleepLong(50L);
					}

					activeGroup = null;
				}
			}

			this.clear();
			this.buffer = null;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.ao(").append(')').toString());
		}
	}

	/**
	 * Called after each block that advance renders; no-op here.
	 */
	void onFlush() throws Exception {
		try {
			return;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.i(").append(')').toString());
		}
	}

	/**
	 * These hooks have empty bodies in this class and do nothing when called on it.
	 */
	void onTick(int value) throws Exception {
	}

	void skip(int value) throws Exception {
	}

	void onSeek(int value) throws Exception {
	}

	void onPause(int value) throws Exception {
	}

	void onSkip(int value) throws Exception {
	}

	void onResize(int value) throws Exception {
	}

	void onVolume(int value) throws Exception {
	}

	/**
	 * No-op here; advance, wake, activate, reset and close call it before a back-off or teardown.
	 */
	void clear() {
		try {
			return;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.m(").append(')').toString());
		}
	}

	void onMount(Component component) throws Exception {
	}

	void onDetach(Component component) throws Exception {
	}

	void onAttach(Component component) throws Exception {
	}

	void onAttachTo(Component component) throws Exception {
	}

	void onStart() throws Exception {
	}

	void onRewind() throws Exception {
	}

	void onUnmute() throws Exception {
	}

	void onEnd() {
	}

	void onStop() {
	}

	void onPrepare() throws Exception {
	}

	void onMute() throws Exception {
	}

	/**
	 * Returns the capacity, like getWritePos and getCapacity.
	 */
	int getLength() throws Exception {
		return 1612341483 * this.bufferSize;
	}

	/**
	 * Undoes a walk's marks: clears direct, zeroes the owner's collected total and clears the
	 * flags of each child. getRight starts the child walk and getPrevious steps it until null.
	 */
	static final void resetNode(AudioStream stream) {
		stream.direct = false;
		if(null != stream.owner) {
			stream.owner.value = 0;
		}

		AudioStream child = stream.getRight();

		while(null != child) {
			ClientHelper.clearDirtyFlags(child, -1853176841);
			child = stream.getPrevious();
		}

	}

	/**
	 * Projects a world point into client.screenX and client.screenY. Points outside 128 to 13056
	 * on either axis, or with depth below 50 after rotation, get a fixed off-screen pair. The
	 * vertical term is SceneUtils.interpolateLight at the point minus height. The camera-relative
	 * offset is rotated by yaw and then pitch using the sine and cosine tables with >> 16 scaling,
	 * then divided by depth with a scale of 512 around 256, 167. Callers must pass a flag below
	 * -1757094373; others throw.
	 */
	static final void worldToScreen(int worldX, int worldY, int height, int flag) {
		try {
			if(worldX >= 128 && worldY >= 128) {
				if(flag >= -1757094373) {
					throw new IllegalStateException();
				}

				if(worldX <= 13056) {
					if(flag >= -1757094373) {
						throw new IllegalStateException();
					}

					if(worldY <= 13056) {
						int right = SceneUtils.interpolateLight(worldX, worldY, ClientHelper.hoverTimer * -991355777, -228130612) - height;
						worldX -= 366731217 * Camera.cameraX;
						right -= -1249196841 * FrameCursor.cameraY;
						worldY -= 457464215 * TextCodec.counter;
						int pitchSin = ColorScaler.sineTable[-1397185493 * CharTables.cameraPitch];
						int pitchCos = ColorScaler.cosineTable[-1397185493 * CharTables.cameraPitch];
						int yawSin = ColorScaler.sineTable[2136828965 * CacheIndex.cameraYaw];
						int yawCos = ColorScaler.cosineTable[2136828965 * CacheIndex.cameraYaw];
						int rotatedX = yawSin * worldY + yawCos * worldX >> 16;
						int rotatedY = yawCos * worldY - yawSin * worldX >> 16;
						int projectedY = right * pitchCos - rotatedY * pitchSin >> 16;
						int depth = right * pitchSin + pitchCos * rotatedY >> 16;
						if(depth >= 50) {
							if(flag >= -1757094373) {
								throw new IllegalStateException();
							}

							// For example, rotatedX 100 at depth 512 gives 100 + 256 = 356, and
							// projectedY 0 gives 167.
							client.screenX = 161542407 * ((rotatedX << 9) / depth + 256);
							client.screenY = 1548479985 * (167 + (projectedY << 9) / depth);
						} else {
							client.screenX = -161542407;
							client.screenY = -1548479985;
						}

						return;
					}
				}
			}

			client.screenX = -161542407;
			client.screenY = -1548479985;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.ag(").append(')').toString());
		}
	}

	/**
	 * Mixes n = 57 * seed + x with a shift-xor and a cubic polynomial, masks off the sign, then
	 * keeps bits 19 to 26, so results lie in 0 to 255. hash(0, 0) gives 1376312589 >> 19 = 2625,
	 * and 2625 & 0xff = 65.
	 */
	static final int hash(int x, int seed, int check) {
		try {
			int n = 57 * seed + x;
			int b = n << 13 ^ n;
			return (b * (b * b * 15731 + 789221) + 1376312589 & 0x7fffffff) >> 19 & 0xff;
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.g(").append(')').toString());
		}
	}

	/**
	 * Same registration flow as createStream for channel 0 or 1. A buf below 256 is replaced by a
	 * fixed value, and the capacity and its cap are computed with constants of their own.
	 */
	public static final SoundStream createStreamAlt(RequestQueue client, Component comp, int channel, int buf) {
		if(TextUtil.count * -1274692855 == 0) {
			throw new IllegalStateException();
		} else if(channel < 0 || channel >= 2) {
			throw new IllegalArgumentException();
		} else {
			if(buf < 256) {
				buf = 1389929943;
			}

			try {
				SoundStream stream = new AudioLineOutput();
				stream.buffer = new int[(ModelCache.debugEnabled?2:1) * BLOCK_SIZE];
				stream.bufferOffset = buf * 110879345;
				stream.open(comp);
				stream.bufferSize = -1487583293 * ((buf & -1024) + 1024);
				if(stream.bufferSize * -1602568608 > 1045645245) {
					stream.bufferSize = 1956180812;
				}

				stream.configure(stream.bufferSize * 1603604541);
				if(552211965 * MusicLoader.volume > 0 && activeGroup == null) {
					activeGroup = new SoundPlayerThread();
					activeGroup.mixer = client;
					client.spawnThread(activeGroup, 624753626 * MusicLoader.volume, (byte)8);
				}

				if(null != activeGroup) {
					if(activeGroup.voices[channel] != null) {
						throw new IllegalArgumentException();
					}

					activeGroup.voices[channel] = stream;
				}

				return stream;
			} catch (Throwable ex) {
				try {
					SoundStream fallback = new WindowBridge(client, channel);
					fallback.buffer = new int[(ModelCache.debugEnabled?2:1) * BLOCK_SIZE];
					fallback.bufferOffset = buf * 767251021;
					fallback.open(comp);
					fallback.bufferSize = 1374732288;
					fallback.configure(fallback.bufferSize * 1612341483);
					if(-1879838990 * MusicLoader.volume > 0 && activeGroup == null) {
						activeGroup = new SoundPlayerThread();
						activeGroup.mixer = client;
						client.spawnThread(activeGroup, MusicLoader.volume * -929763261, (byte)8);
					}

					if(null != activeGroup) {
						if(activeGroup.voices[channel] != null) {
							throw new IllegalArgumentException();
						}

						activeGroup.voices[channel] = fallback;
					}

					return fallback;
				} catch (Throwable fallbackError) {
					return new SoundStream();
				}
			}
		}
	}

	public final void markReady() {
		this.pending = true;
	}

	int getCapacity() throws Exception {
		return 1612341483 * this.bufferSize;
	}

	/**
	 * setSinkB, setSinkC, setSinkD and setSinkE replace the sink under the lock, like setSink.
	 */
	public final synchronized void setSinkB(AudioStream sink) {
		this.sink = sink;
	}

	public final synchronized void setSinkC(AudioStream sink) {
		this.sink = sink;
	}

	public final synchronized void setSinkD(AudioStream sink) {
		this.sink = sink;
	}

	public final void markPending() {
		this.pending = true;
	}

	/**
	 * Same steps as wake: marks activity, pumps, and on failure clears and starts the two-second
	 * back-off.
	 */
	public final synchronized void activate() {
		this.pending = true;
		try {
			this.pump();
		} catch (Exception ex) {
			this.clear();
			this.deadline = (ReleaseChannel.currentServerTime(-2011030981) + 2000L) * 888946208790261505L;
		}
	}

	public final synchronized void setSinkE(AudioStream sink) {
		this.sink = sink;
	}

	/**
	 * Same flow again. The buffer length, bufferOffset, capacity, cap and fallback size use
	 * constants that differ from createStream's, and TextUtil.count is tested through a different
	 * factor.
	 */
	public static final SoundStream createStreamWide(RequestQueue client, Component comp, int channel, int buf) {
		if(TextUtil.count * 1453309619 == 0) {
			throw new IllegalStateException();
		} else if(channel < 0 || channel >= 2) {
			throw new IllegalArgumentException();
		} else {
			if(buf < 256) {
				buf = -1261533459;
			}

			try {
				SoundStream stream = new AudioLineOutput();
				stream.buffer = new int[-1017420480 * (ModelCache.debugEnabled?2:1)];
				stream.bufferOffset = buf * -247286314;
				stream.open(comp);
				stream.bufferSize = -1487583293 * ((buf & 0x76bb5b12) + -1266145391);
				if(stream.bufferSize * 1612341483 > 1862525419) {
					stream.bufferSize = 1374732288;
				}

				stream.configure(stream.bufferSize * -1878377418);
				if(-929763261 * MusicLoader.volume > 0 && activeGroup == null) {
					activeGroup = new SoundPlayerThread();
					activeGroup.mixer = client;
					client.spawnThread(activeGroup, -929763261 * MusicLoader.volume, (byte)8);
				}

				if(null != activeGroup) {
					if(activeGroup.voices[channel] != null) {
						throw new IllegalArgumentException();
					}

					activeGroup.voices[channel] = stream;
				}

				return stream;
			} catch (Throwable ex) {
				try {
					SoundStream fallback = new WindowBridge(client, channel);
					fallback.buffer = new int[(ModelCache.debugEnabled?2:1) * BLOCK_SIZE];
					fallback.bufferOffset = buf * -391147764;
					fallback.open(comp);
					fallback.bufferSize = -404020024;
					fallback.configure(100426098 * fallback.bufferSize);
					if(MusicLoader.volume * 383663305 > 0 && activeGroup == null) {
						activeGroup = new SoundPlayerThread();
						activeGroup.mixer = client;
						client.spawnThread(activeGroup, MusicLoader.volume * -929763261, (byte)8);
					}

					if(null != activeGroup) {
						if(activeGroup.voices[channel] != null) {
							throw new IllegalArgumentException();
						}

						activeGroup.voices[channel] = fallback;
					}

					return fallback;
				} catch (Throwable fallbackError) {
					return new SoundStream();
				}
			}
		}
	}

	/**
	 * Same flow. A buf below 1572428536 is replaced by a fixed value, and the capacity masks buf
	 * with 0x2a7ce4f9 before adding 1024.
	 */
	public static final SoundStream createStreamLegacy(RequestQueue client, Component component, int channel, int buf) {
		if(TextUtil.count * -1274692855 == 0) {
			throw new IllegalStateException();
		} else if(channel < 0 || channel >= 2) {
			throw new IllegalArgumentException();
		} else {
			if(buf < 1572428536) {
				buf = -1678347258;
			}

			try {
				SoundStream stream = new AudioLineOutput();
				stream.buffer = new int[BLOCK_SIZE * (ModelCache.debugEnabled?2:1)];
				stream.bufferOffset = buf * 110879345;
				stream.open(component);
				stream.bufferSize = -1487583293 * (1024 + (buf & 0x2a7ce4f9));
				if(stream.bufferSize * 1612341483 > 16384) {
					stream.bufferSize = 1374732288;
				}

				stream.configure(stream.bufferSize * 1612341483);
				if(-929763261 * MusicLoader.volume > 0 && activeGroup == null) {
					activeGroup = new SoundPlayerThread();
					activeGroup.mixer = client;
					client.spawnThread(activeGroup, -929763261 * MusicLoader.volume, (byte)8);
				}

				if(null != activeGroup) {
					if(activeGroup.voices[channel] != null) {
						throw new IllegalArgumentException();
					}

					activeGroup.voices[channel] = stream;
				}

				return stream;
			} catch (Throwable ex) {
				try {
					SoundStream fallback = new WindowBridge(client, channel);
					fallback.buffer = new int[(ModelCache.debugEnabled?2:1) * BLOCK_SIZE];
					fallback.bufferOffset = buf * 110879345;
					fallback.open(component);
					fallback.bufferSize = 1374732288;
					fallback.configure(fallback.bufferSize * 1612341483);
					if(MusicLoader.volume * 904166400 > 0 && activeGroup == null) {
						activeGroup = new SoundPlayerThread();
						activeGroup.mixer = client;
						client.spawnThread(activeGroup, MusicLoader.volume * -929763261, (byte)8);
					}

					if(null != activeGroup) {
						if(activeGroup.voices[channel] != null) {
							throw new IllegalArgumentException();
						}

						activeGroup.voices[channel] = fallback;
					}

					return fallback;
				} catch (Throwable fallbackError) {
					return new SoundStream();
				}
			}
		}
	}

	/**
	 * Writes an outgoing message with opcode 168: a size byte equal to the text's byte length plus
	 * one, the type byte, then the text via putCString. A 5-byte text gives size 6.
	 */
	static final void sendMessage(String text, int type, int mod) {
		try {
			client.packetOut.writeOpcode(168, -1710317388);
			client.packetOut.putByte(CharTables.byteLength(text, -1185679938) + 1);
			client.packetOut.putByte(type);
			client.packetOut.putCString(text, 1214705948);
		} catch (RuntimeException error) {
			throw HslColour.wrapError(error, new StringBuilder().append("at.di(").append(')').toString());
		}
	}

}
