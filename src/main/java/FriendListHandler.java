/*
 * Combines a forwarding widget, whose child lookups resolve one fixed component, with a set of
 * static client helpers. The helpers turn a numeric response code into three lines of text and a
 * state change, and add the local player or the listed NPCs to the scene. They also check a friend
 * request against the friend, ignore and self names before sending it, load and cache a
 * MusicLoader once all of its files and the groups they refer to are present, and post an action
 * event after waiting for a queue to drain. The static helpers share global state held in client,
 * CameraState, LocType and SaveData, not fields of this class. Each method rethrows any
 * RuntimeException through HslColour.wrapError with a short tag naming the method.
 */
import java.awt.event.ActionEvent;

/**
 * Widget whose child accessors look up component secondaryComponentId inside the definition
 * primaryComponentId. Both ids must be set before any accessor is called, because each call
 * repeats the lookup instead of storing a result.
 */
public final class FriendListHandler extends ForwardingWidget
{

    public static final int MAX_FRIENDS_CHAT = 51;
    
    FriendListHandler()
    {
    }

    /**
     * The index i is not used, so every call returns the same component as the other three
     * accessors.
     */
    @Override
    protected final Model2 findChild(int i)
    {
        try
        {
            return GameConstants.loadDefinition(primaryComponentId * 1361609809, (byte) 87).getComponent(secondaryComponentId * 1398354247, 687584859);
        }
        catch(RuntimeException runtimeexception)
        {
            // Callers see the wrapped error, not the original, with a tag that identifies this
            // method in the trace.
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("o.c(").append(')').toString());
        }
    }

    /**
     * Same lookup as findChild; only the trailing constant argument differs.
     */
    @Override
    protected final Model2 getFirstChild()
    {
        return GameConstants.loadDefinition(primaryComponentId * 1361609809, (byte) -23).getComponent(secondaryComponentId * 1398354247, 419652970);
    }

    @Override
    protected final Model2 getLastChild()
    {
        return GameConstants.loadDefinition(primaryComponentId * 1361609809, (byte) -23).getComponent(secondaryComponentId * 1398354247, 708293156);
    }

    @Override
    protected final Model2 getSelectedChild()
    {
        return GameConstants.loadDefinition(primaryComponentId * 1361609809, (byte) -86).getComponent(secondaryComponentId * 1398354247, 1466637457);
    }

    /**
     * Maps a response code i to three strings passed to FriendEntry.setNames, then calls
     * GameShell.setState(10, ...). byte0 must be 1. For most codes any other value throws, but for
     * -2, 6, 12, 13, 14 and 37 it returns quietly, so neither the text nor the state changes.
     * Codes 3, 23, 27 and 31, and any code without its own branch, skip the check.
     */
    static void queueSound(int i, byte byte0)
    {
        try
        {
            // For example, i == -3 with byte0 == 1 sets the responseMinus3 lines and then state
            // 10, while i == 15 has no branch and falls through to the default lines.
            if(i == -3)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.responseMinus3Line1, Strings.responseMinus3Line2, Strings.responseMinus3Line3, 1509756063);
            } else
            if(i == -2)
            {
                if(byte0 != 1)
                    return;
                FriendEntry.setNames(Strings.responseMinus2Line1, Strings.responseMinus2Line2, Strings.responseMinus2Line3, 422679002);
            } else
            if(-1 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.responseMinus1Line1, Strings.responseMinus1Line2, Strings.responseMinus1Line3, 1060017403);
            } else
            if(i == 3)
            {
                FriendEntry.setNames(Strings.response3Line1, Strings.response3Line2, Strings.response3Line3, 1475753988);
            } else
            if(4 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response4Line1, Strings.response4Line2, Strings.response4Line3, 1456567253);
            } else
            if(i == 5)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response5Line1, Strings.response5Line2, Strings.response5Line3, 1988979976);
            } else
            if(6 == i)
            {
                if(byte0 != 1)
                    return;
                FriendEntry.setNames(Strings.response6Line1, Strings.response6Line2, Strings.response6Line3, 2032441125);
            } else
            if(7 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response7Line1, Strings.response7Line2, Strings.response7Line3, 516146291);
            } else
            if(8 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response8Line1, Strings.response8Line2, Strings.response8Line3, 1942810221);
            } else
            if(9 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response9Line1, Strings.response9Line2, Strings.response9Line3, 1213322698);
            } else
            if(10 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response10Line1, Strings.response10Line2, Strings.response10Line3, 1789354139);
            } else
            if(11 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response11Line1, Strings.response11Line2, Strings.response11Line3, 1859292851);
            } else
            if(12 == i)
            {
                if(byte0 != 1)
                    return;
                FriendEntry.setNames(Strings.response12Line1, Strings.response12Line2, Strings.response12Line3, 1028298259);
            } else
            if(13 == i)
            {
                if(byte0 != 1)
                    return;
                FriendEntry.setNames(Strings.response13Line1, Strings.response13Line2, Strings.response13Line3, 1068885541);
            } else
            if(14 == i)
            {
                if(byte0 != 1)
                    return;
                FriendEntry.setNames(Strings.response14Line1, Strings.response14Line2, Strings.response14Line3, 715101460);
            } else
            if(16 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response16Line1, Strings.response16Line2, Strings.response16Line3, 1349286911);
            } else
            if(17 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response17Line1, Strings.response17Line2, Strings.response17Line3, 2006956599);
            } else
            if(18 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response18Line1, Strings.response18Line2, Strings.response18Line3, 576680295);
            } else
            if(19 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response19Line1, Strings.response19Line2, Strings.response19Line3, 1850841658);
            } else
            if(20 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response20Line1, Strings.response20Line2, Strings.response20Line3, 1856025545);
            } else
            if(22 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response22Line1, Strings.response22Line2, Strings.response22Line3, 1166610244);
            } else
            if(23 == i)
            {
                FriendEntry.setNames(Strings.response23Line1, Strings.response23Line2, Strings.response23Line3, 1463139908);
            } else
            if(24 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response24Line1, Strings.response24Line2, Strings.response24Line3, 897355937);
            } else
            if(25 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response25Line1, Strings.response25Line2, Strings.response25Line3, 2009549416);
            } else
            if(26 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response26Line1, Strings.response26Line2, Strings.response26Line3, 1919888449);
            } else
            if(27 == i)
            {
                FriendEntry.setNames(Strings.response27Line1, Strings.response27Line2, Strings.response27Line3, 1792606437);
            } else
            if(31 == i)
            {
                FriendEntry.setNames(Strings.response31Line1, Strings.response31Line2, Strings.response31Line3, 539308575);
            } else
            if(32 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response32Line1, Strings.response32Line2, Strings.response32Line3, 873844937);
            } else
            if(37 == i)
            {
                if(byte0 != 1)
                    return;
                FriendEntry.setNames(Strings.response37Line1, Strings.response37Line2, Strings.response37Line3, 1402154146);
            } else
            if(38 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response38Line1, Strings.response38Line2, Strings.response38Line3, 1096616583);
            } else
            if(55 == i)
            {
                if(byte0 != 1)
                    throw new IllegalStateException();
                FriendEntry.setNames(Strings.response55Line1, Strings.response55Line2, Strings.response55Line3, 1394746488);
            } else
            {
                // Reached for every code without its own branch, such as 0, 1, 2, 15 or 21, and
                // does not check byte0.
                FriendEntry.setNames(Strings.responseDefaultLine1, Strings.responseDefaultLine2, Strings.responseDefaultLine3, 479722097);
            }
            // Runs after every branch that neither returned nor threw, so the state change always
            // follows the new text.
            GameShell.setState(10, 307313777);
        }
        catch(RuntimeException runtimeexception)
        {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("o.t(").append(')').toString());
        }
    }

    /**
     * Adds actors to the scene for this frame. With flag true only the local player is processed;
     * with flag false it processes client.npcCount NPCs in client.npcIndices order. i must be
     * 1703341899, or the method throws at the first check it reaches.
     */
    static final void updateEntities(boolean flag, int i)
    {
        try
        {
            // Clears destinationX once the local player stands on the destination tile. A tile
            // coordinate is the fine coordinate shifted right by 7, so 128 fine units make one
            // tile.
            if(client.destinationX * -282268073 == CameraState.localPlayer.fineX * 807193677 >> 7)
            {
                if(i != 1703341899)
                    throw new IllegalStateException();
                if(-711522845 * client.destinationY == CameraState.localPlayer.fineY * -250654589 >> 7)
                    client.destinationX = 0;
            }
            if(flag && i != 1703341899)
                throw new IllegalStateException();
            // One pass for the local player, otherwise one pass per listed NPC.
            int j = flag ? 1 : client.npcCount * 1360206375;
            for(int k = 0; k < j; k++)
            {
                if(i != 1703341899)
                    throw new IllegalStateException();
                Actor l;
                int i1;
                if(flag)
                {
                    l = CameraState.localPlayer;
                    // The id handed to the scene is a fixed value equal to 2047 << 14 for the
                    // local player.
                    i1 = 0x1ffc000;
                } else
                {
                    l = client.actors[client.npcIndices[k]];
                    // For an NPC the id is its index shifted left 14 bits, so index 5 gives 81920
                    // and cannot collide with the local player's value for indices below 2047.
                    i1 = client.npcIndices[k] << 14;
                }
                // Skips empty slots and actors whose isReady check fails.
                if(null == l || !l.isReady(-1950686504))
                    continue;
                l.renderFlag = false;
                // renderFlag was just reset for this actor. In a crowded scene (more than 50 NPCs
                // in low detail mode, or more than 200 in any mode), an NPC whose
                // movementSequenceId equals its ticksPerStep gets renderFlag set; the local player
                // never does.
                if(client.lowDetailMode && 1360206375 * client.npcCount > 50 || client.npcCount * 1360206375 > 200)
                    if(!flag && 261409137 * l.movementSequenceId == l.ticksPerStep * 1226930563)
                        l.renderFlag = true;
                int j1 = l.fineX * 807193677 >> 7;
                int k1 = l.fineY * -250654589 >> 7;
                // Actors outside the 104 by 104 tile area are not added, which also keeps the
                // tileCycles indexing below in range.
                if(j1 < 0 || j1 >= 104 || k1 < 0 || k1 >= 104)
                    continue;
                // While a transformed model exists and the current cycle lies in [modelStartCycle,
                // modelEndCycle), the actor is added with its explicit model bounds and the
                // per-tile check below is skipped. Its renderFlag is also cleared, so the crowding
                // rule does not apply to it.
                if(null != l.transformedModel && client.cycle * 1835440783 >= l.modelStartCycle * 1302834513 && client.cycle * 1835440783 < l.modelEndCycle * 286571815)
                {
                    l.renderFlag = false;
                    l.height = SceneUtils.interpolateLight(l.fineX * 807193677, l.fineY * -250654589, -991355777 * ClientHelper.hoverTimer, -452855635) * 626042891;
                    SaveData.settingsStore.addEntityWithBounds(ClientHelper.hoverTimer * -991355777, l.fineX * 807193677, l.fineY * -250654589, l.height * 28484515, 60, l, l.orientation * -1787223779, i1, l.modelMinX * 1847567577, l.modelMinY * 972971617, l.modelMaxX * 631418861, l.modelMaxY * 843153853);
                    continue;
                }
                // An actor exactly centred on its tile (low 7 bits equal to 64; a fine X of 6464
                // is tile 50 plus 64) claims that tile for the current renderCycle. A second
                // centred actor on the same tile in the same cycle is skipped, so stacked actors
                // are added once.
                if((l.fineX * 807193677 & 0x7f) == 64 && (l.fineY * -250654589 & 0x7f) == 64)
                {
                    if(client.renderCycle * -66009925 == client.tileCycles[j1][k1])
                        continue;
                    client.tileCycles[j1][k1] = client.renderCycle * -66009925;
                }
                // Height is taken from SceneUtils.interpolateLight at the actor's fine position,
                // with ClientHelper.hoverTimer as the third argument. The actor is then added with
                // its running state.
                l.height = SceneUtils.interpolateLight(l.fineX * 807193677, l.fineY * -250654589, -991355777 * ClientHelper.hoverTimer, -1694466635) * 626042891;
                SaveData.settingsStore.addEntity(ClientHelper.hoverTimer * -991355777, l.fineX * 807193677, l.fineY * -250654589, l.height * 28484515, 60, l, l.orientation * -1787223779, i1, l.running);
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("o.au(").append(')').toString());
        }

    }

    /**
     * True when s, after cleaning, matches an ignored player's cleaned current or previous name,
     * ignoring case. Null s gives false. i == -2061367299 throws on null or as soon as the ignore
     * list is non-empty.
     */
    static boolean isIgnored(String s, int i)
    {
        try
        {
            if(null == s)
            {
                if(i == -2061367299)
                    throw new IllegalStateException();
                return false;
            }
            // The input and every stored name are cleaned with the same client.nameFormat before
            // comparing, so differences that cleaning removes do not prevent a match. An empty
            // ignore list falls through to false.
            String s1 = BufferPool.cleanString(s, client.nameFormat, 1279688624);
            for(int j = 0; j < -1907608035 * client.ignoreCount; j++)
            {
                if(i == -2061367299)
                    throw new IllegalStateException();

                FriendEntry y1 = client.ignores[j];
                if(s1.equalsIgnoreCase(BufferPool.cleanString(y1.value, client.nameFormat, -938443682)))
                    return true;
                if(s1.equalsIgnoreCase(BufferPool.cleanString(y1.label, client.nameFormat, 1388644425)))
                    return true;
            }

            return false;
        }
        catch(RuntimeException runtimeexception)
        {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("o.df(").append(')').toString());
        }
    }

    /**
     * Checks a name before asking the server to add it as a friend. It refuses when the list is
     * full, when the cleaned name is already a friend or ignored, or when it is the player's own
     * name, each time by sending a chat message and returning. Opcode 80 is written to
     * client.packetOut only when every check passes. i must be greater than -991355777; otherwise
     * each checkpoint either throws or returns without sending.
     */
    static final void addFriend(String s, boolean flag, int i)
    {
        try
        {
            if(s == null)
            {
                if(i <= -991355777)
                    throw new IllegalStateException();
                return;
            }
            // There are two limits: 100 friends unless accountType is 1, and 400 for every
            // account. With 150 friends, an account of type 1 passes both tests, while any other
            // type gets friendListFull.
            if(client.friendCount * -466500839 >= 100)
            {
                if(i <= -991355777)
                    return;
                if(1 != client.accountType * -2069102197)
                {
                    FrameCursor.sendMessage(0, "", Strings.friendListFull, -1144227786);
                    return;
                }
            }
            if(-466500839 * client.friendCount >= 400)
            {
                FrameCursor.sendMessage(0, "", Strings.friendListFull, -1144227786);
                return;
            }
            // A name that cleans to null is dropped without a message.
            String s1 = BufferPool.cleanString(s, client.nameFormat, 246069359);
            if(s1 == null)
            {
                if(i <= -991355777)
                    throw new IllegalStateException();
                return;
            }
            for(int j = 0; j < client.friendCount * -466500839; j++)
            {
                if(i <= -991355777)
                    throw new IllegalStateException();

                FriendEntry y1 = client.friends[j];
                String s3 = BufferPool.cleanString(y1.value, client.nameFormat, -2044693842);
                // Exact, case-sensitive comparison of cleaned names, unlike isIgnored, which
                // ignores case.
                if(null != s3)
                if(s3.equals(s1))
                {
                    FrameCursor.sendMessage(0, "", s + Strings.alreadyOnFriendList, -1715310481);
                    return;
                }
                // A friend whose current name cleans to null still has its previous name compared;
                // entries with no previous name skip that step.
                if(y1.label == null)
                    continue;
                if(i <= -991355777)
                    throw new IllegalStateException();
                s3 = BufferPool.cleanString(y1.label, client.nameFormat, 1352459515);
                if(null != s3)
                {
                    if(i <= -991355777)
                        return;
                    if(s3.equals(s1))
                    {
                        if(i <= -991355777)
                            throw new IllegalStateException();
                        FrameCursor.sendMessage(0, "", s + Strings.alreadyOnFriendList, -1593131003);
                        return;
                    }
                }
            }

            // A match against an ignored player's current or previous name stops with a message
            // built from ignoredPrefix, the raw name and ignoredSuffix. The comparison is
            // case-sensitive, as for friends.
            for(int k = 0; k < -1907608035 * client.ignoreCount; k++)
            {
                if(i <= -991355777)
                    return;

                FriendEntry q1 = client.ignores[k];
                String s4 = BufferPool.cleanString(q1.value, client.nameFormat, -1844529825);
                if(null != s4)
                {
                    if(i <= -991355777)
                        return;
                    if(s4.equals(s1))
                    {
                        FrameCursor.sendMessage(0, "", Strings.ignoredPrefix + s + Strings.ignoredSuffix, -329631631);
                        return;
                    }
                }
                if(q1.label == null)
                    continue;
                if(i <= -991355777)
                    return;
                s4 = BufferPool.cleanString(q1.label, client.nameFormat, -325049763);
                if(s4 != null)
                {
                    if(i <= -991355777)
                        throw new IllegalStateException();
                    if(s4.equals(s1))
                    {
                        if(i <= -991355777)
                            throw new IllegalStateException();
                        FrameCursor.sendMessage(0, "", Strings.ignoredPrefix + s + Strings.ignoredSuffix, -750104774);
                        return;
                    }
                }
            }

            // The comparison uses the local player's cleaned name, so any spelling that cleans to
            // the same string counts as the player's own name.
            if(BufferPool.cleanString(CameraState.localPlayer.name, client.nameFormat, -1255693226).equals(s1))
            {
                FrameCursor.sendMessage(0, "", Strings.cannotAddSelf, -1775078006);
                return;
            } else
            {
                // The packet carries the raw name s, not the cleaned one: a length byte from
                // PacketBuffer.stringLengthPlusOne, followed by the string.
                client.packetOut.writeOpcode(80, -1710317388);
                client.packetOut.writeByte(PacketBuffer.stringLengthPlusOne(s), 2021663405);
                client.packetOut.writeString(s, 1214705948);
                return;
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("o.dc(").append(')').toString());
        }
    }

    /**
     * Returns the MusicLoader for group i. It builds one only when every file of the group in
     * SquareTransform.buffer and file 0 of each group those files refer to in LocType.modelArchive
     * can be read; otherwise it returns null. Only a successful result is cached in
     * LocType.modelCache under i, so after a null a later call tries again. i1 must be greater
     * than -466500839.
     */
    static MusicLoader loadDefinition(int i, int i1)
    {
        try
        {
            MusicLoader musicLoader = (MusicLoader) LocType.modelCache.lookup(i);
            if(null != musicLoader)
                return musicLoader;
            ArchiveStore indexx = SquareTransform.buffer;
            ArchiveStore indexx_1 = LocType.modelArchive;
            boolean flag = true;
            // Every file is checked instead of stopping at the first gap, so each missing file or
            // group is requested in one pass.
            int[] ai = indexx.getFileIds(i, (short) -26931);
            for(int j1 = 0; j1 < ai.length; j1++)
            {
                if(i1 <= -466500839)
                    throw new IllegalStateException();

                // For a file whose first bytes are 0x01 and 0x2C, the referenced group is (1 << 8)
                // | 44 = 300. Masking with 0xff stops bytes of 0x80 and above from sign-extending
                // into negative ids.
                byte abyte0[] = indexx.getFileRaw(i, ai[j1], (byte) -49);
                if(null == abyte0)
                {
                    flag = false;
                    continue;
                }
                // the first two bytes of each file hold the id of the group it depends on
                if(null == indexx_1.getFileRaw((abyte0[0] & 0xff) << 8 | abyte0[1] & 0xff, 0, (byte) -56))
                {
                    if(i1 <= -466500839)
                        throw new IllegalStateException();
                    flag = false;
                }
            }

            if(!flag)
            {
                if(i1 <= -466500839)
                    throw new IllegalStateException();
                musicLoader = null;
            } else
            {
                // A constructor failure of any Exception type is treated like missing data: the
                // result is null and nothing is cached.
                try
                {
                    musicLoader = new MusicLoader(indexx, indexx_1, i, false);
                }
                catch(Exception exception)
                {
                    musicLoader = null;
                }
            }
            if(musicLoader != null)
            {
                if(i1 <= -466500839)
                    throw new IllegalStateException();
                LocType.modelCache.putNode(musicLoader, i);
            }
            return musicLoader;
        }
        catch(RuntimeException runtimeexception)
        {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("o.y(").append(')').toString());
        }
    }

    /**
     * Waits for requestQueue.eventQueue to empty, polling up to 50 times with a 1 ms sleep between
     * polls, then posts an ActionEvent with id 1001 (ActionEvent.ACTION_PERFORMED), command
     * "dummy" and source obj. After the 50th poll it posts even if the queue is still busy. A null
     * queue returns at once, and a null obj still waits but posts nothing. i must exceed
     * 155069039.
     */
    public static void postActionEvent(RequestQueue requestQueue, Object obj, int i)
    {
        try
        {
            if(requestQueue.eventQueue == null)
            {
                if(i <= 155069039)
                    throw new IllegalStateException();
                return;
            }
            for(int j = 0; j < 50; j++)
            {
                if(i <= 155069039)
                    throw new IllegalStateException();
                if(requestQueue.eventQueue.peekEvent() == null)
                    break;
                Util.sleepLong(1L);
            }
            if(null != obj)
            {
                if(i <= 155069039)
                    throw new IllegalStateException();
                requestQueue.eventQueue.postEvent(new ActionEvent(obj, 1001, "dummy"));
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw HslColour.wrapError(runtimeexception, new StringBuilder().append("o.v(").append(')').toString());
        }
    }

    static final int MAX_IGNORE_SCAN = 100;
    static final int MODE_COUNT = 3;
    static final int SCROLL_LIMIT = 90;
    static final int SPRITE_OFFSET = 45;
    public static final int MENU_ID = 143;
    public static final int TIMEOUT_MS = 5000;
    public static final int BUTTON_TYPE = 6;
    static ObjectDefinition6 cachedFontLoader;
    static final int PANEL_INDEX = 16;
    static final int PAGE_STEP = 5;
    /**
     * Id of the definition loaded by every child accessor; it is multiplied by a fixed constant
     * before each use.
     */
    int primaryComponentId;
    /**
     * Id of the component, within that definition, that every child accessor returns; it too is
     * multiplied by a fixed constant before use.
     */
    int secondaryComponentId;

}
