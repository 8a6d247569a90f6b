/*
 * Checks the camera: the per-tick follow and the arrow-key turn and tilt, placement on an orbit
 * around a target, projection of a world point to the screen, and the server's look-at. All of
 * these read and write shared static fields. So the setup resets the scene, the player and the
 * camera speeds before each test, and the teardown releases the keys.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CameraTest {

    /** A flat scene with the local player in the middle of tile 50, 50 (fine 6464, 6464), as the update code places it. */
    @BeforeEach
    void placeThePlayer() {
        // Zeroed heights and flags make a flat scene at ground level; the heights are one larger
        // in each direction than the flags.
        MapLoader.tileHeights = new int[4][105][105];
        MapLoader.tileFlags = new byte[4][104][104];
        ClientHelper.hoverTimer = 0;
        client.appliedHoverTimer = 0;
        client.minimapHidden = false;
        client.cameraOffsetX = 0;
        client.cameraOffsetY = 0;
        client.cameraYaw = 0;
        client.cameraYawSpeed = 0;
        client.cameraPitch = 0;
        client.cameraPitchSpeed = 0;
        CameraState.localPlayer = new Actor();
        CameraState.localPlayer.fineX = 6464 * -613462907;
        CameraState.localPlayer.fineY = 6464 * -1334870485;
    }

    @AfterEach
    void releaseTheKeys() {
        // Keys 96 and 98 are released so that a later test does not see them still held.
        QueueHolder.keysPressed[96] = false;
        QueueHolder.keysPressed[98] = false;
    }

    @Test
    void theTickFollowsThePlayerAndTheArrowsTurnAndTiltTheCameraUpToTheLimit() {
        QueueHolder.keysPressed[96] = true;
        QueueHolder.keysPressed[98] = true;
        client.updateCamera();
        assertEquals(6464, BufferedFile.fetchCount * -314175175, "a far camera jumps to the player");
        assertEquals(6464, FriendEntry.pendingCount * -1054440251);
        assertEquals(2048 - 6, client.cameraYaw * 2073315689, "left turns the yaw down, wrapping round");
        // A hundred ticks are enough for the pitch to reach its limit of 383 and stay there.
        for (int tick = 0; tick < 100; tick++) {
            client.updateCamera();
        }
        assertEquals(383, client.cameraPitch * -574962643, "up tilts to the limit and stops there");
        // Moving the player 160 units east puts the camera near; easing a sixteenth gives 160 / 16
        // = 10.
        CameraState.localPlayer.fineX = (6464 + 160) * -613462907;
        client.updateCamera();
        assertEquals(6464 + 10, BufferedFile.fetchCount * -314175175, "a near camera eases a sixteenth of the way");
    }

    /** The camera sits on the far side of the target from where it looks: yaw 512 looks west, so it is east of it. */
    @Test
    void theOrbitPutsTheCameraAtItsDistanceAlongThePitchAndYaw() {
        // Pitch 256 is 45 degrees of the 2048-step circle the yaw wraps in, and the distance is
        // 768 + 600 = 1368, so each of the horizontal and vertical offsets is 1368 · cos 45° ≈
        // 967. The tolerance of 2 allows for rounding.
        SupportUtil.setCameraFromOrbit(6464, -50, 6464, 256, 512, 3 * 256 + 600, (byte) 15);
        int along = (int) (1368 * Math.cos(Math.PI / 4));
        assertEquals(6464 + along, Camera.cameraX * 366731217, 2);
        assertEquals(-50 - along, FrameCursor.cameraY * -1249196841, 2, "above the target (heights grow down)");
        assertEquals(6464, TextCodec.counter * 457464215, 2);
        assertEquals(256, CharTables.cameraPitch * -1397185493);
        assertEquals(512, CacheIndex.cameraYaw * 2136828965);
    }

    @Test
    void worldToScreenPlacesThePlayerInTheMiddleAndNothingBehindTheCamera() {
        SupportUtil.setCameraFromOrbit(6464, -50, 6464, 256, 512, 3 * 256 + 600, (byte) 15);
        // Projects the player 50 units up. Straight ahead of the camera, it lands at the viewport
        // middle, 256 by 167.
        ClientActionHandler.sendUpdate(CameraState.localPlayer, 50, 0);
        assertEquals(256, client.screenX * 707112119);
        assertEquals(167, client.screenY * -738106607);

        // At 9464 the player is past the camera at about 7431, so it is behind the camera, and -1
        // marks both coordinates as not drawable.
        CameraState.localPlayer.fineX = (6464 + 3000) * -613462907;
        ClientActionHandler.sendUpdate(CameraState.localPlayer, 50, 0);
        assertEquals(-1, client.screenX * 707112119, "far east of the camera, behind it");
        assertEquals(-1, client.screenY * -738106607);
    }

    /** The server's look-at turns the held camera so that the point lands in the middle of the viewport. */
    @Test
    void aPointTheServerLooksAtIsInTheMiddleOfTheView() {
        // The camera is held at the centre of tile 16, 4, 600 units up, and looks at the centre of
        // tile 10, 10.
        Camera.cameraX = (16 * 128 + 64) * -611133135;
        TextCodec.counter = (4 * 128 + 64) * -1327253977;
        FrameCursor.cameraY = -600 * -1880330521;
        client.lookAt(10 * 128 + 64, 10 * 128 + 64, -100);
        SoundStream.worldToScreen(10 * 128 + 64, 10 * 128 + 64, 100, -2087689846);
        assertEquals(256, client.screenX * 707112119, 1);
        assertEquals(167, client.screenY * -738106607, 1);
        assertEquals(true, client.minimapHidden, "and holds it there");
    }
}
