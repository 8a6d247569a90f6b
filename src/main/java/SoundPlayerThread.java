/**
 * Services up to two SoundStreams in a background loop: while stopped is false it advances each
 * non-null slot, sleeps 10 ms and calls FriendListHandler.postActionEvent with mixer, and running
 * is true only while that loop is active. The loop ends when another thread sets stopped or when
 * an Exception escapes a pass, which goes to ChannelTable.reportError. The class also carries two
 * static helpers, one that records a tile change in client.tileChanges by finding or creating its
 * entry, and one that empties LocType.modelCache.
 */
public class SoundPlayerThread implements Runnable {

    static int[] indices;

    /**
     * Two slots, created empty by the constructor; the loop reads both on every pass and skips
     * null ones.
     */
    volatile SoundStream[] voices;

    RequestQueue mixer;

    /**
     * Checked once per pass, so a stop takes effect after at most one more advance, sleep and post
     * cycle.
     */
    volatile boolean stopped;

    /**
     * Set at loop entry and cleared in finally, so it drops to false on both a normal stop and an
     * error.
     */
    volatile boolean running;

    static final int POLL_ID = 58;

    static Sprite[] sprites;

    static AudioBackend audioBackend;

    static int[][] table;

    // Stored values are scaled by multiplicative constants; check guards calls with a fixed value.
    static final void addTileChange(int plane, int type, int x, int y, int id, int orientation, int shape, int delay, int duration, int check) {
        try {
            CacheBootstrap change = null;
            // Looks for an entry whose stored level, tileX, tileY and layer match plane, type, x
            // and y; the first match wins.
            for (CacheBootstrap current = (CacheBootstrap) client.tileChanges.first(); current != null; current = (CacheBootstrap) client.tileChanges.next()) {
                if (check == 306193040) {
                    return;
                }
                if (plane == -153528125 * current.level) {
                    if (check == 306193040) {
                        throw new IllegalStateException();
                    }
                    if (type == -1951556525 * current.tileX) {
                        if (check == 306193040) {
                            return;
                        }
                        if (x == -235977771 * current.tileY) {
                            if (check == 306193040) {
                                throw new IllegalStateException();
                            }
                            if (current.layer * -574431847 == y) {
                                change = current;
                                break;
                            }
                        }
                    }
                }
            }
            // A new entry stores those four values in scaled form and goes through
            // ResourceCache.applyLayout before it is appended.
            if (null == change) {
                change = new CacheBootstrap();
                change.level = -631891989 * plane;
                change.layer = 764356265 * y;
                change.tileX = 1901529051 * type;
                change.tileY = x * -441852547;
                ResourceCache.applyLayout(change, 1980905737);
                client.tileChanges.addLast(change);
            }
            // These five fields are written on both paths, so a repeat call for the same key
            // overwrites the earlier values.
            change.newPlane = id * 1864265241;
            change.newObjectType = orientation * -528127497;
            change.newOrientation = shape * -412391319;
            change.respawnTicks = delay * 4452677;
            change.delayTicks = duration * 1009154499;
            return;
        } catch (RuntimeException e) {
            // Any RuntimeException is rethrown wrapped by HslColour.wrapError with a label for
            // this method.
            throw HslColour.wrapError(e, new StringBuilder().append("bm.bo(").append(')').toString());
        }
    }

    SoundPlayerThread() {
        try {
            this.voices = new SoundStream[2];
            this.stopped = false;
            this.running = false;
            return;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("bm.<init>(").append(')').toString());
        }
    }

    public void pumpStreams() {
        // Set before the try, so it is true even if the first pass fails; finally clears it.
        this.running = true;

        try {
            while(!this.stopped) {
                for(int index = 0; index < 2; ++index) {
                    SoundStream stream = this.voices[index];
                    // Read once into a local, so the null check and advance use the same stream
                    // even if the slot changes meanwhile.
                    if(stream != null) {
                        stream.advance((byte) -1);
                    }
                }

                // The 10 ms pause sets the service rate; the await on mixer follows every
                // pass.
                Util.sleepLong(10L);
                FriendListHandler.postActionEvent(this.mixer, null, 321855896);
            }
        } catch (Exception e) {
            // An exception ends the loop for good and leaves the stream slots as they are.
            ChannelTable.reportError(null, e, -1719486962);
            return;
        } finally {
            this.running = false;
        }

    }

    /**
     * Empties LocType.modelCache; any RuntimeException comes back wrapped as in addTileChange.
     */
    public static void clearModelCache(int check) {
        try {
            LocType.modelCache.clear();
            return;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("bm.x(").append(')').toString());
        }
    }

    /**
     * Same loop as pumpStreams, serving as the entry point when this object runs on a Thread; an
     * escaping Exception is reported and the method returns normally.
     */
    @Override
    public void run() {
        try {
            this.running = true;

            try {
                while(!this.stopped) {
                    for(int index = 0; index < 2; ++index) {
                        SoundStream stream = this.voices[index];
                        if(stream != null) {
                            stream.advance((byte) -1);
                        }
                    }

                    Util.sleepLong(10L);
                    FriendListHandler.postActionEvent(this.mixer, null, 231769995);
                }
            } catch (Exception e) {
                ChannelTable.reportError(null, e, -1854181485);
                return;
            } finally {
                this.running = false;
            }
            return;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("bm.run(").append(')').toString());
        }
    }

    /**
     * Same loop as pumpStreams.
     */
    public void serviceStreams() {
        this.running = true;

        try {
            while(!this.stopped) {
                for(int index = 0; index < 2; ++index) {
                    SoundStream stream = this.voices[index];
                    if(stream != null) {
                        stream.advance((byte) -1);
                    }
                }

                Util.sleepLong(10L);
                FriendListHandler.postActionEvent(this.mixer, null, 399900846);
            }
        } catch (Exception e) {
            ChannelTable.reportError(null, e, -2075451942);
            return;
        } finally {
            this.running = false;
        }

    }

    public void processStreams() {
        this.running = true;

        try {
            while(!this.stopped) {
                for(int index = 0; index < 2; ++index) {
                    SoundStream stream = this.voices[index];
                    if(stream != null) {
                        stream.advance((byte) -1);
                    }
                }

                Util.sleepLong(10L);
                FriendListHandler.postActionEvent(this.mixer, null, 1846036162);
            }
        } catch (Exception e) {
            ChannelTable.reportError(null, e, -2061719505);
            return;
        } finally {
            this.running = false;
        }

    }

    public void updateStreams() {
        this.running = true;

        try {
            while(!this.stopped) {
                for(int index = 0; index < 2; ++index) {
                    SoundStream stream = this.voices[index];
                    if(stream != null) {
                        stream.advance((byte) -1);
                    }
                }

                Util.sleepLong(10L);
                FriendListHandler.postActionEvent(this.mixer, null, 1293256447);
            }
        } catch (Exception e) {
            ChannelTable.reportError(null, e, -1709411472);
            return;
        } finally {
            this.running = false;
        }

    }

    static int[] pendingSamples;
    static Sprite[] effects;
}
