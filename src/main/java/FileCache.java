/*
 * Maps names to Files under the static directory and memoises each in fileTable, so a name is
 * probed on disk only once. Every lookup method throws unless ready is true, and refuses a name
 * whose parent directory does not exist. A file is accepted after it opens read-write and its
 * first byte is read and written back, which also creates it if missing. The class also holds
 * helpers that unlink pending nodes by key, load a Sprite array by archive names, queue file
 * requests for FileWorker and reset music state.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;

public class FileCache {

	static SaveData storage;
	static File directory;
	static boolean ready = false;
	/**
	 * Name-to-File memo filled only on success, so a failed probe is tried again on the next call.
	 */
	static Hashtable fileTable = new Hashtable(16);

	static File cacheFile(String name) {
		if (!ready) {
			throw new RuntimeException("");
		}
		// A hit returns at once, so a file deleted after its first probe is not checked again.
		File cached = (File) fileTable.get(name);
		if (null != cached) {
			return cached;
		}
		File target = new File(directory, name);
		RandomAccessFile raf = null;
		try {
			// Only checks that the parent exists; nothing creates it here.
			File parent = new File(target.getParent());
			if (!parent.exists()) {
				throw new RuntimeException("");
			}
			raf = new RandomAccessFile(target, "rw");
			// Reading and rewriting the first byte proves the file is readable and writable; on an
			// empty file read gives -1 and write stores its low eight bits, so the file gains one
			// 0xFF byte.
			int first = raf.read();
			raf.seek(0);
			raf.write(first);
			raf.seek(0);
			raf.close();
			fileTable.put(name, target);
			return target;
		} catch (Exception ex) {
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			} catch (Exception e) {
			}
			throw new RuntimeException();
		}
	}

	/**
	 * Works exactly like cacheFile and shares its fileTable.
	 */
	static File openCacheFile(String name) {
		if (!ready) {
			throw new RuntimeException("");
		}
		File cached = (File) fileTable.get(name);
		if (null != cached) {
			return cached;
		}
		File target = new File(directory, name);
		RandomAccessFile raf = null;
		try {
			File parent = new File(target.getParent());
			if (!parent.exists()) {
				throw new RuntimeException("");
			}
			raf = new RandomAccessFile(target, "rw");
			int first = raf.read();
			raf.seek(0);
			raf.write(first);
			raf.seek(0);
			raf.close();
			fileTable.put(name, target);
			return target;
		} catch (Exception ex) {
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			} catch (Exception e) {
			}
			throw new RuntimeException();
		}
	}

	FileCache() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bk.<init>(").append(')').toString());
		}
	}

	public static final int tagC = 135;
	public static final int tagD = 154;
	public static final int tagE = 4;
	static SystemInfo pendingQueue;

	/**
	 * Works exactly like cacheFile and shares its fileTable.
	 */
	static File resolveCacheFile(String name) {
		if (!ready) {
			throw new RuntimeException("");
		}
		File cached = (File) fileTable.get(name);
		if (null != cached) {
			return cached;
		}
		File target = new File(directory, name);
		RandomAccessFile raf = null;
		try {
			File parent = new File(target.getParent());
			if (!parent.exists()) {
				throw new RuntimeException("");
			}
			raf = new RandomAccessFile(target, "rw");
			int first = raf.read();
			raf.seek(0);
			raf.write(first);
			raf.seek(0);
			raf.close();
			fileTable.put(name, target);
			return target;
		} catch (Exception ex) {
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			} catch (Exception e) {
			}
			throw new RuntimeException();
		}
	}

	/**
	 * Walks client.pendingNodes and unlinks every node whose key has bits 48 to 63 equal to key;
	 * for key 7, a node key of 0x0007000000001234 matches. A guard of 18 or more throws
	 * IllegalStateException instead.
	 */
	static void clearMatching(int key, byte guard) {
		try {
			for (KeyedNode node = (KeyedNode) client.pendingNodes.first(); null != node; node = (KeyedNode) client.pendingNodes.next()) {
				if (guard >= 18) {
					throw new IllegalStateException();
				}
				if ((node.key >> 48 & 0xffffL) == key) {
					if (guard < 18) node.unlink();
					else throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bk.dp(").append(')').toString());
		}
	}

	/**
	 * Works exactly like cacheFile and shares its fileTable.
	 */
	static File ensureCacheFile(String name) {
		if (!ready) {
			throw new RuntimeException("");
		}
		File cached = (File) fileTable.get(name);
		if (null != cached) {
			return cached;
		}
		File target = new File(directory, name);
		RandomAccessFile raf = null;
		try {
			File parent = new File(target.getParent());
			if (!parent.exists()) {
				throw new RuntimeException("");
			}
			raf = new RandomAccessFile(target, "rw");
			int first = raf.read();
			raf.seek(0);
			raf.write(first);
			raf.seek(0);
			raf.close();
			fileTable.put(name, target);
			return target;
		} catch (Exception ex) {
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			} catch (Exception e) {
			}
			throw new RuntimeException();
		}
	}

	/**
	 * Resolves the group id by name, then the file id by name within that group, and hands both to
	 * ModelDecoder.loadModelsIfPresent; the last parameter is not read.
	 */
	public static Sprite[] loadVariants(ArchiveStore archive, String groupName, String fileName, int unused) {
		try {
			int group = archive.findGroupId(groupName, -1964319425);
			int file = archive.getFileIdByName(group, fileName, 1736530401);
			return ModelDecoder.loadModelsIfPresent(archive, group, file);
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bk.i(").append(')').toString());
		}
	}

	/**
	 * Appends a type-0 FileRequest carrying key, data and the target cache to FileWorker.requests,
	 * holding that list's lock while appending.
	 */
	static void enqueueRequest(int key, byte[] data, BlockCache store, int guard) {
		try {
			FileRequest request = new FileRequest();
			request.type = 0;
			request.key = key;
			request.data = data;
			request.cache = store;
			synchronized (FileWorker.requests) {
				FileWorker.requests.addLast(request);
			}
			// Under FileWorker.lock a new FileWorker thread is spawned only when 843023791 *
			// idleCycles is zero; either way idleCycles is then stored with a fixed value.
			synchronized (FileWorker.lock) {
				if (0 == 843023791 * FileWorker.idleCycles) {
					if (guard != 995988121) {
						throw new IllegalStateException();
					}
					TaskHost.taskQueue.spawnThread(new FileWorker(), 5, (byte) 8);
				}
				FileWorker.idleCycles = 202740008;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bk.m(").append(')').toString());
		}
	}

	/**
	 * Asks the music to stop: status 1 with no track queued (group and file -1, volume 0). value
	 * is the step by which the playing track fades out each tick (CameraState.volume).
	 */
	public static void resetState(int value, int unused) {
		try {
			CameraState.status = -1149619039;
			CameraState.trackArchive = null;
			CameraState.trackGroup = 898039477;
			CameraState.trackFile = 1080214709;
			SceneRenderer.activeRenderer = 00000;
			TextCodec.debug = false;
			CameraState.volume = value * 954615629;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e,
					new StringBuilder().append("bk.i(").append(')').toString());
		}
	}
}
