/**
 * Builds one FloorOverlayDecoder per file of an archive group and pairs each file with an
 * IntTable2D read from a second archive. Files that name the same table share one instance. The
 * static methods advance pending music through CameraState fields and fetch components by packed
 * id, loading their group through FrameLoader.loadFrame when needed.
 */
public class MusicLoader extends BaseDefinition
{
	static final int NO_FLAGS = 0;
	public static final int MAX_TRACKS = 43;
	FloorOverlayDecoder[] entries;
	static int sharedCount;
	public static int volume;
	static int tickCounter;
	public static final int MAX_VOLUME = 96;
	static ArchiveStore archive;
	public static final int MIN_VOLUME = 30;
	public static final int DEFAULT_PRIORITY = 101;

	public MusicLoader(ArchiveStore source, ArchiveStore dataSource, int groupId, boolean useFileId) {
		try {
			// The queue is local, so tables are shared only among the files handled by this one
			// constructor call.
			LinkedQueue queue = new LinkedQueue();
			this.entries = new FloorOverlayDecoder[source.getFileCountChecked(groupId, -336089529)];
			int[] fileIds = source.getFileIds(groupId, (short)-7637);

			for(int index = 0; index < fileIds.length; ++index) {
				// A file that is null or shorter than two bytes throws here, and the error is
				// rethrown through wrapError.
				byte[] fileData = source.getFile(groupId, fileIds[index], 1770638519);
				IntTable2D table = null;
				// The first two bytes hold the id of the shared table
				int tableId = (fileData[0] & 255) << 8 | fileData[1] & 255;

				// A linear search through the tables already built, matched on each table's scaled
				// rowCount.
				for(IntTable2D node = (IntTable2D)queue.first(); null != node; node = (IntTable2D)queue.next()) {
					if(node.rowCount * 1392128555 == tableId) {
						table = node;
						break;
					}
				}

				if(table == null) {
					byte[] tableData;
					// The useFileId flag chooses whether the table id is used as the file in group
					// 0 or as the group with file 0.
					if(useFileId) {
						tableData = dataSource.getFileRaw(0, tableId, (byte)-94);
					} else {
						tableData = dataSource.getFileRaw(tableId, 0, (byte)22);
					}

					table = new IntTable2D(tableId, tableData);
					queue.addLast(table);
				}

				// Entries are indexed by file id, so any slot whose id is not in fileIds stays
				// null.
				this.entries[fileIds[index]] = new FloorOverlayDecoder(fileData, table);
			}

		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dn.<init>(" + ')');
		}
	}

	public boolean isEntryEnabled(int index, int unused) {
		try {
			// A null entry makes this throw, and the error is rethrown through wrapError.
			if(this.entries[index].hasOverlay) {
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dn.v(" + ')');
		}
	}

	public boolean isEnabled(int index) {
		// Same result as isEntryEnabled, but without the error wrapping.
		if(this.entries[index].hasOverlay) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true only on the call that starts playback. It returns false and changes nothing
	 * while the scaled status is not 2.
	 */
	public static boolean tryPlayMusic(byte guard) {
		try {
			try {
				if(-105336991 * CameraState.status != 2) {
					return false;
				}

				// This IllegalStateException is taken by the inner catch, so a guard of 16 or less
				// also ends in a reset and a return of false.
				if(guard <= 16) {
					throw new IllegalStateException();
				}

				if(CameraState.track == null) {
					if(guard <= 16) {
						throw new IllegalStateException();
					}

					CameraState.track = TrackLoader.load(CameraState.trackArchive, CameraState.trackGroup * 223182947, CameraState.trackFile * -223807901);
					if(CameraState.track == null) {
						if(guard <= 16) {
							throw new IllegalStateException();
						}

						// The status is left at its current value, so a later call tries to load
						// the track again.
						return false;
					}
				}

				if(CameraState.cache == null) {
					CameraState.cache = new ModelCache(GzipDecompressor.sharedCache, CameraState.cacheSource);
				}

				if(!CameraState.player.load(CameraState.track, CameraState.patches, CameraState.cache, 22050, -1635925871)) {
					// The track and cache are kept, so the next call retries only the player load.
					return false;
				}

				if(guard <= 16) {
					throw new IllegalStateException();
				}

				CameraState.player.reset((byte)0);
				CameraState.player.setVolume(SceneRenderer.activeRenderer * 357589557, 1972107265);
				CameraState.player.play(CameraState.track, TextCodec.debug, 1671622950);
				// Clearing the status and the pending fields makes later calls return false until
				// new music is queued.
				CameraState.status = 0;
				CameraState.track = null;
				CameraState.cache = null;
				CameraState.trackArchive = null;
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure clears the player and drops the pending request, so it is not
				// retried.
				CameraState.player.clear(1972893115);
				CameraState.status = 0;
				CameraState.track = null;
				CameraState.cache = null;
				CameraState.trackArchive = null;
				return false;
			}
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dn.z(" + ')');
		}
	}

	public static ObjectDefinition6 getComponent(int id, int guard) {
		try {
			// High 16 bits select the group, low 16 bits the child
			int group = id >> 16;
			int child = id & '\uffff';
			if(null != ObjectDefinition6.definitions[group]) {
				if(null != ObjectDefinition6.definitions[group][child]) {
					return ObjectDefinition6.definitions[group][child];
				}

				// A guard of 12345678 or less throws when the group is loaded but the child slot
				// is empty.
				if(guard <= 12345678) {
					throw new IllegalStateException();
				}
			}

			// If the group is already flagged, loadFrame returns true and an empty child slot
			// yields null.
			return !FrameLoader.loadFrame(group, (byte)-58)?null:ObjectDefinition6.definitions[group][child];
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "dn.c(" + ')');
		}
	}
}
