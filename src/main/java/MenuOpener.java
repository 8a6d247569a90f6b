/**
 * Opens the right-click menu at the mouse, and the open menu's box: its entries from the top one
 * (the last added, client.menuOptionCount - 1) down to Cancel, under a title row.
 */
public class MenuOpener {

    /** The open menu's box on the canvas: left, top, width and height. */
    static int x;
    static int y;
    static int width;
    static int height;

    static final String TITLE = "Choose Option";

    /** Rows are this tall, the first one's baseline this far below the box's top. */
    static final int ROW_HEIGHT = 15;
    static final int FIRST_BASELINE = 31;

    /**
     * Opens the menu of the entries built for the frame: a box as wide as its widest entry,
     * centred on the mouse across and hanging from it, kept on the 765 by 503 canvas.
     */
    static void open(short guard) {
        // Count of entries added this frame; row 0 of the box shows the last one added.
        int count = client.menuOptionCount * 940788281;
        int widest = client.boldFont.getTextWidth(TITLE);
        for (int index = 0; index < count; index++) {
            widest = Math.max(widest, client.boldFont.getTextWidth(entryText(index)));
        }
        // Adds 8 pixels of padding, 3 of it on the left where draw starts the text; a widest text
        // of 100 gives a width of 108.
        width = widest + 8;
        // 22 covers the title row and borders: 4 entries give 4 * 15 + 22 = 82.
        height = count * ROW_HEIGHT + 22;
        int mouseX = InputHandler.mouseX * 678901617;
        int mouseY = InputHandler.mouseY * 1103113847;
        // Centres the box on the mouse, then clamps it: mouse x 750 with width 108 gives 696,
        // capped at 765 - 108 = 657; the outer max keeps x at 0 when the box is wider than the
        // canvas.
        x = Math.max(0, Math.min(mouseX - width / 2, 765 - width));
        // The box hangs from the mouse, and near the bottom it is lifted so it ends at 503.
        y = Math.max(0, Math.min(mouseY, 503 - height));
        client.menuOpen = true;
    }

    /** An entry as the menu and the hover text show it: its option, then its target. */
    static String entryText(int index) {
        String target = client.menuTargets[index];
        // A null or empty target leaves the option alone, with no trailing space.
        return target == null || target.isEmpty() ? client.menuOptions[index] : client.menuOptions[index] + " " + target;
    }

    /** The entry whose row holds (px, py), or -1. */
    static int entryAt(int px, int py) {
        int count = client.menuOptionCount * 940788281;
        for (int row = 0; row < count; row++) {
            // Row tops sit 13 above each baseline, so row 0 spans y + 18 to y + 32.
            int top = y + FIRST_BASELINE - 13 + row * ROW_HEIGHT;
            if (px >= x && px < x + width && py >= top && py < top + ROW_HEIGHT) {
                // Rows run top down while entries run from the last added, so row 0 maps to entry
                // count - 1.
                return count - 1 - row;
            }
        }
        return -1;
    }

    /** Whether (px, py) is on the menu or within 10 pixels of it; farther away closes it. */
    static boolean near(int px, int py) {
        return px >= x - 10 && px < x + width + 10 && py >= y - 10 && py < y + height + 10;
    }

    /** Draws the open menu, the entry under the mouse in yellow. */
    static void draw() {
        int count = client.menuOptionCount * 940788281;
        int under = entryAt(InputHandler.mouseX * 678901617, InputHandler.mouseY * 1103113847);
        // Fills the whole box in the frame colour, then blacks out the title strip and outlines
        // the entries area inside it.
        ArrayFiller.fillRect(x, y, width, height, 0x5d5447);
        ArrayFiller.fillRect(x + 1, y + 1, width - 2, 16, 0);
        ArrayFiller.drawRect(x + 1, y + 18, width - 2, height - 19, 0);
        client.boldFont.drawLeft(TITLE, x + 3, y + 14, 0x5d5447, -1);
        for (int row = 0; row < count; row++) {
            // Uses the same reversal as entryAt, so the yellow row is the entry entryAt reports
            // for the mouse.
            int index = count - 1 - row;
            client.boldFont.drawLeft(entryText(index), x + 3, y + FIRST_BASELINE + row * ROW_HEIGHT, index == under ? 0xffff00 : 0xffffff, 0);
        }
    }
}
