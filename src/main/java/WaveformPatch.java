/**
 * Decodes a byte array into tables for 128 slots: offsets, envelope levels, deltas, indices,
 * shared leg objects and ids. It later resolves the ids into RawSound objects through ModelCache.
 * The constructor reads the stream in a fixed order. It takes run-length and value tables first,
 * then per-slot passes that expand them, then two optional piecewise-linear curves that rescale
 * levels and deltas, then per-leg parameters. The four loader methods follow one logic: each
 * resolves only ids that are still nonzero and zeroes them on success, so repeated calls retry
 * failures. Five methods set slotIds to null, after which no loader can run.
 */
public class WaveformPatch extends Node {

    /**
     * Resolved models, filled in by the loaders; an entry stays null until its id resolves.
     */
    RawSound[] slotModels;
    /**
     * Built from two delta-coded byte planes plus one bit taken from each slot's id.
     */
    short[] slotOffsets;
    byte[] envelopeLevels;
    byte[] slotDeltas;
    /**
     * Shared objects: every occupied slot in one groupC run points at the same SessionStarter.
     */
    SessionStarter[] slotLegs;
    byte[] slotIndices;
    /**
     * A nonzero value is a model still to load; 0 means the slot is empty or already resolved.
     */
    int[] slotIds;
    int version;

    boolean loadSlots(ModelCache models, byte[] mask, int[] indices, int guard) {
        try {
            boolean ok = true;
            int prev = 0;
            RawSound slot = null;
            for (int index = 0; index < 128; index++) {
                if (guard != -1330460689) {
                    throw new IllegalStateException();
                }
                // When mask is given it must hold at least 128 entries. Slots whose mask byte is 0
                // are skipped and keep their ids.
                if (null != mask) {
                    if (guard != -1330460689) {
                        throw new IllegalStateException();
                    }
                    if (0 == mask[index]) {
                        continue;
                    }
                }
                int code = slotIds[index];
                if (0 == code) {
                    if (guard != -1330460689) {
                        throw new IllegalStateException();
                    }
                } else {
                    // A slot that repeats the last code seen reuses the model already loaded for
                    // it, or its failure, so each run of equal codes is loaded once.
                    if (code != prev) {
                        if (guard != -1330460689) {
                            throw new IllegalStateException();
                        }
                        prev = code;
                        // After subtracting one, bit 0 picks the loader and the bits from 2 upward
                        // give the id. Code 9 becomes 8, which is even, giving id 2 through
                        // loadObjectModelChecked. Code 6 becomes 5, which is odd, giving id 1
                        // through loadModelWithCheck.
                        if ((--code & 1) == 0) {
                            if (guard != -1330460689) {
                                throw new IllegalStateException();
                            }
                            slot = models.loadObjectModelChecked(code >> 2, indices, (byte) 183);
                        } else {
                            slot = models.loadModelWithCheck(code >> 2, indices, (byte) 207);
                        }
                        if (slot == null) {
                            // A failed load makes the result false but leaves slotIds as it is, so
                            // a later call tries again.
                            ok = false;
                        }
                    }
                    if (slot != null) {
                        if (guard != -1330460689) {
                            throw new IllegalStateException();
                        }
                        // On success the model is stored and the id zeroed, so later calls skip
                        // this slot.
                        slotModels[index] = slot;
                        slotIds[index] = 0;
                    }
                }
            }
            return ok;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("ey.v(").append(')').toString());
        }
    }

    void resetState(int index) {
        try {
            // Every loader indexes slotIds, so calling one after this throws NullPointerException;
            // clearCache, releaseCache, invalidate and flush do the same.
            slotIds = null;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("ey.c(").append(')').toString());
        }
    }

    boolean loadMasked(ModelCache models, byte[] mask, int[] indices) {
        boolean ok = true;
        int prev = 0;
        RawSound slot = null;
        for (int index = 0; index < 128; index++) {
            // The same resolution steps as loadSlots, without the guard argument; loadUnmasked and
            // loadAlternate repeat them as well.
            if (null == mask || 0 != mask[index]) {
                int code = slotIds[index];
                if (0 != code) {
                    if (code != prev) {
                        prev = code;
                        if ((--code & 1) == 0) {
                            slot = models.loadObjectModelChecked(code >> 2, indices, (byte) -30);
                        } else {
                            slot = models.loadModelWithCheck(code >> 2, indices, (byte) -60);
                        }
                        if (slot == null) {
                            ok = false;
                        }
                    }
                    if (slot != null) {
                        slotModels[index] = slot;
                        slotIds[index] = 0;
                    }
                }
            }
        }
        return ok;
    }


    boolean loadUnmasked(ModelCache models, byte[] mask, int[] indices) {
        boolean ok = true;
        int prev = 0;
        RawSound slot = null;
        for (int index = 0; index < 128; index++) {
            if (null == mask || 0 != mask[index]) {
                int code = slotIds[index];
                if (0 != code) {
                    if (code != prev) {
                        prev = code;
                        if ((--code & 1) == 0) {
                            slot = models.loadObjectModelChecked(code >> 2, indices, (byte) -70);
                        } else {
                            slot = models.loadModelWithCheck(code >> 2, indices, (byte) -43);
                        }
                        if (slot == null) {
                            ok = false;
                        }
                    }
                    if (slot != null) {
                        slotModels[index] = slot;
                        slotIds[index] = 0;
                    }
                }
            }
        }
        return ok;
    }


    void clearCache() {
        slotIds = null;
    }

    void releaseCache() {
        slotIds = null;
    }

    WaveformPatch(byte[] data) {
        super();
        try {
            // A scan or read that runs past the end of the buffer throws a RuntimeException, which
            // is wrapped by HslColour.wrapError below.
            slotModels = new RawSound[128];
            this.slotOffsets = new short[128];
            this.envelopeLevels = new byte[128];
            slotDeltas = new byte[128];
            slotLegs = new SessionStarter[128];
            slotIndices = new byte[128];
            slotIds = new int[128];
            PacketBuffer packet = new PacketBuffer(data);
            // three zero-terminated run tables, each followed by its raw value block
            int len0;
            // Counts the bytes up to the next zero without moving the read position; the loop
            // after it then reads those same bytes as run lengths into groupA.
            for (len0 = 0; 0 != packet.buffer[len0 + -893670275 * packet.position]; len0++)
                ;
            byte[] groupA = new byte[len0];
            for (int k = 0; k < len0; k++) {
                groupA[k] = packet.readByteSigned((byte) 13);
            }
            packet.position += 1799630037;
            len0++;
            // posA marks where groupA's value block begins. The slot-index pass later reads that
            // block straight from packet.buffer, while the packet's position has moved on to later
            // tables.
            int posA = packet.position * -893670275;
            packet.position += len0 * 1799630037;
            int len1;
            for (len1 = 0; packet.buffer[packet.position * -893670275 + len1] != 0; len1++)
                ;
            byte[] groupB = new byte[len1];
            for (int k = 0; k < len1; k++) {
                groupB[k] = packet.readByteSigned((byte) 38);
            }
            packet.position += 1799630037;
            len1++;
            // posB does the same for groupB's value block, which the delta pass reads.
            int posB = -893670275 * packet.position;
            packet.position += 1799630037 * len1;
            int len2;
            for (len2 = 0; 0 != packet.buffer[len2 + packet.position * -893670275]; len2++)
                ;
            byte[] groupC = new byte[len2];
            for (int k = 0; k < len2; k++) {
                groupC[k] = packet.readByteSigned((byte) 23);
            }
            packet.position += 1799630037;
            len2++;
            // legMap gives, for each groupC run, which leg that run uses; index 0 maps to leg 0.
            byte[] legMap = new byte[len2];
            int legCount;
            if (len2 > 1) {
                legMap[1] = 1;
                int prevLeg = 1;
                legCount = 2;
                for (int k = 2; k < len2; k++) {
                    // A zero byte opens a new leg. A nonzero byte names an earlier leg and is
                    // shifted down by one when it is at or below the previous choice, so the
                    // previous leg itself can never be named. With prevLeg at 2, bytes 1, 2 and 3
                    // give legs 0, 1 and 3.
                    int raw = packet.readUnsignedByteAl(1154185616);
                    if (0 == raw) {
                        prevLeg = legCount++;
                    } else {
                        if (raw <= prevLeg) {
                            raw--;
                        }
                        prevLeg = raw;
                    }
                    legMap[k] = (byte) prevLeg;
                }
            } else {
                // With no run beyond the first, legCount equals len2 and no map bytes are read.
                legCount = len2;
            }
            SessionStarter[] legs = new SessionStarter[legCount];
            for (int k = 0; k < legs.length; k++) {
                SessionStarter leg = legs[k] = new SessionStarter();
                // A nonzero first count n gives buffer 2n bytes. A nonzero second count m gives
                // cacheBytes 2m + 2 bytes, with 64 at index 1.
                int raw = packet.readUnsignedByteAl(143114180);
                if (raw > 0) {
                    leg.buffer = new byte[raw * 2];
                }
                int raw1 = packet.readUnsignedByteAl(1173274469);
                if (raw1 > 0) {
                    leg.cacheBytes = new byte[raw1 * 2 + 2];
                    leg.cacheBytes[1] = 64;
                }
            }
            int countA = packet.readUnsignedByteAl(1217440059);
            // Each curve holds pairs, with a position at each even index and a level at each odd
            // index. A count of 0 leaves the curve null and skips its passes later.
            byte[] lerpA = countA > 0 ? new byte[2 * countA] : null;
            int countB = packet.readUnsignedByteAl(174381774);
            byte[] lerpB = countB > 0 ? new byte[countB * 2] : null;
            int runLen;
            // runs holds the run lengths shared by the id pass and the envelope pass.
            for (runLen = 0; packet.buffer[-893670275 * packet.position + runLen] != 0; runLen++)
                ;
            byte[] runs = new byte[runLen];
            for (int k = 0; k < runLen; k++) {
                runs[k] = packet.readByteSigned((byte) -68);
            }
            packet.position += 1799630037;
            runLen++;
            // low and high bytes of each offset are delta-coded separately
            int sum1 = 0;
            for (int k = 0; k < 128; k++) {
                // sum1 is stored through a short cast, so a running sum above 255 carries into the
                // high byte before the second plane is added. Reads of 5 then 3 store 5 and 8.
                sum1 += packet.readUnsignedByteAl(-91879173);
                this.slotOffsets[k] = (short) sum1;
            }
            int sum2 = 0;
            for (int k = 0; k < 128; k++) {
                sum2 += packet.readUnsignedByteAl(148758945);
                this.slotOffsets[k] += sum2 << 8;
            }
            int runRemaining = 0;
            int runIndex = 0;
            int runValue = 0;
            for (int k = 0; k < 128; k++) {
                if (0 == runRemaining) {
                    // Once the run lengths are used up, runRemaining becomes -1 and only falls
                    // from there, so the last value read covers every slot to the end.
                    if (runIndex < runs.length) {
                        runRemaining = runs[runIndex++];
                    } else {
                        runRemaining = -1;
                    }
                    runValue = packet.readSmart(-600486319);
                }
                // Bit 1 of runValue - 1 becomes bit 15 of the offset. For runValue 3, the masked
                // value is 2, which shifts to 32768.
                this.slotOffsets[k] += (runValue - 1 & 2) << 14;
                slotIds[k] = runValue;
                runRemaining--;
            }
            int remaining2 = 0;
            int runIndex2 = 0;
            int sample = 0;
            for (int k = 0; k < 128; k++) {
                // Only slots with a nonzero id take part, so groupA's runs count occupied slots,
                // and an empty slot keeps slotIndices at 0.
                if (slotIds[k] != 0) {
                    if (0 == remaining2) {
                        if (runIndex2 < groupA.length) {
                            remaining2 = groupA[runIndex2++];
                        } else {
                            remaining2 = -1;
                        }
                        // Each new run takes the next byte of groupA's block, less one.
                        sample = packet.buffer[posA++] - 1;
                    }
                    slotIndices[k] = (byte) sample;
                    remaining2--;
                }
            }
            int remaining3 = 0;
            int runIndex3 = 0;
            int value3 = 0;
            for (int k = 0; k < 128; k++) {
                if (0 != slotIds[k]) {
                    if (remaining3 == 0) {
                        if (runIndex3 < groupB.length) {
                            remaining3 = groupB[runIndex3++];
                        } else {
                            remaining3 = -1;
                        }
                        // Stored as (byte + 16) << 2, so a byte of 0 gives 64 and a byte of -16
                        // gives 0.
                        value3 = packet.buffer[posB++] + 16 << 2;
                    }
                    slotDeltas[k] = (byte) value3;
                    remaining3--;
                }
            }
            int remaining4 = 0;
            int legIdx = 0;
            SessionStarter currentLeg = null;
            for (int k = 0; k < 128; k++) {
                if (slotIds[k] != 0) {
                    if (remaining4 == 0) {
                        // The leg is chosen before legIdx advances, so run i uses legs[legMap[i]].
                        currentLeg = legs[legMap[legIdx]];
                        if (legIdx < groupC.length) {
                            remaining4 = groupC[legIdx++];
                        } else {
                            remaining4 = -1;
                        }
                    }
                    slotLegs[k] = currentLeg;
                    remaining4--;
                }
            }
            int remaining5 = 0;
            int runIndex5 = 0;
            int envelope = 0;
            for (int k = 0; k < 128; k++) {
                if (remaining5 == 0) {
                    if (runIndex5 < runs.length) {
                        remaining5 = runs[runIndex5++];
                    } else {
                        remaining5 = -1;
                    }
                    // This pass reuses runs from its start. A new level, one more than the byte
                    // read, is read only when a run starts on a slot with a positive id; otherwise
                    // the previous level carries into the new run.
                    if (slotIds[k] > 0) {
                        envelope = packet.readUnsignedByteAl(-33242201) + 1;
                    }
                }
                this.envelopeLevels[k] = (byte) envelope;
                remaining5--;
            }
            version = (packet.readUnsignedByteAl(342967799) + 1) * 979127721;
            for (int k = 0; k < legCount; k++) {
                SessionStarter leg = legs[k];
                if (null != leg.buffer) {
                    // Odd positions of buffer are filled here and even positions from index 2 in a
                    // later pass, which leaves index 0 at 0.
                    for (int k2 = 1; k2 < leg.buffer.length; k2 += 2) {
                        leg.buffer[k2] = packet.readByteSigned((byte) -35);
                    }
                }
                if (leg.cacheBytes != null) {
                    // Odd positions of cacheBytes from index 3 are filled, stopping before the
                    // last pair, so index 1 keeps 64 and the last odd index stays 0.
                    for (int k2 = 3; k2 < leg.cacheBytes.length - 2; k2 += 2) {
                        leg.cacheBytes[k2] = packet.readByteSigned((byte) -67);
                    }
                }
            }
            if (null != lerpA) {
                for (int k = 1; k < lerpA.length; k += 2) {
                    lerpA[k] = packet.readByteSigned((byte) -10);
                }
            }
            if (null != lerpB) {
                for (int k = 1; k < lerpB.length; k += 2) {
                    lerpB[k] = packet.readByteSigned((byte) 4);
                }
            }
            for (int k = 0; k < legCount; k++) {
                SessionStarter leg = legs[k];
                if (null != leg.cacheBytes) {
                    int acc = 0;
                    for (int k3 = 2; k3 < leg.cacheBytes.length; k3 += 2) {
                        // Even positions are running sums of byte + 1, so each step adds at least
                        // one: reads of 4 then 0 give 5 and 6.
                        acc = 1 + acc + packet.readUnsignedByteAl(494131981);
                        leg.cacheBytes[k3] = (byte) acc;
                    }
                }
            }
            for (int k = 0; k < legCount; k++) {
                SessionStarter leg = legs[k];
                if (leg.buffer != null) {
                    int acc = 0;
                    for (int k3 = 2; k3 < leg.buffer.length; k3 += 2) {
                        acc = acc + 1 + packet.readUnsignedByteAl(110054217);
                        leg.buffer[k3] = (byte) acc;
                    }
                }
            }
            // scale envelope levels by a piecewise-linear curve
            if (lerpA != null) {
                // Curve positions are the first byte read, followed by running sums of byte + 1,
                // so the positions increase.
                int seed = packet.readUnsignedByteAl(2103883668);
                lerpA[0] = (byte) seed;
                for (int k = 2; k < lerpA.length; k += 2) {
                    seed = 1 + seed + packet.readUnsignedByteAl(-63623072);
                    lerpA[k] = (byte) seed;
                }
                byte start = lerpA[0];
                byte level = lerpA[1];
                // Slots before the first position are scaled by the first level over 64, rounded.
                // Level 32 turns 100 into (32 + 3200) >> 6, which is 50.
                for (int k = 0; k < start; k++) {
                    this.envelopeLevels[k] = (byte) (32 + level * this.envelopeLevels[k] >> 6);
                }
                for (int k = 2; k < lerpA.length; k += 2) {
                    byte end = lerpA[k];
                    byte endLevel = lerpA[k + 1];
                    // accum starts at span × level + span / 2 and moves by the level difference at
                    // each slot, so accum / span steps linearly from level toward endLevel with
                    // rounding. From level 64 down to 0 over span 4, accum runs 258, 194, 130, 66,
                    // giving steps 64, 48, 32, 16.
                    int accum = (end - start) * level + (end - start) / 2;
                    for (int k3 = start; k3 < end; k3++) {
                        int span = end - start;
                        // Adding the sign bit before dividing and subtracting it after turns
                        // Java's truncating division into floor division for a negative accum.
                        // accum -3 over span 4 gives -1, not 0.
                        int sign = accum >>> 31;
                        int step = (accum + sign) / span - sign;
                        this.envelopeLevels[k3] = (byte) (this.envelopeLevels[k3] * step + 32 >> 6);
                        accum += endLevel - level;
                    }
                    start = end;
                    level = endLevel;
                }
                // Slots from the last position up to 127 use the last level.
                for (int k = start; k < 128; k++) {
                    this.envelopeLevels[k] = (byte) (level * this.envelopeLevels[k] + 32 >> 6);
                }
                Object placeholder = null;
            }
            // shift slot deltas by a piecewise-linear curve, clamped to 0..128
            if (lerpB != null) {
                int seed = packet.readUnsignedByteAl(260754464);
                lerpB[0] = (byte) seed;
                for (int k = 2; k < lerpB.length; k += 2) {
                    seed = 1 + seed + packet.readUnsignedByteAl(1521284638);
                    lerpB[k] = (byte) seed;
                }
                byte start = lerpB[0];
                // Each shift is twice the stored level, and deltas are read as unsigned before the
                // shift is added.
                int shift = lerpB[1] << 1;
                for (int k = 0; k < start; k++) {
                    int value = (slotDeltas[k] & 0xff) + shift;
                    if (value < 0) {
                        value = 0;
                    }
                    if (value > 128) {
                        value = 128;
                    }
                    slotDeltas[k] = (byte) value;
                }
                for (int k = 2; k < lerpB.length; k += 2) {
                    byte end = lerpB[k];
                    int nextShift = lerpB[1 + k] << 1;
                    // The same floor-rounded interpolation as the level curve, here stepping the
                    // shift from one point's value to the next.
                    int accum = (end - start) / 2 + shift * (end - start);
                    for (int k3 = start; k3 < end; k3++) {
                        int span = end - start;
                        int sign = accum >>> 31;
                        int step = (accum + sign) / span - sign;
                        int value = (slotDeltas[k3] & 0xff) + step;
                        if (value < 0) {
                            value = 0;
                        }
                        if (value > 128) {
                            value = 128;
                        }
                        slotDeltas[k3] = (byte) value;
                        accum += nextShift - shift;
                    }
                    start = end;
                    shift = nextShift;
                }
                for (int k = start; k < 128; k++) {
                    int value = shift + (slotDeltas[k] & 0xff);
                    if (value < 0) {
                        value = 0;
                    }
                    if (value > 128) {
                        value = 128;
                    }
                    slotDeltas[k] = (byte) value;
                }
                Object placeholder = null;
            }
            for (int k = 0; k < legCount; k++) {
                // From here each leg gets scalar parameters in fixed passes. Some reads depend on
                // buffer or cacheBytes being present, or on a field set in an earlier pass being
                // positive, so these passes must stay in this order.
                legs[k].mapY = packet.readUnsignedByteAl(89659592) * 221938965;
            }
            for (int k = 0; k < legCount; k++) {
                SessionStarter leg = legs[k];
                if (leg.buffer != null) {
                    leg.plane = packet.readUnsignedByteAl(1116562279) * 1533093887;
                }
                if (leg.cacheBytes != null) {
                    leg.mapX = packet.readUnsignedByteAl(-395066093) * 751276909;
                }
                if (leg.mapY * -784620995 > 0) {
                    leg.flagsZ = packet.readUnsignedByteAl(-193627734) * 1498159939;
                }
            }
            for (int k = 0; k < legCount; k++) {
                legs[k].offsetY = packet.readUnsignedByteAl(-556236509) * -1840061797;
            }
            // offsetX is read only for legs whose offsetY tested positive, and countJ in turn only
            // for legs whose offsetX did.
            for (int k = 0; k < legCount; k++) {
                SessionStarter leg = legs[k];
                if (-730254445 * leg.offsetY > 0) {
                    leg.offsetX = packet.readUnsignedByteAl(408878024) * -463207665;
                }
            }
            for (int k = 0; k < legCount; k++) {
                SessionStarter leg = legs[k];
                if (-1752658961 * leg.offsetX > 0) {
                    leg.countJ = packet.readUnsignedByteAl(1815932868) * 1823276561;
                }
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("ey.<init>(").append(')').toString());
        }
    }


    void invalidate() {
        slotIds = null;
    }


    boolean loadAlternate(ModelCache models, byte[] mask, int[] indices) {
        boolean ok = true;
        int prev = 0;
        RawSound slot = null;
        for (int index = 0; index < 128; index++) {
            if (null == mask || 0 != mask[index]) {
                int code = slotIds[index];
                if (0 != code) {
                    if (code != prev) {
                        prev = code;
                        code--;
                        if ((code & 1) == 0) {
                            slot = models.loadObjectModelChecked(code >> 2, indices, (byte) -40);
                        } else {
                            slot = models.loadModelWithCheck(code >> 2, indices, (byte) -50);
                        }
                        if (slot == null) {
                            ok = false;
                        }
                    }
                    if (slot != null) {
                        slotModels[index] = slot;
                        slotIds[index] = 0;
                    }
                }
            }
        }
        return ok;
    }

    void flush() {
        slotIds = null;
    }
}
