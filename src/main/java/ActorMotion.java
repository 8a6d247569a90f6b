/**
 * The per-cycle step of the players and NPCs (20 ms a cycle): a forced move, or a walk along the
 * queued path (LocRenderer.moveTo and step fill it, newest tile at index 0), the turn towards the
 * face target (ObjectDefinition2.turnTowardsTarget), and the frames of the movement animation,
 * the spot animation and the playing animation. Also joins a spot animation's model to its
 * actor's. The fields are the actors' own, stored through their multipliers.
 */
public class ActorMotion {

    /**
     * Steps the local player, the other players and the NPCs, as the game tick runs once a cycle.
     */
    static void tick() {
        // The local player is stepped first and skipped in the loop below, so it moves only once a
        // cycle.
        if (CameraState.localPlayer != null) {
            update(CameraState.localPlayer);
        }
        // Only the actor slots listed in npcIndices are stepped, and empty slots are skipped.
        for (int index = 0; index < client.npcCount * 1360206375; index++) {
            Actor player = client.actors[client.npcIndices[index]];
            if (player != null && player != CameraState.localPlayer) {
                update(player);
            }
        }
        // The entries of the cameras array are stepped the same way through cameraIndices.
        for (int index = 0; index < client.cameraCount * 1131205641; index++) {
            Camera npc = client.cameras[client.cameraIndices[index]];
            if (npc != null) {
                update(npc);
            }
        }
    }

    /**
     * One cycle of one actor: a forced move before its start cycle slides it to the move's start
     * tile, up to its end cycle to the end tile; else it walks its path. Then it turns and
     * animates. An actor off the scene is put back on its path's head tile.
     */
    static void update(LocRenderer actor) {
        // Size in tiles; an actor's centre lies size × 64 fine units past its tile corner.
        int size = actor.speedScale * -819535703;
        int fineX = actor.fineX * 807193677;
        int fineY = actor.fineY * -250654589;
        // A tile is 128 fine units, so only tiles 1 to 102 count as on the scene (13184 = 103 ×
        // 128); at or past that edge the actor is reset.
        if (fineX < 128 || fineY < 128 || fineX >= 13184 || fineY >= 13184) {
            // The animation, the spot animation and both forced-move cycles are cleared, the first
            // two with the same values their natural end stores.
            actor.sequenceId = 399307913;
            actor.spotAnimationId = 1576396927;
            actor.flagMask = 0;
            actor.pendingSteps = 0;
            // e.g. a path head at tile (10, 20) for a size-1 actor gives the fine position (1344,
            // 2624).
            actor.fineX = (actor.pathX[0] * 128 + size * 64) * -613462907;
            actor.fineY = (actor.pathY[0] * 128 + size * 64) * -1334870485;
            // The path is emptied only after its head was read, so the actor stands still on that
            // tile.
            actor.clearPath();
        }
        int cycle = client.cycle * 1835440783;
        // Before the forced move's start cycle the actor slides to the start tile, and up to and
        // including its end cycle to the end tile; walking resumes only once both have passed.
        if (actor.flagMask * 1459660865 > cycle) {
            UrlResourceReader.updateInterpolation(actor, (short) 3616);
        } else if (actor.pendingSteps * 593131331 >= cycle) {
            MapRegionLoader.updateActorMovement(actor, (byte) 0);
        } else {
            walk(actor);
        }
        // Turning and animating run every cycle, whichever branch moved the actor.
        ObjectDefinition2.turnTowardsTarget(actor, 0);
        animate(actor);
    }

    /**
     * Moves the actor towards the oldest tile of its path: 4 fine units a cycle (2 while it turns
     * on the spot), more when the path has fallen behind, twice that when the step is a run. The
     * movement animation is the stand animation when it stands, else the walk animation that fits
     * the turn between its facing and the step (walk, walk back, walk right or walk left), or the
     * run animation at run speed. A step further than two tiles is taken at once.
     */
    static void walk(LocRenderer actor) {
        int stand = actor.ticksPerStep * 1226930563;
        // Standing is the default, so every early return leaves the stand animation set.
        actor.movementSequenceId = stand * 172808081;
        int count = actor.pathCount * 1804635097;
        if (count == 0) {
            // With no path, any owed catch-up steps are forgotten.
            actor.stepsTaken = 0;
            return;
        }
        int sequence = actor.sequenceId * 230112839;
        // While an animation that forbids moving plays (sizeZ zero when steps are owed, sizeX zero
        // otherwise), the actor holds still and stepsTaken counts one more owed step.
        if (sequence != -1 && actor.sequenceDelay * -444307667 == 0) {
            LocType playing = HslColour.loadDefinition(sequence, 0);
            int taken = actor.stepsTaken * 311511403;
            if (taken > 0 && playing.sizeZ * 962222989 == 0 || taken <= 0 && playing.sizeX * 1808270083 == 0) {
                actor.stepsTaken = (taken + 1) * -921527485;
                return;
            }
        }
        int size = actor.speedScale * -819535703;
        int x = actor.fineX * 807193677;
        int y = actor.fineY * -250654589;
        // The oldest queued tile is at count - 1, so tiles are walked in the order they were
        // queued.
        int targetX = actor.pathX[count - 1] * 128 + size * 64;
        int targetY = actor.pathY[count - 1] * 128 + size * 64;
        // More than 256 fine units, which is two tiles, on either axis is covered in one jump with
        // no animation change.
        if (targetX - x > 256 || targetX - x < -256 || targetY - y > 256 || targetY - y < -256) {
            actor.fineX = targetX * -613462907;
            actor.fineY = targetY * -1334870485;
            return;
        }
        int heading;
        // Headings run from 0 to 2047 around the circle, 256 for each eighth: 0 towards smaller y,
        // 1024 towards larger y, 512 towards smaller x, 1536 towards larger x, and the diagonals
        // between them.
        if (x < targetX) {
            heading = y < targetY ? 1280 : y > targetY ? 1792 : 1536;
        } else if (x > targetX) {
            heading = y < targetY ? 768 : y > targetY ? 256 : 512;
        } else {
            heading = y < targetY ? 1024 : 0;
        }
        actor.targetOrientation = heading * 1924192193;
        // The wrap puts the turn in -1023..1024; e.g. heading 0 and orientation 1792 give -1792 &
        // 2047 = 256.
        int turn = heading - actor.orientation * -1787223779 & 2047;
        if (turn > 1024) {
            turn -= 2048;
        }
        int walkAnimation = actor.lastActionTick * 928788699;
        int animation = actor.hitTimer * -320852485;
        // Within 256 either way is walk, 256 up to 767 is walk left, -768 up to -256 is walk
        // right, and anything further is walk back; exactly 256 and -256 get walk because that
        // test comes first.
        if (turn >= -256 && turn <= 256) {
            animation = walkAnimation;
        } else if (turn >= 256 && turn < 768) {
            animation = actor.lastDir * -1410380277;
        } else if (turn >= -768 && turn <= -256) {
            animation = actor.cooldownEnd * 811779725;
        }
        // A missing variant falls back to the walk animation.
        if (animation == -1) {
            animation = walkAnimation;
        }
        int speed = 4;
        // Half speed applies only when the facing differs from the heading, queuedActionId is -1
        // and sessionId is nonzero.
        if (actor.orientation * -1787223779 != heading && actor.queuedActionId * -332434183 == -1 && actor.sessionId * 1456247057 != 0) {
            speed = 2;
        }
        // A longer queue moves faster to catch up: three tiles give 6 and four or more give 8,
        // overriding the half speed.
        if (count > 2) {
            speed = 6;
        }
        if (count > 3) {
            speed = 8;
        }
        int taken = actor.stepsTaken * 311511403;
        // Each owed step is paid back at speed 8 while more than one tile is queued.
        if (taken > 0 && count > 1) {
            speed = 8;
            actor.stepsTaken = (taken - 1) * -921527485;
        }
        // A run step doubles whatever speed was chosen; e.g. 4 becomes 8 and 8 becomes 16.
        if (actor.pathRun[count - 1]) {
            speed <<= 1;
        }
        // The run animation replaces only the forward walk, and only at speed 8 or more.
        if (speed >= 8 && animation == walkAnimation && actor.runSequence > 0) {
            animation = actor.runSequence;
        }
        actor.movementSequenceId = animation * 172808081;
        // Each axis moves by speed but never past the target; e.g. x 1340 with target 1344 and
        // speed 8 lands on 1344.
        x = x < targetX ? Math.min(targetX, x + speed) : Math.max(targetX, x - speed);
        y = y < targetY ? Math.min(targetY, y + speed) : Math.max(targetY, y - speed);
        actor.fineX = x * -613462907;
        actor.fineY = y * -1334870485;
        // Reaching the tile drops it from the queue and pays back one more owed step.
        if (x == targetX && y == targetY) {
            actor.pathCount = (count - 1) * -1686551447;
            if (actor.stepsTaken * 311511403 > 0) {
                actor.stepsTaken = (actor.stepsTaken * 311511403 - 1) * -921527485;
            }
        }
    }

    /**
     * Moves the frames on: the movement animation's (looping), the spot animation's from its start
     * cycle (it ends after its last frame), and the playing animation's once its delay is over (at
     * its end it goes back by its frame step until its loops are used up). Each frame lasts its
     * sequence's delay in cycles.
     */
    static void animate(LocRenderer actor) {
        int movement = actor.movementSequenceId * 261409137;
        if (movement != -1) {
            LocType sequence = HslColour.loadDefinition(movement, 0);
            // A sequence with no frames is cleared, so later cycles skip it.
            if (sequence.modelTypes == null || sequence.modelTypes.length == 0) {
                actor.movementSequenceId = 172808081 * -1;
            } else {
                // modelTypes holds each frame's length in cycles; with length 4 the frame shows
                // for four cycles, and on the fifth it moves on with the count back at 1.
                actor.movementFrameCycle++;
                if (actor.movementFrame < sequence.modelTypes.length && actor.movementFrameCycle > sequence.modelTypes[actor.movementFrame]) {
                    actor.movementFrameCycle = 1;
                    actor.movementFrame++;
                }
                // The movement animation always loops back to frame 0.
                if (actor.movementFrame >= sequence.modelTypes.length) {
                    actor.movementFrameCycle = 0;
                    actor.movementFrame = 0;
                }
            }
        }
        int cycle = client.cycle * 1835440783;
        int spot = actor.spotAnimationId * 339617921;
        // The spot animation's frames wait for its start cycle; a stored frame below 0 begins at
        // 0.
        if (spot != -1 && cycle >= actor.spotAnimationStart * 979268897) {
            int frame = Math.max(0, actor.spotAnimationFrame * 1388383071);
            // The spot definition names its sequence; -1 means it has none, and the spot animation
            // is cleared.
            int sequenceId = ActionEvent2.loadDefinition(spot, 0).mapIconId * -287009323;
            if (sequenceId == -1) {
                actor.spotAnimationId = 1576396927;
            } else {
                LocType sequence = HslColour.loadDefinition(sequenceId, 0);
                int length = sequence.modelTypes == null ? 0 : sequence.modelTypes.length;
                actor.spotAnimationFrameCycle++;
                // The bound check comes first, so an empty sequence reads no delay and ends at
                // once.
                if (frame < length && actor.spotAnimationFrameCycle > sequence.modelTypes[frame]) {
                    actor.spotAnimationFrameCycle = 1;
                    frame++;
                }
                if (frame >= length) {
                    actor.spotAnimationId = 1576396927;
                }
                actor.spotAnimationFrame = frame * -1793322849;
            }
        }
        int sequenceId = actor.sequenceId * 230112839;
        if (sequenceId != -1 && actor.sequenceDelay * -444307667 == 0) {
            LocType sequence = HslColour.loadDefinition(sequenceId, 0);
            int frames = sequence.modelTypes == null ? 0 : sequence.modelTypes.length;
            int frame = actor.sequenceFrame * 403229925;
            int frameCycle = actor.sequenceFrameCycle * 1886866305 + 1;
            if (frame < frames && frameCycle > sequence.modelTypes[frame]) {
                frameCycle = 1;
                frame++;
            }
            if (frame >= frames) {
                // The frame steps back by mapSceneId; e.g. 10 frames and a step of 4 replay frames
                // 6 to 9. Playing stops when the loops reach elevation or the step leaves the
                // frame range, as a step of 0 does.
                frame -= sequence.mapSceneId * 1694218805;
                actor.sequenceLoopCount++;
                if (actor.sequenceLoopCount >= sequence.elevation * -1935531833 || frame < 0 || frame >= frames) {
                    actor.sequenceId = 399307913;
                    frame = 0;
                }
            }
            actor.sequenceFrame = frame * 35393773;
            actor.sequenceFrameCycle = frameCycle * -2048068479;
        }
        // The delay counts down after the frame step, so a delay of 1 holds the animation this
        // cycle and lets it play from the next.
        if (actor.sequenceDelay * -444307667 > 0) {
            actor.sequenceDelay = (actor.sequenceDelay * -444307667 - 1) * -1572896603;
        }
    }

    /**
     * The animation the actor plays this frame, unless it has none or it waits on its delay.
     */
    static LocType playingSequence(LocRenderer actor) {
        int sequence = actor.sequenceId * 230112839;
        return sequence != -1 && actor.sequenceDelay * -444307667 == 0 ? HslColour.loadDefinition(sequence, 0) : null;
    }

    /**
     * The actor's movement animation, unless it has none or it is the stand animation while another plays.
     */
    static LocType movingSequence(LocRenderer actor, LocType playing) {
        int movement = actor.movementSequenceId * 261409137;
        // The && binds before the ||, so either -1 or the stand animation while another plays
        // gives null.
        return movement == -1 || movement == actor.ticksPerStep * 1226930563 && playing != null ? null : HslColour.loadDefinition(movement, 0);
    }

    /**
     * The actor's model with its spot animation's model (at the animation's frame, raised by its
     * height) joined to it, or the model alone when no spot animation shows.
     */
    static Model2 withSpotAnimation(LocRenderer actor, Model2 model) {
        int spot = actor.spotAnimationId * 339617921;
        int frame = actor.spotAnimationFrame * 1388383071;
        if (spot == -1 || frame == -1) {
            return model;
        }
        Model2 effect = ActionEvent2.loadDefinition(spot, 0).buildModel(frame, 1449347467);
        if (effect == null) {
            return model;
        }
        // Vertex y grows downward, so the effect is raised by subtracting this height from its
        // vertices.
        int height = actor.spotAnimationHeight * -1285411489;
        Model2 joined = new Model2();
        joined.vertexCount = model.vertexCount + effect.vertexCount;
        joined.faceCount = model.faceCount + effect.faceCount;
        joined.verticesX = new int[joined.vertexCount];
        joined.verticesY = new int[joined.vertexCount];
        joined.verticesZ = new int[joined.vertexCount];
        joined.faceVertexA = new int[joined.faceCount];
        joined.faceVertexB = new int[joined.faceCount];
        joined.faceVertexC = new int[joined.faceCount];
        joined.faceColors = new int[joined.faceCount];
        // An alpha array exists only when either part has one; faces of a part without alphas stay
        // 0.
        if (model.faceAlphas != null || effect.faceAlphas != null) {
            joined.faceAlphas = new byte[joined.faceCount];
        }
        int vertices = 0;
        int faces = 0;
        for (Model2 part : new Model2[] {model, effect}) {
            int raise = part == effect ? -height : 0;
            for (int vertex = 0; vertex < part.vertexCount; vertex++) {
                joined.verticesX[vertices + vertex] = part.verticesX[vertex];
                joined.verticesY[vertices + vertex] = part.verticesY[vertex] + raise;
                joined.verticesZ[vertices + vertex] = part.verticesZ[vertex];
            }
            for (int face = 0; face < part.faceCount; face++) {
                // Face indices are offset by the vertices copied before them; e.g. after a
                // 100-vertex model, effect face (0, 1, 2) becomes (100, 101, 102).
                joined.faceVertexA[faces + face] = part.faceVertexA[face] + vertices;
                joined.faceVertexB[faces + face] = part.faceVertexB[face] + vertices;
                joined.faceVertexC[faces + face] = part.faceVertexC[face] + vertices;
                joined.faceColors[faces + face] = part.faceColors[face];
                if (part.faceAlphas != null) {
                    joined.faceAlphas[faces + face] = part.faceAlphas[face];
                }
            }
            vertices += part.vertexCount;
            faces += part.faceCount;
        }
        return joined;
    }
}
