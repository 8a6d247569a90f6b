/**
 * Produces a stream of 32-bit words from a 256-word state. The constructor copies a seed into
 * output and calls scrambleKey. scrambleKey mixes eight working words, folds output and then state
 * into state, and calls refill to fill the first output block and set position. next and getValue
 * hand out output words one at a time and call refill when the index derived from position reaches
 * -1. stir and stirAlt repeat refill's per-word loop, and mixOutput, mixPass and mixPassB repeat
 * scrambleKey's seeding, both over the same fields.
 */
public final class ScrambleCipher
{
	/**
	 * Carried from one word to the next and across blocks. Each output word is this value
	 * multiplied by 1534078009 (or by 311695311 in stirAlt).
	 */
	int accumulator;
	static final int LIMIT = 1020;
	/**
	 * The output index read next is position multiplied by 1794307351, not the raw field.
	 */
	int position;
	/**
	 * Holds the seed words until scrambleKey has run, and the latest generated block after that.
	 */
	int[] output;
	int[] state;
	static final int ROUND_SHIFT = 8;
	/**
	 * Rewritten at every step by xoring a scaled copy of itself with a shifted copy. The shift
	 * used depends on the step index modulo 4.
	 */
	int feedback;
	/**
	 * Moved by a fixed step at the start of each block and added into accumulator, so two blocks
	 * produced from the same state still start from different accumulator values.
	 */
	int counter;
	static final int ROUND_COUNT = 18;

	// Produces a fresh block of 256 output words from the internal state.
	final void stir()
	{
		// Updating counter and accumulator once per block, before the loop, is what makes each
		// block's first word depend on how many blocks came before.
		accumulator += (counter -= 1994335491) * 2087636733;
		for (int idx = 0; idx < 256; idx++)
		{
			int old = state[idx];
			// Bits 1 and 0 of idx choose the shift: idx%4 = 0 uses <<13, 1 uses >>>6, 2 uses <<2,
			// and 3 uses >>>16.
			if (0 == (idx & 2))
			{
				if (0 == (idx & 1))
				{
					feedback = -47712259 * (feedback * -551609003 ^ -551609003 * feedback << 13);
				}
				else
				{
					feedback = -47712259 * (-551609003 * feedback ^ feedback * -551609003 >>> 6);
				}
			}
			else if ((idx & 1) == 0)
			{
				feedback = -47712259 * (feedback * -551609003 ^ feedback * -551609003 << 2);
			}
			else
			{
				feedback = (feedback * -551609003 ^ -551609003 * feedback >>> 16) * -47712259;
			}
			// Java precedence makes this (128+idx)&255, which reads the word half the array away.
			// For example, idx 200 reads state[72].
			feedback += -47712259 * state[128 + idx & 255];
			int mixed;
			// Bits 2 to 9 of the old word pick the index. For example, old=0x1234 gives
			// 0x1234&1020 = 0x234, which shifted right by 2 is state[141].
			state[idx] = mixed = 1534078009 * accumulator + (state[(old & 1020) >> 2] + feedback * -551609003);
			// The new state word, shifted right by 8 and masked with 1020, gives a second lookup
			// index. The result becomes both the next accumulator and the emitted word.
			output[idx] = (accumulator = -1704590839 * (old + state[(mixed >> ROUND_SHIFT & 1020) >> 2])) * 1534078009;
		}
	}

	final int getValue(int guard)
	{
		try
		{
			// Each call shifts position by a fixed step. When the derived index equals -1, the
			// block is used up, so the output is refilled and position reset before the read.
			if (0 == (position -= -1392667993) * 1794307351 + 1)
			{
				// guard 185035396 throws only when a refill is due. Any other value reads
				// normally.
				if (guard == 185035396)
				{
					throw new IllegalStateException();
				}
				refill((short) -10627);
				position = 1351947353;
			}
			return output[1794307351 * position];
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, new StringBuilder().append("dy.v(").append(')').toString());
		}
	}

	final void refill(short mode)
	{
		try
		{
			// Same per-block step as stir. A refill must happen before position is reset, or the
			// next reads would return words from the previous block.
			accumulator += (counter -= 1994335491) * 2087636733;
			for (int idx = 0; idx < 256; idx++)
			{
				// mode 2047 returns after accumulator and counter change but before any state or
				// output word is written. The modes passed by the shown callers are all different
				// from 2047.
				if (mode == 2047)
				{
					return;
				}
				int old = state[idx];
				if (0 == (idx & 2))
				{
					if (mode == 2047)
					{
						throw new IllegalStateException();
					}
					if (0 == (idx & 1))
					{
						if (mode == 2047)
						{
							throw new IllegalStateException();
						}
						feedback = -47712259 * (feedback * -551609003 ^ -551609003 * feedback << 13);
					}
					else
					{
						feedback = -47712259 * (-551609003 * feedback ^ feedback * -551609003 >>> 6);
					}
				}
				else if ((idx & 1) == 0)
				{
					if (mode == 2047)
					{
						throw new IllegalStateException();
					}
					feedback = -47712259 * (feedback * -551609003 ^ feedback * -551609003 << 2);
				}
				else
				{
					feedback = (feedback * -551609003 ^ -551609003 * feedback >>> 16) * -47712259;
				}
				// The half-distance lookup and the two mask-and-shift lookups below match stir
				// exactly, so refill and stir produce the same block from the same fields.
				feedback += -47712259 * state[128 + idx & 255];
				int mixed;
				state[idx] = mixed = 1534078009 * accumulator + (state[(old & 1020) >> 2] + feedback * -551609003);
				output[idx] = (accumulator = -1704590839 * (old + state[(mixed >> 8 & 1020) >> 2])) * 1534078009;
			}
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, new StringBuilder().append("dy.c(").append(')').toString());
		}
	}

	// Seeds the internal state from the words held in output, then fills the first block.
	final void scrambleKey(int key)
	{
		try
		{
			// All eight working words start from the same constant. The four rounds below spread
			// that value into differing words before any key data is added.
			int w0 = -1640531527;
			int w1 = -1640531527;
			int w2 = -1640531527;
			int w3 = -1640531527;
			int w4 = -1640531527;
			int w5 = -1640531527;
			int w6 = -1640531527;
			int w7 = -1640531527;
			// The warm-up rounds read no key data, so their result is the same for every instance.
			for (int round = 0; round < 4; round++)
			{
				// Any key of 1156392220 or more throws here and in the next loop, and returns
				// early in the third. The constructor passes 362636198, which passes all three
				// checks.
				if (key >= 1156392220)
				{
					throw new IllegalStateException();
				}
				int t10 = w7 ^ w6 << 11;
				int t11 = w4 + t10;
				int t12 = w6 + w5 ^ w5 >>> 2;
				int t13 = w3 + t12;
				int t14 = w5 + t11 ^ t11 << 8;
				int t15 = w2 + t14;
				w4 = t11 + t13 ^ t13 >>> 16;
				int t16 = w1 + w4;
				w3 = t13 + t15 ^ t15 << 10;
				int t17 = w0 + w3;
				w2 = t15 + t16 ^ t16 >>> 4;
				int t18 = t10 + w2;
				w1 = t16 + t17 ^ t17 << 8;
				w6 = t12 + w1;
				w0 = t17 + t18 ^ t18 >>> 9;
				w5 = t14 + w0;
				w7 = t18 + w6;
			}
			// The first pass adds eight seed words from output into the working words for each
			// block of eight, mixes them, and writes the result into the same eight state slots.
			for (int round = 0; round < 256; round += 8)
			{
				if (key >= 1156392220)
				{
					throw new IllegalStateException();
				}
				int t10 = w7 + output[round];
				int t11 = w6 + output[1 + round];
				int t12 = w5 + output[2 + round];
				int t13 = w4 + output[3 + round];
				int t14 = w3 + output[4 + round];
				int t15 = w2 + output[round + 5];
				int t16 = w1 + output[6 + round];
				int t17 = w0 + output[round + 7];
				int t18 = t10 ^ t11 << 11;
				int t19 = t13 + t18;
				int t20 = t11 + t12 ^ t12 >>> 2;
				int t21 = t14 + t20;
				int t22 = t12 + t19 ^ t19 << 8;
				int t23 = t15 + t22;
				w4 = t19 + t21 ^ t21 >>> 16;
				int t24 = t16 + w4;
				w3 = t21 + t23 ^ t23 << 10;
				int t25 = t17 + w3;
				w2 = t23 + t24 ^ t24 >>> 4;
				int t26 = t18 + w2;
				w1 = t24 + t25 ^ t25 << 8;
				w6 = t20 + w1;
				w0 = t25 + t26 ^ t26 >>> 9;
				w5 = t22 + w0;
				w7 = t26 + w6;
				state[round] = w7;
				state[round + 1] = w6;
				state[2 + round] = w5;
				state[3 + round] = w4;
				state[4 + round] = w3;
				state[round + 5] = w2;
				state[round + 6] = w1;
				state[round + 7] = w0;
			}
			// The second pass repeats the mix over the state just written, so every state word
			// depends on every seed word, not just on earlier ones.
			for (int round = 0; round < 256; round += 8)
			{
				if (key >= 1156392220)
				{
					return;
				}
				int t10 = w7 + state[round];
				int t11 = w6 + state[1 + round];
				int t12 = w5 + state[2 + round];
				int t13 = w4 + state[round + 3];
				int t14 = w3 + state[4 + round];
				int t15 = w2 + state[round + 5];
				int t16 = w1 + state[6 + round];
				int t17 = w0 + state[round + 7];
				int t18 = t10 ^ t11 << 11;
				int t19 = t13 + t18;
				int t20 = t11 + t12 ^ t12 >>> 2;
				int t21 = t14 + t20;
				int t22 = t12 + t19 ^ t19 << 8;
				int t23 = t15 + t22;
				w4 = t19 + t21 ^ t21 >>> 16;
				int t24 = t16 + w4;
				w3 = t21 + t23 ^ t23 << 10;
				int t25 = t17 + w3;
				w2 = t23 + t24 ^ t24 >>> 4;
				int t26 = t18 + w2;
				w1 = t24 + t25 ^ t25 << 8;
				w6 = t20 + w1;
				w0 = t25 + t26 ^ t26 >>> 9;
				w5 = t22 + w0;
				w7 = t26 + w6;
				state[round] = w7;
				state[1 + round] = w6;
				state[2 + round] = w5;
				state[round + 3] = w4;
				state[round + 4] = w3;
				state[round + 5] = w2;
				state[6 + round] = w1;
				state[round + 7] = w0;
			}
			// The first output block is produced here, and position is reset right after. next and
			// getValue therefore read from a filled block.
			refill((short) -954);
			position = -40720640;
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, new StringBuilder().append("dy.b(").append(')').toString());
		}
	}

	/**
	 * Reseeds state from the words currently in output, using the same three stages as scrambleKey
	 * but without the key checks or exception wrapping. It then refills output and resets
	 * position.
	 */
	final void mixOutput()
	{
		int w0 = -1640531527;
		int w1 = -1640531527;
		int w2 = -1640531527;
		int w3 = -1640531527;
		int w4 = -1640531527;
		int w5 = -1640531527;
		int w6 = -1640531527;
		int w7 = -1640531527;
		for (int round = 0; round < 4; round++)
		{
			int t9 = w7 ^ w6 << 11;
			int t10 = w4 + t9;
			int t11 = w6 + w5 ^ w5 >>> 2;
			int t12 = w3 + t11;
			int t13 = w5 + t10 ^ t10 << 8;
			int t14 = w2 + t13;
			w4 = t10 + t12 ^ t12 >>> 16;
			int t15 = w1 + w4;
			w3 = t12 + t14 ^ t14 << 10;
			int t16 = w0 + w3;
			w2 = t14 + t15 ^ t15 >>> 4;
			int t17 = t9 + w2;
			w1 = t15 + t16 ^ t16 << 8;
			w6 = t11 + w1;
			w0 = t16 + t17 ^ t17 >>> 9;
			w5 = t13 + w0;
			w7 = t17 + w6;
		}
		for (int round = 0; round < 256; round += 8)
		{
			int t9 = w7 + output[round];
			int t10 = w6 + output[1 + round];
			int t11 = w5 + output[2 + round];
			int t12 = w4 + output[3 + round];
			int t13 = w3 + output[4 + round];
			int t14 = w2 + output[round + 5];
			int t15 = w1 + output[6 + round];
			int t16 = w0 + output[round + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			w4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + w4;
			w3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + w3;
			w2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + w2;
			w1 = t23 + t24 ^ t24 << 8;
			w6 = t19 + w1;
			w0 = t24 + t25 ^ t25 >>> 9;
			w5 = t21 + w0;
			w7 = t25 + w6;
			state[round] = w7;
			state[round + 1] = w6;
			state[2 + round] = w5;
			state[3 + round] = w4;
			state[4 + round] = w3;
			state[round + 5] = w2;
			state[round + 6] = w1;
			state[round + 7] = w0;
		}
		for (int round = 0; round < 256; round += 8)
		{
			int t9 = w7 + state[round];
			int t10 = w6 + state[1 + round];
			int t11 = w5 + state[2 + round];
			int t12 = w4 + state[round + 3];
			int t13 = w3 + state[4 + round];
			int t14 = w2 + state[round + 5];
			int t15 = w1 + state[6 + round];
			int t16 = w0 + state[round + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			w4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + w4;
			w3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + w3;
			w2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + w2;
			w1 = t23 + t24 ^ t24 << 8;
			w6 = t19 + w1;
			w0 = t24 + t25 ^ t25 >>> 9;
			w5 = t21 + w0;
			w7 = t25 + w6;
			state[round] = w7;
			state[1 + round] = w6;
			state[2 + round] = w5;
			state[round + 3] = w4;
			state[round + 4] = w3;
			state[round + 5] = w2;
			state[6 + round] = w1;
			state[round + 7] = w0;
		}
		refill((short) -3632);
		position = -40720640;
	}

	/**
	 * A seed longer than 256 words causes an ArrayIndexOutOfBoundsException, and a null seed
	 * causes a NullPointerException. Both are rethrown through HslColour.wrapError. A shorter seed
	 * leaves the remaining output slots at zero before mixing.
	 */
	ScrambleCipher(int[] seed)
	{
		try
		{
			state = new int[256];
			output = new int[256];
			for (int idx = 0; idx < seed.length; idx++)
			{
				output[idx] = seed[idx];
			}
			scrambleKey(362636198);
		}
		catch (RuntimeException e)
		{
			throw HslColour.wrapError(e, new StringBuilder().append("dy.<init>(").append(')').toString());
		}
	}

	// Returns the next word, refilling the output block when it is used up.
	final int next()
	{
		// Same step and refill rule as getValue, without the guard argument or exception wrapping.
		if (0 == (position -= -1392667993) * 1794307351 + 1)
		{
			refill((short) 19566);
			position = 1351947353;
		}
		return output[1794307351 * position];
	}

	/**
	 * Follows stir's per-index pattern and lookups but with different multipliers in the feedback
	 * and output steps, so its blocks differ from stir's for the same state.
	 */
	final void stirAlt()
	{
		accumulator += (counter -= 1994335491) * 452189050;
		for (int idx = 0; idx < 256; idx++)
		{
			int old = state[idx];
			if (0 == (idx & 2))
			{
				if (0 == (idx & 1))
				{
					feedback = 1111275884 * (feedback * -1549647540 ^ -551609003 * feedback << 13);
				}
				else
				{
					feedback = -1578485507 * (-551609003 * feedback ^ feedback * -1186258480 >>> 6);
				}
			}
			else if ((idx & 1) == 0)
			{
				feedback = -643417379 * (feedback * 764778282 ^ feedback * -551609003 << 2);
			}
			else
			{
				feedback = (feedback * -551609003 ^ 1014649328 * feedback >>> 16) * -50215254;
			}
			feedback += -47712259 * state[128 + idx & 255];
			int mixed;
			state[idx] = mixed = 662339582 * accumulator + (state[(old & 1020) >> 2] + feedback * -1729213967);
			output[idx] = (accumulator = -1704590839 * (old + state[(mixed >> ROUND_SHIFT & 1020) >> 2])) * 311695311;
		}
	}

	/**
	 * Same three seeding stages as mixOutput, reading the current output, followed by a refill and
	 * a position reset.
	 */
	final void mixPass()
	{
		int w0 = -1640531527;
		int w1 = -1640531527;
		int w2 = -1640531527;
		int w3 = -1640531527;
		int w4 = -1640531527;
		int w5 = -1640531527;
		int w6 = -1640531527;
		int w7 = -1640531527;
		for (int round = 0; round < 4; round++)
		{
			int t9 = w7 ^ w6 << 11;
			int t10 = w4 + t9;
			int t11 = w6 + w5 ^ w5 >>> 2;
			int t12 = w3 + t11;
			int t13 = w5 + t10 ^ t10 << 8;
			int t14 = w2 + t13;
			w4 = t10 + t12 ^ t12 >>> 16;
			int t15 = w1 + w4;
			w3 = t12 + t14 ^ t14 << 10;
			int t16 = w0 + w3;
			w2 = t14 + t15 ^ t15 >>> 4;
			int t17 = t9 + w2;
			w1 = t15 + t16 ^ t16 << 8;
			w6 = t11 + w1;
			w0 = t16 + t17 ^ t17 >>> 9;
			w5 = t13 + w0;
			w7 = t17 + w6;
		}
		for (int round = 0; round < 256; round += 8)
		{
			int t9 = w7 + output[round];
			int t10 = w6 + output[1 + round];
			int t11 = w5 + output[2 + round];
			int t12 = w4 + output[3 + round];
			int t13 = w3 + output[4 + round];
			int t14 = w2 + output[round + 5];
			int t15 = w1 + output[6 + round];
			int t16 = w0 + output[round + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			w4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + w4;
			w3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + w3;
			w2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + w2;
			w1 = t23 + t24 ^ t24 << 8;
			w6 = t19 + w1;
			w0 = t24 + t25 ^ t25 >>> 9;
			w5 = t21 + w0;
			w7 = t25 + w6;
			state[round] = w7;
			state[round + 1] = w6;
			state[2 + round] = w5;
			state[3 + round] = w4;
			state[4 + round] = w3;
			state[round + 5] = w2;
			state[round + 6] = w1;
			state[round + 7] = w0;
		}
		for (int round = 0; round < 256; round += 8)
		{
			int t9 = w7 + state[round];
			int t10 = w6 + state[1 + round];
			int t11 = w5 + state[2 + round];
			int t12 = w4 + state[round + 3];
			int t13 = w3 + state[4 + round];
			int t14 = w2 + state[round + 5];
			int t15 = w1 + state[6 + round];
			int t16 = w0 + state[round + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			w4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + w4;
			w3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + w3;
			w2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + w2;
			w1 = t23 + t24 ^ t24 << 8;
			w6 = t19 + w1;
			w0 = t24 + t25 ^ t25 >>> 9;
			w5 = t21 + w0;
			w7 = t25 + w6;
			state[round] = w7;
			state[1 + round] = w6;
			state[2 + round] = w5;
			state[round + 3] = w4;
			state[round + 4] = w3;
			state[round + 5] = w2;
			state[6 + round] = w1;
			state[round + 7] = w0;
		}
		refill((short) 15418);
		position = -40720640;
	}

	/**
	 * Seeds like mixPass, but w0 and w5 start from different constants, so the resulting state
	 * differs even for the same output words.
	 */
	final void mixPassB()
	{
		int w0 = -1797274092;
		int w1 = -1640531527;
		int w2 = -1640531527;
		int w3 = -1640531527;
		int w4 = -1640531527;
		int w5 = 1934609291;
		int w6 = -1640531527;
		int w7 = -1640531527;
		for (int round = 0; round < 4; round++)
		{
			int t9 = w7 ^ w6 << 11;
			int t10 = w4 + t9;
			int t11 = w6 + w5 ^ w5 >>> 2;
			int t12 = w3 + t11;
			int t13 = w5 + t10 ^ t10 << 8;
			int t14 = w2 + t13;
			w4 = t10 + t12 ^ t12 >>> 16;
			int t15 = w1 + w4;
			w3 = t12 + t14 ^ t14 << 10;
			int t16 = w0 + w3;
			w2 = t14 + t15 ^ t15 >>> 4;
			int t17 = t9 + w2;
			w1 = t15 + t16 ^ t16 << 8;
			w6 = t11 + w1;
			w0 = t16 + t17 ^ t17 >>> 9;
			w5 = t13 + w0;
			w7 = t17 + w6;
		}
		for (int round = 0; round < 256; round += 8)
		{
			int t9 = w7 + output[round];
			int t10 = w6 + output[1 + round];
			int t11 = w5 + output[2 + round];
			int t12 = w4 + output[3 + round];
			int t13 = w3 + output[4 + round];
			int t14 = w2 + output[round + 5];
			int t15 = w1 + output[6 + round];
			int t16 = w0 + output[round + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			w4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + w4;
			w3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + w3;
			w2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + w2;
			w1 = t23 + t24 ^ t24 << 8;
			w6 = t19 + w1;
			w0 = t24 + t25 ^ t25 >>> 9;
			w5 = t21 + w0;
			w7 = t25 + w6;
			state[round] = w7;
			state[round + 1] = w6;
			state[2 + round] = w5;
			state[3 + round] = w4;
			state[4 + round] = w3;
			state[round + 5] = w2;
			state[round + 6] = w1;
			state[round + 7] = w0;
		}
		// The bound is negative, so this loop runs zero times. state keeps the values written by
		// the single pass above when refill runs.
		for (int round = 0; round < -1298526703; round += 8)
		{
			int t9 = w7 + state[round];
			int t10 = w6 + state[1 + round];
			int t11 = w5 + state[2 + round];
			int t12 = w4 + state[round + 3];
			int t13 = w3 + state[4 + round];
			int t14 = w2 + state[round + 5];
			int t15 = w1 + state[6 + round];
			int t16 = w0 + state[round + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			w4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + w4;
			w3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + w3;
			w2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + w2;
			w1 = t23 + t24 ^ t24 << 8;
			w6 = t19 + w1;
			w0 = t24 + t25 ^ t25 >>> 9;
			w5 = t21 + w0;
			w7 = t25 + w6;
			state[round] = w7;
			state[1 + round] = w6;
			state[2 + round] = w5;
			state[round + 3] = w4;
			state[round + 4] = w3;
			state[round + 5] = w2;
			state[6 + round] = w1;
			state[round + 7] = w0;
		}
		refill((short) -3042);
		position = -40720640;
	}
}
