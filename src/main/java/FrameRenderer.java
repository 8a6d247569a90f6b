/**
 * Draws what sits over the drawn viewport.
 */
public class FrameRenderer {

    /**
     * Draws, over the viewport at (x, y), the hits the players and NPCs in view took in the last
     * 70 cycles: each hit's amount in a box above the actor (blue for type 0, red for the others),
     * the boxes of one actor side by side, 100 units above its feet.
     */
    static final void drawFrameRect(int x, int y, int width, int height, int guard) {
        int cycle = client.cycle * 1835440783;
        for (int index = -1; index < client.npcCount * 1360206375 + client.cameraCount * 1131205641; index++) {
            LocRenderer actor;
            if (index == -1) {
                actor = CameraState.localPlayer;
            } else if (index < client.npcCount * 1360206375) {
                actor = client.actors[client.npcIndices[index]];
            } else {
                actor = client.cameras[client.cameraIndices[index - client.npcCount * 1360206375]];
            }
            if (actor == null || actor.hitSlotCycles == null) {
                continue;
            }
            ClientActionHandler.sendUpdate(actor, 100, 0);
            int screenX = client.screenX * 707112119;
            int screenY = client.screenY * -738106607;
            if (screenX < 0 || screenY < 0 || screenX >= width || screenY >= height) {
                continue;
            }
            int shown = 0;
            for (int slot = 0; slot < 4; slot++) {
                if (actor.hitSlotCycles[slot] <= cycle) {
                    continue;
                }
                int boxX = x + screenX - 10 + shown * 22;
                int boxY = y + screenY - 7;
                ArrayFiller.fillRect(boxX, boxY, 20, 14, actor.hitSlotIds[slot] == 0 ? 0x3030c0 : 0xc00000);
                if (BasicCanvas.smallFont != null) {
                    BasicCanvas.smallFont.drawCentered(String.valueOf(actor.hitSlotValues[slot]), boxX + 10, boxY + 11, 0xffffff, 0);
                }
                shown++;
            }
        }
    }
}
