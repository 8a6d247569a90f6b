/**
 * Steps an object's animation through timed frames and builds the model for the current frame; it
 * also decodes per-player update blocks from the client's incoming buffer. The constructor looks
 * up the object definition by cacheKey and loads a frame table into frames, or marks the cursor
 * exhausted when the definition's mapIconId is -1. The advance methods add time to elapsed and
 * move frameIndex forward while elapsed exceeds the current frame's duration in frames.modelTypes.
 * The model getters then ask the definition for the model at frameIndex, or at -1 once exhausted.
 * processPlayerUpdates is static and works only on client state, setting player fields and posting
 * chat lines through sendMessage.
 */
public final class FrameCursor extends ForwardingWidget {
    int cycleLength;
    /**
     * Set once the frames run out or when no frame table exists. Every advance method then returns
     * at once, and the model getters build model -1.
     */
    boolean exhausted;
    /**
     * Index into frames.modelTypes and frames.modelIds for the frame now shown.
     */
    int frameIndex;
    /**
     * Written by SupportUtil.setCameraFromOrbit as the camera's Y position.
     */
    static int cameraY;
    /**
     * Time carried into the current frame. It is compared with that frame's entry in
     * frames.modelTypes and reduced by it each time a frame is passed.
     */
    int elapsed;
    static final int CODE_21 = 21;
    static final int CODE_1004 = 1004;
    static final int CODE_14 = 14;
    /**
     * Frame table whose modelTypes entries are the frame durations and whose modelIds length is
     * the frame count. It stays null when the constructor sets exhausted, so every reader tests
     * exhausted before touching it.
     */
    LocType frames;
    int totalFrames;
    int frameSpan;
    /**
     * Key of the object definition loaded by the constructor and again by each model getter.
     */
    int cacheKey;
    static ObjectDefinition6 sharedCache;
    static final int CODE_41 = 41;
    int loopStart;
    static ObjectDefinition6 cacheTable;
    static int[] tempIndices;
    int offset;
    protected static SceneRenderer rootNode;

    /**
     * Stores its arguments, with frameSpan set to spanA + spanB, and starts at frame 0 with
     * nothing elapsed. Any RuntimeException, including one from the definition lookup, is rethrown
     * through HslColour.wrapError with this constructor's tag.
     */
    FrameCursor(int cacheKey, int loopStart, int cycleLength, int offset, int totalFrames, int spanA, int spanB) {
        try {
            this.frameIndex = 0;
            this.elapsed = 0;
            this.exhausted = false;
            this.cacheKey = cacheKey * -1854284363;
            this.loopStart = loopStart * -511879983;
            this.cycleLength = cycleLength * 1987095555;
            this.offset = offset * 245979427;
            this.totalFrames = totalFrames * 132727615;
            frameSpan = (spanA + spanB) * 465354371;
            // The definition's mapIconId selects the frame table. A value of -1 means there is
            // none, and the cursor counts as finished from the start.
            ObjectDefinition3 objectDefinition = ActionEvent2.loadDefinition(this.cacheKey * 1750853789, -2128187527);
            int mapIconId = objectDefinition.mapIconId * -287009323;
            if (-1 != mapIconId) {
                exhausted = false;
                frames = HslColour.loadDefinition(mapIconId, 906956536);
            } else {
                exhausted = true;
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "h.<init>(" + ')');
        }
    }

    /**
     * Adds scaledDelta to elapsed and passes every frame whose duration elapsed now exceeds,
     * carrying the remainder forward. For durations {3, 5} from the start, a delta of 4 leaves
     * frame 1 with elapsed 1. A further 6 makes elapsed 7, passes frame 1 with 2 left, reaches the
     * frame count and sets exhausted.
     */
    final void advanceTime(int scaledDelta, int branchHint) {
        try {
            if (exhausted)
                return;

            elapsed += 306974465 * scaledDelta;

            // The test is strictly greater, so elapsed equal to a frame's duration stays on that
            // frame. One large delta can pass several frames in a single call.
            while (elapsed * -1483411199 > frames.modelTypes[13223249 * frameIndex]) {
                if (branchHint <= 1361609809) {
                    return;
                }
                elapsed -= frames.modelTypes[frameIndex * 13223249] * 306974465;
                frameIndex += 924623793;

                // When the index reaches the frame count, no frame is left and frameIndex stays
                // one past the end. The model getters test exhausted and use -1 instead of that
                // index.
                if (frameIndex * 13223249 >= frames.modelIds.length) {
                    exhausted = true;
                    return;
                }
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "h.v(" + ')');
        }
    }

    /**
     * Same stepping as advanceTime, without the branchHint check or exception wrapping.
     */
    final void advanceFrames(int count) {
        if (exhausted)
            return;

        elapsed += 306974465 * count;

        while (elapsed * -1483411199 > frames.modelTypes[13223249 * frameIndex]) {
            elapsed -= frames.modelTypes[frameIndex * 13223249] * 306974465;
            frameIndex += 924623793;

            if (frameIndex * 13223249 >= frames.modelIds.length) {
                exhausted = true;
                return;
            }
        }
    }

    /**
     * Adds count to elapsed and moves frames forward exactly as advanceFrames does; frameIndex is
     * never moved back.
     */
    final void retreatFrames(int count) {
        if (exhausted)
            return;

        elapsed += 306974465 * count;

        while (elapsed * -1483411199 > frames.modelTypes[13223249 * frameIndex]) {
            elapsed -= frames.modelTypes[13223249 * frameIndex] * 306974465;
            frameIndex += 924623793;

            if (13223249 * frameIndex >= frames.modelIds.length) {
                exhausted = true;
                return;
            }
        }
    }

    /**
     * Another copy of the advanceFrames loop.
     */
    final void advanceFramesAlt(int count) {
        if (exhausted)
            return;

        elapsed += 306974465 * count;

        while (elapsed * -1483411199 > frames.modelTypes[13223249 * frameIndex]) {
            elapsed -= frames.modelTypes[13223249 * frameIndex] * 306974465;
            frameIndex += 924623793;

            if (frameIndex * 13223249 >= frames.modelIds.length) {
                exhausted = true;
                return;
            }
        }
    }

    /**
     * Builds the model for the current frame from the object definition, or model -1 once
     * exhausted. Returns null when the definition yields no model.
     */
    @Override
    protected final Model2 getSelectedChild() {
        ObjectDefinition3 ref = ActionEvent2.loadDefinition(1750853789 * cacheKey, -1886332148);
        Model2 opaque_model = null;

        // exhausted is checked first because frameIndex may already be past the end of frames.
        if (!exhausted)
            opaque_model = ref.buildModel(frameIndex * 13223249, 1449347467);
        else
            opaque_model = ref.buildModel(-1, 1449347467);

        if (opaque_model == null)
            return null;
        return opaque_model;
    }

    /**
     * Same model lookup as getSelectedChild, with any RuntimeException rethrown through
     * HslColour.wrapError.
     */
    @Override
    protected final Model2 findChild(int branchHint) {
        try {
            ObjectDefinition3 ref = ActionEvent2.loadDefinition(1750853789 * cacheKey, -1399688829);
            Model2 opaque_model = null;

            if (!exhausted)
                opaque_model = ref.buildModel(frameIndex * 13223249, 1449347467);
            else
                opaque_model = ref.buildModel(-1, 1449347467);

            if (opaque_model == null) {
                if (branchHint <= -779795333) {
                    throw new IllegalStateException();
                }
                return null;
            }
            return opaque_model;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "h.c(" + ')');
        }
    }

    /**
     * Same lookup again; the definition is fetched by cacheKey on every call.
     */
    @Override
    protected final Model2 getFirstChild() {
        ObjectDefinition3 def = ActionEvent2.loadDefinition(1750853789 * cacheKey, 794797598);
        Model2 m = null;

        if (!exhausted)
            m = def.buildModel(frameIndex * 13223249, 1449347467);
        else
            m = def.buildModel(-1, 1449347467);

        if (m == null) {
            return null;
        }
        return m;
    }

    /**
     * Identical to getFirstChild.
     */
    @Override
    protected final Model2 getLastChild() {
        ObjectDefinition3 def = ActionEvent2.loadDefinition(1750853789 * cacheKey, 1990190127);
        Model2 opaque_model = null;

        if (!exhausted)
            opaque_model = def.buildModel(frameIndex * 13223249, 1449347467);
        else
            opaque_model = def.buildModel(-1, 1449347467);

        if (opaque_model == null)
            return null;
        return opaque_model;
    }

    /**
     * Parses one update block per entry in client.updatedActorIndices from client.inBuffer.
     * Fields are read in sequence, so the order of the mask tests below must match the order of
     * the data. Reordering them or skipping a read would misalign every later field and player.
     */
    static final void processPlayerUpdates(int branchHint) {
        try {
            // One block is read for each of the first updatedActorCount indices. serverIdx picks
            // both the Actor and its appearance buffer slot.
            for (int idx = 0; idx < client.updatedActorCount * -1867397535; ++idx) {
                if (branchHint <= 277151530) {
                    throw new IllegalStateException();
                }
                int serverIdx = client.updatedActorIndices[idx];
                Actor player = client.actors[serverIdx];
                // The first mask byte always comes first. Bit 32 says a second byte follows, and
                // its bits land at 8 and up, so the 0x100, 0x200 and 0x400 flags can be set only
                // when bit 32 is.
                int updateMasks = client.inBuffer.readUnsignedByteAl(1712090702);
                if ((updateMasks & 32) != 0) {
                    if (branchHint <= 277151530) {
                        throw new IllegalStateException();
                    }
                    updateMasks += client.inBuffer.readUnsignedByteAl(1846581377) << 8;
                }
                if (0 != (updateMasks & 1)) {
                    if (branchHint <= 277151530) {
                        throw new IllegalStateException();
                    }
                    player.queuedActionId = client.inBuffer.readUnsignedShort((byte) 0) * 1719602505;
                    // 65535 is the unsigned-short marker for no target, and queuedActionId is reset.
                    if (65535 == player.queuedActionId * -332434183) {
                        if (branchHint <= 277151530) {
                            throw new IllegalStateException();
                        }
                        player.queuedActionId = -1719602505;
                    }
                }
                if (0 != (updateMasks & 16)) {
                    if (branchHint <= 277151530) {
                        throw new IllegalStateException();
                    }
                    // Two shorts read by the same method go to blockedTicks and then cursorX;
                    // swapping the reads would swap the values.
                    player.blockedTicks = client.inBuffer.readShortLEAdj2(2072160061) * 331485945;
                    player.cursorX = client.inBuffer.readShortLEAdj2(2072160061) * -338756977;
                }
                if ((updateMasks & 8) != 0) {
                    if (branchHint <= 277151530) {
                        throw new IllegalStateException();
                    }
                    // A leading '~' is stripped and the rest is always posted as a kind 2 message.
                    // Text without it is posted only for the local player. An empty string makes
                    // charAt(0) throw, and the exception is rethrown through wrapError.
                    player.pendingName = client.inBuffer.readCStringAb(618627139);
                    if (player.pendingName.charAt(0) == '~') {
                        if (branchHint <= 277151530) {
                            throw new IllegalStateException();
                        }
                        player.pendingName = player.pendingName.substring(1);
                        sendMessage(2, player.name, player.pendingName, -619836399);
                    } else if (player == CameraState.localPlayer) {
                        if (branchHint <= 277151530) {
                            throw new IllegalStateException();
                        }
                        sendMessage(2, player.name, player.pendingName, -471273891);
                    }

                    // New overhead text clears hitA and hitB and resets overheadCycle, unlike the
                    // chat block, which fills hitA and hitB from hitInfo.
                    player.hitA = 0;
                    player.hitB = 0;
                    player.overheadCycle = -1831309134;
                }
                if (0 != (updateMasks & 0x400)) {
                    if (branchHint <= 277151530) {
                        return;
                    }
                    // Movement block: four single bytes give the start and end coordinates. Next
                    // come two shorts added to client.cycle, so flagMask and pendingSteps hold
                    // absolute cycles. A last byte gives visualId, and stepsTaken restarts at 0.
                    player.moveStartX = client.inBuffer.readByteUnsignedAdj(1622919220) * -1699096607;
                    player.moveStartY = client.inBuffer.readByteComplementG(-1558046636) * 1929710453;
                    player.moveEndX = client.inBuffer.readUnsignedByteNeg((short) 10540) * -1646954519;
                    player.moveEndY = client.inBuffer.readByteUnsignedAdj(1743505488) * -1156977935;
                    player.flagMask = (client.inBuffer.readShortLEOffset(-1272806055) + 1835440783 * client.cycle) * 152004545;
                    player.pendingSteps = (client.inBuffer.readUnsignedShort((byte) 0) + 1835440783 * client.cycle) * -1076146837;
                    player.visualId = client.inBuffer.readUnsignedByteAl(342196104) * 697974129;
                    player.pathCount = -1686551447;
                    player.stepsTaken = 0;
                }
                if ((updateMasks & 0x80) != 0) {
                    // Java evaluates arguments left to right, so the two hit bytes are consumed in
                    // the written order. faceY and faceDelay then take the next two bytes.
                    player.addHitChecked(client.inBuffer.readUnsignedByteNeg((short) 7910), client.inBuffer.readByteUnsignedAdj(1526881786), client.cycle * 1835440783, 1270442777);
                    player.faceX = -1128932236 + client.cycle * 1904684985;
                    player.faceY = client.inBuffer.readUnsignedByteAl(-506932631) * 1372418539;
                    player.faceDelay = client.inBuffer.readUnsignedByteNeg((short) 27860) * -1298497271;
                }
                if ((updateMasks & 0x100) != 0) {
                    player.spotAnimationId = client.inBuffer.readShortLEOffset(-1622673018) * -1576396927;
                    // The high 16 bits go to spotAnimationHeight. The low 16 bits are a delay added to the
                    // current cycle. For example, 0x00050064 gives 5 and an end 100 cycles from
                    // now.
                    int packed = client.inBuffer.readIntBE2((short) -3612);
                    player.spotAnimationHeight = -1344704865 * (packed >> 16);
                    player.spotAnimationStart = ((packed & '\uffff') + client.cycle * 1835440783) * -1494528287;
                    player.spotAnimationFrame = 0;
                    player.spotAnimationFrameCycle = 0;
                    // spotAnimationFrame is set only while spotAnimationStart still lies in the future.
                    if (player.spotAnimationStart * 979268897 > client.cycle * 1835440783) {
                        if (branchHint <= 277151530) {
                            throw new IllegalStateException();
                        }
                        player.spotAnimationFrame = 1793322849;
                    }
                    if (339617921 * player.spotAnimationId == 65535) {
                        player.spotAnimationId = 1576396927;
                    }
                }
                if ((updateMasks & 0x2) != 0) {
                    // When the message is shown, hitInfo's high byte becomes hitA and its low byte
                    // hitB; 0x1234 gives 0x12 and 0x34.
                    int hitInfo = client.inBuffer.readShortLEOffset(-1919563296);
                    int hitKind = client.inBuffer.readUnsignedByteNeg((short) 16148);
                    int hitLen = client.inBuffer.readByteComplementG(-102883756);
                    // The payload length is known up front, so the read position is restored to
                    // saved + hitLen after the block. This happens whether the message was decoded
                    // or dropped: null name, null owner, an ignored sender (isIgnored) for kinds 0 and 1,
                    // or a nonzero chatFilterMode.
                    int saved = client.inBuffer.position * -893670275;
                    done: {
                        if (player.name != null) {
                            if (branchHint <= 277151530) {
                                return;
                            }
                            if (player.owner != null) {
                                if (branchHint <= 277151530) {
                                    return;
                                }
                                int hidden = 0;

                                // Only kinds 0 and 1 go through the ignore check.
                                if (hitKind <= 1) {
                                    if (branchHint <= 277151530) {
                                        return;
                                    }
                                    if (FriendListHandler.isIgnored(player.name, -2140149060))
                                        hidden = 1;
                                }
                                if (hidden == 0) {
                                    if (branchHint <= 277151530) {
                                        return;
                                    }
                                    // Text is decoded only while client.areaFlag is 0. Otherwise
                                    // the payload is passed over by the reposition after the
                                    // block.
                                    if (0 == 790160655 * client.areaFlag) {
                                        if (branchHint <= 277151530) {
                                            throw new IllegalStateException();
                                        }
                                        // The payload is copied into chatBuffer from position 0
                                        // and read back from position 0, so reading starts at the
                                        // copied bytes.
                                        client.chatBuffer.position = 0;
                                        client.inBuffer.readBytesReverse(client.chatBuffer.buffer, 0, hitLen, (byte) 77);
                                        client.chatBuffer.position = 0;
                                        // The decoded text is sentence-capitalised, passed through
                                        // formatText, and trimmed to become the overhead text.
                                        String formatedMessage = StringEncoder.formatText(SupportUtil.capitalizeSentences(LocRenderer.readString(client.chatBuffer, -441268689), -1106433119));
                                        player.pendingName = formatedMessage.trim();
                                        player.hitA = -1837919409 * (hitInfo >> 8);
                                        player.hitB = -1572350133 * (hitInfo & 255);
                                        player.overheadCycle = -1831309134;
                                        // Kinds 2 and 3 post a kind 1 message prefixed with
                                        // imgTag(1), and kind 1 uses imgTag(0). Kind 0 or any
                                        // other value posts a plain kind 2 message.
                                        if (hitKind == 2) {
                                            sendMessage(1, ClientHelper.imgTag(1) + player.name, formatedMessage, -1271583533);
                                            break done;
                                        }
                                        if (branchHint <= 277151530) {
                                            throw new IllegalStateException();
                                        }
                                        if (hitKind == 3) {
                                            if (branchHint <= 277151530) {
                                                throw new IllegalStateException();
                                            }
                                            sendMessage(1, ClientHelper.imgTag(1) + player.name, formatedMessage, -1271583533);
                                            break done;
                                        }
                                        if (1 == hitKind) {
                                            if (branchHint <= 277151530) {
                                                throw new IllegalStateException();
                                            }
                                            sendMessage(1, ClientHelper.imgTag(0) + player.name, formatedMessage, -1589762576);
                                        } else {
                                            sendMessage(2, player.name, formatedMessage, -1850496022);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    client.inBuffer.position = 1799630037 * (saved + hitLen);
                }
                if ((updateMasks & 0x4) != 0) {
                    if (branchHint <= 277151530) {
                        return;
                    }
                    // 65535 becomes -1 before setActorTarget, which also receives the next byte
                    // from the buffer.
                    int targetId = client.inBuffer.readShortLE(-93685778);
                    if (targetId == 65535) {
                        targetId = -1;
                    }
                    ValueStore.setActorTarget(player, targetId, client.inBuffer.readUnsignedByteAl(1327866322), (byte) 125);
                }
                if ((updateMasks & 0x40) != 0) {
                    if (branchHint <= 277151530) {
                        throw new IllegalStateException();
                    }
                    // The appearance payload is copied into its own array, kept in
                    // playerAppearanceBuffers under serverIdx, and then parsed from that copy by
                    // player.readUpdate.
                    int dataLen = client.inBuffer.readByteUnsignedAdj(1520162705);
                    byte[] data = new byte[dataLen];
                    PacketBuffer dataBuf = new PacketBuffer(data);
                    client.inBuffer.readBytesRange(data, 0, dataLen, (short) -18830);
                    client.playerAppearanceBuffers[serverIdx] = dataBuf;
                    player.readUpdate(dataBuf, 1723979185);
                }
                if (0 != (updateMasks & 0x200)) {
                    if (branchHint <= 277151530) {
                        throw new IllegalStateException();
                    }
                    // Same layout as the 0x80 block, but read with different byte variants.
                    player.addHitChecked(client.inBuffer.readByteComplementG(-435324816), client.inBuffer.readByteUnsignedAdj(1400055193), client.cycle * 1835440783, -1285706499);
                    player.faceX = -1128932236 + 1904684985 * client.cycle;
                    player.faceY = client.inBuffer.readByteUnsignedAdj(1288996221) * 1372418539;
                    player.faceDelay = client.inBuffer.readByteUnsignedAdj(2096514278) * -1298497271;
                }
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "h.bh(" + ')');
        }
    }

    /**
     * Posts a chat line with the given kind, name and text through ValueStore.addChatMessage,
     * passing null as the fourth argument. Exceptions are wrapped with this method's tag.
     */
    static final void sendMessage(int kind, String name, String title, int branchHint) {
        try {
            ValueStore.addChatMessage(kind, name, title, null, (byte) -11);
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "h.dt(" + ')');
        }
    }

    static int[] compassMaskOffsets = new int[33];
}
