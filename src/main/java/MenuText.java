/**
 * Menu option texts and the NPC entries of the hover menu.
 */
public class MenuText {

    /**
     * Labels handed to the menu; addPlayerOption uses examineText for the Examine entry.
     */
    static String walkHereText = "Walk here";
    static String examineText = "Examine";
    static String takeText = "Take";
    static String dropText = "Drop";
    static String closeText = "Close";
    static String pleaseWaitText = "Please wait...";

    /**
     * Adds the hover-menu entries for an NPC: use-with for a selected item, the cast entry for a
     * selected spell, otherwise its actions (slots 4 down to 0) and Examine.
     */
    static final void addPlayerOption(ObjectDefinition2 definition, int index, int x, int y, int guard) {
        // Once 400 entries are present, the NPC adds none.
        if (client.menuOptionCount * 940788281 >= 400) {
            return;
        }
        // A definition with alternates is swapped for its current one; that can be null, which the
        // next check catches.
        if (definition.altModelIds != null) {
            definition = definition.getAlternateOrNull((byte) 13);
        }
        if (definition == null || !definition.clickable) {
            return;
        }
        // The name is prefixed with the colour tag for 16776960 (0xffff00), the yellow also used
        // for the highlighted menu row.
        String targetText = FriendEntry.colorTag(16776960, (byte) 3) + definition.name;
        // selectionMode 1 adds only the use entry, type 7, naming the selected item, and none of
        // the actions.
        if (881743139 * client.selectionMode == 1) {
            UrlResourceReader.addMessage(ChatStrings.useLabel, client.selectedItemName + " " + ClientHelper.arrowSeparator + " " + targetText, 7, index, x, y, (byte) 0);
        } else if (client.spellSelected) {
            // The spell entry, type 8, is added only when bit 2 of SaveData.tickCounter's value is
            // set; otherwise the NPC gets no entry at all.
            if ((-1572704635 * SaveData.tickCounter & 2) == 2) {
                UrlResourceReader.addMessage(client.selectedSpellAction, client.selectedSpellName + " " + ClientHelper.arrowSeparator + " " + targetText, 8, index, x, y, (byte) 0);
            }
        } else {
            String[] actions = definition.actions;
            if (actions != null) {
                // Null slots are skipped; each slot's entry type is 9 plus the slot, e.g. slot 2
                // gives 11.
                for (int option = 4; option >= 0; option--) {
                    if (actions[option] != null) {
                        UrlResourceReader.addMessage(actions[option], targetText, 9 + option, index, x, y, (byte) 0);
                    }
                }
            }
            // Examine, type 1003, is added whenever no item or spell is selected, even when the
            // NPC has no actions.
            UrlResourceReader.addMessage(examineText, targetText, 1003, index, x, y, (byte) 0);
        }
    }
}
