/**
 * An ambient sound emitter placed in the scene from a location definition.
 */
public class SpotAnimation extends Node {

    /**
     * Every placed emitter: updateAmbientSounds walks the whole list on each call, and
     * clearAmbientSounds stops their streams and empties it.
     */
    static LinkedQueue effects = new LinkedQueue();


    /**
     * The emitter plays only while this equals ClientHelper.hoverTimer.
     */
    int level;

    /**
     * baseX, baseY and screenX, screenY are the low and high corners of the emitter's area, and
     * distance is measured from its nearest edge, so it is 0 inside.
     */
    int baseX;

    int baseY;

    int screenX;

    int screenY;

    /**
     * Holds the ambient loop's sound id; updateAmbientSounds plays a loop only when this reads as
     * 0 or more.
     */
    int startFrame;

    int soundRange;

    int minDelay;

    int maxDelay;

    /**
     * The random sound ids; each time the delay runs out, one is picked uniformly.
     */
    int[] frameIds;

    ObjectDefinition sequence;

    /**
     * The countdown to the next random sound, reset between minDelay and maxDelay whenever one
     * starts.
     */
    int randomOffset;

    /**
     * The loop of the ambient sound and the one random sound playing, while the local player is in
     * range.
     */
    RawSoundStream stream;

    RawSoundStream randomStream;

    SpotAnimation() {
    }

    /**
     * Re-reads the sound fields from the variant that sequence currently transforms to; a state
     * with no variant has no sound. A sound that changes stops, to start again with the new one.
     */
    void advance(byte guard) {
        int previous = this.startFrame * 2011675079;
        // resolveMultiLoc picks the current variant of sequence; the sound fields keep their old
        // values until advance runs again.
        ObjectDefinition variant = this.sequence.resolveMultiLoc();
        if (variant != null) {
            this.startFrame = 1446063553 * variant.ambientSoundId;
            this.soundRange = -2118835840 * variant.ambientSoundRange;
            this.minDelay = 869274919 * variant.ambientSoundChangeMin;
            this.maxDelay = -801535829 * variant.ambientSoundChangeMax;
            this.frameIds = variant.secondaryModelIds;
        } else {
            this.startFrame = 1251067913;
            this.soundRange = 0;
            this.minDelay = 0;
            this.maxDelay = 0;
            this.frameIds = null;
        }
        // Only the loop is stopped when its id changes, and updateAmbientSounds starts the new one
        // on its next pass; a random sound already playing runs on to its end.
        if (this.startFrame * 2011675079 != previous && this.stream != null) {
            this.stream.unlink();
            this.stream = null;
        }
    }

    /**
     * Run once a game tick (20 ms) in the game: each ambient sound on the local player's plane
     * plays while the player is within its range of the loc's tiles, louder the nearer, at the
     * ambient volume: its sound loops, and one of its random sounds plays once each time the
     * delay (ticks between the loc's min and max) runs out. Out of range they stop.
     */
    /**
     * Stops every ambient sound and forgets the locs that make them: a new region places its own, and the logout has none.
     */
    static void clearAmbientSounds() {
        // The streams are unlinked, but their fields are left set, since the clear below drops the
        // emitters.
        for (SpotAnimation sound = (SpotAnimation) effects.first(); sound != null; sound = (SpotAnimation) effects.next()) {
            if (sound.stream != null) {
                sound.stream.unlink();
            }
            if (sound.randomStream != null) {
                sound.randomStream.unlink();
            }
        }
        effects.clear();
    }

    static void updateAmbientSounds() {
        if (CameraState.localPlayer == null) {
            return;
        }
        int playerX = CameraState.localPlayer.fineX * 807193677;
        int playerY = CameraState.localPlayer.fineY * -250654589;
        for (SpotAnimation sound = (SpotAnimation) effects.first(); sound != null; sound = (SpotAnimation) effects.next()) {
            int range = sound.soundRange * 1267195225;
            // Distance is taken per axis outside the area, and the larger axis counts: 3 beyond on
            // x and 5 beyond on y is 5 away.
            int distanceX = Math.max(0, Math.max(sound.baseX * 402989727 - playerX, playerX - sound.screenX * 1863814513));
            int distanceY = Math.max(0, Math.max(sound.baseY * -16321665 - playerY, playerY - sound.screenY * -1207531365));
            int distance = Math.max(distanceX, distanceY);
            // Off its level, out of range, or with the ambient volume at 0, both streams stop and
            // are forgotten, so on return they start again fresh.
            if (sound.level * 567721371 != ClientHelper.hoverTimer * -991355777 || distance >= range
                    || client.ambientSoundVolume * 1914097515 == 0) {
                if (sound.stream != null) {
                    sound.stream.unlink();
                    sound.stream = null;
                }
                if (sound.randomStream != null) {
                    sound.randomStream.unlink();
                    sound.randomStream = null;
                }
                continue;
            }
            // Volume falls linearly with distance: range 10, distance 4 and ambient volume 100
            // give 100 * 6 / 10 = 60.
            int volume = client.ambientSoundVolume * 1914097515 * (range - distance) / range;
            int id = sound.startFrame * 2011675079;
            if (id >= 0) {
                if (sound.stream == null) {
                    SoundEffect effect = SoundEffect.load(client.archive4, id, 0);
                    if (effect != null) {
                        // The loop plays with loops 0, so it repeats until it is unlinked; later
                        // passes only follow the distance through setVolume.
                        sound.stream = RawSoundStream.play(effect, 0, volume);
                    }
                } else {
                    sound.stream.setVolume(volume);
                }
            }
            // A random sound that has finished has unlinked itself, and dropping it lets the next
            // one start.
            if (sound.randomStream != null && !sound.randomStream.isLinked()) {
                sound.randomStream = null;
            }
            // The countdown runs on every pass in range, but a new random sound waits for the last
            // one to end even after the delay has run out.
            if (sound.frameIds != null && (sound.randomOffset -= 1357860645) * -47958867 <= 0 && sound.randomStream == null) {
                SoundEffect effect = SoundEffect.load(client.archive4, sound.frameIds[(int) (Math.random() * sound.frameIds.length)], 0);
                if (effect != null) {
                    sound.randomStream = RawSoundStream.play(effect, 1, volume);
                    // The next delay is uniform from minDelay up to just below maxDelay; if no
                    // effect loads, the countdown stays expired and another pick is tried next
                    // pass.
                    sound.randomOffset = (sound.minDelay * 1742345237 + (int) (Math.random() * (sound.maxDelay * -1942891827 - 1742345237 * sound.minDelay))) * 1357860645;
                }
            }
        }
    }

    static int[] scratch;

    /**
     * Runs the events of the given type for every component of an interface group, once the
     * group is loaded.
     */
    static void handleWidget(int group, int eventType, int guard) {
        // Events for a group that is not loaded yet are skipped, not queued.
        if (ObjectDefinition6.loadGroup(group)) {
            ClientHelper.dispatchWidgetEvents(ObjectDefinition6.definitions[group], eventType, (byte) 0);
        }
    }
}
