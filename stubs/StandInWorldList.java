/*
 * Encodes the world lines once at start-up, then serves that same body to every connection on the
 * loopback address, one client at a time. The request line is printed and the headers are read up
 * to the blank line but otherwise ignored, so any path or method gets the list. A failed
 * connection is printed, and the loop goes on.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the web server that serves the world list, which is not rebuilt: it answers every
 * HTTP GET on 127.0.0.1 with the list in the binary form ObjectDefinition3.loadTable decodes,
 * written with the program's own PacketBuffer: a 4-byte length, then the number of worlds and for
 * each world its number and flags (short), host, activity (strings), location (byte) and players
 * (signed short, -1 for offline).
 * <p>
 * A world is a line "number host players flags location activity...": flags 1 marks a members
 * world, 2 the second flag (the two bits add); the activity is the rest of the line.
 * <p>
 * Usage: {@code StandInWorldList <port> <file of world lines>} or
 * {@code StandInWorldList <port> "<world line>" ...}. Port 0 takes a free port; the port is printed.
 */
public class StandInWorldList {

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: StandInWorldList <port> <world file | \"number host players flags location activity\" ...>");
            System.exit(2);
        }
        List<String> lines = new File(args[1]).isFile() ? Files.readAllLines(new File(args[1]).toPath())
                : Arrays.asList(args).subList(1, args.length);
        byte[] body = encode(lines);
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("serving " + lines.size() + " worlds on http://127.0.0.1:" + server.getLocalPort() + "/worldlist.ws");
        for (;;) {
            try (Socket socket = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String line = request.readLine();
                System.out.println(line);
                while (line != null && !line.isEmpty()) {
                    line = request.readLine();
                }
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                System.out.println("connection failed: " + e);
            }
        }
    }

    /** The length-prefixed list of the given world lines, as the client's world-list reader takes it. */
    static byte[] encode(List<String> lines) {
        List<String[]> worlds = new ArrayList<>();
        for (String line : lines) {
            if (!line.isBlank()) {
                worlds.add(line.trim().split("\\s+", 6));
            }
        }
        PacketBuffer list = new PacketBuffer(new byte[30000]);
        list.putInt(0, 0);
        list.putShort(worlds.size(), (byte) 0);
        for (String[] world : worlds) {
            int flags = Integer.parseInt(world[3]);
            list.putShort(Integer.parseInt(world[0]) | ((flags & 1) != 0 ? 0x8000 : 0) | ((flags & 2) != 0 ? 0x4000 : 0), (byte) 0);
            list.writeString(world[1], 0);
            list.writeString(world.length > 5 ? world[5] : "", 0);
            list.putByte(Integer.parseInt(world[4]));
            list.putShort(Integer.parseInt(world[2]), (byte) 0);
        }
        int length = list.position * -893670275;
        list.position = 0;
        list.putInt(length - 4, 0);
        return Arrays.copyOf(list.buffer, length);
    }
}
