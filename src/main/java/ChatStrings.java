/**
 * Texts the client shows in the chat box and on the title screen, and the walk-to path finder.
 */
public class ChatStrings {


    /**
     * The walk packet's opcode for each walk type: 0 a click on the scene, 1 a click on the minimap
     * (SceneRenderer appends MINIMAP_EXTRA bytes of its own), 2 the walk before a menu action.
     */
    static final int[] WALK_OPCODES = {96, 97, 98};

    /** The bytes SceneRenderer writes after a minimap walk. */
    static final int MINIMAP_EXTRA = 14;

    /** The most turning points a walk packet carries; a longer path is cut after them. */
    static final int MAX_WAYPOINTS = 25;

    /** Tile bits that close a whole tile to walking: objects, solid tiles and floor decorations. */
    static final int TILE_BLOCKED = 0x100 | 0x40000 | 0x80000 | 0x200000;

    /** Step directions in search order: west, east, south, north, then the diagonals. */
    static final int[] STEP_X = {-1, 1, 0, 0, -1, 1, -1, 1};
    /**
     * Indices 0-3 are straight steps and 4-7 are diagonals: 4 south-west, 5 south-east, 6
     * north-west, 7 north-east, with y growing northward. canStep's cases and the tie-break
     * between equally short paths both depend on this order.
     */
    static final int[] STEP_Y = {0, 0, -1, 1, -1, -1, 1, 1};

    /**
     * Finds a path over the current plane's collision flags from the local tile (fromX, fromY) and
     * sends it as a walk packet. The target is reached on (toX, toY) itself; or, when shape is
     * above 0, where the wall or wall decoration of loc type shape - 1 and the given rotation can
     * be reached (CollisionMap.canStepToward, canMoveFrom); or, when sizeX and sizeY are above 0,
     * beside the sizeX by sizeY rectangle whose lowest corner is (toX, toY), on the sides
     * blockedSides leaves open (CollisionMap.isRectReachable). When the target can't be reached
     * and closest is set, the path goes to the reachable tile nearest it instead. Returns false,
     * sending nothing, when there is no path (or the nearest tile is the start); true once the
     * packet is written: opcode WALK_OPCODES[type], a size byte, then each turning point of the
     * path in walking order as a short world x and a short world y, the last being where the walk
     * ends. Standing on the target already sends that one tile. The minimap flag goes on the end.
     */
    static boolean walkTo(int fromX, int fromY, int toX, int toY, boolean closest, int shape, int rotation,
            int sizeX, int sizeY, int blockedSides, int type, int guard) {
        // This is the current plane's collision map. Its flags array sets the search area, so
        // local tiles run from 0 to width - 1 and from 0 to height - 1.
        CollisionMap map = client.collisionMaps[ClientHelper.hoverTimer * -991355777];
        int[][] flags = map.flags;
        int width = flags.length;
        int height = flags[0].length;
        // Only the start needs a bounds check, because it is used as an array index below. The
        // target is only compared or handed to the map's tests.
        if (fromX < 0 || fromY < 0 || fromX >= width || fromY >= height) {
            return false;
        }
        // via holds the direction each tile seen was entered by.
        boolean[][] seen = new boolean[width][height];
        // Only tiles marked in seen hold a meaningful entry. The start's entry is never read,
        // because the walk back stops when it reaches the start.
        int[][] via = new int[width][height];
        // Each tile is marked seen as it is queued, so it is queued at most once and width *
        // height slots are enough. Head only moves forward, so after the search, slots 0 to tail -
        // 1 still list every reached tile.
        int[] queueX = new int[width * height];
        int[] queueY = new int[width * height];
        int head = 0;
        int tail = 0;
        queueX[tail] = fromX;
        queueY[tail++] = fromY;
        seen[fromX][fromY] = true;
        int endX = -1;
        int endY = -1;
        // This is a breadth-first search in which a diagonal step costs the same as a straight
        // one. Tiles therefore leave the queue in order of step count.
        while (head < tail) {
            int x = queueX[head];
            int y = queueY[head++];
            // The test runs when a tile leaves the queue rather than when it enters. So the start
            // is tested first, and the first tile to pass is one of the fewest steps away.
            if (reaches(map, x, y, toX, toY, shape, rotation, sizeX, sizeY, blockedSides)) {
                endX = x;
                endY = y;
                break;
            }
            // From each tile, the first direction that reaches a new tile keeps it. Among equally
            // short paths, the one found first in STEP_X order wins.
            for (int dir = 0; dir < 8; dir++) {
                int nextX = x + STEP_X[dir];
                int nextY = y + STEP_Y[dir];
                // Bounds are checked first because canStep reads the neighbour's flags unchecked.
                // A diagonal step that lands inside the area also keeps both of its straight
                // neighbours inside.
                if (nextX < 0 || nextY < 0 || nextX >= width || nextY >= height || seen[nextX][nextY]
                        || !canStep(flags, x, y, dir)) {
                    continue;
                }
                seen[nextX][nextY] = true;
                via[nextX][nextY] = dir;
                queueX[tail] = nextX;
                queueY[tail++] = nextY;
            }
        }
        if (endX == -1) {
            if (!closest) {
                return false;
            }
            int best = Integer.MAX_VALUE;
            // This is the target rectangle's far corner, with a size of 0 or less counted as 1, so
            // a plain tile target becomes a 1 by 1 box. For toX 10 and sizeX 3, maxX is 12.
            int maxX = toX + Math.max(sizeX, 1) - 1;
            int maxY = toY + Math.max(sizeY, 1) - 1;
            for (int index = 0; index < tail; index++) {
                int x = queueX[index];
                int y = queueY[index];
                // Distance to the box on each axis, 0 within its span: with toX 10 and maxX 12, x
                // 7 gives dx 3, x 11 gives 0 and x 15 gives 3. The squared sum is what gets
                // compared.
                int dx = x < toX ? toX - x : Math.max(0, x - maxX);
                int dy = y < toY ? toY - y : Math.max(0, y - maxY);
                // The queue is in walk-distance order, so the first of equally near tiles is the
                // closest to walk to.
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    endX = x;
                    endY = y;
                }
            }
            // If no reachable tile is nearer than the start, the walk would go nowhere.
            if (endX == fromX && endY == fromY) {
                return false;
            }
        }
        // Walk back from the end, keeping the tile where each straight run ends.
        int[] pointX = new int[tail];
        int[] pointY = new int[tail];
        int count = 0;
        int x = endX;
        int y = endY;
        int lastDir = -1;
        // lastDir starts at -1, so the end tile is always kept first. Walking from (0,0) east to
        // (2,0) and then north to (2,2), the walk back keeps (2,2), passes (2,1), keeps (2,0) at
        // the turn and stops at (0,0), leaving the points (2,2) and (2,0).
        while (x != fromX || y != fromY) {
            int dir = via[x][y];
            if (dir != lastDir) {
                pointX[count] = x;
                pointY[count++] = y;
                lastDir = dir;
            }
            // Undoing the entry step gives the tile this one was entered from, which always has a
            // smaller step count, so the loop ends at the start.
            x -= STEP_X[dir];
            y -= STEP_Y[dir];
        }
        // count is 0 only when the end is the start itself, meaning the target is reached where
        // the walk begins.
        if (count == 0) {
            pointX[count] = fromX;
            pointY[count++] = fromY;
        }
        // Beyond MAX_WAYPOINTS, the points nearest the start are kept. With 30 points, indices 29
        // down to 5 are sent, and the walk ends at index 5 instead of at the target.
        int sent = Math.min(count, MAX_WAYPOINTS);
        // These offsets turn each local tile into the world coordinates the packet carries.
        int baseX = ModelDef.cameraOffsetX * -1462679003;
        int baseY = TextUtil.counter * 1016146699;
        client.packetOut.writeOpcode(WALK_OPCODES[type], -1710317388);
        // Each point takes four bytes (two shorts), plus MINIMAP_EXTRA for a minimap walk. For
        // example, three points on the minimap give 12 + 14 = 26.
        client.packetOut.putByte(sent * 4 + (type == 1 ? MINIMAP_EXTRA : 0));
        // The points were gathered end first, so they are sent from the highest index down, which
        // is walking order.
        for (int index = count - 1; index >= count - sent; index--) {
            client.packetOut.putShort(pointX[index] + baseX, (byte) 0);
            client.packetOut.putShort(pointY[index] + baseY, (byte) 0);
        }
        // This is the last point sent, the tile the walk actually ends on, stored in local
        // coordinates.
        client.destinationX = pointX[count - sent] * 760077671;
        client.destinationY = pointY[count - sent] * 278947787;
        return true;
    }

    /**
     * Whether the target is reached from (x, y); see walkTo.
     */
    static boolean reaches(CollisionMap map, int x, int y, int toX, int toY, int shape, int rotation, int sizeX,
            int sizeY, int blockedSides) {
        // A shape takes precedence over the rectangle; when both are given, sizeX and sizeY are
        // ignored.
        if (shape > 0) {
            int locType = shape - 1;
            // Loc types 4 to 8 are tested with canMoveFrom; every other type is tested with
            // canStepToward.
            if (locType >= 4 && locType <= 8) {
                return map.canMoveFrom(x, y, toX, toY, locType, rotation);
            }
            return map.canStepToward(x, y, toX, toY, locType, rotation, (byte) -1);
        }
        if (sizeX > 0 && sizeY > 0) {
            return map.isRectReachable(x, y, toX, toY, sizeX, sizeY, blockedSides);
        }
        // With no shape and no full rectangle (either size 0 or less), only the exact tile counts.
        return x == toX && y == toY;
    }

    /**
     * Whether one step from (x, y) in direction dir (an index into STEP_X and STEP_Y) is open. A
     * tile's bits 2, 8, 32 and 128 are walls on its north, east, south and west sides and 1, 4, 16
     * and 64 posts at its north-west, north-east, south-east and south-west corners; a diagonal
     * step also needs both straight steps around the corner to be open.
     */
    static boolean canStep(int[][] flags, int x, int y, int dir) {
        // A straight step checks that the entered tile is not blocked and has no wall on the side
        // facing the mover. For example, moving west enters x - 1 and needs its east wall (8)
        // clear.
        switch (dir) {
            case 0:
                return (flags[x - 1][y] & (TILE_BLOCKED | 8)) == 0;
            case 1:
                return (flags[x + 1][y] & (TILE_BLOCKED | 128)) == 0;
            case 2:
                return (flags[x][y - 1] & (TILE_BLOCKED | 2)) == 0;
            case 3:
                return (flags[x][y + 1] & (TILE_BLOCKED | 32)) == 0;
            case 4:
                // A diagonal's target must be free of the two walls and the corner post facing the
                // mover. For south-west these are north (2), east (8) and the north-east post (4).
                // Both the west and the south step must also be open, so corners can't be cut.
                return (flags[x - 1][y - 1] & (TILE_BLOCKED | 2 | 4 | 8)) == 0 && canStep(flags, x, y, 0)
                        && canStep(flags, x, y, 2);
            case 5:
                return (flags[x + 1][y - 1] & (TILE_BLOCKED | 1 | 2 | 128)) == 0 && canStep(flags, x, y, 1)
                        && canStep(flags, x, y, 2);
            case 6:
                return (flags[x - 1][y + 1] & (TILE_BLOCKED | 8 | 16 | 32)) == 0 && canStep(flags, x, y, 0)
                        && canStep(flags, x, y, 3);
            // Any dir other than 0-6 lands here and is treated as north-east.
            default:
                return (flags[x + 1][y + 1] & (TILE_BLOCKED | 32 | 64 | 128)) == 0 && canStep(flags, x, y, 1)
                        && canStep(flags, x, y, 3);
        }
    }

    static String levelPrefix = "level-";
    static String skillPrefix = "skill-";
    static String useLabel = "Use";
    static String attackOption = "Attack";
    static String worldSelectTitle = "Select a world";
    static String upperStarLabel = "Members only world";
    static String lowerStarLabel = "Free world";
    static String firstSortLabel = "World";
    static String secondSortLabel = "Players";
    static String thirdSortLabel = "Location";
    static String fourthSortLabel = "Type";
    static String cancelLabel = "Cancel";
    static String offlineLabel = "OFF";
    static String fullLabel = "FULL";
    static String loadingTitle = "Loading - please wait.";
    static String connectionLostText = "Connection lost - please wait, reconnecting";
    static String usernameLabel = "User: ";
    static String passwordLabel = "Password: ";
    static String loginMenuTitle = "Welcome";
    static String leftButtonLabel = "New User";
    static String rightButtonLabel = "Existing User";
    static String loginLabel = "Login";
    static String noticeTitle = "Create a free account";
    static String noticeLine1 = "To create a new account you need to";
    static String noticeLine2 = "go back to the main page";
    static String noticeLine3 = "and select the 'create account'";
    static String noticeLine4 = "button near the top of that page.";
    static String worldLabel = "World";
    static String worldSwitchLabel = "Click to switch";
    static String worldSwitchPendingLabel = "Loading...";

    static String promptLine1 = "";
    static String promptLine2 = "Enter your username and password.";
    static String promptLine3 = "";
    static String emptyNameLine1 = "";
    static String emptyNameLine2 = "Please enter your username.";
    static String emptyNameLine3 = "";
    static String emptyPasswordLine1 = "";
    static String emptyPasswordLine2 = "Please enter your password.";
    static String emptyPasswordLine3 = "";
    static String connectingLine1 = "";
    static String connectingLine2 = "Connecting to server...";
    static String connectingLine3 = "";
    static String titleA = "You have just left another world.";
    static String titleB = "Your session moves over in:";
    static String titleOffset = " seconds";
    static String nullMarker = "hidden";

    static String thousandSuffix = "K";
    static String millionSuffix = "M";
}
