/**
 * Thread helpers and the spell-targeting selection.
 */
public class ThreadUtil {


    /**
     * Selects the spell of an interface component for targeting: the component and child the cast
     * packets send, and its target flags (bits 11 to 16 of the component's flags), which the menu
     * builders test: 1 ground items, 2 NPCs, 4 locs, 8 players, 16 inventory items, 32 components.
     */
    static void beginTargeting(int componentId, int childIndex, int flags, int guard) {
        // Raised first; the fields after it record the component, flags and child that the menu
        // builders and cast packets read.
        client.spellSelected = true;
        GlobalState.ifFlag = componentId * -164382909;
        SaveData.tickCounter = flags * 2074237517;
        client.selectedSpellChild = childIndex * -1711208375;
    }

    static Sprite2 titleBackground;

    static int[] regionFileIds;
}
