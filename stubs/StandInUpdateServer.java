/*
 * main opens the cache's data file and each index file present as BlockCaches once. Every accepted
 * connection then gets its own thread running serve over those shared stores, which answers
 * requests in the order they arrive until the client closes the connection (EOF ends quietly) or
 * asks for a group the cache does not hold.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the update server, which is not rebuilt: it serves the groups of a disk cache (one
 * the stand-in cache tool StandInCache wrote) to the program's UpdateWorker, reading them through
 * the program's own BlockCache. It listens on 127.0.0.1 and answers each connection on a thread.
 * <p>
 * Protocol (the one UpdateWorker speaks), big-endian. A request is 4 bytes: kind, archive byte,
 * group short. Kinds 0 and 1 ask for a group (archive 255: group N is the index of archive N,
 * group 255 the reference table); kinds 2 and 3 (logged in, logged out) need no answer. The
 * answer is archive byte, group short, length int, then the record as the cache stores it. A
 * group the cache does not hold closes the connection.
 * <p>
 * Usage: {@code StandInUpdateServer <cache folder or home folder> <port>}; a home folder stands
 * for the cache folder the program picks under it. Port 0 takes a free port; the port is printed.
 */
public class StandInUpdateServer {

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: StandInUpdateServer <cache folder or home folder> <port>");
            System.exit(2);
        }
        File folder = new File(args[0]).getAbsoluteFile();
        if (!new File(folder, "main_file_cache.dat2").exists()) {
            System.setProperty("user.home", folder.getPath());
            CacheBootstrap.openCache(StandInCache.GAME_NAME, StandInCache.MODE_NAME, StandInCache.STORE_ID, StandInCache.ARCHIVE_COUNT, 0);
            ClientActionHandler.flushAll((byte) 1);
            folder = FileCache.directory;
        }
        BufferedFile data = new BufferedFile(new CacheFileAccess(new File(folder, "main_file_cache.dat2"), "r", -1L), 5200, 0);
        BlockCache[] stores = new BlockCache[256];
        for (int archive = 0; archive < 256; archive++) {
            File index = new File(folder, "main_file_cache.idx" + archive);
            if (index.exists()) {
                stores[archive] = new BlockCache(archive, data, new BufferedFile(new CacheFileAccess(index, "r", -1L), 6000, 0), 1000000);
            }
        }
        ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress());
        System.out.println("serving " + folder + " on 127.0.0.1:" + server.getLocalPort());
        for (;;) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket, stores)).start();
        }
    }

    static void serve(Socket socket, BlockCache[] stores) {
        try (Socket connection = socket) {
            DataInputStream in = new DataInputStream(connection.getInputStream());
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            for (;;) {
                int kind = in.readUnsignedByte();
                int archive = in.readUnsignedByte();
                int group = in.readUnsignedShort();
                if (kind > 1) {
                    continue;
                }
                byte[] record = stores[archive] == null ? null : stores[archive].readRecord(group, (byte) 100);
                if (record == null) {
                    System.err.println("no group " + group + " in archive " + archive);
                    return;
                }
                out.writeByte(archive);
                out.writeShort(group);
                out.writeInt(record.length);
                out.write(record);
                out.flush();
            }
        } catch (EOFException e) {
        } catch (IOException e) {
            System.err.println(e);
        }
    }
}
