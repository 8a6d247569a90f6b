/**
 * A per-frame scene step that runs after the actors are added to the scene.
 */
public class ItemSelection {

    /**
     * Moves the projectiles and adds them to the scene for this frame: a projectile on another
     * plane than the local player's, or past its end cycle, is dropped; one whose start cycle has
     * come is aimed at its target (a positive target is NPC target - 1, a negative one player
     * -target - 1), at the ground height there less its end height, moved on and added.
     */
    static final void clearCaches(int guard) {
        // Current cycle, compared below with each projectile's start and end cycles.
        int cycle = client.cycle * 1835440783;
        for (Projectile projectile = (Projectile) client.projectiles.first(); projectile != null; projectile = (Projectile) client.projectiles.next()) {
            int plane = projectile.mode * 1163093003;
            // A dropped projectile is unlinked from client.projectiles, so later frames never see
            // it.
            if (plane != ClientHelper.hoverTimer * -991355777 || cycle > projectile.endCycle * -1892126867) {
                projectile.unlink();
                continue;
            }
            // Before its start cycle a projectile is kept but neither aimed, moved nor added.
            if (cycle < projectile.spawnDelay * -1183952205) {
                continue;
            }
            int target = projectile.invT * -1578313811;
            LocRenderer aim = null;
            // Example: target 3 aims at client.cameras[2] and target -3 at client.actors[2];
            // target 0 is not aimed but is still moved and added.
            if (target > 0) {
                aim = client.cameras[target - 1];
            } else if (target < 0) {
                aim = client.actors[-target - 1];
            }
            if (aim != null) {
                int x = aim.fineX * 807193677;
                int y = aim.fineY * -250654589;
                // Only targets inside 0 to 13311 fine units on both axes, 104 tiles of 128, are
                // aimed at.
                if (x >= 0 && x < 13312 && y >= 0 && y < 13312) {
                    projectile.aimProjectile(x, y, SceneUtils.interpolateLight(x, y, plane, -1648604562) - projectile.invS * 51313723, cycle);
                }
            }
            // Moves the projectile on by client.cycleDelta, whether or not it was aimed.
            projectile.advance(client.cycleDelta * 1124855209);
            // Position and height are truncated to ints for placement, with a size of 60 and tag
            // -1.
            SaveData.settingsStore.addEntity(plane, (int) projectile.posX, (int) projectile.posY, (int) projectile.height, 60, projectile, projectile.yaw * -2062476869, -1, false);
        }
    }
}
