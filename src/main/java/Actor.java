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
        // The red cross goes at the mouse click, each value stored through its field's multiplier,
        // and markerCycle restarts at 0 for this click; this happens even when no walk follows.
        client.markerX = InputHandler.clickX * -1206704709;
        client.markerY = InputHandler.clickY * -1982194409;
        client.markerState = 683161286;
        client.markerCycle = 0;
        int flags = SaveData.settingsStore.getTagFlags(ClientHelper.hoverTimer * -991355777, x, y, tag);
        // -1 means the tile on this plane holds no loc with this tag, so no walk is queued.
        if (flags == -1) {
            return false;
        }
        // The low five bits are the shape and bits 6 and 7 the rotation; e.g. flags 0x4A give
        // shape 10 and rotation 1.
        int shape = flags & 0x1f;
        int rotation = flags >> 6 & 3;
        // The walk starts from the head of the local player's path, index 0.
        int fromX = CameraState.localPlayer.pathX[0];
        int fromY = CameraState.localPlayer.pathY[0];
        // Shapes below 10 go by shape and rotation alone; shape + 1 is passed because the sized
        // call below passes 0 in that place.
        if (shape < 10) {
            return ChatStrings.walkTo(fromX, fromY, x, y, false, shape + 1, rotation, 0, 0, 0, 2, -1910517249);
        }
        // Bits 14 to 28 of the tag are the definition id; e.g. a tag of 500 << 14 loads definition
        // 500.
        ObjectDefinition def = SceneUtils.loadDefinition(tag >> 14 & 0x7fff, -749946159);
        // The same footprint TerrainBuilder.placeLocation gives the loc for this rotation.
        int sizeX = def.sizeX * 858271983;
        int sizeY = def.sizeY * -583844493;
        // Rotations 1 and 3 turn the loc a quarter turn, so a 1 by 3 loc takes a 3 by 1 footprint.
        if (rotation == 1 || rotation == 3) {
            sizeX = def.sizeY * -583844493;
            sizeY = def.sizeX * 858271983;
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
     * Decodes the appearance block (worn items, colours, animations, name and levels), as the
     * server sends it in update mask 0x40: a byte whose bit 0 is the female flag; the twelve worn
     * slots, each a byte 0 for empty or a byte and a second byte forming 256 + kit id or 512 +
     * item id (a first slot of 65535 is followed by an NPC id as a short, and the player looks like
     * that NPC: the other slots are not sent); five colour bytes; seven animation shorts (65535 for
     * none): stand, turn left, turn right, walk, walk back, walk right and walk left, then the run
     * animation; the name; the combat level as a byte and the total level as a short.
     */
    final void readUpdate(PacketBuffer buffer, int guard) {
        // Reading always starts at byte 0, so the buffer holds exactly one appearance block
        // whatever was read from it before.
        buffer.position = 0;
        boolean female = (buffer.readUnsignedByte() & 1) != 0;
        int npcId = -1;
        int[] worn = new int[12];
        for (int slot = 0; slot < 12; slot++) {
            int high = buffer.readUnsignedByte();
            // A zero byte leaves the slot empty at 0, and no second byte follows it.
            if (high == 0) {
                continue;
            }
            // The two bytes form one value; e.g. bytes 1 and 44 give 256 + 44 = 300, which is kit
            // 44.
            worn[slot] = (high << 8) + buffer.readUnsignedByte();
            // Only slot 0 is checked for 65535; that slot is cleared and the loop ends, so the
            // other eleven slots stay 0 and are not read.
            if (slot == 0 && worn[0] == 65535) {
                npcId = buffer.readUnsignedShort((byte) 0);
                worn[0] = 0;
                break;
            }
        }
        int[] colours = new int[5];
        for (int part = 0; part < 5; part++) {
            colours[part] = buffer.readUnsignedByte();
        }
        int[] animations = new int[8];
        for (int index = 0; index < 8; index++) {
            animations[index] = buffer.readUnsignedShort((byte) 0);
            // 65535 becomes -1, the value that walk, animate and movingSequence test for no
            // animation.
            if (animations[index] == 65535) {
                animations[index] = -1;
            }
        }
        // Stand, turn left, turn right, walk, walk back, walk right and walk left land in these
        // fields in read order; ActorMotion.walk reads them back through the matching multipliers.
        this.ticksPerStep = animations[0] * -1340842709;
        this.idleLimit = animations[1] * -440714965;
        this.turnSpeed = animations[2] * -1304778775;
        this.lastActionTick = animations[3] * 1143229267;
        this.hitTimer = animations[4] * 137352499;
        this.cooldownEnd = animations[5] * 324103237;
        this.lastDir = animations[6] * 1165512099;
        // The run animation alone is stored as read, and walk uses it only when it is above 0.
        this.runSequence = animations[7];
        this.name = buffer.readString(0);
        this.combatLevel = buffer.readUnsignedByte() * 2146781825;
        this.totalLevel = buffer.readUnsignedShort((byte) 0) * -1078208353;
        // The appearance is made once and reused by later blocks; until then isVisible is false
        // and findChild gives null.
        if (this.owner == null) {
            this.owner = new PlayerAppearance();
        }
        this.owner.setData(worn, colours, female, npcId, -1602689947);
    }

    @Override
    boolean isVisible() {
        return this.owner != null;
    }

    @Override
    boolean isReady(int guard) {
        return this.isVisible();
    }

    /**
     * The player's model for this frame: the appearance posed by the playing animation (unless it
     * waits on its delay) and the movement animation (unless that is the stand animation while
     * another plays), with the spot animation's model joined to it, raised by its height.
     */
    @Override
    protected final Model2 findChild(int sortOrder) {
        if (this.owner == null) {
            return null;
        }
        // Null when nothing plays or when the animation still waits on its delay.
        LocType action = ActorMotion.playingSequence(this);
        // Drops the stand animation while another animation plays, so the two are not mixed.
        LocType moving = ActorMotion.movingSequence(this, action);
        Model2 model = this.owner.getModelSafe(action, this.sequenceFrame * 403229925, moving, this.movementFrame, (byte) -1);
        if (model == null) {
            return null;
        }
        // The spot animation is joined only after the posed model exists, so a null appearance
        // model gives null rather than the effect alone.
        return ActorMotion.withSpotAnimation(this, model);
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
