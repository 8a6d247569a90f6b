/*
 * Holds a colour decoded from an opcode stream and converts its packed RGB value into hue,
 * saturation, lightness and chroma. It also carries static helpers: a cached loader for LocType
 * entries, exception wrapping, a wait on the disk worker's lock, a pass over the tile-change
 * queue, a bit-packed reader that creates and places Camera entries, and a boxed text draw.
 * Decoding reads opcodes until a zero terminator; opcode 1 stores the value that the update
 * methods later pass to the conversion. Most methods catch RuntimeException and rethrow it through
 * wrapError with a short label, so a failure carries a trail of call sites.
 */
import java.awt.Graphics;

public class HslColour extends BaseDefinition {
    /**
     * Readers store readMedium times 1227342893 here, and the update methods pass value times
     * -185128027 to the conversion as the packed RGB.
     */
    int value = 0;
    /**
     * Shared by every instance; flushCache, resetCache, trimCache and emptyCache each clear it.
     */
    public static LruCache cache = new LruCache(64);
    /**
     * The conversions write each of these four fields as a product with one constant and test them
     * after multiplying by a different one, so the raw field is not the plain number.
     */
    public int hue;
    public int saturation;
    public int lightness;
    public int chroma;
    static final int MAX_PLAYERS = 2048;
    /**
     * Matches the literal 27 that readPlayerUpdates compares with the bits left in the packet.
     */
    public static final int MIN_UPDATE_BITS = 27;
    static final int PADDING = 4;
    static final int FIELD_SIZE = 36;
    static ForwardingWidget[] renderables;
    static ArchiveStore renderer;

    /**
     * Returns the cached LocType for id, or fetches file id with getFile(12, ...), decodes it if
     * present, runs postDecode and caches the result. A missing file still yields a default
     * LocType that is post-decoded and cached, so later calls for that id skip the archive.
     * Passing flag 1075640599 throws IllegalStateException on a cache hit or when data was found.
     */
    public static LocType loadDefinition(int id, int flag) {
        try {
            LocType cached = (LocType)LocType.locCache.get(id);
            if (null != cached) {
                if (flag == 1075640599) {
                    throw new IllegalStateException();
                }
                return cached;
            }
            byte[] data = LocType.archiveStore.getFile(12, id, 1893845440);
            LocType loc = new LocType();
            if (data != null) {
                if (flag == 1075640599) {
                    throw new IllegalStateException();
                }
                loc.decodeOpcodes(new PacketBuffer(data), -231632635);
            }

            loc.postDecode(-1210098599);
            LocType.locCache.put(loc, id);
            return loc;
        } catch (RuntimeException e) {
            throw wrapError(e, "an.c(" + ')');
        }
    }

    /**
     * Only opcode 1 acts: it reads with readMedium and stores the scaled result in value. Any
     * other opcode leaves both the buffer position and value unchanged.
     */
    void readValue(PacketBuffer buffer, int opcode, int arg) {
        if (1 == opcode) {
            value = buffer.readMedium(-982852101) * 1227342893;
        }
    
    }

    // Converts a packed RGB colour into hue, saturation, lightness and chroma.
    void setFromRgb(int rgb) {
        // Channels are divided by 256, not 255, so a full channel of 255 becomes 0.99609375 and no
        // channel reaches 1.0.
        double red = (double)(rgb >> 16 & 255) / 256.0D;
        double green = (double)(rgb >> 8 & 255) / 256.0D;
        double blue = (double)(rgb & 255) / 256.0D;
        double min = red;
        if (green < red) {
            min = green;
        }

        if (blue < min) {
            min = blue;
        }

        double max = red;
        if (green > red) {
            max = green;
        }

        if (blue > max) {
            max = blue;
        }

        double hueRatio = 0.0D;
        double satRatio = 0.0D;
        // Lightness is the mean of the largest and smallest channel. When they are equal the
        // colour is grey: saturation and hue stay 0, and the divisions by max - min below are
        // skipped.
        double lightRatio = (max + min) / 2.0D;
        if (min != max) {
            // Saturation divides by max + min below half lightness and by 2 - max - min at or
            // above it. For 0xFF0000, min is 0, max is 0.99609375 and lightness is 0.498046875, so
            // saturation is 1.0.
            if (lightRatio < 0.5D) {
                satRatio = (max - min) / (min + max);
            }

            if (lightRatio >= 0.5D) {
                satRatio = (max - min) / (2.0D - max - min);
            }

            // Hue is measured in sixths: red-dominant colours give -1..1, green-dominant 1..3 and
            // blue-dominant 3..5. After the division by 6 below, 0xFF0000 gives 0 and 0x00FF00
            // gives 2/6.
            if (max == red) {
                hueRatio = (green - blue) / (max - min);
            } else if (green == max) {
                hueRatio = (blue - red) / (max - min) + 2.0D;
            } else if (blue == max) {
                hueRatio = (red - green) / (max - min) + 4.0D;
            }
        }

        hueRatio /= 6.0D;
        // Both ratios are scaled by 256 before storing; 0xFF0000 gives 256 for saturation and
        // int(127.5) = 127 for lightness.
        this.saturation = -765879759 * ((int)(satRatio * 256.0D));
        this.lightness = ((int)(lightRatio * 256.0D)) * -476309881;
        // The clamps read each field back through its paired constant. A result below 0 is
        // replaced with 0, and one above 255 with a fixed stored constant.
        if (this.saturation * -1476034863 < 0) {
            this.saturation = 0;
        } else if (-1476034863 * this.saturation > 255) {
            this.saturation = -2025810225;
        }

        if (this.lightness * -1832857801 < 0) {
            this.lightness = 0;
        } else if (this.lightness * -1832857801 > 255) {
            this.lightness = -1199935367;
        }

        // Chroma is saturation times the distance of lightness from its nearer end, scaled by 512.
        // For 0xFF0000, lightness 0.498046875 takes the else branch and gives int(0.498046875 *
        // 1.0 * 512) = 255.
        if (lightRatio > 0.5D) {
            this.chroma = ((int)((1.0D - lightRatio) * satRatio * 512.0D)) * -1756178915;
        } else {
            this.chroma = ((int)(lightRatio * satRatio * 512.0D)) * -1756178915;
        }

        // A result below 1 is replaced with -1756178915, which is what the lines above would store
        // for a scaled chroma of 1. A grey input, whose chroma scales to 0, therefore ends with
        // that value.
        if (this.chroma * -1193239499 < 1) {
            this.chroma = -1756178915;
        }

        // The hue ratio is scaled by chroma as read back, so the hue range grows with chroma. For
        // 0xFF0000 the ratio is 0 and hue ends at 0.
        this.hue = -1307583523 * ((int)(hueRatio * ((double)(-1193239499 * this.chroma))));
    }

    /**
     * Same opcode 1 handling as readValue, with extra and arg2 not read. A RuntimeException from
     * the buffer comes back wrapped with the label an.b.
     */
    void decodeField(PacketBuffer buffer, int opcode, int extra, int arg2) {
        try {
            if (1 == opcode) {
                value = buffer.readMedium(-1189406279) * 1227342893;
            }
        } catch (RuntimeException e) {
            throw wrapError(e, "an.b(" + ')');
        }
    }

    /**
     * Computes the same fields as setFromRgb, with mode checks added. Mode 2 throws
     * IllegalStateException on most branches and returns early on a few, leaving the fields
     * untouched or partly written. updateHsl, updateHslAlt and refreshHsl pass 99, 5 and 9, so
     * none of the mode 2 branches run from those callers.
     */
    void convertRgbToHsl(int rgb, byte mode) {
        try {
            double red = (double)(rgb >> 16 & 255) / 256.0D;
            double green = (double)(rgb >> 8 & 255) / 256.0D;
            double blue = (double)(rgb & 255) / 256.0D;
            double min = red;
            if (green < red) {
                if (mode == 2) {
                    throw new IllegalStateException();
                }
                min = green;
            }

            if (blue < min) {
                if (mode == 2) {
                    throw new IllegalStateException();
                }
                min = blue;
            }

            double max = red;
            if (green > red) {
                if (mode == 2) {
                    throw new IllegalStateException();
                }
                max = green;
            }

            if (blue > max) {
                if (mode == 2) {
                    throw new IllegalStateException();
                }
                max = blue;
            }

            double hueRatio = 0.0D;
            double satRatio = 0.0D;
            double lightRatio = (max + min) / 2.0D;
            if (min != max) {
                if (lightRatio < 0.5D) {
                    satRatio = (max - min) / (min + max);
                }

                if (lightRatio >= 0.5D) {
                    satRatio = (max - min) / (2.0D - max - min);
                }

                if (max == red) {
                    if (mode == 2) {
                        throw new IllegalStateException();
                    }

                    hueRatio = (green - blue) / (max - min);
                } else if (green == max) {
                    if (mode == 2) {
                        throw new IllegalStateException();
                    }

                    hueRatio = (blue - red) / (max - min) + 2.0D;
                } else if (blue == max) {
                    if (mode == 2) {
                        return;
                    }

                    hueRatio = (red - green) / (max - min) + 4.0D;
                }
            }

            hueRatio /= 6.0D;
            this.saturation = -765879759 * ((int)(satRatio * 256.0D));
            this.lightness = ((int)(lightRatio * 256.0D)) * -476309881;
            if (this.saturation * -1476034863 < 0) {
                if (mode == 2) {
                    throw new IllegalStateException();
                }

                this.saturation = 0;
            } else if (-1476034863 * this.saturation > 255) {
                if (mode == 2) {
                    return;
                }

                this.saturation = -2025810225;
            }

            if (this.lightness * -1832857801 < 0) {
                this.lightness = 0;
            } else if (this.lightness * -1832857801 > 255) {
                if (mode == 2) {
                    throw new IllegalStateException();
                }

                this.lightness = -1199935367;
            }

            if (lightRatio > 0.5D) {
                if (mode == 2) {
                    return;
                }

                this.chroma = ((int)((1.0D - lightRatio) * satRatio * 512.0D)) * -1756178915;
            } else {
                this.chroma = ((int)(lightRatio * satRatio * 512.0D)) * -1756178915;
            }

            if (this.chroma * -1193239499 < 1) {
                this.chroma = -1756178915;
            }

            this.hue = -1307583523 * ((int)(hueRatio * ((double)(-1193239499 * this.chroma))));
        } catch (RuntimeException e) {
            throw wrapError(e, "an.i(" + ')');
        }
    }

    /**
     * The decoded value must be set first; otherwise the conversion sees the initial 0, which is
     * black, and gets grey results with the chroma floor.
     */
    public void updateHsl() {
        this.convertRgbToHsl(-185128027 * value, (byte)99);
    }

    /**
     * Same as updateHsl, passing mode 5.
     */
    public void updateHslAlt() {
        this.convertRgbToHsl(value * -185128027, (byte)5);
    }

    /**
     * Hands each unsigned-byte opcode to decodeField until a 0 terminator, which is the loop's
     * only exit.
     */
    public void readAllFields(PacketBuffer buffer, int extra) {
        while (true) {
            int opcode = buffer.readUnsignedByte(990655412);
            if (0 == opcode) {
                return;
            }

            this.decodeField(buffer, opcode, extra, 143035913);
        }
    }

    /**
     * Same loop as readAllFields.
     */
    public void readFieldList(PacketBuffer buffer, int extra) {
        while (true) {
            int opcode = buffer.readUnsignedByte(610829147);
            if (0 == opcode) {
                return;
            }

            this.decodeField(buffer, opcode, extra, 143035913);
        }
    }

    /**
     * Same opcode 1 handling as readValue.
     */
    void readAlternateValue(PacketBuffer buffer, int opcode, int arg) {
        if (1 == opcode) {
            value = buffer.readMedium(672281051) * 1227342893;
        }

    }

    /**
     * Same opcode 1 handling as readValue.
     */
    void readExtraValue(PacketBuffer buffer, int opcode, int arg) {
        if (1 == opcode) {
            value = buffer.readMedium(1132261618) * 1227342893;
        }

    }

    /**
     * Same opcode 1 handling as readValue.
     */
    void readSpan(PacketBuffer buffer, int opcode, int arg) {
        if (1 == opcode) {
            value = buffer.readMedium(-1850679885) * 1227342893;
        }

    }

    /**
     * Same conversion as updateHsl, with any RuntimeException wrapped under the label an.v; the
     * byte parameter is not read.
     */
    public void refreshHsl(byte unused) {
        try {
            this.convertRgbToHsl(value * -185128027, (byte)9);
        } catch (RuntimeException e) {
            throw wrapError(e, "an.v(" + ')');
        }
    }

    /**
     * Same terminator loop, but reaching opcode 0 throws IllegalStateException unless mode is
     * negative, so a normal finish needs a negative mode.
     */
    public void readFieldsChecked(PacketBuffer buffer, int extra, byte mode) {
        try {
            while (true) {
                int opcode = buffer.readUnsignedByte(1124509145);
                if (0 == opcode) {
                    if (mode >= 0) {
                        throw new IllegalStateException();
                    }
                    return;
                }

                this.decodeField(buffer, opcode, extra, 143035913);
            }
        } catch (RuntimeException e) {
            throw wrapError(e, "an.c(" + ')');
        }
    }

    // Appends the location to an existing wrapper or wraps the throwable in a new one.
    public static WrappedException wrapError(Throwable e, String s) {
        try {
            WrappedException wrapped;
            if (e instanceof WrappedException) {
                wrapped = (WrappedException)e;
                // Each rethrow through another labelled method appends its label, so the context
                // lists call sites from innermost outward, separated by spaces.
                wrapped.context = wrapped.context + ' ' + s;
            } else {
                wrapped = new WrappedException(e, s);
            }

            return wrapped;
        } catch (RuntimeException err) {
            throw wrapError(err, "an.c(" + ')');
        }
    }

    /**
     * Same computation as setFromRgb, with no mode checks or wrapping.
     */
    void setFromRgbPlain(int rgb) {
        double red = (double)(rgb >> 16 & 255) / 256.0D;
        double green = (double)(rgb >> 8 & 255) / 256.0D;
        double blue = (double)(rgb & 255) / 256.0D;
        double min = red;
        if (green < red) {
            min = green;
        }

        if (blue < min) {
            min = blue;
        }

        double max = red;
        if (green > red) {
            max = green;
        }

        if (blue > max) {
            max = blue;
        }

        double hueRatio = 0.0D;
        double satRatio = 0.0D;
        double lightRatio = (max + min) / 2.0D;
        if (min != max) {
            if (lightRatio < 0.5D) {
                satRatio = (max - min) / (min + max);
            }

            if (lightRatio >= 0.5D) {
                satRatio = (max - min) / (2.0D - max - min);
            }

            if (max == red) {
                hueRatio = (green - blue) / (max - min);
            } else if (green == max) {
                hueRatio = (blue - red) / (max - min) + 2.0D;
            } else if (blue == max) {
                hueRatio = (red - green) / (max - min) + 4.0D;
            }
        }

        hueRatio /= 6.0D;
        this.saturation = -765879759 * ((int)(satRatio * 256.0D));
        this.lightness = ((int)(lightRatio * 256.0D)) * -476309881;
        if (this.saturation * -1476034863 < 0) {
            this.saturation = 0;
        } else if (-1476034863 * this.saturation > 255) {
            this.saturation = -2025810225;
        }

        if (this.lightness * -1832857801 < 0) {
            this.lightness = 0;
        } else if (this.lightness * -1832857801 > 255) {
            this.lightness = -1199935367;
        }

        if (lightRatio > 0.5D) {
            this.chroma = ((int)((1.0D - lightRatio) * satRatio * 512.0D)) * -1756178915;
        } else {
            this.chroma = ((int)(lightRatio * satRatio * 512.0D)) * -1756178915;
        }

        if (this.chroma * -1193239499 < 1) {
            this.chroma = -1756178915;
        }

        this.hue = -1307583523 * ((int)(hueRatio * ((double)(-1193239499 * this.chroma))));
    }

    /**
     * The four static cache methods all do the same clearAll on the shared cache.
     */
    public static void flushCache() {
        cache.clearAll();
    }

    public static void resetCache() {
        cache.clearAll();
    }

    /**
     * Returns true whenever CameraState.status reads back nonzero, and otherwise defers to the
     * player's isReady. Mode -600611144 turns the nonzero case into an IllegalStateException.
     */
    public static boolean isMembersReady(int mode) {
        try {
            if (0 != -105336991 * CameraState.status) {
                if (mode == -600611144) {
                    throw new IllegalStateException();
                }
    
                return true;
            } else {
                return CameraState.player.isReady(293583618);
            }
        } catch (RuntimeException e) {
            throw wrapError(e, "an.m(" + ')');
        }
    }

    public static void trimCache() {
        cache.clearAll();
    }

    /**
     * Waits once on FileWorker.lock while a disk worker runs, and sets its idle count to 1 so it stops at its next
     * idle pass; wait releases the monitor while blocked.
     * With no loop, it returns after one notify, an interrupt (swallowed) or a spurious wakeup.
     */
    public static void awaitNotify(byte unused) {
        try {
            synchronized (FileWorker.lock) {
                if (0 != FileWorker.idleCycles * 843023791) {
                    FileWorker.idleCycles = -1774915249;

                    try {
                        FileWorker.lock.wait();
                    } catch (InterruptedException ignored) {
                        ;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw wrapError(e, "an.x(" + ')');
        }
    }

    /**
     * Walks the whole node queue. Entries whose delayTicks reads as -1 are reset to state 0 and laid
     * out again; all others are unlinked.
     */
    static final void tickNodes(int mode) {
        try {
            for (CacheBootstrap entry = (CacheBootstrap)client.tileChanges.first(); entry != null; entry = (CacheBootstrap)client.tileChanges.next()) {
                // With mode -1648252805 the method throws as soon as the queue has a first entry,
                // before any entry is changed.
                if (mode == -1648252805) {
                    throw new IllegalStateException();
                }
    
                if (-1 == entry.delayTicks * 1207647979) {
                    if (mode == -1648252805) {
                        throw new IllegalStateException();
                    }
    
                    entry.state = 0;
                    ResourceCache.applyLayout(entry, 2086778253);
                } else {
                    entry.unlink();
                }
            }
        } catch (RuntimeException e) {
            throw wrapError(e, "an.bi(" + ')');
        }
    }

    public static void emptyCache() {
        cache.clearAll();
    }

    /**
     * Reads bit-packed records from client.inBuffer until fewer than 27 bits remain or an id of
     * 32767 appears, creating a Camera for each new id and filling it from its definition. Each
     * record holds, in order: 15-bit id, 5-bit signed Y offset, 1-bit update flag, 3-bit direction
     * index, 1-bit moveTo flag, 5-bit signed X offset and 14-bit definition id. A mode at or below
     * -1277445737 returns at the bit limit, and throws on a new camera, a set update flag, a
     * negative X offset or a set moveTo flag.
     */
    static final void readPlayerUpdates(int mode) {
        try {
            while (true) {
                if (client.inBuffer.remainingBits(client.packetSize * -1597710331, -979172698) < 27) {
                    if (mode <= -1277445737) {
                        return;
                    }
                    break;
                }
                int id = client.inBuffer.readBits(15, -501284474);
    
                // 32767 is the all-ones 15-bit value and ends the list.
                if (32767 == id) {
                    break;
                }
    
                boolean created = false;
                // The created flag, set for an id seen for the first time, later decides whether
                // orientation is taken from the packet.
                if (null == client.cameras[id]) {
                    if (mode <= -1277445737) {
                        throw new IllegalStateException();
                    }
    
                    client.cameras[id] = new Camera();
                    created = true;
                }
    
                Camera cam = client.cameras[id];
                // Bumps cameraCount through its multipliers and stores id in the slot just below
                // the new count, so ids are listed in packet order.
                client.cameraIndices[((client.cameraCount += 1024784953) * 1131205641) - 1] = id;
                cam.lastUpdateCycle = client.cycle * 1622819681;
    
                int offsetA = client.inBuffer.readBits(5, -945962309);
                // Turns the 5-bit field into a signed offset from -16 to 15; a raw 20 becomes 20 -
                // 32 = -12.
                if (offsetA > 15) {
                    offsetA -= 32;
                }
    
                if (1 == client.inBuffer.readBits(1, -1265137404)) {
                    if (mode <= -1277445737) {
                        throw new IllegalStateException();
                    }
    
                    // A set bit also records the id in updatedActorIndices.
                    client.updatedActorIndices[((client.updatedActorCount += 1556176289) * -1867397535) - 1] = id;
                }
    
                // The 3-bit index picks one of eight directionAngles entries. Only a newly created
                // camera takes it as orientation and targetOrientation; existing cameras keep
                // their facing.
                int value = client.directionAngles[client.inBuffer.readBits(3, -1191162094)];
                if (created) {
                    if (mode <= -1277445737) {
                        throw new IllegalStateException();
                    }
    
                    cam.targetOrientation = (cam.orientation = value * 1448126773) * 420565469;
                }
    
                int hasFlag = client.inBuffer.readBits(1, -1754897060);
    
                int offsetB = client.inBuffer.readBits(5, -25962033);
                if (offsetB > 15) {
                    if (mode <= -1277445737) {
                        throw new IllegalStateException();
                    }
    
                    offsetB -= 32;
                }
    
                // The 14-bit id selects the definition, and the fields below are copied from it,
                // each through its own pair of multipliers.
                cam.definition = ObjectDefinition.loadSecondaryDefinition(client.inBuffer.readBits(14, -1683545593), 18246277);
                cam.speedScale = cam.definition.scaleX * -2119979957;
                cam.sessionId = 1818473641 * cam.definition.specular;
                // A sessionId that reads back as 0 resets orientation to 0, overriding any angle
                // just taken from the packet.
                if (cam.sessionId * 1456247057 == 0) {
                    cam.orientation = 0;
                }
    
                cam.lastActionTick = cam.definition.scaleZ * -1188833581;
                cam.hitTimer = 211831983 * cam.definition.rotationX;
                cam.cooldownEnd = -97533013 * cam.definition.rotationY;
                cam.lastDir = -1903985533 * cam.definition.rotationZ;
                cam.ticksPerStep = cam.definition.scaleY * 358080739;
                cam.idleLimit = -459782473 * cam.definition.offsetX;
                cam.turnSpeed = cam.definition.offsetY * -1011633567;
    
                // Targets are relative to the local player's first path entry: with pathX[0] of 50
                // and offsetB of -12, targetX is 38.
                int targetX = offsetB + CameraState.localPlayer.pathX[0];
                int targetY = offsetA + CameraState.localPlayer.pathY[0];
                boolean flag;
                if (1 == hasFlag) {
                    if (mode <= -1277445737) {
                        throw new IllegalStateException();
                    }
    
                    flag = true;
                } else {
                    flag = false;
                }
    
                // The earlier flag bit becomes the boolean passed to moveTo.
                cam.moveTo(targetX, targetY, flag, (byte)-11);
            }
            // Runs only when the loop ends by break; the early return taken with a low mode skips
            // it.
            client.inBuffer.alignReadPosition(1458485282);
        } catch (RuntimeException e) {
            throw wrapError(e, "an.bs(" + ')');
        }
    }

    public void readFieldStream(PacketBuffer buffer, int extra) {
        while (true) {
            int opcode = buffer.readUnsignedByte(845399538);
            if (0 == opcode) {
                return;
            }

            this.decodeField(buffer, opcode, extra, 143035913);
        }
    }

    /**
     * Draws label in a black box with a white border near the top-left, then either copies the
     * frame buffer to the canvas or marks entities under the text. With pad 4, the text starts at
     * (10, 10) and the box at (6, 6). A label 100 wide with two 13-pixel lines gives a box of 108
     * by 34.
     */
    static final void drawTextButton(String label, boolean useGraphics, byte mode) {
        try {
            int pad = 4;
            int x1 = pad + 6;
            int y1 = pad + 6;
            int textWidth = Projectile.font.maxLineWidth(label, 250);
            int textHeight = 13 * Projectile.font.lineCount(label, 250);
            ArrayFiller.fillRect(x1 - pad, y1 - pad, pad + (textWidth + pad), textHeight + pad + pad, 0);
            ArrayFiller.drawRect(x1 - pad, y1 - pad, pad + (pad + textWidth), pad + (textHeight + pad), 16777215);
            Projectile.font.drawLines(label, x1, y1, textWidth, textHeight, 16777215, -1, 1, 1, 0);
            // The box area is passed to flagOverlapping before either branch runs.
            GameConstants.flagOverlapping(x1 - pad, y1 - pad, pad + (pad + textWidth), textHeight + pad + pad, 1373371128);
            // The canvas path throws unless mode is above 80. If getting or drawing with the
            // canvas graphics fails, a repaint is requested instead.
            if (useGraphics) {
                if (mode <= 80) {
                    throw new IllegalStateException();
                }

                try {
                    Graphics graphics = UrlResourceReader.canvas.getGraphics();
                    ModelRenderable.frameBuffer.drawPlain(graphics, 0, 0);
                } catch (Exception ex) {
                    UrlResourceReader.canvas.repaint();
                }
            } else {
                EntityMarker.markOverlappingEntities(x1, y1, textWidth, textHeight, 592326704);
            }

        } catch (RuntimeException e) {
            throw wrapError(e, "an.aj(" + ')');
        }
    }

    void setFromRgbCopy(int rgb) {
        double red = (double)(rgb >> 16 & 255) / 256.0D;
        double green = (double)(rgb >> 8 & 255) / 256.0D;
        double blue = (double)(rgb & 255) / 256.0D;
        double min = red;
        if (green < red) {
            min = green;
        }

        if (blue < min) {
            min = blue;
        }

        double max = red;
        if (green > red) {
            max = green;
        }

        if (blue > max) {
            max = blue;
        }

        double hueRatio = 0.0D;
        double satRatio = 0.0D;
        double lightRatio = (max + min) / 2.0D;
        if (min != max) {
            if (lightRatio < 0.5D) {
                satRatio = (max - min) / (min + max);
            }

            if (lightRatio >= 0.5D) {
                satRatio = (max - min) / (2.0D - max - min);
            }

            if (max == red) {
                hueRatio = (green - blue) / (max - min);
            } else if (green == max) {
                hueRatio = (blue - red) / (max - min) + 2.0D;
            } else if (blue == max) {
                hueRatio = (red - green) / (max - min) + 4.0D;
            }
        }

        hueRatio /= 6.0D;
        this.saturation = -765879759 * ((int)(satRatio * 256.0D));
        this.lightness = ((int)(lightRatio * 256.0D)) * -476309881;
        if (this.saturation * -1476034863 < 0) {
            this.saturation = 0;
        } else if (-1476034863 * this.saturation > 255) {
            this.saturation = -2025810225;
        }

        if (this.lightness * -1832857801 < 0) {
            this.lightness = 0;
        } else if (this.lightness * -1832857801 > 255) {
            this.lightness = -1199935367;
        }

        if (lightRatio > 0.5D) {
            this.chroma = ((int)((1.0D - lightRatio) * satRatio * 512.0D)) * -1756178915;
        } else {
            this.chroma = ((int)(lightRatio * satRatio * 512.0D)) * -1756178915;
        }

        if (this.chroma * -1193239499 < 1) {
            this.chroma = -1756178915;
        }

        this.hue = -1307583523 * ((int)(hueRatio * ((double)(-1193239499 * this.chroma))));
    }

    static Sprite2[] markerSprites;
}
