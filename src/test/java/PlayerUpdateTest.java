/*
 * Feeds the client player and NPC update packets built by a StandInWorld and checks what it
 * decodes. The checks cover the local player's position and appearance model, another player's
 * colours, an animation reaching its second frame, chat filtered by the ignore and friend lists,
 * and an NPC added, walked and removed. Each packet goes through receive into client.inBuffer,
 * then Model3.validateState or NpcUpdate.read parses it; world.command changes the world before
 * the next packet.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerUpdateTest extends CacheHomeTest {

    StandInWorld world;

    /**
     * The stand-in cache opened as the start does, the game load's stores, a new local player at cycle 1000; the
     * stand-in server's world (its packets' encoder) has its scene corner at 3200, 3200.
     */
    @BeforeEach
    void openTheCache() throws Exception {
        FileCache.fileTable.clear();
        StandInCache.main(new String[] {home.toString()});
        System.setProperty("user.home", home.toString());
        CacheBootstrap.openCache("game", "live", 32, 16, 0);
        new client().openArchives();
        // loadGameScreenSprites returns false until the sprites are loaded, so this polls with 10
        // ms sleeps and has no time limit.
        while (!client.loadGameScreenSprites()) {
            Thread.sleep(10);
        }
        // Fresh tables of 2048 player and 32768 NPC slots with zero counts; the local player takes
        // slot 2047.
        client.actors = new Actor[2048];
        client.cameras = new Camera[32768];
        client.npcCount = 0;
        client.cameraCount = 0;
        client.cycle = 1000 * -2017770385;
        CameraState.localPlayer = client.actors[2047] = new Actor();
        world = new StandInWorld(null, "alice", 3200, 3200);
    }

    /** Hands a packet's payload to the client as readPacket does. */
    static void receive(PacketBuffer packet) {
        // Position times the constant is the byte count; packetSize takes it in the client's
        // stored scale, and inBuffer restarts at 0.
        int size = packet.position * -893670275;
        System.arraycopy(packet.buffer, 0, client.inBuffer.buffer, 0, size);
        client.inBuffer.position = 0;
        client.packetSize = size * 1086647501;
    }

    @Test
    void thePlayerUpdatePlacesTheLocalPlayerAndBuildsTheAppearances() throws Exception {
        receive(world.playerUpdate());
        Model3.validateState(0);
        Actor me = CameraState.localPlayer;
        assertEquals(20, me.pathX[0]);
        assertEquals(15, me.pathY[0]);
        // fineX is the tile's centre: 20 * 128 + 64 = 2624.
        assertEquals(20 * 128 + 64, me.fineX * 807193677);
        assertEquals("alice", me.name);
        Model2 model = me.findChild(0);
        assertNotNull(model, "the kits' models, recoloured and lit");
        assertEquals(8 * 7, model.vertexCount, "head and hair, torso, two arms, legs and feet: seven boxes");

        // The new player stands 3 tiles west and 2 north of the local player: 20 - 3 = 17 and 15 +
        // 2 = 17.
        world.command(new String[] {"player", "-3", "2"});
        receive(world.playerUpdate());
        Model3.validateState(0);
        Actor bob = client.actors[StandInWorld.BOB];
        assertEquals(17, bob.pathX[0]);
        assertEquals(17, bob.pathY[0]);
        assertEquals("Bob", bob.name);
        assertEquals(1, bob.owner.colors[1], "his torso takes colour 1 of its palette");
        assertNotEquals(me.owner.getModelSafe(null, -1, null, -1, (byte) -1).faceColors[12],
                bob.owner.getModelSafe(null, -1, null, -1, (byte) -1).faceColors[12], "so his torso is drawn in another colour");

        // Starts sequence 0 on the local player. Vertex 16 + 2 lies in the third 8-vertex box, and
        // its y is taken before any frame applies.
        world.command(new String[] {"anim", "me", "0"});
        receive(world.playerUpdate());
        Model3.validateState(0);
        int armTop = me.findChild(0).verticesY[16 + 2];
        // 26 cycles move the clock and the animation on to frame 1; a raise shows as a smaller y.
        for (int cycle = 0; cycle < 26; cycle++) {
            client.cycle += -2017770385;
            ActorMotion.update(me);
        }
        assertEquals(1, me.sequenceFrame * 403229925);
        assertEquals(armTop - 60, me.findChild(0).verticesY[16 + 2], "the second frame raises the arms");
    }

    @Test
    void publicChatOfAnIgnoredPlayerIsDroppedAndOfAFriendShown() throws Exception {
        receive(world.playerUpdate());
        Model3.validateState(0);
        world.command(new String[] {"player", "-3", "2"});
        receive(world.playerUpdate());
        Model3.validateState(0);
        Actor bob = client.actors[StandInWorld.BOB];
        FriendEntry entry = new FriendEntry();
        entry.value = "Bob";
        // The same entry goes in both lists; only the counts decide which applies.
        client.ignores[0] = client.friends[0] = entry;
        client.ignoreCount = 1 * 1167211573;
        world.command(new String[] {"chat", "bob", "hello"});
        receive(world.playerUpdate());
        Model3.validateState(0);
        assertNull(bob.pendingName, "an ignored player's chat is dropped");

        // With the ignore count 0 and the friend count 1 the same chat passes, stored capitalised.
        client.ignoreCount = 0;
        client.friendCount = 1 * 166127913;
        world.command(new String[] {"chat", "bob", "hello"});
        receive(world.playerUpdate());
        Model3.validateState(0);
        assertEquals("Hello", bob.pendingName, "a friend's chat is shown");
        client.friendCount = 0;
    }

    @Test
    void theNpcUpdateAddsWalksAndRemovesAnNpc() throws Exception {
        receive(world.playerUpdate());
        Model3.validateState(0);
        // Adds NPC 5 at 3 east and 1 south of the local player: 20 + 3 = 23 and 15 - 1 = 14.
        world.command(new String[] {"npc", "5", "3", "-1"});
        receive(world.npcUpdate());
        NpcUpdate.read();
        Camera npc = client.cameras[5];
        assertEquals("Guard", npc.definition.name);
        assertEquals(23, npc.pathX[0]);
        assertEquals(14, npc.pathY[0]);
        assertNotNull(npc.findChild(0));

        world.command(new String[] {"npcwalk", "5", "3", "0"});
        // The walk is set to a target and then advanced one step, so the next update queues tile
        // 15.
        world.npcs.get(5).move(1);
        receive(world.npcUpdate());
        NpcUpdate.read();
        assertEquals(15, npc.pathY[0], "one step north queued");
        // fineY is taken before motion; the 90 updates below carry it one tile, 128 units.
        int fineY = npc.fineY * -250654589;
        for (int cycle = 0; cycle < 10; cycle++) {
            ActorMotion.update(npc);
        }
        assertEquals(StandInCache.SEQUENCE, npc.movementSequenceId * 261409137, "it walks with its walk animation");
        for (int cycle = 0; cycle < 80; cycle++) {
            ActorMotion.update(npc);
        }
        assertEquals(fineY + 128, npc.fineY * -250654589, "a tile north");
        assertEquals(1024, npc.orientation * -1787223779, "turned to face north");

        // Removal must clear slot 5 and bring the count back to 0.
        world.command(new String[] {"npcremove", "5"});
        receive(world.npcUpdate());
        NpcUpdate.read();
        assertNull(client.cameras[5]);
        assertEquals(0, client.cameraCount * 1131205641);
    }

    /** A spot animation whose sequence has no frame delays (one the cache lacks) ends, as the other animations do. */
    @Test
    void aSpotAnimationWhoseSequenceHasNoFramesEnds() {
        ObjectDefinition3 spot = new ObjectDefinition3();
        // The spot definition's mapIconId is set to 99, and a new LocType is cached under 99 as
        // the sequence with no frame delays.
        spot.mapIconId = 99 * -1542456451;
        ObjectDefinition3.definitionCache.put(spot, 77);
        LocType.locCache.put(new LocType(), 99);
        Actor actor = new Actor();
        actor.spotAnimationId = 77 * -1576396927;
        ActorMotion.animate(actor);
        // animate must end the spot animation with -1 instead of waiting on a sequence with
        // nothing to play.
        assertEquals(-1, actor.spotAnimationId * 339617921);
    }
}
