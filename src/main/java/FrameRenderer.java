/**
 * Draws what sits over the drawn viewport.
 */
public class FrameRenderer {

    /**
     * The colours of a player's overhead text by the colour its chat gave (Actor.hitA): yellow,
     * red, green, cyan, purple, white; the others show yellow.
     */
    static final int[] OVERHEAD_COLOURS = {0xffff00, 0xff0000, 0x00ff00, 0x00ffff, 0xff00ff, 0xffffff};

    /**
     * Draws, over the viewport at (x, y), each player's overhead text (LocRenderer.pendingName,
     * kept for its Actor.overheadCycle) 200 units above its feet, and the hits the players and
     * NPCs in view took in the last 70 cycles: each hit's amount in a box above the actor (blue
     * for type 0, red for the others), the boxes of one actor side by side, 100 units above its
     * feet.
     */
    static final void drawFrameRect(int x, int y, int width, int height, int guard) {
        int cycle = client.cycle * 1835440783;
        // Index -1 is CameraState.localPlayer, the next npcCount indices go through
        // client.npcIndices into client.actors, and the rest go through client.cameraIndices into
        // client.cameras. With npcCount 3 and cameraCount 2, that gives -1, then actors 0-2, then
        // cameras 0-1.
        for (int index = -1; index < client.npcCount * 1360206375 + client.cameraCount * 1131205641; index++) {
            LocRenderer actor;
            if (index == -1) {
                actor = CameraState.localPlayer;
            } else if (index < client.npcCount * 1360206375) {
                actor = client.actors[client.npcIndices[index]];
            } else {
                actor = client.cameras[client.cameraIndices[index - client.npcCount * 1360206375]];
            }
            // An entry without hitSlotCycles is skipped entirely, including its overhead text.
            if (actor == null || actor.hitSlotCycles == null) {
                continue;
            }
            if (actor instanceof Actor && actor.pendingName != null) {
                // sendUpdate leaves the projected point in client.screenX and client.screenY,
                // which are read right after. A negative x skips the text.
                ClientActionHandler.sendUpdate(actor, 200, 0);
                int colour = ((Actor) actor).hitA * -1881300049;
                if (client.screenX * 707112119 > -1 && client.boldFont != null) {
                    // A colour outside 0-5 falls back to yellow.
                    client.boldFont.drawCentered(actor.pendingName, x + client.screenX * 707112119, y + client.screenY * -738106607, colour >= 0 && colour < 6 ? OVERHEAD_COLOURS[colour] : 0xffff00, 0);
                }
            }
            // The actor is projected again at 100 units, which overwrites the point used for the
            // text. The hit boxes must therefore be placed after the text is drawn.
            ClientActionHandler.sendUpdate(actor, 100, 0);
            int screenX = client.screenX * 707112119;
            int screenY = client.screenY * -738106607;
            // The point is tested against the viewport size in viewport coordinates; x and y are
            // added only when drawing.
            if (screenX < 0 || screenY < 0 || screenX >= width || screenY >= height) {
                continue;
            }
            int shown = 0;
            for (int slot = 0; slot < 4; slot++) {
                // A slot is shown only while its stored cycle is still ahead of the current one.
                if (actor.hitSlotCycles[slot] <= cycle) {
                    continue;
                }
                // Boxes are 20 wide at a 22 pitch, and the first starts 10 to the left, so a lone
                // box is centred. At screen x 100, the third shown box starts at x + 134.
                int boxX = x + screenX - 10 + shown * 22;
                int boxY = y + screenY - 7;
                ArrayFiller.fillRect(boxX, boxY, 20, 14, actor.hitSlotIds[slot] == 0 ? 0x3030c0 : 0xc00000);
                if (BasicCanvas.smallFont != null) {
                    // The amount is centred on the box's middle (10 across), with its baseline 11
                    // down.
                    BasicCanvas.smallFont.drawCentered(String.valueOf(actor.hitSlotValues[slot]), boxX + 10, boxY + 11, 0xffffff, 0);
                }
                shown++;
            }
        }
    }

    /**
     * A client tick of the players' overhead text: a text shows for the 150 ticks the update
     * that set it gives it (Actor.overheadCycle), then goes.
     */
    static void countDownOverheadText() {
        // Only the local player and the npcCount actors are counted down; the cameras are not.
        for (int index = -1; index < client.npcCount * 1360206375; index++) {
            Actor player = index == -1 ? CameraState.localPlayer : client.actors[client.npcIndices[index]];
            if (player != null && player.overheadCycle * 201271619 > 0) {
                // The count is decremented and the text cleared when it reaches 0, so the text
                // lasts exactly as many ticks as the count started with.
                player.overheadCycle -= 1533979499;
                if (player.overheadCycle * 201271619 == 0) {
                    player.pendingName = null;
                }
            }
        }
    }
}
