/**
 * Thread helpers and the spell-targeting selection.
 */
public class ThreadUtil {


    static void beginTargeting(int componentId, int childIndex, int flags, int guard) {
        client.spellSelected = true;
        GlobalState.ifFlag = componentId * -164382909;
        client.selectedSpellChild = childIndex * -1711208375;
    }

    static Sprite2 titleBackground;

    static int[] regionFileIds;
}
