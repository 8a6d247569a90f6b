/*
 * Starts the client on the title screen from StandInCache's files and checks its music. The first
 * note must play at the expected pitch and loudness, and the mute button must stop the track to
 * silence. Samples are pulled straight from CameraState.player, and preferences may start muted,
 * in which case the test unmutes first.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MusicTest extends CacheHomeTest {

    static void clickMute(client game) {
        // Clicks at 740, 480, where the mute button is, and ticks once so the click is handled.
        StartTest.click(740, 480);
        game.doLogic();
    }

    /** The left channel of count stereo samples pulled from the music player, as the mixer pulls them. */
    static int[] pull(int count) {
        // writeSamples fills interleaved pairs with the left channel at even indices, so count
        // stereo samples take count * 2 ints.
        int[] samples = new int[count * 2];
        CameraState.player.writeSamples(samples, 0, count);
        int[] left = new int[count];
        for (int index = 0; index < count; index++) {
            left[index] = samples[index * 2];
        }
        return left;
    }

    @Test
    void theTitleScreenPlaysItsTrackAtTheNotesPitchUntilMuted() throws Exception {
        StandInCache.main(new String[] {home.toString()});
        client.readSettings(new String[] {"cache=" + home});
        client game = new client();
        game.startShell(765, 503);
        // Earlier tests in this JVM may have left the title screen loaded.
        GameShell.setState(0, 0);
        ChannelTable.titleLoaded = false;
        for (int tick = 0; tick < 100 && client.gameState * 1553832203 == 0; tick++) {
            game.doLogic();
        }
        // The test pulls the player's samples in the output's place, so no output thread runs it on.
        ObjectDefinition3.loader.releaseSource(CameraState.player);
        // The muted preference persists between runs, so it is cleared before waiting for the
        // track.
        if (client.readPreferences().muted) {
            clickMute(game);
        }
        // isReady(0) turns true once the track is loaded and playing; the wait is capped at 100
        // ticks.
        for (int tick = 0; tick < 100 && !CameraState.player.isReady(0); tick++) {
            game.doLogic();
        }
        assertTrue(CameraState.player.isReady(0), "the title track is loaded and playing");

        // The first note, A4 from a sample whose root is A4: 440 Hz, so 44 cycles in 0.1 s.
        int[] left = pull(2205);
        // Rising zero crossings, negative to non-negative, count one per cycle; 2205 samples in
        // 0.1 s make 22050 per second, and ±1 allows for a cycle cut by the window.
        int crossings = 0;
        int peak = 0;
        for (int index = 1; index < left.length; index++) {
            if (left[index - 1] < 0 && left[index] >= 0) {
                crossings++;
            }
            peak = Math.max(peak, Math.abs(left[index]));
        }
        // The peak must pass 1 << 20, 1048576, to count as sound.
        assertTrue(peak > 1 << 20, "not silent: peak " + peak);
        assertTrue(Math.abs(crossings - 44) <= 1, crossings + " cycles in 0.1 s");

        clickMute(game);
        // An extra tick after the click so the player has handled the stop.
        game.doLogic();
        assertFalse(CameraState.player.isReady(0), "muting stops the track");
        int[] after = pull(2205);
        assertEquals(0, java.util.Arrays.stream(after).map(Math::abs).max().getAsInt(), "silent once muted");
    }
}
