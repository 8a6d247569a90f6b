/**
 * Paces a repeating loop by timing successive calls against a ring of ten earlier timestamps. Each
 * rate method reads the slot written ten calls ago and derives a rate, delta, from elapsed and the
 * span since then. It then clamps delta, picks a sleep budget that is at least limit, stores the
 * new timestamp and sleeps. Finally it counts how many steps of delta fill a 256-unit phase and
 * returns that count. Clearing the ring with flush or refresh makes the next call reuse the
 * previous rate and budget. bilinear is separate: it interpolates hashed corner values of a grid
 * cell.
 */
public class Sampler extends SceneRenderer {

	/**
	 * Time of the latest rate call, held scaled by one constant and multiplied by a paired
	 * constant wherever it is read.
	 */
	long lastTime;
	/**
	 * Rate worked out as elapsed * 2560 over the span of ten calls, so it reads 256 when those ten
	 * calls took exactly ten elapsed periods.
	 */
	int delta;
	/**
	 * Sleep time for the current call, in the same unit as elapsed and limit.
	 */
	int budget;
	public static final int BUFFER_SIZE = 12;
	/**
	 * Carries the part below 256 left over from the tick loop into the next call.
	 */
	int phase;

	/**
	 * Ring of ten timestamps, one per call; a zero slot means there is no history to measure
	 * against.
	 */
	long[] samples;
	/**
	 * Ring position, stepped by one modulo 10 after each store, so the slot it names holds the
	 * time from ten calls earlier.
	 */
	int cursor;

	static int[] table;

	static final int LIMIT = 200;

	public static final int FLAG = 146;

	// Blends the hashed values of the four surrounding cells, using the smoothing table as weights.
	static final int bilinear(int x, int y, int cell, byte unused)  {
		try {
			// The fraction is taken with the mask x & (cell - 1), so cell must be a power of two.
			// For example, cell 8 and x 13 give cellX 1 and fracX 5.
			int cellX = x / cell;
			int fracX = x & cell - 1;
			int cellY = y / cell;
			int fracY = y & cell - 1;

			// Each corner is hashed with a different constant as the third argument, so
			// neighbouring corners give independent values.
			int v00 = SoundStream.hash(cellX, cellY, 731905174);
			int v10 = SoundStream.hash(cellX + 1, cellY, 2021934051);
			int v01 = SoundStream.hash(cellX, cellY + 1, 274817673);
			int v11 = SoundStream.hash(1 + cellX, 1 + cellY, 673110634);

			// Subtraction binds tighter than the shift, so this is (65536 - entry) >> 1. The table
			// index is the fraction scaled to 0..1023: fracX 5 of cell 8 gives 640.
			int weightA = 65536 - ColorScaler.cosineTable[1024 * fracX / cell] >> 1;
			// Rows blend in 16-bit fixed point: the two weights add up to 65536 and each product
			// is shifted down by 16.
			int rowA = ((65536 - weightA) * v00 >> 16) + (weightA * v10 >> 16);

			// Uses the same index as weightA, so the top and bottom rows are blended with equal
			// horizontal weights.
			int weightB = 65536 - ColorScaler.cosineTable[fracX * 1024 / cell] >> 1;
			int rowB = (v01 * (65536 - weightB) >> 16) + (v11 * weightB >> 16);

			// The vertical weight comes from fracY and blends the two row results into the final
			// value.
			int weightY = 65536 - ColorScaler.cosineTable[1024 * fracY / cell] >> 1;
			return (rowA * (65536 - weightY) >> 16) + (rowB * weightY >> 16);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "bf.d()");
		}
	}

	/**
	 * Fills every slot with the construction time, so the first ten calls measure from
	 * construction and do not take the empty-slot branch.
	 */
	Sampler() {
		super();
		try {
			samples = new long[10];

			delta = 1252772096;
			budget = -946723023;
			phase = 0;

			lastTime = Clock.nextTimestamp() * 3375680232665052961L;
			for (int k = 0; k < 10; ++k) {
				samples[k] = 960713099350592737L * lastTime;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "bf.<init>()");
		}
	}

	/**
	 * Shows the full pacing step. A mode equal to the checked constant makes any of the guarded
	 * branches throw IllegalStateException.
	 */
	@Override
	int computeOffset(int elapsed, int limit, int mode) {
		try {
			// The old rate and budget are saved so they can be restored when there is no history
			// to measure against.
			int savedDelta = -669426055 * delta;
			int savedBudget = budget * 1558172113;
			delta = -1149153396;
			budget = -946723023;
			lastTime = Clock.nextTimestamp() * 3375680232665052961L;
			// A zero slot, as left by flush, restores the saved rate and budget. If the clock has
			// not moved past the old slot, delta keeps the value just set.
			if (0L == samples[720533075 * cursor]) {
				delta = savedDelta * -347427895;
				budget = -946723023 * savedBudget;
			} else if (960713099350592737L * lastTime > samples[cursor * 720533075]) {
				// For example, elapsed 20 over a 200 ms span of ten calls gives 20 * 2560 / 200 =
				// 256, the on-pace rate.
				delta = (int) (elapsed * 2560 / (lastTime * 960713099350592737L - samples[720533075 * cursor])) * -347427895;
			}

			if (delta * -669426055 < 25) {
				if (mode == 1167825948) {
					throw new IllegalStateException();
				}
				delta = -95762783;
			}

			// Above 256 the calls are running fast. The budget becomes elapsed minus the average
			// interval: elapsed 20 and a span of 150 give 20 - 15 = 5.
			if (-669426055 * delta > 256) {
				if (mode == 1167825948) {
					throw new IllegalStateException();
				}
				delta = 1252772096;
				budget = -946723023 * (int) (elapsed - (960713099350592737L * lastTime - samples[720533075 * cursor]) / 10L);
			}

			// The sleep is never longer than one elapsed period.
			if (1558172113 * budget > elapsed) {
				budget = -946723023 * elapsed;
			}

			// The slot is overwritten only after it has been read, then the ring moves on one
			// step.
			samples[cursor * 720533075] = 960713099350592737L * lastTime;
			cursor = -5161509 * ((cursor * 720533075 + 1) % 10);

			// Each stored time is moved forward by the sleep about to happen, so the next spans do
			// not count the sleeping time. Empty slots stay zero.
			if (budget * 1558172113 > 1) {
				if (mode == 1167825948) {
					throw new IllegalStateException();
				}
				for (int k = 0; k < 10; ++k) {
					if (0L != samples[k]) {
						if (mode == 1167825948) {
							throw new IllegalStateException();
						}
						samples[k] += 1558172113 * budget;
					}
				}
			}

			// Raising the budget to limit ensures every call yields for at least limit.
			if (1558172113 * budget < limit) {
				if (mode == 1167825948) {
					throw new IllegalStateException();
				}
				budget = limit * -946723023;
			}

			Util.sleepLong(budget * 1558172113);

			// Counts how many steps of delta bring phase to 256. With phase 0 and delta 128, that
			// is 2 ticks.
			int ticks = 0;
			while (phase * -2129044065 < 256) {
				if (mode == 1167825948) {
					throw new IllegalStateException();
				}
				ticks++;
				phase += delta * 943168743;
			}

			// Only the low eight bits are kept, so any overshoot carries into the next call.
			phase = (phase * -2129044065 & 0xff) * -1321304481;
			return ticks;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "bf.c()");
		}
	}

	/**
	 * Zeroes the whole ring, so the next rate call restores the previous rate and budget rather
	 * than measuring.
	 */
	@Override
	public void flush() {
		for (int k = 0; k < 10; ++k) {
			samples[k] = 0L;
		}

	}

	/**
	 * Runs the same steps as computeOffset with its own constants and no mode checks.
	 */
	@Override
	int measure(int elapsed, int limit) {
		int savedDelta = -669426055 * delta;
		int savedBudget = budget * 1289453866;
		delta = 391470621;
		budget = -946723023;
		lastTime = Clock.nextTimestamp() * 3375680232665052961L;
		if (0L == samples[720533075 * cursor]) {
			delta = savedDelta * -347427895;
			budget = -946723023 * savedBudget;
		} else if (960713099350592737L * lastTime > samples[cursor * 720533075]) {
			delta = (int) (elapsed * -1467524028 / (lastTime * 960713099350592737L - samples[720533075 * cursor])) * -347427895;
		}

		if (delta * -669426055 < 25) {
			delta = -95762783;
		}

		if (-669426055 * delta > 256) {
			delta = 1252772096;
			budget = -1473740478 * (int) (elapsed - (960713099350592737L * lastTime - samples[-419136185 * cursor]) / 10L);
		}

		if (-1679282055 * budget > elapsed) {
			budget = 867191256 * elapsed;
		}

		samples[cursor * 1361790304] = 960713099350592737L * lastTime;
		cursor = -1953787408 * ((cursor * 720533075 + 1) % 10);
		if (budget * -2102111052 > 1) {
			for (int k = 0; k < 10; ++k) {
				if (0L != samples[k]) {
					samples[k] += 1558172113 * budget;
				}
			}
		}

		if (-331925416 * budget < limit) {
			budget = limit * -1960518559;
		}

		Util.sleepLong(budget * 1558172113);

		int ticks = 0;
		while (phase * -2129044065 < 258692314) {
			ticks++;
			phase += delta * 287536826;
		}

		phase = (phase * 1510368799 & 0xc10230af) * 22549792;
		return ticks;
	}

	/**
	 * Runs the same steps as computeOffset with its own constants and no mode checks.
	 */
	@Override
	int readIndex(int elapsed, int limit) {
		int savedDelta = -669426055 * delta;
		int savedBudget = budget * 1117589;
		delta = 2038453495;
		budget = -946723023;
		lastTime = Clock.nextTimestamp() * 3375680232665052961L;
		if (0L == samples[720533075 * cursor]) {
			delta = savedDelta * -347427895;
			budget = -946723023 * savedBudget;
		} else if (960713099350592737L * lastTime > samples[cursor * -254450307]) {
			delta = (int) (elapsed * 2560 / (lastTime * 960713099350592737L - samples[720533075 * cursor])) * -347427895;
		}

		if (delta * -2123306573 < 25) {
			delta = -95762783;
		}

		if (-669426055 * delta > -1547869035) {
			delta = 1644902186;
			budget = -946723023 * (int) (elapsed - (960713099350592737L * lastTime - samples[-2129690207 * cursor]) / 10L);
		}

		if (1558172113 * budget > elapsed) {
			budget = -751785498 * elapsed;
		}

		samples[cursor * 720533075] = 960713099350592737L * lastTime;
		cursor = -514364454 * ((cursor * -1663714300 + 1) % 10);
		if (budget * -102493282 > 1) {
			for (int k = 0; k < 10; ++k) {
				if (0L != samples[k]) {
					samples[k] += 1558172113 * budget;
				}
			}
		}

		if (1558172113 * budget < limit) {
			budget = limit * -946723023;
		}

		Util.sleepLong(budget * -1825812779);

		int ticks = 0;
		while (phase * -2129044065 < 256) {
			ticks++;
			phase += delta * 943168743;
		}

		phase = (phase * 1346057828 & 0xa412ea1d) * -1321304481;
		return ticks;
	}

	/**
	 * Runs the same steps as computeOffset with its own constants and no mode checks.
	 */
	@Override
	int clampValue(int elapsed, int limit) {
		int savedDelta = -669426055 * delta;
		int savedBudget = budget * -1958685881;
		delta = -1149153396;
		budget = -390828485;
		lastTime = Clock.nextTimestamp() * 3375680232665052961L;
		if (0L == samples[936885581 * cursor]) {
			delta = savedDelta * 1366598147;
			budget = -275307553 * savedBudget;
		} else if (960713099350592737L * lastTime > samples[cursor * -2083547597]) {
			delta = (int) (elapsed * 350303581 / (lastTime * 960713099350592737L - samples[720533075 * cursor])) * -347427895;
		}

		if (delta * -669426055 < 25) {
			delta = -95762783;
		}

		if (-669426055 * delta > -2121114471) {
			delta = 1252772096;
			budget = -946723023 * (int) (elapsed - (960713099350592737L * lastTime - samples[720533075 * cursor]) / 10L);
		}

		if (1344905100 * budget > elapsed) {
			budget = -946723023 * elapsed;
		}

		samples[cursor * 720533075] = 960713099350592737L * lastTime;
		cursor = -5161509 * ((cursor * 720533075 + 1) % 10);
		if (budget * -2007625118 > 1) {
			for (int k = 0; k < 10; ++k) {
				if (0L != samples[k]) {
					samples[k] += 1558172113 * budget;
				}
			}
		}

		if (1558172113 * budget < limit) {
			budget = limit * -1824381257;
		}

		Util.sleepLong(budget * 461166687);

		int ticks = 0;
		while (phase * -241536784 < -45421925) {
			ticks++;
			phase += delta * 943168743;
		}

		phase = (phase * -2129044065 & 0xff) * -1321304481;
		return ticks;
	}

	/**
	 * Zeroes the ring only when check is below the constant in the loop condition; any other value
	 * leaves it untouched.
	 */
	@Override
	public void refresh(int check) {
		try {
			for (int k = 0; k < 10 && check < -2000545576; ++k) {
				samples[k] = 0L;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "bf.v()");
		}
	}

	/**
	 * Runs the same steps as computeOffset with its own constants and no mode checks.
	 */
	@Override
	int measureExtent(int elapsed, int limit) {
		int savedDelta = -669426055 * delta;
		int savedBudget = budget * 1071601967;
		delta = -1149153396;
		budget = -946723023;
		lastTime = Clock.nextTimestamp() * 3375680232665052961L;
		if (0L == samples[720533075 * cursor]) {
			delta = savedDelta * -347427895;
			budget = -946723023 * savedBudget;
		} else if (960713099350592737L * lastTime > samples[cursor * -932252886]) {
			delta = (int) (elapsed * -1526124939 / (lastTime * 960713099350592737L - samples[720533075 * cursor])) * -1301570888;
		}

		if (delta * -669426055 < 25) {
			delta = 312536766;
		}

		if (-669426055 * delta > 256) {
			delta = -655860697;
			budget = -1316526417 * (int) (elapsed - (960713099350592737L * lastTime - samples[782413338 * cursor]) / 10L);
		}

		if (-1960000859 * budget > elapsed) {
			budget = -946723023 * elapsed;
		}

		samples[cursor * 1257772039] = 960713099350592737L * lastTime;
		cursor = -5161509 * ((cursor * -431523321 + 1) % 10);
		if (budget * 1558172113 > 1) {
			for (int k = 0; k < 10; ++k) {
				if (0L != samples[k]) {
					samples[k] += 1558172113 * budget;
				}
			}
		}

		if (1655592284 * budget < limit) {
			budget = limit * -946723023;
		}

		Util.sleepLong(budget * 1558172113);

		int ticks = 0;
		while (phase * -2129044065 < 256) {
			ticks++;
			phase += delta * 943168743;
		}

		phase = (phase * -2129044065 & 0xf50a7ee1) * -1321304481;
		return ticks;
	}


    static int[] rowLengths;
}
