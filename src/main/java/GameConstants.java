/**
 * Holds a set of numeric kind constants and two shared ArchiveStore references, plus two static
 * helpers. One helper marks entries in client's parallel rectangle arrays as dirty when they
 * overlap a given area. The other builds object definitions from an archive, caches each one by
 * id, and fills in inherited data from two further definitions that it loads recursively. Each
 * method catches any RuntimeException and rethrows it through HslColour.wrapError with a short tag
 * naming the method.
 */
public class GameConstants
{

	/**
	 * Every construction ends in an Error. The try block throws Error, and the handler only
	 * catches RuntimeException, so the Error leaves the constructor unchanged.
	 */
	GameConstants() throws Throwable
	{
		try
		{
			throw new Error();
		}
		catch (RuntimeException ex)
		{
			throw HslColour.wrapError(ex, new StringBuilder().append("e.<init>(").append(')').toString());
		}
	}

	static final int KIND_ONE = 1;
	static final int KIND_TWO = 2;
	static final int KIND_FOUR = 4;
	static ArchiveStore definitionCache;
	static final int KIND_SIX = 6;
	static final int KIND_NINETEEN = 19;
	static final int KIND_NINE = 9;
	static final int KIND_ELEVEN = 11;
	static final int KIND_SEVEN = 7;
	static final int KIND_TWELVE = 12;
	static final int KIND_THIRTYONE = 31;
	static final int KIND_FORTYTWO = 42;
	static final int MAX_BITMASK = 1003;
	static ArchiveStore modelCache;
	static final int KIND_EIGHT = 8;
	static final int KIND_FIVE = 5;

	// Marks every region that intersects the given rectangle.
	static final void flagOverlapping(int startX, int startY, int width, int height, int guard)
	{
		try
		{
			// Slots run from 0 up to client.rectangleCount multiplied by -649625967, and the same
			// index is used across the rectangleX, rectangleY, rectangleWidth, rectangleHeight and
			// rectangleDirty arrays.
			for (int slot = 0; slot < client.rectangleCount * -649625967; slot++)
			{
				// guard must equal 1373371128. Any other value throws IllegalStateException before
				// the first slot is checked, or returns early at the second check.
				if (guard != 1373371128)
				{
					throw new IllegalStateException();
				}
				// This is a half-open overlap test on both axes, so a shared edge does not count.
				// For example, a slot at x=0 with width 10 is not flagged for startX=10, because
				// 0+10 > 10 is false.
				if (client.rectangleX[slot] + client.rectangleWidth[slot] > startX)
				{
					if (guard != 1373371128)
					{
						return;
					}
					if (client.rectangleX[slot] < startX + width && client.rectangleY[slot] + client.rectangleHeight[slot] > startY)
					{
						if (guard != 1373371128)
						{
							throw new IllegalStateException();
						}
						if (client.rectangleY[slot] < startY + height)
						{
							if (guard != 1373371128)
							{
								throw new IllegalStateException();
							}
							// Flags are only ever set here and never cleared, so slots that were
							// already marked stay marked.
							client.rectangleDirty[slot] = true;
						}
					}
				}
			}
		}
		catch (RuntimeException ex)
		{
			throw HslColour.wrapError(ex, new StringBuilder().append("e.bk(").append(')').toString());
		}
	}

	public static ObjectDefinition4 loadDefinition(int id, byte guard)
	{
		try
		{
			ObjectDefinition4 cached = (ObjectDefinition4) ObjectDefinition4.cache.lookup(id);
			// A cache hit returns the stored object directly, so every caller shares the same
			// instance for that id.
			if (cached != null)
			{
				if (guard == 8)
				{
					throw new IllegalStateException();
				}
				return cached;
			}
			// A null result from the archive is allowed. In that case the object keeps its
			// constructor defaults but still goes through postDecode and the base-id merge.
			byte[] bytes = ObjectDefinition4.archive.getFile(10, id, 2109257545);
			ObjectDefinition4 fresh = new ObjectDefinition4();
			// The id is stored multiplied by -565731033, not as passed in.
			fresh.id = -565731033 * id;
			if (bytes != null)
			{
				if (guard == 8)
				{
					throw new IllegalStateException();
				}
				fresh.decode(new PacketBuffer(bytes), 2068882354);
			}
			fresh.postDecode(1595769085);
			if (-1664786729 * fresh.baseId != -1)
			{
				if (guard == 8)
				{
					throw new IllegalStateException();
				}
				// The two inherited definitions are loaded through this same method with guards 5
				// and -36. Neither equals 8, so the recursive calls never take the throwing
				// branches, and each of them caches its own result before the merge runs.
				fresh.copyFrom(loadDefinition(-1664786729 * fresh.baseId, (byte) KIND_FIVE), loadDefinition(fresh.sourceId * 1554965355, (byte) -36), (byte) 1);
			}
			if (!ObjectDefinition4.showRestricted && fresh.restricted)
			{
				if (guard == 8)
				{
					throw new IllegalStateException();
				}
				// A restricted entry keeps its id but has its name, both action lists and its
				// category replaced, unless ObjectDefinition4.showRestricted is set.
				fresh.name = Strings.defaultName;
				fresh.actions = null;
				fresh.altActions = null;
				fresh.category = 0;
			}
			// The object is cached only after decoding, merging and any hiding are done, so later
			// lookups see the final object.
			ObjectDefinition4.cache.putNode(fresh, id);
			return fresh;
		}
		catch (RuntimeException ex)
		{
			throw HslColour.wrapError(ex, new StringBuilder().append("e.v(").append(')').toString());
		}
	}

}
