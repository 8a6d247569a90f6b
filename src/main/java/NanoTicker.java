/**
 * Paces a loop against System.nanoTime by keeping a next-tick deadline in lastTime. The deadline
 * is stored multiplied by one constant and read back by multiplying with another. The constructor,
 * refresh and flush set the deadline to now. measure, measureExtent, readIndex, clampValue and
 * computeOffset share one body: sleep until the deadline, but never for less than minimumSleep
 * milliseconds, then report how many ticks are due and push the deadline forward by that many tick
 * lengths. Only computeOffset adds check guards.
 */
public class NanoTicker extends SceneRenderer {

	long lastTime;

	NanoTicker() {
		try {
			this.lastTime = System.nanoTime() * -4964097083844684203L;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cg.<init>(" + ')');
		}
	}

	@Override
	public void refresh(int check) {
		try {
			this.lastTime = System.nanoTime() * -4964097083844684203L;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cg.v(" + ')');
		}
	}

	@Override
	int measure(int tickLength, int minimumSleep) {
		// minimumSleep is in milliseconds and becomes nanoseconds to compare with the gap to the
		// deadline. Example: minimumSleep 1 with a deadline 5,300,000 ns away sleeps 5 ms. A
		// deadline 2 ms in the past gives a negative gap, which is raised to 1,000,000 ns, so
		// Util.sleepLong is still asked for 1 ms.
		long minimumNanos = (long)minimumSleep * 1000000L;
		long remaining = this.lastTime * 9115229406110791421L - System.nanoTime();
		if (remaining < minimumNanos) {
			remaining = minimumNanos;
		}

		Util.sleepLong(remaining / 1000000L);

		long now = System.nanoTime();
		int ticks = 0;
		// Advance at least one and at most ten ticks while behind the clock
		while (ticks < 10 && (ticks < 1 || this.lastTime * 9115229406110791421L < now)) {
			++ticks;
			this.lastTime += (long)tickLength * -4466633149024927936L;
		}

		// If ten ticks were not enough to catch up, the deadline jumps to now. This drops the
		// backlog, so the next call does not return a burst of late ticks.
		if (9115229406110791421L * this.lastTime < now) {
			this.lastTime = -4964097083844684203L * now;
		}

		return ticks;
	}

	@Override
	int measureExtent(int tickLength, int minimumSleep) {
		long minimumNanos = (long)minimumSleep * 1000000L;
		long remaining = this.lastTime * 9115229406110791421L - System.nanoTime();
		if (remaining < minimumNanos) {
			remaining = minimumNanos;
		}

		Util.sleepLong(remaining / 1000000L);

		long now = System.nanoTime();
		int ticks = 0;
		while (ticks < 10 && (ticks < 1 || this.lastTime * 9115229406110791421L < now)) {
			++ticks;
			this.lastTime += (long)tickLength * -4466633149024927936L;
		}

		if (9115229406110791421L * this.lastTime < now) {
			this.lastTime = -4964097083844684203L * now;
		}

		return ticks;
	}

	@Override
	int computeOffset(int tickLength, int minimumSleep, int check) {
		try {
			long minimumNanos = (long)minimumSleep * 1000000L;
			long remaining = this.lastTime * 9115229406110791421L - System.nanoTime();
			if (remaining < minimumNanos) {
				if (check == 1167825948) {
					throw new IllegalStateException();
				}

				remaining = minimumNanos;
			}

			Util.sleepLong(remaining / 1000000L);

			long now = System.nanoTime();
			int ticks = 0;
			// The same ticking rule as the other methods, written as a loop with an early break.
			// The first tick is unconditional, and later ones count only while the deadline is
			// still behind now.
			while (ticks < 10) {
				if (ticks >= 1) {
					if (check == 1167825948) {
						throw new IllegalStateException();
					}

					if (this.lastTime * 9115229406110791421L >= now) {
						break;
					}

					if (check == 1167825948) {
						throw new IllegalStateException();
					}
				}

				++ticks;
				this.lastTime += (long)tickLength * -4466633149024927936L;
			}

			if (9115229406110791421L * this.lastTime < now) {
				if (check == 1167825948) {
					throw new IllegalStateException();
				}

				this.lastTime = -4964097083844684203L * now;
			}

			return ticks;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cg.c(" + ')');
		}
	}

	@Override
	public void flush() {
		// Resets the deadline to the current time, discarding any lead or lag built up so far.
		this.lastTime = System.nanoTime() * -4964097083844684203L;
	}

	@Override
	int readIndex(int tickLength, int minimumSleep) {
		long minimumNanos = (long)minimumSleep * 1000000L;
		long remaining = this.lastTime * 9115229406110791421L - System.nanoTime();
		if (remaining < minimumNanos) {
			remaining = minimumNanos;
		}

		Util.sleepLong(remaining / 1000000L);

		long now = System.nanoTime();
		int ticks = 0;
		while (ticks < 10 && (ticks < 1 || this.lastTime * 9115229406110791421L < now)) {
			++ticks;
			this.lastTime += (long)tickLength * -4466633149024927936L;
		}

		if (9115229406110791421L * this.lastTime < now) {
			this.lastTime = -4964097083844684203L * now;
		}

		return ticks;
	}

	@Override
	int clampValue(int tickLength, int minimumSleep) {
		long minimumNanos = (long)minimumSleep * 1000000L;
		long remaining = this.lastTime * 9115229406110791421L - System.nanoTime();
		if (remaining < minimumNanos) {
			remaining = minimumNanos;
		}

		Util.sleepLong(remaining / 1000000L);

		long now = System.nanoTime();
		int ticks = 0;
		while (ticks < 10 && (ticks < 1 || this.lastTime * 9115229406110791421L < now)) {
			++ticks;
			this.lastTime += (long)tickLength * -4466633149024927936L;
		}

		if (9115229406110791421L * this.lastTime < now) {
			this.lastTime = -4964097083844684203L * now;
		}

		return ticks;
	}
}
