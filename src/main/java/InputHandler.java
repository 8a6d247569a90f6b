/*
 * Keeps mouse state in static fields fed by AWT callbacks on the one shared instance. A press
 * records the click position, the button in clickButton and the held button in mouseButtonState;
 * moves and drags record the pointer position; a release or lost focus clears only the held
 * button. Every callback that sees activity resets idleCycles to 0. The callbacks are synchronized
 * on the instance, so two of them never interleave their writes. processGroup is a separate helper
 * that draws an interface group once FrameLoader reports it loaded.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Mouse input: the listener on the game canvas and the pointer position, the last click and the
 * held button it records.
 */
public class InputHandler implements MouseListener, MouseMotionListener, FocusListener {


    static int clickX;
    static int clickY;
    static int mouseX;
    static int mouseY;
    static int mouseButtonState;

    static Sprite2[] worldBoxSprites;

    /**
     * Draws the components of an interface group, loading the group first; nothing is drawn while it is not ready.
     */
    static void processGroup(int groupId, int left, int top, int right, int bottom, int offsetX, int offsetY, byte guard) {
        if (FrameLoader.loadFrame(groupId, (byte) -58)) {
            SceneRenderer.drawEntities(ObjectDefinition6.definitions[groupId], -1, left, top, right, bottom, offsetX, offsetY, (byte) -4);
        }
    }
    static int idleCycles;

    static InputHandler instance = new InputHandler();
    static int state;

    // A right press is button 2, any other press button 1.
    public final synchronized void mousePressed(MouseEvent event) {
        // isMetaDown also counts a press reported as a meta-modified click as the right button.
        int button = event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3 ? 2 : 1;
        idleCycles = 0;
        clickX = event.getX() * -637759255;
        clickY = event.getY() * -3666889;
        // clickButton keeps the last press's button after release, unlike mouseButtonState, which
        // a release clears.
        clickButton = button * -595666011;
        mouseButtonState = button * -2062352067;
    }

    public final synchronized void mouseReleased(MouseEvent event) {
        idleCycles = 0;
        // Only the held state clears; the last click's position and button stay recorded.
        mouseButtonState = 0;
    }

    public final synchronized void mouseMoved(MouseEvent event) {
        idleCycles = 0;
        mouseX = event.getX() * -1092572783;
        mouseY = event.getY() * -1259599033;
    }

    public final synchronized void mouseDragged(MouseEvent event) {
        // A drag updates the pointer exactly as a move does and leaves the held button as it was.
        this.mouseMoved(event);
    }

    public final synchronized void mouseExited(MouseEvent event) {
        idleCycles = 0;
        mouseX = 1092572783;
        mouseY = 1259599033;
    }

    public final void mouseClicked(MouseEvent event) {
    }

    public final void mouseEntered(MouseEvent event) {
    }

    public final void focusGained(FocusEvent event) {
    }

    public final synchronized void focusLost(FocusEvent event) {
        // Clearing here means a button held while focus goes is no longer reported as held.
        mouseButtonState = 0;
    }

    static int counter;

    static int clickButton;
}
