/**
 * The hint-arrow sprites, and the plane whose roofs stay visible around the camera.
 */
public class MapMarkers {

    /**
     * Two sprite slots, both null until something assigns them.
     */
    static Sprite2[] markerSprites = new Sprite2[2];

    /**
     * The current plane when the tile under the camera has flag 4 and the camera is less than
     * 800 above the ground there; 3 otherwise.
     */
    static final int getCameraPlane(int guard) {
        int plane = -991355777 * ClientHelper.hoverTimer;
        int cameraX = Camera.cameraX * 366731217;
        int cameraY = TextCodec.counter * 457464215;
        // 13312 is 104 tiles of 128 units, so a camera outside 0 to 13311 on either axis is off
        // the scene and always gets 3.
        if (cameraX < 0 || cameraY < 0 || cameraX >= 13312 || cameraY >= 13312) {
            return 3;
        }
        int ground = SceneUtils.interpolateLight(cameraX, cameraY, plane, -1648604562);
        // Ground minus FrameCursor.cameraY is the camera's height above the ground there; the
        // shifts by 7 turn scene units into tile indices, e.g. 1000 >> 7 = 7.
        if (ground - FrameCursor.cameraY * -1249196841 < 800 && (MapLoader.tileFlags[plane][cameraX >> 7][cameraY >> 7] & 4) != 0) {
            return plane;
        }
        return 3;
    }
}
