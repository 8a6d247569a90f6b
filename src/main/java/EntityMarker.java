/**
 * Holds one marker's start and tile position, level, size, colour, priority, flags and slot, plus
 * grids shared by other code. The static routine sets the dirty flag of each client rectangle that
 * meets a given area.
 */
public final class EntityMarker {
	int startX;
	int startY;
	public ForwardingWidget region;
	public static final int DEFAULT_REGION_ID = 218;
	int width;
	int height;
	int tileX;
	int tileY;
	int level;
	int sizeX;
	int sizeY;
	int colour;
	public int priority;
	int flags;
	static byte state;
	static int counter;
	static int[][][] grid;
	static int[][][] occlusionFlags = new int[4][105][105];
	int slot;

	/** Flags every client rectangle that overlaps the given area. */
	final static void markOverlappingEntities(int startX, int startY, int width, int height, int dummy) {
		try {
			for (int i = 0; i < -649625967 * client.rectangleCount; ++i) {
				// A rectangle is flagged only if it strictly overlaps on both axes. With startX 10
				// and width 5, a rectangle at x 14 is flagged, but not one starting at 15 or one
				// ending at 10.
				if (dummy >= 1179296167 || client.rectangleX[i] + client.rectangleWidth[i] > startX) {
					if (dummy >= 1179296167 || client.rectangleX[i] < width + startX) {
						if (dummy >= 1179296167 || client.rectangleY[i] + client.rectangleHeight[i] > startY) {
							if (dummy >= 1179296167 || client.rectangleY[i] < height + startY) {
								if (dummy >= 1179296167) {
									break;
								}
								client.rectangleDirty[i] = true;
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("cy.br(").append(')').toString());
		}
	}

	/**
	 * Priority and flags start at zero, so a new marker has no flags set.
	 */
	EntityMarker() {
		this.priority = 0;
		this.flags = 0;
	}
}
