/*
 * Logs in against a StandInGameServer running on a daemon thread and checks three outcomes. A
 * wrong password returns the client to state 10 with the refusal message, the right one reaches
 * state 30 with the regions loaded, and a server command then ends the session. The other tests
 * check inbound framing: the client's cipher and a server-side BitBuffer are seeded alike, a
 * packet that has not fully arrived is left for a later readPacket, and a reflection check with
 * failing entries still reads its later entries. All tests share the client's static fields, so
 * each clears the queue and shared stream it sets.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class LoginTest extends CacheHomeTest {

    /**
     * Gives the game state as the asserts compare it: the stored field times this constant, 0
     * while loading, 20 while logging in, 10 on the title screen and 30 in game.
     */
    static int state() {
        return client.gameState * 1553832203;
    }

    @Test
    void aWrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        // The server's main keeps serving, so it runs on its own thread. Its arguments are port 0,
        // the key directory and one account in name:password form.
        Thread server = new Thread(() -> {
            try {
                StandInGameServer.main(new String[] {"0", home.resolve("keys").toString(), "alice:secret"});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Daemon, so the JVM can still exit if the server thread is left running when the test
        // ends.
        server.setDaemon(true);
        server.start();
        // serverPort stays 0 until the server has opened its port; the client's settings below
        // need the real value.
        while (StandInGameServer.serverPort == 0) {
            Thread.sleep(10);
        }
        StandInCache.main(new String[] {home.toString()});
        // The modulus comes from the key directory the server was given, so the client's RSA block
        // is sealed for that server's key.
        String modulus = Files.readString(home.resolve("keys").resolve("rsamodulus.txt")).trim();
        client.readSettings(new String[] {"cache=" + home, "port=" + StandInGameServer.serverPort, "rsamodulus=" + modulus});
        client game = new client();
        game.startShell(765, 503);
        // State 0 lets the client load until it leaves 0; 100 ticks bound the wait so a failed
        // load cannot hang the test.
        GameShell.setState(0, 0);
        for (int tick = 0; tick < 100 && state() == 0; tick++) {
            game.doLogic();
        }

        // The login reads these statics once the state is set to 20.
        ChannelTable.username = "alice";
        ChannelTable.password = "wrong";
        GameShell.setState(20, 0);
        // Ticks until the state leaves 20 or ten seconds pass, sleeping 2 ms so the server's reply
        // can arrive. On timeout the state is still 20 and the assert fails instead of hanging.
        for (long end = System.currentTimeMillis() + 10000; state() == 20 && System.currentTimeMillis() < end; Thread.sleep(2)) {
            game.doLogic();
        }
        assertEquals(10, state());
        assertEquals(Strings.response3Line1, ChannelTable.loginMessage1);

        // Same client and server with only the password changed; setting state 20 again starts a
        // fresh attempt.
        ChannelTable.password = "secret";
        GameShell.setState(20, 0);
        for (long end = System.currentTimeMillis() + 10000; state() == 20 && System.currentTimeMillis() < end; Thread.sleep(2)) {
            game.doLogic();
        }
        assertEquals(30, state());
        assertEquals(StandInCache.REGION_X - 1, SaveData.varpValues[0] >> 8, "the first region packet's regions are loaded, the stand-in region in the middle");

        // Has the server's world place an item at 70, 70, then ticks while the client stays in
        // state 30.
        StandInGameServer.current.world.command(new String[] {"item", "70", "70"});
        for (long end = System.currentTimeMillis() + 10000; state() == 30 && System.currentTimeMillis() < end; Thread.sleep(2)) {
            game.doLogic();
        }
        assertEquals(10, state(), "an item outside the scene fails its handler, which ends the session as a logout does");
        // One more tick after the logout so the title screen sets its message lines.
        game.doLogic();
        assertEquals(ChatStrings.promptLine2, ChannelTable.loginMessage2, "the title screen goes on");
        // Closes the server so its socket does not outlive the test.
        StandInGameServer.current.close();
    }

    @Test
    void packetsAreFramedThroughTheInboundCipher() throws Exception {
        // The same four seeds start the client's inbound cipher and the BitBuffer writing the
        // server's bytes, so their keystreams line up word for word.
        int[] seeds = {11, 22, 33, 44};
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket near = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
             Socket far = listener.accept()) {
            // readPacket reads from this shared stream; the far socket is the end the test writes
            // to.
            CacheFileAccess.sharedBuffer = new SocketStream(near, new RequestQueue());
            client.inBuffer.setBuffer(seeds.clone());
            client.packetOpcode = 1179296167;
            BitBuffer server = new BitBuffer(5000);
            server.setBuffer(seeds.clone());
            // A keep-alive with a size of 0, then a reflection check.
            server.writeOpcode(client.KEEP_ALIVE_ANSWER, 0);
            server.putShort(0, (byte) 0);
            server.writeOpcode(client.REFLECTION_CHECK, 0);
            // Size 19: the 4-byte request id, a 1-byte count, a 1-byte check type, then "client"
            // and "cycle" with their terminators (7 and 6 bytes).
            server.putShort(4 + 1 + 1 + 7 + 6, (byte) 0);
            server.putInt(1234, 0);
            server.putByte(1);
            server.putByte(0);
            server.writeString("client", 0);
            server.writeString("cycle", 0);
            OutputStream out = far.getOutputStream();
            // Position times the constant is the number of bytes written; holding back the last 5
            // leaves the reflection check's body incomplete.
            int split = server.position * -893670275 - 5;
            out.write(server.buffer, 0, split);
            out.flush();
            // Gives the bytes time to reach the near socket before reading.
            Thread.sleep(100);
            ReflectiveTaskRunner.queue.clear();
            // Reads the keep-alive; its result is not checked.
            client.readPacket();
            assertEquals(false, client.readPacket(), "the second packet has not all arrived");
            // Nothing is queued, so a partial packet is not handed to the reflection reader.
            assertNull(ReflectiveTaskRunner.queue.first());
            // The held-back 5 bytes complete the second packet.
            out.write(server.buffer, split, 5);
            out.flush();
            Thread.sleep(100);
            assertEquals(true, client.readPacket());
            ReflectEntry entry = (ReflectEntry) ReflectiveTaskRunner.queue.first();
            assertNotNull(entry);
            assertEquals(1234, entry.requestId * 1139130443);
            assertEquals("cycle", entry.fields[0].getName());
            // Disposes and clears the shared stream and the queue so later tests neither read this
            // socket nor see this entry.
            CacheFileAccess.sharedBuffer.dispose((byte) 0);
            CacheFileAccess.sharedBuffer = null;
            ReflectiveTaskRunner.queue.clear();
        }
    }

    /** A check whose class or field is missing is answered with its error, and the checks after it are read from their own bytes. */
    @Test
    void aMissingClassOrFieldLeavesTheNextCheckInPlace() {
        // Three checks under request 1234: a missing class, a missing field, then a valid one.
        PacketBuffer packet = new PacketBuffer(new byte[5000]);
        packet.putInt(1234, 0);
        packet.putByte(3);
        packet.putByte(0);
        packet.writeString("NoSuchClass", 0);
        packet.writeString("cycle", 0);
        packet.putByte(1);
        packet.writeString("client", 0);
        packet.writeString("noSuchField", 0);
        // This type-1 check carries an int after its names. The reader must consume it even though
        // the field lookup fails, or the third check would be read from the wrong bytes.
        packet.putInt(5, 0);
        packet.putByte(0);
        packet.writeString("client", 0);
        packet.writeString("cycle", 0);
        // Copies the bytes into client.inBuffer with packetSize set, so readReflectionCheck reads
        // them as it would after readPacket.
        PlayerUpdateTest.receive(packet);
        ReflectiveTaskRunner.queue.clear();
        client.readReflectionCheck();
        ReflectEntry entry = (ReflectEntry) ReflectiveTaskRunner.queue.first();
        ReflectiveTaskRunner.queue.clear();
        assertEquals(-1, entry.errorCodes[0], "class not found");
        assertEquals(-2, entry.errorCodes[1], "field not found");
        assertEquals(0, entry.errorCodes[2]);
        assertEquals("cycle", entry.fields[2].getName());
        assertEquals(packet.position * -893670275, client.inBuffer.position * -893670275, "the whole packet is read");
    }
}
