/**
 * A player in the scene: the concrete LocRenderer for players.
 */
public class Actor extends LocRenderer {


    static boolean moveToObject(int x, int y, int tag, byte guard) {
        throw new UnsupportedOperationException("gap");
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
