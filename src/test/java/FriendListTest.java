/*
 * Drives FriendListHandler.addFriend against a set-up local player, friend list and ignore list.
 * Each refusal is checked in client.chatPrefixes[0], and only an accepted name adds bytes to
 * client.packetOut.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FriendListTest {

    private static FriendEntry entry(String name) {
        FriendEntry entry = new FriendEntry();
        entry.value = name;
        return entry;
    }

    private static int sentBytes() {
        return client.packetOut.position * -893670275;
    }

    @Test
    void addFriendChecksListSelfAndIgnores() {
        CameraState.localPlayer = new Actor();
        CameraState.localPlayer.name = "Me Myself";
        client.packetOut.setBuffer(new int[4]);
        client.packetOut.position = 0;
        // Stored as "Old_Pal" so that a request for "old pal" must fold underscore, space and case
        // to match.
        client.friends[0] = entry("Old_Pal");
        client.friendCount = 1 * 166127913;
        client.ignores[0] = entry("Pest");
        client.ignoreCount = 1 * 1167211573;

        FriendListHandler.addFriend("old pal", false, 0);
        assertEquals("old pal" + Strings.alreadyOnFriendList, client.chatPrefixes[0], "separators and case are folded");
        FriendListHandler.addFriend("PEST", false, 0);
        assertEquals(Strings.ignoredPrefix + "PEST" + Strings.ignoredSuffix, client.chatPrefixes[0]);
        FriendListHandler.addFriend(" me-myself ", false, 0);
        assertEquals(Strings.cannotAddSelf, client.chatPrefixes[0]);
        assertEquals(0, sentBytes(), "no packet for a refused name");

        FriendListHandler.addFriend("New Pal", false, 0);
        // 1 + 1 + 7 + 1 = 10 bytes for "New Pal".
        assertEquals(1 + 1 + "New Pal".length() + 1, sentBytes(), "opcode, length byte, name and its zero");

        client.friendCount = 100 * 166127913;
        FriendListHandler.addFriend("Another", false, 0);
        assertEquals(Strings.friendListFull, client.chatPrefixes[0]);
        // The shared counts are reset so that other tests start with empty lists.
        client.friendCount = 0;
        client.ignoreCount = 0;
        CameraState.localPlayer = null;
    }
}
