/**
 * The NPC update packet: the NPCs already known (as MapLoader.processEntityQueue reads the
 * players), the NPCs added (HslColour.readPlayerUpdates), then the update blocks of the NPCs
 * flagged in either list; NPCs the packet no longer keeps are dropped.
 */
public class NpcUpdate {

    /**
     * Reads the packet in client.inBuffer. Bits: an 8-bit count of the known NPCs kept, then for
     * each a 1-bit flag (0: unchanged) and a 2-bit action (0: update block only, 1: a 3-bit walk
     * step and a 1-bit block flag, 2: two 3-bit run steps and a block flag, 3: removed); then the
     * added NPCs. Then, per flagged NPC, a mask byte and its blocks in this order: 0x1 the face
     * target (a short, 65535 for none; 32768 + a player index faces that player), 0x2 an
     * animation (a short, 65535 to stop, and a delay byte), 0x4 a spot animation (a short, then an
     * int: height << 16 | delay), 0x8 overhead text (a string), 0x10 a hit (type byte, amount
     * byte), 0x20 a tile to face (two shorts, its world x and y times 2 plus 1).
     */
    static void read() {
        // Both lists start empty for each packet: the stale list collects NPCs to drop and the
        // updated list collects NPCs whose update blocks follow.
        client.staleCount = 0;
        client.updatedActorCount = 0;
        PacketBuffer buffer = client.inBuffer;
        client.inBuffer.markPosition(0);
        int kept = client.inBuffer.readBits(8, 0);
        int known = client.cameraCount * 1131205641;
        // Known NPCs past the kept count are marked stale at once, and no bits are read for them.
        for (int index = kept; index < known; index++) {
            client.staleIndices[(client.staleCount -= 1912056485) * 2095567571 - 1] = client.cameraIndices[index];
        }
        // This cycle stamps every NPC kept in the packet and times the spot animations and hits
        // read below.
        int cycle = client.cycle * 1835440783;
        // keep rebuilds the known list as the old entries are read, so an NPC that is dropped is
        // simply not written back.
        client.cameraCount = 0;
        for (int index = 0; index < kept; index++) {
            int id = client.cameraIndices[index];
            Camera npc = client.cameras[id];
            // A 0 flag keeps the NPC where it stands, with no update block.
            if (client.inBuffer.readBits(1, 0) == 0) {
                keep(id, npc, cycle);
                continue;
            }
            int action = client.inBuffer.readBits(2, 0);
            // Action 3 marks the NPC stale and leaves it out of the rebuilt list.
            if (action == 3) {
                client.staleIndices[(client.staleCount -= 1912056485) * 2095567571 - 1] = id;
                continue;
            }
            keep(id, npc, cycle);
            // Action 0 keeps the NPC in place and always queues its update block, without a
            // further flag bit.
            if (action == 0) {
                flag(id);
                continue;
            }
            // Action 1 takes one 3-bit step, and action 2 takes a second one below; both steps of
            // action 2 pass true for running.
            npc.stepChecked(client.inBuffer.readBits(3, 0), action == 2, (short) 710);
            if (action == 2) {
                npc.stepChecked(client.inBuffer.readBits(3, 0), true, (short) 710);
            }
            // For a walk or a run, the update block follows only when this bit is 1.
            if (client.inBuffer.readBits(1, 0) == 1) {
                flag(id);
            }
        }
        // Added NPCs are read here, after the known ones and before any update block.
        HslColour.readPlayerUpdates(0);
        // Blocks are read in the order the NPCs were flagged, and the mask bits are tested from
        // 0x1 up, so the reader must keep the writer's order.
        for (int index = 0; index < client.updatedActorCount * -1867397535; index++) {
            Camera npc = client.cameras[client.updatedActorIndices[index]];
            int mask = buffer.readUnsignedByte();
            if ((mask & 0x1) != 0) {
                int target = buffer.readUnsignedShort((byte) 0);
                // 65535 is stored as -1 for no target, and every other value, player targets from
                // 32768 up included, is stored as read.
                npc.queuedActionId = (target == 65535 ? -1 : target) * 1719602505;
            }
            if ((mask & 0x2) != 0) {
                int sequence = buffer.readUnsignedShort((byte) 0);
                ValueStore.setActorTarget(npc, sequence == 65535 ? -1 : sequence, buffer.readUnsignedByte(), (byte) 125);
            }
            if ((mask & 0x4) != 0) {
                int spot = buffer.readUnsignedShort((byte) 0);
                // The height sits in the high 16 bits and the delay in the low 16: 0x00640005
                // gives height 100 and delay 5.
                int packed = buffer.readIntChecked((byte) 0);
                npc.spotAnimationId = (spot == 65535 ? -1 : spot) * -1576396927;
                npc.spotAnimationHeight = (packed >> 16) * -1344704865;
                // The start is the delay added to the current cycle, and the frame stays -1 while
                // that start is still ahead.
                npc.spotAnimationStart = ((packed & 0xffff) + cycle) * -1494528287;
                npc.spotAnimationFrame = (npc.spotAnimationStart * 979268897 > cycle ? -1 : 0) * -1793322849;
                npc.spotAnimationFrameCycle = 0;
            }
            if ((mask & 0x8) != 0) {
                npc.pendingName = buffer.readString(0);
            }
            if ((mask & 0x10) != 0) {
                int type = buffer.readUnsignedByte();
                npc.addHit(type, buffer.readUnsignedByte(), cycle);
            }
            if ((mask & 0x20) != 0) {
                npc.blockedTicks = buffer.readUnsignedShort((byte) 0) * 331485945;
                npc.cursorX = buffer.readUnsignedShort((byte) 0) * -338756977;
            }
        }
        for (int index = 0; index < client.staleCount * 2095567571; index++) {
            int id = client.staleIndices[index];
            // Only stale entries not stamped with this cycle are cleared, so an NPC kept again in
            // this packet survives its stale mark.
            if (client.cameras[id] != null && client.cameras[id].lastUpdateCycle * -1921936401 != cycle) {
                client.cameras[id] = null;
            }
        }
        // Reading must end exactly at the packet size; a shortfall or an overrun throws, with both
        // positions in the message.
        if (buffer.position * -893670275 != client.packetSize * -1597710331) {
            throw new RuntimeException(buffer.position * -893670275 + ClientHelper.listSeparator + client.packetSize * -1597710331);
        }
    }

    static void keep(int id, Camera npc, int cycle) {
        // Appends the id to the rebuilt known list and stamps the NPC with the cycle, so the stale
        // sweep spares it.
        client.cameraIndices[(client.cameraCount += 1024784953) * 1131205641 - 1] = id;
        npc.lastUpdateCycle = cycle * 1622819681;
    }

    static void flag(int id) {
        // Appends the id to the updated list, whose blocks are read after all the movement bits.
        client.updatedActorIndices[(client.updatedActorCount += 1556176289) * -1867397535 - 1] = id;
    }
}
