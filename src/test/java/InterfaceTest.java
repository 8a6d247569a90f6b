/*
 * Builds the cache files in the temporary home, opens the archives and hands them to the loaders.
 * It then works the root interface as the game would: load scripts, drawing, clicks and var-change
 * scripts, scroll bar, drag and drop, and closing a sub-interface. It also runs a script directly
 * and round-trips a varbit. Scripts queued by input passes run only when runQueuedScripts drains
 * client.scriptEvents, so the order of passes and drains matters.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InterfaceTest extends CacheHomeTest {

    /** Writes the stand-in cache and hands its archives to the loaders, as the loading does. */
    @BeforeEach
    void openTheCache() throws Exception {
        // main writes the files into the home, and openCache then opens them from there.
        StandInCache.main(new String[] {home.toString()});
        StandInCache.openCache(home.toString());
        CacheIndex[] archives = StandInCache.openArchives();
        ObjectDefinition2.setComponentArchives(archives[StandInCache.INTERFACES], archives[StandInCache.MODELS], archives[StandInCache.SPRITES], archives[StandInCache.FONTS], 0);
        Archives.scripts = archives[StandInCache.SCRIPTS];
        ObjectDefinition4.archive = archives[StandInCache.CONFIG];
        ObjectDefinition4.modelArchive = archives[StandInCache.MODELS];
        ClientActionHandler.setListener(archives[StandInCache.CONFIG]);
        Model3.lightingShapes = FileCache.loadVariants(archives[StandInCache.SPRITES], "scrollbar", "", 65535);
        // Varps are zeroed so the counter starts at 0 in every test.
        java.util.Arrays.fill(Varps.values, 0);
    }

    static void runQueuedScripts() {
        // Drains until removeFirst returns null, including events queued by the scripts it runs.
        for (ActionEvent2 event; (event = (ActionEvent2) client.scriptEvents.removeFirst()) != null; ) {
            ModelDef.execute(event, 0);
        }
    }

    @Test
    void opensDrawsAndClicksTheRootInterfaceWithItsInventory() {
        int root = StandInCache.ROOT_INTERFACE;
        int inventory = StandInCache.INVENTORY_INTERFACE;
        // Open root interface: its load scripts run.
        client.rootInterface = root * 329185419;
        BitUtils.dispatchEvents(root, -598705264);
        assertEquals("Inventory and tab loaded", ObjectDefinition6.definitions[root][StandInCache.LOAD_TEXT].text);
        // Open the inventory in the tab layer, and put a sword in its first slot.
        SupportUtil link = new SupportUtil();
        link.slot = inventory * 75979709;
        // The key packs the root's id in the high 16 bits and the tab layer component in the low
        // ones.
        client.openSubInterfaces.put(link, (root << 16) + StandInCache.TAB_LAYER);
        BitUtils.dispatchEvents(inventory, -598705264);
        ObjectDefinition6 grid = ObjectDefinition6.definitions[inventory][StandInCache.GRID];
        grid.inventoryIds[0] = 1 + 1;
        grid.inventoryAmounts[0] = 1;

        int[] frame = new int[765 * 503];
        ArrayFiller.setTarget(frame, 765, 503);
        // Marking every rectangle dirty makes the first draw paint the whole frame.
        java.util.Arrays.fill(client.rectangleDirty, true);
        FrameLoader.loadFrame(root, (byte) -58);
        MapLoader.renderEntities(ObjectDefinition6.definitions[root], -1, 0, 0, 765, 503, 0, 0, -1, 68925662);
        // Pixels are read at y · 765 + x.
        assertEquals(0x3e3529, frame[5 * 765 + 5], "the filled background");
        assertEquals(0x505050, frame[95 * 765 + 25], "the button sprite");
        assertEquals(0x4d4233, frame[152 * 765 + 222], "the list's scroll bar arrow");
        boolean yellowText = false;
        // The text is searched over an area rather than at one pixel, since only some pixels of a
        // glyph are inked.
        for (int y = 20; y < 40; y++) {
            for (int x = 20; x < 200; x++) {
                yellowText |= frame[y * 765 + x] == 0xffff00;
            }
        }
        assertTrue(yellowText, "the load script's text in its colour");

        // A click on the button runs its click script, which changes varp 5; the next input
        // pass fires the var-change script of the text that watches varp 5.
        Canvas canvas = new Canvas();
        InputHandler.instance.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 100, 1, false, MouseEvent.BUTTON1));
        // The move to the press point lets the input pass see the mouse over the button.
        InputHandler.instance.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 30, 100, 0, false));
        SceneRenderer.drawEntities(ObjectDefinition6.definitions[root], -1, 0, 0, 765, 503, 0, 0, (byte) -4);
        // The first pass queues the click script; the drain runs it, and only the next pass sees
        // varp 5 change.
        runQueuedScripts();
        assertEquals(1, Varps.values[StandInCache.COUNTER_VARP]);
        SceneRenderer.drawEntities(ObjectDefinition6.definitions[root], -1, 0, 0, 765, 503, 0, 0, (byte) -4);
        runQueuedScripts();
        assertEquals("Value: 1", ObjectDefinition6.definitions[root][StandInCache.VAR_TEXT].text);

        // The down arrow of the list's scroll bar scrolls it by 4.
        InputHandler.instance.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 30, 100, 1, false, MouseEvent.BUTTON1));
        InputHandler.instance.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 228, 245, 1, false, MouseEvent.BUTTON1));
        InputHandler.instance.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 228, 245, 0, false));
        SceneRenderer.drawEntities(ObjectDefinition6.definitions[root], -1, 0, 0, 765, 503, 0, 0, (byte) -4);
        assertEquals(4, ObjectDefinition6.definitions[root][StandInCache.LIST].scrollY * 538679559);

        // The box is pressed at (305, 25), dragged by (50, 40) and dropped: its drag-complete
        // script moves it to the drop position.
        InputHandler.instance.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 228, 245, 1, false, MouseEvent.BUTTON1));
        InputHandler.instance.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 305, 25, 1, false, MouseEvent.BUTTON1));
        // A single input pass over the press picks the box up as the dragged widget.
        SceneRenderer.drawEntities(ObjectDefinition6.definitions[root], -1, 0, 0, 765, 503, 0, 0, (byte) -4);
        ObjectDefinition6 box = ObjectDefinition6.definitions[root][StandInCache.DRAG_BOX];
        assertEquals(box, client.draggedWidget);
        InputHandler.instance.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 355, 65, 1, false, MouseEvent.BUTTON1));
        // The box moves by the drop's offset of (50, 40) only after the release tick runs its
        // drag-complete script.
        dragTick(root);
        InputHandler.instance.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 355, 65, 1, false, MouseEvent.BUTTON1));
        dragTick(root);
        assertEquals(null, client.draggedWidget);
        assertEquals(350, box.rawX * -87954445);
        assertEquals(60, box.rawY * -1050316303);

        // Closing the inventory unloads its group but for the item grid, and takes the menu's
        // interface entries, side by side, out of the menu.
        int[] opcodes = {57, 58, 23};
        for (int index = 0; index < opcodes.length; index++) {
            client.menuOpcodes[index] = opcodes[index];
            client.menuOptions[index] = "option " + index;
        }
        // Three entries are set up; only the one with opcode 23 survives the prune, moved to the
        // front.
        client.menuOptionCount = opcodes.length * 1903526921;
        Projectile.pruneClientEntries(link, true, 0);
        assertEquals(1, client.menuOptionCount * 940788281);
        assertEquals(23, client.menuOpcodes[0]);
        // Reset so that later tests see an empty menu.
        client.menuOptionCount = 0;
        assertEquals(null, client.openSubInterfaces.get((root << 16) + StandInCache.TAB_LAYER));
        // Component 0 of the inventory is unloaded while the grid stays.
        assertEquals(null, ObjectDefinition6.definitions[inventory][0]);
        assertEquals(grid, ObjectDefinition6.definitions[inventory][StandInCache.GRID]);
    }

    /** One tick of a widget drag as the game tick runs it: the input pass, then the drag step. */
    static void dragTick(int root) {
        // Both flags are cleared so that this tick's input pass sets them from the current mouse
        // state.
        client.dragActive = false;
        client.dragHeld = false;
        SceneRenderer.drawEntities(ObjectDefinition6.definitions[root], -1, 0, 0, 765, 503, 0, 0, (byte) -4);
        SaveData.updateCamera(0);
    }

    @Test
    void runsACompiledScriptThatCallsAnother() {
        // The component id packs the interface in the high 16 bits and the component in the low
        // 16.
        ObjectDefinition6 text = MusicLoader.getComponent((StandInCache.ROOT_INTERFACE << 16) + StandInCache.VAR_TEXT, 229833688);
        Varps.values[StandInCache.COUNTER_VARP] = 42;
        ActionEvent2 event = new ActionEvent2();
        event.component = text;
        event.args = new Object[] {2};
        // Runs the script at once, without the queue, so the text is set when it returns.
        ModelDef.execute(event, 0);
        assertEquals("Value: 42", text.text);
    }

    @Test
    void writesAndReadsAVarbitInsideItsVarp() {
        // 0xf00f becomes 0xf09f: 9 lands in bits 4–7. The field is four bits wide, since 9 fits in
        // it and 16 does not.
        Varps.values[6] = 0xf00f;
        BitUtils.writeBitfield(StandInCache.VARBIT, 9, 0);
        assertEquals(0xf09f, Varps.values[6]);
        assertEquals(9, BitUtils.getVarbit(StandInCache.VARBIT, (byte) 0));
        BitUtils.writeBitfield(StandInCache.VARBIT, 16, 0);
        assertEquals(0, BitUtils.getVarbit(StandInCache.VARBIT, (byte) 0), "a value wider than the field is stored as 0");
    }
}
