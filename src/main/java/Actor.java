/**
 * A player in the scene: the concrete LocRenderer for players.
 */
public class Actor extends LocRenderer {


    /**
     * Walks the local player to the loc with this scene tag on local tile (x, y) of the current
     * plane, as the walk before a menu action, and sets the red click cross. A wall or wall
     * decoration is reached by its shape and rotation; any other loc beside its footprint, sized
     * as the scene placed it. False when the tile holds no such loc or no path reaches it.
     */
    static boolean moveToObject(int x, int y, int tag, byte guard) {
        client.markerX = InputHandler.lastClickX * -1206704709;
        client.markerY = InputHandler.lastClickY * -1982194409;
        client.markerState = 683161286;
        client.markerCycle = 0;
        int flags = SaveData.settingsStore.getTagFlags(ClientHelper.hoverTimer * -991355777, x, y, tag);
        if (flags == -1) {
            return false;
        }
        int shape = flags & 0x1f;
        int rotation = flags >> 6 & 3;
        int fromX = CameraState.localPlayer.pathX[0];
        int fromY = CameraState.localPlayer.pathY[0];
        if (shape < 10) {
            return ChatStrings.walkTo(fromX, fromY, x, y, false, shape + 1, rotation, 0, 0, 0, 2, -1910517249);
        }
        ObjectDefinition def = SceneUtils.loadDefinition(tag >> 14 & 0x7fff, -749946159);
        // The same footprint TerrainBuilder.placeLocation gives the loc for this rotation.
        int sizeX = def.height * 858271983;
        int sizeY = def.width * -583844493;
        if (rotation == 1 || rotation == 3) {
            sizeX = def.width * -583844493;
            sizeY = def.height * 858271983;
        }
        return ChatStrings.walkTo(fromX, fromY, x, y, false, 0, 0, sizeX, sizeY, 0, 2, -1910517249);
    }

    String name;

    PlayerAppearance owner;

    int combatLevel;

    int totalLevel;

    int team;

    int overheadCycle;

    int hitA;

    int hitB;

    int faceX;

    int faceY;

    int faceDelay;

    Actor() {
    }

    /**
     * Decodes the appearance block (worn items, colours, animations, name and levels).
     */
    final void readUpdate(PacketBuffer buffer, int guard) {
        throw new UnsupportedOperationException("gap");
    }

    @Override
    boolean isVisible() {
        return this.owner != null;
    }

    boolean renderFlag;

    Model2 transformedModel;

    int modelStartCycle;

    int modelEndCycle;

    int height;

    int modelMinX;

    int modelMinY;

    int modelMaxX;

    int modelMaxY;
}
